/*
 * Builds a profileChange request that starts with no fields; each with method adds one field and
 * returns this for chaining.
 */
package com.calvilio.request;

public final class ProfileChangeRequest extends BaseRequest {
    public ProfileChangeRequest() {
        super("profileChange");
    }

    /**
     * dateOfBirth is sent as a decimal string, so 1000 becomes "1000".
     */
    public final ProfileChangeRequest withDateOfBirth(long dateOfBirth) {
        put("dateOfBirth", Long.toString(dateOfBirth));
        return this;
    }

    public final ProfileChangeRequest withLocale(String locale) {
        put("locale", locale);
        return this;
    }

    public final ProfileChangeRequest withLocation(String location) {
        put("location", location);
        return this;
    }
}
