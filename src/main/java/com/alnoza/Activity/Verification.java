/*
 * Checks a code typed by the user against the one handed in through the intent and, on a match,
 * moves on to SetPassword. Two handlers share the screen. The Activity itself is the
 * Handler.Callback for GetSMSTimer, which drives the resend label. The anonymous handler turns
 * IMobRegister SMS callbacks into toasts or an error dialog. Pressing resend asks the SDK to send
 * the same stored code again and restarts the timer, which is stopped in onStop.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.IMobRegister;
import com.melsatra.MobileClientLib.MobClientSink;
import com.vallavel.App.data.ErrorMessage;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.GetSMSTimer;
import com.alnoza.data.MessageState;

public class Verification extends Activity implements Handler.Callback,MobClientSink.IMobRegisterSink{
	private Button continueButton=null;
	private TextView resendText=null;
	private GetSMSTimer smsTimer=null;
	private IMobRegister regist=null;
	private String randomCode;
	private EditText codeText=null;
	private LinearLayout back=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification);
		// The extra is put by VerificationACcount under the key "randomCode"; getExtras() returns
		// null when the Activity is started without extras, so the value must always be supplied.
		randomCode=this.getIntent().getExtras().getString("randomCode");
		this.regist = new IMobRegister(this);
		continueButton=(Button) findViewById(R.id.continueButton);
		back=(LinearLayout)findViewById(R.id.back);
		codeText=(EditText) findViewById(R.id.VerificationCode);
		resendText=(TextView) findViewById(R.id.times);
		//continueButton
		continueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("dddddddddddddd  dd  ");
				// Exact string match only: surrounding spaces or a partial entry fail, show the
				// error toast and leave the user on this screen.
				if (randomCode.equals(codeText.getText().toString()))
				{
					startActivity(new Intent(Verification.this,
							SetPassword.class));
					finish();
				}
				else
				{
					Toast.makeText(Verification.this,
							getString(R.string.verificationError), Toast.LENGTH_LONG).show();
				}
			}
		});
		//back
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		resendText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resends the same randomCode, so a code received earlier still matches after a
				// resend.
				regist.SmsAuth(randomCode, FenvoVelApplication.phoneNumber);
				resendText.setEnabled(false);
				// smsTimer is assigned later in onCreate, but this listener can only run after
				// onCreate returns, so it is set by then.
				smsTimer.startTimer();
			}
		});
		
		
		smsTimer=new GetSMSTimer(new android.os.Handler(this));
		// Resend stays disabled until the timer posts what 0 to handleMessage.
		resendText.setEnabled(false);
		smsTimer.startTimer();
	}
	
	@Override
	protected void onResume() {
    
		super.onResume();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// what 0 re-enables resend and shows the plain label; any other value is appended to the
		// label, e.g. what 45 shows the label followed by 45 while resend stays disabled.
		if (msg.what == 0) {
			resendText.setEnabled(true);

			resendText.setText(getString(R.string.againVerificationCode));
		} else {
			resendText.setText(getString(R.string.againVerificationCode) + msg.what);

		}
		// Returning false lets the Handler's own handleMessage run as well, which for the plain
		// Handler built in onCreate does nothing.
		return false;

	}
	
	private Handler handler=new Handler()
	{
		 @Override
		public void handleMessage(Message msg) {
			if (msg.what==MessageState.SMS_AUTH_YES_MESSAGE)
			{
				Toast.makeText(Verification.this, getString(R.string.VerificationCodeSucc),
						Toast.LENGTH_LONG).show();
			}
			else if (msg.what==MessageState.SMS_AUTH_NO_MESSAGE)
			{
				Toast.makeText(Verification.this, getString(R.string.getVerificationCodeFailure),
						Toast.LENGTH_LONG).show();
			}
			else if(msg.what == MessageState.ERROR)
			{

				ErrorMessage.showDialog(Verification.this, null,
						(Integer) msg.obj);

			}
		}
	};
	
	@Override
	protected void onStop() {
		super.onStop();
		smsTimer.stopTimer();
	}


	@Override
	public int OnQueryUser(IMobRegister reg, int nReason) {
		return 0;
	}

	@Override
	public int OnSmsAuth(IMobRegister reg, int nReason) {
		System.out.println("javaOnSmsAuth" + "   " + nReason);
		Message msg = new Message();
		// nReason 0 counts as success and any other value as failure; the result is posted to
		// handler so the toast is shown from that handler's looper rather than from the SDK's
		// calling thread.
		if (nReason == 0) {
			msg.what = MessageState.SMS_AUTH_YES_MESSAGE;
		} else {

			msg.what =MessageState.SMS_AUTH_NO_MESSAGE;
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
		// The error number travels in msg.obj as an Integer, which the ERROR branch casts back
		// before passing it to ErrorMessage.
		handler.sendMessage(handler.obtainMessage(MessageState.ERROR, nErrNo));
		return 0;
	}
}
