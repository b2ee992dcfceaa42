/*
 * Shows the feedback entry screen, whose layout and widgets are looked up by resource name through
 * ReflectResource. initView wires the widgets to a FeedbackInputPresenter, which fills the
 * question grid and requests the question list; the activity then forwards confirm clicks and grid
 * selections to it, and gives the presenter the three text fields through the FeedbackInputView
 * getters. Tapping the close image just finishes the activity.
 */
package com.sy.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.presenter.FeedbackInputPresenter;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.view.FeedbackInputView;

/**
 * 问题反馈输入页面
 */
public class FeedbackInputActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, FeedbackInputView {
    private ImageView imageView;
    private EditText titleEt;
    private EditText questionEt;
    private EditText numEt;
    private GridView questionView;
    private Button button;
    private FeedbackInputPresenter presenter;
    private ReflectResource resource;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resource = ReflectResource.getInstance(getApplicationContext());
        View view = resource.getLayoutView("activity_feedback_input");
        setContentView(view);
        initView(view);
    }

    private void initView(View view) {
        titleEt = (EditText) resource.getWidgetView(view, "id_input_feedback_titleEt");
        questionEt = (EditText) resource.getWidgetView(view, "id_input_feedback_edit");
        numEt = (EditText) resource.getWidgetView(view, "id_input_feedback_numEt");
        questionView = (GridView) resource.getWidgetView(view, "id_input_feedback_gridview");
        button = (Button) resource.getWidgetView(view, "id_input_feedback_confirm");
        imageView = (ImageView) resource.getWidgetView(view, "id_input_feedback_close");
        relativeLayout = (RelativeLayout) resource.getWidgetView(view, "id_input_feedback_contractLayout");

        // Shown only when BTSDKConstants enables it; GONE also frees its space in the layout.
        relativeLayout.setVisibility(BTSDKConstants.isQuestionContractEnabled() ? View.VISIBLE : View.GONE);
        // The presenter is created and given the grid before requestQuestions, and the listeners
        // are attached afterwards so clicks always reach an existing presenter.
        presenter = new FeedbackInputPresenter(this, this);
        presenter.setAdapter(questionView);
        presenter.requestQuestions();

        button.setOnClickListener(this);
        questionView.setOnItemClickListener(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * These getters let the presenter read the inputs without holding the widgets itself.
     */
    @Override
    public EditText titleEt() {
        return titleEt;
    }

    @Override
    public EditText questionEt() {
        return questionEt;
    }

    @Override
    public EditText numEt() {
        return numEt;
    }

    /**
     * Only the confirm button is registered with this listener, so any click here means submit.
     */
    @Override
    public void onClick(View v) {
        presenter.comfirnQuestion();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onItemClick(position);
    }

    @Override
    protected void onDestroy() {
        // Orientation is reset from the SDK's stored value before the activity is torn down.
        setRequestedOrientation(BTSDKConstants.getCONFIGURATION());
        super.onDestroy();
    }
}
