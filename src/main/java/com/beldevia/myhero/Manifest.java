/*
 * Exposes the package-prefixed C2D_MESSAGE permission name as a string constant.
 */
package com.beldevia.myhero;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE =
                "com.beldevia.myhero.permission.C2D_MESSAGE";
    }
}
