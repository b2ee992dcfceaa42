/*
 * Binds a list of GiftModel entries to rows that show a name, a progress bar and an action button,
 * each found by resource name through ReflectResource. When the model's status text is empty, the
 * button shows the themed background and the "get" string. Otherwise it shows the cut background
 * and the copy label. A tap on the button passes that row's model to the listener set by
 * setOnButtonClickListener.
 */
package com.sy.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sy.sdk.model.GiftModel;
import com.sy.sdk.resloader.ReflectResource;

import java.util.ArrayList;

public class GiftListViewAdapter extends BaseAdapter{
    Context mContext;
    ReflectResource resource;
    ArrayList<GiftModel> models ;
    public GiftListViewAdapter(Context cxt, ArrayList<GiftModel> arrayList) {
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
        return models == null ? null : models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        MViewHolder holder = null;

        // A new row layout and holder are created only when there is no recycled view; otherwise
        // the holder comes back from the view's tag.
        if (convertView == null) {
            convertView = resource.getLayoutView("item_gift_recycler");
            holder = new MViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MViewHolder) convertView.getTag();
        }
        // The list is read without a null check here, because getView is called only for positions
        // below getCount, which is zero when models is null.
        GiftModel giftModel = models.get(position);
        holder.textView.setText(giftModel.getGiftName());
        // Progress is the total count minus the current count; for example, a giftNum of 100 and a
        // current of 30 give a progress of 70.
        int progress = giftModel.getGiftNum() - giftModel.getCurrent();
        holder.progressBar.setProgress(progress);
        Drawable drawable;
        String buttonText;
        if (TextUtils.isEmpty(giftModel.getStatu())) {
            drawable = resource.getDrawable("shape_theme_radius");
            buttonText = resource.getString("get");
        } else {
            drawable = resource.getDrawable("shape_cut_radius");
            buttonText = "复制";
        }
        holder.button.setGravity(Gravity.CENTER);
        holder.button.setText(buttonText);
        holder.button.setBackground(drawable);
        // A fresh listener is set on every bind, so a recycled button reports the position it
        // shows now, not one it showed earlier.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    // The model is read from the list when the tap happens, so the listener gets
                    // whatever entry is at that position at that moment.
                    onItemClickListener.onClick(models.get(position));
                }
            }
        });
        return convertView;
    }



    class MViewHolder {
        ImageView imageView;
        TextView textView;
        ProgressBar progressBar;
        Button button;

        public MViewHolder(View view) {
            imageView = (ImageView) resource.getWidgetView(view, "id_item_gift_img");
            textView = (TextView) resource.getWidgetView(view, "id_item_gift_name");
            progressBar = (ProgressBar) resource.getWidgetView(view, "id_item_gift_progress");
            button = (Button) resource.getWidgetView(view, "id_item_gift_button");
        }
    }

    /**
     * This is null until a caller sets it, and button taps are ignored while it is null.
     */
    OnButtonClickListener onItemClickListener;

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        onItemClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onClick(GiftModel model);
    }
}
