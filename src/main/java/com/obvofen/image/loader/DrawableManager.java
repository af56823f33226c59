/*
 * Every public entry point ends in fetch. fetch skips empty input, sets a cached bitmap directly
 * when on the UI thread, and otherwise queues download on the pool. download checks the cache
 * again, fetches and decodes the image, and caches it on success. The result is posted back to the
 * main looper for setImage. The cache, pool and handler are static and shared by every caller.
 */
package com.obvofen.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs on background threads and sets them on ImageViews on the UI thread. A
 * small cache keeps recent images, and a cached image is set at once when called on the UI
 * thread. A null or empty URL, or a failed download, leaves the ImageView as it is.
 */
public class DrawableManager {

	/**
	 * sizeOf is not overridden, so 40 counts bitmaps, not bytes.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	/**
	 * At most four downloads run at once; further requests wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(4);
	/**
	 * Bound to the main looper, so the runnables it posts call setImage on the UI thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	// product images
	public static void fetchDrawableOnThread(String urlString, ImageView imageView) {
		fetch(urlString, imageView, null, 0, false);
	}

	// home banners
	public static void fetchItemDrawableOnThread(String urlString, ImageView imageView) {
		// Same untinted path as fetchDrawableOnThread.
		fetch(urlString, imageView, null, 0, false);
	}

	// zoomable product images
	public static void fetchDrawableDetailOnThread(String urlString, ImageView imageView) {
		fetch(urlString, imageView, null, 0, false);
	}

	/**
	 * Drawer icons, tinted with color.
	 */
	public static void fetchDrawableIconOnThread(String urlString, ImageView imageView,
			Context context, int color) {
		fetch(urlString, imageView, context, color, true);
	}

	private static void fetch(final String urlString, final ImageView imageView,
			final Context context, final int color, final boolean tint) {
		// A whitespace-only URL is skipped just like an empty one.
		if (urlString == null || urlString.trim().equals("") || imageView == null) {
			return;
		}
		Bitmap cached = cache.get(urlString);
		// A cache hit off the UI thread still goes through the executor, where download finds it
		// in the cache and posts it.
		if (cached != null && Looper.myLooper() == Looper.getMainLooper()) {
			setImage(imageView, cached, context, color, tint);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(urlString);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						setImage(imageView, bitmap, context, color, tint);
					}
				});
			}
		});
	}

	private static Bitmap download(String urlString) {
		Bitmap bitmap = cache.get(urlString);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection connection = null;
		try {
			// The connection uses the trimmed URL, while the cache key stays the untrimmed string.
			connection = (HttpURLConnection) new URL(urlString.trim()).openConnection();
			connection.setConnectTimeout(6000);
			connection.setReadTimeout(20000);
			// A status of 400 or above returns null, and nothing is cached.
			if (connection.getResponseCode() >= 400) {
				return null;
			}
			InputStream is = connection.getInputStream();
			try {
				// decodeStream yields null for data it cannot decode, and that case is not cached
				// either.
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
			if (bitmap != null) {
				cache.put(urlString, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			Log.e("DrawableManager", "fetch failed: " + urlString + " " + e.getMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void setImage(ImageView imageView, Bitmap bitmap, Context context,
			int color, boolean tint) {
		if (tint) {
			// Uses the given context's resources, falling back to the view's own when the context
			// is null.
			Drawable drawable = new BitmapDrawable(context != null ? context.getResources()
					: imageView.getResources(), bitmap);
			// SRC_ATOP paints the color only where the icon has pixels, keeping its transparent
			// areas.
			drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			imageView.setImageDrawable(drawable);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}
}
