/*
 * Tracks one file transfer as a mutable record keyed by its id: sizes, direction, MIME type, local
 * path and a free-text status arrive through fromJson, which overwrites only the keys present in
 * the JSON. Its state field is named transferState but is what getState returns and setState
 * writes, and fromJson never touches it. copy duplicates every field, including that state, into a
 * new record.
 */
package com.calvilio.request;

import com.app.request.model.JsonRecord;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import org.json.JSONObject;

/**
 * A file sent or received in a chat (core type "fileTransfer").
 */
public class FileTransfer implements JsonRecord {

    /**
     * currentSize and totalSize start at 0 and are taken as given from JSON; nothing here relates
     * one to the other or keeps currentSize within totalSize.
     */
    public long currentSize = 0;
    public String description = "";
    public String id = "";
    /**
     * False until a JSON object supplies incoming; fromJson keeps the previous direction when the
     * key is missing.
     */
    public boolean incoming = false;
    public String mimeType = "";
    public String path = "";
    public String status = "";
    public String suggestedFilename = "";
    public long totalSize = 0;

    /**
     * Starts as MAYBE; only setState and the copy constructor change it.
     */
    public TriState transferState = TriState.MAYBE;

    public FileTransfer() {
    }

    private FileTransfer(final FileTransfer other) {
        this.currentSize = other.currentSize;
        this.description = other.description;
        this.id = other.id;
        this.incoming = other.incoming;
        this.mimeType = other.mimeType;
        this.path = other.path;
        this.status = other.status;
        this.suggestedFilename = other.suggestedFilename;
        this.totalSize = other.totalSize;
        this.transferState = other.transferState;
    }

    @Override
    public final String getKey() {
        return this.id;
    }

    @Override
    public final void fromJson(final JSONObject json) {
        // A missing or non-numeric currentSize keeps the previous size, so an update carrying only
        // a new status leaves both sizes as they were.
        this.currentSize = json.optLong("currentSize", this.currentSize);
        this.description = json.optString("description", this.description);
        this.id = json.optString("id", this.id);
        this.incoming = json.optBoolean("incoming", this.incoming);
        this.mimeType = json.optString("mimeType", this.mimeType);
        this.path = json.optString("path", this.path);
        this.status = json.optString("status", this.status);
        this.suggestedFilename = json.optString("suggestedFilename", this.suggestedFilename);
        this.totalSize = json.optLong("totalSize", this.totalSize);
    }

    @Override
    public final JsonRecord copy() {
        return new FileTransfer(this);
    }

    @Override
    public final TriState getState() {
        return this.transferState;
    }

    @Override
    public final void setState(final TriState state) {
        this.transferState = state;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Sizes are hashed through Long.hashCode; a currentSize of 2048 contributes 2048 since its
        // upper 32 bits are zero.
        result = 31 * result + Long.valueOf(this.currentSize).hashCode();
        result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
        result = 31 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 31 * result + Boolean.valueOf(this.incoming).hashCode();
        result = 31 * result + (this.mimeType == null ? 0 : this.mimeType.hashCode());
        result = 31 * result + (this.path == null ? 0 : this.path.hashCode());
        result = 31 * result + (this.status == null ? 0 : this.status.hashCode());
        result = 31 * result + (this.suggestedFilename == null ? 0 : this.suggestedFilename.hashCode());
        result = 31 * result + Long.valueOf(this.totalSize).hashCode();
        result = 31 * result + (this.transferState == null ? 0 : this.transferState.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final FileTransfer other = (FileTransfer) obj;
        // Numbers and the incoming flag are compared with ==, text fields and transferState
        // through ObjectUtils.areEqual, so two records differing only in currentSize are unequal.
        return this.currentSize == other.currentSize
                && ObjectUtils.areEqual(this.description, other.description)
                && ObjectUtils.areEqual(this.id, other.id)
                && this.incoming == other.incoming
                && ObjectUtils.areEqual(this.mimeType, other.mimeType)
                && ObjectUtils.areEqual(this.path, other.path)
                && ObjectUtils.areEqual(this.status, other.status)
                && ObjectUtils.areEqual(this.suggestedFilename, other.suggestedFilename)
                && this.totalSize == other.totalSize
                && ObjectUtils.areEqual(this.transferState, other.transferState);
    }
}
