/*
 * Shows the given entries as a list in a titled dialog that the back and home keys cannot close.
 * The list is bound through CustomAdapterFoodAccompanying, which is also handed the dialog. The
 * key listener answers back and home with a toast of the title text instead of closing.
 */
package com.seldetra.dgsms.us.alertdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.adapters.CustomAdapterFoodAccompanying;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.List;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class AlertDialogFoodAccompaniying extends Dialog implements DBConstants
{
	private Activity activity;
	public AlertDialogFoodAccompaniying(Activity activity) {
		super(activity);
		this.activity=activity;
	}
	/**
	 * Each call builds and shows a new Dialog on the stored activity; this instance itself is
	 * never shown.
	 */
	public void showDialog( List<String> health_number)
	{		
		try 
		{
	        final Dialog dialogFoodAccompaniying = new Dialog(activity,R.style.PauseDialog);
	        dialogFoodAccompaniying.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     
	        dialogFoodAccompaniying.setContentView(R.layout.custom_dialog_title);
	        dialogFoodAccompaniying.setCanceledOnTouchOutside(false);
	        TextView packages_title= (TextView)dialogFoodAccompaniying.findViewById(R.id.Dialoag_Title);
	        packages_title.setText(Utils.getResString(R.string.tv_message_food)); 
	        CustomAdapterFoodAccompanying myShowList = new CustomAdapterFoodAccompanying (health_number,activity,dialogFoodAccompaniying); 
	        ListView lv1=(ListView)dialogFoodAccompaniying.findViewById(R.id.Dialoag_ListView);
	        // A transparent window background leaves only the layout's own drawing visible around
	        // the list.
	        dialogFoodAccompaniying.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	        lv1.setAdapter(myShowList);
	        
	        dialogFoodAccompaniying.setOnKeyListener(new Dialog.OnKeyListener()
	        {
		        @Override
		        public boolean onKey(DialogInterface arg0, int keyCode,
		                KeyEvent event)
		        {
		            // Back and home show a toast repeating the title message instead of
		            // dismissing. Returning true for every key consumes all key events, and
		            // outside touches are also disabled, so the dialog has to be closed from
		            // within its content.
		            if (keyCode == KeyEvent.KEYCODE_BACK) 
		            {
		            	Toast.makeText(activity,Utils.getResString(R.string.tv_message_food), Toast.LENGTH_SHORT).show();	
		            } 
		            else if (keyCode == KeyEvent.KEYCODE_HOME)
		            {
		            	Toast.makeText(activity,Utils.getResString(R.string.tv_message_food), Toast.LENGTH_SHORT).show();	
		            }
		            return true;
		        }
	        });
	        dialogFoodAccompaniying.show();
		}
		catch (Exception e) 
		{
			// A build failure is printed, and no dialog appears.
			e.printStackTrace();
		}
	}
}
