package com.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.app.Alaska;
import com.app.observable.BackgroundTask;
import com.app.observable.ChangeListener;
import com.app.observable.ItemSource;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.google.common.base.Preconditions;

/**
 * ObservingAvatarImageView is an ObservingImageView that shows the avatar of an observed user.
 */
public class ObservingAvatarImageView extends ObservingImageView implements ChangeListener {

    /**
     * Fetched lazily from Alaska.getUserProfileManager on the first setObservableUser call.
     */
    protected UserProfileManager avatarImage;

    private ItemSource<UserProfile> observableUser;

    public ObservingAvatarImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers an observable user whose value changes should be reflected by this view and registers
     * the view to observe changes to it.
     *
     * @param oUser
     *         the observable user to register
     */
    public void setObservableUser(final ItemSource<UserProfile> oUser) {
        // A null source throws NullPointerException. Passing the current source again does
        // nothing.
        Preconditions.checkNotNull(oUser);

        if (oUser != observableUser) {
            if (observableUser != null) {
                // Stops observing the previous user, so only the current source triggers avatar
                // updates.
                observableUser.removeObserver(this);
            }

            observableUser = oUser;

            if (avatarImage == null) {
                avatarImage = Alaska.getUserProfileManager();
            }
            observableUser.addObserver(this);
            // Activated after the observer is registered, so the avatar reflects the new user.
            userObserver.activate();
        }
    }

    @Override
    public final void updateAvatar() {
        // Requires setObservableUser to have run and get() to return a non-null user, since both
        // are dereferenced.
        UserProfile user = observableUser.get();

        setObservableImage(avatarImage.fetchConversation(user.uri, user.avatarHash));
    }

    private final BackgroundTask userObserver
            = new AvatarImageUpdater(this);
}
