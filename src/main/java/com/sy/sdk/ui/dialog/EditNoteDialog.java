/*
 * Lets the user set a short note on an account, then returns to the account-selection dialog.
 * Before showing it, the caller supplies the account to edit plus the tag, mobile, password, token
 * and account list that are needed to rebuild the selection dialog. The confirm click checks the
 * note and sends it through HttpManager; a reply with status 1 stores it as the account's
 * nickname, reopens the selection dialog and dismisses this one. The close image reopens the
 * selection dialog straight away, with no request.
 */
package com.sy.sdk.ui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.sy.sdk.model.AccountModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class EditNoteDialog extends DialogFragment{
    private ReflectResource resource;
    private Context mContext;
    private TextView confirmTv;
    private ImageView imageView;
    private EditText editText;
    /**
     * These are held only so they can be passed back to DialogUtl.showSelectAccountDialog; note
     * instead keeps the text from the last confirm click.
     */
    private String tag, mobile, password, token,note;
    private ArrayList<AccountModel> models;
    private AccountModel currentModel;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This has to run before getLayoutView, because resource is null until init sets it.
        init(getActivity()); //需先初始化mContext,resource
        DialogManager.getInstance().addManager(this);
        View view = resource.getLayoutView("dialog_edit_note");
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        initView(view);
        return view;
    }

    private void init(Context context) {
        mContext = context;
        resource = ReflectResource.getInstance(mContext);
    }

    /**
     * This must be non-null before confirm is tapped, since both the request and the success
     * handler dereference it.
     */
    public void setCurrentModel(AccountModel currentModel) {
        this.currentModel = currentModel;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setModels(ArrayList<AccountModel> models) {
        this.models = models;
    }

    private void initView(View view) {
        imageView = (ImageView) resource.getWidgetView(view,"id_edit_note_close");
        confirmTv = (TextView) resource.getWidgetView(view,"id_edit_note_confirm");
        editText = (EditText) resource.getWidgetView(view,"id_edit_note_edit");
        // throttleFirst passes the first click and drops further clicks within the next 100 ms,
        // which limits duplicate requests from rapid taps.
        RxView.clicks(confirmTv)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                               @Override
                               public void call(Void aVoid) {
                                   // The text is saved in the field, so the success callback later
                                   // stores exactly what was sent even if the user keeps typing.
                                   note = editText.getText().toString();
                                   // The length check counts chars: for example, "abcdef" (6) is
                                   // sent, while "abcdefg" (7) or an empty field gets only the
                                   // toast.
                                   if (!TextUtils.isEmpty(note) && note.length() <= 6) {
                                       HttpManager.editBindUserNick(0,getActivity(), new ResultClass(), currentModel.getUserName(), note);
                                   } else {
                                       ToastUtls.getInstance().showToast(mContext, "请输入不多于6个字的备注");
                                   }
                               }
                           }
                );
        // The close click is throttled the same way before rebuilding the selection dialog from
        // the stored values.
        RxView.clicks(imageView).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(
                new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        DialogUtl.showSelectAccountDialog(getActivity(),tag,mobile,password,token,models);
                        // This dismiss also removes the dialog from DialogManager through the
                        // framework path, since this class does not override dismiss.
                        dismiss();
                    }
                }
        );
    }


    /**
     * This handles the reply to the note request, which is issued with request code 0.
     */
    private class ResultClass implements RequestCallback {
        @Override
        public void onSuccess(int what,ResultItem resultItem) {
            // The server message is shown whatever the status, so a failure still gives the user
            // feedback.
            ToastUtls.getInstance().showToast(getActivity(),resultItem.getString("msg"));
            // Only status 1 counts as success; any other value leaves the dialog open with the
            // note unchanged so the user can retry.
            if(1 == resultItem.getIntValue("status")){//是否跳转页面
                // The nickname is updated on the same object the caller passed in, so anyone
                // holding that reference sees the new note.
                currentModel.setNickName(note);
                DialogUtl.showSelectAccountDialog(getActivity(),tag,mobile,password,token,models);
                dismiss();
            }
        }
        @Override
        public void onError(int what,String error) {
            // Transport errors only show a toast; the dialog stays open and currentModel is
            // unchanged.
            ToastUtls.getInstance().showToast(getActivity(),error);
        }
    }
}
