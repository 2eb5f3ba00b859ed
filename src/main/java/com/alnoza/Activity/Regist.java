/*
 * First step of phone registration. The button checks that a number was entered, generates a
 * six-digit code, stores the number in FenvoVelApplication.phoneNumber and asks IMobRegister
 * whether that number already has an account. The register callbacks only post messages, and the
 * handler drives the next step: an unregistered number triggers SmsAuth with the generated code. A
 * successful SmsAuth opens Verification with the same code in the intent extras and finishes this
 * screen, while a registered number, an SMS failure or an error stops with a toast or dialog.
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

public class Regist extends Activity implements MobClientSink.IMobRegisterSink{
	
	private Button getCodeButton=null;
	private EditText phone=null;
	private ProgressDialog progress=null;
	private String randomCode;
	private IMobRegister regist=null;
	private LinearLayout back=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		phone=(EditText)findViewById(R.id.phoneNumber);
		back=(LinearLayout)findViewById(R.id.back);
		getCodeButton=(Button)findViewById(R.id.getCodeButton);
		getCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (phone.getText().toString().equals("")) {
					Toast.makeText(Regist.this, getString(R.string.empty), Toast.LENGTH_LONG).show();
					return;
				}
				progress=ProgressDialog.show(Regist.this, "", getString(R.string.getVerificationCodeing), true, true);
				// nextInt(99999) gives 0 to 99998, so the code lies between 100000 and 199998 and
				// always has six digits. It is kept in a field because the handler needs it twice:
				// for SmsAuth and for the Verification extra.
				randomCode=new SecureRandom().nextInt(99999)+100000+"";
				// randomCode and regist are both set before QueryUser, since the handler uses them
				// when the query reply arrives.
				regist=new IMobRegister(Regist.this);
				// The number is stored in the application object because the handler's SmsAuth
				// call reads it from there.
				FenvoVelApplication.phoneNumber=phone.getText().toString();
				regist.QueryUser(FenvoVelApplication.phoneNumber);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A plain finish(), because this screen is never added to AppActivityManager.
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		// Unlike the account screens, no sink is registered here; the sink is the activity passed
		// to each IMobRegister.
		super.onResume();
	}
	

	@Override
	public int OnQueryUser(IMobRegister sender, int nReason) {
		System.out.println("javaOnQueryUser   "+nReason);
		Message msg=new Message();
		// the query result code is used directly as the handler message
		msg.what=nReason;
		handler.sendMessage(msg);
		return 0;
	}

	@Override
	public int OnSmsAuth(IMobRegister sender, int nReason) {
		System.out.println("javaOnSmsAuth   "+nReason);
		Message msg=new Message();
		// Any nonzero reason is treated as an SMS failure.
		if (nReason==0) {
			msg.what=MessageState.SMS_AUTH_YES_MESSAGE;
		}else {
			msg.what=MessageState.SMS_AUTH_NO_MESSAGE;
		}
		handler.sendMessage(msg);
		return 0;
	}

	@Override
	public int OnSetSecret(IMobRegister sender, int nReason) {
		return 0;
	}
	@Override
	public int OnRegisterError(IMobRegister sender, int error) {
		// The error code is stored as an Integer in obj for the ERROR branch.
		handler.sendMessage(handler.obtainMessage(MessageState.ERROR, error));
		return 0;
	}
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what==MessageState.QUERY_USER_NO_MESSAGE) {
				// The query says the number is not registered, so the SMS step starts. The
				// progress dialog stays up until the SMS reply arrives.
				regist.SmsAuth(randomCode, FenvoVelApplication.phoneNumber);
				System.out.println("ddddddddddddddbb");
			}else if(msg.what==MessageState.QUERY_USER_YES_MESSAGE){
				Toast.makeText(Regist.this, getString(R.string.phoneRegisteredYes), Toast.LENGTH_LONG).show();
				progress.dismiss();
			}else if(msg.what==MessageState.SMS_AUTH_YES_MESSAGE){
				progress.dismiss();
				Intent intent=new Intent(Regist.this,Verification.class);
				Bundle bundle=new Bundle();
				// The key randomCode carries the expected code to Verification.
				bundle.putString("randomCode", randomCode);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}else if(msg.what==MessageState.SMS_AUTH_NO_MESSAGE){
				Toast.makeText(Regist.this, getString(R.string.verFail), Toast.LENGTH_LONG).show();
				progress.dismiss();
			}else if(msg.what==MessageState.ERROR){
				ErrorMessage.showDialog(Regist.this, progress, (Integer)msg.obj);
			}
		}
		
	};
}
