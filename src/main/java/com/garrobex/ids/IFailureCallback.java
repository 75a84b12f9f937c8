package com.garrobex.ids;

/**
 * Reports a failed request with its error code and text.
 */
public interface IFailureCallback {
    void call(int request_id, int error, String msg);
}
