package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/**
 * Invite codes: 6 to 13 characters of a 32-letter alphabet (no I, L, O, U), read case-blind and
 * with dashes and spaces ignored. The number a code spells carries its aspect in the low 2 bits.
 */
class TicketCode
{
    /**
     * The code in its stored form (upper case, no separators), or null if it is no code.
     */
    public static String cleanupInviteCode(String code)
    {
        if (Helpers.isEmpty(code))
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(code.length());
        for (int i = 0; i < code.length(); ++i)
        {
            char ch = Character.toUpperCase(code.charAt(i));
            if (('-' == ch) || (' ' == ch))
            {
                continue;
            }
            if (ALPHABET.indexOf(ch) < 0)
            {
                return null;
            }
            sb.append(ch);
        }
        if ((sb.length() < MIN_LENGTH) || (sb.length() > MAX_LENGTH))
        {
            return null;
        }
        return sb.toString();
    }

    /**
     * The number the code spells, or 0 if it is no code.
     */
    public static long toLong(String code)
    {
        String clean = cleanupInviteCode(code);
        if (null == clean)
        {
            return 0;
        }
        long value = 0;
        for (int i = 0; i < clean.length(); ++i)
        {
            value = (value << 5) | ALPHABET.indexOf(clean.charAt(i));
        }
        return value;
    }

    public static int getInviteAspect(long id)
    {
        return (int)(id & 3);
    }

    static final String ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ";
    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 13;
}
