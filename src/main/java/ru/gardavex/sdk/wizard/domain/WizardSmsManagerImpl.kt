/*
 * Turns the shared SMS stream into PIN and IMEI streams. Each message is logged, its body is
 * parsed into a Pin or Imei carrying the sender address, and the result is logged again. A message
 * without a match still emits an item, with an empty value. An upstream error is logged and
 * replaced by one empty item, after which the stream completes.
 */
package ru.gardavex.sdk.wizard.domain

import ru.gardavex.core.sms.SmsManager
import ru.gardavex.log.SLog
import ru.gardavex.sdk.wizard.domain.model.Imei
import ru.gardavex.sdk.wizard.domain.model.Pin

import rx.Observable
import rx.Scheduler

class WizardSmsManagerImpl(private val smsManager: SmsManager,
                           private val scheduler: Scheduler) : WizardSmsManager {

    override fun observePin(): Observable<Pin> {
        return smsManager.observeSms()
                .doOnNext { SLog.d(TAG, "[observePin] sms: %s", it) }
                .map { Pin(it.address, parsePin(it.body)) }
                .doOnNext { SLog.d(TAG, "[observePin] pin: %s", it) }
                .doOnError { SLog.d(TAG, "[observePin] failed: %s", it) }
                .onErrorReturn { Pin.empty() }
    }

    override fun observeImei(): Observable<Imei> {
        return smsManager.observeSms()
                .doOnNext { SLog.d(TAG, "[observeImei] sms: %s", it) }
                .map { Imei(it.address, parseImei(it.body)) }
                .doOnNext { SLog.d(TAG, "[observeImei] imei: %s", it) }
                .doOnError { SLog.d(TAG, "[observeImei] failed: %s", it) }
                .onErrorReturn { Imei.empty() }
    }

    private fun parsePin(messageBody: String): String {
        // Splits on every '=' and drops trailing empty pieces. So 'PIN=1234' gives two parts,
        // 'PIN=' gives one and 'a=b=c' gives three.
        val splitParts = messageBody.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The key is compared ignoring case but is not trimmed. 'pin= 1234' yields '1234' after
        // trimming, while 'pin = 1234' fails because its key is 'pin ' with a trailing space.
        if (splitParts.size == 2 && PIN.equals(splitParts[0], ignoreCase = true)) {
            return splitParts[1].trim { it <= ' ' }
        }
        return ""
    }

    private fun parseImei(smsText: String?): String {
        if (smsText == null) return ""

        // Only the first occurrence counts, and the match is case-sensitive.
        var startIndex = smsText.indexOf(IMEI)
        if (startIndex == -1) return ""

        // skip the key and the single separator character after it
        startIndex += IMEI.length + 1
        // Takes exactly IMEI_LEN characters after the separator. For 'IMEI:123456789012345' the
        // start is 0 + 4 + 1 = 5 and the end is 20, which equals the length, so all 15 digits are
        // returned. A shorter tail returns empty, and trimming can leave fewer than 15 characters.
        val endIndex = startIndex.plus(IMEI_LEN)
        if (endIndex <= smsText.length) {
            return smsText.substring(startIndex, endIndex).trim { it <= ' ' }
        }

        return ""
    }

    companion object {
        private const val TAG = "WizardSmsManager"
        private const val PIN = "PIN"
        private const val IMEI_LEN = 15
        private const val IMEI = "IMEI"
        private const val SPACE = " "
    }
}
