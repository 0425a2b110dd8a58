/*
 * Shows an advert page in a WebView, built from an AdvertsBean passed in the launching Intent,
 * with a share button. findViews reads the bean through getParameters. If the bean is absent, a
 * dialog lets the user close the activity. Otherwise initView wires the share button and loads the
 * bean's URL. The activity registers with ActivityCollector on create and unregisters on destroy.
 */
package com.xm.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.xm.activity.main.BaseActivity;
import com.xm.bean.AdvertsBean;
import com.xm.util.ActivityCollector;
import com.xm.util.Log;
import com.xm.util.ShareUtils;
import com.yc.vju.R;

public class WebBrower extends BaseActivity {

	private WebView mWebView = null;
	private AdvertsBean advertsBean;

	private Button btnShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.news_detail);
		// Sets a title from the intent's "title" extra first; initView overwrites it with the
		// bean's title when the bean exists.
		setNavTitleStr(this,getIntent().getStringExtra("title"));

		getParameters();
		if (advertsBean != null) {
			initView();
		}

	}

	/**
	 * Leaves advertsBean null when the extra is missing; the dialog's only button finishes the
	 * activity, and findViews then skips initView, so no page loads.
	 */
	private void getParameters() {
		advertsBean = (AdvertsBean) getIntent().getSerializableExtra("AdvertsBean");
		if (advertsBean == null) {
			AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
			dlgBuilder.setTitle("系统提示");
			dlgBuilder.setMessage("您输入的参数有误，不允许访问当前页面");
			dlgBuilder.setNeutralButton("确 定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							WebBrower.this.finish();
						}
					});
			dlgBuilder.create().show();
		}
	}

	private void initView() {
		setNavTitleStr(this, advertsBean.getTitle());

		btnShare = (Button) findViewById(R.id.btnShare);
		// The activity itself handles the click, and onClick matches the button by identity.
		btnShare.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.webView);
		initWebView(mWebView);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.loadUrl(advertsBean.getOurl());
	}

	private void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(false);
		settings.setJavaScriptEnabled(false);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");

		settings.setUseWideViewPort(true);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		webView.setWebChromeClient(new WebChromeClient());
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		String packageName = this.getPackageName();
		settings.setDatabasePath("/data/data/" + packageName + "/databases");

		webView.requestFocus(View.FOCUS_DOWN);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				Log.debug(getClass() + "   " + url);
			}

			// Loads every followed link in this same WebView instead of handing it elsewhere, and
			// from then on switches the default encoding to gb2312; returning true marks the load
			// as handled.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.getSettings().setDefaultTextEncodingName("gb2312");
				view.loadUrl(url);
				return true;
			}

		});

		// Replaces the WebChromeClient set above, and progress changes are ignored.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});

	}

	@Override
	protected void init() {

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		// btnShare is null when no bean arrived, so the share call, which reads advertsBean, only
		// runs after initView has set the button.
		if (view == btnShare) {
			ShareUtils.getInstance().getShare(this,advertsBean.getTitle(),advertsBean.getIcon(),advertsBean.getOurl());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the collector drops this instance.
		ActivityCollector.removeActivity(this);
	}

	@Override
	public void navBack(View view) {
		super.navBack(view);
		// Finishes after the base handling so the nav back button closes this page.
		finish();
	}

}
