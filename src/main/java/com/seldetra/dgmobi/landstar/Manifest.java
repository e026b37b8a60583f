/*
 * Holds the app's custom C2D_MESSAGE permission name as one string constant.
 */
package com.seldetra.dgmobi.landstar;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.seldetra.dgsms.com.dgsms_us.permission.C2D_MESSAGE";
  }
}
