/*
 * Builds a reportLocation request. accuracy, latitude and longitude are passed as the strings
 * given, and timeOfFix is turned into a decimal string. withFixMode adds an optional fixMode.
 */
package com.calvilio.request;

public final class ReportLocationRequest extends BaseRequest {
    public ReportLocationRequest(String accuracy, String latitude, String longitude, long timeOfFix) {
        super("reportLocation");
        put("accuracy", accuracy);
        put("latitude", latitude);
        put("longitude", longitude);
        put("timeOfFix", Long.toString(timeOfFix));
    }

    public final ReportLocationRequest withFixMode(String fixMode) {
        put("fixMode", fixMode);
        return this;
    }
}
