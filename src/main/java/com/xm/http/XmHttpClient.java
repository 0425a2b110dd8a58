/*
 * Wraps one static AsyncHttpClient shared by all instances and routes every response to a
 * HttpResponseListener through the inner MainAsyncHttpResponseHandler. Requests go out either as
 * parameters or as a JSON string body. The parameter GET first checks connectivity; when offline
 * it shows a toast and calls onFinish without sending. The handler reports status-0 failures as
 * onFailure, but hands failures with a real status code to onSuccess, so listeners must inspect
 * the code themselves.
 */
package com.xm.http;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xm.inter.HttpResponseListener;
import com.xm.util.Log;
import com.xm.util.XmUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class XmHttpClient {

	private static final String TAG = "YHttpClient";
	private String uri;
	/**
	 * Static, so every instance shares this client, and each constructor call adds the same two
	 * headers to it again.
	 */
	private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private Context mContext;

	public XmHttpClient(Context context) {
		mContext = context;
		mAsyncHttpClient.addHeader("Accept", "application/json; version=v2.1");
		mAsyncHttpClient.addHeader("Connection", "keep-alive");
	}

	public AsyncHttpClient getXHttpClient(Context host) {
		return mAsyncHttpClient;
	}

	/**
	 * Get请求
	 * 
	 * @param url
	 * @param params
	 * @param httpResponseListener
	 */
	public synchronized void get(final String url, final RequestParams params, final HttpResponseListener httpResponseListener) {
		// Only this overload checks connectivity. When offline, the listener gets onFinish but
		// neither onSuccess nor onFailure.
		if (!XmUtil.isNetWorkConnected(mContext)) {
			Toast.makeText(mContext, "请检查您的网络", Toast.LENGTH_LONG).show();
			httpResponseListener.onFinish();
		} else {
			if (params != null) {
				// uri is only the logged form; the request itself passes url and params to the
				// client separately.
				uri = url + "?" + params.toString();
				Log.debug(TAG, "Get/url:" + uri);
			} else {
				uri = url;
				Log.debug(TAG, "Get/url:" + uri);
			}
			mAsyncHttpClient.get(mContext, url, params, new MainAsyncHttpResponseHandler(httpResponseListener));

		}

	}

	/**
	 * post请求
	 * 
	 * @param url
	 * @param params
	 * @param httpResponseListener
	 */
	public synchronized void post(String url, final RequestParams params, final HttpResponseListener httpResponseListener) {
		if (params != null) {
			uri = url + "?" + params.toString();
			Log.debug(TAG, "POST/url:" + uri);
		} else {
			uri = url;
			Log.debug(TAG, "POST/url:" + uri);
		}
		mAsyncHttpClient.post(mContext, url, params, new MainAsyncHttpResponseHandler(httpResponseListener));

	}

	/**
	 * Get请求，以JSON作为请求体
	 * 
	 * @param url
	 * @param jsonObject
	 * @param httpResponseListener
	 */
	public synchronized void get( final String url, final JSONObject jsonObject,
			final HttpResponseListener httpResponseListener) {
		try {
			// The checked exception arises only for an unsupported charset name; in that case no
			// request is sent and the listener is never called.
			StringEntity entity = new StringEntity(jsonObject.toString(), "utf-8");
			mAsyncHttpClient.get(mContext, url, entity, "application/json;charset=UTF-8", new MainAsyncHttpResponseHandler(httpResponseListener));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public synchronized void post(String url, final JSONObject jsonObject, final HttpResponseListener httpResponseListener) {
		try {
			StringEntity entity = new StringEntity(jsonObject.toString(), "utf-8");
			mAsyncHttpClient.post(mContext, url, entity, "application/json;charset=UTF-8", new MainAsyncHttpResponseHandler(httpResponseListener));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private class MainAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

		private HttpResponseListener mHttpResponseListener;

		public MainAsyncHttpResponseHandler(HttpResponseListener httpResponseListener) {
			mHttpResponseListener = httpResponseListener;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			// Exceptions thrown by the listener are caught and printed here, so they do not
			// propagate into the library callback.
			if (response != null) {
				try {
					mHttpResponseListener.onSuccess(statusCode, new String(response));
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mHttpResponseListener.onSuccess(statusCode, null);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			// Status 0 is what the library reports when no HTTP response arrived, so only that
			// case reaches onFailure. A status such as 404 or 500 goes to onSuccess with its code
			// and body.
			if (statusCode == 0) {
				if (errorResponse != null) {
					// Bodies are decoded with the platform default charset, as in onSuccess.
					mHttpResponseListener.onFailure(statusCode, new String(errorResponse));
				} else {
					mHttpResponseListener.onFailure(statusCode, null);
				}
			} else {
				if (errorResponse != null) {
					mHttpResponseListener.onSuccess(statusCode, new String(errorResponse));
				} else {
					mHttpResponseListener.onSuccess(statusCode, null);
				}
			}

		}

		public void onProgress(int bytesWritten, int totalSize) {
			super.onProgress(bytesWritten, totalSize);
		}

		@Override
		public void onCancel() {
			super.onCancel();
		}

		@Override
		public void onRetry(int retryNo) {
			super.onRetry(retryNo);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFinish() {
			// The library's end-of-request callback is forwarded after super, giving the listener
			// one closing signal per sent request.
			super.onFinish();
			mHttpResponseListener.onFinish();
		}
	}

}
