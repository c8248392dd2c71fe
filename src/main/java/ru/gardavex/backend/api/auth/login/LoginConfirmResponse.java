/*
 * Wraps the stub reply in the base response type and reads no fields of its own, leaving all
 * handling to the base constructor.
 */
package ru.gardavex.backend.api.auth.login;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;

/**
 * Response for stub
 */
public class LoginConfirmResponse extends SLResponse {

    public LoginConfirmResponse(JSONObject object) throws SLResponseException {
        super(object);
    }
}
