/*
 * Contract that takes one ResultItem and reports a list of QuestionModel values through a
 * callback.
 */
package com.sy.sdk.able;

import com.sy.sdk.model.QuestionModel;
import com.sy.sdk.model.ResultItem;

public interface FeedbackInputAble {
    void construction(ResultItem result, QuestionCallback<QuestionModel> callback);
}
