package ru.gardavex.settings.device.alarm

/**
 * Signed unit steps, where the sign alone gives the direction.
 */
private const val BACKWARD = -1
private const val FORWARD = 1
