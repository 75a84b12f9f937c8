/*
 * Lookup table from each AnimationType constant's ordinal to a case number: 1, 2 and 3 for the
 * three listed constants, and 0 for any other constant.
 */
package com.app.ui;

final class TransitionSwitchMap
{

    TransitionSwitchMap()
    {
    }

    static final int $SwitchMap$com$app$ui$TransitionStyle[];

    static 
    {
        // Sized by the enum's constant count, so every ordinal has a slot that starts at 0.
        $SwitchMap$com$app$ui$TransitionStyle = new int[AnimationType.values().length];
        // Each assignment catches NoSuchFieldError, so a constant missing from the enum at run
        // time only leaves its slot at 0 instead of stopping the class from loading.
        try
        {
            $SwitchMap$com$app$ui$TransitionStyle[AnimationType.ZOOM_OUT_BOTTOM_TO_UP.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror2) { }
        try
        {
            $SwitchMap$com$app$ui$TransitionStyle[AnimationType.SLIDE_IN_FROM_RIGHT.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror1) { }
        try
        {
            $SwitchMap$com$app$ui$TransitionStyle[AnimationType.NONE.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
    }
}
