package com.garrobex.ids;

/**
 * Hands over the requested user properties.
 */
public interface IGetPropertiesCallback {
    void call(int request_id, Property[] properties);
}
