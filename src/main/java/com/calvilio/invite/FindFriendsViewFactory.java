/*
 * Creates each row view of the find-friends grid by inflating the item layout with the fragment's
 * activity inflater, then sets the default avatar on its contact_avatar view; the fragment
 * registers it through setItemFilter.
 */
package com.calvilio.invite;

import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.ui.GridViewFactory;
import com.app.ui.ObservingImageView;

final class FindFriendsViewFactory implements GridViewFactory {
    final InvitesFragment invitesFragment;
    
    FindFriendsViewFactory(InvitesFragment fragment) {
        invitesFragment = fragment;
    }

    @Override
    public final View createView(ViewGroup parent) {
        View view = invitesFragment.getActivity().getLayoutInflater().inflate(
                R.layout.list_item_find_friend_item, parent, false);
        ObservingImageView avatar = (ObservingImageView) view
                .findViewById(R.id.contact_avatar);
        avatar.setObservableImage(R.drawable.default_avatar);
        return view;
    }
}
