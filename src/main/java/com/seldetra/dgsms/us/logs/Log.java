package com.seldetra.dgsms.us.logs;

public class Log {


    /**
     * Writes at verbose level, not debug, prefixing the message with "::".
     */
    public void debug(String clazz, String msg) {
        android.util.Log.v(clazz, "::" + msg);

    }//public void debug(String clazz, String msg)

    public void  error(String clazz, String msg) {
        android.util.Log.e(clazz, "::" + msg);

    }//public void  error(String clazz, String msg)


    /**
     * Always true.
     */
    public boolean isDebugEnabled() {
        return true;
    }//public boolean isDebugEnabled()

}//public class Log
