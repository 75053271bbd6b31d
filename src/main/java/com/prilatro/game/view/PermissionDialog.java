/*
 * A titleless, full-width, cancelable dialog that shows a permission's name and description. The
 * allow button's action comes from the caller through setOkOnClickListener. The exit button
 * dismisses the dialog and reports an analytics click.
 */
package com.prilatro.game.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.analytics.AnalyticsSdk;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilatro.ga.R;
import com.prilatro.game.config.ErrorCodes;

public class PermissionDialog extends Dialog {
    @BindView(R.id.tv_premission_name)
    TextView tvPermissionName;
    @BindView(R.id.tv_premission_desc)
    TextView tvPermissionDesc;
    @BindView(R.id.tv_allow)
    TextView tvAllow;

    public PermissionDialog(Context context) {
        super(context, R.style.SystemDialog); //theme style

        initView();
    }

    private void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title
        setContentView(R.layout.dialog_permission); //dialog xml
        setCancelable(true);
        // The back button cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);

        ButterKnife.bind(this);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//max-width
    }

    public void setPermissionInfo(String name, String desc){
        tvPermissionName.setText(name);
        tvPermissionDesc.setText(desc);
    }

    public void setOkOnClickListener(View.OnClickListener listener){
        // The dialog does not dismiss itself on allow; the supplied listener decides whether to
        // close it.
        tvAllow.setOnClickListener(listener);
    }

    @OnClick(R.id.tv_exit)
    void onExitClick(){
        dismiss();
        // The event is sent after dismiss, with permissionExitClick as its id and null as its
        // extra data.
        AnalyticsSdk.onClick(ErrorCodes.permissionExitClick, null);
    }
}
