/*
 * Backs a single-choice language list shown in a dialog, where each row is a radio group with a
 * label. Checking a row runs changeLocale, stores a short code in the static Utils.language, runs
 * callMainActivity to restart HomeActivity, then shows a toast and cancels the dialog.
 */
package com.seldetra.dgsms.us.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.HomeActivity;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.List;
import java.util.Locale;

import org.com.seldetra.dgsms.us.model.DBConstants;

public class CustomAdapterChooseLanguages extends BaseAdapter implements
		DBConstants {

	private final String TAG = "CustomAdapterChooseLanguages";
	private List<String> listItems = null;
	private Activity parentActivity = null;
	private Dialog dialogChooseLanguage;
	private Utils utils = new Utils();

	public CustomAdapterChooseLanguages(List<String> items,
			Activity parentActivity, Dialog dialogChooseLanguage) {
		super();
		this.listItems = items;
		this.parentActivity = parentActivity;
		this.dialogChooseLanguage = dialogChooseLanguage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) parentActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.custom_dialog_single_selection_center_text, null);
			holder = new ViewHolder();

			holder.radioGroup = (RadioGroup) convertView
					.findViewById(R.id.Dialoag_Single_Choice_Radio_Group);
			holder.radioButton = (RadioButton) convertView
					.findViewById(R.id.Dialoag_Single_Choice_Radio_Btn);
			holder.tv1 = (TextView) convertView
					.findViewById(R.id.Dialoag_Single_Choice_Title);

			convertView.setTag(holder); 

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						try {

							// A row whose text equals the alert_title_change_language string is
							// ignored entirely.
							if (!listItems.get(position).equals(
									Utils.getResString(
											parentActivity
													.getApplicationContext(),
											R.string.alert_title_change_language))) {

								// Names are matched ignoring case. A name that matches none of
								// them changes nothing, but it still shows the toast and closes
								// the dialog.
								if (listItems.get(position).equalsIgnoreCase(
										"English")) {
									Utils.language = "en";
									changeLocale("en", "US");
									

									callMainActivity();

								}

								else if (listItems.get(position)
										.equalsIgnoreCase("Spanish")) {

									// The stored code is "sp" while the locale is built from "es".
									Utils.language = "sp";
									changeLocale("es", "ES");
									

									callMainActivity();

								}

								else if (listItems.get(position)
										.equalsIgnoreCase("French")) {

									Utils.language = "fr";
									changeLocale("fr", "CA");

									holder.radioButton.setChecked(true);
									

									callMainActivity();
								}

								// By this point a matched language has already made
								// callMainActivity finish the parent, and the parent is still used
								// as the toast's context.
								Toast.makeText(
										parentActivity,
										Utils.getResString(
												parentActivity
														.getApplicationContext(),
												R.string.toast_langauge_changed)
												+ " "
												+ listItems.get(position),
										Toast.LENGTH_LONG).show();

								if (dialogChooseLanguage.isShowing()) {

									dialogChooseLanguage.cancel();

								}
							}
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				});

		holder.tv1.setText(listItems.get(position));

		return convertView;
	}

	private class ViewHolder {

		RadioGroup radioGroup = null;
		RadioButton radioButton = null;
		TextView tv1 = null;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first match, so duplicate labels all get the id of their first
		// occurrence.
		return listItems.indexOf(getItem(position));
	}

	/**
	 * Sets the JVM default locale, then pushes a fresh Configuration carrying that locale into the
	 * application resources, so later string lookups through the application context use it.
	 */
	public void changeLocale(String language, String country) {
		Locale locale = new Locale(language, country);

		Locale.setDefault(locale);

		Log.d(TAG, "language  after " + Locale.getDefault());

		Configuration config = new Configuration();
		config.locale = locale;
		parentActivity.getApplicationContext().getResources()
				.updateConfiguration(config, null);
	}

	/**
	 * Finishing the parent keeps the list's activity off the back stack behind the new
	 * HomeActivity.
	 */
	private void callMainActivity() {

		Intent i = new Intent(parentActivity, HomeActivity.class);
		i.putExtra("action", "fromActivity");
		parentActivity.startActivity(i);
		parentActivity.finish();
	}

}
