/*
 * Collects a written reason to go with a player's rating, identified by questionId and starNum,
 * which the caller sets before showing it. A live counter under the text box shows the typed
 * length against a cap of 50. Submitting sends the reason, question id and star count through
 * HttpManager.doRateByPlayer; when the returned status is 1, the rating callback fires and the
 * dialog closes. The close icon and the Back key both reopen the evaluation dialog with the same
 * values and dismiss this one. dismiss also detaches the listeners and removes the dialog from
 * DialogManager.
 */
package com.sy.sdk.ui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ReasonDialog extends DialogFragment implements DialogInterface.OnKeyListener{
    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView;
    private TextView sendTv;
    private EditText editText;
    private TextView numTv;
    private TextWatcher watcher;
    /**
     * Used only by the counter text, which never shows more than this value.
     */
    private static final int MAXNUM=50;
    /**
     * Both stay 0 if their setters are not called before the view is built; they are read on
     * submit and when returning to the evaluation dialog.
     */
    private int questionId;
    private int starNum;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        init(getActivity());
        View view=resource.getLayoutView("dialog_reason");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }
    private void init(Context context) {
        // Registration happens here rather than in onCreateView; dismiss undoes it.
        DialogManager.getInstance().addManager(this);
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    private void initView(View view) {
        imageView=(ImageView) resource.getWidgetView(view,"id_reason_close");
        sendTv=(TextView)resource.getWidgetView(view,"id_reason_sub");
        numTv=(TextView)resource.getWidgetView(view,"id_reason_num");
        editText=(EditText)resource.getWidgetView(view,"id_reason_editText");
        // The watcher is kept in a field so dismiss can remove this same instance.
        editText.addTextChangedListener(watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 12 characters show 12/50, 60 characters show 50/50, and a null or empty
                // text shows 0/50.
                if(s!=null&&!TextUtils.isEmpty(s.toString())){
                    numTv.setText(s.length()<MAXNUM?s.length()+"/"+MAXNUM:MAXNUM+"/"+MAXNUM);
                }else{
                    numTv.setText("0/"+MAXNUM);
                }
            }
        });
        sendTv.setText("提交评价并关闭工单");
        // throttleFirst passes the first click and drops any others in the following second, so a
        // double tap sends one request.
        RxView.clicks(sendTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                String reason=editText.getText().toString();
                // Only an empty string is rejected; a reason made only of spaces still goes to the
                // server.
                if(TextUtils.isEmpty(reason)){
                    ToastUtls.getInstance().showToast(getActivity(),"请输入原因");
                    return;
                }
                HttpManager.doRateByPlayer(1, mContext, new RequestCallback() {
                    @Override
                    public void onSuccess(int what, ResultItem resultItem) {
                        // The server message is shown whatever the status. With any status other
                        // than 1, the dialog stays open for another try.
                        ToastUtls.getInstance().showToast(mContext,resultItem.getString("msg"));
                        if(1==resultItem.getIntValue("status")){
                            CallbackManager.sendOnRatingSubmitCallback();
                            dismiss();
                        }
                    }
                    @Override
                    public void onError(int what, String error) {
                        // A failed request only shows the error text, leaving the dialog open.
                        ToastUtls.getInstance().showToast(mContext,error);
                    }
                },questionId,starNum,reason);
            }
        });
        RxView.clicks(imageView).throttleFirst(1,TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Closing goes back to the evaluation dialog with the same question and star
                // values instead of simply closing.
                DialogUtl.showEvaluateDialog(getActivity(),questionId,starNum);
                dismiss();
            }
        });
        getDialog().setOnKeyListener(this);
    }
    public void setQuestionId(int id){
        this.questionId=id;
    }
    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    @Override
    public void dismiss() {
        // The null checks cover a dismiss that comes before initView has run.
        if(imageView!=null){
            imageView.setOnClickListener(null);
        }
        if(editText!=null){
            editText.removeTextChangedListener(watcher);
        }
        if(sendTv!=null){
            sendTv.setOnClickListener(null);
        }
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on the release of a non-repeated press means one Back press reopens the
        // evaluation dialog once.
        if(keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0&&event.getAction()== KeyEvent.ACTION_UP){
            // back key returns to the evaluation dialog
            DialogUtl.showEvaluateDialog(getActivity(),questionId,starNum);
            dismiss();
        }
        // Returning false leaves the key event unconsumed, so the dialog's own key handling still
        // runs.
        return false;
    }
}
