/*
 * Holds the app's custom Android permission name as a string constant.
 */
package com.dorladex.mobile;

public final class Manifest {

  public static final class permission {
    public static final String MAPS_RECEIVE = "com.dorladex.mobile.permission.MAPS_RECEIVE";
}
}
