/*
 * Creates an invite on the server and then drives its delivery. prepareSend has to run before url:
 * it sets the invite to state 1, takes snapshots of the invite's fields, and decides in serverSend
 * whether the server or the device delivers it. url builds the request from those snapshots
 * between two overridable hooks. process applies the InviteResponse to the invite, fires events to
 * eventListener and, for client sends, starts an SMS send or copies the link. A client SMS send
 * reports back later through SmsCompletionListener into onClientSendDone.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GC;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GLinkedAccountsManager;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;
import com.briroto.android.hal.Platform;

class InviteRequest extends ApiRequest
{
    /**
     * Both _briroto and invite must be set before this runs. Running it again recomputes the
     * snapshots, but the token fields are only overwritten on the branches that assign them.
     */
    public void prepareSend()
    {
        invite.setState(1);

        inviteType = invite.getType();
        // The type's own default is kept for any type not matched below, and for SMS modes other
        // than 1 to 3.
        serverSend = Invite.isServerSend(inviteType);

        switch (inviteType)
        {
            // SMS
            case 3:
            {
                int deviceSendSupport = _briroto.canDeviceSendSms();
                // In mode 1 the server sends unless device support is 1, in mode 2 only when
                // support is 3, and in mode 3 always. For example, mode 2 with support 2 gives a
                // client send, while mode 1 with support 2 gives a server send.
                switch (_briroto.getSmsSendMode())
                {
                    case 1:
                    {
                        serverSend = (1 != deviceSendSupport);
                        break;
                    }
                    case 2:
                    {
                        serverSend = (3 == deviceSendSupport);
                        break;
                    }
                    case 3:
                    {
                        serverSend = true;
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }

                break;
            }
            // Facebook
            case 5:
            {
                GLinkedAccountsManager mgr = _briroto.getLinkedAccountsManager();
                // When any linked account exists, the server sends unless the client-send property
                // is present and true; a missing property counts as a server send, and no token is
                // read.
                if (mgr.getAccounts().length() > 0)
                {
                    GPrimitive p = mgr.getAccountProperty(GC.LINKED_ACCOUNT_TYPE_FACEBOOK(), GC.LINKED_ACCOUNT_PROPERTY_INVITE_CLIENT_SEND());
                    serverSend = (null == p || !p.getBool());
                }
                else
                {
                    // With no linked accounts, a server send needs a non-empty stored token, which
                    // is kept so url can pass it as data.
                    GSocialManagerPrivate socialMgr = (GSocialManagerPrivate)_briroto.getSocialManager();
                    facebookToken = socialMgr.getFacebookToken();
                    serverSend = !Helpers.isEmpty(facebookToken);
                }
                break;
            }
            // Evernote
            case 10:
            {
                GLinkedAccountsManager mgr = _briroto.getLinkedAccountsManager();
                // Same rule as the Facebook case, using the Evernote property or the Evernote
                // token.
                if (mgr.getAccounts().length() > 0)
                {
                    GPrimitive p = mgr.getAccountProperty(GC.LINKED_ACCOUNT_TYPE_EVERNOTE(), GC.LINKED_ACCOUNT_PROPERTY_INVITE_CLIENT_SEND());
                    serverSend = (null == p || !p.getBool());
                }
                else
                {
                    GSocialManagerPrivate socialMgr = (GSocialManagerPrivate)_briroto.getSocialManager();
                    evernoteToken = socialMgr.getEvernoteToken();
                    serverSend = !Helpers.isEmpty(evernoteToken);
                }
                break;
            }
            // Twitter
            case 4:
            {
                GLinkedAccountsManager mgr = _briroto.getLinkedAccountsManager();
                if (mgr.getAccounts().length() > 0)
                {
                    GPrimitive p = mgr.getAccountProperty(GC.LINKED_ACCOUNT_TYPE_TWITTER(), GC.LINKED_ACCOUNT_PROPERTY_INVITE_CLIENT_SEND());
                    serverSend = (null == p || !p.getBool());
                }
                else
                {
                    GSocialManagerPrivate socialMgr = (GSocialManagerPrivate)_briroto.getSocialManager();

                    twitterConsumerKey = socialMgr.getTwitterConsumerKey();
                    twitterConsumerSecret = socialMgr.getTwitterConsumerSecret();
                    twitterOauthToken = socialMgr.getTwitterOauthToken();
                    twitterOauthTokenSecret = socialMgr.getTwitterOauthTokenSecret();

                    // A server send needs all four stored Twitter credentials to be non-empty; a
                    // single empty value makes it a client send.
                    serverSend = !Helpers.isEmpty(twitterConsumerKey) && !Helpers.isEmpty(twitterConsumerSecret) && !Helpers.isEmpty(twitterOauthToken) && !Helpers.isEmpty(twitterOauthTokenSecret);
                }
                break;
            }
            default:
            {
                break;
            }
        }

        // url sends these snapshots, not the live invite.
        name = invite.getName();
        address = invite.getAddress();
        brand = invite.getBrand();
        visible = invite.isVisible();
    }

    @Override
    public boolean url(StringBuilder url)
    {
        // appendPrefix runs before the query and appendSuffix after all the parameters; both are
        // empty here.
        appendPrefix(url);

        // Append the request parameters.
        url.append("?locale=");
        // A language code en and a country code US give locale=en-US.
        url.append(Platform.getLanguageCode());
        url.append('-');
        url.append(Platform.getCountryCode());

        url.append("&type=");
        url.append(Invite.typeEnumToString(inviteType));
        // Data is added only for server sends of types 5, 10 and 4, and only when prepareSend
        // captured the matching token.
        if (serverSend)
        {
            switch (inviteType)
            {
                case 5:
                {
                    // The token is assigned only on prepareSend's path with no linked accounts; a
                    // null token means no data parameter is sent.
                    if (null != facebookToken)
                    {
                        url.append("&data=");
                        url.append(Helpers.urlEncode(facebookToken));
                    }
                    break;
                }
                case 10:
                {
                    if (null != evernoteToken)
                    {
                        url.append("&data=");
                        url.append(Helpers.urlEncode(evernoteToken));
                    }
                    break;
                }
                case 4:
                {
                    if (null != twitterOauthToken)
                    {
                        // The four credentials are joined as name=value pairs and the whole string
                        // is URL-encoded once, so its & and = signs travel inside a single data
                        // value.
                        StringBuilder tokens = new StringBuilder(1024);

                        tokens.append("consumer_key=");
                        tokens.append(twitterConsumerKey);
                        tokens.append("&consumer_secret=");
                        tokens.append(twitterConsumerSecret);
                        tokens.append("&oauth_token=");
                        tokens.append(twitterOauthToken);
                        tokens.append("&oauth_token_secret=");
                        tokens.append(twitterOauthTokenSecret);

                        String tokensEncoded = Helpers.urlEncode(tokens.toString());

                        url.append("&data=");
                        url.append(tokensEncoded);
                    }
                    break;
                }
                default:
                {
                    break;
                }
            }

            url.append("&send=server");
        }
        else
        {
            url.append("&send=client");
        }

        // Each optional parameter is added only when non-empty, or for visible only when true, and
        // each value is URL-encoded. text is not assigned in this class, and it is left out when
        // null or empty.
        if (!Helpers.isEmpty(address))
        {
            url.append("&address=");
            url.append(Helpers.urlEncode(address));
        }
        if (!Helpers.isEmpty(name))
        {
            url.append("&name=");
            url.append(Helpers.urlEncode(name));
        }
        if (visible)
        {
            url.append("&visible=all");
        }
        if (!Helpers.isEmpty(text))
        {
            url.append("&text=");
            url.append(Helpers.urlEncode(text));
        }
        if (!Helpers.isEmpty(brand))
        {
            url.append("&brand=");
            url.append(Helpers.urlEncode(brand));
        }

        appendSuffix(url);
        
        return true;
    }

    public void onProcessed()
    {
    }

    @Override
    public boolean process()
    {
        boolean result = true;

        // An ok result still counts as a failure unless both a code and a url came back.
        if (response.result.equals("ok") && (null != response.code) && (null != response.url))
        {
            // Update invite with code and URL returned.
            invite.setCode(response.code);
            invite.setUrl(response.url);
            invite.setText(response.text);

            // Pick up the creation time returned.
            invite.setCreatedTime(response.createdTime);

            // A server send takes the state the server reported, or 4 when the reply had no
            // status.
            if (serverSend)
            {
                invite.setState(response.state);
                if (null != eventListener)
                {
                    eventListener.eventsOccurred(_briroto, eventType, completeEvent, eventListener);
                }
            }
            else
            {
                switch (inviteType)
                {
                    // SMS
                    case 3:
                    {
                        // Device support is read again here rather than reused from prepareSend.
                        // With support 1 the invite goes to state 3, a client-side send starts,
                        // and the SMS provider is asked to send. If the provider refuses, the send
                        // is completed as failed and the failed event fires at once. If it
                        // accepts, the result arrives later through onClientSendDone.
                        int deviceSendSupport = _briroto.canDeviceSendSms();

                        if (1 == deviceSendSupport)
                        {
                            invite.setState(3);
                            invite.initiateClientSideSend();

                            if (!_briroto.getSmsProvider().sendSms(invite.getAddress(), invite.getText(), new SmsCompletionListener(Helpers.<InviteRequest>wrapThis(this))))
                            {
                                invite.completeClientSideSend(false);
                                if (null != eventListener)
                                {
                                    eventListener.eventsOccurred(_briroto, eventType, failedEvent, eventListener);
                                }
                            }
                        }
                        else if (2 == deviceSendSupport)
                        {
                            // With support 2 the invite is only marked state 3 and the sent event
                            // fires. Any other support value leaves the invite unchanged and fires
                            // nothing.
                            invite.setState(3);

                            if (null != eventListener)
                            {
                                eventListener.eventsOccurred(_briroto, eventType, sentEvent, eventListener);
                            }
                        }
                        break;
                    }
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 10:
                    {
                        // For these types nothing more is sent from here; the invite is marked
                        // state 3 and the sent event fires.
                        invite.setState(3);
                        if (null != eventListener)
                        {
                            eventListener.eventsOccurred(_briroto, eventType, sentEvent, eventListener);
                        }
                        break;
                    }
                    // Clipboard
                    case 9:
                    {
                        // The returned URL is copied to the device clipboard, and the invite goes
                        // straight to state 4 with the complete event, because no later callback
                        // follows.
                        HalFactory.createClipboard(_briroto.getContextHolder().getContext()).copy(invite.getUrl());
                        invite.setState(4);
                        if (null != eventListener)
                        {
                            eventListener.eventsOccurred(_briroto, eventType, completeEvent, eventListener);
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }

            // This hook runs only after a successful reply, once any event has fired.
            onProcessed();
        }
        else
        {
            // The status code defaults to 1. An invalid linked-account token maps to 8 and an
            // unlinked account maps to 7, and both refresh the linked accounts manager. Every
            // failure sets state 7, stores the error and fires the failed event.
            int statusCode = 1;
            if (response.errorCode.equals("invalid_linked_account_token"))
            {
                statusCode = 8;
                _briroto.getLinkedAccountsManager().refresh();
            }
            else if (response.errorCode.equals("account_not_linked"))
            {
                statusCode = 7;
                _briroto.getLinkedAccountsManager().refresh();
            }
            invite.setState(7);
            invite.setError(new ServerErrorImpl(statusCode, response.errorCode, response.errorDetail));
            if (null != eventListener)
            {
                eventListener.eventsOccurred(_briroto, eventType, failedEvent, eventListener);
            }
            result = false;
        }

        return result;
    }

    @Override
    public void cancel()
    {
        // A fresh InviteResponse discards anything parsed so far, and response and responseHandler
        // must stay the same object because process reads response.
        response = new InviteResponse();
        responseHandler = response;
    }

    public void appendPrefix(StringBuilder url)
    {
    }

    public void appendSuffix(StringBuilder url)
    {
    }

    /**
     * This acts only while the library is started and the invite is in state 2; otherwise the
     * result is ignored and no event fires.
     */
    public void onClientSendDone(boolean success)
    {
        if (_briroto.isStarted())
        {
            if (2 == invite.getState())
            {
                invite.completeClientSideSend(success);
                if (null != eventListener)
                {
                    eventListener.eventsOccurred(_briroto, eventType, (success ? completeEvent : failedEvent), eventListener);
                }
            }
        }
    }

    /**
     * Only the response handler is created here. _briroto, invite, eventListener and the event
     * codes are not assigned in this class, and prepareSend and process both dereference invite
     * and _briroto.
     */
    public InviteRequest()
    {
        response = new InviteResponse();
        responseHandler = response;
    }

    /**
     * eventType goes with every event. sentEvent marks a client send set to state 3 without
     * waiting for a callback, completeEvent marks finished delivery, and failedEvent marks any
     * failure.
     */
    protected int eventType;
    protected int completeEvent;
    protected int failedEvent;
    protected int sentEvent;
    protected GBrirotoPrivate _briroto;
    protected GEventSink eventListener;
    protected GInvitePrivate invite;
    protected String address;
    protected String text;
    protected int inviteType;
    private InviteResponse response;
    /**
     * This is decided in prepareSend and read by both url and process.
     */
    private boolean serverSend;
    private String brand;
    private String name;
    private boolean visible;

    private String facebookToken;
    private String evernoteToken;

    /**
     * These are assigned only when no linked accounts exist.
     */
    private String twitterConsumerKey;
    private String twitterConsumerSecret;
    private String twitterOauthToken;
    private String twitterOauthTokenSecret;
}
