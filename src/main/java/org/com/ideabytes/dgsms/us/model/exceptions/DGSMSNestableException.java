/*
 * Carries a numeric error code alongside the message in an unchecked exception. Model code can
 * throw it without declaring it, and callers read the code back through getErrorCode.
 */
package org.com.ideabytes.dgsms.us.model.exceptions;

/**
 * Unchecked exception of the model layer: an error code (30 = query or JSON failure,
 * 50 = SQL or close failure) with its message.
 */
public class DGSMSNestableException extends RuntimeException {

    private final long errorCode;

    public DGSMSNestableException(long errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }//public DGSMSNestableException(long errorCode, String message)

    public long getErrorCode() {
        return errorCode;
    }//public long getErrorCode()
}
