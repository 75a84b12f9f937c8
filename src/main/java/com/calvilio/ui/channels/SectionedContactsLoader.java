/*
 * Groups the contact list into one section per contact category, in category order, for the
 * fragment's sectioned adapters. isPending reports whether the categories, the default-category
 * setting or any category's membership is still loading, and compute returns an empty list until
 * all of them have loaded. Once everything has loaded, each contact goes to the section of the
 * category that lists it, or to the default category when none does.
 */
package com.calvilio.ui.channels;

import com.app.AppLogger;
import com.app.observable.ObservableList;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.DefaultPosition;
import com.calvilio.request.UserInfo;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.ComputedList;
import com.app.ui.Section;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

final class SectionedContactsLoader extends ComputedList<Section<UserProfile, Long>>
{
	final ContactsFragment fragment;
	
    SectionedContactsLoader( ContactsFragment fragment )
	{
		this.fragment = fragment;
	}

	@Override
    public final boolean isPending()
    {
		// Pending while any of the lists we aggregate is still loading.
		boolean pending = false;
		
		ObservableList<ContactInfo> categories = fragment.api.getCategories();
        if ( ! categories.isPending() )
        {
        	// Make sure that the default category is loaded, because it's used
        	// to place any people who haven't been assigned a category yet.
			TriState defaultCategory = fragment.api.getGlobal( "defaultCategory" ).state;
			// A MAYBE state means the setting has not loaded yet; the OR-assignment makes one
			// unfinished source enough to mark the whole result pending.
			pending |= ( defaultCategory == TriState.MAYBE );
			for ( ContactInfo category : categories.getItems() )
			{
				Long categoryId = category.id;
				pending |= fragment.api.getCategoryContents( String.valueOf(categoryId) ).isPending();
			}
		}
        else
        {
        	// While the category list itself is loading, no other source is checked.
        	pending = true;
        }
        
        return pending;
    }

	@Override
	protected final List<Section<UserProfile, Long>> compute()
	{	
		// Build up a sections list without any other post-processing.
		List<Section<UserProfile, Long>> sections;
		
		if ( isPending() )
		{
			sections = Collections.emptyList();
		}
		else
		{
			// Created once and cached on the fragment, so later computes reuse the same observable
			// list.
			if ( fragment.categoriesSource == null )
			{
				fragment.categoriesSource = fragment.api.observeUpdates( DefaultPosition.DEFAULT_ON_BOTTOM );
			}
			List<ContactInfo> categories = fragment.categoriesSource.getItems();
			// Reads the default category id from the setting's "value" field, falling back to 0
			// when it is absent.
			long defaultCategoryId = fragment.api.getGlobal( "defaultCategory" ).getJson().optLong( "value", 0L );
			
			sections = new ArrayList<Section<UserProfile, Long>>();
			
			Hashtable<String, Long> userCategories = new Hashtable<String,Long>();
			Hashtable<Long, Section<UserProfile,Long>> sectionLookup = new Hashtable<Long,Section<UserProfile,Long>>();
			for ( ContactInfo category : categories )
			{
				Long categoryId = category.id;
				Section<UserProfile, Long> section = new Section<UserProfile, Long>( category.id );
				sectionLookup.put( categoryId, section );
				sections.add( section );
				final String categoryStringId = categoryId.toString();
				for ( UserInfo categoryContact : fragment.api.getCategoryContents( categoryStringId ).getItems() )
				{
					// A contact listed in several categories ends up in the last one, because each
					// put overwrites the earlier entry.
					userCategories.put( categoryContact.userUri, categoryId );
				}
			}

			// All the contacts that don't have entries should be thrown into the default category
			for ( UserProfile contact : fragment.contactsListSource.getItems() )
			{
				String uri = contact.uri;
				// Contacts with no category entry fall back to the default id; for example, an
				// unassigned contact with a default id of 4 lands in section 4.
				Long categoryId = userCategories.get(uri);
				if ( categoryId == null )
				{
					categoryId = defaultCategoryId;
				}
				
				Section<UserProfile, Long> section = sectionLookup.get(categoryId);
				// When the resolved id has no section, for example a default of 0 with no category
				// 0, the contact is logged as an error and left out of every section.
				if ( section == null )
				{
					AppLogger.logErrorMessage( "ContactsFragment: Missing section", new Object[0] );
				}
				else
				{
					section.items.add( contact );
				}
			}
		}
		
		return sections;
	}
}
