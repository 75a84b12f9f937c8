/*
 * Callback told either of a dismissal or of a result given as two strings.
 */
package com.app.ui;

public interface ResultListener {
    void onDismiss();
    void onResult(String result1, String result2);
}
