/*
 * Holder for the child views of one security row; getView fills questionView and badgeView, and
 * getDropDownView also fills titleView.
 */
package com.app.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class SecurityQuestionViewHolder {
    ImageView badgeView;
    TextView questionView;
    TextView titleView;
    final SecurityQuestionAdapter adapter;

    SecurityQuestionViewHolder(SecurityQuestionAdapter adapter) {
        this.adapter = adapter;
    }
}
