/*
 * A subclass of the shared single-choice list whose pick writes the chosen material type onto
 * btnSelectMaterialType. The base class then refreshes the screen and closes the dialog.
 */
package com.seldetra.dgsms.us.adapters;

import android.app.Activity;
import android.app.Dialog;

import com.seldetra.dgsms.us.AddPlacardDialogActivity;

import java.util.List;

/**
 * Lists the material types; a pick sets the material type button of AddPlacardDialogActivity.
 */
public class CustomAdapterMaterialType extends CustomAdapterChooseUntype {

    public CustomAdapterMaterialType(List<String> listItems, Activity parentActivity, Dialog dialog) {
        super(listItems, parentActivity, dialog);
    }

    @Override
    protected void onPick(String choice) {
        AddPlacardDialogActivity.btnSelectMaterialType.setText(choice);
    }
}
