package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.lib.json.GJsonHandler;
import com.briroto.android.lib.json.GJsonHandlerStack;

/**
 * One call of the server's API: its URL, optional body and the handler of its JSON answer.
 */
public interface GApiEndpoint extends GCommon
{
    public boolean url(StringBuilder builder);
    public boolean userAgent();
    public String post();
    public GJsonHandler getHandler(GJsonHandlerStack handlerStack);
    public boolean process();
    public void cancel();
    public boolean shouldRetry(boolean authError, int code);
    public long getTime();
    public String getResult();
    public String getError();
    public String getErrorDetail();
}
