package com.milero;

public final class Manifest {
    public static final class permission {
        /**
         * Permission name for C2D messages, scoped by the app's package name.
         */
        public static final String C2D_MESSAGE=
                "com.milero.permission.C2D_MESSAGE";
    }
}
