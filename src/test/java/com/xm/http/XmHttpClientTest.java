/*
 * Runs XmHttpClient against a JDK HttpServer on a free loopback port. Its /echo handler writes
 * back the request method, the raw query, the content type without parameters and the body, each
 * separated by a space. The listener turns every callback into a string in replies, and reply()
 * waits for one and removes it, so requests are checked in the order they were sent. The tests
 * cover form and JSON bodies, a 404, a stopped server, the offline toast, and showToastText on and
 * off the main thread.
 */
package com.xm.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;
import com.xm.Backend;
import com.xm.inter.HttpResponseListener;
import com.xm.util.YcString;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XmHttpClientTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final XmHttpClient client = new XmHttpClient(app);
	private final List<String> replies = new ArrayList<String>();
	private HttpServer echo;
	private String url;

	/** Replies with what it was sent: method, query, content type and body. */
	@Before
	public void startEcho() throws Exception {
		// Port 0 lets the system pick a free port; url is built from the bound port after start.
		echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/echo", exchange -> {
			// Only the part of Content-Type before the first semicolon is echoed, so a charset
			// parameter never reaches the assertions. A missing header becomes an empty field.
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
					+ (type == null ? "" : type.split(";")[0]) + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			// The length passed is the byte count of the UTF-8 reply, which exceeds the character
			// count once Chinese text is echoed.
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		echo.start();
		url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo";
	}

	@After
	public void stopEcho() {
		echo.stop(0);
	}

	/**
	 * Both onFailure overloads record the word failure with the HTTP status. onFinish records
	 * nothing, so it adds no entry.
	 */
	private final HttpResponseListener listener = new HttpResponseListener() {
		@Override
		public void onSuccess(int resCode, String responseMsg) {
			replies.add(resCode + " " + responseMsg);
		}

		@Override
		public void onFailure(int resCode, String tipResponseMessage) {
			replies.add("failure " + resCode);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onFailure(int statusCode, int resMcode, String responseMsg) {
			replies.add("failure " + statusCode);
		}
	};

	/**
	 * Waits for the oldest recorded reply and removes it, so the next call waits for a new one.
	 */
	private String reply() throws Exception {
		Backend.waitFor(() -> !replies.isEmpty());
		return replies.remove(0);
	}

	@Test
	public void paramsAndJsonBodiesAreSentAndTheReplyHandedOn() throws Exception {
		RequestParams params = new RequestParams();
		params.add("account", "13400000001");
		client.get(url, params, listener);
		// A GET sends the params in the query with no content type and an empty body, which leaves
		// two trailing spaces. A POST of the same params has no query, echoed as null, and a
		// form-encoded body.
		assertEquals("200 GET account=13400000001  ", reply());
		client.post(url, params, listener);
		assertEquals("200 POST null application/x-www-form-urlencoded account=13400000001", reply());

		// A JSONObject goes out as a JSON body with no query, for GET as well as POST.
		JSONObject json = new JSONObject().put("job", "教师");
		client.get(url, json, listener);
		assertEquals("200 GET null application/json {\"job\":\"教师\"}", reply());
		client.post(url, json, listener);
		assertEquals("200 POST null application/json {\"job\":\"教师\"}", reply());
	}

	@Test
	public void errorRepliesGoToSuccessWithTheirStatusAndNoReplyToFailure() throws Exception {
		// No context matches /missing, so the server answers 404, and that answer still arrives
		// through onSuccess.
		client.get(url.replace("/echo", "/missing"), new RequestParams(), listener);
		assertTrue(reply().startsWith("404 "));
		// Once the server is stopped nothing answers, and onFailure reports status 0.
		echo.stop(0);
		client.get(url, new RequestParams(), listener);
		assertEquals("failure 0", reply());
	}

	@Test
	public void offlineGetAsksForTheNetwork() {
		// With no active network, get shows the network toast at once. After the looper has run,
		// no callback has been recorded.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		client.get(url, new RequestParams(), listener);
		assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(replies.isEmpty());
	}

	@Test
	public void toastHelperShowsItsTextOnTheMainThread() {
		YcString.showToastText(app, YcString.networkError);
		assertEquals(YcString.networkError, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toastHelperReturnsOnAThreadWithoutALooper() throws Exception {
		// The worker thread has no looper, yet the toast still appears. Idling the main looper
		// four seconds ahead lets the thread end, which is checked with a five-second join.
		Thread worker = new Thread(() -> YcString.showToastText(app, YcString.onLoadFailure));
		worker.setDaemon(true);
		worker.start();
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(YcString.onLoadFailure, ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		worker.join(5000);
		assertTrue("the thread goes on", !worker.isAlive());
	}
}
