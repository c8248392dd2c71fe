/*
 * Holds the C2D_MESSAGE custom permission name as a string constant.
 */
package ru.gardavex.logger;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ru.gardavex.permission.C2D_MESSAGE";
    }
}
