/*
 * Keeps this device's GCM registration ID in a private preferences file and reports it to the
 * backend against the signed-in user. When no usable ID is stored, register obtains one from GCM
 * in the background, stores it with the current app version code, then reports it. When an ID
 * exists but the sent flag is false, register only repeats the report. The sent flag is cleared
 * before each report and set only by a successful response, so a failed or skipped report is
 * retried on the next register call.
 */
package ru.gardavex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Sender;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import ru.gardavex.backend.api.Callback;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.StarLineAPI;
import ru.gardavex.backend.api.exception.SLException;
import ru.gardavex.backend.api.user.token.AddTokenRequest;
import ru.gardavex.di.DIContext;
import ru.gardavex.sdk.User;

public class GCMUtil {

  public static final String STARLINE_GCM = "starline_gcm";

  public static final String STARLINE_GCM_REG_ID = "registration_id";
  public static final String STARLINE_GCM_APP_VERSION = "app_version";
  public static final String STARLINE_GCM_SENT_TO_BACKEND = "sent_to_backend";

  private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
  private static final Sender SENDER = new Sender("YOUR_GCM_API_KEY");
  /**
   * Package-visible so EchoMessageTask draws its message IDs from the same counter.
   */
  static final AtomicInteger MSG_ID = new AtomicInteger();

  public static final String TAG = GCMUtil.class.getSimpleName();

  public static void register(final Context context) {
    String regId = GCMUtil.getRegistrationId(context);
    boolean sentToBackend = GCMUtil.getSentToBackend(context);

    // An empty result covers both a missing ID and one stored under another app version, so both
    // cases lead to a fresh GCM registration.
    if (regId.isEmpty()) {
      registerInBackground(context);
    } else if (!sentToBackend) {
      // Register in backend
      sendRegistrationIdToBackend(context, regId);
    }
  }

  public static void registerInBackground(final Context context) {
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... params) {
        String regId = null;
        try {
          GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
          // gcm.register does blocking network I/O, which is why it runs in doInBackground. On
          // IOException nothing is stored and null is returned, so the next register call tries
          // again.
          regId = gcm.register(SENDER_ID);
          // Store the new registration ID locally, then report it to the backend
          storeRegistrationId(context, regId);
          // The ID is committed before reporting, so if the report fails, only the backend step is
          // repeated later.
          sendRegistrationIdToBackend(context, regId);
        } catch (IOException ex) {
          TrackingUtil.trackGcmError(ex);
        }

        return regId;
      }
    }.execute();
  }

  /**
   * Stores and reports an ID obtained elsewhere, off the main thread, because storeRegistrationId
   * writes synchronously.
   */
  public static void registerInBackground(final Context context, final String regId) {
    new AsyncTask<Void, Void, String>() {
      @Override
      protected String doInBackground(Void... params) {
        storeRegistrationId(context, regId);
        sendRegistrationIdToBackend(context, regId);
        return regId;
      }
    }.execute();
  }

  private static void sendRegistrationIdToBackend(final Context context, String regId) {
    // The flag is cleared first, so it stays false when no user is signed in and no request is
    // made.
    storeSentToBackend(context, false);

    User user = DIContext.getInstance().app().getUserStore().getUser();
    if (user != null && user.getId() != null) {
      // The device serial and ANDROID_ID go with the token, identifying this device alongside the
      // user ID.
      String serialNumber = Build.SERIAL;
      String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

      AddTokenRequest request = new AddTokenRequest(user.getId(), regId, "android", serialNumber, androidId);

      StarLineAPI.async().execute(request, new Callback<SLResponse>() {
        @Override
        public void onSuccess(SLResponse data) {
          storeSentToBackend(context, true);
        }

        @Override
        public void onFailure(SLException exception) {
          storeSentToBackend(context, false);
        }
      });

    }
  }

  public static void sendMessage(final Context context) {
    new AsyncTask<Void, Void, Void>() {

      @Override
      protected Void doInBackground(Void... voids) {
        // Reads the ID through the version check, so it is empty when no current registration
        // exists.
        String regId = getRegistrationId(context);

        Message message = new Message.Builder().addData("text", "Test message").addData("test", "test").build();

        try {
          // The last argument is the retry count given to the server-side Sender.
          SENDER.send(message, regId, 5);
        } catch (IOException e) {
        }

        return null;
      }
    }.execute();
  }

  /**
   * Gets the current registration ID for application on GCM service, if there is one.
   * <p>
   * If result is empty, the app needs to register.
   *
   * @return registration ID, or empty string if there is no existing registration ID.
   */
  public static String getRegistrationId(Context context) {
    SharedPreferences prefs = getGCMSharedPreferences(context);
    String registrationId = prefs.getString(STARLINE_GCM_REG_ID, "");
    if (registrationId.isEmpty()) {
      registrationId = "";
    } else {
      // Check if app was updated; if so, it must clear the registration ID
      // since the existing regID is not guaranteed to work with the new
      // app version.
      int registeredVersion = prefs.getInt(STARLINE_GCM_APP_VERSION, Integer.MIN_VALUE);
      // The Integer.MIN_VALUE default makes an ID with no stored version fail the comparison
      // against any ordinary version code.
      int currentVersion = AndroidUtil.getVersionCode(context);
      // Example: an ID stored under version 12 and read by an app at version 13 comes back empty.
      // It stays in the file until storeRegistrationId overwrites it.
      if (registeredVersion != currentVersion) {
        registrationId = "";
      }
    }

    return registrationId;
  }

  public static boolean getSentToBackend(Context context) {
    final SharedPreferences prefs = getGCMSharedPreferences(context);
    return prefs.getBoolean(STARLINE_GCM_SENT_TO_BACKEND, false);
  }

  /**
   * Stores the registration ID and the app versionCode in the application's {@code SharedPreferences}.
   *
   */
  public static void storeRegistrationId(Context context, String regId) {
    final SharedPreferences prefs = getGCMSharedPreferences(context);
    int appVersion = AndroidUtil.getVersionCode(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(STARLINE_GCM_REG_ID, regId);
    editor.putInt(STARLINE_GCM_APP_VERSION, appVersion);
    // commit writes synchronously, so the ID and its version are both on disk before callers
    // report the ID to the backend.
    editor.commit();
  }

  public static void storeSentToBackend(Context context, boolean sentToBackend) {
    final SharedPreferences prefs = getGCMSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(STARLINE_GCM_SENT_TO_BACKEND, sentToBackend);
    editor.commit();
  }

  /**
   * Every read and write in this class goes through this one private preferences file.
   */
  public static SharedPreferences getGCMSharedPreferences(final Context context) {
    return context.getSharedPreferences(STARLINE_GCM, Context.MODE_PRIVATE);
  }

}
