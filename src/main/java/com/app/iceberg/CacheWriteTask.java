/*
 * Writes a snapshot of enhancement data to a JSON file, and is meant to run on the background
 * executor that saveCache hands it to. It keeps every email whose state is not MAYBE and writes an
 * array of objects, each holding an email and its pins. An I/O failure is only logged, and the
 * file keeps whatever was written up to that point.
 */
package com.app.iceberg;

import android.util.JsonWriter;

import com.app.util.TriState;
import com.app.Logger;
import com.app.util.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores state into storage as JSON. This is done in the background, omitting any entries
 * flagged as 'maybe'.
 */
final class CacheWriteTask implements Runnable {
    final IcebergCache cache;

    final File file;

    final EnhancementData data;

    CacheWriteTask(IcebergCache cache, File file, EnhancementData data) {
        this.cache = cache;
        this.file = file;
        this.data = data;
    }

    @Override
    public final void run() {
        // Holding the cache's monitor keeps this write from overlapping any other block
        // synchronized on the same cache, such as a second CacheWriteTask running on another
        // executor thread.
        synchronized (cache) {
            // We work with the data handed to us rather than whatever the cache holds by now.
            File f = file;
            EnhancementData data = this.data;
            List<String> emails = new ArrayList<>();
            for (String s : data.enhancements.keySet()) {
                if (data.stateOf(s) != TriState.MAYBE) {
                    emails.add(s);
                }
            }
            Logger.info("LCE: Caching " + emails.size() + " enhancements to disk");

            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(f);
                BufferedOutputStream bout = new BufferedOutputStream(fout);
                JsonWriter jout = new JsonWriter(new OutputStreamWriter(bout, "UTF-8"));
                jout.beginArray();
                for (String email : emails) {
                    List<String> pins = data.pinsFor(email);
                    jout.beginObject();
                    {
                        jout.name("email").value(email);
                        jout.name("pins").beginArray();
                        for (String pin : pins) {
                            jout.value(pin);
                        }
                        jout.endArray();
                    }
                    jout.endObject();
                }
                jout.endArray();

                jout.close();
                bout.close();
                fout.close();
            } catch (IOException e) {
                Logger.warn("Could not write to iceberg cache file.");
            } finally {
                // On the normal path fout is already closed by now; this releases the file handle
                // when an IOException leaves the try before the explicit closes.
                IoUtils.closeQuietly(fout);
            }

            Logger.info("LCE: Done caching " + emails.size() + " enhancements to disk");
        }
    }
}
