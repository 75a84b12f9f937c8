// Part of the stand-in location-sharing server (see LocationShareService): one invite code of a
// ticket and how often it has been viewed.
package com.briroto.service;

final class ShareInvite {
    final String code;
    final ShareTicket ticket;
    final String type;
    final String name;
    final String address;
    final long created;
    int viewers;
    long lastView;

    ShareInvite(String code, ShareTicket ticket, String type, String name, String address, long created) {
        this.code = code;
        this.ticket = ticket;
        this.type = type;
        this.name = name;
        this.address = address;
        this.created = created;
    }
}
