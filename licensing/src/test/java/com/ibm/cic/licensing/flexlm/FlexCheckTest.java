/*
 * Tests FlexCheck against the usage file named by the system property cic.flexlm.usage.file. It
 * covers which licence types FlexCheck accepts and how its static usage data follows that file. It
 * also checks that check-outs and status checks are refused and leave no licence, and that only a
 * non-blocking user-activity event triggers a heartbeat.
 */
package com.ibm.cic.licensing.flexlm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cic.licensing.common.core.Messages;
import com.ibm.cic.licensing.common.util.LicUserActivityEvent;
import com.ibm.cic.licensing.common.util.LicUserActivityEventManager;
import com.ibm.cic.licensing.common.util.LicenseStatus;
import com.ibm.cic.licensing.common.util.ProductInformation;
import com.torlavex.licensing.LicenseException;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class FlexCheckTest
{
	/**
	 * Path.of throws a NullPointerException when the property is unset, failing class
	 * initialisation, so every run must set it.
	 */
	static final Path USAGE_FILE = Path.of(System.getProperty("cic.flexlm.usage.file"));

	@Test
	void handlesFlexLicencesOnly()
	{
		FlexCheck flexCheck = new FlexCheck();
		assertTrue(flexCheck.canHandle("FLEX"));
		assertTrue(flexCheck.canHandle("flex"));
		assertFalse(flexCheck.canHandle("Token"));
		assertFalse(flexCheck.canHandle(null));
	}

	@Test
	void readsTheUsageFile() throws Exception
	{
		Files.writeString(USAGE_FILE, "<flexlmUsage>"
				+ "<offering id=\"com.example.editor\" version=\"2.0.0\"><lastUse time=\"1765950000000\"/></offering>"
				+ "<offering id=\"com.example.viewer\" version=\"1.1\"><lastUse time=\"1700000000000\"/></offering>"
				+ "</flexlmUsage>");
		// The usage data is expected to reflect the file at each call: two offerings in file order
		// here, none once the file is deleted.
		FlexUsageData.AbstractData[] offerings = FlexCheck.getFlexUsageData().getRoot().getChildren();
		assertEquals(2, offerings.length);
		FlexUsageData.OfferingTagData editor = (FlexUsageData.OfferingTagData) offerings[0];
		FlexUsageData.OfferingTagData viewer = (FlexUsageData.OfferingTagData) offerings[1];
		assertEquals("com.example.editor 2.0.0 1765950000000", editor.getId() + " " + editor.getVersion() + " " + editor.getLastUseData().getTime());
		assertEquals("com.example.viewer 1.1 1700000000000", viewer.getId() + " " + viewer.getVersion() + " " + viewer.getLastUseData().getTime());

		Files.delete(USAGE_FILE);
		assertEquals(0, FlexCheck.getFlexUsageData().getRoot().getChildren().length);
	}

	static ProductInformation editor(String flexFeatureId)
	{
		return new ProductInformation("com.example.editor", "2.0.0", "Editor", flexFeatureId, "8.0.0.1");
	}

	static void assertRefused(LicenseStatus status)
	{
		assertFalse(status.isLicenseGranted());
		assertEquals(2, status.getStatusCode());
		assertEquals(Messages.Key_Not_Available, status.getLocalizedStatusString());
	}

	@Test
	void checkoutIsRefused() throws Exception
	{
		FlexCheck flexCheck = new FlexCheck();
		ProductInformation pi = editor("editor");
		LicenseStatus status = flexCheck.checkout(pi);
		assertRefused(status);
		String error = ((LicenseException) status.getErrException()).getLicenseError();
		assertTrue(error.contains("Feature: editor Version: 8.001"), error);

		long fiveDaysAgo = System.currentTimeMillis() - 5 * FlexCheck.ONE_DAY_IN_MILISEC;
		Files.writeString(USAGE_FILE, "<flexlmUsage><offering id=\"com.example.editor\" version=\"2.0.0\">"
				+ "<lastUse time=\"" + fiveDaysAgo + "\"/></offering></flexlmUsage>");
		// A successful use recorded five days back does not turn the refusal into a grant, and
		// neither does an empty feature id.
		assertRefused(flexCheck.checkout(pi));
		assertRefused(flexCheck.checkout(editor("")));

		assertFalse(flexCheck.checkStatus(pi).isLicenseGranted());
		assertNull(pi.getLicense());
		assertTrue(flexCheck.checkin(pi));
	}

	@Test
	void userActivityMakesAHeartbeat()
	{
		new FlexCheck().checkout(editor("editor"));
		new FlexCheck().checkStatus(editor("editor"));
		// true marks the event as blocking, and it must leave no heartbeat in the control's error
		// string.
		LicUserActivityEventManager.getInstance().fireLicUserActivityEvent(new LicUserActivityEvent(true));
		assertFalse(FlexCheck.getLicenseControl().getErrorString().contains("Heartbeat"));

		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		// Standard error is captured with tracing on so the trace lines written while the event is
		// handled can be counted; finally restores both even if handling throws.
		System.setErr(new PrintStream(trace, true));
		System.setProperty("cic.trace", "true");
		try
		{
			LicUserActivityEventManager.getInstance().fireLicUserActivityEvent(new LicUserActivityEvent(false));
		}
		finally
		{
			System.clearProperty("cic.trace");
			System.setErr(err);
		}
		assertTrue(FlexCheck.getLicenseControl().getErrorString().contains("Heartbeat"));
		// Splitting on the trace text gives one more piece than there are occurrences, so
		// subtracting one counts heartbeats: exactly one is expected.
		assertEquals(1, trace.toString().split("doHeartbeat returned").length - 1, trace.toString());
	}
}
