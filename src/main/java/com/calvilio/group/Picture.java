/*
 * Holds one shared picture in a group: its caption, favourite flag, owning group contact URI, two
 * update flags, a snapshot of the latest comment, full-size and thumbnail paths, a timestamp, a
 * URI used as the key, and a TriState status that starts as MAYBE. fromJson merges the fields
 * present in a JSON object, parsing both timestamps from strings, and copy duplicates every field
 * through the private constructor. equals and hashCode cover all thirteen fields, so a record
 * whose status changes no longer equals its earlier copy.
 */
package com.calvilio.group;

import com.app.request.model.JsonRecord;
import com.app.util.TriState;

import org.json.JSONObject;

public class Picture implements JsonRecord {
    public String caption = "";
    public boolean favorite = false;
    public String groupContactUri = "";
    public boolean isPictureCommentsUpdated = false;
    public boolean isPictureUpdated = false;
    public String lastCommentContactUri = "";
    public String lastCommentText = "";
    public long lastCommentTimestamp = 0;
    public String picturePathFullsize = "";
    public String picturePathThumbnail = "";
    public long timestamp = 0;
    public String uri = "";
    public TriState status;

    public Picture() {
        status = TriState.MAYBE;
    }

    /**
     * Used only by copy(); every one of the thirteen fields is carried over, the strings by
     * reference, so a new field must be added here too or copies will silently lose it.
     */
    private Picture(Picture another) {
        caption = another.caption;
        favorite = another.favorite;
        groupContactUri = another.groupContactUri;
        isPictureCommentsUpdated = another.isPictureCommentsUpdated;
        isPictureUpdated = another.isPictureUpdated;
        lastCommentContactUri = another.lastCommentContactUri;
        lastCommentText = another.lastCommentText;
        lastCommentTimestamp = another.lastCommentTimestamp;
        picturePathFullsize = another.picturePathFullsize;
        picturePathThumbnail = another.picturePathThumbnail;
        timestamp = another.timestamp;
        uri = another.uri;
        status = another.status;
    }

    @Override
    public final String getKey() {
        return uri;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // Each assignment falls back to the field's current value when the key is absent, so
        // fromJson can be called repeatedly to merge partial updates; status is never read from
        // JSON.
        caption = json.optString("caption", caption);
        favorite = json.optBoolean("favorite", favorite);
        groupContactUri = json.optString("groupContactUri", groupContactUri);
        isPictureCommentsUpdated = json.optBoolean("isPictureCommentsUpdated", isPictureCommentsUpdated);
        isPictureUpdated = json.optBoolean("isPictureUpdated", isPictureUpdated);
        lastCommentContactUri = json.optString("lastCommentContactUri", lastCommentContactUri);
        lastCommentText = json.optString("lastCommentText", lastCommentText);
        // Read as a string and parsed so that both a JSON number and a numeric string work; an
        // empty string resets the value to 0, and a non-numeric string makes Long.parseLong throw
        // NumberFormatException partway through, leaving the fields before it already updated.
        if (json.has("lastCommentTimestamp")) {
            String value = json.optString("lastCommentTimestamp", "");
            lastCommentTimestamp = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        picturePathFullsize = json.optString("picturePathFullsize", picturePathFullsize);
        picturePathThumbnail = json.optString("picturePathThumbnail", picturePathThumbnail);
        // Same string-then-parse handling as lastCommentTimestamp, with the same 0 result for an
        // empty string.
        if (json.has("timestamp")) {
            String value = json.optString("timestamp", "");
            timestamp = !value.isEmpty() ? Long.parseLong(value) : 0;
        }
        // The key field is updated last, so a parse failure above leaves the previous uri in
        // place.
        uri = json.optString("uri", uri);
    }

    @Override
    public final void setState(TriState status) {
        this.status = status;
    }

    @Override
    public final TriState getState() {
        return status;
    }

    @Override
    public final JsonRecord copy() {
        return new Picture(this);
    }

    @Override
    public int hashCode() {
        // Starts from the caption hash plus 31 and then multiplies by 31 before adding each later
        // field, in the same order as the fields are declared.
        int result = (caption == null) ? 0 : caption.hashCode();
        result += 31;
        // Booleans add 1231 for true and 1237 for false, the values Boolean.hashCode uses.
        result = (result * 31) + (favorite ? 1231 : 1237);
        result = (result * 31) + (groupContactUri == null ? 0 : groupContactUri.hashCode());
        result = (result * 31) + (isPictureCommentsUpdated ? 1231 : 1237);
        result = (result * 31) + (isPictureUpdated ? 1231 : 1237);
        result = (result * 31) + (lastCommentContactUri == null ? 0 : lastCommentContactUri.hashCode());
        result = (result * 31) + (lastCommentText == null ? 0 : lastCommentText.hashCode());
        // Casting the long to int keeps only its low 32 bits, so timestamps that differ only above
        // bit 31 hash alike while equals still tells them apart.
        result = (result * 31) + (int) lastCommentTimestamp;
        result = (result * 31) + (picturePathFullsize == null ? 0 : picturePathFullsize.hashCode());
        result = (result * 31) + (picturePathThumbnail == null ? 0 : picturePathThumbnail.hashCode());
        result = (result * 31) + (int) timestamp;
        result = (result * 31) + (uri == null ? 0 : uri.hashCode());
        return (result * 31) + (status == null ? 0 : status.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        // result starts true and is set to false when a primitive field differs; the nesting below
        // then skips every later check and falls through to the final return, while a differing
        // string field returns false directly. For two pictures differing only in favorite, the
        // caption check passes, favorite sets result to false, and the method returns false.
        boolean result = true;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Picture picture = (Picture) obj;
        if (caption == null) {
            if (picture.caption != null) {
                return false;
            }
        } else {
            if (!caption.equals(picture.caption))
                return false;
        }
        // Each primitive comparison guards an else branch holding all remaining checks, so the
        // depth of nesting follows the declaration order of the fields.
        if (favorite != picture.favorite) {
            result = false;
        } else {
            if (groupContactUri == null) {
                if (picture.groupContactUri != null) {
                    return false;
                }
            } else {
                if (!groupContactUri.equals(picture.groupContactUri)) {
                    return false;
                }
            }
            if (isPictureCommentsUpdated != picture.isPictureCommentsUpdated) {
                result = false;
            } else {
                if (isPictureUpdated != picture.isPictureUpdated) {
                    result = false;
                } else {
                    if (lastCommentContactUri == null) {
                        if (picture.lastCommentContactUri != null) {
                            return false;
                        }
                    } else {
                        if (!lastCommentContactUri.equals(picture.lastCommentContactUri)) {
                            return false;
                        }
                    }
                    if (lastCommentText == null) {
                        if (picture.lastCommentText != null) {
                            return false;
                        }
                    } else {
                        if (!lastCommentText.equals(picture.lastCommentText)) {
                            return false;
                        }
                    }
                    // lastCommentTimestamp is compared as a full long, unlike the truncated value
                    // used in hashCode.
                    if (lastCommentTimestamp != picture.lastCommentTimestamp) {
                        result = false;
                    } else {
                        if (picturePathFullsize == null) {
                            if (picture.picturePathFullsize != null) {
                                return false;
                            }
                        } else {
                            if (!picturePathFullsize.equals(picture.picturePathFullsize)) {
                                return false;
                            }
                        }
                        if (picturePathThumbnail == null) {
                            if (picture.picturePathThumbnail != null) {
                                return false;
                            }
                        } else {
                            if (!picturePathThumbnail.equals(picture.picturePathThumbnail)) {
                                return false;
                            }
                        }
                        if (timestamp != picture.timestamp) {
                            result = false;
                        } else {
                            if (uri == null) {
                                if (picture.uri != null) {
                                    return false;
                                }
                            } else {
                                if (!uri.equals(picture.uri)) {
                                    return false;
                                }
                            }
                            // Reached only when all twelve other fields match; status decides the
                            // final answer.
                            return status.equals(picture.status);
                        }
                    }
                }
            }
        }

        // Reached only after a primitive field mismatch set result to false.
        return result;
    }
}
