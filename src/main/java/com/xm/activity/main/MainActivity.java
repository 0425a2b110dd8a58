/*
 * Main screen. findViews installs an empty RelativeLayout as content, and init publishes the
 * instance in the static mInstance. onDestroy clears that reference only while it still points to
 * this activity.
 */
package com.xm.activity.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.vju.R;

public class MainActivity extends BaseActivity {
    /**
     * Set in init, so it holds the most recently created MainActivity until another one replaces
     * it or it is destroyed.
     */
    public static  MainActivity mInstance = null;

    // cpc 广告相关参数
    public String cpcUrl = "";
    public String cpcAdID = "";
    public String cpcTimer = "";
    public String cpcIsClick = "";


    private LinearLayout welcomeLayout;
    private RelativeLayout mainLayout;
    private RelativeLayout titleLayout;

    @SuppressWarnings("unused")

    private TextView title;
    private TextView textView;
    private TextView back;

    private static String cellphone = "";

    private static final int TITLELAYOUT_ID = 1;
    private static final long mBackPressThreshold = 3500; // 按返回键后退出时间
    private long mLastBackPress;

    @SuppressWarnings("deprecation")
    public WebView mWebview;
    private AnimationDrawable frameAnim;

    private Handler mHandler = new Handler();

    private ProgressBar mProgressBar;
    private Boolean isBack = true;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Compares identity so that a newer MainActivity already stored in mInstance is kept when
        // this older one is destroyed.
        if (mInstance == this)
            mInstance = null;
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu shown.
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void findViews() {
        // The layout is built in code rather than from a layout resource, so the screen starts
        // empty.
        mainLayout = new RelativeLayout(this);
        setContentView(mainLayout);
    }

    @Override
    protected void init() {
        mInstance = this;
    }





}
