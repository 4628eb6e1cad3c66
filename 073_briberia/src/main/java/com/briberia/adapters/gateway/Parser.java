/*
 * Turns command text into command objects. normalizeElement rewrites an element with text content
 * into a single self-closing element with attributes, and escapeXmlText escapes markup characters
 * inside quoted attribute values. process then parses well-formed text with a Digester. The
 * constructor registers two rules for each command tag: one creates the matching command class and
 * one copies the element's attributes onto its bean properties. The one Digester keeps a stack and
 * a root between parses, which is why process resets both before every parse.
 */
package com.briberia.adapters.gateway;

import com.briberia.adapters.gateway.commands.CloseID;
import com.briberia.adapters.gateway.commands.GetKActionList;
import com.briberia.adapters.gateway.commands.GetKAudioOut;
import com.briberia.adapters.gateway.commands.GetKAudioOutMode;
import com.briberia.adapters.gateway.commands.GetKAudioOutVolume;
import com.briberia.adapters.gateway.commands.GetKChannel;
import com.briberia.adapters.gateway.commands.GetKChannelList;
import com.briberia.adapters.gateway.commands.GetKCurrentFullScreenLayout;
import com.briberia.adapters.gateway.commands.GetKCurrentLayout;
import com.briberia.adapters.gateway.commands.GetKDynamicText;
import com.briberia.adapters.gateway.commands.GetKFullScreenLayout;
import com.briberia.adapters.gateway.commands.GetKFullScreenLayoutList;
import com.briberia.adapters.gateway.commands.GetKFullScreenLayoutThumbnail;
import com.briberia.adapters.gateway.commands.GetKHeadLayout;
import com.briberia.adapters.gateway.commands.GetKHeadStreamingConf;
import com.briberia.adapters.gateway.commands.GetKLastModified;
import com.briberia.adapters.gateway.commands.GetKLayout;
import com.briberia.adapters.gateway.commands.GetKLayoutList;
import com.briberia.adapters.gateway.commands.GetKRoom;
import com.briberia.adapters.gateway.commands.GetKRoomList;
import com.briberia.adapters.gateway.commands.GetParameterInfo;
import com.briberia.adapters.gateway.commands.OpenID;
import com.briberia.adapters.gateway.commands.SetKAudioOut;
import com.briberia.adapters.gateway.commands.SetKAudioOutMode;
import com.briberia.adapters.gateway.commands.SetKAudioOutVolume;
import com.briberia.adapters.gateway.commands.SetKChannel;
import com.briberia.adapters.gateway.commands.SetKCurrentFullScreenLayout;
import com.briberia.adapters.gateway.commands.SetKCurrentLayout;
import com.briberia.adapters.gateway.commands.SetKDisableAlarmGroup;
import com.briberia.adapters.gateway.commands.SetKDynamicText;
import com.briberia.adapters.gateway.commands.SetKEnableAlarmGroup;
import com.briberia.adapters.gateway.commands.SetKFireAction;
import com.briberia.adapters.gateway.commands.SetKHeadLayout;
import com.briberia.adapters.gateway.commands.SetKHideFullScreenLayout;
import com.briberia.adapters.gateway.commands.SetKLayout;
import com.briberia.adapters.gateway.commands.SetKResolution;
import com.briberia.adapters.gateway.commands.SetKSaveLayout;
import com.briberia.adapters.gateway.commands.SetKStatusMessage;
import com.briberia.adapters.gateway.commands.SetKTimer;
import com.briberia.adapters.gateway.commands.SetKTimer2;
import com.briberia.adapters.gateway.commands.SetKTimerTrigger;
import com.briberia.adapters.gateway.commands.SetKToggleAspectRatio;
import com.briberia.adapters.gateway.commands.SetKUnlatch;

import java.io.IOException;
import java.io.StringReader;
import java.text.StringCharacterIterator;
import java.util.StringTokenizer;

import org.apache.commons.digester.Digester;
import org.apache.commons.lang.StringUtils;
import org.xml.sax.SAXException;

/**
 * This class contains all the logic required to parse string commands into
 * objects, dealing with all the specifics of the commands (which attributes
 * needs to be considered there and which not.. etc.)
 */
public class Parser {
	private final Digester parser = new Digester();
	/**
	 * Attribute names for setKAudioOut, paired by index with AUDIO_PROPERTIES: "Type" sets
	 * property "type", "AES" sets "aes", and so on, so both arrays must keep the same length and
	 * order.
	 */
	private static String[] AUDIO_ATTRIBUTES = { "Type", "Input", "Group",
			"AES", "Channel", "Level", "Uri" };
	private static String[] AUDIO_PROPERTIES = { "type", "input", "group",
			"aes", "channel", "level", "uri" };
	/**
	 * The same pairing for setKTimer2, for example "TimerName" to "timerName"; the two timer
	 * arrays must stay aligned entry by entry.
	 */
	private static String[] TIMER_ATTRIBUTES = { "TimerName", "StartTime",
			"PresetTime", "TimerMode", "EndMode" };
	private static String[] TIMER_PROPERTIES = { "timerName", "startTime",
			"presetTime", "timerMode", "endMode" };
	
	/**
	 * The double quote that opens and closes attribute values; escapeXmlText splits lines on it to
	 * tell values from the rest of the element.
	 */
	private static final String STR_DELIMITER = "\"";  
	
	/**
	 * Each tag is a bare element name, so it matches only the document's root element.
	 * addObjectCreate instantiates the class when that element opens, and addSetProperties copies
	 * each attribute to the bean property of the same name. A new command needs both calls under a
	 * unique tag, and a root tag with no rules produces no object.
	 */
	public Parser() {
		// Validation is off, so input only has to be well-formed.
		parser.setValidating(false);
		Class clazz = OpenID.class;
		String tag = "openID";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = CloseID.class;
		tag = "closeID";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKAudioOut.class;
		tag = "getKAudioOut";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKAudioOutMode.class;
		tag = "getKAudioOutMode";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKAudioOutVolume.class;
		tag = "getKAudioOutVolume";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKAudioOut.class;
		tag = "setKAudioOut";
		parser.addObjectCreate(tag, clazz);
		// setKAudioOut takes the explicit lists because its attributes start with capitals while
		// the bean properties do not.
		parser.addSetProperties(tag, AUDIO_ATTRIBUTES, AUDIO_PROPERTIES);
		clazz = SetKAudioOutMode.class;
		tag = "setKAudioOutMode";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKAudioOutVolume.class;
		tag = "setKAudioOutVolume";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKCurrentLayout.class;
		tag = "getKCurrentLayout";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKLayoutList.class;
		tag = "getKLayoutList";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKLayout.class;
		tag = "getKLayout";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKHeadLayout.class;
		tag = "getKHeadLayout";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKHeadStreamingConf.class;
		tag = "getKHeadStreamingConf";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKChannelList.class;
		tag = "getKChannelList";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKFullScreenLayout.class;
		tag = "getKFullScreenLayout";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKRoomList.class;
		tag = "getKRoomList";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKRoom.class;
		tag = "getKRoom";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKCurrentLayout.class;
		tag = "setKCurrentLayout";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKLayout.class;
		tag = "setKLayout";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKHeadLayout.class;
		tag = "setKHeadLayout";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKCurrentFullScreenLayout.class;
		tag = "setKCurrentFullScreenLayout";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKCurrentFullScreenLayout.class;
		tag = "getKCurrentFullScreenLayout";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKFullScreenLayoutThumbnail.class;
		tag = "getKFullScreenLayoutThumbnail";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKLastModified.class;
		tag = "getKLastModified";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKSaveLayout.class;
		tag = "setKSaveLayout";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKChannel.class;
		tag = "getKChannel";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKChannel.class;
		tag = "setKChannel";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKDisableAlarmGroup.class;
		tag = "setKDisableAlarmGroup";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKEnableAlarmGroup.class;
		tag = "setKEnableAlarmGroup";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKDynamicText.class;
		tag = "setKDynamicText";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKDynamicText.class;
		tag = "getKDynamicText";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKFireAction.class;
		tag = "setKFireAction";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKStatusMessage.class;
		tag = "setKStatusMessage";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKUnlatch.class;
		tag = "setKUnlatch";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKTimer.class;
		tag = "setKTimer";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKTimerTrigger.class;
		tag = "setKTimerTrigger";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetParameterInfo.class;
		tag = "getParameterInfo";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKTimer2.class;
		tag = "setKTimer2";
		parser.addObjectCreate(tag, clazz);
		// setKTimer2 likewise maps its capitalised attributes, for example StartTime to startTime.
		parser.addSetProperties(tag, TIMER_ATTRIBUTES, TIMER_PROPERTIES);
		clazz = SetKToggleAspectRatio.class;
		tag = "setKToggleAspectRatio";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKActionList.class;
		tag = "getKActionList";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKResolution.class;
		tag = "setKResolution";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = GetKFullScreenLayoutList.class;
		tag = "getKFullScreenLayoutList";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
		clazz = SetKHideFullScreenLayout.class;
		tag = "setKHideFullScreenLayout";
		parser.addObjectCreate(tag, clazz);
		parser.addSetProperties(tag);
	}

	/**
	 * Returns the command built for the root element, or null when the text cannot be read, is not
	 * well-formed XML, or has a root tag with no registered rules.
	 */
	public Command process(String element) {
		StringReader sreader = new StringReader(element);
		// Clears any objects left on the stack by an earlier parse, including one that failed, and
		// the earlier command, which the Digester would otherwise return for an unknown tag.
		parser.clear();
		parser.resetRoot();
		try {
			// parse returns the root object, the first one pushed, which here is the command
			// created for the top element.
			return (Command) parser.parse(sreader);
		} catch (IOException ioe) {
		} catch (SAXException se) {
		}
		return null;
	}

	
	/**
	 * Rewrites a command element into a single self-closing element: a leading
	 * "set " or "get " is dropped from the content, and plain text content
	 * becomes a cdata attribute. Returns null if the input is not a complete
	 * element.
	 */
	public String normalizeElement(String inputLine) {
		// Four characters is the shortest complete element, as in "<a/>"; the length is checked
		// before trimming, and null or shorter input gives null.
		if (inputLine == null || inputLine.length() < 4) {
			return null;
		}
		String s = inputLine.trim();
		if (!s.startsWith("<")) {
			return null;
		}

		// The name runs from index 1 to the first '>', so the start tag must carry no attributes.
		// With "<x a="1">" the name would include the attribute, no end tag would match, and null
		// is returned. An index below 2 means "<>", an empty name.
		int nameTerminatorIndex = s.indexOf('>', 1);
		if (nameTerminatorIndex == -1 || nameTerminatorIndex < 2) {
			return null;
		}

		// Already a self-closing element, leave it untouched
		if ( s.charAt(nameTerminatorIndex-1) == '/') {
			return s;
		}
		
		// Skips the spaces after the start tag, so the "set " and "get " checks below look at the
		// first real character of the content.
		int firstAttributeIndex = nameTerminatorIndex + 1;
		while (firstAttributeIndex < s.length()
				&& s.charAt(firstAttributeIndex) == ' ') {
			firstAttributeIndex++;
		}

		String name = s.substring(1, nameTerminatorIndex);
		// look for the end
		String endName = "</" + name + ">";
		// For "<getKRoom>get x</getKRoom>" this is the index of "</getKRoom>", which bounds the
		// content taken as cdata.
		int endElementindex = s.indexOf(endName);
		if (endElementindex == -1) {
			return null;
		}

		// For "<setKDynamicText>set hello</setKDynamicText>" the prefix is cut, which leaves
		// "<setKDynamicText>hello</setKDynamicText>". With no '=' anywhere, "hello" becomes the
		// cdata attribute and the result is "<setKDynamicText cdata="hello"/>".
		if (s.substring(firstAttributeIndex).startsWith("set ")) {
			s = s.substring(0, firstAttributeIndex)
					+ s.substring(firstAttributeIndex + "set ".length());

			// Take care of SetKStatusMEssage and SetKDynamicText
			if (!StringUtils.contains(s, "=")) {
				// No attributes given: the plain text content becomes the cdata attribute
				endElementindex = s.indexOf(endName);
				// This uses the end index found again just above, because cutting "set " moved the
				// end tag four characters left. Empty content leaves s for the two closing
				// replacements at the end.
				String cdata = s.substring(firstAttributeIndex, endElementindex);
				if (cdata.length() > 0) {
					s = "<" + name + " cdata=\"" + cdata + "\"/>";
				}
			}
		} else if (s.substring(firstAttributeIndex).startsWith("get ")) {
			// Only the "get " prefix is dropped; any attributes in the content stay and are closed
			// by the replacements below.
			s = s.substring(0, firstAttributeIndex)
					+ s.substring(firstAttributeIndex + "get ".length());
		} else {
			// Content with neither prefix is taken whole as cdata, so "<openID>abc</openID>"
			// becomes "<openID cdata="abc"/>". The cdata goes inside the quotes unescaped, so
			// markup characters in it still need escapeXmlText.
			String cdata = s.substring(firstAttributeIndex, endElementindex);
			if (cdata.length() > 0) {
				s = "<" + name + " cdata=\"" + cdata + "\"/>";
			}
		}
		// For elements not rewritten with cdata, these two replacements close the element in
		// place. "<setKChannel>channel="3"</setKChannel>" becomes "<setKChannel channel="3"/>",
		// and the empty "<getKRoomList></getKRoomList>" becomes "<getKRoomList />". After a cdata
		// rewrite neither pattern occurs, so nothing changes. replaceFirst reads both patterns as
		// regular expressions.
		s = s.replaceFirst(endName, "/>");
		s = s.replaceFirst("<" + name + ">", "<" + name + " ");
		
		return s;
	}

	/**
	 * Only text between pairs of double quotes, meaning attribute values, is escaped. The quotes
	 * themselves and text outside them are copied unchanged. For example, a="x<y" becomes
	 * a="x&lt;y". After an unpaired quote, the rest of the line is treated as quoted.
	 */
	public String escapeXmlText(String inputLine) {
		// Returning the delimiters as tokens lets the loop see each quote and switch between
		// outside and inside a value. Each run between quotes arrives as one token, and two
		// adjacent quotes yield no empty token between them, so the toggle stays paired.
		StringTokenizer st = new StringTokenizer(inputLine, STR_DELIMITER, true);
		StringBuilder sb = new StringBuilder();
		
		boolean openedStr = false;
		while(st.hasMoreTokens()) {
			String token = st.nextToken();
			if(token.equals(STR_DELIMITER)) {
				sb.append(token);
				// toogle the boolean value 
				openedStr = !openedStr;
			} else if (openedStr) {
				sb.append(escapeXmlChar(token));
			} else {
				sb.append(token);
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Escapes one quoted run character by character. charIndex counts the characters read so far,
	 * so it is the position of the current character; the '&' check needs that position to test
	 * for an entity starting exactly there.
	 */
	private String escapeXmlChar(String inputLine) {
		StringBuilder sb = new StringBuilder();
		StringCharacterIterator iterator = new StringCharacterIterator(inputLine);
		
		char character = iterator.current();
		int charIndex = 0;
		
		// The iterator gives DONE once past the end, and gives it at once for an empty string,
		// which yields an empty result.
		while(character != StringCharacterIterator.DONE) {
			if(character == XmlChar.LT.sourceChar) {
				sb.append(XmlChar.LT.escapeStr);
			}
			else if (character == XmlChar.GT.sourceChar) {
				sb.append(XmlChar.GT.escapeStr);
			}
			else if (character == XmlChar.QUOTE.sourceChar) {
				sb.append(XmlChar.QUOTE.escapeStr);
			}
			else if (character == XmlChar.APOS.sourceChar) {
				sb.append(XmlChar.APOS.escapeStr);
			}
			else if (character == XmlChar.AMP.sourceChar) {
				// An '&' that already starts one of the XmlChar entities is kept as is, so
				// escaping twice never gives "&amp;amp;". "a&b" becomes "a&amp;b", while "&lt;"
				// stays. Other entity forms are escaped.
				boolean alreadyEscaped = false;
				for(XmlChar xml : XmlChar.values()) {
					// indexOf from charIndex returns charIndex only when the entity text starts at
					// this '&'. "&amp;" itself is one of them, so an '&' that is already escaped
					// is copied once.
					if(inputLine.indexOf(xml.escapeStr, charIndex) == charIndex) {
						alreadyEscaped = true;
						break;
					}
				}
				if(!alreadyEscaped) {
					sb.append(XmlChar.AMP.escapeStr);
				} else {
					sb.append(character);
				}
			} else {
				sb.append(character);
			}
			
			character = iterator.next();
			charIndex++;
		}
		return sb.toString();
	}
	
	/**
	 * Pairs each character that escapeXmlChar replaces with its entity. Every escapeStr starts
	 * with '&', and the already-escaped test loops over all values. A new constant would join that
	 * test but would not get a replacement branch.
	 */
	public enum XmlChar {
		LT('<', "&lt;"),
		GT('>', "&gt;"),
		QUOTE('"', "&quot;"),
		AMP('&', "&amp;"),
		APOS('\'', "&apos;"),
		;
		
		public final char sourceChar;
		public final String escapeStr;
		
		private XmlChar(char source, String escapeChar) {
			this.sourceChar = source;
			this.escapeStr = escapeChar;
		}
	}
}
