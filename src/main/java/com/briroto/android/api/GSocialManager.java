/*
 * Empty interface that GBriroto.getSocialManager returns; it declares no methods.
 */
package com.briroto.android.api;

public interface GSocialManager
{

}
