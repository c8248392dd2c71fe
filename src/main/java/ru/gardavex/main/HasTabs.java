/*
 * Exposes a SlidingTabLayout for hosts that show tabs.
 */
package ru.gardavex.main;

import ru.gardavex.ui.SlidingTabLayout;

public interface HasTabs {

  SlidingTabLayout getTabLayout();

}
