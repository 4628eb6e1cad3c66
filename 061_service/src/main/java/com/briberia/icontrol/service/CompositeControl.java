package com.briberia.icontrol.service;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Interface to be used by all control implementations.
 */
public interface CompositeControl {

    // Basic XML file format for Controls.
    public static final String XML_CONTROL_TAG = "Control";
    /**
     * Renaming any of these constants changes the XML format in which controls are described.
     */
    public static final String XML_CLASS_TAG = "clazz";
    public static final String XML_TAB_TAG = "TAB";  // suggested GUI-Tab to be used to represent this control
    public static final String PARAMETERS_KEY = "parameters";
    /**
     * The XML_TAB_TYPE_VALUE constants below are the values used for the TYPE attribute.
     */
    public static final String XML_TAB_TYPE = "TYPE";
    public static final String XML_TAB_TYPE_VALUE_AUDIO_PROC = "aproc";
    public static final String XML_TAB_TYPE_VALUE_VIDEO_PROC = "vproc";
    public static final String XML_TAB_TYPE_VALUE_AUDIO_MIXER = "amixer";
    public static final String XML_TAB_TYPE_VALUE_AUDIO_DELAY = "adelay";
    public static final String XML_TAB_TYPE_VALUE_DBOARD = "dboard";
    
    
    /**
     * @return Name associated with this Control. Shall not be null if it is intended to be initialized from its descriptional file. 
     */
    public String getName();
    
    
    /**
     * 
     * @param name Name associated with this Control. Shall not be null.
     */
    public void setName(String name);

    
    /**
     * 
     * @return The token which identifies this Control in a descriptional file
     */
    public String getToken(); 

    
    /**
     * Returns a raw Map, so callers must cast keys and values themselves.
     */
    public Map getControlParameters();


    /**
     * @return Full name of the GUI-Builder class which is suggested to be used to and GUI representation
     */
    String getGUIBuilderClassName();


    /**
     * Counterpart of getGUIBuilderClassName. Like every interface method it is public even without
     * the modifier.
     */
    void setGUIBuilderClassName(String s);


    /**
     * Method which describes this CompositeControl in a descriptional file format.
     */
    public String toXML(String eol);

    
    /**
     * Reads the control from an element in the descriptional format that toXML produces.
     */
    public void initControlFromXML(Element control);


    /**
     * @return Name (user visible) of the Card to which this Control is attached
     */
    public String getCardName();


    /**
     * Sets the user-visible card name returned by getCardName.
     */
    public void setCardName(String cardName);


    /**
     * @return Name of the Device to which this Control is attached
     */
    public String getDeviceName();


    /**
     * Sets the name returned by getDeviceName.
     */
    public void setDeviceName(String deviceName);
}
