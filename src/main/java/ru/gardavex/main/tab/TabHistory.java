/*
 * Bottom-navigation item for the history tab, built from a fixed title, history icon and white
 * color.
 */
package ru.gardavex.main.tab;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import ru.gardavex.R;

public class TabHistory extends AHBottomNavigationItem {
    public TabHistory() {
        super(R.string.content_history, R.drawable.ic_history_white_24dp, R.color.white);
    }
}
