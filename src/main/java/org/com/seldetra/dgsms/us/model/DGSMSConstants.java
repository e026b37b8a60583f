/*
 * Holds numeric and string constants for placard and weight rules, read statically or by
 * implementing classes.
 */
package org.com.seldetra.dgsms.us.model;

public interface DGSMSConstants {
    Double PLACARD_DSPLY_WEIGHT = 453.5147;
    int OPTIMISE_ENABLE = 1;
    int OPTIMISE_DISABLE = 0;
    int ZERO = 0;
    int ONE = 1;
    String CLASS_ONE = "1";
    /**
     * Stored as a string, not a double, so it matches only this exact text.
     */
    String NO_PLCRD_REQ = "1.0E10";
    int SP_TWNTY_THREE = 23;
    int DSPLY_PRMY_PLCRD = 0;
    int DSPLY_SCNDRY_PLCRD = 0;
    int DSPLY_PLCRD_MNDTRY = 0;

    int MANDATORY_ERAP = 1;
    Double BULK_WEIGHT = 453.51471;
    Double WEIGHT_2205 = 1000.0;
    Double WEIGHT_1000 = 453.5147;


}
