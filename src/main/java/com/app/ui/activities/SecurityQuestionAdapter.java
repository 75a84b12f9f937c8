/*
 * Spinner adapter for the invite screen's security options, read straight from InviteActivity's
 * securityTitles and securityQuestions arrays rather than from ArrayAdapter's own list. The closed
 * spinner shows only the current title in a head layout, while the open drop-down shows title,
 * question and a badge marking the entry equal to securityMode.
 */
package com.app.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.R;

public final class SecurityQuestionAdapter extends ArrayAdapter implements ListAdapter {
    final InviteActivity activity;

    public SecurityQuestionAdapter(InviteActivity activity, Context context) {
        super(context, R.layout.list_item_security_question_head);
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    private final LayoutInflater inflater;

    /**
     * The count is the length of securityTitles, so securityQuestions must be at least as long for
     * getDropDownView.
     */
    @Override
    public final int getCount() {
        return this.activity.securityTitles.length;
    }

    @Override
    public final Object getItem(int position) {
        return getQuestion(position);
    }

    /**
     * Despite the name, returns the title at the position, which the selection listener compares
     * with "None" and "Custom".
     */
    public final String getQuestion(int position) {
        return this.activity.securityTitles[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View itemView, ViewGroup parent) {
        SecurityQuestionViewHolder holder;
        // A null view is inflated once and tagged with its holder; a recycled view reuses that
        // holder instead of finding its children again.
        if (itemView == null) {
            holder = new SecurityQuestionViewHolder(this);
            itemView = this.inflater.inflate(R.layout.list_item_security_question_head, parent, false);
            holder.questionView = (TextView) itemView.findViewById(R.id.list_head_security_current);
            holder.badgeView = (ImageView) itemView.findViewById(R.id.list_head_security_mark);
            itemView.setTag(holder);
        } else {
            holder = (SecurityQuestionViewHolder) itemView.getTag();
        }
        holder.questionView.setText(this.activity.securityTitles[position]);
        return itemView;
    }

    @Override
    public final View getDropDownView(int position, View itemView, ViewGroup parent) {
        boolean z = true;
        SecurityQuestionViewHolder holder;
        if (itemView == null) {
            holder = new SecurityQuestionViewHolder(this);
            itemView = this.inflater.inflate(R.layout.list_item_security_question_dropdown, parent, false);
            holder.titleView = (TextView) itemView.findViewById(R.id.list_security_title);
            holder.questionView = (TextView) itemView.findViewById(R.id.list_security_question);
            holder.badgeView = (ImageView) itemView.findViewById(R.id.list_security_badge);
            itemView.setTag(holder);
        } else {
            holder = (SecurityQuestionViewHolder) itemView.getTag();
        }
        holder.titleView.setText(this.activity.securityTitles[position]);
        holder.questionView.setText(this.activity.securityQuestions[position]);
        // 4 is View.INVISIBLE, so unselected rows keep the badge's space; with securityMode 2, row
        // 2 shows the badge and is activated, while row 1 does neither.
        holder.badgeView.setVisibility(this.activity.securityMode == position ? 0 : 4);
        if (this.activity.securityMode != position) {
            z = false;
        }
        itemView.setActivated(z);
        return itemView;
    }
}
