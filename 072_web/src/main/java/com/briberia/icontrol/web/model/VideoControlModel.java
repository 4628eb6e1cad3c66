/*
 * Holds video adjustment values (brightness, contrast, black level, phase, horizontal scale and
 * offset, vertical offset, frame rate, a has-control flag) on top of the crop and input-size state
 * of VideoControlBase. It moves that state through three forms: `<param video1.*>` lines appended
 * by setXmlLayoutParams, a DOM attribute map read by initFromParamNode, and a
 * StorableOutput/StorableInput stream. The write and read methods use the same field order. Each
 * getter takes a flag: 0 for the lower bound, 1 for the upper bound, 3 for the stored value, and
 * anything else for a default.
 */
package com.briberia.icontrol.web.model;

import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.streaming.tools.media.controls.VideoControlBase;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class VideoControlModel extends VideoControlBase implements Serializable 
{
    /**
     * Each starting value equals the default branch of its getter: 32, 128, 8, 15, and 0 for phase
     * and for the scale and offsets.
     */
    protected long brightness = 32;
    protected long contrast = 128;
    protected long blackLevel = 8;
    protected long phase = 0;
    protected long horScale = 0;
    protected long horOffset = 0;
    protected long verOffset = 0;
    protected long frameRate = 15;
    protected boolean hasVideoControl = true;

    private static final Logger log = Logger.getLogger(VideoControlModel.class);

    /** Konstruktor */
    public VideoControlModel() {
	    super();
        // A new model assumes a 1600x1200 input until setInputDimension or the copy constructor
        // replaces it.
        m_InputWidth = 1600;
        m_InputHeight = 1200;
    }

    /**
     * copy constructor
     * @param data
     */
    public VideoControlModel(VideoControlModel data) {
	// Crop state and keep-aspect-ratio go through the base class methods. The crop rectangle,
	// input size and every local field are copied directly, so the copy matches the source in
	// everything this class writes out.
	super();
	brightness  = data.brightness;
	contrast    = data.contrast;
	blackLevel  = data.blackLevel;
	phase       = data.phase;
	horScale    = data.horScale;
	horOffset   = data.horOffset;
	verOffset   = data.verOffset;
	frameRate   = data.frameRate;
	crop(data.isCropping());
	setKeepAspectRatio(data.getKeepAspectRatio());
	m_X = data.m_X;
	m_Y = data.m_Y;
	m_CropWidth = data.m_CropWidth;
	m_CropHeight = data.m_CropHeight;
	hasVideoControl = data.hasVideoControl;

	m_InputWidth = data.m_InputWidth;
	m_InputHeight = data.m_InputHeight;
    }

    public void setInputDimension(Dimension dim) { 
	  m_InputWidth = dim.width; 
	  m_InputHeight = dim.height; 
    }

    /**
     * Like every setter here, it stores the value without checking it against the getter's bounds
     * and always returns true.
     */
    public boolean setBrightness(long val) {
	brightness = val;
	return true;
    }

    public long getBrightness(long flag)  {
	// The flag is narrowed to int before matching, so only its low 32 bits count. For example,
	// 4294967299L becomes 3 and returns the stored brightness, while flag 2 falls to the default
	// 32.
	switch ((int) flag) {
	case 0: return 0;
	case 1: return 63;
	case 3: return brightness;
	default: return 32;
	}
    }

    public boolean setContrast(long val) {
	contrast = val;
	return true;
    }

    public long getContrast(long flag) {
	switch ((int) flag) {
	case 0: return 0;
	case 1: return 255;
	case 3: return contrast;
	default: return 128;
	}
    }

    public boolean setBlackLevel(long val) {
	blackLevel = val;
	return true;
    }

    public long getBlackLevel(long flag) {
	switch ((int) flag) {
	// The lower bound for black level is 1, not 0 as for brightness, contrast and phase.
	case 0: return 1;
	case 1: return 255;
	case 3: return blackLevel;
	default: return 8;
	}
    }

    public boolean setPhase(long val) {
	phase = val;
	return true;
    }

    public long getPhase(long flag) {
	switch ((int) flag) {
	case 0: return 0;
	case 1: return 31;
	case 3: return phase;
	default: return 0;
	}        
    }

    public boolean setHorScale(long val) {
	horScale = val;
	return true;
    }

    public long getHorScale(long flag) {
	switch ((int)flag) {
    // The range is symmetric around zero: ±4100 here, ±1100 for horizontal offset and ±1000 for
    // vertical offset, each with default 0.
    case 0: return (-4100);
    case 1: return 4100;
    case 3: return horScale;
    default: return 0;
    }
    }

    public boolean setHorOffset(long val) {
	horOffset = val;
	return true;
    }

    public long getHorOffset(long flag) {
	switch ((int)flag) {
    case 0: return (-1100);
    case 1: return 1100;
    case 3: return horOffset;
    default: return 0;
    } 
    }

    public boolean setVerOffset(long val) {
	verOffset = val;
	return true;
    }

    public long getVerOffset(long flag) {
	switch ((int)flag){
    case 0: return (-1000);
    case 1: return 1000;
    case 3: return verOffset;
    default: return 0;
    }
    }

    public boolean setFrameRate(long val) {
	frameRate = val;
	return true;
    }

    public long getFrameRate(long flag) {
	switch ((int)flag) {
    	case 0: return 1;
    	case 1: return 60;
    	case 3: return frameRate;
    	// Flag 4 is the only extra case among the getters and yields 30, which differs from the
    	// default of 15.
    	case 4: return 30;
    	default: return 15;
	}
    }
    
    public int getScaledWidth() {
	return 0;
    }
    
    public int getScaledHeight() {
	return 0;
    }
    
    public boolean getHasVideoControl() {
	return hasVideoControl;
    }

    public void setHasVideoControl(boolean hasVideoControl_) {
	hasVideoControl = hasVideoControl_;
    }
    
    public void setXmlLayoutParams(StringBuffer xmlFile) {
	// Crop size, position and keep-aspect-ratio are emitted only while cropping; otherwise just
	// IsCropping="false" is written. The adjustments follow in both cases, read with flag 3 so
	// they are the stored values. The attribute names are the keys initFromParamNode looks up.
	if(isCropping())
	{
	    xmlFile.append("<param video1.IsCropping=\"true\"/>\n");
	    xmlFile.append("<param video1.CropWidth=\"").append(m_CropWidth).append("\"/>\n");
	    xmlFile.append("<param video1.CropHeight=\"").append(m_CropHeight).append("\"/>\n");
	    xmlFile.append("<param video1.CropX=\"").append(m_X).append("\"/>\n");
	    xmlFile.append("<param video1.CropY=\"").append(m_Y).append("\"/>\n");
	    xmlFile.append("<param video1.KeepAspectRatio=\"").append(getKeepAspectRatio()).append("\"/>\n");
	}
	else
	{
	    xmlFile.append("<param video1.IsCropping=\"false\"/>\n");		    
	}
	xmlFile.append("<param video1.FrameRate=\"").append(getFrameRate(3)).append("\"/>\n");
	xmlFile.append("<param video1.BlackLevel=\"").append(getBlackLevel(3)).append("\"/>\n");
	xmlFile.append("<param video1.Brightness=\"").append(getBrightness(3)).append("\"/>\n");
	xmlFile.append("<param video1.Contrast=\"").append(getContrast(3)).append("\"/>\n");
	xmlFile.append("<param video1.Phase=\"").append(getPhase(3)).append("\"/>\n");
	xmlFile.append("<param video1.HorizontalSize=\"").append(getHorScale(3)).append("\"/>\n");
	xmlFile.append("<param video1.HorizontalPosition=\"").append(getHorOffset(3)).append("\"/>\n");
	xmlFile.append("<param video1.VerticalPosition=\"").append(getVerOffset(3)).append("\"/>\n");
	xmlFile.append("<param video1.HasVideoControl=\"").append(getHasVideoControl()).append("\"/>\n");
    }

    /** initialize the parameter settings with the attributes of a param node */
    public void initFromParamNode(NamedNodeMap param)
    {
	// Every key is optional, and a missing attribute leaves its field unchanged. A non-numeric
	// value makes Integer.parseInt throw partway through, leaving the fields handled before it
	// already updated.
	Node att;
	
	att = param.getNamedItem("video1.IsCropping");
	if (att != null) 
	{
	    // Boolean.valueOf yields true only for "true" (ignoring case); any other text clears
	    // cropping.
	    crop(Boolean.valueOf(att.getNodeValue()).booleanValue());
	}
	att = param.getNamedItem("video1.CropWidth");
	if (att != null) 
	{
	    m_CropWidth = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.CropHeight");
	if (att != null) 
	{
	    m_CropHeight = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.CropX");
	if (att != null) 
	{
	    m_X = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.CropY");
	if (att != null) 
	{
	    m_Y = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.KeepAspectRatio");
	if (att != null) 
	{
	    setKeepAspectRatio(Boolean.valueOf(att.getNodeValue()).booleanValue());
	}
	
	
	
	att = param.getNamedItem("video1.FrameRate");
	if (att != null) 
	{
	    // The long fields are parsed as int, so a value outside the int range throws rather than
	    // being stored.
	    frameRate = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.BlackLevel");
	if (att != null) 
	{
	    blackLevel = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.Brightness");
	if (att != null) 
	{
	    brightness = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.Contrast");
	if (att != null) 
	{
	    contrast = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.Phase");
	if (att != null) 
	{
	    phase = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.HorizontalSize");
	if (att != null) 
	{
	    horScale = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.HorizontalPosition");
	if (att != null) 
	{
	    horOffset = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.VerticalPosition");
	if (att != null) 
	{
	    verOffset = Integer.parseInt(att.getNodeValue());
	}
	att = param.getNamedItem("video1.HasVideoControl");
	if (att != null) 
	{
	    hasVideoControl = Boolean.valueOf(att.getNodeValue()).booleanValue();
	}
    }

    public void write(StorableOutput out) 
    {
	    // The leading tag lets read recognise the record; the crop fields and then the adjustments
	    // follow in a fixed order, and each long is narrowed to int.
	    out.writeString("VideoControl");
	    out.writeBoolean(isCropping());
	    out.writeInt(m_X);
	    out.writeInt(m_Y);
	    out.writeInt(m_CropWidth);
	    out.writeInt(m_CropHeight);
	    out.writeBoolean(getKeepAspectRatio());	    
	    out.writeInt((int)frameRate);
	    out.writeInt((int)blackLevel);
	    out.writeInt((int)brightness);
	    out.writeInt((int)contrast);
	    out.writeInt((int)phase);
	    out.writeInt((int)horScale);
	    out.writeInt((int)horOffset);
	    out.writeInt((int)verOffset);
	    out.writeBoolean(hasVideoControl);
    }

    public void read(StorableInput in) throws IOException 
    {
	log.debug("read");
	String s = in.readString();
	// When the tag does not match, the string has been consumed but no field changes, and the
	// stream is left just past the tag.
	if(!s.equals("VideoControl")) return;
	
	// These reads must follow write's order exactly: crop flag, x, y, width, height, aspect flag,
	// the eight adjustments, then the has-control flag.
	crop(in.readBoolean());
	m_X = in.readInt();
	m_Y = in.readInt();
	m_CropWidth = in.readInt();
	m_CropHeight = in.readInt();
	setKeepAspectRatio(in.readBoolean());
	frameRate = in.readInt();
	blackLevel = in.readInt();
	brightness = in.readInt();
	contrast = in.readInt();
	phase = in.readInt();
	horScale = in.readInt();
	horOffset = in.readInt();
	verOffset = in.readInt();
	hasVideoControl = in.readBoolean();
    }
}
