/*
 * Binds feedback tickets to rows that show order number, title, time and a status label. Rows are
 * recycled with a holder kept in the view tag, as in the other list adapters.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.FeedbackModel;
import com.sy.sdk.resloader.ReflectResource;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {
    Context mContext;
    ReflectResource resource;
    List<FeedbackModel> models;

    public FeedbackListAdapter(Context cxt, List<FeedbackModel> list) {
        mContext = cxt;
        models = list;
        resource = ReflectResource.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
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
        MViewHolder holder;
        // Inflate and cache the widgets only for a new row; a recycled row already carries its
        // holder as its tag.
        if (convertView == null) {
            convertView = resource.getLayoutView("item_feedback_list");
            holder = new MViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MViewHolder) convertView.getTag();
        }
        FeedbackModel model = models.get(position);
        holder.orderTv.setText(model.getOrderNum());
        holder.titleTv.setText(model.getTitle());
        // Time is shown as the stored string, with no formatting.
        holder.timeTv.setText(model.getTime());
        // Two-way label: state 3 shows the closed text, and any other value, including 0 or an
        // unknown code, shows the in-progress text.
        holder.stateTv.setText(3 == model.getState() ? "已关闭" : "处理中");
        return convertView;
    }

    /**
     * Caches one row's four TextViews so getView skips the by-name lookups when a row is recycled.
     */
    class MViewHolder {
        TextView orderTv;
        TextView titleTv;
        TextView timeTv;
        TextView stateTv;

        public MViewHolder(View view) {
            orderTv = (TextView) resource.getWidgetView(view, "id_feedback_list_order");
            titleTv = (TextView) resource.getWidgetView(view, "id_feedback_list_title");
            timeTv = (TextView) resource.getWidgetView(view, "id_feedback_list_time");
            stateTv = (TextView) resource.getWidgetView(view, "id_feedback_list_state");
        }
    }
}
