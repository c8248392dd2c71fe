/*
 * Agreement service for demo mode: update ignores its promo and agreement arguments and at once
 * emits an AgreementResponse wrapping a UserData built from two empty lists.
 */
package ru.gardavex.slnet.api.demo;

import java.util.Collections;

import ru.gardavex.slnet.api.SlnetAgreementService;
import ru.gardavex.slnet.api.v4.device.Agreement;
import ru.gardavex.slnet.api.v4.device.AgreementResponse;
import ru.gardavex.slnet.api.v4.device.UserData;

import rx.Single;

class DemoAgreementService implements SlnetAgreementService {

    @Override
    public Single<AgreementResponse> update(long promo, Agreement agreement) {
        return Single.just(new AgreementResponse(new UserData(Collections.emptyList(), Collections.emptyList())));
    }
}
