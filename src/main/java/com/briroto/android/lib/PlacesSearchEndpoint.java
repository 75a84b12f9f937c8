/*
 * Request endpoint that only appends the places search path; process always reports success and
 * cancel does nothing.
 */
package com.briroto.android.lib;

class PlacesSearchEndpoint extends ApiRequest
{
    @Override
    public boolean url(StringBuilder urlBuff)
    {
        urlBuff.append("/places/search");
        return false;
    }

    @Override
    public boolean process()
    {
        return true;
    }

    @Override
    public void cancel()
    {
    }
}
