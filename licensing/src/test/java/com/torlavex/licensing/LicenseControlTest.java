/*
 * Drives the LicenseControl from the core factory through check-out by name and by feature array,
 * validation, server-version checks, feature queries, heartbeats and settings. For each refusal it
 * asserts the exception type and the licence error text. Every test calls control() first, so each
 * runs with the same configuration whatever the order.
 */
package com.torlavex.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlavex.licensing.rational.LicenseHeartbeatListener;
import com.torlavex.licensing.rational.LicenseNotAvailableException;
import com.torlavex.licensing.rational.LicenseUnknownException;

import org.junit.jupiter.api.Test;

/**
 * The library's jobs through the core factory, against the licence-server stand-in, which refuses
 * every check-out.
 */
class LicenseControlTest
{
	static final String PATH = "1717@licsrv";

	/**
	 * Registry settings are turned off and the server list set before the control is fetched; the
	 * errors later name PATH, the path passed here.
	 */
	static LicenseControl control() throws LicenseException
	{
		LicenseControlFactory.ignoreRegistrySettings(true);
		LicenseControlFactory.configureLicenseServerPortAtHostVals("27000@localhost");
		return LicenseControlFactory.getLicenseControl(PATH);
	}

	static License named() throws LicenseException
	{
		// The days array starts at -1, while checkoutByNameAndVersionIsRefused expects
		// getExpiryDays()[0] to be 0 after a refused Out_Name.
		return LicenseControlFactory.newLicense("editor", "2.0", 0, "k7", 1, 0, new int[] { -1 });
	}

	@Test
	void checkoutByNameAndVersionIsRefused() throws Exception
	{
		control();
		License lic = named();
		LicenseUnknownException e = assertThrows(LicenseUnknownException.class, lic::Out_Name);
		assertTrue(e.getLicenseError().startsWith("Cannot connect to license server system. (-15,10)"), e.getLicenseError());
		assertTrue(e.getLicenseError().contains("Feature: editor Version: 2.0 Key: k7 License path: " + PATH), e.getLicenseError());
		assertEquals(0, lic.getExpiryDays()[0]);
		lic.In_Name();
	}

	@Test
	void licenceByFeatureArray() throws Exception
	{
		control();
		License lic = LicenseControlFactory.newLicense(new int[] { 1, 2, 3, 4 }, "k7", 0, 1, 0, new int[1]);
		LicenseUnknownException e = assertThrows(LicenseUnknownException.class, lic::Out);
		assertTrue(e.getLicenseError().contains("Feature: 1,2,3,4 Key: k7"), e.getLicenseError());
		lic.In();
		// A licence built from a feature array has no feature name, so Out_Name fails on input
		// before any server contact.
		assertEquals("Feature name is null", assertThrows(LicenseInvalidInputException.class, lic::Out_Name).toString());
	}

	@Test
	void validationNeedsAPathAndFindsNoLicence() throws Exception
	{
		control();
		License lic = named();
		// Validate_License needs a licence path on the licence itself; once one is set, the
		// feature is reported as not found.
		assertThrows(LicenseInvalidInputException.class, lic::Validate_License);
		lic.setLicensePath("a.lic");
		LicenseNotFoundException e = assertThrows(LicenseNotFoundException.class, lic::Validate_License);
		assertTrue(e.toString().startsWith("Cannot validate feature"));
		assertTrue(e.getLicenseError().contains("Feature: editor License path: a.lic"), e.getLicenseError());
	}

	@Test
	void serverVersionIsUnknown() throws Exception
	{
		LicenseControl control = control();
		assertThrows(LicenseUnknownException.class, () -> control.checkServerVersion(named()));
		LicenseUnknownException e = assertThrows(LicenseUnknownException.class, () -> LicenseControlFactory.checkServerVersion("a.lic"));
		// The factory's server-version check throws with the control's current error string as its
		// message.
		assertEquals(control.getErrorString(), e.getMessage());
		assertTrue(e.getMessage().contains("License path: a.lic"), e.getMessage());
	}

	@Test
	void featureQueriesFindNothing() throws Exception
	{
		LicenseControl control = control();
		assertEquals(0, control.getFeatureList().length);
		assertThrows(LicenseNotAvailableException.class, () -> control.getFeatureInfo("editor"));
		assertNull(control.getVendorString(named()));
	}

	@Test
	void heartbeatAndSettings() throws Exception
	{
		LicenseControl control = control();
		control.setHeartbeatListener(new LicenseHeartbeatListener()
		{
			public void lostLicense(License license, int errorCode)
			{
			}

			public void gotLicense(License license, int errorCode)
			{
			}
		});
		control.useManualHeartbeats();
		assertEquals(505, control.doHeartbeat());
		assertEquals("", control.getSupportId());
		assertEquals("", control.getSupportPassword());
		control.setLicensePath("2000@other");
		LicenseUnknownException e = assertThrows(LicenseUnknownException.class, named()::Out_Name);
		// PATH is restored before the message is checked, so a failing check does not leave later
		// tests on 2000@other.
		control.setLicensePath(PATH);
		assertTrue(e.getLicenseError().contains("License path: 2000@other"), e.getLicenseError());
	}
}
