/*
 * Builds the login call for an account and turns its reply into listener callbacks. The
 * constructor captures the API key, device id and viewer token from the config and installs a
 * LoginResponse as the response handler. url() appends every value URL-encoded, adding the viewer
 * parameter only when a token exists. process() reports either success or one of three failure
 * kinds, and returns true only on success.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;

/*
 * LoginRequest.
 * 
 * Internal use only.
 */
class LoginRequest extends ApiRequest
{
	private GBrirotoPrivate _briroto;
	private GConfigPrivate m_config;
	private String m_apiKey;
	private String m_accountId;
	private String m_password;
	private String m_viewerToken;
	private String m_deviceId;
	private GAccountListener m_listener;
	private LoginResponse m_responseHandler;
	
	public LoginRequest( GBrirotoPrivate briroto, String id, String password, GAccountListener listener )
	{
		_briroto = briroto;
		m_config = (GConfigPrivate) briroto.getConfig();
		m_listener = listener;
		m_apiKey = briroto.getApiKey();
		m_accountId = id;
		m_password = password;
		m_viewerToken = m_config.getViewerToken();
		m_deviceId = m_config.getDeviceId();
		m_responseHandler = new LoginResponse();
		// process() reads the reply through m_responseHandler, so both references must name the
		// same object.
		responseHandler = m_responseHandler;
	}
		
	// Overrides
	@Override
	public boolean userAgent()
	{
		return true;
	}

	@Override
	public boolean url( StringBuilder path )
	{
		path.append( "account/login?api_key=" );
		path.append( Helpers.urlEncode( m_apiKey ));
		path.append( "&id=" );
		path.append( Helpers.urlEncode( m_accountId ));
		path.append( "&password=" );
		path.append( Helpers.urlEncode( m_password ));
		path.append( "&device=" );
		path.append( Helpers.urlEncode( m_deviceId ));

		// Conditionally support using the viewer token.
		if ( !Helpers.isEmpty( m_viewerToken ))
		{
			path.append( "&viewer=" );
			path.append( Helpers.urlEncode( m_viewerToken ));
		}
		return true;
	}
	
	@Override
	public boolean process()
	{
		boolean save = false;
		
		// Success needs a result of ok and a non-empty token; anything else falls through to the
		// errorCode checks.
		if (m_responseHandler.result.equals( "ok" ) && !Helpers.isEmpty( m_responseHandler.token ))
		{
			// Reduce the access token lifetime by one minute.
			long expiration = _briroto.getTime() + m_responseHandler.lifetime - 60 * 1000;
			// For a lifetime of 3600000 and a current time t, the listener receives t + 3540000 as
			// the expiration.
			m_listener.loggedIn( m_responseHandler.token, expiration );
			// A zero value leaves that limit unchanged, and the config is saved at most once, only
			// when at least one limit changed.
			if ( 0 != m_responseHandler.maxTicketDuration )
			{
				m_config.setMaximumTicketDuration( (int) m_responseHandler.maxTicketDuration );
				save = true;
			}
			if ( 0 != m_responseHandler.postRatePeriod )
			{
				m_config.setPostRatePeriod( (int) m_responseHandler.postRatePeriod );
				save = true;
			}
			
			if ( save )
			{
				m_config.save();
			}

			// Report success
			save = true;
		}
		// Access denied
		else if ( m_responseHandler.errorCode.equals( "access_denied" ))
		{
			// The three failure branches pass codes 1, 16 and 32 with server error kinds 3, 2 and
			// 1 respectively.
			m_listener.failedToLogin( 1, new ServerErrorImpl( 3, m_responseHandler.errorCode, m_responseHandler.errorDetail ));
		}
		else if ( m_responseHandler.errorCode.equals( "id" ) ||
				  m_responseHandler.errorCode.equals( "password" ) ||
				  m_responseHandler.errorCode.equals( "invalid_credentials" ))
		{
			// The id, password and invalid_credentials codes all share this case.
			m_listener.failedToLogin( 16, new ServerErrorImpl( 2, m_responseHandler.errorCode, m_responseHandler.errorDetail ));
		}
		else
		{
			// Any other error code falls into this case.
			m_listener.failedToLogin( 32, new ServerErrorImpl( 1, m_responseHandler.errorCode, m_responseHandler.errorDetail ));
		}
		
		return save;
	}
	
	@Override
	public void cancel()
	{
		// Both references are reset to a fresh LoginResponse, so any reply data gathered so far is
		// dropped.
		m_responseHandler = new LoginResponse();
		responseHandler = m_responseHandler;
	}
}
