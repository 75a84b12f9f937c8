package com.garrobex.ids;

import java.security.SecureRandom;

/**
 * Fresh client entropy for each signed request: 16 random bytes in base64.
 */
final class Entropy {
    private static final SecureRandom random = new SecureRandom();

    private Entropy() {}

    static String generate() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return StringUtils.base64Encode(bytes);
    }
}
