/*
 * A parsed URI, the kind ParsedUri.parse yields for the content resolver. It exposes the full
 * string, scheme, authority, host, port as a string, query, path and path segments.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;

public interface GUri extends GCommon
{
    public String getUriString();
    public String getScheme();
    public String getAuthority();
    public String getHost();
    public String getPort();
    public String getQuery();
    public String getPath();
    public GArray<String> getSegments();
}
