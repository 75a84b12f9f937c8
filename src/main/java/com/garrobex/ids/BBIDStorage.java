/*
 * Persists identity-related state in a private SharedPreferences file: the app guid, relying-party
 * token info, challenge state, cached user properties with an expiry, token block lists and the
 * request backoff. Most sensitive strings go through encrypt and decrypt. Each of those calls
 * builds a new BBIDStorage$Encrypter with the native key string and the stored app guid as salt.
 * Because of that, changing the app guid changes the key, and values written before the change
 * typically decrypt to null afterwards. The challenge code, display name, lists and backoff data
 * are stored as plain text. Each write commits synchronously.
 */
package com.garrobex.ids;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Set;

class BBIDStorage {

	private final SharedPreferences prefs;
	/**
	 * Held only in memory and never written to prefs, so it is lost when a new instance is
	 * created.
	 */
	private String cachedValue = null;

	/**
	 * The property names that clearUserProperties removes; each one is stored under the base64
	 * form of its name.
	 */
	private static final String[] APP_PROPERTY_URNS = {
		"urn:bbid:username",
		"urn:bbid:email",
		"urn:bbid:screenname",
		"urn:bbid:firstname",
		"urn:bbid:lastname",
		"urn:bbid:uid",
		"urn:bbid:swguid",
		"urn:bbid:dob",
		"urn:bbid:cc"
	};


	BBIDStorage(Context context){
		prefs = context.getSharedPreferences("com.garrobex.ids.PREFERENCES",Context.MODE_PRIVATE);
		// Any client_id left in storage is removed each time an instance is built.
		if (prefs.getString("client_id", null) != null){
			Ln.t("BBIDStorage() found client id in storage, removing it now!");
			prefs.edit().remove("client_id").commit();
		}
	}

	/**
	 * Returns true when the stored check value decrypts to the expected text, or when none was
	 * stored yet and one has just been written. On a failed decryption or a mismatch it overwrites
	 * the value using the current key and returns false, so the next call returns true unless the
	 * key or salt changes again.
	 */
	final boolean checkSanity(){
		String mw = prefs.getString("magic_word", null);  // To check for the storage integrity.
		if (mw != null){
			// decrypt returns null on a CryptoException instead of throwing, so a key mismatch
			// arrives here as null.
			mw = decrypt(mw); 
			if(mw != null){ 
				if(mw.equals("Integerity test - Mag1cW@rd")){
					Ln.t("BBIDStorage.sanityCheck() -- seems to be Sane!");
					return true; 
				}
				else{
					Ln.w("BBIDStorage.sanityCheck() -- Decrypted value didn't match the expected value!");
				}
			}
			// Reached after a mismatch as well as after a failed decryption.
			Ln.w("BBIDStorage.sanityCheck() -- Decryption Failed hence Storage content may not be sane!");
			prefs.edit().putString("magic_word", encrypt("Integerity test - Mag1cW@rd")).commit();
			return false; 
		} else {
			// nothing stored yet: write the encrypted magic word for later checks
			prefs.edit().putString("magic_word", encrypt("Integerity test - Mag1cW@rd")).commit();
			Ln.t("BBIDStorage.sanityCheck() - first time -- writing the value into storage");
			return true;
		}
	}

	final void setCachedValue(String value){
		cachedValue = value; 
	}

	final String getCachedValue(){
		return cachedValue;
	}

	final void setAppGuid(String guid) {
		prefs.edit().putString("app_guid", guid).commit();
	}

	final String getAppGuid() {
		return prefs.getString("app_guid",null);
	}


	/**
	 * Example: id "abc" uses the keys "abc", "abc_SECRET" and "abc_LOCAL_EXPIRY". All three values
	 * must be non-null to store them, and a single null clears all three.
	 */
	final void setRpTokenInfo(String id, String token, String secret, String localExpiry){
		String keySecret = id.concat("_SECRET");
		String keyLocalExpiry = id.concat("_LOCAL_EXPIRY");

		if (token != null && secret != null && localExpiry != null ){
			Ln.t("BBIDStorage - setRpTokenInfo - Storing RPtoken info for %s", id);
			prefs.edit()
			.putString(id, encrypt(token))
			.putString(keySecret, encrypt(secret))
			.putString(keyLocalExpiry, encrypt(localExpiry))
			.commit();	
		} else {
			Ln.t("BBIDStorage - setRpTokenInfo - Clearing all RPtoken info for %s",id);
			prefs.edit().remove(id).remove(keySecret).remove(keyLocalExpiry).commit();
		}
	}

	/**
	 * Used with the bare id to read the token stored by setRpTokenInfo; an absent key gives null.
	 */
	final String getValue(String key){
		return decrypt(prefs.getString(key,null));
	}

	final String getRpTokenSecret(String id){
		String key = id.concat("_SECRET");
		return decrypt(prefs.getString(key,null));
	}

	final String getRpTokenLocalExpiry(String id){
		String key = id.concat("_LOCAL_EXPIRY");
		return decrypt(prefs.getString(key, null));
	}

	final void clearRpTokenInfo(String id){
		setRpTokenInfo(id, null, null, null);
	}

	final long getLastBootTime(){
		 return prefs.getLong("LAST_BOOT_TIME", 0);
	}

	final void setLastBootTime(long bootTime){
		prefs.edit().putLong("LAST_BOOT_TIME", bootTime).commit();
	}

	final void storeChallengeState(String nonce, String serverEntropy, String reqToken,
								   String challengeCode) {
		// The challenge code is stored unencrypted, unlike the other three values. A null value
		// passes through encrypt as null, and putString with null removes that key.
		prefs.edit().
			putString("nonce", encrypt(nonce)).
			putString("server_entropy", encrypt(serverEntropy)).
			putString("req_token", encrypt(reqToken)).
			putString("challenge_code", challengeCode).
			commit();
	}

	/**
	 * clearNonceAndToken depends on null values turning into key removals here.
	 */
	final void storeNonceAndToken(String nonce, String serverEntropy, String reqToken) {
		prefs.edit().
			putString("nonce", encrypt(nonce)).
			putString("server_entropy", encrypt(serverEntropy)).
			putString("req_token", encrypt(reqToken)).
			commit();
	}

	final String getNonce() {
		return decrypt(prefs.getString("nonce", null));
	}

	final String getServerEntropy() {
		return decrypt(prefs.getString("server_entropy", null));
	}

	final String getReqToken() {
		return decrypt(prefs.getString("req_token", null));
	}

	final String getChallengeCode() {
		Ln.t("getChallengeCode -- reading chalenge code from storage!");
		return prefs.getString("challenge_code", null);
	}

	final void clearChallengeCode() {
		Ln.t("clearChallengeCode -- going to remove chalenge code from storage!");
		prefs.edit().remove("challenge_code").commit();
	}

	final void setBbmdnDisplayName(String displayName){
		// A null or empty name is ignored, so any stored name is kept.
		if(displayName != null && displayName.length() != 0) {
			Ln.d("setting bbmdn display name" +displayName);
			prefs.edit().putString("bbmdn", displayName).commit();
		}
	}
	final String getBbmdnDisplayName(){
		String displayName = prefs.getString("bbmdn", null);
		Ln.d("getBBMDiplayName -- reading BBM Display name from storage!");
		return  displayName;
	}

	final void clearBbmdnDisplayName() {
		Ln.d("clearBBMDiplayName -- going to remove BBM Display name from storage!");
		prefs.edit().remove("bbmdn").commit();
	}

	final void clearNonceAndToken() {
		storeNonceAndToken(null, null, null);
	}

	final boolean isPropertyValid() {
		boolean valid;
		// The expiry is in whole seconds of SystemClock.elapsedRealtime. Example: an expiry of
		// 4600 and a clock of 4000 leave 600 seconds, which is valid. A missing expiry reads as 0
		// and is invalid.
		long remaining = prefs.getLong("ids_property_expiry", 0) - (SystemClock.elapsedRealtime()/1000);
		valid = (remaining > 0);
		if(valid)
			Ln.d("BBIDStorage isPropertyValid - VALID for %d sec", remaining);
		return valid;
	}

	/**
	 * All or nothing: if any requested property is missing or fails to decrypt, the whole result
	 * is null, not a partly filled array.
	 */
	final Property[] getUserProperties(String[] userPropNames) {
		Property[] properties = new Property[userPropNames.length];
		for(int i=0; i < userPropNames.length; i++) {
			/* the stored key is the base64 form of the property name */
			String pn = StringUtils.base64Encode(userPropNames[i].getBytes());
			String value = decrypt(prefs.getString(pn, null));
			if(value == null) {
				Ln.i("BBIDStorage - One of the requested user properties not found in storage");
				Ln.d("BBIDStorage - Missing %s property in Storage", userPropNames[i]);
				properties = null;
				break;
			}
			properties[i] = new Property(userPropNames[i], value);
		}
		return properties;
	}

	final void setUserProperties(Property[] properties, long cacheDuration) {
		SharedPreferences.Editor editor = prefs.edit();
		// A negative duration is replaced with 320600 seconds. Zero is accepted, but
		// isPropertyValid then reports invalid at once because it needs a remaining time above 0.
		if(cacheDuration < 0)
		{
			Ln.w("BBIDStorage - setUserProperties - not a valid expiry (%d), " +
											"using default value", cacheDuration);
			cacheDuration = 320600;
		}
		// Example: a clock at 1000 seconds and a duration of 3600 store an expiry of 4600.
		editor.putLong("ids_property_expiry",
				(SystemClock.elapsedRealtime()/1000) + cacheDuration);
		for(int i=0; i < properties.length; i++) {
			editor.putString(StringUtils.base64Encode(properties[i].name.getBytes()),
				 encrypt(properties[i].value));
		}
		editor.commit();
		Ln.i("BBIDStorage - Stored user properties [%d] !", properties.length);
	}

	/**
	 * Removes only the names in APP_PROPERTY_URNS plus the expiry; other names written by
	 * setUserProperties stay stored.
	 */
	final void clearUserProperties() {
		Ln.i("BBIDStorage - Clearing user properties !");
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("ids_property_expiry");
		for(int i=0; i < APP_PROPERTY_URNS.length; i++) {
			editor.remove(StringUtils.base64Encode(APP_PROPERTY_URNS[i].getBytes()));
		}
		editor.commit();
		Ln.i("BBIDStorage - user properties CLEARED!");
	}
	
	final Set<String> getTokenBlackList(){
		Set<String> blackList = null; 
		try{
			// Returns null when the key is absent. A value of another type is removed and also
			// yields null.
			blackList = prefs.getStringSet("ids_token__black_list", null);
		}catch (ClassCastException cce){
			Ln.w(cce,"Class Cast Exception while retrieving blacklist, hence cleaning list");
			prefs.edit().remove("ids_token__black_list").commit();
			return blackList; 
		}
		return blackList; 
	}
	
	final void setTokenBlackList(Set<String> blackList){
		// The remove and the put are separate commits, so a reader between them sees no list.
		prefs.edit().remove("ids_token__black_list").commit();
		prefs.edit().putStringSet("ids_token__black_list", blackList).commit();
	}
	
	final void clearTokenBlackList(){
		prefs.edit().remove("ids_token__black_list").commit();
	}
	
	final Set<String> getTokenBackoffList(){
		Set<String> backOffList = null;
		try{
			backOffList =  prefs.getStringSet("ids_token_backoff_list", null);
		} catch (ClassCastException cce){
			Ln.w(cce,"Class Cast Exception while retrieving backoff list, hence cleaning the list");
			prefs.edit().remove("ids_token_backoff_list").commit();
			return backOffList; 
		}
		return backOffList; 
	}
	
	final void setTokenBackoffList(Set<String> backOffList){
		prefs.edit().remove("ids_token_backoff_list").commit();
		prefs.edit().putStringSet("ids_token_backoff_list", backOffList).commit();
	}
	
	final void clearTokenBackoffList(){
		prefs.edit().remove("ids_token_backoff_list").commit();
	}

	public void setReqBackOffConfig(long backOffConfig) {

		prefs.edit().putLong("ids_req_backoff_config", backOffConfig).commit();
	}

	public final long getReqBackOffConfig() {
		// Returns -1 when unset; BlockedTokenList treats any value of 0 or less as a request to
		// use its default.
		return prefs.getLong("ids_req_backoff_config", -1);
	}


	public void clearReqBackOffConfig(long tokBackOffConfig) {
		prefs.edit().remove("ids_req_backoff_config").commit();
		return;
	}


	public String getRequestBackOff() {
		String reqBackOff = null;
		try{
			reqBackOff = prefs.getString("ids_request_backoff", null);
		} catch (ClassCastException cce){
			Ln.w(cce,"Class Cast Exception while retrieving request backoff, cleaning the backoff");
			prefs.edit().remove("ids_request_backoff").commit();
			return reqBackOff; 
		}
		return reqBackOff; 
	}


	public void setRequestBackOff(String tokBackOff) {
		prefs.edit().remove("ids_request_backoff").commit();
		prefs.edit().putString("ids_request_backoff", tokBackOff).commit();
	}


	public void clearRequestBackOff() {
		prefs.edit().remove("ids_request_backoff").commit();
	}

	/**
	 * A null input gives null. A CryptoException becomes a RuntimeException here, whereas decrypt
	 * logs it and returns null.
	 */
	private String encrypt(String str){
		String res = null;
		try {
			res = str==null ? null : (new BBIDStorage$Encrypter(getKeyString(),getAppGuid())).encrypt(str);
		} catch (CryptoException e) {
			throw new RuntimeException("Unexpected CryptoException in encrypt", e);
		} 
		return res; 
	}

	/**
	 * Returns null both for an absent value and for one that fails to decrypt, so callers cannot
	 * tell the two apart.
	 */
	private String decrypt(String str){
		String res = null; 
		try {
			res = str==null ? null : (new BBIDStorage$Encrypter(getKeyString(),getAppGuid())).decrypt(str);
		} catch (CryptoException e) {
			Ln.e(e, "Unexpected CryptoException in decrypt, returning null");
		} 
		return res; 
	}

	/**
	 * Supplies the key material for every encrypt and decrypt call.
	 */
	private static native String getKeyString();

}
