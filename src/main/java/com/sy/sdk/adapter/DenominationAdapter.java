/*
 * Fills a list view from an array of integer amounts, drawing each amount as text in a layout
 * loaded by name through ReflectResource. One position is marked as selected: that row gets the
 * checked background and text color, and every other row gets the default pair. Callers move the
 * selection with setCurrentItem and replace the array with setDenominations, and both redraw the
 * list.
 */
package com.sy.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.sdk.resloader.ReflectResource;

@SuppressLint("NewApi")
public class DenominationAdapter extends BaseAdapter {
    private int[] denominations;
    /**
     * Index of the highlighted row, which starts at 0, so the first amount shows as selected until
     * a caller changes it.
     */
    private int currentItem = 0;
    private ReflectResource resource;
    private Drawable defultDrawable;
    private Drawable checkedDrawable;
    private int defultColor;
    private int checkedColor;

    /**
     * Looks up both backgrounds and both text colors once, by resource name, so that getView only
     * reuses them.
     */
    public DenominationAdapter(int[] denominations, Context mContext) {
        this.denominations = denominations;
        resource = ReflectResource.getInstance(mContext);
        checkedDrawable = resource.getDrawable("shape_theme_radius");
        defultDrawable = resource.getDrawable("border_radius_gray");
        checkedColor = resource.getColor("white");
        defultColor = resource.getColor("text");
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list shows nothing rather than failing.
        return denominations == null ? 0 : denominations.length;
    }

    @Override
    public Object getItem(int position) {
        return denominations == null ? null : denominations[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The row layout is inflated only when no recycled view is passed in; the holder stored in
        // the tag keeps the found TextView for reuse.
        Holder holder = null;
        if (convertView == null) {
            convertView = resource.getLayoutView("item_denomination");
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (denominations != null) {
            holder.textView.setText(denominations[position] + "");
            // Both branches set the background and the color, since a recycled row may still show
            // the other state.
            if (currentItem == position) {
                holder.textView.setBackground(checkedDrawable);
                holder.textView.setTextColor(checkedColor);
            } else {
                holder.textView.setBackground(defultDrawable);
                holder.textView.setTextColor(defultColor);
            }
        }
        return convertView;
    }

    class Holder {
        TextView textView;

        public Holder(View view) {
            textView = (TextView) resource.getWidgetView(view, "id_item_denomination");
        }

    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        notifyDataSetChanged();
    }

    public void setDenominations(int[] denominations) {
        this.denominations = denominations;
        notifyDataSetChanged();
    }
}
