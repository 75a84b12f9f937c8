package com.garrobex.ids;

/**
 * One user property of the identity account, such as "urn:bbid:email", and its value.
 */
public final class Property {
    public final String name;
    public final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
