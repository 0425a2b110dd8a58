/*
 * Detail screen on BaseActivity whose view lookup, setup and click hooks are all empty, so it sets
 * no layout.
 */
package com.xm.activity.home;

import android.view.View;

import com.xm.activity.main.BaseActivity;

/**
 * Description 首页详情
 */
public class HomeDetailActivity extends BaseActivity {


    @Override
    protected void findViews() {
        
        
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {

    }

}
