/*
 * Social manager on the library side, started and stopped with the library, exposing the stored
 * access tokens, consumer key and secret, and OAuth token and secret for linked services.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GSocialManager;

public interface GSocialManagerPrivate extends GSocialManager
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
    public String getFacebookToken();
    public String getTwitterConsumerKey();
    public String getTwitterConsumerSecret();
    public String getTwitterOauthToken();
    public String getTwitterOauthTokenSecret();
    public String getEvernoteToken();
}
