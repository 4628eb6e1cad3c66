/*
 * Holds the settings of one media player: addresses for video, up to eight audio channels, the
 * scope and control, plus labels, which panels are shown, panel sizes, borders, video source
 * presets and audio meter scale values. The same state moves along three paired paths: clone
 * copies it setter by setter into a new instance, write and read stream it positionally through
 * StorableOutput and StorableInput, and generateXmlLayout and initFromXML turn it into and out of
 * param elements. write and read must keep the exact same order and count of values. The XML
 * writer and reader must agree on attribute names and on the sign and offset conversion of the
 * audio thresholds. On each path only the current almType's entries of the audio scale are
 * carried; other scales come from a freshly built AudioScaleModel.
 */
package com.briberia.icontrol.web.model;

import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.tools.audioscale.AudioScaleModel;
import com.briberia.icontrol.web.util.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.io.IOException;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Container for player data.
 */
public class PlayerModel implements Serializable {
    /**
     * Reports exceptions caught in initFromXML and traces setVideoBounds at debug level.
     */
    private static final Logger log = Logger.getLogger(PlayerModel.class);
    
    //Nb of Audios   
    public static final int MAX_AUDIOS = 8; 
    
    //type utilises pour l'initialisation de l'AudioScale       
    public static final int ANALOG = 0;
    /**
     * Values for almType; the threshold conversion in generateXmlLayout and initFromXML treats any
     * almType up to DIGITAL one way and every higher value with an offset of 24.
     */
    public static final int DIGITAL = 1;
    
    /**
     * Video source type codes; each is an index into VIDEO_SOURCE_TYPE and picks a size table in
     * getResolutionArray.
     */
    public static final int THUMBNAIL   = 0;
    public static final int ALLEGRO     = 1;
    public static final int VIDEO_CAPTURE = 2;
    public static final int RGB_CAPTURE = 3;
    
    /**
     * Display names indexed by video source type; its length also sets the upper clamp in
     * setVideoSourceType.
     */
    public static final String[] VIDEO_SOURCE_TYPE = {
        "Thumbnail",
        "Allegro",
        "SDI Video Capture",
        "RGB Capture"    
    };
    
    public static final String DEFAULT_ID = "Player";
    
    /**
     * Size table returned by getResolutionArray for THUMBNAIL.
     */
    public static final Dimension[] THUMBNAIL_SIZE = { 
        new Dimension(88, 66),
        new Dimension(176, 132),
        new Dimension(352, 264)
    };
    
    /**
     * Size table for ALLEGRO, also the fallback for any unknown source type.
     */
    public static final Dimension[] ALLEGRO_SIZE = { 
        new Dimension(80, 64),
        new Dimension(128, 96),
        new Dimension(160, 120),
        new Dimension(176, 144),
        new Dimension(240, 176),
        new Dimension(320, 240),
        new Dimension(352, 288),
        new Dimension(640, 480),
        new Dimension(800, 600),
        new Dimension(1024, 768),
        new Dimension(1280, 1024),
        new Dimension(1600, 1200)
    };
    
    /**
     * Size table returned for VIDEO_CAPTURE.
     */
    public static final Dimension[] VIDEO_CAPTURE_SIZE = { 
        new Dimension(80, 64),
        new Dimension(128, 96),
        new Dimension(160, 120),
        new Dimension(176, 144),
        new Dimension(240, 176),
        new Dimension(320, 240),
        new Dimension(352, 288),
        new Dimension(640, 480)
    };
    
    /**
     * Size table returned for RGB_CAPTURE.
     */
    public static final Dimension[] RGB_CAPTURE_SIZE = { 
        new Dimension(160, 120),
        new Dimension(320, 240),
        new Dimension(640, 384),
        new Dimension(640, 480),
        new Dimension(680, 384),
        new Dimension(800, 600),
        new Dimension(1024, 768),
        new Dimension(1280, 768),
        new Dimension(1360, 768),
        new Dimension(1280, 1024),
        new Dimension(1600, 1200)
    };
    
    /**
     * Its case-insensitive prefix decides isVideoCapture and isRGBCapture, which in turn decide
     * whether the video control model is written, emitted and read from XML.
     */
    private String videoAddress = null;
    private String[] audioAddresses = new String[MAX_AUDIOS];
    /**
     * Shared by the waveform and the vector panels; in initFromXML whichever of vector1.url and
     * waveform1.url is read last wins.
     */
    private String scopeAddress = null;
    /**
     * Emitted as control1.url, with null written as an empty attribute.
     */
    private String controlAddress = null;

    private String videoLabel = null;
    /**
     * Labels may be null: write stores them as the text null, generateXmlLayout emits an empty
     * string instead.
     */
    private String audioLabel = null;

    //Size of audio label  
    private int audioLabelWidth  = 0;
    /**
     * Emitted as audio1.labelWidth and audio1.labelHeight; initFromXML does not read them back.
     */
    private int audioLabelHeight = 0;

    /**
     * Scope panel labels, emitted only when the matching panel is displayed.
     */
    private String waveformLabel = null;
    private String vectorLabel = null;

    /**
     * Display flags pick which blocks generateXmlLayout emits; initFromXML only ever sets them to
     * true, when the matching url attribute is found.
     */
    private boolean displaysVideo = false;
    /**
     * Per channel show flag; a channel's URL reaches the XML only when its flag is set.
     */
    private boolean[] displaysAudio = new boolean[MAX_AUDIOS];
    private boolean displaysVector = false;
    private boolean displaysWaveform = false;
    /**
     * Meter options, emitted as true or false under the audio1 prefix and parsed back with
     * Boolean.valueOf.
     */
    private boolean overloadCounterEnabled = false;
    private boolean phasemeterEnabled = false;
    private boolean ticksEnabled = false;
    private boolean labelsEnabled = false;

    //Sizes of the different zones    
    private Dimension videoBounds  = null;
    /**
     * Panel sizes start null. write reads width and height of all four, and generateXmlLayout of
     * each panel it emits, so they must be set before those calls; initFromXML sets only the video
     * and audio sizes.
     */
    private Dimension audioBounds  = null;
    private Dimension waveBounds   = null;
    private Dimension vectorBounds = null;

    /**
     * Emitted once as scope1.type whenever a waveform or vector panel is shown.
     */
    private int scopeType = 0;
    
    // service ID
    private String vbiURL = null;    
    /**
     * Emitted as video1.vbi.
     */
    private boolean extractVBI = false;
    
    //contient les parametres de l'audioScale
    private transient AudioScaleModel audioScale;   
    
    /**
     * Selects which scale of the AudioScaleModel supplies colors, zone limits and overload values,
     * and indexes the title array for audio1.AudioScaleName.
     */
    private int almType = ANALOG;
    
    /**
     * Per channel choice of XML key prefix: ralmN.url when true, audioN.url when false.
     */
    private boolean[] isRALM = new boolean[MAX_AUDIOS];
    
    /**
     * Kept within the upper bound by setVideoSourceType.
     */
    private int videoSourceType = ALLEGRO;
    
    /**
     * Held instance; getVideoControlModel hands out a new one built from it, while
     * setVideoControlModel stores the given reference. write and generateXmlLayout include it only
     * for RGB capture addresses.
     */
    private VideoControlModel videoControlModel = new VideoControlModel();
    
    //Ratio 16/9 if true
    private boolean view16By9 = false;
    
    //The number of audio streams    
    private int audioStreamCount = 0;
    /**
     * write stores a null name as an empty string, so after read it comes back as an empty string
     * rather than null.
     */
    private String name;
    
    //Border parameters    
    private int borderTop;
    /**
     * Emitted to XML as one video1.borders value in left;right;top;bottom order.
     */
    private int borderLeft;
    private int borderRight;
    private int borderBottom;

    /**
     * When false at the time initFromXML meets them, video1.sourceType and video1.sourceSizeIndex
     * are ignored.
     */
    private boolean presetSelected;

    /**
     * Emitted under the video1.sourceSizeIndex key.
     */
    private int presetSelectedIndex;
    
    public PlayerModel(){
        for (int i = 0; i < MAX_AUDIOS; i++) {          
            audioAddresses[i] = "rtsp://";            
        }        
        // audioScale is transient, so Java serialization does not carry it and it comes back null;
        // write and read store the current scale's values explicitly instead.
        audioScale = new AudioScaleModel();
    }
    
    /**
     * Builds a new PlayerModel and copies each property through its setter; it does not call
     * super.clone, and the class does not implement Cloneable. Strings and Dimension bounds are
     * shared by reference, while the audio scale and video control model are rebuilt.
     */
    public Object clone() {
        PlayerModel clone = new PlayerModel();

        for (int i = 0; i < MAX_AUDIOS; i++) {          
            // setAudioAddress also sets audioStreamCount to index+1, so after this loop the count
            // is 8; the real count is restored below.
            clone.setAudioAddress(i, getAudioAddress(i));            
        }
        for (int i = 0; i < MAX_AUDIOS; i++) {
            clone.setRALM(i, this.isRALM(i));   
        }
        
        // Must stay after the address loop, or the loop's side effect would overwrite the copied
        // count.
        clone.setAudioStreamCount(getAudioStreamCount());
        
        clone.setAudioLabel(getAudioLabel());        
        clone.setScopeAddress(getScopeAddress());
        clone.setControlAddress(getControlAddress());
        clone.setVideoAddress(getVideoAddress());
        clone.setVideoLabel(getVideoLabel());
        
        clone.setWaveformLabel(getWaveformLabel());
        clone.setVectorLabel(getVectorLabel());

        for (int i = 0; i < MAX_AUDIOS; i++) 
            clone.setDisplayingAudio(i,isDisplayingAudio(i));
              
        clone.displaysVideo(this.displaysVideo());
        clone.displaysWaveform(this.displaysWaveform());
        clone.displaysVector(this.displaysVector());

        clone.setLabelsEnabled(getLabelsEnabled());
        clone.setOverloadCounterEnabled(getOverloadCounterEnabled());
        clone.setPhasemeterEnabled(getPhasemeterEnabled());
        clone.setTicksEnabled(getTicksEnabled());
        clone.setAlmType(this.getAlmType());

        // getVideoControlModel returns a new VideoControlModel built from this one, so the clone
        // does not hold the original's instance.
        clone.setVideoControlModel(getVideoControlModel());

        //--- init the audio scale
        AudioScaleModel lAudioScale = new AudioScaleModel();
        // Copies the current almType's three zone colors, two color limits and two overload
        // values; every other scale in the new model keeps the values it is constructed with.
        lAudioScale.setColor(this.getAlmType(), 0, 
                this.getAudioScale().getColors(getAlmType())[0]);
        
        lAudioScale.setColor(this.getAlmType(), 1, 
                this.getAudioScale().getColors(getAlmType())[1]);
        
        lAudioScale.setColor(this.getAlmType(), 2, 
                this.getAudioScale().getColors(getAlmType())[2]);
        
        lAudioScale.setColorLimit(this.getAlmType(), 0, 
                this.getAudioScale().getZoneValue(getAlmType())[0]);
        
        lAudioScale.setColorLimit(this.getAlmType(), 1, 
                this.getAudioScale().getZoneValue(getAlmType())[1]);
        
        lAudioScale.setOverloadValues(this.getAlmType(), 0, 
                this.getAudioScale().getOverloadValues(getAlmType())[0]);
        
        lAudioScale.setOverloadValues(this.getAlmType(), 1, 
                this.getAudioScale().getOverloadValues(getAlmType())[1]);

        clone.setAudioScale(lAudioScale);
        // -------
        clone.setVideoSourceType(this.getVideoSourceType());    
        clone.setBorderBottom(getBorderBottom());
        clone.setBorderLeft(getBorderLeft());
        clone.setBorderRight(getBorderRight());
        clone.setBorderTop(getBorderTop());
        clone.setPresetSelected(isPresetSelected());
        clone.setPresetSelectedIndex(getPresetSelectedIndex());
        clone.setView16By9(view16By9);
        // The bounds setters store the reference, so the clone and the original hold the same
        // Dimension objects.
        clone.setVideoBounds( getVideoBounds() );

        clone.setAudioBounds( getAudioBounds() );
        clone.setWaveBounds( getWaveBounds() );
        clone.setVectorBounds( getVectorBounds() );
        clone.setScopeType( getScopeType() );
        // vbiURL is overloaded: with no argument it reads, with a String it sets.
        clone.vbiURL( vbiURL() );
        clone.setExtractVBI( extractVBI() );
        clone.setName( getName() );
        clone.setAudioLabelWidth( getAudioLabelWidth() );
        clone.setAudioLabelHeight( getAudioLabelHeight() );
        
        return clone;
    }
    
    /**
     * Writes every persisted property in a fixed order that read mirrors value for value; adding,
     * removing or reordering a value here needs the same change in read. Null strings are stored
     * as the text null, which read turns back into null, so a real string null also comes back as
     * null.
     */
    public void write(StorableOutput dw) {
        for (int i = 0; i < MAX_AUDIOS; i++) {          
            String aa = getAudioAddress(i);                 
            if (aa == null) {                                  
                dw.writeString("null");   
            } else {               
                dw.writeString(aa);                       
            }            
        }
        
        if (getAudioLabel() == null) {
            dw.writeString("null");
        } else dw.writeString(getAudioLabel());
        

        if (getScopeAddress() == null) {
            dw.writeString("null");
        } else dw.writeString(getScopeAddress());
        

        if (getVectorLabel() == null) {
            dw.writeString("null");
        } else dw.writeString(getVectorLabel());
        

        if (getWaveformLabel() == null) {
            dw.writeString("null");
        } else dw.writeString(getWaveformLabel());
        

        if (getControlAddress() == null) {
            dw.writeString("null");
        } else dw.writeString(getControlAddress());
        

        if (getVideoAddress() == null) {
            dw.writeString("null");
        } else  dw.writeString(getVideoAddress());
        

        if (getVideoLabel() == null) {
            dw.writeString("null");
        } else dw.writeString(getVideoLabel());
        

        for (int i = 0; i < MAX_AUDIOS; i++) {  
            dw.writeBoolean(isDisplayingAudio(i));
        }
       
        dw.writeBoolean(displaysVector());
        dw.writeBoolean(displaysVideo());
        dw.writeBoolean(displaysWaveform());
        // almType is written before the scale values so read knows which scale to fill.
        dw.writeInt(getAlmType());
        dw.writeBoolean(getLabelsEnabled());
        dw.writeBoolean(getOverloadCounterEnabled());
        dw.writeBoolean(getPhasemeterEnabled());
        dw.writeBoolean(getTicksEnabled());
                
        // Seven scale values for the current almType, three colors, two zone limits, two overload
        // values, matching the seven setter calls in read.
        dw.writeColor(getAudioScale().getColors(getAlmType())[0]);
        dw.writeColor(getAudioScale().getColors(getAlmType())[1]);
        dw.writeColor(getAudioScale().getColors(getAlmType())[2]);
        dw.writeInt(getAudioScale().getZoneValue(getAlmType())[0]);
        dw.writeInt(getAudioScale().getZoneValue(getAlmType())[1]);
        dw.writeInt(getAudioScale().getOverloadValues(getAlmType())[0]);
        dw.writeInt(getAudioScale().getOverloadValues(getAlmType())[1]);
        dw.writeInt(getScopeType());
        dw.writeString( (vbiURL() == null)?"null":vbiURL() );
        
        for (int i = 0; i < MAX_AUDIOS; i++) {  
            dw.writeBoolean(isRALM(i));
        }
        
        //  VBI    
        dw.writeBoolean( extractVBI() ) ;
		
        dw.writeInt(getVideoSourceType());
        // A null name is written as an empty string, not as the text null.
        dw.writeString((getName()==null)?"":getName());
        dw.writeInt(getBorderBottom());
        dw.writeInt(getBorderLeft());
        dw.writeInt(getBorderRight());
        dw.writeInt(getBorderTop());
        dw.writeBoolean(isPresetSelected());
        dw.writeInt(getPresetSelectedIndex());
        // Stored explicitly because read's address loop leaves the count at 8 until this value
        // restores it.
        dw.writeInt(getAudioStreamCount());
        dw.writeBoolean(isView16By9());
        dw.writeInt(getAudioLabelWidth());
        dw.writeInt(getAudioLabelHeight());        
        // All four bounds are dereferenced here, so each must be non-null.
        dw.writeInt(getVideoBounds().width);
        dw.writeInt(getVideoBounds().height);
        dw.writeInt(getAudioBounds().width);
        dw.writeInt(getAudioBounds().height);
        dw.writeInt(getWaveBounds().width);
        dw.writeInt(getWaveBounds().height);
        dw.writeInt(getVectorBounds().width);
        dw.writeInt(getVectorBounds().height);       
               
        // The video control model writes itself only for RGB capture addresses; otherwise a single
        // null string stands in its place.
        if (isRGBCapture()) {
            videoControlModel.write(dw);
        } else {
            dw.writeString("null");
        }
    }   
    
    /**
     * Reads values in the order write produced them and applies each through its setter. A string
     * read as the text null becomes a null field, and the audio scale is rebuilt from the stored
     * values, replacing the current one.
     */
    public void read(StorableInput dr) throws IOException {
        for (int i = 0; i < MAX_AUDIOS; i++) {            
            String s = dr.readString();
            if (s.equals("null")) {
                setAudioAddress(i, null);
            } else {
                setAudioAddress(i, s);
            }
        }
        
        // Same null convention as the address loop, repeated for each single string.
        String s = dr.readString();
        if (s.equals("null")) {
            setAudioLabel(null);
        } else {
            setAudioLabel(s);
        }
        
        s = dr.readString();
        if (s.equals("null")) {
            setScopeAddress(null);
        } else {
            setScopeAddress(s);
        }
        
        s = dr.readString();
        if (s.equals("null")) {
            setVectorLabel(null);
        } else {
            setVectorLabel(s);
        }
        
        s = dr.readString();
        if (s.equals("null")) {
            setWaveformLabel(null);
        } else {
            setWaveformLabel(s);
        }

        s = dr.readString();
        if (s.equals("null")) {
            setControlAddress(null);
        } else {
            setControlAddress(s);
        }

        s = dr.readString();
        if (s.equals("null")) {
            setVideoAddress(null);
        } else {
            setVideoAddress(s);
        }

        s = dr.readString();            
        if (s.equals("null")) {
            setVideoLabel(null);
        } else {
            setVideoLabel(s);
        }

        for (int i = 0; i < MAX_AUDIOS; i++) {
            setDisplayingAudio(i, dr.readBoolean());
        }

        displaysVector(dr.readBoolean());
        displaysVideo(dr.readBoolean());
        displaysWaveform(dr.readBoolean());
        // almType is set before the scale values are read because every scale setter below is
        // keyed by it.
        setAlmType(dr.readInt());
        
        setLabelsEnabled(dr.readBoolean());
        setOverloadCounterEnabled(dr.readBoolean());
        setPhasemeterEnabled(dr.readBoolean());
        setTicksEnabled(dr.readBoolean());
 
        //--- init the audio scale
        AudioScaleModel lAudioScale = new AudioScaleModel();
        // A new AudioScaleModel receives the seven stored values for the current almType only; its
        // other scales keep their constructed values.
        lAudioScale.setColor(this.getAlmType(), 0, dr.readColor());
        lAudioScale.setColor(this.getAlmType(), 1, dr.readColor());
        lAudioScale.setColor(this.getAlmType(), 2, dr.readColor());
        lAudioScale.setColorLimit(this.getAlmType(), 0, dr.readInt());
        lAudioScale.setColorLimit(this.getAlmType(), 1, dr.readInt());
        lAudioScale.setOverloadValues(this.getAlmType(), 0, dr.readInt());
        lAudioScale.setOverloadValues(this.getAlmType(), 1, dr.readInt());
        setAudioScale(lAudioScale);
        // -------
        
        setScopeType(dr.readInt());
        
        // VBI
        String id = dr.readString() ;
        // Same null convention as the labels.
        vbiURL( id.equals("null")? null : id ) ;

        for (int i = 0; i < MAX_AUDIOS; i++) {
            setRALM(i, dr.readBoolean());
        }
        
        //  VBI
        setExtractVBI( dr.readBoolean() ) ;
        
	    setVideoSourceType(dr.readInt());
	    // Stored as read, so a name written as an empty string stays empty.
	    setName(dr.readString());
        setBorderBottom(dr.readInt());
        setBorderLeft(dr.readInt());
        setBorderRight(dr.readInt());
        setBorderTop(dr.readInt());
        setPresetSelected(dr.readBoolean());
        setPresetSelectedIndex(dr.readInt());
        // Overrides the count of 8 left by setAudioAddress in the first loop.
        setAudioStreamCount(dr.readInt());
        setView16By9(dr.readBoolean());
        setAudioLabelWidth(dr.readInt());
        setAudioLabelHeight(dr.readInt());
        // Java evaluates arguments left to right, so the first int is the width and the second the
        // height, matching write.
        setVideoBounds(new Dimension(dr.readInt(),dr.readInt()));
        setAudioBounds(new Dimension(dr.readInt(),dr.readInt()));
        setWaveBounds(new Dimension(dr.readInt(),dr.readInt()));
        setVectorBounds(new Dimension(dr.readInt(),dr.readInt()));
        
        videoControlModel.read(dr);
    }
    
    /**
     * Lists only the five display and meter flags, not the addresses or sizes.
     */
    public String toString() {
        return "displaysVideo: " + displaysVideo + "\n" 
            + "overloadCounterEnabled: " + overloadCounterEnabled + "\n"
            + "phasemeterEnabled: " + phasemeterEnabled + "\n"
            + "ticksEnabled: " + ticksEnabled + "\n"
            + "labelsEnabled: " + labelsEnabled;
    }
    
    /**
     * Emitted to XML as video1.serviceID.
     */
    public String vbiURL() { return vbiURL ; }
    
    public void vbiURL( String url ) { vbiURL = url ; }
    
    /**
     * Emitted to XML as video1.vbi.
     */
    public boolean extractVBI() { return extractVBI ; }
    
    public void setExtractVBI( boolean extract ) { extractVBI = extract ; }
    
    /**
     * Index must be 0 to MAX_AUDIOS-1; any other value throws ArrayIndexOutOfBoundsException.
     */
    public boolean isRALM(int i) {
        return this.isRALM[i];
    }
    
    public void setRALM(int i, boolean isRALM) {
        this.isRALM[i] = isRALM;
    }
    
    /**
     * Stores the reference; clone, read and initFromXML each pass a newly built model.
     */
    public void setAudioScale(AudioScaleModel audioScale) {
        this.audioScale = audioScale;
    }
    
    /**
     * Null after Java deserialization, since the field is transient.
     */
    public AudioScaleModel getAudioScale() {
        return audioScale;
    }
    
//  GET AND SET METHODS
    public void setVideoAddress(String videoAddress) {
        this.videoAddress = videoAddress;
    }

    public String getVideoAddress() {
        return videoAddress;
    }
    
    /**
     * Besides storing the address, sets audioStreamCount to index+1, so the last channel written
     * decides the count: setting index 2 after index 5 lowers the count from 6 to 3.
     */
    public void setAudioAddress(int index, String audioAddress) {
        audioAddresses[index] = audioAddress;
        audioStreamCount = index+1;
    }

    public String getAudioAddress(int index) {
        return audioAddresses[index];
    }
    
    public void setScopeAddress(String scopeAddress) {
        this.scopeAddress = scopeAddress;
    }

    public String getScopeAddress() {
        return scopeAddress;
    }
    
    public void setControlAddress(String controlAddress) {
        this.controlAddress = controlAddress;
    }

    public String getControlAddress() {
        return controlAddress;
    }
    
    public void setVideoLabel(String videoLabel) {
        this.videoLabel = videoLabel;
    }

    public String getVideoLabel() {
        return videoLabel;
    }

    /**
    *
    * @param label String of WaveformLabel
    *
    */
    public void setWaveformLabel(String label) {
        this.waveformLabel = label;
    }

   /**
    *
    * @return WaveformLabel String Waveform Label
    */
   public String getWaveformLabel() {
       return waveformLabel;
   }

   public void setVectorLabel(String label) {
       this.vectorLabel = label;
   }

   public String getVectorLabel() {
       return vectorLabel;
   }
   
    public void setAudioLabel(String audioLabel) {
        this.audioLabel = audioLabel;
    }

    public String getAudioLabel() {
        return audioLabel;
    }  
    
    public Dimension getVideoBounds() {
        return videoBounds;    
    }

    public void setAudioBounds(Dimension dim) {
        audioBounds = dim;
    }
    
    public Dimension getAudioBounds() {
        return audioBounds;    
    }

    public void setScopeType(int st) {  
        this.scopeType = st;
    }
    
    public int getScopeType() {
        return this.scopeType;
    }
    
    /**
     * Setter and getter share the name displaysVideo, told apart by the argument; the same holds
     * for displaysVector and displaysWaveform.
     */
    public void displaysVideo(boolean displaysVideo) {
        this.displaysVideo = displaysVideo;
    }

    public boolean displaysVideo() {
        return displaysVideo;
    }

    public void setDisplayingAudio(int i, boolean displaysAudio) {
        this.displaysAudio[i] = displaysAudio;
    }

    public boolean isDisplayingAudio(int i) {
        return displaysAudio[i];
    }

    /**
     * Scans the eight flags and stops at the first one set; false when none is set.
     */
    public boolean isDisplayingAnyAudio() {
        for (int i = 0; i < MAX_AUDIOS; i++) {
            if (isDisplayingAudio(i))
                return true;
        }
        return false;
    }

    /**
     * True only when at least one audio channel is shown and video, vector and waveform are all
     * off.
     */
    public boolean isDisplayingAudioOnly() {
        return !(displaysVideo || displaysVector || displaysWaveform)
            && isDisplayingAnyAudio();
    }

    public void displaysVector(boolean displaysVector) {
        this.displaysVector = displaysVector;
    }

    public boolean displaysVector() {
        return displaysVector;
    }

    public void displaysWaveform(boolean displaysWaveform) {
        this.displaysWaveform = displaysWaveform;
    }

    public boolean displaysWaveform() {
        return displaysWaveform;
    }
    
    public void setOverloadCounterEnabled(boolean value) {
        overloadCounterEnabled = value;
    }
    
    public boolean getOverloadCounterEnabled() {
        return overloadCounterEnabled;
    }
    
    public void setPhasemeterEnabled(boolean value) {
        phasemeterEnabled = value;
    }
    
    public boolean getPhasemeterEnabled() {
        return phasemeterEnabled;
    }
     
    public void setTicksEnabled(boolean value) {
        ticksEnabled = value;
    }
    
    public boolean getTicksEnabled() {
        return ticksEnabled;
    }
    
    
    public void setLabelsEnabled(boolean value) {
        this.labelsEnabled = value;
    }
    
    public boolean getLabelsEnabled() {
        return this.labelsEnabled;
    }  
    
    public int getAlmType(){
        return this.almType;
    }
    
    public void setAlmType(int value) {
        this.almType = value;
    }
    
    public int getVideoSourceType() {
        return this.videoSourceType;
    }
    
    /**
     * Clamps only from above: any value past the last source type becomes RGB_CAPTURE, e.g. 9
     * becomes 3, while a negative value is stored unchanged.
     */
    public void setVideoSourceType(int sourceType) {
        if (sourceType >= VIDEO_SOURCE_TYPE.length)
            sourceType = VIDEO_SOURCE_TYPE.length - 1;
            
        this.videoSourceType = sourceType;
    }
    
    /**
     * Maps a source type to its size table; any unknown value, negatives included, falls back to
     * ALLEGRO_SIZE. The returned arrays are the shared static ones, so changing an element changes
     * it for every caller.
     */
    public static Dimension[] getResolutionArray(int videoSourceType) {
        switch (videoSourceType) {
        case THUMBNAIL  : return THUMBNAIL_SIZE;
        case ALLEGRO    : return ALLEGRO_SIZE;
        case VIDEO_CAPTURE: return VIDEO_CAPTURE_SIZE;
        case RGB_CAPTURE: return RGB_CAPTURE_SIZE;
        default: return ALLEGRO_SIZE;   
        }
    }
    
    /**
     * Changes the caller makes to the returned copy are not seen here unless passed back through
     * setVideoControlModel.
     */
    public VideoControlModel getVideoControlModel() {
        return new VideoControlModel(videoControlModel);
    }
    
    /**
     * Stores the given instance itself, not a copy.
     */
    public void setVideoControlModel(VideoControlModel model) {
        this.videoControlModel = model;
    }
    
    /**
    *
    * @return a boolean to indicate the player stream is from video capture or not
    */
   public boolean isVideoCapture() {
       // Case-insensitive prefix test, so VIDEO1 and video:x both match; a null address gives
       // false.
       if (videoAddress != null) {
           return videoAddress.toLowerCase().startsWith("video");
       }
       else return false;
   }
   
   /**
    * Returns true if the player source is an RGB capture
    * @return a boolean to indicate the player stream is from RGB capture or not
    *
    */
   public boolean isRGBCapture() {
       // Same test with the prefix rgb; its result decides whether write and generateXmlLayout
       // include the video control model and whether initFromXML hands params to it.
       if (videoAddress != null) {
           return videoAddress.toLowerCase().startsWith("rgb");
       }
       else return false;
   }
   
    /**
     * Generates the XML layout for this player.
     *
     * @return The XML string
     *
     */
    public String generateXmlLayout() {
        // Emits one param element per setting, each with a single attribute named section.key,
        // inside the root element. Blocks for video, audio, waveform and vector appear only when
        // the matching display flag is set; borders and the control URL are always emitted. Every
        // URL and label passes through escapeXmlAttribute.
        StringBuffer xmlFile = new StringBuffer("<MirandaMediaPlayer Template=\"template.xslt\">\n");

        //
        // Set XML for camera/control/shuttle if necessary.
        //

        if (displaysVideo()) {
            // A null address is not replaced here, so it is emitted as the text null; the label
            // below is replaced by an empty string instead.
            xmlFile.append("<param video1.url=\""   + escapeXmlAttribute(getVideoAddress()) + "\"/>\n");
            xmlFile.append("<param video1.label=\"" + escapeXmlAttribute(getVideoLabel() == null ? "" : getVideoLabel()) + "\"/>\n");
            
            // videoBounds must be non-null whenever video is displayed.
            xmlFile.append("<param video1.width=\""  + videoBounds.width + "\"/>\n");
            xmlFile.append("<param video1.height=\""  + videoBounds.height + "\"/>\n");            
            // A null vbiURL is emitted as the text null, which initFromXML stores back as that
            // text.
            xmlFile.append("<param video1.serviceID=\"" + escapeXmlAttribute(vbiURL) + "\"/>\n");
            xmlFile.append("<param video1.vbi=\""     + extractVBI + "\"/>\n");
            xmlFile.append("<param video1.presetSelected=\""  + presetSelected + "\"/>\n");
            xmlFile.append("<param video1.sourceType=\""   + videoSourceType + "\"/>\n");
            // initFromXML maps sourceType and sourceSizeIndex back only when presetSelected is
            // true.
            xmlFile.append("<param video1.sourceSizeIndex=\"" + presetSelectedIndex + "\"/>\n");
            //Aspect Ratio            
            if (isView16By9())
                xmlFile.append("<param video1.aspectRatio=\"" + "16:9" + "\"/>\n");
            else 
                xmlFile.append("<param video1.aspectRatio=\"" + "4:3" + "\"/>\n");
                
         
            // Only RGB capture addresses report HasVideo true and hand this same buffer to the
            // video control model.
            if (isRGBCapture()) {
                xmlFile.append("<param video1.HasVideo=\"true\"/>\n");            
                videoControlModel.setXmlLayoutParams(xmlFile);
            } else {
                xmlFile.append("<param video1.HasVideo=\"false\"/>\n");
            }
        }

        if (isDisplayingAnyAudio()) {
            // Channel keys are 1-based: index 0 is emitted as audio1 or ralm1.
            for (int i = 0; i < MAX_AUDIOS; i++) {
                if (isDisplayingAudio(i)) {
                    // initFromXML reads the audio key first and falls back to the ralm key only
                    // when it is absent.
                    if (isRALM(i)) {                           
                        xmlFile.append("<param ralm" + (i + 1) + ".url=\"" + escapeXmlAttribute(getAudioAddress(i))
                                + "\"/>\n");
                    } else {                            
                        xmlFile.append("<param audio" + (i + 1) + ".url=\"" + escapeXmlAttribute(getAudioAddress(i))
                                + "\"/>\n");
                    }
                }
            }
            
            // Label, label size and every meter setting use the audio1 prefix once, whichever
            // channels are shown.
            xmlFile.append("<param audio1.label=\"" + escapeXmlAttribute(getAudioLabel()==null ? "" : getAudioLabel()) + "\"/>\n");
            xmlFile.append("<param audio1.labelWidth=\"" + getAudioLabelWidth() + "\"/>\n");
            xmlFile.append("<param audio1.labelHeight=\"" + getAudioLabelHeight() + "\"/>\n");
            
            
            // almType indexes the scale title array; initFromXML maps the title back to an index
            // with getIndexOfScaleTitle.
            xmlFile.append("<param audio1.AudioScaleName=\"" + escapeXmlAttribute(audioScale.getAudioScaleTitles()[getAlmType()]) +"\"/>\n");            
            xmlFile.append("<param audio1.OverloadCounterEnabled=\"" + getOverloadCounterEnabled() +"\"/>\n");
            xmlFile.append("<param audio1.PhasemeterEnabled=\""      + getPhasemeterEnabled() +"\"/>\n");
            xmlFile.append("<param audio1.TicksEnabled=\""           + getTicksEnabled() +"\"/>\n");
            xmlFile.append("<param audio1.LabelsEnabled=\""          + getLabelsEnabled() +"\"/>\n");
            
            //contient les parametres de l'audioScale            
            if (getAlmType() <= 1){
                //toujours envoyer une valeur positive
                xmlFile.append("<param audio1.OCThresholdLeft=\""  + Math.abs(audioScale.getOverloadValues(getAlmType())[0]) +"\"/>\n");
                // For almType 0 or 1 values are emitted as magnitudes, e.g. -10 becomes 10;
                // initFromXML negates them, so only values at or below zero round-trip unchanged.
                xmlFile.append("<param audio1.OCThresholdRight=\""  + Math.abs(audioScale.getOverloadValues(getAlmType())[1]) +"\"/>\n");
                xmlFile.append("<param audio1.MiddleZoneLimit=\""  + Math.abs(audioScale.getZoneValue(getAlmType())[0]) +"\"/>\n");
                xmlFile.append("<param audio1.TopZoneLimit=\""  + Math.abs(audioScale.getZoneValue(getAlmType())[1])  +"\"/>\n");
            } else {
                //toujours envoyer une valeur positive
                xmlFile.append("<param audio1.OCThresholdLeft=\""  + Math.abs(audioScale.getOverloadValues(getAlmType())[0] - 24) +"\"/>\n");
                // For any other almType the value is shifted by 24 before taking the magnitude: a
                // stored 6 is emitted as 18, and initFromXML computes 24 - 18 = 6, so any value up
                // to 24 round-trips.
                xmlFile.append("<param audio1.OCThresholdRight=\""  + Math.abs(audioScale.getOverloadValues(getAlmType())[1] - 24) +"\"/>\n");
                xmlFile.append("<param audio1.MiddleZoneLimit=\""  + Math.abs(audioScale.getZoneValue(getAlmType())[0] - 24) +"\"/>\n");
                xmlFile.append("<param audio1.TopZoneLimit=\""  + Math.abs(audioScale.getZoneValue(getAlmType())[1] - 24)  +"\"/>\n");
            }                
            
            // Colors are emitted as # and six hex digits from getHexString; alpha is dropped.
            xmlFile.append("<param audio1.LowerZoneColor=\"#"  + getHexString(audioScale.getColors(getAlmType())[0]) +"\"/>\n");
            xmlFile.append("<param audio1.MiddleZoneColor=\"#" + getHexString(audioScale.getColors(getAlmType())[1]) +"\"/>\n");
            xmlFile.append("<param audio1.TopZoneColor=\"#"    + getHexString(audioScale.getColors(getAlmType())[2]) +"\"/>\n");
            // audioBounds must be non-null when any audio channel is shown.
            xmlFile.append("<param audio1.height=\"" + audioBounds.height + "\"/>\n");
            xmlFile.append("<param audio1.width=\""  + audioBounds.width + "\"/>\n");
        }
        
        if (displaysWaveform()) {
            // Waveform and vector both use scopeAddress, so when both are shown they carry the
            // same URL.
            xmlFile.append("<param waveform1.url=\""    + escapeXmlAttribute(getScopeAddress()) + "\"/>\n");
            xmlFile.append("<param waveform1.label=\"" + escapeXmlAttribute(getWaveformLabel() == null ? "" : getWaveformLabel()) + "\"/>\n");           
            xmlFile.append("<param waveform1.width=\""   + waveBounds.width + "\"/>\n");
            xmlFile.append("<param waveform1.height=\""  + waveBounds.height + "\"/>\n");                                   
        }
        
        if (displaysVector()) {
            xmlFile.append("<param vector1.url=\""    + escapeXmlAttribute(getScopeAddress()) + "\"/>\n");
            xmlFile.append("<param vector1.label=\""  + escapeXmlAttribute(getVectorLabel() == null ? "" : getVectorLabel()) + "\"/>\n");            
            xmlFile.append("<param vector1.width=\""  + vectorBounds.width + "\"/>\n");
            xmlFile.append("<param vector1.height=\"" + vectorBounds.height + "\"/>\n");
        }

        if (displaysWaveform() || displaysVector()) {
            xmlFile.append("<param scope1.type=\""   + scopeType + "\"/>\n");
        }
        
        // Borders are joined as left;right;top;bottom with a trailing semicolon, e.g. 1;2;3;4;
        // which initFromXML splits back into four numbers.
        xmlFile.append("<param video1.borders=\""   + getBorderLeft() + ";" + 
                getBorderRight() + ";" +
                getBorderTop() + ";" +
                getBorderBottom() +
                ";" + "\"/>\n");
       
        
        //
        // Finish it up with the control URL and the root node.
        //

        xmlFile.append("<param control1.url=\"" + escapeXmlAttribute((controlAddress == null) ? "" : controlAddress) + "\"/>\n");
        xmlFile.append("</MirandaMediaPlayer>\n");

        return xmlFile.toString();
    }

    /**
     * String.valueOf turns null into the text "null". Otherwise the five XML special characters
     * are escaped, so a&"b becomes a&amp;&quot;b.
     */
    private static String escapeXmlAttribute(String value) {
        String text = String.valueOf(value);
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '&':  sb.append("&amp;");  break;
            case '<':  sb.append("&lt;");   break;
            case '>':  sb.append("&gt;");   break;
            case '"':  sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            // Every other character, line breaks included, is copied unchanged.
            default:   sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Initializes this player from a miranda icontrol xml layout file
     *
     * @param rootNode the root node
     */
    public void initFromXML(Node rootNode) {
        // Any exception in the body, such as a NumberFormatException from a non-numeric width, is
        // logged and ends parsing. Settings applied before it stay, but the new audio scale and
        // the video and audio bounds, set only after the loop, are not applied.
        try {
            
            Node docNode = null;
            NodeList videoNodes = rootNode.getChildNodes();
            
            // only the first "miranda:player" child is used
            for(int j=0; j<videoNodes.getLength(); j++){
                Node candidate = videoNodes.item(j);
                if (candidate != null && candidate.getNodeName().equals("miranda:player")) {
                    docNode = candidate;
                    break;
                }
            }
            
            // Without a player child the model is left untouched.
            if (docNode == null) {
                return;
            }
            
            // Each child named param is checked for every known attribute name, so one param may
            // carry any number of settings and they may be spread over several params. A local
            // AudioScaleModel, shadowing the field, collects scale values and replaces the field
            // only after the loop.
            NodeList attNodes = docNode.getChildNodes();
            
            //Pour AUDIOSCALE ------------------------------
            AudioScaleModel audioScale = new AudioScaleModel();
           
          //-----------------------------------------------
            
            int videoWidth = -1;
            // Sizes start at -1 and keep it when the attribute is missing, so a layout without
            // video1.width gives a video width of -1.
            int videoHeight = -1;
            int audioWidth = -1;
            int audioHeight = -1;

            Node node = null;
            
            int attNodeCount = attNodes.getLength();

            for (int k=0; k<attNodeCount; k++) {
                node = attNodes.item(k);
                if (node == null || !node.getNodeName().equals("param")) {
                    continue;
                }
                
                NamedNodeMap map = node.getAttributes();
                // A video1.url turns video display on; its absence leaves displaysVideo as it was.
                Node att = map.getNamedItem("video1.url");
                if (att != null) {
                    setVideoAddress(att.getNodeValue());
                    displaysVideo(true);
                }
                
                // Checked on every param, so once an RGB address is known this param and each
                // later one go to the video control model; params before the one carrying
                // video1.url do not.
                if (isRGBCapture()) {
                    videoControlModel.initFromParamNode(map);
                }
                
                att = map.getNamedItem("video1.label");
                if (att != null) {
                    setVideoLabel(att.getNodeValue());
                }
                
                att = map.getNamedItem("video1.aspectRatio");
                if (att != null) {
                  // Any value other than exactly 16:9 sets the flag to false.
                  setView16By9(att.getNodeValue().equals("16:9"));
                }
                
                att = map.getNamedItem("video1.width");
                Node att2 = map.getNamedItem("video1.height");
                if (att != null) {
                	// Parsed sizes are held locally and applied as bounds after the loop.
                	videoWidth = Integer.parseInt(att.getNodeValue());
                }
                if (att2 != null) {
                	videoHeight = Integer.parseInt(att2.getNodeValue());
                }
                
                att  = map.getNamedItem("video1.presetSelected");
                if (att != null) {
                    // Only the exact text true sets the flag; any other value clears it.
                    if(att.getNodeValue().equals("true")) {
                        setPresetSelected(true);
                    } else {
                        setPresetSelected(false);
                    }
                }
                
                att = map.getNamedItem("video1.sourceType");
                // presetSelected is tested now, so this takes effect only when
                // video1.presetSelected sits in the same param or an earlier one.
                if (att != null && isPresetSelected()) {
                    // Goes through setVideoSourceType, so a value past the last type is clamped to
                    // RGB_CAPTURE.
                    setVideoSourceType(Integer.parseInt(att.getNodeValue()));
                }
                
                att = map.getNamedItem("video1.sourceSizeIndex");                
                if (att != null && isPresetSelected()) {
                    setPresetSelectedIndex(Integer.parseInt(att.getNodeValue()));
                }
                
                //ASPECT RATIO
                att = map.getNamedItem("video1.aspectRatio");
                if (att != null) {
                	if(att.getNodeValue().equals("16:9")) {
                		setView16By9(true);
                	}
                }
                     
                att = map.getNamedItem("video1.borders");
                
                if (att != null) {
                    // String.split drops trailing empty parts, so 1;2;3;4; yields four numbers;
                    // fewer than four parts throws and ends parsing through the catch below.
                    String[] borders = att.getNodeValue().split(";");
                    setBorderLeft(Integer.parseInt(borders[0])); 
                    setBorderRight(Integer.parseInt(borders[1])); 
                    setBorderTop(Integer.parseInt(borders[2]));
                    setBorderBottom(Integer.parseInt(borders[3]));                                        
                }
                
                att = map.getNamedItem("audio1.width");
                att2 = map.getNamedItem("audio1.height");
                if (att != null) {
                	audioWidth = Integer.parseInt(att.getNodeValue());
                }
                if (att2 != null) {
                	audioHeight = Integer.parseInt(att2.getNodeValue());
                }                
                
                for (int i = 0; i < MAX_AUDIOS; i++) {
                    // audioN.url wins over ralmN.url for the same channel. Each URL found turns
                    // the channel on and, through setAudioAddress, sets audioStreamCount to
                    // index+1, so audio2 and audio5 in one param give a count of 5.
                    att = map.getNamedItem("audio" + (i + 1) + ".url");
                    if (att != null) {                       
                        setAudioAddress(i, att.getNodeValue());
                        setDisplayingAudio(i, true);  
                        setRALM(i, false); 
                    } else {
                        att = map.getNamedItem("ralm" + (i + 1) + ".url");
                        if(att != null) { 
                            setAudioAddress(i, att.getNodeValue());
                            setDisplayingAudio(i, true); 
                            setRALM(i, true); 
                            
                        }
                    }
                }
                    
                att = map.getNamedItem("vector1.label");
                if (att != null) {
                    setVectorLabel(att.getNodeValue());
                }
                    
                // vector1.url and waveform1.url both store scopeAddress; within one param
                // waveform1.url is read later and wins.
                att = map.getNamedItem("vector1.url");
                if (att != null) {
                    setScopeAddress(att.getNodeValue());
                    displaysVector(true);
                }
                    
                att = map.getNamedItem("waveform1.label");
                if (att != null) {
                    setWaveformLabel(att.getNodeValue());
                }
                    
                att = map.getNamedItem("waveform1.url");
                if (att != null) {
                    setScopeAddress(att.getNodeValue());
                    displaysWaveform(true);
                }
                
                att = map.getNamedItem("audio1.label");
                if (att != null) {
                    setAudioLabel(att.getNodeValue());
                }
                
                //Pour AUDIOSCALE-------------------
            
                att = map.getNamedItem("audio1.AudioScaleName");
                // An unknown title maps to index 0, which selects ANALOG.
                if (att != null){
                    setAlmType(getIndexOfScaleTitle(audioScale, att.getNodeValue()));    
                }
                
                att = map.getNamedItem("audio1.OverloadCounterEnabled");
                if (att != null){
                   // Boolean.valueOf gives true only for true in any letter case; anything else
                   // gives false.
                   setOverloadCounterEnabled(Boolean.valueOf(att.getNodeValue()).booleanValue());    
                }
                
                att = map.getNamedItem("audio1.PhasemeterEnabled");
                if (att != null){
                    setPhasemeterEnabled(Boolean.valueOf(att.getNodeValue()).booleanValue());    
                }
                
                att = map.getNamedItem("audio1.TicksEnabled");
                if (att != null){
                     setTicksEnabled(Boolean.valueOf(att.getNodeValue()).booleanValue());    
                }
                
                att = map.getNamedItem("audio1.LabelsEnabled");
                if (att != null){
                    setLabelsEnabled(Boolean.valueOf(att.getNodeValue()).booleanValue());    
                }
                           
                // Uses almType as set so far, so audio1.AudioScaleName must be in this param or an
                // earlier one for thresholds and colors to land in the right scale.
                if(getAlmType() <= PlayerModel.DIGITAL){
                    att = map.getNamedItem("audio1.OCThresholdLeft");
                    if (att != null){
                        // Inverse of generateXmlLayout: the magnitude is negated, so 10 becomes
                        // -10.
                        audioScale.setOverloadValues(getAlmType(), 0, -1 *(Integer.parseInt(att.getNodeValue())));
                    }
                    
                    att = map.getNamedItem("audio1.OCThresholdRight");
                    if (att != null){
                        audioScale.setOverloadValues(getAlmType(), 1, -1 *(Integer.parseInt(att.getNodeValue())));
                    }
                    
                    att = map.getNamedItem("audio1.MiddleZoneLimit");
                    if (att != null){
                        audioScale.setColorLimit(getAlmType(), 0, -1 *(Integer.parseInt(att.getNodeValue())));
                    }
                    
                    att = map.getNamedItem("audio1.TopZoneLimit");
                    if (att != null){
                        audioScale.setColorLimit(getAlmType(), 1, -1 *(Integer.parseInt(att.getNodeValue())));
                    }
                } else {
                    att = map.getNamedItem("audio1.OCThresholdLeft");
                    if (att != null){
                        // Inverse of the 24 offset: an XML 18 becomes 24 - 18 = 6.
                        audioScale.setOverloadValues(getAlmType(), 0, 24 - Integer.parseInt(att.getNodeValue()));
                    }
                    
                    att = map.getNamedItem("audio1.OCThresholdRight");
                    if (att != null){
                        audioScale.setOverloadValues(getAlmType(), 1, 24 - Integer.parseInt(att.getNodeValue()));
                    }
                    
                    att = map.getNamedItem("audio1.MiddleZoneLimit");
                    if (att != null){
                        audioScale.setColorLimit(getAlmType(), 0, 24 - Integer.parseInt(att.getNodeValue()));
                    }
                    
                    att = map.getNamedItem("audio1.TopZoneLimit");
                    if (att != null){
                        audioScale.setColorLimit(getAlmType(), 1, 24 - Integer.parseInt(att.getNodeValue()));
                    }                    
                }
                    
                    
                att = map.getNamedItem("audio1.LowerZoneColor");
                if (att != null){                       
                    // Each color is stored in the scale of the current almType.
                    audioScale.setColor(getAlmType(), 0, Utils.textToColor(att.getNodeValue()));
                }    
                                
                att = map.getNamedItem("audio1.MiddleZoneColor");
                if (att != null){                       
                    audioScale.setColor(getAlmType(), 1, Utils.textToColor(att.getNodeValue()));
                }
                
                att = map.getNamedItem("audio1.TopZoneColor");
                if (att != null){
                    audioScale.setColor(getAlmType(), 2, Utils.textToColor(att.getNodeValue()));  
                }
                
                //----------------------------------  
                att = map.getNamedItem("scope1.type");
                if (att != null) {
                    setScopeType(Integer.parseInt(att.getNodeValue()));
                }

                // VBI
                att = map.getNamedItem("video1.serviceID");
                if (att != null) {
                    // Stored as given; unlike read, the text null is not turned back into null.
                    vbiURL(att.getNodeValue()) ;
                }

                att = map.getNamedItem("video1.vbi");
                if (att != null) {
                    setExtractVBI(Boolean.valueOf(att.getNodeValue()).booleanValue()) ;
                }

                att = map.getNamedItem("control1.url");
                if (att != null) {
                    setControlAddress(att.getNodeValue());
                }
            }
            
            //pour AUDIOSCALE
            setAudioScale(audioScale); 
            //------------------------
            setVideoBounds( new Dimension(videoWidth, videoHeight) );
            // Both bounds are replaced even when no size attribute was found, giving -1 by -1;
            // waveBounds and vectorBounds are not touched here.
            setAudioBounds( new Dimension(audioWidth, audioHeight) );
        } catch (Exception e) {
            // Logged only; the caller is not told that parsing stopped.
            log.error("initFromXML", e);
        }
    }
    
    // pour AUDIOSCALE
    
    private int getIndexOfScaleTitle(AudioScaleModel audioScale, String title) {
        // Returns the index of the first title equal to the given one, compared case-sensitively,
        // or 0 when none matches.
        String[]s = audioScale.getAudioScaleTitles();             

        for(int i = 0; i<s.length; i++){
            if(s[i].equals(title)) {
                return i;
            }   
        }
      return 0;
    }
    
    /**
     * Builds six lowercase hex digits, two per channel, padding a single digit with 0: Color(255,
     * 8, 0) gives ff0800. Alpha is ignored.
     */
    private String getHexString(Color color) {
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
          
        String redS = Integer.toHexString(red);
        String greenS = Integer.toHexString(green);
        String blueS = Integer.toHexString(blue);
    
        redS = (redS.length() == 1) ? "0" + redS : redS;
        greenS = (greenS.length() == 1) ? "0" + greenS : greenS;
        blueS = (blueS.length() == 1) ? "0" + blueS : blueS;
 
        return redS + greenS + blueS;
    }
    
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public int getAudioStreamCount() {
        return audioStreamCount;
    }

    /**
     * setAudioAddress also changes this count, so set it after any address writes.
     */
    public void setAudioStreamCount(int i) {
        audioStreamCount = i;
    }
    
    public int getAudioLabelHeight() {
        return audioLabelHeight;
    }
    public void setAudioLabelHeight(int audioLabelHeight) {
        this.audioLabelHeight = audioLabelHeight;
    }
    public int getAudioLabelWidth() {
        return audioLabelWidth;
    }
    
    public void setAudioLabelWidth(int audioLabelWidth) {
        this.audioLabelWidth = audioLabelWidth;
    }

    public boolean isView16By9() {
        return view16By9;
    }
    
    public void setView16By9(boolean view16By9) {
        this.view16By9 = view16By9;
    }

    public Dimension getVectorBounds() {
        return vectorBounds;
    }

    public void setVectorBounds(Dimension dimension) {
        vectorBounds = dimension;
    }

 
    public Dimension getWaveBounds() {
        return waveBounds;
    }

    public void setWaveBounds(Dimension dimension) {
        waveBounds = dimension;
    }

    public void setVideoBounds(Dimension bounds) {
        // The guard skips building the message string when debug logging is off.
        if( log.isDebugEnabled() )
            log.debug( "setVideoBounds - " + bounds ) ;
        // Stores the reference without copying.
        videoBounds = bounds;
    }

    
    public int getBorderBottom() {
        return borderBottom;
    }

    public void setBorderBottom(int i) {
        borderBottom = i;
    }

    public int getBorderLeft() {
        return borderLeft;
    }

    public void setBorderLeft(int i) {
        borderLeft = i;
    }

    public int getBorderRight() {
        return borderRight;
    }

    public void setBorderRight(int i) {
        borderRight = i;
    }

    public int getBorderTop() {
        return borderTop;
    }

   
    public void setBorderTop(int i) {
        borderTop = i;
    }

    public boolean isPresetSelected() {
        return presetSelected;
    }

    public void setPresetSelected(boolean b) {
        presetSelected = b;
    }

    public int getPresetSelectedIndex() {
        return presetSelectedIndex;
    }

    public void setPresetSelectedIndex(int i) {
        presetSelectedIndex = i;
    }


}
