package lk.lk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ShowMessage {
	
	private static int dialogAlignment = Gravity.CENTER;
	private static int toastAlignment = Gravity.NO_GRAVITY;
	private static int dialogTheme = -1;
	private static int toastDuration = Toast.LENGTH_LONG; // or LENGTH_SHORT
	private static String toastMessage = "Modded by ExampleModder";
	private static String dialogTitle = "My Heroes – Dungeon Adventure";
	private static String dialogMessage = "Visit https://mods.example/ for more games, mod and much more";
	private static String dialogButton = "Continue";
	
	private static Activity activity;
	private static AlertDialog.Builder dialog;
	
	/**
	 * The activity is held in a static field until it is replaced, and both the dialog and the
	 * toast depend on it.
	 */
	public static void setActivity(Activity activity) {
		ShowMessage.activity = activity;
		Log.d("ShowMessage", "setActivity() called");
	}

	public static void showDialog() {
		Log.d("ShowMessage", "Starting showDialog()");
		// The builder is made for each dialog: the views it holds belong to the dialog it shows.
		if(dialog == null) {
			createDialog();
			// This happens when no activity has been set yet; a later call retries.
			if(dialog == null) { // Do not continue if dialog creation failed
				return;
			}
		}

		dialog.show();
		dialog = null;

		Log.d("ShowMessage", "Done showing the dialog");
	}

	private static void createDialog() {
		Log.d("ShowMessage", "Starting createDialog()");
		final Activity act = activity;
		if(act == null) { // Do not continue if the activity is null
			return;
		}

		AlertDialog.Builder builder;
		// A zero or negative theme means the activity's default dialog theme is used.
		if(dialogTheme <= 0) {
			builder = new AlertDialog.Builder(act);
		} else {
			builder = new AlertDialog.Builder(act, dialogTheme);
		}

		// Set the message
		TextView messageView = new TextView(act);
		messageView.setText(dialogMessage);
		Linkify.addLinks(messageView, Linkify.WEB_URLS);
		messageView.setGravity(dialogAlignment);
		messageView.setPadding(20, 20, 20, 10);
		builder.setView(messageView);

		// If a title is set, we set the title
		final String title = dialogTitle;
		if(!TextUtils.isEmpty(title)) {
			TextView dialogTitle = new TextView(act);
			dialogTitle.setText(title);
			dialogTitle.setTextSize(20f);
			dialogTitle.setGravity(dialogAlignment);
			dialogTitle.setPadding(20, 20, 20, 0);
			builder.setCustomTitle(dialogTitle);
		}

		builder.setNeutralButton(dialogButton, null); // null makes the button dismiss the dialog

		// This stores the builder until showDialog shows it.
		dialog = builder;
		Log.d("ShowMessage", "Dialog has been created");
	}

	public static void showToast() {
		Log.d("ShowMessage", "Starting showToast()");
		final Activity ctx = activity;
		if(ctx == null) { // Do not continue if the activity is null
			return;
		}

		final String msg = toastMessage;
		if(TextUtils.isEmpty(msg)) { // The message is blank. Do not display the Toast
			return;
		}

		// If we have a message we display the Toast
		final int duration = toastDuration;
		final int alignment = toastAlignment;
		// The toast is made and shown on the UI thread. Its values are copied first so the task
		// uses the ones read at this call.
		ctx.runOnUiThread(new Runnable() {
			@Override
			@SuppressLint("ShowToast")
			public void run() {
				Toast toast = Toast.makeText(ctx, msg, duration);
				// NO_GRAVITY keeps the toast in its default position.
				if(alignment != Gravity.NO_GRAVITY) {
					toast.setGravity(alignment, 0, 0);
				}
				toast.show();
			}
		});

		// This logs once the toast is queued, not once it is displayed.
		Log.d("ShowMessage", "Done showing the toast");
	}
}
