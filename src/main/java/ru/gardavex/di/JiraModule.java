/*
 * Dagger module that supplies an AppScope JiraClient built from the Context passed to its
 * constructor.
 */
package ru.gardavex.di;

import android.content.Context;

import dagger.Provides;

import ru.gardavex.jira.JiraClient;

@dagger.Module
public class JiraModule {
    private final Context context;

    public JiraModule(Context context) {
        this.context = context;
    }

    @Provides
    @AppScope
    public JiraClient provideJiraClient() {
        return new JiraClient(context);
    }
}
