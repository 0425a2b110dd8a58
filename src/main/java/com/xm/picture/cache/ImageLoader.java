package com.xm.picture.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from the web: from a memory cache, else from a file cache in the app's cache
 * folder, else downloaded on a background thread and set on the main thread.
 */
public class ImageLoader {

	/**
	 * Static and without a size limit: every loader shares it, and it keeps each decoded picture
	 * until the process ends.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * At most three downloads run at once; the rest wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** The url each view was last asked to show, so a recycled row keeps only its own picture. */
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * Views may be touched only on the main thread, so results are posted here.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;

	public ImageLoader(Context ctx) {
		cacheDir = new File(ctx.getCacheDir(), "images");
		// The result of mkdirs is ignored. If the folder is missing, the file write throws, and
		// getBitmap returns null.
		cacheDir.mkdirs();
	}

	/**
	 * Shows the stub (unless 0) until the picture at url is there; a failed download leaves the
	 * stub.
	 */
	public void DisplayImage(final String url, int stubId, final ImageView imageView) {
		// Recorded first, so a download started earlier for another url on this view no longer
		// lands on it.
		imageViews.put(imageView, url);
		Bitmap bitmap = url == null ? null : memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (stubId != 0) {
			imageView.setImageResource(stubId);
		}
		// A null or empty url keeps the stub and starts no download.
		if (url == null || url.length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = getBitmap(url);
				if (bmp == null) {
					return;
				}
				// Cached before the check below, so the picture is kept even when its view has
				// moved on.
				memoryCache.put(url, bmp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Set only if the view still wants this url; a recycled row may have asked
						// for another one meanwhile.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// Named by the url's String.hashCode, which is the same on every run, so the file is found
		// again later.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// A file that does not decode is downloaded again.
			if (bitmap != null) {
				return bitmap;
			}
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			// A partial or failed download leaves no file to be read next time.
			file.delete();
			return null;
		}
	}
}
