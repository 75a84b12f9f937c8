package com.app;

/**
 * Settings fixed for a build, derived from its channel ({@link BuildConfig#DEFAULT_CHANNEL}).
 */
public final class BuildSettings {
    private BuildSettings() {
    }

    /** Name of the build, also used as the name of cache sources. */
    public static final String buildFlavor = BuildConfig.DEFAULT_CHANNEL.label;

    /** The identity service environment the platform signs in against. */
    public static final String environment =
            BuildConfig.DEFAULT_CHANNEL == BuildChannel.APP_STORE_RELEASE ? "production" : "staging";

    public static final boolean loggingEnabled = BuildConfig.DEFAULT_CHANNEL != BuildChannel.APP_STORE_RELEASE;

    public static final boolean analyticsEnabled = BuildConfig.DEFAULT_CHANNEL == BuildChannel.APP_STORE_RELEASE;
}
