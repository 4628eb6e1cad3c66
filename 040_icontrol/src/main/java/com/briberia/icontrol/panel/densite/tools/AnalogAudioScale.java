/*
 * Holds five meter scales taken in list order from AudioScale.createDefaultScales and indexed 0 to
 * 4. Each scale has its own zone limits, zone colors and overload limits in separate arrays. The
 * index-based getters and setters switch on that index: an index outside 0 to 4 gets null from a
 * getter, and a setter ignores it. setColorLimit and setColor write one array element and then
 * push the whole array back into the matching scale, so scale and array stay in step. Three
 * 63-entry value tables are filled once, in descending order, by the constructor.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.streaming.tools.media.renderer.video.AudioScale;

import java.awt.Color;
import java.util.List;

/**
 * The default audio scales with their color zones, colors and overload limits,
 * plus the value tables for analog, digital and VU meters.
 *
 */
public class AnalogAudioScale {
	AudioScale lDigitalPM;
	AudioScale lDigitalPMVU;
	AudioScale lAnalogPM;
	AudioScale lAnalogPMB;
	AudioScale lVU;

	/**
	 * The order is fixed in the constructor and must match the case numbers in every switch below.
	 */
	AudioScale[] all =  new AudioScale[5];

	int[] analogValues = new int[63];
	int[] digitalValues = new int[63];
	int[] vuValues = new int[63];

	/**
	 * Two zone limits per scale, paired with the three zone colors below.
	 */
	int[] lDigitalPMColorLimits = {-20,-16};
	int[] lDigitalPMVUColorLimits = {-20,-16};
	int[] lAnalogPMColorLimits = {16,20};
	int[] lAnalogPMBColorLimits = {16,20};
	int[] lVUColorLimits = {16,20};
	Color[] lDigitalPMColors = {Color.green,Color.yellow,Color.red};
	Color[] lDigitalPMVUColors = {Color.green,Color.yellow,Color.red};
	Color[] lAnalogPMColors = {Color.green,Color.yellow,Color.red};
	Color[] lAnalogPMBColors = {Color.green,Color.yellow,Color.red};
	Color[] lVUColors = {Color.green,Color.yellow,Color.red};

	/**
	 * Two entries per scale, written through setOverloadValues with ch 0 or 1. Any other ch throws
	 * ArrayIndexOutOfBoundsException.
	 */
	int[] lDigitalPMOverloadLimits = {5,5};
	int[] lDigitalPMVUOverloadLimits = {5,5};
	int[] lAnalogPMOverloadLimits = {5,5};
	int[] lAnalogPMBOverloadLimits = {5,5};
	int[] lVUOverloadLimits = {5,5};

	public AnalogAudioScale() {

		// Assumes the list holds at least five scales, in this order.
		List lst = AudioScale.createDefaultScales();
		lDigitalPM = (AudioScale)lst.get(0);
		lDigitalPMVU = (AudioScale)lst.get(1);
		lAnalogPM = (AudioScale)lst.get(2);
		lAnalogPMB = (AudioScale)lst.get(3);
		lVU = (AudioScale)lst.get(4);

		// Each array is passed as is. Later setters change the same array and pass it in again.
		lDigitalPM.setZoneLevelsByInputUnit(lDigitalPMColorLimits);
		lDigitalPM.setZoneColors(lDigitalPMColors);
		
		lDigitalPMVU.setZoneLevelsByInputUnit(lDigitalPMVUColorLimits);
		lDigitalPMVU.setZoneColors(lDigitalPMVUColors);
		
		lAnalogPM.setZoneLevelsByInputUnit(lAnalogPMColorLimits);
		lAnalogPM.setZoneColors(lAnalogPMColors);
		
		lAnalogPMB.setZoneLevelsByInputUnit(lAnalogPMBColorLimits);
		lAnalogPMB.setZoneColors(lAnalogPMBColors);
		
		lVU.setZoneLevelsByInputUnit(lVUColorLimits);
		lVU.setZoneColors(lVUColors);
				
		all[0]=lDigitalPM;
		all[1]=lDigitalPMVU;
		all[2]=lAnalogPM;
		all[3]=lAnalogPMB;
		all[4]=lVU;

		// tables in descending order
		for (int i=0;i<analogValues.length;i++) {
			// The loop length of analogValues serves all three tables, since they are equally
			// long. For i=0, index 62 gets analog -38, digital -62 and VU -42. For i=62, index 0
			// gets 24, 0 and 20.
			analogValues[analogValues.length-i-1] = -38 + i;
			digitalValues[analogValues.length-i-1] = -62 + i;
			vuValues[analogValues.length-i-1] = -42 +i;
		}
	}

	/**
	 * These getters return the live arrays, so changes made by a caller show up here.
	 */
	public int[] getAnalogValues() {
		return analogValues;
	}

	public int[] getVuValues() {
		return vuValues;
	}

	public int[] getDigitalValues() {
		return digitalValues;
	}

	/**
	 * Returns the live array that the scale was given, so editing it does not reach the scale
	 * until setColorLimit pushes it again.
	 */
	public int[] getZoneValue(int audioScaleIdx) {
		switch (audioScaleIdx) {
		case 0: return lDigitalPMColorLimits;
		case 1: return lDigitalPMVUColorLimits;
		case 2: return lAnalogPMColorLimits;
		case 3: return lAnalogPMBColorLimits;
		case 4: return lVUColorLimits;
		default: return null;
		}
	}

	public int[] getOverloadValues(int audioScaleIdx) {
		switch (audioScaleIdx) {
		case 0: return lDigitalPMOverloadLimits;
		case 1: return lDigitalPMVUOverloadLimits;
		case 2: return lAnalogPMOverloadLimits;
		case 3: return lAnalogPMBOverloadLimits;
		case 4: return lVUOverloadLimits;
		default: return null;
		}
	}
	
	public void setOverloadValues(int audioScaleIdx, int ch, int value) {
		switch (audioScaleIdx) {
		case 0: lDigitalPMOverloadLimits[ch]=value;break;
		case 1: lDigitalPMVUOverloadLimits[ch]=value;break;
		case 2: lAnalogPMOverloadLimits[ch]=value;break;
		case 3: lAnalogPMBOverloadLimits[ch]=value;break;
		case 4: lVUOverloadLimits[ch]=value;break;
		default: 
		}
	}

	/**
	 * Relies on all five slots having been filled by the constructor.
	 */
	public String[] getAudioScaleTitles() {
		return new String[] {all[0].getName(), all[1].getName(), all[2].getName(), all[3].getName(), all[4].getName()};
	}

	public Color[] getColors(int audioScaleIdx) {
		switch (audioScaleIdx) {
		case 0: return lDigitalPMColors;
		case 1: return lDigitalPMVUColors;
		case 2: return lAnalogPMColors;
		case 3: return lAnalogPMBColors;
		case 4: return lVUColors;
		default: return null;
		}
	}

	public AudioScale selectAudioScale(int idx) {
		// Out-of-range indexes return null instead of throwing.
		if (idx>=0 && idx<all.length) {
			return all[idx];
		} else return null;
	}
	public void update0dbfs(int dbfs) {
	}

	public void setColorLimit(int audioScaleIdx,int colorLimitIdx, int value) {
		switch (audioScaleIdx) {
		case 0: lDigitalPMColorLimits[colorLimitIdx]=value;lDigitalPM.setZoneLevelsByInputUnit(lDigitalPMColorLimits);break;
		case 1: lDigitalPMVUColorLimits[colorLimitIdx]=value;lDigitalPMVU.setZoneLevelsByInputUnit(lDigitalPMVUColorLimits);break;
		case 2: lAnalogPMColorLimits[colorLimitIdx]=value;lAnalogPM.setZoneLevelsByInputUnit(lAnalogPMColorLimits);break;
		case 3: lAnalogPMBColorLimits[colorLimitIdx]=value;lAnalogPMB.setZoneLevelsByInputUnit(lAnalogPMBColorLimits);break;
		// Only the VU scale stores the value plus 4. For example, 16 is stored as 20.
		case 4: lVUColorLimits[colorLimitIdx]=value+4;lVU.setZoneLevelsByInputUnit(lVUColorLimits);break;
		default: 
		}		
	}

	/**
	 * colorIdx must be 0, 1 or 2 to match the three zone colors.
	 */
	public void setColor(int audioScaleIdx,int colorIdx, Color c) {
		switch (audioScaleIdx) {
		case 0: lDigitalPMColors[colorIdx]=c;lDigitalPM.setZoneColors(lDigitalPMColors);break;
		case 1: lDigitalPMVUColors[colorIdx]=c;lDigitalPMVU.setZoneColors(lDigitalPMVUColors);break;
		case 2: lAnalogPMColors[colorIdx]=c;lAnalogPM.setZoneColors(lAnalogPMColors);break;
		case 3: lAnalogPMBColors[colorIdx]=c;lAnalogPMB.setZoneColors(lAnalogPMBColors);break;
		case 4: lVUColors[colorIdx]=c;lVU.setZoneColors(lVUColors);break;
		default: 
		}		
	}

	void showOffset(){
	}

}
