/*
 * Runs the first step of password recovery. It reads a phone number, requires it to be non-empty
 * and pass BeanUtl.checkIsMobile, then asks the server whether the number exists. A reply with
 * status 1 and is_exsists 1 opens the next-step dialog with the trimmed number and closes this
 * dialog; any other reply shows a toast. The back button and the Back key both return to the login
 * dialog.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.dialog.ForgetPwdDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.ForgetPwdView;

import rx.functions.Action1;

@SuppressLint("NewApi")
public class ForgetPwdPresenter  implements DialogInterface.OnKeyListener,RequestCallback{
	private Context mContext;
	private ForgetPwdView forgetPwdView;
	private ForgetPwdDialog dialog;
	public  ForgetPwdPresenter(Context cxt ,ForgetPwdView view,ForgetPwdDialog pwdDialog){
		mContext=cxt;
		forgetPwdView=view;
		dialog=pwdDialog;
	
	}
	

	public void initView(){
		RxView.clicks(backTv()).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				DialogUtl.showLoginDialog(mContext, "Login");
				dismiss();
				
			}
		});
		RxView.clicks(nextTv()).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				String mobile=phoneEdit().getText().toString();
				if(TextUtils.isEmpty(mobile)){
					ToastUtls.getInstance().showToast(mContext, "请输入手机号码");
				}else{
					// Trimming happens after the empty check, so input made only of spaces passes
					// that check and is then judged by checkIsMobile.
					mobile=mobile.trim();
					if(BeanUtl.checkIsMobile(mobile)){
						// onSuccess never inspects the tag 1, so it treats every reply as an
						// existence check.
						HttpManager.exist(1, mContext, ForgetPwdPresenter.this, BTSDKConstants.appId, mobile, BTSDKConstants.appKey);
					}else{
						ToastUtls.getInstance().showToast(mContext, "请输入正确的手机号码");	
					}
				}
				
			}
		});
		dialog.getDialog().setOnKeyListener(this);
		phoneEdit().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}
	private EditText phoneEdit(){
		return forgetPwdView.phoneEdit();
	}
	private TextView backTv(){
		return forgetPwdView.backTv();
	}
	private TextView nextTv(){
		return forgetPwdView.nextTv();
	}


	private void dismiss() {
		if (dialog == null || dialog.isHidden())
			return;
		dialog.dismiss();
	}

	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		if(1==resultItem.getIntValue("status")){
			if(1==resultItem.getIntValue("is_exsists")){
				// The number is read again from the input field when the reply arrives and trimmed
				// the same way as before the request.
				DialogUtl.showForgetPwdNextDialog(mContext, phoneEdit().getText().toString().trim());
				dismiss();
			}else{
				ToastUtls.getInstance().showToast(mContext, "手机号不存在");
			}
		}else{
			ToastUtls.getInstance().showToast(mContext, resultItem.getString("msg"));
		}
		
	}


	@Override
	public void onError(int what, String error) {
		ToastUtls.getInstance().showToast(mContext, error);
		
	}


	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_UP) {
			DialogUtl.showLoginDialog(mContext, "Login");
			dismiss();
		}
		// False leaves the key event unconsumed, so the dialog's own key handling still runs.
		return false;
	}
}
