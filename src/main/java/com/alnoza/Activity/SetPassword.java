/*
 * Password-reset screen: tapping over shows a cancelable progress dialog and sends SetSecret
 * through a new IMobRegister built for this activity. The answer comes back in OnSetSecret or
 * OnRegisterError, and handler turns it into a toast, an error dialog or finish.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.IMobRegister;
import com.melsatra.MobileClientLib.MobClientSink;
import com.vallavel.App.data.ErrorMessage;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.MessageState;

/**
 * Sets the account password for the phone number held in FenvoVelApplication. Results from
 * IMobRegister come back through handler on the main thread.
 */
public class SetPassword extends Activity implements MobClientSink.IMobRegisterSink {
	private Button over = null;
	private EditText password = null;
	private ProgressDialog progress = null;
	private LinearLayout back = null;
	/**
	 * Only success finishes the activity; failure and error leave it open so the user can retry
	 * with another password.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MessageState.SET_SECRET_YES_MESSAGE) {
				Toast.makeText(SetPassword.this,
						getString(R.string.passwordsucc), Toast.LENGTH_LONG)
						.show();
				progress.dismiss();
				finish();
			} else if (msg.what == MessageState.SET_SECRET_NO_MESSAGE) {
				Toast.makeText(SetPassword.this,
						getString(R.string.passwordfail), Toast.LENGTH_LONG)
						.show();
				progress.dismiss();
			} else if (msg.what == MessageState.ERROR) {
				ErrorMessage.showDialog(SetPassword.this, progress, (Integer) msg.obj);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpassword);
		password = (EditText) findViewById(R.id.password);
		back = (LinearLayout) findViewById(R.id.back);
		over = (Button) findViewById(R.id.over);
		over.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// progress is set before SetSecret is called, so it exists when any answer reaches
				// handler.
				progress = ProgressDialog.show(SetPassword.this, "",
						getString(R.string.setPasswording), true, true);
				IMobRegister regist = new IMobRegister(SetPassword.this);
				// The first argument is the stored phone number with "dd" in front, e.g. 12345
				// gives "dd12345"; the phone number is also sent unchanged as the third argument.
				regist.SetSecret("dd" + FenvoVelApplication.phoneNumber,
						password.getText().toString(),
						FenvoVelApplication.phoneNumber);
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public int OnQueryUser(IMobRegister reg, int nReason) {

		return 0;
	}

	@Override
	public int OnSmsAuth(IMobRegister reg, int nReason) {

		return 0;
	}

	@Override
	public int OnSetSecret(IMobRegister reg, int nReason) {
		Message msg = new Message();
		// nReason 0 counts as success; every other value, whatever it is, gives the same failure
		// toast.
		if (nReason == 0) {
			msg.what = MessageState.SET_SECRET_YES_MESSAGE;
		} else {
			msg.what = MessageState.SET_SECRET_NO_MESSAGE;
		}
		handler.sendMessage(msg);
		return 0;
	}

	@Override
	public int OnRegisterError(IMobRegister reg, int nErrNo) {
		// The error number travels boxed in msg.obj and reaches ErrorMessage.showDialog together
		// with progress.
		handler.sendMessage(handler.obtainMessage(MessageState.ERROR, nErrNo));
		return 0;
	}

}
