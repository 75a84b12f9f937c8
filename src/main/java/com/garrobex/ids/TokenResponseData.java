package com.garrobex.ids;

/**
 * Filled in by IDS.ids_get_token_from_cache.
 */
public final class TokenResponseData {
    public int errorCode;
    public String token;
    public TokenParam[] params;
}
