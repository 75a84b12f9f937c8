package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * The handoff provider that comes with the library; its payload holds the settings that apps
 * may override before start.
 */
class BuiltinHandoffProvider implements HandoffProviderPrivate
{
    public BuiltinHandoffProvider()
    {
        _payload = new Primitive(GPrimitive.OBJECT);
        _payload.put(Helpers.staticString("id"), getProviderId());
    }

    public String getProviderId()
    {
        return Helpers.staticString("builtin");
    }

    public void start(GBrirotoPrivate primary)
    {
        _briroto = primary;
    }

    public void stop()
    {
        _briroto = null;
    }

    public void setActive(boolean active)
    {
        _active = active;
    }

    public GPrimitive getPayload()
    {
        return _payload;
    }

    private final GPrimitive _payload;
    private GBrirotoPrivate _briroto;
    private boolean _active;
}
