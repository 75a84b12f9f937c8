/*
 * Listens for events on an avatar image and, once the image reaches state 2, sets its drawable as
 * the current user's avatar through the Briroto instance passed with the event.
 * LiteBriroto.setAvatar registers it on an image before calling load. It removes itself from the
 * image on any state other than 1, so it waits for further events only while the image reports
 * state 1.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GImage;
import com.briroto.android.hal.Helpers;

/*
 * AvatarImageListener.
 *
 * Internal use only.
 */
class AvatarImageListener implements GEventListener
{
	AvatarImageListener(final LiteBriroto briroto)
	{
		m_briroto = briroto;
	}

	@Override
	public void eventsOccurred(GBriroto briroto, int listener, int events, Object object)
	{
		GBrirotoPrivate brirotoPrivate = (GBrirotoPrivate) briroto;
		// Reacts only to events with bit 1 set while Briroto is started.
		if (brirotoPrivate.isStarted() && ((events & 1) != 0))
		{
			GImage image = (GImage) object;
			switch (image.getState())
			{
				// State 1 leaves the listener attached, so a later event can still deliver a final
				// state.
				case 1:
				{
					break;
				}
				case 2:
				{
					briroto.getUserManager().getSelf().setAvatar(image.getDrawable());
					// Detaching after the avatar is set stops later events on this image from
					// setting it again.
					image.removeListener(Helpers.wrapThis(this));
					break;
				}
				// Any other state gives up: the listener is removed and the avatar is left
				// unchanged.
				default:
				{
					image.removeListener(Helpers.wrapThis(this));
					break;
				}
			}
		}
	}

	final LiteBriroto m_briroto;
}
