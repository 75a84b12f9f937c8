/*
 * Builds a chat input row that switches between a message field with its keyboard button and a bar
 * of quick share action buttons, with optional content stacked below it: an attachment view, a
 * divider, the quick share pane and an emoticon and sticker pager. onMeasure adds up the row and
 * whichever of these are present, and onLayout measures the bar, pane and pager at exact sizes and
 * places everything from top to bottom. Only the presence of emoticonPager records whether the
 * picker is shown. The quick share state lives in quickShareBarOpen and animationState, and
 * animationState blocks further toggles until a slide ends. State changes and every touch on the
 * panel are reported to an optional TouchCallback. The QuickShareHost must be set before the bar
 * opens, because opening with no actions, and selecting an action whose view was not fetched yet,
 * both call into it.
 */
package com.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;

import com.app.AppLogger;
import com.app.R;
import com.app.ResourceIds;
import com.app.util.ActivityUtils;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Picked emoticon text arrives through onTextSelected, which the pager's picker calls because
 * toggleEmoticonPicker registers this panel as its listener.
 */
public class EmoticonInputPanel extends ViewGroup implements TextSelectListener {
    /**
     * None except while a quick share slide runs: setQuickShareBarOpen sets AnimatingIn or
     * AnimatingOut and PanelAnimationListener.onAnimationEnd resets it.
     */
    AnimationState animationState = AnimationState.None;
    private boolean hasStickerPicker = false;
    /**
     * A new pager is made on every open and dropped on every close.
     */
    private Optional<EmoticonStickerPager> emoticonPager = Optional.absent();
    private Optional<TouchCallback> inputPanelListener = Optional.absent();
    private Optional<View> attachmentView = Optional.absent();
    StickerPickerListener stickerPickerListener = null;
    /**
     * Read at click time by PanelClickForwarder, so a listener set after the pager was built still
     * receives cart clicks.
     */
    View.OnClickListener cartClickListener = null;
    boolean quickShareBarOpen = false;
    private boolean quickShareVisible = false;
    /**
     * -1 means no action is selected; ids come from addQuickShareAction.
     */
    private int selectedQuickShareAction = -1;
    /**
     * Applied each time the bar opens, but only when it is greater than 0.
     */
    private int defaultQuickShareAction = -1;
    /**
     * Holds the action that was selected before action 0 was chosen, for
     * setPreCameraSelectedQuickShareAction.
     */
    private int preCameraQuickShareAction = -1;
    /**
     * Keyed by action id; each holder keeps the action's button and, once fetched, its pane view.
     */
    private final Map<Integer, QuickShareHolder> quickShareActions = new HashMap();
    private final List<Integer> quickShareActionIds = new ArrayList();
    /**
     * One listener serves every action button and reads the action id from the button's tag.
     */
    private final OnClickListener quickShareActionClickListener = new EmoticonInputPanel.QuickShareActionListener();
    /**
     * Built in Rect(left, top, right, bottom) order, so left and right hold the keyboard button
     * padding and top and bottom hold the input box margin.
     */
    private final Rect panelPadding;
    /**
     * One height serves both the emoticon pager and the quick share pane, and onLayout measures
     * each to it exactly.
     */
    private final int pickerPaneHeight;
    private final int keyboardButtonPadding;
    private final View dividerLine;
    final SendEditText messageInput;
    final ImageButton keyboardButton;
    final LinearLayout quickShareBar;
    private final FrameLayout quickSharePane;
    final ImageButton quickShareButton;
    /**
     * Supplies action views and dismissQuickShare; it stays null until
     * setOnQuickShareActionSelectedListener runs.
     */
    private QuickShareHost quickShareActionFactory;
    // A panel was open when the screen paused; the screen opens it again when it is back.
    private boolean panelPending = false;

    public EmoticonInputPanel(Context context) {
        this(context, (AttributeSet) null);
    }

    public EmoticonInputPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonInputPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating into this view creates the children that the findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_emoticon_input_panel, this, true);
        this.setBackgroundResource(R.color.conversation_input_background);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.panelPadding = new Rect(context.getResources().getDimensionPixelSize(R.dimen.conversation_keyboard_button_vertical_padding), context.getResources().getDimensionPixelSize(R.dimen.conversation_message_input_box_margin), context.getResources().getDimensionPixelSize(R.dimen.conversation_keyboard_button_vertical_padding), context.getResources().getDimensionPixelSize(R.dimen.conversation_message_input_box_margin));
        this.pickerPaneHeight = context.getResources().getDimensionPixelSize(R.dimen.input_panel_emoticon_picker_and_quick_share_pane_height);
        this.keyboardButtonPadding = context.getResources().getDimensionPixelSize(R.dimen.conversation_keyboard_button_vertical_padding);
        this.dividerLine = this.findViewById(R.id.divider_line);
        this.messageInput = (SendEditText) this.findViewById(R.id.message_input_text);
        this.keyboardButton = (ImageButton) this.findViewById(R.id.keyboard_button);
        this.keyboardButton.setOnClickListener((new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the picker when it is closed; when it is open, closes it and brings the
                // keyboard back.
                EmoticonInputPanel.this.toggleEmoticonPicker(!EmoticonInputPanel.this.isEmoticonPickerShown());
            }
        }));
        // Styled attribute index 2 gives the input hint, 0 whether quick share shows and 1 whether
        // the sticker picker is enabled; the finally block recycles the array even when a read
        // throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.EmoticonInputPanel, defStyle, 0);

        try {
            this.messageInput.setHint(array.getText(2));
            this.quickShareVisible = array.getBoolean(0, false);
            this.hasStickerPicker = array.getBoolean(1, false);
        } finally {
            array.recycle();
        }

        this.quickShareBar = (LinearLayout) this.findViewById(R.id.quick_share_bar);
        // The quick share bar and its button start shown only when the attribute set
        // quickShareVisible.
        this.quickShareBar.setVisibility(this.quickShareVisible ? 0 : 8);
        this.quickSharePane = (FrameLayout) this.findViewById(R.id.quick_share_pane);
        this.quickShareButton = (ImageButton) this.findViewById(R.id.quick_share_button);
        this.quickShareButton.setVisibility(this.quickShareVisible ? 0 : 8);
        this.quickShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EmoticonInputPanel.this.toggleQuickShareBar();
            }
        });
        // Moving focus left or right from the input goes to the panel itself, which the
        // constructor made focusable.
        this.messageInput.setNextFocusLeftId(this.getId());
        this.messageInput.setNextFocusRightId(this.getId());
    }

    @Override
    public final void onTextSelected(String str) {
        // Closing the picker afterwards also shows the keyboard again.
        EmoticonPicker.insertText(this.messageInput, str);
        this.toggleEmoticonPicker(false);
    }

    /**
     * Opening hides the keyboard and builds a pager only when none exists, so a second open
     * changes only the keyboard; closing goes through hideEmoticonPicker. The listener's onStart
     * fires after every call, open or close. The context is cast to Activity for the keyboard
     * calls, so it must be one.
     */
    void toggleEmoticonPicker(boolean state) {
        Activity activity = (Activity) this.getContext();
        if (state) {
            ActivityUtils.hideKeyboard(activity);
            if (!this.emoticonPager.isPresent()) {
                EmoticonStickerPager pager = new EmoticonStickerPager(this.getContext());
                int pickerHeight = this.getResources().getDimensionPixelSize(R.dimen.input_panel_emoticon_picker_and_quick_share_pane_height);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, pickerHeight);
                pager.setLayoutParams(params);
                this.emoticonPager = Optional.of(pager);
                // The pager is appended as a child; onLayout places it by reference below the
                // other content, not by child index.
                this.addView(pager);
                pager.getEmoticonPicker().setEmoticonPickerListener(this);
                pager.setStickerPickerListener(new com.app.ui.EmoticonSelectListener(this));
                pager.setOnCartClickedListener(new EmoticonInputPanel.PanelClickForwarder());
                // The sticker settings are read only here, so a later setHasStickerPicker takes
                // effect at the next open.
                this.emoticonPager.get().setMonitorState(this.hasStickerPicker);
                this.emoticonPager.get().setStickerPickerEnabled(this.hasStickerPicker);
                // While the picker is open this button shows the keyboard image;
                // hideEmoticonPicker puts the emoticon image back.
                this.keyboardButton.setImageResource(R.drawable.selector_keyboard_button);
                this.messageInput.clearFocus();
                // The new layout pass lets onMeasure add pickerPaneHeight for the pager.
                this.requestLayout();
            }
        } else {
            this.hideEmoticonPicker();
            ActivityUtils.showKeyboard(activity);
        }

        if (this.inputPanelListener.isPresent()) {
            (this.inputPanelListener.get()).onStart();
        }

    }

    /**
     * A null or empty pack id does nothing; otherwise the picker opens, creating a pager if
     * needed, and that pager loads the pack's items.
     */
    public final void selectSticker(String stickerPackId) {
        if (!TextUtils.isEmpty(stickerPackId)) {
            this.toggleEmoticonPicker(true);
            if (this.emoticonPager.isPresent()) {
                (this.emoticonPager.get()).loadPageItems(stickerPackId);
            }

        }
    }

    public void setEmoticonInputPanelListener(TouchCallback listener) {
        // Guava's Optional.of rejects null, so once a listener is set it can be replaced but not
        // cleared.
        this.inputPanelListener = Optional.of(listener);
    }

    public void setStickerPickerListener(StickerPickerListener listener) {
        this.stickerPickerListener = listener;
    }

    public void setOnCartClickedListener(OnClickListener listener) {
        this.cartClickListener = listener;
    }

    public void setHasStickerPicker(boolean value) {
        this.hasStickerPicker = value;
    }

    /**
     * Does nothing when no pager exists. Otherwise it detaches the pager and turns off its monitor
     * state, then the input takes focus and the layout shrinks by the pager's height.
     */
    public final void hideEmoticonPicker() {
        if (this.emoticonPager.isPresent()) {
            EmoticonStickerPager pager = this.emoticonPager.get();
            this.removeView(pager);
            pager.setMonitorState(false);
            this.emoticonPager = Optional.absent();
            this.keyboardButton.setImageResource(R.drawable.selector_emoticon_button);
            this.messageInput.requestFocus();
            this.requestLayout();
        }

    }

    public final void hideEmoticonPanels() {
        this.hideEmoticonPicker();
        // Closes quick share without a slide; while a slide runs the call is only logged and the
        // bar stays as it is.
        this.setQuickShareBarOpen(false, false);
    }

    public final boolean isEmoticonPickerShown() {
        return this.emoticonPager.isPresent();
    }

    /** The emoticon picker or the quick share pane is open. */
    public final boolean isShowing() {
        return this.emoticonPager.isPresent() || this.quickShareBarOpen;
    }

    public final boolean isAnimating() {
        return this.animationState != AnimationState.None;
    }

    /** A panel may open only while no slide runs. */
    public final boolean canShow() {
        return !this.isAnimating();
    }

    public final boolean isPanelPending() {
        return this.panelPending;
    }

    public final void pause() {
        // Recorded before hiding, because hiding the panels makes isShowing false.
        this.panelPending = this.isShowing();
        this.hideEmoticonPanels();
    }

    /** Drops the pager and the quick share buttons when the screen goes away. */
    public final void release() {
        this.hideEmoticonPanels();
        // After this the bar holds no action buttons until addQuickShareAction runs again.
        this.clearQuickShareActions();
    }

    /** Back to the plain message input, with both panels closed. */
    public final void resetInput() {
        // Clearing the flag first keeps a later resume from reopening a panel.
        this.panelPending = false;
        this.hideEmoticonPanels();
    }

    public final void refreshLayout() {
        this.requestLayout();
    }

    public final void addAttachmentView(AttachmentView attachmentView) {
        // Only one attachment view is allowed at a time; a second add throws until
        // removeAttachmentView runs.
        if (this.attachmentView.isPresent()) {
            throw new IllegalStateException("Attachment already exist.");
        } else {
            this.attachmentView = Optional.of(attachmentView);
            // Inserted at child index 1, while onLayout places it by reference just below the
            // input row.
            this.addView(attachmentView, 1);
            this.requestLayout();
        }
    }

    public final void removeAttachmentView() {
        if (this.attachmentView.isPresent()) {
            this.removeView(this.attachmentView.get());
            this.attachmentView = Optional.absent();
            this.requestLayout();
        }

    }

    public final boolean hasAttachmentView() {
        return this.attachmentView.isPresent();
    }

    /**
     * With quickShareVisible false, onMeasure and onLayout stop counting the quick share button's
     * width, and the message input takes that space.
     */
    public final void disableQuickShare() {
        this.quickShareVisible = false;
        this.quickShareButton.setVisibility(View.GONE);
        this.clearQuickShareActions();
        this.requestLayout();
    }

    public void setQuickShareButtonEnabled(boolean b) {
        this.quickShareButton.setEnabled(b);
    }

    public final void toggleQuickShareBar() {
        // Always slides.
        this.setQuickShareBarOpen(!this.quickShareBarOpen, true);
    }

    /**
     * Does nothing when the bar is already in the requested state, and only logs while a slide
     * runs. Otherwise it stores the new state first. The views follow either at once through
     * updateQuickShareViews or, when animated, only after the slide ends.
     */
    public final void setQuickShareBarOpen(boolean open, boolean animate) {
        if (open != this.quickShareBarOpen) {
            if (this.animationState != AnimationState.None) {
                AppLogger.logErrorMessage("Suppressed attempt to toggle the quickshare bar state while an animation was running", new Object[0]);
            } else {
                if (this.quickShareActions.isEmpty()) {
                    // With no actions registered the host is told to dismiss quick share, yet the
                    // state still changes below.
                    this.quickShareActionFactory.dismissQuickShare();
                }

                this.quickShareBarOpen = open;
                // Opening reselects the default action when one above 0 is set.
                if (this.quickShareBarOpen && this.defaultQuickShareAction > 0) {
                    this.setSelectedQuickShareAction(this.defaultQuickShareAction);
                }

                if (this.quickShareBarOpen) {
                    ActivityUtils.hideKeyboard((Activity) this.getContext());
                } else {
                    // Closing the bar also closes the emoticon picker.
                    this.hideEmoticonPicker();
                }

                if (this.quickShareBarOpen && this.inputPanelListener.isPresent()) {
                    (this.inputPanelListener.get()).onEnd();
                }

                if (animate) {
                    // On close the input is shown and focused before the slide, so it can be seen
                    // sliding back in.
                    if (!this.quickShareBarOpen) {
                        this.messageInput.setVisibility(View.VISIBLE);
                        this.messageInput.requestFocus();
                    }

                    this.animationState = this.quickShareBarOpen ? AnimationState.AnimatingIn : AnimationState.AnimatingOut;
                    // The toggle button is hidden for the slide and shown again in onAnimationEnd.
                    this.quickShareButton.setVisibility(View.INVISIBLE);
                    // The slide distance is the panel's current width; before the first layout
                    // this is 0 and nothing moves.
                    int panelWidth = this.getRight() - this.getLeft();
                    int duration = this.getResources().getInteger(R.integer.quick_share_slide_animation_duration);
                    // On a panel 1080 pixels wide, opening moves the input and keyboard button
                    // from 0 to 1080, off to the right, while the bar enters from -1080 to 0;
                    // closing runs both in reverse.
                    TranslateAnimation messageInputAnimation = new TranslateAnimation(this.quickShareBarOpen ? 0.0F : (float) panelWidth, this.quickShareBarOpen ? (float) panelWidth : 0.0F, 0.0F, 0.0F);
                    messageInputAnimation.setDuration(duration);
                    TranslateAnimation quickShareBarAnimation = new TranslateAnimation(this.quickShareBarOpen ? (float) (-panelWidth) : 0.0F, this.quickShareBarOpen ? 0.0F : (float) (-panelWidth), 0.0F, 0.0F);
                    quickShareBarAnimation.setDuration(duration);
                    // Only the bar's animation has a listener; all three animations share one
                    // duration and start together, so its end marks the end of the slide.
                    quickShareBarAnimation.setAnimationListener(new EmoticonInputPanel.PanelAnimationListener());
                    this.quickShareBar.startAnimation(quickShareBarAnimation);
                    this.messageInput.startAnimation(messageInputAnimation);
                    // The same animation object drives the input and the keyboard button, so they
                    // move as one.
                    this.keyboardButton.startAnimation(messageInputAnimation);
                } else {
                    this.updateQuickShareViews();
                }

            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.inputPanelListener.isPresent()) {
            (this.inputPanelListener.get()).onTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    final void updateQuickShareViews() {
        // When open, the bar and pane are shown and the input and keyboard button hidden; when
        // closed, the reverse.
        this.messageInput.setVisibility(this.quickShareBarOpen ? 4 : 0);
        this.keyboardButton.setVisibility(this.quickShareBarOpen ? 4 : 0);
        this.quickShareBar.setVisibility(this.quickShareBarOpen ? 0 : 4);
        this.quickSharePane.setVisibility(this.quickShareBarOpen ? 0 : 8);
        // Each commit of the closed state sends onCancel; after a closing slide this follows the
        // onStart sent by onAnimationEnd.
        if (this.inputPanelListener != null && !this.quickShareBarOpen && this.inputPanelListener.isPresent()) {
            (this.inputPanelListener.get()).onCancel();
        }

        // While open, the quick share button shows the keyboard image; otherwise it shows the
        // quick share image.
        this.quickShareButton.setImageResource(this.quickShareBarOpen ? R.drawable.selector_keyboard_button : R.drawable.selector_quick_share_button);
        this.requestLayout();
    }

    public final boolean isQuickShareBarOpen() {
        return this.quickShareBarOpen;
    }

    /**
     * Each button goes into the bar after its own weighted Space. With three actions the bar holds
     * space, button, space, button, space, button; the buttons keep their wrapped size and the
     * three spaces split the remaining width in thirds, so the last button sits at the right edge.
     */
    public final void addQuickShareAction(int actionId, int iconResId) {
        ImageButton button = new ImageButton(this.getContext());
        this.quickShareActions.put(Integer.valueOf(actionId), new QuickShareHolder(button));
        this.quickShareActionIds.add(Integer.valueOf(actionId));
        button.setImageResource(iconResId);
        button.setBackgroundResource(17170445);
        // The tag carries the id that QuickShareActionListener reads back on click.
        button.setTag(Integer.valueOf(actionId));
        button.setOnClickListener(this.quickShareActionClickListener);
        LinearLayout.LayoutParams quickShareParams = new LinearLayout.LayoutParams(-2, -2);
        Space space = new Space(this.getContext());
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        this.quickShareBar.addView(space, spaceParams);
        this.quickShareBar.addView(button, quickShareParams);
    }

    /**
     * For each button, its click listener is cleared, then the Space just before it (added with it
     * by addQuickShareAction) is removed, then the button itself; removing the button by reference
     * makes the earlier index shift harmless.
     */
    public final void clearQuickShareActions() {
        for (QuickShareHolder value : this.quickShareActions.values()) {
            ((ImageButton) value.button).setOnClickListener(null);
            int buttonIndex = this.quickShareBar.indexOfChild(value.button);
            // The index check skips a button that is first in the bar, which has no Space before
            // it.
            if (buttonIndex > 0 && this.quickShareBar.getChildAt(buttonIndex - 1) instanceof Space) {
                this.quickShareBar.removeViewAt(buttonIndex - 1);
            }
            this.quickShareBar.removeView(value.button);
        }

        this.quickShareActions.clear();
        this.quickShareActionIds.clear();
    }

    public void setDefaultSelectedQuickShareAction(int actionId) {
        // Used the next time the bar opens, through setQuickShareBarOpen.
        this.defaultQuickShareAction = actionId;
    }

    public void setPreCameraSelectedQuickShareAction() {
        // Restores the action saved when action 0 was chosen. If none was saved the value is -1,
        // and nothing changes unless an action was added with that id.
        this.setSelectedQuickShareAction(this.preCameraQuickShareAction);
    }

    /**
     * An unknown or already selected id changes nothing. Otherwise the new button is selected, the
     * old one is cleared and its view gets onHidden, and the new view is fetched from the host
     * only when the holder is flagged, then reused. Example: with actions 0 and 2 and 2 selected,
     * choosing 0 saves 2 and leaves 2's view in the pane; restoring 2 later empties the pane and
     * adds the cached view again.
     */
    public void setSelectedQuickShareAction(int actionId) {
        if (actionId != this.selectedQuickShareAction) {
            // Action 0 leaves the pane content in place and remembers the previous action so it can be restored.
            boolean isPhoneAction = actionId == 0;
            QuickShareHolder newSelectedAction = this.quickShareActions.get(actionId);
            if (newSelectedAction != null) {
                if (newSelectedAction.button != null) {
                    (newSelectedAction.button).setSelected(true);
                }

                QuickShareHolder oldSelectedAction = this.quickShareActions.get(this.selectedQuickShareAction);
                if (oldSelectedAction != null && oldSelectedAction.button != null) {
                    (oldSelectedAction.button).setSelected(false);
                    if (oldSelectedAction.shareView != null) {
                        (oldSelectedAction.shareView).onHidden();
                    }
                }

                if (!isPhoneAction) {
                    this.quickSharePane.removeAllViews();
                }

                if (newSelectedAction.visible) {
                    // The flag is cleared at once, so the host is asked for this action's view
                    // only once until markQuickShareActionsStale sets it again.
                    newSelectedAction.visible = false;
                    newSelectedAction.shareView = this.quickShareActionFactory.getQuickShareView(actionId);
                }

                // The host may return no view; then the pane stays empty for a non-zero action.
                if (newSelectedAction.shareView != null) {
                    (newSelectedAction.shareView).onShown();
                    if (!isPhoneAction) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                        // The view fills the pane, which onLayout sizes to the panel width and
                        // pickerPaneHeight.
                        this.quickSharePane.addView(newSelectedAction.shareView, params);
                    }
                }

                if (isPhoneAction) {
                    this.preCameraQuickShareAction = this.selectedQuickShareAction;
                }

                this.selectedQuickShareAction = actionId;
            }
        }
    }

    public void setOnQuickShareActionSelectedListener(QuickShareHost quickShareActionFactory) {
        this.quickShareActionFactory = quickShareActionFactory;
    }

    // Makes every action rebuild its view the next time it is selected.
    public final void markQuickShareActionsStale() {
        // Only the flags change; the view now in the pane stays until another action is selected.
        Iterator<QuickShareHolder> iterator = this.quickShareActions.values().iterator();

        while (iterator.hasNext()) {
            (iterator.next()).visible = true;
        }

    }

    /**
     * super.onMeasure sets a provisional size that setMeasuredDimension replaces at the end.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // A spec of 0 is UNSPECIFIED with size 0, so the buttons take their natural size.
        this.keyboardButton.measure(0, 0);
        if (this.quickShareVisible) {
            this.quickShareButton.measure(0, 0);
        }

        // This is the width of everything on the row except the input: with both buttons 96 wide
        // and both padding dimensions 16, it is 96 + 96 + 16 + 16 + 16 = 240.
        int measuredAttachmentWidth = this.keyboardButton.getMeasuredWidth() + (this.quickShareVisible ? this.quickShareButton.getMeasuredWidth() : 0) + this.panelPadding.left + this.keyboardButtonPadding + this.panelPadding.right;
        // An UNSPECIFIED parent spec (mode 0) passes straight through. Otherwise the input gets
        // what is left in the same mode, never below 0, so a 1080 EXACTLY spec leaves it 840.
        int newWidthMeasureSpec = mode == 0 ? 0 : MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - measuredAttachmentWidth), mode);
        this.messageInput.measure(newWidthMeasureSpec, 0);
        int desiredWidth = measuredAttachmentWidth + this.messageInput.getMeasuredWidth();
        // The row height plus its top and bottom padding is the base; open panes and the
        // attachment add to it below.
        int desiredHeight = this.panelPadding.top + this.getMeasuredQuickShareBarHeight() + this.panelPadding.bottom;
        // Both the pager and the quick share pane use pickerPaneHeight. Each one that is shown
        // adds it, since onLayout stacks them.
        if (this.emoticonPager.isPresent()) {
            desiredHeight += this.pickerPaneHeight;
        }

        if (this.quickShareBarOpen) {
            desiredHeight += this.pickerPaneHeight;
        }

        if (this.attachmentView.isPresent()) {
            // The attachment is measured to the full panel width, with its height unconstrained.
            this.attachmentView.get().measure(mode == 0 ? 0 : MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), 0);
            desiredHeight += this.attachmentView.get().getMeasuredHeight();
        }

        this.setMeasuredDimension(desiredWidth, desiredHeight);
    }

    /**
     * The quick share bar, pane and pager are measured here at exact sizes, because onMeasure only
     * adds their heights. Then the row is placed inside the top padding, and the attachment,
     * divider, pane and pager are stacked below it in that order.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int inputPanelWidth = r - l;
        int paddingTop = this.getMeasuredQuickShareBarHeight();
        int quickShareButtonWidth = this.quickShareVisible ? this.quickShareButton.getMeasuredWidth() : 0;
        // With the numbers from onMeasure, a 1080 panel gives the bar 1080 - 96 - 16 - 16 = 952.
        int quickShareBarWidth = inputPanelWidth - quickShareButtonWidth - this.panelPadding.left - this.panelPadding.right;
        this.dividerLine.measure(MeasureSpec.makeMeasureSpec(inputPanelWidth, MeasureSpec.EXACTLY), 0);
        // Measured during any slide as well, so the bar and pane have sizes while they move.
        if (this.quickShareBarOpen || this.animationState != AnimationState.None) {
            // The bar is as tall as the quick share button.
            int quickShareBarHeight = this.quickShareButton.getMeasuredHeight();
            int barWidthSpec = MeasureSpec.makeMeasureSpec(quickShareBarWidth, MeasureSpec.EXACTLY);
            int barHeightSpec = MeasureSpec.makeMeasureSpec(quickShareBarHeight, MeasureSpec.EXACTLY);
            this.quickShareBar.measure(barWidthSpec, barHeightSpec);
            int paneWidthSpec = MeasureSpec.makeMeasureSpec(inputPanelWidth, MeasureSpec.EXACTLY);
            int paneHeightSpec = MeasureSpec.makeMeasureSpec(this.pickerPaneHeight, MeasureSpec.EXACTLY);
            this.quickSharePane.measure(paneWidthSpec, paneHeightSpec);
        }

        if (this.emoticonPager.isPresent()) {
            int pagerWidthSpec = MeasureSpec.makeMeasureSpec(inputPanelWidth, MeasureSpec.EXACTLY);
            int pagerHeightSpec = MeasureSpec.makeMeasureSpec(this.pickerPaneHeight, MeasureSpec.EXACTLY);
            (this.emoticonPager.get()).measure(pagerWidthSpec, pagerHeightSpec);
        }

        int accumulatedTop = this.panelPadding.top;
        if (this.quickShareVisible) {
            layoutVerticallyCentered(this.quickShareButton, this.panelPadding.left, accumulatedTop, paddingTop);
        }

        int contentLeft = quickShareButtonWidth + this.panelPadding.left;
        // During a slide quickShareBarOpen already holds the new state, so only that side is
        // placed; the other side keeps its last bounds while it slides away.
        if (this.quickShareBarOpen) {
            layoutVerticallyCentered(this.quickShareBar, contentLeft, accumulatedTop, paddingTop);
        } else {
            layoutVerticallyCentered(this.messageInput, contentLeft, accumulatedTop, paddingTop);
            // The keyboard button is right-aligned inside the right padding.
            layoutVerticallyCentered(this.keyboardButton, inputPanelWidth - this.panelPadding.right - this.keyboardButton.getMeasuredWidth(), accumulatedTop, paddingTop);
        }

        // Content below starts under the row and its bottom padding.
        accumulatedTop += paddingTop + this.panelPadding.bottom;
        if (this.attachmentView.isPresent()) {
            layoutFullWidth(this.attachmentView.get(), accumulatedTop);
            accumulatedTop += this.attachmentView.get().getMeasuredHeight();
        }

        layoutFullWidth(this.dividerLine, accumulatedTop);
        accumulatedTop += this.dividerLine.getMeasuredHeight();
        // The pane keeps its place while sliding out, until onAnimationEnd hides it.
        if (this.quickShareBarOpen || this.animationState == AnimationState.AnimatingOut) {
            layoutFullWidth(this.quickSharePane, accumulatedTop);
            accumulatedTop += this.quickSharePane.getMeasuredHeight();
        }

        if (this.emoticonPager.isPresent()) {
            layoutFullWidth(this.emoticonPager.get(), accumulatedTop);
            accumulatedTop += (this.emoticonPager.get()).getMeasuredHeight();
        }

    }

    /**
     * The row height is the tallest of the input, the keyboard button and, when shown, the quick
     * share button; an input 120 high with buttons 96 high gives 120.
     */
    private int getMeasuredQuickShareBarHeight() {
        int quickShareBarHeight = this.keyboardButton.getMeasuredHeight();
        if (this.quickShareVisible) {
            quickShareBarHeight = Math.max(quickShareBarHeight, this.quickShareButton.getMeasuredHeight());
        }

        return Math.max(this.messageInput.getMeasuredHeight(), quickShareBarHeight);
    }

    private static void layoutVerticallyCentered(View view, int left, int parentTop, int parentHeight) {
        // Integer division rounds down: a view 96 high starts 12 below the row top in a 120 row,
        // and also 12 in a 121 row.
        int viewTop = parentTop + (parentHeight - view.getMeasuredHeight()) / 2;
        view.layout(left, viewTop, left + view.getMeasuredWidth(), viewTop + view.getMeasuredHeight());
    }

    private static void layoutFullWidth(View view, int top) {
        // Placed at x 0 with its own measured width, which onLayout sets to the panel width for
        // the divider, pane and pager.
        view.layout(0, top, 0 + view.getMeasuredWidth(), top + view.getMeasuredHeight());
    }

    private class PanelClickForwarder implements OnClickListener {
        private PanelClickForwarder() {
        }

        public void onClick(View view) {
            // A click is dropped when no listener is set.
            if (EmoticonInputPanel.this.cartClickListener != null) {
                EmoticonInputPanel.this.cartClickListener.onClick(view);
            }

        }
    }

    private class QuickShareActionListener implements OnClickListener {
        private QuickShareActionListener() {
        }

        public void onClick(View view) {
            // The id comes from the tag set in addQuickShareAction.
            int newSelectedAction =  ((Integer) view.getTag()).intValue();
            EmoticonInputPanel.this.setSelectedQuickShareAction(newSelectedAction);
        }
    }

    private class PanelAnimationListener implements Animation.AnimationListener {
        private PanelAnimationListener() {
        }

        public void onAnimationStart(Animation animation) {
        }

        /**
         * Reports from the state before the reset: a closing slide sends onStart. Only then is
         * animationState cleared, so toggles work again, and updateQuickShareViews applies the
         * final visibility.
         */
        public void onAnimationEnd(Animation animation) {
            if (EmoticonInputPanel.this.inputPanelListener.isPresent()) {
                if (EmoticonInputPanel.this.animationState == AnimationState.AnimatingOut) {
                    (EmoticonInputPanel.this.inputPanelListener.get()).onStart();
                } else if (!EmoticonInputPanel.this.quickShareBarOpen) {
                    (EmoticonInputPanel.this.inputPanelListener.get()).onCancel();
                }
            }

            EmoticonInputPanel.this.animationState = AnimationState.None;
            // An ended slide stays set on its views, and a hidden view that holds one still takes touches.
            EmoticonInputPanel.this.quickShareBar.clearAnimation();
            EmoticonInputPanel.this.messageInput.clearAnimation();
            EmoticonInputPanel.this.keyboardButton.clearAnimation();
            EmoticonInputPanel.this.updateQuickShareViews();
            // The button hidden for the slide comes back, to close or reopen the bar.
            EmoticonInputPanel.this.quickShareButton.setVisibility(View.VISIBLE);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }
}
