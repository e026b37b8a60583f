/*
 * Binds a list of strings to radio-button rows inside a dialog. Checking a row passes its text to
 * onPick, refreshes AddPlacardDialogActivity through displayButtonViewChange and closes the
 * dialog. Subclasses override only onPick to write a different static field of that screen, so the
 * row layout, the refresh and the dismiss stay shared. All results go through static members of
 * AddPlacardDialogActivity, so that screen must be set up before any row is checked.
 */
package com.seldetra.dgsms.us.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Lists the UN / NA categories; a pick sets the category button of AddPlacardDialogActivity.
 * The other single-choice lists of that screen extend it and set their own field.
 */
public class CustomAdapterChooseUntype extends BaseAdapter implements DBConstants {

    /**
     * The list is held, not copied, so changing it elsewhere without notifyDataSetChanged leaves
     * the shown rows stale.
     */
    private List<String> listItems = null;
    private Activity parentActivity = null;
    /**
     * Dismissed after a pick, so it must be the dialog that shows this list.
     */
    private Dialog dialog;

    public CustomAdapterChooseUntype(List<String> listItems, Activity parentActivity, Dialog dialog) {
        super();
        this.listItems = listItems;
        this.parentActivity = parentActivity;
        this.dialog = dialog;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none is recycled. The holder caches the child views so
        // findViewById runs once per new row.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.custom_adapter_special_case, null);
            holder = new ViewHolder();
            holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.Dialoag_Single_Choice_Radio_Group);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.Dialoag_Single_Choice_Radio_Btn);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv_virus_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set again on every bind so a reused row acts on its current position.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // If onPick, the refresh or the dismiss throws, the error is logged to the
                    // debug file and the dialog stays open.
                    onPick(listItems.get(position));
                    AddPlacardDialogActivity.displayButtonViewChange();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
                }
            }
        });
        holder.tv1.setText(listItems.get(position));
        return convertView;
    }

    /** What a pick sets on AddPlacardDialogActivity; the sibling list adapters set their own button. */
    protected void onPick(String choice) {
        AddPlacardDialogActivity.btnUnCategory.setText(choice);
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
        // indexOf returns the first match, so duplicate items share the lower id. For example, [A,
        // B, A] gives the ids 0, 1 and 0.
        return listItems.indexOf(getItem(position));
    }

    private class ViewHolder {
        RadioGroup radioGroup = null;
        RadioButton radioButton = null;
        TextView tv1 = null;
    }
}
