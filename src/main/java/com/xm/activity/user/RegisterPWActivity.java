/*
 * Collects and confirms a password for the phone number and code passed in through the intent
 * extras "cellphone" and "code", then posts all three to the register endpoint. The base class is
 * expected to call findViews to bind the inputs and init to create the client and read the extras.
 * On the confirm button, onClick runs check before startToRequest, and a response body of "0"
 * opens InvitationActivity with the same phone number.
 */
package com.xm.activity.user;

import android.content.Context;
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
import com.yc.vju.R;

/**
 * 创建设置密码
 */
public class RegisterPWActivity extends BaseActivity{
	private String TAG = "RegisterPWActivity";
	
	/**
	 * Created in init and used only by startToRequest.
	 */
	private XmHttpClient client;
	private EditText firstPwEd, secondPwEd;
	private Button sureBtn;
	private TextView toLoginTv;
	
	/**
	 * Read once in init from the launching intent; if an extra is absent the value is null and is
	 * sent as is.
	 */
	private String phoneStr,codeStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so each instance is added to the collector once
		// and removed once.
		ActivityCollector.addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_user_register_pw);
		setNavTitleStr(this, getResources().getString(R.string.register_password_title));
		
		firstPwEd = (EditText) findViewById(R.id.ed_register_pw);
		secondPwEd = (EditText) findViewById(R.id.ed_register_pw_sec);
		sureBtn = (Button) findViewById(R.id.btn_sure);
		sureBtn.setOnClickListener(this);
		toLoginTv = (TextView) findViewById(R.id.tv_r_to_s);
		toLoginTv.setOnClickListener(this);
	}

	@Override
	protected void init() {
		client = new XmHttpClient(this);
		phoneStr = getIntent().getStringExtra("cellphone");
		codeStr = getIntent().getStringExtra("code");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// The request goes out only when check returns true, so an empty or mismatched pair
			// never reaches the server.
			if(check()){
				startToRequest();
			}
			break;
		case R.id.tv_r_to_s:
			startActivity(new Intent(this,LoginActivity.class));
		default:
			break;
		}
	}

	/**
	 * 注册请求接口
	 */
	public void startToRequest(){
		RequestParams params = new RequestParams();
		params.add("cellphone", phoneStr);
		params.add("code", codeStr);
		// The trimmed first field is sent; check has already shown that it equals the trimmed
		// second field.
		params.add("password", firstPwEd.getText().toString().trim());
		client.post(XMHttpHelper.register_URL, params, new HttpResponseListener(){

			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				Log.debug(TAG,"success==============="+response);
				// Only a body of exactly "0" counts as success; any other text, including an empty
				// body, is logged and nothing else happens.
				if(!response.equals("") && response.equals("0")){
					startActivity(new Intent(RegisterPWActivity.this,InvitationActivity.class)
					.putExtra("cellphone", getIntent().getStringExtra("cellphone")));
				}
			}

			@Override
			public void onFailure(int code, int statusCode, String message) {
				Log.debug(TAG,"fail==============="+message);
			}

			@Override
			public void onFailure(int statusCode, String response) {
				Log.debug(TAG,"fail==============="+response);
			}
		});
	}
	
	
	/**
	 * 校验
	 */
	public boolean check(){
		boolean isTrue = false;
		// Both fields are trimmed before comparing, so "abc " and "abc" match and a field of only
		// spaces counts as empty; the checks run in order and only the first failure shows a
		// toast.
		String firstStr = firstPwEd.getText().toString().trim();
		String secondStr = secondPwEd.getText().toString().trim();
		if(firstStr.equals("")){
			showToast("请填写您的密码");
		}else if(secondStr.equals("")){
			showToast("请填写您的确认密码");
		}else if(!firstStr.equals(secondStr)){
			showToast("两个密码不一致");
		}else{
			isTrue = true;
		}

		return isTrue;
	}

	@Override
	public void navBack(View view) {
		finish();
		super.navBack(view);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Returns true only when a view has focus and the keyboard was actually hidden; with no
		// focused view the touch is reported as not handled.
		return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	
}
