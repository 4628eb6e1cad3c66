package com.briberia.icontrol.densite.interfaces;

import com.briberia.icontrol.service.LEX;

public interface KMV3901_0111Interface {
	
    public final static byte[]  GET_CARD_STATUS         = {0x00, 0x08};
    public final static byte[]  GET_IP_CONFIG           = {0x00, 0x44};
	
    public final static byte[]  GET_RESOLUTIONS         = {0x10, 0x03};
    public final static byte[]  GET_RESOLUTION          = {0x10, 0x0C};
    public final static byte[]  GET_USE_DETECTED_RESOLUTION = {0x10, 0x0E};
    public final static byte[]  GET_DETECTED_RESOLUTION = {0x10, 0x10};
    
    public final static byte[]  GET_STATUS      		= {0x10, 0x09, 0x01};
    public final static byte[]  GET_ALARM_LEVEL 		= {0x10, 0x20, 0x01};
    public final static byte[]  SET_ALARM_LEVEL 		= {0x10, 0x22, 0x01};
    
    public final static int     STATUSID_REF_IN_LOSS            = 0x0001;
    public final static int     STATUSID_REF_FORMAT_ERROR       = 0x0002;
    public final static int     STATUSID_REF_FORMAT             = 0x0003;
    public final static int     STATUSID_DUPLICATE_IP           = 0x0004;
    public final static int     STATUSID_ETHERNET_LINK          = 0x0005;
    public final static int     STATUSID_EDIDHDMI_PRESENT_OUT1  = 0x0006;
    public final static int     STATUSID_EDIDHDMI_PRESENT_OUT2  = 0x0007;
    public final static int     STATUSID_FAN_STATUS             = 0x0008;
    public final static int     STATUSID_REAR_MODULE_ABSENT     = 0x0013;
    public final static int     STATUSID_SYTEM_FW_ERROR         = 0x0014;
    public final static int     STATUSID_RESOLUTION_UPDATED     = 0x0016;
    public final static int     STATUSID_ROOM_LAYER_UPDATED     = 0x0017;
    
    public final static int 	MAX_VIDEO_INPUTS				= 8;
    public final static int		STATUSID_VIDEO_CARRIER_DETECT   = 0x0064;
    public final static int		STATUSID_VIDEO_WSS_LOSS			= 0x0065;
    public final static int		STATUSID_VIDEO_AFD_VI_LOSS		= 0x0066;
    public final static int		STATUSID_VIDEO_AFD2016_LOSS		= 0x0067;
    public final static int		STATUSID_VIDEO_DVITC_DETECTED	= 0x0068;
    public final static int		STATUSID_VIDEO_EAV_SAV_ERROR	= 0x0069;
    public final static int		STATUSID_VIDEO_FORMAT			= 0x006A;
    public final static int		STATUSID_VIDEO_AFD_WSS_FORMAT	= 0x006B;
    
    public final static int 	MAX_AUDIO_ID					= 8;
    public final static int 	MAX_SUBCHANNEL_ID				= 8;
    public final static int		STATUSID_AUDIO_SILENCE_LEFT		= 0x0078;
    public final static int		STATUSID_AUDIO_SILENCE_RIGHT	= 0x0079;
    public final static int		STATUSID_AUDIO_OVERLOAD_LEFT	= 0x007A;
    public final static int		STATUSID_AUDIO_OVERLOAD_RIGHT	= 0x007B;
    public final static int		STATUSID_AUDIO_OUT_OF_PHASE		= 0x007C;
    public final static int		STATUSID_AUDIO_MONO				= 0x007D;
    public final static int		STATUSID_AUDIO_LEFT_FORMAT		= 0x007E;
    public final static int		STATUSID_AUDIO_RIGHT_FORMAT		= 0x007F;
    
	public final static int		MAX_GPIO_ID						= 10;
	public final static int		STATUSID_GPIO_INSTATE			= 0x008C;
    
    public final static String[] VIDEO_FORMAT_STR = {"720p 59.94Hz"/*00*/,  "720p 59.94Hz (EM)"/*01*/, "720p 29.97Hz"/*02*/, "720p 29.97Hz (EM)"/*03*/,
	 	 	 	  "720p 50Hz"/*04*/,   	 "720p 50Hz (EM)"/*05*/, 	"720p 25Hz"/*06*/,    "720p 25Hz (EM)"/*07*/,
                  "720p 24Hz"/*08*/,	 "720p 24Hz (EM)"/*09*/,        "1080i 59.94Hz/30Hz(PSF)"/*10*/,                            		"1080p 29.97Hz"/*11*/,
            	  "1080i 50Hz/25Hz(PSF)"/*12*/,         "1080p 25Hz"/*13*/, 	  		"1080p 25Hz (EM)"/*14*/,                        	"1080 25PSF (EM)"/*15*/,
            	  "1080p 23.98Hz/24Hz"/*16*/,           "1080p 23.98PSF/24PSF"/*17*/, 	"1080p 24Hz (EM)"/*18*/,                        	"1080 24PSF (EM)"/*19*/,
            	  "1080i 50Hz"/*20*/,                   "1035i 59.94Hz"/*21*/,            "SDI-525"/*22*/,                            		"SDI-525 507"/*23*/,
            	  "SDI-625"/*24*/,                      "SDI-525 487 generic"/*25*/,      "SDI-625 generic (EM)"/*26*/,               		"SDI-525 507 generic"/*27*/,
            	  "720x480p 59.94Hz"/*28*/,             "Unknown HD"/*29*/,               "Unknown SD"/*30*/,                          		"Invalid"/*31*/,
            	  "NTSC M"/*32*/,                       "PAL BGDHI"/*33*/,                "PAL 60Hz"/*34*/,                            	"NTSC 50Hz"/*35*/,
            	  "NTSC 443"/*36*/,                     "PAL N"/*37*/ ,                   "PAL M"/*38*/,                               		"NTSC N"/*39*/ ,
            	  "NTSC J"/*40*/,                       "SECAM"/*41*/,                    "Component Y Only 525"/*42*/,                		"Component Y Only 625"/*43*/,
            	  "Unavailable"/*44*/,                  "1024x768"/*45*/,                 "1280x1024"/*46*/,                           		"1366x768/1368x768"/*47*/,
            	  "1680x1050"/*48*/,            		"1600x1200"/*49*/,                "Unsupported DVI format"/*50*/,				"1080p 59.94Hz"/*51*/,
            	  "1080p 50Hz"/*52*/
	 	  };
    
    public final static int VIDEO_FORMAT_UNAVAILABLE = 0x2C;
    
    public final static String[] REF_FORMAT_STR = {"Unavailable", "Invalid", "", "NTSC", "PAL", "", "", "", "", "", "",           
		   "720p_60Hz Not Supported Frame Rate",    /*0x0B-11*/          
		   "720p_59.94Hz",                          /*0x0C-12*/
		   "720p_50Hz",                             /*0x0D-13*/
		   "720p_30Hz Not Supported Frame Rate",    /*0x0E-14*/
		   "720p_29.97Hz Not Supported Frame Rate", /*0x0F-15*/
		   "720p_25Hz Not Supported Frame Rate",    /*0x10-16*/
		   "720p_24Hz Not Supported Frame Rate",    /*0x11-17*/
		   "720p_23.98Hz Not Supported Frame Rate", /*0x12-18*/
		   "", "", 
		   "1080p_60Hz Not Supported Frame Rate",   /*0x15-21*/
		   "1080p_59.94Hz",                         /*0x16-22*/ 
		   "1080p_50Hz",                            /*0x17-23*/
		   "",
		   "1080i_60Hz Not Supported Frame Rate",   /*0x19-25*/
		   "1080i_59.94Hz",                         /*0x1A-26*/
		   "1080i_50Hz",                            /*0x1B-27*/
		   "",
		   "1080p_30Hz Not Supported Frame Rate",       /*0x1D-29*/
		   "1080p_30Hz(PsF) Not Supported Frame Rate",  /*0x1E-30*/
		   "1080p_29.97Hz Not Supported Frame Rate",    /*0x1F-31*/
		   "1080p_29.97Hz(PsF) Not Supported Frame Rate",/*0x20-32*/
		   "1080p_25Hz Not Supported Frame Rate",        /*0x21-33*/
		   "1080p_25Hz(PsF) Not Supported Frame Rate",  /*0x22-34*/
		   "1080p_24Hz Not Supported Frame Rate",        /*0x23-35*/
		   "1080p_24Hz(PsF) Not Supported Frame Rate",  /*0x24-36*/
		   "1080p_23.98Hz Not Supported Frame Rate",     /*0x25-37*/
		   "1080p_23.98Hz(PsF) Not Supported Frame Rate",/*0x26-38*/
  			};
    
	
	
    public final static String[] AFD_WSS_FORMAT_STR = {"Undefined", "Reserved", "4:3_2", "4:3_3", "4:3_4", "4:3_8", "4:3_9", "4:3_10", "4:3_11",
        												"4:3_13", "4:3_14", "4:3_15", "16:9_2", "16:9_3", "16:9_4", "16:9_8", "16:9_9", 
        												"16:9_10", "16:9_11", "16:9_13", "16:9_14", "16:9_15",
        												"Parity Error", "Unavailable"};
    
	public final static String[] AUDIO_FORMAT_STR = {"PCM", "Other", "Dolby E", "AC-3", "Unavailable"};
       
    public final static String[] DEFAULT_OUT_RESOLUTIONS_STR =                						
 		{"1280x720 @50Hz(HDTV)",          
         "1280x720 @60Hz(HDTV)",         
         "1280x768 @50Hz",               
         "1280x768 @60Hz",               
         "1360x768 @50Hz",              
         "1360x768 @60Hz",
         "1366x768 @50Hz",              
         "1366x768 @60Hz",              
         "1680x1050 @50Hz",              
         "1680x1050 @60Hz",            
         "1920x1080 @50Hz(HDTV)",        
         "1920x1080 @50Hz Baycat4",      
         "1920x1080 @50Hz Bravia",       
         "1920x1080 @50Hz Negative",     
         "1920x1080 @60Hz(HDTV)",        
         "1920x1200 @50Hz",              
         "1920x1200 @60Hz",              
         "Barco 1400x1050 @50Hz",        
         "Barco 1400x1050 @60Hz",        
         "Clarity 1920x1080 @50Hz",      
         "Clarity 1920x1080 @60Hz",      
         "VESA 800x600 @50Hz",           
         "VESA 800x600 @60Hz",           
         "VESA 1024x768 @50Hz",          
         "VESA 1024x768 @60Hz",          
         "VESA 1280x1024 @50Hz",         
         "VESA 1280x1024 @60Hz",         
         "VESA 1600x1200 @50Hz",         
         "VESA 1600x1200 @60Hz"
     };
    
    // Strings for Controller
    public final static String  CARD_IP_ADDR                 = "dIPAddress"; 
    public final static String  CARD_IP_MASK                 = "dIPMask";
    public final static String  CARD_IP_GATEWAY              = "dIPGateway";
    public final static String  CARD_MAC_ADDRESS             = "dMACAddress";
    public final static String	ETH_SPEED_DUPLEX             = "dEthSpeed";
    public final static String	ETH_SPEED_DUPLEX_INFO        = "dEthSpeed_INFO";
    public final static String	ETH_UNLOCK_STATE             = "dEthUnlockState";
    public final static String	ETH_UNLOCK_STATE_INFO        = "dEthUnlockState_INFO";
   
    public final static String  CARD_IP_CONFIG               = "dIPConfig";
    
    public final static String  FAN_STATUS                   = "dFanStatus";

    public final static String  ROOM_SELECT                  = "dRoomSelect";
    public final static String  LAYER_SELECT                 = "dLayerSelect";
    public final static String  LOAD_LAYOUT                  = "dLoadLayout";
    
    public final static String  ROOM                		 = "dRoom";
    public final static String  LAYOUT                 		 = "dLayout";
    
    
    public final static String[]  VID_INPUT_FORMAT =  {"vInputFormat1", "vInputFormat2", "vInputFormat3", "vInputFormat4",
    													"vInputFormat5", "vInputFormat6", "vInputFormat7", "vInputFormat8"};
    
    public final static String  VID_INPUT_STATUS 			 = "vInputStatus";
    public final static String  GPI_STATUS	 				 = "dGPIStatus";
    public final static String  REF_STATUS                   = "vRefStatus";
    public final static String  SOFTWARE_VER                 = "dSoftwareVer";
    public final static String  VID_OUTPUT1                  = "vOutput1";
    public final static String  VID_OUTPUT2                  = "vOutput2";
    
    public final static String  REF_FORMAT                   = "avRefFormat";
    
    public final static String  ETH_LINK                     = "vETHLink";
    
    public final static String  RESOLUTION                   = "vResolution";
    public final static String  RESOLUTIONS                  = "vResolutions";
    public final static String  DETECTED_RESOLUTION          = "vDetectedResolution";
    public final static String  USE_DETECTED_RESOLUTION      = "vUseDetectedResolution";
    
    public final static int      VERSION_PHASE_1             = 100;
    
    public final static int      NOT_INIT                    = -1;   
    public final static int      NO_REAR                     = 0;
    
    public final static int MMV_3901_3DRP_BNC    = 1;
    public final static int MMV_3901_3DRP_MVLINK = 2;
    
    public final static String[]                KMV_3901_REARS  = { LEX.GenericKeys[46], 
    		"KMV-3901-3DRP-BNC", "KMV_3901_3DRP_MVLINK" };
            
    public final static String ALARMKEY_ETHERNET_LINK       = "dAlarmETHLink";
    public final static String ALARMKEY_EDIDHDMI_PRESENT_OUT1 = "dAlarmOutput1";
    public final static String ALARMKEY_EDIDHDMI_PRESENT_OUT2 = "dAlarmOutput2";    // HDMI Out
    public final static String ALARMKEY_VID_REF_IN_LOSS     = "dAlarmRefInLoss";
    public final static String ALARMKEY_VID_REF_FORMAT_ERROR = "dAlarmRefFormatError";
    public final static String ALARMKEY_FAN                  = "dAlarmFan";
    public final static String ALARMKEY_DUPLICATE_IP         = "dAlarmDuplicateIP";
    public final static String ALARMKEY_REAR_MODULE_ABSENT   = "dAlarmRearModule";
    public final static String ALARMKEY_SYTEM_FW_ERROR       = "dAlarmSystemFWError";
    
    public final static String ALARMKEY_INPUT_CARRIER 		= "dAlarmInputCarrier";
    
    public final static String ALARMKEY_GPIO_INSTATE 		= "dAlarmGPIOInstate";
   
    public final static String[] ALARMKEYS_GPIO_INSTATE = {"dAlarmGPIOInstate1", "dAlarmGPIOInstate2", "dAlarmGPIOInstate3", "dAlarmGPIOInstate4",
    												    	"dAlarmGPIOInstate5", "dAlarmGPIOInstate6", "dAlarmGPIOInstate7", "dAlarmGPIOInstate8",
    												    	"dAlarmGPIOInstate9", "dAlarmGPIOInstate10"};
    
    public final static String ALARMKEY_VIDEO_WSS_LOSS 		= "dAlarmWSSLoss";
    public final static String ALARMKEY_VIDEO_AFDVLI_LOSS 	= "dAlarmAFDVLILoss";
    public final static String ALARMKEY_VIDEO_AFD2016_LOSS 	= "dAlarmAFD2016Loss";
    public final static String ALARMKEY_VIDEO_EAVSAV_ERROR 	= "dAlarmEAVSAVEror";
    public final static String ALARMKEY_VIDEO_FORMAT 		= "dAlarmVideoFormat";
    public final static String ALARMKEY_AFD_FORMAT 			= "dAlarmAFDFormat";
    
    public final static String  ALARMKEY_AUDIO_SILENCE_LEFT  = "dAlarmAudioSilenceLeft";
    public final static String  ALARMKEY_AUDIO_SILENCE_RIGHT = "dAlarmAudioSilenceRight";
    public final static String  ALARMKEY_AUDIO_OVERLOAD_LEFT = "dAlarmAudioOverloadLeft";
    public final static String  ALARMKEY_AUDIO_OVERLOAD_RIGHT = "dAlarmAudioOverloadRight";
    public final static String  ALARMKEY_AUDIO_OUT_OF_PHASE  = "dAlarmAudioOutOfPhase";
    public final static String  ALARMKEY_AUDIO_MONO            = "dAlarmAudioMono";
    public final static String  ALARMKEY_AUDIO_LEFT_FORMAT   = "dAlarmAudioFormatLeft";
    public final static String  ALARMKEY_AUDIO_RIGHT_FORMAT  = "dAlarmAudioFormatRight";
    
    public final static String ALARMNAME_ETHERNET_LINK       = "Network Link";
    public final static String ALARMNAME_EDIDHDMI_PRESENT_OUT1 = "EDID Output 1";
    public final static String ALARMNAME_EDIDHDMI_PRESENT_OUT2 = "EDID Output 2";
    public final static String ALARMNAME_VID_REF_IN_LOSS     = "Reference In Loss"; 
    public final static String ALARMNAME_VID_REF_FORMAT_ERROR = "Reference Format Error";
    public final static String ALARMNAME_FAN                  = "Fan";
    public final static String ALARMNAME_INPUT_CARRIER 		= "Video Loss";
    public final static String ALARMNAME_VIDEO_WSS_LOSS 		= "WSS Loss";
    public final static String ALARMNAME_VIDEO_AFDVLI_LOSS 	= "AFD VideoIndex Loss";
    public final static String ALARMNAME_VIDEO_AFD2016_LOSS 	= "AFD 2016 Loss";
    public final static String ALARMNAME_VIDEO_EAVSAV_ERROR 	= "EAV/SAV Error";
    public final static String ALARMNAME_VIDEO_FORMAT 		= "Video Format";
    public final static String ALARMNAME_AFD_FORMAT 			= "AFD/WSS Format";
    
    public final static String ALARMNAME_AUDIO_SILENCE_LEFT  = "Silence Left";
    public final static String ALARMNAME_AUDIO_SILENCE_RIGHT = "Silence Right";
    public final static String ALARMNAME_AUDIO_OVERLOAD_LEFT = "Overload Left";
    public final static String ALARMNAME_AUDIO_OVERLOAD_RIGHT = "Overload Right";
    public final static String ALARMNAME_AUDIO_OUT_OF_PHASE  = "Out of Phase";
    public final static String ALARMNAME_AUDIO_MONO            = "Mono Error";
    public final static String ALARMNAME_AUDIO_LEFT_FORMAT   = "Channel Left Format";
    public final static String ALARMNAME_AUDIO_RIGHT_FORMAT  = "Channel Right Format";
    
    public final static String ALARMNAME_DUPLICATE_IP         = "Duplicate IP";
    public final static String ALARMNAME_REAR_MODULE_ABSENT   = "Rear Module Presence";
    public final static String ALARMNAME_SYTEM_FW_ERROR       = "Card Invalid";
    
    public final static String[] ALARMNAMES_GPIO_INSTATE 	= {"GPI IN Line 1", "GPI IN Line 2", "GPI IN Line 3", "GPI IN Line 4",
    													    	"GPI IN Line 5", "GPI IN Line 6", "GPI IN Line 7", "GPI IN Line 8",
    													    	"GPI OUT Line 1", "GPI OUT Line 2"};
    
    public final static String GRP_INPUTS                    	= "GRP_INPUTS";
    public final static String GRP_VIDEO_ALARMS                 = "GRP_VIDEO_ALARMS";
    public final static String GRP_AFD_WSS                 		= "GRP_AFD_WSS";
    public final static String GRP_TIMECODE              	= "GRP_TIMECODE";
    
    public final static String RESOLUTIONS_SPLIT_CHAR        = "\u0000";
    
    
    // Get the Gateway IP Address
         
    public final static byte[] GET_GATEWAY                		= {0x10, 0x01};
    
    
    // ***************************************************
	// Kaleido XML Protocol
	
    public final static String OPEN_ID    					= "<openID/>\r\n" ;
    public final static String[] OPEN_ID_LONG				= { "<openID>", "</openID>\r\n" };
    public final static String CLOSE_ID    					= "<closeID/>\r\n";
    public final static String GET_K_CURRENT_LAYOUT 		= "<getKCurrentLayout/>\r\n";  
    public final static String[] SET_K_CURRENT_LAYOUT 		= { "<setKCurrentLayout>",  "</setKCurrentLayout>\n" };
    public final static String GET_K_LAYOUT_LIST    		= "<getKLayoutList/>\r\n";  
    public final static String GET_K_ROOM_LIST    			= "<getKRoomList/>\r\n";  
    
    public final static String[] GET_K_SOFTWARE_VERSION		= { "<getParameterInfo>get key=" ,  "</getParameterInfo>\r\n"};
    
    public final static int XML_TIMEOUT      				= 0;        // Internal Message
    
	public final static int XML_K_UNKNOWN      				= 1;
	
	public final static int XML_K_ACK      					= 10;
	public final static int XML_K_NACK      				= 11;
	public final static int XML_K_LF      					= 12;
	
	public final static int XML_K_ROOM_LIST      			= 20;
	public final static int XML_K_LAYOUT_LIST      			= 21;
	public final static int XML_K_CURRENT_LAYOUT      		= 22;
	public final static int XML_K_SOFTWARE_VERSION      	= 23;
	
	public final static int XML_WAIT_TIME                 	= 5000;   // 5 seconds
	
	public static final byte NULL_CHAR = 0x00;

	public static final String XML_CMD_LIST                  = "XML_CMD_LIST";
	public static final String XML_SET_LAYOUT                  = "XML_SET_LAYOUT";
	
	public final static int   MAX_XML_CMD_QUEUE_SIZE     = 100;   // Maximum XML command queue size
	 
	
}
