/*
 * Builds the app's alert dialogs from a numeric id. showDialog drops any previous dialog and
 * creates a new untitled, full-width one with the custom theme. It fills the title, the message
 * and one or two buttons from string resources, and adds an extra link for a few ids. It does not
 * display the dialog, so callers call show afterwards. Button clicks go to the single listener
 * stored by setClickListener, so that listener must be set before showDialog. The context must be
 * an Activity, because show and dismiss cast it to check isFinishing.
 */
package com.torbetia.moneytransferr3app.v;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torbetia.moneytransferr3app.MainActivity;
import com.torbetia.moneytransferr3app.application.AppPreferences;
import com.torbetia.moneytransferr3app.nz.R;

/**
 * Builds and shows the app's alert dialogs from a numeric id. Each showDialog call dismisses and
 * replaces the previous Dialog, so dismiss, show and isShowing always act on the most recent one.
 */
public class DialogHelper {
	/**
	 * Besides loading resources, the context starts settings screens, and for dialog 10 it is
	 * checked for being MainActivity.
	 */
	private Context context;
	/**
	 * Holds only the latest dialog built by showDialog and is null until the first call.
	 */
	private Dialog dialog;
	/**
	 * Read only when showDialog wires the buttons, so replacing it later leaves the buttons of an
	 * already built dialog unchanged.
	 */
	View.OnClickListener clickListener;

	public DialogHelper(Context context) {
		this.context = context;
	}

	/**
	 * Switches the dialog_alert layout from its one-button row to its two-button row; it needs the
	 * content view already set, which showDialog does before its switch.
	 */
	private void showTwoButtonLayout() {
		dialog.findViewById(R.id.layout_two_button).setVisibility(View.VISIBLE);
		dialog.findViewById(R.id.layout_one_button).setVisibility(View.GONE);

	}

	public void showDialog(int dialogId) {
		// Dismissing first keeps the older dialog from staying on screen after its reference is
		// replaced.
		dismiss();
		dialog = new Dialog(context, AppPreferences.getInstance(context).getCustomDialogThemeRes());
		// Window features must be requested before setContentView, so this call comes before the
		// layout is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background leaves only the layout's own drawing visible.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Dialog id 12 gets no content layout
		if (dialogId != 12)
			dialog.setContentView(R.layout.dialog_alert);

		// Copying the current attributes first keeps every other window setting and changes only
		// the size: full screen width, with height fitted to the content.
		WindowManager.LayoutParams newLayoutParams = new WindowManager.LayoutParams();
		Window dialogWindow = dialog.getWindow();
		newLayoutParams.copyFrom(dialogWindow.getAttributes());
		newLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		newLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(newLayoutParams);

		// Ids not handled by the switch, for example 99, keep these empty strings, so they get an
		// empty title, an empty message and a single button with no text.
		String title = "";
		String message = "";
		String buttonText = "";
		String RightbuttonText = "";
		String LeftbuttonText = "";
		// Ids 4, 5, 9 and 13 switch to the two-button row and fill the left and right texts; the
		// other listed ids fill buttonText for the single button.
		switch (dialogId) {
		case 1:
			title = context.getString(R.string.dialog_service_unavailable_title);
			buttonText = context.getResources().getString(R.string.dialog_alert_button);
			message = context.getResources().getString(R.string.dialog_alert_message);
			break;
		case 10:
			title = context.getString(R.string.dialog_service_unavailable_title);
			buttonText = context.getResources().getString(R.string.dialog_service_unavailable_retry_button);
			message = context.getResources().getString(R.string.dialog_service_unavailable_retry_message);
			break;
		case 2:
			title = context.getString(R.string.dialog_session_expired_title);
			buttonText = context.getResources().getString(R.string.dialog_alert_button);
			message = context.getResources().getString(R.string.dialog_session_expired_message);
			break;
		case 11:
			title = context.getString(R.string.dialog_permission_deny_title);
			buttonText = context.getResources().getString(R.string.dialog_alert_button);
			message = context.getResources().getString(R.string.dialog_permission_deny_message);
			break;
		case 0:
			title = context.getString(R.string.dialog_no_connectivity_title);
			buttonText = context.getResources().getString(R.string.dialog_no_connectivity_button);
			message = context.getResources().getString(R.string.dialog_no_connectivity_message);
			break;
		case 3:
			title = context.getString(R.string.gps_title);
			buttonText = context.getResources().getString(R.string.gps_ok);
			message = context.getResources().getString(R.string.gps_message);
			break;
		case 8:
			title = context.getString(R.string.dialog_store_update_title);
			buttonText = context.getResources().getString(R.string.dialog_store_update_goto_button);
			message = context.getResources().getString(R.string.dialog_store_update_message);
			break;
		case 7:
			title = context.getString(R.string.dialog_download_failed_quit_title);
			buttonText = context.getResources().getString(R.string.dialog_download_failed_quit_button);
			message = context.getResources().getString(R.string.dialog_download_failed_quit_message);
			break;
		case 6:
			title = context.getString(R.string.dialog_download_failed_title);
			buttonText = context.getResources().getString(R.string.dialog_download_failed_button);
			message = context.getResources().getString(R.string.dialog_download_failed_message);
			break;
		case 9:
			showTwoButtonLayout();
			title = context.getResources().getString(R.string.dialog_asset_update_title);
			message = context.getResources().getString(R.string.dialog_asset_update_message);
			RightbuttonText = context.getResources().getString(R.string.dialog_asset_update_goto_button);
			LeftbuttonText = context.getResources().getString(R.string.dialog_asset_update_skip_button);
			break;
		case 5:
			showTwoButtonLayout();
			title = context.getResources().getString(R.string.get_direction_title);
			message = context.getResources().getString(R.string.get_direction_message);
			RightbuttonText = context.getResources().getString(R.string.show_button_text);
			LeftbuttonText = context.getResources().getString(R.string.cancel_button_text);
			break;
		case 13:
			showTwoButtonLayout();
			title = context.getResources().getString(R.string.get_gps_title);
			message = context.getResources().getString(R.string.get_gps_message);
			RightbuttonText = context.getResources().getString(R.string.allow);
			LeftbuttonText = context.getResources().getString(R.string.deny);
			break;
		case 4:
			showTwoButtonLayout();
			title = context.getResources().getString(R.string.dialog_share_title);
			message = context.getResources().getString(R.string.dialog_share_msg);
			RightbuttonText = context.getResources().getString(R.string.dialog_share_email);
			LeftbuttonText = context.getResources().getString(R.string.dialog_share_sms);
			break;
		}

		// Id 12 has no content layout, so every view lookup and link below is skipped and its
		// dialog stays empty.
		if (dialogId != 12) {
			TextView titleView = dialog.findViewById(R.id.dialog_alert_title);
			TextView messageView = dialog.findViewById(R.id.dialog_alert_message);
			titleView.setText(title);
			messageView.setText(message);
			// Both buttons share clickListener, which receives the clicked View and can use it to
			// tell right from left.
			if (dialogId == 5 || dialogId == 9
					|| dialogId == 13
					|| dialogId == 4) {
				final Button rightBttn = dialog.findViewById(R.id.dialog_button_right);
				Button leftBttn = dialog.findViewById(R.id.dialog_button_left);
				rightBttn.setText(RightbuttonText);
				leftBttn.setText(LeftbuttonText);
				rightBttn.setOnClickListener(clickListener);
				leftBttn.setOnClickListener(clickListener);
			} else {
				final Button button = dialog.findViewById(R.id.dialog_button);
				button.setText(buttonText);
				button.setOnClickListener(clickListener);
			}

			// Ids 3, 4, 5 and 13 stay cancelable by the back key and by a touch outside; every
			// other id, unknown ones included, can only be closed through its button.
			if (dialogId != 5
					&& dialogId != 4
					&& dialogId != 3
					&& dialogId != 12 && dialogId != 13) {
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
			}

			// With an active connection that is not Wi-Fi, for example mobile data, the update
			// message is replaced by its Wi-Fi variant and a link to Wi-Fi settings is shown. With
			// no network or with Wi-Fi, the plain message stays.
			if (dialogId == 8) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnectedOrConnecting() && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
					messageView.setText(context.getResources().getString(R.string.dialog_store_update_message_wifi));
						// The textViewWifiSettings view serves as the extra link for ids 8, 10 and
						// 11, each with its own text and action.
						final TextView wifiSettings = dialog.findViewById(R.id.textViewWifiSettings);
						wifiSettings.setVisibility(View.VISIBLE);
						wifiSettings.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DialogHelper.this.context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
							}
						});
				}
			}


			if (dialogId == 11) {
				final TextView wifiSettings = dialog.findViewById(R.id.textViewWifiSettings);
				wifiSettings.setVisibility(View.VISIBLE);
				wifiSettings.setText(context.getResources().getString(R.string.dialog_permission_deny_settings_link));

				wifiSettings.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens this app's system details page, where permissions can be granted,
						// using a package: URI built from the context's package name.
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + DialogHelper.this.context.getPackageName()));
						DialogHelper.this.context.startActivity(intent);
					}
				});
			}

			// Link that switches the host to PROD and restarts the main activity flow
			if (dialogId == 10
					&& AppPreferences.getInstance(context).isRemindLaterSet()) {

				final TextView wifiSettings = dialog.findViewById(R.id.textViewWifiSettings);
				wifiSettings.setVisibility(View.VISIBLE);
				wifiSettings.setText(context.getResources().getString(R.string.dialog_service_unavailable_to_prod));

				wifiSettings.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The host name is saved before the restart steps are queued.
						AppPreferences.getInstance(context).setHostName("PROD");
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only a MainActivity context is dismissed and restarted; for any
								// other activity the click just saves the host name.
								if (context instanceof MainActivity) {
									DialogHelper.this.dismiss();
									((MainActivity) context).showSplashDialog();
									((MainActivity) context).checkRootAndStart();
								}
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Does nothing if no dialog has been built yet, if it is already hidden, or if the activity is
	 * finishing.
	 */
	public void dismiss() {
		if (context != null && !((Activity) context).isFinishing()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Reports on the latest dialog, so call it only after showDialog has built one; before that,
	 * dialog is null.
	 */
	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * Displays the dialog built by showDialog. It is skipped while the activity is finishing or
	 * the dialog is already visible, so repeated calls show it only once.
	 */
	public void show() {
		if (context != null && !((Activity) context).isFinishing()) {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		}
	}


}
