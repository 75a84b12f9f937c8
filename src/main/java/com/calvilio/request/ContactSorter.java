package com.calvilio.request;

import com.calvilio.livelist.MessageTextFormatter;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders contact profiles by display name using the default-locale Collator.
 */
public final class ContactSorter {
   /**
    * Both lists must already be in display-name order under the default Collator, as sortByName
    * produces. The result holds every element of both in that order. If either list is empty, the
    * other list itself is returned, so changes to the result also change that input.
    */
   public static List<UserProfile> merge(final List<UserProfile> contactList, final List<UserProfile> pastContacts) {

      List<UserProfile> contacts;
      if (contactList.isEmpty()) {
         contacts = pastContacts; // const
      } else if (pastContacts.isEmpty()) {
         contacts = contactList; // const
      } else {
         contacts = new ArrayList<UserProfile>(contactList.size()+pastContacts.size());
         // sortNames only reads the names in list order and does not sort them, which is why the
         // lists must arrive sorted.
         final String [] contactNames = sortNames(contactList);
         final String [] pastNames = sortNames(pastContacts);
         // Find how "pastNames" should be merged into "contactNames"
         final Collator collator = Collator.getInstance();
         final Comparator<String> cmp = new CollatorComparator(collator);
         // The branch below places one list's first element, so that list's index stays 1 and the
         // other index becomes the insertion point. For example, with [A, C, E] and [B, D]: A
         // sorts before B and B's insertion point is 1, so A then B are added. The loop then adds
         // C and D, and the drain adds E.
         int contactIndex = 1;
         int pastNameIndex = 1;
         // Special case: place the first element of the list that starts higher
         if (cmp.compare(contactNames[0], pastNames[0]) < 0) {
            // contactNames[0] sorts before pastNames[0]
            // Find insertion index of starting element pastNames[0]
            contactIndex = insertionPoint(contactNames, pastNames[0], cmp);
            for (int i = 0; i < contactIndex; ++ i) {
               contacts.add(contactList.get(i));
            }
            contacts.add(pastContacts.get(0)); // add the starting element
         } else {
            // pastNames[0] sorts before or equal to contactNames[0]
            // Find insertion index of starting element contactNames[0]
            pastNameIndex = insertionPoint(pastNames, contactNames[0], cmp);
            for (int i = 0; i < pastNameIndex; ++ i) {
               contacts.add(pastContacts.get(i));
            }
            contacts.add(contactList.get(0)); // add the starting element
         }

         // Run heterogenous merge of sorted arrays
         while (contactIndex < contactNames.length && pastNameIndex < pastNames.length) {
            // On equal names the past contact goes first, since only a strict "less than" takes
            // from contactList.
            if (collator.compare(contactNames[contactIndex], pastNames[pastNameIndex]) < 0) {
               contacts.add(contactList.get(contactIndex));
               contactIndex ++;
            } else {
               contacts.add(pastContacts.get(pastNameIndex));
               pastNameIndex ++;
            }
         }
         // Drain the remaining elements
         for (int i = contactIndex; i < contactNames.length; ++ i) {
            contacts.add(contactList.get(i));
         }
         for (int i = pastNameIndex; i < pastNames.length; ++ i) {
            contacts.add(pastContacts.get(i));
         }
      }
      return contacts;
   }

   /**
    * The names must be sorted by collatorCmp, or binarySearch gives no meaningful position. For
    * example, -3 from binarySearch becomes insertion point 2.
    */
   private static int insertionPoint(final String[] contactNames, final String newElem,
                                     final Comparator<String> collatorCmp) {
      int searchIndex = Arrays.binarySearch(contactNames, newElem, collatorCmp);
      if (searchIndex < 0) {
         // Returns "-(insertion point) - 1":
         searchIndex = -(searchIndex + 1);
      } else {
         // Found: insert right after the matching element
         searchIndex += 1;
      }
      return searchIndex;
   }

   private static String[] sortNames(final List<UserProfile> contacts) {
      // Create array of names:
      final String[] names = new String[contacts.size()];
      for (int i = 0; i < contacts.size(); ++i) {
         names[i] = MessageTextFormatter.getDisplayName2(contacts.get(i));
      }
      return names;
   }

   /**
    * Lists of fewer than two elements come back as the same instance. Otherwise a new list is
    * built and the input is left unchanged. Collation keys are computed once per item, so the sort
    * compares prepared keys instead of collating names again. Collections.sort is stable, so equal
    * names keep their input order.
    */
   public static List<UserProfile> sortByName(final List<UserProfile> input) {
      List<UserProfile> contacts;
      if (input.size() < 2) {
         // can't sort less than 2 elements :)
         contacts = input;
      } else {
         final int count = input.size();
         // Create collation keys for every item, save as array:
         final CollationKey[] keys = new CollationKey[count];
         final List<Integer> indices = new ArrayList<Integer>();
         final Collator collator = Collator.getInstance();
         for (int i = 0; i < count; ++i) {
            keys[i] = collator.getCollationKey(MessageTextFormatter.getDisplayName2(input.get(i)));
            indices.add(i);
         }
         // Sort indices by collation keys:
         Collections.sort(indices, new CollationKeyComparator(keys));
         // Create sorted output list:
         final ArrayList<UserProfile> sorted = new ArrayList<UserProfile>();
         sorted.ensureCapacity(count);
         for (int i = 0; i < count; ++i) {
            sorted.add(input.get(indices.get(i)));
         }
         contacts = sorted;
      }
      return contacts;
   }
}
