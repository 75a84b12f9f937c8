/*
 * Performs one places search over HTTP and turns the JSON reply into search results for the
 * engine. The constructor copies the SSL flag, base URL, access token and image cache from the
 * instance. onPreProcess builds the request URL, adding locale, location and query parameters only
 * when they are present. onProcessResponse turns the reply's items into SearchResultImpl objects.
 * onComplete hands those results, and onAbort hands null, to the engine's completed method.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GLatLng;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

class SearchJob extends HttpJob
{
    public SearchJob(GBrirotoPrivate briroto, GSearchEngine engine, String query, String locale, GLatLng location)
    {
        _briroto = briroto;
        _engine = engine;
        _query = query;
        _locale = locale;
        _location = location;
        _imageCache = briroto.getImageCache();

        GServerPost serverPost = briroto.getServerPost();
        _sslEnabled = serverPost.isSslEnabled();
        // The base URL comes from the instance itself, while SSL and the token come from the
        // server post object.
        _baseUrl = _briroto.getBaseUrl();
        _accessToken = serverPost.getAccessToken();
    }

    @Override
    public void onPreProcess()
    {
        StringBuilder url = new StringBuilder(256);
        // Starts from the places search path and access token; each optional parameter below is
        // appended only when it has a value, so an empty query adds no query parameter.
        ApiRequest.appendUrl(url, _sslEnabled, _baseUrl, new PlacesSearchEndpoint(), _accessToken);

        if (!Helpers.isEmpty(_locale)) {
            url.append("&locale=");
            url.append(Helpers.urlEncode(_locale));
        }

        // The location is written as latitude,longitude, for example &location=52.5,13.4, and only
        // when the object reports a location.
        if ((null != _location) && _location.hasLocation()) {
            url.append("&location=");
            url.append(_location.getLatitude());
            url.append(',');
            url.append(_location.getLongitude());
        }

        if (!Helpers.isEmpty(_query)) {
            url.append("&query=");
            url.append(Helpers.urlEncode(_query));
        }

        connection.setUrl(url.toString());
    }

    @Override
    public void onProcessResponse()
    {
        if (isSucceeded()) {
            // Each level of the reply is checked before use; an unparsable body or a missing or
            // non-ok result, response or items leaves _results null, which the engine reports as
            // failure.
            GPrimitive parser = JsonSerializer.toPrimitive(connection.getResponseDataString());
            if (null != parser) {
                String result = parser.getString(Helpers.staticString("result"));
                if (!Helpers.isEmpty(result) && result.equals("ok")) {
                    GPrimitive response = parser.get(Helpers.staticString("response"));
                    if (null != response) {
                        GPrimitive items = response.get(Helpers.staticString("items"));
                        if (null != items) {
                            int total = items.size();
                            // Sized to the item count; an empty items array yields an empty,
                            // non-null list, which is still reported as success.
                            _results = new GVector<GSearchResult>(total);
                            for (int i=0; i<total; ++i) {
                                GPrimitive item = items.get(i);

                                // Position, name and address
                                double latitude = item.getDouble(Helpers.staticString("lat"));
                                double longitude = item.getDouble(Helpers.staticString("lng"));
                                String name  = item.getString(Helpers.staticString("name"));
                                String address  = item.getString(Helpers.staticString("address"));

                                // Url
                                String urlStr  = item.getString(Helpers.staticString("url"));

                                // Icon url
                                String iconUrlString  = item.getString(Helpers.staticString("icon"));

                                // Phones
                                GVector<String> phoneNumberTypes = null;
                                GVector<String> phoneNumbers = null;
                                GPrimitive phoneNumbersArr = item.get(Helpers.staticString("phone_numbers"));
                                // Types and numbers are filled side by side, so index j in both
                                // lists describes the same entry; both lists stay null when the
                                // array is missing or empty.
                                if (null != phoneNumbersArr) {
                                    int size = phoneNumbersArr.size();
                                    if (size > 0) {
                                        phoneNumberTypes = new GVector<String>(size);
                                        phoneNumbers =  new GVector<String>(size);
                                        for (int j = 0; j < size; ++j) {
                                            GPrimitive phoneNumParser = phoneNumbersArr.get(j);
                                            phoneNumberTypes.addElement(phoneNumParser.getString(Helpers.staticString("type")));
                                            phoneNumbers.addElement(phoneNumParser.getString(Helpers.staticString("number")));
                                        }
                                    }
                                }

                                // Icon
                                GImagePrivate img = new ImageImpl(iconUrlString, null);
                                // Every result gets its own image object for its icon URL, and all
                                // of them share the job's image cache.
                                img.attachCache(_imageCache);

                                _results.addElement(new SearchResultImpl(latitude, longitude, name, address, urlStr, img, phoneNumberTypes, phoneNumbers));
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean checkResponse(int responseCode, int dataLength)
    {
        // Only status 200 with a non-zero data length is accepted, so an empty 200 reply counts as
        // failure.
        return ((200 == responseCode) && (0 != dataLength));
    }

    @Override
    public int getRetryInterval(int retryCount)
    {
        return -1;
    }

    @Override
    public void onComplete()
    {
        super.onComplete();
        // _results is still null here when no usable items were parsed, which gives the engine its
        // failure case.
        _engine.completed(Helpers.wrapThis(this), _results);
    }

    @Override
    public void onAbort()
    {
        super.onAbort();
        // Aborted jobs, including those replaced by a newer search, always report null results.
        _engine.completed(Helpers.wrapThis(this), null);
    }

    private GBrirotoPrivate _briroto;
    private GSearchEngine _engine;
    private String _query;
    private String _locale;
    private GLatLng _location;
    private GVector<GSearchResult> _results;
    private GImageCache _imageCache;
    private boolean _sslEnabled;
    private String _baseUrl;
    private String _accessToken;
}
