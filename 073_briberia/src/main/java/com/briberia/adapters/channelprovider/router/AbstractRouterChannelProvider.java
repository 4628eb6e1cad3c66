package com.briberia.adapters.channelprovider.router;

import com.briberia.adapters.channelmanager.ChannelManagerFactory;
import com.briberia.adapters.channelprovider.AbstractChannelProvider;
import com.briberia.adapters.channelprovider.UriNormalizer;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Base class for "Router" channel provider
 * 
 */
public abstract class AbstractRouterChannelProvider extends AbstractChannelProvider {
	
	private static final Log log = LogFactory.getLog(AbstractRouterChannelProvider.class);
	
	public final static String KX_ROUTER_NAME = "KX Router";
	
	/**
	 * Group 1 is the router name up to the first / or #. Groups 2 and 3 are the level and source
	 * digits, and each may be absent only if everything after it is absent too. Because callers
	 * use matches(), the whole URI must fit, so a #fragment or any path after /video makes it
	 * fail.
	 */
	private final static Pattern ownedUriPattern = Pattern.compile("agent.9000://local/([^/#]+)(?:/level(\\d+)(?:/source(\\d+)(?:/video)?)?)?");
	private final static String VIDEO_URI_FORMAT = "agent.9000://local/%s/level%s/source%s/video";
	
	// Default template
	private final static String DEFAULT_TEMPLATE_PATH = "";
	private final static String DEFAULT_TEMPLATE_NAME = "agent.9000://local/Router#Router_0_0_SRC";
	private final static String DEFAULT_TEMPLATE_VIDEO1 = "agent.9000://local/Router/level0/source1/video";
	private final static String DEFAULT_TEMPLATE_AUDIO1 = "agent.9000://local/Router/level0/source1/video/ea1";
	private final static String DEFAULT_TEMPLATE_TEXT1 = "agent.9000://local/Router#Router_0_0_SRC";
	private final static String DEFAULT_TEMPLATE_TIMECODE1 = "agent.9000://local/Router/level0/source1/video/tc";
	
	private final static Color PROVIDER_COLOR = new Color(100,200,255);
	
	/**
	 * Both hooks receive the unescaped router name. A null level list is treated as no levels, and
	 * each level gets sources numbered 1 to getSourceCount.
	 */
	abstract public List<Integer> getLevelIds(String routerName);
	abstract public int getSourceCount(String routerName);
	
	public boolean isOwner(String elementUri) {
		// Check URI is null
		if (null == elementUri) {
			return false;
		}
		
		// Extract the name of the owning router from the given Element URI.
		// If Element URI has the format "agent.9000://local/<RouterName>/levelN/xxx", where <RouterName> contains whitespaces,
		// the <RouterName> is extracted from the string as "<RouterName with whitespaces escaped to %20>".
		Matcher ownedUriMatcher = ownedUriPattern.matcher(elementUri);
		if (!ownedUriMatcher.matches()) {
			return false;
		}
		String escapedRouterName = ownedUriMatcher.group(1);
		String routerName = unescapeRouterName(escapedRouterName);
		if (KX_ROUTER_NAME.equals(routerName)) {
			return false;
		}
		return true;
	}

	
	@Override
	public ChannelBean getDefaultTemplate(String elementUri) {
		// elementUri is ignored, so every call returns a new bean with the same four items.
		ChannelBean defaultTemplate = new ChannelBean();
		defaultTemplate.setNameUri(DEFAULT_TEMPLATE_NAME);
		defaultTemplate.addChannelItem(new ChannelItemBean("video_1",DEFAULT_TEMPLATE_VIDEO1));
		defaultTemplate.addChannelItem(new ChannelItemBean("audio_1",DEFAULT_TEMPLATE_AUDIO1));
		defaultTemplate.addChannelItem(new ChannelItemBean("text_1",DEFAULT_TEMPLATE_TEXT1));
		defaultTemplate.addChannelItem(new ChannelItemBean("timecode_1",DEFAULT_TEMPLATE_TIMECODE1));
		
		return defaultTemplate;
	}

	@Override
	public List<String> getVideoUriList(String elementUri) {
		// Generate a list of "video" URIs on the same container (= router)
		// as the given elementUri.
		// For example, given "agent.9000://local/KX/level3/source1" it generates:
		// agent.9000://local/KX/level3/source1/video
		// agent.9000://local/KX/level3/source2/video
		// etc.
		
		Matcher matcher = ownedUriPattern.matcher(elementUri);
		if (matcher.matches()) {

			// Router name component will be required in URIs in escaped format
			// with whitespaces replaced with %20 etc.
			String escapedRouterName = matcher.group(1);
			String routerName = unescapeRouterName(escapedRouterName);
			String levelString = matcher.group(2);
			String sourceString = matcher.group(3);
			// No level in the URI, so the list expands to every source of every level of the
			// router.
			if (levelString == null) {
				return getVideoUriListForRouter(routerName);
			}
			
			int levelId = Integer.parseInt(levelString);
			
			if (sourceString == null) {
				return getVideoUriListForLevel(routerName, levelId);
			}

			int sourceId = Integer.parseInt(sourceString);
			// A full source URI yields a one-element fixed-size list that keeps the escaped name
			// from the input; parseInt drops leading zeros, so source007 becomes source7.
			return Arrays.asList(String.format(VIDEO_URI_FORMAT, escapedRouterName, levelId, sourceId));
		}
		
		// URIs that do not match, including ones with a #fragment, log an error and get null
		// rather than an empty list.
		log.error("Not owner of the given element URI: " + elementUri);
		return null;
	}

	/**
	 * The name is re-escaped for the URIs, and a source count of 0 gives an empty list. For level
	 * 3 with 2 sources the list is .../level3/source1/video and .../level3/source2/video.
	 */
	private List<String> getVideoUriListForLevel(String routerName, int levelId) {
		String escapedRouterName = escapeRouterName(routerName);
		int sourceCount = getSourceCount(routerName);
		List<String> videoUris = new ArrayList<String>(sourceCount);
		for (int sourceId = 1; sourceId <= sourceCount; sourceId++) {
			videoUris.add(String.format(VIDEO_URI_FORMAT, escapedRouterName, levelId, sourceId));
		}
		return videoUris;
	}
	
	private List<String> getVideoUriListForRouter(String routerName) {
		List<String> videoUris = new ArrayList<String>();
		List<Integer> levelIds = getLevelIds(routerName);
		if (levelIds!=null) {
			for (int levelId : levelIds) {
				videoUris.addAll(getVideoUriListForLevel(routerName, levelId));
			}
		}
		return videoUris;
	}

	/**
	 * Escape a router name string's whitespaces by replacing them with %20, etc.
	 */
	public static String escapeRouterName(String routerName) {
		if (routerName==null) {
			return null;
		}
		// Only literal spaces are replaced; characters such as / or # are left as they are.
		return routerName.replaceAll(" ", "%20");
	}

	/**
	 * Convert white spaces in a router name to the original, unescaped format.
	 */
	public static String unescapeRouterName(String routerName) {
		if (routerName==null) {
			return null;
		}
		return routerName.replaceAll("%20", " ");
	}

	@Override
	public String generateChannelName(String videoUri) {
		if (videoUri==null) {
			return null;
		}
		// Appends #label to the video URI, de-normalizes it and asks the channel manager for a
		// friendly name; both a null and an empty name give null.
		String normalizedLabelUri = videoUri + "#label";		
	    String labelUri = UriNormalizer.deNormalizeValue(normalizedLabelUri);
		String name = ChannelManagerFactory.getInstance().getFriendlyNameForUri(labelUri);	
		
		if (StringUtils.isEmpty(name)) {
			return null;
		}
		else {
			return name;
		}
	}

	@Override
	public Color getProviderColor(ChannelBean channel) {
		// Returns the same colour for every channel, whatever the argument.
		return PROVIDER_COLOR;
	}

}
