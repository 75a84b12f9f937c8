/*
 * Package-private setupDeviceSwitch request whose only field is the migrationMessage string.
 */
package com.calvilio.request;

public final class SetupDeviceSwitchRequest extends BaseRequest {
    SetupDeviceSwitchRequest(String migrationMessage) {
        super("setupDeviceSwitch");
        put("migrationMessage", migrationMessage);
    }
}
