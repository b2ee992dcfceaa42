/*
 * Feeds a ListView of GearModel rows, inflating each row and looking up its widgets and drawables
 * by resource name through ReflectResource. The status field holds the position drawn as selected:
 * that row gets the ic_checked icon and, when its model's isExsits_pri is true, the text 已使用,
 * while other rows whose isExsits_pri is true read 未使用 and the rest read 未开通. Rows whose
 * isExsits_pri is false forward layout clicks to the GMClickCallback, and every row's group click
 * goes to the GMCheckedCallback and then marks only that model as checked. Group clicks leave
 * status alone, so the drawn selection moves only when a caller passes the new position to
 * setStatus.
 */
package com.sy.sdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.sdk.able.GMCheckedCallback;
import com.sy.sdk.able.GMClickCallback;
import com.sy.sdk.model.GearModel;
import com.sy.sdk.resloader.ReflectResource;

import java.util.List;

public class GMAdapter extends BaseAdapter {
    private Context mContext;
    private ReflectResource resource;
    private List<GearModel> models;
    private GMClickCallback callback;
    private GMCheckedCallback checkedCallback;
    /**
     * Position drawn as selected; it starts at 0, so the first row shows checked until setStatus
     * is called, and a value outside 0 to count minus 1 leaves no row selected.
     */
    private int status = 0;

    public GMAdapter(Context context, List<GearModel> list) {
        mContext = context;
        models = list;
        resource = ReflectResource.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is then never asked for a row.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Recycles row views: a new row is inflated once and its Holder cached in the tag, so
        // widget lookups by name happen only on inflation.
        if (convertView == null) {
            convertView = resource.getLayoutView("item_gm_list");
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String dr = "";
        if (position == status) {
            dr = "ic_checked";
        } else {
            dr = "ic_no_check";
        }
        Drawable drawable = resource.getDrawable(dr);
        // Compound drawables are drawn only with bounds set, so the icon is sized to its minimum
        // width and height before setCompoundDrawables.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        GearModel model = models.get(position);
        holder.nameTv.setText(model.getName());
        holder.nameTv.setCompoundDrawables(drawable, null, null, null);
        // E.g. with status 2, row 2 with isExsits_pri true reads 已使用, row 0 with it true reads
        // 未使用, and any row with it false reads 未开通 whatever the status.
        if (model.isExsits_pri()) {
            holder.statuTV.setText(position == status ? "已使用" : "未使用");
        } else {
            holder.statuTV.setText("未开通");
        }
        holder.box.setChecked(model.isExsits_pri());
        // 未开通
        if (!model.isExsits_pri()) {
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onGmClick(models.get(position));
                    }
                }
            });
        } else {
            // Clears a listener that a recycled row may still hold from an earlier model whose
            // isExsits_pri was false.
            holder.layout.setOnClickListener(null);
        }
        // The checked callback runs before the check flags change, so it sees the old flags; the
        // new flags do not change status or the icon until setStatus is called.
        holder.relativeLayoutl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedCallback != null) {
                    checkedCallback.onGmCheck(models.get(position), position);
                }
                for (int i = 0; i < models.size(); i++) {
                    models.get(i).setCheck(position == i);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the five widgets of one inflated row, found by id name through ReflectResource.
     */
    class Holder {
        private TextView nameTv;
        private TextView statuTV;
        private CheckBox box;
        private LinearLayout layout;
        private RelativeLayout relativeLayoutl;

        public Holder(View view) {
            nameTv = (TextView) resource.getWidgetView(view, "id_item_permission");
            statuTV = (TextView) resource.getWidgetView(view, "id_item_status");
            box = (CheckBox) resource.getWidgetView(view, "id_item_button");
            layout = (LinearLayout) resource.getWidgetView(view, "id_item_linear");
            relativeLayoutl = (RelativeLayout) resource.getWidgetView(view, "id_item_group");
        }
    }

    public void setCallback(GMClickCallback callback) {
        this.callback = callback;
    }

    public void setCheckedCallback(GMCheckedCallback checkedCallback) {
        this.checkedCallback = checkedCallback;
    }

    /**
     * Moves the selection and redraws, so every visible row recomputes its icon and status text.
     */
    public void setStatus(int status) {
        this.status = status;
        notifyDataSetChanged();
    }
}
