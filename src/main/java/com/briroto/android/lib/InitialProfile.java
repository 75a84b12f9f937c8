package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GUser;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GDrawable;
import com.briroto.android.hal.Helpers;

/**
 * Fills in the self user's nickname and avatar only where they are still empty. If history is not
 * yet synced, it waits for the sync event, so existing profile values are never replaced.
 */
public class InitialProfile implements GEventListener
{
    public InitialProfile()
    {
        _nickname = null;
        _avatarUri = null;
        _avatar = null;
    }

    public static boolean isProfileBlank(GBriroto briroto)
    {
        // get self as user and check state
        GUser self = briroto.getUserManager().getSelf();
        // Blank means both no nickname and no avatar URL.
        return (Helpers.isEmpty(self.getNickname()) && (null == self.getAvatar().getUrl()));
    }

    public boolean apply(GBriroto briroto, String nickname, String avatar)
    {
        return apply(briroto, nickname, avatar, null);
    }

    /**
     * Returns false only for a null or unstarted briroto. true means the profile was applied now
     * or deferred until sync.
     */
    public boolean apply(GBriroto briroto, String nickname, String avatarUrl, GDrawable avatarDrawable)
    {
        // check params
        if ((null == briroto) || (!briroto.isStarted()))
            return false;

        // apply fields
        _nickname = nickname;
        _avatarUri = avatarUrl;
        _avatar = avatarDrawable;

        // check sync state
        if (briroto.getHistoryManager().isSynced())
        {
            // fine
            applyToSelf(briroto);
            return true;
        }

        // sad, schedule delayed application via history sync event
        briroto.addListener(Helpers.wrapThis(this));
        return true;
    }

    private void applyToSelf(GBriroto briroto)
    {
        GUser self = briroto.getUserManager().getSelf();

        // apply nickname
        if (!Helpers.isEmpty(_nickname))
        {
            // apply to self only if self has no nickname set
            if (Helpers.isEmpty(self.getNickname()))
            {
                self.modify(_nickname, null);
            }
        }

        // apply avatar
        if ((!Helpers.isEmpty(_avatarUri)) || (null != _avatar))
        {
            // apply to self only if self has no picture set
            if (self.getAvatar().getUrl() == null)
            {
                // An explicit drawable wins over the URL. The URL is turned into a drawable only
                // when none was given.
                if (_avatar == null) {
                    _avatar = CoreFactory.createDrawable(_avatarUri, 0);
                }
                self.modify(null, _avatar);
            }
        }
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int code, Object source)
    {
        // check if it's change event for history manager
        if ((1 == type) && (0 != (code & 0x80)))
        {
            // history manager transited to synced state
            applyToSelf(briroto);
        }
    }

    public String _nickname;
    public String _avatarUri;
    public GDrawable _avatar;
}
