/*
 * Callback with one no-argument method invoked after a rating is submitted.
 */
package com.sy.sdk.able;

public interface OnRatingSubmitCallback {
    void onRatingSubmit();
}
