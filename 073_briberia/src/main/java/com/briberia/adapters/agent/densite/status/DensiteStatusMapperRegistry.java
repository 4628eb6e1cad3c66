/*
 * Builds, when the class loads, a map from status URIs to per-status rules for a Densite agent,
 * and lets callers read or change each rule's severity, report and enable flags. The constructor
 * parses an XML resource into a StatusConfigBean. It then expands each status info entry into one
 * rule per video input, audio channel, GPIO line or sub-status, and turns each status ID into a
 * URI through DensiteStatusURIConverter. Every accessor looks rules up in that map, and the
 * severity mapping compares an incoming state with a rule's configured threshold.
 */
package com.briberia.adapters.agent.densite.status;

import com.briberia.adapter.vroom.ServicesManager;
import com.briberia.adapters.agent.densite.exceptions.InvalidStatusIDDensiteException;
import com.briberia.adapters.agent.densite.status.DensiteStatusID.StatusType;
import com.briberia.adapters.agent.densite.status.parser.StatusConfigBean;
import com.briberia.adapters.agent.densite.status.parser.StatusConfigBeanFastXmlConverter;
import com.briberia.adapters.agent.densite.status.parser.StatusInfoBean;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.executive.NativeSupport;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;

import java.io.InputStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DensiteStatusMapperRegistry
{
	/**
	 * Number of video inputs that rules are expanded over: fixed at 64 when NativeInfo.isAXO2()
	 * holds, otherwise counted from the hardware configuration.
	 */
	private int videoCount;
	/**
	 * Audio channels per video input; audio rules are created for each of these on every video
	 * input.
	 */
	private final int AUDIO_COUNT = 8;
	private Log log = LogFactory.getLog(DensiteStatusMapperRegistry.class);
	private static final String DEFAULT_MAPPING_RESOURCE_NAME = "Kx2DensiteStatusMappingConfig.xml";
	/**
	 * System property that can name a different classpath resource to read in place of the default
	 * mapping file.
	 */
	private static final String MAPPING_RESOURCE_NAME_PROPERTY = "com.briberia.adapters.agent.densite.status.KX2DensiteMappingsResourceName";
	private final StatusConfigBean configBean;

	public static DensiteStatusMapperRegistry getInstance()
	{
		return instance;
	}

	public StatusConfigBean getStatusConfigBean()
	{
		return configBean;
	}

	/**
	 * Keyed by the resolved URI from addMapping, so a lookup only matches a URI equal to that
	 * resolved form.
	 */
	private Map<URINode, DensiteStatusMapping> rules = new HashMap<URINode, DensiteStatusMapping>();
	private UriResolver uriResolver;

	/**
	 * Built during class initialization, so the constructor runs once, when the class is first
	 * used.
	 */
	private static DensiteStatusMapperRegistry instance = new DensiteStatusMapperRegistry();

	public DensiteStatusMapperRegistry()
	{
		// read config..
		String mappingResourceName = System.getProperty(MAPPING_RESOURCE_NAME_PROPERTY, DEFAULT_MAPPING_RESOURCE_NAME);
		InputStream fis = Thread.currentThread().getContextClassLoader().getResourceAsStream(mappingResourceName);
		StatusConfigBeanFastXmlConverter converter = new StatusConfigBeanFastXmlConverter();
		try
		{
			// Any exception from parsing is rethrown unchecked, so the constructor, and with it
			// the static instance, fails.
			configBean = (StatusConfigBean) converter.parse(fis);
		}
		catch (Exception e1)
		{
			throw new UndeclaredThrowableException(e1);
		}
		// prepare rules from config..
		uriResolver = new UriResolver(new String[]{"miranda.monako.daq"});
		if (NativeInfo.isAXO2())
		{
			videoCount = 64;
		}
		else
		{
			videoCount = getVideoInputCount();
		}

		Map<Integer, StatusInfoBean> infos = configBean.getStatusInfos();
		for (StatusInfoBean info : infos.values())
		{
			DensiteSeverityLevel severityLevel;
			StatusType type;
			try
			{
				// An entry whose severity or type is not the name of an enum constant is logged
				// and skipped, so it gets no rules.
				severityLevel = DensiteSeverityLevel.valueOf(info.getSeverity());
				type = StatusType.valueOf(info.getType());

			}
			catch (Exception e)
			{
				log.error("invalid severity level or type in config resource", e);
				continue;
			}

			switch (type)
			{
			case video:
				// One rule per video input and sub-status; property IDs run from info.getId() to
				// getId()+count-1, so id 100 with count 3 gives 100, 101 and 102 for every input.
				for (int i = 0; i < videoCount; i++)
				{
					for (int sub = 0; sub < info.getCount(); sub++)
					{
						DensiteStatusID statusId = new DensiteStatusIDImpl(StatusType.video, i, 0, 0, info.getId()
								+ sub);
						DensiteStatusMapping mapping = new DensiteStatusMapping(severityLevel, info.isReport(),
								info.isEnable(), statusId);
						// Because info is passed in, the converter does not fetch the bean through
						// getInstance(), which still returns null while this constructor builds
						// the static instance.
						URINode uri = DensiteStatusURIConverter.getURI(statusId, info);
						addMapping(uri, mapping);
					}
				}
				break;
			case audio:
				// Audio rules cover every channel of every video input: 64 inputs, 8 channels and
				// a count of 2 give 1024 rules for one entry.
				for (int v = 0; v < videoCount; v++)
				{
					for (int a = 0; a < AUDIO_COUNT; a++)
					{
						for (int sub = 0; sub < info.getCount(); sub++)
						{
							DensiteStatusID statusId = new DensiteStatusIDImpl(StatusType.audio, v, a, 0, info.getId()
									+ sub);
							DensiteStatusMapping mapping = new DensiteStatusMapping(severityLevel, info.isReport(),
									info.isEnable(), statusId);
							URINode uri = DensiteStatusURIConverter.getURI(statusId, info);
							addMapping(uri, mapping);
						}
					}
				}
				break;
			case gpio:
				// GPIO rules are created for a fixed ten lines, with the line index carried as the
				// entity ID.
				for (int i = 0; i < 10; i++)
				{
					for (int sub = 0; sub < info.getCount(); sub++)
					{
						DensiteStatusID statusId = new DensiteStatusIDImpl(StatusType.gpio, 0, 0, i, info.getId()
								+ sub);
						DensiteStatusMapping mapping = new DensiteStatusMapping(severityLevel, info.isReport(),
								info.isEnable(), statusId);
						URINode uri = DensiteStatusURIConverter.getURI(statusId, info);
						addMapping(uri, mapping);
					}
				}
				break;
			case system:
				// System statuses have no per-input index, so only the sub-status count multiplies
				// them.
				for (int sub = 0; sub < info.getCount(); sub++)
				{
					DensiteStatusID statusId = new DensiteStatusIDImpl(StatusType.system, 0, 0, 0, info.getId()
							+ sub);
					DensiteStatusMapping mapping = new DensiteStatusMapping(severityLevel, info.isReport(),
							info.isEnable(), statusId);
					URINode uri = DensiteStatusURIConverter.getURI(statusId, info);
					addMapping(uri, mapping);
				}
				break;
			}
		}
	}

	public void setEnable(URINode uri, boolean enable)
	{
		getRule(uri).setEnable(enable);
	}

	public void setSeverityLevel(URINode uri, DensiteSeverityLevel severityLevel)
	{
		getRule(uri).setSeverityLevel(severityLevel);
	}

	public void setReport(URINode uri, boolean report)
	{
		getRule(uri).setReport(report);
	}

	public boolean isEnable(URINode uri)
	{
		return getRule(uri).isEnable();
	}

	public boolean isReport(URINode uri)
	{
		return getRule(uri).isReport();
	}

	public boolean isActive(URINode uri)
	{
		return getRule(uri).isActive();
	}

	public DensiteSeverityLevel getSeverityLevel(URINode uri)
	{
		return getRule(uri).getSeverityLevel();
	}

	public DensiteStatusMapping getMapping(URINode uri)
	{
		return getRule(uri);
	}

	public DensiteStatusID getDensiteStatusID(URINode uri)
	{
		return getRule(uri).getDensiteStatusID();
	}

	public int getStatusPropertyID(URINode uri)
	{
		return getRule(uri).getDensiteStatusID().getPropertyID();
	}

	/**
	 * Looks the config entry up by the rule's property ID, which for later sub-statuses is
	 * getId()+sub; it can return null when no entry has that ID, and resetDefaultSeverityLevels
	 * checks for that.
	 */
	public StatusInfoBean getStatusInfo(URINode uri)
	{
		return configBean.getStatusInfo(getDensiteStatusID(uri).getPropertyID());
	}

	public StatusType getStatusType(URINode uri)
	{
		StatusInfoBean infoBean = configBean.getStatusInfo(getStatusPropertyID(uri));
		return StatusType.valueOf(infoBean.getType());
	}

	public DensiteSeverityLevel mapStatusState2DensiteSeverityLevel(URINode uri, StatusState statusState)
			throws InvalidStatusIDDensiteException
	{
		DensiteStatusMapping rule = getRule(uri);
		DensiteSeverityLevel level;
		// status state values: 10 normal, 20 minor, 25 major, 30 critical
		switch (statusState.getValue())
		{

		case 10:
			level = DensiteSeverityLevel.normal;
			break;
		case 20:
			level = DensiteSeverityLevel.minor;
			break;
		case 25:
			level = DensiteSeverityLevel.major;
			break;
		case 30:
			level = DensiteSeverityLevel.critical;
			break;
		default:
			throw new InvalidStatusIDDensiteException("invalid status expected");
		}
		// Enum compareTo follows declaration order, so a state below the rule's configured level
		// is reported as normal and one at or above it is returned unchanged; for example, a minor
		// state against a rule set to major gives normal if major is declared after minor.
		if (level.compareTo(rule.getSeverityLevel()) >= 0)
		{
			return level;
		}
		else
		{
			return DensiteSeverityLevel.normal;
		}
	}

	/**
	 * Resolves the URI before storing it so that all keys share one form; a later mapping with the
	 * same resolved URI replaces the earlier one, and a URI that fails to convert is logged and
	 * dropped.
	 */
	private void addMapping(URINode uri, DensiteStatusMapping mapping)
	{
		if (log.isDebugEnabled())
		{
			log.debug("adding uri: " + uri + " mapping: " + mapping);
		}
		try
		{
			uri = getResolvedURI(uri);
			rules.put(uri, mapping);
		}
		catch (URISyntaxException e)
		{
			log.warn("failed to add uri: " + uri + " mapping: " + mapping, e);
		}
	}

	private URINode getResolvedURI(URINode uriNode) throws URISyntaxException
	{
		return uriResolver.getResolvedURI(uriNode.toURI());
	}


	private DensiteStatusMapping getRule(URINode uri)
	{
		DensiteStatusMapping rule = rules.get(uri);
		// TODO handle when rule is null.
		return rule;
	}

	/**
	 * The returned set is backed by the rule map, not a copy.
	 */
	public Set<URINode> getURIs()
	{
		return rules.keySet();
	}

	/**
	 * Counts entities whose ID starts with "av" on every card in slots that are virtual or whose
	 * hard ID equals this card's slot ID, across all frames.
	 */
	public static int getVideoInputCount()
	{
		int videoInputCount = 0;
		try
		{
			EquipmentPhysicalConfiguration configuration = ServicesManager.getInstance().getConfig();
			List<Frame> frames = configuration.getEquipment().getCluster().getFrames();
			for (Frame frame : frames)
			{
				List<Slot> slots = frame.getSlots();
				for (Slot slot : slots)
				{
					if (slot.getHardId().equals(NativeSupport.getOurSlotId()) || slot.isVirtual())
					{
						Card[] cards = configuration.getCardware(frame.getId(), slot.getId());
						for (Card card : cards)
						{
							Entity[] entities = card.getEntityArray();
							for (Entity entity : entities)
							{
								String entityId = entity.getId();
								if (entityId.startsWith("av"))
								{
									videoInputCount++;
								}
							}
						}

					}
				}
			}
		}
		catch (Throwable e)
		{
			// Any failure while reading the configuration falls back to 8 inputs, whereas a
			// configuration with no matching entities yields 0.
			videoInputCount = 8;
		}
		return videoInputCount;
	}

	/**
	 * Restores each rule's severity to its config default and leaves report and enable as they
	 * are; rules with no matching config entry are skipped.
	 */
	void resetDefaultSeverityLevels()
	{
		for (Map.Entry<URINode, DensiteStatusMapping> rule : rules.entrySet())
		{
			URINode uri = rule.getKey();
			DensiteStatusMapping statusMapping = rule.getValue();
			StatusInfoBean infoBean = getStatusInfo(uri);
			if (infoBean != null)
			{
				DensiteSeverityLevel defaultLevel = DensiteSeverityLevel.valueOf(infoBean.getSeverity());
				statusMapping.setSeverityLevel(defaultLevel);
			}
		}

	}
}
