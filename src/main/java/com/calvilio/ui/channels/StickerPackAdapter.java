/*
 * Adapts the fragment's derived sections to the sticky-header grid. It creates header views and
 * StoreItemView tiles that share the fragment's image cache and medium-priority loader. Binding a
 * STICKER_PACK item gives the tile its pack and a fresh gesture detector whose tap listener opens
 * that pack's details. Only STICKER_PACK entries get a key, a header label or a binding; other
 * kinds are left as created.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.store.dataobjects.WebStickerPack;
import com.app.ui.ListHeaderView;
import com.app.ui.SectionedGridAdapter;
import com.app.ui.StoreItemView;
import com.app.util.Environment2;

final class StickerPackAdapter extends SectionedGridAdapter {

    final StickerStoreFragment fragment;

    /**
     * The key is the type name, an underscore and the pack id, so a pack with id 42 gives
     * STICKER_PACK_42. Any other kind gets null.
     */
    protected final Object getItemKey(Object itemObj) {
        String notNullStr = null;
        switch (((ListItem) itemObj).type) {
            case STICKER_PACK:
                notNullStr = ((ListItem) itemObj).type.name() + "_"
                        + (((WebStickerPack) ((ListItem) itemObj).item).getId());
                break;
            default:
                break;
        }

        return notNullStr;
    }

    protected final void bindHeader(View headerView, Object keyObj) {
        ItemType key = (ItemType) keyObj;
        switch (key) {
            case STICKER_PACK:
                ((ListHeaderView) headerView)
                        .setLeftLabel(fragment
                                .getString(R.string.sticker_store_collection_heading));
                break;
        }
    }

    protected final void bindItem(View view, Object itemObj) {
        ListItem item = (ListItem) itemObj;
        switch (item.type) {
            case STICKER_PACK:
                StoreItemView storeItemView = (StoreItemView) view;
                WebStickerPack pack = (WebStickerPack) item.item;
                // A new detector is built on each bind because a recycled tile may now show a
                // different pack, and the listener holds the pack it was made with.
                GestureDetector gestureDetector = new GestureDetector(
                        fragment.getActivity(), new PackTapListener(this, pack));
                storeItemView.setGestureDetector(gestureDetector);
                storeItemView.setStickerPack(pack);
                break;
            default:
                break;
        }
    }

    public StickerPackAdapter(StickerStoreFragment fragment,
                              Context context, ItemSource source) {
        super(context, source, Environment2.getEnvironment());
        this.fragment = fragment;
    }

    /**
     * The right label is hidden; bindHeader only ever sets the left label.
     */
    protected final View newSectionHeaderView() {
        ListHeaderView headerView = new ListHeaderView(fragment.context);
        headerView.setRightLabelViewVisibility(View.GONE);
        return headerView;
    }

    /**
     * The fragment sets context, imageCache and mediumPriorityLoader in onCreateView before it
     * builds this adapter, so tiles created here get them.
     */
    final protected View newItemView(ViewGroup group) {
        StoreItemView storeItemView = new StoreItemView(fragment.context);
        storeItemView.setImageCache(fragment.imageCache);
        storeItemView.setHttpLoader(fragment.mediumPriorityLoader);
        return storeItemView;
    }
}
