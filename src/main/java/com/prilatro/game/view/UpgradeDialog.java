/*
 * A titleless, full-width dialog offering an app update. It shows a formatted size and a
 * scrollable description and leaves both buttons' actions to the caller. hideViews removes the
 * decline button and its spacer, so only the upgrade button remains.
 */
package com.prilatro.game.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Space;
import android.widget.TextView;

import app.common.ResourceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilatro.ga.R;

public class UpgradeDialog extends Dialog {
    @BindView(R.id.tv_upgrade_size)
    TextView tvUpgradeSize;
    @BindView(R.id.tv_upgrade_desc)
    TextView tvUpgradeDesc;
    @BindView(R.id.tv_upgrade)
    TextView tvUpgrade;
    @BindView(R.id.tv_upgrade_not)
    TextView tvUpgradeNot;
    @BindView(R.id.view_space)
    Space viewSpace;

    public UpgradeDialog(Context context) {
        super(context, R.style.SystemDialog); //theme style

        initView();
    }

    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title
        setContentView(R.layout.dialog_upgrade); //dialog xml
        setCancelable(true);
        // The back button cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);

        ButterKnife.bind(this);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//max-width
    }

    public void hideViews() {
        // GONE rather than INVISIBLE, so the layout reclaims the space of both views.
        viewSpace.setVisibility(View.GONE);
        tvUpgradeNot.setVisibility(View.GONE);
    }

    public void setUpgradeInfo(String title, String size, String desc) {
        // size is inserted as-is into the app_update_size format string.
        String formatSize = ResourceUtils.getFormattedString(R.string.app_update_size, size);
        tvUpgradeSize.setText(formatSize);
        tvUpgradeDesc.setText(desc);
        // Lets a long description scroll within the text view's bounds.
        tvUpgradeDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Neither listener setter dismisses the dialog, so callers close it themselves when needed.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        tvUpgradeNot.setOnClickListener(listener);
    }

    public void setOnOkClickListener(View.OnClickListener listener) {
        tvUpgrade.setOnClickListener(listener);
    }
}
