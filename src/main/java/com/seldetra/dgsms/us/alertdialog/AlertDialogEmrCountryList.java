/*
 * Shows a dialog listing the given countries so their emergency response telephone numbers can be
 * viewed. showdialog wraps the array in a list and binds it to CustomAdapterEmrCountryList, which
 * also receives the dialog itself. It returns the list's first entry as soon as the dialog is
 * shown, without waiting for a choice.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.adapters.CustomAdapterEmrCountryList;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * AlertDialogEmrCountryList is used to display list of countries and to view emergency telephone numbers of that country
 */
public class AlertDialogEmrCountryList extends Dialog implements DBConstants {

    private Activity activity;

    public AlertDialogEmrCountryList(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * @param countries Display country list
     * @return the first country of the list
     */
    public String showdialog(String[] countries) {

        // Arrays.asList gives a fixed-size view backed by the array; the adapter and the return
        // value both read this same list.
        final List<String> languagesList = Arrays.asList(countries);
        try {

            final Dialog dialogEmergencyNumbers = new Dialog(activity, R.style.PauseDialog);
            dialogEmergencyNumbers.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialogEmergencyNumbers.setContentView(R.layout.custom_dialog_country_list);
            dialogEmergencyNumbers.setCanceledOnTouchOutside(false);
            TextView title = (TextView) dialogEmergencyNumbers.findViewById(R.id.Dialoag_Country_Title);
            title.setText("Emergency Response Telephone Numbers");
            ImageView close = (ImageView) dialogEmergencyNumbers.findViewById(R.id.Dialoag_Emrgency_Remove);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogEmergencyNumbers.cancel();
                }
            });
            CustomAdapterEmrCountryList myShowList = new CustomAdapterEmrCountryList(languagesList, activity, dialogEmergencyNumbers);
            ListView lv1 = (ListView) dialogEmergencyNumbers.findViewById(R.id.Dialoag_Country_ListView);
            // A transparent window background lets the layout's own background show in place of
            // the default dialog frame.
            dialogEmergencyNumbers.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            lv1.setAdapter(myShowList);
            dialogEmergencyNumbers.show();
        } catch (Exception e) {
            // A failure while building the dialog is logged and written to Debug.txt under
            // FOLDER_PATH_DEBUG, and the method still goes on to return.
            Log.e(getClass().getSimpleName(), "Error showDialog method " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
        // This runs outside the try, so an empty array makes get(0) throw
        // IndexOutOfBoundsException to the caller. For ["A","B"] it returns "A", whatever is
        // tapped later.
        return languagesList.get(0);
    }
}
