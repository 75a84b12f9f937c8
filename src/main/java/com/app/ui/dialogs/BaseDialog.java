/*
 * All views are built in the constructor and, apart from the two buttons, start hidden; each
 * setter fills a view and shows it, so callers and subclasses can configure the dialog before it
 * is shown, and onCreate only attaches the finished column. Text setters accept either a resource
 * id or text, and ids are resolved through text(). Setting a listener on a button replaces the
 * dismissing default, so a listener that should close the dialog has to call dismiss itself.
 */
package com.app.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with a title, messages, an optional input field and checkbox, and a left (cancel) and a
 * right (confirm) button. A button without its own listener dismisses the dialog.
 */
public class BaseDialog extends Dialog {

    protected final TextView titleView;
    protected final TextView messageView;
    protected final TextView secondMessageView;
    protected final TextView infoView;
    protected final EditText inputView;
    protected final CheckBox checkBox;
    protected final Button leftButton;
    protected final Button rightButton;
    /**
     * Vertical column holding every view in order: title, message, second message, info, input,
     * checkbox, then the button row.
     */
    private final LinearLayout content;

    public BaseDialog(Context context) {
        super(context);
        // 16 dp in pixels; at density 1.5 this is 24.
        final int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        // Sizes are in sp; each text view is added hidden and appears only once it is given
        // non-empty text.
        titleView = addText(context, 20);
        messageView = addText(context, 16);
        secondMessageView = addText(context, 16);
        infoView = addText(context, 14);
        inputView = new EditText(context);
        inputView.setVisibility(View.GONE);
        content.addView(inputView);
        checkBox = new CheckBox(context);
        checkBox.setVisibility(View.GONE);
        content.addView(checkBox);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = new Button(context);
        leftButton.setText(android.R.string.cancel);
        rightButton = new Button(context);
        rightButton.setText(android.R.string.ok);
        // Width 0 with weight 1 splits the row evenly between the buttons; a button set to GONE
        // gives up its half, so a lone button spans the whole row.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(leftButton, half);
        // The right button gets its own copy of the params instead of sharing the left button's
        // object.
        buttons.addView(rightButton, new LinearLayout.LayoutParams(half));
        content.addView(buttons);
        View.OnClickListener dismiss = new DismissClickListener(this);
        leftButton.setOnClickListener(dismiss);
        rightButton.setOnClickListener(dismiss);
    }

    private TextView addText(Context context, int sizeSp) {
        TextView view = new TextView(context);
        view.setTextSize(sizeSp);
        view.setVisibility(View.GONE);
        content.addView(view);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; dropping the platform title bar
        // leaves titleView as the only title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
    }

    static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty text hides the view, so passing "" to a setter removes that line; for
        // example, setMessage("") hides the message.
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    final CharSequence text(int resId) {
        return getContext().getText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        setText(titleView, title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(text(titleId));
    }

    public void setMessage(CharSequence message) {
        setText(messageView, message);
    }

    public void setMessage(int messageId) {
        setMessage(text(messageId));
    }

    public void setMessageText(CharSequence message) {
        setMessage(message);
    }

    public void setMessageText(int messageId) {
        setMessage(messageId);
    }

    /** The question is the checkbox's label; with none the checkbox is hidden. */
    public void setQuestionText(CharSequence question) {
        // CheckBox is a TextView, so the shared setter both labels it and shows or hides it.
        setText(checkBox, question);
    }

    public void setQuestionText(int questionId) {
        setQuestionText(text(questionId));
    }

    public void setInfoText(int infoId) {
        setText(infoView, text(infoId));
    }

    public void setLeftButtonText(int textId) {
        leftButton.setText(textId);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonText(int textId) {
        rightButton.setText(textId);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setButtonText(int textId) {
        setRightButtonText(textId);
    }

    public void setButtonListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setPositiveButtonListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }

    public void setCheckboxLabel(CharSequence label) {
        checkBox.setText(label);
        // Unlike setQuestionText, this always shows the checkbox, even with an empty label.
        checkBox.setVisibility(View.VISIBLE);
    }

    public void setCheckboxLabel(int labelId) {
        setCheckboxLabel(text(labelId));
    }

    public void setCheckboxText(int labelId) {
        setCheckboxLabel(labelId);
    }

    public boolean isChecked() {
        // A hidden checkbox counts as unticked, even if it was ticked before it was hidden.
        return checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
    }

    /**
     * The tag that requests sent from this dialog carry: "block" while the checkbox is ticked.
     */
    public String getTag() {
        // Returns an empty string, not null, when unticked.
        return isChecked() ? "block" : "";
    }

    public void hideNegativeButton() {
        leftButton.setVisibility(View.GONE);
    }

    public void hidePositiveButton() {
        rightButton.setVisibility(View.GONE);
    }

    public void setMaxLength(int maxLength) {
        // Replaces any filters set before; a value of 20 stops input past 20 characters, whether
        // typed or pasted.
        inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    public void setHint(int hintId) {
        inputView.setHint(hintId);
        // Giving a hint is enough to show the input field.
        inputView.setVisibility(View.VISIBLE);
    }

    public void setInitialText(CharSequence text) {
        inputView.setText(text);
        inputView.setVisibility(View.VISIBLE);
        if (text != null) {
            // Puts the cursor after the last character; a null text empties the field and skips
            // this step.
            inputView.setSelection(text.length());
        }
    }

    public String getInputText() {
        // Returns "" for an empty field, never null.
        return inputView.getText().toString();
    }
}
