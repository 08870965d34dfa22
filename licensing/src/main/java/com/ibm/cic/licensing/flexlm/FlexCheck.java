/*
 * Obtains floating licenses for products from the license servers named in the policy, and reports
 * each outcome as a LicenseStatus stored on the ProductInformation. A static initializer builds
 * one shared LicenseControl from the server list. Checkout creates a License for the product's
 * feature and version, checks it out, and records expiry and last-use time. On selected server
 * errors it may grant disconnected use when the usage data shows a checkout within the last three
 * days. Status checks do a trial checkout followed by an immediate checkin, unless a license is
 * already held. The first checkout also creates the heartbeat listener, which depends on the
 * shared control.
 */
package com.ibm.cic.licensing.flexlm;

import com.ibm.cic.licensing.common.core.ILicenseCheckProvider;
import com.ibm.cic.licensing.common.core.Messages;
import com.ibm.cic.licensing.common.util.LicUserUtils;
import com.ibm.cic.licensing.common.util.LicensePolicyData;
import com.ibm.cic.licensing.common.util.LicenseStatus;
import com.ibm.cic.licensing.common.util.Logger;
import com.ibm.cic.licensing.common.util.PolicyManager;
import com.ibm.cic.licensing.common.util.ProductInformation;
import com.ibm.icu.text.DateFormat;
import com.torlavex.licensing.License;
import com.torlavex.licensing.LicenseBadServerVersionException;
import com.torlavex.licensing.LicenseControl;
import com.torlavex.licensing.LicenseControlFactory;
import com.torlavex.licensing.LicenseException;

import java.util.Date;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public class FlexCheck implements ILicenseCheckProvider
{
	/*******************************************************************************
	 * 
	 * The unit of ONE_DAY_IN_MILISEC is day in milliseconds
	 * The unit of THREE_DAYS_IN_MILLISEC is three days' milliseconds
	 * 
	 */
	public final static long ONE_DAY_IN_MILISEC = 1 * 24 * 60 * 60 * 1000;	// 24 hrs * 60 min * 60 sec * 1000 milisec
	/**
	 * Window for disconnected use, counted from the last recorded checkout time.
	 */
	public final static long THREE_DAYS_IN_MILLISEC = 3 * ONE_DAY_IN_MILISEC;

	/**
	 * Read by getFlexUsageData and parseFlexUsageDataFile; when non-null it is returned instead of
	 * parsing the usage file.
	 */
	private static FlexUsageData flexusagedata=null;

	/**
	 * Shared by all FlexCheck instances and the heartbeat listener; stays null when Flex is
	 * disabled or initialization throws.
	 */
	private static LicenseControl licControl = null;

	/**
	 * Created lazily by the first checkout and then reused.
	 */
	private static TLHeartbeatListener heartbeatListener = null;
	
	static
	{
			try
			{
				if(PolicyManager.isFlexEnabled())
				{
					StringBuffer	sbr = new StringBuffer("");
					
					// Servers are joined with the platform path separator, so two servers become
					// first, separator, second. An empty array makes data[0] throw
					// ArrayIndexOutOfBoundsException, which is caught below and leaves licControl
					// null.
					LicensePolicyData.ServerData[] data = PolicyManager.getFlexServers();
					 sbr.append(PolicyManager.getFlexSvrStr(data[0]));
					 for( int i=1; i<data.length; i++ ) {
						 sbr.append(System.getProperty("path.separator"));
						 sbr.append(PolicyManager.getFlexSvrStr(data[i]));
					 }
	
					LicenseControlFactory.ignoreRegistrySettings(true);
					// An empty server string is passed to the factory as null rather than as an
					// empty string.
					if(sbr.toString() != null && !sbr.toString().equals(""))
					{
						licControl = LicenseControlFactory.getLicenseControl(sbr.toString());
					}
					else
					{
						licControl = LicenseControlFactory.getLicenseControl(null);
					}
				}
			}
			catch (LicenseException e)
			{
				Logger.trace("LicenseException caught in FlexCheck static init code!", e);	
			}
			catch (ArrayIndexOutOfBoundsException ae)
			{
				Logger.trace("ArrayIndexOutOfBoundsException caught in FlexCheck static init code!", ae);	
			}
	}
	
	public FlexCheck()
	{
		
	}
	
	/**
	 * Returns null when Flex is disabled or static initialization failed.
	 */
	public static LicenseControl getLicenseControl()
	{
		return licControl;
	}
	
	/**
	 * The status is attached to pi before any checkout is attempted, so every exit path leaves a
	 * status on pi.
	 */
	public synchronized LicenseStatus checkout(ProductInformation pi)
	{
		Logger.trace("FlexCheck: entered checkout call");
		int[]            expiryDate = new int[1];
    	License		     lic = null;
    	LicenseStatus    licstatus = new LicenseStatus(pi);
    	
        pi.setLicenseStatus(licstatus);
        
    	licstatus.setLocalizedLicenseType(Messages.LicenseType_Floating);

    	try
		{
			// The listener constructor dereferences the shared control; if the control is null,
			// the NullPointerException lands in the generic catch with status 2.
			if (heartbeatListener == null)
				heartbeatListener = new TLHeartbeatListener();
        	
			// getPiLicense returns null when newLicense fails, so the next call throws
			// NullPointerException, which also ends in the generic catch.
			lic = getPiLicense(pi);

        	lic.SetNoLicenseWizard();
        	
        	Logger.trace("FlexCheck: before call lic1.Out_Name()");
        	lic.Out_Name();
        	Logger.trace("FlexCheck: after call lic1.Out_Name()");
        	
			// Only the first element of the returned array, the days to expiry, is used.
			expiryDate = lic.getExpiryDays();

        	licstatus.setLicenseGranted(true);
        	licstatus.setLicensesCount(1);
        	licstatus.setDaysToExpire(expiryDate[0]);
        	licstatus.setExpireDateString();
    		// Code 0 means granted and available; it is raised to 1 below when the expiry is near.
    		licstatus.setStatusCode(0);
    		licstatus.setLocalizedStatusString(Messages.Key_Available);
    		int daysToExpire = expiryDate[0];
    		if (LicenseStatus.isExpiringSoon(daysToExpire))
    		{
    			licstatus.setStatusCode(1);
    			licstatus.setLicenseWillExpire(true);
    			licstatus.setLocalizedStatusString(NLS.bind(Messages.Key_Expires_In_Days, String.valueOf(daysToExpire)));
		    }
    		// Storing the License on pi lets checkin and checkStatus find it later.
    		pi.setLicense((Object)lic);
    		Logger.trace("FlexCheck: success exit with licstatus isLicenseGranted: " + licstatus.isLicenseGranted());
    		
    		// The last-use time is set only after a full successful checkout, never on the
    		// disconnected path.
    		recordLastUsage(pi);
		}
    	catch(LicenseBadServerVersionException e1)
    	{
			Logger.trace("LicenseBadServerVersionException caught in checkout calls", e1);	
			licstatus.setLicenseGranted(false);
			licstatus.setErrException(e1);
			licstatus.setErrMsg(e1.getLicenseError());
			// A bad server version gets its own code 5 and uses the license error text as the
			// message.
			licstatus.setStatusCode(5);
    	}
		catch(LicenseException e1 )
		{
			/*
			 * When the license server can't be reached, the license may still be used in
			 * disconnected mode for up to 72 hours after the last successful checkout.
			 */
			if((e1.getLicenseError().indexOf("-96") > 0 || e1.getLicenseError().indexOf("-95") > 0 || e1.getLicenseError().indexOf("-15") > 0) && isEligibleForDisconnectedUse(pi))
			{
				// Granted with expiry flagged; isEligibleForDisconnectedUse has already set the
				// days and date left in the window. The error codes must appear after the first
				// character of the error text. No License is stored on pi in this case.
				licstatus.setLicenseGranted(true);
				licstatus.setLicenseWillExpire(true);
				
				licstatus.setStatusCode(4);
				licstatus.setLocalizedStatusString(Messages.Running_Disconnected_Mode);
				pi.setLicenseStatus(licstatus);
				
				if(Logger.isTracing(Logger.DEBUG_METHODS))
					Logger.logNtrace(pi.getProductName()+"is running in disconnected mode");
				
				return licstatus;
			}

			// Other license errors, or matching codes without a recent use, mean not available
			// with code 2.
			Logger.trace("LicenseException caught in checkout calls", e1);	
			licstatus.setLicenseGranted(false);
			licstatus.setErrException(e1);
			licstatus.setErrMsg(e1.getLocalizedMessage());
			licstatus.setStatusCode(2);
			licstatus.setLocalizedStatusString(Messages.Key_Not_Available);
		    Logger.trace("FlexCheck: error exit with licstatus isLicenseGranted: " + licstatus.isLicenseGranted());
		}
		catch(Exception e1)
		{
			// Any other failure, including a null License or control, also gives code 2; granted
			// is not set here.
			licstatus.setStatusCode(2);
			licstatus.setLocalizedStatusString(Messages.Key_Not_Available);
			licstatus.setErrException(e1);
			licstatus.setErrMsg(e1.getLocalizedMessage());
			pi.setLicenseStatus(licstatus);
			Logger.trace("Exception caught in checkout calls", e1);	
			Logger.trace("FlexCheck: error exit with licstatus isLicenseGranted: " + licstatus.isLicenseGranted());
		}
		return licstatus;
	}
	
	public LicenseStatus checkStatus(ProductInformation pi)
	{
		// Delegates to a trial checkout and checkin.
		return checkStatusFromTestCheckOut(pi);
	}
	
	private void recordLastUsage(ProductInformation pi)
	{
		Date now = new Date();
		// Epoch milliseconds as a string, the form isEligibleForDisconnectedUse parses with
		// Long.valueOf.
		pi.setFlexLastUsageTime(String.valueOf(now.getTime()));
	}
	
	/*
	 * check whether the FLEX license of this PI is eligible for disconnected use.
	 */
	private boolean isEligibleForDisconnectedUse(ProductInformation pi)
	{
		try{
			
			LicenseStatus licstatus = pi.getLicenseStatus();//Probably, it would never be null;
			
			// Entries are matched by product id ignoring case and by exact version; the first
			// match with a parsable time inside the window returns true.
			FlexUsageData data = FlexCheck.getFlexUsageData();
	
			FlexUsageData.AbstractData[] offeringdatas = data.getRoot().getChildren();
			for(int i=0; i<offeringdatas.length; i++)
			{
				// Each root child is cast to OfferingTagData; a ClassCastException or any null
				// value falls to the outer catch and gives false.
				FlexUsageData.OfferingTagData offeringdata = (FlexUsageData.OfferingTagData) offeringdatas[i];
				if(pi.getProductId().equalsIgnoreCase(offeringdata.getId()) && pi.getProductVersion().equals(offeringdata.getVersion()))
				{
					String lasttime = offeringdata.getLastUseData().getTime();
					try{
						long lasttime_l = Long.valueOf(lasttime);
						long nowtime_l = new Date().getTime();
						// Example: last use 30 hours ago is under 72, so expiry is last use plus
						// 72 hours; 42 hours remain, 42/24 = 1.75, and ceil gives 2 days.
						if((nowtime_l - lasttime_l) < THREE_DAYS_IN_MILLISEC)
						{
							if(licstatus != null)
							{
								Date expireDate = new Date(lasttime_l + THREE_DAYS_IN_MILLISEC);
								DateFormat dateFormat = DateFormat.getDateInstance();
								licstatus.setExpireDateString(dateFormat.format(expireDate));
								float timeleft = expireDate.getTime() - nowtime_l;
								int daysToExpire = (int) Math.ceil(timeleft/(float)ONE_DAY_IN_MILISEC);
								licstatus.setDaysToExpire(daysToExpire);
							}
							return true;
						}
						
					}catch(NumberFormatException e){
						// An unparsable time is logged, and the loop moves on to later entries.
						Logger.logNtrace("FlexCheck.isEligibleForDisconnectedUse() number format error", e);
					}
				}
			}
			
			return false;
		}catch(Exception e){
			return false;
		}
	}
    
    /**
     * Returns the field when set; otherwise parses the file at getFlexUsageDataPath and returns
     * the parser's result.
     */
    private static FlexUsageData parseFlexUsageDataFile()
    {
    	if (flexusagedata != null)
    		return flexusagedata;
    	
    	FlexUsageDataParser parser = new FlexUsageDataParser();
    	
       String fullPath=getFlexUsageDataPath();

        parser.parse(fullPath);
        FlexUsageData flexusagedata = parser.getFlexUsageData();
        return flexusagedata;
    }

    public static FlexUsageData getFlexUsageData()
    {
    	if (flexusagedata == null)
    	{
    		return parseFlexUsageDataFile();
    	}

    	return flexusagedata;
    }

    public static String getFlexUsageDataPath()
    {
    	return LicUserUtils.getRuntimeFlexlmTSFile().toOSString();
    }

	
	public boolean canHandle(String lictype)
	{
		// Case-insensitive match on FLEX; null gives false.
		if((lictype != null) && (lictype.equalsIgnoreCase("FLEX")))
			return true;
		
		return false;
	}
	
	/**
	 * If pi already holds a License, its stored status is returned untouched. Otherwise a real
	 * checkout is done and immediately checked in, so the caller learns availability without
	 * keeping a license. A failed checkin is only traced.
	 */
	private synchronized LicenseStatus checkStatusFromTestCheckOut(ProductInformation pi)
	{
		if (pi.getLicense() != null)
		{
			LicenseStatus    licstatus = pi.getLicenseStatus();
			return licstatus;
		}
		
		LicenseStatus licstatus = checkout(pi);
    	License		     lic = (License)pi.getLicense();

    	if (lic != null)
    	{
			try {
				lic.In_Name();
			} catch (LicenseException e) {
				if(Logger.isTracing(Logger.DEBUG_EXCEPTIONS))
					Logger.logNtrace(pi.getProductName() + " check in failed in status check", e);
			}
    	}
    	
    	// Even a successful trial reports granted false; the status code and message still tell
    	// whether a license was available.
    	licstatus.setLicenseGranted(false);
    	pi.setLicense(null);
    	pi.setLicenseStatus(licstatus);
    	
    	return licstatus;
	}
	
	/**
	 * The location is not used; the status comes from the same trial checkout.
	 */
	public LicenseStatus checkStatus(ProductInformation pi, String licenseLocation)
	{
		return checkStatus(pi);
	}

	public IStatus testConnection(ProductInformation pi, String serverName,
			String portNum)
	{
		return null;
	}

	/**
	 * Also returns true when no License is held; only a LicenseException from In_Name gives false.
	 * The License is not cleared from pi here.
	 */
	public synchronized boolean checkin(ProductInformation pi)
	{
    	try
    	{
    		Object lic = pi.getLicense();
    		if( lic != null && lic instanceof License)
    			((License) lic).In_Name();
    		return true;
    	} catch (LicenseException e)
    	{
			Logger.trace("LicenseException caught in FlexCheck checkin!", e);	
      return false;
    	}
	}
	
	public static License getLicense(String licsource, String feature, String version)
	{						
    	int[]            expiryDate	= new int[1];
    	License		     lic	= null;
    	
    	if(Logger.isTracing(Logger.DEBUG_METHODS))
			Logger.trace("FlexCheck getLicense for feature: " + feature + " version: " + version);
    	try
    	{
    		// Requests a license for the current OS user name. On LicenseException the error is
    		// traced and null is returned.
    		lic = LicenseControlFactory.newLicense(
    				feature, version, 
    				4, System.getProperty("user.name"), 1, 0, expiryDate);
                
        	Logger.trace("LicenseControlFactory.newLicense for "+feature+", "+version+" called");
    	} catch (LicenseException e)
    	{
    		Logger.trace("LicenseException caught in LicenseControlFactory.newLicense for " + feature + ", " + version, e);	
    	}

    	return lic;
	}
	
	private static License getPiLicense( ProductInformation pi )
	{
		String licsource = PolicyManager.getLicSource();
    	
		// The version is normalized by fixFlexVersion before the License is requested.
		String feature = pi.getFlexFeatureId();
		String version = fixFlexVersion(pi.getFlexVersionId());
		return getLicense( licsource, feature, version );
	}	
	
	// If the version is not a valid float, keep only its digits and the first dot.
	private static String fixFlexVersion(String flexVersionId) {
		// A string that Float accepts is returned unchanged; a null id throws
		// NullPointerException, which this method does not catch.
		try {
			Float.valueOf(flexVersionId);
			return flexVersionId;
		}
		catch (NumberFormatException exc){
		}		
		
		int strlen = flexVersionId.length();
		StringBuffer sb = new StringBuffer(strlen);
		boolean metdot = false;
		
		// Drops everything except digits and the first dot; for example 7.5.1 becomes 7.51 and
		// v8.0 becomes 8.0.
		for(int i=0; i<strlen; i++)
		{
			char c = flexVersionId.charAt(i);
			if((Character.isDigit(c)))
			{
				sb.append(c);
			}
			else if(c == '.' && metdot == false)
			{
				sb.append(c);
				metdot = true;
			}
		}
		Logger.trace("flexVersionId was converted to a valid floating number: " + sb);
		return sb.toString();
	}
}
