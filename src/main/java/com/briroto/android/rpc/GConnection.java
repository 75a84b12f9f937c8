package com.briroto.android.rpc;

import com.briroto.android.core.GCommon;

/**
 * One peer the message gateway talks to.
 */
public interface GConnection extends GCommon {
}
