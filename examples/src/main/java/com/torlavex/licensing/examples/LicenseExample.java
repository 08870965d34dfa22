/*
 * Checks out the same feature, version and key twice against one licence path: first a licence
 * built by the core factory, then a named-user licence from the rational factory. A granted
 * check-out is checked back in at once. A refusal prints the control's error string and goes on,
 * while a LicenseException from either factory call ends the run.
 */
package com.torlavex.licensing.examples;

import com.torlavex.licensing.License;
import com.torlavex.licensing.LicenseControl;
import com.torlavex.licensing.LicenseControlFactory;
import com.torlavex.licensing.LicenseException;

/**
 * The library example: a control and a licence by name and version from the core factory, a
 * named-user licence from the rational factory, each checked out by name.
 */
public class LicenseExample
{
	public static void main(String[] args)
	{
		if (args.length != 5)
		{
			System.err.println("usage: LicenseExample <licence path> <feature> <version> <user name> <key>");
			System.exit(2);
		}
		try
		{
			LicenseControl control = LicenseControlFactory.getLicenseControl(args[0]);
			checkOut("core factory", LicenseControlFactory.newLicense(args[1], args[2], License.TL_NO_DUPLICATE, args[4], 1, 0, new int[1]), control);
			checkOut("rational factory, named user", com.torlavex.licensing.rational.LicenseControlFactory.newLicense(args[1], args[2], args[3], args[4],
					License.TL_U_DUPLICATE, 1, 0, new int[1]), control);
		}
		catch (LicenseException e)
		{
			System.out.println("not done: " + e);
		}
	}

	static void checkOut(String from, License lic, LicenseControl control) throws LicenseException
	{
		System.out.println(from + ": check-out of " + lic.getFeatureName() + " " + lic.getFeatureVersion() + " with key " + lic.getKeyString());
		try
		{
			// In_Name is reached only when Out_Name returns without throwing, so a refused licence
			// is never checked in.
			lic.Out_Name();
			System.out.println("  granted, expires in " + lic.getExpiryDays()[0] + " days");
			lic.In_Name();
		}
		catch (LicenseException e)
		{
			System.out.println("  refused: " + e.getClass().getName());
			System.out.println("  error: " + control.getErrorString());
		}
	}
}
