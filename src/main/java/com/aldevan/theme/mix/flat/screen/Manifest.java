/*
 * Holds this package's custom permission name as a string constant.
 */
package com.aldevan.theme.mix.flat.screen;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.aldevan.theme.mix.flat.screen.permission.C2D_MESSAGE";
    }
}
