/*
 * Holds process-wide state for the app. On start it seeds the utility rows of the database, loads
 * the placarding type into AlertPlacardingType, and keeps a static context for code that has none.
 * Screens share the licence flags, the user name and two load answers through the getters and
 * setters of this single Application instance. These values live only in memory and go back to
 * their defaults when the process restarts.
 */
package com.seldetra.dgsms.us;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.seldetra.dgsms.us.alertdialog.AlertPlacardingType;
import com.seldetra.dgsms.us.database.GetDBData;
import com.seldetra.dgsms.us.database.InsertDBData;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Application-wide values: the licence flags, the user name and the answers of the load screens.
 */
public class MyAppData extends Application implements DBConstants {

	/**
	 * Set in onCreate, so getAppContext returns null until the Application has been created.
	 */
	private static Context appContext;

	private String userName;
	private boolean verifyLicense, licenseExpired, apkUpdated;
	private int updatePriority;
	/**
	 * These defaults hold until a load screen sets the values, and they are kept as display text.
	 */
	private String hrcq = "No";
	private String detonatorType = "Not sure";

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		// A failure in either database step is logged to the debug file and swallowed. Startup
		// then continues with whatever placardingType already held.
		try {
			new InsertDBData(this).insertUtilitiesIfRequired();
			AlertPlacardingType.placardingType = new GetDBData(this).getPlacardingType();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error onCreate method " + e.toString());
			Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
		}
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Falls back to the userName of license_details when none was set.
	 */
	public String getUserName() {
		// The value is loaded lazily and cached, so later changes in license_details go unseen
		// until setUserName is called or the process restarts. If the lookup yields null, the next
		// call queries the database again.
		if (userName == null) {
			userName = new GetDBData(this).getLicenseData().get("userName");
		}
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public boolean isVerifyLicense() {
		return verifyLicense;
	}

	public void setVerifyLicense(boolean verifyLicense) {
		this.verifyLicense = verifyLicense;
	}

	public boolean isLicenseExpired() {
		return licenseExpired;
	}

	public void setLicenseExpired(boolean licenseExpired) {
		this.licenseExpired = licenseExpired;
	}

	public boolean isApkUpdated() {
		return apkUpdated;
	}

	public void setApkUpdated(boolean apkUpdated) {
		this.apkUpdated = apkUpdated;
	}

	public int getUpdatePriority() {
		return updatePriority;
	}

	public String getHrcq() {
		return hrcq;
	}

	public void setHrcq(String hrcq) {
		this.hrcq = hrcq;
	}

	/** Kept in step with the text form: true is "Yes", false is "No". */
	public void setHrcq(boolean hrcq) {
		this.hrcq = hrcq ? "Yes" : "No";
	}

	public String getDetonatorType() {
		return detonatorType;
	}

	public void setDetonatorType(String detonatorType) {
		this.detonatorType = detonatorType;
	}
}
