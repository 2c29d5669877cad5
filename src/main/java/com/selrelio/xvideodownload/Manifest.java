/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package com.selrelio.xvideodownload;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.selrelio.xvideodownload.permission.C2D_MESSAGE";
    }
}
