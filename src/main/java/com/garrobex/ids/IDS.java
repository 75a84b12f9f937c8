/*
 * Acts as the static entry point of an Android identity SDK that fetches tokens and user
 * properties and shows sign-in challenges. init_with_ecosystem must run first, because it builds
 * the shared storage, token cache, blocked-token lists, user agent and pinned TLS trust manager
 * that the other calls read. Most public ids_* calls queue their work on one single-thread
 * executor, so requests run one at a time in submission order and report through callbacks; the
 * *_from_cache variants answer on the caller's thread. Every server call is a form POST whose
 * Authorization header and response header carry HMACs keyed from the stored server entropy and
 * nonce. Challenge and manage-identity flows share a one-permit semaphore, and they block the
 * worker until their UI reports back.
 */
package com.garrobex.ids;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManagerFactory;

public class IDS  {
    // Supported IDS options for ids_set_option
    public static final int IDS_OPT_GUI_ALLOWED   = 0;
    /**
     * ids_set_option handles only VERBOSITY, SERVER_URL, ECOSYSTEM and CLIENT_ID; GUI_ALLOWED and
     * GROUP_ID reach its default branch and get -1 back.
     */
    public static final int IDS_OPT_GROUP_ID      = 1;
    public static final int IDS_OPT_VERBOSITY     = 2;
    public static final int IDS_OPT_CLIENT_ID     = 3;
    public static final int IDS_OPT_SERVER_URL    = 4;
    public static final int IDS_OPT_ECOSYSTEM     = 5;

    // List of supported provider with values
    public static final String   IDS_ECOSYSTEM_PRODUCTION = "production" ;
    /**
     * init_with_ecosystem accepts exactly these four strings and replaces any other value with
     * production; ids_set_option maps each one to a natively supplied client string and an
     * authorization server base URL.
     */
    public static final String   IDS_ECOSYSTEM_STAGING    = "staging";
    public static final String   IDS_ECOSYSTEM_DEV        = "dev";
    public static final String   IDS_ECOSYSTEM_STR        = "str";

    // List of supported Authorization notifications
    public static final int IDS_IDENTITY_CHANGE_NOTIFY      = 0;

    // Possible valuse for notification registration
    public static final int IDS_NOTIFY_START                = 0;
    /**
     * ids_register_notifier adds a notifier for START, removes it for STOP, and returns -1 for any
     * other operation value.
     */
    public static final int IDS_NOTIFY_STOP                 = 1;

    // AUTHZ Invotke
    public static final int IDS_BBID_AUTH_USER              = 0;
    /**
     * dispatchChallenge uses this value for the email confirmation request and IDS_BBID_AUTH_USER
     * for the UI challenge; dispatchManageIdentity also accepts IDS_BBID_AUTH_USER as its only
     * type.
     */
    public static final int IDS_BBID_TRIGGER_EMAIL_CONF     = 1;

    public static final int IDS_BBID_LEVEL_AUTH_OFFLINE     = 0;
    public static final int IDS_BBID_LEVEL_AUTH_ONLINE      = 1;

    public static final int IDS_BBID_LAUNCH_EDIT            = 0;

    // List of supported client IDs
    public static final String IDS_CLIENT_TEST          = "ids_client_test";
    public static final String IDS_CLIENT_TEST2         = "ids_client_test2";
    public static final String IDS_CLIENT_BBM_UI        = "ids_client_bbmui";
    public static final String IDS_CLIENT_BBM_CORE      = "ids_client_bbmcore";
    public static final String IDS_CLIENT_PLATFORM      = "ids_client_platform";
    public static final String IDS_CLIENT_ICEBERG       = "ids_client_iceberg";

    /**
     * Every network path passes this message with code 50012 when no pinned SSL context could be
     * built; without one, nothing is sent.
     */
    public static final String IDS_INFO_CA_FAIL = "CA trust cannot be established";
    public static final String IDS_INFO_CONN_FAIL = "No Connection";

    /**
     * Set once by init_with_ecosystem; cancelChallenge passes it to the login UI.
     */
    static Context appContext = null;
    /**
     * Several methods use it as a monitor: doAzRequest and doGetProperties lock it, and
     * clearIdentity locks it before tokenCache.
     */
    static BBIDStorage storage; // unique point of access to storage

    /**
     * Written only on the executor thread by setActivityContext; the UI runnables in doChallenge
     * and doManageIdentity read it to start the login activity.
     */
    static Context activityContext;
    static int pendingRequests;

    /**
     * Base of every request URL; each request appends its own path segment to a copy made with
     * buildUpon(). Network calls need an ecosystem or server URL to be set first.
     */
    static Uri serverUri;
    static String userAgent;
    /**
     * Derived from the client id in the CLIENT_ID branch of ids_set_option and sent as
     * redirect_uri in every signed request body.
     */
    static String redirectUri;

    /**
     * Having a single worker thread keeps requests in strict submission order. It also means one
     * blocked task holds up all later requests, such as a challenge waiting for the UI.
     */
    private static final ExecutorService executor
            = Executors.newSingleThreadExecutor(new NamedThreadFactory("IDS-worker"));
    /**
     * Has one permit, so at most one UI challenge or manage-identity flow is queued or running. It
     * is taken with tryAcquire on the caller's thread and released in the worker's finally block.
     */
    static final Semaphore challengeSemaphore = new Semaphore(1);

    /**
     * Guards init_with_ecosystem, so later calls to init or init_with_ecosystem are ignored,
     * including their ecosystem argument.
     */
    private static boolean initialized = false;

    /**
     * Created near the end of init; it also serves as the lock for cache lookups in doGetToken,
     * ids_get_token_from_cache and clearIdentity.
     */
    static TokenTempCache tokenCache = null;

    /**
     * Applied separately as the connect timeout and the read timeout of each request; pingServer
     * waits 2000 ms more than this for its background thread.
     */
    static int timeoutMs = 60000;

    /**
     * Per-token lists are addressed by type: 1 is checked as the blacklist and 2 as the clear-rate
     * backoff. A request-wide backoff keyed by HTTP status also lives here.
     */
    static BlockedTokenList blockedTokens = null;

    /**
     * Stays null unless setupCaPinning verified and loaded the bundled CA file; while it is null,
     * every network path fails before sending.
     */
    static TrustManagerFactory trustManagerFactory = null;


    public static final String IDS_INTENT_EXTRA_BBM_IMG = "IDS_ACTIVITY_BBM_IMG";
    public static final String IDS_INTENT_EXTRA_BBM_BG = "IDS_ACTIVITY_BBM_BG";
    public static final String IDS_INTENT_EXTRA_BBM_SPINNER = "IDS_ACTIVITY_BBM_SPINNER";
    public static final String IDS_INTENT_EXTRA_BBM_SPINNER_DELAY = "IDS_ACTIVITY_BBM_SPINNER_DELAY";

    public static final String IDS_INTENT_EXTRA_INFO_S = "IDS_ACTIVTY_INFO";
    public static final String IDS_INTENT_EXTRA_RESULT_I = "IDS_ACTIVTY_RESULT";
    public static final String IDS_INTENT_CALLER_BBM_UI = "IDS_ACTIVITY_CALLER_BBM_UI";
    public static final String IDS_INTENT_EXTRA_CALLER = "IDS_ACTIVITY_INTENT_CALLER";

    public static final String IDS_INTENT_EXTRA_SUCCESS_CB_INTENT = "IDS_SUCCESS_CB_INTENT";
    public static final String IDS_INTENT_EXTRA_FAILURE_CB_INTENT = "IDS_FAILURE_CB_INTENT";
    public static final String IDS_INTENT_EXTRA_CHALLENGE_BACKPRESS_CB_INTENT = "IDS_CHALLENGE_BACKPRESS_CB_INTENT";


    /**
     * Everything is static, so the class is never instantiated.
     */
    private IDS() {}

    /**
     * Initialize IDS SDK
     *
     * Default initialization using Production Eco system
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        // Uses the production ecosystem; once init has run, this call changes nothing.
        Ln.i("Default init has been called --- setting the env corresponding to branch");
        IDS.init_with_ecosystem(context, IDS_ECOSYSTEM_PRODUCTION);
    }

    /**
     * Initialize IDS SDK with a specific ecosystem
     * @param context
     * @param ecosystem
     */
    public static synchronized void init_with_ecosystem(Context context, String ecosystem) {
        // The method is synchronized, so concurrent first calls cannot both run the setup.
        if (initialized) {
            Ln.i("init_with_ecosystem has been called before -- skipping init");
        } else {
            // Log files are written under the app's private files directory in a logs subfolder.
            Ln.setLogFileBasePath(context.getFilesDir().getAbsolutePath() + "/logs");

            // The context given here is kept for the life of the process and is later passed to
            // setActivityContext.
            IDS.appContext = context;
            IDS.storage = new BBIDStorage(IDS.appContext);

            Ln.i("android.os.Build.BRAND: %s", android.os.Build.BRAND);
            Ln.i("android.os.Build.DEVICE: %s", android.os.Build.DEVICE);
            Ln.i("android.os.Build.DISPLAY: %s", android.os.Build.DISPLAY);
            Ln.i("android.os.Build.MODEL: %s", android.os.Build.MODEL);
            Ln.i("android.os.Build.PRODUCT: %s", android.os.Build.PRODUCT);
            Ln.i("android.os.Build.VERSION.RELEASE: %s",
                    android.os.Build.VERSION.RELEASE);

            // The native library has to be loaded before ids_set_option runs below, because the
            // ecosystem branch calls the native getDevClientString or getProdClientString.
            System.loadLibrary("ids");

            // The GUID is created once and persisted, so it survives restarts; it forms the middle
            // field of every signed request's Authorization text.
            if (null == storage.getAppGuid()) {
                storage.setAppGuid(UUID.randomUUID().toString());
            }
            // set up the ecosystem properly from the SDK configuration
            // if the ecosystem is not appropriate, then we set up the ecosystem itself to production
            if (ecosystem.equals(IDS_ECOSYSTEM_STR) ||
                    ecosystem.equals(IDS_ECOSYSTEM_PRODUCTION) ||
                    ecosystem.equals(IDS_ECOSYSTEM_DEV) ||
                    ecosystem.equals(IDS_ECOSYSTEM_STAGING)
                    ) {
                // This goes through configureClient, which stores the client id, sets redirectUri,
                // runs the storage sanity check and then sets serverUri. tokenCache is still null
                // at this point, so a failed sanity check takes the persistent flushStoredUserData
                // path.
                IDS.ids_set_option(IDS.IDS_OPT_ECOSYSTEM, ecosystem);
                Ln.t("Init - the eco system is set according to configuration - %s", ecosystem);
            } else {
                IDS.ids_set_option(IDS.IDS_OPT_ECOSYSTEM, IDS_ECOSYSTEM_PRODUCTION);
                Ln.t("Init - the eco system is defaulted to PRODUCTION");
            }

            // check if the boot time has changed 
            // if it has, then it is a fresh boot
            // we must blow away all the tokens (in cache and storage)
            long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
            long lastBootTime = storage.getLastBootTime();
            // bootTime is wall-clock time minus uptime, the moment the device booted; for example,
            // now 1,000,000 ms and uptime 400,000 ms gives 600,000. The 1000 ms tolerance absorbs
            // drift between the two clock reads, and a reboot moves the value far beyond it, which
            // flushes stored RP tokens, properties and the block lists.
            if (Math.abs(lastBootTime - bootTime) > 1000) {
                Ln.w("Init - Boot time doesn't match (old boot time : %d) - mark to Blow away all Tokens",
                        lastBootTime);
                // flush all the stored RP tokens, user properties
                flushStoredUserData();
                // store the boot time to keep tab on reboots
                Ln.t("Init - Storing the new Boot time - %d", bootTime);
                // The new boot time is persisted only when it differed, so the flush happens once
                // per boot.
                storage.setLastBootTime(bootTime);
            }

            // A stored request token means AUTHENTICATED, and a challenge code alone means
            // NOT_AUTHENTICATED. With neither, the state is NO_USER_ACC. The boot-time flush above
            // leaves the nonce, token and challenge code in place, so it does not change this
            // outcome.
            if ((storage.getChallengeCode() != null) || (storage.getReqToken() != null)){

                if (storage.getReqToken() == null) {
                    UserAuthState.setAuthState(UserAuthState.AuthState.NOT_AUTHENTICATED);
                } else {
                    UserAuthState.setAuthState(UserAuthState.AuthState.AUTHENTICATED);
                }
            } else {
                // Valid challenge code not found - first time launch / Code expired..
                UserAuthState.setAuthState(UserAuthState.AuthState.NO_USER_ACC);
            }

            // create the temp cache for IDS
            Ln.t("Init - creating new temp token cache");
            // The cache is in memory only and starts empty on every process start; cached tokens
            // are never restored from storage here.
            tokenCache = new TokenTempCache();

            // The blocked-token lists are seeded from their persisted state, so blacklists and
            // backoffs survive restarts but not reboots, which the flush above cleared.
            blockedTokens = new BlockedTokenList(
                storage.getTokenBlackList(),
                storage.getTokenBackoffList(),
                storage.getReqBackOffConfig(),
                storage.getRequestBackOff());

            String appVersion = getAppVersion(IDS.appContext);
            Ln.i("IDS App package version string : %s", appVersion);
            Ln.i("IDS version : %s", IDS.getVersionString());

            // The user agent has the form prefix Android/<sdkVersion>/<osRelease>/<model>
            // (<brand>)/<appVersion>, with an empty last field when the package version is
            // unknown; every request sends it.
            userAgent = "BBIdentity" + " Android/" + IDS.getVersionString() + "/" +
                    android.os.Build.VERSION.RELEASE + "/" + android.os.Build.MODEL + " (" + android.os.Build.BRAND +")/"
                    + appVersion;
            Ln.d("User-Agent: " + userAgent);

            // NEW_TASK is required by Android when an activity is started from a non-Activity
            // context such as this application context. The assignment itself runs later on the
            // executor.
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION;
            IDS.setActivityContext(IDS.appContext, flags);

            // Runs last; if pinning fails, init still completes and sets initialized, but every
            // later network call fails with the CA error.
            setupCaPinning(IDS.appContext);

            initialized = true;
        }
    }

    // Extracts the charset from a Content-Type header
    private final static Pattern charsetPattern = Pattern.compile(".*;\\s*charset\\s*=\\s*([^\\s;]*)");

    /**
     * Hashes the bundled certs/ca.pem asset with MD5 and compares the result with the embedded
     * digest. Only on a match does it read the file again, put every certificate into an empty BKS
     * keystore and build an X509 TrustManagerFactory from it. A mismatch or any caught exception
     * leaves trustManagerFactory null.
     */
    private static void setupCaPinning(Context context) {
        final byte[] expectedCaDigestBytes = {
            (byte)0x94, (byte)0xd2,
            (byte)0x5e, (byte)0x11,
            (byte)0x0b, (byte)0x75,
            (byte)0x85, (byte)0xef,
            (byte)0x34, (byte)0x13,
            (byte)0x29, (byte)0x34,
            (byte)0xc6, (byte)0xf2,
            (byte)0x9c, (byte)0x5a
        };
        // Both digests are turned into BigIntegers, so compareTo tests equality of value; for two
        // 16-byte arrays that is the same as byte-for-byte equality.
        final BigInteger expectedCaDigest = new BigInteger(expectedCaDigestBytes);

        InputStream caStream = null;
        try {
            AssetManager assets = context.getAssets();
            caStream = assets.open("certs/ca.pem");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int read = 0;
            // Reading stops at end of stream (-1); the whole file feeds the digest in chunks of up
            // to 8192 bytes.
            while ((read = caStream.read(buf)) > 0) {
                md5.update(buf, 0, read);
            }
            byte[] digest = md5.digest();
            BigInteger digestInt = new BigInteger(digest);
            if (digestInt.compareTo(expectedCaDigest) == 0) {
                caStream.close();
                // Hashing consumed the first stream, so the certificates are parsed from a fresh
                // one.
                caStream = assets.open("certs/ca.pem"); // reopen the stream
                KeyStore caTrustStore = KeyStore.getInstance("BKS");
                // Passing null to load() initialises an empty keystore, so only the bundled
                // certificates end up in it.
                caTrustStore.load(null); // get an empty keystore
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                Collection<? extends Certificate> certCollection = certFactory.generateCertificates(caStream);
                Iterator<? extends Certificate> iterator = certCollection.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    X509Certificate cert = (X509Certificate) iterator.next();
                    // Aliases are cert0, cert1 and so on in file order, which keeps entries
                    // distinct when the PEM holds several certificates.
                    caTrustStore.setCertificateEntry("cert" + i, cert);
                    i++;
                }
                trustManagerFactory = TrustManagerFactory.getInstance("X509");
                trustManagerFactory.init(caTrustStore);
                Ln.d("IDS setupCApinning -- trust manager is succcessfully configured");
            } else {
                Ln.e("IDS setupCApinning -- CA file is tampered, trust cannot be established");
            }
        } catch (IOException ie) {
            Ln.w(ie, "IDS setupCApinning - IO exception while setting up Cert pinning", new Object[0]);
            ie.printStackTrace();
        } catch (KeyStoreException ke) {
            Ln.w(ke, "IDS setupCApinning - KeyStoreException while setting up Cert pinning", new Object[0]);
            ke.printStackTrace();
        } catch (NoSuchAlgorithmException nE) {
            Ln.w(nE, "IDS setupCApinning - NoSuchAlgorithmException while setting up Cert pinning", new Object[0]);
            nE.printStackTrace();
        } catch (CertificateException cE) {
            Ln.w(cE, "IDS setupCApinning - CertificateException while setting up Cert pinning", new Object[0]);
            cE.printStackTrace();
        } finally {
            // The stream is closed on every exit path, including after a failed parse of the
            // reopened file.
            if (caStream != null) {
                try {
                    caStream.close();
                } catch (IOException ie) {
                    Ln.w(ie, "IDS setupCApinning - error while closing CA Pem file", new Object[0]);
                    ie.printStackTrace();
                }
            }
        }
    }

    // Clears all stored RP tokens, user properties, black and back off lists
    private static void flushStoredUserData() {

        // Removes the seven stored RP token records, user properties, both token lists and the
        // request backoff. The nonce, request token and challenge code are kept, so the user stays
        // signed in.
        Ln.w("flushAllStoredUserData - Clearing all the stored RP tokens, user prop, black and back off lists");
        // flush all the tokens
        storage.clearRpTokenInfo("BBM_TOKEN");
        storage.clearRpTokenInfo("SIP_TOKEN");
        storage.clearRpTokenInfo("CHANNELS_TOKEN");
        storage.clearRpTokenInfo("DREAMS_ADS_TOKEN");
        storage.clearRpTokenInfo("DREAMS_TAG_TOKEN");
        storage.clearRpTokenInfo("ICRS_XPLAT_TOKEN");
        storage.clearRpTokenInfo("GIST_XPLAT_TOKEN");

        // flush all the stored user properties
        storage.clearUserProperties();

        // flush all the blackListed tokens / cannot retry
        storage.clearTokenBlackList();

        // flush all the black list tokens / with back off
        storage.clearTokenBackoffList();

        // flush all the tokens back off
        storage.clearRequestBackOff();
    }

    static BBIDStorage getStorage() {
        return IDS.storage;
    }

    static BlockedTokenList getBlockedTokenList() {
        return blockedTokens;
    }

    public static UserAuthState.AuthState getCurrentAuthState() {
        return UserAuthState.getAuthState();
    }

    /**
     * Get current IDS Authentication State
     *
     * @return IDS auth state
     */
    public static int ids_get_current_auth_state() {
        // The value is the enum ordinal, so reordering the AuthState constants changes the
        // integers callers receive.
        return getCurrentAuthState().ordinal();
    }

    /**
     * Get IDS version
     *
     * @return version
     */
    public static int ids_get_version() {
        Ln.t("enter IDS.ids_get_version");
        try {
            // Comes from the native library, so it only works after init has loaded it.
            return IDS.getVersion();
        } finally {
            Ln.t("exit IDS.ids_get_version");
        }
    }

    /**
     * Initialize IDS
     *
     * @return 0 on success
     */
    public static int ids_initialize() {
        Ln.t("enter IDS.ids_initialize");
        try {
            // Does nothing and always returns 0; all setup happens in init_with_ecosystem.
            return 0;
        } finally {
            Ln.t("exit IDS.ids_initialize");
        }
    }

    /**
     * Shutdown IDS SDK Resources
     */
    public static void ids_shutdown() {
        // Only logs; the worker executor and all stored state are left as they are.
        Ln.t("enter IDS.ids_shutdown");
        Ln.t("exit IDS.ids_shutdown");
    }

    /**
     * Register a new provider
     *
     * @param provider_name
     * @return -1, providers cannot be registered
     */
    public static int ids_register_provider(String provider_name) {
        Ln.t("enter IDS.ids_register_provider");
        try {
            // Always returns -1.
            return -1;
        } finally {
            Ln.t("exit IDS.ids_register_provider");
        }
    }

    /**
     * Set the IDS options
     *
     * Option - Value
     * IDS_OPT_ECOSYSTEM - IDS_ECOSYSTEM_PRODUCTION
     *                   - IDS_ECOSYSTEM_STAGING
     *                   - IDS_ECOSYSTEM_DEV
     *                   - IDS_ECOSYSTEM_STR
     * IDS_OPT_CLIENT_ID - (all the supported client IDs)
     * IDS_OPT_SERVER_URL - (server base url)
     * IDS_OPT_VERBOSITY - (accepted, no effect)
     *
     * @param option
     * @param value
     * @return 0 on success, -1 on an unsupported option or value
     */
    public static int ids_set_option(int option, String value) {
        // The CLIENT_ID value is kept out of the debug log; every other option is logged with its
        // value.
        if (option != IDS_OPT_CLIENT_ID) {
            Ln.d("enter IDS.ids_set_option option=%d value=%s", option, value);
        }
        try {
            switch (option) {
                case IDS_OPT_VERBOSITY:
                    return 0 ;
                case IDS_OPT_SERVER_URL:
                    // Uri.parse does not validate the string; a bad value surfaces later as a
                    // MalformedURLException when a request builds its URL.
                    serverUri = Uri.parse(value);
                    return 0;
                case IDS_OPT_ECOSYSTEM:
                    // dev and str use the native dev client string and production and staging the
                    // production one, each paired with its own server base URL. The result is
                    // configureClient's, and an unknown value falls through to -1.
                    if (IDS_ECOSYSTEM_DEV.equals(value)) {
                        return configureClient(getDevClientString(), "https://bbid06.ottawa.testnet.rim.net/authzservice");
                    } else if (IDS_ECOSYSTEM_STR.equals(value)) {
                        return configureClient(getDevClientString(), "https://blackberryid.bbid.sw.rim.net/authzservice");

                    } else if (IDS_ECOSYSTEM_STAGING.equals(value)) {
                        return configureClient(getProdClientString(),
                                "https://staging.blackberryid.garrobex.com/authzservice");
                    } else if (IDS_ECOSYSTEM_PRODUCTION.equals(value)) {
                        return configureClient(getProdClientString(),
                                    "https://blackberryid.garrobex.com/authzservice");
                    }
                    // init never gets here, because it checks the ecosystem name before calling.
                    return -1;
                case IDS_OPT_CLIENT_ID:
                    IDS.storage.setCachedValue(value);//storing the client + entropy
                    if (value.length() == 44) {
                        // old client (44 chars): redirect_uri="https://authorize/";
                        redirectUri = "https://authorize/";
                    } else {
                        // new client: redirect_uri=.../client_id[:10]/authorize/";
                        redirectUri = "ids" + value.substring(0, 10) + "://localhost/authorize/";
                    }
                    // After storing the new value, a failed sanity check drops the nonce and
                    // request token. Once tokenCache exists, only the seven cached URNs, user
                    // properties and both persisted token lists are cleared. Before that, during
                    // init, the full persistent flush runs instead.
                    if (false == IDS.storage.checkSanity()) {
                        IDS.storage.clearNonceAndToken();
                        // flush all the stored RP tokens, user properties
                        if (tokenCache != null) {
                            Ln.w("flushAllCachedUserData - Clearing all the stored RP tokens, user prop, black and back off lists");
                            tokenCache.removeToken("urn:bbid:v1:bbmalaska");
                            tokenCache.removeToken("urn:bbid:v1:sipalaska");
                            tokenCache.removeToken("urn:bbid:v1:bbmchannels-alaska");
                            tokenCache.removeToken("urn:bbid:v1:dreams-ad-alaska");
                            tokenCache.removeToken("urn:bbid:v1:dreams-tag-alaska");
                            tokenCache.removeToken("urn:bbid:v1:icrs-xplatform");
                            tokenCache.removeToken("urn:bbid:v1:gist-xplatform");

                            IDS.storage.clearUserProperties();
                            IDS.storage.clearTokenBlackList();
                            IDS.storage.clearTokenBackoffList();
                        } else {
                            flushStoredUserData();
                        }
                        Ln.w("ids_set_option:clientid - Encryption looked insane - flushed Refresh token, all RP Tokens and user prop");
                    }
                    // The CLIENT_ID branch always reports 0, whether or not a flush happened.
                    return 0;
                default:
                    return -1;
                }
        } finally {
            Ln.t("exit IDS.ids_set_option");
        }
    }

    /**
     * Sets the client id before the server URL; because || short-circuits, the URL is left
     * unchanged if the first call returns -1.
     */
    private static int configureClient(String clientId, String serverUrl) {
        return ((IDS.ids_set_option(IDS.IDS_OPT_CLIENT_ID, clientId) == -1) ||
                (IDS.ids_set_option(IDS.IDS_OPT_SERVER_URL, serverUrl) == -1)) ? -1 : 0;
    }


    /**
     * Clear the Token information within IDS SDK
     *
     * The clear is done asynchronously; the result is reported through
     * cb_handler or cb_error
     *
     * @param callerId (a handle to the caller)
     * @param clientId (token type)
     * @param correlationId (the AppliesTo of the token)
     * @param cb_handler ( a callback handler function )
     * @param cb_error (failure callback)
     * @param requestId
     * @return 0
     */
    public static int ids_clear_token(Object callerId, String clientId, String correlationId, IClearTokenCallback cb_handler, IFailureCallback cb_error, RequestId requestId) {
        Ln.t("enter IDS.ids_clear_token request_id=%s type=%s appliesTo=%s", requestId, clientId, correlationId);
        // Returns 0 right away; the outcome arrives later through cb_handler or cb_error on the
        // worker thread.
        return submitClearToken(callerId, clientId, correlationId, cb_handler, cb_error, requestId);
    }

    /**
     * Only queues doClearToken. Unlike the get-token path, no catch wraps it, so an exception
     * inside it is never reported to cb_error.
     */
    private static int submitClearToken(final Object callerId, final String clientId, final String correlationId, final IClearTokenCallback cb_handler, final IFailureCallback cb_error, final RequestId requestId) {
        try {
            IDS.executor.submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        Ln.t("do_clear_token request_id=%s", requestId);
                        doClearToken(correlationId, cb_handler, cb_error, requestId);
                    } finally {
                        Ln.t("exit IDS.ids_clear_token request_id=%s", requestId);
                    }
                }
            });
        } finally {
            Ln.t("exit IDS.ids_clear_token request_id=%s", requestId);
        }
        return 0;
    }

    private static void doClearToken(String correlationId, IClearTokenCallback cb_handler, IFailureCallback cb_error, RequestId requestId) {
        // Checks run in order: unsupported URN gives 50009, then a blacklisted URN (list 1) gives
        // 50017, then the clear-rate backoff (list 2).
        if (!isSupportedAppliesTo(correlationId)) {
            Ln.w("do_clear_token - request_id=%s - Unknown AppliesTo is Requested : %s", requestId, correlationId);
            cb_error.call(requestId.getRequestId(), 50009, "AppliesTo requested is not supported");
        } else if (blockedTokens.checkToken(requestId.getRequestId(), 1, correlationId) != 0) {
            Ln.w("do_clear_token - request_id=%s - cannot do clear for blacklisted %s", requestId, correlationId);
            cb_error.call(requestId.getRequestId(), 50017, "this token is blacklisted");
        } else {
            // A clear inside the backoff window re-adds the entry and reports the backoff code. A
            // permitted clear also adds a list-2 entry, so a second clear of the same URN soon
            // after is refused.
            int backoffCode = blockedTokens.checkToken(requestId.getRequestId(), 2, correlationId);
            if (backoffCode != 0) {
                Ln.w("do_clear_token - request_id=%s - Too frequent clear for %s", requestId, correlationId);
                blockedTokens.addToken(requestId.getRequestId(), 2, correlationId, 50150);
                cb_error.call(requestId.getRequestId(), backoffCode, "backoff, too frequent clear for same token");
            } else {
                // Clearing drops all stored user properties and the in-memory token for this URN
                // only; the persisted RP token records stay, and the callback reports 1.
                blockedTokens.addToken(requestId.getRequestId(), 2, correlationId, 50150);
                storage.clearUserProperties();
                // delete the token from cache
                tokenCache.removeToken(correlationId);
                cb_handler.call(requestId.getRequestId(), 1);
            }
        }
    }

    /**
     * Get a Token from IDS SDK either from internal cache or from the Network
     *
     * The request is done asynchronously; the result is reported through
     * cb_handler or cb_error
     *
     * @param callerId (handle to the caller)
     * @param clientId (token type)
     * @param correlationId (a string representing the token to which the caller requires token associated with)
     * @param cb_handler (a call back handler function)
     * @param cb_error (failure callback)
     * @return 0
     */
    public static int ids_get_token(Object callerId, String clientId, String correlationId, IGetTokenCallback cb_handler, IFailureCallback cb_error, RequestId requestId) {
        return submitGetToken(callerId, clientId, correlationId, cb_handler, cb_error, requestId);
    }

    /**
     * Any exception from doGetToken, including network or crypto errors, reaches cb_error as -1
     * with an internal-error message.
     */
    private static int submitGetToken(final Object callerId, final String clientId, final String correlationId, final IGetTokenCallback cb_handler, final IFailureCallback cb_error, final RequestId requestId) {

        Ln.t("enter IDS.ids_get_token request_id=%s type=%s appliesTo=%s", requestId, clientId, correlationId);
        try {
            IDS.executor.submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        doGetToken(clientId, correlationId, cb_handler, cb_error, requestId);
                    } catch (Exception e) {
                        Ln.e(e, "IDS.ids_get_token request_id=%s, failed", new Object[]{requestId});
                        cb_error.call(requestId.getRequestId(), -1, "ids/sds internal error");
                    } finally {
                        Ln.t("exit IDS.ids_get_token request_id=%s", requestId);
                    }
                }
            });
        } finally {
            Ln.t("exit IDS.ids_get_token request_id=%s", requestId);
        }
        return 0;
    }

    /**
     * Steps run in order: supported-URN check, blacklist, cache lookup under the tokenCache lock,
     * request-wide backoff, then a signed POST to the token path. Any check that fails calls
     * cb_error and stops the chain.
     */
    private static void doGetToken(final String clientId, final String correlationId, final IGetTokenCallback cb_handler, final IFailureCallback cb_error, final RequestId requestId) throws CryptoException, MalformedURLException {
        if (!isSupportedAppliesTo(correlationId)) {
            Ln.w("do_get_token - request_id=%s - Unknown AppliesTo is Requested : %s", requestId, correlationId);
            cb_error.call(requestId.getRequestId(), 50009, "AppliesTo requested is not supported");
            return;
        }
        int blockCode = blockedTokens.checkToken(requestId.getRequestId(), 1, correlationId);
        if (blockCode != 0) {
            Ln.w("do_get_token - request_id=%s - Token : %s is blacklisted", requestId, correlationId);
            cb_error.call(requestId.getRequestId(), blockCode, "Token blacklisted");
            return;
        }
        // Used only for log messages.
        String tokenType = TokenTempCache.getTokenType(correlationId);
        synchronized (tokenCache) {
            // does the token exist & is it still valid ???
            if (tokenCache.hasValidToken(correlationId)) {
                Ln.i("do_get_token - request_id=%s - a valid %s is found in cache", requestId, tokenType);
                String token = tokenCache.getToken(correlationId);
                TokenParam[] p = tokenCache.getTokenParams(correlationId);
                // A valid entry with a missing token or parameter array is treated as corrupt; it
                // is removed and the request goes on to the server.
                if ((token != null) && (p != null)) {
                    cb_handler.call(requestId.getRequestId(), token, p);
                    return;
                }
                Ln.w("do_get_token - request_id=%s - problem during retrieval of %s from cache", requestId, tokenType);
                tokenCache.removeToken(correlationId);
            }
        }
        // A non-zero value is the HTTP status that started the backoff, for example 503; it is
        // reported as 50012 without contacting the server.
        int blockedStatus = blockedTokens.checkRequestBackOff(requestId.getRequestId());
        if (blockedStatus != 0) {
            Ln.w("do_get_token - request_id=%s - requests are blocked, http status ", requestId, blockedStatus);
            cb_error.call(requestId.getRequestId(), 50012,
                    "HTTP-status " + blockedStatus + " : Requests blocked due to server error/under maintenance");
        } else {
            Ln.i("do_get_token - request_id=%s - %s NOT found in cache, getting it from server", requestId, tokenType);
            // The body carries redirect_uri, type and applies_to. The token returned on success is
            // passed straight to cb_handler with an empty parameter array and is not put into
            // tokenCache here.
            doAzRequest("ids_get_token", requestId, new AzRequestHelper() {

                @Override
                public Uri.Builder buildUri(Uri.Builder b) {
                    return b.appendPath("token");
                }

                @Override
                public void addParams(PostBody b) {
                    b.add("type", clientId).add("applies_to", correlationId);
                }

                @Override
                public void success(String entropy, Map<String, String> params) {
                    // decodeParam keeps '+' characters in the token; if the response has no
                    // access_token, the callback receives null.
                    cb_handler.call(requestId.getRequestId(), decodeParam(params.get("access_token")), new TokenParam[0]);
                }

                @Override
                public void failure(int request_id, int errorCode, String message, int bbidErrCode) {
                    cb_error.call(request_id, errorCode, message);
                }
            });
        }
    }

    /**
     * Answers synchronously without network or executor. data.errorCode is 50154 when there is no
     * request token, 0 with token and params on a cache hit, and -1 otherwise. The return value is
     * 0 only on a hit. The URN is not checked against the supported list or the blacklist here.
     */
    public static int ids_get_token_from_cache(Object callerId, String clientId, String correlationId, TokenResponseData data, RequestId requestId) {
        int ret = -1;
        data.errorCode = -1;
        Ln.t("enter IDS.ids_get_token_from_cache request_id=%s type=%s appliesTo=%s", requestId, clientId, correlationId);

        String tokenType = TokenTempCache.getTokenType(correlationId);

        // see if there is a valid req_token object
        if (storage.getReqToken() == null) {
            Ln.i("ids_get_token_from_cache request_id=%s - no reqToken", requestId);
            data.errorCode = 50154;
        } else {
            synchronized (tokenCache) {
                // does the token exist & is it still valid ???
                if (tokenCache.hasValidToken(correlationId)) {
                    Ln.i("ids_get_token_from_cache - request_id=%s - a valid %s is found in cache",
                            requestId, tokenType);
                    String token = tokenCache.getToken(correlationId);
                    TokenParam [] p = tokenCache.getTokenParams(correlationId);

                    if ((token != null) && (p != null)) {
                        data.token = token;
                        data.params = p;
                        data.errorCode = 0;
                        return 0;
                    }
                    Ln.e("ids_get_token_from_cache - request_id=%s - problem during retrieval of %s from cache",
                            requestId, tokenType);
                    tokenCache.removeToken(correlationId);
                    data.errorCode = -1;
                }
            }
            Ln.w("ids_get_token_from_cache - request_id=%s - Token type %s could not be found in cache",
                    requestId, tokenType);
        }
        return ret;
    }

    /**
     * Get the user Property from the IDS SDK
     *
     * @param callerId (handle to the caller)
     * @param clientId (request type)
     * @param appliesTo (names of the requested properties)
     * @param cb_handler (a call back handler function)
     * @param cb_error (failure callback)
     * @return 0
     */
    public static int ids_get_properties(Object callerId, int clientId, String[] appliesTo, IGetPropertiesCallback cb_handler, IFailureCallback cb_error, RequestId requestId) {
        // Returns 0 at once; the properties or the error arrive later through the callbacks on the
        // worker thread.
        return submitGetProperties(callerId, clientId, appliesTo, cb_handler, cb_error, requestId);
    }

    private static int submitGetProperties(final Object callerId, final int clientId, final String[] appliesTo, final IGetPropertiesCallback cb_handler, final IFailureCallback cb_error, final RequestId requestId) {
        Ln.t("enter IDS.ids_get_properties request_id=%s type=%s properties=%s", requestId, clientId, StringUtils.join(appliesTo, ", "));
        try {
            IDS.executor.submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        doGetProperties(appliesTo, cb_handler, cb_error, requestId);
                    } catch (Exception e) {
                        Ln.e(e, "IDS.ids_get_properties request_id=%s, failed", new Object[]{requestId});
                        cb_error.call(requestId.getRequestId(), -1, "ids/sds internal error");
                    } finally {
                        Ln.t("exit IDS.ids_get_properties request_id=%s", requestId);
                    }
                }
            });
        } finally {
            Ln.t("exit IDS.ids_get_properties request_id=%s", requestId);
        }
        return 0;
    }

    /**
     * Under the storage lock, valid properties with at least one match go straight to cb_handler.
     * A valid store without matches, or expired properties (which are cleared first), leads to the
     * request-wide backoff check and then a signed POST to the properties path.
     */
    private static void doGetProperties(final String[] appliesTo, final IGetPropertiesCallback cb_handler, final IFailureCallback cb_error, final RequestId requestId) throws CryptoException, MalformedURLException {
        synchronized (storage) {
            if (storage.isPropertyValid()) {
                Property[] properties = storage.getUserProperties(appliesTo);
                if (properties != null && properties.length > 0) {
                    Ln.i("do_get_properties - request_id=%d - Properties[%d] Found in storage !",
                            requestId.getRequestId(), properties.length);
                    cb_handler.call(requestId.getRequestId(), properties);
                    for (int i = 0; i < properties.length; i++) {
                        // The uid property is only ever logged as a hash.
                        if (properties[i].name.equals("urn:bbid:uid")) {
                            Ln.i("UID from cache (hashed) : " + CryptoUtils.hashEcoid(properties[i].value));
                        }
                    }
                    return;
                }
                Ln.i("do_get_properties - request_id=%d - Properties not found in storage, getting from server",
                        requestId.getRequestId());
            } else {
                storage.clearUserProperties();
                Ln.i("do_get_properties - request_id=%d - property TTL has expired, getting properties from server",
                        requestId.getRequestId());
            }
        }
        int blockedStatus = blockedTokens.checkRequestBackOff(requestId.getRequestId());
        if (blockedStatus != 0) {
            Ln.w("do_get_properties - request_id=%s - requests are blocked, http status ", requestId, blockedStatus);
            cb_error.call(requestId.getRequestId(), 50012,
                    "HTTP-status " + blockedStatus + " : Requests blocked due to server error/under maintenance");
        } else {
            doAzRequest("ids_get_properties", requestId, new AzRequestHelper() {

                @Override
                public Uri.Builder buildUri(Uri.Builder b) {
                    return b.appendPath("properties");
                }

                @Override
                public void addParams(PostBody b) {
                    // Property names are sent as one space-separated value, so ["a","b"] becomes
                    // "a b".
                    b.add("properties", StringUtils.join(appliesTo, " "));
                }

                @Override
                public void success(String entropy, Map<String, String> params) {
                    // On success the properties are read from storage again rather than from the
                    // response parameters.
                    cb_handler.call(requestId.getRequestId(), storage.getUserProperties(appliesTo));
                }

                @Override
                public void failure(int request_id, int errorCode, String message, int bbidErrCode) {
                    cb_error.call(request_id, errorCode, message);
                }
            });
        }
    }

    /**
     * Get the user Property from the IDS SDK from cache
     * Used by Apps for cache lookup
     *
     * @param callerId (handle to the caller)
     * @param clientId (request type)
     * @param appliesTo (names of the requested properties)
     * @param data (receives the properties and the error code)
     * @return 0 on success
     */
    public static int ids_get_properties_from_cache(Object callerId, int clientId, String[] appliesTo, PropertyResponseData data, RequestId requestId) {
      
        // Works synchronously under the storage lock. A missing request token gives errorCode
        // 50154; expired properties or no match for the requested names give -1. Only a non-empty
        // result sets errorCode and the return value to 0.
        int ret = -1;
       
        // storage lock
        synchronized (storage) {
        
            // see if there is a valid req_token object
            String cap = storage.getReqToken();
            if (cap == null) {
                Ln.i("ids_get_properties_from_cache - request_id=%s no reqToken", requestId);
                data.errorCode = 50154;
                return -1;
            }
            
            // storage isn't a cache - its persistent storage and thus does not have time-based expiring. Care
            // needs to be taken about this on refresh of the properties. Refreshes should update both cache
            // and storage records before returning the values to clients.
            if (false == storage.isPropertyValid()) {
                    // no need to clear the storage as it will be re-written on refresh anyhow
                    // And there is no harm in having the values remain in storage.
                    Ln.w("ids_get_properties_from_cache - request_id=%s - Properties not found or cache validity expired !", requestId);
                    data.errorCode = -1;
                    return ret;
            }

            // Only properties whose names are in appliesTo are returned; an empty match counts as
            // a failure.
            Property[] properties = storage.getUserProperties(appliesTo);
            if (properties != null && properties.length > 0) {
                Ln.i("ids_get_properties_from_cache - request_id=%s - Properties[%d] Found in storage !", requestId, properties.length);

                // print the kind
                for (int i = 0; i < properties.length; i++) {
                    if (properties[i].name.equals("urn:bbid:uid")) {
                        String uid = properties[i].value;
                        Ln.i("ids_get_properties_from_cache - UID from cache (hashed) : " + CryptoUtils.hashEcoid(uid));
                    }
                }
                data.properties = properties;
                data.errorCode = 0;
                ret = 0;
            } else {
               Ln.e("ids_get_properties_from_cache - request_id=%s - Properties could not be retrieved from storage", requestId);
               data.errorCode = -1;
            }
        } 
        return ret;
    }


    /**
     * Get the BBM display name
     *
     * @return the display name, or null when none is stored
     */
    public static String ids_get_bbmdn() {
        // An empty stored name is turned into null, so callers see one value for "no name".
        String bbmdn;
        synchronized (storage) {
            bbmdn = storage.getBbmdnDisplayName();
            if ((bbmdn != null) && (bbmdn.length() == 0)) {
                bbmdn = null;
            }
            Ln.i("BBM Display name: " + (bbmdn != null ? bbmdn : "null"));
        } 
        return bbmdn;
    }

    /**
     * Register a notifier to SDK
     *
     * @param callerId (handle to the caller)
     * @param providerId (caller ID)
     * @param notifyType (notify type)
     * @param operation (operation to perform)
     * @param  cb_handler (a callback handler function)
     * @return result of the operation, -1 on failure
     */
    public static int ids_register_notifier(Object callerId, String providerId, int notifyType,int operation, String info, INotificationCallback cb_handler) {
        Ln.i("ids_register_notifier - type %d, flags %d caller %s", notifyType, operation, providerId);
        // A null or empty providerId is refused before the operation is examined.
        if ((providerId == null)  || (providerId.isEmpty() == true)){
            Ln.i("ids_register_notifier - clientID null");
            return -1;
        }
        
        // The NotificationManager result is returned unchanged to the caller.
        if (operation == IDS_NOTIFY_START) {
            // Register a new handler
            return NotificationManager.addNotifier(notifyType ,providerId, cb_handler);
        } else if (operation == IDS_NOTIFY_STOP) {
            // Remove notification handler
            return NotificationManager.removeNotifier(notifyType, providerId, cb_handler);
        } else {
            Ln.i("ids_register_notifier - flags not recognized %d", operation);
            return -1;
        }
        
    }
    
    /**
     * Posts to the issue path with a token response type, an audience built from the cached client
     * value and a fixed req_id. Both callbacks are empty, so a failure is not reported to anyone;
     * only side effects inside doAzRequest, such as an added request backoff, remain.
     */
    static void refreshToken(final RequestId requestId) throws CryptoException, MalformedURLException {

        AzRequestHelper helper = new AzRequestHelper() {

                               @Override
                               public Uri.Builder buildUri(Uri.Builder b) {
                                   return b.appendPath("issue");
                               }


                               @Override
                               public void addParams(PostBody b) {
                                   b.add("response_type", "token");
                                   // A cached value of "X" gives the audience "urn:ecos:client:X".
                                   b.add("audience", "urn:ecos:client:" + IDS.storage.getCachedValue());
                                   b.add("req_id", "trust_manager");

                               }

                               @Override
                               public void success(String entropy, Map<String,String> params) {
                               }


                           @Override
                           public void failure(int request_id, int errorCode, String message, int bbidErrCode) {

                           }
        };
        doAzRequest("do_refresh_token", requestId, helper);
    }

    /**
     * Shared engine for signed requests: it reads the credentials, builds the URL and body through
     * the helper, signs them, sends over the pinned TLS context and verifies the response
     * signature. Its result goes to helper.success or helper.failure, each called once per
     * request.
     */
    static void doAzRequest(String operation, RequestId requestId, AzRequestHelper helper) throws CryptoException, MalformedURLException {
        String entropy, cap, nonce, sign, body, sharedSeceret;
        URL url;
        HttpsURLConnection conn = null;
        SSLContext trustFactory = null;

        // Nonce, server entropy and request token are read together under the storage lock. If any
        // is missing, the stored nonce and token are cleared and failure 50154 is reported before
        // any network work.
        synchronized (IDS.storage) {
            nonce = storage.getNonce();
            sharedSeceret = storage.getServerEntropy();
            cap = storage.getReqToken();
            if ((nonce == null) || (sharedSeceret == null) || (cap == null))
            {
                storage.clearNonceAndToken();

                // invoke the failure callback as we don't have a valid request token in the storage
                // if the client app gets the current auth state, it will get the proper state as NOT AUTHENTICATED
                helper.failure(requestId.getRequestId(), 50154, "No existing req_token", -1);
                return;
            }  
        }
        
        // A fresh entropy value per request goes into the Authorization text and into both HMAC
        // inputs, so each request's signature differs.
        entropy = Entropy.generate();
        Uri.Builder uri = serverUri.buildUpon(); // Build a new URI

       // The helper appends its path, so a base of <server>/authzservice with "token" becomes
       // <server>/authzservice/token.
       uri = helper.buildUri(uri);
       String uriString = uri.build().toString();
       url = new URL(uriString);

       Ln.d("url = %s", url);

       PostBody b = new PostBody();

       // redirect_uri always comes first and the helper's parameters follow; the signature covers
       // this exact body string, so changing the order or encoding changes the signature.
       b.add("redirect_uri", getRedirectUri());
       helper.addParams(b);

        body = b.getString();
        Ln.d("body = %s", body);
        
        byte[] bod = StringUtils.toBytes(body);

        String curTxt;
            
        synchronized (IDS.storage) {
            // Construct the first part of the message
            curTxt = IDS.storage.getCachedValue() + ":" + IDS.storage.getAppGuid() + ":" + entropy;
        }

        // The HMAC key is derived from the server entropy and the nonce, and it signs curTxt plus
        // ":" plus the body. With curTxt "C:G:E", the header becomes "C:G:E:<hmac>", and the same
        // key later checks the response.
        byte[] sanitizedSharedSecret = CryptoUtils.deriveKey(sharedSeceret, nonce);
        sign = CryptoUtils.hmac(curTxt + ":" + body, sanitizedSharedSecret);
        String authText = curTxt + ":" + sign;

        try {
            conn = (HttpsURLConnection) url.openConnection();
            
            try {
                // A new SSL context is built for every request from the pinned trust managers. If
                // the factory is null or init throws, trustFactory stays null and the request
                // fails with the CA error.
                if (null != trustManagerFactory) {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, trustManagerFactory.getTrustManagers(), null);
                    trustFactory = context;
                } else { 
                    Ln.w("do_az_request - request_id=%d - SSLContext Init -- No Trust factory found!", requestId.getRequestId());
                }
            } catch (NoSuchAlgorithmException nse) {
                 Ln.e("do_az_request - request_id=%d - SSLContext Init -- NoSuchAlgorithm Exception !", requestId.getRequestId());
            } catch (KeyManagementException kme) {
                 Ln.e("do_az_request - request_id=%d - SSLContext Init -- KeyManagement Exception !", requestId.getRequestId());
            }
            
            if (trustFactory != null) {
                Ln.t("do_az_request - request_id=%d --- setting trust factory to SSL socket", requestId.getRequestId());
                conn.setSSLSocketFactory(trustFactory.getSocketFactory());

                // The connection is closed after each exchange; the body is form-encoded without a
                // charset parameter.
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Authorization", authText);
                conn.setRequestProperty("User-Agent", getUserAgent());
                Ln.d("Content-Type: %s", conn.getRequestProperty("Content-Type"));
                Ln.d("Authorization: %s", conn.getRequestProperty("Authorization"));

                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // The fixed length is the byte count of the encoded body, not its character count,
                // so non-ASCII values still match the declared length.
                conn.setFixedLengthStreamingMode(bod.length);
                // Redirects are not followed, so a 302 reaches the branch below and is reported
                // with its Location header.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(timeoutMs);
                conn.setReadTimeout(timeoutMs);

                // Writing the body sends the request headers and body.
                OutputStream os = conn.getOutputStream();
                os.write(bod);
                os.close();

            } else {
                Ln.w("do_az_request - request_id=%d - SSLContext Init -- Failed, Failing request as CA pinning cannot be completed", requestId.getRequestId());
                helper.failure(requestId.getRequestId(), 50012, IDS_INFO_CA_FAIL, -1);
                return;
            }

            // Reads the status line; for an HTTP error status the body is still read below, from
            // the error stream.
            int status = conn.getResponseCode();

            String response = readResponseBody(conn);
            Map<String, String> params = parseResponseParams(response);

            Ln.d("status: %d", status);
            Ln.d("response body: %s", response);
            Ln.d("body params: %s", params);

            // A 200 counts only if x-authzservice-sig equals the HMAC of curTxt plus ":" plus the
            // raw response body. Calling equals on the computed value means a missing header fails
            // verification with 50012.
            if (status == HttpURLConnection.HTTP_OK) {
                // Calculate the sign over the response
                String sig_calc_txt = curTxt + ":" + response;
                String hmac_calc = CryptoUtils.hmac(sig_calc_txt, sanitizedSharedSecret);
                
                // Verify the signature of the message
                String hmac = conn.getHeaderField("x-authzservice-sig");
                if (hmac_calc.equals(hmac)) {
                    helper.success(entropy, params);
                } else {
                    helper.failure(requestId.getRequestId(), 50012, "x-authzservice-sig doesn't verify", -1);
                }
            } else if (status == HttpURLConnection.HTTP_MOVED_TEMP) {
                // A 302 reports -1 as the error code together with the redirect target.
                String msg = "HTTP-status " + status + " : " + operation + " redirected to " + conn.getHeaderField("Location");
                helper.failure(requestId.getRequestId(), -1, msg, -1);
            } else {
                // if httpcode is request timeout or a server error - then this is retry error code
                if ((status == HttpURLConnection.HTTP_CLIENT_TIMEOUT) || ((status >= HttpURLConnection.HTTP_INTERNAL_ERROR) && (status < 600))) {
                    // add this to the backoff list
                    blockedTokens.addRequestBackOff(requestId.getRequestId(), status);
                }

                // Earlier, a 408 or any status from 500 to 599 was added to the request-wide
                // backoff, so later get-token and get-properties calls fail fast; a 404, for
                // example, is not. The error fields are URL-decoded from the form-encoded body.
                String errcode = urlDecode(params.get("error"));
                String errdesc = urlDecode(params.get("error_description"));

                // A failure body without an error field reports 50012 with the HTTP status.
                if (errcode == null) {
                    String msg = "HTTP-status " + status + " : " + operation + " failure with no error code";
                    helper.failure(requestId.getRequestId(), 50012, msg, -1);
                    return;
                }
                
                int fairyCode;
                try {
                    // The server error must be numeric; otherwise the raw text is reported with
                    // 50012.
                    fairyCode = Integer.parseInt(errcode);
                } catch (NumberFormatException e) {
                    String msg = "HTTP-status " + status + " : " + operation + " failure with non-numeric error code: " + errcode;
                    helper.failure(requestId.getRequestId(), 50012, msg, -1);
                    return;
                }

                String msg = "HTTP-status " + status + " : " + fairyCode + ": " +
                        (errdesc == null ? "no error description" : errdesc);
                // Server codes 70012, 70030 and 70038 become 50154, the same code as a missing
                // request token, and 70039 and 70025 become 50156. Any other code becomes 50012.
                // For example error=70030 with status 401 gives failure(id, 50154, "HTTP-status
                // 401 : 70030: <desc>", 70030).
                switch (fairyCode) {
                case 70012 :
                case 70030 :
                case 70038 :
                    helper.failure(requestId.getRequestId(), 50154, msg, fairyCode);
                    break;
                case 70039 :
                case 70025 :
                    helper.failure(requestId.getRequestId(), 50156, msg, fairyCode);
                    break;
                default :
                    Ln.w("do_az_request request_id=%s Request Failed with server error : %d", requestId, fairyCode);
                    helper.failure(requestId.getRequestId(), 50012, msg, fairyCode);
                    break;
                }
            }
        } catch (IOException e) {
            // Connection, TLS, timeout and read errors all end here as 50012 with the exception
            // text.
            Ln.w(e, "IOException in %s request_id=%s, %s", new Object[]{operation, requestId, e.toString()});
            helper.failure(requestId.getRequestId(), 50012, e.toString(), -1);
        } finally {
            if (conn != null) {
                // Disconnects on every path after the connection was opened, including the
                // signature-failure and early-return branches.
                conn.disconnect();
            }
        }
    }

    /**
     * Sends the email-confirmation request with the same signing scheme as doAzRequest. It does
     * its own request-wide backoff check first, and it checks only that a request token exists.
     * The body asks for an id_token grant and carries the request token as refresh_token. Both 200
     * and 204 count as success once the response signature verifies; cb_handler then receives 1.
     */
    private static void doVerifyEmail(IChallengeCallback cb_handler, IFailureCallback cb_error, RequestId requestId) throws CryptoException, MalformedURLException {
        String entropy, nonce, sign, body, sharedSeceret;
        URL url;
        HttpsURLConnection conn = null;
        SSLContext trustFactory = null;

        int blockedStatus = blockedTokens.checkRequestBackOff(requestId.getRequestId());
        if (blockedStatus != 0) {
            Ln.w("do_VerifyEmail - request_id=%s - requests are blocked, http status ", requestId, blockedStatus);
            cb_error.call(requestId.getRequestId(), 50012,
                    "HTTP-status " + blockedStatus + " : Requests blocked due to server error/under maintenance");
            return;
        }

        nonce = storage.getNonce();
        sharedSeceret = storage.getServerEntropy();
        if (storage.getReqToken() == null) {
            cb_error.call(requestId.getRequestId(), 50154, "No existing req_token");
            return;
        }

        entropy = Entropy.generate();
        // Appends the confirmEmail path to the server base URI.
        url = new URL(serverUri.buildUpon().appendPath("confirmEmail").build().toString());
        Ln.d("url = %s", url);

        PostBody b = new PostBody();
        // Body order is grant_type, refresh_token, redirect_uri; the signature below covers this
        // exact string.
        b.add("grant_type", "id_token").add("refresh_token", storage.getReqToken()).add("redirect_uri", getRedirectUri());
        body = b.getString();

        byte[] bod = StringUtils.toBytes(body);

        // Construct the first part of the message
        String curTxt = storage.getCachedValue() + ":" + storage.getAppGuid() + ":" + entropy;

        byte[] sanitizedSharedSecret = CryptoUtils.deriveKey(sharedSeceret, nonce);
        sign = CryptoUtils.hmac(curTxt + ":" + body, sanitizedSharedSecret);
        String authText = curTxt + ":" + sign;

        try {
            conn = (HttpsURLConnection) url.openConnection();

            try {
                if (null != trustManagerFactory) {
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, trustManagerFactory.getTrustManagers(), null);
                    trustFactory = context;
                } else {
                    Ln.w("do_VerifyEmail - request_id=%d - SSLContext Init -- No Trust factory found!", requestId.getRequestId());
                }
            } catch (NoSuchAlgorithmException nse) {
                Ln.e("do_VerifyEmail - request_id=%d - SSLContext Init -- NoSuchAlgorithm Exception !", requestId.getRequestId());
            } catch (KeyManagementException kme) {
                Ln.e("do_VerifyEmail - request_id=%d - SSLContext Init -- KeyManagement Exception !", requestId.getRequestId());
            }

            if (trustFactory == null) {
                Ln.w("do_VerifyEmail - request_id=%d - SSLContext Init -- Failed, CA pinning cannot be completed", requestId.getRequestId());
                cb_error.call(requestId.getRequestId(), 50012, IDS_INFO_CA_FAIL);
                return;
            }

            Ln.t("do_VerifyEmail - request_id=%d --- setting trust factory to SSL socket", requestId.getRequestId());
            conn.setSSLSocketFactory(trustFactory.getSocketFactory());

            conn.setRequestProperty("Connection", "close");
            // Unlike doAzRequest, this request declares UTF-8 in its Content-Type.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Authorization", authText);
            conn.setRequestProperty("User-Agent", getUserAgent());
            Ln.d("Content-Type: %s", conn.getRequestProperty("Content-Type"));
            Ln.d("Authorization: %s", conn.getRequestProperty("Authorization"));

            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(bod.length);
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);

            OutputStream os = conn.getOutputStream();
            os.write(bod);
            os.close();

            int status = conn.getResponseCode();

            String response = readResponseBody(conn);
            Map<String, String> params = parseResponseParams(response);

            Ln.d("status: %d", status);
            Ln.d("response body: %s", response);

            // Any status other than 200 or 204 is an error; 302, the backoff for 408 and 5xx, and
            // the server-code mapping follow the same rules as doAzRequest.
            if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_NO_CONTENT) {
                if (status == HttpURLConnection.HTTP_MOVED_TEMP) {
                    String msg = "HTTP-status " + status + " : ids_verify_email redirected to " + conn.getHeaderField("Location");
                    cb_error.call(requestId.getRequestId(), -1, msg);
                    return;
                }
                // if httpcode is request timeout or a server error - then this is retry error code
                if ((status == HttpURLConnection.HTTP_CLIENT_TIMEOUT) || ((status >= HttpURLConnection.HTTP_INTERNAL_ERROR) && (status < 600))) {
                    // add this to the backoff list
                    blockedTokens.addRequestBackOff(requestId.getRequestId(), status);
                }

                String errcode = urlDecode(params.get("error"));
                String errdesc = urlDecode(params.get("error_description"));

                if (errcode == null) {
                    cb_error.call(requestId.getRequestId(), 50012,
                            "HTTP-status " + status + " : ids_verify_email failure with no error code");
                    return;
                }

                int fairyCode;
                try {
                    fairyCode = Integer.parseInt(errcode);
                } catch (NumberFormatException e) {
                    cb_error.call(requestId.getRequestId(), 50012,
                            "HTTP-status " + status + " : ids_verify_email failure with non-numeric error code: " + errcode);
                    return;
                }

                String msg = "HTTP-status " + status + " : " + fairyCode + ": " +
                        (errdesc == null ? "no error description" : errdesc);
                switch (fairyCode) {
                case 70012 :
                case 70030 :
                case 70038 :
                    cb_error.call(requestId.getRequestId(), 50154, msg);
                    break;
                case 70025 :
                case 70039 :
                    cb_error.call(requestId.getRequestId(), 50156, msg);
                    break;
                default :
                    Ln.w("do_VerifyEmail request_id=%s Request Failed with server error : %d", requestId, fairyCode);
                    cb_error.call(requestId.getRequestId(), 50012, msg);
                    break;
                }
                return;
            }

            // Verify the signature of the message
            if (!CryptoUtils.hmac(curTxt + ":" + response, sanitizedSharedSecret).equals(conn.getHeaderField("x-authzservice-sig"))) {
                cb_error.call(requestId.getRequestId(), 50012, "x-authzservice-sig doesn't verify");
                return;
            }
            if (status == HttpURLConnection.HTTP_OK) {
                Ln.d("Got 200 response for email confirmation ... Validation email has been sent");
            } else {
                Ln.d("Got 204 response for email confirmation ... email was already confirmed");
            }
            cb_handler.call(requestId.getRequestId(), 1);
        } catch (IOException e) {
            Ln.w(e, "IOException in do_VerifyEmail request_id=%s, %s", new Object[]{requestId, e.toString()});
            cb_error.call(requestId.getRequestId(), 50012, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Splits on '&' and then on the first '='. "a=1&b&c=x=y" gives a->"1", b->null, c->"x=y".
     * Values stay URL-encoded, a repeated name keeps its last value, and an empty response yields
     * one entry with an empty key.
     */
    private static Map<String, String> parseResponseParams(String response) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : response.split("&")) {
            String[] nv = pair.split("=", 2);
            String value = nv.length == 2 ? nv[1] : null;
            params.put(nv[0], value);
        }
        return params;
    }

    /**
     * The charset in the Content-Type is only logged. When getInputStream throws
     * FileNotFoundException, the error stream is read instead, and no error stream means an empty
     * body. Other IOExceptions reach the caller's IOException handling.
     */
    private static String readResponseBody(HttpsURLConnection conn) throws IOException {
        StringBuilder builder = new StringBuilder();
        String contentType = conn.getContentType();
        if (contentType != null) {
            Ln.d("contentType: %s", contentType);
            Matcher m = charsetPattern.matcher(contentType);
            if (m.matches()) {
                Ln.d("charset: %s", m.group(1));
            }
        }
        InputStream in = null;
        try {
            in = conn.getInputStream();
        } catch (FileNotFoundException ex) {
            in = conn.getErrorStream();
            if (in == null) {
                return ""; // Assume no useful body content
            }
        }
        // the body is read with the default charset
        Reader reader = new InputStreamReader(new BufferedInputStream(in));
        int c;
        // The body is read one char at a time from the reader, so the text keeps the decoding of
        // the default charset.
        while ((c = reader.read()) != -1) {
            builder.append((char)c);
        }
        return builder.toString();
    }

    // URL-decodes a response value, keeping '+' characters as they are
    private static String decodeParam(String value) {
        // Turning '+' into %2B before decoding makes URLDecoder keep a literal plus instead of a
        // space: "a+b%3D" becomes "a+b=".
        return value == null ? null : urlDecode(value.replace("+", "%2B"));
    }

    /**
     * null passes through as null; UTF-8 is always available on the platform, so the checked
     * exception is only rethrown unchecked.
     */
    private static String urlDecode(String value) {
        try {
            return value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Public interface that supports the Initiating of manage account
     *
     * @param callerId (handle to the caller)
     * @param manage_identity_type (values: IDS_BBID_AUTH_USER)
     * @param cb_handler (a call back handler function)
     * @param cb_error (failure callback)
     * @return 0 on success
     */

    public static int ids_manage_identity(Object callerId, int manage_identity_type, IManageIdentityCallback cb_handler, IFailureCallback cb_error, RequestId requestId) {
        // Reports some errors both through cb_error and in the return code.
        return dispatchManageIdentity(callerId, manage_identity_type, cb_handler, cb_error, requestId);

    }

    /**
     * Only IDS_BBID_AUTH_USER is handled. A missing request token gives 50154 and a busy semaphore
     * 50160, both through cb_error and the return value. Another type reports 50006 through
     * cb_error but returns 0.
     */
    private static int dispatchManageIdentity(final Object callerId, final int manage_identity_type, final IManageIdentityCallback cb_handler, final IFailureCallback cb_error, final RequestId requestId) {

       Ln.t("enter IDS.ids_manage_identity request_id=%s manage_identity_type=%s", requestId, manage_identity_type);


       try {
            switch (manage_identity_type) {
                case IDS_BBID_AUTH_USER:
                    {
                        // A check if the req_token exists, if not - return failure with error invalid req token
                        if (IDS.storage.getReqToken() == null) {
                            Ln.e("IDS.ids_manage_identity request_id=%s,  No request token to initiate manage account flow", requestId);
                            cb_error.call(requestId.getRequestId(), 50154, "Request token not found, cannot proceed with manage account.");
                            return 50154;
                        }
                        
                        // is a challenge already pending ?
                        if (challengeSemaphore.tryAcquire() == false) {
                            Ln.i("Already a challenge pending, request_id=%s", requestId);
                            cb_error.call(requestId.getRequestId(), 50160, "There is already a challenge pending.");
                            return 50160;
                        }

                        IDS.executor.submit(new Runnable() {
                            public void run() {
                                try {
                                    doManageIdentity(cb_handler, cb_error, requestId);
                                } finally {
                                    challengeSemaphore.release();
                                }
                            }
                        });

                        return 0;
                }
                default:
                    Ln.e("IDS.ids_manage_identity manage_identity_type is set to unsupported value");
                    cb_error.call(requestId.getRequestId(), 50006, "Invalid manage_identity_type value");
                    return 0;
            }
       } finally {
           Ln.t("exit IDS.ids_manage_identity request_id=%s manage_identity_type=%s",
                        requestId, manage_identity_type);
       }
    }

    // Shows the manage account UI and waits until it has finished
    private static void doManageIdentity(final IManageIdentityCallback cb_handler, final IFailureCallback cb_error, final RequestId requestId) {
        Ln.t("enter IDS.do_manage_identity request_id=%s", requestId);
        // Stored properties are cleared first, so the next property request goes to the server and
        // picks up changes made in the UI. The worker then blocks until onFinished counts the
        // latch down, and nothing else queued runs meanwhile; an interrupt ends the wait early.
        storage.clearUserProperties();
        final CountDownLatch latch = new CountDownLatch(1);
        final Runnable onFinished = new Runnable() {
            @Override
            public void run() {
                latch.countDown();
            }
        };
        UiThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginActivity.manageIdentity(activityContext, requestId, cb_handler, cb_error, onFinished);
            }
        });
        try {
            Ln.t("IDS.do_manage_identity request_id=%s awaiting", requestId);
            latch.await();
            Ln.t("IDS.do_manage_identity request_id=%s done", requestId);
        } catch (InterruptedException e) {
            Ln.e("IDS.do_manage_identity request_id=%s was interrupted, returning", requestId);
        }
        Ln.t("exit IDS.do_manage_identity request_id=%s", requestId);
    }


    /**
     * The contexts are assigned on the executor thread, so any challenge queued after this call
     * sees the new values and one queued before sees the old ones.
     */
    public static void setActivityContext(final Context startActivityContext, final int startActivityFlags){

        Ln.t("enter IDS.setActivityContext startActivityContext=%s startActivityFlags=%x",
                startActivityContext, startActivityFlags);
        try {
            IDS.executor.submit(new Runnable() {
                public void run() {
                    IDS.activityContext = startActivityContext;
                    DelayedIntent.startActivityContext = startActivityContext;
                    DelayedIntent.startActivityFlags = startActivityFlags;
                }
            });
        } finally {
            Ln.t("exit IDS.setActivityContext startActivityContext=%s startActivityFlags=%x",
                    startActivityContext, startActivityFlags);
        }
    }


    public static int ids_challenge(final Object callerId, final int challenge_type, final IChallengeCallback cb_handler, IFailureCallback cb_error, RequestId requestId) {
        Ln.t("enter IDS.ids_challenge request_id=%s challenge_type=%s", requestId, challenge_type);
        return dispatchChallenge(callerId, challenge_type, cb_handler, cb_error, requestId);
    }


    /**
     * The cb_error wrapper only forwards to error_cb.
     */
    private static int dispatchChallenge(final Object callerId, final int challenge_type, final IChallengeCallback cb_handler, final IFailureCallback error_cb, final RequestId requestId) {

        final IFailureCallback cb_error = new IFailureCallback() {
            @Override
            public void call(int request_id, int error, String msg) {
                error_cb.call(request_id, error, msg);
            }           
        };

        try {
            switch (challenge_type) {
                case IDS_BBID_TRIGGER_EMAIL_CONF:
                    {
                        // Email confirmation takes no challenge permit, so it can run alongside a
                        // pending UI challenge in the queue.
                        Ln.t("enter ids_verify_email, request_id=%s", requestId);

                        try {
                            IDS.executor.submit(new Runnable() {
                                
                                @Override
                                public void run(){
                                    try {
                                        // Any exception from doVerifyEmail is reported as -1 with
                                        // an internal-error message.
                                        doVerifyEmail(cb_handler, error_cb, requestId);
                                    } catch (Exception e) {
                                        Ln.e(e, "IDS.ids_verify_email request_id=%s, interrupted", new Object[]{requestId});
                                        error_cb.call(requestId.getRequestId(), -1, "ids/sds internal error");
                                    }
                                }

                               
                            });
                            return 0;
                        } finally {
                            Ln.t("exit ids_verify_email, request_id=%s", requestId);
                        }
                    }
                case IDS_BBID_AUTH_USER:
                    // is a challenge already pending ?
                    if (challengeSemaphore.tryAcquire() == false) {
                        Ln.i("Already a challenge pending request_id=%s", requestId);
                        cb_error.call(requestId.getRequestId(), 50160, "There is already a challenge pending.");
                        return 50160;
                    }

                    IDS.executor.submit(new Runnable() {
                        public void run() {
                            try {
                                doChallenge(cb_handler, cb_error, requestId);
                            } finally {
                                challengeSemaphore.release();
                            }
                        }
                    });
                    return 0;
                default:
                    Ln.e("IDS.do_challenge challenge_type is set to unsupported value");
                    cb_error.call(requestId.getRequestId(), 50006, "Invalid challenge_type value");
                    return 0;
            }
        } finally {
            Ln.t("exit IDS.ids_challenge request_id=%s", requestId);
        }
    }

    // Runs the challenge UI on the UI thread and waits for its outcome
    static boolean doChallenge(final IChallengeCallback cb_handler, final IFailureCallback cb_error, final RequestId requestId) {
        // The login UI puts its Boolean result into this one-slot queue. take() blocks the single
        // worker until it arrives, and an interrupt returns false. dispatchChallenge ignores the
        // returned value.
        final ArrayBlockingQueue<Boolean> queue = new ArrayBlockingQueue<Boolean>(1);
        UiThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginActivity.challenge(activityContext, requestId, cb_handler, queue, cb_error);
            }
        });
        Ln.t("IDS.do_challenge request_id=%s waiting", requestId);
        try {
            return queue.take();
        } catch (InterruptedException ex) {
            Ln.e("IDS.do_challenge request_id=%s was interrupted", requestId);
        } finally {
            Ln.t("IDS.do_challenge request_id=%s done", requestId);
        }
        return false;
    }

    /**
     * invoke API for ping server
     * This ends up caling  doPingServer on a background thread
     */
    public static int doPing(final RequestId requestId) {
       // Blocks the caller until the ping finishes or the wait runs out.
       return pingServer(requestId);   
    }

    
    // connects to the server version endpoint and reports whether the connection succeeded
    private static int pingServer(final RequestId requestId) {
        Ln.t("enter pingServer request_id=%s", requestId);
        try {
           final ArrayBlockingQueue<Integer> queue = new ArrayBlockingQueue<Integer>(1);
           Thread bg = new Thread(new Runnable() {
               public void run() {
                    int ret;
                    try {
                        ret = doPingServer(requestId);
                    } catch (MalformedURLException e) {
                        Ln.w(e, "MalformedURLException in doPingServer request_id=%s", new Object[]{requestId});
                        ret = -1;
                    }
                    queue.offer(ret);
               }
           }, "pingServer-" + requestId);
           bg.setDaemon(true);
           bg.start();
           Integer ret;
           try {
               ret = queue.poll(timeoutMs + 2000, TimeUnit.MILLISECONDS);
               if (ret == null) {
                   Ln.w("Blocking queue timeout occurred");
               }
           } catch (InterruptedException e) {
               Ln.w("Got an intrruption during pingServer queue poll...failing pingserver");
               ret = -1;
           }
           return (ret != null)? ret.intValue() : -1;
        } finally {
           Ln.t("exit pingServer request_id=%s", requestId);
        }
    }

    /**
     * Sends a GET to the version path and returns 0 on 200. Any other status or an I/O error gives
     * -1. A missing pinned context or a failed TLS handshake gives -2. A 408 or 5xx also starts
     * the request-wide backoff.
     */
    private static int doPingServer(final RequestId requestId) throws MalformedURLException {

        Ln.t("enter doPingServer request_id=%s", requestId);


           URL url;
           HttpsURLConnection conn = null;
           SSLContext trustFactory = null;

           try {
               Uri.Builder uri = serverUri.buildUpon(); // Build a new URI
               uri.appendPath("version");
               String uriString = uri.build().toString();

               // A malformed URL throws outside the inner try, so it reaches pingServer's
               // MalformedURLException handler.
               url = new URL(uriString);
               Ln.d("url = %s", url);

               try {
                   conn = (HttpsURLConnection) url.openConnection();
                   try {
                        
                       if (null != trustManagerFactory) {
                           SSLContext context = SSLContext.getInstance("TLS");
                           context.init(null, trustManagerFactory.getTrustManagers(), null);
                           trustFactory = context;
                       } else { 
                           Ln.w("doPingServer - request_id=%d - SSLContext Init -- No Trust factory found!", requestId.getRequestId());
                       }
                   } catch (NoSuchAlgorithmException nse) {
                       Ln.e("doPingServer - request_id=%d - SSLContext Init -- NoSuchAlgorithm Exception !", requestId.getRequestId());
                   } catch (KeyManagementException kme) {
                       Ln.e("doPingServer - request_id=%d - SSLContext Init -- KeyManagement Exception !", requestId.getRequestId());
                   }
           
                   if (trustFactory != null) {
                        Ln.t("doPingServer - request_id=%d --- setting trust factory to SSL socket", requestId.getRequestId());
                        conn.setSSLSocketFactory(trustFactory.getSocketFactory());

                        conn.setRequestProperty("Connection", "close");
                        conn.setRequestProperty("User-Agent", getUserAgent());

                        conn.setRequestMethod("GET");
                        // Unlike the signed POSTs, redirects are followed here, so a redirect that
                        // ends at a 200 still counts as success.
                        conn.setInstanceFollowRedirects(true); // Follow redirects
                        conn.setConnectTimeout(timeoutMs);
                        conn.setReadTimeout(timeoutMs);

                        int status = conn.getResponseCode();
                        Ln.d("status: %d", status);

                        if (status == HttpURLConnection.HTTP_OK) {
                            return 0; // Server responded something we recognized on the expected version endpoint
                        } else {
                            // if httpcode is request timeout or a server error - then this is retry error code
                            if ((status == HttpURLConnection.HTTP_CLIENT_TIMEOUT) || ((status >= HttpURLConnection.HTTP_INTERNAL_ERROR) && (status < 600))) {
                                // add this to the backoff list
                                blockedTokens.addRequestBackOff(requestId.getRequestId(), status);
                            }
                            Ln.w("non-200 status from doPingServer: %d", status);
                            return -1;
                        }
                    } else {
                        Ln.w("doPingServer - request_id=%d - SSLContext Init -- Failed, Failing Ping as CA pinning cannot be completed", requestId.getRequestId());
                        return -2; // CA not trusted
                    }
               } catch (SSLHandshakeException e) {
                   Ln.w(e, "SSLHandshakeException in doPingServer request_id=%s - Cause : %s", new Object[]{requestId, String.valueOf(e.getCause())});
                   return -2; // CA not trusted
               } catch (IOException e) {
                   Ln.w(e, "IOException in doPingServer request_id=%s, %s", new Object[]{requestId, e.toString()});
                   return -1; // Wrong URL entered or network error
               } finally {
                   if (conn != null) {
                       conn.disconnect();
                   }
               }
           } finally {
               Ln.t("exit doPingServer request_id=%s", requestId);
           }
    }

    public static int ids_cancel_challenge() {
        Ln.t("enter IDS.ids_cancel_challenge");
        // Runs on the caller's thread and is not queued, because the worker may be blocked in
        // doChallenge waiting for the very UI this closes.
        return cancelChallenge();
        
    }
    
    private static int cancelChallenge() {
        try {
            LoginActivity.cancelChallenge(appContext);
        } finally {
            Ln.t("exit IDS.ids_cancel_challenge");
        }
        return 0;
    }
    
    public static int ids_clear_identity() {
        Ln.t("enter IDS.ids_clear_identity");
        return clearIdentity();
    }

    /**
     * Holds the storage lock and then the tokenCache lock, so a request cannot read half-cleared
     * state. Clears the nonce and token, challenge code, properties, display name, the seven
     * cached URNs and both token lists, then moves the auth state to NO_USER_ACC. The request-wide
     * backoff and the persisted RP token records are kept.
     */
    private static int clearIdentity() {
        try {
            // Need to lock all 
            synchronized (storage) {
                synchronized (tokenCache) {
                    storage.clearNonceAndToken();
                    storage.clearChallengeCode();
                    storage.clearUserProperties();
                    
                    // clear BBM DN so it will reset on next sign-in
                    storage.clearBbmdnDisplayName();
                    
                    // Also flush the temp cache
                    tokenCache.removeToken("urn:bbid:v1:bbmalaska");
                    tokenCache.removeToken("urn:bbid:v1:sipalaska");
                    tokenCache.removeToken("urn:bbid:v1:bbmchannels-alaska");
                    tokenCache.removeToken("urn:bbid:v1:dreams-ad-alaska");
                    tokenCache.removeToken("urn:bbid:v1:dreams-tag-alaska");
                    tokenCache.removeToken("urn:bbid:v1:icrs-xplatform");
                    tokenCache.removeToken("urn:bbid:v1:gist-xplatform");
                    blockedTokens.clearList(1);
                    blockedTokens.clearList(2);
                    
                    UserAuthState.updateAuthState(UserAuthState.AuthState.NO_USER_ACC);
                }
            }
        } finally {
            Ln.t("exit IDS.ids_clear_identity");
        }
        return 0;
    }

    /**
     * These are implemented in the "ids" library loaded by init_with_ecosystem; calling one before
     * that throws UnsatisfiedLinkError.
     */
    private static native int getVersion();
    private static native String getVersionString();
    
    private static native String getDevClientString();
    private static native String getProdClientString();
 
    /**
     * Returns an empty string when the package cannot be found or has no version name, so the user
     * agent always ends with a defined field.
     */
    private static String getAppVersion(Context context) {
        PackageInfo pInfo;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Ln.e(e, "Exception while getting PackageInfo - could not get package version", new Object[0]);
            return "";
        }

        String version = pInfo.versionName;
        if (version == null || version.isEmpty()) {
            version = "";
        }
        return version;
    }
    
    /**
     * An exact, case-sensitive match against the seven URNs that clearIdentity and the CLIENT_ID
     * flush also remove; a null argument throws NullPointerException.
     */
    private static boolean isSupportedAppliesTo(String appliesTo) {
        if (appliesTo.equals("urn:bbid:v1:sipalaska") ||
            appliesTo.equals("urn:bbid:v1:bbmalaska") ||
            appliesTo.equals("urn:bbid:v1:bbmchannels-alaska") ||
            appliesTo.equals("urn:bbid:v1:dreams-ad-alaska") ||
            appliesTo.equals("urn:bbid:v1:dreams-tag-alaska") ||
            appliesTo.equals("urn:bbid:v1:icrs-xplatform") ||
            appliesTo.equals("urn:bbid:v1:gist-xplatform")) {
                return true;
        } else {
            return false;
        }
    }
    
    public static String hashEcoId(String id) {
       return CryptoUtils.hashEcoid(id);
    }
    
    public static void logException(Throwable error) {
        Ln.e(error, "Exception in JNI, or unhandled Java Throwable", new Object[0]);
    }
    
    /**
     * These return null until init has configured the client id, the ecosystem and the user agent.
     */
    static final String getRedirectUri()
    {
        return redirectUri;
    }
    
    static final Uri getServerUri() 
    {
        return serverUri;
    }
    
    static final String getUserAgent()
    {
        return userAgent;
    }
    
    /**
     * Exposes the single worker to the rest of the package, so tasks submitted elsewhere share the
     * same ordering and can be blocked by a waiting challenge.
     */
    static final ExecutorService getExecutor()
    {
        return executor;
    }   
}
