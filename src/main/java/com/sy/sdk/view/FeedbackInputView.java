/*
 * Exposes only three EditTexts, titleEt, numEt and questionEt, and declares no action controls.
 */
package com.sy.sdk.view;

import android.widget.EditText;

public interface FeedbackInputView {
    EditText titleEt();
    EditText numEt();
    EditText questionEt();
}
