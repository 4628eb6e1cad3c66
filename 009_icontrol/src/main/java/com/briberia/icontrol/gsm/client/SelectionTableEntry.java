/*
 * Node of an alarm selection tree that wraps an alarm descriptor with its contribution to a
 * virtual alarm and, for virtual alarms, that alarm's configuration. Equality and hashing go by
 * the descriptor alone. Only virtual alarms, whose URI scheme is "virtualAlarm", have children.
 * Children are built lazily from the sub-alarm map in the plugin configuration fetched through the
 * GSM aggregator, each made with loadEntry, sorted by entryComparator and cached in childs.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;

import java.rmi.RemoteException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SelectionTableEntry {

	private static final Logger log = Logger
	.getLogger(SelectionTableEntry.class);
	
	/** Flag to ignore 'config' of 'primitive' sub-alarms. */
	private static final boolean IGNORE_SUBALARM_CONFIG 
		= Boolean.getBoolean("icontrol.gsm.client.ignoreSubAlarmConfig");

	/** Descriptor of the (sub)alarm. */
	public AlarmDescriptor ad;
	/** Contribution to overall (virtual alarm) state. */
	public Integer contribution;
	/** Configuration for virtual alarms. */
	//TODO Make it generic for config others than VA
	public VirtualAlarmPluginUIFactory.Config config;
	/** Cached list of children entries. */
	public List<SelectionTableEntry> childs = null;
	public String toString()
	{
		return ad == null ? "<null>" : ad.toString();
	}
	public int hashCode()
	{
		return ad == null ? 0 : ad.hashCode();
	}
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof SelectionTableEntry))
			return false;
		SelectionTableEntry ste = (SelectionTableEntry) o;
		// Two entries with null descriptors are equal, matching hashCode, which gives 0 for both.
		return ad == null ? ste.ad == null : ad.equals(ste.ad);
	}
	
	/** Determine whether this entry describes a virtual alarm. */
	public boolean isVirtualAlarm() {
		// Requires ad to be set.
		String uriScheme = ad.getURI().getScheme();
		return "virtualAlarm".equals(uriScheme);
	}

	/** Get a child of this entry. */
	public Object getChild(int index) {
		if (isVirtualAlarm()) {
			List<SelectionTableEntry> allChilds = getChilds();
			// An index at or past the child count, or a failed load, yields null rather than an
			// exception.
			if (allChilds != null && index < allChilds.size())
				return allChilds.get(index);
		}
		return null;
	}

	/** Get the count of the children of this entry. */
	public int getChildCount() {
		if (isVirtualAlarm()) {
			List<SelectionTableEntry> allChilds = getChilds();
			if (allChilds != null)
				return allChilds.size();
		}
		return 0;
	}

	/** Get the children of this entry. */
	protected List<SelectionTableEntry> getChilds() {
		// Only a successful load is cached. When no provider plugin is found or a remote call
		// fails, childs stays null and the next call retries. A missing configuration returns a
		// fresh empty list, also without caching.
		if (childs == null) {
			GSMServer gsm = GSMAggregator.getInstance();
			try {
				PluginHandle plugin = gsm.getAlarmProviderPlugin(ad);
				if (plugin == null)
					log.warn("SelectionTableEntry.getChilds - no provider found for "
										+ ad.getURI());
				else {
					VirtualAlarmPluginUIFactory.Config config = (VirtualAlarmPluginUIFactory.Config) gsm
							.getPluginConfiguration(plugin, null);
					if (config == null) {
						log.warn("SelectionTableEntry.getChilds - no configuration for "
											+ ad);
						return Collections.emptyList();
					}
					Map<AlarmDescriptor, Integer> subAlarms = config.subAlarms;
					childs = new ArrayList(subAlarms.size());
					for (AlarmDescriptor descriptor : subAlarms.keySet()) {
						Integer contrib = subAlarms.get(descriptor);
						// loadEntry also fetches the configuration of nested virtual alarms, so
						// building children makes further remote calls per sub-alarm.
						SelectionTableEntry entry = loadEntry(descriptor,
								contrib);
						childs.add(entry);
					}
					Collections.sort(childs, entryComparator);
				}
			} catch (RemoteException xcpt) {
				log.error("SelectionTableEntry.getChilds", xcpt);
			}
		}
		return childs;
	}

	/** Factory to create entry instance - does not load config. */
	public static SelectionTableEntry createEntry(AlarmDescriptor desc,
			Integer contrib) {
		SelectionTableEntry entry = new SelectionTableEntry();
		entry.ad = desc;
		entry.contribution = contrib;
		return entry;
	}

	/**
	 * Factory to create entry instance - loads virtual alarm config (if
	 * necessary).
	 */
	public static SelectionTableEntry loadEntry(AlarmDescriptor desc,
			Integer contrib) {
		SelectionTableEntry entry = createEntry(desc, contrib);
		// Setting the system property icontrol.gsm.client.ignoreSubAlarmConfig to true skips this
		// remote lookup; both that and a failed lookup leave config null.
		if (entry.isVirtualAlarm() && !IGNORE_SUBALARM_CONFIG) {
			try {
				entry.config = loadVirtualAlarmConfig(desc);
			} catch (RemoteException x) {
				log.info("loadEntry - failed to load config for " + desc, x);
			}
		}
		return entry;
	}

	/** Load the configuration for a virtual alarm. */
	public static VirtualAlarmPluginUIFactory.Config loadVirtualAlarmConfig(
			AlarmDescriptor desc) throws RemoteException {
		VirtualAlarmPluginUIFactory.Config config = null;

		GSMServer gsm = GSMAggregator.getInstance();
		PluginHandle plugin = gsm.getAlarmProviderPlugin(desc);

		// Having no provider plugin and having a plugin without configuration both end in null,
		// which is logged as a warning.
		if (plugin != null)
			config = (VirtualAlarmPluginUIFactory.Config) gsm
					.getPluginConfiguration(plugin, null);
		if (null == config)
			log.warn("loadVirtualAlarmConfig - no config for " + desc);
		return config;
	}

	/**
	 * Comparator for SelectionTableEntry - depends on friendly names of alarms.
	 */
	public static Comparator<SelectionTableEntry> entryComparator = new Comparator<SelectionTableEntry>() {
		public Collator collator = Collator.getInstance();

		// Orders entries by their en_US friendly names, comparing digit runs by numeric value.
		public int compare(SelectionTableEntry o1, SelectionTableEntry o2) {
			return compare(o1.ad.getFriendlyName("en_US"), o2.ad
					.getFriendlyName("en_US"));
		}

		// Index of the first digit, or the length when there is none.
		public int findPrefix(String s) {
			final int length = s.length();
			for (int i = 0; i < length; i++) {
				char c = s.charAt(i);
				if (Character.isDigit(c))
					return i;
			}
			return length;
		}

		// Reads consecutive digits from offset as a base-10 number, stopping at the first
		// non-digit or the end of the string; offset must lie inside the string.
		public int readNumber(String s, int offset) {
			int value = 0;
			while (true) {
				char c = s.charAt(offset);
				if (!Character.isDigit(c))
					return value;
				value *= 10;
				value += c - '0';
				offset += 1;
				if (offset >= s.length())
					return value;
			}
		}

		// When both names have the same text before their first digit, the numbers are compared by
		// value, and if they are equal the remainders are compared recursively. For example,
		// "Alarm 2" sorts before "Alarm 10" because 2 < 10, while "Alarm 3b" against "Alarm 3a"
		// recurses on "b" against "a". Null names count as empty.
		public int compare(String s1, String s2) {
			if (s1 == null)
				s1 = "";
			if (s2 == null)
				s2 = "";
			final int prefix1 = findPrefix(s1), prefix2 = findPrefix(s2);
			if (prefix1 < s1.length()
					&& prefix2 < s2.length()
					&& s1.substring(0, prefix1).equals(
							s2.substring(0, prefix2))
					&& Character.isDigit(s1.charAt(prefix1))
					&& Character.isDigit(s2.charAt(prefix2))) {
				int i = readNumber(s1, prefix1), j = readNumber(s2, prefix2);
				if (i != j)
					return i < j ? -1 : 1;
				int numberLength = String.valueOf(i).length();
				int offset = prefix1 + numberLength;
				return compare(s1.substring(offset), s2.substring(offset));
			}
			// Pairs without a shared text-then-digit prefix fall back to locale collation.
			return collator.compare(s1, s2);
		}
	};

}
