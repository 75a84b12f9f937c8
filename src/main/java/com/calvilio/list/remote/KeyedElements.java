/*
 * Keyed element collection for one remote list, keying every element by the value its own getKey
 * returns.
 */
package com.calvilio.list.remote;

import com.app.request.model.JsonRecord;

final class KeyedElements<T extends JsonRecord> extends KeyedCollection<T> {

    final RemoteList owner;

    KeyedElements(final RemoteList owner) {
        this.owner = owner;
    }

    @Override
    public Object getKey(final T element) {
        return element.getKey();
    }
}
