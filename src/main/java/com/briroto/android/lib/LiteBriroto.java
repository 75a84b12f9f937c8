/*
 * Adapts a full Briroto instance to the lite interface, forwarding calls to it and presenting its
 * history tickets as lite tickets. start() checks the lite configuration, attaches a
 * LiteEventListener and starts the full instance, and only then sets active and started; if the
 * instance fails to start, the listener is detached again. stop() clears active and sets stopped.
 * Neither flag is reset afterwards, and started stays true, so start() does nothing after a stop.
 * Most setters and sendTicket act only while active, and the intro-shown flag is kept in the full
 * instance's saved configuration.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUserManager;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GDrawable;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.ControlsFactory;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lite.GBrirotoLite;
import com.briroto.android.lite.GListenerLite;
import com.briroto.android.lite.GTicketLite;

/**
 * LiteBriroto
 */
class LiteBriroto implements GBrirotoLite
{
	private GBrirotoPrivate _briroto;
	private ListenerSet listeners;
	private GEventListener liteListener;

	/**
	 * True only between a successful start() and stop(); most setters, isSynced and sendTicket
	 * check it.
	 */
	private boolean active;
	/**
	 * Set once start() succeeds and never cleared, so start() runs its setup at most once.
	 */
	private boolean started;
	/**
	 * Set by stop() and never cleared; the speed-sharing calls check it instead of active, so they
	 * already reach the config before start().
	 */
	private boolean stopped;
	/**
	 * Defaults to enabled and decides whether sendTicket may show the intro screen.
	 */
	private boolean introScreenEnabled;

	/**
	 * Null until start() succeeds, and null again after stop().
	 */
	private GArray<GTicketLite> tickets;

	/**
	 * Wraps a full Briroto instance behind the lite interface. Lite listeners are dispatched on
	 * that instance's handler.
	 */
	public LiteBriroto(final GBriroto briroto)
	{
		active = false;
		started = false;
		stopped = false;
		introScreenEnabled = true;

		_briroto = (GBrirotoPrivate) briroto;
		listeners = new ListenerSet(_briroto.getHandler());
	}

	//--------------------------------------------------------------------------
	//--- GBrirotoLite -----------------------------------------------------
	//--------------------------------------------------------------------------

	@Override
	public void start()
	{
		if (!started)
		{
			// Initialize
			_briroto.getContextHolder().verifyLiteConfiguration(_briroto);

			// Hook up listener
			liteListener = new LiteEventListener(Helpers.wrapThis(this));
			// The listener is added before start() is called on the full instance, and it is
			// removed again below if that start fails.
			_briroto.addListener(liteListener);

			// Start up the real Briroto
			_briroto.setBuildName(ConfigKeys.getBuildName());
			_briroto.setSmsSendMode(2);
			_briroto.start();

			if (_briroto.isStarted())
			{
				// Wrap the ticket list with a lite converter
				GArray<GTicket> brirotoTickets = _briroto.getHistoryManager().getTickets();
				// TicketLiteConverter maps each history ticket to the lite ticket stored in its
				// context, so a ticket without such a context yields a null entry.
				tickets = new ConvertingArray<GTicket, GTicketLite>(brirotoTickets, new TicketLiteConverter(this));

				// Preload the user's avatar
				_briroto.getUserManager().getSelf().getAvatar().load();

				// Done
				active = true;
				started = true;
			}
			else
			{
				// On a failed start, the listener is detached and both flags stay false, so
				// start() can be called again.
				_briroto.removeListener(liteListener);
				liteListener = null;
			}
		}
	}

	@Override
	public void stop()
	{
		// Only an active instance is stopped, so calling stop() before start() or a second time
		// does nothing.
		if (active)
		{
			// Stop Briroto
			active = false;
			stopped = true;
			_briroto.stop();

			// Clean up
			tickets = null;
			_briroto.removeListener(liteListener);
			liteListener = null;
		}
	}

	@Override
	public void setActive(boolean active)
	{
		// The parameter shadows the field, so this.active is the lite state; changes are forwarded
		// only while it is true.
		if (this.active)
		{
			_briroto.setActive(active);
		}
	}

	@Override
	public boolean isSynced()
	{
		// Returns false while inactive without touching the history manager.
		return (!active) ? false : _briroto.getHistoryManager().isSynced();
	}

	@Override
	public void setNickname(String nickname)
	{
		if (active && !Helpers.isEmpty(nickname))
		{
			// Save nickname
			_briroto.getUserManager().getSelf().setNickname(nickname);
		}
	}

	@Override
	public void setAvatar(GDrawable drawable)
	{
		if (active && (null != drawable))
		{
			// Set new avatar
			_briroto.getUserManager().getSelf().setAvatar(drawable);
		}
	}

	@Override
	public void setAvatar(String url, int size)
	{
		if (active && !Helpers.isEmpty(url))
		{
			// Only the prefix is checked, so https URLs also take this branch; the image is loaded
			// through the cache, and AvatarImageListener sets the avatar once the image reaches
			// state 2.
			if (url.indexOf("http", 0) == 0)
			{
				// Create listener class to handle returned image
				GImagePrivate image = (GImagePrivate) BrirotoFactory.createImage(null);
				image.setSupportedCache(0);
				image.attachCache(_briroto.getImageCache());
				image.setUrl(url);
				image.addListener(new AvatarImageListener(this));
				image.load();
			}
			else if (url.indexOf("file", 0) == 0)
			{
				GUserManager userManager = _briroto.getUserManager();
				if (null != userManager)
				{
					GDrawable drawable = CoreFactory.createDrawable(url, size);
					if (null != drawable)
					{
						// Set avatar to new value
						userManager.getSelf().setAvatar(drawable);
					}
				}
			}
		}

	}

	@Override
	public String getNickname()
	{
		// Unlike the setters, this reads through the full instance even when inactive, returning
		// null only if there is no user manager.
		GUserManager userManager = _briroto.getUserManager();
		return (null != userManager) ? userManager.getSelf().getNickname() : null;
	}

	@Override
	public GDrawable getAvatar()
	{
		GUserManager userManager = _briroto.getUserManager();
		return (null != userManager) ? userManager.getSelf().getAvatar().getDrawable() : null;
	}

	@Override
	public int isAvatarSet()
	{
		// Returns -1 unless started, and 2 when the avatar has a URL or the history is synced; a
		// started instance with neither still returns -1.
		int result = -1;
		if (_briroto.isStarted())
		{
			if (_briroto.getUserManager().getSelf().getAvatar().getUrl() != null)
			{
				result = 2;
			}
			else if (_briroto.getHistoryManager().isSynced())
			{
				result = 2;
			}
		}
		return result;
	}

	@Override
	public void enableIntroScreen(boolean enabled)
	{
		introScreenEnabled = enabled;
	}

	@Override
	public boolean isIntroScreenEnabled()
	{
		return introScreenEnabled;
	}

	@Override
	public void allowSpeedSharing(boolean allow)
	{
		// Checks stopped rather than active, so the setting is accepted before start() but dropped
		// after stop().
		if (!stopped)
		{
			_briroto.getConfig().allowSpeedSharing(allow);
		}
	}

	@Override
	public boolean isSharingSpeed()
	{
		return (stopped) ? false : _briroto.getConfig().isSharingSpeed();
	}

	@Override
	public void setRestoreHistory(boolean enable)
	{
		_briroto.setRestoreHistory(enable);
	}

	@Override
	public boolean isHistoryRestored()
	{
		return _briroto.isHistoryRestored();
	}

	@Override
	public boolean sendTicket(GTicketLite ticketLite, int mode)
	{
		boolean success = false;
		if (active)
		{
			// Show the intro screen once, if enabled
			boolean showIntroScreen = false;
			// The flag is saved before the wizard is shown, so only the first send with the intro
			// enabled shows it.
			if (introScreenEnabled && !isIntroShown())
			{
				markIntroShown();
				showIntroScreen = true;
			}

			// Conditionally send the ticket via the real Briroto
			GTicket ticket = ((InviteTicketLite) ticketLite).getTicket();
			// A ticket that already has a context at this index is not passed to the wizard, and
			// false is returned; TicketLiteConverter reads its lite ticket from the same index.
			if (!ticket.hasContext(281474976714753L))
			{
				// Create listener for the ticket being sent
				TicketSendListener ticketListener = new TicketSendListener(ticketLite, _briroto, ticket);

				// Show the send wizard
				success = ControlsFactory.showSendWizard(_briroto, ticket, showIntroScreen, mode, ticketListener);
			}
		}
		return success;
	}

	@Override
	public GArray<GTicketLite> getTickets()
	{
		// Null before a successful start and after stop().
		return tickets;
	}

	//--------------------------------------------------------------------------
	//--- Listeners --------------------------------------------------------
	//--------------------------------------------------------------------------	

	@Override
	public boolean addListener(GListenerLite listener)
	{
		return listeners.addListener(listener);
	}

	@Override
	public boolean removeListener(GListenerLite listener)
	{
		return listeners.removeListener(listener);
	}

	@Override
	public GArray<GListenerLite> getListeners()
	{
		return listeners.getListeners();
	}

	@Override
	public void eventsOccurred(GBrirotoLite briroto, int flags, Object object0, Object object1)
	{
		listeners.eventsOccurred(briroto, flags, object0, object1);
	}

	//--------------------------------------------------------------------------
	//--- Controls ---------------------------------------------------------
	//--------------------------------------------------------------------------

	@Override
	public void showAbout()
	{
		ControlsFactory.showAbout(Helpers.wrapThis(this), _briroto);
	}

	//--------------------------------------------------------------------------
	//--- Utility Methods --------------------------------------------------
	//--------------------------------------------------------------------------

	@Override
	public long getTime()
	{
		return _briroto.getTime();
	}

	@Override
	public String getApiVersion()
	{
		return new StringBuilder(10)
				.append( 1 ).append( '.' )
				.append( 0 ).append( '.' )
				.append( 5 ).toString();
	}
	
	//--------------------------------------------------------------------------
	//--- Implementation Methods -------------------------------------------
	//--------------------------------------------------------------------------

	public boolean isIntroShown()
	{
		GConfigPrivate config = (GConfigPrivate) _briroto.getConfig();
		GPrimitive contents = config.getContents();
		// Any stored value of 1 or more counts as shown.
		return (contents.getLong(ConfigKeys.getIntroShownKey()) >= 1L);
	}

	public void markIntroShown()
	{
		GConfigPrivate config = (GConfigPrivate) _briroto.getConfig();
		GPrimitive contents = config.getContents();
		// The config is saved right after the flag is set, rather than waiting for a later save.
		contents.put(ConfigKeys.getIntroShownKey(), 1L);
		config.save();
	}
}
