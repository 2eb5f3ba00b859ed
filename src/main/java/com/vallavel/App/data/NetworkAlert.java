/*
 * Checks run before network work. WithoutNetworkAlert says whether any network is connected and
 * toasts noNetwork when none is. DataflowAlert asks, on mobile data only, whether data charges are
 * acceptable and gives the answer to a NetworkAlertCallback. A yes is stored on
 * FenvoVelApplication, so later calls skip the question.
 */
package com.vallavel.App.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdabex.intercom.R;
import com.alnoza.data.FenvoVelApplication;

/**
 * Network checks before the app uses the network.
 */
public class NetworkAlert {
	/**
	 * Receives true or the user's answer. A call dropped because the same screen's question is
	 * already open gets no call at all.
	 */
	public interface NetworkAlertCallback {
		void onNetworkAlert(boolean confirm);
	}

	/**
	 * The last question asked and the screen it was asked on; DataflowAlert only compares them and
	 * replaces them on the next question.
	 */
	private static AlertDialog flowDialog = null;
	private static Context flowContext = null;

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no connectivity service or no active network.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * Asks once whether mobile data may be used (flowAlert). On Wi-Fi, without a network, or
	 * when the user already said yes, the callback gets true at once; otherwise it gets the
	 * user's answer, and yes is kept in the application.
	 */
	public static void DataflowAlert(Context context, final NetworkAlertCallback callback) {
		final FenvoVelApplication app = FenvoVelApplication.myApplication;
		NetworkInfo info = activeNetwork(context);
		// With no network the callback also gets true; stopping on no network is left to
		// WithoutNetworkAlert.
		if ((app != null && app.getIgnoreflowfee()) || info == null || !info.isConnected()
				|| info.getType() == ConnectivityManager.TYPE_WIFI) {
			callback.onNetworkAlert(true);
			return;
		}
		// Asked once per screen: a resume of the same screen does not stack a second question.
		if (flowDialog != null && flowDialog.isShowing() && flowContext == context) {
			return;
		}
		flowContext = context;
		// Not cancelable, so the dialog closes only through a button and the callback always gets
		// an answer.
		flowDialog = new AlertDialog.Builder(context).setTitle(R.string.warn)
				.setMessage(R.string.flowAlert).setCancelable(false)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (app != null) {
							// Without the application object the yes holds only for this call, and
							// the next call asks again.
							app.ignoreflowfee(true);
						}
						callback.onNetworkAlert(true);
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onNetworkAlert(false);
					}
				}).show();
	}

	/**
	 * True when a network is connected. Otherwise shows noNetwork and returns false, so the
	 * caller does not go on.
	 */
	public static boolean WithoutNetworkAlert(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info != null && info.isConnected()) {
			return true;
		}
		ErrorMessage.show(context.getString(R.string.noNetwork), context);
		return false;
	}
}
