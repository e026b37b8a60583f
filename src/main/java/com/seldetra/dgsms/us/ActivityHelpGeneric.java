/*
 * Shows a full-screen help page whose title, text and back button are filled from string resources
 * through Utils.getResString. Back finishes the activity, which returns to the screen that started
 * it.
 */
package com.seldetra.dgsms.us;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.utils.Utils;

/**
 * Help screen: a short text on using the app and a back button.
 */
public class ActivityHelpGeneric extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the framework rejects
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_help_generic);
        ((TextView) findViewById(R.id.tvHelpTitle)).setText(Utils.getResString(getApplicationContext(), R.string.help_title));
        ((TextView) findViewById(R.id.tvHelpText)).setText(Utils.getResString(getApplicationContext(), R.string.help_text));
        Button btnBack = (Button) findViewById(R.id.btnHelpBack);
        btnBack.setText(Utils.getResString(getApplicationContext(), R.string.help_btn_back));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller only sees the activity end.
                finish();
            }
        });
    }
}
