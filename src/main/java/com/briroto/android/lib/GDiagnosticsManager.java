/*
 * Contract of the diagnostics log implemented by DiagnosticsManagerImpl. Events are named, may be
 * tied to a ticket, and carry either a details object or one key/value pair.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GTicket;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;

public interface GDiagnosticsManager extends GCommon
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
    public void logEvent(String name, GPrimitive details);
    public void logEvent(String name, String key, String value);
    public void logEvent(GTicket ticket, String name, GPrimitive details);
    public void logEvent(GTicket ticket, String name, String key, String value);
}
