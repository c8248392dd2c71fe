/*
 * View contract for the login screen: it receives the prepared log file to share.
 */
package ru.gardavex.auth;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.io.File;

public interface LoginView extends MvpView {

    String TAG = "LoginView";

    void shareLogs(File logFile);
}
