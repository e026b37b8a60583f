package com.seldetra.dgsms.us.logs;

/**
 * Logger for a class that write the logs.
 */
public class Logger {

    /**
     * Every method formats the line as "method()::message", e.g. method "load" and message "ok"
     * give "load()::ok".
     */
    public static void logVerbose(String tag, String method, String message) {
        android.util.Log.v(tag, method + "()::" + message);
    }//public static void logVerbose(String tag, String method, String message)

    public static void logError(String tag, String method, String message) {
        android.util.Log.e(tag, method + "()::" + message);
    }//public static void logError(String tag, String method, String message)


    public static void logInfo(String tag, String method, String message) {
        android.util.Log.i(tag, method + "()::" + message);
    }//public static void logInfo(String tag, String method, String message)

    public static void logWarning(String tag, String method, String message) {
        android.util.Log.w(tag, method + "()::" + message);
    }//public static void logWarning(String tag, String method, String message)

    /**
     * Debug level here, unlike Log.debug, which writes at verbose level.
     */
    public static void logDebug(String tag, String method, String message) {
        android.util.Log.d(tag, method + "()::" + message);
    }//public static void logDebug(String tag, String method, String message)


}//public class Logger
