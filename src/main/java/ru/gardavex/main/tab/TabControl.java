/*
 * Bottom-navigation item for the control tab, built from a fixed title, key icon and white color.
 */
package ru.gardavex.main.tab;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import ru.gardavex.R;

public class TabControl extends AHBottomNavigationItem {

    public TabControl() {
        super(R.string.content_control, R.drawable.ic_vpn_key_white_24dp, R.color.white);
    }
}
