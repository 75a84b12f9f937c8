package com.garrobex.ids;

/**
 * Reports a cleared token.
 */
public interface IClearTokenCallback {
    void call(int request_id, int result);
}
