/*
 * Loads a per-install random ID from private SharedPreferences on a worker thread, creates and
 * saves one on first run, and publishes the ID to BTSDKConstants.
 */
package com.sy.sdk.thread;

import android.content.Context;
import android.content.SharedPreferences;

import com.sy.sdk.model.BTSDKConstants;

import java.util.UUID;

/**
 * 生成唯一随机数，保存后每次启动沿用
 */
public class RandomThread extends Thread {
    private Context context;

    public RandomThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SharedPreferences sp = context.getSharedPreferences("SYSharedPreferences", Context.MODE_PRIVATE);
        // The default "" signals that no ID has been stored yet.
        String random = sp.getString("random", "");
        if (random.isEmpty()) {
            // A UUID with the dashes removed: 32 hex characters.
            random = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, which is acceptable off the main thread, so the value
            // is on disk before it is published.
            sp.edit().putString("random", random).commit();
        }
        // Until this runs, BTSDKConstants.getRandom returns null.
        BTSDKConstants.setRandom(random);
    }
}
