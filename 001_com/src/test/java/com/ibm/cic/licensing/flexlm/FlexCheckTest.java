package com.ibm.cic.licensing.flexlm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class FlexCheckTest
{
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
		FlexUsageData.AbstractData[] offerings = FlexCheck.getFlexUsageData().getRoot().getChildren();
		assertEquals(2, offerings.length);
		FlexUsageData.OfferingTagData editor = (FlexUsageData.OfferingTagData) offerings[0];
		FlexUsageData.OfferingTagData viewer = (FlexUsageData.OfferingTagData) offerings[1];
		assertEquals("com.example.editor 2.0.0 1765950000000", editor.getId() + " " + editor.getVersion() + " " + editor.getLastUseData().getTime());
		assertEquals("com.example.viewer 1.1 1700000000000", viewer.getId() + " " + viewer.getVersion() + " " + viewer.getLastUseData().getTime());

		Files.delete(USAGE_FILE);
		assertEquals(0, FlexCheck.getFlexUsageData().getRoot().getChildren().length);
	}
}
