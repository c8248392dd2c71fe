package ru.gardavex;

public final class Manifest {
    public static final class permission {
        /**
         * Permission string is namespaced with the app package so it cannot collide with other
         * apps.
         */
        public static final String C2D_MESSAGE="ru.gardavex.permission.C2D_MESSAGE";
        /** Held only by this app: keeps other apps' broadcasts out of its own receivers. */
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION="ru.gardavex.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
