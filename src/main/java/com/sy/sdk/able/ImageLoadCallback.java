/*
 * Callback for an image load, getting a Bitmap on success or an error string.
 */
package com.sy.sdk.able;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onLoadSucces(Bitmap bitmap);
    void onLoadFail(String error);
}
