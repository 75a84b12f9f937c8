/*
 * Kinds of avatar source; PICTURE is the only constant, and the attach item click listener
 * switches on it.
 */
package com.app.ui.activities;

enum AvatarSourceType {
    PICTURE;
}
