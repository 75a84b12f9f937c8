/*
 * Holds one pack's current stickers and draws each one as a square observing image bound to its
 * image URL. The constructor registers the adapter as the picker's adapter before it starts the
 * load task. That task pushes filtered lists in through setStickers. startMonitoring and
 * stopMonitoring also start or stop the task while binding or unbinding the views.
 */
package com.app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.calvilio.request.Sticker;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter of the stickers of one pack, filled by its load task while monitoring is on.
 */
final class StickerAdapter extends ObservingAdapter<Sticker> {
    final StickerPicker picker;
    private final StickerPackLoadCallback loadTask;
    /**
     * Empty until the first load delivers, so getCount returns 0 until then.
     */
    private List<Sticker> stickers = new ArrayList<Sticker>();

    StickerAdapter(StickerPicker picker, StickerPackLoadCallback loadTask) {
        this.picker = picker;
        this.loadTask = loadTask;
        // the load fills the picker's adapter, at once when the stickers are loaded already
        picker.adapter = this;
        loadTask.start();
    }

    final void setStickers(List<Sticker> stickers) {
        // The given list replaces the old one as it is; the load task builds a new list on each
        // run.
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    final void startMonitoring() {
        loadTask.start();
        bindAll();
    }

    final void stopMonitoring() {
        loadTask.stop();
        unbindAll();
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Sticker getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    protected View createView(int position, View convertView, ViewGroup parent) {
        SquaredObservingImageView image = new SquaredObservingImageView(parent.getContext(), null);
        return image;
    }

    @Override
    protected void bindView(View v, Sticker item) {
        ((SquaredObservingImageView) v).setObservableImage(item.imageUrl);
    }
}
