package com.app;

public final class BuildConfig {
	public static final BuildChannel DEFAULT_CHANNEL = BuildChannel.APP_STORE_RELEASE;
}
