/*
 * Snapshot of a ticket's state, held in TicketRegistry's observable values. The no-argument form
 * is a MAYBE placeholder for a ticket not yet found. The ticket form has state YES, with expired
 * set when the ticket is no longer active.
 */
package com.app.util.briroto;

import com.app.util.TriState;
import com.briroto.android.api.GTicket;

/**
 * Info about a ticket.
 */
public final class TicketInfo {
    public int duration;
    public TriState state = TriState.MAYBE;
    public long expireTime;
    public boolean expired = false;
    public String id = "";
    public String inviteCode = "";
    
    public TicketInfo(GTicket ticket, String code) {
    	this.state = TriState.YES;
    	this.expired = !ticket.isActive(); 
    	this.expireTime = ticket.getExpireTime(); 
    	this.duration = ticket.getDuration();
    	this.id = ticket.getId(); 
    	this.inviteCode = code;
    }
    
    public TicketInfo() {}

	/**
	 * Uses the same fields as equals; 1231 and 1237 are the values that Boolean.hashCode gives.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + duration;
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		result = prime * result + (int) (expireTime ^ (expireTime >>> 32));
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + (expired ? 1231 : 1237);
		return result;
	}

	/**
	 * inviteCode is left out, so two snapshots of one ticket stored under different codes compare
	 * equal.
	 */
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
		TicketInfo other = (TicketInfo) obj;
		if (duration != other.duration) {
			return false;
		}
		if (state != other.state) {
			return false;
		}
		if (expireTime != other.expireTime) {
			return false;
		}
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (expired != other.expired) {
			return false;
		}
		return true;
	}

}
