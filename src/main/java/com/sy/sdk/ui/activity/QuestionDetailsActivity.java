/*
 * Shows one feedback question with its title, type, description, rating and message thread, and
 * lets the user post replies and open a rating dialog. Every server call goes through HttpManager
 * with a request code: 0 for the initial load, 1 for an older page on pull-to-refresh, 2 for
 * re-fetching page 1 when scrolled to the bottom, and 3 for posting a reply. Results come back to
 * onSuccess or onError, which dispatch on that code to setData, setLoadData, setRefreshData or the
 * reply handling. The models list backs the MessageAdapter, and the page, isLoad and isRequest
 * fields keep these overlapping requests apart.
 */
package com.sy.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sy.sdk.able.OnRatingSubmitCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.MessageAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.MessageModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionDetailsActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, OnRatingSubmitCallback, RequestCallback {

    private ReflectResource resource;

    private TextView titleTv;
    private TextView typeTv;
    private TextView detailsTv;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private TextView reverTv;
    private EditText editText;

    /**
     * Taken from the intent (0 if absent) and sent with every request.
     */
    private int questionId;
    /**
     * Page number of the oldest history page asked for; onRefresh increments it before requesting,
     * and a failed code-1 request decrements it again.
     */
    private int page = 1;
    private TextView reasonTv;
    private RatingBar ratingBar;
    private LinearLayout scoreLayout;
    private TextView ratingTv;
    private ImageView imageView;
    /**
     * Last-visible position at which the bottom re-fetch last fired; starting at -1 lets the first
     * time the bottom is reached trigger it.
     */
    private int oldVisibleIndex = -1;
    private int lastVisibleItemPosition;
    /**
     * Starts true so scrolling cannot trigger a bottom re-fetch before the initial load answers;
     * every response or error clears it.
     */
    private boolean isRequest = true;
    /**
     * True while a code-2 bottom re-fetch is pending; both the scroll trigger and onRefresh skip
     * requests while it is set.
     */
    private boolean isLoad = false;

    /**
     * Text of the last reply sent, kept so a code-3 success can append it to the list locally.
     */
    private String comment;
    private List<MessageModel> models = new ArrayList<>();
    private MessageAdapter adapter;
    private boolean isCanToRating = true;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        resource = ReflectResource.getInstance(getApplicationContext());
        View view = resource.getLayoutView("activity_question_details");
        setContentView(view);
        // -1 means no state was passed; initView hides the reply box and button only for state 3.
        questionId = getIntent().getIntExtra("questionId", 0);
        questionState = getIntent().getIntExtra("questionState", -1);
        initView(view);

    }

    private void initView(View view) {
        reasonTv = (TextView) resource.getWidgetView(view, "id_question_details_reason");
        ratingBar = (RatingBar) resource.getWidgetView(view, "id_question_details_ratingBar");
        scoreLayout = (LinearLayout) resource.getWidgetView(view, "id_question_details_score");
        ratingTv = (TextView) resource.getWidgetView(view, "id_question_details_evaluate");
        imageView = (ImageView) resource.getWidgetView(view, "id_question_details_close");
        titleTv = (TextView) resource.getWidgetView(view, "id_question_details_titleTv");
        reverTv = (TextView) resource.getWidgetView(view, "id_question_details_revertTv");
        typeTv = (TextView) resource.getWidgetView(view, "id_question_details_titleType");
        detailsTv = (TextView) resource.getWidgetView(view, "id_question_details_detailsTv");
        refreshLayout = (SwipeRefreshLayout) resource.getWidgetView(view, "id_feedback_refresh");
        listView = (ListView) resource.getWidgetView(view, "id_feedback_list");
        editText = (EditText) resource.getWidgetView(view, "id_question_details_revertEt");
//        问题状态为3时隐藏回复编辑框和按钮
        if (-1 != questionState) {
            if (3 == questionState) {
                editText.setVisibility(View.GONE);
                reverTv.setVisibility(View.GONE);
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailsActivity.this.finish();
            }
        });

        refreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(this);
        reverTv.setOnClickListener(this);
        adapter = new MessageAdapter(this, models);
        listView.setAdapter(adapter);
        // Initial load uses request code 0 and page 1.
        HttpManager.getQuestionInfo(0, this, this, questionId, page);
        // 注册评分回调
        CallbackManager.registerOnRatingSubmitCallback(this);
    }

    /**
     * Fills the header from "question" and appends the messages of "question_list" to the end of
     * models, then scrolls to the last row.
     */
    private void setData(ResultItem resultItem) {
        ResultItem questionItem = resultItem.getItem("question");
        if (questionItem != null) {
            titleTv.setText("标题 :" + questionItem.getString("title"));
            typeTv.setText(questionItem.getString("type"));
            detailsTv.setText(questionItem.getString("desc"));
            int rate = questionItem.getIntValue("rate");
            String reason = questionItem.getString("rate_reason");
            // 获取是否可再次评分标志
            isCanToRating = questionItem.getBooleanValue("is_rate_enabled", 1);
            Log.i("SYSDK", "is_rate_enabled is " + questionItem.getIntValue("is_rate_enabled"));
            // A rate of 0 or less hides the score panel; an empty reason leaves reasonTv's current
            // text unchanged.
            if (rate > 0) {
                scoreLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(reason)) {
                    reasonTv.setText("原因:" + reason);
                }
                ratingBar.setRating(rate);
            } else {
                scoreLayout.setVisibility(View.GONE);
            }
            showRightTitle();
        }
        ResultItem listItem = resultItem.getItem("question_list");
        if (listItem != null) {
            List<ResultItem> items = listItem.getItems("list");
            if (items != null && items.size() > 0) {

                // Walks the server list backwards, so items [A, B, C] are appended as C, B, A.
                for (int i = items.size() - 1; i > -1; i--) {
                    ResultItem detaiItem = items.get(i);
                    MessageModel model = new MessageModel();
                    model.setMessage(detaiItem.getString("comment"));
                    model.setType(detaiItem.getIntValue("type"));
                    model.setMessageTime(detaiItem.getString("create_time"));
                    models.add(model);
                }
                adapter.notifyDataSetChanged();
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    /**
     * 显示右上角标题的样式
     */
    private void showRightTitle() {
        // Each call with rating enabled attaches a fresh listener that opens the evaluate dialog
        // for this questionId with 0 as its last argument.
        if (isCanToRating) {
            ratingTv.setVisibility(View.VISIBLE);
            ratingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtl.showEvaluateDialog(context, questionId, 0);
                }
            });
        } else {
            ratingTv.setVisibility(View.GONE);
        }
    }

    /**
     * Same header update as setData, but messages of the re-fetched page are appended only if not
     * already shown, and the list is not scrolled.
     */
    private void setRefreshData(ResultItem resultItem) {
        ResultItem questionItem = resultItem.getItem("question");
        if (questionItem != null) {
            titleTv.setText("标题 :" + questionItem.getString("title"));
            typeTv.setText(questionItem.getString("type"));
            detailsTv.setText(questionItem.getString("desc"));
            int rate = questionItem.getIntValue("rate");
            String reason = questionItem.getString("rate_reason");
            // 获取是否可再次评分标志
            isCanToRating = questionItem.getBooleanValue("is_rate_enabled", 1);
            if (rate > 0) {
                scoreLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(reason)) {
                    reasonTv.setText("原因:" + reason);
                }
                ratingBar.setRating(rate);
            } else {
                scoreLayout.setVisibility(View.GONE);
            }
            showRightTitle();
        }

        ResultItem listItem = resultItem.getItem("question_list");
        if (listItem != null) {
            List<ResultItem> items = listItem.getItems("list");
            if (items != null && items.size() > 0) {

                for (int i = items.size() - 1; i > -1; i--) {
                    ResultItem detaiItem = items.get(i);
                    String time = detaiItem.getString("create_time");
                    MessageModel model = new MessageModel();
                    model.setMessage(detaiItem.getString("comment"));
                    model.setType(detaiItem.getIntValue("type"));
                    model.setMessageTime(time);
//                    这里加一个判断来防止刷新时重名的时间出现
                    boolean isAdd = true;
                    for (MessageModel m : models) {
                        if (TextUtils.isEmpty(m.getTime()) && TextUtils.equals(m.getMessage(), model.getMessage())) {
                            isAdd = false;
                            break;
                        }
                        if (m.getTime().equals(model.getTime())) {
                            isAdd = false;
                            break;
                        }
                    }
                    if (isAdd) {
                        models.add(model);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles an older page (code 1): items are collected, reversed and inserted at index 0 above
     * the existing messages. For example, [X, Y] goes in as Y, X at the top, and selecting
     * list.size() - 1 positions on X, the row just above the previously first message.
     */
    private void setLoadData(ResultItem resultItem) {
        ResultItem listItem = resultItem.getItem("question_list");
        if (listItem != null) {
            List<ResultItem> items = listItem.getItems("list");
            if (items != null && items.size() > 0) {

                List<MessageModel> list = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ResultItem detaiItem = items.get(i);
                    MessageModel model = new MessageModel();
                    model.setMessage(detaiItem.getString("comment"));
                    model.setType(detaiItem.getIntValue("type"));
                    model.setMessageTime(detaiItem.getString("create_time"));
                    list.add(model);
                }
                if (list.size() > 0) {
                    Collections.reverse(list);
                    models.addAll(0, list);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(list.size() - 1);
                }

            }
        }

    }

    @Override
    protected void onDestroy() {
        // Restores the orientation held in BTSDKConstants before this screen goes away.
        setRequestedOrientation(BTSDKConstants.getCONFIGURATION());
        // 注销评分回调
        CallbackManager.unRegisterOnRatingSubmitCallback(this);
        super.onDestroy();
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        // Any response clears the spinner and both in-flight flags, so a failed reply still lets
        // later pulls and scrolls request again.
        refreshLayout.setRefreshing(false);
        isRequest = false;
        isLoad = false;
        // Only status 1 is treated as success; otherwise the server's "msg" is shown.
        if (1 == resultItem.getIntValue("status")) {
            switch (what) {
                case 0:
                    ResultItem item = resultItem.getItem("data");
                    if (item != null) {
                        setData(item);
                    }
                    break;
                case 1:
                    setLoadData(resultItem.getItem("data"));
                    break;
                case 2:
                    setRefreshData(resultItem.getItem("data"));
                    break;
                // The reply is appended locally with type 1 and no time; setRefreshData relies on
                // that missing time to match it by text later.
                case 3://添加评论请求
                    ToastUtls.getInstance().showToast(this, "回复成功");
                    MessageModel model = new MessageModel();
                    model.setMessage(comment);
                    model.setType(1);
                    models.add(model);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                    editText.setText("");
                    break;
            }
        } else {
            // Rolls back the page that onRefresh advanced. For example, a failed request for page
            // 3 returns page to 2, so the next pull asks for 3 again.
            if (1 == what) {
                page--;
            }
            ToastUtls.getInstance().showToast(this, resultItem.getString("msg"));
        }
    }

    @Override
    public void onError(int what, String error) {
        isRequest = false;
        isLoad = false;
        if (1 == what) {
            page--;
        }
        ToastUtls.getInstance().showToast(this, error);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads the next older page; it is ignored while a bottom re-fetch is
        // pending.
        if (!isLoad) {
            page += 1;
            isRequest = true;
            HttpManager.getQuestionInfo(1, this, this, questionId, page);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops on the last row, further down than the last trigger,
        // with no request in flight. For example, with 20 rows and the last visible row at 19
        // while oldVisibleIndex is -1, page 1 is re-fetched and oldVisibleIndex becomes 19.
        // Returning to row 19 does not fire again until the list grows.
        int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleItemPosition == itemsLastIndex && oldVisibleIndex < lastVisibleItemPosition && !isLoad && !isRequest) {
            isLoad = true;
            HttpManager.getQuestionInfo(2, this, this, questionId, 1);
            oldVisibleIndex = lastVisibleItemPosition;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, a first visible row of 12 with 8 visible rows gives 12 + 8 - 1 = 19.
        lastVisibleItemPosition = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onClick(View v) {
    	// The text is stored in comment before the check, so a code-3 success appends exactly what
    	// was sent; empty input only shows a prompt.
    	comment = editText.getText().toString();
    	if (TextUtils.isEmpty(comment)) {
			ToastUtls.getInstance().showToast(this, "请输入回复内容");
		}else {
			HttpManager.addComment(3, this, this, questionId, comment);
		}
    }

    @Override
    public void onRatingSubmit() {
        finish();
    }

    /**
     * Set in onCreate from the intent before initView reads it.
     */
    private int questionState;
}
