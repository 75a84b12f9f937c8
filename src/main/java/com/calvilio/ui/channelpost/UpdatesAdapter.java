/*
 * Binds a keyed list of update items to rows of five layouts: channel posts, sponsored posts, two
 * kinds of channel promotion, and a default row used for contact and group updates. createView
 * inflates the layout for an item's view type and wires its holder and buttons, and bindView fills
 * that row from the item's payload. When it binds a channel post whose hype and comment counts are
 * stale, it sends one refresh request covering that post and its stale neighbours. pendingRefresh
 * then blocks further requests until RecentPostsListener, registered in bindAll, reports a change
 * to the recent posts list. Ids of posts bound from subscribed channels are gathered per channel,
 * and image loaders are cached per post.
 */
package com.calvilio.ui.channelpost;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.belralio.sponsor.RequestFactory;
import com.belralio.sponsor.Offer;
import com.calvilio.group.GroupUpdate;
import com.app.observable.Callback;
import com.app.observable.ItemSource;
import com.app.request.ChannelDataService;
import com.app.request.ChannelDataServiceImpl;
import com.calvilio.request.ChannelRefreshStatsForPostsRequest;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.RecentChannelPosts;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.AppComponents;
import com.app.ui.InlineImageTextView;
import com.app.ui.LinkifyTextView;
import com.app.ui.KeyedListAdapter;
import com.app.util.ChannelViewHolder;
import com.app.util.ImageLoader;
import com.app.util.ImageRequestFactory;
import com.app.util.TimeUtils;
import com.app.util.StringUtils;
import com.app.util.UpdateListHelper;
import com.app.util.AdViewHolder;
import com.app.util.MessageViewHolder;
import com.app.util.NotificationType;
import com.app.util.ScrollPositionListener;
import com.app.util.ListItem;
import com.app.util.ItemType;
import com.calvilio.util.image.ImageCache;
import com.calvilio.util.image.ImageFetcher;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatesAdapter extends KeyedListAdapter
{
	/**
	 * Maps a channel URI to the ids of its subscribed, non-hidden posts bound so far; binding a
	 * post again appends its id again, and resetPostIdsByChannel swaps in a fresh map.
	 */
	private HashMap<String, ArrayList<String>> mPostIdsByChannel;
	final Activity activity;
	final Context context;
	/**
	 * Handed to bindSponsoredClick for every sponsored row.
	 */
	private final Callback<Boolean> hideFlag;
	private final AppComponents service;
	/**
	 * Loads channel avatars; its cache is shared with both ImageFetchers below and is passed to
	 * post image loads.
	 */
	private final com.calvilio.util.image.BitmapUtils imageLoader;
	private final com.calvilio.util.image.ImageWorker avatarLoader;
	private final com.calvilio.util.image.ImageWorker sponsorLoader;
	private final ScrollPositionListener scrollListener;
	private final HashMap<String, ImageLoader> viewCaches;
	/**
	 * Post or update ids whose photo is expanded; shared with the toggles set up by
	 * bindExpandToggle and read in bindView to pick each photo's size.
	 */
	private final Set<String> expandedIds;
	/**
	 * Registered on the main store only between bindAll and unbindAll.
	 */
	private final com.calvilio.events.MessageListener changeListener2;
	/**
	 * Set when a stats refresh request is sent and cleared by RecentPostsListener; while it is
	 * true, bindView sends no further refresh requests.
	 */
	boolean pendingRefresh;
	
	public UpdatesAdapter( ItemSource<List<ListItem>> loader, Context mainContext
						 , Activity mainActivity, com.calvilio.util.image.BitmapUtils imageLoader
						 , Callback<Boolean> hideFlag )
	{
		super(loader);
		this.service = Alaska.getSessionStore();
		this.scrollListener = new ScrollPositionListener();
		this.expandedIds = new HashSet<String>();
		this.viewCaches = new HashMap<String, ImageLoader>();
		this.changeListener2 = new RecentPostsListener(this);
		
		this.mPostIdsByChannel = new HashMap<String, ArrayList<String>>(32);
		this.context = mainContext;
		this.activity = mainActivity;
		this.imageLoader = imageLoader;
		this.hideFlag = hideFlag;
		// Without an imageLoader both fetchers get a null cache.
		ImageCache cache = imageLoader != null ? imageLoader.cache : null;
		this.avatarLoader = new ImageFetcher(activity, -1);
		this.avatarLoader.enabled = false;
		this.avatarLoader.cache = cache;
		ChannelDataService dataService = Alaska.getChannelDataService();
		Drawable placeholder = Alaska.getModel().storage.getDefaultChannelDrawable();
		// The default channel drawable is cast to BitmapDrawable, so any other Drawable type
		// throws ClassCastException here.
		if (placeholder != null)
			this.avatarLoader.placeholderBitmap = ((BitmapDrawable)placeholder).getBitmap();
		this.sponsorLoader = new ImageFetcher(activity, -1);
		this.sponsorLoader.enabled = false;
		this.sponsorLoader.cache = cache;
		this.sponsorLoader.loadImageResource(R.drawable.default_sponsor_ad);
	}
	
	/**
	 * Returns the same ScrollPositionListener instance that every sponsored row receives through
	 * bindSponsoredClick.
	 */
	public final AbsListView.OnScrollListener getScrollListener()
	{
		return this.scrollListener;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// Must match the five values, 0 to 4, that getItemViewType returns.
		return 5;
	}
	
	/**
	 * @param position position of an item in the list
	 * @return an integer representing the type of the view. This integer must range between 0 and getViewTypeCount() - 1.
	 */
	@Override
	public int getItemViewType(int position)
	{
		int viewType;
		ListItem item = (ListItem)this.getItem(position);
		// CONTACT, GROUP and any type not listed share view type 0, the default update row.
		switch (item.type)
		{
			case CHANNEL:
				viewType = 1;
				break;
			case SPONSOREDPOST:
				viewType = 2;
				break;
			case CHANNELPROMOTION:
				viewType = 3;
				break;
			case CHANNELPROMOTIONALL:
				viewType = 4;
				break;
			default:
				viewType = 0;
		}
		return viewType;
	}
  
	@Override
	public final View createView(int position, View convertView, ViewGroup parent)
	{	
		View view = null;
		LayoutInflater inflater = null;
		// Each branch recomputes the view type, following getItemViewType: 1 is a channel post, 2
		// sponsored, 3 a promotion with a button, 4 a promotion without one, and anything else the
		// default row.
		if (this.getItemViewType(position) == 1)
		{
			inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.fragment_updates_channel_rowview, parent, false);
			MessageViewHolder holder = UpdateListHelper.newChannelPostHolder();
			UpdateListHelper.findChannelPostViews(view, holder);
			UpdateListHelper.bindExpandToggle(holder, this.context, this.expandedIds);
			// Both listeners keep the holder itself, so they act on whatever post bindView stored
			// in it most recently, including after the row is recycled.
			View.OnClickListener clickListener1 = new CommentClickListener(this, holder);
			View.OnClickListener clickListener2 = new HypeClickListener(this, holder);
			// The hype button is kept in the holder because bindView swaps its image according to
			// the hyped state.
			holder.actionButton = (ImageButton) view.findViewById(R.id.update_channel_hypes_button);
			holder.actionButton.setOnClickListener(clickListener2);
			((ImageButton)view.findViewById(R.id.update_channel_comments_button)).setOnClickListener(clickListener1);
		}
		else if(this.getItemViewType(position) == 2)
		{
			inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.fragment_updates_sponsoredpost_listitem, parent, false);
			UpdateListHelper.findSponsoredViews(view, UpdateListHelper.newSponsoredHolder(), this.activity);
		}
		else if (this.getItemViewType(position) == 3)
		{
			inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.fragment_updates_channel_promotion_view, parent, false);
			// Only type 3 gets a click listener; type 4 reuses this layout with the button hidden.
			View.OnClickListener clickListener = new DiscoverChannelsClickListener(this);
			View button = view.findViewById(R.id.channel_promo_button);
			button.setOnClickListener(clickListener);
		}
		else if (this.getItemViewType(position) == 4)
		{
			inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.fragment_updates_channel_promotion_view, parent, false);
			view.findViewById(R.id.channel_promo_button).setVisibility(View.GONE);
			View imageView = view.findViewById(R.id.channel_promo_image);
			// Type 4 rows shrink the promotion image to the collapsed picture height.
			imageView.getLayoutParams().height = parent.getResources()
											.getDimensionPixelSize(R.dimen.updates_fragment_collapsed_picture_height);
		}
		else
		{
			// Default rows serve CONTACT and GROUP items, whose bindView cases read a
			// ChannelViewHolder from the plain view tag.
			inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.fragment_updates_rowview, parent, false);
			ChannelViewHolder holder = UpdateListHelper.newUpdateHolder();
			UpdateListHelper.findUpdateViews(view, holder);
			UpdateListHelper.bindExpandToggle(holder, context, expandedIds);
		}
		
		return view;
	}
	
	@Override
	protected final void bindView(View view, Object item2)
	{
		ListItem item = (ListItem) item2;
		// CHANNELPROMOTION and CHANNELPROMOTIONALL have no case here, so their rows keep whatever
		// createView set up.
		switch (item.type)
		{
			case CHANNEL:
			{
				RecentChannelPosts post = (RecentChannelPosts) item.payload;
				// if this view requires a refresh (stale)
				if (!pendingRefresh && isStale(post))
				{
					// throttle new requests until the list changes
					pendingRefresh = true;
					// look at up to 30 neighbouring rows, collecting at most 20 stale posts
					List<RecentChannelPosts> refreshPosts = new ArrayList<RecentChannelPosts>();
					// The loop below walks outward through this snapshot of the items, starting
					// from the bound row.
					List<ListItem> itemCopy = this.loadItems();
					int index1 = itemCopy.indexOf(item);
					// If the item is not found, refreshPosts stays empty and the request below is
					// still sent, with an empty list.
					if (index1 >= 0)
					{
						refreshPosts.add((RecentChannelPosts)item.payload);
						// atBeginning and atEnd mark a side with no rows left, and the loop stops
						// once both are set.
						boolean atBeginning = index1 == 0;
						boolean atEnd = index1 == this.getCount() - 1;
						int index2 = index1;
						// Each pass moves index2 one row toward the top and index1 one row toward
						// the bottom, counting every row visited in i. With the bound row at 5 of
						// 8 rows: pass 1 visits 4 and 6, pass 2 visits 3 and 7, pass 3 visits 2
						// and marks the end, passes 4 and 5 visit 1 and 0, and pass 6 marks the
						// beginning and stops, after 7 rows.
						for (int i = 0; i < 30 && refreshPosts.size() < 20; )
						{
							if (index2 > 0)
							{
								index2 -= 1;
								// Only channel-post rows are checked for staleness, but other rows
								// still count toward the 30 visited.
								if (itemCopy.get(index2).type == ItemType.CHANNEL)
								{
									RecentChannelPosts p = (RecentChannelPosts) itemCopy.get(index2).payload;
									if (isStale(p))
										refreshPosts.add(p);
								}
								i++;
							}
							else
								atBeginning = true;
							if (index1 < this.getCount() - 1)
							{
								index1 += 1;
								if (itemCopy.get(index1).type == ItemType.CHANNEL)
								{
									RecentChannelPosts p = (RecentChannelPosts) itemCopy.get(index1).payload;
									if (isStale(p))
										refreshPosts.add(p);
								}
								i++;
							}
							else
								atEnd = true;
							if (atBeginning && atEnd)
								break;
						}
					}
					
					// A single request covers the bound post and every stale neighbour found.
					ChannelDataServiceImpl service = (ChannelDataServiceImpl) Alaska.getChannelDataService();
					service.sendRequest(new ChannelRefreshStatsForPostsRequest(buildChannelJson(refreshPosts)));
				}
				
				Context context = this.context;
				HashMap<String, ArrayList<String>> postIdsByChannel = this.mPostIdsByChannel;
				HashMap<String, ImageLoader> viewCaches = this.viewCaches;
				com.calvilio.util.image.BitmapUtils mainImageLoader = this.imageLoader;
				Set<String> expandedIds = this.expandedIds;
				
				// Channel rows keep their MessageViewHolder under the tag_view_holder key rather
				// than the plain tag.
				MessageViewHolder holder = (MessageViewHolder) view.getTag(R.id.tag_view_holder);
				// holder.text must hold the post id before the expandedIds check below.
				holder.text = post.postId;
				ChannelDataService dataService = Alaska.getChannelDataService();
				// The post's channel must be available from the data service, since its fields are
				// read without a null check.
				ChannelDetails channel = dataService.getChannel(post.channelUri);
				// load channel image
				if (!StringUtils.isBlank(channel.imagePath))
				{
					mainImageLoader.loadImage(channel.imagePath, holder.avatarView);
					holder.avatarView.setLimitedLengthAnimation(false);
				}
				
			    holder.timeView.setText(channel.displayName);
			    List<JSONObject> contentJson = post.content;
			    // Image loaders are cached by post id, so rebinding a post reuses its loader; a
			    // post with no content gets no loader, and its thumbnail is hidden.
			    holder.item = viewCaches.get(post.postId);
			    if(holder.item == null && contentJson != null && contentJson.size() > 0)
			    {
			        holder.item = ImageRequestFactory.createImageLoader(contentJson, channel.uri, post.postId);
			        viewCaches.put(post.postId, holder.item);
			    }
			    
			  //setup a photo if available
			    if(holder.item != null && !StringUtils.isBlank(holder.item.imageUri))
			    {
			        holder.thumbnailView.setLimitedLengthAnimation(false);
			        int width = holder.item.width;
			        int height = holder.item.height;
			        // For a 1000 by 4000 image and a maximum of 2048, width becomes ceil(2048 /
			        // 4000 × 1000) = 512 and height becomes 2048, which keeps the aspect ratio.
			        int maxHeight = com.calvilio.util.image.ImageUtils.getMaxBitmapDimension(context);
			        // scale down images taller than the maximum
			        if(height > maxHeight)
			        {
			            width = (int) Math.ceil((double)maxHeight /(double) holder.item.height * holder.item.width);
			            height = maxHeight;
			        }
			        holder.item.loadImage( holder.thumbnailView
			                             , mainImageLoader.cache
			                             , width, height );

			        holder.thumbnailView.setVisibility(View.VISIBLE);
			    }
			    else
			        holder.thumbnailView.setVisibility(View.GONE);
			    
			    // The photo size is set again on every bind, so it follows this post's entry in
			    // expandedIds and not that of the row's previous post.
			    if (expandedIds.contains(holder.text))
			        UpdateListHelper.resizeLargePhoto(holder, context, false);
			    else
			        UpdateListHelper.collapseLargePhoto(holder, context, false);
			    
			    // post.timestamp is a numeric string that is divided by 1000 before formatting; a
			    // non-numeric value throws NumberFormatException.
			    holder.subtitleView.setText(TimeUtils.formatDateMedium(context, Long.parseLong(post.timestamp) / 1000L));
			    // Title and description are hidden when blank, and their text is set only when it
			    // differs from what the view already shows.
			    if (StringUtils.isBlank(post.title))
			        holder.titleView2.setVisibility(View.GONE);
			    else if (!holder.titleView2.getText().equals(post.title))
			    {
			        holder.titleView2.setVisibility(View.VISIBLE);
			        holder.titleView2.setText(post.title, TextView.BufferType.SPANNABLE);
			    }
			    
			    if (StringUtils.isBlank(post.description))
			        holder.bodyView.setVisibility(View.GONE);
			    else if (!holder.bodyView.getText().equals(post.description))
			    {
			        holder.bodyView.setVisibility(View.VISIBLE);
			        holder.bodyView.setText(post.description, TextView.BufferType.SPANNABLE);
			    }
			    
			    StringBuffer sb = new StringBuffer();
			    // Each count string takes its plural form from the parsed count and also inserts
			    // that count, so likeCount "1" gets the singular form and "3" the plural.
			    sb.append(context.getResources().getQuantityString(R.plurals.update_channel_stats_likes
			                    , Integer.parseInt(post.likeCount), post.likeCount)).append(" ")
			             .append(context.getResources().getQuantityString(R.plurals.update_channel_stats_comments
			                        , Integer.parseInt(post.commentCount), post.commentCount));
			    holder.timeView2.setText(sb.toString());
			    // update fields
			    holder.title = post.channelUri;
			    // Together with holder.title set to the channel URI just above, body (the post id)
			    // and read (the hyped flag) are the values both click listeners read on tap.
			    holder.body = post.postId;
			    holder.read = post.isHyped;
			    
			    int level = post.isHyped ? R.drawable.post_hypes_button_background_flipped
			            : R.drawable.post_hypes_button_background;
			    holder.actionButton.setImageResource(level);
			    
			    holder.titleView.setVisibility(View.GONE);
			    
			    // Only posts that are not hidden and belong to a subscribed channel are recorded
			    // for getPostIdsByChannel.
			    if (!post.hiddenPost && channel.isSubscriber)
			    {
			        if (postIdsByChannel.containsKey(post.channelUri))
			            postIdsByChannel.get(post.channelUri).add(post.postId);
			        else
			        {
			            ArrayList<String> postIds = new ArrayList<String>();
			            postIds.add(post.postId);
			            postIdsByChannel.put(post.channelUri, postIds);
			        }
			    }
			    break;
			}
			case SPONSOREDPOST:
			{
				Offer offer = (Offer)item.payload;
				// Sponsored rows read an AdViewHolder from the plain view tag.
				AdViewHolder holder1 = (AdViewHolder) view.getTag();
				holder1.nameView.setText(offer.sponsorName);
				// The banner view gets the sponsor image through avatarLoader, and the avatar view
				// gets the offer image through sponsorLoader; the two fetchers share one cache.
				this.avatarLoader.loadImage(offer.sponsorImage, holder1.bannerView);
				this.sponsorLoader.loadImage(offer.image, holder1.avatarView);
				holder1.bodyView.setText(offer.description);
				holder1.titleView.setText(offer.header);
				holder1.contactUri = offer.id;
				holder1.channelUri = offer.channelUri;
				holder1.enabled = offer.isViewed;
				UpdateListHelper.bindSponsoredClick(this.scrollListener, holder1, view, this.hideFlag);
				// The Rendered tracking request is sent on every bind while offer.isRendered is
				// false, because this method does not change that flag.
				if (!offer.isRendered)
				{
					Alaska.getSponsoredPostManager().send(RequestFactory.trackRequest("Rendered", "Banner", holder1.contactUri));
				}
				holder1.moreButton.setVisibility(offer.isSharable ? View.VISIBLE : View.GONE);
				// Image level 1 marks rows whose offer has hasOffer set, and 0 marks the rest.
				if (offer.hasOffer)
					holder1.removeButton.setImageLevel(1);
				else
					holder1.removeButton.setImageLevel(0);
				holder1.task.start();
				break;
			}
			case CONTACT:
			{
				ProfileUpdate profileUpdate = (ProfileUpdate)item.payload;
				Context context1 = this.context;
				Set<String> expandedIds1 = this.expandedIds;
				
				ChannelViewHolder holder2 = (ChannelViewHolder) view.getTag();
				AppComponents service = Alaska.getSessionStore();
				UserProfile profile = service.dataStore.getUserProfile(profileUpdate.userId);
				// Updates from the self contact show the localized "you" string in place of the
				// profile's display name.
				String displayName =
					TextUtils.equals(service.dataStore.getSelfContact().uri, profileUpdate.userId)
						? context1.getString(R.string.update_list_you)
						: MessageTextFormatter.getDisplayName2(profile);
				holder2.avatarView.setObservableImage(service.dataStore.getAvatarImage(profile.uri, profile.avatarHash));
				holder2.avatarView.setLimitedLengthAnimation(false);
				holder2.titleView.setVisibility(View.VISIBLE);
				holder2.subtitleView.setText(TimeUtils.formatDateMedium(context1, profileUpdate.timestamp));
				holder2.timeView.setText(displayName);
				holder2.text = profileUpdate.id;
				NotificationType type = NotificationType.fromValue(profileUpdate.type);
				// bindUpdateView fills the type-specific parts of the row and returns the title at
				// index 0 and the count text at index 1; an empty part leaves the text already
				// shown unchanged.
				String[] texts = UpdateListHelper.bindUpdateView(type, holder2, service, context1, profileUpdate, profile, expandedIds1);
				String title = texts[0];
				String text = texts[1];
				if (!TextUtils.isEmpty(text))
				    holder2.countView.setText(text);
				if (!TextUtils.isEmpty(title))
				    ((LinkifyTextView)holder2.titleView).setHtmlText(title, TextView.BufferType.NORMAL);
				break;
			}
			case GROUP:
			{
				com.calvilio.group.GroupUpdate treatment = (GroupUpdate) item.payload;
				String groupUri = item.title;
				ChannelViewHolder holder = (ChannelViewHolder) view.getTag();
				com.calvilio.group.Group group = service.sessionStore.getGroup(groupUri);
				// Without an icon path, the icon comes from the group_icons array at iconIndex,
				// with resource 0 as the fallback when that slot holds none; the TypedArray is
				// recycled once read.
				if (!group.iconPath.isEmpty())
					holder.avatarView.setObservableImage(group.iconPath);
				else
				{
					TypedArray icons = this.context.getResources().obtainTypedArray(R.array.group_icons);
					int iconResource = icons.getResourceId((int) group.iconIndex, 0);
					icons.recycle();
					holder.avatarView.setObservableImage(iconResource);
				}
				
				holder.titleView.setVisibility(View.VISIBLE);
				holder.thumbnailView.setVisibility(View.GONE);
				holder.subtitleView.setText(TimeUtils.formatDateMedium(this.context, treatment.timestamp));
				NotificationType type = NotificationType.fromValue(treatment.type);
				// For new-join updates the avatar shows the joining contact instead of the group,
				// or the default avatar when no image source is present.
				if (type == NotificationType.NEW_JOINS_GROUP)
				{
					Optional<ItemSource<DrawableHolder>> avatarSource;
					com.calvilio.group.Contact contact = service.sessionStore.getContact(treatment.userUri);
					avatarSource =
						com.calvilio.request.ImageLoader.loadImage(this.context.getResources(), contact);
					if (avatarSource.isPresent())
						holder.avatarView.setObservableImage(avatarSource.get());
					else
						holder.avatarView.setImageResource(R.drawable.default_avatar);
				}
				// Index 0 is an optional display name that overrides the group name, index 1 is
				// the title and index 2 is the count text.
				String[] texts = UpdateListHelper.buildGroupUpdateText(type, this.context, treatment, group);
				String title = texts[1];
				String text = texts[2];
				String displayName = StringUtils.isBlank(texts[0]) ? group.name : texts[0];
				holder.timeView.setText(displayName);
				if (!TextUtils.isEmpty(text))
				    holder.countView.setText(text);
				if (!TextUtils.isEmpty(title))
				    ((InlineImageTextView)holder.titleView).setHtmlText(title);
				break;
			}
		}
	}
	
	@Override
	protected final Object toKey(Object object)
	{
		String id;
		ListItem item = (ListItem)object;
		// Keys identify rows across list changes. CONTACT uses the profile update id, and GROUP
		// joins the group URI and update id, so "abc" and 7 give "abc#7". Sponsored posts use the
		// offer id, both promotion types share the key from getChannelPromotionKey, and any other
		// item is cast to a channel post and keyed by its post id.
		if (item.type == ItemType.CONTACT)
			id = ((ProfileUpdate)item.payload).id;
		else if (item.type == ItemType.GROUP)
		{
			GroupUpdate update = (GroupUpdate) item.payload;
			id = item.title + "#" + update.updateId;
		}
		else if (item.type == ItemType.SPONSOREDPOST)
			id = ((Offer)item.payload).id;
		else if (item.type == ItemType.CHANNELPROMOTION || item.type == ItemType.CHANNELPROMOTIONALL)
			id = UpdateListHelper.getChannelPromotionKey();
		else
		{
			RecentChannelPosts post = (RecentChannelPosts)item.payload;
			id = post.postId;
		}
		return id;
	}
	
	/*
	 * Hype and comment counters of a post are refreshed at regular intervals.
	 * This method checks whether a refresh is due.
	 */
	private static boolean isStale(RecentChannelPosts post)
	{
		boolean isStale = false;
		// A blank refresh time counts as stale. Otherwise, with lastRefreshTime 1,000,000 and now
		// 2,900,000, the gap of 1,900,000 ms exceeds 1,800,000, so the post is stale; a gap of
		// exactly 30 minutes is not.
		if (StringUtils.isBlank(post.lastRefreshTime) 
				// invalidate hype and comment count every 30 minutes
				|| (System.currentTimeMillis() - Long.parseLong(post.lastRefreshTime)) > 1000*60*30)
			isStale = true;
			
		return isStale;
	}
	
	private static List<JSONObject> buildChannelJson(List<RecentChannelPosts> posts)
	{
		// Each entry holds only channelUri and postId; putOpt skips null values, and an entry that
		// throws JSONException is logged and left out.
		List<JSONObject> infoArray = new LinkedList<JSONObject>();
		for (RecentChannelPosts post: posts)
		{
			try
			{
				JSONObject postInfo = new JSONObject();
				postInfo.putOpt("channelUri", post.channelUri);
				postInfo.putOpt("postId", post.postId);
				infoArray.add(postInfo);
			}
			catch (JSONException e)
			{
				com.app.AppLogger.logError(e);
			}
		}
		return infoArray;
	}

	public final HashMap<String, ArrayList<String>> getPostIdsByChannel()
	{
		// Returns the live map, so callers see later binds until resetPostIdsByChannel replaces
		// it.
		return this.mPostIdsByChannel;
	}

	public final void resetPostIdsByChannel()
	{
		// Replaces the map rather than clearing it, so a map obtained earlier keeps its contents.
		this.mPostIdsByChannel = new HashMap<String, ArrayList<String>>(32);
	}
	
	@Override
	public final void bindAll()
	{
		super.bindAll();
		// Registration here pairs with the removal in unbindAll, so pendingRefresh is cleared by
		// list changes only while the adapter is bound.
		Alaska.getMainStore().addListener(this.changeListener2);
	}
	
	@Override
	public final void unbindAll()
	{
		super.unbindAll();
		Alaska.getMainStore().removeListener(this.changeListener2);
	}
	
	public final void clearViewCaches()
	{
		// Clears each cached loader but keeps the map entries, so later binds of the same post
		// reuse the cleared loader.
		for (ImageLoader loader: this.viewCaches.values())
			loader.clear();
	}
}
