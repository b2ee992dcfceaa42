/*
 * Copies the resource package SYSdkResources.apk out of the app's assets into the directory given
 * by path. It does this as a lazy RxJava 1 chain that runs its stages on an IO thread and delivers
 * the single result on the Android main thread. Each stage that fails reports a code through
 * CallbackManager.initCallback.initDefeated and passes null, which the next filter drops. An early
 * failure therefore ends the stream with no item, and only the final write stage can emit false.
 */
package com.sy.sdk.utls;

import android.content.Context;
import android.util.Log;

import com.sy.sdk.ui.manager.CallbackManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AssetsUtl {

    /**
     * Opens a file packaged in the app's assets; the returned stream belongs to the caller.
     */
    public static InputStream getInputStream(Context context, String path)
            throws IOException {
        return context.getAssets().open(path);
    }

    /**
     * Nothing runs until the returned Observable is subscribed; a successful copy emits true and a
     * failed write emits false.
     */
    public static Observable<Boolean> initResourceApk(final Context context,
                                                      final String path) {
        Log.i("SYSDK", "initResourceApk...");
        Observable<Boolean> source = Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, File>() {

                    @Override
                    public File call(String path) {
                        File resourceApk = null;
                        try {
                            // A failure here reports code 52 and yields null. The File only gates
                            // the chain, since the later stages use path and the asset name
                            // directly.
                            resourceApk = FileUtl.createFile(path, "SYSdkResources.apk");
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            Log.i("SYSDK", "initResourceApk defeated...");
                            // 创建apk文件失败
                            CallbackManager.initCallback.initDefeated(52);
                        }
                        return resourceApk;
                    }

                })
                .filter(new Func1<File, Boolean>() {

                    @Override
                    public Boolean call(File arg0) {
                        return arg0 != null;
                    }

                })
                .map(new Func1<File, InputStream>() {

                    @Override
                    public InputStream call(File arg0) {
                        InputStream inputStream = null;
                        try {
                            // Reads the asset by its fixed name, not from the file created above;
                            // a missing asset reports code 50.
                            inputStream = getInputStream(context,
                                    "SYSdkResources.apk");
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            // 没找到本地文件
                            CallbackManager.initCallback.initDefeated(50);
                        }
                        return inputStream;
                    }

                })
                .filter(new Func1<InputStream, Boolean>() {

                    @Override
                    public Boolean call(InputStream arg0) {
                        return arg0 != null;
                    }

                })
                .map(new Func1<InputStream, Boolean>() {

                    @Override
                    public Boolean call(InputStream arg0) {
                        boolean result = true;
                        try {
                            // The target is path + "/SYSdkResources.apk", the same name given to
                            // createFile. FileNotFoundException reports 50 and any other
                            // IOException reports 51.
                            FileUtl.inputstreamToFile(arg0, path
                                    + "/SYSdkResources.apk");
                        } catch (IOException e) {
                            e.printStackTrace();
                            result = false;
                            if (e instanceof FileNotFoundException) {
                                // 没找到本地文件
                                CallbackManager.initCallback.initDefeated(50);
                            } else {
                                // 写入apk失败
                                CallbackManager.initCallback.initDefeated(51);
                            }
                        }
                        return result;
                    }

                })
                .observeOn(AndroidSchedulers.mainThread());
        return source;
    }

}
