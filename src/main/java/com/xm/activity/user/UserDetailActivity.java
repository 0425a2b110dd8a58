/*
 * Shows and edits the stored user's profile: phone, avatar, gender, job and nickname. init loads
 * the user kept under "userkey" and, if there is one, fetches the account info whose "data" member
 * fills the form through initTheData. Tapping the avatar opens a dialog to pick a gallery image or
 * take a photo. Either result goes to the system crop action, whose bitmap is shown and whose
 * output file, named by image_head, is then uploaded. The submit button posts gender, job and
 * nickname, and each request sends the stored user's phone as the account.
 */
package com.xm.activity.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.xm.activity.main.BaseActivity;
import com.xm.bean.QueryBean;
import com.xm.bean.UserBean;
import com.xm.helper.XMHttpHelper;
import com.xm.http.XmHttpClient;
import com.xm.inter.HttpResponseListener;
import com.xm.picture.cache.ImageLoader;
import com.xm.util.ActivityCollector;
import com.xm.util.Log;
import com.xm.util.XMGsonUtil;
import com.xm.util.XmUtil;
import com.xm.util.YcSharedPreference;
import com.xm.util.YcString;
import com.yc.vju.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 个人资料
 */
public class UserDetailActivity extends BaseActivity {
	/**
	 * These three codes tell onActivityResult which step returned: gallery pick, camera capture or
	 * crop.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;

	private ImageView img_head;
	private TextView tv_phone;
	private EditText ed_job, ed_nickname;
	private Button btn_submit, boyBtn, girlBtn;

	private XmHttpClient client;
	/**
	 * Null when no user is stored; submit and the avatar upload check it and show the no_register
	 * toast instead of sending.
	 */
	private UserBean bean;
	/**
	 * Holds "男" or "女" once a gender button is pressed or the loaded profile has a gender; submit
	 * refuses while it is still empty.
	 */
	private String sexStr = "";
	private int sexTag = 0;

	/**
	 * The file name is fixed once per activity and kept when it is recreated, so the capture, the
	 * crop output and the upload all use the same file.
	 */
	private String image_head = System.currentTimeMillis() + ".jpg";
	/**
	 * The dialog passes the tapped index, so 0 starts the gallery pick and 1 starts the camera.
	 */
	private String[] items = new String[] { "选择本地图片", "拍照" };

	@Override
	protected void onDestroy() {
		ActivityCollector.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		// Without this restore, a recreation while the camera is open would make a new name, and
		// the capture result would point at a file the camera never wrote.
		if (savedInstanceState != null)
			image_head = savedInstanceState.getString("image_head");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("image_head", image_head);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_submit) {
			String job = ed_job.getText().toString().trim();
			String nickname = ed_nickname.getText().toString().trim();
			// Checks run gender, then job, then nickname; an empty nickname only shows a toast,
			// and the submit still goes ahead with an empty nickname.
			if (!XmUtil.isNotEmpty(sexStr)) {
				showToast(getString(R.string.noSex));
			}else if(!XmUtil.isNotEmpty(job)){
				showToast(getString(R.string.noJob));
			}else{
				if(!XmUtil.isNotEmpty(nickname)){
					showToast(getString(R.string.noNickName));
				}
				if (bean != null)
					startToSubmit(sexStr, job, nickname);
				else
					showToast(getString(R.string.no_register));
			}
		} else if (v == img_head) {
			showPhotoDialog();
		} else if (v == boyBtn) {
			// The selected button gets gr02 and the other gets gr03; initTheData applies the same
			// pair when it loads a gender.
			sexStr = "男";
			boyBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gr02));
			girlBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gr03));
		} else if (v == girlBtn) {
			sexStr = "女";
			boyBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gr03));
			girlBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gr02));
		}

	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_user_detail);
		setNavTitleStr(this, "个人资料");

		img_head = (ImageView) findViewById(R.id.img_head);
		img_head.setOnClickListener(this);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		ed_job = (EditText) findViewById(R.id.ed_job);
		ed_nickname = (EditText) findViewById(R.id.ed_nickname);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		boyBtn = (Button) findViewById(R.id.btn_boy);
		boyBtn.setOnClickListener(this);
		girlBtn = (Button) findViewById(R.id.btn_girl);
		girlBtn.setOnClickListener(this);
	}

	@Override
	protected void init() {
		client = new XmHttpClient(this);
		// The profile request runs only when a user object is stored under "userkey". Otherwise
		// the form stays blank, and the submit and upload ask for a login instead.
		bean = (UserBean) YcSharedPreference.getObjFromSp(this, "userkey");
		if(bean != null){
			startToRequest();
		}
	}

	/**
	 * 获取用户信息
	 */
	private void startToRequest() {
		RequestParams params = new RequestParams();
		// bean is non-null here because init calls this only after that check.
		params.add("account", bean.getCellPhone());
		client.get(XMHttpHelper.getAcctInfo_URL, params,
				new HttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String response) {
						Log.debug("success===============" + response);
						// Parsing runs only when the body has text. The "data" member is mapped to
						// QueryBean, and the form is filled only if that gives a non-null value.
						if (XmUtil.isNotEmpty(response)) {
							JsonObject obj = XMGsonUtil.parse(response).getAsJsonObject();
							QueryBean qBean = XMGsonUtil.mGson.fromJson(obj.get("data"), QueryBean.class);
							if(qBean != null){
								initTheData(qBean);
							}
						}
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int code, int statusCode,
							String message) {
						Log.debug("fail===============" + message);
					}

					@Override
					public void onFailure(int statusCode,
							String response) {
						Log.debug("fail===============" + response);
					}
				});
	}

	/**
	 * 提交用户信息
	 */
	private void startToSubmit(String sex,String job,String nickName) {
		RequestParams params = new RequestParams();
		params.add("account", bean.getCellPhone());
		params.add("gender", sex);
		params.add("job", job);
		params.add("nickname", nickName);
		client.post(XMHttpHelper.uploadInfo_URL,params, new HttpResponseListener() {
			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				Log.debug("success===============" + response);
				if (XmUtil.isNotEmpty(response)) {
					JsonObject obj = XMGsonUtil.parse(response).getAsJsonObject();
					// Gson prints a JsonElement as JSON, so only the number 200 gives "200"; a
					// string value prints with its quotes and is treated as a failure.
					if(obj.get("code").toString().equals("200")){
						showToast(getString(R.string.submit_succeed));
					}else{
						showToast(getString(R.string.submit_fail));
					}
				}else{
					showToast(getString(R.string.server_error));
				}
			}

			@Override
			public void onFailure(int code, int statusCode,
					String message) {
				Log.debug("fail===============" + message);
			}

			@Override
			public void onFailure(int statusCode,
					String response) {
				Log.debug("fail===============" + response);
			}
		});
	}
	
	/**
	 * 上传图片
	 */
	public void uploadPhoto(){
		RequestParams params = new RequestParams();
		// getImageToView checks bean before calling this, so the account is read from a stored
		// user.
		params.add("account", bean.getCellPhone());
		try {
			// If the file is not found, the upload fails and nothing is posted.
			params.put("file", XmUtil.getFilePath("download/ycoffers/",image_head));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showToast(YcString.onLoadFailure);
			return;
		}
		client.post(XMHttpHelper.uploadPhoto_URL, params, new HttpResponseListener(){
			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int statusCode, String response) {
				Log.debug("success===============" + response);
				if (XmUtil.isNotEmpty(response)) {
					JsonObject obj = XMGsonUtil.parse(response).getAsJsonObject();
					if(obj.get("code").toString().equals("200")){
						showToast(getString(R.string.submit_succeed));
					}else{
						showToast(getString(R.string.submit_fail));
					}
				}else{
					showToast(getString(R.string.server_error));
				}
			}

			@Override
			public void onFailure(int code, int statusCode,
					String message) {
				Log.debug("fail===============" + message);
			}

			@Override
			public void onFailure(int statusCode,
					String response) {
				Log.debug("fail===============" + response);
			}
		});
	}

	/**
	 * 页面初始化资料
	 * @param qBean
	 */
	public void initTheData(QueryBean qBean) {
		// The phone shown comes from the stored user, not from the response.
		tv_phone.setText(bean.getCellPhone());
		ImageLoader imgLoader = new ImageLoader(this);
		Log.debug("qBean.getPhoto()  "+qBean.getPhoto());
			imgLoader.DisplayImage(qBean.getPhoto(), 0, img_head);
		// An empty gender leaves sexStr and both buttons unchanged; a value equal to the boy
		// string selects the boy button, and any other non-empty value selects the girl button.
		if (XmUtil.isNotEmpty(qBean.getGender())) {
			if (qBean.getGender().equals(getString(R.string.boy))) {
				sexStr = "男";
				boyBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gr02));
				girlBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gr03));
			} else {
				sexStr = "女";
				boyBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gr03));
				girlBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.gr02));
			}
		}
		if(XmUtil.isNotEmpty(qBean.getJob())){
			ed_job.setText(qBean.getJob());
		}
		if(XmUtil.isNotEmpty(qBean.getNickname())){
			ed_nickname.setText(qBean.getNickname());
		}
	}

	/**
	 * 弹出修改头像对话框
	 */
	private void showPhotoDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							intentFromGallery.setType("image/*");
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:

							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							// With no SD card the capture intent carries no output file, and the
							// camera branch in onActivityResult then shows a toast instead of
							// cropping.
							if (XmUtil.hasSdcard()) {
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(XmUtil.createFile(UserDetailActivity.this,"download/ycoffers/",image_head)));
							}

							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						default:
							break;
						}
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.debug("requestCode -->" + requestCode);
		Log.debug("resultCode -->" + resultCode);
		// Any result except a cancel is handled: gallery and camera results go on to cropping, and
		// the crop result goes on to display and upload.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The content URI of the picked image goes straight to the crop step.
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (XmUtil.hasSdcard()) {

					// Builds the same path the camera was told to write to, since image_head has
					// not changed between the two steps.
					File tempFile = XmUtil.createFile(this,"download/ycoffers/",image_head);
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					showToast("未找到存储卡，无法存储照片！");
				}

				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 320 by 320 pixels, returned as a bitmap under the "data"
		// extra and also written as a JPEG to the image_head file in the same directory that
		// uploadPhoto reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(XmUtil.createFile(this,"download/ycoffers/",image_head)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	private void getImageToView(Intent data) {
		// The bitmap from the "data" extra is shown right away, while the upload sends the file
		// written by the crop, not this bitmap.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			img_head.setImageDrawable(new BitmapDrawable(photo));
			if (bean != null)
				uploadPhoto();
			else
				showToast(getString(R.string.no_register));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Returns true only when a view has focus and the keyboard was hidden; otherwise the touch
		// is reported as not handled.
		return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				0);
	}

	@Override
	public void navBack(View view) {
		// The activity is finished before the base navBack runs.
		finish();
		super.navBack(view);
	}

}
