package ru.gardavex.slnet.api.user.device;

import com.google.gson.annotations.SerializedName;

/**
 * The phone added as a mobile tracker: its number and the name it is shown under.
 */
public class Tracker {

    @SerializedName("phone")
    private String phone;

    @SerializedName("name")
    private String name;

    public Tracker(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Tracker{phone='" + phone + "', name='" + name + "'}";
    }
}
