/*
 * Holds the latest error code, error message, group name and display name in static fields, and
 * each construction overwrites them for every reader.
 */
package org.com.seldetra.dgsms.us.model;

public class Values {

	public static String error_code1 = null;

	public static String error_msg1 = null;

	public static String group_name1 = "";

	public static String display_name1 = "";

	public Values(String errorcode, String errormsg, String group_name,
			String plName) {
		Values.error_code1 = errorcode;
		Values.error_msg1 = errormsg;
		Values.group_name1 = group_name;
		Values.display_name1 = plName;
	}
}
