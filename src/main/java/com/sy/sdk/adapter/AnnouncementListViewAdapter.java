/*
 * Binds a list of announcements to rows inflated by name from the resource package, showing each
 * title and a formatted time. Rows are recycled through a holder kept in the view tag, so each
 * row's two TextViews are looked up only once, when it is inflated. The list is held by reference,
 * so the caller must call notifyDataSetChanged after changing it.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.AnnouncementModel;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.utls.BeanUtl;

import java.util.ArrayList;

public class AnnouncementListViewAdapter extends BaseAdapter {
    Context mContext;
    ReflectResource resource;
    ArrayList<AnnouncementModel> models;

    public AnnouncementListViewAdapter(Context cxt, ArrayList<AnnouncementModel> arrayList) {
        mContext = cxt;
        models = arrayList;
        resource = ReflectResource.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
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
        if (convertView == null) {
            // First use of a row: inflate it and cache its widgets in a holder tagged onto the
            // view; a recycled row reuses that holder.
            convertView = resource.getLayoutView("item_announcement");
            holder = new MViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MViewHolder) convertView.getTag();
        }
        AnnouncementModel model = models.get(position);
        holder.titleTv.setText(model.getTitle());
        // The stored time is multiplied by 1000, treating it as seconds: 1700000000 becomes
        // 1700000000000 milliseconds. time is a long, so the product does not overflow.
        holder.timeTv.setText(BeanUtl.formatDateMin(model.getTime() * 1000));
        return convertView;
    }

    class MViewHolder {
        TextView titleTv;
        TextView timeTv;

        public MViewHolder(View view) {
            // Widget IDs are resolved by name at run time through ReflectResource, not through
            // generated R constants.
            titleTv = (TextView) resource.getWidgetView(view, "id_item_announcement_title");
            timeTv = (TextView) resource.getWidgetView(view, "id_item_announcement_time");
        }
    }
}
