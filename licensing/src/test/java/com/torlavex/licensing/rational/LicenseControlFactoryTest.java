/*
 * Checks that both kinds of rational-factory licence, by feature details and by name and version,
 * are refused on check-out. The licence error must carry the user name joined to the key.
 */
package com.torlavex.licensing.rational;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torlavex.licensing.License;

import org.junit.jupiter.api.Test;

class LicenseControlFactoryTest
{
	@Test
	void namedUserLicencesAreRefused() throws Exception
	{
		// Only a non-null control is required for the name editor.
		assertNotNull(LicenseControlFactory.getLicenseControl("editor"));
		License byDetails = LicenseControlFactory.newLicense(new int[] { 1, 2, 3, 4 }, "user", "s1", 0, 1, 0, new int[1]);
		LicenseUnknownException e = assertThrows(LicenseUnknownException.class, byDetails::Out);
		assertTrue(e.getLicenseError().contains("Key: user#@%$@#s1"), e.getLicenseError());
		License byName = LicenseControlFactory.newLicense("editor", "2.0", "user", "k7", 0, 1, 0, new int[1]);
		e = assertThrows(LicenseUnknownException.class, byName::Out_Name);
		assertTrue(e.getLicenseError().contains("Feature: editor Version: 2.0 Key: user#@%$@#k7"), e.getLicenseError());
	}
}
