package com.garrobex.ids;

/**
 * Filled in by IDS.ids_get_properties_from_cache.
 */
public final class PropertyResponseData {
    public int errorCode;
    public Property[] properties;
}
