package ru.gardavex.log.interactor;

import java.io.File;

import rx.Observable;

/**
 * Gives the app's log as a file to share, and clears it.
 */
public interface LogInteractor {

    /**
     * Writes the current log into a file and emits it once.
     */
    Observable<File> prepareLogs();

    void clear();
}
