/*
 * A titleless, full-width dialog with a progress bar and a percentage label; callers push values
 * to it through updateProgress.
 */
package com.prilatro.game.view;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilatro.ga.R;

public class DownloadProgressDialog extends Dialog {
    @BindView(R.id.dialog_pb)
    ProgressBar progressBar;
    @BindView(R.id.dialog_progress)
    TextView tvProgress;

    public DownloadProgressDialog(Context context) {
        super(context, R.style.SystemDialog); //theme style

        initView();
    }

    private void initView() {
        // Must come before setContentView, since window features can't be requested once content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//no title
        setContentView(R.layout.download_progress_dialog); //dialog xml
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // Binding after setContentView lets ButterKnife find progressBar and tvProgress in the
        // inflated layout.
        ButterKnife.bind(this);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//max-width
    }

    public void updateProgress(int progress){
        // The value is not clamped: 45 sets the bar to 45 and the label to 45%.
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }
}
