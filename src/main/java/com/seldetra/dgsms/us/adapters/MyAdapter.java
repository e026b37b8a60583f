/*
 * Backs a grid of placards from three parallel arrays indexed by position, with placards setting
 * the cell count. Each cell shows a drawable looked up by the placard's name and a label. The
 * label is the UN number or, for class 1 placards whose group name starts with "1", that group
 * name. Five placard names use an "_e" drawable variant when their UN number is non-empty, and
 * names starting with "classsempty" show a fixed empty drawable.
 */
package com.seldetra.dgsms.us.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;

public class MyAdapter extends BaseAdapter {
    private final String TAG = MyAdapter.class.getSimpleName();
    /**
     * Per-cell scratch flag that is set again on every getView, so it never carries a meaning
     * between cells.
     */
    private boolean wording = false;
    private Activity activity;
    /**
     * unNumbers and groupNames must be at least as long as placards, because getCount uses only
     * placards.length.
     */
    private String[] placards;
    private String[] unNumbers;
    private String[] groupNames;

    public MyAdapter(Activity activity, String[] placards, String[] unNumbers, String[] groupNames) {
        this.activity = activity;
        this.placards = placards;
        this.unNumbers = unNumbers;
        this.groupNames = groupNames;
    }

    @Override
    public int getCount() {
        return placards.length;
    }

    @Override
    public String getItem(int position) {
        return placards[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView;
        if (convertView == null) {
            gridView = inflater.inflate(R.layout.placards, null);
        } else {
            gridView = convertView;
        }
        // Views are looked up on every call because no holder is kept; recycled cells get their
        // label and image set again below.
        TextView tvUnNumber = (TextView) gridView.findViewById(R.id.tvUnNumber);
        tvUnNumber.setText(unNumbers[position]);
        TextView view = ((TextView) gridView.findViewById(R.id.tvGroupName));
        ImageView imageViewPlacard = (ImageView) gridView.findViewById(R.id.ivPlacard);
        String placard = placards[position];
        String groupName = groupNames[position];
        // The five names are compared ignoring case; any other placard, or one with an empty UN
        // number, uses the plain drawable.
        if (placard.equalsIgnoreCase("class2_4") || placard.equalsIgnoreCase("class2_3") || placard.equalsIgnoreCase("class4_3") || placard.equalsIgnoreCase("class6_1") || placard.equalsIgnoreCase("class6_2")) {
            if (!unNumbers[position].isEmpty()) {
                wording = true;
            } else {
                wording = false;
            }
        } else {
            wording = false;
        }

        // "class1" shows the whole group name. "class1_4", "class1_5" and "class1_6" drop the
        // first three characters, so "1.4S" becomes "S". Each of these also clears the label's
        // background.
        if (groupName.startsWith("1") && placard.equalsIgnoreCase("class1")) {
            tvUnNumber.setText(groupName);
            tvUnNumber.setBackgroundResource(0);
        } else if (groupName.startsWith("1") && placard.equalsIgnoreCase("class1_4")) {
            tvUnNumber.setText(groupName.substring(3));
            tvUnNumber.setBackgroundResource(0);
        } else if (groupName.startsWith("1") && placard.equalsIgnoreCase("class1_5")) {
            tvUnNumber.setText(groupName.substring(3));
            tvUnNumber.setBackgroundResource(0);
        } else if (groupName.startsWith("1") && placard.equalsIgnoreCase("class1_6")) {
            tvUnNumber.setText(groupName.substring(3));
            tvUnNumber.setBackgroundResource(0);
        } else {
            tvUnNumber.setText(unNumbers[position]);
        }

        // The drawable is found by name at run time. For example, "class2_3" with wording set
        // loads "class2_3_e". getIdentifier returns 0 when no drawable has that name, and
        // getDrawable(0) then throws Resources.NotFoundException.
        if (!placard.startsWith("classsempty") && wording) {
            imageViewPlacard.setVisibility(View.VISIBLE);
            int ImResPrimary = activity.getResources().getIdentifier(placard + "_e", "drawable", activity.getPackageName());
            Drawable drawable = activity.getResources().getDrawable(ImResPrimary);
            imageViewPlacard.setImageDrawable(drawable);
        } else if (!placard.startsWith("classsempty")) {
            imageViewPlacard.setVisibility(View.VISIBLE);
            int ImResPrimary = activity.getResources().getIdentifier(placard, "drawable", activity.getPackageName());
            Drawable drawable = activity.getResources().getDrawable(ImResPrimary);
            imageViewPlacard.setImageDrawable(drawable);
        } else {
            // A "classsempty" prefix skips the name lookup and uses the bundled classsempty
            // drawable.
            imageViewPlacard.setImageResource(R.drawable.classsempty);
        }
        return gridView;
    }
}
