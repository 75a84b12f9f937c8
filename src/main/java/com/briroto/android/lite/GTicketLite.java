/*
 * Marker type for tickets passed through GBrirotoLite; it declares no methods.
 */
package com.briroto.android.lite;

import com.briroto.android.core.GCommon;

public interface GTicketLite extends GCommon
{

}
