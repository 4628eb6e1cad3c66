package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.router.monitorwall.ChannelResolver;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.adapters.gateway.SourceUriGenerator;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.channel.ChannelBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class GetKChannelList extends AbstractGatewayCommand
{
	private final static Logger log = Logger.getLogger(GetKChannelList.class);
	
	/**
	 * This is the platform separator, so the response line endings follow the host system.
	 */
	private final static String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Generate a GetKChannelList response using the channel DAO.
	 */
	public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
	{
		// Get a list of all XMLBeanMetaInfo for Channels
		BeanDAO<ChannelBean> beanDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
		List<DAOEntityInfo> channels = beanDAO.getAllXmlBeanMetaInfo();

		// The header time stamp is the newest last-modified time among all channels. An empty
		// channel list has no newest channel, so its time stamp is reported as 0.
		DAOEntityInfo lastModified = channels.isEmpty() ? null : Collections.max(channels,	new Comparator<DAOEntityInfo>(){
			public int compare(DAOEntityInfo o1, DAOEntityInfo o2){
				// Long.compareTo avoids the overflow that subtracting two long times and narrowing
				// to int could give.
				return Long.valueOf(o1.getLastModifiedTime()).compareTo(Long.valueOf(o2.getLastModifiedTime()));
			}
		});

		// Create the header
		StringBuffer buf = new StringBuffer("<kChannelList>");
		buf.append(LINE_SEPARATOR);
		buf.append("<lastModifiedTimeStamp>");
		buf.append(lastModified == null ? 0L : lastModified.getLastModifiedTime());
		buf.append("</lastModifiedTimeStamp>");
		buf.append(LINE_SEPARATOR);

		for (DAOEntityInfo channel : channels)
		{
			buf.append("\t");
			buf.append("<Channel ");
			buf.append("uuid=").append("\"").append(channel.getUuid()).append("\" ");
			buf.append("name=").append("\"").append(channel.getCanonicalName()).append("\" "); // canonical name
			// Every failure path of getInputString returns "", so input="" marks a channel with no
			// resolvable input.
			buf.append("input=").append("\"").append(getInputString(channel.getUuid())).append("\" ");
			buf.append("/> ");
			buf.append(LINE_SEPARATOR);
		}
			
		buf.append("</kChannelList>");
					
		return buf.toString();
	}
	
	/**
	 * Retrieve the input string for a particular channel. Use the channel
	 * resolver to get the video URI. Use the video URI to
	 * return the correct input string for the router or rainbow.
	 * 
	 * @param channelUuid
	 *            the channel uuid to query.
	 * @return the input string for the channel.
	 */
	private static String getInputString(String channelUuid)
	{
        String uri = ChannelResolver.getInstance().getVideoUri(channelUuid);
        
        if (uri == null) {
        	log.info("No video uri associated with channel uuid: " + channelUuid);
        	return "";
        }
        
        // When NativeInfo reports Rainbow, the stream source friendly name is the input, and a
        // missing name becomes an empty string.
        if (NativeInfo.isRainbow()) {
        	 String sourceName = StreamingUriHelper.getStreamSourceFriendlyName(uri);
        	 return (sourceName == null) ? "" : sourceName; // return the stream source name
        }
                          
        // Router URIs have the host "local" or a dotted IPv4 address, and group 3 is the source
        // number. For example, ".../rtr/level2/source15/video1" gives "R-15".
        Matcher routerMatcher = Pattern.compile("agent.9000://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/video(.*)").matcher(uri);
        if (routerMatcher.matches()) {
        	return getRouterInputString(routerMatcher);
        }
        else {
        	// Physical URIs have the zero-based slot in group 2 and the av number in group 3. For
        	// example, ".../data/master/0/card/av3" gives slot 1 and signal 3.
        	Matcher physicalMatcher = Pattern.compile("miranda.monako.daq://local/data/(master|slave)/(\\d+)/card/av(\\d+)").matcher(uri);
        	if (physicalMatcher.matches()) {
            	return getPhysicalInputString(physicalMatcher);
            }
        }

        log.error("Video uri " + uri + " does not match either router or physical uri patterns. ");
        
        return ""; 
	}
	
	/**
	 * Generate and return a string for a virtual router value.
	 * @param matcher the matcher to fetch router data from.
	 * @return the generated string.
	 */
	private static String getRouterInputString(Matcher matcher) 
	{
		try {
			// The regex guarantees digits, but a value too large for an int still throws and
			// leaves the input empty.
			int virtual = Integer.parseInt(matcher.group(3));
			return "R-" + virtual;
		} catch (NumberFormatException e) {
			log.error("Could not convert string to integer: ", e);
			return "";
		}
		
	}
	
	/**
	 * Generate and return a string for a virtual input number.
	 * @param matcher the matcher to fetch physical data from.
	 * @return the generated string.
	 */
	private static String getPhysicalInputString(Matcher matcher) 
	{
		int inputNumber;
		
		try {
			// Hard slot id is zero based in monako
			int hardslotId = Integer.parseInt(matcher.group(2)) + 1;
			int videoSignal = Integer.parseInt(matcher.group(3));
			
			// A GatewayException from the slot-to-input mapping is logged and the input is left
			// empty.
			inputNumber = SourceUriGenerator.videoInputNumberGenerator(hardslotId, videoSignal);
			
			return Integer.toString(inputNumber);
		} catch (NumberFormatException e) {
			log.error("Could not convert string to integer: ", e);
			return "";
		} catch (GatewayException e) {
			log.error("Could not get input card from hard slot id: ", e);
			return "";
		}
	}
}
