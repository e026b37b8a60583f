/*
 * Handles the bulk question of the add-placard screen. The shared single-choice list of
 * CustomAdapterChooseUntype calls onPick, which stores the answer as a 0/1 flag and shows or hides
 * the material type controls.
 */
package com.seldetra.dgsms.us.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.List;

/**
 * Yes / No: is the item in bulk. Yes shows the material type row, No hides it.
 */
public class CustomAdapterBulkPackage extends CustomAdapterChooseUntype {

    public CustomAdapterBulkPackage(List<String> listItems, Activity parentActivity, Dialog dialog) {
        super(listItems, parentActivity, dialog);
    }

    @Override
    protected void onPick(String choice) {
        AddPlacardDialogActivity.btnIsBulkPackage.setText(choice);
        // The choice is compared against the localized Yes string, ignoring case, so any other
        // item, No included, counts as not bulk. For example, Yes gives isBulk 1 and makes both
        // views VISIBLE.
        boolean bulk = choice.equalsIgnoreCase(Utils.getResString(R.string.btn_yes));
        AddPlacardDialogActivity.isBulk = bulk ? 1 : 0;
        AddPlacardDialogActivity.btnSelectMaterialType.setVisibility(bulk ? View.VISIBLE : View.GONE);
        AddPlacardDialogActivity.tvMeterialType.setVisibility(bulk ? View.VISIBLE : View.GONE);
    }
}
