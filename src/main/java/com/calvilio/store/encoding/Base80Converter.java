/*
 * Reads a fixed base-36 constant as a BigInteger and rewrites it in base 80. The digits come out
 * most significant first, one character per digit.
 */
package com.calvilio.store.encoding;

import java.math.BigInteger;

public final class Base80Converter {
    public static String toBase80() {
        final String base36 = "1hxr75s5v8y99hwyfs8pebm3hi852xrqmfdly8g2pc9us1jtvnt96u0unpt3bu4z2igb7vwumgb3nzwyp7et7u0uffri2rq5sqru20rc40emre2xvxwag32zoapz3do5szlltdce68bn7b5v0tl7lsvzketa9i6tp4emjej9ux1y0mihgj0gv21cecmpz0a6lg03dsuma4lng2pig5dx06evbhabv1k51zhx1il4y19fxltvi5k4y23t7ql8rqxt6w99v3le8og75rrzq5x1ov66z2434w55zivzxlaz72u1l57ysyl9cevpuaweppbi86xm2bmemdiov0z2erp62thzl1b7yks1oby4mg6v97kboy9jpxt9z10572nmn5l8rbni2wu3gvlmwdu3xmxba6w9tzg0gbr2tazqf8a0ct5470y3erdh8mcfheekorpan16zjt2buw4a4b93yg0igtmi28dkknp3";
        BigInteger result = new BigInteger(base36, 36);

        final BigInteger b80 = BigInteger.valueOf(80);
        final StringBuilder builder = new StringBuilder();
        BigInteger divMod[];

        BigInteger rem;

        // each base-80 digit maps to a character starting at '+'
        while (!result.equals(BigInteger.ZERO)) {
            divMod = result.divideAndRemainder(b80);
            rem = divMod[1];

            // Remainders run from 0 to 79, so the characters span '+' to 'z'. Inserting at the
            // front keeps the high digit first. For 81, the remainder is 1 and then 1 again,
            // giving ",,".
            builder.insert(0, (char)(rem.byteValue() + (int) '+'));
            result = divMod[0];
        }
        return builder.toString();
    }
}
