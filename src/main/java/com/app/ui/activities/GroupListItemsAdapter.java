/*
 * Shows a list's items in sections chosen by the activity's sort mode. Items come from the sync
 * service, are ordered by the comparator, are filtered, and are then grouped and labelled here. In
 * category and assignee modes, getSectionIndex records section names in the activity's lists, and
 * bindHeaderView reads the same lists to label each section, so indexes must be computed before
 * headers are bound. bindView fills each row with checkbox, priority icon, title, assignee and due
 * date, and greys out locked items.
 */
package com.app.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.calvilio.group.GroupListItem;
import com.app.ui.InlineImageTextView;
import com.app.ui.ListHeaderView;
import com.app.ui.SectionAdapter;
import com.app.util.DateRangeUtils;

import java.util.List;

final class GroupListItemsAdapter extends SectionAdapter {
 final GroupListItemsActivity activity;

 public GroupListItemsAdapter(GroupListItemsActivity activity1)
 {
     // The filter wraps the comparator, so items are sorted by sort mode and the filter then drops
     // those its mode rejects.
     super(new GroupListItemsFilter(new GroupListItemsComparator(activity1.syncService.queryListItems(activity1.listUri), activity1), activity1));
     activity = activity1;
     // Which empty view is used depends on whether the list had any items when the adapter was
     // built.
     if (activity1.syncService.queryListItems(activity1.listUri).size() > 0)
     {
         activity1.itemsList.setEmptyView(activity1.findViewById(R.layout.list_item_empty));
         return;
     } else
     {
         activity1.itemsList.setEmptyView(activity1.findViewById(R.id.list_items_empty_layout));
         return;
     }
 }

 // The section an item falls into depends on the current sort mode.
 @Override
 protected int getSectionIndex(Object obj)
 {
     obj = (GroupListItem)obj;
     // Mode 0 compares the due date in seconds with today's midnight: with midnight at 86400, a
     // date of 86399 gives section 0 (past due), 86400 gives 1, and 0 gives 2 (no due date).
     if (activity.sortMode == 0)
     {
         if (((GroupListItem) (obj)).dueDate > 0L)
         {
             if (((GroupListItem) (obj)).dueDate < com.app.util.TimeUtils.todayMidnightMillis() / 1000L)
             {
                 return 0;
             } else
             {
                 return 1;
             }
         } else
         {
             return 2;
         }
     }
     // Mode 1 maps high, normal and low priority to 0, 1 and 2, ignoring case; any other value
     // counts as normal.
     if (activity.sortMode == 1)
     {
         if (((GroupListItem) (obj)).priority.equalsIgnoreCase("high"))
         {
             return 0;
         }
         if (((GroupListItem) (obj)).priority.equalsIgnoreCase("normal"))
         {
             return 1;
         }
         if (((GroupListItem) (obj)).priority.equalsIgnoreCase("low"))
         {
             return 2;
         } else
         {
             return 1;
         }
     }
     // Mode 2 appends the category, or the no-category label for an empty one, to incompleteItems
     // and returns indexOf, which finds the first occurrence; categories A, B, A therefore give
     // sections 0, 1, 0.
     if (activity.sortMode == 2)
     {
         if (((GroupListItem) (obj)).category.isEmpty())
         {
             activity.incompleteItems.add(activity.getResources().getString(R.string.no_category));
             return activity.incompleteItems.indexOf(activity.getResources().getString(R.string.no_category));
         } else
         {
             activity.incompleteItems.add(((GroupListItem) (obj)).category);
             return activity.incompleteItems.indexOf(((GroupListItem) (obj)).category);
         }
     }
     // Mode 3 does the same with orderedIds, keyed by the not-assigned label, the free-text
     // assignee name, or the display name of the contact found by assignedToId.
     if (activity.sortMode == 3)
     {
         if (((GroupListItem) (obj)).assignedToId.isEmpty() && ((GroupListItem) (obj)).assignedToName.isEmpty())
         {
             activity.orderedIds.add(activity.getResources().getString(R.string.not_assigned));
             return activity.orderedIds.indexOf(activity.getResources().getString(R.string.not_assigned));
         }
         // A non-empty assignedToId takes precedence over assignedToName.
         if (((GroupListItem) (obj)).assignedToId.isEmpty() && !((GroupListItem) (obj)).assignedToName.isEmpty())
         {
             activity.orderedIds.add(((GroupListItem) (obj)).assignedToName);
             return activity.orderedIds.indexOf(((GroupListItem) (obj)).assignedToName);
         } else
         {
             activity.orderedIds.add(activity.syncService.getContact(((GroupListItem) (obj)).assignedToId).displayName);
             return activity.orderedIds.indexOf(activity.syncService.getContact(((GroupListItem) (obj)).assignedToId).displayName);
         }
     } else
     {
         // Any other mode puts every item in section 2.
         return 2;
     }
 }

 @Override
 protected void bindView(View view, Object obj)
 {
     GroupListItem grouplistitem = (GroupListItem)obj;
     CheckBox checkbox = (CheckBox)view.findViewById(R.id.listitem_completed_checkbox);
     // The box is checked only for status Completed, in any case.
     checkbox.setChecked(grouplistitem.status.equalsIgnoreCase("Completed"));
     // Each bind attaches a new listener, so the listener holds the item now shown in this row.
     checkbox.setOnClickListener(new CompletedCheckboxClickListener(this, checkbox, grouplistitem));
     ImageView imageview = (ImageView)view.findViewById(R.id.listitem_priority);
     // High and Low show an icon, with a transparent variant for locked items, and Normal hides
     // it.
     if (grouplistitem.priority.equalsIgnoreCase("High"))
     {
         int i;
         if (grouplistitem.locked)
         {
             i = R.drawable.high_priority_transparent;
         } else
         {
             i = R.drawable.high_priority;
         }
         imageview.setImageResource(i);
         imageview.setVisibility(View.VISIBLE);
     } else
     if (grouplistitem.priority.equalsIgnoreCase("Normal"))
     {
         imageview.setVisibility(View.GONE);
     } else
     if (grouplistitem.priority.equalsIgnoreCase("Low"))
     {
         int l;
         if (grouplistitem.locked)
         {
             l = R.drawable.low_priority_transparent;
         } else
         {
             l = R.drawable.low_priority;
         }
         imageview.setImageResource(l);
         imageview.setVisibility(View.VISIBLE);
     }
     InlineImageTextView textview = (InlineImageTextView)view.findViewById(R.id.listitem_name);
     int j;
     // Typeface style 1 is bold and 0 is normal; emphasized items are bold in all three text
     // views.
     if (grouplistitem.emphasized)
     {
         j = 1;
     } else
     {
         j = 0;
     }
     textview.setTypeface(null, j);
     textview.setText(grouplistitem.title);
     InlineImageTextView textview1 = (InlineImageTextView)view.findViewById(R.id.listitem_assigned_to);
     if (grouplistitem.emphasized)
     {
         j = 1;
     } else
     {
         j = 0;
     }
     textview1.setTypeface(null, j);
     // The assignee text is the contact's display name when assignedToId is set, otherwise the
     // free-text name, otherwise the not-assigned string.
     if (grouplistitem.assignedToId.isEmpty())
     {
         if (grouplistitem.assignedToName.isEmpty())
         {
             textview1.setText(activity.getString(R.string.group_list_items_not_assigned));
         } else
         {
             textview1.setText(grouplistitem.assignedToName);
         }
     } else
     {
         textview1.setText(activity.syncService.getContact(grouplistitem.assignedToId).displayName);
     }
     TextView textview2 = (TextView)view.findViewById(R.id.listitem_due_date);
     if (grouplistitem.emphasized)
     {
         j = 1;
     } else
     {
         j = 0;
     }
     textview2.setTypeface(null, j);
     if (grouplistitem.dueDate > 0L)
     {
         // The due date is stored in seconds.
         textview2.setText(activity.getString(R.string.group_list_items_due_date,
             DateRangeUtils.formatDateRange(null, grouplistitem.dueDate * 1000L, 532498)));
         textview2.setVisibility(View.VISIBLE);
     } else
     {
         textview2.setVisibility(View.GONE);
     }
     // Locked items get a disabled checkbox and the disabled text colour. The unlocked path resets
     // both, so a view last bound to a locked item shows the current item's state.
     if (grouplistitem.locked)
     {
         checkbox.setEnabled(false);
         textview.setTextColor(activity.getResources().getColor(R.color.button_disable_text_color));
         textview1.setTextColor(activity.getResources().getColor(R.color.button_disable_text_color));
         textview2.setTextColor(activity.getResources().getColor(R.color.button_disable_text_color));
         return;
     }
     checkbox.setEnabled(true);
     textview.setTextColor(activity.getResources().getColor(R.color.listItemTitle));
     textview1.setTextColor(activity.getResources().getColor(R.color.listItemSubtitle));
     textview2.setTextColor(activity.getResources().getColor(R.color.listItemDate));
 }

 @Override
 protected View createView(int i, View view, ViewGroup viewgroup)
 {
     // A new row is inflated on each call; the passed view is not reused.
     return LayoutInflater.from(activity.context).inflate(R.layout.list_item_group_list_item, viewgroup, false);
 }

 @Override
 protected ListHeaderView getHeaderView(ListHeaderView listheaderview)
 {
     // A header is created only when none is passed in, with its right label hidden (8 is GONE); a
     // passed header is returned as is.
     if (listheaderview == null)
     {
         listheaderview = new ListHeaderView(activity.context);
         listheaderview.setRightLabelViewVisibility(8);
     }
     return listheaderview;
 }

 @Override
 protected void bindHeaderView(ListHeaderView listheaderview, int i, List list)
 {
     // Labels follow getSectionIndex's numbering: in mode 0, section 0 is past due, 1 is due and 2
     // is no due date.
     if (activity.sortMode == 0)
     {
         switch (i)
         {
         case 1:
             listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_due));
             return;

         case 0:
             listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_past_due));
             return;

         case 2:
             listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_no_due_date));
             return;
         }
     } else
     {
         if (activity.sortMode == 1)
         {
             switch (i)
             {
             case 0:
                 listheaderview.setLeftLabel(activity.getString(R.string.high_priority));
                 return;

             case 1:
                 listheaderview.setLeftLabel(activity.getString(R.string.normal_priority));
                 return;

             case 2:
                 listheaderview.setLeftLabel(activity.getString(R.string.low_priority));
                 break;
             }
             return;
         }
         if (activity.sortMode == 2)
         {
             // Index i looks up the name recorded by getSectionIndex, and an empty list falls back
             // to the no-category label.
             if (activity.incompleteItems.size() == 0)
             {
                 listheaderview.setLeftLabel(activity.getResources().getString(R.string.no_category));
                 return;
             } else
             {
                 listheaderview.setLeftLabel(activity.incompleteItems.get(i));
                 return;
             }
         }
         if (activity.sortMode == 3)
         {
             // This works the same way with orderedIds, falling back to the not-assigned label.
             if (activity.orderedIds.size() == 0)
             {
                 listheaderview.setLeftLabel(activity.getResources().getString(R.string.not_assigned));
                 return;
             } else
             {
                 listheaderview.setLeftLabel(activity.orderedIds.get(i));
                 return;
             }
         } else
         {
             // Any other mode uses the due-date labels; getSectionIndex puts every item in section
             // 2 there, so headers read no due date.
             switch (i)
             {
             case 1:
                 listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_due));
                 return;

             case 0:
                 listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_past_due));
                 return;

             case 2:
                 listheaderview.setLeftLabel(activity.getString(R.string.group_list_items_no_due_date));
                 return;
             }
         }
     }
 }
}
