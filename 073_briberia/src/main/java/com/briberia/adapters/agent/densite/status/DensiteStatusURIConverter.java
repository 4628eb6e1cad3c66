/*
 * Builds the monitoring-data URI for a Densite status ID from its config entry. It also lists
 * status URIs known to the data acquisition bridge and picks a final severity from a new state. A
 * URI is a fixed prefix with the frame's IP address, then the card number, "/card", a per-type
 * path and optional fragments.
 */
package com.briberia.adapters.agent.densite.status;

import com.briberia.adapters.agent.densite.status.DensiteStatusID.StatusType;
import com.briberia.adapters.agent.densite.status.parser.StatusInfoBean;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.descriptor.DataDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DensiteStatusURIConverter
{
	/**
	 * Computed once, when the class loads, from the frame IP address at that moment.
	 */
	private static final String uriPrefix = "miranda.monako.daq://" + NativeInfo.getFrameIPAddress() + "/data/master/";
	private static final int BASE_INPUT_CARD_NUMBER = 3;
	private static final int VIDEOS_PER_VIDEO_CARDS = 16;

	public static URINode getURI(DensiteStatusID status)
	{
		return getURI(status, null);
	}

	public static URINode getURI(DensiteStatusID status, StatusInfoBean infos)
	{
		String part2 = "";
		// Without infos, the entry is fetched through the registry singleton by property ID.
		if (infos == null)
		{
			infos = DensiteStatusMapperRegistry.getInstance().getStatusConfigBean().getStatusInfo(status.getPropertyID());
		}
		String fragment = infos.getFragment();
		String[] frags = fragment.split(",");
		int cardNumber = BASE_INPUT_CARD_NUMBER;
		// A missing or non-numeric card ID leaves the default card number 3.
		try
		{
			cardNumber = Integer.parseInt(infos.getCardId());
		}
		catch (Throwable t)
		{
			// Ignore and set default..
		}
		int videoIndex = status.getVideoID();
		// On AXO2 the flat video index is split across cards of 16 inputs, so index 37 adds 2 to
		// the card number and becomes index 5, giving "/av6".
		if (NativeInfo.isAXO2())
		{
			cardNumber += videoIndex / VIDEOS_PER_VIDEO_CARDS;
			videoIndex %= VIDEOS_PER_VIDEO_CARDS;
		}

		// System statuses match no case in the switch below, so their path is just the card plus
		// the first fragment.
		StatusType type = StatusType.valueOf(infos.getType());
		switch (type)
		{

		case gpio:
			part2 = "/GPIO_" + status.getEntityID() + (StringUtils.isEmpty(fragment) ? fragment : "");
			break;
		case video:
			part2 = "/av" + (videoIndex+ 1);
			break;
		case audio:
			part2 = "/av" + (videoIndex + 1) + "/ea" + (status.getAudioID() + 1);
			break;
		}
		// Only the first comma-separated piece of the fragment is appended here.
		String finalUri = uriPrefix + cardNumber + "/card" + part2 + (StringUtils.isEmpty(frags[0]) ? "" : frags[0]);
		if (!StringUtils.isEmpty(infos.getFragment2()))
		{
			int currentId;
			switch (type)
			{
				case gpio:
					currentId = status.getEntityID();
					break;
				case system:
					currentId = status.getEntityID();
					break;
				case video:
					currentId = status.getVideoID();
					break;
				case audio:
					currentId = status.getAudioID();
					break;
				default:
					currentId = 0;
			}
			// Appends the one-based sub-status number, the property ID minus the entry ID plus
			// one, followed by fragment2; entry 100 with property 102 adds "3".
			finalUri += "" + (status.getPropertyID() - infos.getId() + 1) + infos.getFragment2();
		}
		return URITreeNode.create(finalUri);
	}


	/**
	 * Returns status property descriptors whose URI ends with "leftFormatTxt", after waiting three
	 * seconds before reading the bridge's descriptors.
	 */
	public static List<URINode> getValidURIs() throws Exception
	{
		List<URINode> result = new ArrayList<URINode>();
		DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
		Thread.sleep(3000);
		DataDescriptor[] descs = daq.getDescriptors();
		for (int i = 0; i < descs.length; i++)
		{
			DataDescriptor descr = descs[i];
			if (descr.isStatusProperty())
			{
				String u = descr.getURI().getURIString();
				if (u.endsWith("leftFormatTxt"))
				{
					result.add(descr.getURI());
				}
			}
		}
		daq.getStatusDescriptors();
		daq.getSelfDiagDescriptors();

		return result;
	}

	/**
	 * A normal state stays normal; minor, major and critical states all take the configured
	 * severity, and any other value gives normal.
	 */
	public static DensiteSeverityLevel mapToFinalSeverity(URINode uri, DensiteSeverityLevel configuredSeverity, StatusState newState)
	{
		DensiteSeverityLevel result = DensiteSeverityLevel.normal;
		// status state values: 10 normal, 20 minor, 25 major, 30 critical
		switch (newState.getValue())
		{
			case 10:
			{
				result = DensiteSeverityLevel.normal;
				break;
			}
			case 20:
			{
				result = configuredSeverity;
				break;
			}
			case 25:
			{
				result = configuredSeverity;
				break;
			}
			case 30:
			{
				result = configuredSeverity;
				break;
			}
		}

		return result;
	}
}
