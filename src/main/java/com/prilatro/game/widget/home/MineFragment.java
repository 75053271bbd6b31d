/*
 * Shows the profile page: the signed-in mobile number, plus menu entries that open web pages taken
 * from stored MyMenuModel rows or open the settings screen. The menu rows are read once in
 * initViews. 'About' uses row 3 and 'Use' uses row 1, and each click is tracked with its title and
 * url.
 */
package com.prilatro.game.widget.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.ObjectUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilatro.ga.R;
import com.prilatro.game.biz.base.BasePresenter;
import com.prilatro.game.config.ErrorCodes;
import com.prilatro.game.config.PageCodes;
import com.prilatro.game.base.MBaseFragment;
import com.prilatro.game.helper.JsonHelper;
import com.prilatro.game.helper.UserSession;
import com.prilatro.game.dao.MyMenuModel;
import com.prilatro.game.util.AppUtils;
import com.prilatro.game.widget.setting.SettingActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class MineFragment extends MBaseFragment {
    @BindView(R.id.mine_tv_name)
    TextView tvUserName;
    List<MyMenuModel> menuList;
    /**
     * Scratch map for click tracking extras; filled and cleared within each click handler.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.index_fragment_mine;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews(View parentView) {
        tvUserName.setText(UserSession.getInstance().getMobile());
        // Read once per view creation, so later changes to the table are not seen until the views
        // are built again.
        menuList = LitePal.findAll(MyMenuModel.class);
    }

    @OnClick(R.id.tv_about)
    void onAboutClick() {
        // Needs at least four rows so that index 3 exists. For example, with three rows this click
        // does nothing, while onUseClick still works.
        if (ObjectUtils.isEmpty(menuList) || menuList.size() <= 3) {
            return;
        }

        MyMenuModel model = menuList.get(3);
        if (model == null) {
            return;
        }

        AppUtils.openWebPage(getActivity(), model.url, model.title);

        params.put("title", model.title);
        params.put("url", model.url);
        trackClickWithExt(ErrorCodes.menuAboutClick, JsonHelper.toJson(params));
        // Cleared after tracking so the next click starts with an empty map.
        params.clear();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.tv_set)
    void onSettingClick() {
        AppUtils.openActivity(getActivity(), SettingActivity.class, null, false);
        trackClick(ErrorCodes.menuSettingClick);
    }

    @Override
    public void trackPageStart() {
        super.trackPageWithExt(PageCodes.minePage, null);
    }

    @OnClick(R.id.tv_use)
    void onUseClick() {
        // Needs at least two rows so that index 1 exists.
        if (ObjectUtils.isEmpty(menuList) || menuList.size() <= 1) {
            return;
        }

        MyMenuModel model = menuList.get(1);
        if (model == null) {
            return;
        }

        AppUtils.openWebPage(getActivity(), model.url, model.title);
        params.put("title", model.title);
        params.put("url", model.url);
        trackClickWithExt(ErrorCodes.menuUseClick, JsonHelper.toJson(params));
        params.clear();
    }
}
