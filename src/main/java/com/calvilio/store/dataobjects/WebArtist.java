package com.calvilio.store.dataobjects;

/**
 * The artist of a sticker pack as the store describes it.
 */
public class WebArtist {
    private String name;

    public String getName() {
        return name;
    }
}
