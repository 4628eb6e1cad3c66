/*
 * Rebuilds the programme guide's event list from EVENT elements found anywhere under the given
 * element, keeping each event's name, duration and start time as text.
 */
package com.briberia.icontrol.asi.protocol.granite;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EPG extends com.briberia.icontrol.asi.protocol.EPG {

	public EPG() {
	}

	public void update(Element doc) {
		NodeList evtList = doc.getElementsByTagName("EVENT");
		int num = evtList.getLength();
		// With zero or one EVENT element the previous array is kept; otherwise it is replaced
		// whole.
		if (num > 1) {
			Event []newEvents = new Event[num];
			for (int i=0; i<num; i++){
				Element elem = (Element)evtList.item(i);
				String name = elem.getAttribute("name");
				String sDuration = elem.getAttribute("duration");
				String sStartTime = elem.getAttribute("start_time");
				Event evt = new Event(name, sDuration, sStartTime);
				newEvents[i] = evt;
			}
			events = newEvents;
		}
}
}
