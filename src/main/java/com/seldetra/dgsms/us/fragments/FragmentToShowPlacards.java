/*
 * Turns a placarding result into a grid of placard cells. onCreateView reads the type and result
 * arguments and passes them to the static placardsAdapter, which FragmentHome also calls. The
 * adapter's arrays are built from the map that Utils.optimizeFor returns for that type.
 */
package com.seldetra.dgsms.us.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.seldetra.dgmobi.landstar.R;
import com.seldetra.dgsms.us.adapters.MyAdapter;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;

import org.com.seldetra.dgsms.us.model.DBConstants;

/**
 * Draws the placards of one placarding type (argument "key": Optimized, Semi or Basic) of the
 * placarding result (argument "result") in a MyAdapter grid.
 */
public class FragmentToShowPlacards extends Fragment implements DBConstants {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_placards, container, false);
        try {
            gridView.setAdapter(placardsAdapter(getActivity(), getArguments().getString("key"), getArguments().getString("result")));
        } catch (Exception e) {
            // Missing arguments or a malformed value end up here, and the grid is returned without
            // an adapter.
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
            e.printStackTrace();
        }
        return gridView;
    }

    /**
     * Builds the placard, UN number and group name arrays as ShowAll.get() does, each sized by the
     * map of the chosen type.
     */
    public static MyAdapter placardsAdapter(Activity activity, String key, String result) {
        HashMap<String, String> res = new Utils().optimizeFor(result, key);
        String[] placardNames = new String[res.size()];
        String[] unList = new String[res.size()];
        String[] groupNames = new String[res.size()];
        int i = 0;
        // Cells follow the HashMap's iteration order, which is not sorted.
        for (String value : res.values()) {
            // "placard:UN", the UN being "none" when the placard shows no number
            String[] resultPush = value.split(":");
            // Each value needs a colon; without one, resultPush[1] is out of bounds and the whole
            // adapter fails.
            String resultPlc = resultPush[0];
            String stringUN = resultPush[1].equals("none") ? "" : resultPush[1];
            if (resultPlc.equals("sempty") || resultPlc.equals("1s")) {
                resultPlc = "sempty";
            } else if (resultPlc.equals("classdanger")) {
                resultPlc = "danger";
            }
            // For example, "2.1:1075" gives class2_1 with UN 1075, and "classdanger:none" gives
            // classdanger with no UN.
            String plc = "class" + resultPlc.replace('.', '_');
            // The comparison uses resultPlc, which still has its dots. "6_s" and "i_h" hide the
            // UN, while "2_s" draws s1005 and keeps the UN.
            if (resultPlc.equals("6_s") || resultPlc.equals("i_h")) {
                stringUN = "";
            } else if (resultPlc.equals("2_s")) {
                plc = "s1005";
            }
            placardNames[i] = plc;
            unList[i] = stringUN;
            // Every cell gets the same static Utils.groupName, read at the time of the call.
            groupNames[i] = Utils.groupName;
            i++;
        }
        return new MyAdapter(activity, placardNames, unList, groupNames);
    }
}
