/*
 * At process start, onCreate configures the Umeng update agent with debug logging, checks on any
 * network and no automatic popup. It registers a listener and then calls update, and the listener
 * shows the update dialog only for status 0.
 */
package com.xm.activity.main;

import android.app.Application;
import android.content.Context;

import com.umeng.socialize.utils.Log;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

public class XMApplication extends Application {

	public final String PREF_USERNAME = "username";

	@Override
	public void onCreate() {
		super.onCreate();
		umengInit(getApplicationContext());
	}

	private void umengInit(final Context context) {
        UpdateConfig.setDebug(true);
        Log.LOG=true;
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus,
                    UpdateResponse updateinfo) {
                switch (updateStatus) {
                // Status 0 is the only case handled; with the automatic popup off, every other
                // status shows nothing.
                case 0: 
                    UmengUpdateAgent.showUpdateDialog(context, updateinfo);
                    break;
               default:
                    break;
                }
            }
        });
        // The listener is registered before this call so that this check's result reaches it.
        UmengUpdateAgent.update(this);
    }
	
	public void releaseAllTheData() {
		// TODO 从内存中释放全局数据
	}
	}
