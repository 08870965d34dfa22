package com.torlavex.licensing;

/**
 * License class that calls to FLEXlm licensing system.
 */
public class FLEXLicense
	extends License
{
	/**
	 * Create a new License object using a feature array.
	 * 
	 * @param featureArray	a 4 internal integer representation of a feature in FLEXlm.
	 * @param keyString	the key value for the feature in FLEXlm, set in the options set.
	 * @param duplicateGrouping the duplication grouping value for the feature in FLEXlm, set in the options set.
	 * @param numberOfLicenses	the number of features requested.
	 * @param lingerTimeInMinutes	the current license will remain checked out for this number of minutes
	 * after the checkin request is sent.
	 * @param expiryDays	a one element int array to return the expiration informatin to the caller.
	 * This value must be explicitlly retrieved by the caller from the License object after a license is
	 * actually received from the remote license server..
	 */
	public FLEXLicense(
		int[] featureArray,
		String keyString,
		int duplicateGrouping,
		int numberOfLicenses,
		int lingerTimeInMinutes,
		int[] expiryDays)
	{
		// Keeps the feature array and leaves featureName and featureVersion null. Out() and In()
		// are the calls that use the array. Out_Name() and In_Name() reject this object with
		// "Feature name is null".
		super(
			featureArray,
			keyString,
			duplicateGrouping,
			numberOfLicenses,
			lingerTimeInMinutes,
			expiryDays);

	}
	/**
	 * Create a new License object using a feature name.
	 * 
	 * @param featureName	the string name of a feature in FLEXlm.
	 * @param keyString	the key value for the feature in FLEXlm, set in the options set.
	 * @param duplicateGrouping the duplication grouping value for the feature in FLEXlm, set in the options set.
	 * @param numberOfLicenses	the number of features requested.
	 * @param lingerTimeInMinutes	the current license will remain checked out for this number of minutes
	 * after the checkin request is sent.
	 * @param expiryDays	a one element int array to return the expiration informatin to the caller.
	 * This value must be explicitlly retrieved by the caller from the License object after a license is
	 * actually received from the remote license server..
	 */
	public FLEXLicense(
		String featureName,
		String keyString,
		int duplicateGrouping,
		int numberOfLicenses,
		int lingerTimeInMinutes,
		int[] expiryDays)
	{
		// Leaves the feature array null, so use Out_Name() and In_Name(). featureVersion also
		// stays null, which selects the unversioned native checkout.
		super(
			featureName,
			keyString,
			duplicateGrouping,
			numberOfLicenses,
			lingerTimeInMinutes,
			expiryDays);

	}

	/**
	 * Create a new License object using a feature name and version.
	 * @param featureName	the string name of a feature in FLEXlm.
	 * @param featureVersion	version of the feature in FLEXlm.
	 * @param keyString	the key value for the feature in FLEXlm, set in the options set.
	 * @param duplicateGrouping the duplication grouping value for the feature in FLEXlm, set in the options set.
	 * @param numberOfLicenses	the number of features requested.
	 * @param lingerTimeInMinutes	the current license will remain checked out for this number of minutes
	 * after the checkin request is sent.
	 * @param expiryDays	a one element int array to return the expiration informatin to the caller.
	 * This value must be explicitlly retrieved by the caller from the License object after a license is
	 * actually received from the remote license server..
	 */
	public FLEXLicense(
		String featureName,
		String featureVersion,
		String keyString,
		int duplicateGrouping,
		int numberOfLicenses,
		int lingerTimeInMinutes,
		int[] expiryDays)
	{
		// A non-null featureVersion makes checkoutName use the versioned native checkout instead
		// of the plain name checkout.
		super(
			featureName,
			featureVersion, 
			keyString,
			duplicateGrouping,
			numberOfLicenses,
			lingerTimeInMinutes,
			expiryDays);
	}

	/**
	 * Checkout this license with FLEXlm using the feature array.
	 * @throws LicenseException
	 */
	public void Out()
		throws LicenseException
	{
		FLEXLicenseControl.getInstance().checkout(this);
	}

	/**
	 * Checkout this license with FLEXlm using the feature name.
	 * @throws LicenseException
	 */
	public void Out_Name()
		throws LicenseException
	{
		FLEXLicenseControl.getInstance().checkoutName(this);
	}

	/**
	 * Checkin this license with FLEXlm using the feature array.
	 * @throws LicenseException
	 */
	public void In()
		throws LicenseException
	{
		FLEXLicenseControl.getInstance().checkin(this);
	}

	/**
	 * Checkin this license with FLEXlm using the feature name.
	 * @throws LicenseException
	 */
	public void In_Name()
		throws LicenseException
	{
		FLEXLicenseControl.getInstance().checkinname(this);
	}

    /**
     * Validate a license that is already checked out from the license server
     * 
     * @throws LicenseException
     */
    public void Validate_License()
        throws LicenseException 
	{
        FLEXLicenseControl.getInstance().validate_license(this);
    }

	/**
	 * Return a String representation of this object as its decimal identity hash code.
	 * 
	 * @return	a String representation of this object.
	 */
	public String toString()
	{
		// Uses the identity hash, not field values, so two licenses for the same feature print
		// differently. For example, an identity hash of 305419896 gives "305419896". This matches
		// the identity-based set the controller keeps.
		return Integer.toString(System.identityHashCode(this));
	}
	
	/**
	 * No license wizard behavior  
	 */
	public void SetNoLicenseWizard()
        throws LicenseException {
		FLEXLicenseControl.getInstance().setNoLicenseWizard();
	}

}
