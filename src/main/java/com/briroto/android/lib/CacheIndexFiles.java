/*
 * initialize opens the directory and fixes the file name. Both open overloads and start reach it,
 * and it must run before the instance methods do anything. load, save, exists and remove then all
 * act on that single file. After stop, or before initialize, the directory is null: load returns
 * null, save and exists return false, and remove does nothing.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.core.GStorageUnit;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GDirectory;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * A GPrimitive kept as JSON in one file of the app's storage. The file is named from a prefix
 * (account or store name) and a token; the static helpers read and write such files directly.
 */
class CacheIndexFiles implements GStorageUnit
{
    public static String prefixedName(String prefix, String name)
    {
        // Example: prefix "acct" and name "cache" give "acct_cache"; an empty prefix leaves just
        // "cache".
        return Helpers.isEmpty(prefix) ? name : prefix + "_" + name;
    }

    public static String getFileName(String prefix, String token)
    {
        // Only the prefix goes through filenameEncode; the token is used exactly as given.
        return prefixedName(Helpers.filenameEncode(prefix), token);
    }

    public static String buildFileName(String storeName, String token)
    {
        // Same result as getFileName with the store name as the prefix.
        return getFileName(storeName, token);
    }

    public static String buildKey(String storeName, String hash, String base)
    {
        // Example: store "s", hash "h1" and base "b" give "s_h1_b"; without a hash the result is
        // "s_b". Unlike getFileName, the store name is not encoded here.
        return prefixedName(storeName, Helpers.isEmpty(hash) ? base : hash + "_" + base);
    }

    public static GPrimitive load(GDirectory dir, String name)
    {
        // A null directory is treated the same as a missing file.
        byte[] data = (null != dir) ? dir.readBinary(name) : null;
        if (null == data)
        {
            return null;
        }
        try
        {
            return JsonSerializer.toPrimitive(new String(data, "UTF-8"));
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            // Every Java platform must support UTF-8, so this branch does not occur in practice.
            return null;
        }
    }

    public static boolean save(GDirectory dir, String name, GPrimitive data)
    {
        if ((null == dir) || (null == data))
        {
            return false;
        }
        try
        {
            // Saving always rewrites the whole file from the entire primitive, serialized to JSON
            // and encoded as UTF-8.
            byte[] bytes = JsonSerializer.toString(data).getBytes("UTF-8");
            return dir.writeBinary(name, bytes, bytes.length);
        }
        catch (java.io.UnsupportedEncodingException e)
        {
            return false;
        }
    }

    /**
     * directory is the sub-directory of the app's storage, null for its root.
     */
    public void initialize(GContextHolder holder, String prefix, String directory, String token)
    {
        // The directory and name are replaced on every call, so reopening with another token
        // switches to another file.
        _dir = HalFactory.openDirectory(holder.getContext(), directory, true);
        _fileName = getFileName(prefix, token);
    }

    public void open(GContextHolder holder, String prefix, String directory, String token)
    {
        initialize(holder, prefix, directory, token);
    }

    public void open(GBrirotoPrivate briroto, String directory, String token)
    {
        initialize(briroto.getContextHolder(), briroto.getPrefix(), directory, token);
    }

    public void start(GBrirotoPrivate briroto, String directory, String token)
    {
        open(briroto, directory, token);
    }

    public void stop()
    {
        _dir = null;
    }

    public boolean exists()
    {
        // Reads the whole file only to find out whether it is there.
        return (null != _dir) && (null != _dir.readBinary(_fileName));
    }

    public GPrimitive load()
    {
        return load(_dir, _fileName);
    }

    public boolean save(GPrimitive data)
    {
        return save(_dir, _fileName, data);
    }

    public void remove()
    {
        if (null != _dir)
        {
            _dir.deleteFile(_fileName);
        }
    }

    private GDirectory _dir;
    private String _fileName;
}
