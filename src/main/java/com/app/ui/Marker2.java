/*
 * Marker interface with no methods; types take part only by implementing it.
 */
package com.app.ui;

public interface Marker2 {
}
