/*
 * Keeps two in-memory sets of blocked tokens (list type 1 and list type 2) and one request-wide
 * backoff entry, and writes each change through IDS.getStorage(). Token entries have the form
 * "1:base64Token:reason:expiry:skipCount", and the request entry has the form
 * "1:expiry:httpStatus". Every expiry is in seconds of SystemClock.elapsedRealtime. addToken
 * replaces any entry for the same token, and checkToken returns the stored reason until expiry,
 * then deletes the entry. The request backoff methods follow the same pattern for the single
 * request-wide entry.
 */
package com.garrobex.ids;

import android.os.SystemClock;

import java.util.Set;
import java.util.TreeSet;

class BlockedTokenList {
	/**
	 * Delays in seconds for list type 2, indexed by skip count; counts past the end use the last
	 * delay.
	 */
	private static final int[] ATTEMPT_DELAYS = {40, 40, 40, 80, 160, 320};

	Set<String> blackList; 
	Set<String> backOffList;
	String requestBackOff;
	/**
	 * Static, so it is shared by every instance and overwritten by each constructor.
	 */
	static long requestBackOffConfig;

	/**
	 * Null sets become empty TreeSets; non-null sets are kept as given, without copying. A config
	 * of 0 or less falls back to 300 seconds.
	 */
	protected BlockedTokenList(Set<String> blackList, Set<String> backOffList, long tokBackOffConfig, String requestBackOff){

		if(blackList == null){
			Ln.t("BlockedTokenList Constructor - created new tree for BLackList");
			this.blackList = new TreeSet<String>();
		}
		else{
			Ln.t("BlockedTokenList Constructor - loaded from storage for BLackList");
			this.blackList = blackList; 
		}

		if(backOffList == null){
			Ln.t("BlockedTokenList Constructor - created new tree for BackOffList");
			this.backOffList = new TreeSet<String>();				
		}
		else{
			Ln.t("BlockedTokenList Constructor - loaded from storage for BackOffList");
			this.backOffList = backOffList; 
		}

		if(tokBackOffConfig > 0){
			requestBackOffConfig = tokBackOffConfig;
			Ln.t("BlockedTokenList Constructor - loaded from storage for tokBackOffConfig");	
		} else {
			/* set to default */
			Ln.t("BlockedTokenList Constructor - set requestBackOffConfig to default");
			requestBackOffConfig = 300;
		}

		if(requestBackOff == null) {
			Ln.t("BlockedTokenList Constructor - request BackOff empty");
			this.requestBackOff = null;
		} else {
			Ln.t("BlockedTokenList Constructor - loaded from storage for request backoff");
			this.requestBackOff = requestBackOff;
		}
 	}

	/**
	 * Null, empty or unparseable input leaves the current value. A parsed value of 0 or less is
	 * stored, disables addRequestBackOff and is replaced by the 300 default the next time a
	 * constructor reads it.
	 */
	final synchronized void setBackOffConfig(String config) {
		if (config == null || config.isEmpty())
			return;
		try {
			requestBackOffConfig = Long.parseLong(config);
			Ln.d("Set request backoff config : %d", requestBackOffConfig);
			IDS.getStorage().setReqBackOffConfig(requestBackOffConfig);
		} catch (NumberFormatException ne) {
			Ln.w("Error while parsing config param : %s", config);
		}
	}


	/**
	 * Returns the first entry whose token field equals b64Token, or null. With remove set, the
	 * entry is dropped from the in-memory set only, and the caller persists the change. Returning
	 * right after the removal keeps the for-each from advancing past the change.
	 */
	private final String getEntryFromList( int requestId, int listType, String b64Token, boolean remove){
		Set<String> set = null;
		synchronized (this) {
			switch (listType) {
				case 1: // black list
					set = blackList;
					break;
				case 2: // backoff list
					set = backOffList;
					break;
				default:
					return null;
			}

			if ( set == null || set.isEmpty() ) {
				Ln
					.t("getEntryFromList - RequestId : %d list of type : %d is empty",
							requestId, listType);
				return null;
			} else {
				for (String blockEntry : set) {
					// Base64 output never contains a colon, so the token always lands whole in the
					// second field.
					String words[] = blockEntry.split(":");
					if (words != null && words[1] != null
							&& words[1].equals(b64Token)) {
						if (remove == true) {
							Ln
								.d("getEntryFromList -- RequestId : %d removing entry from list :%s",
										requestId, blockEntry.replace(b64Token, "<token>"));
							set.remove(blockEntry);
						}
						return blockEntry;
					}
				}
			}
		}
		return null;
	}

	final void addToken(int requestId, int listType, String tok, int reason) {
		String b64Token = null;

		synchronized (this) {
			// Calling getEntryFromList removes any old entry for this token before the new one is
			// built; its nested lock on this is allowed because Java monitors are reentrant.
			b64Token = StringUtils.base64Encode(tok.getBytes());
			String replaceEntry = getEntryFromList(requestId,listType, b64Token, true );
			int skipCount = 0;
			int delay = 8 * 60 * 60; // seconds - 8 hours
			// List type 1 always uses the fixed 8-hour delay with a skip count of 0. List type 2
			// counts repeats: a new token gets 40 seconds, an old entry with count 2 becomes 3 and
			// gets 80 seconds, and a count of 5 or more stays at index 5 and gets 320 seconds.
			if (listType == 2) {
				if (replaceEntry != null) {
					String words[] = replaceEntry.split(":");
					if (words != null && words[4] != null) {
						try {
							/* pick skip count up from the old entry */
							skipCount = Integer.parseInt(words[4]);
						} catch (NumberFormatException ne) {
							Ln.w(
									"AddToBlockedList - RequestId : %d - Exception occured while retrieving attempts for %s", requestId, TokenTempCache.toLogString(tok));
						}
						/* the number of attempts only increases when we are changing an entry */
						skipCount++;
					}
				}

				if (skipCount >= ATTEMPT_DELAYS.length) {
					skipCount = ATTEMPT_DELAYS.length - 1;
				}
				delay = ATTEMPT_DELAYS[skipCount];
			}
			// Example: a clock at 1000 seconds and a delay of 40 give an expiry of 1040.
			long expiryUpTime = ((SystemClock.elapsedRealtime() / 1000 ) + delay);
			String newEntry = new String("1" + ":" + b64Token + ":" + reason
					+ ":" + expiryUpTime + ":" + skipCount);

			Ln.t(
					"AddToBlockedList -- RequestId : %d new entry added for %s in list :%d",
					requestId, TokenTempCache.toLogString(tok), listType);
			Ln
				.d("AddToBlockedList -- RequestId : %d new entry to be added to list of type %d : %s",
						requestId, listType, newEntry.replace(b64Token, TokenTempCache.toLogString(tok)));
			synchronized (this) {
				switch (listType) {
					case 1: // black list
						blackList.add(newEntry);
						IDS.getStorage().setTokenBlackList(blackList);
						break;
					case 2: // backoff list
						backOffList.add(newEntry);
						IDS.getStorage().setTokenBackoffList(backOffList);
						break;
					// An unknown type was already rejected by getEntryFromList, so nothing was
					// removed and nothing is added.
					default:
						Ln
							.w("addEntryToList - RequestId : %d - Not a valid list type : %d",
									requestId, listType);
						return;
				}
				Ln
					.t("addEntryToList - RequestId : %d - added an entry to the list: %d",
							requestId, listType);
			}
		}
	}

	/**
	*	Check if the token is a part of the blocked list
	*	@param requestId - int - requestId
	*	@param listType - int - list to look in: 1 for the black list, 2 for the backoff list
	*	@param tok - String - token used in the call
	*	@return - int - error code stored for the token, 0 if it is not blocked.
	*/
	final int checkToken( int requestId, int listType, String tok)
	{
		int errorCode = 0;
		long timeOut = 0;
		String words[] = null;
		String blockEntry = null;
		// Returns the stored reason while the entry is live. It returns 0 when the entry is
		// absent, expired or of an unknown list type.
		String b64Token = StringUtils.base64Encode(tok.getBytes());

		synchronized (this) {
			blockEntry = getEntryFromList(requestId, listType, b64Token, false); 
			if(blockEntry == null){
				Ln
					.t("isTokenBlackListed - RequestId : %d Token : %s not found in the list",
							requestId, TokenTempCache.toLogString(tok));
			} else {
				words = blockEntry.split(":");
				try {
					// If this parse fails, timeOut stays 0, so the entry counts as expired and is
					// deleted.
					timeOut = Long.decode(words[3]);
				} catch (NumberFormatException ne) {
					Ln
						.w("isTokenBlocked - RequestId : %d - Exception occured while retrieving expiry for %s",
								requestId, TokenTempCache.toLogString(tok));
				}

				long timeDiff = (timeOut) - (SystemClock.elapsedRealtime() / 1000);
				if (timeDiff <= 0) {
					/* Delete the entry from the list and break */
					Ln
						.t("isTokenBlocked -- RequestId : %d Token block time out expired for %s",
								requestId, TokenTempCache.toLogString(tok));
					synchronized (this) {
						switch (listType) {
							case 1: // black list
								blackList.remove(blockEntry);
								// An empty set clears the stored key instead of saving an empty
								// set.
								if (blackList.isEmpty()) {
									IDS.getStorage().clearTokenBlackList();
								} else {
									IDS.getStorage().setTokenBlackList(blackList);
								}
								break;
							case 2: // backoff list
								backOffList.remove(blockEntry);
								if (backOffList.isEmpty()) {
									IDS.getStorage().clearTokenBackoffList();
								} else {
									IDS.getStorage().setTokenBackoffList(backOffList);
								}
								break;
							default:
								Ln
									.w("removeEntryFromList - RequestId : %d - Not a valid list type : %d",
											requestId, listType);
								return 0;
						}
						Ln
							.t("removeEntryFromList - RequestId : %d - removed an entry from the list: %d",
									requestId, listType);
					}
					errorCode = 0;
				} else {

					// Returned only if the stored reason field cannot be parsed.
					errorCode = 50150;
					try {
						errorCode = Integer.parseInt(words[2]);
					} catch (NumberFormatException ne) {
						Ln
							.w("isTokenBlocked - RequestId : %d - Exception occured while retrieving error code for %s",
									requestId, TokenTempCache.toLogString(tok));
					}

					Ln
						.t("isTokenBlocked -- RequestId : %d Token block was found for %s with an error :%d, expires in %d",
								requestId, TokenTempCache.toLogString(tok), errorCode,
								timeDiff);
				}
			}
		}
		return errorCode;
	}

	/**
	 * Clears storage even when the in-memory set is already empty.
	 */
	final void clearList(int listType) {
		Set<String> set = null;
		synchronized (this) {
			switch (listType) {
				case 1: // black list
					set = blackList;
					IDS.getStorage().clearTokenBlackList();
					break;
				case 2: // backoff list
					set = backOffList;
					IDS.getStorage().clearTokenBackoffList();
					break;
				default:
					Ln
						.w("clearAllTokenInList - Not a valid list type : %d",
								listType);
					return;
			}
			if (set != null && !set.isEmpty()) {
				Ln
					.d("CLEARING ALL the entry in the BlockedTokenList of type :%d",
							listType);
				set.clear();
			}
		}
	}

 	synchronized final int checkRequestBackOff( int requestId)
 	{
 		// Returns the stored HTTP status while the backoff lasts, otherwise 0. A malformed entry
 		// or an unreadable status is deleted from both memory and storage.
 		int httpStatus = 0; // none
 		long deltaTime;
 		long expiryUp = 0;
 		String words[] = null;
 
 		if (requestBackOff == null) {
 			Ln
 				.d("isRequestBlocked -- RequestId : %d nothing in list",
 						requestId);
			return httpStatus;
 		}

		words = requestBackOff.split(":");
		if (words == null || words[1] == null || words[2] == null) {
			Ln.w("isRequestBlocked - RequestId : %d - Error parsing entry", 
				requestId);
			requestBackOff = null;
			IDS.getStorage().clearRequestBackOff();
			return httpStatus;
		}

 		try {
 			// If this parse fails, expiryUp stays 0, so the entry is treated as expired and
 			// removed.
 			expiryUp = Long.decode(words[1]);
 		} catch (NumberFormatException ne) {
			Ln
				.w("isRequestBlocked - RequestId : %d - Exception occured while retrieving expiry", 
					requestId);
 		}
 
 		deltaTime = (expiryUp) - (SystemClock.elapsedRealtime()/1000);
 		if (deltaTime <= 0) {

 			/* blocking time expired, clean it up */
 			Ln
 				.t("isRequestBlocked -- RequestId : %d Request backoff time expired",
 						requestId);

 			requestBackOff = null;
 			IDS.getStorage().clearRequestBackOff();
 		} else {
 			try {
 				/* retrieve the saved status code */
 				httpStatus = Integer.parseInt(words[2]);
 			} catch (NumberFormatException ne) {
 				Ln
 					.w("isRequestBlocked - RequestId : %d - Exception occured while retrieving http status", 
 						requestId);
 				/* unreadable entry, clean it up */
 				requestBackOff = null;
 				IDS.getStorage().clearRequestBackOff();
 				return httpStatus;
 			}
 
 			Ln
 				.t("isRequestBlocked -- RequestId : %d backoff was found, http status %d expires in %d",
 					requestId, httpStatus, deltaTime);
 		}
 
 		return httpStatus;
	} 

	synchronized final void addRequestBackOff( int requestId, int httpstatus )
	{
		// Example: a config of 300 seconds and a clock at 1000 seconds store "1:1300:503" for
		// status 503, replacing any earlier entry.
		if (requestBackOffConfig > 0) {

  			long expUp = requestBackOffConfig + (SystemClock.elapsedRealtime() / 1000);
  			
  			/* store the new request backoff entry */
  			requestBackOff = new String("1" + ":" + expUp + ":" + httpstatus); 
  			IDS.getStorage().setRequestBackOff(requestBackOff);
  
  			Ln
  				.w("AddRequestBackoff -- RequestId : %d new request backoff",
  					requestId);
		} else {
			Ln.w("AddRequestBackoff -- backoff disabled");
		}
	}

}
