/*
 * Password check where the stored value is a SHA-256 digest. The input is hashed with SHAUtil and
 * then compared, and the error message comes from IsEqPass.
 */
package ru.gardavex.validation.validations;

import android.content.Context;

import ru.gardavex.core.SHAUtil;

public class IsEqPassSHA256 extends IsEqPass {

    public static Validation build(Context context, String password) {
        return new IsEqPassSHA256(context, password);
    }

    protected IsEqPassSHA256(Context context, String password) {
        super(context, password);
    }

    @Override
    public boolean isValid(String value) {
        String unsafeSha = SHAUtil.toSHA256(value);
        // The stored string must be in the same form that SHAUtil.toSHA256 returns.
        return password != null && password.equals(unsafeSha);
    }

}
