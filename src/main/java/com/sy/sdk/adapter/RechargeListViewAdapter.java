/*
 * Feeds a ListView with a recharge history table: one header row of column titles followed by one
 * row per RechargeModel. Both row kinds reuse the single item_recharge layout and holder, found
 * through ReflectResource; getItemViewType marks position 0 as the header and data rows read
 * models at position minus one. State codes 0 to 3 map to both a status label and a named color
 * resource.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.model.RechargeModel;
import com.sy.sdk.resloader.ReflectResource;

import java.util.ArrayList;

public class RechargeListViewAdapter extends BaseAdapter {
    Context mContext;
    ReflectResource resource;
    ArrayList<RechargeModel> models;
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    public RechargeListViewAdapter(Context cxt, ArrayList<RechargeModel> arrayList) {
        mContext = cxt;
        models = arrayList;
        resource = ReflectResource.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // The extra row is the header, and a null or empty list shows no header at all; e.g. three
        // records give a count of 4.
        return models == null || models.isEmpty() ? 0 : models.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return models == null ? null : models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MViewHolder holder = null;
        if (convertView == null) {
            convertView = resource.getLayoutView("item_recharge");
            holder = new MViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MViewHolder) convertView.getTag();
        }
        // Since both kinds share one layout, a recycled view can serve either kind, so each branch
        // rewrites the text views it fills.
        if (getItemViewType(position) == HEADER) {
            holder.timeTv.setText("充值时间");
            holder.moneyTv.setText("充值金额");
            holder.statusTv.setText("充值状态");
        } else {
            // Position 1 maps to models index 0 because the header takes position 0.
            RechargeModel rechargeModel = models.get(position - 1);
            holder.timeTv.setText(rechargeModel.getTime());
            holder.moneyTv.setText(rechargeModel.getAmount());
            holder.statusTv.setText(getStatu(rechargeModel.getState()));
            holder.statusTv.setTextColor(getColor(rechargeModel.getState()));
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a data row.
        return position == 0 ? HEADER : ITEM;
    }

    /**
     * Maps a state code to a color resource name; e.g. state 1 looks up theme, and codes outside 0
     * to 3 pass an empty name to the lookup.
     */
    int getColor(int statu) {
        String color = "";
        switch (statu) {
            case 0: // 失败
                color = "red";
                break;
            case 1: // 成功
                color = "theme";
                break;
            case 2://发货中
                color = "text";
                break;
            case 3: // 未支付
                color = "defult_text";
                break;
            default:
                break;
        }
        return resource.getColor(color);
    }

    /**
     * Same codes as getColor; a code outside 0 to 3 gives an empty label.
     */
    String getStatu(int statu) {
        String status = "";
        switch (statu) {
            case 0:
                status = "失败";
                break;
            case 1:
                status = "成功";
                break;
            case 2:
                status = "发货中";
                break;
            case 3:
                status = "未支付";
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Holds the three text views of one inflated row, found by id name.
     */
    class MViewHolder {
        TextView timeTv;
        TextView moneyTv;
        TextView statusTv;

        public MViewHolder(View view) {
            timeTv = (TextView) resource.getWidgetView(view, "id_item_recharge_time");
            moneyTv = (TextView) resource.getWidgetView(view, "id_item_recharge_money");
            statusTv = (TextView) resource.getWidgetView(view, "id_item_recharge_status");
        }
    }
}
