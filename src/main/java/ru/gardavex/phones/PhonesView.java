/*
 * Screen operations the presenter drives: showing each of the three numbers, revealing the Arkan
 * section, and opening a number.
 */
package ru.gardavex.phones;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface PhonesView extends MvpView {
    String TAG = "PhonesView";

    void showPhoneHelpOnRoad(String phone);

    void showPhoneHelpDesk(String phone);

    void showPhoneHelp112(String phone);

    void showArkanInfo();

    void openPhone(String phone);
}
