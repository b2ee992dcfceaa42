/*
 * Lists selectable questions as rows whose text is the question name and whose background marks
 * whether that question is checked.
 */
package com.sy.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.QuestionModel;
import com.sy.sdk.resloader.ReflectResource;

import java.util.ArrayList;

/**
 * setBackground requires API 16; the lint suppression covers that call.
 */
@SuppressLint("NewApi")
public class QuestionAdapter extends BaseAdapter {
    Context mContext;
    ReflectResource resource;
    ArrayList<QuestionModel> models;

    public QuestionAdapter(Context cxt, ArrayList<QuestionModel> arrayList) {
        mContext = cxt;
        models = arrayList;
        resource = ReflectResource.getInstance(mContext);
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = resource.getLayoutView("item_question");
            textView = (TextView) resource.getWidgetView(convertView, "id_item_question_name");
            // The tag holds the TextView itself rather than a holder, because it is the only
            // widget bound.
            convertView.setTag(textView);
        } else {
            textView = (TextView) convertView.getTag();
        }
        QuestionModel model = models.get(position);
        textView.setText(model.getName());
        // The background is set on every bind, because a recycled row keeps the previous item's
        // drawable: checked items get the theme shape and all others get the gray border.
        textView.setBackground(resource.getDrawable(model.isChecked() ? "shape_theme_radius" : "border_radius_gray"));
        return convertView;
    }
}
