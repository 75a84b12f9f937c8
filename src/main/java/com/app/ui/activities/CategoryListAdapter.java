/*
 * Adapter for the category picker list, where each item is a ContactInfo keyed by getKey.
 * createView inflates a row and keeps its views in a CategoryViewHolder tag, and bindView fills
 * that holder. Each category is labelled with its member count. It is drawn bold with a visible
 * current marker when SelectCategoryActivity.matchesUserUris says its members' uris match the
 * activity's userUriList.
 */
package com.app.ui.activities;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.UserInfo;
import com.app.observable.ItemSource;
import com.app.ui.KeyedListAdapter;

import java.util.ArrayList;
import java.util.List;

final class CategoryListAdapter extends KeyedListAdapter {
    final SelectCategoryActivity activity;

    @Override
    protected final Object toKey(final Object param1Object) {
        return ((ContactInfo) param1Object).getKey();
    }

    public CategoryListAdapter(final SelectCategoryActivity param1SelectCategoryActivity, final ItemSource param1ItemSource) {
        super(param1ItemSource);
        this.activity = param1SelectCategoryActivity;
    }

    @Override
    protected final View createView(final int position, final View view, final ViewGroup viewGroup) {
        // The view argument is not read; every call inflates a new row.
        final View view2 = LayoutInflater.from(this.activity).inflate(R.layout.list_item_select_category, viewGroup, false);
        final CategoryViewHolder viewHolder = new CategoryViewHolder(this, (byte) 0);
        viewHolder.nameView = (TextView) view2.findViewById(R.id.category_name);
        viewHolder.currentMarkView = (TextView) view2.findViewById(R.id.current_category);
        // bindView reads the holder back from this tag, so the tag must be set before the row is
        // bound.
        view2.setTag(viewHolder);
        return view2;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void bindView(final View view, final Object param1Object) {
        final ContactInfo contactInfo = (ContactInfo) param1Object;
        final CategoryViewHolder viewHolder = (CategoryViewHolder) view.getTag();
        // Calls get() on the result of getCategoryContents and treats the value as a List of
        // UserInfo; its size fills the count in the label, so a category with three members shows
        // 3.
        final List<UserInfo> contents = (List<UserInfo>) SelectCategoryActivity.service.getCategoryContents(contactInfo.getKey()).get();
        viewHolder.nameView.setText(this.activity.getString(R.string.select_category_with_count, contactInfo.name, contents.size()));
        boolean isCurrent = false;
        // Without a user list no row counts as current, so every row is drawn in normal type with
        // its marker hidden.
        if (this.activity.userUriList != null) {

            final ArrayList<String> uriList = new ArrayList<String>();
            for (final UserInfo next : contents) {

                uriList.add(next.userUri);
            }
            isCurrent = SelectCategoryActivity.matchesUserUris(uriList, this.activity.userUriList);
        }
        if (isCurrent) {
            viewHolder.nameView.setTypeface(null, Typeface.BOLD);
            viewHolder.currentMarkView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nameView.setTypeface(null, Typeface.NORMAL);
            // INVISIBLE rather than GONE keeps the space the marker takes in the layout.
            viewHolder.currentMarkView.setVisibility(View.INVISIBLE);
        }
    }
}
