/*
 * Stored list of message strings, loaded from a context holder under a key prefix and written back
 * by save. While started, messages can be added, checked for, and removed by position.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GContextHolder;

public interface GMessagesManager extends GCommon
{
    public void load(GContextHolder contextHolder, String prefix);
    public void start(GBriroto briroto);
    public void stop();
    public GArray<String> getMessages();
    public void addMessage(String message);
    public boolean hasMessage(String message);
    public void removeMessage(int position);
    public void save();
}
