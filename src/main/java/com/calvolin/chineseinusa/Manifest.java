/*
 * Holds the app's permission name as a constant string, nested under permission.
 */
package com.calvolin.chineseinusa;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.calvolin.chineseinusa.permission.C2D_MESSAGE";
    }
}
