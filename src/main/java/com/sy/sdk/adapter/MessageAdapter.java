/*
 * Shows a chat-style list of MessageModel entries and picks a layout for each row from the model's
 * type. CUSTOMER (2) rows use item_message_type1, and USER (1) rows use item_message_type2. Every
 * call to getView inflates a new view and fills its single TextView through one of two small
 * holder classes.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.MessageModel;
import com.sy.sdk.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list set here is replaced by the constructor's argument, so the list passed in
     * must be non-null for getCount and getItem to work.
     */
    private List<MessageModel> models = new ArrayList<>();
    private ReflectResource resource;
    private static final int USER = 1;
    private static final int CUSTOMER = 2;

    public MessageAdapter(Context cxt, List<MessageModel> list) {
        context = cxt;
        models = list;
        resource = ReflectResource.getInstance(context);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder1 holder1 = null;
        MyViewHolder2 holder2 = null;
        View view = null;
        MessageModel model = models.get(position);
        // No recycling takes place: the convertView argument is ignored and a new layout is
        // inflated for every row.
        if (CUSTOMER == getItemViewType(position)) {
            view = resource.getLayoutView("item_message_type1");
            holder1 = new MyViewHolder1(view);
            holder1.textView.setText(model.getMessage());
        }
        if (USER == getItemViewType(position)) {
            view = resource.getLayoutView("item_message_type2");
            holder2 = new MyViewHolder2(view);
            holder2.textView.setText(model.getMessage());
        }
        return view;
    }
    @Override
    public int getItemViewType(int position) {
        // The model's type is returned as is, so getView picks a layout only when it equals USER
        // or CUSTOMER.
        return models.get(position).getType();
    }

    /**
     * Finds the row's TextView by resource name; the holder is never stored on the view, so each
     * bind builds a new one.
     */
    private class MyViewHolder1 extends RecyclerView.ViewHolder {

        TextView textView;

        public MyViewHolder1(View itemView) {
            super(itemView);
            textView = (TextView) resource.getWidgetView(itemView, "id_message_type1");
        }
    }

    private class MyViewHolder2 extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder2(View itemView) {
            super(itemView);
            textView = (TextView) resource.getWidgetView(itemView, "id_message_type2");
        }
    }

}
