/*
 * Turns the raw bytes of one pack download into a WebStickerPack with Gson and reports it to a
 * PackListener. On failure it reports a numeric status instead. Every path checks the listener for
 * null, so a null listener drops the result.
 */
package com.calvilio.store.fetch;

import com.calvilio.store.dataobjects.WebStickerPack;
import com.app.util.ByteCallback;
import com.app.util.IoUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;

final class PackCallback implements ByteCallback {
    final PackListener listener;

    PackCallback(final PackListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final byte[] data) {
        // Status 0 is used for missing data and for errors other than FileNotFoundException.
        // Status 1 is used for unparseable content or a FileNotFoundException.
        if(data == null) {
            if(this.listener != null) {
                this.listener.onError(0);
            }
            return;
        }
        WebStickerPack result = null;
        // If the bytes cannot be read as a string, parsing is skipped, result stays null, and the
        // listener gets status 1.
        final String jsonString = IoUtils.readString(new ByteArrayInputStream(data));
        if(jsonString != null) {
            try {
                result = new Gson().fromJson(jsonString, WebStickerPack.class);
            } catch(final JsonParseException e) {
                result = null;
            }
        }
        if(result == null) {
            if(this.listener != null) {
                this.listener.onError(1);
            }
        } else if(this.listener != null) {
            this.listener.onPackLoaded(result);
        }
    }

    @Override
    public final void onError(final Exception cause) {
        if(this.listener != null) {
            if(cause instanceof FileNotFoundException) {
                this.listener.onError(1);
            } else {
                this.listener.onError(0);
            }
        }
    }
}
