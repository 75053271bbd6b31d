/*
 * Base for fragments that inflate their layout once and keep it across view recreation. The first
 * onCreateView inflates the layout, binds views, creates and attaches the presenter, then calls
 * initViews. Later calls return the cached view after removing it from its old parent. Resume and
 * pause send screen start and end events. The lifecycle methods shown never unbind or detach;
 * release does both and drops the cached view, so the next onCreateView builds everything again.
 */
package com.prilatro.game.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.analytics.AnalyticsSdk;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hy.platform.base.BaseFragment;
import com.prilatro.game.biz.base.Presenter;
import com.prilatro.game.biz.base.MvpView;

public abstract class MBaseFragment<T extends Presenter> extends BaseFragment
		implements MvpView {

	private View rootView;

	protected T presenter;


	private Unbinder unbinder;

	protected abstract int getLayoutId();

	protected abstract T createPresenter();

	protected abstract void initViews(View rootView);

	protected void trackClick(final String code) {
		trackClickWithExt(code, null);
	}

	protected void trackClickWithExt(final String code, final String ext) {
		AnalyticsSdk.onClick(code, ext);
	}

	public void trackPageEnd() {
		trackPageEndWithExt(null);
	}

	public void trackPageEndWithExt(final String ext) {
		AnalyticsSdk.onPageEnd(getActivity(), ext);
	}

	public void trackPageWithExt(final String pageCode,
                                 final String ext) {
		AnalyticsSdk.onPageStart(pageCode, ext);
	}

	public void trackPageStart() {
		trackPageStartWithExt(null);
	}

	public void trackPageStartWithExt(final String ext) {
		AnalyticsSdk.onScreenStart(this, ext);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater,
			@Nullable final ViewGroup container, final Bundle savedInstanceState) {
		if (rootView == null) {
		    rootView=inflater
					.inflate(getLayoutId(), null);
		    unbinder = ButterKnife.bind(this, rootView);
		    presenter=createPresenter();
			if (presenter != null) {
				presenter.attachView(this);
			}
		    // initViews runs after the presenter is attached, so it can use the presenter.
		    initViews(rootView);
		} else {
			// Reuse the cached view: detach it from its old parent first
			final ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();

		trackPageEnd();

	}

	@Override
	public void onResume() {
		super.onResume();
		trackPageStart();
	}

	/**
	 * unbinder keeps its reference here, while presenter and rootView are cleared.
	 */
	public void release(){
		if(unbinder!=null){
			unbinder.unbind();
		}
		if (presenter != null) {
			presenter.detachView();
			presenter = null;
		}
		if(rootView !=null ){
			rootView=null;
		}
	}

}
