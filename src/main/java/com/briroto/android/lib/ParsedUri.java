/*
 * Splits a URI string into scheme, authority, host, port, path and query by index arithmetic in
 * the static parse method. That method fills the private fields of a new instance, and the getters
 * only return them. Each later part is read only if its start index still lies within the string,
 * so a short input leaves the remaining fields null. The query stops at '#', and the text after it
 * is kept nowhere.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GArray;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

class ParsedUri
        implements GUri {
    private String uriString;
    private String scheme;
    private String authority;
    private String host;
    private String port;
    private String query;
    private String path;
    /**
     * Built from everything after the scheme colon, including authority and query, split on '/'.
     */
    private GVector<String> segments;

    public ParsedUri(String uri) {
        uriString = uri;
    }

    @Override
    public String getUriString() {
        return uriString;
    }

    @Override
    public String getScheme() {
        return scheme;
    }

    @Override
    public String getAuthority() {
        return authority;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getPort() {
        return port;
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public GArray<String> getSegments() {
        return segments;
    }

    public static GUri parse(String uriString) {
        ParsedUri ret = new ParsedUri(uriString);
        // With no ':' idx stays -1, so scheme stays null and start becomes 0, and parsing begins
        // at the first character.
        int idx = uriString.indexOf(':');
        if (-1 != idx) {
            ret.scheme = Helpers.substrend(uriString, 0, idx);
        }
        int start = idx + 1;
        if (start <= uriString.length()) {
            ret.segments = Helpers.split(Helpers.substr(uriString, start), "/");
            start = start + 2;
            if (start <= uriString.length()) {
                String substr = Helpers.substr(uriString, start);
                idx = substr.indexOf('/');
                // With no '/' after the authority, the authority runs to the end of the string.
                if (-1 == idx) {
                    idx = substr.length();
                }
                ret.authority = Helpers.substrend(substr, 0, idx);
                if (ret.authority != null) {
                    // Host starts after any user info; without '@' this is 0.
                    int portStart = ret.authority.indexOf('@') + 1;
                    String tmp = Helpers.substr(ret.authority, portStart);
                    int colonIdx = tmp.indexOf(':');
                    if (-1 == colonIdx) {
                        colonIdx = tmp.length();
                        ret.port = null;
                    } else {
                        ret.port = Helpers.substrend(tmp, colonIdx + 1, tmp.length());
                    }
                    ret.host = Helpers.substrend(tmp, 0, colonIdx);
                }
                start += idx;
                if (start <= uriString.length()) {
                    substr = Helpers.substr(uriString, start);
                    idx = substr.indexOf('?');
                    if (-1 == idx) {
                        // idx was found in substr, so it is shifted back to an index in uriString.
                        // With no '?', the path runs to the end. In the example the '?' sits at 4
                        // of substr, giving 18 and path '/a/b'.
                        idx = uriString.length();
                    } else {
                        idx += start;
                    }
                    ret.path = Helpers.substrend(uriString, start, idx);
                    start = idx + 1;
                    if (start <= uriString.length()) {
                        substr = Helpers.substr(uriString, start);
                        idx = substr.indexOf('#');
                        // The query ends at '#' or at the end of the string. In the example start
                        // is 19, '#' is at 3, and idx is 22, giving 'x=1'.
                        idx = (-1 == idx) ? uriString.length() : idx + start;
                        ret.query = Helpers.substrend(uriString, start, idx);
                    }
                }
            }
        }
        return ret;
    }
}
