/*
 * Downloads one image and decodes it on this thread, then posts the result to the main looper. On
 * the main thread it sets a successful bitmap into the ImageView and reports success or failure to
 * the callback.
 */
package com.sy.sdk.thread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.sy.sdk.able.ImageLoadCallback;

import java.io.InputStream;
import java.net.URL;

/**
 * 下载网络图片并显示
 */
public class ImageLoderThread extends Thread {
    private String url;
    private ImageView iv;
    private ImageLoadCallback callback;

    public ImageLoderThread(String url, ImageView iv, ImageLoadCallback callback) {
        this.url = url;
        this.iv = iv;
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // This default stays when the stream opens but decodes to no bitmap, since decodeStream
        // returns null in that case without throwing.
        String error = "图片加载失败";
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // The exception's class name and message replace the default text.
            error = e.toString();
        }
        // Copied into final locals so the posted Runnable can read them.
        final Bitmap result = bitmap;
        final String message = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The ImageView is touched only on success; callback is called on both paths, so
                // it must not be null.
                if (result != null) {
                    iv.setImageBitmap(result);
                    callback.onLoadSucces(result);
                } else {
                    callback.onLoadFail(message);
                }
            }
        });
    }
}
