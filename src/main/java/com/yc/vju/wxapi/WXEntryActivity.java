/*
 * Adds nothing of its own; all behavior comes from WXCallbackActivity.
 */
package com.yc.vju.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
