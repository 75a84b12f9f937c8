/*
 * A handler stack that can also run a parse over JSON text.
 */
package com.briroto.android.lib.json;

public interface GJsonParser extends GJsonHandlerStack
{
    public boolean parse(String json);
    public void clearStack();
}
