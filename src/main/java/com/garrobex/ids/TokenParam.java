package com.garrobex.ids;

/**
 * A named parameter handed out with a token.
 */
public final class TokenParam {
    public final String name;
    public final String value;

    public TokenParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
