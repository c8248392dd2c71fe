/*
 * SMS command codes: the first digit picks arm, ignition or hijack, and the second is 1 for on and
 * 0 for off.
 */
package ru.gardavex.sdk.cmd.domain;

public interface CmdSms {
    String ARM_ON = "11";
    String ARM_OFF = "10";
    String IGN_ON = "21";
    String IGN_OFF = "20";
    String HIJACK_OFF = "30";
    String HIJACK_ON = "31";
}
