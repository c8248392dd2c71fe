/*
 * OkHttp authenticator that runs when a response demands authentication. If the server marks the
 * token as invalid, the call is aborted. Otherwise the challenge is answered with HTTP digest
 * authentication, using the credentials currently held in SlnetStore.
 */
package ru.gardavex.slnet.api;

import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import ru.gardavex.slnet.api.exception.SLResponseSecurityException;

class SlnetAuthenticator implements Authenticator {

    private static final String HEADER_AUTH_REASON = "Authentication-Reason";
    private static final String ERROR_INVALID_TOKEN = "invalid_slid_token";

    private final SlnetStore slnetStore;

    SlnetAuthenticator(final SlnetStore slnetStore) {
        this.slnetStore = slnetStore;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        String reason = response.header(HEADER_AUTH_REASON);

        // Сервер сообщил о недействительном токене
        if (ERROR_INVALID_TOKEN.equals(reason)) {
            // Throwing here, rather than returning null, ends the call with an exception that
            // carries the status code and message, so no digest retry is attempted.
            throw new SLResponseSecurityException(response.code(), response.message());
        }

        Credentials credentials = slnetStore.getCredentials();

        if (credentials == null) {
            // Returning null tells OkHttp not to retry, and the challenge response reaches the
            // caller as it is.
            return null;
        } else {
            // A new DigestAuthenticator is built for each challenge from the credentials read just
            // above, so it always uses what the store holds right now.
            final DigestAuthenticator digest = new DigestAuthenticator(credentials);
            return digest.authenticate(route, response);
        }
    }

}
