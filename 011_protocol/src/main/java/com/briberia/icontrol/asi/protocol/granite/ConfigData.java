/*
 * Refreshes analysis configuration from an XML element. analysis_type is read from the element
 * itself, and the option groups come from direct children named OPTIONS, BROADCAST, CAPTURE,
 * STREAMING, EIT_ANALYSIS and LOGS. Every attribute passes through checkAttribute, which compares
 * the new text with the held value, reports the result under the given change bit and returns the
 * new text for assignment. Sections missing from the element leave their fields and bits
 * untouched.
 */
package com.briberia.icontrol.asi.protocol.granite;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class ConfigData extends com.briberia.icontrol.asi.ConfigData {

	public ConfigData() {
	}

	public void update(Element doc) {
		analysis_type =
			checkAttribute(doc, "analysis_type", analysis_type, 1L);
		// Child nodes that are not elements are skipped; section names match in any case.
		NodeList nodes = doc.getChildNodes();
		int num = nodes.getLength();
		// Only direct children are walked, so section elements nested deeper are not seen.
		for (int i = 0; i < num; i++) {
			if (!(nodes.item(i) instanceof Element)) {
				continue;
			}
			Element node = (Element) nodes.item(i);
			String name = node.getTagName().toUpperCase();
			// The tag name was upper-cased above, so every literal compared here must be upper
			// case.
			if (name.equals("OPTIONS")) {
				analysis_dvbt =
					checkAttribute(node, "dvbt", analysis_dvbt, 2L);
				analysis_ac3 =
					checkAttribute(node, "ac3", analysis_ac3, 8L);
				analysis_motorola =
					checkAttribute(
						node,
						"motorola",
						analysis_motorola,
						16L);

			} else if (name.equals("BROADCAST")) {
				broadcast_data_carousel =
					checkAttribute(
						node,
						"data_carousel",
						broadcast_data_carousel,
						128L);
				broadcast_mhp =
					checkAttribute(node, "mhp", broadcast_mhp, 32L);
				broadcast_mpe =
					checkAttribute(node, "mpe", broadcast_mpe, 64L);
			} else if (name.equals("CAPTURE")) {
				capture_cleanup_delay =
						checkAttribute(
								node,
								"capture_cleanup_delay",
								capture_cleanup_delay,
								256L);
			    capture_event_pos =
						checkAttribute(
								node,
								"event_pos",
								capture_event_pos,
								512L);
			    capture_max_total_size =
						checkAttribute(
								node,
								"max_total_size",
								capture_max_total_size,
								1024L);
			    capture_nb_max_capture =
						checkAttribute(
								node,
								"nb_max_capture",
								capture_nb_max_capture,
								2048L);
			    capture_total_size =
						checkAttribute(
								node,
								"total_size",
								capture_total_size,
								4096L);
			} else if (name.equals("STREAMING")) {
			    streamingrate =
			    	checkAttribute(
			            node,
			            "rate",
			            streamingrate,
			            65536L);
			} else if (name.equals("EIT_ANALYSIS")) {
			    // empty_eit and nb_eit report under the same change bit, 131072.
			    eit_analysis_empty_eit =
					checkAttribute(
			                node,
			                "empty_eit",
			                eit_analysis_empty_eit,
			                131072L);
			    eit_analysis_nb_eit =
					checkAttribute(
			                node,
			                "nb_eit",
			                eit_analysis_nb_eit,
			                131072L);
			} else if (name.equals("LOGS")) {
			    logs_bitrates_cleanup_delay =
					checkAttribute(
			                node,
			                "bitrates_cleanup_delay",
			                logs_bitrates_cleanup_delay,
			                8192L);
			    logs_report_cleanup_delay =
					checkAttribute(
			                node,
			                "report_cleanup_delay",
			                logs_report_cleanup_delay,
			                16384L);
			    logs_sampling_freq =
					checkAttribute(
			                node,
			                "sampling_freq",
			                logs_sampling_freq,
			                32768L);
			}
		}
	}

	/**
	 * DOM getAttribute returns an empty string for a missing attribute. An absent attribute
	 * therefore replaces a non-empty held value with "" and counts as a change. val must not be
	 * null, or equals throws. setChanged is called on every read, with false when the values
	 * match.
	 */
	private String checkAttribute(
		Element node,
		String name,
		String val,
		long bit) {
		String attr = node.getAttribute(name);
		boolean isChanged = false;
		if (!val.equals(attr)) {
			isChanged = true;
		} 
		setChanged(isChanged, bit);
		return attr;
	}
}
