/*
 * Wraps one invite-like JsonRecord as a row in a sectioned invite list, recording its InviteType,
 * the timestamp used for sorting, and a label made from a short type prefix plus the record's key.
 * Each of the four constructors takes a different record class and fixes the type and prefix.
 * equals and hashCode cover all four fields, so rows wrapping equal records under different types
 * stay distinct.
 */
package com.calvilio.invite;

import com.belralio.sponsor.Offer;
import com.calvilio.group.GroupInvitation;
import com.calvilio.group.GroupInvitationSent;
import com.calvilio.request.ContactInvitation;
import com.app.request.model.JsonRecord;

final class ListItem {
    final InviteType type;
    final long timestamp;
    final JsonRecord item;
    final String label;

    public ListItem(Offer offer) {
        type = InviteType.SPONSORED_INVITE;
        timestamp = offer.creationTime;
        item = offer;
        // The prefix keeps labels unique across kinds: an offer and a contact invite both keyed
        // "42" become "AD 42" and "PC 42".
        label = "AD " + offer.getKey();
    }

    public ListItem(ContactInvitation invite) {
        type = InviteType.CONTACT;
        timestamp = invite.timestamp;
        item = invite;
        label = "PC " + invite.getKey();
    }

    public ListItem(GroupInvitation invite) {
        type = InviteType.GROUP;
        timestamp = invite.timestamp;
        item = invite;
        label = "GI " + invite.getKey();
    }

    public ListItem(GroupInvitationSent invite) {
        type = InviteType.GROUP_SENT;
        timestamp = invite.timestamp;
        item = invite;
        label = "GIS " + invite.getKey();
    }

    @Override
    public final int hashCode() {
        int result = (item == null ? 0 : item.hashCode()) + 31;
        // The timestamp is folded as its high half XOR its low half, as Long.hashCode does, so all
        // 64 bits count.
        return (((((result * 31) + (label == null ? 0 : label.hashCode())) * 31)
                + (int) (timestamp ^ (timestamp >>> 32)))* 31)
                + (type == null ? 0 : type.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ListItem other = (ListItem) obj;
        if (item == null) {
            if (other.item != null) {
                return false;
            }
        } else if (!item.equals(other.item)) {
            return false;
        }
        if (label == null) {
            if (other.label != null) {
                return false;
            }
        } else if (!label.equals(other.label)) {
            return false;
        }
        if (timestamp != other.timestamp) {
            return false;
        }
        // InviteType is an enum, so identity comparison is enough.
        return type == other.type;
    }
}
