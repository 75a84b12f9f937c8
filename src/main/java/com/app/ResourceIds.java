package com.app;

/**
 * The attribute sets of the app's custom views, declared in res/values/attrs.xml. The views read
 * the attributes by their index in these arrays.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int[] ActionBarItem = R.styleable.ActionBarItem;
    public static final int[] AudioProgressBar = R.styleable.AudioProgressBar;
    public static final int[] EmoticonInputPanel = R.styleable.EmoticonInputPanel;
    public static final int[] FooterActionBar = R.styleable.FooterActionBar;
    public static final int[] ListHeaderView = R.styleable.ListHeaderView;
    public static final int[] SearchEditText = R.styleable.SearchEditText;
    public static final int[] SegmentedControl = R.styleable.SegmentedControl;
    public static final int[] ThreeButtonSegmentControl = R.styleable.ThreeButtonSegmentControl;
}
