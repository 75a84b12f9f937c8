package com.app.iceberg;

import com.app.Alaska;
import com.app.observable.AsyncLoader;

/**
 * Tells whether contacts may be sent for matching: the gate must be enabled and the user must
 * have allowed contact upload in the settings.
 */
final class UploadGate extends AsyncLoader<Boolean> {

    final IcebergManager manager;

    boolean enabled;

    UploadGate(IcebergManager manager) {
        this.manager = manager;
    }

    @Override
    protected final Boolean compute() {
        return Boolean.valueOf(enabled && Alaska.getPreferenceStore().isIcebergUploadAllowed());
    }
}
