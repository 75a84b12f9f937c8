package com.app;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import com.app.stubs.StickerStoreServer;
import com.briroto.service.LocationShareService;
import com.calvilio.events.ConnectionApi;
import com.garrobex.core.service.ContactMatchService;
import com.google.common.base.Optional;
import java.io.IOException;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

/**
 * The application that Robolectric runs in the tests and in the start command (it takes a class
 * named Test + the manifest's application name first): the stand-ins for the outside servers
 * start on this machine before the app, whose settings then point at them.
 */
public class TestAlaska extends Alaska {

    /** Robolectric creates no service; the core host is created here as the system would */
    private ServiceController<BbmService> bbmService;

    private ServiceController<BbmService> bbmService(Intent intent) {
        if (bbmService == null) {
            bbmService = Robolectric.buildService(BbmService.class, intent).create();
        }
        return bbmService;
    }

    @Override
    public ComponentName startService(Intent service) {
        if (service.getComponent() != null
                && BbmService.class.getName().equals(service.getComponent().getClassName())) {
            bbmService(service).withIntent(service).startCommand(0, 1);
        }
        return super.startService(service);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection connection, int flags) {
        if (service.getComponent() != null
                && BbmService.class.getName().equals(service.getComponent().getClassName())) {
            Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(service,
                    service.getComponent(), bbmService(service).get().onBind(service));
        }
        return super.bindService(service, connection, flags);
    }

    @Override
    public void onCreate() {
        // The connections are static: an earlier test's core must not answer this app until its own is bound
        mainStore.update(Optional.<ConnectionApi>absent());
        sessionStore.update(Optional.<ConnectionApi>absent());
        backupStore.update(Optional.<ConnectionApi>absent());
        try {
            StickerStoreServer.start();
            ContactMatchService.start(this);
            LocationShareService.start(this);
        } catch (IOException e) {
            throw new IllegalStateException("a stand-in server did not start", e);
        }
        super.onCreate();
    }
}
