/*
 * Builds the virtual composite controls for a device panel: each public factory writes an XML
 * description of tabs and parameters and wraps it in a GenericCompositeControl. In that XML, each
 * PARAM pairs a display name with a device parameter key. Every factory follows the same path:
 * append a TABS root holding TAB elements to a StringBuffer, and store the text under "parameters"
 * in a fresh HashMap. It then passes that map, the token, a title and a panel builder class name
 * to the control, and sets the device name. The audio factories share private helpers that each
 * append one channel-pair tab, so the order of the calls fixes the order of the tabs.
 */
package com.briberia.icontrol.service.composite;

import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.VirtualControlUtilproxy;

import java.util.HashMap;

public class VirtualControlUtil {	
	
	/**
	 * Returns a new proxy on each call and caches nothing, so a caller that needs one shared
	 * instance must keep the result.
	 */
	public static VirtualControlUtilproxy initVirtualProxy() {
		VirtualControlUtilproxy proxy = new VirtualControlUtilproxy();		
		return proxy;
	}


	/**
	 * Create the virtual control for 'Video Processing'
	 * 
	 *  It has two versions
	 * - 1. w/ Pedestal param
	 * - 2. w/o Pedestal param
	 * 
	 */	
	public static CompositeControl initVideoProcessing_1(String token, String deviceName){
		HashMap hMap = new HashMap();				
		StringBuffer XML = new StringBuffer();
		
		XML.append("<TABS>");
		XML.append("<TAB NAME=\"Video Processing\">");
		XML.append("<PARAM NAME=\"All Gain\" KEY=\"vAllGain\"/>");
		XML.append("<PARAM NAME=\"Luminance\" KEY=\"vLuma\"/>");
		XML.append("<PARAM NAME=\"Chrominance\" KEY=\"vChroma\"/>");
		XML.append("<PARAM NAME=\"Hue\" KEY=\"vHue\"/>");
		XML.append("<PARAM NAME=\"Black Level\" KEY=\"vSetup\"/>");
		// This is the only line that differs from initVideoProcessing_2. Both variants share the
		// title and VideoProcBuilder, so which one a device gets depends only on which factory the
		// caller invokes.
		XML.append("<PARAM NAME=\"Pedestal\" KEY=\"vPedestal\"/>");
		XML.append("</TAB>");
		XML.append("</TABS>");

		// The XML reaches the control as a single String under this key, not as a parsed tree.
		hMap.put("parameters", XML.toString());
        		
		GenericCompositeControl cc = new GenericCompositeControl(token, "Video Processing", 
				"com.briberia.icontrol.panel.virtual.composite.VideoProcBuilder", hMap);
		cc.setDeviceName(deviceName);
				
		return cc;
	}	
	
	
	/**
	 * Create the virtual control for 'Video Processing'
	 */	
	public static CompositeControl initVideoProcessing_2(String token, String deviceName){

		HashMap hMap = new HashMap();
		StringBuffer XML = new StringBuffer();
		
		XML.append("<TABS>");
		XML.append("<TAB NAME=\"Video Processing\">");
		XML.append("<PARAM NAME=\"All Gain\" KEY=\"vAllGain\"/>");
		XML.append("<PARAM NAME=\"Luminance\" KEY=\"vLuma\"/>");
		XML.append("<PARAM NAME=\"Chrominance\" KEY=\"vChroma\"/>");
		XML.append("<PARAM NAME=\"Hue\" KEY=\"vHue\"/>");
		XML.append("<PARAM NAME=\"Black Level\" KEY=\"vSetup\"/>");
		XML.append("</TAB>");
		XML.append("</TABS>");

		hMap.put("parameters", XML.toString());
		
		GenericCompositeControl cc = new GenericCompositeControl(token, "Video Processing", 
				"com.briberia.icontrol.panel.virtual.composite.VideoProcBuilder", hMap);
		cc.setDeviceName(deviceName);
				
		return cc;		
	}

	
	/**
	 * Create the virtual control for 'User Presets'
	 */	
	public static CompositeControl initUserPresets(String token, String useMode, 
									String saveKey, String loadKey, String deviceName) {
		// The three keys come from the caller and are written as they are into the KEY attributes,
		// so one builder can serve devices whose preset parameters have different names. The tab
		// lists Save, then Load, then the user mode.
		HashMap hMap = new HashMap();
		StringBuffer XML = new StringBuffer();
		
		XML.append("<TABS>");
		XML.append("<TAB NAME=\"User Presets\">");
		XML.append("<PARAM NAME=\"Save\" KEY=\"" + saveKey + "\"/>");
		XML.append("<PARAM NAME=\"Load\" KEY=\"" + loadKey + "\"/>");
		XML.append("<PARAM NAME=\"User\" KEY=\"" + useMode + "\"/>");
		XML.append("</TAB>");
		XML.append("</TABS>");
		
		hMap.put("parameters", XML.toString());			
		
		GenericCompositeControl cc = new GenericCompositeControl(token, "User Presets", 
				"com.briberia.icontrol.panel.virtual.composite.UserPresetsBuilder", hMap);
		cc.setDeviceName(deviceName);				
		
		return cc;		
		
	}
	
	
	/**
	 * Create the virtual control for 'Dashboard'
	 */		
	public static CompositeControl initDashboardStatusParameter(String token, String[] desc, String[] key, int[] dashItemID, String deviceName){
		HashMap hMap = new HashMap();
		StringBuffer XML = new StringBuffer();
		
		XML.append("<TABS>");		
		// desc, key and dashItemID are read in parallel up to desc.length, so the other two arrays
		// must be at least that long or an ArrayIndexOutOfBoundsException is thrown. An empty desc
		// yields only "<TABS></TABS>", and each item gets its own tab named after its parameter.
		for (int i=0; i<desc.length; i++){
			XML.append("<TAB NAME=\"" + desc[i] + "\">");
			XML.append("<PARAM NAME=\"" + desc[i] + "\" KEY=\"" + key[i] + "\" DASHID=\"" + dashItemID[i] + "\"/>");
			XML.append("</TAB>");
		}	
		XML.append("</TABS>");

		hMap.put("parameters", XML.toString());
		
		GenericCompositeControl cc = new GenericCompositeControl(token, "Dashboard", 
												"com.briberia.icontrol.panel.virtual.composite.DashboardStatusBuilder", hMap);
		cc.setDeviceName(deviceName);
				
		return cc;
	}
	
	
	/**
	 * Create the virtual control for 'Dashboard'
	 * - each parameter may carry several dashboard item IDs (comma-separated)
	 */		
	public static CompositeControl initDashboardStatusParameter(String token, String[] desc, String[] key, int[][] dashItemID, String deviceName){
		HashMap hMap = new HashMap();
		StringBuffer XML = new StringBuffer();
		
		XML.append("<TABS>");		
		for (int i=0; i<desc.length; i++){
			int[] dashIcons = dashItemID[i];
			// Joins the IDs of entry i with commas, so {3, 7, 9} becomes "3,7,9" and {4} stays
			// "4". Each inner array needs at least one element, because index 0 is read
			// unconditionally.
			String dashStr = String.valueOf(dashIcons[0]);
			for (int k=1; k<dashIcons.length; k++) {
				dashStr += "," + dashIcons[k];
			}
			XML.append("<TAB NAME=\"" + desc[i] + "\">");
			XML.append("<PARAM NAME=\"" + desc[i] + "\" KEY=\"" + key[i] + "\" DASHID=\"" + dashStr + "\"/>");
			XML.append("</TAB>");
		}	
		XML.append("</TABS>");

		hMap.put("parameters", XML.toString());
		
		GenericCompositeControl cc = new GenericCompositeControl(token, "Dashboard", 
													"com.briberia.icontrol.panel.virtual.composite.DashboardStatusBuilder", hMap);
		cc.setDeviceName(deviceName);
				
		return cc;
	}
	
	
	/**
	 * Create the virtual control for 'Audio Processing'
	 * - no <SILENCE> UI's 
	 */		
	public static CompositeControl initAudioProcessing(int pairs, String token, String deviceName){
		// Passing null for the silence keys makes buildProcPair leave out every Silence PARAM.
		return initAudioProcessing(pairs, token, null, deviceName);
	}

	
	/**
	 * Create the virtual control for 'Audio Processing'
	 * - with <SILENCE> UI's
	 */	
	public static CompositeControl initAudioProcessing(int pairs, String token, String[] silenceKeys, 
																String deviceName){
		HashMap hMap = new HashMap();
		StringBuffer XML = new StringBuffer();
		
		XML.append("<TABS>");
		
		// All level tabs are appended before any delay tab, so pairs = 2 gives CH1 - 2 Levels, CH3
		// - 4 Levels, CH1 - 2 Fixed Delay, then CH3 - 4 Fixed Delay. Pair i covers channels 2i+1
		// and 2i+2 (i = 2 gives CH5 and CH6) and reads silence keys from index 2i. A pairs value
		// of zero or less produces no tabs.
		for (int i = 0; i < pairs; i++) {
			int ch = (i * 2) + 1;
			buildProcPair(XML, String.valueOf(ch), String.valueOf(ch+1), silenceKeys, i * 2);
		}
		
		for (int i = 0; i < pairs; i++) {
			int ch = (i * 2) + 1;
			buildDelayPair(XML, String.valueOf(ch), String.valueOf(ch+1));
		}
		
		XML.append("</TABS>");
		hMap.put("parameters", XML.toString());			
        
		GenericCompositeControl cc = new GenericCompositeControl(token, "Audio Processing",
										"com.briberia.icontrol.panel.virtual.composite.AudioProcBuilder", hMap);
		cc.setDeviceName(deviceName);				
		
		return cc;
		
	}
	
	
	/**
	 * Appends one "aproc" tab for channels L and R. With four silence keys, pair 0 (silIdx 0)
	 * needs a length above 1 and pair 1 (silIdx 2) above 3, so both get Silence params. Pair 2
	 * (silIdx 4) needs a length above 5, so it gets none.
	 */
	private static void buildProcPair(StringBuffer XML, String L, String R, String[] silKeys, int silIdx) {
		
		XML.append("<TAB NAME=\"CH"+ L + " - " + R + " Levels\" TYPE =\""+ "aproc" + "\">");
		
		XML.append("<PARAM NAME=\"CH" + L + " Level\" KEY=\"aLevelCH" + L + "\"/>");
		XML.append("<PARAM NAME=\"CH" + R + " Level\" KEY=\"aLevelCH" + R + "\"/>");
		XML.append("<PARAM NAME=\"CH" + L + " Mute\" KEY=\"aMuteCH" + L + "\"/>");		
		XML.append("<PARAM NAME=\"CH" + R + " Mute\" KEY=\"aMuteCH" + R + "\"/>");		

		XML.append("<PARAM NAME=\"CH" + L + " Phase Invert\" KEY=\"aPhaseCH" + L + "\"/>");		
		XML.append("<PARAM NAME=\"CH" + R + " Phase Invert\" KEY=\"aPhaseCH" + R + "\"/>");		

		// The lock key joins both channel numbers with no separator, e.g. "aLock12" for CH1 and
		// CH2, or "aLock910" for CH9 and CH10.
		XML.append("<PARAM NAME=\"CH" + L + "+" + R + " Lock\" KEY=\"aLock" + L + R + "\"/>");
		
		// Silence params are added only when silKeys is non-null and longer than silIdx+1; a null
		// array leaves them out entirely.
		if (silKeys != null && silKeys.length > silIdx + 1) {
			XML.append("<PARAM NAME=\"CH" + L + " Silence\" KEY=\"" + silKeys[silIdx] + "\"/>");		
			XML.append("<PARAM NAME=\"CH" + R + " Silence\" KEY=\"" + silKeys[silIdx+1] + "\"/>");		
		}
		
		XML.append("</TAB>");		
	}
	
	
	/**
	 * Appends one "adelay" tab with coarse and fine delay params for each channel, keyed by
	 * channel number alone.
	 */
	private static void buildDelayPair(StringBuffer XML, String L, String R) {
		
		XML.append("<TAB NAME=\"CH"+ L + " - " + R + " Fixed Delay\" TYPE =\""+ "adelay" + "\">");

		XML.append("<PARAM NAME=\"CH" + L + " Coarse\" KEY=\"aFixDlyCoarseCH" + L + "\"/>");
		XML.append("<PARAM NAME=\"CH" + L + " Fine\" KEY=\"aFixDlyFineCH" + L + "\"/>");
		XML.append("<PARAM NAME=\"CH" + R + " Coarse\" KEY=\"aFixDlyCoarseCH" + R + "\"/>");
		XML.append("<PARAM NAME=\"CH" + R + " Fine\" KEY=\"aFixDlyFineCH" + R + "\"/>");

		XML.append("</TAB>");		
	}
	
	
	/**
	 * Create the virtual control for 'Audio Mixer'
	 * - no extra string tag for channel key name
	 */		
	public static CompositeControl initAudioMixer(int pairs, String token, String deviceName){
		// A null ext keeps the keys as plain channel numbers, and a null extName keeps the title
		// "Audio Mixer".
		return initAudioMixer(pairs, token, null, null, deviceName);
	}	
	
	
	/**
	 * Create the virtual control for 'Audio Mixer'
	 * - extra string tag "ext" for channel key name
	 */		
	public static CompositeControl initAudioMixer(int pairs, String token, String ext, String extName,
														String deviceName){
		HashMap hMap = new HashMap();
		StringBuffer XML = new StringBuffer();		
		
		XML.append("<TABS>");		
		
		// Each test adds the next fixed pair, so pairs = 3 yields CH1 - 2, CH3 - 4 and CH5 - 6.
		// Any value above 8 still stops at CH15 - 16.
		if (pairs > 0) {
			buildMixerPair(XML, "1", "2", ext);
		}
		
		if (pairs > 1) {
			buildMixerPair(XML, "3", "4", ext);
		}		

		if (pairs > 2) {
			buildMixerPair(XML, "5", "6", ext);
		}		
		
		if (pairs > 3) {
			buildMixerPair(XML, "7", "8", ext);
		}	
		
		if (pairs > 4) {
			buildMixerPair(XML, "9", "10", ext);
		}		
		
		if (pairs > 5) {
			buildMixerPair(XML, "11", "12", ext);
		}		

		if (pairs > 6) {
			buildMixerPair(XML, "13", "14", ext);
		}		
		
		if (pairs > 7) {
			buildMixerPair(XML, "15", "16", ext);
		}		
		
		XML.append("</TABS>");		
		
		hMap.put("parameters", XML.toString());			
		
		// extName changes only the displayed title, e.g. "Audio Mixer - B", while ext alone
		// changes the parameter keys.
		String name = (extName != null)?"Audio Mixer - " + extName: "Audio Mixer";
        
		GenericCompositeControl cc = new GenericCompositeControl(token, name, 
										"com.briberia.icontrol.panel.virtual.composite.AudioMixerBuilder", hMap);
		cc.setDeviceName(deviceName);
	
		return cc;
		
	}
	
	
	/**
	 * The suffix goes only into the keys, joined by an underscore. With L = "3" and ext = "B", the
	 * key becomes "aOpModeCH3_B" while the display name stays "CH3 Operation Mode".
	 */
	private static void buildMixerPair(StringBuffer XML, String L, String R, String ext) {
		
		String LXT = L;
		String RXT = R;		

		if (ext != null) {
			LXT = L + "_" + ext;
			RXT = R + "_" + ext;			
		}
		
		buildMixerParams(XML, L, R, LXT, RXT);
	}
	
	
	/**
	 * Appends one "amixer" tab with nine params per channel, left channel first. L and R form the
	 * display names, and LXT and RXT form the key suffixes. The SUM level and Mute keys spell "Ch"
	 * where the others spell "CH", so keep each prefix exactly as written when editing.
	 */
	private static void buildMixerParams(StringBuffer XML, String L, String R, String LXT, String RXT) {
		
		XML.append("<TAB NAME=\"CH"+ L + " - " + R + " Mixer\" TYPE =\""+ "amixer" + "\">");

		XML.append("<PARAM NAME=\"CH" + L + " Operation Mode\" KEY=\"aOpModeCH" + LXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + L + " SUM(A+B) Level\" KEY=\"aLvlSumCh" + LXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + L + " Mute\" KEY=\"aMuteMixCh" + LXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + L + " Src A ABUS Select\" KEY=\"aBusSelSrcACH" + LXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + L + " Src A Channel\" KEY=\"aChSelSrcACH" + LXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + L + " Src A Level\" KEY=\"aLvlSrcACH" + LXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + L + " Src B ABUS Select\" KEY=\"aBusSelSrcBCH" + LXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + L + " Src B Channel\" KEY=\"aChSelSrcBCH" + LXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + L + " Src B Level\" KEY=\"aLvlSrcBCH" + LXT + "\"/>");
		
		XML.append("<PARAM NAME=\"CH" + R + " Operation Mode\" KEY=\"aOpModeCH" + RXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + R + " SUM(A+B) Level\" KEY=\"aLvlSumCh" + RXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + R + " Mute\" KEY=\"aMuteMixCh" + RXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + R + " Src A ABUS Select\" KEY=\"aBusSelSrcACH" + RXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + R + " Src A Channel\" KEY=\"aChSelSrcACH" + RXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + R + " Src A Level\" KEY=\"aLvlSrcACH" + RXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + R + " Src B ABUS Select\" KEY=\"aBusSelSrcBCH" + RXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + R + " Src B Channel\" KEY=\"aChSelSrcBCH" + RXT + "\"/>");
		XML.append("<PARAM NAME=\"CH" + R + " Src B Level\" KEY=\"aLvlSrcBCH" + RXT + "\"/>");
		
		XML.append("</TAB>");
	}
	
	
	/**
	 * Create the virtual control for 'Audio Mixer'
	 * - channel names and key extensions given per pair
	 */		
	public static CompositeControl initAudioMixer(String token, String deviceName, String title, 
															String[][] chExt, String[][] paramExt){
		HashMap hMap = new HashMap();
		StringBuffer XML = new StringBuffer();
		
		XML.append("<TABS>");			

		// chExt[i] gives the two display channel names and paramExt[i] the two key suffixes for
		// tab i. So paramExt must be at least as long as chExt, and each inner array needs two
		// elements. Unlike the pairs-based overload, this one has no cap on the number of tabs and
		// uses the title as given.
		for (int i = 0; i < chExt.length; i++) {

			String[] chExtUnit = chExt[i];
			String[] paramExtUnit = paramExt[i];
			buildMixerParams(XML, chExtUnit[0], chExtUnit[1], paramExtUnit[0], paramExtUnit[1]);			
		}
		
		XML.append("</TABS>");
		hMap.put("parameters", XML.toString());			
        		
		GenericCompositeControl cc = new GenericCompositeControl(token, title, 
										"com.briberia.icontrol.panel.virtual.composite.AudioMixerBuilder", hMap);
		cc.setDeviceName(deviceName);		
		
		return cc;
		
	}
	
}
