/*
 * Refreshes an audio component record from an XML element. The shared pid and scrambling
 * attributes go through ComponentData. Then freq, quant, bitrate, channel and audio_format are
 * each compared with the held string, and any difference replaces the field and raises that
 * attribute's own change bit, from 256 up to 4096.
 */
package com.briberia.icontrol.asi.protocol.granite;

import org.w3c.dom.Element;

class AudioData extends com.briberia.icontrol.asi.AudioData {

	public AudioData() {
	}

	/**
	 * This runs the shared transport-stream refresh only and reads none of the audio attributes
	 * handled by update.
	 */
	public void updateTS(Element doc) {
		ComponentData.updateTS(this, doc);
	}

	public void update(Element doc) {
		ComponentData.update(this, doc);
		boolean isChanged;
		String str;
		str = doc.getAttribute("freq");
		isChanged = false;
		if (str != null && !str.equals(freq)) {
			freq = str;
			isChanged = true;
		}
		setChanged(isChanged, 256L);
		str = doc.getAttribute("quant");
		isChanged = false;
		if (str != null && !str.equals(quant)) {
			quant = str;
			isChanged = true;
		}
		setChanged(isChanged, 512L);
		str = doc.getAttribute("bitrate");
		isChanged = false;
		if (str != null && !str.equals(bitrate)) {
			bitrate = str;
			isChanged = true;
		}
		setChanged(isChanged, 1024L);
		str = doc.getAttribute("channel");
		isChanged = false;
		if (str != null && !str.equals(channel)) {
			channel = str;
			isChanged = true;
		} 
		setChanged(isChanged, 2048L);
		str = doc.getAttribute("audio_format");
		isChanged = false;
		if (str != null && !str.equals(audioFormat)) {
			audioFormat = str;
			// Both suffixes are seven characters long, so "AC3 stream" is stored as "AC3". The
			// test ignores case, but the kept text keeps its original case.
			String FORMAT=audioFormat.toUpperCase();
			if (FORMAT.endsWith(" STREAM") || FORMAT.endsWith(" FORMAT")){
				audioFormat = audioFormat.substring(0, audioFormat.length()-7);
			}
			isChanged = true;
		}
		setChanged(isChanged, 4096L);
	}
}
