/*
 * Lists special-case descriptions for a UN number as single-choice rows in a dialog. Each row is a
 * JSONObject whose "cfr_psn" is split on "#" for display: plain text first, then an optional
 * italic part. Choosing a row copies its first part, "zone", "name" and "primary_placard" into
 * static members of AddPlacardDialogActivity. It also shows that activity's NOS field when the
 * name contains "n.o.s", refreshes its buttons and dismisses the dialog.
 */
package com.seldetra.dgsms.us.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONObject;

public class CustomAdapterSpecialCase extends BaseAdapter implements DBConstants {

    private final String TAG = "CustomAdapterSpecialCase";
    private List<JSONObject> listItems = null;
    private Activity parentActivity = null;
    /**
     * Shared by getView and the listener and overwritten by both. The listener reloads it from its
     * own position before reading, so it does not depend on which row was drawn last.
     */
    private JSONObject jsonResponse = null;
    public String unNumber = null;
    private Dialog dialogSpecialCase;

    public CustomAdapterSpecialCase(List<JSONObject> listItems, Activity parentActivity, String unNumber, Dialog dialogSpecialCase) {
        super();
        this.listItems = listItems;
        this.parentActivity = parentActivity;
        this.unNumber = unNumber;
        this.dialogSpecialCase = dialogSpecialCase;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) parentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_adapter_special_case, null);

            holder = new ViewHolder();
            // init the item view's
            holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.Dialoag_Single_Choice_Radio_Group);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.Dialoag_Single_Choice_Radio_Btn);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv_virus_type);
            convertView.setTag(holder);

        } else {
            // view already defined, retrieve view holder
            holder = (ViewHolder) convertView.getTag();
        }

        // Set again on every call so that each row's listener reads its own position.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    if (!listItems.get(position).equals(Utils.getResString(R.string.tv_select_desc))) {
                        jsonResponse = listItems.get(position);
                        // The match is case-sensitive, so only a lowercase "n.o.s" makes the NOS
                        // entry field visible; any other name hides it.
                        if (jsonResponse.optString("cfr_psn").toString().contains("n.o.s")) {

                            AddPlacardDialogActivity.eTNOS.setVisibility(View.VISIBLE);

                        } else {
                            AddPlacardDialogActivity.eTNOS.setVisibility(View.GONE);
                        }
                        String um_desc[] = jsonResponse.optString("cfr_psn").toString().split("#");

                        AddPlacardDialogActivity.tV_UN_Desc.setText(um_desc[0]);
                        AddPlacardDialogActivity.tV_UN_Desc.setTextColor(Color.BLACK);

                        // getString throws when a key is missing. By then the description text has
                        // already been updated, but the dialog stays open and the error goes to
                        // Debug.txt.
                        AddPlacardDialogActivity.zone = jsonResponse.getString("zone");
                        AddPlacardDialogActivity.name = jsonResponse.getString("name");
                        AddPlacardDialogActivity.pp = jsonResponse.getString("primary_placard");
                        AddPlacardDialogActivity.displayButtonViewChange();
                        // The dialog is dismissed only after every static field is set and the
                        // buttons are refreshed.
                        dialogSpecialCase.dismiss();
                    } else {
                        Toast.makeText(parentActivity, "You Must Select Any of Description", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String error = Arrays.toString(e.getStackTrace());
                    Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", error);
                }

            }

        });
        // Display uses optString, so a row without "cfr_psn" shows empty text instead of failing.
        jsonResponse = listItems.get(position);
        String um_desc[] = jsonResponse.optString("cfr_psn").toString().split("#");
        String pD = "";
        // Only with exactly two parts is the second shown in italics. For example, "P#Q" renders
        // as "P<i>Q</i>".
        if (um_desc.length == 2) {
            pD = "<i>" + um_desc[1] + "</i>";
        }
        holder.tv1.setText(Html.fromHtml(um_desc[0] + pD));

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

        // indexOf compares with equals, which JSONObject inherits from Object, so it matches by
        // identity. It returns this position unless the same object appears earlier in the list.
        return listItems.indexOf(getItem(position));
    }

    private class ViewHolder {
        /**
         * radio group
         */
        RadioGroup radioGroup = null;

        /**
         * Radio button
         */
        RadioButton radioButton = null;

        /**
         * description text
         */
        TextView tv1 = null;

    }

}
