/*
 * Turns the bytes of the pack list download into a list of WebStickerPack through a Gson holder
 * and passes it to a PackListListener. Failures never reach the listener as errors. Null data, a
 * download error, unparseable JSON, or a holder without packs all produce an empty list, and only
 * the parse failures are logged.
 */
package com.calvilio.store.fetch;

import com.app.AppLogger;
import com.calvilio.store.dataobjects.WebStickerPack;
import com.calvilio.store.dataobjects.json.GsonListHolder;
import com.app.util.ByteCallback;
import com.app.util.IoUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

final class PackListCallback implements ByteCallback
{
    final PackListListener listener;

    PackListCallback(final PackListListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final byte[] data) {
        if (data == null) {
            if (this.listener != null) {
                this.listener.onPacksLoaded(new ArrayList<WebStickerPack>());
            }
        }
        else {
            // If the bytes cannot be read as a string, this empty list is delivered without
            // logging.
            List<WebStickerPack> packs = new ArrayList<WebStickerPack>();
            final String jsonString = IoUtils.readString(new ByteArrayInputStream(data));
            if (jsonString != null) {
                GsonListHolder holder;
                try {
                    holder = new Gson().fromJson(jsonString, GsonListHolder.class);
                }
                catch (final JsonParseException e) {
                    holder = null;
                }
                // Cleared so that a null holder and a holder whose getStickerpacks returns null
                // both reach the logged empty-list branch.
                packs = null;

                if (holder != null) {
                    packs = holder.getStickerpacks();
                }
                if (packs == null) {
                    AppLogger.logErrorMessage(PackListRequest.logTag + " Could not parse sticker packs", new Object[0]);
                    if (this.listener != null) {
                        this.listener.onPacksLoaded(new ArrayList<WebStickerPack>());
                    }
                    return;
                }
            }
            if (this.listener != null) {
                this.listener.onPacksLoaded(packs);
            }
        }
    }

    @Override
    public final void onError(final Exception cause) {
        if (this.listener != null) {
            this.listener.onPacksLoaded(new ArrayList<WebStickerPack>());
        }
    }
}
