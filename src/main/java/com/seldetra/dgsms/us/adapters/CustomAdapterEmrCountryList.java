/*
 * Shows country names one per row using the platform's simple_list_item_1 layout. Recycled rows
 * are reused and only their text is reset. The constructor takes a Dialog to match the sibling
 * adapters but keeps no reference to it, so a row tap here changes nothing unless the list owner
 * handles it.
 */
package com.seldetra.dgsms.us.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * One row per country name, for AlertDialogEmrCountryList. Display only; the dialog is not used.
 */
public class CustomAdapterEmrCountryList extends BaseAdapter implements DBConstants {

    private List<String> listItems = null;
    private Activity parentActivity = null;

    public CustomAdapterEmrCountryList(List<String> listItems, Activity parentActivity, Dialog dialog) {
        super();
        this.listItems = listItems;
        this.parentActivity = parentActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent and false gives the row the list's layout params without
            // attaching it; the ListView attaches it itself.
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(listItems.get(position));
        return convertView;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Duplicate names share the id of their first occurrence, because indexOf returns the
        // first match.
        return listItems.indexOf(getItem(position));
    }
}
