/*
 * Saves the activity's pending action into a Bundle under the key "action" and reads it back on
 * restore, using the state library's helper for parcelable values. ContactsActivity calls these
 * from onSaveInstanceState and from onCreate.
 */
package ru.gardavex.profile;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;

import java.util.HashMap;

public class ContactsActivity$$StateSaver<T extends ru.gardavex.profile.ContactsActivity> extends Injector.Object<T>
{
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final com.evernote.android.state.InjectionHelper HELPER = new com.evernote.android.state.InjectionHelper("ru.gardavex.profile.ContactsActivity$$StateSaver", BUNDLERS);
    @Override
    public void save(T target, Bundle state)
    {
        HELPER.putParcelable(state, "action", target.action);
    }

    @Override
    public void restore(T target, Bundle state)
    {
        // The cast expects the value that save wrote under the same "action" key, so both key
        // strings must stay equal.
        target.action = (ru.gardavex.profile.ContactsActivity.Action) HELPER.getParcelable(state, "action");
    }

}
