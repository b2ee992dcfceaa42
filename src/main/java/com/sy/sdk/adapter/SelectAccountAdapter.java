/*
 * Binds a list of AccountModel entries to rows inflated by name through ReflectResource, showing a
 * numbered label, the user name and the nickname of each. Rows are recycled through a holder kept
 * in the view tag. Taps on the start and nickname views are throttled and passed, with that row's
 * model, to whichever listener is set when the tap happens.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.model.AccountModel;
import com.sy.sdk.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 一键登录  选择账号弹窗
 */
public class SelectAccountAdapter extends BaseAdapter {
	
	/**
	 * Holds the caller's list reference, so getCount and getItem read it directly and outside
	 * changes show after notifyDataSetChanged.
	 */
	private ArrayList<AccountModel> models;
	private ReflectResource resource;
	private Context context;

	
	public SelectAccountAdapter(Context context,ArrayList<AccountModel> models) {
		super();
		this.context = context;
		this.models = models;		
		resource=ReflectResource.getInstance(context);
	}
	
	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**设置  进入游戏监听器*/
	public void setOnStartGameListener(OnStartGameListener onStartGameListener) {
		this.onStartGameListener = onStartGameListener;
	}
	/**设置 修改备注监听器*/
	public void setOnNoteEditListener(OnNoteEditListener onNoteEditListener) {
		this.onNoteEditListener = onNoteEditListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SAAViewHolder holder;
		// A null convertView gets a new row and holder stored in its tag; otherwise the tag is
		// reused, which relies on every recycled row having come from this method.
		if (convertView==null) {
			convertView=resource.getLayoutView("item_select_account");
			holder=new SAAViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder=(SAAViewHolder) convertView.getTag();
		}	
		final AccountModel model=models.get(position);
		// Positions are zero based, so position 0 is labelled "账号1: ".
		holder.titleTv.setText("账号"+(position+1)+": ");
		holder.accountTv.setText(model.getUserName());		
		String nick = model.getNickName();
		// An empty or null nickname shows the prompt text in place of the bracketed name.
		holder.nickNameTv.setText(TextUtils.isEmpty(nick)?"(点击修改备注)" :"("+nick+")");
		
		// throttleFirst keeps the first click and drops further clicks within the next 100 ms, so
		// a quick double tap starts the game once.
		RxView.clicks(holder.startTv)
			  .throttleFirst(100, TimeUnit.MILLISECONDS)
			  .subscribe(new Action1<Void>()  {
					@Override
					public void call(Void t) {
						// The listener field is read at click time, so a listener set after the
						// row is bound still gets the tap; with none set the tap does nothing.
						if (onStartGameListener!=null) 
							onStartGameListener.onStartGame(model);
					}
				});
		
		RxView.clicks(holder.nickNameTv)
		  .throttleFirst(100, TimeUnit.MILLISECONDS)
		  .subscribe(new Action1<Void>() {
				@Override
				public void call(Void t) {
					if (onNoteEditListener!=null) 
						onNoteEditListener.onNoteEdit(model);
				}
			});		
		return convertView;
	}	

	/** 进入游戏 监听器*/ 
	public interface OnStartGameListener {
		void onStartGame(AccountModel model);
	}
	
	/** 修改备注 弹窗    监听器*/ 
	public interface OnNoteEditListener{
		void onNoteEdit(AccountModel model);
	}
	
	private OnStartGameListener onStartGameListener;
	private OnNoteEditListener onNoteEditListener;
		
	/**
	 * Caches the four TextViews found by resource name, so a recycled row skips the lookups.
	 */
	private class SAAViewHolder { 
		TextView titleTv;
		TextView accountTv;
		TextView nickNameTv;
		TextView startTv;
		public SAAViewHolder(View view) {
			super();
			titleTv=(TextView) 		resource.getWidgetView(view, "id_item_select_tv");
			accountTv=(TextView) 	resource.getWidgetView(view, "id_item_select_account");
			nickNameTv=(TextView)   resource.getWidgetView(view, "id_item_select_note");
			startTv=(TextView)      resource.getWidgetView(view, "id_item_select_start");
		}
	}
	
}
