/*
 * Runs one FLEX licence cycle for a product given on the command line. FlexCheck first reports
 * whether it accepts the FLEX type, then checks the licence out. Next, a user-activity event goes
 * out through the shared event manager, and finally FlexCheck reports status and checks in. The
 * one ProductInformation built from the arguments is passed to each call in turn.
 */
package com.torlavex.licensing.examples;

import com.ibm.cic.licensing.common.util.LicUserActivityEvent;
import com.ibm.cic.licensing.common.util.LicUserActivityEventManager;
import com.ibm.cic.licensing.common.util.LicenseStatus;
import com.ibm.cic.licensing.common.util.ProductInformation;
import com.ibm.cic.licensing.flexlm.FlexCheck;

/**
 * The host's part for the FlexCheck plug-in: a product's FLEX licence checked out, a user-activity
 * event handed to the plug-in, then its status and check-in.
 */
public class FlexCheckExample
{
	public static void main(String[] args)
	{
		// Exactly five arguments are needed, one for each ProductInformation constructor parameter
		// in order; any other count exits with status 2.
		if (args.length != 5)
		{
			System.err.println("usage: FlexCheckExample <product id> <version> <name> <FLEX feature id> <FLEX version id>");
			System.exit(2);
		}
		ProductInformation pi = new ProductInformation(args[0], args[1], args[2], args[3], args[4]);
		FlexCheck flexCheck = new FlexCheck();
		System.out.println("canHandle(\"FLEX\"): " + flexCheck.canHandle("FLEX"));
		print("checkout", flexCheck.checkout(pi));
		// An event whose isBlock is false goes to every listener registered with the singleton
		// manager; FlexCheckTest expects such an event to leave a heartbeat in the error string
		// printed next.
		LicUserActivityEventManager.getInstance().fireLicUserActivityEvent(new LicUserActivityEvent(false));
		System.out.println("after a user-activity event: " + FlexCheck.getLicenseControl().getErrorString());
		print("checkStatus", flexCheck.checkStatus(pi));
		System.out.println("checkin: " + flexCheck.checkin(pi));
	}

	static void print(String call, LicenseStatus status)
	{
		System.out.println(call + ": granted " + status.isLicenseGranted() + ", code " + status.getStatusCode() + ", " + status.getLocalizedStatusString());
		System.out.println("  error: " + status.getErrException());
	}
}
