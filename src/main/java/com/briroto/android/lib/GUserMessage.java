package com.briroto.android.lib;

import com.briroto.android.api.GDataRow;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GCommon;

/**
 * A message row that a user posted.
 */
public interface GUserMessage extends GCommon
{
    public GUser getUser();
    public GDataRow getMessage();
}
