/*
 * List-row view-holder pattern: get inflates a new row when the adapter has no recycled view, and
 * otherwise returns the holder stored in the recycled view's tag.
 */
package com.peltetra.msdk.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one list row's view; the row is inflated once and kept as the view's tag.
 */
public class ViewHolder {

    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the adapter adds the row itself; parent only supplies the
        // layout params.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back when the view is recycled. A recycled view not made here has a
        // tag that fails the cast.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }
}
