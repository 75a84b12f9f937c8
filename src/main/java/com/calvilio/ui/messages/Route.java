package com.calvilio.ui.messages;

/**
 * Common contract for message routes, identified by a kind string.
 */
public interface Route {
    /**
     * Returns the kind of this route.
     * 
     * @return the kind
     */
    public String getKind();
}
