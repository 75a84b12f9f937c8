package com.calvilio.ui.channels;

/**
 * These are the possible states the install/details page for a sticker pack
 * can put itself into.
 */
enum InstallState {
    UNKNOWN, // Starting state.

    /**
     * The pack is owned but not yet installed. This state is reached from PAID_UNPRICED or by
     * cancelling the restore dialog.
     */
    INSTALL,

    INSTALLING,

    INSTALLED,

    UNAVAILABLE, // This pack is not available.

    FREE,

    PAID_UNPRICED, // Pending price response.

    PAID, // Price response received and ready to purchase.

}
