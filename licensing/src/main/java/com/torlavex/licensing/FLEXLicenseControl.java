package com.torlavex.licensing;

import com.torlavex.licensing.rational.LicenseExpiredException;
import com.torlavex.licensing.rational.LicenseHeartbeatListener;
import com.torlavex.licensing.rational.LicenseNotAvailableException;
import com.torlavex.licensing.rational.LicenseNotInitializedException;
import com.torlavex.licensing.rational.LicenseUnknownException;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The global control for FLEXlm licenses. This class manages the connection to FLEXlm licensing
 * system.
 */
public class FLEXLicenseControl
	implements LicenseControl
{

    /**
     * The library is loaded lazily by LoadLicenseLibrary, not when the class loads.
     */
    static
    {
        nativeLibraryLoaded = false;
    }

	/**
	 * Get the instance for this class. There
	 * can only be one instance of this class in the system.
	 * 
	 * @return	the one instance of this class.
	 * @throws LicenseConfigurationException
	 */
	public synchronized static FLEXLicenseControl getInstance()
		throws LicenseConfigurationException
	{
		// Lazily creates a controller with no license location on first use. The constructor
		// assigns instance itself, so the new object is not stored here.
		if (instance == null)
		{
			try
			{
				// A freshly allocated three-element array, so every element is zero.
				int[] nullVersion = new int[3];
				new FLEXLicenseControl(null, nullVersion);
			} catch (LicenseConfigurationException lce)
			{
				throw lce;
			}
		}
		// Returns whichever controller a constructor assigned last, which is not necessarily the
		// one created above.
		return instance;
	}
	
	/**
	 * Ignore FLEXlm license settings on Windows systems.  Call to set true to ignore
	 * settings configured in the system registry. This must be called before the class
	 * instance is initialized or as a static initialization call.
	 * Only Windows systems use the registry.  
	 * 
	 * @throws LicenseConfigurationException
	 */
	public synchronized static void ignoreRegistrySettings(boolean bValue)
			throws LicenseConfigurationException
		{
			try
			{
				// Static, so it can run before any controller exists. The library must be loaded
				// before the native call below.
				LoadLicenseLibrary();
				
			} catch (LicenseConfigurationException lce)
			{
				throw lce;
            }
			ignoreLicenseSettingsNative(bValue);
	}


    /**
	 * Creates a new license controller.
	 * 
	 * @param licenseLocation	the list of license servers formated for FLEXlm.
	 * @param versionDate	version string in the form int int int where:
	 * <ul>
	 * 		<li>The first integer is a valid version like 3 in version 3.1</li>
	 * 		<li>The second integer is a valid revision like 1 in version 3.1</li>
	 * 		<li>The last integer is the major Gregorian year like 2002 in revision date of 22-Oct-02</li>
	 * 		<li>Passing NULL instead of a version and date will use the current system time as the revision.</li>
	 * 		
	 * </ul>
	 * @throws LicenseConfigurationException
	 */
	public FLEXLicenseControl(String licenseLocation, int[] versionDate)
		throws LicenseConfigurationException
	{
		// Every constructor publishes itself here before loading or initializing anything.
		// getInstance relies on this, because it discards the object it creates. Building a second
		// controller replaces the shared instance, so all later FLEXLicense calls go to the new
		// one.
		instance = this;

		// Reset so that the first support id or password request performs the native fetch.
		this.supportValuesExist = false;

		try
		{
			LoadLicenseLibrary();
		} catch (LicenseConfigurationException lce)
		{
			throw lce;
		}

		initialize(licenseLocation, versionDate);
	}

	/**
	 * Creates a new license controller.
	 * 
	 * @param licenseLocation	the list of license servers formated for FLEXlm.
	 * @throws LicenseConfigurationException
	 */
	public FLEXLicenseControl(String licenseLocation)
		throws LicenseConfigurationException
	{
		instance = this;

		this.supportValuesExist = false;

		try
		{
			LoadLicenseLibrary();
		} catch (LicenseConfigurationException lce)
		{
			throw lce;
		}

		initializeVersion(licenseLocation);
	}

	/**
	 * Create a new licence control that uses the native library directly.
	 * 
	 * @param libPath	the path to the licensing client dll.
	 * @param licenseLocation the list of license servers formated for FLEXlm.
	 * @throws LicenseConfigurationException
	 */
	public FLEXLicenseControl(String libPath, String licenseLocation)
		throws LicenseConfigurationException
	{
		instance = this;

		this.supportValuesExist = false;

		try
		{
			// System.load takes a full file path, unlike the library-name lookup in
			// LoadLicenseLibrary. A link failure is rethrown as LicenseConfigurationException
			// carrying the link error text.
			System.load(libPath);
		} catch (UnsatisfiedLinkError ule)
		{
			throw new LicenseConfigurationException(ule.toString());
		}

		initializeVersion(licenseLocation);
	}

	/**
	 * Create a new licence control that uses the native library directly.
	 * 
	 * @param libPath	the path to the licensing client dll.
	 * @param licenseLocation	the list of license servers formated for FLEXlm.
	 * @param versionDate	version string in the form int int int where:
	 * <ul>
	 * 		<li>The first integer is a valid version like 3 in version 3.1</li>
	 * 		<li>The second integer is a valid revision like 1 in version 3.1</li>
	 * 		<li>The last integer is the major Gregorian year like 2002 in revision date of 22-Oct-02</li>
	 * 		<li>Passing NULL instead of a version and date will use the current system time as the revision.</li>
	 * 		
	 * </ul>
	 * @throws LicenseConfigurationException
	 */
	public FLEXLicenseControl(String libPath, String licenseLocation, int[] versionDate)
		throws LicenseConfigurationException
	{
		instance = this;

		this.supportValuesExist = false;

		try
		{
			System.load(libPath);
		} catch (UnsatisfiedLinkError ule)
		{
			throw new LicenseConfigurationException(ule.toString());
		}

		initialize(licenseLocation, versionDate);
	}
	
	/**
	 * Check the FLEXlm server version information for the specific feature. Use this
	 * an initilization check for compatibility.
	 * 
	 * @param lic	the license request object that will be checked with FLEXlm.
	 * @throws LicenseException	this will be a LicenseBadServerVersionException 
	 * in most cases, but could be a LicenseNotInitializedException or a
	 * LicenseUnknownException for unexpected errors.
	 */
	public synchronized void checkServerVersion(License lic)
		throws LicenseException
	{
		int rc = 0;

		// The feature array takes precedence when present. Name-only licenses fall back to the
		// string check.
		if (lic.getFeature() != null)
		{
			rc = checkServerVersionNative(lic.getFeature());
		} else
		{
			rc = checkServerVersionNativeString(lic.getFeatureName());
		}

		// Only an incompatible version and an uninitialized context get specific exceptions. Every
		// other nonzero code becomes LicenseUnknownException.
		switch (rc)
		{
			case TL_OK :
				return;
			case TL_INCOMPATIBLESERVERVERSION :
				throw new LicenseBadServerVersionException(this);
			case TL_NOTINITIALIZED :
				throw new LicenseNotInitializedException(this);
			default :
				throw new LicenseUnknownException(this);
		}

	}
	
	/**
	 * Version check of a stand alone string file, for example 'a.lic'.
	 * @param licPath String of file name
	 * @throws LicenseException
	 */
	public synchronized static void checkServerVersion(String licPath)
	    throws LicenseException
	{
	    try
	    {
		    LoadLicenseLibrary();
	    } 
	    catch (LicenseConfigurationException lce)
	    {  
	    	throw lce;
	    }
	    // Static and usable without an instance, so it loads the library itself before calling
	    // native code.
	    int rc = isServerCompatibleNative(licPath);
	    switch( rc)
	    {
	        case TL_OK:
	            return;
			case TL_INCOMPATIBLESERVERVERSION :
				// There is no controller to attach here, so the message comes from the native
				// error string.
				throw new LicenseBadServerVersionException(getErrorStringNative());			
			default :
				throw new LicenseUnknownException(getErrorStringNative());
	        
	    }
	}

	/**
	 * Get the vendor substring value for the specific feature.
	 * 
	 * @param lic	feature to check.
	 * 
	 * @return	the vendor string for the specific feature.
	 */
	public synchronized String getVendorString(License lic)
	{
		String venString = null;
		// License objects built only from a feature array get null back without any native call.
		if (lic.getFeatureName() != null)
		{
			venString = getVendorStringNative(lic.getFeatureName());
		}

		return venString;
	}

	/**
	 * Set the license path for all future reference.
	 * 
	 * @param licPath	an opaque string that represents the remote FLEXlm server location
	 * to connect to for licenses.
	 * @throws LicenseException
	 */
	public synchronized void setLicensePath(String licPath)
		throws LicenseException
	{
		// Every nonzero native code becomes LicenseUnknownException.
		int rc = setLicensePathNative(licPath);

		switch (rc)
		{
			case TL_OK :
				return;
			default :
				throw new LicenseUnknownException(this);
		}

	}

	/**
	 *  
	 * Configure the license server port@host(s) values from the line of
	 * text passed in.  Configure the client to check for license servers based on
	 * the ports@host(s) values passed in instead of loading them from the registry.
	 * A while later users can call setLicensePath(xxx) with a simple name after
	 * configuring licenses to be used and checked against with this API.
	 * 
	 * @param licPath	a MLM style string formated "port@server1:port@server2" strings separated by colons.
	 * @throws LicenseException
	 */
	public static synchronized void configureLicenseServerPortAtHostVals(String licPath)
		throws LicenseException {

		try
		{
			LoadLicenseLibrary();
		} catch (LicenseConfigurationException lce)
		{
			throw lce;
		}

		// Static, so it can configure servers before any controller exists. Any nonzero code
		// becomes LicenseUnknownException.
		int rc = configureLicenseServerPortAtHostValsNative(licPath);

		switch (rc)
		{
			case TL_OK :
				return;
			default :
				throw new LicenseUnknownException("configureLicenseServerPortAtHostVals failed");
		}
	}

	/**
	 * Set if the helper needs to retry forever when a connection fails.
	 * 
	 * @param bValue	true if retry forever is desired.
	 */
	public synchronized void setRetryForever(boolean bValue)
	{
		setRetryForeverNative(bValue);
	}

	/**
	 * Set if the client is trying to perform disconnected usage.
	 * 
	 * @param bValue	Generally use for high integrity systems, this indicates that
	 * the JVM will be run disconnected for extended periods of time. If a lease has timed out
	 * before checkout, it will not be checked out again even if a server is available.
	 */
	public synchronized void checkDisconnectedUsage(boolean bValue)
	{
		checkDisconnectedUsageNative(bValue);
	}

	/**
	 * Get a list of features available to the client from the local cache. This will be a
	 * snapshot of being connected to the license server with the last valid connection.
	 * 
	 * @return	a string array of features available to the client. The code fills up the
	 * first n elements of the array with the feature names.
	 */
	public synchronized String[] getFeatureList()
	{
		return getFeatureListNative();
	}

	/**
	 * Get the FeatureInfo object for the given feature name
	 * 
	 * @return	a FeatureInfo object for the given feature.
	 */
	public FeatureInfo getFeatureInfo(String featureName)
		throws LicenseException		
	{
		// get the feature info
		FeatureInfo fi = getFeatureInfoNative(featureName);

		// A null from the native side means no information for that name and becomes
		// LicenseNotAvailableException.
		if (fi != null)
		{
			return fi;
		}
				
	    // no info - throw an exception		
		throw new LicenseNotAvailableException(this);					
	}	
	

	/**
	 * Tell the client to perform manual heartbeats with doHeartbeat() instead of using the
	 * internal timer thread.
	 */
	public void useManualHeartbeats()
	{
		useManualHeartbeatsNative();
	}

	/**
	 * Performs a heartbeat with the server systems. This must be called by the client if
	 * useManualHeartbeats is set true.
	 * 
	 * @return	the result code of the native heartbeat.
	 */
	public synchronized int doHeartbeat()
	{
		// The native code is returned raw and is not mapped to an exception.
		return doHeartbeatNative();
	}

	/**
	 * Set this itorators heartbeat listener. Only one listener is allowed per
	 * instance.
	 * 
	 * @param hb	a LicenseHeartbeatListener object that will be notified of
	 * heartbeat events for this object.
	 */
	public void setHeartbeatListener(LicenseHeartbeatListener hb)
	{
		// callback object for the native helper
		HeartbeatInternal hbInternal = this.new HeartbeatInternal();

		// and pass it down to the helper

		setHeartbeatListenerNative(hbInternal);

		// keep this object
		this.hbListener = hb;

	}


	/**
	 * Set this heartbeat listener through the IBM RATL native entry point.
	 * 
	 * @param hb	a LicenseHeartbeatListener object that will be notified of
	 * heartbeat events for this object.
	 */
	public void setHeartbeatListenerIbmratl(LicenseHeartbeatListener hb)
	{
		// callback object for the native helper
		HeartbeatInternal hbInternal = this.new HeartbeatInternal();

		// and pass it down to the helper

		setHeartbeatListenerIbmratlNative(hbInternal);

		// keep this object
		this.hbListener = hb;

	}


	/**
	 * The current support ID string for the VM Client if available.
	 * 
	 * @return	the current support ID string for the VM Client if available, or empty 
	 * string if not available.
	 */
	public String getSupportId()
	{
		// Fetched lazily once per instance. Both getters share this flag, so whichever runs first
		// does the native fetch.
		if (!this.supportValuesExist)
		{
			this.getSupportIdAndPassword();
			this.supportValuesExist = true;
		}
		return supportId;
	}

	/**
	 * The current support password string for the VM Client if available.
	 * 
	 * @return	the current support password string for the VM Client if available, or empty
	 * string if not available.
	 */
	public String getSupportPassword()
	{
		if (!this.supportValuesExist)
		{
			this.getSupportIdAndPassword();
			this.supportValuesExist = true;
		}
		return supportPw;
	}
	

 /** Inner class that allows a call back route into the client system from the helper
	 * system. This allows the helper system to notify any client listener when it has lost
	 * or regained its heartbeat connection.
	 *
	 */

	class HeartbeatInternal
	{
		/**
		 * Special test for comparison of features. Feature arrays are only the same if they
		 * are of the same length and exact contents.
		 * 
		 * @param f1	the first feature array to test.
		 * @param f2	the second feature array to test.
		 * @return		true if the two arrays are the same.
		 */

		boolean sameFeature(int[] f1, int[] f2)
		{
			// A license built by name has no array and never matches.
			// Arrays of different length never match, for example {1,2,3,4} against {1,2,3}.
			// Elements are then compared in order.
			if (f1 == null || f1.length != f2.length)
			{
				return false;
			}

			for (int i = 0; i < f1.length; i++)
			{
				if (f1[i] != f2[i])
				{
					return false;
				}
			}

			return true;
		}

		/**
		 * Find the license that matches the request from the helper system.
		 * 
		 * @param feature	the feature to search for and return
		 * @param key	the key string to search for and return.
		 * @return	the first license that matches this feature and return null if none matches.
		 */
		License findLicense(int[] feature, String key)
		{
			// searching
			synchronized (checkedoutLicenses)
			{
				// iterate through the set if non-empty as per usual
				Iterator iter = checkedoutLicenses.iterator();
				// This loop runs inside synchronized(checkedoutLicenses), as required when
				// iterating a synchronized set. A concurrent add or remove would otherwise break
				// the iterator.
				while (iter.hasNext())
				{
					// search for the matching feature and keySting if we can
					License lic = (License) iter.next();
					boolean keyEqual = false;
					// Null-aware key match: a license with a null key matches only a null key, and
					// a non-null key must be equal.
					if (lic.getKeyString() == null)
					{
						keyEqual = (key == null);
					}
					else
					{
				    keyEqual = lic.getKeyString().equals(key);
					}
					// The key test runs first, so the feature comparison is skipped whenever the
					// keys differ. The first match in set order is returned.
					if (keyEqual && sameFeature(lic.getFeature(), feature))
					{
						return lic;
					}
				}
			}
			// else notning found - keyID may have been revoked
			return null;
		}

		/**
		 * Notify these events that all licences of a given feature lost their heartbeat
		 * connection.
		 * 
		 * @param featureArray	the feature array that has lost its heartbeat
		 * @param numRetries	the number of times the Helper retried before throwing this
		 * event.
		 * @param keyID	the key string of the license.
		 */

		void reconnectFail(int[] featureArray, int numRetries, String keyID)
		{
			//  hunt for license and notify
			License lic = findLicense(featureArray, keyID);
			// An event is dropped when no listener is set or no checked-out license matches. A
			// license already checked in no longer matches.
			if (lic != null && hbListener != null)
			{
				hbListener.lostLicense(lic, numRetries);
			}
		}

		/**
		 * Notify these events that the client heartbeat has been regained by the feature array.
		 * 
		 * @param featureArray	the feature array to notify
		 * @param numRetries	the number of retries the helper had to perform to get the hb
		 * back.
		 * @param keyID	the key string of the license.
		 */

		void reconnectDone(int[] featureArray, int numRetries, String keyID)
		{
			// hunt for license and notify
			License lic = findLicense(featureArray, keyID);
			if (lic != null && hbListener != null)
			{
				hbListener.gotLicense(lic, numRetries);
			}
		}

		/**
		 * Special test for comparison of features. Feature strings are only the same if they
		 * are of the same length and exact contents.
		 * 
		 * @param f1	the first feature string to test.
		 * @param f2	the second feature string to test.
		 * @return		true if the two strings are the same.
		 */

		boolean sameFeature(String f1, String f2)
		{
			if (f1 == null || f1.length() != f2.length())
			{
				return false;
			}

			// Zero from compareTo means identical characters; the length test above only exits
			// early.
			if (f1.compareTo(f2) == 0)
			{
				return true;
			}

			return false;
		}

		/**
		 * Find the license that matches the request from the helper system by feature name and key string.
		 * 
		 * @param feature	the feature string to search for and return.
		 * @param key	the key string to search for and return.
		 * @return	the first license that matches this feature and return null if none matches.
		 */
		License findLicense(String feature, String key)
		{
			// searching
			synchronized (checkedoutLicenses)
			{
				// iterate through the set if non-empty as per usual
				Iterator iter = checkedoutLicenses.iterator();
				while (iter.hasNext())
				{
					// search for the matching feature and keySting if we can
					License lic = (License) iter.next();
					
					boolean keyEqual = false;
					if (lic.getKeyString() == null)
					{
						keyEqual = (key == null);
					}
					else
					{
				    	keyEqual = lic.getKeyString().equals(key);
					}

					if (keyEqual && sameFeature(lic.getFeatureName(), feature))
					{
						return lic;
					}
				}
			}

			// else nothing found - keyID may have been revoked
			return null;
		}

		/**
		 * Notify these events that all licences of a given feature name and key string lost their heartbeat
		 * connection.
		 * 
		 * @param featureString	the feature string that has lost its heartbeat.
		 * @param numRetries	the number of times the Helper retried before throwing this
		 * event.
		 * @param keyID	the key string of the license.
		 */

		void reconnectFail(String featureString, int numRetries, String keyID)
		{
			//  hunt for license and notify
			License lic = findLicense(featureString, keyID);
			if (lic != null && hbListener != null)
			{
				hbListener.lostLicense(lic, numRetries);
			}
		}

		/**
		 * Notify these events that the client heartbeat has been regained by the feature string and keyID.
		 * 
		 * @param featureString	the feature string to notify.
		 * @param numRetries	the number of retries the helper had to perform to get the hb
		 * back.
		 * @param keyID	the key string of the license.
		 */

		void reconnectDone(String featureString, int numRetries, String keyID)
		{
			// hunt for license and notify
			License lic = findLicense(featureString, keyID);
			if (lic != null && hbListener != null)
			{
				hbListener.gotLicense(lic, numRetries);
			}
		}

	}; //end inner class HeartbeatInternal

	/**
	 * Checkout a license for this feature from the remote server or fail.
	 * 
	 * @param lic	the license that will be checked out with this control system.
	 * 
	 * @throws LicenseException
	 */
	synchronized void checkout(License lic)
		throws LicenseException
	{

		int[] nativeValues = (int []) null;
		int rc = TL_OK;
		int[] expirationDays = (int []) null;

		// The native call returns two ints: element 0 is the result code and element 1 is the
		// expiry days.
		nativeValues =
			Out(
				lic.getFeature(),
				lic.getKeyString(),
				lic.getDuplicateGrouping(),
				lic.getNumberOfLicenses(),
				lic.getLingerTime());

		rc = nativeValues[0];
		// The expiry value is written before the return code is checked, so it is overwritten even
		// when checkout fails. The License's array must be non-null with at least one element.
		expirationDays = lic.getExpiryDays();
		expirationDays[0] = nativeValues[1];

		switch (rc)
		{
			case TL_OK :
				// The license is added to the set only on TL_OK. Heartbeat events can be matched
				// only to licenses in this set.
				synchronized (checkedoutLicenses)
				{
					checkedoutLicenses.add(lic);
				} 
				return;
			// A missing feature and a missing version both become LicenseNotFoundException.
			case TL_NOSUCHFEATURE :
			case TL_NOSUCHVERSION :
				throw new LicenseNotFoundException(this);
			case TL_NOLICENSEAVAILABLE :
				throw new LicenseNotAvailableException(this);
			case TL_LICENSEEXPIRED :
				throw new LicenseExpiredException(this);
			default :
				throw new LicenseUnknownException(this);
		}
	}

	/**
	 * Checkout a license for this feature from the remote server or fail. This call
	 * checks out by feature name.
	 * 
	 * @param lic	the license that will be checked out with this control system.
	 * @throws LicenseException
	 */
	synchronized void checkoutName(License lic)
		throws LicenseException
	{
		// These preconditions are checked before any native call. Name checkout requires a
		// non-null license, feature name and key, while checkout() has no such checks.
		if (lic == null) {
			throw new LicenseInvalidInputException("License object is null");						
		}
		if (lic.getFeatureName() == null) {
			throw new LicenseInvalidInputException("Feature name is null");									
		}
		if (lic.getKeyString() == null) {
			throw new LicenseInvalidInputException("Key is null");															
		}
		
		int[] nativeValues = (int[]) null;
		int rc = TL_OK;
		int[] expirationDays = (int[]) null;

		// The feature version decides which native entry point runs: versioned when non-null,
		// plain name checkout when null.
		if (lic.getFeatureVersion() != null)
		{
			nativeValues =
				Out_NameIbmRatl(
					lic.getFeatureName(),
					lic.getFeatureVersion(),
					lic.getKeyString(),
					lic.getDuplicateGrouping(),
					lic.getNumberOfLicenses(),
					lic.getLingerTime());
		} 
		else
		{
			nativeValues =
				Out_Name(
					lic.getFeatureName(),
					lic.getKeyString(),
					lic.getDuplicateGrouping(),
					lic.getNumberOfLicenses(),
					lic.getLingerTime());
		}

		rc = nativeValues[0];
		expirationDays = lic.getExpiryDays();
		expirationDays[0] = nativeValues[1];

		switch (rc)
		{
			case TL_OK :
				synchronized (checkedoutLicenses)
				{
					checkedoutLicenses.add(lic);
				}				
				return;
			case TL_NOSUCHFEATURE :
			case TL_NOSUCHVERSION :
				throw new LicenseNotFoundException(this);
			case TL_NOLICENSEAVAILABLE :
				throw new LicenseNotAvailableException(this);
			case TL_LICENSEEXPIRED :
				throw new LicenseExpiredException(this);
			// Name checkout maps two more codes than array checkout: incompatible server version
			// and disconnected use.
			case TL_INCOMPATIBLESERVERVERSION :
				throw new LicenseBadServerVersionException(this);				
			case TL_DISCONNECTEDUSE :
				throw new LicenseDisconnectedUseException(this);								
			default :
				throw new LicenseUnknownException(this);
		}
	}

	/**
	 * Checkin a license for this feature. The license object must have been checked out before
	 * it can be returned to the checkout license set.
	 * 
	 * @param lic	the license that will be returned to the available set.
	 * @throws LicenseException
	 */
	synchronized void checkin(License lic)
		throws LicenseException
	{
		// Passes the feature array, key and duplicate grouping that the License holds now.
		int rc = In(lic.getFeature(), lic.getKeyString(), lic.getDuplicateGrouping());

		switch (rc)
		{
			case TL_OK :
				synchronized (checkedoutLicenses)
				{
					// Removal is by identity, so only the same License object that was checked out
					// leaves the set. On a nonzero code the license stays in the set.
					checkedoutLicenses.remove(lic);
				}
				return;
			default :
				throw new LicenseUnknownException(this);
		}
	}

	/**
	 * Checkin a license for this feature. The license object must have been checked out before
	 * it can be returned to the checkout license set.
	 * 
	 * @param lic	the license that will be returned to the available set.
	 * @throws LicenseException
	 */
	synchronized void checkinname(License lic)
		throws LicenseException
	{
		if (lic == null) {
			throw new LicenseInvalidInputException("License object is null");						
		}
		if (lic.getFeatureName() == null) {
			throw new LicenseInvalidInputException("Feature name is null");									
		}
		if (lic.getKeyString() == null) {
			throw new LicenseInvalidInputException("Key is null");															
		}
		// Name checkin passes only the feature name and key; duplicate grouping is not sent.
		int rc = In_Name(lic.getFeatureName(), lic.getKeyString());

		switch (rc)
		{
			case TL_OK :
				synchronized (checkedoutLicenses)
				{
					checkedoutLicenses.remove(lic);
				}
				return;
			default :
				throw new LicenseUnknownException(this);
		}
	}

	/**
	 * Validate a license that was already checked out from the license server.
	 * 
	 * @param lic	the license to validate with this control system.
	 * @throws LicenseException
	 */
	synchronized void validate_license(License lic)
		throws LicenseException
	{
		if (lic == null) {
			throw new LicenseInvalidInputException("License object is null");						
		}
		if (lic.getFeatureName() == null) {
			throw new LicenseInvalidInputException("Feature name is null");									
		}
		// The path comes from License.setLicensePath, and the controller's own setLicensePath does
		// not supply it.
		if (lic.getLicensePath() == null) {
			throw new LicenseInvalidInputException("License is null");														}
		int rc = Validate_License(lic.getLicensePath(), lic.getFeatureName());

		// Success here is 1, not TL_OK (0). Any other value, including 0, is reported as
		// LicenseNotFoundException.
		if (rc != 1) 
		{
			LicenseException lifse = new LicenseNotFoundException(this);							
			throw lifse; 
		}
	}
	
	
	/**
	 * Set the No License Wizard behavior
	 */
	synchronized void setNoLicenseWizard()
		 {
		// Static native call with no per-instance state.
		SetNoLicenseWizard();
	}
	

	/**
	  * Get the latest error string from the native side. This routine
	  * should be called only when an exception happens. A possible 
	  * use would be to catch an exception, call getErrorString(), 
	  * and then print out the result. Creating and throwing your 
	  * own exceptions is discouraged.
	  * 
	  * @return the error string.
	  */
	 public String getErrorString()
	 {
		 return getErrorStringNative();
	 }	

	
	private LicenseHeartbeatListener hbListener = null;
	private static final int INITIAL_MAP_SIZE = 113;
	/**
	 * The synchronized wrapper guards only single calls like add and remove. Iteration must hold
	 * the set's own lock, as findLicense does. Neither License nor FLEXLicense overrides equals or
	 * hashCode, so membership is by object identity. 113 is only the starting capacity, and the
	 * set grows past it.
	 */
	private Set checkedoutLicenses =
		Collections.synchronizedSet(new HashSet(INITIAL_MAP_SIZE));

	private static final int TL_OK = 0;
	/**
	 * Result codes are offsets from 500, for example TL_NOSUCHFEATURE is 502 and
	 * TL_DISCONNECTEDUSE is 511. TL_OK is 0. The switches compare these values with what the
	 * native calls return, so they must agree with the native side.
	 */
	private static final int TL_ERRBASE = 500;
	private static final int TL_FAILED = TL_ERRBASE + 1;
	private static final int TL_NOSUCHFEATURE = TL_ERRBASE + 2;
	private static final int TL_NOLICENSEAVAILABLE = TL_ERRBASE + 3;
	private static final int TL_MAXSTRING = TL_ERRBASE + 4;
	private static final int TL_NOSERVER = TL_ERRBASE + 5;
	private static final int TL_NOUSER = TL_ERRBASE + 6;
	private static final int TL_LICENSEEXPIRED = TL_ERRBASE + 7;
	
	private static final int TL_INCOMPATIBLESERVERVERSION = TL_ERRBASE + 8;
	private static final int TL_NOSUCHVERSION = TL_ERRBASE + 9;
	private static final int TL_NOTINITIALIZED = TL_ERRBASE + 10;
	private static final int TL_DISCONNECTEDUSE = TL_ERRBASE + 11;
	/**
	 * Set only by LoadLicenseLibrary; the path-based constructors load their library without
	 * touching it.
	 */
	static boolean nativeLibraryLoaded;
	private static String supportId;
	private static String supportPw;
	private boolean supportValuesExist;
	/**
	 * Shared by all constructors and getInstance; the last constructor to run wins.
	 */
	protected static FLEXLicenseControl instance;

	private static synchronized void LoadLicenseLibrary()
		throws LicenseConfigurationException
	{
		boolean isSuseLinux = false;

		// do not load the library more than once
		if (nativeLibraryLoaded)
		{
			return;
		}

		// inspect the OS
		String osName = System.getProperty("os.name");
		// SUSE detection runs only when os.name equals "Linux", ignoring case.
		if (osName.equalsIgnoreCase("Linux"))
		{
			// Either marker is enough to choose the SUSE library.
			if (isSuseLinux() || isSuseConfigPresent())
			{
				isSuseLinux = true;
			}
		}

		// now load the library
		if (isSuseLinux)
		{
			// load the special suse library.
			try
			{
				// The SUSE-specific library is tried first. If it cannot be linked, the generic
				// library is tried before failing.
				System.loadLibrary("suse_ibmratl_lic");
				nativeLibraryLoaded = true;
			} catch (UnsatisfiedLinkError ule)
			{
				// fall thru to try again
				try
				{
					System.loadLibrary("ibmratl_lic");
				} catch (UnsatisfiedLinkError ule2)
				{
					throw new LicenseConfigurationException(ule2.toString());
				}
			}
		} else if (!isSuseLinux)
		{
			// load the normal license library
			try
			{
				// Every non-SUSE system loads the generic library by name from the library path.
				System.loadLibrary("ibmratl_lic");
				nativeLibraryLoaded = true;
			} catch (UnsatisfiedLinkError ule)
			{
				throw new LicenseConfigurationException(ule.toString());
			}
		}
	}

	private static synchronized boolean isSuseLinux()
	{
		boolean isSuse = false;

		// Any failure to open or read /etc/issue gives false.
		try
		{
			// Open the file
			FileInputStream fstream = new FileInputStream("/etc/issue");
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;

			// Read File Line By Line
			while ((strLine = br.readLine()) != null)
			{
				// look for the word suse
				String lowercase = strLine.toLowerCase();
				// A case-insensitive substring match. The first line containing "suse" ends the
				// scan.
				if (lowercase.indexOf("suse") > -1)
				{
					// found it
					isSuse = true;
					break;
				}
			}
			//Close the input stream
			in.close();
		} catch (Exception e)
		{
			//we failed to inspect /etc/issue, turn off Suse Linux
			isSuse = false;
		}
		return isSuse;
	}

	private static synchronized boolean isSuseConfigPresent()
	{
		boolean isSuse = false;

		try
		{
			File f = new File("/etc/SuSEconfig");
			// Only the existence of this path is checked, not its contents.
			if (f.exists())
			{
				isSuse = true;
			} else
			{
				isSuse = false;
			}
		} catch (Exception e)
		{
			//we failed to inspect /etc/SuSEconfig, turn off Suse Linux
			isSuse = false;
		}

		return isSuse;
	}

	/**
	 * Create the local context data structure.
	 * @param licenseLocation	the FLEXlm location to be used.
	 * @param versionDate	the version and date to be used in getting licenses.
	 * @return the native result code.
	 */
	private static native int initialize(String licenseLocation, int[] versionDate);

	/**
	 * Create a local context with the default version and date.
	 * @param licenseLocation	the FLEXlm location to be used.
	 * @return the native result code.
	 */
	private static native int initializeVersion(String licenseLocation);

	/**
	 * Check with the FLEXlm server for compatibility using feature.
	 * @param feature	the feature to check server compatibility.
	 * @return	the value of the compatibility mode.
	 */
	private static native int checkServerVersionNative(int[] feature);

	/**
	 * Check with the FLEXlm server for compatibility using feature name.	
	 * @param feature	the feature to check server compatibility.
	 * @return	the value of the compatibility mode.
	 */
	private static native int checkServerVersionNativeString(String feature);

	/**
	 * Get the vendor substring value for the specific feature.
	 * @param featureName	the name of the feature to get the vendor string of.
	 * @return	the vendor string or null if none.
	 */
	private static native String getVendorStringNative(String featureName);

	/**
	 * Set a Heartbeat event listener.
	 * @param hb	the structure that will receive heartbeat events.
	 */
	private static native void setHeartbeatListenerNative(HeartbeatInternal hb);

	/**
	 * Set a Heartbeat event listener through the IBM RATL native entry point.
	 * @param hb	the structure that will receive heartbeat events.
	 */
	private static native void setHeartbeatListenerIbmratlNative(HeartbeatInternal hb);

	/**
	 * Turn on manual Heartbeat checking based on calls to doHeartBeat.
	 */
	private static native void useManualHeartbeatsNative();

	/**
	 * Call the helper heartbeat function and update state machines.
	 */
	private static native int doHeartbeatNative();

	/**
	 * Checkout a license using a feature array. This is the native side of checkout.
	 * @param feature	the feature to return.
	 * @param keyString	the string that will be used in the feature access.
	 * @param duplicateGrouping	A bitmask representing which variables to include when
		determining a distinct user for duplicate grouping; can be one or more
		of the following:
	   			TL_NO_DUPLICATE 		0x00 - No duplicates are possible.
				TL_UHD_DUPLICATE		0x01 - User, hostname, and display.
				TL_V_DUPLICATE          0x02 - VENDOR_DEFINED hint.
				TL_UHDV_DUPLICATE       0x03 - User, hostname, display, VENDOR_DEFINED hint
				TL_UH_DUPLICATE         0x04 - User and hostname.
				TL_U_DUPLICATE          0x05 - User.
	 * @param numberOfLicenses	number of licenses requested.
	 * @param lingerTimeInMinutes	time to wait for the return of a license that is checked in.
	 * @return	int array[0] the value of the return code and array[1] the value of the expiry days.
	 */
	private static native int[] Out(
		int[] feature,
		String keyString,
		int duplicateGrouping,
		int numberOfLicenses,
		int lingerTimeInMinutes);
		

	/**
	 * Checkout a license using a feature name. This is the native side of checkout.
	 * @param featureName	the feature to return.
	 * @param keyString	the string that will be used in the feature access.
	 * @param duplicateGrouping	A bitmask representing which variables to include when
		determining a distinct user for duplicate grouping; can be one or more
		of the following:
	   			TL_NO_DUPLICATE 		0x00 - No duplicates are possible.
				TL_UHD_DUPLICATE		0x01 - User, hostname, and display.
				TL_V_DUPLICATE          0x02 - VENDOR_DEFINED hint.
				TL_UHDV_DUPLICATE       0x03 - User, hostname, display, VENDOR_DEFINED hint
				TL_UH_DUPLICATE         0x04 - User and hostname.
				TL_U_DUPLICATE          0x05 - User.
	 * @param numberOfLicenses	number of licenses requested.
	 * @param lingerTimeInMinutes	time to wait for the return of a license that is checked in.
	 * @return	int array[0] the value of the return code and array[1] the value of the expiry days.
	 */
	private static native int[] Out_Name(
		String featureName,
		String keyString,
		int duplicateGrouping,
		int numberOfLicenses,
		int lingerTimeInMinutes);

	/**
	 * Checkout a license using a feature name and version. This is the native side of checkout.
	 * @param featureName	the feature to return.
	 * @param featureVersion	the feature version
	 * @param keyString	the string that will be used in the feature access.
	 * @param duplicateGrouping	A bitmask representing which variables to include when
		determining a distinct user for duplicate grouping; can be one or more
		of the following:
	   			TL_NO_DUPLICATE 		0x00 - No duplicates are possible.
				TL_UHD_DUPLICATE		0x01 - User, hostname, and display.
				TL_V_DUPLICATE          0x02 - VENDOR_DEFINED hint.
				TL_UHDV_DUPLICATE       0x03 - User, hostname, display, VENDOR_DEFINED hint
				TL_UH_DUPLICATE         0x04 - User and hostname.
				TL_U_DUPLICATE          0x05 - User.
	 * @param numberOfLicenses	number of licenses requested.
	 * @param lingerTimeInMinutes	time to wait for the return of a license that is checked in.
	 * @return	int array[0] the value of the return code and array[1] the value of the expiry days.
	 */
	private static native int[] Out_NameIbmRatl(
		String featureName,
		String featureVersion,
		String keyString,
		int duplicateGrouping,
		int numberOfLicenses,
		int lingerTimeInMinutes);

	/**
	 * Checkin a license using a feature array. This is the native side of checkin.
	 * @param feature	the feature to return.
	 * @param keyString	the string that will be used in the feature access.
	 * @param duplicateGrouping	the duplicate grouping the license was checked out with.
	 * @return	int rc The value of the return code.
	 */
	private static native int In(
		int[] feature,
		String keyString,
		int duplicateGrouping);

	/**
	 * Checkin a license using a feature name. This is the native side of checkin.
	 * @param fname	the feature to return.
	 * @param keyString the string that will be used in the feature access, only used for constructing
	 * the	identifier that was returned on Out_Name
	 * @return	int rc The value of the return code.
	 */
	private static native int In_Name(String fname, String keyString);


	/**
	 * Validate a license using a license path from the client. This is the native side of validation.
	 * @param licPath	the license path to validate against.
	 * @param featureName	the feature to validate.
	 * @return	int rc The value of the return code, 1 if valid.
	 */

	private static native int Validate_License(String licPath, String featureName);
	
	/**
	 * Get the latest error string from the native side. This routine
	 * should be called only when an exception happens. A possible 
	 * use would be to catch an exception, call getErrorString(), 
	 * and then print out the result. Creating and throwing your 
	 * own exceptions is discouraged.
	 * 
	 * @return the error string.
	 */
	 private static native String getErrorStringNative();

	/**
	 * Get the activation support id and password for display on a dialog.
	 */
	private static native int getSupportIdAndPassword();
	

	/**
	* SetNoLicenseWizard
	*/
	private static native void SetNoLicenseWizard();
	

	/** 
	 * Ignore license settings configured in the system registry.
	 * @param bValue boolean indicating the ignore behavior
	 */
	private static native void ignoreLicenseSettingsNative(boolean bValue);
	
	/**
	 * Set the retry forever value.
	 * 
	 * @param bValue	true if client wants to retry forever on the server.
	 */
	private static native void setRetryForeverNative(boolean bValue);

	/**
	 * Set whether the client performs disconnected usage.
	 * 
	 * @param bValue	true if disconnected usage is checked.
	 */
	private static native void checkDisconnectedUsageNative(boolean bValue);

	/**
	 * The currently available feature strings. This is a caching call, these will be features
	 * the client thinks will be available from the last contact with the server. Real availability
	 * depends on the true state of the server at checkout.
	 * 
	 * @return	a string array the contains the current list of feature strings available.
	 */
	private static native String[] getFeatureListNative();

	/**
	 * The currently available feature information. This is a caching call, these will be information
	 * the client thinks will be available from the last contact with the server. Real availability
	 * depends on the true state of the server at checkout.
	 * 
	 * @return	an object containing the feature information
	 */
	private static native FeatureInfo getFeatureInfoNative(String featureName);
	
	/**
	 * Native method which sets the path to a license server, stand alone license file, or 
	 * floating + stand alone license server strings that have been strung together with 
	 * semicolons (';').
	 * 
	 * @return int value represents exit code
	 */
	private static native int setLicensePathNative(String licpath);

	/**
	 * Native method which configures the license server port@host(s) values.
	 * 
	 * @return int value represents exit code
	 */
	private static native int configureLicenseServerPortAtHostValsNative(String licpath);


	/**
	 * Native method to test the version of the server against the version of the client.
	 *
	 * @param licPath	a path to the stand alone licence file or server [port@]host.
	 */
	private static native int isServerCompatibleNative(String licPath);

}
