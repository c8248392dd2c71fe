/*
 * Gives fragments access to the SessionService of their host, which must be a SessionActivity; a
 * detached fragment gets null.
 */
package ru.gardavex.wear;

import android.app.Fragment;

public class SessionFragment extends Fragment {

    public SessionActivity getSessionActivity() {
        return (SessionActivity) getActivity();
    }

    public SessionService getSessionService() {
        SessionActivity sessionActivity = getSessionActivity();
        return (sessionActivity != null) ? sessionActivity.getSessionService() : null;
    }

}
