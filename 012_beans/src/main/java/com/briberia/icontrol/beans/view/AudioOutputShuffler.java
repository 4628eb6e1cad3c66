package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Visual Component which displays an RCP200 Audio Output Shuffler channel block.
 */

public class AudioOutputShuffler extends JComponent {

    private static final long serialVersionUID = 45564684354154L;
    
    private static final Logger log = Logger.getLogger(AudioOutputShuffler.class);

    // Key constants:
    public static final String MUTE_KEY    = "MuteKey";        // source mute key bean name
    public static final String SWAP_KEY    = "SwapKey";        // source swap key bean name
    public static final String MODE_KEY    = "ModeKey";        // mode key bean name
    public static final String LEVEL_KEY   = "LevelKey";       // level key bean name
    public static final String ABUS_A_KEY = "ABusAKey";       // source A data bus key bean name
    public static final String ABUS_B_KEY = "ABusBKey";       // source B data bus key bean name
    public static final String CHANNEL_A_KEY = "ChannelAKey";   // source A channel select key bean name
    public static final String CHANNEL_B_KEY = "ChannelBKey";   // source B channel select key bean name
    public static final String SLIDER_A_KEY = "SliderAKey";     // slider A key bean name
    public static final String SLIDER_B_KEY = "SliderBKey";     // slider B key bean name
    public static final String ZERO_KEY    = "ZeroKey";        // channels are 0 based
    public static final String DELIM_KEY   = "DelimKey";       // param delimiter char
    
    public static final String V_BUS_KEY       =  "VBusKey";      // V-source output data bus
    public static final String A1_BUS_KEY             = "A1BusKey";      // A1 source output data bus
    public static final String A2_BUS_KEY             = "A2BusKey";      // A2 source output data bus
    public static final String OUT_BUS_KEY             = "OutBusKey";      // final output data bus
    
    // Suffix appended to parameter keys to fetch their info details:
    private static final String INFO = "_INFO";    
    
    public static final String VERSION = "0.0.61";
    
    private static final int DEFAULT_WIDTH  = 400;
    private static final int DEFAULT_HEIGHT = 145;
    
    // Drawing constants:
    private static final int LINE_THICKNESS = 1;
    private static final Color LINE_COLOR = Color.BLACK;
    private static final Font TEXT_BOX_FONT = new Font( "Arial Narrow", Font.PLAIN, 11 );
    private static final Color DEFAULT_TEXT_COLOR = Color.BLACK;
    
    private static final int ESH_SIZE = 44;
    /**
     * Circles are placed at row - ESH_RADIUS so their centre lies on the row.
     */
    private static final int ESH_RADIUS = ESH_SIZE / 2;
    private static final Color ESH_BORDER_COLOR = Color.BLACK;
    private static final Color ESH_FILL_COLOR = Color.WHITE;
    
    private static final int BUS_BOX_WIDTH = 28;
    private static final int BUS_BOX_HEIGHT = 13;

 
    // Array constants:
    private static final int PAIR1 = 0;
    private static final int PAIR2 = 1;
    private static final int ABUS_V = 0;
    private static final int ABUS_A1 = 1;
    private static final int ABUS_A2 = 2;

    // Data bus constants
    private static final int ABUS_TYPE_PCM = 0;
    private static final int ABUS_TYPE_NPCM = 1;
    private static final int ABUS_TYPE_DE = 2;
    private static final int ABUS_TYPE_DD = 3;
    private static final int ABUS__TYPE_NA = 4;
    
    // Data bus labels:
    private static final String BUS_NA_TEXT = "NA";
    private static final String BUS_DD_TEXT = "DD";
    private static final String BUS_DE_TEXT = "DE";
    private static final String BUS_PCM_TEXT = "PCM";
    private static final String BUS_NPCM_TEXT = "NPCM";
    
    // Label constants:
    private static final int OUTPUT_LABEL_X = 368;
    private static final String SEPARATOR = "-";
    private static final String DB = " dB";
    private static final String CHANNEL_PREFIX = "CH-";
    

    // Mixer screen display attributes:
    private static final int MIX_SLOT      = 36;                        // basic y position for lines
    /**
     * Rows 36 and 108: the two output rows, two slots apart.
     */
    private static final int MIX_LINE_1     = (MIX_SLOT);
    private static final int MIX_LINE_2     = (MIX_SLOT*3);
    
    // MIX4 screen display attributes:
    private static final int MIX4_SLOT     = (MIX_SLOT/2);              // y position for lines
    /**
     * Odd multiples of 18 (18, 54, 90 and 126). Each pair of MIX4 rows is centred on a mix row: 18
     * and 54 around 36, 90 and 126 around 108.
     */
    private static final int MIX4_LINE_1    = (MIX4_SLOT);
    private static final int MIX4_LINE_2    = (MIX4_SLOT*3);
    private static final int MIX4_LINE_3    = (MIX4_SLOT*5);
    private static final int MIX4_LINE_4    = (MIX4_SLOT*7);
    
    private static final int INPUT_SOURCE_START = 37;
    private static final int INPUT_SOURCE_END = 165;
    /**
     * x of the mixer circle's left edge in the single-pair modes.
     */
    private static final int INPUT_SOURCE_END2 = 200;
    
    
    // Image path and default image file names:
    private static final String IMAGE_PATH = "/com/briberia/icontrol/images/aos";
    
    private JiniServiceItem serviceItem;
    private MTGenericAccess proxy;
    
    /**
     * Maps a parameter name to its listener. unbind uses it to remove what was registered, one
     * entry per name.
     */
    private Map bindings;
    
    /** Zero based array references specified for parameter names */
    private boolean zeroKey = false;
    
    /** Optional param delimiter character */
    private String delim = "";
    
    // Mute and setting and state:
    private static final int MUTE_ON = 1;
    private static final int MUTE_OFF = 0;
    private static final int SWAP_ON = 1;
    private static final int SWAP_OFF = 0;
    
    // Mode setting and states:
    private static final int MODE_OFF = 0;
    private static final int MODE_A = 1;
    private static final int MODE_SUM = 2;
    private static final int MODE_MIX = 3;
    private static final int MODE_MIX4 = 4;
    
    // ABus source references:
    private static final int ABUS_SOURCE_A = 0;
    private static final int ABUS_SOURCE_B = 1;
    
    /**
     * <em>User Property</em>.
     * The initial channel to use to mimic the RCP200 screen.
     */
    private int channel = 0;
    
    /**
     * Absolute first and last channel of the bound pair. chx is the bound channel's position in it
     * (0 or 1). All three are set together from channel in bindTo.
     */
    private int ch1 = 0;
    private int ch2 = 0;
    private int chx = 0;
    /**
     * One less than the offset passed to bindTo; it is subtracted from displayed channel numbers.
     */
    private int base = 0;
    
    // Initialise array elements with default values:
    
    private int[] mute = { MUTE_OFF, MUTE_OFF };
    private int[] swap = { SWAP_OFF, SWAP_OFF };
    private int[] mode = { MODE_OFF, MODE_OFF };
    private int[] level = { 0, 0 };                                     // level reference values passed to method calls 
    private int[] abusA = { 0, 0 };                                     // abus Choice value (ref, not actual value)
    private int[] abusChannelA = { 0, 0 };                              // abus channel selections source A (1,2...6, etc)
    private int[] abusB = { 0, 0 };                                     // abus Choice value
    private int[] abusChannelB = { 0, 0 };                              // abus channel selections source B (1,2...6, etc)
    private double[] sliderA = { 0.0d, 0.0d };                          // slider A values in dB
    private double[] sliderB = { 0.0d, 0.0d };                          // slider B values in dB
    private double[] sliderAMin = { -96.0d, -96.0d };                   // slider A minimum value in dB
    private double[] sliderBMin = { -96.0d, -96.0d };                   // slider B minimum value in dB
    private double[] sliderAStep = { 0.5d, 0.5d };                      // slider A step - dB 0.5dB
    private double[] sliderBStep = { 0.5d, 0.5d };                      // slider B step - 0.5dB
    
    
    // Level values also available as String value from INFO service:
    private int[] pair1LevelValues;
    private int[] pair2LevelValues;
    
    // Audio input bus source (abus input) values also available as String values from INFO service:
    private String[][] pair1AbusValues;
    private String[][] pair2AbusValues;
    
    /**
     * Per-channel format codes (ABUS_TYPE_*) for each bus, fetched whole from the service.
     */
    private int[] vBus;
    private int[] a1Bus;
    private int[] a2Bus;
    private int[] outBus;
    

    /**
     * Zero arguments constructor.
     */
    public AudioOutputShuffler() {

        log.debug("Creating an AudioOutputShuffler (v" + VERSION + ")");
        
        setForeground(DEFAULT_TEXT_COLOR);
      
        bindings = new HashMap();
        
        // Boolean.getBoolean reads the "rcp200" system property. Unless it is "true", the
        // component gets a fixed 400 by 145 size, a red border and demonstration values, so it
        // paints without a service.
        if (!Boolean.getBoolean("rcp200")) {                            // use for desktop platform
         
         log.debug("Using desktop!");
         
         Dimension d = new Dimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
         
         setBorder(BorderFactory.createLineBorder(Color.RED, 1));
         setMinimumSize(d);
         setMaximumSize(d);
         setPreferredSize(d);

         this.channel = 5;
         
         this.mute[PAIR1] = MUTE_ON;
         this.mute[PAIR2] = MUTE_ON;

         this.swap[PAIR1] = SWAP_OFF;
         this.swap[PAIR2] = SWAP_OFF;

         this.mode[PAIR1] = MODE_MIX4;                                     // MIX4 mode
         this.mode[PAIR2] = MODE_MIX4;
         
         this.level[PAIR1] = 0;
         this.level[PAIR2] = 1;
         
         // abusA and abusB hold indexes into the label rows; here 1 and 2 pick "A1" and "A2".
         this.abusA[PAIR1] = ABUS_A1;                                       // abus option
         this.abusA[PAIR2] = ABUS_A2;
         
         this.abusB[PAIR1] = ABUS_V;                                       // abus option
         this.abusB[PAIR2] = ABUS_A1;
         
         this.abusChannelA[PAIR1] = 3;
         this.abusChannelB[PAIR1] = 5;
         
         this.abusChannelA[PAIR2] = 7;
         this.abusChannelB[PAIR2] = 9;
         
         this.sliderA[PAIR1] = 10.0d;
         this.sliderB[PAIR1] = -5.0d;
         
         this.sliderA[PAIR2] = 12.0d;
         this.sliderB[PAIR2] = -50.0d;
         
         pair1LevelValues = new int[] { 6, 3, 0 };
         pair2LevelValues = new int[] { 6, 3, 0 };
         pair1AbusValues = new String[][] { { "V", "A1", "A2" }, { "V", "A1", "A2" } };
         pair2AbusValues = new String[][] { { "V", "A1", "A2" }, { "V", "A1", "A2" } };
            
         // Demo channel 5 gives ch1 = 5, ch2 = 6 and chx = 0.
         ch1 = getPairStart(channel, 2);
         ch2 = getPairEnd(channel, 2);
         chx = getPairPosition(channel, 2);
         
         // Pseudo random generator:
         Random rand = new Random(System.currentTimeMillis());
         
         log.debug("Using channel " + channel + "...");
         log.debug("Using pairs 'CH" + ch1 + "' and 'CH" + ch2 + "', where chx = " + chx);
         
        } else {
         log.debug("Using RCP-200!");
        }
    }
    
    /**
     * This variant only logs; all binding happens in the five-argument form.
     */
    public void bindTo(Object jsi, String paramKey, String channel)
        throws RemoteException, InterruptedException {
        
        log.debug("Binding key '" + paramKey + "', channel " + channel + "...");
    }
    
    /**
     * Binds one named display element to a parameter key prefix of the service item. channelTab is
     * the 1-based channel. offset is the channel number that is displayed as 1.
     */
    public void bindTo(Object jsi, 
            String name, 
            String paramKey, 
            String channelTab, 
            String offset)
        throws RemoteException, InterruptedException {
        
        String key1 = null;
        String key2 = null;
        
        // ZERO_KEY and DELIM_KEY are settings rather than parameters. They only store state and
        // return before any channel parsing or service lookup.
        if (AudioOutputShuffler.ZERO_KEY.equals(name)) {
         log.debug("Enabling zero-based keys!");
         zeroKey = true;
         return;
        }
        
        if (AudioOutputShuffler.DELIM_KEY.equals(name)) {
         // For DELIM_KEY the delimiter arrives in the paramKey argument.
         delim = paramKey;
         log.debug("Adding a delimiter character: '" + delim + "'");
         return;
        }
        
        log.debug("Binding '" + name + "' (key '" + paramKey +
                "'), for channel " + channelTab + "...");
        //
        // Firstly, take the passed "channel" and starting point for listening to keys
        // (offset), and work out the start and end channel values:
        //
        try {
            // A channel that does not parse keeps the value from the previous call, or the user
            // property default on the first call.
            channel = Integer.parseInt(channelTab);
        }
        catch (Exception e) {
            
        }
        
        // If not specified, use zero offset:
        try {
            if (offset != null) {
         	   // An offset of "1" gives base 0, and an offset of "5" gives base 4, so channel 5
         	   // later shows as 1. A null offset leaves base as the previous call set it; a
         	   // non-numeric offset resets it to 0.
         	   base = Integer.parseInt(offset) - 1;
            }
        }
        catch (Exception e) {
            base = 0;
        }
        
        // Pair bounds come from the channel before base is subtracted. So ch1 and ch2 are absolute
        // channel numbers, and the parameter keys built from them below use absolute numbering
        // too.
        ch1 = getPairStart(channel, 2);
        ch2 = getPairEnd(channel, 2);
        chx = getPairPosition(channel, 2);
         
        log.debug("Using pairs 'CH" + ch1 + "' and 'CH" + ch2 + "', where chx = " + chx);
        
        try {

            // jsi must be a JiniServiceItem. Any other object throws ClassCastException, which the
            // RuntimeException branch logs and rethrows.
            serviceItem = (JiniServiceItem)jsi;
            
            key1 = paramKey + ch1;
            key2 = paramKey + ch2;
            
            // From here on, channel is relative to the offset: channel 5 with base 4 becomes 1.
            // Code that needs the absolute number adds base back, as the swap branch does.
            channel -= base;
            log.debug("Rebased our channel to: " + channel);
            
            // The proxy is replaced on every bind, and every later parameter read goes through the
            // most recent one.
            proxy = (MTGenericAccess)serviceItem.getService();

            // In every branch the listener is registered before the current value is read. A
            // change arriving after the read therefore still reaches the component.
            if (MUTE_KEY.equals(name)) {
             this.registerMuteHandler(paramKey);    // register event handlers on mute keys
             this.mute[PAIR1] = getParamValue(key1);
             this.mute[PAIR2] = getParamValue(key2);
            } else if (SWAP_KEY.equals(name)) {
             // There is one swap key per pair, suffixed with the pair number rather than a channel
             // number. Channel 5 and channel 6 both bind paramKey + "3", and only swap[PAIR1]
             // holds the value.
             this.registerSwapHandler(paramKey + getPair(channel + base, 2));     // register event handlers on swap keys
             this.swap[PAIR1] = getParamValue(paramKey + getPair(channel + base, 2));
            } else if (MODE_KEY.equals(name)) {
             this.registerModeHandler(paramKey);
             this.mode[PAIR1] = getParamValue(key1);
             this.mode[PAIR2] = getParamValue(key2);
            } else if (LEVEL_KEY.equals(name)) {
             this.registerLevelHandler(paramKey);
             // INFO listeners are keyed paramKey + channel + "_INFO". They sit beside the value
             // listeners in bindings without replacing them.
             this.registerLevelInfoHandler(paramKey);
             // Choice labels are read for the first channel of the pair only, and both pairs share
             // them.
             this.fetchLevelInfoData(key1);
             this.level[PAIR1] = getParamValue(key1);
             this.level[PAIR2] = getParamValue(key2);             
            } else if (ABUS_A_KEY.equals(name)) {
             this.registerABusAHandler(paramKey);
             this.registerABusAInfoHandler(paramKey);
             this.fetchABusAInfoData(key1);
             this.abusA[PAIR1] = getParamValue(key1);
             this.abusA[PAIR2] = getParamValue(key2);
            } else if (CHANNEL_A_KEY.equals(name)) {
             this.registerABusChannelAHandler(paramKey);
             // The service reports a 0-based channel index. One is added for display, so a
             // reported 2 is shown as channel 3.
             this.abusChannelA[PAIR1] = getParamValue(key1) + 1;
             this.abusChannelA[PAIR2] = getParamValue(key2) + 1;
            } else if (ABUS_B_KEY.equals(name)) {
             this.registerABusBHandler(paramKey);
             this.registerABusBInfoHandler(paramKey);
             this.fetchABusBInfoData(key1);
             this.abusB[PAIR1] = getParamValue(key1);
             this.abusB[PAIR2] = getParamValue(key2);
            } else if (CHANNEL_B_KEY.equals(name)) {
             this.registerABusChannelBHandler(paramKey);
             this.abusChannelB[PAIR1] = getParamValue(key1) + 1;
             this.abusChannelB[PAIR2] = getParamValue(key2) + 1;
            } else if (SLIDER_A_KEY.equals(name)) {
             this.registerSliderAHandler(paramKey);
             // Initial slider dB values use the min and step from the parameter's INFO record. If
             // the record is missing, the result is 0.0 dB.
             this.sliderA[PAIR1] = calculateDecibel(getSliderValue(key1), getSliderInfo(key1));
             this.sliderA[PAIR2] = calculateDecibel(getSliderValue(key2), getSliderInfo(key2));
            } else if (SLIDER_B_KEY.equals(name)) {
             this.registerSliderBHandler(paramKey);
             this.sliderB[PAIR1] = calculateDecibel(getSliderValue(key1), getSliderInfo(key1));
             this.sliderB[PAIR2] = calculateDecibel(getSliderValue(key2), getSliderInfo(key2));
            } else if (V_BUS_KEY.equals(name)) {
             this.registerVBusHandler(paramKey);
             this.vBus = getBusData(paramKey);
            } else if (A1_BUS_KEY.equals(name)) {
             this.registerA1BusHandler(paramKey);
             this.a1Bus = getBusData(paramKey);
            } else if (A2_BUS_KEY.equals(name)) {
                this.registerA2BusHandler(paramKey);
                this.a2Bus = getBusData(paramKey);
            } else if (OUT_BUS_KEY.equals(name)) {
                this.registerOutBusHandler(paramKey);
                this.outBus = getBusData(paramKey);
            } else {
             log.debug("No registered handlers for '" + paramKey + "', or '" + key1 + "' or '" + key2 + "'");
            }

            repaint();
            
        } catch (InterruptedException e) {
            log.error("bindTo - Error occurred while binding to the service", e);
            throw e;
        } catch (RemoteException e) {
            log.error("bindTo - Error occurred while binding to the service", e);
            throw e;
        } catch (RuntimeException e) {
            // Every failure is logged and rethrown unchanged. Fields already set earlier in this
            // call keep their new values.
            log.error("bindTo - Error occurred while binding to the service", e);
            throw e;
        }
    }
  
    /**
     * Removes from the service every listener recorded in bindings.
     */
    public void unbind() throws RemoteException, InterruptedException {
        
        PropertyChangeListener pcl = null;
        String param = null;
        Iterator it = null;
        Set set = null;
        
        log.debug("Cleaning up...");
        
        if (!bindings.isEmpty()) {
         set = bindings.keySet();
         it = set.iterator();
         
         log.debug("Have " + set.size() + " listeners to clean");
         
         while (it.hasNext()) {
          
          param = (String)it.next();
          
          if (param == null) {
           continue;
          }
          
          pcl = (PropertyChangeListener)bindings.get(param);
          
          try {
           
           if (pcl != null) {
            log.debug("Removing listener for param: " + param);
            serviceItem.jsFunction_removeServiceStateListener(pcl, param);
            // Removal goes through the iterator so the key set can shrink during the loop. An
            // entry whose removal throws stays in bindings and is tried again by the next unbind.
            it.remove();
           }
           
          } catch (Exception e) {
           log.error("Error: ", e);
          }
         }
        }
        
        log.debug("Completed cleanup!");
    }
    
    /**
     * Same contract as getParamValue but returns a double: every failure path yields 0.0.
     */
    private double getSliderValue(String key) {

        MTParameter param = null;
        Integer i = null;
        
        try {
            param = (MTParameter) proxy.getParameter(key);
            log.debug("Param (key) = " + key);
            
            if (param != null) {
             log.debug("Parameter   = " + param);
             i = (Integer) param.getValue();
           }
        }
        catch (Exception e) {
            log.error("Error: ", e);
        }
        
        log.debug("Slider value = " + i);
        
        return (i != null) ? i.doubleValue() : 0.0d;
    }
    
    /**
     * Any failure, a missing parameter, or a non-Integer value yields 0. For those keys 0 reads as
     * MUTE_OFF, SWAP_OFF or MODE_OFF.
     */
    private int getParamValue(String key) {

        MTParameter param = null;
        Integer i = null;
        
        try {
            param = (MTParameter) proxy.getParameter(key);
            log.debug("Param (key) = " + key);
            
            if (param != null) {
            	log.debug("Parameter   = " + param);
            	i = (Integer) param.getValue();
            }
        }
        catch (Exception e) {
            log.error("Error: ", e);
        }
        
        return (i != null) ? i.intValue() : 0;
    }
    
    /**
     * Same pattern as the mute handler: one listener per channel of the pair, each writing its own
     * PAIR slot of mode[].
     */
    protected  void registerModeHandler(String paramKey) 
       throws RemoteException, InterruptedException {
        
        PropertyChangeListener pcl1 = null;
        PropertyChangeListener pcl2 = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");

        pcl1 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.mode[PAIR1] = getValue(value);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        pcl2 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.mode[PAIR2] = getValue(value);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        // Listen for the states of both channels of the pair:
        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2);
        
        bindings.put(paramKey + ch1, pcl1);
        bindings.put(paramKey + ch2, pcl2);
    }
    
    
    protected  void registerLevelHandler(String paramKey) 
       throws RemoteException, InterruptedException {
        
        PropertyChangeListener pcl1 = null;
        PropertyChangeListener pcl2 = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");

        pcl1 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                // Level property stores reference to pair1LevelValues array
                AudioOutputShuffler.this.level[PAIR1] = getValue(value);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        pcl2 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                // Level property stores reference to pair1LevelValues array
                AudioOutputShuffler.this.level[PAIR2] = getValue(value);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        // Listen for the states of both channels of the pair:
        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2);
        
        bindings.put(paramKey + ch1, pcl1);
        bindings.put(paramKey + ch2, pcl2);
    }
    
    
    /**
     * Listens on the "_INFO" variant of each channel key and refetches the whole level label list
     * when it changes.
     */
    protected void registerLevelInfoHandler(String paramKey) 
        throws RemoteException, InterruptedException {
     
        PropertyChangeListener pcl1 = null;
        PropertyChangeListener pcl2 = null;
        
        log.debug("Registering event handler on param '" + paramKey + INFO + "'");
        
        pcl1 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                // ch1 is read when the event fires, not when the listener was created. A later
                // bindTo that picks another channel also redirects this listener's fetch.
                AudioOutputShuffler.this.fetchLevelInfoData(paramKey + ch1);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        pcl2 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                AudioOutputShuffler.this.fetchLevelInfoData(paramKey + ch2);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1 + INFO);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2 + INFO);
        
        bindings.put(paramKey + ch1 + INFO, pcl1);
        bindings.put(paramKey + ch2 + INFO, pcl2);
    }
    
    
    /**
     * Reads the level choice labels for one channel key and turns them into the integer list that
     * level[] indexes. A failed or missing lookup leaves the previous list in place.
     */
    protected void fetchLevelInfoData(String paramKey) {
     
        MTParameter param = null;
        MTChoiceInfo info = null;
        String[] values = null;

        try {
            param = (MTParameter) proxy.getParameter(paramKey + INFO);
            
        } catch (RemoteException e) {
            log.debug("Error: ", e);
        }
        
        if (param != null) {
            info = param.getMTChoiceInfo();
        }
        
        if (info != null) {
            values = info.getValues();
            log.debug("Received level values: " + info);
        }

        if (values != null) {
            // A fresh array replaces the old one, and the indexes held in level[] then refer to
            // the new list.
            pair1LevelValues = new int[values.length];
            
            for (int i = 0; i < values.length; i++) {
             // Every non-digit character is removed before parsing, so a label such as "-6 dB"
             // becomes 6 and the sign and unit are dropped. A label with no digit at all makes
             // parseInt throw out of this method.
             pair1LevelValues[i] = Integer.parseInt(values[i].replaceAll("[^\\d]", ""));
            }
            
            // Both pairs share the same array instance.
            pair2LevelValues = pair1LevelValues;
        }
        
        if (log.isDebugEnabled() && pair1LevelValues != null) {
            for (int i = 0; i < pair1LevelValues.length; i++) {
             log.debug("Level[" + i + "] = " + pair1LevelValues[i]);
            }
        }
    }
    
    
    protected  void registerABusAHandler(String paramKey) 
        throws RemoteException, InterruptedException {
     
        PropertyChangeListener pcl1 = null;
        PropertyChangeListener pcl2 = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");
        
        pcl1 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.abusA[PAIR1] = getValue(value);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        pcl2 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.abusA[PAIR2] = getValue(value);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        // Listen for the states of both channels of the pair:
        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2);
        
        bindings.put(paramKey + ch1, pcl1);
        bindings.put(paramKey + ch2, pcl2);
    }
    
    
    /**
     * Same INFO pattern for source A bus labels. Either channel's change refetches row 0 of the
     * shared table.
     */
    protected void registerABusAInfoHandler(String paramKey) 
        throws RemoteException, InterruptedException {
     
        PropertyChangeListener pcl1 = null;
        PropertyChangeListener pcl2 = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");
        
        pcl1 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                // Fetch the details for Source A:
                AudioOutputShuffler.this.fetchABusAInfoData(paramKey + ch1);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        pcl2 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                AudioOutputShuffler.this.fetchABusAInfoData(paramKey + ch2);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1 + INFO);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2 + INFO);
        
        bindings.put(paramKey + ch1 + INFO, pcl1);
        bindings.put(paramKey + ch2 + INFO, pcl2);
    }
    
    protected void fetchABusAInfoData(String paramKey) {
        
        log.debug("Fetching abus (source A) values...");
        
        fetchABusInfoData(paramKey, ABUS_SOURCE_A);
    }
    
    protected  void registerABusChannelAHandler(String paramKey) 
        throws RemoteException, InterruptedException {
        
        PropertyChangeListener pcl1 = null;
        PropertyChangeListener pcl2 = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");

        pcl1 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.abusChannelA[PAIR1] = getValue(value) + 1;
                AudioOutputShuffler.this.repaint();
            }
        };
        
        pcl2 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.abusChannelA[PAIR2] = getValue(value) + 1;
                AudioOutputShuffler.this.repaint();
            }
        };
        
        // Listen for the states of both channels of the pair:
        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2);
        
        bindings.put(paramKey + ch1, pcl1);
        bindings.put(paramKey + ch2, pcl2);
    }
    
    
    protected  void registerABusBHandler(String paramKey) 
        throws RemoteException, InterruptedException {
     
        PropertyChangeListener pcl1 = null;
        PropertyChangeListener pcl2 = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");
        
        pcl1 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.abusB[PAIR1] = getValue(value);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        pcl2 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.abusB[PAIR2] = getValue(value);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        // Listen for the states of both channels of the pair:
        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2);
        
        bindings.put(paramKey + ch1, pcl1);
        bindings.put(paramKey + ch2, pcl2);
    }
    
    
    protected void registerABusBInfoHandler(String paramKey) 
        throws RemoteException, InterruptedException {
     
        PropertyChangeListener pcl1 = null;
        PropertyChangeListener pcl2 = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");
        
        pcl1 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                AudioOutputShuffler.this.fetchABusBInfoData(paramKey + ch1);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        pcl2 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                AudioOutputShuffler.this.fetchABusBInfoData(paramKey + ch2);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1 + INFO);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2 + INFO);
        
        bindings.put(paramKey + ch1 + INFO, pcl1);
        bindings.put(paramKey + ch2 + INFO, pcl2);
    }
    
    
    protected void fetchABusBInfoData(String paramKey) {
        
        log.debug("Fetching abus (source B) values...");
        
        fetchABusInfoData(paramKey, ABUS_SOURCE_B);
    }
    
    protected  void registerSliderAHandler(String paramKey) 
        throws RemoteException, InterruptedException {

        PropertyChangeListener pcl1 = null;
        PropertyChangeListener pcl2 = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");
        
        pcl1 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                // Updates use the sliderAMin and sliderAStep fields, which start at -96 dB and 0.5
                // dB. A raw value of 200 gives 200 * 0.5 - 96 = 4.0 dB.
                AudioOutputShuffler.this.sliderA[PAIR1] = calculateDecibel(getValue(value), AudioOutputShuffler.this.sliderAMin[PAIR1], AudioOutputShuffler.this.sliderAStep[PAIR1]);
                log.debug("Decibels = " + AudioOutputShuffler.this.sliderA[PAIR1]);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        pcl2 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.sliderA[PAIR2] = calculateDecibel(getValue(value), AudioOutputShuffler.this.sliderAMin[PAIR2], AudioOutputShuffler.this.sliderAStep[PAIR2]);
                log.debug("Decibels = " + AudioOutputShuffler.this.sliderA[PAIR2]);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        // Listen for the states of both channels of the pair:
        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2);
        
        bindings.put(paramKey + ch1, pcl1);
        bindings.put(paramKey + ch2, pcl2);
    }
    
    
    protected  void registerSliderBHandler(String paramKey) 
        throws RemoteException, InterruptedException {

        PropertyChangeListener pcl1 = null;
        PropertyChangeListener pcl2 = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");
        
        pcl1 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                // Same conversion as source A, using the sliderBMin and sliderBStep fields.
                AudioOutputShuffler.this.sliderB[PAIR1] = calculateDecibel(getValue(value), AudioOutputShuffler.this.sliderBMin[PAIR1], AudioOutputShuffler.this.sliderBStep[PAIR1]);
                log.debug("Decibels = " + AudioOutputShuffler.this.sliderB[PAIR1]);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        pcl2 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.sliderB[PAIR2] = calculateDecibel(getValue(value), AudioOutputShuffler.this.sliderBMin[PAIR2], AudioOutputShuffler.this.sliderBStep[PAIR2]);
                log.debug("Decibels = " + AudioOutputShuffler.this.sliderB[PAIR2]);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        // Listen for the states of both channels of the pair:
        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2);
        
        bindings.put(paramKey + ch1, pcl1);
        bindings.put(paramKey + ch2, pcl2);
    }
    
    
    /**
     * Bus parameters are not per channel. The key is used as given, and the whole array is
     * refetched from the service on every change instead of being taken from the event.
     */
    protected  void registerVBusHandler(String paramKey)
        throws RemoteException, InterruptedException {
     
        PropertyChangeListener pcl = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");
        
        pcl = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                AudioOutputShuffler.this.vBus = getBusData(paramKey);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        serviceItem.jsFunction_addServiceStateListener(pcl, paramKey);
        
        bindings.put(paramKey, pcl);
    }
    
    protected  void registerA1BusHandler(String paramKey)
        throws RemoteException, InterruptedException {
     
        PropertyChangeListener pcl = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");
        
        pcl = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                AudioOutputShuffler.this.a1Bus = getBusData(paramKey);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        serviceItem.jsFunction_addServiceStateListener(pcl, paramKey);
        
        bindings.put(paramKey, pcl);
    }
    
    
    protected  void registerA2BusHandler(String paramKey)
        throws RemoteException, InterruptedException {
        
        PropertyChangeListener pcl = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");
        
        pcl = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                AudioOutputShuffler.this.a2Bus = getBusData(paramKey);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        serviceItem.jsFunction_addServiceStateListener(pcl, paramKey);
        
        bindings.put(paramKey, pcl);    	
    }
    
    protected  void registerOutBusHandler(String paramKey)
    throws RemoteException, InterruptedException {
     
        PropertyChangeListener pcl = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");
        
        pcl = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                AudioOutputShuffler.this.outBus = getBusData(paramKey);
                AudioOutputShuffler.this.repaint();
            }
        };
        
        serviceItem.jsFunction_addServiceStateListener(pcl, paramKey);
        
        bindings.put(paramKey, pcl);
    }

    
    protected  void registerABusChannelBHandler(String paramKey) 
    throws RemoteException, InterruptedException {
     
        PropertyChangeListener pcl1 = null;
        PropertyChangeListener pcl2 = null;
        
        log.debug("Registering event handler on param '" + paramKey + "'");
        
        pcl1 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.abusChannelB[PAIR1] = getValue(value) + 1;
                AudioOutputShuffler.this.repaint();
            }
        };
        
        pcl2 = new PropertyChangeListener() {
         
            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");
                
                AudioOutputShuffler.this.abusChannelB[PAIR2] = getValue(value) + 1;
                AudioOutputShuffler.this.repaint();
            }
        };
        
        // Listen for the states of both channels of the pair:
        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2);
        
        bindings.put(paramKey + ch1, pcl1);
        bindings.put(paramKey + ch2, pcl2);
    }
    
    
    /**
     * Loads the bus choice labels for one source into row source (0 for A, 1 for B) of the shared
     * label table. A failed lookup leaves that row unchanged.
     */
    private void fetchABusInfoData(String paramKey, int source) {
        
        MTParameter param = null;
        MTChoiceInfo info = null;
        String[] values = null;

        try {
            param = (MTParameter) proxy.getParameter(paramKey + INFO);
            
        } catch (RemoteException e) {
            log.debug("Error: ", e);
        }
        
        if (param != null) {
            info = param.getMTChoiceInfo();
        }
        
        if (info != null) {
            values = info.getValues();
            log.debug("Received abus values: " + info);
        }

        if (values != null) {

            // The table is created on first use with both rows null. A row stays null until its
            // own source has been fetched.
            if (pair1AbusValues == null) {
                pair1AbusValues = new String[2][];
            }
            
            pair1AbusValues[source] = new String[values.length];
            
            for (int i = 0; i < values.length; i++) {
                pair1AbusValues[source][i] = values[i].trim();
            }
            
            // Pair 2 shares the same table, so both pairs show the same labels.
            pair2AbusValues = pair1AbusValues;
        }
        
        if (log.isDebugEnabled() && pair1AbusValues != null && pair1AbusValues[source] != null) {
            for (int i = 0; i < pair1AbusValues[source].length; i++) {
             log.debug("abus[" + i + "] = " + pair1AbusValues[source][i]);
            }
        }
    }
    
    
    /**
     * Registers one listener per channel of the pair, keyed paramKey + ch1 and paramKey + ch2.
     * Each listener writes only its own PAIR slot. Binding a key again replaces its entry in
     * bindings.
     */
    protected  void registerMuteHandler(String paramKey) 
     throws RemoteException, InterruptedException {

        log.debug("Registering event handler on param '" + paramKey + "'");
        
        PropertyChangeListener pcl1 = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                AudioOutputShuffler.this.mute[PAIR1] = getValue(value);
                AudioOutputShuffler.this.repaint();
            }
        };

        PropertyChangeListener pcl2 = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent pce) {
                
                Object value = pce.getNewValue();
                
                log.debug("Property changed for '" + 
                        pce.getPropertyName() + "', value = '" + value + "'");

                AudioOutputShuffler.this.mute[PAIR2] = getValue(value);
                AudioOutputShuffler.this.repaint();
            }
        };

        serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey + ch1);
        serviceItem.jsFunction_addServiceStateListener(pcl2, paramKey + ch2);

        bindings.put(paramKey + ch1, pcl1);
        bindings.put(paramKey + ch2, pcl2);
    }
    
  
    /**
     * Unlike the other handlers, paramKey here already carries the pair suffix. The single
     * listener updates swap[PAIR1].
     */
    protected  void registerSwapHandler(String paramKey) 
    throws RemoteException, InterruptedException {
     
     PropertyChangeListener pcl1 = null;
     
     log.debug("Registering event handler on param '" + 
             paramKey + "'");
     
     pcl1 = new PropertyChangeListener() {
      
         public void propertyChange(PropertyChangeEvent pce) {
             
             Object value = pce.getNewValue();
             
             log.debug("Property changed for '" + 
                     pce.getPropertyName() + "', value = '" + value + "'");

             AudioOutputShuffler.this.swap[PAIR1] = getValue(value);
             AudioOutputShuffler.this.repaint();
         }
     };
     
     serviceItem.jsFunction_addServiceStateListener(pcl1, paramKey);
     
     bindings.put(paramKey, pcl1);
    }
    
    /**
     * Paints the shuffler block according to the current mode.
     */
    @Override
    public void paintComponent(Graphics g) {
        
        Graphics2D gx = (Graphics2D)g;
        
        // This hint is set on the shared Graphics, so it applies to everything drawn after it in
        // this paint.
        gx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        try {
         // MIX4 is decided by the second channel of the pair alone, and it then draws both pairs.
         // All other modes follow the bound channel's own entry, mode[chx].
         if (mode[PAIR2] == MODE_MIX4) {
            paintMix4Mode(gx);
         }
        
         else if (mode[chx] == MODE_OFF) {
         	paintOffMode(gx);
         }
         
         else if (mode[chx] == MODE_A) {
         	paintAMode(gx);
         }
         
         else if (mode[chx] == MODE_SUM) {
          paintSumMode(gx);
         }
     
         else if (mode[chx] == MODE_MIX) {
          paintMixMode(gx);
         }         
         else {
          // Any mode value outside 0 to 4 falls back to a text dump of the current state.
          paintStatusMessage(gx);
         }
         
        } catch (NullPointerException e) {
                // Only NullPointerException is caught. Data not yet fetched, such as null label or
                // bus arrays or a missing image, ends this paint with a log entry and keeps
                // whatever was already drawn.
                log.error("Bug 29429 - AudioOutputShuffler Generates NullPointerExceptions!");
        }
    }
    
    /**
     * Centres the string in the default 400 by 145 area. The computed top offset is used directly
     * as the baseline.
     */
    private void paintUnknownMode(Graphics2D gx, String str) {
     
        FontMetrics metrics = gx.getFontMetrics();
        Rectangle2D r = metrics.getStringBounds(str, gx);
        
        int x = (DEFAULT_WIDTH - (int)r.getWidth()) / 2;
        int y = (DEFAULT_HEIGHT - (int)r.getHeight()) / 2;
        
        gx.drawString(str, x, y);
    }

    /**
     * Writes the pair state as three text rows, each the text height plus 10 further down.
     * level[chx] must be a valid index into the level list.
     */
    private void paintStatusMessage(Graphics2D gx) {
     
        String str = "Channel " + channel + 
            "(" + ch1 + "/" + ch2 + "), " +
        	"mute = " + mute[chx] +
        	", swap = " + swap[PAIR1] +
        	", mode = " + mode[chx] +
        	", level = " + pair1LevelValues[level[chx]] + " dB";
        
        FontMetrics metrics = gx.getFontMetrics();
        Rectangle2D r = metrics.getStringBounds(str, gx);
        
        int x = 10;
        int y = (int)r.getHeight() + 10;
        
        gx.drawString(str, x, y * 1);
        
        log.debug(str);
        
        str = "Source A: " + " abus = " + pair1AbusValues[0][abusA[chx]] +
        	", channel " + abusChannelA[chx];
        gx.drawString(str, x, y * 2);
        
        log.debug(str);
        
        str = "Source B: " + " abus = " + pair1AbusValues[1][abusB[chx]] +
	    	", channel " + abusChannelB[chx];
	     gx.drawString(str, x, y * 3);
        
        
        log.debug(str);
    }

    private String getChannel(int pair) {
     // Labels show the channel relative to the offset, so ch1 = 5 with base 4 reads "CH-1".
     return CHANNEL_PREFIX + (pair == PAIR1 ? ch1 - base : ch2 - base);
    }
    
    
    /**
     * Draws both pairs at once: four inputs on rows 18, 54, 90 and 126, two mixers, the swap
     * cross, and two outputs on rows 36 and 108.
     */
    private void paintMix4Mode(Graphics2D gx) { 
        
        int len = 90;
        
        // POSITION OF VERTICAL LABEL:
        int x = 10;
        int y = 0;
        
        // Each call draws source A on the given row and source B one MIX_SLOT (36) below it. Pair
        // 1 uses rows 18 and 54; pair 2 uses rows 90 and 126.
        paintMix4InputSource(gx, x, MIX4_LINE_1, PAIR1);
        paintMix4InputSource(gx, x, MIX4_LINE_3, PAIR2);
        

        x += 52;
        
        // Slot 1 box:
        paintInputBusBox(gx, x, MIX4_LINE_1 - 6, abusA[PAIR1], abusChannelA[PAIR1]);
        
        // Slot 2 box:
        paintInputBusBox(gx, x, MIX4_LINE_2 - 6, abusB[PAIR1], abusChannelB[PAIR1]);
        
        // Slot 3 box:
        paintInputBusBox(gx, x, MIX4_LINE_3 - 6, abusA[PAIR2], abusChannelA[PAIR2]);

        // Slot 4 box:
        paintInputBusBox(gx, x, MIX4_LINE_4 - 6, abusB[PAIR2], abusChannelB[PAIR2]);
        
        x += 38;
        
        // DECIBELS POSITION
        y += 10;
        
        // This selects the overload taking width, gap and count: width 14, gap 3, four boxes. Each
        // box is (145 - 8 * 3) / 4 = 30 high, with tops at 6, 40, 74 and 108.
        paintSliderBoxStack(gx, x, 14, 3, 4, Color.BLACK, Color.WHITE);
        
        x += 16;

        // Slot 1 decibel values:
        paintDecibels(gx, x, MIX4_LINE_1 - 7, sliderA[PAIR1] + " dB", Color.BLACK);
        
        // Slot 2 decibel values:
        paintDecibels(gx, x, MIX4_LINE_2 - 7, sliderB[PAIR1] + " dB", Color.BLACK);
        
        // Slot 3 decibel values:
        paintDecibels(gx, x, MIX4_LINE_3 - 7, sliderA[PAIR2] + " dB", Color.BLACK);
        
        // Slot 4 decibel values:
        paintDecibels(gx, x, MIX4_LINE_4 - 7, sliderB[PAIR2] + " dB", Color.BLACK);
        
        x += 42;
        
        // ESH CIRCLE POSITION
        paintEshCircle(gx, x, MIX4_LINE_1 - 4, ESH_SIZE);
        // Circles start 4 above an input row and are 44 high. The second one spans 86 to 130, so
        // its centre equals MIX_LINE_2 (108), just as the first one's centre (14 + 22) equals
        // MIX_LINE_1.
        paintEshCircle(gx, x, MIX4_LINE_3 - 4, ESH_SIZE);

        final int DASH = 18;

        x += ESH_SIZE;
        
        // Mix level combination for Slot 1 and 2:
        paintLine(gx, x, MIX_LINE_1, DASH + ESH_SIZE + DASH);
        // The down arrow leaves row 36 above the centre of the second mixer and stops at its top
        // edge, 90 - 4 - 36 = 50 pixels lower.
        paintVArrow(gx, x + DASH + ESH_RADIUS, MIX_LINE_1, MIX4_LINE_3 - 4 - MIX_LINE_1);
        paintArrow(gx, x, MIX_LINE_2, DASH);
        
        // Mix level combination for Slot 3 and 4:
        paintEshCircle(gx, x + DASH, MIX4_LINE_3 - 4, ESH_SIZE);
        // The second mixer sits DASH further right, so its output line starts after both the dash
        // and the circle.
        paintLine(gx, x + DASH + ESH_SIZE, MIX_LINE_2, DASH);

        x += DASH + ESH_SIZE + DASH;
        // Row 108 below is MIX_LINE_2 (36 * 3). With swap on, the two 22 pixel lines cross;
        // otherwise they run straight across.
        y = MIX_LINE_1;
        
        // SWAP POSITION:
        final int SWAP_WIDTH = 22;
        
        // Draw the X section:
        if (swap[PAIR1] == SWAP_ON) {
         gx.drawLine(x, y, x + 22, 108);
         gx.drawLine(x, 108, x + 22, y);
        } else {
         gx.drawLine(x, y, x + 22, y);
         gx.drawLine(x, 108, x + 22, 108);
        }
        
        x += 22;
        
        if (mute[PAIR1] == MUTE_ON) {
         // A muted output shows the load icon instead of the arrow. It is lifted 5 pixels so the
         // 28 high icon straddles the row (31 to 59 for row 36).
         paintLoadIcon(gx, x + 18, y - 5, 30, 28);
        } else {
            paintArrow(gx, x, y, 36);
        }
        
        if (mute[PAIR2] == MUTE_ON) {
         // y + 67 is 103, the same 5 pixel lift applied to row 108.
         paintLoadIcon(gx, x + 18, y + 67, 30, 28);
        } else {
            paintArrow(gx, x, 108, 36);
        }

        //
        // Paint output parts:
        //
        
        // Rows:
        x = 368;
        
        // Output channel/label:
        paintVLabel(gx, getChannel(PAIR1), x, MIX_LINE_1, Color.BLACK);
        
        // Format type:
        paintOutputBusBox(gx, x - 3, MIX_LINE_1 + 8, ch1);
        
        paintVLabel(gx, getChannel(PAIR2), x, MIX_LINE_2, Color.BLACK);
        
        // Format type:
        paintOutputBusBox(gx, x - 3, MIX_LINE_2 + 8, ch2);
    }
    
    /**
     * Single-pair mix view: both inputs feed one ESH circle at x 200, followed by the shared
     * output part.
     */
    private void paintMixMode(Graphics2D gx) { 
        
        // POSITION OF VERTICAL LABEL:
        int x = 10;

        paintInputSourceA(gx, x, MIX_LINE_1);
        paintInputSourceB(gx, x, MIX_LINE_2);

        x += 52;
        
        paintInputBusBox(gx, x, MIX_LINE_1 - 24, abusA[chx], abusChannelA[chx]);
        paintInputBusBox(gx, x, MIX_LINE_2 - 24, abusB[chx], abusChannelB[chx]);
        
        x += 38;
        
        // DECIBELS POSITION
        
        paintSliderBox(gx, x, MIX_LINE_1 - 14, 14, 14 * 2, Color.BLACK, Color.WHITE);
        paintSliderBox(gx, x, MIX_LINE_2 - 14, 14, 14 * 2, Color.BLACK, Color.WHITE);
        
        x += 16;
        
        // Slot 1 decibel values:
        paintDecibels(gx, x, MIX_LINE_1 - 7, sliderA[chx] + " dB", Color.BLACK);
        
        // Slot 2 decibel values:
        paintDecibels(gx, x, MIX_LINE_2 - 7, sliderB[chx] + " dB", Color.BLACK);

        x = 200;
        
        // ESH CIRCLE POSITION
        paintEshCircle(gx, x, MIX_LINE_1 - ESH_RADIUS, ESH_SIZE);
        
        x += ESH_SIZE;
        
        paintOutputSource(gx, x, MIX_LINE_1);
    }
    
    /**
     * Sum view: inputs pass through resistor boxes labelled from the level list, then into the ESH
     * circle.
     */
    private void paintSumMode(Graphics2D gx) { 
        
        // POSITION OF VERTICAL LABEL:
        int x = 10;

        // The arrow head into the mixer is drawn on input A only while the channel is not muted.
        paintInputSourceA(gx, x, MIX_LINE_1, mute[chx] == MUTE_OFF);
        paintInputSourceB(gx, x, MIX_LINE_2);

        x += 32 + 10 + 10;
        
        paintInputBusBox(gx, x, MIX_LINE_1 - 24, abusA[chx], abusChannelA[chx]);
        paintInputBusBox(gx, x, MIX_LINE_2 - 24, abusB[chx], abusChannelB[chx]);

        x += 42;
        
        paintResistorBox(gx, x, MIX_LINE_1 - 16, 32, 32, Color.BLACK, Color.WHITE);
        paintResistorBox(gx, x, MIX_LINE_2 - 16, 32, 32, Color.BLACK, Color.WHITE);
        
        // Slot 1 decibel values (get resistance from pair1LevelValues array)
        double db1 = pair1LevelValues[level[PAIR1]];
        // Both resistor readings come from the shared level list, indexed by each pair's level
        // value, whichever channel is bound.
        double db2  = pair1LevelValues[level[PAIR2]];
        
        x += 34;
        
        // Slot 2 decibel values:
        paintDecibels(gx, x, MIX_LINE_1 - 7, db1 + " dB", Color.BLACK);
        paintDecibels(gx, x, MIX_LINE_2 - 7, db2 + " dB", Color.BLACK);
  
        x = 200;
        
        // ESH CIRCLE POSITION
        paintEshCircle(gx, x, MIX_LINE_1 - ESH_RADIUS, ESH_SIZE);
        
        x += ESH_SIZE;
        
        // Output box:
        paintOutputSource(gx, x, MIX_LINE_1);
    }


    private void paintAMode(Graphics2D gx) { 
        
        // POSITION OF VERTICAL LABEL:
        int x = 10;

        // Slot 1 box:
        paintInputSourceA(gx, x, MIX_LINE_1);
        
        x += 52;
        
        paintInputBusBox(gx, x, MIX_LINE_1 - 24, abusA[chx], abusChannelA[chx]);
        
        x += 38;
        
        // DECIBELS POSITION
        
        paintSliderBox(gx, x, MIX_LINE_1 - 14, 14, 14 * 2, Color.BLACK, Color.WHITE);
        
        x += 16;
        
        // Slot 1 decibel values:
        paintDecibels(gx, x, MIX_LINE_1 - 7, sliderA[chx] + " dB", Color.BLACK);

        x =  200;
        
        // EMPTY CIRCLE POSITION
        paintEmptyCircle(gx, x, MIX_LINE_1 - ESH_RADIUS, ESH_SIZE);
        
        // In A mode the line runs straight through the empty circle.
        paintLine(gx, x, MIX_LINE_1, ESH_SIZE);

        x += ESH_SIZE;
        
        paintOutputSource(gx, x, MIX_LINE_1);
    }
    
    /**
     * Off view: only source A is drawn, ending at a mute circle, with a fixed PCM box under the
     * output label.
     */
    private void paintOffMode(Graphics2D gx) { 
        
        // POSITION OF VERTICAL LABEL:
        int x = 10;

        // Slot 1 box:
        paintInputSourceA(gx, x, MIX_LINE_1);
        
        x += 52;
        
        paintInputBusBox(gx, x, MIX_LINE_1 - 24, abusA[chx], abusChannelA[chx]);
        
        x += 38;
        
        // DECIBELS POSITION
        
        paintSliderBox(gx, x, MIX_LINE_1 - 14, 14, 14 * 2, Color.BLACK, Color.WHITE);
        
        x += 16;
        
        // Slot 1 decibel values:
        paintDecibels(gx, x, MIX_LINE_1 - 7, sliderA[chx] + " dB", Color.BLACK);
        
        x =  200;
        
        // MUTE CIRCLE POSITION
        paintMuteCircle(gx, x, MIX_LINE_1 - ESH_RADIUS, ESH_SIZE);

        x = OUTPUT_LABEL_X;
        
        paintVLabel(gx, getChannel(chx), x, MIX_LINE_1, Color.BLACK);
        
        // Format type:
        paintPCMBox(gx, x - 3, MIX_LINE_1 + 8);
    }
    
    private void paintInputSourceA(Graphics2D gx, int x, int y) {
        paintInputSourceA(gx, x, y, false);
    }
    
    private void paintInputSourceA(Graphics2D gx, int x, int y, boolean arrowHead) {
        final int DASH_LENGTH = 20;
        
        String label = null;
        
        if (chx == PAIR1) {
          // The label is the bus choice label, the separator and the 1-based channel, for example
          // "A1-3".
          label = pair1AbusValues[ABUS_SOURCE_A][abusA[chx]] + SEPARATOR + abusChannelA[chx];
        } else {
         label = pair2AbusValues[ABUS_SOURCE_A][abusA[chx]] + SEPARATOR + abusChannelA[chx];
        }
                
        paintInputSourceX(gx, x, y, "A", label);
        
        if (arrowHead) {
         // The head's tip sits at x 200, the circle's left edge.
         paintArrowHead(gx, 200, y, 6, Color.BLACK);
        }
    }
    
    private void paintInputSourceB(Graphics2D gx, int x, int y) {
        final int DASH_LENGTH = 20;

        String label = null;
        
        if (chx == PAIR1) {
          label = pair1AbusValues[ABUS_SOURCE_B][abusB[chx]] + SEPARATOR + abusChannelB[chx];
        } else {
         label = pair2AbusValues[ABUS_SOURCE_B][abusB[chx]] + SEPARATOR + abusChannelB[chx];
        }
        
        paintInputSourceX(gx, x, y, "B", label);

        x = 200;
        paintLine(gx, x, y, 22);
        
        x += 22;
        // Input B rises from its row to the bottom of the mixer circle. x = 200 + 22 is the circle
        // centre, and for row 108 the length 108 - 36 - 22 = 50 ends at row 58, the circle's lower
        // edge.
        paintUpLine(gx, x, y, (y - MIX_LINE_1 - 22));
        paintUpArrowHead(gx, x, (y - MIX_LINE_1 - 22), Color.BLACK);
    }
    
    private void paintInputSourceX(Graphics2D gx, int x, int y, String source, String label) {
        final int DASH_LENGTH = 20;
        
        paintInputLabel(gx, x, y, label);
        x = INPUT_SOURCE_START;
        // INPUT_SOURCE_END2 (200) is the left edge of the mixer circle, so the input line ends on
        // it.
        paintInputSource(gx, x, y, DASH_LENGTH, source, INPUT_SOURCE_END2, false);
    }
    
    private void paintOutputSource(Graphics2D gx, int x, int y) {
        final int DASH = 25;

        // The output line runs 25 pixels from the circle's right edge. An arrow then continues to
        // 15 pixels before the label column: from x 269 it is 368 - 269 - 15 = 84 long.
        paintLine(gx, x, MIX_LINE_1, DASH);
        x += DASH;
        
        final int gap = 15;
        
        if (mute[chx] == MUTE_ON) {
         // The 30 wide load icon is placed so its right edge is at 368 - 15 = 353, where the arrow
         // would otherwise end.
         paintLoadIcon(gx, OUTPUT_LABEL_X - 30 - gap, MIX_LINE_1 - 5, 30, 28);
        } else {
            paintArrow(gx, x, MIX_LINE_1, OUTPUT_LABEL_X - x - gap);
        }
        
        x = OUTPUT_LABEL_X;
        
        paintVLabel(gx, getChannel(chx), x, MIX_LINE_1, Color.BLACK);
        
        // Format type:
        paintOutputBusBox(gx, x, MIX_LINE_1 - 24, (chx == PAIR1 ? ch1 : ch2));
    }
    
    protected void paintInputLabel(Graphics2D gx, int x, int y, String name) {
        final int GAP1 = 20;
        final int GAP2 = 3;
        final int DASH = 7;

        paintVLabel(gx, name, x, y, Color.BLACK);
    }

    /**
     * <p>Draws an input source line with the source label in the middle of the dash,
     * ending with an arrow head.
     * 
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x start position.
     * @param y The y start position.
     * @param length The length of the dash holding the source label.
     * @param source The source label to display.
     */
    protected void paintInputSource(Graphics2D gx, int x, int y, int length, String source) {
        Rectangle r = verticalText(source, gx);
        int width = (int)r.getWidth() + 4;
        int dash = (length - width) / 2;
        final int x2 = x + length - dash;
        
        paintInputSource(gx, x, y, length, source, width + dash * 2);
    }

    /**
     * <p>Draws an input source line with the source label in the middle of the dash,
     * up to the <code>end</code> position, ending with an arrow head.
     * 
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x start position.
     * @param y The y start position.
     * @param length The length of the dash holding the source label.
     * @param source The source label to display.
     * @param end The x end position of the line.
     */
    protected void paintInputSource(Graphics2D gx, int x, int y, int length, String source, int end) {
        paintInputSource(gx, x, y, length, source, end, true);
    }

    protected void paintInputSource(Graphics2D gx, int x, int y, int length, String source, int end, boolean arrowHead) {
        Rectangle r = verticalText(source, gx);
        int width = (int)r.getWidth() + 4;
        // The label is centred within length. With length 20 and a label 10 wide after the 4 pixel
        // margin, dash is 5. The label then starts at x + 8 and the second segment at x + 15.
        int dash = (length - width) / 2;
        final int x2 = x + length - dash;
        
        paintLine(gx, x, y, dash);
        paintVLabel(gx, source, x + dash + 3, y, Color.BLACK);
        paintLine(gx, x2, y, end - x2);
        if (arrowHead) {
         paintArrowHead(gx, end, y, 6, Color.BLACK);
        }
    }
    
    
    protected void paintAModeSource(Graphics2D gx, int x, int y) {
        String labelA = null;

        labelA = pair1AbusValues[ABUS_SOURCE_A][abusA[chx]] + SEPARATOR + abusChannelA[chx];
        
        if (mute[chx] == MUTE_ON) {
         paintSourceLine(gx, x, y, x + 30, 7, labelA, "A", 250, false);
         paintLoadIcon(gx, 320, y, 30, 28);
        } else {
         paintSourceLine(gx, x, y, x + 30, 7, labelA, "A", 310, true);
        }
        
     paintPCMBox(gx, x - 6, y + 15);
    }
    
    
    protected void paintOffModeSource(Graphics2D gx, int x, int y) {
     String labelA = null;
     
     labelA = pair1AbusValues[ABUS_SOURCE_A][abusA[chx]] + SEPARATOR + abusChannelA[chx];
     
     paintSourceLine(gx, x, y, x + 30, 7, labelA, "A", 200, false);

     y += 15;
     
     paintPCMBox(gx, x - 6, y);
    }
    
    
    protected void paintMix4InputSource(Graphics2D gx, int x, int y, int pair) {
        final int DASH_LENGTH = 20;
        
        String labelA = null;
        String labelB = null;

        int x2 = x;
        
        // After any fetch the two label tables are the same array; this covers the case where only
        // pair 1 was set.
        if (pair2AbusValues == null) {
         pair2AbusValues = pair1AbusValues;
        }
        
        if (pair == PAIR1) {
        	labelA = pair1AbusValues[ABUS_SOURCE_A][abusA[pair]] + SEPARATOR + abusChannelA[pair];
        	labelB = pair1AbusValues[ABUS_SOURCE_B][abusB[pair]] + SEPARATOR + abusChannelB[pair];
        }
        else if (pair == PAIR2) {
        	labelA = pair2AbusValues[ABUS_SOURCE_A][abusA[pair]] + SEPARATOR + abusChannelA[pair];
        	labelB = pair2AbusValues[ABUS_SOURCE_B][abusB[pair]] + SEPARATOR + abusChannelB[pair];
        }
        
        paintInputLabel(gx, x, y, labelA);
        
        x = INPUT_SOURCE_START;
        paintInputSource(gx, x, y, DASH_LENGTH, "A", INPUT_SOURCE_END);
        
        x = x2;
        y += MIX_SLOT;
        
        paintInputLabel(gx, x, y, labelB);
        
        x = INPUT_SOURCE_START;
        paintInputSource(gx, x, y, DASH_LENGTH, "B", INPUT_SOURCE_END);
    }

    
    /**
     * Draws a source line with two labels and an arrow head.
     * 
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x start position.
     * @param y The y start position.
     * @param dashX The x start position of the dash between the labels.
     * @param dashW The width of the dash between the labels.
     * @param s1 The first label.
     * @param s2 The second label.
     */
    public void paintSourceLine(Graphics2D gx, int x, int y, int dashX, int dashW, String s1, String s2) {
     paintSourceLine(gx, x, y, dashX, dashW, s1, s2, 0, true);
    }
    
    /**
     * Draws a source line with two labels and an optional arrow head.
     * 
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x start position.
     * @param y The y start position.
     * @param dashX The x start position of the dash between the labels.
     * @param dashW The width of the dash between the labels.
     * @param s1 The first label.
     * @param s2 The second label.
     * @param to Used to compute the final line length; a default length is used when not positive.
     * @param arrowHead Whether to draw the arrow head.
     */
    public void paintSourceLine(Graphics2D gx, int x, int y, int dashX, int dashW, String s1, String s2, int to, boolean arrowHead) {
        
        Rectangle2D r = null;
        
        int mid = 0, xx, len;
        
        // to acts as an offset from x, and len becomes the length of the last segment after the
        // second label. That segment therefore ends at xx + (to - x). When to is not positive, the
        // length is 72.
        len = to > 0 ? to - x : 72;
        xx = x;
        
        final int OFF = 2;
        
        r = paintLabel(gx, s1, xx, y, Color.BLACK);
        
        // Vertical middle of the label box plus one. For a height of 13 this is y + 13 - 6 + 1 = y
        // + 8.
        mid = y + (int)r.getHeight() - (int)(r.getHeight() / 2) + 1;
        
        paintLine(gx, dashX, mid, dashW);
        
        xx = dashX + dashW + 2;
        
        r = paintLabel(gx, s2, xx, y, Color.BLACK);
        xx = dashX + dashW + 4 + (int)r.getWidth();
                
        paintLine(gx, xx, mid, len);
        
        if (arrowHead) {
         paintArrowHead(gx, xx + len, mid, 6, Color.BLACK);
        }
    }
    
    /**
     * <p>Draws a 1 pixel thick vertical arrow pointing down, with a 9 pixel high pointer,
     * at { x, y }.
     * 
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x start position.
     * @param y The y start position.
     * @param length The length of the vertical part only.
     */
    protected void paintVArrow(Graphics2D gx, int x, int y, int length) {
     
        paintVLine(gx, x, y, length);
        paintBottomArrowHead(gx, x, y + length, 1, LINE_COLOR);
    }
    

    /**
     * <p>Draws a 1 pixel thick horizontal arrow at { x, y }.
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x start position.
     * @param y The y start position.
     * @param length The length of the arrow.
     */
    protected void paintArrow(Graphics2D gx, int x, int y, int length) {
     paintArrow(gx, x, y, length, 1, LINE_COLOR);
    }

    
    /**
     * <p>Draws a horizontal arrow with a pointer at { x, y }.
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x start position.
     * @param y The y start position.
     * @param length The length of the arrow.
     * @param thickness The line thickness.
     */
    protected void paintArrow(Graphics2D gx, int x, int y, int length, int thickness) {
     paintArrow(gx, x, y, length, thickness, LINE_COLOR);
    }
    
    /**
     * <p>Draws a horizontal arrow with a pointer at { x, y }.
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x start position.
     * @param y The y start position.
     * @param length The length of the arrow.
     * @param thickness The line thickness.
     * @param color The line colour.
     */
    protected void paintArrow(Graphics2D gx, int x, int y, int length, int thickness, Color color) {
     
        // The shaft is shortened by size, which is 5 for thickness 1. The head drawn below is 9
        // wide, so shaft and head overlap by 4 pixels.
        int size = thickness * 3 + 2;
        paintArrowHead(gx, x + length, y, size, color);
        paintLine(gx, x, y, length - size, thickness, color);
    }
    
    /**
     * <p>Draws a right pointing arrow head, 9 pixels wide, with its tip at { x, y }.
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x tip position.
     * @param y The y tip position.
     */
    protected void paintArrowHead(Graphics2D gx, int x, int y, int size, Color color) {
     
        // The head is 9 wide and spans from 3 above to 4 below the tip row, filled with the
        // Graphics' current colour.
        int w = 9;
        int h = 3;
        
        paintRightArrowHead(gx, x, y, w, h, color);
    }
    
    
    /**
     * <p>Draws an up pointing arrow head, 9 pixels high, below { x, y }.
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintUpArrowHead(Graphics2D gx, int x, int y, Color color) {
        
        int w = 4, h = 9; 
        
        GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 2);
        
        // y is moved down by h first, so the tip lands 9 below the given y and the base 18 below
        // it.
        y += h;
        
        polygon.moveTo(x, y);
        polygon.lineTo(x - w, y + h);
        
        polygon.lineTo(x + w + 1, y + h);
        
        polygon.moveTo(x, y);
        
        polygon.closePath();
        
        gx.fill(polygon);
    }
    
    
    /**
     * <p>Draws a down pointing arrow head, 9 pixels high, with its tip at { x, y }.
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x tip position.
     * @param y The y tip position.
     */
    protected void paintBottomArrowHead(Graphics2D gx, int x, int y, int size, Color color) {
        
        int w = 4, h = 9; 
        
        GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 2);
        
        // Down-pointing head: tip at y, base 9 above, reaching 4 left and 5 right of x, filled
        // with the current colour.
        polygon.moveTo(x, y);
        polygon.lineTo(x - w, y - h);
        
        polygon.lineTo(x + w + 1, y - h);
        
        polygon.moveTo(x, y);
        
        polygon.closePath();
        
        gx.fill(polygon);
    }
    
    /**
     * <p>Draws a right pointing arrow head with its tip at { x, y }.
     * @param gx The <code>Graphics2D</code> to write to.
     * @param x The x tip position.
     * @param y The y tip position.
     * @param w The width of the arrow head.
     * @param h The half height of the arrow head.
     */
    protected void paintRightArrowHead(Graphics2D gx, int x, int y, int w, int h, Color color) {
        
        GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 2);
        
        // The tip is one pixel right of x and the base one pixel taller below, so the filled
        // triangle covers the end pixels of a 1 pixel line.
        polygon.moveTo(x + 1, y);
        polygon.lineTo(x - w, y - h);
        
        polygon.lineTo(x - w, y + h + 1);
        
        polygon.moveTo(x + 1, y);
        
        polygon.closePath();
        
        gx.fill(polygon);
    }
    
    private static final int STACK_TOP_GAP = 5;
    
    protected void paintSliderBoxStack(Graphics2D gx, int x, int y, int w, int h, int count, Color line, Color fill) {
        
     for (int i = 0; i < count; i++) {
      paintSliderBox(gx, x, y, w, h, line, fill);
      // Each box starts h + 4 below the previous one.
      y = y + h + STACK_TOP_GAP - 1;
     }
    }
    
    
    protected void paintSliderBoxStack(Graphics2D gx, int x, int w, int gap, int count, Color line, Color fill) {
     
     // Boxes share the component height: (145 - (count + 4) * gap) / count each. The stack starts
     // at 2 * gap, and boxes are STACK_TOP_GAP - 1 = 4 pixels apart.
     int h = (DEFAULT_HEIGHT - (count + 4) * gap) / count;
     int y = gap * 2;
     
     for (int i = 0; i < count; i++) {
      paintSliderBox(gx, x, y, w, h, line, fill);
      y = y + h + STACK_TOP_GAP - 1;
     }
    }
    
    
    protected void paintDecibels(Graphics2D gx, int x, int y, String str, Color text) {
     
        FontMetrics metrics = gx.getFontMetrics();
        Rectangle2D r = metrics.getStringBounds(str, gx);
        
        final int hspace = 2;
        final int vspace = 6;
        
        int fw = (int)r.getWidth();
        int fh = (int)r.getHeight();
        
        int xx = x + hspace;
        // Callers pass the slot row minus 7. With a 13 pixel font height the baseline lands on the
        // row: 29 + 13 - 6 = 36 for row 36. Text is measured with whatever font is currently set
        // on gx.
        int yy = y + fh - vspace;
        
        gx.setColor(text);
        gx.drawString(str, xx, yy);
    }
    
    
    /**
     * Draws a box with a vertical line through the middle and a small horizontal bar
     * positioned a quarter of the way down the height.
     *  
     * @param gx The graphics component to draw to.
     * @param x The x start position.
     * @param y The y start position.
     * @param w Width of the box.
     * @param h Height of the box.
     * @param line The box outline colour.
     * @param fill The box fill colour.
     */
    protected void paintSliderBox(Graphics2D gx, int x, int y, int w, int h, Color line, Color fill) {
     
        // The fill is drawn before the outline so it does not cover the border.
        gx.setColor(fill);
        gx.fillRect(x, y, w, h);
        gx.setColor(line);
        gx.drawRect(x, y, w, h);
        gx.drawLine(x + w / 2, y + 2, x + w / 2, y + h - 2);
        
        // The handle bar sits a quarter of the way down: h = 28 puts it at y + 7. It is 3 high and
        // inset 3 on each side, so 8 wide for w = 14.
        int o = (int)(h * 0.25d);

        gx.setColor(fill);
        gx.fillRect(x + 3, y + o, w - 6, 3);
        gx.setColor(line);
        gx.drawRect(x + 3, y + o, w - 6, 3);
    }
    
    
    private ImageIcon loadImage(String filename) {
        return loadImage(IMAGE_PATH, filename);
    }
    
    private ImageIcon loadImage(String path, String filename) {
     
        ImageIcon image = null;
        URL url = null;
        
        // The path is absolute on the class path. Images are loaded again on every paint.
        url = getClass().getResource(path + "/" + filename);
        if (url != null) {
         image = new ImageIcon(url, "Description");
        } else {
         log.error("Could not load image '" + path + "/" + filename); 
        }
        
        return image;
    }
    
    protected void paintLoadIcon(Graphics2D gx, int x, int y, int w, int h) {
     
     ImageIcon image = loadImage("load.png");
        
        gx.drawImage(image.getImage(), x, y, w, h, null);
    }
    
    protected void paintResistorBox(Graphics2D gx, int x, int y, int w, int h, Color line, Color fill) {
     
        gx.setColor(fill);
        gx.fillRect(x, y, w, h);
        gx.setColor(line);
        gx.drawRect(x, y, w, h);
        
        ImageIcon image = loadImage("resistor.png");
        
        int iw = image.getIconWidth();
        int ih = image.getIconHeight();
        
        // The image is inset 10% per side without keeping its aspect ratio. For 32 pixels the
        // inset is 3 and the image is stretched to 26 by 26.
        int ho = (int)(w * 0.1f);
        int vo = (int)(h * 0.1f);
        
        if (ho < 1) ho = 1;
        if (vo < 1) vo = 1;
        
        int ww = w - (ho * 2);
        int hh = h - (vo * 2);
        int xx = x + ho;
        int yy = y + vo;
        
        gx.drawImage(image.getImage(), xx, yy, ww, hh, null);
    }
    
    protected void paintEshCircle(Graphics2D gx, int x, int y, int size) {
     paintEshCircle(gx, x, y, size, ESH_BORDER_COLOR, ESH_FILL_COLOR);
    }
    
    
    protected void paintEshCircle(Graphics2D gx, int x, int y, int size, Color border) {
     paintEshCircle(gx, x, y, size, border, ESH_FILL_COLOR);
    }
    
    
    protected void paintEshCircle(Graphics2D gx, int x, int y, int size, Color border, Color fill) {

     gx.setColor(fill);
        gx.fillArc(x, y, size, size, 0, 360);
        gx.setColor(border);
        gx.drawArc(x, y, size, size, 0, 360);
        
        // loadImage returns null when the resource is missing. The next line then throws
        // NullPointerException, which paintComponent catches.
        ImageIcon image = loadImage("esh.png");
        
        int iw = image.getIconWidth();
        int ih = image.getIconHeight();
        
        // Inset the image by 20% of the size on each side:
        int offset = (int)(size * 0.2f);
        
        if (offset < 1) offset = 1;
        
        int max = Math.max(iw, ih);
        // Scales the image's longer side to the inner box while keeping the aspect ratio. A size
        // of 44 gives offset 8 and a 28 pixel box; a 56 by 28 image becomes 28 by 14, placed at x
        // + 8, y + 15.
        double ratio = (double)(size - (offset * 2)) / max;
        int w = (int)(iw * ratio);
        int h = (int)(ih * ratio);
        int xx = x + ((size - w) / 2);
        int yy = y + ((size - h) / 2);
        
        gx.drawImage(image.getImage(), xx, yy, w, h, null);
    }
    
    protected void paintMuteCircle(Graphics2D gx, int x, int y, int size) {
     paintMuteCircle(gx, x, y, size, ESH_BORDER_COLOR, ESH_FILL_COLOR);
    }
    
    
    protected void paintMuteCircle(Graphics2D gx, int x, int y, int size, Color border) {
     paintMuteCircle(gx, x, y, size, border, ESH_FILL_COLOR);
    }
    
    
    protected void paintMuteCircle(Graphics2D gx, int x, int y, int size, Color border, Color fill) {

     gx.setColor(fill);
        gx.fillArc(x, y, size, size, 0, 360);
        gx.setColor(border);
        gx.drawArc(x, y, size, size, 0, 360);
        
        ImageIcon image = loadImage("mute.png");
        
        int iw = image.getIconWidth();
        int ih = image.getIconHeight();
        
        // Inset the image by 20% of the size on each side:
        int offset = (int)(size * 0.2f);
        
        if (offset < 1) offset = 1;
        
        int max = Math.max(iw, ih);
        // Same scaling as the ESH circle: a 20% inset with the aspect ratio kept, centred in the
        // circle.
        double ratio = (double)(size - (offset * 2)) / max;
        int w = (int)(iw * ratio);
        int h = (int)(ih * ratio);
        int xx = x + ((size - w) / 2);
        int yy = y + ((size - h) / 2);
        
        gx.drawImage(image.getImage(), xx, yy, w, h, null);
    }
    
    protected void paintEmptyCircle(Graphics2D gx, int x, int y, int size) {
     paintEmptyCircle(gx, x, y, size, Color.BLACK, Color.WHITE);
    }
    
    
    protected void paintEmptyCircle(Graphics2D gx, int x, int y, int size, Color border, Color fill) {

     gx.setColor(fill);
        gx.fillArc(x, y, size, size, 0, 360);
        gx.setColor(border);
        gx.drawArc(x, y, size, size, 0, 360);
    }
    
    
    /**
     * <p>Draws the format type (PCM, DE, DD, NA) box of the given input bus channel
     * at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     * @param busID The input bus (V, A1 or A2).
     * @param channel The 1-based channel in the bus data.
     */
    protected void paintInputBusBox(Graphics2D gx, int x, int y, int busID, int channel) {
     
     int[] bus = null;
     
     // busID is the choice index stored in abusA or abusB: 0, 1 and 2 select the V, A1 and A2
     // arrays. Any other value, or a bus not yet fetched, draws nothing.
     switch (busID) {
      
      case ABUS_V: bus = vBus; break; 
      case ABUS_A1: bus = a1Bus; break;
      case ABUS_A2: bus = a2Bus; break;
      default:
       break;
     }
     
     if (bus != null && bus.length > 0) {
      switch(bus[channel - 1]) {
       case ABUS_TYPE_PCM: paintPCMBox(gx, x, y); break;
       case ABUS_TYPE_NPCM: paintPCMBox(gx, x, y); break;
       case ABUS_TYPE_DE: paintDEBox(gx, x, y); break;
       case ABUS_TYPE_DD: paintDDBox(gx, x, y); break;
       case ABUS__TYPE_NA: paintNABox(gx, x, y); break;
       default: break;
      }
     }
    }
    
    
    protected void paintOutputBusBox(Graphics2D gx, int x, int y, int channel) {
     
     if (outBus != null && outBus.length > 0) {
      // Indexed by the absolute channel number ch1 or ch2, less one. A null or empty bus array
      // draws nothing.
      switch(outBus[channel - 1]) {
       case ABUS_TYPE_PCM: paintPCMBox(gx, x, y); break;
       case ABUS_TYPE_NPCM: paintPCMBox(gx, x, y); break;
       case ABUS_TYPE_DE: paintDEBox(gx, x, y); break;
       case ABUS_TYPE_DD: paintDDBox(gx, x, y); break;
       case ABUS__TYPE_NA: paintNABox(gx, x, y); break;
       default: break;
      }
     }
    }
    
    /**
     * Draws the standard (PCM) text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintPCMBox(Graphics2D gx, int x, int y) {
     paintTextBox(gx, BUS_PCM_TEXT, x, y, BUS_BOX_WIDTH, BUS_BOX_HEIGHT, Color.BLACK, Color.WHITE, Color.ORANGE);
    }
    
    /**
     * Draws the standard (PCM) text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintPCMBox(Graphics2D gx, int x, int y, int w, int h) {
     paintTextBox(gx, BUS_PCM_TEXT, x, y, w, h, Color.BLACK, Color.WHITE, Color.ORANGE);
    }
    
    /**
     * Draws the standard (PCM) text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintPCMBox(Graphics2D gx, int x, int y, int w, int h, Color text, Color line, Color fill) {
     paintTextBox(gx, BUS_PCM_TEXT, x, y, w, h, text, line, fill);
    }
    
    /**
     * Draws the NPCM text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintNPCMBox(Graphics2D gx, int x, int y) {
     paintTextBox(gx, BUS_NPCM_TEXT, x, y, BUS_BOX_WIDTH, BUS_BOX_HEIGHT, Color.BLACK, Color.WHITE, Color.ORANGE);
    }
    
    /**
     * Draws the Dolby Encoded (DE) text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintDEBox(Graphics2D gx, int x, int y) {
     paintTextBox(gx, BUS_DE_TEXT, x, y, BUS_BOX_WIDTH, BUS_BOX_HEIGHT, Color.WHITE, Color.WHITE, Color.BLUE);
    }
    
    /**
     * Draws the Dolby Encoded (DE) text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintDEBox(Graphics2D gx, int x, int y, int w, int h) {
     paintTextBox(gx, BUS_DE_TEXT, x, y, w, h, Color.WHITE, Color.WHITE, Color.BLUE);
    }
    
    /**
     * Draws the Dolby Encoded (DE) text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintDEBox(Graphics2D gx, int x, int y, int w, int h, Color text, Color line, Color fill) {
     paintTextBox(gx, BUS_DE_TEXT, x, y, w, h, text, line, fill);
    }
    
    /**
     * Draws the Dolby Digital (DD) text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintDDBox(Graphics2D gx, int x, int y) {
     paintTextBox(gx, BUS_DD_TEXT, x, y, BUS_BOX_WIDTH, BUS_BOX_HEIGHT,  Color.WHITE, Color.WHITE, Color.PINK);
    }
    
    /**
     * Draws the Dolby Digital (DD) text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintDDBox(Graphics2D gx, int x, int y, int w, int h) {
     paintTextBox(gx, BUS_DD_TEXT, x, y, w, h,  Color.WHITE, Color.WHITE, Color.PINK);
    }
    
    /**
     * Draws the Dolby Digital (DD) text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintDDBox(Graphics2D gx, int x, int y, int w, int h, Color text, Color line, Color fill) {
     paintTextBox(gx, BUS_DD_TEXT, x, y, w, h, text, line, fill);
    }
    
    /**
     * Draws the Not Available (NA) text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintNABox(Graphics2D gx, int x, int y) {
     paintTextBox(gx, BUS_NA_TEXT, x, y, BUS_BOX_WIDTH, BUS_BOX_HEIGHT, Color.BLACK, Color.WHITE, Color.LIGHT_GRAY);
    }
    
    /**
     * Draws the Not Available (NA) text box at the given position, using the
     * default box size.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintNABox(Graphics2D gx, int x, int y, int w, int h) {
     paintTextBox(gx, BUS_NA_TEXT, x, y, BUS_BOX_WIDTH, BUS_BOX_HEIGHT, Color.BLACK, Color.WHITE, Color.LIGHT_GRAY);
    }
    
    /**
     * Draws the Not Available (NA) text box at the given position.
     * 
     * @param gx The graphics component.
     * @param x The x position.
     * @param y The y position.
     */
    protected void paintNABox(Graphics2D gx, int x, int y, int w, int h, Color text, Color line, Color fill) {
     paintTextBox(gx, BUS_NA_TEXT, x, y, w, h, text, line, fill);
    }
    
    
    protected void paintTextBox(Graphics2D gx, String str, int x, int y) {
     paintTextBox(gx, str, x, y, BUS_BOX_WIDTH, BUS_BOX_HEIGHT, Color.BLACK, Color.BLACK, Color.WHITE);
    }
    
    protected void paintTextBox(Graphics2D gx, String str, int x, int y, int w, int h) {
     paintTextBox(gx, str, x, y, w, h, Color.BLACK, Color.BLACK, Color.WHITE);
    }
    
    protected void paintTextBox(Graphics2D gx, String str, int x, int y, int w, int h, Color text, Color line, Color fill) {
       
        gx.setColor(fill);
        gx.fillRect(x, y, w, h);
        gx.setColor(line);
        gx.drawRect(x, y, w, h);
        
        // The font stays set on the shared Graphics after this call, so later measurements in
        // paintDecibels and verticalText use it as well.
        gx.setFont(TEXT_BOX_FONT);
        
        FontMetrics metrics = gx.getFontMetrics();
        Rectangle2D r = metrics.getStringBounds(str, gx);
        
        int fw = (int)r.getWidth();
        int fh = (int)r.getHeight();
        
        // Centres the text in the box. For a 28 by 13 box and a 16 by 13 text, this gives xx = x +
        // 7 and baseline yy = y + 12.
        int xx = x + ((w  - fw) / 2) + 1;
        int yy = y + fh - ((h - fh) / 2) - 1;
        
        gx.setColor(text);
        gx.drawString(str, xx, yy);
    }
    
        
    /**
     * <p>Draws a formatted label string for the current font.
     * @param gx The Graphics2D component.
     * @param text The text to display.
     * @param x The x start position.
     * @param y The y start position.
     */
    protected Rectangle2D paintLabel(Graphics2D gx, String text, int x, int y, Color color) {
        
        gx.setFont(TEXT_BOX_FONT);
        
        FontMetrics metrics = gx.getFontMetrics();
        Rectangle2D r = metrics.getStringBounds(text, gx);
        
        int fw = (int)r.getWidth();
        int fh = (int)r.getHeight();
        
        gx.setColor(color);
        gx.drawString(text, x, y + fh);
        
        return r;
    }
    
    /**
     * <p>Draws a string vertically centred on the given y position.
     * @param gx The Graphics2D component.
     * @param text The text to display.
     * @param x The x start position.
     * @param y The y centre position.
     */
    protected Rectangle paintVLabel(Graphics2D gx, String text, int x, int y, Color color) {
        
        // The text is measured before the font switch below, so the offsets come from the font in
        // effect on entry.
        Rectangle r = verticalText(text, gx);
        
        gx.setFont(TEXT_BOX_FONT);
        
        gx.setColor(color);
        // r.getX() is always 0, so only the vertical offset moves the text.
        gx.drawString(text, x + (int)r.getX(), y + (int)r.getY());
        
        return r;
    }
    
    /** Determines the bounding box of the text, with the y offset to centre it vertically. 
     * @param text
     * @param gx
     * @return
     */
    private Rectangle verticalText(String text, Graphics2D gx) {
       
        Rectangle b = new Rectangle();
        
        Font f = gx.getFont();
        FontRenderContext frc = gx.getFontRenderContext();
        LineMetrics lm = f.getLineMetrics(text, frc);
        Rectangle2D r = f.getStringBounds(text, frc);
        
        int x = 0;
        // The strikethrough offset is negative above the baseline. Negating it moves the baseline
        // down so the strikethrough height, near the middle of lowercase letters, lies on the
        // given row.
        int y = (int)-lm.getStrikethroughOffset();
        int w = (int)r.getWidth();
        int h = (int)r.getHeight();
        
        b = new Rectangle(x, y, w, h);
        
        return b;
    }
    
    protected void paintLine(Graphics2D gx, int x, int y, int length) {
        paintLine(gx, x, y, length, LINE_THICKNESS, LINE_COLOR);
    }
    
    
    protected void paintVLine(Graphics2D gx, int x, int y, int length) {
        paintVLine(gx, x, y, length, LINE_THICKNESS, LINE_COLOR);
    }
    
    
    protected void paintLine(Graphics2D gx, int x, int y, int length, int thickness) {
     paintLine(gx, x, y, length, thickness, LINE_COLOR);
    }
    
    
    protected void paintLine(Graphics2D gx, int x, int y, int length, int thickness, Color color) {

     // Drawing happens on a copy, so stroke and colour changes do not leak into later drawing; the
     // copy is disposed below.
     gx = (Graphics2D)gx.create();
        gx.setColor(color);
        gx.setStroke(new BasicStroke(thickness));
        gx.drawLine(x, y, x + length, y);
        gx.dispose();
    }
    
    
    protected void paintVLine(Graphics2D gx, int x, int y, int length, int thickness, Color color) {
        
        gx = (Graphics2D)gx.create();
        gx.setColor(color);
        gx.setStroke(new BasicStroke(thickness));
        gx.drawLine(x, y, x, y + length);
        gx.dispose();
    }
    
    
    /**
     * Draws a vertical line.
     * 
     * @param gx The <code>Graphics2D</code>.
     * @param x The x start position.
     * @param y The y start position.
     * @param length The length of the line.
     */
    protected void paintUpLine(Graphics2D gx, int x, int y, int length) {
     paintUpLine(gx, x, y, length, 1, Color.BLACK);
    }
    
    
    /**
     * Draws a vertical line.
     * 
     * @param gx The <code>Graphics2D</code>.
     * @param x The x start position.
     * @param y The y start position.
     * @param length The length of the line.
     */
    protected void paintUpLine(Graphics2D gx, int x, int y, int length, int thickness, Color color) {
     
     // Same copy-and-dispose pattern as paintLine. The line is drawn upward from y to y - length.
     gx = (Graphics2D)gx.create();
     gx.setColor(color);
     gx.setStroke(new BasicStroke(thickness));
     gx.drawLine(x, y, x, y - length);
     gx.dispose();
    }
    
    /**
     * Generates a position coordinate string: <i>(x,y)</i>
     * @param x
     * @param y
     * @return
     */
    private String logXY(int x, int y) {
     return x + "," + y;
    }
    
    /**
     * Generates a dimension string: <i>(w x h)</i>
     * @param w
     * @param h
     * @return
     */
    private String logWH(int w, int h) {
     return w + "x" + h;
    }
    
    private String log(int x, int y, int w) {
     return logXY(x, y) + " " + w + " (" + logXY(x + w, y) + ")";
    }
    
    private String log(int x, int y, int w, int h) {
     return logXY(x, y) + " " + logWH(w, h);
    }
    
    /**
     * Only Number values count; null or any other type becomes 0. A Number is truncated by
     * intValue.
     */
    private int getValue(Object value) {
     
     int val = 0;
     
     try {
      if (value instanceof Number) {
       val = ((Number)value).intValue();
      }
     } catch (Exception e) {
      log.error("getValue - Error", e);
     }
     
     return val;
    }
    
    /**
     * Groups 1-based channel numbers into 1-based pairs by integer division. With size 2, channels
     * 5 and 6 both give pair 3: (4 / 2) + 1 and (5 / 2) + 1.
     */
    public static int getPair(int i, int size) {
     return (i - 1) / size + 1; 
    }
    
    /**
     * First channel of the pair holding i. For i = 6 and size 2 this is (3 - 1) * 2 + 1 = 5.
     */
    public int getPairStart(int i, int size) {
     return (getPair(i, size) - 1) * size + 1; 
    }
    
    /**
     * Last channel of the pair holding i. For i = 5 and size 2 this is 3 * 2 = 6.
     */
    public int getPairEnd(int i, int size) {
     return getPair(i, size) * size; 
    }
    
    /**
     * Offset of i inside its pair: 0 for the first channel, 1 for the second. The result indexes
     * the two-element PAIR1/PAIR2 arrays, so channel 6 gives 6 - 5 = 1.
     */
    public int getPairPosition(int i, int size) {
     return i - getPairStart(i, size); 
    }
    
    /**
     * Calculates the decibel value from a slider value:
     * <code>sliderValue * sliderStep + sliderMin</code>.
     * 
     * @param sliderValue
     * @param sliderMin
     * @param sliderStep
     * @return
     */
    public static double calculateDecibel(double sliderValue, double sliderMin, double sliderStep) {
     // Example: value 200, step 0.5 and min -96 give 4.0 dB; value 0 gives the minimum.
     return (sliderValue * sliderStep) + sliderMin; 
    }
    
    /**
     * Calculates the decibel value from a slider parameter, or returns
     * <code>sliderMin</code> when there is no value.
     * 
     * @param param
     * @param sliderMin
     * @param sliderStep
     * @return
     */
    public static double calculateDecibel(MTParameter param, double sliderMin, double sliderStep) {
     
     Integer val = null;
     double value = 0.0d;
     
     if (param != null) {
      val = (Integer)param.getValue();
     }
     
     if (val != null) {
      value = calculateDecibel(val.doubleValue(), sliderMin, sliderStep);
     } else {
      // A null parameter or a null value returns sliderMin.
      value = sliderMin;
     }
     
     return value;
    }
    
    protected int[] getBusData(String paramKey) {
     
        MTParameter param = null;
        int data[] = null;
        
        log.debug("getBusData - Fetching '" + paramKey + "' data bus...");
        
        if (paramKey != null) {
            try {
                param = (MTParameter)proxy.getParameter(paramKey);
                
                log.debug("getBusData - Bus data parameter = " + param);
                
                if (param != null) {
                    // The value is expected to be an int[]. Any other type or a failed lookup
                    // returns null, which the bus box painters skip.
                    data = (int[])param.getValue();
                }
            }
            catch (Exception e) {
                log.debug("getBusData - Error", e);
            }
            
            if (data != null) {
             log.debug("getBusData - Received bus data, size = " + data.length + ", values = " + logArray(data));
            }
        }
        
        return data;
    }
    
    private String logArray(int[] array) {
     
     StringBuilder buf = null;
     
     if (array != null) {
      
      buf = new StringBuilder().append('[');
      
      if (array.length > 0) {
       
       buf.append(array[0]);
       
       for (int i = 1; i < array.length; i++) {
        buf.append(',');
        buf.append(array[i]);
       }
      }
      
      buf.append(']');
     }
     
     // Null prints as "<null>", and an empty array prints as "[]".
     return (buf != null) ? buf.toString() : "<null>";
    }
    
    /**
     * Calculates the decibel value from a slider value using the slider info,
     * or returns 0 when there is no info.
     * 
     * @param sliderValue
     * @param info
     * @return
     */
    public static double calculateDecibel(double sliderValue, MTSliderInfo info) {
     // Without slider info the result is 0.0 dB, not the minimum.
     return (info != null) ? calculateDecibel(sliderValue, info.min, info.step) : 0.0d;
    }
    
    /**
     * Calculates the decibel value from a slider parameter using the slider info.
     * Without a value the info minimum (or 0 without info) is returned.
     * 
     * @param param
     * @param info
     * @return
     */
    public static double calculateDecibel(MTParameter param, MTSliderInfo info) {
     
     double value = 0.0d;
     Integer val = null;
     
     if (param != null && info != null) {
      val = (Integer)param.getValue();
     }
     
     if (val != null) {
      value = calculateDecibel(val.doubleValue(), info.min, info.step);
     } else {
      // With info but no value the result is the info minimum; with no info at all it is 0.0.
      value = (info != null) ? info.min : 0.0d;
     }
     
     return value;
    }
    
    
    protected MTSliderInfo getSliderInfo(String paramKey) {
          
        log.debug("getSliderInfo - Fetching '" + paramKey + '\'');
        
        if (paramKey != null) {
         
            try {
                MTParameter param = (MTParameter)proxy.getParameter(paramKey + INFO);
                
                if (param == null) {
                    // Any failure, including a value that is not an MTSliderInfo, returns null.
                    return null;
                }
                
                MTSliderInfo info = (MTSliderInfo)param.getValue();
                
                if (log.isDebugEnabled()) {
                    log.debug("getSliderInfo - " + info);
                }
                
                return info;
            }
            catch (Exception e) {
                log.debug("getSliderInfo - Error", e);
                return null;
            }
        }
        
        return null;
    }

    /**
     * Desktop preview. Configures log4j from a fixed file and then shows the constructor's demo
     * values, because the "rcp200" property is not set.
     */
    public static void main(String[] args) {
        
        PropertyConfigurator.configure("c:\\miranda\\resources\\config\\log4j.conf");
        
        AudioOutputShuffler aos = new AudioOutputShuffler();
        
        JFrame frame = new JFrame("Audio Output Shuffler");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        frame.setLayout(new FlowLayout()); 
        frame.add(aos);

        frame.setSize(800, 400);
        frame.setVisible(true); 
    }
}
