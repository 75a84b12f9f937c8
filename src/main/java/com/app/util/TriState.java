/*
 * Three-valued flag; three actions in this package refuse to run while it is MAYBE.
 */
package com.app.util;

public enum TriState {
    YES, NO, MAYBE
}
