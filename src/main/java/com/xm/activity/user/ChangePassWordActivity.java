/*
 * Lets a signed-in user change the password. check validates the three fields, then startToRequest
 * posts the old and new passwords together with the stored phone number. A response of exactly "0"
 * logs the user out through XmUtil.logout and closes the screen. Any other body shows a failure
 * toast, and the two-argument failure callback shows the network error string.
 */
package com.xm.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.xm.activity.main.BaseActivity;
import com.xm.bean.UserBean;
import com.xm.helper.XMHttpHelper;
import com.xm.http.XmHttpClient;
import com.xm.inter.HttpResponseListener;
import com.xm.util.ActivityCollector;
import com.xm.util.Log;
import com.xm.util.XmUtil;
import com.xm.util.YcSharedPreference;
import com.xm.util.YcString;
import com.yc.vju.R;

/**
 * @类名：ChangePassWordActivity.java
 * @包名：com.xm.activity.user
 * @描述：修改密码
 */
public class ChangePassWordActivity extends BaseActivity
{
	private EditText originalEd, brandNewEd, confirmEd;
	private Button updateBtn;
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
		// Only updateBtn is registered for clicks, so every click here is a submit attempt.
		if (check())
			startToRequest();

	}

	@Override
	protected void findViews()
	{
		setContentView(R.layout.activity_user_cpw);
		setNavTitleStr(this, getResources().getString(R.string.pw_title));

		originalEd = (EditText) findViewById(R.id.ed_pw_og);
		brandNewEd = (EditText) findViewById(R.id.ed_pw_bn);
		confirmEd = (EditText) findViewById(R.id.ed_pw_cf);
		updateBtn = (Button) findViewById(R.id.btn_sure);
		updateBtn.setOnClickListener(this);
	}

	@Override
	protected void init()
	{
		client = new XmHttpClient(this);
	}

	public void startToRequest()
	{
		// The user object is read again on each request; if it is null, a toast is shown and
		// nothing is sent.
		UserBean bean = (UserBean) YcSharedPreference.getObjFromSp(
				this, "userkey");
		if (bean == null)
		{
			showToast(getString(R.string.no_register));
			return;
		}

		RequestParams rp = new RequestParams();
		rp.add("cellphone", bean.getCellPhone());
		// Both passwords are sent as typed, not trimmed or hashed. The confirm field is not sent
		// because check has already compared it with the new password.
		rp.add("password", originalEd.getText().toString());
		rp.add("password2", brandNewEd.getText().toString());

		client.post(XMHttpHelper.modifyPassword_URL, rp,
				new HttpResponseListener()
				{

					@Override
					public void onSuccess(int statusCode, String response)
					{
						Log.debug(getClass(), "success===============" + response);
						// Comparing from the literal side keeps a null response from throwing;
						// only the exact body "0" counts as success.
						if ("0".equals(response))
						{
							XmUtil.logout(ChangePassWordActivity.this);
							finish();
						}
						else
							showToast(getString(R.string.submit_fail));
					}

					@Override
					public void onFinish()
					{

					}

					@Override
					public void onFailure(int code, int statusCode, String message)
					{
						Log.debug(getClass(), "fail===============" + message);
					}

					@Override
					public void onFailure(int statusCode, String message)
					{
						Log.debug(getClass(), "fail===============" + message);
						showToast(YcString.networkError);
					}
				});
	}

	/**
	 * 校验数据是否符合规则
	 * 
	 * @return
	 */
	public boolean check()
	{
		// The empty test is on untrimmed text, so a field holding only spaces counts as filled.
		if (originalEd.getText().toString().equals("")
				|| brandNewEd.getText().toString().equals("")
				|| confirmEd.getText().toString().equals(""))
		{
			showToast("请输入相关密码");
		}
		else
		{
			// Exact comparison: "abc" and "abc " differ, so a trailing space in one field fails
			// the match.
			if (!brandNewEd.getText().toString()
					.equals(confirmEd.getText().toString()))
			{
				showToast("两次新密码不一致");
			}
			else
			{
				return true;
			}
		}
		// Reached from both toast branches, so the request only starts when both checks pass.
		return false;
	}

	@Override
	public void navBack(View view)
	{
		finish();
		super.navBack(view);
	}
}
