/*
 * Holds the Maps receive permission name as a string constant.
 */
package com.belbeno.mobile.itu;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="com.belbeno.mobile.itu.permission.MAPS_RECEIVE";
    }
}
