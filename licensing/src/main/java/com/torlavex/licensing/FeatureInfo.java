package com.torlavex.licensing;

/**
 * This class contains feature level information such as expiration days, vendor string, notice string, etc.
 */
public class FeatureInfo {

	/**
	 * The constructor.
	 *
	 * @param expDays	days until the feature expires
	 * @param isFloat	whether or not the feature is a floating license
	 * @param isAvail	whether or not the feature is available for use
	 * @param inUse		whether or not the license is in use
	 * @param venStr	the vendor string provided for the feature
	 * @param noticeStr	the notice string provided for the feature
	 */
	public FeatureInfo (int expDays, int isFloat, int isAvail, int inUse, String venStr, String noticeStr) {
		// The flags are ints read as 1 for yes and 0 for no. They are stored exactly as the native
		// caller passes them.
		_expiryDays		= expDays;				// feature expiry days
		_isFloating		= isFloat;				// feature floating
		_isAvailable	= isAvail;				// feature available
		_isUsed			= inUse;				// feature in use
		_vendorString	= venStr;				// feature vendor string
		_noticeString	= noticeStr;			// feature notice string 				
	}

	/**
	 * The constructor.
	 *
	 * @param expDays	days until the feature expires
	 * @param venStr	the vendor string provided for the feature
	 */
	public FeatureInfo(int expDays, String venStr) {
		_expiryDays		= expDays;				// feature expiry days
		// This constructor reports 0 for floating, available and in use, whatever the server
		// state.
		_isFloating		= 0;					// feature floating
		_isAvailable	= 0;					// feature available
		_isUsed			= 0;					// feature in use default
		_vendorString	= venStr;				// feature vendor string default
		// The notice defaults to an empty string, so this constructor never leaves getNoticeString
		// returning null.
		_noticeString	= "";					// feature notice string default				
	}
	
	/**
	 * Retrieves the expiry days for this feature.
	 * 
	 * @return the expiry days
	 */
	public int getExpiryDays() { return _expiryDays; }

	/**
	 * Retrieves whether or not this feature is available to be used.
	 * 
	 * @return 1 if available, 0 if not available
	 */
	public int isAvailable() { return _isAvailable; }

	/**
	 * Retrieves whether or not this feature is a floating license.  0 means not floating.
	 * 
	 * @return 1 if floating, 0 if not floating
	 */
	public int isFloating() { return _isFloating; }

	/**
	 * Retrieves whether or not this license is currently in use.
	 * 
	 * @return 1 if in use, 0 if not in use
	 */
	public int isUsed() { return _isUsed; }
	
	/**
	 * Retrieves the vendor string for this feature.
	 * 
	 * @return the vendor string for this feature
	 */
	public String getVendorString() { return _vendorString; }

	/**
	 * Retrieves the notice string for this feature.
	 * 
	 * @return the notice string for this feature
	 */
	public String getNoticeString() { return _noticeString; }
	
	private int _expiryDays;		// feature expiry days
	private int _isFloating;		// feature floating
	private int _isAvailable;		// feature available
	private int _isUsed;			// feature in use	
	private String _vendorString;	// feature vendor string
	private String _noticeString;   // feature notice string
	
}
