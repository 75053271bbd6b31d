/*
 * Connects IndexActivity's annotated fields and its float-image click to views in the given
 * layout, and undoes that in unbind. The constructor fills contentViewPager, ivFloatImg and
 * appBarLayout after the base binding runs, and a debounced listener forwards clicks to
 * onFloatImgClick. A missing required view makes Utils throw while binding.
 */
package com.prilatro.game.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.prilatro.ga.R;
import com.prilatro.game.base.MBaseActivity_ViewBinding;
import com.prilatro.game.view.NoScrollViewPager;

public class IndexActivity_ViewBinding extends MBaseActivity_ViewBinding {
  private IndexActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View floatImgView;

  @UiThread
  public IndexActivity_ViewBinding(final IndexActivity target, View source) {
    super(target, source);

    this.target = target;

    target.contentViewPager = Utils.findRequiredViewAsType(source, R.id.contentViewPager, "field 'contentViewPager'", NoScrollViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_float_activity, "field 'ivFloatImg' and method 'onFloatImgClick'");
    target.ivFloatImg = Utils.castView(view, R.id.iv_float_activity, "field 'ivFloatImg'", ImageView.class);
    floatImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatImgClick();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    IndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentViewPager = null;
    target.ivFloatImg = null;
    target.appBarLayout = null;

    floatImgView.setOnClickListener(null);
    floatImgView = null;

    super.unbind();
  }
}
