/*
 * Declares read access to an invite's address, code, url, text, times and view counts, with
 * setters for brand and visibility. initiateClientSideSend and completeClientSideSend bracket a
 * send done on the client side. getError returns the server error tied to the invite.
 */
package com.briroto.android.api;

import com.briroto.android.core.GCommon;

/**
 * One recipient of a ticket, by type (sms, email, link, ...), with its view counts.
 */
public interface GInvite
{
    public int getType();
    public int getState();
    public String getName();
    public String getAddress();
    public String getCode();
    public String getUrl();
    public String getText();
    public String getBrand();
    public void setBrand(String brand);
    public void applyBrand(String brand);
    public long getCreatedTime();
    public long getLastViewTime();
    public int getViewers();
    public int getViewing();
    public boolean isVisible();
    public void setVisible(boolean visible);
    public boolean initiateClientSideSend();
    public boolean completeClientSideSend(boolean done);
    public GServerError getError();
    public boolean isEqual(GCommon other);
}
