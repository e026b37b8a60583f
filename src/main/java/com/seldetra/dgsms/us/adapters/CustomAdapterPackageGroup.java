/*
 * A subclass of the shared single-choice list whose pick writes the chosen packing group onto
 * btnSelectPackage. The base class then refreshes the screen and closes the dialog.
 */
package com.seldetra.dgsms.us.adapters;

import android.app.Activity;
import android.app.Dialog;

import com.seldetra.dgsms.us.AddPlacardDialogActivity;

import java.util.List;

/**
 * Lists the packing groups of the UN number; a pick sets the package button of AddPlacardDialogActivity.
 */
public class CustomAdapterPackageGroup extends CustomAdapterChooseUntype {

    public CustomAdapterPackageGroup(List<String> listItems, Activity parentActivity, Dialog dialog) {
        super(listItems, parentActivity, dialog);
    }

    @Override
    protected void onPick(String choice) {
        AddPlacardDialogActivity.btnSelectPackage.setText(choice);
    }
}
