/*
 * Exposes the C2D_MESSAGE permission name as a static string constant.
 */
package com.belvavio.aroma;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belvavio.aroma.permission.C2D_MESSAGE";
    }
}
