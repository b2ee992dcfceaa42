/*
 * Collects a star rating for a support question and routes it by score. Below three stars it opens
 * the reason dialog through DialogUtl and closes itself. Three or more stars are posted with
 * HttpManager, and the dialog closes only when the server reports status 1. setQuestionId and the
 * optional setStarNum must be called before the view is created. The dialog registers with
 * DialogManager on creation and unregisters in dismiss, which also detaches its widget listeners.
 */
package com.sy.sdk.ui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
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

public class EvaluateDialog extends DialogFragment {
    private Context mContext;
    private ReflectResource resource;
    private ImageView imageView;
    private RatingBar ratingBar;
    private TextView sendTv;
    private int questionId;
    private int starNum = 0;

    public EvaluateDialog() {
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        init(getActivity()); //需先初始化mContext,resource
        View view = resource.getLayoutView("dialog_evaluate");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }

    private void init(Context context) {
        DialogManager.getInstance().addManager(this);
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view, "id_evaluate_close");
        sendTv = (TextView) resource.getWidgetView(view, "id_evaluate_send");
        ratingBar = (RatingBar) resource.getWidgetView(view, "id_evaluate_ratingBar");
        // The default of 0 leaves the rating the layout defines; only a positive preset overrides
        // it.
        if (starNum > 0) {
            ratingBar.setRating(starNum);
        }
        // throttleFirst drops further taps within one second, so a double tap cannot dismiss or
        // submit twice.
        RxView.clicks(imageView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                dismiss();
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating below one star is forced back to 1, so the user can never submit zero
                // stars.
                if (rating < 1) {
                    ratingBar.setRating(1f);
                }
                // The float rating drives the label. For example, 2.5 stars is below 3, so the
                // button is selected and asks for a bad-review reason.
                sendTv.setSelected(rating < 3);
                sendTv.setText(rating < 3 ? "去填写差评原因" : "提交评价并关闭工单");
            }
        });
        RxView.clicks(sendTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // intValue truncates the rating, so 2.5 becomes 2 and takes the reason path, while
                // 3.0 becomes 3 and is submitted. This matches the float check in the rating
                // listener.
                int starNum = Float.valueOf(ratingBar.getRating()).intValue();
                if (starNum < 3) {
                    // The reason dialog receives the question id and the truncated star count, and
                    // this dialog closes at once.
                    DialogUtl.showReasonDialog(getActivity(), questionId, starNum);
                    dismiss();
                } else {
                    // The request sends questionId, the star count and an empty string along with
                    // the leading 1.
                    HttpManager.doRateByPlayer(1, mContext, new RequestCallback() {
                        @Override
                        public void onSuccess(int what, ResultItem resultItem) {
                            // The server message is shown whatever the status. Only status 1 fires
                            // the rating callback and closes the dialog; otherwise the dialog
                            // stays open so the user can retry.
                            ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
                            if(1 == resultItem.getIntValue("status")){
                                CallbackManager.sendOnRatingSubmitCallback();
                                dismiss();
                            }
                        }

                        @Override
                        public void onError(int what, String error) {
                            // On failure the error is only shown, and the dialog remains open.
                            ToastUtls.getInstance().showToast(mContext, error);
                        }
                    }, questionId, starNum, "");
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The null checks cover dismiss being called before onCreateView has assigned the widgets.
        // RxView.clicks works by setting the view's click listener, so clearing that listener
        // stops further click events.
        if (imageView != null) {
            imageView.setOnClickListener(null);
        }
        if (ratingBar != null) {
            ratingBar.setOnRatingBarChangeListener(null);
        }
        if (sendTv != null) {
            sendTv.setOnClickListener(null);
        }
        // Unregisters from DialogManager to match the addManager call in init.
        DialogManager.getInstance().removeDialog(this);
        super.dismiss();
    }
}
