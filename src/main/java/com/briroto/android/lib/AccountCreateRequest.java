/*
 * Builds the account/create request. Each constructor stores the listener, the API key and a fresh
 * AccountResponse, and sets the shared config's standalone flag before keeping any request data.
 * The URL carries the API key plus whichever of key id, data, secret and account type were
 * supplied. The body is the JSON of accountData, serialized once and cached. After a reply,
 * process either hands the new account id and password to the listener or reports a failure
 * classified by the server's error code.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

class AccountCreateRequest extends ApiRequest
{
    public AccountCreateRequest(GBrirotoPrivate briroto, GAccountListener listener)
    {
        initialize(briroto, listener);
        // Standalone is the inverse of account sharing here, while the other two constructors
        // clear it. The flag is written into the config owned by briroto, so it outlasts this
        // request.
        applyStandaloneMode(briroto, !(briroto.isAccountSharingEnabled()));
    }

    public AccountCreateRequest(GBrirotoPrivate briroto, GAccountListener listener, GPrimitive accountData)
    {
        initialize(briroto, listener);
        applyStandaloneMode(briroto, false);
        this.accountData = accountData;
    }

    public AccountCreateRequest(
            GBrirotoPrivate briroto,
            GAccountListener listener,
            String keyId,
            String data,
            String secret)
    {
        initialize(briroto, listener);
        applyStandaloneMode(briroto, false);
        this.keyId = keyId;
        this.data = data;
        this.secret = secret;
    }

    /**
     * apiKey, keyId, data, secret and type are all URL-encoded here.
     */
    @Override
    public boolean url(StringBuilder buffer)
    {
        buffer.append("account/create?api_key=");
        buffer.append(Helpers.urlEncode(apiKey));

        if (null != keyId)
        {
            buffer.append("&key_id=");
            buffer.append(Helpers.urlEncode(keyId));
        }
        if (null != data)
        {
            buffer.append("&data=");
            buffer.append(Helpers.urlEncode(data));
        }
        if (null != secret)
        {
            buffer.append("&secret=");
            buffer.append(Helpers.urlEncode(secret));
        }
        if (null != accountData)
        {
            String type = accountData.getString(Helpers.staticString("type"));
            if (null != type)
            {
                buffer.append("&type=");
                buffer.append(Helpers.urlEncode(type));
            }
        }

        return true;
    }

    @Override
    public boolean userAgent()
    {
        return true;
    }

    @Override
    public String post()
    {
        // An empty cache counts as unset, so a body that serializes to an empty string is rebuilt
        // on every call.
        if (!Helpers.isEmpty(cachedBody))
        {
            return cachedBody;
        }
        else
        {
            cachedBody = JsonSerializer.toString(accountData);
            return cachedBody;
        }
    }

    @Override
    public boolean process()
    {
        boolean ret = true;

        // Success needs all three: result "ok", a non-empty account id and a non-empty password.
        // Anything else is reported through failedToCreate and makes the method return false.
        if (response.result.equals("ok") && !Helpers.isEmpty(response.accountId) && !Helpers.isEmpty(response.password))
        {
            listener.accountCreated(response.accountId, response.password);
        }
        else
        {
            // access_denied is the only code reported with 1 as the second argument; the others
            // pass 4, and any code not listed falls to the last branch.
            if (response.errorCode.equals("access_denied"))
            {
                listener.failedToCreate(true, 1, new ServerErrorImpl(3, response.errorCode, response.errorDetail));
                ret = false;
            }
            else if (response.errorCode.equals("invalid_argument") || response.errorCode.equals("serialization_error"))
            {
                listener.failedToCreate(true, 4, new ServerErrorImpl(2, response.errorCode, response.errorDetail));
                ret = false;
            }
            else if (response.errorCode.equals("link_failed"))
            {
                listener.failedToCreate(true, 4, new ServerErrorImpl(4, response.errorCode, response.errorDetail));
                ret = false;
            }
            else
            {
                listener.failedToCreate(true, 4, new ServerErrorImpl(1, response.errorCode, response.errorDetail));
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public void cancel()
    {
        // Swaps in an empty response and repoints responseHandler at it, dropping whatever the old
        // response had collected.
        response = new AccountResponse();
        responseHandler = response;
    }

    /**
     * Must run before url or process, which read apiKey and response.
     */
    private void initialize(GBrirotoPrivate briroto, GAccountListener listener)
    {
        this.listener = listener;
        apiKey = briroto.getApiKey();
        response = new AccountResponse();
        responseHandler = response;
    }

    private void applyStandaloneMode(GBrirotoPrivate briroto, boolean standalone)
    {
        GConfigPrivate config = (GConfigPrivate) briroto.getConfig();
        config.setStandalone(standalone);
    }

	private GAccountListener listener;
    private String apiKey;
    private String keyId;
    private String data;
    private String secret;
    private GPrimitive accountData;
    private String cachedBody;
    private AccountResponse response;
}
