/*
 * Reacts to the security spinner: it stores the chosen position as the activity's securityMode,
 * shows or hides the question widgets according to the chosen title, and re-evaluates the positive
 * button.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

final class InviteSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final InviteActivity activity;

    InviteSpinnerSelectionListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View parentView, int position, long id) {
        String securityNoneString = "None";
        this.activity.securityMode = position;
        // The title from securityTitles decides visibility, and "None" in any letter case hides
        // the container and the label; the label text comes from securityQuestions at the same
        // position, so both arrays must cover it.
        this.activity.securityContainer.setVisibility(this.activity.securityAdapter.getQuestion(position).equalsIgnoreCase(securityNoneString) ? 8 : 0);
        this.activity.securityQuestionLabel.setText(this.activity.securityQuestions[position]);
        int i = this.activity.securityAdapter.getQuestion(position).equalsIgnoreCase(securityNoneString) ? 8 : 0;
        this.activity.securityQuestionLabel.setVisibility(i);
        String securityCustomString = "Custom";
        // The custom-question field is shown only for the "Custom" title, in any letter case.
        this.activity.securityCustomQuestion.setVisibility(this.activity.securityAdapter.getQuestion(position).equalsIgnoreCase(securityCustomString) ? 0 : 8);
        this.activity.updatePositiveButton();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        // With no selection the mode falls back to position 0.
        this.activity.securityMode = 0;
        this.activity.updatePositiveButton();
    }
}
