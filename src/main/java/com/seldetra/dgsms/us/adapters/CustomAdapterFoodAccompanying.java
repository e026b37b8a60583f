/*
 * Records the food answer of the add-placard screen. The shared list calls onPick, which shows the
 * choice on btnFood and sets food to true only when the choice equals the localized Yes text,
 * ignoring case.
 */
package com.seldetra.dgsms.us.adapters;

import android.app.Activity;
import android.app.Dialog;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.AddPlacardDialogActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.List;

/**
 * Yes / No: is food loaded with a 2.3 or 6.1 item. Yes keeps the add refused (AddPlacardDialogActivity.food).
 */
public class CustomAdapterFoodAccompanying extends CustomAdapterChooseUntype {

    public CustomAdapterFoodAccompanying(List<String> listItems, Activity parentActivity, Dialog dialog) {
        super(listItems, parentActivity, dialog);
    }

    @Override
    protected void onPick(String choice) {
        AddPlacardDialogActivity.btnFood.setText(choice);
        AddPlacardDialogActivity.food = choice.equalsIgnoreCase(Utils.getResString(R.string.btn_yes));
    }
}
