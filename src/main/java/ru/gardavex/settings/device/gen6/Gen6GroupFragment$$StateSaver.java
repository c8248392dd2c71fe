/*
 * Copies the fragment's deviceId and groupName into a Bundle and back under the fixed keys
 * "deviceId" and "groupName", through one shared InjectionHelper. save and restore must use the
 * same key for each field, or that field comes back unset after recreation.
 */
package ru.gardavex.settings.device.gen6;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class Gen6GroupFragment$$StateSaver<T extends Gen6GroupFragment> extends Injector.Object<T> {

   private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

   private static final InjectionHelper HELPER =
      new InjectionHelper("ru.gardavex.settings.device.gen6.Gen6GroupFragment$$StateSaver", BUNDLERS);

   @Override
   public void save(T target, Bundle state) {
      HELPER.putLong(state, "deviceId", target.deviceId);
      HELPER.putString(state, "groupName", target.groupName);
   }

   @Override
   public void restore(T target, Bundle state) {
      target.deviceId = HELPER.getLong(state, "deviceId");
      target.groupName = HELPER.getString(state, "groupName");
   }
}
