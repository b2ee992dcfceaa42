/*
 * Drives the second step of password recovery. It asks the server to send a verification code to
 * the phone number passed in from the first step, then runs a 60-second resend countdown on the
 * code button. It also sends the typed code for verification. Replies come back through onSuccess
 * and onError, tagged GETCODE or VERIFY; a verified reply carries a token and user id that open
 * the submit-password dialog. The countdown state is shared between the Timer thread, which
 * decrements time, and the main-thread Handler, which repaints the button.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.ForgetPwdNextDialog;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.ForgetPwdNextView;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class ForgetPwdNextPresenter implements DialogInterface.OnKeyListener, RequestCallback {
	// Request tags passed to HttpManager and echoed back as what in the callbacks, so onSuccess
	// can tell a code-send reply from a verify reply.
	private static final int GETCODE = 0;
	private static final int VERIFY = 1;
	private ReflectResource resource;
	private Context mContext;
	private ForgetPwdNextView nextView;
	private ForgetPwdNextDialog dialog;
	private String phoneNum;
	
	public ForgetPwdNextPresenter(Context cxt,ForgetPwdNextView view,ForgetPwdNextDialog nextDialog,String phoneNum){
		dialog=nextDialog;
		mContext=cxt;
		nextView=view;
		this.phoneNum=phoneNum;
		resource = ReflectResource.getInstance(mContext);
	}
	
	public void initView(){
		// The first code is requested as soon as the view is set up, and the countdown starts at
		// once so the button cannot trigger a second send straight away.
		HttpManager.getCode(GETCODE, 4, mContext, this,BTSDKConstants.appId,phoneNum,BTSDKConstants.appKey);
		startTimer();
		phoneTextView().setText(resource.getString("bind_phone")+":"+phoneNum);
		RxView.clicks(getCodeTv()).subscribe(new Action1<Void>() {//获取验证码倒计时
			
			@Override
			public void call(Void arg0) {
				// An empty number skips both the countdown and the request.
				if(!TextUtils.isEmpty(phoneNum)){
					startTimer();
					HttpManager.getCode(GETCODE, 4, mContext, ForgetPwdNextPresenter.this,BTSDKConstants.appId,phoneNum,BTSDKConstants.appKey);
				}
				
			}
		});
		RxView.clicks(findNowTv()).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				String code=codeEt().getText().toString();
				if(TextUtils.isEmpty(code)){
					ToastUtls.getInstance().showToast(mContext, "请输入验证码");
				}else{
					HttpManager.verifyPhone(VERIFY, mContext, ForgetPwdNextPresenter.this,BTSDKConstants.appId,phoneNum,BTSDKConstants.appKey,code);
				}
			}
		});
		RxView.clicks(backTv()).subscribe(new Action1<Void>() {
			
			@Override
			public void call(Void arg0) {
				DialogUtl.showLoginDialog(mContext, "Login");
				dismiss();
				
			}
		});
		dialog.getDialog().setOnKeyListener(this);
		codeEt().setImeOptions(EditorInfo.IME_ACTION_DONE);
	}
	// Seconds left on the resend countdown; cancleTimer puts it back to 60.
	int time=60;//定时器计时60秒
	private Timer timer;
	private TimerTask task;
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
		};
	};
	private void startTimer(){
		// Cancelling first keeps a single timer running, and because cancleTimer resets time to
		// 60, each tap restarts the full countdown.
		cancleTimer();
		timer=new Timer();
		task=new TimerTask() {
			
			@Override
			public void run() {
				time--;
				// Widget changes are posted to the main thread because a TimerTask runs on the
				// Timer's own thread. Trace: the first tick after 1 s makes time 59 and shows
				// (59); the 60th tick makes it 0, and cancleTimer restores the clickable button.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(time<=0){
							cancleTimer();
						}else{
							getCodeTv().setClickable(false);
							getCodeTv().setText("("+time+")重新获取");
							getCodeTv().setBackground(resource.getDrawable("shape_gray_radius"));
						}
						
					}
				});
				
			}
		};
		timer.schedule(task, 1000,1000);
	}
	private void cancleTimer(){
		if(timer!=null){
			timer.cancel();
		}
		if(task!=null){
			task.cancel();
		}
		timer=null;
		task=null;
		time=60;
		getCodeTv().setClickable(true);
		getCodeTv().setText("获取验证码");
		getCodeTv().setBackground(resource.getDrawable("shape_theme_radius"));
	}
	private TextView phoneTextView(){
		return nextView.phoneTextView();
	}
	private TextView getCodeTv(){
		return nextView.getCodeTv();
	}
	private EditText codeEt(){
		return nextView.codeEt();
	}
	private TextView findNowTv(){
		return nextView.findNowTv();
	} 
	private TextView backTv(){
		return nextView.backTv();
	}
	
	private void dismiss(){
		// With no dialog or an already hidden one, this returns without cancelling the timer.
		if (dialog == null || dialog.isHidden())
			return;
		cancleTimer();
		dialog.dismiss();
	}
	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		if(1==resultItem.getIntValue("status")){
			switch (what) {
			case GETCODE:
				ToastUtls.getInstance().showToast(mContext, "验证码发送成功,请注意查收");
				break;
			case VERIFY:
				ResultItem item=resultItem.getItem("data");
				String token=item.getString("token");
				String uid=item.getString("id");
				DialogUtl.showSubmitPwdDialog(mContext, token, uid);
				dismiss();
				break;
			default:
				break;
			}
		}else{
			// Any status other than 1 shows the server's msg text, whichever request tag it
			// answers.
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
			DialogUtl.showForgetPwdDialog(mContext);
			dismiss();
		}
		// Returning false leaves the key event unconsumed, so the dialog's own handling still runs
		// after DialogUtl reopens the forget-password dialog.
		return false;
	}
	
}
