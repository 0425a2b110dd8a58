/*
 * Signs a user in by phone and password. check rejects empty fields, then startToRequest sends the
 * account, an MD5Sig of the password and the type "sig" to the login endpoint. When the JSON
 * body's "code" member prints as 200, saveUserData stores a new UserBean under "userkey", the key
 * the other screens here read to tell whether a user is signed in. The screen then opens
 * MakeMoneyActivity and finishes. The register and forgot links both open ForgetPwActivity.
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

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.xm.activity.main.BaseActivity;
import com.xm.activity.money.MakeMoneyActivity;
import com.xm.bean.UserBean;
import com.xm.helper.XMHttpHelper;
import com.xm.http.XmHttpClient;
import com.xm.inter.HttpResponseListener;
import com.xm.util.ActivityCollector;
import com.xm.util.Log;
import com.xm.util.XMGsonUtil;
import com.xm.util.XmUtil;
import com.xm.util.YcSharedPreference;
import com.yc.vju.R;

/**
 * @类名：LoginActivity.java
 * @包名：com.xm.activity.user
 * @描述：登录界面
 */
public class LoginActivity extends BaseActivity {
	private EditText phoneEd, passWEd;
	private TextView registerTv;
	private TextView forgetTv;
	private Button loginBtn;
	private XmHttpClient client;
	private String TAG = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);

	}

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_user_login);
		setNavTitleStr(this, getResources().getString(R.string.login_title));

		phoneEd = (EditText) findViewById(R.id.ed_sign_username);
		passWEd = (EditText) findViewById(R.id.ed_sign_pass);
		registerTv = (TextView) findViewById(R.id.tv_gotoregister);
		registerTv.setOnClickListener(this);
		forgetTv = (TextView) findViewById(R.id.tv_forget);
		forgetTv.setOnClickListener(this);
		loginBtn = (Button) findViewById(R.id.btn_sure);
		loginBtn.setOnClickListener(this);
		// The back image from the layout's nav bar is hidden, so this screen offers no back
		// button.
		findViewById(R.id.bar_back_img).setVisibility(View.GONE);
	}

	@Override
	protected void init() {
		client = new XmHttpClient(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			if (check())
				startToRequest();
			break;
		case R.id.tv_gotoregister:
		// Falls through: the register link and the forgot link both open ForgetPwActivity.
		case R.id.tv_forget:
			startActivity(new Intent(this, ForgetPwActivity.class));

			break;
		}
	}

	public void startToRequest() {
		RequestParams rp = new RequestParams();
		rp.add("account", phoneEd.getText().toString());
		try {
			// If MD5Sig throws, the password parameter is left out and the request is still sent.
			rp.add("password", XmUtil.MD5Sig(passWEd.getText().toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		rp.add("type", "sig");
		client.get(XMHttpHelper.login_URL, rp, new HttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String response) {
				Log.debug(TAG + "success===============" + response);
				// An empty body is ignored without a message.
				if (XmUtil.isNotEmpty(response)) {
					JsonObject jo = XMGsonUtil.parse(response).getAsJsonObject();
					// toString gives the element's JSON text: a numeric 200 prints as "200" and
					// matches, but a string "200" prints with quotes and does not. The body must
					// be a JSON object with a "code" member.
					if (jo.get("code").toString().equals("200")) {
						saveUserData();
						startActivity(new Intent(LoginActivity.this,
								MakeMoneyActivity.class));
						// The login screen is finished after starting MakeMoneyActivity, so back
						// does not return to it.
						finish();
					} else
						showToast(getString(R.string.register_error));

				}
			}

			@Override
			public void onFinish() {

			}

			// Both failure callbacks are empty, so a failed request leaves the screen unchanged
			// with no message.
			@Override
			public void onFailure(int code, int statusCode, String message) {

			}

			@Override
			public void onFailure(int statusCode, String message) {
			}
		});
	}

	/**
	 * @参数:
	 * @返回值:void
	 * @描述:存储用户信息
	 */
	public void saveUserData() {
		// Only the typed phone, IMEI and IMSI are stored; no password or server data goes into the
		// saved object.
		UserBean bean = new UserBean();
		bean.setCellPhone(phoneEd.getText().toString());
		bean.setImei(XmUtil.getIMEI(this));
		bean.setImsi(XmUtil.getIMSI(this));
		YcSharedPreference.saveObj2SP(this, bean, "userkey");
	}

	/**
	 * 校验数据是否符合规则
	 * 
	 * @return
	 */
	public boolean check() {
		// Tests untrimmed text, so a field of spaces passes; the phone is checked first, so only
		// one toast shows.
		if (phoneEd.getText().toString().equals(""))
			showToast("请填写您的手机号码");
		else if (passWEd.getText().toString().equals(""))
			showToast("请填写您的密码");
		else
			return true;
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the soft keyboard when the screen outside a field is touched.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				0);
	}
}
