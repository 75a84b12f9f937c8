/*
 * Binds each GroupUpdate in a data provider to a list row of avatar, HTML message and date.
 * createView inflates a row and caches its three views in a ViewHolder tag. bindView reads that
 * holder back, picks a string resource by update type and fills it with HTML-encoded names.
 * Binding list-related updates also marks the fragment's group as seen through the group manager.
 * Avatars come from the group's contact through an ImageFetcher sized to the avatar dimension and
 * set up in the constructor.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupUpdate;
import com.app.observable.DataProvider;
import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;
import com.app.ui.ProviderBackedAdapter;
import com.app.util.TimeUtils;
import com.calvilio.util.image.ImageFetcher;
import com.calvilio.util.image.ImageOptions;

public final class GroupUpdatesAdapter extends ProviderBackedAdapter
{
    final GroupUpdatesFragment fragment;
    protected final Context context;
    ImageFetcher imageLoader;

    @Override
    protected final void bindView(View view, Object obj)
    {
        GroupUpdate groupupdate = (GroupUpdate) obj;
        ViewHolder viewholder = (ViewHolder) view.getTag();

        // Rows are filled only while the fragment is added, visible and attached. Otherwise the
        // row keeps whatever it showed before.
        if (fragment.isAdded() && !fragment.isHidden() && !fragment.isDetached())
        {
            viewholder.date.setText(String.valueOf(TimeUtils.formatDateMedium(fragment.getActivity(), groupupdate.timestamp)));

            String category = groupupdate.type;
            // The names are HTML-encoded because they are inserted into HTML text, so a name such
            // as "A<b>" shows literally instead of as markup.
            String userName = TextUtils.htmlEncode(groupupdate.userName);
            String itemTitle = TextUtils.htmlEncode(groupupdate.itemName);
            String itemDetail = TextUtils.htmlEncode(groupupdate.itemDetail);

            String formattedMessage = null;

            // This check is case-sensitive, unlike every other type check here, which ignores
            // case.
            if (category.equals("SomebodyNewJoinsTheGroup"))
            {
                formattedMessage = context.getString(R.string.group_update_list_groupjoin, userName);
            }
            else if (category.equalsIgnoreCase("PicturePost"))
            {
                formattedMessage = context.getString(R.string.group_update_list_grouppic_added, userName);
            }
            else if (category.equalsIgnoreCase("PictureCommentPost"))
            {
                formattedMessage = context.getString(R.string.group_update_list_grouppic_comment, userName);
            }
            else if (category.equalsIgnoreCase("ListItemNew"))
            {
                // Binding any of the five list types marks the whole group seen, and this happens
                // each time such a row is bound.
                this.fragment.groupManager.markGroupSeen(this.fragment.groupUri);
                formattedMessage = context.getString(R.string.group_update_list_item_added, userName, itemTitle, itemDetail);
            }
            else if (category.equalsIgnoreCase("ListItemChange"))
            {
                this.fragment.groupManager.markGroupSeen(this.fragment.groupUri);
                formattedMessage = context.getString(R.string.group_update_list_item_updated, userName, itemTitle, itemDetail);
            }
            else if (category.equalsIgnoreCase("ListItemDeleted"))
            {
                this.fragment.groupManager.markGroupSeen(this.fragment.groupUri);
                formattedMessage = context.getString(R.string.group_update_list_item_deleted, userName, itemTitle, itemDetail);
            }
            else if (category.equalsIgnoreCase("ListItemCompleted"))
            {
                this.fragment.groupManager.markGroupSeen(this.fragment.groupUri);
                formattedMessage = context.getString(R.string.group_update_list_item_completed, userName, itemTitle, itemDetail);
            }
            else if (category.equalsIgnoreCase("ListCommentPost"))
            {
                this.fragment.groupManager.markGroupSeen(this.fragment.groupUri);
                formattedMessage = context.getString(R.string.group_update_list_commented, userName, itemDetail);
            }
            else if (category.equalsIgnoreCase("PictureCaptionChange"))
            {
                formattedMessage = context.getString(R.string.group_update_list_grouppic_captionchange, userName);
            }
            else if (category.equalsIgnoreCase("CalendarEventNew"))
            {
                formattedMessage = context.getString(R.string.group_update_list_event_new, userName, itemDetail);
            }
            else if (category.equalsIgnoreCase("CalendarEventChange"))
            {
                formattedMessage = context.getString(R.string.group_update_list_event_change, userName, itemDetail);
            }

            ((InlineImageTextView) viewholder.message).setHtmlText(formattedMessage);


            // Load contact avatar
            Contact contact = this.fragment.groupManager.getContact(groupupdate.groupUri);

            // Both a null and an empty avatar fall back to the default drawable.
            if (TextUtils.isEmpty(contact.avatar))
            {
                viewholder.photo.setImageDrawable(this.fragment.getResources().getDrawable(R.drawable.default_avatar));
            }
            else
            {
                imageLoader.loadImage(contact.avatar, viewholder.photo);
            }
        }
    }

    public GroupUpdatesAdapter(GroupUpdatesFragment f, Context ctx, DataProvider dataProvider)
    {
        super(dataProvider);
        fragment = f;
        this.context = ctx;
        // The dimension is truncated to int for the fetcher's size, so for example 48.7 becomes
        // 48.
        this.imageLoader = new ImageFetcher(f.getActivity(), (int) this.context.getResources().getDimension(R.dimen.avatar_size));
        ImageOptions options = new ImageOptions();
        this.imageLoader.setImageCache(options);
    }

    @Override
    protected final View createView(int i, View view, ViewGroup viewgroup)
    {
        // A new row is always inflated, even if a convertView was passed in. The application
        // instance supplies the inflater's context.
        View view1 = LayoutInflater.from(Alaska.getInstance()).inflate(R.layout.list_item_group_update, viewgroup, false);
        ViewHolder viewholder = new ViewHolder(this);

        viewholder.photo = (ObservingImageView) view1.findViewById(R.id.update_photo);
        viewholder.message = (TextView) view1.findViewById(R.id.update_message);
        viewholder.date = (TextView) view1.findViewById(R.id.update_date);

        // bindView relies on this tag to find the cached views.
        view1.setTag(viewholder);
        return view1;
    }
}
