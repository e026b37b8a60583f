/*
 * Two independent string parsers for placard data. getOptimized splits a delimited record into
 * hazard-class entries keyed by position and logs its tokens. getGroupName rebuilds a display name
 * from a dash-separated group string.
 */
package com.seldetra.dgsms.us.model;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

/**
 * modal class contains methods to handle placards and unit number.
 */
public class PlacardsString
{
    private static final String TAG=PlacardsString.class.getSimpleName();
    public static void getOptimized(String str) {
        try {
            Log.v(TAG, "final value for optimize " + str);
            // Takes the third section between @@@ separators; fewer than three sections throws and
            // lands in the catch.
            str = str.split("@@@")[2];

            Log.v(TAG, "optimize ===> " + str);
            StringTokenizer val = new StringTokenizer(str.substring(3), ",");
            while (val.hasMoreElements())
                Log.v(TAG, "values ===> " + val.nextToken(","));
            HashMap<String, String> resultHashMap = new LinkedHashMap<String, String>();
            // A section starting with 0 means no hazard classes and maps to sempty:none.
            boolean eachEmptyHazClassCondition = str.trim().startsWith("0");
            if (!eachEmptyHazClassCondition) {
                str = str.substring(3);
                String[] greatArray = str.split(",");
                // Drops the last comma token, then cuts at the last -GROUP- marker and the comma
                // before it, leaving only class entries.
                String temp = str.substring(0, str.lastIndexOf(','));
                String placeHodler = temp.substring(0, temp.lastIndexOf("-GROUP-"));
                String groupComma = temp.substring(temp.lastIndexOf("-GROUP-"));
                String isRequired = str.substring(str.lastIndexOf("-ISREQUIRED-"));
                String finalString = placeHodler.substring(0, placeHodler.lastIndexOf(','));
                String[] eachHazClass = finalString.split(",");
                for (int i = 0; i < eachHazClass.length; i++) {
                    // Splits each entry on ~~: 3~~x~~flam gives 3:flam, while a two-part entry
                    // gives 3:none.
                    String[] value = eachHazClass[i].split("~~");
                    for (int p = 0; p < value.length; p++) {
                        if (str.contains("ZA") || str.contains("ZB")) {
                            // When ZA or ZB appears anywhere in the section, class 6_1 is stored
                            // as 6_2.
                            if (value[0].equalsIgnoreCase("6_1"))
                                value[0] = "6_2";
                        }

                        if (value.length > 2) {

                            resultHashMap.put(String.valueOf(i), value[0] + ":" + value[2]);

                        } else {
                            resultHashMap.put(String.valueOf(i), value[0] + ":" + "none");
                        }
                    }
                }
            } else {
                resultHashMap.put("result", "sempty" + ":" + "none");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getGroupName(String groupNameString)
    {
        String returnObject="";
        if(groupNameString.startsWith("-GROUP") && !groupNameString.contains("null"))
        {
            // For -GROUP-A-x-Name the split starts with an empty element, so index 2 is the group
            // and index 4 the display name, giving NameA.
            String[] seperatedArray=groupNameString.split("-");
            String group=seperatedArray[2];
            String displayName=seperatedArray[4];
            returnObject=displayName+group;
        }
        return returnObject;
    }
}
