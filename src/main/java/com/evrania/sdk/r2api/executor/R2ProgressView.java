package com.evrania.sdk.r2api.executor;

import android.app.Activity;
import android.content.DialogInterface;

import com.evrania.sdk.widget.R2LoadingView;

/**
 * The cancellable loading dialog an R2AsyncTask shows while it runs. Dismissing it (also by the
 * back key) is reported to the OnDismissListener.
 */
public class R2ProgressView {

    public interface OnDismissListener {
        void onDismiss();
    }

    private R2LoadingView mR2LoadingView;

    public R2ProgressView(Activity act) {
        mR2LoadingView = new R2LoadingView(act);
        mR2LoadingView.setCanceledOnTouchOutside(false);
    }

    public void setOnDismissListener(final OnDismissListener onDismissListener) {
        mR2LoadingView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public void show() {
        mR2LoadingView.show();
    }

    public void dismiss() {
        mR2LoadingView.dismiss();
    }
}
