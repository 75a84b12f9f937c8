/*
 * Kinds of list entries; each ListItem constructor sets exactly one.
 */
package com.app.util;

public enum ItemType {
    CONTACT,
    GROUP,
    CHANNEL,
    SPONSOREDPOST,
    CHANNELPROMOTION,
    CHANNELPROMOTIONALL
}
