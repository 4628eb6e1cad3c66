package com.briberia.icontrol.service.composite;

import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.VirtualControlUtilproxy;

import java.util.HashMap;

/**
 * VirtualControlUtil.class is used by services to retrieve
 * an instance of <code>CompositeControl</code> for a
 * VirtualControl.
 * <p>
 * Current Level of support is for following controllers:-
 * <ul>
 * <li>Video Processing</li>
 * <li>User Presets</li>
 * <li>Dashboard</li>
 * <li>Audio Processing</li>
 * <li>Audio Mixer</li>
 * </ul>
 * </p>
 * 
 */

public class VirtualControlUtil {

	
  /**
   * Returns a new proxy on every call; nothing is cached.
   */
  public static VirtualControlUtilproxy initVirtualProxy() { 
  	VirtualControlUtilproxy p = new VirtualControlUtilproxy();
          

      return p;
  }

  /**
   * Create a <code>CompositeControl</code> for Video Processing with 6 parameters. 
   * @param token - String token for this control
   * @param deviceName - String name of the device
   * @return composute controller for video processing.
   * 
   * @see CompositeControl
   * 
   */
  public static CompositeControl initVideoProcessing_1(String token, String deviceName){

    // Every control built here stores its layout under the single key "parameters".
    // GenericCompositeControl.toXML writes that layout as the body of the Control element.
    HashMap hMap = new HashMap(); 
    StringBuffer XML = new StringBuffer();
    // KEY values name the device parameters the client binds to. This set differs from
    // initVideoProcessing_2 only by Pedestal.
    XML.append("<TABS>");
    XML.append("<TAB NAME=\"Video Processing\">");
    XML.append("<PARAM NAME=\"All Gain\" KEY=\"vAllGain\"/>");
    XML.append("<PARAM NAME=\"Luminance\" KEY=\"vLuma\"/>");
    XML.append("<PARAM NAME=\"Chrominance\" KEY=\"vChroma\"/>");
    XML.append("<PARAM NAME=\"Hue\" KEY=\"vHue\"/>");
    XML.append("<PARAM NAME=\"Black Level\" KEY=\"vSetup\"/>");
    XML.append("<PARAM NAME=\"Pedestal\" KEY=\"vPedestal\"/>");
    XML.append("</TAB>");
    XML.append("</TABS>");

    // Create the paramaters Map    
    hMap.put( "parameters", XML.toString());
   
    // The builder class name is sent as text for the client to match, so it must name a class
    // known on the client side.
    GenericCompositeControl cc = new GenericCompositeControl(token, "Video Processing",
                                                             "com.briberia.icontrol.panel.virtual.composite.VideoProcBuilder",hMap);
    cc.setDeviceName(deviceName);
    return cc;
  }
  
  /**
   * Create a <code>CompositeControl</code> for Video Processing with 5 parameters.
   * 
   * @param token - String token for this control
   * @param deviceName - String name of the device
   * @return composute controller for video processing.
   * 
   * @see CompositeControl
   * 
   */
  public static CompositeControl initVideoProcessing_2(String token, String deviceName){

    // Same tab as initVideoProcessing_1 without Pedestal, using the same VideoProcBuilder.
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

    // Create the paramaters Map    
    hMap.put( "parameters", XML.toString());
   
    GenericCompositeControl cc = new GenericCompositeControl(token, "Video Processing",
                                                             "com.briberia.icontrol.panel.virtual.composite.VideoProcBuilder",hMap);
    cc.setDeviceName(deviceName);
    return cc;
  }

  /**
   * Create a <code>CompositeControl</code> for User Presets.
   * 
   * @param token - String token for this control
   * @param useMode - key of the User parameter
   * @param saveKey - key of the Save parameter
   * @param loadKey - key of the Load parameter
   * @param deviceName - String name of the device
   * @return composute controller for valid parameters.
   * 
   * @see CompositeControl
   * 
   */
  public static CompositeControl initUserPresets(String token, String useMode, String saveKey, String loadKey, String deviceName){
    HashMap hMap = new HashMap(); 
    StringBuffer XML = new StringBuffer();
    XML.append("<TABS>");
    XML.append("<TAB NAME=\"User Presets\">");
    // Keys are inserted exactly as given. PARAM order is Save, Load, User, which is not the
    // argument order (useMode comes first).
    XML.append("<PARAM NAME=\"Save\" KEY=\"" + saveKey + "\"/>");
    XML.append("<PARAM NAME=\"Load\" KEY=\"" + loadKey + "\"/>");
    XML.append("<PARAM NAME=\"User\" KEY=\"" + useMode + "\"/>");
    XML.append("</TAB>");
    XML.append("</TABS>");
    
    // Create the paramaters Map    
    hMap.put( "parameters", XML.toString());
   
    GenericCompositeControl cc = new GenericCompositeControl(token, "User Presets",
                               "com.briberia.icontrol.panel.virtual.composite.UserPresetsBuilder",hMap);
    cc.setDeviceName(deviceName);
    return cc;
  }
  
  /**
   * Create a <code>CompositeControl</code> for a dashboard with this number
   * of parameters, using one dashboard ID per parameter.
   * 
   * @param token - String token for this control
   * @param desc - String name for each tab
   * @param key - the <code>elementID</code> key for each of the parameters
   * @param dashItemID - dashboard item ID for each parameter
   * @param deviceName - String name of the device
   * @return composute controller for the dashboard
   * 
   * @see #initDashboardStatusParameter(String, String[], String[], int[][], String)
   * @see CompositeControl
   * 
   */
  public static CompositeControl initDashboardStatusParameter(String token, String[] desc, String[] key, int[] dashItemID, String deviceName){
    HashMap hMap = new HashMap(); 
    StringBuffer XML = new StringBuffer();
    XML.append("<TABS>");
    // desc, key and dashItemID are read by the same index, so key and dashItemID need at least
    // desc.length entries. Each entry gets its own tab with one PARAM. For example, desc {"In"},
    // key {"k1"}, dashItemID {3} gives <TAB NAME="In"><PARAM NAME="In" KEY="k1"
    // DASHID="3"/></TAB>.
    for(int i=0; i < desc.length; i++){
      XML.append("<TAB NAME=\""+desc[i]+"\">");
      XML.append("<PARAM NAME=\""+desc[i]+"\" KEY=\"" + key[i] + "\" DASHID=\""+dashItemID[i]+"\"/>");
      XML.append("</TAB>");
    }
    XML.append("</TABS>");
    
    // Create the paramaters Map    
    hMap.put( "parameters", XML.toString());

    GenericCompositeControl cc = new GenericCompositeControl(token, "Dashboard",
                               "com.briberia.icontrol.panel.virtual.composite.DashboardStatusBuilder",hMap);
    cc.setDeviceName(deviceName);
    return cc;
  }

  /**
   * Create a <code>CompositeControl</code> for a dashboard with this number
   * of parameters, using a list of dashboard IDs per parameter.
   * 
   * @param token - String token for this control
   * @param desc - String name for each tab
   * @param key - the <code>elementID</code> key for each of the parameters
   * @param dashItemID - dashboard item IDs for each parameter, written comma separated
   * @param deviceName - String name of the device
   * @return composute controller for the dashboard
   * 
   * @see #initDashboardStatusParameter(String, String[], String[], int[], String)
   * @see CompositeControl
   * 
   */
  public static CompositeControl initDashboardStatusParameter(String token, String[] desc, String[] key, int[][] dashItemID, String deviceName){
    HashMap hMap = new HashMap(); 
    StringBuffer XML = new StringBuffer();
    XML.append("<TABS>");
    for(int i=0; i < desc.length; i++){
      int[] dashIcons = dashItemID[i];
      // Each inner array needs at least one ID. {4, 7, 9} becomes DASHID="4,7,9".
      String dashStr = String.valueOf(dashIcons[0]);
      for(int k=1; k<dashIcons.length; k++){
        dashStr += "," + dashIcons[k];  
      }
      XML.append("<TAB NAME=\""+desc[i]+"\">");
      XML.append("<PARAM NAME=\""+desc[i]+"\" KEY=\"" + key[i] + "\" DASHID=\""+dashStr+"\"/>");
      XML.append("</TAB>");
    }
    XML.append("</TABS>");
    
    // Create the paramaters Map    
    hMap.put( "parameters", XML.toString());

    GenericCompositeControl cc = new GenericCompositeControl(token, "Dashboard",
                               "com.briberia.icontrol.panel.virtual.composite.DashboardStatusBuilder",hMap);
    cc.setDeviceName(deviceName);
    return cc;
  }
  
  /**
	 * Create a <code>CompositeControl</code> for audio processing without
	 * silence parameters.
	 * 
	 * @param pairs
	 *            - number of pairs of Parameter Controls
	 * @param token
	 *            - String name for this Control
	 * @param deviceName
	 *            - String name of the device
	 * @return composute controller for audio processing
	 * 
	 * @see CompositeControl
	 * 
	 */
  public static CompositeControl initAudioProcessing(int pairs, String token, String deviceName){
  	// Null silence keys leave the Silence params out of every levels tab.
  	return initAudioProcessing(pairs, token, null, deviceName);
  }
  
  /**
   * Create a <code>CompositeControl</code> for audio processing, with a levels
   * tab and a fixed delay tab for each channel pair.
   * 
   * @param pairs - number of pairs of Parameter Controls
   * @param token - String name for this Control
   * @param silenceKeys - keys of the silence parameters, two per pair, may be null
   * @param deviceName - String name of the device
   * @return composute controller for audio processing
   * 
   * @see CompositeControl
   * 
   */
  public static CompositeControl initAudioProcessing(int pairs, String token, String[] silenceKeys, String deviceName){
    HashMap hMap = new HashMap(); 
    StringBuffer XML = new StringBuffer();
    XML.append("<TABS>");
    // A pairs value of 0 or less gives an empty TABS element.
    for(int i=0; i < pairs; i++){
      // Build the Audio Processing Data structure
      // it is guaranteed to be in pairs
      int ch = i*2+1;
      // Pair i covers channels 2i+1 and 2i+2, so i=0 gives CH1 - 2 and i=2 gives CH5 - 6. i is
      // also the index of this pair's silence keys.
      buildProcPair(XML, String.valueOf(ch), String.valueOf(ch+1), silenceKeys, i);
    }
    // Build the Fixed Delay Data structure
    for(int i=0; i<pairs; i++){
      // All level tabs come first, then all delay tabs. With 2 pairs the order is CH1 - 2 Levels,
      // CH3 - 4 Levels, CH1 - 2 Fixed Delay, CH3 - 4 Fixed Delay.
      int ch = i*2+1;
      buildDelayPair(XML, String.valueOf(ch), String.valueOf(ch+1));
    }
    XML.append("</TABS>");
    
    // Create the paramaters Map    
    hMap.put( "parameters", XML.toString());

    GenericCompositeControl cc = new GenericCompositeControl(token, "Audio Processing",
                               "com.briberia.icontrol.panel.virtual.composite.AudioProcBuilder",hMap);
    cc.setDeviceName(deviceName);
    return cc;
  }

  /**
   * Keys are a fixed prefix plus the channel number, e.g. L="3" gives aLevelCH3, aMuteCH3 and
   * aPhaseCH3. The lock key joins both numbers: aLock34, or aLock1112 for channels 11 and 12.
   */
  private static void buildProcPair(StringBuffer XML, String L, String R, String silKeys[], int silIdx){
    // Build the levels tab for one channel pair
    XML.append("<TAB NAME=\"CH"+L+" - "+R+" Levels\" TYPE =\""+"aproc"+"\">");
    XML.append("<PARAM NAME=\"CH" + L + " Level\" KEY=\"" + "aLevelCH"+L + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Level\" KEY=\"" + "aLevelCH"+R + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + " Mute\" KEY=\"" + "aMuteCH"+L + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Mute\" KEY=\"" + "aMuteCH"+R + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + " Phase Invert\" KEY=\"" + "aPhaseCH"+L + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Phase Invert\" KEY=\"" + "aPhaseCH"+R + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + "+" + R + " Lock\" KEY=\"" + "aLock" + L + R + "\"/>");
    // Silence keys are taken two per pair, at silIdx*2 and silIdx*2+1. For silIdx 1 the array
    // needs more than 3 entries. A null or shorter array just omits the Silence params from this
    // tab.
    if(silKeys!=null && silKeys.length > (silIdx*2+1)){
      // then we have a pair to add
      XML.append("<PARAM NAME=\"CH" + L + " Silence\" KEY=\"" + silKeys[silIdx*2] + "\"/>");
      XML.append("<PARAM NAME=\"CH" + R + " Silence\" KEY=\"" + silKeys[silIdx*2+1] + "\"/>");
    }

    XML.append("</TAB>");
  }

  /**
   * Each channel gets a Coarse and a Fine key, e.g. aFixDlyCoarseCH1 and aFixDlyFineCH1.
   */
  private static void buildDelayPair(StringBuffer XML, String L, String R){
    // Build the fixed delay tab for one channel pair
    XML.append("<TAB NAME=\"CH"+L+" - "+R+" Fixed Delay\" TYPE =\""+"adelay"+"\">");
    XML.append("<PARAM NAME=\"CH" + L + " Coarse\" KEY=\"" + "aFixDlyCoarseCH"+L + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + " Fine\" KEY=\"" + "aFixDlyFineCH"+L + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Coarse\" KEY=\"" + "aFixDlyCoarseCH"+R + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Fine\" KEY=\"" + "aFixDlyFineCH"+R + "\"/>");
    XML.append("</TAB>");
  }
  
  /**
	 * Create a <code>CompositeControl</code> for an audio mixer
	 * without a key extension.
	 * 
	 * @param pairs
	 *            number of pairs of Parameter Controls
	 * @param token
	 *            String name for this Control
	 * @param deviceName
	 *            String name of the device
	 * @return composute controller for the audio mixer
	 * 
	 * @see CompositeControl
	 * 
	 */
  public static CompositeControl initAudioMixer(int pairs, String token, String deviceName){
  	// Null ext and extName give bare keys such as aOpModeCH1 and the title "Audio Mixer".
  	return initAudioMixer(pairs, token, null, null, deviceName);
  }
  
  /**
   * Create a <code>CompositeControl</code> for an audio mixer.
   * 
   * @param pairs - number of pairs of Parameter Controls
   * @param token - String name for this Control
   * @param ext - the extension appended to the parameter keys, may be null
   * @param extName - name appended to the control title, may be null
   * @param deviceName - String name of the device
   * @return composute controller for the audio mixer
   * 
   * @see CompositeControl
   * 
   */
  public static CompositeControl initAudioMixer(int pairs, String token, String ext, String extName, String deviceName){
    HashMap hMap = new HashMap(); 
    StringBuffer XML = new StringBuffer();
    XML.append("<TABS>");
    // Build a mixer tab for each channel pair, up to 8 pairs
    if(pairs>0){
      // At most 8 pairs are built. A larger count still stops at CH15 - 16, and 0 or less gives an
      // empty TABS.
      buildMixerPair(XML, "1", "2", ext);
    }
    if(pairs>1){
      buildMixerPair(XML, "3", "4", ext);
    }
    if(pairs>2){
      buildMixerPair(XML, "5", "6", ext);
    }
    if(pairs>3){
      buildMixerPair(XML, "7", "8", ext);
    }
    if(pairs>4){
      buildMixerPair(XML, "9", "10", ext);
    }
    if(pairs>5){
      buildMixerPair(XML, "11", "12", ext);
    }
    if(pairs>6){
      buildMixerPair(XML, "13", "14", ext);
    }
    if(pairs>7){
      buildMixerPair(XML, "15", "16", ext);
    }
    XML.append("</TABS>");
    
    // Create the paramaters Map    
    hMap.put( "parameters", XML.toString());
    // With extName "B" the title becomes "Audio Mixer - B".
    String name;
    if(extName!=null)
    	name = "Audio Mixer - " + extName;
    else
    	name = "Audio Mixer";
    GenericCompositeControl cc = new GenericCompositeControl(token, name,
                               "com.briberia.icontrol.panel.virtual.composite.AudioMixerBuilder",hMap);
    cc.setDeviceName(deviceName);
    return cc;
  }

  /** Build the mixer parameters of a channel pair, appending the extension to the keys when given. */
  private static void buildMixerPair(StringBuffer XML, String L, String R, String ext){
    // Tab and param names keep the bare channel number; only the keys get the suffix. With ext
    // "B", channel "1" is shown as CH1 but uses keys such as aOpModeCH1_B.
    String LXT = L;
    String RXT = R;
    if(ext!=null){
      LXT = L + "_" + ext;
      RXT = R + "_" + ext;
    }
    buildMixerParams(XML, L, R, LXT, RXT);
  }
  
  /**
   * Each channel gets nine keys made of a prefix plus LXT or RXT. The prefixes mix CH and Ch and
   * are emitted exactly as written.
   */
  private static void buildMixerParams(StringBuffer XML, String L, String R, String LXT, String RXT){
    // Build the mixer tab; L and R name the channels, LXT and RXT complete the keys
    XML.append("<TAB NAME=\"CH"+L+" - "+R+" Mixer\" TYPE =\""+"amixer"+"\">");
    XML.append("<PARAM NAME=\"CH" + L + " Operation Mode\" KEY=\"" + "aOpModeCH"+LXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + " SUM(A+B) Level\" KEY=\"" + "aLvlSumCh"+LXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + " Mute\" KEY=\"" + "aMuteMixCh"+LXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + " Src A ABUS Select\" KEY=\"" + "aBusSelSrcACH"+LXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + " Src A Channel\" KEY=\"" + "aChSelSrcACH"+LXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + " Src A Level\" KEY=\"" + "aLvlSrcACH"+LXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + " Src B ABUS Select\" KEY=\"" + "aBusSelSrcBCH"+LXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + " Src B Channel\" KEY=\"" + "aChSelSrcBCH"+LXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + L + " Src B Level\" KEY=\"" + "aLvlSrcBCH"+LXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Operation Mode\" KEY=\"" + "aOpModeCH"+RXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " SUM(A+B) Level\" KEY=\"" + "aLvlSumCh"+RXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Mute\" KEY=\"" + "aMuteMixCh"+RXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Src A ABUS Select\" KEY=\"" + "aBusSelSrcACH"+RXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Src A Channel\" KEY=\"" + "aChSelSrcACH"+RXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Src A Level\" KEY=\"" + "aLvlSrcACH"+RXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Src B ABUS Select\" KEY=\"" + "aBusSelSrcBCH"+RXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Src B Channel\" KEY=\"" + "aChSelSrcBCH"+RXT + "\"/>");
    XML.append("<PARAM NAME=\"CH" + R + " Src B Level\" KEY=\"" + "aLvlSrcBCH"+RXT + "\"/>");
    XML.append("</TAB>");
  }
  
  /**
   * Each index i yields one tab. chExt[i] holds the two channel labels and paramExt[i] the two key
   * suffixes, so paramExt needs at least chExt.length entries and each inner array needs two. For
   * example, chExt {"A","B"} with paramExt {"1_x","2_x"} gives tab CHA - B with keys like
   * aOpModeCH1_x. The title is used as given.
   */
  public static CompositeControl initAudioMixer(String token, String deviceName,
  		String title, String[][] chExt, String[][] paramExt){
  	
  	HashMap hMap = new HashMap(); 
    StringBuffer XML = new StringBuffer();
    XML.append("<TABS>");
    
    // One mixer tab per entry: channel names from chExt, key parts from paramExt
    for (int i=0; i<chExt.length; i++){
    	String[] chExtUnit = chExt[i];
    	String[] paramExtUnit = paramExt[i];
    	buildMixerParams(XML, chExtUnit[0], chExtUnit[1], paramExtUnit[0], paramExtUnit[1]);
    }
     
    XML.append("</TABS>");
    
    // Create the paramaters Map    
    hMap.put( "parameters", XML.toString());
    GenericCompositeControl cc = new GenericCompositeControl(token, title,
                               "com.briberia.icontrol.panel.virtual.composite.AudioMixerBuilder", hMap);
    cc.setDeviceName(deviceName);
    return cc;
  }
}
