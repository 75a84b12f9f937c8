/*
 * Supplies Google Maps with the popup view for a marker whose title holds a Briroto user id. Both
 * callbacks resolve that user, falling back to the local user when the id is unknown, and inflate
 * a new layout for the avatar, name and expiry text. If the avatar is already loaded, it is drawn
 * at once. Otherwise a default image is shown and an AvatarLoadListener swaps in the bitmap later.
 * The border background and the expiry text come from BrirotoUtils, using the member list and
 * conversation passed in.
 */
package com.app.util.briroto;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.BrirotoManager;
import com.app.R;
import com.calvilio.request.Conversation;
import com.app.ui.InlineImageTextView;
import com.app.ui.activities.ChatBubbleStyles;
import com.app.ui.activities.Invite;
import com.briroto.android.api.GImage;
import com.briroto.android.api.GUser;
import com.briroto.android.ui.GDrawableExt;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * Builds the map marker popup. The marker title holds a Briroto user id.
 */
public final class BrirotoInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * Passed to BrirotoUtils.getBackgroundRes, which uses it to pick a per-member bubble style in
     * group chats.
     */
    private final ChatBubbleStyles bubbleStyles = new ChatBubbleStyles();

    private final Context context;
    private final List<Invite> members;
    private final Conversation preferences;

    public BrirotoInfoWindowAdapter(Context context, List<Invite> members, Conversation preferences) {
        this.context = context;
        this.members = members;
        this.preferences = preferences;
    }

    @Override public View getInfoContents(Marker marker) {
        return this.buildView(findUser(marker.getTitle()));
    }

    /**
     * Google Maps uses a non-null result from this method as the whole window, so getInfoContents
     * is not consulted while this returns a view.
     */
    @Override public View getInfoWindow(Marker marker) {
        return this.buildView(findUser(marker.getTitle()));
    }

    /**
     * When no user has this id, the local user from getSelf is returned instead.
     */
    private static GUser findUser(String userId) {
    	final GUser user = BrirotoManager.getInstance().getBriroto().getUserManager().findUserByUserId(userId);
    	if (null == user) {
    		return BrirotoManager.getInstance().getBriroto().getUserManager().getSelf();
    	} else {
    		return user;
    	}
    }

    private View buildView(GUser user) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.view_briroto_info_windows_adapter, null);
        ImageView avatarView = (ImageView) view.findViewById(R.id.briroto_info_windows_adapter_avatar);
        LinearLayout avatarBorder = (LinearLayout) view.findViewById(R.id.briroto_info_windows_adapter_avatar_border);
        InlineImageTextView nameView = (InlineImageTextView) view.findViewById(R.id.briroto_info_windows_adapter_name);
        TextView expireView = (TextView) view.findViewById(R.id.briroto_info_windows_adapter_expire);

        final GImage avatar = user.getAvatar();
        // In state 2 the current drawable is shown directly. In any other state the default avatar
        // is shown and a load is started, and AvatarLoadListener copies the bitmap once the (7, 1)
        // event arrives.
        if (2 == avatar.getState()) {
        	final GDrawableExt drawable = (GDrawableExt)avatar.getDrawable();
        	if (null != drawable) {
		        BitmapDrawable bitmap = drawable.getImage();
		        if (null != bitmap && null != bitmap.getBitmap()) {
		        	avatarView.setImageBitmap(bitmap.getBitmap());
		        }
        	}
        } else {
        	avatarView.setImageResource(R.drawable.default_avatar);
        	avatar.addListener(new AvatarLoadListener(this, avatar, avatarView));
        	avatar.load();
        }
        
        avatarBorder.setBackgroundResource(BrirotoUtils.getBackgroundRes(user, members, this.bubbleStyles, this.preferences));
        nameView.setText(user.getNickname());
        expireView.setText(BrirotoUtils.getExpiryText(user, this.context));

        return view;
    }

}
