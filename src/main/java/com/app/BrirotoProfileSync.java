/*
 * Background task that reads the self contact from Alaska's model. Once the profile state is YES
 * and a Briroto instance exists, it updates the self user's nickname when the name differs. It
 * uploads the avatar when its numeric hash differs from the one saved under briroto_avatar_hash.
 * It reads BrirotoManager.prefs, so it depends on init assigning prefs before activating it.
 */
package com.app;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.app.observable.BackgroundTask;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.util.TriState;
import com.briroto.android.api.GUser;
import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GDrawable;

/**
 * Pushes the user's display name and avatar to the Briroto self user.
 */
final class BrirotoProfileSync extends BackgroundTask
{
    
    final BrirotoManager brirotoManager;
    
    BrirotoProfileSync(BrirotoManager manager)
    {
        super((byte)0);
        brirotoManager = manager;
    }

    @Override
    protected final void runTask()
    {
        UserProfile profile = Alaska.getModel().getSelfContact();
        if(profile.state == TriState.YES && brirotoManager.briroto != null)
        {
            GUser self = brirotoManager.briroto.getUserManager().getSelf();
            String displayName = MessageTextFormatter.getDisplayName(profile);
            // Empty names are skipped, so a missing name never clears the nickname, and equal
            // names skip the call.
            if(!TextUtils.isEmpty(displayName) && !displayName.equals(self.getNickname()))
            {
                self.setNickname(displayName);
            }

            DrawableHolder avatar = (DrawableHolder)Alaska.getModel().fetchContactConversation(profile).get();
            // Skipped when no holder comes back or its loaded flag is set.
            if(avatar != null && !avatar.loaded)
            {
                BitmapDrawable bitmap = avatar.getBitmapDrawable();
                if(bitmap != null)
                {
                    try
                    {
                        // -1 when no hash is stored, so a profile hash of -1 matches and skips the
                        // upload.
                        int storedHash = brirotoManager.prefs.getInt("briroto_avatar_hash", -1);
                        // Example: "12345" parses to 12345; a null or non-numeric hash throws
                        // NumberFormatException, which is only logged.
                        int avatarHash = Integer.parseInt(profile.avatarHash);
                        // Upload the avatar only when its hash differs from the last uploaded one.
                        if(avatarHash != storedHash)
                        {
                            GDrawable drawable = CoreFactory.createDrawable(bitmap);
                            // While an upload is running nothing is saved, so the next run sees a
                            // different hash again and retries.
                            if(!self.isUploadingAvatar())
                            {
                                self.setAvatar(drawable);
                                // Saved as soon as setAvatar returns, before any upload result is
                                // known.
                                brirotoManager.prefs.edit().putInt("briroto_avatar_hash", avatarHash).apply();
                            }
                        }
                    }
                    catch(NumberFormatException e)
                    {
                        AppLogger.logErrorMessage("avatarHash not an integer: (" + profile.avatarHash + ")", new Object[0]);
                    }
                }
            }
        }
    }
}
