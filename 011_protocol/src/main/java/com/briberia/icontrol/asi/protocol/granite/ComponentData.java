/*
 * Copies per-component state from XML elements into component records and records which fields
 * changed as bits. update handles pid (bit 1) and scrambling (bit 16). updateTS runs update first,
 * then adds type, presence, the PCR flag, description and the repetition and timing LEDs. The
 * static forms accept any base-class record, so AudioData reuses them, and the instance methods
 * apply them to this object.
 */
package com.briberia.icontrol.asi.protocol.granite;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class ComponentData extends com.briberia.icontrol.asi.ComponentData {

	public boolean isPCR = false;

	public static void updateTS(
		com.briberia.icontrol.asi.ComponentData cdata,
		Element doc) {
		update(cdata, doc);
		boolean isChanged;
		String str;
		str = doc.getAttribute("type");
		isChanged = false;
		if (str != null && !str.equals(cdata.type)) {
			cdata.type = str;
			isChanged = true;
		}
		cdata.setChanged(isChanged, 2L);
		str = doc.getAttribute("is_present");
		isChanged = false;
		if (str != null && !str.equals(cdata.isPresent)) {
			cdata.isPresent = str;
			isChanged = true;
		}
		cdata.setChanged(isChanged, 4L);
		str = doc.getAttribute("is_pcr");
		// Only the granite ComponentData keeps the flag (the audio and video records don't); a
		// missing attribute gives an empty string, so isPCR becomes false; no change bit is set.
		if (str != null && cdata instanceof ComponentData) {
		    ((ComponentData)cdata).isPCR = str.equals("1");
		}

		str = doc.getAttribute("description");
		isChanged = false;
		if (str != null && !str.equals(cdata.description)) {
			cdata.description = str;
			isChanged = true;
		} 
		cdata.setChanged(isChanged, 8L);
		// getElementsByTagName searches all descendants, so LED elements nested at any depth are
		// read.
		NodeList ledList = doc.getElementsByTagName("LED");
		int num = ledList.getLength();
		for (int i = 0; i < num; i++) {
			Element led = (Element) ledList.item(i);
			str = led.getAttribute("name");
			String id = led.getAttribute("id");
			if (str != null) {
				// Each LED is stored as "status,nb_error"; for example, status 1 with 3 errors
				// gives "1,3". The log id is refreshed only when that text changes.
				String attr =
					led.getAttribute("status")
						+ ','
						+ led.getAttribute("nb_error");
				isChanged = false;
				// Timing reports under bit 32 and repetition under bit 64. LEDs with any other
				// name leave flag at 0 and touch no bit.
				long flag = 0;
				if (str.equals("repetition")) {
					if (!cdata.repetition.equals(attr)) {
						cdata.repetition = attr;
						cdata.repetitionLogId = id;
						isChanged = true;
					}
					flag = 64L;
				} else if (str.equals("timing")) {
					if (!cdata.timing.equals(attr)) {
						cdata.timing = attr;
						cdata.timingLogId = id;
						isChanged = true;
					}
					flag = 32L;
				}
				if (flag != 0) {
					cdata.setChanged(isChanged, flag);
				}
			}
		}
	}

	public static void update(
		com.briberia.icontrol.asi.ComponentData cdata,
		Element doc) {
		boolean isChanged;
		String str;
		str = doc.getAttribute("pid");
		isChanged = false;
		if (str != null && !str.equals(cdata.pid)) {
			cdata.pid = str;
			isChanged = true;
		} 
		cdata.setChanged(isChanged, 1L);
		str = doc.getAttribute("is_scrambled");
		isChanged = false;
		if (str != null && !str.equals(cdata.isScrambled)) {
			cdata.isScrambled = str;
			isChanged = true;
		} 
		cdata.setChanged(isChanged, 16L);
	}

	public void updateTS(Element doc) {
		updateTS(this, doc);
	}

	public void update(Element doc) {
		update(this, doc);
	}

}
