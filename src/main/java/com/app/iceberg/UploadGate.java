package com.app.iceberg;

import com.app.Alaska;
import com.app.observable.AsyncLoader;

/**
 * True while contact sync is held back: the gate is not enabled or the core is not connected.
 * IcebergManager.isSyncAllowed (Alaska.isConnected) reports the opposite.
 */
final class UploadGate extends AsyncLoader<Boolean> {

    final IcebergManager manager;

    boolean enabled;

    UploadGate(IcebergManager manager) {
        this.manager = manager;
    }

    @Override
    protected final Boolean compute() {
        return Boolean.valueOf(!(enabled && Alaska.getUserProfileManager().isReady()));
    }
}
