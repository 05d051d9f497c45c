package com.evrania.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;

/**
 * Translucent full-screen dialog with a centered spinner, shown while an R2 request runs. The back
 * key cancels it, which reaches the OnCancelListener that the caller sets.
 */
public class R2LoadingView extends Dialog {

	public R2LoadingView(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		setCancelable(true);
		setCanceledOnTouchOutside(false);

		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setBackgroundColor(Color.TRANSPARENT);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;

		frameLayout.addView(new ProgressBar(context), layoutParams);

		setContentView(frameLayout);
	}
}
