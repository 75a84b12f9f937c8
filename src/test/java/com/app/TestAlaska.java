package com.app;

import com.app.stubs.StickerStoreServer;
import com.briroto.service.LocationShareService;
import com.garrobex.core.service.ContactMatchService;
import java.io.IOException;

/**
 * The application that Robolectric runs in the tests and in the start command (it takes a class
 * named Test + the manifest's application name first): the stand-ins for the outside servers
 * start on this machine before the app, whose settings then point at them.
 */
public class TestAlaska extends Alaska {

    @Override
    public void onCreate() {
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
