/*
 * Sends an sms to an address and reports the result to the listener; canDeviceSendSms returns a
 * status code.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GSmsProvider extends GCommon
{
    public int canDeviceSendSms();
    public boolean sendSms(String address, String text, GSmsListener listener);
}
