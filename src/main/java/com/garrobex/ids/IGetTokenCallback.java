package com.garrobex.ids;

/**
 * Hands over a token and its parameters.
 */
public interface IGetTokenCallback {
    void call(int request_id, String token, TokenParam[] params);
}
