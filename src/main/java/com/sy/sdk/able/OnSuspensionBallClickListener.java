/*
 * Listener that receives a Context when the suspension ball is clicked.
 */
package com.sy.sdk.able;

import android.content.Context;

public interface OnSuspensionBallClickListener {
    void onSuspensionBallClick(Context context);
}
