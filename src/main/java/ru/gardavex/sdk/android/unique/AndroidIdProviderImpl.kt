/*
 * Supplies device identifiers, taking the system ANDROID_ID when present and otherwise a random
 * value kept in private shared preferences. getAndroidId tries the system value, then a saved
 * generated value, and only generates and saves a new one when both are missing, so the fallback
 * stays the same across calls once saved. Both properties are recomputed on every access.
 */
package ru.gardavex.sdk.android.unique

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.math.BigInteger
import java.security.SecureRandom
import ru.gardavex.log.SLog

private const val TAG = "AndroidIdProvider"

private const val ANDROID = "android"
private const val PREFIX_ = ""
private const val RANDOM_ANDROID_ID = "random_android_id"

class AndroidIdProviderImpl(private val context: Context) : AndroidIdProvider {
    override val androidId: String?
        get() = context.getAndroidId()
    override val serial: String?
        get() = readSerial()
}

@SuppressLint("HardwareIds")
private fun Context.getAndroidId(): String? {
    // A blank system value counts as missing here, since readAndroidId turns it into null.
    var randomAndroidId = readAndroidId()
    if (randomAndroidId == null) {
        randomAndroidId = getGeneratedAndroidId()
        if (randomAndroidId == null) {
            randomAndroidId = generateAndroidId()
            // The boolean result is not checked, so the new value is returned whether or not it
            // was stored.
            saveGeneratedAndroidId(randomAndroidId)
        }
    }

    randomAndroidId = PREFIX_ + randomAndroidId

    SLog.v(TAG, "[getAndroidId] result: %s", randomAndroidId)
    return randomAndroidId
}

private fun generateAndroidId(): String {
    val random = SecureRandom()
    // 130 random bits in base 32 (5 bits per digit) give at most 26 characters, fewer when leading
    // bits are zero.
    val bigInteger = BigInteger(130, random)
    val randomAndroidId = bigInteger.toString(32)

    SLog.v(TAG, "[generateAndroidId] result: %s", randomAndroidId)
    return randomAndroidId
}

private fun Context.saveGeneratedAndroidId(randomAndroidID: String): Boolean {
    SLog.v(TAG, "[saveGeneratedAndroidId] randomAndroidID: %s", randomAndroidID)
    val sp = getSharedPreferences(ANDROID, Context.MODE_PRIVATE)
    // commit writes synchronously and returns true only when the write succeeded.
    return sp?.edit()
        ?.putString(RANDOM_ANDROID_ID, randomAndroidID)
        ?.commit() == true
}

private fun Context.getGeneratedAndroidId(): String? {
    val sp = getSharedPreferences(ANDROID, Context.MODE_PRIVATE)
    val randomAndroidId = sp?.getString(RANDOM_ANDROID_ID, null)

    SLog.v(TAG, "[getGeneratedAndroidId] result: %s", randomAndroidId)
    return randomAndroidId
}

@SuppressLint("HardwareIds")
private fun Context.readAndroidId(): String? = try {
    val androidId = Settings.Secure.getString(
        contentResolver,
        Settings.Secure.ANDROID_ID
    )
    val validAndroidId = androidId?.takeIf { !it.isBlank() }
    SLog.v(TAG, "[readAndroidId] result: %s", validAndroidId)
    validAndroidId
} catch (t: Throwable) {
    SLog.e(TAG, "[readAndroidId] failed: %s", t)
    SLog.report(t)
    null
}

/**
 * On an exception this returns a marker string built from model and OS version rather than null.
 */
private fun readSerial(): String? = try {
    Build.SERIAL
} catch (e: Throwable) {
    SLog.e(TAG, "[readSerial] failed: %s", e)
    "SerialFailed(${Build.MODEL}, ${Build.VERSION.SDK_INT}, ${Build.VERSION.RELEASE})"
}
