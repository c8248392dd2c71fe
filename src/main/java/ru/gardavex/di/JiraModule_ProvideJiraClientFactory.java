/*
 * Factory that produces a JiraClient by calling provideJiraClient on the JiraModule it was created
 * with. Each get builds a new client, as the module method does.
 */
package ru.gardavex.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.gardavex.jira.JiraClient;

public final class JiraModule_ProvideJiraClientFactory implements Factory<JiraClient> {
  private final JiraModule module;

  public JiraModule_ProvideJiraClientFactory(JiraModule module) {
    this.module = module;
  }

  @Override
  public JiraClient get() {
    return provideJiraClient(module);
  }

  public static JiraModule_ProvideJiraClientFactory create(JiraModule module) {
    return new JiraModule_ProvideJiraClientFactory(module);
  }

  /**
   * Static path used by get; checkNotNullFromProvides throws NullPointerException if the module
   * returns null.
   */
  public static JiraClient provideJiraClient(JiraModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideJiraClient());
  }
}
