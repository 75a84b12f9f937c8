/*
 * Marker interface for data rows; it declares no methods.
 */
package com.briroto.android.api;

public interface GDataRow
{
}
