/*
 * Dismisses the restore progress message when run; the restore code posts it with a delay.
 */
package com.app.store;

import com.app.util.ActivityUtils;

final class DismissRunnable implements Runnable {
    @Override
    public final void run() {
        ActivityUtils.dismissMessage();
    }
}
