/*
 * Static helpers that read locale, package name and version from Android, make a random device id,
 * and hash text with SHA-1 into hex. Text hashing encodes the string as UTF-8, then calls the byte
 * version.
 */
package com.briroto.android.hal;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts the library sends to the server.
 */
public class Platform
{
    public static String getLanguageCode()
    {
        // Language and country come from the default locale at call time, so they follow the
        // current device setting.
        return Locale.getDefault().getLanguage();
    }

    public static String getCountryCode()
    {
        return Locale.getDefault().getCountry();
    }

    public static String getAppId(Context context)
    {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context)
    {
        try
        {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // An unknown package gives an empty version rather than null.
            return "";
        }
    }

    /**
     * A new random id; the caller keeps it for this install.
     */
    public static String generateDeviceId(Context context)
    {
        // The context is not used; each call returns a different id.
        return UUID.randomUUID().toString();
    }

    public static String sha1(String text)
    {
        try
        {
            // Null text is hashed as the empty string.
            byte[] data = Helpers.safeStr(text).getBytes("UTF-8");
            return sha1(data, data.length);
        }
        catch (UnsupportedEncodingException e)
        {
            return null;
        }
    }

    /**
     * Lower-case hex digest of the first length bytes.
     */
    public static String sha1(byte[] data, int length)
    {
        try
        {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // Only bytes 0 to length-1 are hashed; a length beyond the array makes update throw.
            digest.update(data, 0, length);
            StringBuilder hex = new StringBuilder(40);
            for (byte b : digest.digest())
            {
                // Each byte becomes two hex digits, high nibble first, so 0x0A gives "0a" and the
                // 20-byte digest gives 40 characters.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            return null;
        }
    }
}
