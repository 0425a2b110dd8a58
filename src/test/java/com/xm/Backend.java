package com.xm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in, started once in this JVM on the test host that the pom sets, and what
 * the tests need to wait for its replies.
 */
public final class Backend {

	private static BackendServer server;

	public static synchronized BackendServer server() throws IOException {
		if (server == null) {
			// Uses the port of the host the app calls, from the vju.host property; if that
			// property is unset, this throws.
			server = new BackendServer(URI.create(System.getProperty("vju.host")).getPort(),
					Paths.get("stubs/server/backend/adverts.txt"));
			server.start();
		}
		return server;
	}

	/** Runs the main looper for a while, for a reply that changes nothing to wait for. */
	public static void settle() throws InterruptedException {
		// 25 turns of 20 ms, about half a second.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Replies arrive on the main looper: runs it until the condition holds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 turns of 20 ms, about ten seconds, before the test fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Has an SMS code sent to the phone; returns it, as its owner reads it. */
	public static String sendCode(String phone) throws IOException {
		BackendServer running = server();
		call("sendSMS.action?cellphone=" + phone);
		// The server keeps the code it sent, so the test reads it from there.
		return running.codeFor(phone);
	}

	/** Creates an account the way the app does it: an SMS code, then register with it. */
	public static void account(String phone, String password) throws IOException {
		// Values go into the query unencoded, so they must be URL-safe, as digits and plain
		// letters are.
		call("register.action?cellphone=" + phone + "&code=" + sendCode(phone) + "&password=" + password);
	}

	private static void call(String action) throws IOException {
		// vju.host must end with a slash, because the action is appended directly.
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("vju.host") + action)
				.openConnection();
		try (InputStream in = conn.getInputStream()) {
			// Read to the end so the request completes; the body is unused. A reply that is an
			// error throws from getInputStream.
			in.readAllBytes();
		}
	}
}
