/*
 * Collects a phone number, checks through IMobRegister that it belongs to a user, then has the SDK
 * send a freshly generated six-digit code by SMS. The SDK callbacks post to handler, which chains
 * the steps: a positive user query triggers SmsAuth, and a successful SmsAuth hands the code to
 * Verification and closes this screen. The progress dialog opened on click stays up until a
 * failure, an error or the final success. The phone number is kept in
 * FenvoVelApplication.phoneNumber, which Verification also reads when resending.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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

import java.security.SecureRandom;

public class VerificationACcount extends Activity implements
		MobClientSink.IMobRegisterSink {
	private Button getCodeButton = null;
	private ProgressDialog progress = null;
	private IMobRegister regist = null;
	private String randomCode;
	private LinearLayout back = null;
	private EditText phone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification_account);
		getCodeButton = (Button) findViewById(R.id.getVar);
		phone = (EditText) findViewById(R.id.phoneNumber);

		back = (LinearLayout) findViewById(R.id.back);
		getCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty string is rejected; whitespace or a malformed number is passed on
				// to the query.
				if (phone.getText().toString().equals("")) {
					Toast.makeText(VerificationACcount.this,
							getString(R.string.empty), Toast.LENGTH_LONG)
							.show();
				} else {

					progress = ProgressDialog.show(VerificationACcount.this,
							"", getString(R.string.getVerificationCodeing),
							true, true);
					// nextInt(900000) gives 0 to 899999, so the code is always 100000 to 999999,
					// six digits with no leading zero; e.g. 42 gives "100042".
					randomCode = (new SecureRandom().nextInt(900000) + 100000) + "";
					// A new IMobRegister is made on each click with this Activity as its sink, and
					// the handler later reuses this same instance for SmsAuth.
					regist = new IMobRegister(VerificationACcount.this);
					FenvoVelApplication.phoneNumber = phone.getText().toString();
					regist.QueryUser(FenvoVelApplication.phoneNumber);

				}

			}
		});

		// back
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MessageState.QUERY_USER_NO_MESSAGE) {
				Toast.makeText(VerificationACcount.this,
						getString(R.string.phoneRegisteredNO),
						Toast.LENGTH_LONG).show();
				progress.dismiss();
			} else if (msg.what == MessageState.QUERY_USER_YES_MESSAGE) {

				// Second step of the chain: uses the code and number stored on click, and the
				// progress dialog stays open while the SMS is requested.
				regist.SmsAuth(randomCode, FenvoVelApplication.phoneNumber);
			} else if (msg.what == MessageState.SMS_AUTH_YES_MESSAGE) {
				progress.dismiss();
				Intent intent = new Intent(VerificationACcount.this,
						Verification.class);
				Bundle bundle = new Bundle();
				// Verification reads this key back and compares the typed code with it.
				bundle.putString("randomCode", randomCode);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else if (msg.what == MessageState.SMS_AUTH_NO_MESSAGE) {
				Toast.makeText(VerificationACcount.this,
						getString(R.string.againReseartVerificationCode),
						Toast.LENGTH_LONG).show();
				progress.dismiss();
			} else if (msg.what == MessageState.ERROR) {
				// Unlike the other branches, progress is not dismissed here but handed to
				// ErrorMessage along with the error number.
				ErrorMessage.showDialog(VerificationACcount.this, progress,
						(Integer) msg.obj);
			}
		}
	};

	@Override
	public int OnQueryUser(IMobRegister reg, int nReason) {
		System.out.println("javaOnQueryUser" + "   " + nReason);
		Message msg = new Message();
		// nReason is used as the message code directly, so it only reaches a query branch if it
		// equals QUERY_USER_NO_MESSAGE or QUERY_USER_YES_MESSAGE; other values fall to whichever
		// constant they match, or are ignored.
		msg.what = nReason;

		handler.sendMessage(msg);
		return 0;
	}

	@Override
	public int OnSmsAuth(IMobRegister reg, int nReason) {
		System.out.println("javaOnSmsAuth" + "   " + nReason);
		Message msg = new Message();
		// Same mapping as in Verification: 0 means the SMS was sent, anything else is a failure.
		if (nReason == 0) {
			msg.what = MessageState.SMS_AUTH_YES_MESSAGE;
		} else {

			msg.what = MessageState.SMS_AUTH_NO_MESSAGE;
		}

		handler.sendMessage(msg);
		return 0;
	}

	@Override
	public int OnSetSecret(IMobRegister reg, int nReason) {
		return 0;
	}

	@Override
	public int OnRegisterError(IMobRegister reg, int nErrNo) {
		System.out.println("dddddddddddddddddderror");
		handler.sendMessage(handler.obtainMessage(MessageState.ERROR, nErrNo));
		return 0;
	}

}
