/*
 * Collects a feedback text and sends it, with the stored user's phone number, to the feedback
 * endpoint as a GET request. init loads the user object saved under "userkey" and creates the HTTP
 * client. onClick trims the text, rejects it if empty, and checks that a user exists before
 * startToRequest runs. A response body of exactly "0" shows a success toast and closes the screen;
 * any other body shows a failure toast.
 */
package com.xm.activity.more;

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
import com.yc.vju.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @类名：FeedbackActivity.java
 * @包名：com.xm.activity.more
 * @描述：意见反馈界面
 */
public class FeedbackActivity extends BaseActivity
{
	private XmHttpClient client;
	private EditText content;
	private Button submit;
	/**
	 * Null when nothing is stored under "userkey"; onClick then shows the not-registered toast
	 * instead of sending.
	 */
	private UserBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered with ActivityCollector here and removed again in onDestroy, so the collector
		// only holds live instances.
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
		if (v == submit)
		{

			String context = content.getText().toString().trim();
			// The text was trimmed above, so input made only of spaces is rejected here before any
			// request is built.
			if (!XmUtil.isNotEmpty(context))
			{
				showToast(getString(R.string.hint_no_context));
				return;
			}
			if (bean != null)
				startToRequest(context);
			else
				showToast(getString(R.string.no_register));
		}

	}

	@Override
	protected void findViews()
	{
		setContentView(R.layout.activity_home_more_feedback);
		content = (EditText) findViewById(R.id.content);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	protected void init()
	{
		client = new XmHttpClient(this);
		bean = (UserBean) YcSharedPreference.getObjFromSp(this,
				"userkey");
	}

	public void startToRequest(String context)
	{
		RequestParams rp = new RequestParams();
		rp.add("cellphone", bean.getCellPhone());
		try
		{
			// The text is URL-encoded before it goes into RequestParams; if the encoding call
			// throws, the context parameter is left out and the request is still sent.
			rp.add("context",
					URLEncoder.encode(context, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		client.get(XMHttpHelper.feedback_URL, rp,
				new HttpResponseListener()
				{
					@Override
					public void onSuccess(int statusCode, String response)
					{
						Log.debug("Success -->" + response);
						// The raw body is compared exactly, so "0" counts as success but "0\n" or
						// " 0" falls to the failure toast.
						if (response.equals("0"))
						{
							showToast(getString(R.string.submit_succeed));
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
						// Both failure callbacks only log the message; the user sees no toast on a
						// failed request.
						Log.debug("fail===============" + message);
					}

					@Override
					public void onFailure(int statusCode, String message)
					{
						Log.debug("fail===============" + message);
					}
				});
	}

	@Override
	public void navBack(View view)
	{
		finish();
		super.navBack(view);
	}
}
