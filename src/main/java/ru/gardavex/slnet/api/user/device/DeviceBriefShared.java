/*
 * Adds nothing to DeviceBrief; only its type marks devices in the shared list.
 */
package ru.gardavex.slnet.api.user.device;

public class DeviceBriefShared extends DeviceBrief {

}
