/*
 * Loads and prefetches images with Glide and also offers a thread-based loader. loadImgae shows an
 * image in a view. cacheImage and cacheBoxAdsImage download on a new thread and then record the
 * URL through BtWanSharedPreferencesUtl, which must already be initialized.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sy.sdk.able.ImageLoadCallback;
import com.sy.sdk.thread.ImageLoderThread;

public class ImageLoaderUtl {


	public static void getPicture(String url, ImageView iv,
								  ImageLoadCallback imageLoadCallback) {
		// Starts a new thread on each call.
		new ImageLoderThread(url, iv, imageLoadCallback).start();
	}

	public static void loadImgae(Context cxt, ImageView img, String str) {

		// replace swaps every backslash in one pass, so the loop body runs at most once; for
		// example, a\b becomes a/b.
		while (str.indexOf("\\") > -1) {
			str = str.replace("\\", "/");
		}
		RequestOptions options = new RequestOptions();
		options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		options.skipMemoryCache(true);
		// Using the application context keeps the request independent of the calling screen's
		// lifecycle.
		Glide.with(cxt.getApplicationContext()).load(str).apply(options).into(img);


	}

	/***
	 * 缓存一张图片
	 *
	 * @param cxt
	 */
	public static void cacheImage(Context cxt, final String url) {
		new Thread() {
			public void run() {
				try {
					// get blocks until the download finishes, which is why this runs off the main
					// thread; any exception skips saving the URL.
					Glide.with(cxt.getApplicationContext()).downloadOnly().load(url).submit().get();
					BtWanSharedPreferencesUtl.getInstance()
							.setCachAdvertisement(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/***
	 * 缓存一张图片
	 *
	 * @param cxt
	 */
	public static void cacheBoxAdsImage(Context cxt, final String url) {
		new Thread() {
			public void run() {
				try {
					// Works like cacheImage but records the URL under the box-ads key.
					Glide.with(cxt.getApplicationContext()).downloadOnly().load(url).submit().get();
					BtWanSharedPreferencesUtl.getInstance()
							.setBoxAdsUrl(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
