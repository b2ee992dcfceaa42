/*
 * Backs the feedback input screen. requestQuestions fetches the question types under request code
 * 1, the parsed list fills models through onCall, and the grid adapter shows it. comfirnQuestion
 * checks the title and description, then submits them with the selected type under request code 0.
 * onItemClick leaves only the tapped type checked, and a successful submit calls
 * CallbackManager.sendOnDataChange and finishes the screen.
 */
package com.sy.sdk.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.GridView;

import com.sy.sdk.able.QuestionCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.adapter.QuestionAdapter;
import com.sy.sdk.biz.FeedbackInputBiz;
import com.sy.sdk.model.QuestionModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.view.FeedbackInputView;

import java.util.ArrayList;

/**
 * 反馈，输入界面
 */
public class FeedbackInputPresenter extends BasePrsenter implements QuestionCallback<QuestionModel>,RequestCallback{
	private FeedbackInputView inputView;
	/**
	 * setAdapter must run before onCall or onItemClick, since both call notifyDataSetChanged on
	 * this field.
	 */
	private QuestionAdapter adapter;
	/**
	 * Shared with the adapter; onCall refills this same list so the adapter sees the change.
	 */
	private ArrayList<QuestionModel> models = new ArrayList<>();
	/**
	 * Keeps its previous value (0 at first) when no model is checked.
	 */
	private int typeId = 0;
	private FeedbackInputBiz biz = new FeedbackInputBiz();
	private Context context;
	
	public FeedbackInputPresenter(FeedbackInputView view,Context cxt) {
		this.inputView = view;
		this.context = cxt;
	}

	/**
	 * 获取所有问题列表
	 */
	public void requestQuestions() {
		HttpManager.getQuestionType(1, context, this);
	}
	
	/**
	 * 提交问题
	 */
	public void comfirnQuestion() {
		String title = titleEt().getText().toString();
		String desc = questionEt().getText().toString();
		// The contact field is optional and is sent as typed, even if empty.
		String contract = numEt().getText().toString();
		if (TextUtils.isEmpty(title)) {
			showToast(context, "请填写反馈标题");
		} else if (TextUtils.isEmpty(desc)) {
			showToast(context, "请填写问题描述");
		}else {
			// The first checked model in list order gives the type id.
			for (QuestionModel model : models) {
				if (model.isChecked()) {
					typeId = model.getId();
					break;
				}
			}
			HttpManager.addQuestion(0, context, this, title, desc, contract, typeId);
		}
	}
	
	/**
	 * 设置适配器
	 * @param gridView
	 */
	public void setAdapter(GridView gridView) {
		adapter = new QuestionAdapter(context, models);
		gridView.setAdapter(adapter);
	}
	
	/**
	 * 列表选项点击回调
	 * @param position
	 */
	public void onItemClick(int position) {
		for (int i = 0; i < models.size(); i++) {
			// Example: position 2 on four items checks only index 2 and unchecks 0, 1 and 3.
			models.get(i).setChecked(position == i);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 解析返回数据
	 * @param resultItem
	 */
	private void construction(ResultItem resultItem) {
		// Passes this as the QuestionCallback, whose onCall replaces the list contents.
		biz.construction(resultItem, this);
	}
	
	private EditText titleEt(){ return inputView.titleEt();}
	private EditText questionEt(){ return inputView.questionEt();}
	private EditText numEt(){ return inputView.numEt();}

	@Override
	public void onCall(ArrayList<QuestionModel> array) {
		models.clear();
		models.addAll(array);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(int what, ResultItem resultItem) {
		if (1 == resultItem.getIntValue("status")) {
		switch (what) {
		case 0:
			showToast(context, "反馈成功");
			// The next step casts context to Activity, so the context given to the constructor
			// must be an Activity.
			CallbackManager.sendOnDataChange();
			((Activity)context).finish();
			break;
		case 1:
			ResultItem item = resultItem.getItem("data");
			// Only the presence of data is checked; the whole response is passed on for parsing.
			if (item != null) {
				construction(resultItem);
			}
			break;
		default:
			break;
		}
		}else {
			showToast(context, resultItem.getString("msg"));
		}
	}

	@Override
	public void onError(int what, String error) {
		showToast(context, error);
	}
}
