package com.ibm.cic.licensing.flexlm;

/**
 * The data of the FLEX usage file: a root whose children are the offerings, each with the
 * time of its last successful checkout.
 */
public class FlexUsageData
{
	/**
	 * A tag of the usage file and the tags below it.
	 */
	public static class AbstractData
	{
		private AbstractData[] children;

		public AbstractData(AbstractData[] children)
		{
			this.children = children;
		}

		public AbstractData[] getChildren()
		{
			return children;
		}
	}

	/**
	 * An offering tag: its id, its version and its last use.
	 */
	public static class OfferingTagData extends AbstractData
	{
		private String id;
		private String version;
		private LastUseTagData lastUseData;

		public OfferingTagData(String id, String version, LastUseTagData lastUseData)
		{
			super(new AbstractData[] { lastUseData });
			this.id = id;
			this.version = version;
			this.lastUseData = lastUseData;
		}

		public String getId()
		{
			return id;
		}

		public String getVersion()
		{
			return version;
		}

		public LastUseTagData getLastUseData()
		{
			return lastUseData;
		}
	}

	/**
	 * A lastUse tag: the time in milliseconds since 1970, as written in the file.
	 */
	public static class LastUseTagData extends AbstractData
	{
		private String time;

		public LastUseTagData(String time)
		{
			super(new AbstractData[0]);
			this.time = time;
		}

		public String getTime()
		{
			return time;
		}
	}

	private AbstractData root;

	public FlexUsageData(AbstractData root)
	{
		this.root = root;
	}

	public AbstractData getRoot()
	{
		return root;
	}
}
