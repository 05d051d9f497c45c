package com.evrania.sdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Asks the user to confirm or cancel: the messages, one per line, above a confirm and a cancel
 * button. The buttons report to the OnChoiceListener; the back key does not close it.
 */
public class LoginChoiceDialog extends AlertDialog {

	public interface OnChoiceListener {
		void onConfirm();

		void onCancel();
	}

	private OnChoiceListener mOnChoiceListener;

	public LoginChoiceDialog(Context context, String[] messages) {
		super(context);

		setMessage(TextUtils.join("\n", messages));
		setCancelable(false);

		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(getStringId(context, "r2_as_dialog_confirm")),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mOnChoiceListener != null) {
							mOnChoiceListener.onConfirm();
						}
					}
				});
		setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(getStringId(context, "r2_as_dialog_cancel")),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mOnChoiceListener != null) {
							mOnChoiceListener.onCancel();
						}
					}
				});
	}

	public void setOnChoiceListener(OnChoiceListener onChoiceListener) {
		mOnChoiceListener = onChoiceListener;
	}

	private int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
