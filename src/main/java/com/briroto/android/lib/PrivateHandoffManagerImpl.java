package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GHandoffProvider;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps registered providers by id plus one active provider, and delegates the event sink
 * interface to a CommonSink.
 */
class PrivateHandoffManagerImpl implements PrivateHandoffManager
{
    /**
     * Construct internal manager.
     */
    public PrivateHandoffManagerImpl()
    {
        // Register builtin providers.
        HandoffProviderPrivate builtinHandoff = new BuiltinHandoffProvider();
        // The builtin provider is registered at construction so overrideProviderConfig can reach
        // it before start.
        providers.put(builtinHandoff.getProviderId(), builtinHandoff);
    }

    /**
     * Gets the active handoff provider configuration.
     *
     * @return A hand off provider, if available, null otherwise.
     */
    @Override
    public GHandoffProvider getHandoffProvider()
    {
        return activeProvider;
    }

    /**
     * Overrides existing settings for the specified registered handoff provider.
     *
     * @param providerId The id of the provider to update.
     * @param extended The values to merge into the provider payload.
     */
    @Override
    public void overrideProviderConfig(String providerId, GPrimitive extended)
    {
        // Ensure things are valid and the manager has not been started yet.
        if ((null == _briroto) && (!Helpers.isEmpty(providerId)) && (null != extended)) {
            // An unknown provider id is ignored without any error.
            HandoffProviderPrivate provider = providers.get(providerId);
            if (null != provider) {
                // Merge extended data with the provider payload.
                GPrimitive payload = provider.getPayload();
                // A provider without a payload keeps no overrides.
                if (null != payload) {
                    Enumeration<String> keys = extended.getKeys();
                    while (keys.hasMoreElements()) {
                        String key = keys.nextElement();
                        GPrimitive value = extended.get(key);
                        // Existing keys are overwritten, and each value is cloned rather than
                        // shared with extended.
                        payload.put(key, value.clone());
                    }
                }
            }
        }
    }

    /**
     * Starts the handoff manager.
     *
     * @param briroto The parent for this object.
     */
    @Override
    public void start(GBrirotoPrivate briroto)
    {
        // Store a reference to the parent.
        _briroto = briroto;

        // Start all registered providers.
        Enumeration<String> keys = providers.keys();
        // Every registered provider is started, not only the active one.
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            HandoffProviderPrivate provider = providers.get(key);
            provider.start(_briroto);
        }
    }

    /**
     * Stops the handoff manager.
     */
    @Override
    public void stop()
    {
        // Only the active provider is stopped here, and it is dropped without firing a register
        // event.
        if (null != activeProvider) {
            activeProvider.stop();
            activeProvider = null;
        }

        // Drop the briroto reference.
        _briroto = null;
    }

    /**
     * Enables or disables handoff processing.
     *
     * @param active True to enable, false to disable.
     */
    @Override
    public void setActive(boolean active)
    {
        // Does nothing until a provider has been registered.
        if (null != activeProvider) {
            activeProvider.setActive(active);
        }
    }

    /**
     * Registers an active handoff provider.
     *
     * @param provider The active hand off provider.
     */
    @Override
    public void register(HandoffProviderPrivate provider)
    {
        // Registering the provider that is already active fires no event.
        if (provider != this.activeProvider) {
            this.activeProvider = provider;
            // extra is 1 when a provider becomes active and 4 when it is cleared with null.
            int extra = (null != this.activeProvider) ? 1 : 4;
            // The origin is _briroto, which is null before start and after stop.
            eventsOccurred(_briroto, 12, extra, this.activeProvider);
        }
    }

    /**
     * Adds a listener which will be notified each time an event
     * occurs on the object.
     *
     * @param listener The listener to be added.
     */
    @Override
    public boolean addListener(GEventListener listener)
    {
        return eventSink.addListener(listener);
    }

    /**
     * Removes a listener from this object. It will no longer be notified when
     * events occur.
     *
     * @param listener The listener to be removed.
     */
    @Override
    public boolean removeListener(GEventListener listener)
    {
        return eventSink.removeListener(listener);
    }

    /**
     * Removes all listeners from this object. None of the registered listeners
     * will be notified when events occur.
     */
    public boolean removeAllListeners()
    {
        return eventSink.removeAllListeners();
    }

    /**
     * Gets the listeners associated with this event sink.
     *
     * @return An array of listeners.
     */
    @Override
    public GArray<GEventListener> getListeners()
    {
        return eventSink.getListeners();
    }

    /**
     * Notifies all listeners about events that have occurred.
     *
     * @param origin The originating Briroto object.
     * @param type The type of the events that have occurred.
     * @param extra Extra details for the events that have occurred.
     * @param payload The payload (if any) for the events that have occurred.
     */
    @Override
    public void eventsOccurred(GBriroto origin, int type, int extra, Object payload)
    {
        // Listeners see this manager as the event source.
        eventSink.eventsOccurred(Helpers.wrapThis(this), origin, type, extra, payload);
    }

    /**
     * Determines whether this object has a specific context or not.
     *
     * @param key An index to identify the context.
     * @return True if the context is associated, false otherwise.
     */
    @Override
    public boolean hasContext(long key)
    {
        return eventSink.hasContext(key);
    }

    /**
     * Associates a specific context with this object.
     *
     * @param key An index to identify the context.
     * @param context The context to be associated with this object.
     */
    @Override
    public void associateContext(long key, Object context)
    {
        eventSink.associateContext(key, context);
    }

    /**
     * Gets the context associated with this object or null if
     * no context has been associated with this object.
     *
     * @param key An index to identify the context.
     * @return The associated context.
     */
    @Override
    public Object getContext(long key)
    {
        return eventSink.getContext(key);
    }

    /**
     * Clears a specific context from this object.
     *
     * @param key An index to identify the context.
     */
    @Override
    public void clearContext(long key)
    {
        eventSink.clearContext(key);
    }

    /**
     * Gets an enumeration of keys for contexts associated with this object.
     *
     * @return The enumeration of keys.
     */
    @Override
    public Enumeration<Long> getContextKeys()
    {
        return eventSink.getContextKeys();
    }

    /**
     * Copies listeners and contexts associated with the specified event sink on to this event sink.
     *
     * @param sink The event sink whose listeners and contexts should be copied onto this object.
     */
    @Override
    public void deriveContext(GEventSink sink)
    {
        eventSink.deriveContext(sink);
    }

    /**
     * The parent Briroto instance.
     */
    private GBrirotoPrivate _briroto;

    /**
     * Our registered handoff providers.
     */
    private Hashtable<String, HandoffProviderPrivate> providers = new Hashtable<String, HandoffProviderPrivate>();

    /**
     * Our active provider.
     */
    private HandoffProviderPrivate activeProvider;

    /**
     * Our event sink.
     */
    private CommonSink eventSink = new CommonSink(Helpers.staticString("Handoff"));
}
