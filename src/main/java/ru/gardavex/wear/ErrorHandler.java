/*
 * Sends a failure code to a screen: the PIN-login code opens PinActivity, and any other code opens
 * ErrorActivity with the message WearUtil returns for that code.
 */
package ru.gardavex.wear;

import android.content.Context;
import android.content.Intent;

public class ErrorHandler {

    public static void handle(Context context, int errorCode) {
        if (errorCode == Wear.Data.Result.ERROR_PIN_LOGIN) {
            Intent pinIntent = new Intent(context, PinActivity.class);
            context.startActivity(pinIntent);
        } else {
            Intent errorIntent = new Intent(context, ErrorActivity.class);
            // The message is resolved here, so ErrorActivity receives ready-to-show text rather
            // than the code.
            errorIntent.putExtra(ErrorActivity.EXTRA_MSG, WearUtil.getErrorMessage(context, errorCode));
            context.startActivity(errorIntent);
        }
    }

}
