/*
 * Exposes streams of PIN and IMEI values parsed from incoming SMS.
 */
package ru.gardavex.sdk.wizard.domain

import ru.gardavex.sdk.wizard.domain.model.Imei
import ru.gardavex.sdk.wizard.domain.model.Pin

import rx.Observable

interface WizardSmsManager {

    fun observePin(): Observable<Pin>

    fun observeImei(): Observable<Imei>
}
