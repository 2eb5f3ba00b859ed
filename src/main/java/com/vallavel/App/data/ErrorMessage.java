/*
 * Turns the camera SDK's error numbers into localized text and shows messages either as a long
 * toast or as a warning dialog with one OK button. showDialog first dismisses the caller's
 * progress dialog, then looks up the text through getErrorText and hands it to warnDialog.
 */
package com.vallavel.App.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.galdabex.intercom.R;

/**
 * Shows messages and the text of the error numbers the camera SDK reports through OnUserError,
 * OnSetupError, OnViewError and OnRegisterError. Error numbers (the SDK stand-in uses the same):
 * <pre>
 *  1 serverconnectionFaliled  the platform server cannot be reached
 *  2 DeviceConnectionFailed   the device cannot be reached
 *  3 Serverdisconnected       the server closed the connection
 *  4 Serverloginfails         the server refused the login
 *  5 Invalidusername          no account or device user with that name
 *  6 IncorrectPassword        wrong password (account, device login or device password)
 *  7 Thedevicedisconnects     the device went offline or closed the session
 *  8 ServerBusy               the server cannot take the request now
 *  9 DatabaseServerError      the server's database failed
 * 10 Systemerror              any other fault on the server or device side
 * 11 CONNECT_FAILED           the connection could not be opened
 * 12 SOCKET_CLOSE             the connection was closed
 * 13 SOCKET_TIMEOUT           the connection timed out
 * 14 PLAYBACK_ERROR           playing the stream failed
 * 15 WIFI_CONN_ERR            the device could not join the Wi-Fi network
 * 16 ConFailed                the request failed
 * 17 RECEIVE_DATA_TIMEOUT     no data came in time
 * 18 LOGIN_TIMEOUT            the login got no answer in time
 * any other                   UNKNOWN_ERROR followed by the number
 * </pre>
 */
public class ErrorMessage {
	/**
	 * The index is the error number minus one, so the order must follow the numbers in the class
	 * comment, and a new number's text is appended at the end.
	 */
	private static final int[] ERROR_TEXTS = { R.string.serverconnectionFaliled,
			R.string.DeviceConnectionFailed, R.string.Serverdisconnected,
			R.string.Serverloginfails, R.string.Invalidusername, R.string.IncorrectPassword,
			R.string.Thedevicedisconnects, R.string.ServerBusy, R.string.DatabaseServerError,
			R.string.Systemerror, R.string.CONNECT_FAILED, R.string.SOCKET_CLOSE,
			R.string.SOCKET_TIMEOUT, R.string.PLAYBACK_ERROR, R.string.WIFI_CONN_ERR,
			R.string.ConFailed, R.string.RECEIVE_DATA_TIMEOUT, R.string.LOGIN_TIMEOUT };

	public static void show(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	// The text shown for an error number.
	private static String getErrorText(Context context, int errNo) {
		// Example: errNo 6 reads index 5, IncorrectPassword. An errNo of 0, a negative one or 19
		// falls through to the unknown text, for example "… (19)".
		if (errNo >= 1 && errNo <= ERROR_TEXTS.length) {
			return context.getString(ERROR_TEXTS[errNo - 1]);
		}
		return context.getString(R.string.UNKNOWN_ERROR) + " (" + errNo + ")";
	}

	/** Dismisses the progress (when given) and shows the text of errNo. */
	public static void showDialog(Context context, ProgressDialog progress, int errNo) {
		// A progress dialog that is not showing is left alone, so callers may pass one that was
		// already dismissed.
		if (progress != null && progress.isShowing()) {
			progress.dismiss();
		}
		warnDialog(context, getErrorText(context, errNo));
	}

	public static void warnDialog(Context context, String message) {
		// Nothing is shown for a closing screen, so an error that arrives while the screen goes
		// away does not open a window on it.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// A null listener means OK only closes the dialog.
		new AlertDialog.Builder(context).setTitle(R.string.warn).setMessage(message)
				.setPositiveButton(R.string.ok, null).show();
	}
}
