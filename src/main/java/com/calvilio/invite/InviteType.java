/*
 * Kinds of invite rows; each value matches one ListItem constructor and section.
 */
package com.calvilio.invite;

public enum InviteType {
	CONTACT,
	GROUP,
	GROUP_SENT,
	SPONSORED_INVITE
}
