/*
 * Supplies chat bubble backgrounds. Two static factories build the fixed outgoing and incoming
 * styles. An instance holds ten numbered incoming styles and gives them out per user id. The map
 * and the rotating cursor work together so that each id keeps the style it first received, while
 * each new id takes the next style in turn.
 */
package com.app.ui.activities;

import com.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatBubbleStyles {
    /**
     * Cursor for the next id not yet seen. It stays within 0..styleCount-1 because it only ever
     * advances modulo styleCount.
     */
    private int nextIndex = 0;
    /**
     * Set once from the list size at the end of the constructor, so it is 10 and never zero. The
     * modulo in styleFor depends on that.
     */
    private int styleCount = 0;
    /**
     * Stores each id's first assigned index. Entries are only added, never removed, so an
     * assignment lasts as long as the instance.
     */
    private final Map<String, Integer> indexByKey = new HashMap();
    /**
     * A style's position in this list is the index stored in indexByKey, so the order of the adds
     * defines the rotation.
     */
    private final List<BubbleBackground> styles = new ArrayList();

    /**
     * Each variant n passes, in this order, its full bubble drawable, its top, middle and bottom
     * pieces, its color and its marker drawable.
     */
    public ChatBubbleStyles() {
        this.styles.add(new BubbleBackground(R.drawable.chat_bubble_incoming_0, R.drawable.chat_bubble_incoming_0_top, R.drawable.chat_bubble_incoming_0_middle, R.drawable.chat_bubble_incoming_0_bottom, R.color.chat_bubble_incomming_color_0, R.drawable.briroto_marker_incoming_0));
        this.styles.add(new BubbleBackground(R.drawable.chat_bubble_incoming_1, R.drawable.chat_bubble_incoming_1_top, R.drawable.chat_bubble_incoming_1_middle, R.drawable.chat_bubble_incoming_1_bottom, R.color.chat_bubble_incomming_color_1, R.drawable.briroto_marker_incoming_1));
        this.styles.add(new BubbleBackground(R.drawable.chat_bubble_incoming_2, R.drawable.chat_bubble_incoming_2_top, R.drawable.chat_bubble_incoming_2_middle, R.drawable.chat_bubble_incoming_2_bottom, R.color.chat_bubble_incomming_color_2, R.drawable.briroto_marker_incoming_2));
        this.styles.add(new BubbleBackground(R.drawable.chat_bubble_incoming_3, R.drawable.chat_bubble_incoming_3_top, R.drawable.chat_bubble_incoming_3_middle, R.drawable.chat_bubble_incoming_3_bottom, R.color.chat_bubble_incomming_color_3, R.drawable.briroto_marker_incoming_3));
        this.styles.add(new BubbleBackground(R.drawable.chat_bubble_incoming_4, R.drawable.chat_bubble_incoming_4_top, R.drawable.chat_bubble_incoming_4_middle, R.drawable.chat_bubble_incoming_4_bottom, R.color.chat_bubble_incomming_color_4, R.drawable.briroto_marker_incoming_4));
        this.styles.add(new BubbleBackground(R.drawable.chat_bubble_incoming_5, R.drawable.chat_bubble_incoming_5_top, R.drawable.chat_bubble_incoming_5_middle, R.drawable.chat_bubble_incoming_5_bottom, R.color.chat_bubble_incomming_color_5, R.drawable.briroto_marker_incoming_5));
        this.styles.add(new BubbleBackground(R.drawable.chat_bubble_incoming_6, R.drawable.chat_bubble_incoming_6_top, R.drawable.chat_bubble_incoming_6_middle, R.drawable.chat_bubble_incoming_6_bottom, R.color.chat_bubble_incomming_color_6, R.drawable.briroto_marker_incoming_6));
        this.styles.add(new BubbleBackground(R.drawable.chat_bubble_incoming_7, R.drawable.chat_bubble_incoming_7_top, R.drawable.chat_bubble_incoming_7_middle, R.drawable.chat_bubble_incoming_7_bottom, R.color.chat_bubble_incomming_color_7, R.drawable.briroto_marker_incoming_7));
        this.styles.add(new BubbleBackground(R.drawable.chat_bubble_incoming_8, R.drawable.chat_bubble_incoming_8_top, R.drawable.chat_bubble_incoming_8_middle, R.drawable.chat_bubble_incoming_8_bottom, R.color.chat_bubble_incomming_color_8, R.drawable.briroto_marker_incoming_8));
        this.styles.add(new BubbleBackground(R.drawable.chat_bubble_incoming_9, R.drawable.chat_bubble_incoming_9_top, R.drawable.chat_bubble_incoming_9_middle, R.drawable.chat_bubble_incoming_9_bottom, R.color.chat_bubble_incomming_color_9, R.drawable.briroto_marker_incoming_9));
        this.styleCount = this.styles.size();
    }

    /**
     * Builds a new object on every call. Outgoing bubbles use one style whatever the sender.
     */
    public static BubbleBackground outgoingStyle() {
        return new BubbleBackground(R.drawable.chat_bubble_outgoing, R.drawable.chat_bubble_outgoing_top, R.drawable.chat_bubble_outgoing_middle, R.drawable.chat_bubble_outgoing_bottom, R.color.chat_bubble_outgoing_color, R.drawable.briroto_marker_outgoing);
    }

    /**
     * One incoming style that does not depend on the sender, also newly built on each call.
     */
    public static BubbleBackground incomingStyle() {
        return new BubbleBackground(R.drawable.chat_bubble_incoming, R.drawable.chat_bubble_incoming_top, R.drawable.chat_bubble_incoming_middle, R.drawable.chat_bubble_incoming_bottom, R.color.chat_bubble_incomming_color, R.drawable.briroto_marker_incoming);
    }

    // Hands out the styles round-robin and keeps each key on the style it got first.
    public final BubbleBackground styleFor(String userId) {
        // Starts from the cursor, so an id seen for the first time receives the current slot.
        int index = this.nextIndex;
        if (this.indexByKey.containsKey(userId)) {
            index = this.indexByKey.get(userId).intValue();
        } else {
            // Advances only for new ids. With ten styles, new ids receive 0 through 9, the
            // eleventh new id receives 0 again, and repeat lookups of a known id leave the cursor
            // where it is.
            this.nextIndex = (this.nextIndex + 1) % this.styleCount;
            this.indexByKey.put(userId, Integer.valueOf(index));
        }
        // Returns the list's own element, so every lookup that resolves to the same index gets the
        // same object.
        BubbleBackground temp = this.styles.get(index);
        return temp;
    }
}
