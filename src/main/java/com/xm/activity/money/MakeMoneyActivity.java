/*
 * Shows a pull-to-refresh list of adverts fetched for the logged-in user. init wires the list,
 * adapter and listeners, loads the stored UserBean and sends the first request. Each refresh
 * clears the shared mList and requests again, and the success callback appends parsed adverts to
 * that same list before notifying the adapter. Tapping a row opens it in WebBrower, its btn_down
 * button starts a share, and a second back press within two seconds ends the process.
 */
package com.xm.activity.money;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.loopj.android.http.RequestParams;
import com.xm.activity.main.BaseActivity;
import com.xm.activity.more.MoreActivity;
import com.xm.adapter.AdvertsBeanAdapter;
import com.xm.bean.AdvertsBean;
import com.xm.bean.UserBean;
import com.xm.helper.XMHttpHelper;
import com.xm.http.XmHttpClient;
import com.xm.inter.HttpResponseListener;
import com.xm.util.Constants;
import com.xm.util.Log;
import com.xm.util.ShareUtils;
import com.xm.util.XMGsonUtil;
import com.xm.util.XmUtil;
import com.xm.util.YcSharedPreference;
import com.xm.util.YcString;
import com.xm.view.CustomListView;
import com.xm.view.WebBrower;
import com.yc.vju.R;

import java.util.ArrayList;
import java.util.List;

public class MakeMoneyActivity extends BaseActivity {
	@SuppressLint("NewApi")
	
	private long exitTime = 0;
	private UserBean bean;
	private CustomListView mListView;
	private Button barRightBtn;
	private List<AdvertsBean> mList;
	private AdvertsBeanAdapter adapter;
	private XmHttpClient client;
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
			case R.id.bar_right_btn:
				
				startActivity(new Intent(this, MoreActivity.class));
				break;
			case R.id.btn_down:
				int position = mListView.getPositionForView(v);
		    	// List positions run one ahead of mList indices, so the row at position 3 reads
		    	// mList index 2.
		    	AdvertsBean bean = mList.get(position-1);
		    	ShareUtils.getInstance().getShare(this, bean.getTitle(), bean.getIcon(), bean.getOurl());
				break;
		}
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_money_main);
		setNavTitleStr(this, getResources().getString(R.string.money_title));
		barRightBtn = (Button) findViewById(R.id.bar_right_btn);
		barRightBtn.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void init() {
		mListView = (CustomListView) findViewById(R.id.mListView);
		mList = new ArrayList<AdvertsBean>();
		// The adapter gets this same mList, so later adds show once notifyDataSetChanged is
		// called.
		adapter = new AdvertsBeanAdapter(this, mList, this);
		mListView.setAdapter(adapter);
		// Only pull-to-refresh stays on; loading more items at the end of the list is off.
		mListView.setCanLoadMore(false);
		mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing before the request keeps a refresh from appending a second copy of the
				// adverts.
				mList.clear();
				startToRequest();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		    	// Same one-row offset as in onClick.
		    	AdvertsBean bean = mList.get(position-1);
		    	Intent intent= new Intent();        
		    	intent.setClass(MakeMoneyActivity.this, WebBrower.class); 
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("AdvertsBean",bean);
	            intent.putExtras(bundle);  
	            startActivity(intent);     
		 
		    }
		});
		
		client = new XmHttpClient(this);
		// The logged-in user, whose account the adverts are asked for.
		bean = (UserBean)YcSharedPreference.getObjFromSp(this, "userkey");
		// Runs only after client and bean are set, since the request uses both.
		startToRequest();
	}

	public void startToRequest() {
		RequestParams params=new RequestParams();

		// The request sends the logged-in user's account and the fixed app value.
		params.add("account", bean.getCellPhone());
		params.add("app", "vc");
		client.get(XMHttpHelper.getAllAdverts_URL, params, new HttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String response) {
				Log.debug("success===============" + response);
				//test method: the sample adverts are shown by the debug build only
				if (!Constants.isRelease)
					showTestData();
				
				// An empty reply adds nothing. Otherwise the body must be an object whose data
				// field is an array, and each element is parsed into an AdvertsBean and appended.
				if (XmUtil.isNotEmpty(response)) {
					JsonArray resultArray = XMGsonUtil.parse(response).getAsJsonObject().get("data").getAsJsonArray();
					for (int i = 0; i < resultArray.size(); i++) {
						AdvertsBean sonBean = XMGsonUtil.mGson.fromJson(resultArray.get(i).getAsJsonObject(), AdvertsBean.class);
						mList.add(sonBean);
					}
					// notifyDataSetChanged is skipped while the list is still empty.
					if (mList.size()>0) {
						adapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onFinish() {
				// Ends the refresh whatever the reply, also when none came.
				mListView.onRefreshComplete();
			}
			
			@Override
			public void onFailure(int code, int statusCode, String message) {
			}
			
			@Override
			public void onFailure(int statusCode, String message) {
				// Only this two-argument failure shows the network error; the three-argument one
				// does nothing.
				showToast(YcString.networkError);
			}
		});
	}

	@Override
	public void onBackPressed() {
 		// The first press, or one more than 2000 ms after the last warning, only warns and
 		// restarts the window. For example, presses at 10000 and 11500 ms exit, while presses at
 		// 10000 and 12500 ms only warn again.
 		if ((System.currentTimeMillis() - exitTime) > 2000) {
			showToast(getString(R.string.hint_isExit));
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			// finish alone would close just this screen; System.exit then ends the whole process.
			System.exit(0);
		}
	}


	/**
	 * Appends four fixed sample adverts to mList. Since it runs before the reply is parsed, they
	 * come ahead of the server's adverts.
	 */
	private void showTestData(){

		
		AdvertsBean testData1 =  new AdvertsBean();
		AdvertsBean testData2 =  new AdvertsBean();
		AdvertsBean testData3 =  new AdvertsBean();
		AdvertsBean testData4 =  new AdvertsBean();

		testData1.setIcon("http://www.adhost.example/vju_data/attached/image/20151013/texticon1.png");
		testData1.setTitle("优家-电热不锈钢水壶");
		testData1.setSummary("优家-电热不锈钢水壶");
		testData1.setMurl("http://m.shoplink.example/w/CWJGFYC");
		testData1.setOurl("http://m.shoplink.example/w/CWJGFYC");
		testData1.setStatu(1);

		
		
		testData2.setIcon("http://www.adhost.example/vju_data/attached/image/20151013/texticon4.png");
		testData2.setTitle("丝语经典，引领时尚60年");
		testData2.setSummary("丝语经典，引领时尚60年");
		testData2.setMurl("http://m.shoplink.example/w/CGQJGAW-JFACWY");
		testData2.setOurl("http://m.shoplink.example/w/CGQJGAW-JFACWY");
		testData2.setStatu(1);
		
		
		
		testData3.setIcon("http://www.adhost.example/vju_data/attached/image/20151013/texticon2.png");
		testData3.setTitle("远航电子科技-随时随地畅享wifi");
		testData3.setSummary("远航电子科技-随时随地畅享wifi");
		testData3.setMurl("http://m.shoplink.example/w/CWJYJJG");
		testData3.setOurl("http://m.shoplink.example/w/CWJYJJG");
		testData3.setStatu(1);
		
		
		
		testData4.setIcon("http://www.adhost.example/vju_data/attached/image/20151013/texticon3.png");
		testData4.setTitle("青衫-有青春、大胆试");
		testData4.setSummary("青衫-有青春、大胆试");
		testData4.setMurl("http://m.shoplink.example/w/CWSGGGW");
		testData4.setOurl("http://m.shoplink.example/w/CWSGGGW");
		testData4.setStatu(1);
		
		mList.add(testData1);
		mList.add(testData2);
		mList.add(testData3);
		mList.add(testData4);
		
		
	}
}
