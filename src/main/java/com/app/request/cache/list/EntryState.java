package com.app.request.cache.list;

/**
 * Entries move from PENDING to REQUESTED and then to DONE or DOESNOTEXIST; refresh returns them to
 * PENDING.
 */
public enum EntryState {
    // Haven't requested the element yet
    PENDING,
    // Element has been requested
    REQUESTED,
    // Element received
    DONE,
    // Element definitively does not exist
    DOESNOTEXIST
}
