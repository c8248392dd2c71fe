/*
 * Bottom-navigation item for the settings tab, built from a fixed title, settings icon and white
 * color.
 */
package ru.gardavex.main.tab;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import ru.gardavex.R;

public class TabSettings extends AHBottomNavigationItem {
    public TabSettings() {
        super(R.string.content_settings, R.drawable.ic_settings_white_24dp, R.color.white);
    }
}
