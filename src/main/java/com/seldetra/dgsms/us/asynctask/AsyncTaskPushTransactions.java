/*
 * Posts a prepared JSON body of transactions to the push URL in the background. When the reply's
 * results.result status is success, it updates the push status of the transaction and placarding
 * rows through UpdateDBData. Any failure, such as no reply, a non-200 status or a bad shape, is
 * logged and leaves the rows as they were.
 */
package com.seldetra.dgsms.us.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.seldetra.dgsms.us.database.UpdateDBData;
import com.seldetra.dgsms.us.utils.Utils;

import java.util.Arrays;

import org.com.seldetra.dgsms.us.model.DBConstants;
import org.json.JSONObject;

/**
 * Pushes the saved items and placarding rows to the server; on success marks them pushed.
 */
public class AsyncTaskPushTransactions extends AsyncTask<JSONObject, Void, Void> implements DBConstants {
    private static final String TAG = "AsyncTaskPushTransactions";
    private Context context;

    public AsyncTaskPushTransactions(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(JSONObject... params) {
        try {
            String response = AsyncTaskCheckDevice.post(SERVER_URL_PUSH_TRANSACTIONS, params[0].toString());
            if (response != null && "success".equalsIgnoreCase(new JSONObject(response)
                    .getJSONObject("results").getJSONObject("result").optString("status"))) {
                // The rows change only after the server confirms, so a lost reply leaves them
                // unmarked.
                UpdateDBData updateDBData = new UpdateDBData(context);
                updateDBData.updatePushTransStatus("1", "0");
                updateDBData.updatePlacardContentPushStatus("1", "0");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error doInBackground " + e.toString());
            Utils.generateNoteOnSD(FOLDER_PATH_DEBUG, "Debug.txt", Arrays.toString(e.getStackTrace()));
        }
        return null;
    }
}
