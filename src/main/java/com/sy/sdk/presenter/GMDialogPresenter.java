/*
 * Backs the GM dialog, where a player picks a GM privilege tier (gear) from a list, then a prop
 * and a quantity, and asks the server to grant the prop. init requests the tier list with tag 2.
 * DataThread turns the reply into GearModel objects off the main thread and hands them to the
 * Handler, which refills the adapter and enables the prop selector and send button based on the
 * first tier. The adapter reports tier selection through onGmCheck and tier payment taps through
 * onGmClick, and the prop dialog reports back through onPropCheck. gear_id, prop_id and position
 * are the shared selection state that onClick reads when it sends the prop request with tag -1.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.sdk.SYSdk;
import com.sy.sdk.able.GMCheckedCallback;
import com.sy.sdk.able.GMClickCallback;
import com.sy.sdk.able.PropCheckCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.GMAdapter;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.GearModel;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.GMDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.GMView;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class GMDialogPresenter extends BasePrsenter implements
		View.OnClickListener, GMCheckedCallback, GMClickCallback,PropCheckCallback,RequestCallback {
	private String prop_id;
	private String prop_name;
	private GMView gmView;
	private GMDialog dialog;
	private Context mContext;
	private ReflectResource resource;
	private GMAdapter adapter;
	private String gear_id;
	private PayParams payParams = new PayParams();
	private ArrayList<GearModel> gearModels = new ArrayList<GearModel>();
	/**
	 * Index of the selected tier in gearModels; it starts at 0, the tier the Handler uses to set
	 * the initial button state.
	 */
	private int position=0;

	@SuppressLint("HandlerLeak")
	@SuppressWarnings("unchecked")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			gearModels.clear();
			gearModels.addAll((List<GearModel>) msg.obj);
			adapter.notifyDataSetChanged();
			// Only the first tier decides the initial button state, matching position 0. msg.obj
			// is never empty, because onSuccess starts DataThread only for a non-empty data list.
			String passMode=gearModels.get(0).isExsits_pri()?"shape_theme_radius":"shape_gray_radius";
			propsTv().setClickable(true);
			propsTv().setFocusable(true);
			button().setBackground(resource.getDrawable(passMode));
			button().setClickable(gearModels.get(0).isExsits_pri());
		};
	};
	public GMDialogPresenter(Context context,GMView view,GMDialog d,String prop_id,String prop_name) {
		gmView = view;
		dialog = d;
		mContext = context;
		this.prop_id=prop_id;
		this.prop_name=prop_name;
		resource = ReflectResource.getInstance(mContext);
	}

	public void init(){
		// The send button stays grey and disabled, and the prop selector unclickable, until the
		// tier list arrives in the Handler.
		button().setBackground(resource.getDrawable("shape_gray_radius"));
		button().setClickable(false);
		HttpManager.initGM(2, mContext, this, SYSdk.getInstance().getRoleInfo().getServerID(), BTSDKConstants.getChannelId(), BTSDKConstants.appId, BTSDKConstants.appKey);
		accountTV().setText(SYSdk.getInstance().getRoleInfo().getUserNAME());
		serverTv().setText(SYSdk.getInstance().getRoleInfo().getServerNAME());
		adapter = new GMAdapter(mContext, gearModels);
		livstView().setAdapter(adapter);
		adapter.setCallback(this);
		adapter.setCheckedCallback(this);
		// A prop name passed in pre-fills the selector with quantity 1, and prop_id from the
		// constructor stays set, so that prop can be sent without opening the prop dialog.
		if(!TextUtils.isEmpty(prop_name)){
			propsTv().setText(prop_name);
			numET().setText("1");
		}else{
			propsTv().setText("请选择道具");
			numET().setHint("请输入数量");
		}
		button().setOnClickListener(this);
		propsTv().setClickable(false);
		propsTv().setFocusable(false);
		propsTv().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!gearModels.isEmpty()){
					// The prop dialog is opened for the currently selected tier, and the chosen
					// prop comes back through onPropCheck.
					gear_id=gearModels.get(position).getId();
					DialogUtl.showPropDialog(mContext, gear_id,GMDialogPresenter.this);
				}
			
			}
		});
		
		imageView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				
			}
		});
	}

	private EditText numET(){
		return gmView.numET();
	}
	private ListView livstView() {
		return gmView.livstView();
	}	
	private TextView accountTV() {
		return gmView.accountTV();
	}
	private TextView serverTv() {
		return gmView.serverTv();
	}
	private TextView propsTv() {
		return gmView.propsTv();
	}
	private Button button() {
		return gmView.button();
	}
	public ImageView imageView(){
		return gmView.imageView();
	}
	@SuppressLint("NewApi")
	@Override
	public void onGmClick(GearModel gearModel) {
		// The tier's money string must be a whole decimal number: "6" parses to 6, while "6.00"
		// makes Integer.valueOf throw NumberFormatException.
		payParams.setAmount(Integer.valueOf(gearModel.getMoney()));
		payParams.setProductID(gearModel.getId());
		payParams.setProductNAME(gearModel.getName());
		payParams.setRoleID(SYSdk.getInstance().getRoleInfo().getRoleID());
		payParams.setRoleNAME(SYSdk.getInstance().getRoleInfo().getRoleNAME());
		payParams.setServerID(SYSdk.getInstance().getRoleInfo().getServerID());
		payParams.setServerNAME(SYSdk.getInstance().getRoleInfo().getServerNAME());
		payParams.setExtension("gm支付");
		HttpManager.gmPay(mContext, payParams, this);
		dialog.dismiss();
	}
	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		if(1==resultItem.getIntValue("status")){
			switch (what) {
			// Tag 1 opens the pay dialog with the payParams that onGmClick filled in.
			case 1://支付
				DialogUtl.showPayDialog(mContext,
						payParams, 2);
				break;
				//初始化
			case 2:
				if(resultItem.getItems("data")!=null&&!resultItem.getItems("data").isEmpty()){
					new DataThread(resultItem.getItems("data")).start();//封装数据
				}
				break;
			// Tag -1 answers the prop-send request from onClick; the global callback, when set,
			// receives the tier id, the prop id and the current role info.
			case -1://道具赠送
			    showToast(mContext, "道具发放成功");
				if(CallbackManager.gmSendPropCallback!=null){
					CallbackManager.gmSendPropCallback.onSendPropCallback(gear_id, prop_id,SYSdk.getInstance().getRoleInfo());
				}
				dialog.dismiss();
				break;
			default:
				break;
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
		public void onClick(View arg0) {
			if(gearModels==null||gearModels.isEmpty()){
				return;
			}
			// The checks run in order: the selected tier must carry the privilege, then a prop, a
			// tier id and a quantity must all be present. The first missing item shows a toast and
			// stops the send.
			if(!gearModels.get(position).isExsits_pri()){
				ToastUtls.getInstance().showToast(mContext, "未开通该权限");
			}else{
				if(TextUtils.isEmpty(prop_id)){
					ToastUtls.getInstance().showToast(mContext, "请选择道具");
					return;
				}
				if(TextUtils.isEmpty(gear_id)){
					ToastUtls.getInstance().showToast(mContext, "请选择GM权限档位");
					return;
				}
				if(TextUtils.isEmpty(numET().getText().toString())){
					ToastUtls.getInstance().showToast(mContext, "请输入道具数量");
					return;
				}
				HttpManager.send_prop(-1, mContext, this, BTSDKConstants.appId, BTSDKConstants.appKey, gear_id, prop_id, numET().getText().toString(), SYSdk.getInstance().getRoleInfo());
			}
		}
	@Override
	public void onGmCheck(GearModel gearModel, int position) {
		// Choosing a tier clears the prop choice and quantity, because the prop dialog is opened
		// per tier id.
		prop_id="";
		propsTv().setText("请选择道具");
		numET().setText("");
		gear_id=gearModel.getId();
		String passMode=gearModel.isExsits_pri()?"shape_theme_radius":"shape_gray_radius";
		button().setBackground(resource.getDrawable(passMode));
		button().setClickable(gearModel.isExsits_pri());
		this.position=position;
		adapter.setStatus(position);
	}
	class DataThread extends Thread {
		List<ResultItem> items;
		public DataThread(List<ResultItem> items) {
			this.items=items;
		}
		@Override
		public void run() {
			List<GearModel> list = new ArrayList<GearModel>();
			for (ResultItem item : items) {
				GearModel model = new GearModel();
				model.setExsits_pri(item.getBooleanValue("exsits_pri", 1));
				model.setId(item.getString("gear_id"));
				model.setMoney(item.getString("gear_money"));
				model.setName(item.getString("gear_name"));
				list.add(model);
			}
			// The first tier's id is pre-selected only when that tier carries the privilege;
			// otherwise gear_id keeps its earlier value.
			if(list.get(0).isExsits_pri()){
				gear_id=list.get(0).getId();
			}
			// The list crosses to the main thread as msg.obj, so gearModels, which backs the
			// adapter, is changed only inside the Handler.
			handler.obtainMessage(0, list).sendToTarget();
			super.run();
		}
	}
	@Override
	public void onPropCheck(String propId,String propName) {
		// Stores the prop chosen in the prop dialog; gear_id stays unchanged.
		prop_id=propId;
	    propsTv().setText(propName);
		
	}
}
