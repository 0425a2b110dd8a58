/*
 * First step of password recovery. The code button sends the typed phone number to the SMS
 * endpoint, and the sure button passes the trimmed phone and code to RegisterPWActivity. The code
 * is not verified here; the sure button only needs the code field to be non-empty. Tapping outside
 * a field hides the soft keyboard.
 */
package com.xm.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.xm.activity.main.BaseActivity;
import com.xm.helper.XMHttpHelper;
import com.xm.http.XmHttpClient;
import com.xm.inter.HttpResponseListener;
import com.xm.util.ActivityCollector;
import com.xm.util.Log;
import com.xm.util.XmUtil;
import com.xm.util.YcString;
import com.yc.vju.R;

/**
 * @类名：ForgetPwActivity.java
 * @包名：com.xm.activity.user
 * @描述：忘记密码
 */
public class ForgetPwActivity extends BaseActivity
{
	private EditText phoneEd, codeEd;
	private Button codeBtn, sureBtn;
	private TextView toLoginTv;
	private XmHttpClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_sure:
			// The phone field is not checked on this path, and the code is tested untrimmed while
			// both extras are trimmed before they are passed on.
			if (XmUtil.isNotEmpty(codeEd.getText().toString()))
				startActivity(new Intent(this, RegisterPWActivity.class)
						.putExtra("cellphone", phoneEd.getText().toString().trim())
						.putExtra("code", codeEd.getText().toString().trim()));
			break;
		case R.id.btn_code:
			startToRequest();
			break;
		// Finishing returns to whichever screen opened this one, such as login.
		case R.id.tv_r_to_s:
			finish();
			break;
		}
	}

	@Override
	protected void findViews()
	{

		setContentView(R.layout.activity_user_forgetpw);
		setNavTitleStr(this, "忘记密码");
		phoneEd = (EditText) findViewById(R.id.ed_forget_username);
		codeEd = (EditText) findViewById(R.id.ed_forget_identify);
		codeBtn = (Button) findViewById(R.id.btn_code);
		codeBtn.setOnClickListener(this);
		sureBtn = (Button) findViewById(R.id.btn_sure);
		sureBtn.setOnClickListener(this);
		toLoginTv = (TextView) findViewById(R.id.tv_r_to_s);
		toLoginTv.setOnClickListener(this);

	}

	@Override
	protected void init()
	{
		client = new XmHttpClient(this);
	}

	public void startToRequest()
	{
		RequestParams rp = new RequestParams();
		// The phone is sent untrimmed and without a format check.
		rp.add("cellphone", phoneEd.getText().toString());
		client.get(XMHttpHelper.sendSMS_URL, rp, new HttpResponseListener()
		{
			@Override
			public void onSuccess(int statusCode, String response)
			{
				Log.debug(getClass(), "success===============" + response);
				// The body is only logged, not inspected, so any successful HTTP response shows
				// the sent toast.
				showToast("短信发送成功，注意查收");
			}

			@Override
			public void onFinish()
			{

			}

			// This failure overload is silent; only the two-argument one shows the network error
			// string.
			@Override
			public void onFailure(int code, int statusCode, String message)
			{
			}

			@Override
			public void onFailure(int statusCode, String message)
			{
				showToast(YcString.networkError);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Returns true only when a view has focus and the keyboard was actually hidden; otherwise
		// the touch is reported as not consumed.
		return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void navBack(View view)
	{
		// finish runs before the base navBack, as on the other screens.
		finish();
		super.navBack(view);
	}

}
