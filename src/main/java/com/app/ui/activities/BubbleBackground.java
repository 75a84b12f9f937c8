package com.app.ui.activities;

/**
 * The bubble drawables of one chat style: a lone message, and the first, middle and last message
 * of a run from one sender; with the style's colour and location marker.
 */
public final class BubbleBackground {
    public final int single;
    public final int first;
    public final int middle;
    public final int last;
    public final int color;
    public final int marker;

    BubbleBackground(int single, int first, int middle, int last, int color, int marker) {
        this.single = single;
        this.first = first;
        this.middle = middle;
        this.last = last;
        this.color = color;
        this.marker = marker;
    }
}
