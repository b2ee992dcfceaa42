/*
 * Generic callback that receives an ArrayList of question results of type T.
 */
package com.sy.sdk.able;

import java.util.ArrayList;

public interface QuestionCallback<T> {
    void onCall(ArrayList<T> arrayList);
}
