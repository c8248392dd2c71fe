/*
 * Lets callers open, close and query a drawer, and hear when it opens or closes.
 */
package ru.gardavex.main;

public interface DrawerAdapter {

  void openDrawer();

  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  boolean isDrawerOpen();

  void closeDrawer();

  void setListener(Listener listener);

  interface Listener {

    void onDrawerOpened();

    void onDrawerClosed();

  }

}
