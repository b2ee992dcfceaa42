/*
 * Shows the user's submitted questions in a dialog list, loads them from the server, and brings
 * back the user center when it closes. onCreateView styles the window and calls initView. initView
 * wires the list, a header row, two throttled buttons and the back key, then sends the first
 * request. Every load goes through request with code 16, and onSuccess clears the list for that
 * code before doResult refills it, so each successful reply replaces the rows. A pull-to-refresh,
 * a data-change notice from CallbackManager and a rating submission each reset page to 1 and
 * reload.
 */
package com.sy.sdk.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.OnDataChangeListener;
import com.sy.sdk.able.OnRatingSubmitCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.FeedbackListAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.FeedbackModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.activity.FeedbackInputActivity;
import com.sy.sdk.ui.activity.QuestionDetailsActivity;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * The dialog implements the refresh, item-click and CallbackManager listener interfaces itself, so
 * this one instance receives list gestures, server replies and change notices from other screens.
 */
@SuppressLint("NewApi")
public class FeedbackDialog extends DialogFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        OnDataChangeListener,
        OnRatingSubmitCallback, RequestCallback {

    private ReflectResource resource;
    private ImageView imageView;
    private TextView textView;
    private ListView listView;
    private Context mContext;

    private FeedbackListAdapter adapter;
    /**
     * Backing list shared with the adapter built in initView. It is cleared and refilled in place
     * and never replaced, so the adapter always sees the current rows.
     */
    private List<FeedbackModel> models = new ArrayList<>();
    private View headView;
    /**
     * Page number sent with each request; every reload path sets it back to 1 first.
     */
    private int page = 1;
    private SwipeRefreshLayout refreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        init(getActivity());
        // Registers with DialogManager as soon as the view is built; dismiss removes it again.
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_feedback");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
        getDialog().getWindow().setBackgroundDrawable(
                resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void init(Context context) {
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view, "id_feedback_close");
        listView = (ListView) resource.getWidgetView(view, "id_feedback_list");
        textView = (TextView) resource.getWidgetView(view, "id_feedback_input");
        // The row layout is inflated once more and added as a header with a fixed light
        // background. That puts a first row at list position 0 that no entry in models backs.
        headView = resource.getLayoutView("item_feedback_list");
        View layout = resource.getWidgetView(headView, "id_feedback_list_layout");
        layout.setBackgroundColor(Color.parseColor("#f7f5f7"));
        refreshLayout = (SwipeRefreshLayout) resource.getWidgetView(view, "id_feedback_refresh");

        listView.addHeaderView(headView);
        adapter = new FeedbackListAdapter(mContext, models);
        listView.setAdapter(adapter);

        // throttleFirst passes the first tap and drops further taps within one second, so a double
        // tap cannot run dismiss or open the input screen twice.
        RxView.clicks(imageView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
            }
        });
        RxView.clicks(textView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                startActivity(new Intent(mContext, FeedbackInputActivity.class));
            }
        });
        //返回键抬起时关闭Dialog
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of a first back press closes the dialog. Returning false still
                // lets the event go on to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 &&
                        event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                return false;
            }
        });
        initListener();
        // Loads page 1 at once, so the list fills without a pull gesture.
        request(16, page);
        // Records the host activity's requested orientation in BTSDKConstants.
        BTSDKConstants.setCONFIGURATION(getActivity().getRequestedOrientation());
        CallbackManager.registerOnRatingSubmitCallback(this);
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        CallbackManager.registerOnDataChangeListener(this);
    }

    private void request(int what, int page) {
        //获取问题列表
        HttpManager.getQuestion(what, mContext, this, page);
    }

    @Override
    public void dismiss() {
        // Unregisters the rating callback first, so a later rating submit no longer reloads this
        // dialog. The user center is then shown, and this dialog is removed from DialogManager
        // before it closes.
        CallbackManager.unRegisterOnRatingSubmitCallback(this);
        //关闭本界面显示用户中心主界面
        DialogUtl.showUserCenterDialog(mContext);
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public void onRefresh() {
        page = 1;
        request(16, page);
    }

    @Override
    public void onSuccess(int what, ResultItem resultItem) {
        //刷新操作关闭刷新动画
        refreshLayout.setRefreshing(false);
        // The spinner is stopped on both paths. Status 1 counts as success; any other status shows
        // the server's msg as a toast and leaves the current rows as they are.
        if (1 == resultItem.getIntValue("status")) {
            // Only code 16 clears the list. Every request here uses 16, so a successful reply
            // replaces the rows rather than appending to them.
            if (16 == what) {
                models.clear();
            }
            doResult(resultItem.getItem("data"));
        } else {
            ToastUtls.getInstance().showToast(mContext,
                    resultItem.getString("msg"));
        }
    }

    @Override
    public void onError(int what, String error) {
        //刷新操作关闭刷新动画
        refreshLayout.setRefreshing(false);
        // An error only stops the spinner and shows the text as a toast; the list keeps its rows.
        ToastUtls.getInstance().showToast(mContext, error);
    }

    private void doResult(ResultItem item) {
        // A null data item changes nothing, not even a redraw. If data has no list, the adapter is
        // still notified, so after the clear in onSuccess the list shows empty.
        if (null != item) {
            List<ResultItem> items = item.getItems("list");
            if (null != items) {
                for (ResultItem item1 : items) {
                    // Each entry's status, modify_time, title, id and order_id are copied into one
                    // FeedbackModel, appended in server order.
                    FeedbackModel model = new FeedbackModel();
                    model.setState(item1.getIntValue("status"));
                    model.setTime(item1.getString("modify_time"));
                    model.setTitle(item1.getString("title"));
                    model.setId(item1.getIntValue("id"));
                    model.setOrderNum(item1.getString("order_id"));
                    models.add(model);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataChange() {
        page = 1;
        //数据发生改变重新获取数据
        request(16, page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so rows are offset by one. For example, a tap on position 1
        // opens models.get(0) and passes its id and state to the details screen.
        if (position > 0) {
            startActivity(new Intent(mContext, QuestionDetailsActivity.class)
                    .putExtra("questionId", models.get(position - 1).getId())
                    .putExtra("questionState", models.get(position - 1).getState()));
        }
    }

    @Override
    public void onRatingSubmit() {
        // The spinner is turned on by hand because this reload is not started by a pull gesture.
        refreshLayout.setRefreshing(true);
        page = 1;
        request(16, page);
    }
}
