/*
 * Shows a list of JSON result items as rows carrying each item's "name" field. Unlike the other
 * adapters, it keeps no holder and looks the TextView up by name on every bind.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;

import java.util.List;

public class PropAdapter extends BaseAdapter {
    private ReflectResource resource;
    private List<ResultItem> items;

    public PropAdapter(Context context, List<ResultItem> list) {
        items = list;
        resource = ReflectResource.getInstance(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is supplied; the name is bound again either way.
        if (convertView == null) {
            convertView = resource.getLayoutView("item_prop_list");
        }
        TextView nameTv = (TextView) resource.getWidgetView(convertView, "id_item_prop_name");
        // ResultItem.getString returns an empty string when "name" is absent or JSON null, so the
        // row shows blank text, not "null".
        nameTv.setText(items.get(position).getString("name"));
        return convertView;
    }
}
