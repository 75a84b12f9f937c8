package com.garrobex.ids;

/**
 * Reports the end of the manage-identity screen with its result code.
 */
public interface IManageIdentityCallback {
    void call(int request_id, int result);
}
