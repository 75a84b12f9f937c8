/*
 * Enum with two constants, Record and Playback.
 */
package com.app.ui;

enum PlayerMode {
  Record, Playback
}
