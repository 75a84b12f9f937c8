/*
 * Requests the user's ticket list with a query built from the constructor options and parses it
 * with TicketSyncParser. On an "ok" result, it passes the parsed TicketList to the history
 * manager.
 */
package com.briroto.android.lib;

class TicketSyncRequest extends ApiRequest
{
    public TicketSyncRequest(
            GBrirotoPrivate briroto,
            boolean active_only,
            boolean handle_ungrouped,
            long minimum_endtime)
    {
        // Store the briroto
        _briroto = briroto;

        // Store the request options
        _active = active_only;
        _expired = handle_ungrouped;
        // Read once here, so a later change to this setting does not alter this request's URL.
        _siblings = _briroto.areSiblingTicketsAllowed();

        // Use a minimum end time?
        _minEndTime = minimum_endtime;

        // Setup the response handler
        _response = new TicketSyncParser();
        responseHandler = _response;
    }

    public boolean url(StringBuilder sb)
    {
        sb.append("users/self/tickets");

        // started records whether '?' has been written, so each later option uses '&' instead. For
        // example, active only, siblings allowed and a minimum of 500 give
        // users/self/tickets?state=active&siblings=true&min_end_time=500.
        boolean started = false;
        if (_expired) {
            sb.append("?invites=true&properties=true");
            started = true;
        }

        if (_active) {
            sb.append(started ? '&' : '?');
            sb.append("state=active");
            started = true;
        }

        if (_siblings) {
            sb.append(started ? '&' : '?');
            sb.append("siblings=true");
            started = true;
        }

        if (_minEndTime > 0) {
            sb.append(!started ? '?' : '&');
            sb.append("min_end_time=");
            sb.append(_minEndTime);
            started = true;
        }

        // True only when a query string was added; with no flags set and a zero or negative
        // minimum, nothing follows the path.
        return started;
    }

    public boolean process()
    {
        boolean ret = false;
        if (_response.result.equals("ok")) {
            // Make sure that the new ticket list is associated with the correct version
            _response.result2.version = _minEndTime;

            // Update the history manager
            GHistoryManagerPrivate msg = (GHistoryManagerPrivate) _briroto.getHistoryManager();
            msg.syncedWithServer(_response.result2);
            ret = true;
        }
        return ret;
    }

    public void cancel()
    {
        // Reset the response handler
        _response = new TicketSyncParser();
        // Both fields must point at the same fresh parser, so a retry does not reuse state from
        // the cancelled response.
        responseHandler = _response;
    }

    private GBrirotoPrivate _briroto;
    private boolean _active;
    private boolean _expired;
    private boolean _siblings;
    private long _minEndTime;
    private TicketSyncParser _response;
}
