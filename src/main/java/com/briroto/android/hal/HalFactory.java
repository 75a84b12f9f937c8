/*
 * Static factory that builds each platform object from its Android class in this package, so
 * library code holds only the interfaces. Most methods just call one constructor and return the
 * result. openDirectory does work of its own: it resolves a folder, may create it, and returns
 * null when it cannot provide one.
 */
package com.briroto.android.hal;

import android.content.Context;

import com.briroto.android.core.GHandler;
import com.briroto.android.lib.GAccountProvider;

import java.io.File;

/**
 * Static entry points that build the platform (Android) side of the library.
 */
public class HalFactory
{
    public static GContextHolder createContextHolder(Context context)
    {
        return new ContextHolderImpl(context);
    }

    /**
     * The handler runs its tasks on the calling thread's looper (the main looper if it has none).
     */
    public static GHandler createHandler()
    {
        return new HandlerImpl();
    }

    /**
     * Each call gives a fresh connection object, and the interface treats each one as a single
     * request.
     */
    public static GHttpConnection createHttpConnection()
    {
        return new HttpConnectionImpl();
    }

    /**
     * Each call gives a separate lock, so two mutexes never exclude each other.
     */
    public static GMutex createMutex()
    {
        return new MutexImpl();
    }

    public static GTimer createTimer(Runnable task, long period, GHandler handler)
    {
        return new TimerImpl(task, period, handler);
    }

    public static GServiceWrapper createServiceWrapper()
    {
        return new ServiceWrapperImpl();
    }

    /**
     * The store name picks the preferences file; secure values go to a second file named with
     * "_secure" appended, as KeychainImpl shows.
     */
    public static GKeychain openKeychain(Context context, String storeName)
    {
        return new KeychainImpl(context, storeName);
    }

    public static GSharedPreferences openSharedPreferences(Context context, String name)
    {
        return new SharedPreferencesImpl(context, name);
    }

    /**
     * A folder under the app's files (the files folder itself for a null name); null when it
     * does not exist and create is false, or cannot be made.
     */
    public static GDirectory openDirectory(Context context, String name, boolean create)
    {
        File dir = (null == name) ? context.getFilesDir() : new File(context.getFilesDir(), name);
        // An existing folder is used as it is. Otherwise mkdirs runs only when create is true, and
        // a failed mkdirs, or a path that exists as a plain file, returns null. For example, name
        // "cache" with create false and no such folder gives null. mkdirs also makes missing
        // parents, so a name like "a/b" works.
        if (!dir.isDirectory() && !(create && dir.mkdirs()))
        {
            return null;
        }
        return new DirectoryImpl(dir);
    }

    public static GDirectory createDirectory(Context context, String name, boolean create)
    {
        return openDirectory(context, name, true);
    }

    public static GBatteryProvider createBatteryProvider(Context context)
    {
        return new BatteryProviderImpl(context);
    }

    public static GWifiProvider createWifiProvider(Context context, GHandler handler)
    {
        return new WifiProviderImpl(context);
    }

    public static GSmsProvider createSmsProvider(Context context)
    {
        return new SmsProviderImpl(context);
    }

    public static GCalendarProvider createCalendarProvider(Context context)
    {
        return new CalendarProviderImpl(context);
    }

    public static GPhoneHistoryProvider createPhoneHistoryProvider(Context context)
    {
        return new PhoneHistoryProviderImpl(context);
    }

    public static GContactsProvider createLocalContactsProvider(Context context)
    {
        return new ContactsProviderImpl(context);
    }

    public static GAccountProvider createAccountImporter(Context context, GHandler handler, String baseUrl)
    {
        return new AccountImporter();
    }

    public static Clipboard createClipboard(Context context)
    {
        return new Clipboard(context);
    }
}
