/*
 * Puts network images into ImageViews through three tiers: a process-wide LruCache sized in bytes,
 * files named by the URL's MD5 in a disk directory, and an HTTP download. display shows a memory
 * hit at once. Otherwise it shows the placeholder, runs load on a three-thread pool, and posts the
 * result to the main thread. There the result is cached and shown only if the view still wants
 * that URL. The static memory cache is built by the first onResume with that instance's configured
 * size, so config calls must come before it.
 */
package org.miririo.activity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 功能描述:网络图片异步加载
 * 先查内存缓存, 再查磁盘缓存, 最后下载; 下载在后台线程, 显示在主线程
 */
public class FinalBitmapUtil {

	/**
	 * At most three loads run at the same time; later requests wait in the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper so that cache writes and view updates after a load run on the UI
	 * thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());
	// 所有实例共用的内存缓存
	private static LruCache<String, Bitmap> memoryCache;
	// 每个控件当前要显示的地址, 列表复用控件时丢弃过时的结果
	private static final Map<ImageView, String> pending = new WeakHashMap<>();

	private final Context context;
	private int loadingImage;
	private int loadfailImage;
	/**
	 * Measured in bytes to match sizeOf's getByteCount; for example, a 256 MB heap gives a 32 MB
	 * cache.
	 */
	private int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
	/**
	 * 20 MB limit, enforced by trimDiskCache after each new download.
	 */
	private int diskCacheSize = 1024 * 1024 * 20;
	private String diskCachePath;
	// 被移出内存缓存的图片可能仍在显示, 因此不回收
	private boolean recycleImmediately;

	private FinalBitmapUtil(Context context) {
		this.context = context.getApplicationContext();
		this.diskCachePath = this.context.getCacheDir().getAbsolutePath();
	}

	public static FinalBitmapUtil create(Context context) {
		return new FinalBitmapUtil(context);
	}

	public void configLoadingImage(int resId) {
		this.loadingImage = resId;
	}

	public void configLoadfailImage(int resId) {
		this.loadfailImage = resId;
	}

	public void configMemoryCacheSize(int size) {
		this.memoryCacheSize = size;
	}

	public void configDiskCacheSize(int size) {
		this.diskCacheSize = size;
	}

	public void configDiskCachePath(String path) {
		this.diskCachePath = path;
	}

	public void configRecycleImmediately(boolean recycleImmediately) {
		this.recycleImmediately = recycleImmediately;
	}

	/**
	 * 配置后调用: 按配置的大小建立内存缓存(已建立则沿用)
	 */
	public void onResume() {
		// Locked on the class because the cache is static. Once it exists, a later instance's
		// configMemoryCacheSize has no effect.
		synchronized (FinalBitmapUtil.class) {
			if (memoryCache == null) {
				memoryCache = new LruCache<String, Bitmap>(memoryCacheSize) {
					@Override
					protected int sizeOf(String key, Bitmap value) {
						return value.getByteCount();
					}
				};
			}
		}
	}

	public void display(View view, final String url) {
		// The cast means any View that is not an ImageView throws ClassCastException.
		final ImageView imageView = (ImageView) view;
		onResume();
		// The view's latest URL is recorded before any early return, so a slower load still
		// running for an older URL is discarded when it finishes.
		pending.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap result = load(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							// The result is cached even if the view has moved on, so a later
							// request for the same URL hits memory.
							memoryCache.put(url, result);
						}
						// A recycled view that now wants another URL is left untouched.
						if (!url.equals(pending.get(imageView))) {
							return;
						}
						pending.remove(imageView);
						if (result != null) {
							imageView.setImageBitmap(result);
						} else if (loadfailImage != 0) {
							imageView.setImageResource(loadfailImage);
						}
					}
				});
			}
		});
	}

	/**
	 * 后台线程: 先读磁盘缓存, 没有则下载后写入磁盘缓存
	 */
	private Bitmap load(String url) {
		File dir = new File(diskCachePath, "images");
		try {
			// The MD5 hex name is always 32 characters and safe on the file system, whatever the
			// URL contains.
			File file = new File(dir, md5(url));
			if (!file.exists()) {
				dir.mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				try {
					// A non-200 response writes no file and returns null, so the view gets the
					// failure image.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					// Writing to a .tmp file and renaming it means a half-finished download never
					// appears under the final name, which exists() would otherwise treat as a hit.
					File tmp = new File(dir, file.getName() + ".tmp");
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(tmp);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					tmp.renameTo(file);
				} finally {
					conn.disconnect();
				}
				trimDiskCache(dir);
			}
			// Touching the file on every read turns lastModified into a last-use time, which
			// trimDiskCache sorts on.
			file.setLastModified(System.currentTimeMillis());
			InputStream in = new FileInputStream(file);
			try {
				// decodeStream returns null for data it cannot decode, and display then shows the
				// failure image.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any network, file or hashing exception makes the load fail with null instead of
			// reaching the pool thread.
			return null;
		}
	}

	private static String md5(String url) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// %02x formats a negative byte as its unsigned value, so each of the 16 bytes gives
			// exactly two hex digits.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/**
	 * 磁盘缓存超过配置大小时删除最久未用的文件
	 */
	private synchronized void trimDiskCache(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			// The total counts every file in the directory, including .tmp files.
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// The oldest files are deleted first until the total fits. For example, 22 MB against a 20
		// MB limit deletes from the oldest until at least 2 MB is freed, and the file just written
		// is newest, so it goes last.
		for (int i = 0; i < files.length && total > diskCacheSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}
