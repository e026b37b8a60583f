/*
 * Lists proper-shipping-name strings from a JSONArray as single-choice rows in a dialog. Each
 * entry is split on "#": the first part is shown plainly and an optional second part is shown in
 * italics. Picking any entry except the localized "select PSN" prompt writes the first part into
 * AddPlacardDialogActivity's static UN description view, refreshes that activity's buttons and
 * dismisses the dialog. Picking the prompt entry only shows a toast.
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

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONArray;

public class CustomAdapterPSN extends BaseAdapter implements DBConstants {

	private final String TAG = "CustomAdapterPSN";
	private JSONArray listItems = null;
	private Activity parentActivity = null;
	private Dialog dialogPSN;
	public static JSONArray jsonRsponse = null;

	public CustomAdapterPSN(JSONArray listItems, Activity parentActivity,
			Dialog dialogPSN) {
		super();
		this.listItems = listItems;
		this.parentActivity = parentActivity;
		this.dialogPSN = dialogPSN;
	}

	@Override
	public int getCount() {
		return listItems.length();
	}

	@Override
	public Object getItem(int position) {

		// opt returns null instead of throwing when position is outside the array.
		return listItems.opt(position);
	}

	@Override
	public long getItemId(int position) {

		return listItems.length();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			LayoutInflater mInflater = (LayoutInflater) parentActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.custom_adapter_special_case, null);

				holder = new ViewHolder();
				// init the item view's
				holder.radioGroup = (RadioGroup) convertView
						.findViewById(R.id.Dialoag_Single_Choice_Radio_Group);
				holder.radioButton = (RadioButton) convertView
						.findViewById(R.id.Dialoag_Single_Choice_Radio_Btn);
				holder.tv1 = (TextView) convertView
						.findViewById(R.id.tv_virus_type);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The listener is set again on each call so that it captures this row's position, not
			// the position a recycled row showed before.
			holder.radioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							try {
								// set the value to the textView
								if (!listItems.get(position).equals(
										Utils.getResString(parentActivity.getApplicationContext(), R.string.alert_msg_select_psn))) {
									// Only the text before the first "#" is copied to the
									// activity; the italic part is left out.
									String um_desc[] = listItems
											.getString(position).split("#");

									AddPlacardDialogActivity.tV_UN_Desc
											.setText(um_desc[0]);
									AddPlacardDialogActivity.tV_UN_Desc
											.setTextColor(Color.BLACK);
									AddPlacardDialogActivity
											.displayButtonViewChange();

									dialogPSN.dismiss();

								} else {
									Toast.makeText(
											parentActivity,
											Utils.getResString(parentActivity.getApplicationContext(), R.string.toast_select_must_desc),
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();

								String error = Arrays.toString(e
										.getStackTrace());
								// Selection failures are printed and appended to Debug.txt under
								// FOLDER_PATH_DEBUG.
								Utils.generateNoteOnSD(FOLDER_PATH_DEBUG,
										"Debug.txt", error);
							}

						}
					});

			// For example, the entry "A#B" renders as "A<i>B</i>". An entry with no "#" renders
			// as-is, and one with two or more "#" shows only its first part.
			String um_desc[] = listItems.getString(position).split("#");
			String pD = "";
			if (um_desc.length == 2) {
				pD = "<i>" + um_desc[1] + "</i>";
			}

			holder.tv1.setText(Html.fromHtml(um_desc[0] + pD));

		} catch (Exception e) {
			// Any failure leaves the row as it was and still returns convertView.
			e.printStackTrace();
		}
		return convertView;
	}

	private class ViewHolder {
		// Radio group
		RadioGroup radioGroup = null;
		RadioButton radioButton = null;
		// Text View
		TextView tv1 = null;
	}

}
