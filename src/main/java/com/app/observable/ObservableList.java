package com.app.observable;

import java.util.List;

/** An observable list that may still be pending. */
public interface ObservableList<T> extends ItemSource<List<T>> {
    boolean isPending();
}
