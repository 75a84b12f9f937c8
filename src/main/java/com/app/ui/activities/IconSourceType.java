/*
 * The two kinds of icon source a list row can offer: picking an image or choosing a sample icon.
 */
package com.app.ui.activities;

enum IconSourceType {
    PICTURE,
    SAMPLE_PICTURE;
}
