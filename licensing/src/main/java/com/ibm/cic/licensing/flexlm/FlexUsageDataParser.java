/*
 * Turns the FLEX usage XML file into a FlexUsageData tree whose root children are the offerings,
 * kept for getFlexUsageData. Each parse call replaces the previous result, and getFlexUsageData
 * returns null before the first call. getElementsByTagName finds offering elements at any depth,
 * in document order.
 */
package com.ibm.cic.licensing.flexlm;

import com.ibm.cic.licensing.common.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the FLEX usage file:
 * <pre>
 * &lt;flexlmUsage&gt;
 *   &lt;offering id="com.example.editor" version="2.0.0"&gt;
 *     &lt;lastUse time="1765950000000"/&gt;
 *   &lt;/offering&gt;
 * &lt;/flexlmUsage&gt;
 * </pre>
 * A missing or unreadable file gives a root with no children.
 */
public class FlexUsageDataParser
{
	private FlexUsageData flexUsageData;

	public void parse(String path)
	{
		List<FlexUsageData.AbstractData> offerings = new ArrayList<FlexUsageData.AbstractData>();
		try
		{
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
			NodeList offeringTags = root.getElementsByTagName("offering");
			for (int i = 0; i < offeringTags.getLength(); i++)
			{
				Element offering = (Element) offeringTags.item(i);
				NodeList lastUseTags = offering.getElementsByTagName("lastUse");
				// An offering with no lastUse element gets an empty time, as does a lastUse with
				// no time attribute, since getAttribute gives an empty string then.
				String time = lastUseTags.getLength() > 0 ? ((Element) lastUseTags.item(0)).getAttribute("time") : "";
				offerings.add(new FlexUsageData.OfferingTagData(offering.getAttribute("id"), offering.getAttribute("version"),
						new FlexUsageData.LastUseTagData(time)));
			}
		}
		catch (Exception e)
		{
			Logger.trace("FlexUsageDataParser: cannot read the FLEX usage file " + path, e);
		}
		// Offerings added before an exception are kept, so a file that fails partway yields the
		// ones read so far.
		flexUsageData = new FlexUsageData(new FlexUsageData.AbstractData(offerings.toArray(new FlexUsageData.AbstractData[0])));
	}

	public FlexUsageData getFlexUsageData()
	{
		return flexUsageData;
	}
}
