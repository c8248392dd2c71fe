package ru.gardavex.backend.api;

/**
 * Holds the custom permission name in the same nested layout as Android's Manifest.permission.
 */
public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "ru.gardavex.permission.C2D_MESSAGE";
	}
}
