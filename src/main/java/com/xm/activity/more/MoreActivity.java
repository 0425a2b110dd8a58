/*
 * Hub screen that routes each row tap to another screen or action: login or logout, password
 * change, user details, feedback, update check and about. init reads the user object saved under
 * "userkey" and sets the first row's label to the login or logout text. onClick uses the same null
 * check to decide what that row does. The update check registers a listener with the Umeng update
 * agent and then calls its forceUpdate, and the listener maps the returned status code to a dialog
 * or a toast.
 */
package com.xm.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.xm.activity.main.BaseActivity;
import com.xm.activity.user.ChangePassWordActivity;
import com.xm.activity.user.LoginActivity;
import com.xm.activity.user.UserDetailActivity;
import com.xm.bean.UserBean;
import com.xm.http.XmHttpClient;
import com.xm.util.ActivityCollector;
import com.xm.util.XmUtil;
import com.xm.util.YcSharedPreference;
import com.yc.vju.R;

/**
 * @类名：MoreActivity.java
 * @包名：com.xm.activity.more
 * @描述：更多页
 */
public class MoreActivity extends BaseActivity
{
	private LinearLayout logout;
	private LinearLayout changePassword;
	private LinearLayout userInfo;
	private LinearLayout feedback;
	private LinearLayout CheckUpdate;
	private LinearLayout aboutUs;
	private TextView phone;
	private TextView tv_logout;
	/**
	 * Read only in init, so the logout row's label and its action both follow the stored user as
	 * it was when init ran.
	 */
	private UserBean bean;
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
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.logout:// 登录or注销

			// No stored user opens the login screen; otherwise XmUtil.logout handles signing out.
			if (bean == null)
				startActivity(new Intent(this, LoginActivity.class));
			else
				XmUtil.logout(this);
			break;
		case R.id.changePassword:// 修改密码
			startActivity(new Intent(this, ChangePassWordActivity.class));
			break;
		case R.id.userInfo:// 用户资料
			startActivity(new Intent(this, UserDetailActivity.class));
			break;
		case R.id.feedback:// 意见反馈
			startActivity(new Intent(this, FeedbackActivity.class));

			break;
		case R.id.CheckUpdate:// 检查更新
			forceUpdate();
			break;
		case R.id.aboutUs:// 关于我们
			startActivity(new Intent(this, AbousActivity.class));
			break;

		// Taps on any other registered view are ignored.
		default:
			break;
		}

	}
	@Override
	protected void findViews()
	{
		setContentView(R.layout.activity_home_more);
		setNavTitleStr(this, "更多");

		phone = (TextView) findViewById(R.id.phone);
		logout = (LinearLayout) findViewById(R.id.logout);
		logout.setOnClickListener(this);
		tv_logout = (TextView) findViewById(R.id.tv_logout);
		changePassword = (LinearLayout) findViewById(R.id.changePassword);
		changePassword.setOnClickListener(this);
		userInfo = (LinearLayout) findViewById(R.id.userInfo);
		userInfo.setOnClickListener(this);
		feedback = (LinearLayout) findViewById(R.id.feedback);
		feedback.setOnClickListener(this);
		CheckUpdate = (LinearLayout) findViewById(R.id.CheckUpdate);
		CheckUpdate.setOnClickListener(this);
		aboutUs = (LinearLayout) findViewById(R.id.aboutUs);
		aboutUs.setOnClickListener(this);
	}

	@Override
	protected void init()
	{
		bean = (UserBean) YcSharedPreference.getObjFromSp(this,
				"userkey");
		client = new XmHttpClient(this);
		// Relies on findViews having already assigned tv_logout; the label is the login text when
		// no user is stored and the logout text otherwise.
		if (bean == null)
			tv_logout.setText(getString(R.string.more_login));
		else
			tv_logout.setText(getString(R.string.more_logout));
	}

	public void forceUpdate()
	{
		// The listener is set before forceUpdate is called, so the result of this check is
		// delivered to it.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener()
		{
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo)
			{
				switch (updateStatus)
				{
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(MoreActivity.this,
							updateInfo);
					break;
				case 1: // has no update
					showToast("已经是最新版本");
					break;
				case 2: // none wifi
					showToast("没有wifi连接， 只在wifi下更新");
					break;
				case 3: // time out
					showToast("超时");
					break;
				// Any status other than 0 to 3 shows nothing.
				default:
					break;
				}
			}
		});

		UmengUpdateAgent.forceUpdate(this);
	}


	@Override
	public void navBack(View view)
	{
		// finish is called before the base navBack, so this screen is closed whatever the base
		// handler does.
		finish();
		super.navBack(view);
	}
}
