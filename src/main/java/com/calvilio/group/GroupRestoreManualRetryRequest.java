package com.calvilio.group;

/**
 * Retries a group restore identified by its restore status id.
 */
public final class GroupRestoreManualRetryRequest extends GroupRequest {

    /**
     * Takes the restore status id, not a group URI.
     */
    public GroupRestoreManualRetryRequest(String restoreStatusId) {
        super("groupRestoreManualRetry");
        putParam("restoreStatusId", restoreStatusId);
    }

}
