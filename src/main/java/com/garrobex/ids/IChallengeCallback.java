package com.garrobex.ids;

/**
 * Reports a passed challenge with the authentication level reached.
 */
public interface IChallengeCallback {
    void call(int request_id, int level);
}
