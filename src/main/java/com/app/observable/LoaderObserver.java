package com.app.observable;

/** Passes a change of a source that a loader read on to the loader. */
final class LoaderObserver implements ChangeListener {
    final AsyncLoader loader;

    LoaderObserver(AsyncLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onChanged() {
        loader.onSourceChanged();
    }
}
