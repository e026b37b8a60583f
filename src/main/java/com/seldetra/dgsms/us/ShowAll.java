/*
 * Shows the result string passed in the launching intent under "result" as three placard panels,
 * one for each of "Optimized", "Semi" and "Basic". onCreate reads the string, then displayView
 * fills one fragment container per type, and expandPlacards wires one button per type. A press
 * calls get, which rebuilds the shared placardNames, unList and groupNames arrays from that type's
 * Utils map and hands them to a MyAdapter inside a list dialog. The arrays are overwritten on each
 * press, so they only hold the last type opened.
 */
package com.seldetra.dgsms.us;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.adapters.MyAdapter;
import com.seldetra.dgsms.us.fragments.FragmentToShowPlacards;
import com.seldetra.dgsms.us.model.Placards;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class ShowAll extends Activity implements DBConstants{

	private static final String TAG = "ShowAll";
	private String dgResult;
	private List<Placards> placardsList;
	/**
	 * Parallel arrays filled by get, where index i of each array describes the same map entry.
	 */
	private String[] placardNames,unList,groupNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show_all_placarding_types);

		Button btnOptions = (Button) findViewById(R.id.btnBack);
		btnOptions.setOnClickListener(new View.OnClickListener() {@Override
		public void onClick(View v) {ShowAll.this.onBackPressed();
		}});
		try {

			// This is null when the extra is missing, and it is read before displayView copies it
			// into each fragment's arguments.
			dgResult = getIntent().getStringExtra("result");

			TextView tvTitle = (TextView) findViewById(R.id.tvThreeTypes);

			tvTitle.setText(Utils.getResString(getApplicationContext(),R.string.tv_show_all_title));

			TextView tvOptimized = (TextView) findViewById(R.id.tv1);

			tvOptimized.setText(Utils.getResString(getApplicationContext(),R.string.btn_optimised));

			TextView tvSemiOptimized = (TextView) findViewById(R.id.tv2);

			tvSemiOptimized.setText(Utils.getResString(getApplicationContext(),R.string.btn_semi_optimised));

			TextView tvNOnOptmized = (TextView) findViewById(R.id.tv3);

			tvNOnOptmized.setText(Utils.getResString(getApplicationContext(),R.string.btn_non_optimised));

			displayView(1);
			displayView(2);
			displayView(3);

			Button btnExpandOptimised = (Button) findViewById(R.id.btnExpandOptimised);				
			// get picks the map by prefix, so only types starting with "Semi" or "Basic" pick
			// those maps; anything else, "Optimized" included, falls back to optimize.
			expandPlacards(btnExpandOptimised, "Optimized");

			Button btnExpandSemiOptimised = (Button) findViewById(R.id.btnExpandSemiOptimised);				
			expandPlacards(btnExpandSemiOptimised, "Semi");

			Button btnExpandNonOptimised = (Button) findViewById(R.id.btnExpandNonOptimised);				
			expandPlacards(btnExpandNonOptimised, "Basic");

			Toast.makeText(getApplicationContext(),Utils.getResString(R.string.toast_scroll_placards), Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			// A failure here is only printed, so the setup steps after the failing one are
			// skipped.
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Positions 1 to 3 each commit a new FragmentToShowPlacards into their own container, passing
	 * the type, the raw result and that map's size as "count"; other positions do nothing. A
	 * failure is written to Debug.txt and not thrown, so the other panels still load.
	 */
	private void displayView(int position) {

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		FragmentToShowPlacards myFragment = new FragmentToShowPlacards();
		Bundle bundle = new Bundle();
		Utils utils = new Utils();

		// update the main content by replacing fragments
		switch (position) {
		case 1:

			try {

				bundle.putString("key", "Optimized");
				bundle.putString("result", dgResult);
				bundle.putInt("count", utils.optimize(dgResult).size());

				myFragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.frame_container1, myFragment).commit();

			} catch (Exception e) {
				Utils.generateNoteOnSD(DBConstants.FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
			}

			break;

		case 2:

			try {

				bundle.putString("key", "Semi");
				bundle.putString("result", dgResult);
				bundle.putInt("count", utils.semiOptimize(dgResult).size());

				myFragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.frame_container2, myFragment).commit();

			} catch (Exception e) {
				Utils.generateNoteOnSD(DBConstants.FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
			}

			break;

		case 3:

			try {

				bundle.putString("key", "Basic");
				bundle.putString("result", dgResult);
				bundle.putInt("count", utils.basicOptimize(dgResult).size());

				myFragment.setArguments(bundle);
				fragmentTransaction.replace(R.id.frame_container3, myFragment).commit();

			} catch (Exception e) {
				Utils.generateNoteOnSD(DBConstants.FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
			}

			break;	

		default:
			break;
		}
	}

	/**
	 * Each map value has the form placard:UN, and becomes "class" followed by the placard with
	 * dots turned into underscores; for example "2.1:1075" gives "class2_1" and "1075". count must
	 * be at least the map's size, or the array writes throw. Rows follow HashMap iteration order.
	 */
	private String[] get(String result, String forPlacarding, int count) {

		int i=0;
		placardNames = new String[count];
		unList = new String[count];
		groupNames = new String[count];

		placardsList = new ArrayList<Placards>(count);

		Placards placards ;

		Utils utils = new Utils();

		HashMap<String, String> res;

		if (forPlacarding.startsWith("Semi")) {

			res = utils.semiOptimize(result);

		} else if (forPlacarding.startsWith("Basic")) {

			res = utils.basicOptimize(result);

		} else {

			res = utils.optimize(result);
		}
		Iterator it = res.entrySet().iterator();
		while (it.hasNext()) {
			placards = new Placards();

			Map.Entry e = (Map.Entry) it.next();
			// If a value has no ':', result_push[1] throws.
			String[] result_push = e.getValue().toString().split(":");
			String result_plc = result_push[0];
			String string_UN = result_push[1];
			// The Placards object is given the UN text before "none" is blanked, while unList
			// receives the blanked form.
			placards.setUnNumber(string_UN);
			if(string_UN.equals("none")){
				string_UN="";
			}

			// Shortening "classdanger" to "danger" means the "class" prefix below gives
			// "classdanger" and not "classclassdanger".
			if (result_plc.equals("sempty") || result_plc.equals("1s")) {
				result_plc = "sempty";

			}else if (result_plc.equals("classdanger")) {
					result_plc = "danger";
				}
			String plc = "class"+result_plc.replace('.', '_');

			// These checks run on result_plc before the dots are replaced. "6_s" and "i_h" drop
			// the UN text, and "2_s" swaps the name for "s1005".
			if (result_plc.equals("6_s")) {
				string_UN="";

			}else if (result_plc.equals("i_h")) {
				string_UN="";

			}else if (result_plc.equals("2_s")) {
				plc="s1005";

			}

			placards.setPlacardName(plc);	
			placardNames[i]=plc;
			placardsList.add(placards);
			unList[i]=string_UN;
			// Copies whatever value the static Utils.groupName holds at this point.
			groupNames[i]=Utils.groupName;

			i++;

		}

		return placardNames;


	}

	private void expandPlacards(Button btnExpand, final String type) {

		btnExpand.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {				

				int count = new Utils().optimizeFor(dgResult, type).size();

				// Arguments are evaluated left to right, so get replaces unList and groupNames
				// before those fields are read here.
				MyAdapter adapter = new MyAdapter(ShowAll.this, get(dgResult, type, count), unList,groupNames);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ShowAll.this);
				builder.setTitle("Placards");

				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {

						dialog.dismiss();

					}
				});

				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogs,
							int which) {
						dialogs.cancel();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});


	}
}
