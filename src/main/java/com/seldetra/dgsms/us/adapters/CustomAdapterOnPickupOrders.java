/*
 * Shows pending pickup orders from a JSONArray inside a dialog, one row per order, each with an
 * accept button and a decline button. getView builds an HTML summary of the order's JSON fields.
 * Accepting wraps the one order as {"Data":[order]} and passes it, with the device id, to
 * AddTransaction.PrintValues. The returned string picks one of three outcomes: an error dialog, an
 * accept/decline dialog, or marking the order in the database, saving the placarding result and
 * reopening the home fragment. Both buttons reload the list through updateAdapter, and
 * updateResults cancels the dialog once no orders remain.
 */
package com.seldetra.dgsms.us.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.alertdialog.AlertDailogPlacardAbnormalCase;
import com.seldetra.dgsms.us.alertdialog.AlertDialogSegAcceptDecline;
import com.seldetra.dgsms.us.constants.Constants;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.database.UpdateDBData;
import com.seldetra.dgsms.us.fragments.FragmentHome;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.AddTransaction;
import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.PlacardDisplayLogic;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CustomAdapterOnPickupOrders extends BaseAdapter implements
		DBConstants {

	private String TAG = CustomAdapterOnPickupOrders.class.getSimpleName();
	/**
	 * Replaced as a whole by updateResults; getCount and getView index into whichever array is
	 * current, so row positions always refer to the latest reload.
	 */
	private JSONArray listItems = null;
	private Activity parentActivity = null;
	/**
	 * Dialog that hosts this list; it is cancelled when the order list becomes empty.
	 */
	private Dialog dialogOrders;

	public CustomAdapterOnPickupOrders(JSONArray listItems,
			Activity parentActivity, Dialog dialogOrders) {
		super();
		this.listItems = listItems;
		this.parentActivity = parentActivity;
		this.dialogOrders = dialogOrders;
	}

	/**
	 * jsonArray must not be null, because length() is called on it. An empty array cancels the
	 * hosting dialog before the list is refreshed, so handling the last order closes the dialog.
	 */
	public void updateResults(JSONArray jsonArray) {
		listItems = jsonArray;
		if (listItems.length() == 0) dialogOrders.cancel();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listItems.length();
	}

	@Override
	public Object getItem(int position) {

		return 0;
	}

	@Override
	public long getItemId(int position) {

		return 123;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) parentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		final View finalView;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.custom_dialog_single_selection, null);
			holder = new ViewHolder();
			// init the item view's
			holder.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
			holder.btnDecline = (Button) convertView
					.findViewById(R.id.btnDecline);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tvOrders);
			convertView.setTag(holder);

			finalView = convertView;
		} else {
			finalView = convertView;
			holder = (ViewHolder) finalView.getTag();
		}

		holder.btnAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// The selected order is wrapped as {"Data":[order]} and re-parsed from its
					// string form. jsonResponse is therefore a separate object from the entry held
					// in listItems.
					JSONArray jsonArray = new JSONArray();
					jsonArray.put(listItems.getJSONObject(position));

					JSONObject jsonResult = new JSONObject();
					jsonResult.put("Data", jsonArray);
					String jsonStr = jsonResult.toString();
					JSONObject jsonResponse = new JSONObject(jsonStr);

					String deviceId = new Utils(parentActivity).getDeviceId(parentActivity
							.getApplicationContext());
					AddTransaction addTransaction = new AddTransaction();
					String value = addTransaction.PrintValues(deviceId, jsonResponse);
					// The text returned by PrintValues decides the branch. A result starting with
					// "99" is split on "::" and the second piece is shown as the error message.
					if (value.startsWith("99")) {
						AlertDailogPlacardAbnormalCase dialogAbnormal = new AlertDailogPlacardAbnormalCase(
								parentActivity);
						String[] reponse = value.split("::");
						String s = reponse[0];
						String errorMessage = reponse[1];
						dialogAbnormal.showDailog(errorMessage, -1);
					} else if (value.startsWith("89")) {
						AlertDialogSegAcceptDecline dialogSegAcceptDecline = new AlertDialogSegAcceptDecline(
								parentActivity);
						dialogSegAcceptDecline.showDialog(Utils.getResString(
								parentActivity.getApplicationContext(),
								R.string.alert_msg_accept_declaine), jsonResponse);
					} else {
						// Any other result marks the order with status 1, using its "id" parsed as
						// an int. The placard display logic then runs, and its output is saved as
						// an "add" entry against the highest transaction id.
						UpdateDBData updateDBDataData = new UpdateDBData(
								parentActivity.getApplicationContext());
						updateDBDataData.updateOrders(1, Integer.parseInt(listItems.getJSONObject(
								position).getString("id")));
						PlacardDisplayLogic logic = new PlacardDisplayLogic();
						String finalString = logic.placardDisplayLogic(deviceId, deviceId);
						InsertDBData dbData = new InsertDBData(HomeActivity.getContext());
						dbData.savePlacardingType(finalString, "add",
								new GetDBData(parentActivity.getApplicationContext())
										.getMaxTransId());
						// updateAdapter runs before callFrag, so the dialog may already be
						// cancelled when the home fragment is replaced.
						updateAdapter();
						callFrag();
					}
				} catch (Exception e) {
					e.printStackTrace();
					String error = Arrays.toString(e.getStackTrace());
					Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", error);
				}

			}
		});
		// Declining makes the same updateOrders(1, id) call as the accept path's last branch, but
		// runs no placard logic and does not reload the fragment.
		holder.btnDecline.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					UpdateDBData updateDBDataData = new UpdateDBData(
							parentActivity.getApplicationContext());
					updateDBDataData.updateOrders(1, Integer.parseInt(listItems.getJSONObject(
							position).getString("id")));
					updateAdapter();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		try {
			String weightType;
			// The unit label follows weight_type: WEIGHT_TYPE_KGS gives "kg", WEIGHT_TYPE_LBS
			// gives "lb", and any other value gives "gal".
			if (listItems.getJSONObject(position).getString("weight_type").equals(Constants.WEIGHT_TYPE_KGS))
				weightType = "kg";
			else if (listItems.getJSONObject(position).getString("weight_type").equals(Constants.WEIGHT_TYPE_LBS))
				weightType = "lb";
			else
				weightType = "gal";
			String pkg = ("; PKG: " + listItems.getJSONObject(position).getString("pkg_group"));
			// An empty pkg_group drops the whole "; PKG: " segment rather than leaving an empty
			// label.
			if (listItems.getJSONObject(position).getString("pkg_group").equalsIgnoreCase("")) pkg = "";
			String nos = listItems.getJSONObject(position).getString("nos");
			// The "NOS:" prefix is added only when nos is non-empty, so an empty value adds
			// nothing to the text.
			if (!nos.equalsIgnoreCase("")) nos = "NOS:" + nos;
			String isBulk;
			// Only the exact string "0" counts as non-bulk; any other value, including an empty
			// one, is shown as "Bulk".
			if (listItems.getJSONObject(position).getString("isBulk").equalsIgnoreCase("0"))
				isBulk = "Non-Bulk";
			else
				isBulk = "Bulk";

			// Values are wrapped in <b> tags for Html.fromHtml. For example, un_number "X1" and
			// description "D" start the text as "<b>X1</b>; <b>D</b>; Cl: ...".
			String displayString = "<b>"
					+ listItems.getJSONObject(position).getString("un_number") + "</b>; <b>"
					+ listItems.getJSONObject(position).getString("description") + "</b>; Cl: <b>"
					+ listItems.getJSONObject(position).getString("name") + "</b><b>" + pkg
					+ "</b>; Units: <b>"
					+ listItems.getJSONObject(position).getString("number_of_units")
					+ "</b>; Dgwt: <b>"
					+ listItems.getJSONObject(position).getString("dg_weight") + "</b> "
					+ weightType + "; Gross wt: <b>"
					+ listItems.getJSONObject(position).getString("gross_weight") + "</b> "
					+ weightType + nos + "; <b>" + isBulk + "</b>; BL: <b>"
					+ listItems.getJSONObject(position).getString("bl") + "</b>";

			holder.tv1.setText(Html.fromHtml(displayString));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return finalView;
	}

	private class ViewHolder {
		// Buttons
		Button btnAdd, btnDecline;
		// Text View
		TextView tv1 = null;
	}

	/**
	 * Replaces the content of frame_container with a new FragmentHome whose arguments carry
	 * showOrdersAction="fromAdapter".
	 */
	private void callFrag() {
		FragmentHome fragment = new FragmentHome();
		Bundle b = new Bundle();
		b.putString("showOrdersAction", "fromAdapter");
		fragment.setArguments(b);
		FragmentManager fragmentManager = parentActivity.getFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();

	}

	/**
	 * The reload happens only while the current list is non-empty. The fresh list from
	 * getOrdersFromDatabase then goes through updateResults, which may cancel the dialog.
	 */
	private void updateAdapter() {
		if (listItems.length() > 0) {
			listItems = new Utils(parentActivity.getApplicationContext()).getOrdersFromDatabase();
			updateResults(listItems);
		}
	}

}
