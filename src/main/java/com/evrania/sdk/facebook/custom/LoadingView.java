/*
 * Shows a full-screen translucent dialog holding only a centred, tinted, indeterminate progress
 * spinner. Two static factories pick whether the back key may dismiss it. The private constructor
 * keeps the activity and builds the view. The show override uses that activity to skip showing
 * once it is gone or finishing.
 */
package com.evrania.sdk.facebook.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;

public class LoadingView extends Dialog {
	private Activity mAct;

	public static LoadingView initView(Activity act) {

		return new LoadingView(act, false);
	}

	public static LoadingView initCancelableView(Activity act) {

		return new LoadingView(act, true);
	}

	@Override
	public void show() {

		// When the activity is null or finishing, the call does nothing and raises no error, so
		// callers cannot tell the dialog was never shown.
		if (mAct != null && !mAct.isFinishing()) {
			super.show();
		}
	}

	private LoadingView(Activity act, boolean cancelable) {
		super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		// The activity is kept only for the check in show; the views themselves are built from the
		// application context.
		mAct = act;

		initView(act.getApplicationContext(), cancelable);
	}

	private void initView(Context context, boolean cancelable) {

		// Touches outside never dismiss the dialog; the back key dismisses it only when cancelable
		// is true, which is the initCancelableView path.
		setCanceledOnTouchOutside(false);
		setCancelable(cancelable);

		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setBackgroundColor(Color.TRANSPARENT);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;

		ProgressBar progressBar = new ProgressBar(context);

		// SRC_IN keeps the spinner's shape and swaps its colour for the parsed one.
		progressBar.getIndeterminateDrawable()
		.setColorFilter(Color.parseColor("#DE3F05"), PorterDuff.Mode.SRC_IN);

		frameLayout.addView(progressBar, layoutParams);

		setContentView(frameLayout);
	}


}
