/*
 * Shows a fixed "Facing technical issue, try again" message for a caught exception. When OK is
 * pressed, it writes that exception's stack trace through Utils.debugFile before closing. The
 * exception's own message is never shown to the user.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.utils.Utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class AlertDialogException extends Dialog implements DBConstants{
	private Activity activity;
	public AlertDialogException(Activity activity) {
		super(activity);
		this.activity=activity;
	}
	/**
     * Displays custom dialog with one 
     * button 
     * @param exception
     */
	public void showDialg(final Exception exception) {
		try 
	     {
			final Dialog alertDialog = new Dialog(activity,R.style.PauseDialog);
	    	alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	alertDialog.setCanceledOnTouchOutside(false);
	    	alertDialog.setContentView(R.layout.alert_dialog);
	    	LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	alertDialog.getWindow().setLayout(layout.width, layout.height);
	    	TextView tvTitle=(TextView)alertDialog.findViewById(R.id.Alert_Dialog_Title);
	    	tvTitle.setText(Utils.getResString(R.string.alert_title));
	    	TextView tvMessage=(TextView)alertDialog.findViewById(R.id.Alert_Dialog_Message);
	    	tvMessage.setText("Facing technical issue, try again");
	    	Button btnOK=(Button)alertDialog.findViewById(R.id.Alert_Dialog_Btn_Ok);
	    	btnOK.setText(Utils.getResString(R.string.btn_ok));
	    	// The trace is rendered into a StringWriter via printStackTrace and logged only on
	    	// this path; closing the dialog any other way, such as with back, writes nothing.
	    	btnOK.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			StringWriter sw = new StringWriter();
		    	        exception.printStackTrace(new PrintWriter(sw));
		    	        String stacktrace = sw.toString();
		    	        Utils.debugFile(stacktrace);
		    			alertDialog.dismiss();
	    		}
	    	});
	    	alertDialog.show();
	     } 
	     catch (Exception e) 
	     {
	    	 // A failure while building the dialog records that failure's trace, not the passed
	    	 // exception's, to Debug.txt.
	    	 Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt",Arrays.toString(e.getStackTrace()));
		}
	}
}
