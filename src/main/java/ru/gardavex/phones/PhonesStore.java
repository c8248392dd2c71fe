/*
 * Read and write access to three help phone numbers; each setter returns whether the save
 * succeeded.
 */
package ru.gardavex.phones;

public interface PhonesStore {

    String getPhoneHelpOnRoad();

    String getPhoneHelpDesk();

    String getPhoneHelp112();

    boolean setPhoneHelpOnRoad(String phone);

    boolean setPhoneHelpDesk(String phone);

    boolean setPhoneHelp112(String phone);
}
