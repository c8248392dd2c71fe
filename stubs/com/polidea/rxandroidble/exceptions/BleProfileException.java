/*
 * Stand-in for com.polidea.rxandroidble.exceptions.BleProfileException, a class of the RxAndroidBle
 * library that no served release (1.7.0 is the one used here) contains. Only the message
 * constructor that the app calls (ble.w5.api.BleTransport) is given; it extends the library's own
 * BleException like the library's other exceptions.
 */
package com.polidea.rxandroidble.exceptions;

public class BleProfileException extends BleException {

    public BleProfileException(String message) {
        super(message);
    }
}
