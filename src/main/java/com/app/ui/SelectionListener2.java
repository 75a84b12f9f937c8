package com.app.ui;

/**
 * The chats screen's name for a SelectionModeListener.
 */
public interface SelectionListener2 extends SelectionModeListener {
}
