// Part of the stand-in location-sharing server (see LocationShareService): one account with its
// access token, nickname, avatar and the locations it has uploaded.
package com.briroto.service;

import java.util.ArrayList;
import java.util.List;

final class ShareAccount {
    final String id;
    final String password;
    String token;
    String nickname;
    byte[] avatar;
    /** absolute points [time, lat*1e6, lng*1e6, speed*100, heading, alt, hacc, vacc]; null slots unknown */
    final List<Long[]> points = new ArrayList<Long[]>();

    ShareAccount(String id, String password) {
        this.id = id;
        this.password = password;
    }
}
