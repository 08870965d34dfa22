/*
 * Stand-in for the host licensing framework's ILicenseCheckProvider: the interface that a
 * licence type's check provider (the FLEX plug-in FlexCheck) implements for the host.
 */
package com.ibm.cic.licensing.common.core;

import com.ibm.cic.licensing.common.util.LicenseStatus;
import com.ibm.cic.licensing.common.util.ProductInformation;

import org.eclipse.core.runtime.IStatus;

public interface ILicenseCheckProvider
{
	boolean canHandle(String lictype);

	LicenseStatus checkout(ProductInformation pi);

	LicenseStatus checkStatus(ProductInformation pi);

	LicenseStatus checkStatus(ProductInformation pi, String licenseLocation);

	IStatus testConnection(ProductInformation pi, String serverName, String portNum);

	boolean checkin(ProductInformation pi);
}
