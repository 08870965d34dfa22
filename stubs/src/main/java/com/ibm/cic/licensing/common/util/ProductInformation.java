/*
 * Stand-in for the host licensing framework's ProductInformation: the product whose licence
 * is checked, with the licence and status the check provider leaves on it.
 */
package com.ibm.cic.licensing.common.util;

public class ProductInformation
{
	private String productId;
	private String productVersion;
	private String productName;
	private String flexFeatureId;
	private String flexVersionId;
	private Object license;
	private LicenseStatus licenseStatus;
	private String flexLastUsageTime;

	public ProductInformation(String productId, String productVersion, String productName, String flexFeatureId, String flexVersionId)
	{
		this.productId = productId;
		this.productVersion = productVersion;
		this.productName = productName;
		this.flexFeatureId = flexFeatureId;
		this.flexVersionId = flexVersionId;
	}

	public String getProductId()
	{
		return productId;
	}

	public String getProductVersion()
	{
		return productVersion;
	}

	public String getProductName()
	{
		return productName;
	}

	public String getFlexFeatureId()
	{
		return flexFeatureId;
	}

	public String getFlexVersionId()
	{
		return flexVersionId;
	}

	public Object getLicense()
	{
		return license;
	}

	public void setLicense(Object license)
	{
		this.license = license;
	}

	public LicenseStatus getLicenseStatus()
	{
		return licenseStatus;
	}

	public void setLicenseStatus(LicenseStatus licenseStatus)
	{
		this.licenseStatus = licenseStatus;
	}

	public void setFlexLastUsageTime(String time)
	{
		flexLastUsageTime = time;
	}
}
