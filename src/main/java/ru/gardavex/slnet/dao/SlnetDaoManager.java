/*
 * Single access point to the device, track, event and Gen6 file DAOs, plus size and reset.
 */
package ru.gardavex.slnet.dao;

public interface SlnetDaoManager {

    DeviceDAO deviceDAO();

    TrackDAO trackDAO();

    EventDAO eventDAO();

    Gen6FileDAO gen6FileDao();

    long size();

    void reset();
}
