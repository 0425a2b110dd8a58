/*
 * Shows a static about screen: findViews only sets the layout, init does nothing, and the back
 * action finishes the activity before the base handler runs.
 */
package com.xm.activity.more;

import android.view.View;

import com.xm.activity.main.BaseActivity;
import com.yc.vju.R;

/**
 * @类名：AbousActivity.java
 * @包名：com.xm.activity.more
 * @描述：关于我们界面
 */
public class AbousActivity extends BaseActivity
{
	@Override
	protected void findViews()
	{
		setContentView(R.layout.activity_about);

	}
	@Override
	protected void init()
	{

	}


	@Override
	public void navBack(View view)
	{
		finish();
		super.navBack(view);
	}
}
