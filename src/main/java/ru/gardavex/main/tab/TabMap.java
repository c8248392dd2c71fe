/*
 * Bottom-navigation item for the map tab, built from a fixed title, place icon and white color.
 */
package ru.gardavex.main.tab;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import ru.gardavex.R;

public class TabMap extends AHBottomNavigationItem {

    public TabMap() {
        super(R.string.content_map, R.drawable.ic_place_white_24dp, R.color.white);
    }
}
