/*
 * Stand-in for the host licensing framework's LicenseStatus: the result of a licence check
 * that a check provider hands back to the host.
 */
package com.ibm.cic.licensing.common.util;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.util.Calendar;

public class LicenseStatus
{
	/** A licence that expires within this many days is expiring soon. */
	public static final int EXPIRING_SOON_DAYS = 30;

	private ProductInformation productInformation;
	private String localizedLicenseType;
	private String localizedStatusString;
	private String expireDateString;
	private String errMsg;
	private Exception errException;
	private boolean licenseGranted;
	private boolean licenseWillExpire;
	private int licensesCount;
	private int daysToExpire;
	private int statusCode;

	public LicenseStatus(ProductInformation pi)
	{
		productInformation = pi;
	}

	public static boolean isExpiringSoon(int daysToExpire)
	{
		return daysToExpire > 0 && daysToExpire <= EXPIRING_SOON_DAYS;
	}

	public void setLocalizedLicenseType(String type)
	{
		localizedLicenseType = type;
	}

	public void setLicenseGranted(boolean granted)
	{
		licenseGranted = granted;
	}

	public boolean isLicenseGranted()
	{
		return licenseGranted;
	}

	public void setLicensesCount(int count)
	{
		licensesCount = count;
	}

	public void setDaysToExpire(int days)
	{
		daysToExpire = days;
	}

	/** Today plus the days to expire, as a date. */
	public void setExpireDateString()
	{
		Calendar expireDate = Calendar.getInstance();
		expireDate.add(Calendar.DATE, daysToExpire);
		setExpireDateString(DateFormat.getDateInstance().format(expireDate.getTime()));
	}

	public void setExpireDateString(String date)
	{
		expireDateString = date;
	}

	public void setLicenseWillExpire(boolean willExpire)
	{
		licenseWillExpire = willExpire;
	}

	public void setStatusCode(int code)
	{
		statusCode = code;
	}

	public int getStatusCode()
	{
		return statusCode;
	}

	public void setLocalizedStatusString(String status)
	{
		localizedStatusString = status;
	}

	public String getLocalizedStatusString()
	{
		return localizedStatusString;
	}

	public void setErrException(Exception e)
	{
		errException = e;
	}

	public Exception getErrException()
	{
		return errException;
	}

	public void setErrMsg(String msg)
	{
		errMsg = msg;
	}

	public String getErrMsg()
	{
		return errMsg;
	}
}
