/*
 * Holds one shared set of six flags that mark placard input fields as filled. isDisplayEnabled
 * combines the six flags, refreshing the NOS flag from the dialog's static field first.
 */
package com.seldetra.dgsms.us.model;

import android.view.View;

import com.seldetra.dgsms.us.AddPlacardDialogActivity;

public class ModelEtStatus {

    public static ModelEtStatus modelEtStatus;
    private boolean isBl = false;
    private boolean isUnNumber = false;
    private boolean isNos = false;
    private boolean isUnits = false;
    private boolean isGrossMass = false;
    private boolean isDgMass = false;

    private ModelEtStatus() {
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards, so flag values
     * persist between calls.
     */
    public static ModelEtStatus getInstance() {
        if (modelEtStatus == null) {
            modelEtStatus = new ModelEtStatus();
        }
        return modelEtStatus;
    }

    public boolean isDisplayEnabled() {
        // A visible NOS field with text sets the flag, a visible empty field leaves the flag as it
        // was, and a hidden field clears it.
        if (AddPlacardDialogActivity.eTNOS.getVisibility() == View.VISIBLE) {
            int counts = AddPlacardDialogActivity.eTNOS.getText().toString().length();
            if (counts > 0) {
                setNos(true);
            }
        } else {
            setNos(false);
        }
        // True only when all six flags are set; for example, five set with units false gives
        // false.
        return isBl() && isUnNumber() && isDgMass() && isGrossMass() && isUnits() && isNos();
    }

    public boolean isDgMass() {
        return isDgMass;
    }

    public boolean isGrossMass() {
        return isGrossMass;
    }

    public void setGrossMass(boolean grossMass) {
        isGrossMass = grossMass;
    }

    public void setDgMass(boolean dgMass) {
        isDgMass = dgMass;
    }

    public boolean isUnits() {
        return isUnits;
    }

    public void setUnits(boolean units) {
        isUnits = units;
    }

    public boolean isNos() {
        return isNos;
    }

    public void setNos(boolean nos) {
        isNos = nos;
    }

    public boolean isUnNumber() {
        return isUnNumber;
    }

    public void setUnNumber(boolean unNumber) {
        isUnNumber = unNumber;
    }

    public boolean isBl() {
        return isBl;
    }

    public void setBl(boolean bl) {
        isBl = bl;
    }
}
