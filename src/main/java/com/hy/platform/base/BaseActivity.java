/*
 * Gives every screen a main-looper handler tied to its lifetime and a single reusable,
 * non-cancelable progress dialog. Messages arriving at the handler go to the overridable
 * handleMessage, which does nothing by default. Registration in onCreate and removal in onDestroy
 * bound the time HandlerRegistry can reach the screen.
 */
package com.hy.platform.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.event.HandlerRegistry;

/**
 * Each screen has its own main-looper handler, registered with HandlerRegistry while the screen
 * exists, so broadcast codes reach handleMessage.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * An anonymous subclass, so messages dispatch to the outer Activity's handleMessage; the main
     * looper means handling always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerRegistry.getInstance().register(handler);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops broadcasts reaching a destroyed screen, and the dialog is
        // dismissed here so it does not outlive its window.
        HandlerRegistry.getInstance().unregister(handler);
        hideProgressDialog();
        super.onDestroy();
    }

    protected void handleMessage(Message msg) {
    }

    public Handler getHandler() {
        return handler;
    }

    public void showProgressDialog() {
        // Created once on first use and reused; setCancelable(false) means back presses do not
        // dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // The isShowing check makes repeated calls harmless.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
