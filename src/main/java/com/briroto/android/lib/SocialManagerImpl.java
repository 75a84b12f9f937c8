package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;

/**
 * Tokens of the social networks that invites can be sent through; they are read from the config
 * contents ("social" object) when the library starts.
 */
class SocialManagerImpl implements GSocialManagerPrivate
{
    public void start(GBrirotoPrivate briroto)
    {
        _tokens = briroto.getConfig().getContents().get(Helpers.staticString("social"));
    }

    public void stop()
    {
        _tokens = null;
    }

    public String getFacebookToken()
    {
        return token("facebook_token");
    }

    public String getTwitterConsumerKey()
    {
        return token("twitter_consumer_key");
    }

    public String getTwitterConsumerSecret()
    {
        return token("twitter_consumer_secret");
    }

    public String getTwitterOauthToken()
    {
        return token("twitter_oauth_token");
    }

    public String getTwitterOauthTokenSecret()
    {
        return token("twitter_oauth_token_secret");
    }

    public String getEvernoteToken()
    {
        return token("evernote_token");
    }

    private String token(String key)
    {
        return (null != _tokens) ? _tokens.getString(Helpers.staticString(key)) : null;
    }

    private GPrimitive _tokens;
}
