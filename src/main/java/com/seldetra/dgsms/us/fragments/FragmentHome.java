/*
 * Builds the home screen from this device's placarding result. onCreateView computes result with
 * PlacardDisplayLogic, shares it with the Show All button and the placard grid, and fills the item
 * list from GetDBData.getBannerData. Removing an item deletes its transaction, recomputes and
 * saves result, and redraws through showLoad. Arriving from a notification also opens the order
 * chooser.
 */
package com.seldetra.dgsms.us.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.ShowAll;
import com.seldetra.dgsms.us.customalert.ShowAlertToChooseOrders;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.database.UpdateDBData;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.com.seldetra.dgsms.us.model.DeleteTransaction;
import org.com.seldetra.dgsms.us.model.PlacardDisplayLogic;

/**
 * Home content: the optimized placards of the loaded items, the loaded items with a remove action,
 * and the buttons to load an item and to show all placarding types.
 */
public class FragmentHome extends Fragment implements DBConstants {
    private static final String TAG = "FragmentHome";
    private View rootView;
    private Context context;
    private String deviceId;
    /**
     * Holds the last placarding result. The Show All button reads it when clicked, so it passes
     * the value current at that moment, not the one from creation.
     */
    private String result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        try {
            // The application context serves strings and database work; starting activities uses
            // getActivity instead.
            context = getActivity().getApplicationContext();
            deviceId = new Utils().getDeviceId(context);
            Button btnLoadItem = (Button) rootView.findViewById(R.id.btnHomeLoadItem);
            btnLoadItem.setText(Utils.getResString(context, R.string.btn_load_item));
            btnLoadItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), AddPlacardDialogActivity.class));
                }
            });
            Button btnShowAll = (Button) rootView.findViewById(R.id.btnHomeShowAll);
            btnShowAll.setText(Utils.getResString(context, R.string.home_btn_show_all));
            btnShowAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ShowAll.class).putExtra("result", result));
                }
            });
            ((TextView) rootView.findViewById(R.id.tvHomePlacards)).setText(Utils.getResString(context, R.string.home_tv_placards));
            ((TextView) rootView.findViewById(R.id.tvHomeItems)).setText(Utils.getResString(context, R.string.home_tv_items));
            TextView tvNoItems = (TextView) rootView.findViewById(R.id.tvHomeNoItems);
            tvNoItems.setText(Utils.getResString(context, R.string.home_tv_no_items));
            ((ListView) rootView.findViewById(R.id.lvHomeItems)).setEmptyView(tvNoItems);

            // The device id serves as both arguments of placardDisplayLogic.
            result = new PlacardDisplayLogic().placardDisplayLogic(deviceId, deviceId);
            showLoad();
            // The argument is optional: with no arguments, or with any other action, no chooser
            // opens.
            if (getArguments() != null && "fromNotification".equals(getArguments().getString("showOrdersAction"))) {
                new ShowAlertToChooseOrders(getActivity()).showDialog();
            }
        } catch (Exception e) {
            // Any failure here goes to the log and the debug note, and the partly set-up view is
            // still returned.
            Log.e(TAG, "Error onCreateView " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
        return rootView;
    }

    // draws the placards of the current result and lists the loaded items
    private void showLoad() {
        GridView gvPlacards = (GridView) rootView.findViewById(R.id.gvPlacards);
        // Only the OPTIMIZED placarding type is drawn on the home grid.
        gvPlacards.setAdapter(FragmentToShowPlacards.placardsAdapter(getActivity(), OPTIMIZED, result));

        // The items are read again on every call, so after a removal the list reflects the
        // database as it is now.
        ArrayList<HashMap<String, String>> items = new GetDBData(context).getBannerData();
        ListView lvItems = (ListView) rootView.findViewById(R.id.lvHomeItems);
        // The default ArrayAdapter first sets tvHomeItem from the map's toString; getView then
        // overwrites it with the formatted text.
        lvItems.setAdapter(new ArrayAdapter<HashMap<String, String>>(getActivity(), R.layout.fragment_home_item, R.id.tvHomeItem, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // The item is final so that this row's click listener keeps its own map; recycled
                // rows get a new listener on each getView.
                final HashMap<String, String> item = getItem(position);
                ((TextView) row.findViewById(R.id.tvHomeItem)).setText(String.format(Utils.getResString(context, R.string.home_item),
                        item.get("bl"), item.get("un_number"), item.get("primary_placard"),
                        item.get("number_of_units"), item.get("dg_weight"), item.get("weight_type")));
                Button btnRemove = (Button) row.findViewById(R.id.btnHomeRemove);
                btnRemove.setText(Utils.getResString(context, R.string.home_btn_remove));
                btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeItem(item);
                    }
                });
                return row;
            }
        });
    }

    // unloads one item, then computes and saves the placards again
    private void removeItem(HashMap<String, String> item) {
        try {
            // The row's local id serves both as the key for the push-status update and as the
            // trans_id of the saved placarding row.
            String id = item.get("id");
            // The transaction is deleted before result is recomputed, so the new placards leave
            // out the removed item.
            new DeleteTransaction().deleteFromTransaction(id, item.get("user_id"), item.get("transaction_id"));
            new UpdateDBData(context).updatePushTransStatusOnDelete(id);
            result = new PlacardDisplayLogic().placardDisplayLogic(deviceId, deviceId);
            // Every removal adds a placarding_type row with action "delete" and push_status '0'.
            new InsertDBData(context).savePlacardingType(result, "delete", id);
            // Redraws both the grid and the list from the new result.
            showLoad();
        } catch (Exception e) {
            Log.e(TAG, "Error removeItem " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
    }
}
