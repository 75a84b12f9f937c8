package com.briroto.android.lib;

import com.briroto.android.hal.GDirectory;
import com.briroto.android.hal.Helpers;

/**
 * Files the managers keep under a prefix besides the config, users and groups: favorites and
 * recent messages.
 */
class LocalDataStore
{
    public static void deleteFiles(GDirectory directory, String prefix)
    {
        String[] names = { "favorites_v2", "messages_v2" };
        for (int i = 0; i < names.length; ++i)
        {
            directory.deleteFile(CacheIndexFiles.getFileName(prefix, Helpers.staticString(names[i])));
        }
    }
}
