/*
 * Submits an invitation code, typed into the parentId field, for the phone number passed in the
 * launching intent's "cellphone" extra. The first button validates the field and sends both values
 * to the spread endpoint. A body of "0" opens login, "-1" or "-2" shows an invalid-code toast, and
 * any other body does nothing. The second button goes straight to login without sending anything.
 */
package com.xm.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.xm.activity.main.BaseActivity;
import com.xm.helper.XMHttpHelper;
import com.xm.http.XmHttpClient;
import com.xm.inter.HttpResponseListener;
import com.xm.util.ActivityCollector;
import com.xm.util.Log;
import com.yc.vju.R;

/**
 * @类名：InvitationActivity.java
 * @包名：com.xm.activity.user
 * @描述：邀请
 */
public class InvitationActivity extends BaseActivity {

	private EditText parentIdEd;
	private Button sureOneBtn, sureTwoBtn;
	private XmHttpClient client;
	/**
	 * Read once in init from the intent extra and sent without checks; it is null when the extra
	 * is absent.
	 */
	private String phoneStr;
	private String TAG = "InvitationActivity";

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
	public void onClick(View v) {
		switch (v.getId()) {
		// The request starts only when check finds a non-blank code.
		case R.id.btn_sure_one:
			if (check()) {
				startToRequest();
			}
			break;
		// Opens login without sending a request, and without finishing this screen.
		case R.id.btn_sure_two:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		}
	}

	@Override
	protected void findViews() {

		setContentView(R.layout.activity_user_login_invite);
		parentIdEd = (EditText) findViewById(R.id.ed_login_invite);
		sureOneBtn = (Button) findViewById(R.id.btn_sure_one);
		sureOneBtn.setOnClickListener(this);
		sureTwoBtn = (Button) findViewById(R.id.btn_sure_two);
		sureTwoBtn.setOnClickListener(this);

	}

	@Override
	protected void init() {
		client = new XmHttpClient(this);
		System.out.println("the phone is "+ getIntent().getStringExtra("cellphone"));
		// Read after the client is created; both are needed before startToRequest can run.
		phoneStr = getIntent().getStringExtra("cellphone");

	}

	public void startToRequest() {
		RequestParams rp = new RequestParams();
		rp.add("cellphone", phoneStr);
		rp.add("parentId", parentIdEd.getText().toString().trim());

		client.get(XMHttpHelper.spread_URL, rp,
				new HttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String response) {
						Log.debug(TAG, "success===============" + response);
						// An empty body is ignored, as are any codes other than "0", "-1" and
						// "-2".
						if (!response.equals("")) {
							if (response.equals("0"))
								startActivity(new Intent(
										InvitationActivity.this,
										LoginActivity.class));
							else if (response.equals("-1") || response.equals("-2"))
								showToast("邀请码不正确");
						}
					}
					
					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int code, int statusCode, String message) {
						// Both failure callbacks only log, so a network error gives the user no
						// message.
						Log.debug(TAG, "fail===============" + message);
					}

					@Override
					public void onFailure(int statusCode, String message) {
						Log.debug(TAG, "fail===============" + message);
					}
				});
	}

	/**
	 * 校验数据是否符合规则
	 * 
	 * @return
	 */
	public boolean check() {
		// Trimmed before the test, so a code made only of spaces is rejected here.
		if (parentIdEd.getText().toString().trim().equals("")) {
			showToast("请填写您的密码");
		} else
			return true;
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard when the screen outside a field is touched; returns false when
		// nothing has focus.
		return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				0);
	}

}
