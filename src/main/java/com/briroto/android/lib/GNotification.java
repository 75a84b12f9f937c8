/*
 * A notification's title, body and cancel text, plus an optional action with its text and URL.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

public interface GNotification extends GCommon
{
    public String getTitle();
    public String getBody();
    public String getCancelText();
    public boolean hasAction();
    public String getActionText();
    public String getActionUrl();
}
