package com.briberia.icontrol.streaming.encoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Encoder parameters held as public fields. Copying, comparison, difference maps, toString and
 * file persistence all work by reflection over the public non-static fields. toString and the file
 * handle only boolean, int, float and String fields. A public field of any other type is skipped
 * by those two and is still included by equals and differenceMap.
 */
public class EncoderSettings
	implements Cloneable, Serializable
{
    	private static final Logger log = Logger.getLogger(EncoderSettings.class);
    	// the separator used in the parameter file between the name of a parameter and
    	// its value
    	private static final String KEY_VALUE_SEPARATOR_STRING = " = ";
    
    	// the string used to start a comment line in the parameter file
    	private static final String LINE_START_COMMENT_STRING = "#";
    
    	// the string used to precede an in-line parameter comment in the parameter file
    	private static final String IN_LINE_COMMENT_STRING = " // "; 
    	
     
    	// the delay in milliseconds between requests to save the parameters to file
    	// and actually writing the parameters to file. If more than one request to save
    	// the parameters occurs in this time window, only one file save happens -- the 
    	// most recent.
    	private static final int SAVE_TO_FILE_DELAY_MILLIS = 1000;
    	
    	// the suffix appended to a file name to create a backup of the file
    	public static final String BACKUP_FILE_NAME_SUFFIX = ".bak";
    
    	public static final String DEFAULT_DESCRIPTION = "no description";


	public static final int DEFAULT_INPUT_CHANNEL = 0;
	public static final String DEFAULT_AUDIO_DEVICE_NAME = "JavaSound audio capture";

    	// the name of the directory for recording the stream to a movie file
    	public static final String DEFAULT_MOVIE_DIR_PATH = "/usr/local/movies";
    
    	// default name of log directory and log file used by the Encoder.
    	public static final String DEFAULT_LOG_DIRECTORY = "c:/program files/MTSE/logs/";
    	public static final String DEFAULT_LOG_NAME = "encoder.log";
    	
    	public static final String VIDEO_CAPTURE_VIDEO = "video";
    	public static final String VIDEO_CAPTURE_RGB = "rgb";
    	public static final String VIDEO_CAPTURE_MEDIA_FILE = "mediafile";
    	// RTP source name
    	public static final String VIDEO_CAPTURE_DEFAULT = VIDEO_CAPTURE_VIDEO;
    
    	// the base port number for the RTP transmission. A pair of ports is used -- base port number
    	// (even) and base port number +1 (odd) for transmission of data and control, respectively.
    	public static final int DEFAULT_LOCAL_PORT_BASE = 20000;
    	
    	// the base port number for the RTP destination port. A pair of ports is used -- base 
    	// port number (even) and base port number +1 (odd) for transmission of data and control, 
    	// respectively.
    	public static final int DEFAULT_DESTINATION_PORT_BASE = 22000;
    	
    	// the default destination host for the RTP streaming
    	public static final String DEFAULT_DESTINATION_HOST = "127.0.0.1";
	
    	public static final int DEFAULT_INPUT_VIDEO_FORMAT = 0;
    	public static final int DEFAULT_INPUT_VIDEO_PIXEL_RATIO = 0;
    	
	public static final float MIN_FRAME_RATE = 1;
	public static final float MAX_FRAME_RATE = 60;
	public static final float DEFAULT_FRAME_RATE = 30;
    	
    	// valid ranges are [1.0, 100.0] in .1 increments.
    	public static final float MIN_VIDEO_QUALITY = 1.0f;
    	public static final float MAX_VIDEO_QUALITY = 100.0f;
    	/**
    	 * From 1.0 to 100.0 in 0.1 steps gives 991 values. Nothing in this class clamps
    	 * videoQuality to these limits.
    	 */
    	public static final float VIDEO_QUALITY_STEPS = 0.1f;
    	public static final float DEFAULT_VIDEO_QUALITY = 50.0f;
    	
    	// valid ranges are [50, 3000] in 10 kbps increments.
    	public static final float MIN_BIT_RATE = 50.0f;
    	public static final float MAX_BIT_RATE = 3000.0f;
    	/**
    	 * From 50 to 3000 in 10 kbps steps gives 296 values. Nothing in this class clamps
    	 * videoBitRate to these limits.
    	 */
    	public static final float BIT_RATE_STEPS = 10.0f;	// in kbps
    	public static final float DEFAULT_BIT_RATE = 150.0f;
    	
    	// valid ranges are [-128, 127].
    	public static final int MIN_BRIGHTNESS = -128;
    	public static final int MAX_BRIGHTNESS = 127;
    	public static final int DEFAULT_BRIGHTNESS = 0;	
    	
    	// valid ranges are [0, 511].
    	public static final int MIN_CONTRAST = 0;
    	public static final int MAX_CONTRAST = 511;
    	public static final int DEFAULT_CONTRAST = 216;
    	
    	// valid ranges are [0, 511].
    	public static final int MIN_SATURATION = 0;
    	public static final int MAX_SATURATION = 511;
    	public static final int DEFAULT_SATURATION = 254;
    	
    	// valid ranges are [-128, 127].
    	public static final int MIN_HUE = -128;
    	public static final int MAX_HUE = 127;
    	public static final int DEFAULT_HUE = 0;
    	
    	public static final int DEFAULT_VIDEO_GROUPED_SETTINGS_INDEX = 1;
    	public static final int DEFAULT_AUDIO_GROUPED_SETTINGS_INDEX = 3;
    	public static final boolean DEFAULT_IS_VIDEO_ENABLED = true;
    	public static final boolean DEFAULT_IS_AUDIO_ENABLED = false;
    	public static final boolean DEFAULT_IS_CBR_ENABLED = false;
    	public static final boolean DEFAULT_IS_FULL_QUALITY_ENABLED = false;
    	
    	// Closed Captioning default parameters.
    	public static final int DEFAULT_CC_VBI_MODE =0;
    	public static final int DEFAULT_CC_SOURCE =0;
    	public static final int DEFAULT_CC_ODD_PRESENT_CONFIG =0;
    	public static final int DEFAULT_CC_ODD_ERROR_CONFIG =0;
    	public static final int DEFAULT_CC_EVEN_PRESENT_CONFIG =0;
    	public static final int DEFAULT_CC_EVEN_ERROR_CONFIG =0;

     /**
      * Each public field name is also its key in the settings file. Renaming a field makes older
      * files report it as an unrecognized parameter.
      */
     public int inputChannel = DEFAULT_INPUT_CHANNEL;
	public int captureInput = 0;
	public String audioDeviceName = DEFAULT_AUDIO_DEVICE_NAME;
     
    // free form description of what is being streamed.
    public String description = DEFAULT_DESCRIPTION;
    
    // the selected videoCapture source name
    public String videoCapture = VIDEO_CAPTURE_DEFAULT;
    
    // the base port number for the RTP transmission. A pair of ports is used -- base port number
    // (even) and base port number +1 (odd) for transmission of data and control, respectively.
    public int localPortBase = DEFAULT_LOCAL_PORT_BASE;
    
    // the destination host for the RTP transmission.
    public String destHost = DEFAULT_DESTINATION_HOST;
    
    // the base destination port number for the RTP transmission. A pair of ports is used -- base port number
    // (even) and base port number +1 (odd) for transmission of data and control, respectively.
    public int destPortBase = DEFAULT_DESTINATION_PORT_BASE;
     
    // the name of the directory for recording the stream to a movie file
    public String movieDirPath = DEFAULT_MOVIE_DIR_PATH;
    
    // indicator if video is enabled in the encoding process
    public boolean isVideoEnabled = DEFAULT_IS_VIDEO_ENABLED;
    
    // the Index in the groups of settings defined by MediaFieldsAnalyzer of Encoder, use by EncoderSettingsPanel
    public int videoGroupedSettingsIndex = DEFAULT_VIDEO_GROUPED_SETTINGS_INDEX;
    
    // the target frame rate in frames per second
    public float frameRate = DEFAULT_FRAME_RATE;
    
    // the maximum number of frames between I frames
    public int gop = 15;
    
    // the number of B-Frames between mandatory I and P frames
    public int bFrames = 0;
    
    // the bit rate tolerance in kbps.
    public float bitRateTolerance = 0;
    
    // the value controlling the search size for motion estimation
    public int motionEst = 5;
    
    // allows user to control the overall quality of the encoded video; the higher the value, the better the quality
	public float videoQuality = DEFAULT_VIDEO_QUALITY;
	
	// the target video bit rate in kbps
	public float videoBitRate = DEFAULT_BIT_RATE;
	
//	 indicator if the bit rate is restricted in value (not only as an average). The video bit rate control 
//	 is used if the value of videoBitRate is below the maximum value accepted.
	public boolean isCBREnabled = DEFAULT_IS_CBR_ENABLED;
	
//	indicator if the video bitrate control is overwritten (max videoBitRate). This is only used if 
//	 videoBitRate is < than the max value accepted
	public boolean isFullQualityEnabled = DEFAULT_IS_FULL_QUALITY_ENABLED;
	
//	 indicator if the CC De-interlacing is performed
	public boolean isDeInterlaced = true;
	
    	// video input format selected, plain integer value (1 - NTSC, 2 - PAL) 
	public int inputVideoFormat = DEFAULT_INPUT_VIDEO_FORMAT;

	// input video pixel ratio selected, plain integer value (1 - SQUARE, 2 - 4:3, 3 - 3:1)
	public int inputPixelRatio = DEFAULT_INPUT_VIDEO_PIXEL_RATIO;
	
	// the image brightness, this is an adjustment in the range of -128 to 127
	public int brightness = DEFAULT_BRIGHTNESS;	
	
	// the image contrast, in the range of 0 to 511, with 256 being unity
	public int contrast = DEFAULT_CONTRAST;
	
	// the image saturation, in the range of 0 to 511, with 256 being unity
	public int saturation = DEFAULT_SATURATION;
	
	// the image hue, valid range is -128 to 127
	public int hue = DEFAULT_HUE;	
	
	// hue phase, range is 0 (standard) to 128 (hue offset by 180 degrees)
	public int phase;
	
	// the horizontal scaling (range -127..+128)
	public int horScale;
	
	// the horizontal offset (range 0..63)
	public int horOffset;	
	
	// the vertical offset (range 0..31)
	public int verOffset;
	
	// indicator if audio is enabled in the encoding process.
	public boolean isAudioEnabled = DEFAULT_IS_AUDIO_ENABLED;	   
	
    	// the Index in the groups of settings defined by MediaFieldsAnalyzer of Encoder, use by EncoderSettingsPanel
	public int audioGroupedSettingsIndex = DEFAULT_AUDIO_GROUPED_SETTINGS_INDEX;
	
	// time between station requested audio stream restarts used to correct audio 
	// out-of-sync problems. Units are seconds, special values are -1 - don't restart
	//(there will be an audio out-of-sync problem), 0 - restart immediately. A positive integer
	// value specifies the time between stream restarts. (The default value is 
	// 12 hours.)
	public int audioRestartTimeout = 43200;
	
	
	//
	//	-- Closed Caption Parameters
	//
	//	The Closed Caption VBI mode. Allowable values are:
	//
	//		0 - HALF (only half of the Closed Caption data is captured - odd fields)
	//		1 - FULL (all of the Closed Caption data is captured - odd and even fields)
	//		2 - 720 LINES - 720 video lines (instead of 640) and two VBI lines vs four VBI lines
	//	
	//	The default value is HALF.
	//
	public int ccVbiMode = DEFAULT_CC_VBI_MODE;
	
	
	//
	//	The Closed Caption source.
	//
	//	Allowable values are:
	//
	//		0 - EXTERNAL  (Standard VBI source)
	//	
	//	The default value is EXTERNAL.
	//
	public int ccSource = DEFAULT_CC_SOURCE;
	
	//
	//	Present configuration
	//
	//	Allowable values are:
	//
	//		0 - Not present
	//		1 - Present
	//	
	//	The default value is 0 - i.e. Not present
	//
	public int ccOddPresentConfig = DEFAULT_CC_ODD_PRESENT_CONFIG;
	
	//
	//	Error configuration - indicates if an error indication is to be included
	//	
	//	The default value is 0 - i.e. Not included / No error indication
	//
	public int ccOddErrorConfig = DEFAULT_CC_ODD_ERROR_CONFIG;
	
	//
	//	Present configuration
	//
	//	Allowable values are:
	//
	//		0 - Not present
	//		1 - Present
	//	
	//	The default value is 0 - i.e. Not present
	//
	public int ccEvenPresentConfig = DEFAULT_CC_EVEN_PRESENT_CONFIG;
	
	
	//
	//	Error configuration - indicates if an error indication is to be included
	//	
	//	The default value is 0 - i.e. Not included / No error indication
	//
	public int ccEvenErrorConfig = DEFAULT_CC_EVEN_ERROR_CONFIG;
    
    	// the log directory
    	public String logDirectory = DEFAULT_LOG_DIRECTORY;
    	
    	// the log name
    	public String logName = DEFAULT_LOG_NAME;
    
    	// a map for saving fields to files, key is file name, value is the FileSaver instance.
    	private HashMap fileSavers = new HashMap();
    	
    	// this is computed in the static initialiser.
    	private static Field[] declaredFields = null;
    
    	// this object has arrays of strings mapping values for each media field to a string
    	// describing the meaning of the value of the media field. It is used to help write
    	// the encoder settings out to an readable, editable file from which the settings can
    	// be read later.
    	private MediaFieldLabels mediaFieldLabels;
    
    	static {
    	    try {
    	        // getDeclaredFields returns fields in no guaranteed order, so toString and the
    	        // saved file follow whatever order it gives. If this fails, declaredFields stays
    	        // null, which the methods below check for.
    	        declaredFields = EncoderSettings.class.getDeclaredFields();
    	    } catch (SecurityException se) {
    	        log.error("INTERNAL ERROR, in EncoderSettings static initialiser, could not get declared fields.");
    	    }
    	}
    
    	/**
    	  * Sets the field containing labels describing the values of the various settings. 
    	  * This must be called before calling the {@link #toFile(String)} method, otherwise
    	  * a NullPointerException will sometimes happen, depending on when the save-to-file
    	  * thread runs.
    	  *
    	  * @param mediaFieldLabels           media field labels object.
    	  */
    	public void setMediaFieldLabels(MediaFieldLabels mediaFieldLabels) {
    
        this.mediaFieldLabels = mediaFieldLabels;
    	}
    
    	/**
    	  * Returns a shallow copy of this instance; reference fields are shared with the original.
    	  */
    	public Object clone() { 
        
        	try { 
            		
        		// super.clone copies every field reference, including the private fileSavers map,
        		// so the clone and the original share it.
        		EncoderSettings theClone = (EncoderSettings)super.clone();
			theClone.setMediaFieldLabels(this.mediaFieldLabels);
			theClone.description = this.description;
			theClone.destHost= this.destHost;
            		return theClone;
    
        	} catch ( CloneNotSupportedException e ) { 
            		// Not expected, because the class implements Cloneable.
            		return null;
   		} 
    	}
    
    	/**
    	  * Gets the name of the field type of the field having the specified name.
    	  *
    	  * @param fieldName the name of the field whose type name is to be returned.
    	  * @return			  the name of the field type or null if an error occurs.
    	  */
    	public static String getFieldTypeName(String fieldName) {
    
        try {
    
            // Also returns types of private and static fields. A null or unknown name yields null.
            Field field = EncoderSettings.class.getDeclaredField(fieldName);
            return field.getType().getName();
    
        } catch(Exception e) {
    
            return null;
        }
    	}
    
    	/**
    	  * Sets all fields in this EncoderSettings instance to be the same as the fields in the
    	  * object specified as the argument. The side-effect here is this object will have all
    	  * of the same vales as the source object.
    	  *
    	  * @param settings	an EncoderSettings instance containing the source of the data.
    	  */
    	public void set(EncoderSettings settings)
    	{
        try {
    
            for(int i = 0; i < declaredFields.length; i++) {
    
                Field field = declaredFields[i];
                int modifiers = field.getModifiers();
    
                // look only at fields that are non-static and public
                if(Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)){
    
                    // Only public non-static fields are copied. fileSavers and mediaFieldLabels
                    // stay this instance's own. String values are shared, not duplicated.
                    field.set(this, field.get(settings));
               	}
            }
    
        } catch (IllegalAccessException iae) {
    
            log.error("INTERNAL ERROR, EncoderSettings.set(...)", iae);
        }
    	}
       
        /**
         * Sets the fields named by the keys of the map to the values of the map. Keys and
         * values must be Strings; unknown field names are ignored.
         */
        public void set(HashMap map) 
    	{
        if(map == null) {return;}
        
        Iterator iter = map.keySet().iterator();
        while(iter.hasNext()) {
    
        	Object key = iter.next();
        	Object valueObject = map.get(key);
        
        	if(!(key instanceof String)) {
        
			log.error("EncoderSettings.set(HashMap), a key in the hash map is not of type String.");
			continue;
		}
		
		// A null value is skipped without logging and the field keeps its value.
		if(valueObject == null) {continue;}
		
		if(!(valueObject instanceof String)) {
        
			log.error("EncoderSettings.set(HashMap), a value in the hash map is not of type String.");
			continue;
		}
	
	    	String fieldName = (String)key;
	    	String valueString = (String)valueObject;
		
		try {
			Field field = this.getClass().getDeclaredField(fieldName);
	        	// Rejects constant names, which are static, so a map cannot target them.
	        	if(Modifier.isStatic(field.getModifiers())) { 
			
				log.error("INTERNAL ERROR, EncoderSettings.map(HashMap), illegal field: \"" + fieldName + "\".");
			
	        	} else {
	        
	        		String fieldTypeName = field.getType().getName();

	        		// Dispatch uses the exact type name, so a wrapper type such as
	        		// java.lang.Integer falls through to the unknown-type error.
	        		if(fieldTypeName.equals("boolean")) {
		     
		     			try {
		
		        			// Boolean.valueOf yields true only for "true" in any case. Any other
		        			// text, including a misspelling, sets false and is not reported.
		        			field.set(this, Boolean.valueOf(valueString));
		
		     			} catch(Exception e) {
		         
						log.error("Could not set boolean field '" +  fieldName, e);
		     			}
		     
				} else {
		     
					if(fieldTypeName.equals("int")) {
			
						try {
				    
							// Integer.valueOf does not trim, so " 15" is rejected here, while
							// Float.valueOf accepts surrounding whitespace. The field keeps its
							// old value when parsing fails.
							field.set(this, Integer.valueOf(valueString));
			    			} catch(Exception e) {
			        
							log.error("Could not set int(eger) field " + fieldName, e);
			    			}
			     
					} else {
				
						if(fieldTypeName.equals("float")) {
				
							try { 
				        	
								field.set(this, Float.valueOf(valueString));
				        
				    			} catch(Exception e) {
				    
								log.error("Could not set float field '" + fieldName, e);
				    			}
				     
						} else {
				
							if(fieldTypeName.equals("java.lang.String")) {
				    
								try {
					    
									field.set(this, valueString);
				    
				    	 			} catch(Exception e) {
				        
					    				log.error("Could not set String field " + fieldName, e);
				    				}
				     
							} else {
				
								log.error("INTERNAL ERROR, EncoderSettings.map(HashMap), don't know how to handle field \"" +
										fieldName + "\" of type \"" + fieldTypeName + "\"");
			     				}
	        				}
        				}
        			}
        		}
	    	} catch(NoSuchFieldException nsfe) {
	    		// fields not declared in this class are ignored
		}
	}
    	}   
           
     
    	/**
    	  * Indicates whether this EncoderSettings instance is equal in value to the instance
    	  * specified by the argument.
    	  *
    	  * @param settings	the other EncoderSettings instance to compare to this one.
    	  * @return				true if and only if the value of all fields in this EncoderSettings instance
    	  *						is identical to the value of the corresponding fields in the other settings instance, 
    	  *						by the field's {@link equals(Object obj)} method.
    	  */
    	public boolean equals(EncoderSettings settings)
    	{
        if(settings == null) {
            return false;
        }
    
        if(declaredFields != null) {
    
            try {
    
        		for(int i = 0; i < declaredFields.length; i++) {
    
                		Field field = declaredFields[i];
                		int modifiers = field.getModifiers();
    
                		// look only at fields that are non-static and public
                		if(Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)){
                    
                    		// Primitive fields are compared through their boxed forms. For floats
                    		// this follows Float.equals: NaN equals NaN, and 0.0f differs from
                    		// -0.0f.
                    		if(!field.get(this).equals(field.get(settings))) {
                    
                        		return false;
                    		}
                		}
            		}
    
            		return true;
    
        		} catch (IllegalAccessException iae) {
    
            			log.error("INTERNAL ERROR, EncoderSettings.equals(), could not access a field.", iae);
            			return true;
            	}
        } 
        
        log.error("INTERNAL ERROR, EncoderSettings.equals(), no declared fields.");
        
        return true;
    	}
    
    	/**
    	  * Indicates whether each field in this EncoderSettings instance and in the argument
    	  * EncoderSettings instances has the same value, by the field equals method.
    	  * Any non-matching fields (according to the field equals method) are included in a
    	  * hash map, with the key being the name of the non-matching field and the value being the
    	  * value of the field in the argument. The map will be empty if all fields match.
    	  * The map is returned.
    	  *
    	  * @param settings	the other EncoderSettings instance to compare to this one.
    	  * @return		a HashMap containing the differences, or null if the declared fields are unknown.
    	  */
    	public HashMap differenceMap(EncoderSettings settings) {
    
        	if(declaredFields != null) {
    
			HashMap map = new HashMap();
	
			try {
				for(int i = 0; i < declaredFields.length; i++) {
		
					Field field = declaredFields[i];
					int modifiers = field.getModifiers();
		
		            // look only at fields that are non-static and public
					if(Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)){
				                    
						if(!field.get(this).equals(field.get(settings))) {
                    
							// The stored values are the boxed field values (Integer, Float,
							// Boolean, String). set(HashMap) accepts only String values, so it
							// logs and skips any non-String value in this map.
							map.put(field.getName(), field.get(settings));
						}
		            		}
				}
			} catch (IllegalAccessException iae) {
		
				log.error("INTERNAL ERROR, EncoderSettings.differenceMap(), could not access a field.");
        		} 
        
            		// After an access error, the map holds only the differences found up to that
            		// field.
            		return map;        
        	}
        
        	log.error("INTERNAL ERROR, EncoderSettings.equals(), no declared fields.");
        	return null;
    	}
    
    	/**
    	  * Overrides the Object.toString() method to return a String version of the supported fields,
    	  * one field per line.
    	  */
    	public String toString()
    	{
        if(declaredFields != null) {
            
            StringBuffer buf = new StringBuffer();
            
            for(int i = 0; i < declaredFields.length; i++) {
        
                Field field = declaredFields[i];
                String fieldName = field.getName();
                int modifiers = field.getModifiers();
        
                // look only at fields that are non-static and public
                if(Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)){
        
                    String typeName = field.getType().getName();
                    
                    if(typeName.equals("boolean") || typeName.equals("int") || 
            				 typeName.equals("float") || typeName.equals("java.lang.String")) {
            
                        try {
                            
                            // The trailing comma makes this text unsuitable as input for fromFile,
                            // because an int value would read as "15,".
                            buf.append(fieldName + " = " + field.get(this) + ",\n");
                        
                        } catch( IllegalAccessException iae ) {
                        
                            log.error("INTERNAL ERROR, could not access parameter \"" + fieldName +
                                                "\".", iae);
                        }
                    }
                }
            }
            
            return buf.toString();
        }
        
        log.error("INTERNAL ERROR, EncoderSettings.toString(), no declared fields.");
        
        return "EncoderSettings.toString() -- Error";
    	}
     
    	/**
    	  * Renames the file named as the argument by appending the Backup Suffix to the file name.
    	  * Any previous backup file is deleted.
    	  * Takes no action on error, just logs a
    	  * message.
    	  */
    	private void backupFile(String fileName)
    	{
        if(fileName == null) {
            return;
        }
        
        if(fileName.length() == 0 ) {
            return;
        }
        
        // Example: "encoder.cfg" is backed up as "encoder.cfg.bak".
        String backupName = fileName + BACKUP_FILE_NAME_SUFFIX;
        File file = new File(fileName);
        File backupFile = new File(backupName);
        
        try {
            
            // With no readable file there is nothing to back up, as on a first save.
            if(file.exists() && file.canRead()) {
            
                // we have a file to back up
                
                try {
            
                    if(backupFile.exists()) {
                    
                        try {
                        
                            // File.delete and renameTo report failure through their return value
                            // rather than an exception. These catches only see runtime errors such
                            // as SecurityException.
                            backupFile.delete();
                    
                        } catch(Exception e) {
                        
                            log.error("Could not delete backup file \"" + backupName + "\"", e);
                        }
                    }
                    
                } catch(Exception e) {
                    
                    log.error("Could not determine if backup file \"" + backupName +
                            "\" exists.", e);
                }
                    
                try {
                    
                    file.renameTo(backupFile);
                
                } catch(Exception e) {
                
                    log.error("Could not rename file \"" + fileName + "\" to \"" + 
                            backupFile + "\".", e);
                }
            }
        
        } catch(Exception e) {
            
            log.error("Could not determine if file \"" + fileName + "\" exists or if it " +
                    "can be read.", e);
        }
    	}
        
    	/**
    	  * Requests that the public, non-static fields be saved to the named file. The save is
    	  * done by a separate thread after a short delay; several requests within that delay
    	  * result in a single save.
    	  *
    	  * @param fileName		name of the file to write to.
    	  */
    	public void toFile(String fileName) {
    
        FileSaver saver = null;
        
        // The lookup and insert happen under the lock, so at most one saver waits per file name at
        // a time.
        synchronized(fileSavers) {
    
            saver = (FileSaver)fileSavers.get(fileName);
            
            if(saver == null) {
    
                saver = new FileSaver(this, fileName);
                fileSavers.put(fileName, saver);
    
                // One thread per burst of requests. It ends after its single write.
                new Thread(saver, "EncoderSettings saver").start();
            }
        }
        
        saver.requestSave();
    	}
    
    	/**
    	  * Reads encoder settings from the file named as the argument. The file is expected to
    	  * have key = value pairs.
    	  *
    	  * @param fileName		name of the file to read.
    	  * @return				true if the settings were read correctly, false otherwise.
    	  */
    	public boolean fromFile(String fileName)
    	{
        FileReader fr = null;
        boolean errorsDetected = false;
        
        try {
            // FileReader uses the platform default character set.
            fr = new FileReader(fileName);
        
        } catch (FileNotFoundException fnfe) {
    
            log.error("Could not find file \"" + fileName + "\" for reading encoder settings.",
                    fnfe );
            return false;
        }
        
        // After readLine, getLineNumber is the 1-based number of the line just read, which the
        // error messages use.
        LineNumberReader lnr = new LineNumberReader(fr);
        
        try {
            String line;
            
            while((line = lnr.readLine()) != null) {
            
                line = line.trim();
                // Lines are trimmed first, so indented "#" lines count as comments and the leading
                // space on a selected enumerated line is removed.
                if(line.length() == 0 || line.startsWith(LINE_START_COMMENT_STRING)) {
                    
                    // line is empty or is a comment line -- skip it
                    continue;
                }
                
                // we have a line which is not empty and not a comment line. Try to parse it 
                // as a parameter line.
                
                int indexOfSeparator = line.indexOf(KEY_VALUE_SEPARATOR_STRING);
                
                // The separator needs a space on each side, so "gop=15" is rejected. The line was
                // trimmed first, so a String saved with an empty value ("description = ") is read
                // back as "description =" and is rejected too.
                if(indexOfSeparator == -1) {
                    
                    // we just got a garbage line
                    log.error("Could not parse line #" + lnr.getLineNumber() + 
                            ", file \"" + fileName + "\".");
                    // A bad line only marks the read as failed. Later lines are still applied, so
                    // a false return can leave the settings partly updated.
                    errorsDetected = true;
                    continue;
                }
                
                // The split is at the first separator, so a value may itself contain " = ".
                String parameterName = line.substring(0,indexOfSeparator).trim();
                String parameterValueString = line.substring(
                        indexOfSeparator + KEY_VALUE_SEPARATOR_STRING.length()).trim();
                
                // A value such as "3 // label" is cut to "3". The description is exempt, so it may
                // contain " // ". The value was trimmed, so the marker can only be found after at
                // least one character.
                if(!parameterName.equals("description") && parameterValueString.indexOf(IN_LINE_COMMENT_STRING) > 0) {
                
                    parameterValueString = parameterValueString.substring(0, parameterValueString.indexOf(IN_LINE_COMMENT_STRING)).trim();
                }
    
            	try {
                	// getDeclaredField also finds private fields. Names such as fileSavers or
                	// mediaFieldLabels reach the unknown-type branch and are reported as errors
                	// rather than as unrecognized.
                	Field field = this.getClass().getDeclaredField(parameterName);
                	if(Modifier.isStatic(field.getModifiers())) { 
    
                		log.error("Illegal parameter \"" + parameterName + 
                			"\" in configuration file \"" +
                			fileName + "\".");
                	
                		errorsDetected = true;
                
            		} else {
            
            			String fieldTypeName = field.getType().getName();
    
            			if(fieldTypeName.equals("boolean")) {
            
                			try {
                    		
                				// Lenient in the same way as set(HashMap): any text other than
                				// "true" sets false without an error.
                				boolean value = Boolean.valueOf(parameterValueString).booleanValue();
                    
                				field.setBoolean(this, value);
                    				
                			} catch(Exception e) {
                    
                				log.error("Could not set boolean parameter '" +  parameterName, e);
		                		errorsDetected = true;
		                	}
		             
        			} else {
            		
            				if(fieldTypeName.equals("int")) {
	                
        					try {
		                    
        						int value = Integer.parseInt(parameterValueString);
	                        			field.setInt(this, value);
        		
	                    			} catch(NumberFormatException nfe) {
	                    
	                    				log.error("Could not parse integer '" +  parameterName + 
	                    					"' on line #"  + lnr.getLineNumber() + ", in " +
	                   					 "file \"" + fileName + "\".", nfe);
	                    				errorsDetected = true;
	                    
	                			} catch(Exception e) {
	                
	                    				log.error("Could not set int(eger) parameter '" + 
	                    							parameterName, e);
	                   		 		errorsDetected = true;
	                			}
	                		} else {
		            			if(fieldTypeName.equals("float")) {
		                
		                			try {
		                
		                    				// parseFloat also accepts forms such as "30", "3e1"
		                    				// and "30f".
		                    				float value = Float.parseFloat(parameterValueString);
		                    				field.setFloat(this, value);
		                    
		                			} catch(NumberFormatException nfe) {
		                    
		                    				log.error("Could not parse float '" +  parameterName + 
		                            				"' on line #"  + lnr.getLineNumber() + ", in " +
		                            				"file \"" + fileName + "\".", nfe);
		                    				errorsDetected = true;
		                    
		                			} catch(Exception e) {
		                
		                    				log.error("Could not set float parameter '" + parameterName,
		                            				e);
		                    				errorsDetected = true;
		                			}
		            		
		            			} else {
		            	
		            				if(fieldTypeName.equals("java.lang.String")) {
		                
		                				try {
		                    
		                    					// The value is stored trimmed, so leading and
		                    					// trailing spaces in a String setting are not kept.
		                    					field.set(this, parameterValueString);
		                    		
		                				} catch(Exception e) {
		                
		                    					log.error("Could not set String parameter '" + parameterName,
		                            					e);
		                    					errorsDetected = true;
		                				}
		             
		            				} else {
		            
		                				log.error("INTERNAL ERROR, EncoderSettings.fromFile(), don't know how to handle " +
		                        				"parameter \"" + parameterName + "\" of type \"" + fieldTypeName + "\"");
		                				errorsDetected = true;
		            				}
		            			}
		         		}
        			}
        		}
        
		    	} catch(NoSuchFieldException nsfe) {
		    
		        	log.error("Unrecognized parameter \"" + parameterName + "\", in file " +
		                "\"" + fileName + "\".", nsfe);
		       	 errorsDetected = true;
		    	}
		}
        
            	// validate and correct as needed any values read from file
            	if(destHost == null || destHost.trim().length() == 0) {
                	// These checks run only when the whole file was read without an IOException.
                	// Values that failed to parse have already kept their previous ones.
                	destHost = EncoderSettings.DEFAULT_DESTINATION_HOST;
            	}
            
            	// An odd base is raised to the next even number before the range check, so 65535
            	// becomes 65536 and then falls back to the default, while -1 becomes 0 and is
            	// kept.
            	if((destPortBase % 2) != 0) {
                
                	// the base port must be even; the odd port after it is the control port
                	++destPortBase;
            	}
            
            	if(destPortBase < 0 || destPortBase > 65535) {
    
                	destPortBase = EncoderSettings.DEFAULT_DESTINATION_PORT_BASE;
            	}
        	}
    
        	catch(IOException ioe) {
        	
            		log.error("IO Error occured while reading settings file \"" + fileName + "\".", ioe);
            		return false;
        	}
        
        	try {
        	
            		fr.close();
        	}
    
        	catch(IOException ioe) {
        	
            		log.error("IO Error occured while closing settings file \"" + fileName + "\".", ioe);
        	}
    
        	return !errorsDetected;
    	}
    
    
    	/**
    	 * An inner class, so it reaches the owner's fileSavers, mediaFieldLabels and backupFile.
    	 * It writes the values current at write time, not those at request time.
    	 */
    	private class FileSaver implements Runnable 
    	{
            // the encoder settings to be saved.
            private EncoderSettings settings;
            
        		// the name of the file to save to.
        		private String fileName;
        
        		// indicator that a request to save the file has been made
        		private boolean requestPending;
        
        		FileSaver(EncoderSettings settings, String fileName) 
        		{
        			this.settings = settings;
            		this.fileName = fileName;
            		// Starts pending, so run always sleeps at least once before writing.
            		requestPending = true;
        		}
        
        		public void requestSave() 
        		{
            		requestPending = true;
        		}
        
        	public void run()
        	{
            // wait until no new save request arrives during the delay, so that a burst of
            // requests results in a single save at its end.
            
            while(requestPending) {
            
                // The flag is cleared before sleeping, so a request during the sleep causes
                // another full second of waiting. Example: requests at 0, 0.5 and 1.2 s give
                // sleeps ending at 1, 2 and 3 s, and one write at about 3 s.
                requestPending = false;
                
                try {
                
                    Thread.sleep(SAVE_TO_FILE_DELAY_MILLIS);
                
                } catch( Exception e) {
                }
            }
            
            synchronized(fileSavers) {
                // Removed under the same lock that toFile(String) uses, and before writing. A
                // request that arrives during the write therefore starts a new saver. A request
                // that arrives earlier is still covered, because the values are read at write
                // time.
                assert(fileSavers.get(fileName) == this);
                fileSavers.remove(fileName);
            }
            
            toFile();
        }
        
        private void toFile() {

            // The backup is made before FileOutputStream truncates the file. If the rename fails,
            // the old contents are lost once the file is opened for writing.
            backupFile(fileName);		// save the previous file in case of problems
            
            FileOutputStream fout;
            
            try {
                
                fout = new FileOutputStream(fileName);
            
            } catch (FileNotFoundException fnfe) {
                
                log.error("Could not create file \"" + fileName + "\"" + 
                        " for writing encoder settings.", fnfe );
                return;
            }
        
            PrintStream out = new PrintStream(fout);
            if(declaredFields != null) 
            	{
                for(int i = 0; i < declaredFields.length; i++) 
                {
        
                    Field field = declaredFields[i];
                    String fieldName = field.getName();
                    int modifiers = field.getModifiers();
        
                    // look only at those fields which are non-static and public and extract 
                    // their name and values
                    if(Modifier.isPublic(modifiers) && !Modifier.isStatic(modifiers)){
        
                        String typeName = field.getType().getName();
            
                        if(typeName.equals("boolean") || typeName.equals("int") || 
                        	typeName.equals("float") || typeName.equals("java.lang.String")) 
                        {
                        
                        	try {
                            
                            		String labels[] = 
                                		mediaFieldLabels.getSettingsFieldLabelArray(fieldName);
                                
                            		if(labels != null) 
                            		{
									
                                // if one of the enumerated media parameters, write one line per legal
                                // value, commenting out all but the current one, with the label of the
                                // value as an in-line comment.
                                
	                    			assert(typeName.equals("int"));
	                    			// The field value doubles as the label index. A value outside
	                    			// 0..labels.length-1 leaves every line commented out, so a
	                    			// later fromFile keeps whatever value the field already had.
	                    			int fieldValue = field.getInt(settings);
                                
	                    			for(int j = 0; j < labels.length; j++) {
	                    			
	                        			// The selected value gets a leading space and every other
	                        			// value gets "#", so fromFile, which trims and skips "#"
	                        			// lines, reads back only the selected line. Example for
	                        			// value 1 with three labels: "#name = 0 // a", " name = 1
	                        			// // b", "#name = 2 // c".
	                        			out.println(((j == fieldValue) ? " " : LINE_START_COMMENT_STRING) + fieldName + 
	                        			KEY_VALUE_SEPARATOR_STRING + j + IN_LINE_COMMENT_STRING + labels[j]);
	                    			}
                				} else 
                    			{
		                    			
		                    			// Strings are written as they are. A null String is
		                    			// written as "null" and is read back as that text. A value
		                    			// containing a line break splits into lines that fromFile
		                    			// cannot parse.
		                    			out.println(fieldName + KEY_VALUE_SEPARATOR_STRING + 
		                        		field.get(settings));
                        		}
                        	} catch( IllegalAccessException iae )
                        	{
                            			log.error("INTERNAL ERROR, could not access parameter \"" + fieldName +
                                                "\".", iae);
                        	}
						}
                 	}
            	}
            }
        
            // PrintStream never throws on write failures. checkError is the only place they show
            // up.
            if(out.checkError()) {
            
        		log.error("Error(s) encountered while saving Encoder settings to file \"" + fileName + "\".");
        	}
        
        
        	try {
    			fout.close();
    		}catch(IOException ioe) 
    		{
    			log.error("Could not close Encoder settings file \"" + fileName + "\".", ioe);
        	}
        }
    }
}
