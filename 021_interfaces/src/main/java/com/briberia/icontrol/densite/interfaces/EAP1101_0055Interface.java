package com.briberia.icontrol.densite.interfaces;

/** Special keys of the EAP-1101/0055 card without other KeyListsInterface. */
public interface EAP1101_0055Interface extends IP_SCOPE_KEYS, 
                    TAKE_CONTROL_KEYS, ThumbnailKeys, LineScopeKeys{
    
    /** Postfix for INFO keys for SNMP. */
    String _INFO = "_INFO"; // For SNMP Trap
    
    /**
     * Card Configuration Key (type of rear).
     * Access is read-only.
     * Values: The possible values depends on the rear type that is present:
     * <DL>
     *  <DT>dEAP1101:</DT> <DD>0..9
     *          <DL>
     *            <DT>0 DVTGen</DT>
     *            <DT>1 Dual</DT>
     *            <DT>2 SDI</DT>
     *            <DT>3 UserWr.(internal common value)</DT>
     *            <DT>4 default</DT>
     *            <DT>5 RTM-E2101</DT>
     *            <DT>6 RTM-E2102</DT>
     *            <DT>7 RTM-E21xx</DT>
     *            <DT>8 IncompFW</DT>
     *            <DT>9 IncompHW</DT>
     *          </DL>
     *  </DD>
     * 
     *  <DT>dEAP1100:</DT> <DD>0, 5, 8, 9 (see above) + 10..14
     *          <DL>
     *            <DT>10 Dual RTM-E21004/MM4901</DT>
     *            <DT>11 Quad SDI RTM-E21008</DT>
     *            <DT>12 2xMADI RTM-E21008M2</DT>
     *            <DT>13 Dual RTM-E21004/MM4902</DT>
     *            <DT>14 UKNOWN RTM</DT>
     *          </DL>
     *  </DD>
     * 
     *  <DT>dEAP1101/05:</DT> <DD>0,2,3,5-7 (see above)</DD>
     * 
     *  <DT>dEAP1104/12:</DT> <DD>0, 5, 8, 9 (see above) + 10..14</DD>
     * 
     *  <DT>dEAP1102:</DT> <DD>0..4</DD>
     * 
     *  <DT>dEAP1103:</DT> <DD>0, 5, 8, 9 (see above) + 15:
     *          <DL>
     *            <DT>15 Coax BNC</DT>
     *          </DL>
     *  </DD>
     * 
     *  <DT>EAP-1113, EAP-1160</DT><DD>This key is not present.</DD>
     * </DL>
     * 
     * Note that this key is a general keyname. You have to change the keyname
     * with the getAkey() function depending on the value of the card type.
     * See: dEAP1101 or dEAP1104/12 or dEAP1102 or dEAP1103!!!!
     * 
     * <DL>
     *  <DT>dEAP1101</DT><DD>use general key</DD>
     *  <DT>dEAP1104/12</DT><DD>use general key</DD>
     *  <DT>dEAP1102</DT><DD>use getAkey(REAR_TYPE, "dEAP1102")</DD>
     *  <DT>dEAP1103</DT><DD>use getAkey(REAR_TYPE, "dEAP1103")</DD>
     *  <DT>dEAP1113, dEAP1160</DT><DD>no rear specific key</DD>
     * </DL>
     */
    String REAR_TYPE = "dRearType";
    
    /** Additional INFO keyname to get info for the SNMP Trap. @see REAR_TYPE */
    String REAR_TYPE_INFO = REAR_TYPE+_INFO;
    
    /**
     * Input Status Key.<BR>
     * Access is read-only.<BR>
     * This is the key/value pair holding the alarm data for all the available 
     * video input channels. Values for this alarm is probably the most 
     * complicated in the standard Densite alarm package. Only one key is
     * available for all of the channels and a bitmap is used to express if
     * there is an alarm condition or not. Unlike the audio, there is only
     * one input so every other bit is used. A bit is set if there is ither a
     * signal presence or a lock stability error on the input. 
     * <DL>
     *  <DT>0 Clean</DT> <DD>Nothing Detected</DD>
     *  <DT>1-2 SYNC LOSS</DT> <DD>SDI lock error</DD>
     *  <DT>4-8 NO SIGNAL</DT> <DD>if bit set if no signal detected on A2</DD>
     *  <DT>16-25 SIGNAL ONLY on A2</DT> <DD>bits 16-25</DD>
     * </DL>
     */
    String INPUT_STATUS = "avStatusIn";
    
    /** INFO keys name for SNMP traps. @see INPUT_STATUS **/
    String INPUT_STATUS_INFO = INPUT_STATUS+_INFO;
    
    /** The input video signal format.
     * Since the input board could be a RTM-E21000 (SDI), RTM-E21001 (COMPOSITE)
     * or a RTM-E21002 (ANALOG_NTSC_PAL) module, there are three sets of values:
     * <DL>
     *  <DT>ANALOG_NTSC_PAL</DT>
     *  <DD>
     *      <DL>
     *         <DT>11 ALARM VID NO LOCK</DT> <DD>the input is not locked</DD>
     *         <DT>15 ALARM INPUT NO SIGNAL</DT> <DD>the input has no signal</DD>
     *         <DT>0 NTSC-M/J</DT> <DD>SIGNAL Y ONLY</DD>
     *         <DT>1 PAL-BDGHI</DT> <DD>SIGNAL Y ONLY</DD>
     *         <DT>2 NTSC-443</DT> <DD>SIGNAL Y ONLY</DD>
     *         <DT>3 PAL-M</DT> <DD>SIGNAL Y ONLY</DD>
     *         <DT>4 PAL-N</DT> <DD>SIGNAL Y ONLY</DD>
     *         <DT>5 525i YTSC</DT> <DD>SIGNAL Y ONLY</DD>
     *         <DT>6 NTSC - NO CHROMA</DT> <DD> - </DD>
     *         <DT>7 PAL - NO CHROMA</DT> <DD> - </DD>
     *         <DT>9 N/A</DT> <DD>Not Applicable</DD>
     *         <DT>10 ALARM INPUT NOT LOCKED</DT> <DD>the input is not locked</DD>
     *         <DT>500 SIGNAL Y + C</DT> <DD></DD>
     *      </DL>
     *  </DD>
     *
     *  <DT>COMPOSITE</DT>
     *  <DD>
     *      <DL>
     *          <DT>11 ALARM VID NO LOCK</DT> <DD>the input is not locked</DD>
     *          <DT>15 ALARM INPUT NO SIGNAL</DT> <DD>the input has no signal</DD>
     *          <DT>0 NTSC-M/J</DT> <DD></DD>
     *          <DT>1 PAL-BDGHI</DT> <DD></DD>
     *          <DT>2 NTSC-443</DT> <DD></DD>
     *          <DT>3 PAL-M</DT> <DD></DD>
     *          <DT>4 PAL-N</DT> <DD></DD>
     *          <DT>5 525i YTSC</DT> <DD> - </DD>
     *          <DT>6 NTSC - NO CHROMA</DT> <DD> - </DD>
     *          <DT>7 PAL - NO CHROMA</DT> <DD> - </DD>
     *          <DT>8 NO COMPOSITE</DT> <DD> - </DD>
     *          <DT>9 CVBS+CH</DT> <DD> - </DD>
     *          <DT>10 ALARM VID NOT LOCKED</DT> <DD>the input is not locked</DD>
     *      </DL>
     *  </DD>
     *  
     *  <DT>SDI</DT>
     *  <DD>
     *      <DL>
     *          <DT>11 ALARM VID NO LOCK</DT> <DD>the input is not locked</DD>
     *          <DT>0 CCIR601-625/50I</DT> <DD></DD>
     *          <DT>1 CCIR601-625/25PS</DT> <DD></DD>
     *          <DT>2 CCIR601-525/59I</DT> <DD></DD>
     *          <DT>3 CCIR601-525/60I</DT> <DD>is SDI default</DD>
     *          <DT>4 CCIR601-525/30PS</DT> <DD></DD>
     *          <DT>5 CCIR601-525/29PS</DT> <DD></DD>
     *          <DT>6 CCIR601-288/50P</DT> <DD></DD>
     *          <DT>7 CCIR601-288/25P</DT> <DD></DD>
     *          <DT>8 CCIR601-243/60P</DT> <DD></DD>
     *          <DT>9 CCIR601-243/30P</DT> <DD></DD>
     *          <DT>10 CCIR601-243/29P</DT> <DD></DD>
     *          <DT>17 SMPTE_M274M_1125/60I</DT> <DD>only with RTM-E21000/C</DD>
     *          <DT>18 SMPTE_M274M_1125/30PS</DT> <DD>only with RTM-E21000/C</DD>
     *          <DT>20 ALARM INPUT NOT LOCKED</DT> <DD>the input is not locked</DD>
     *          <DT>21 SMPTE 4x274M 1125/60I</DT> <DD>QUAD SDI</DD>
     *          <DT>22 SMPTE 4x274M 1125/30PS</DT> <DD>QUAD SDI</DD>
     *      </DL>
     *  </DD>
     * </DL>
     *
     * Note that this key can be handled together with the
     * VID_PRESENCE key:<BR>
     * Combined example (RTM-E21002): Check for no signal and
     * get the format of the signal if present: <BR>
     * 160 ALARM_INPUT_..._PRESENT AND ...default <BR>
     * 161 ALARM_INPUT_..._PRESENT AND NTSC-M/J <BR>
     * 162 ALARM_INPUT_..._PRESENT AND PAL-BDGHI <BR>
     * 163 ALARM_INPUT_..._PRESENT AND NTSC-443 <BR>
     * 164 ALARM_INPUT_..._PRESENT AND PAL-M <BR>
     * 165 ALARM_INPUT_..._PRESENT AND PAL-N <BR>
     * 166 ALARM_INPUT_..._PRESENT AND 525i YTSC <BR>
     * 182 ALARM_INPUT_..._PRESENT AND Not Applicable
     */
    String VID_FORMAT_INPUT = "vFormatIn";
    
    /** INFO keys name for SNMP traps. @see VID_FORMAT_INPUT */
    String VID_FORMAT_INPUT_INFO = VID_FORMAT_INPUT+_INFO;
    
    /** Video Test generator key.
     * Access is read/write/scheduled.<BR>
     * Note that this key can be handled together with the
     * TEST_STATUS key.
     * Values:
     * <DL>
     *  <DT>SDI 0 COLORBARS_100</DT><DD>internal 100%</DD>
     *  <DT>SDI 1 COLORBARS_75</DT><DD>internal 75%</DD>
     *  <DT>SDI 2 BLACK</DT><DD>internal</DD>
     *  <DT>SDI 3 INPUT</DT>
     *  <DD>Input video --> output (with format conversion)</DD>
     *
     *  <DT>ANALOG 0 COLORBARS_100</DT><DD>internal 100%</DD>
     *  <DT>ANALOG 1 COLORBARS_75</DT><DD>internal 75%</DD>
     *  <DT>ANALOG 2 BLACK</DT><DD>internal</DD>
     *  <DT>ANALOG 3 INPUT</DT>
     *  <DD>Input video --> output (with format conversion)</DD>
     *  <DT>ANALOG 4 MOSAIC</DT><DD>Black offsreen over quarter PIP</DD>
     *  <DT>ANALOG 5 MOSAICxPIP</DT><DD>Black offsreen over quarter PIP</DD>
     *
     *  <DT>No Module 0 COLORBARS_100</DT><DD>internal 100%</DD>
     *  <DT>No Module 1 COLORBARS_75</DT><DD>internal 75%</DD>
     *  <DT>No Module 2 BLACK</DT><DD>internal</DD>
     * </DL>
     */
    String VID_TEST = "vTest";
    
    /** INFO keys name for SNMP traps. @see VID_TEST */
    String VID_TEST_INFO = VID_TEST+_INFO;
    
    /** Video Test status key.
     * Access is read-only.<BR>
     * Test generator status (read-only) key which is readable even in SAFE MODE
     * Values:
     * <DL>
     *  <DT>SDI 0</DT><DD>'Good' = TEST SIGNAL is correctly generated</DD>
     *  <DT>Anything else</DT>
     *  <DD>SDI 4 MATTE 10 CLK PRESENCE</DD>
     *  <DD>SDI 4 MATTE 10 NOFSYNC</DD>
     *  <DD>SDI 4 MATTE 10 TTYPE</DD>
     *  <DD>SDI 4 MATTE 10 FSYNC</DD>
     *  <DD>SDI 4 MATTE 10 XMSG</DD>
     *  <DD>SDI 4 MATTE 10 DEFECTIVE</DD>
     *  <DD>SDI 4 MATTE 10 STATUS_GEN</DD>
     *  <DD>SDI 4 MATTE 10 BUSY - CONFIG</DD>
     *  <DD>SDI 4 MATTE NO_COL_BLACK FS</DD>
     *  <DD>SDI 4 MATTE NO FORMAT PATTERN</DD>
     * </DL>
     * 
     * Note that this key can be handled together with the
     * VID_TEST key.
     */
    String TEST_STATUS = "avTestStatus";
    
    /** INFO keys name for SNMP traps. @see TEST_STATUS */
    String TEST_STATUS_INFO = TEST_STATUS+_INFO;
    
    /**
     * Video delay timing key.
     * To get the delay in number of fields (interlaced) or frames (progressive),
     * use the following method:
     *
     *  <DT>1080i/50</DT><DD>the number of fields = delay*0.04</DD>
     *  <DT>1080i/60</DT><DD>the number of fields = delay*0.0333...</DD>
     *  <DT>1080p/50</DT><DD>the number of frames = delay*0.04</DD>
     *  <DT>1080p/60</DT><DD>the number of frames = delay*0.0166...</DD>
     *  <DT> 720p/50</DT><DD>the number of frames = delay*0.02</DD>
     *  <DT> 720p/60</DT><DD>the number of frames = delay*0.0166...</DD>
     *  <DT>  0p/25</DT>
     *      <DD>the number of fields/frames = delay*0.0196</DD>
     *
     *  <DT>525i YTSC</DT>
     *      <DD>the number of fields/frames = delay*0.0166...</DD>
     *
     *  <DT>  i/25</DT><DD>the number of fields = delay*0.0196</DD>
     *  <DT>  i/30</DT><DD>the number of fields = delay*0.0166...</DD>
     *  <DT> p/50</DT><DD>the number of frames = delay*0.0196</DD>
     *  <DT> p/60</DT><DD>the number of frames = delay*0.0166...</DD>
     */
    String VID_FRAME_DELAY_TIMING= "vFrameDelayTiming";
    
    /** INFO keys name for SNMP traps. @see VID_FRAME_DELAY_TIMING */
    String VID_FRAME_DELAY_TIMING_INFO = VID_FRAME_DELAY_TIMING+ _INFO;
    
    /** Card serial number as String */
    String SERIAL_NUMBER = "serialNumber";
    
    /** INFO keys name for SNMP traps. @see SERIAL_NUMBER */
    String SERIAL_NUMBER_INFO = SERIAL_NUMBER+_INFO;
    
    /** INFO keys name for SNMP traps. @see IP_SCOPE_KEYS.IP_SCOPE_STATUS */
    String IP_SCOPE_STATUS_INFO = "dScopeStatus_INFO";
    
    /** Set to initiate the reloading of the Local Configuration from the 
     * default file on the card. 
     * Sending a non-zero value will initiate the reloading 
     * of all the default configuration files from the default 
     * configuration directory. 
     */
    String LOCAL_CONFIG = "dLocalConfig";
    
    /** INFO keys name for SNMP traps. @see LOCAL_CONFIG */
    String LOCAL_CONFIG_INFO = LOCAL_CONFIG+_INFO;
    
    /** Set to initiate a reset of the local (card) configuration to its
     * factory settings. Sending a non-zero value 
     * will initiate the reloading of the factory settings. 
     */
    String LOAD_FACTORY = "dLoadFactory";
    
    /** INFO keys name for SNMP traps. @see LOAD_FACTORY */
    String LOAD_FACTORY_INFO= LOAD_FACTORY+_INFO;
    
    /** User Mode : 0-15 (and not limited to 16 bits for each user). */
    String USER_MODE = "dUserMode";
    
    /** INFO keys name for SNMP traps. @see USER_MODE */
    String USER_MODE_INFO = USER_MODE+_INFO;
    
    /** Store the current configuration to the given filename on
     * the card. Use a string as input to tell the card which file it is. The 
     * card will create it if she does not exist or overwrite it if it exists.
     */
    String SAVE_CONFIG = "dSaveConfig";
    
    /** Load the configuration from the given filename on the card.
     * Use the config file name (8 hex char max).
     */
    String LOAD_CONFIG = "dLoadConfig";
    
    /** INFO keys name for SNMP traps. @see SAVE_CONFIG */
    String SAVE_CONFIG_INFO = SAVE_CONFIG+_INFO;
    
    /** INFO keys name for SNMP traps. @see LOAD_CONFIG */
    String LOAD_CONFIG_INFO = LOAD_CONFIG+_INFO;
    
    /** INFO keys name for SNMP traps. @see ThumbnailKeys.THUMBNAIL_E */
    String THUMBNAIL_E_INFO = "vThumb_M_INFO"; // for info to SNMP

    /** INFO keys name for SNMP traps. @see ThumbnailKeys.THUMBNAIL_F */
    String THUMBNAIL_F_INFO = "vThumb_F_INFO";
    
    /** INFO keys name for SNMP traps. @see ThumbnailKeys.THUMBNAIL_Q */
    String THUMBNAIL_Q_INFO = "vThumb_Q_INFO";
    
    /** INFO keys name for SNMP traps. @see ThumbnailKeys.THUMBNAIL_R */
    String THUMBNAIL_R_INFO = "vThumb_R_INFO";
    
    /** INFO keys name for SNMP traps. @see ThumbnailKeys.RTSP_STRING_THUMBNAIL */
    String RTSP_STRING_THUMBNAIL_INFO =
                            "rtspURL_Thumb_INFO";
    
    /** INFO keys name for SNMP traps. 
     * @see LineScopeKeys.LINE_GRABBER_LINE 
     */
    String LINE_GRABBER_LINE_INFO = "vLineGrabberLine_INFO";
    
    /** INFO keys name for SNMP traps. 
     * @see LineScopeKeys.LINE_GRABBER_SAMPLE_RATE 
     */
    String LINE_GRABBER_RATE_INFO = "vLineGrabberRate_INFO";
    
    /** INFO keys name for SNMP traps. 
     * @see LineScopeKeys.LINE_GRABBER_ENABLE 
     */
    String LINE_GRABBER_ENABLE_INFO =
            "vLineGrabberEnable_INFO";

    /** INFO keys name for SNMP traps. 
     * @see LineScopeKeys.RTSP_STRING_LINE_GRABBER 
    */
    String RTSP_STRING_LINE_GRABBER_INFO = 
            "rtspURL_LineGrabber_INFO";
    
    /** Open GROUP one containing keys with 2 possible values:
     * <BR>0 SDI
     * <BR>1 ANALOG
     * <BR>
     * <BR>With this single key, it should be possible to determine the most
     * common situations:
     * <BR>SDI + RTM-E21000
     * <BR>SDI + RTM-E21040
     * <BR>ANALOG<->SDI + RTM-E21040
     * <BR>ANALOG<->SDI + RTM-E2101 + DUAL REAR
     * <BR>SDI + RTM-E21000 + DUAL REAR
     * <BR>SDI + RTM-E21000 + CONVERT REAR
     * <BR>ANALOG + RTM-E2100
     * <BR>ANALOGxMOS + RTM-E2100
     */
    String AUD_GRP_1 = "aDetectGrp1";

    /** INFO keys name for SNMP traps. @see AUD_GRP_1 */
    String AUD_GRP_1_INFO = AUD_GRP_1+_INFO;
    
    /** Open GROUP two containing keys with 2 possible values:
     * <BR>0 SDI
     * <BR>1 ANALOG
     * <BR>
     * <BR>With this single key, it should be possible to determine the most
     * common situations:
     * <BR>SDI + RTM-E21000
     * <BR>SDI + RTM-E21040
     * <BR>ANALOG<->SDI + RTM-E21040
     * <BR>ANALOG<->SDI + RTM-E2101 + DUAL REAR
     * <BR>SDI + RTM-E21000 + DUAL REAR
     * <BR>SDI + RTM-E21000 + CONVERT REAR
     * <BR>ANALOG + RTM-E2100
     * <BR>ANALOGxMOS + RTM-E2100
     */
    String AUD_GRP_2 = "aDetectGrp2";

    /** INFO keys name for SNMP traps. @see AUD_GRP_2*/
    String AUD_GRP_2_INFO = AUD_GRP_2+_INFO;

    /** Open GROUP three containing keys with 2 possible values:
     * <BR>0 SDI
     * <BR>1 ANALOG
     * <BR>
     * This is NOT VALID and will be '1' all the time (in case one day)
     */
    String AUD_GRP_3 = "aDetectGrp3";
    
    /** INFO keys name for SNMP traps. @see AUD_GRP_3 */
    String AUD_GRP_3_INFO = AUD_GRP_3+_INFO;

    /** Open GROUP four containing keys with 2 possible values:
     * <BR>0 SDI
     * <BR>1 ANALOG
     * <BR>
     * This is NOT VALID and will be '1' all the time (in case one day)
     */
    String AUD_GRP_4 = "aDetectGrp4";

    /** INFO keys name for SNMP traps. @see AUD_GRP_4 */
    String AUD_GRP_4_INFO = AUD_GRP_4+_INFO;

    /** DeMux Group One assignment 0 REF1/2<-1-2 DOUBLE CONFIG<br/>
     * Values:
     * <DL>
     * <DT>1 REF(1 or 5) <- 1-2 (or 17-18) depending on RATE!</DT>
     * <DT>2 REF(1 or 5) <- 1,2 (or 17-18) depending on RATE!</DT>
     * </DL>
     */
    String AUD_GRP_TO_DEMUX_1 = "aGrpToDeMux1";
    
    /** INFO keys name for SNMP traps. @see AUD_GRP_TO_DEMUX_1 */
    String AUD_GRP_TO_DEMUX_1_INFO = AUD_GRP_TO_DEMUX_1+_INFO;

    /** DeMux Group One assignment 1 REF1/2<-17-18/ 1-2 SINGLE CONFIG
     * Values:
     * <DL>
     * <DT>1 REF(1 or 5) <- 17 or 1 depending on their RATE!</DT>
     * <DT>2 REF(1 or 5) <- 18 or 2 depending on their RATE!</DT>
     * </DL>
     */
    String AUD_GRP_TO_DEMUX_2 = "aGrpToDeMux2";

    /** INFO keys name for SNMP traps. @see AUD_GRP_TO_DEMUX_2 */
    String AUD_GRP_TO_DEMUX_2_INFO = AUD_GRP_TO_DEMUX_2+_INFO;
    
    /** Mux Group One assignment [0..4] audio out 1 through 4<BR>
     * Sends the audio information to external devices (back of the card).
     * Values:
     * <DL>
     * <DT>1 OUT1 <- (1 or 17) depending on their RATE</DT>
     * <DT>2 OUT1 <- (2 or 18) depending on their RATE</DT>
     * <DT>3 OUT2 <- (3 or 19) depending on their RATE</DT>
     * <DT>4 OUT2 <- (4 or 20) depending on their RATE</DT>
     * <DT>5 OUT1 <- (17 or 1) depending on their RATE</DT>
     * <DT>6 OUT1 <- (18 or 2) depending on their RATE</DT>
     * <DT>7 OUT2 <- (19 or 3) depending on their RATE</DT>
     * <DT>8 OUT2 <- (20 or 4) depending on their RATE</DT>
     * </DL>
     */
    String AUD_GRP_TO_MUX_1 = "aGrpToMux1";
    
    /** INFO keys name for SNMP traps. @see AUD_GRP_TO_MUX_1 */
    String AUD_GRP_TO_MUX_1_INFO = AUD_GRP_TO_MUX_1+_INFO;
    
    /** Mux Group Two assignment [0..4] audio out 5 through 8<BR>
     * Sends the audio information to external devices (back of the card).
     * Values:
     * <DL>
     * <DT>1 OUT3 <- (5 or 21) depending on their RATE</DT>
     * <DT>2 OUT3 <- (6 or 22) depending on their RATE</DT>
     * <DT>3 OUT4 <- (7 or 23) depending on their RATE</DT>
     * <DT>4 OUT4 <- (8 or 24) depending on their RATE</DT>
     * <DT>5 OUT3 <- (21 or 5) depending on their RATE</DT>
     * <DT>6 OUT3 <- (22 or 6) depending on their RATE</DT>
     * <DT>7 OUT4 <- (23 or 7) depending on their RATE</DT>
     * <DT>8 OUT4 <- (24 or 8) depending on their RATE</DT>
     * </DL>
     */
    String AUD_GRP_TO_MUX_2 = "aGrpToMux2";
    
    /** INFO keys name for SNMP traps. @see AUD_GRP_TO_MUX_2 */
    String AUD_GRP_TO_MUX_2_INFO = AUD_GRP_TO_MUX_2+_INFO;

    //**** AUDIO 1- 8

    /** The following keys are available for all 8 channels and are named: The
     * value with the key. The keys are:
     * <DL>
     *  <DT>AUDIO_LVL_KEYS</DT>
     *      <DD>Channel Level: the current level of the channel.</DD>
     *
     *  <DT>AUDIO_MUTE_KEYS</DT>
     *      <DD>Channel Mute: the muted state of the channel.</DD>
     *
     *  <DT>AUDIO_PHASE_KEYS</DT>
     *      <DD>Channel Phase: the reverse state of the polarity.</DD>
     *
     *  <DT>AUDIO_DLY_C_KEYS</DT>
     *      <DD>The following keys fixes the audio differential delay (Mux 0, BNC):
     *      AUDIO_DLY_C_KEYS is for coarse delay adjustment.
     *      AUDIO_DLY_F_KEYS is for fine delay adjustment.
     *      The delay adjustment is effective on both this
     *      channel as well as on the other channel of the stereo.
     *      The application has to care about updating the two keys with the
     *      same values.
     *  </DD>
     *  <DT>AUDIO_DLY_F_KEYS</DT>
     *     <DD>The following keys fixes the audio differential delay (Mux 0, BNC):
     *      AUDIO_DLY_C_KEYS is for coarse delay adjustment.
     *      AUDIO_DLY_F_KEYS is for fine delay adjustment.
     *      The delay adjustment is effective on both this
     *      channel as well as on the other channel of the stereo.
     *      The application has to care about updating the two keys with the
     *      same values.
     *  </DD>
     *
     *  <DT>AUDIO_LOCK_KEYS</DT>
     *     <DD>Audio locks are available in pairs (12, 34, 56, 78)</DD>
     *  <DT>AUDIO_TEST_KEYS</DT>
     *     <DD>Audio AES test generator.</DD>
     *  <DT>AUD_OP_MODE_KEYS</DT>
     *     <DD>Channel operational mode</DD>
     *
     *  <DT>AUD_ABUS_SEL_SRC_A_KEYS</DT>
     *     <DD>Used to split the operational mode in the case of
     *         AUD_OP_MODE_KEYS==3
     *          <DL>
     *            <DT>0x00 BUS A BUS B 2 AUDIO CHANNELS - no change</DT>
     *            <DT>0x40 LEFT LEFT - left duplicate</DT>
     *            <DT>0x80 RIGHT RIGHT - right duplicate</DT>
     *            <DT>0xC0 SIGMA - sum /(1/sqrt(2))</DT>
     *          </DL>
     *     </DD>
     *
     *  <DT>AUD_ABUS_SEL_SRC_B_KEYS</DT> <DD>used to split the operational mode
     *                      in the case of AUD_OP_MODE_KEYS==3</DD>
     *  <DT>AUD_CH_SEL_SRC_A_KEYS</DT> <DD>Used to assign desired bus to desired
     *                channels</DD>
     *  <DT>AUD_CH_SEL_SRC_B_KEYS</DT> <DD>Used to assign desired bus to desired
     *                channels</DD>
     *  <DT>AUD_LVL_SRC_A_KEYS</DT> <DD>Used to Adjust level of bus feeding up
     *  channel.</DD>
     *
     *  <DT>AUD_LVL_SRC_B_KEYS</DT> <DD>Used to Adjust level of bus feeding up
     *  channel.</DD>
     *
     *  <DT>AUD_MUTE_MIX_KEYS</DT> <DD>Used to Mute up channel.</DD>
     *  <DT>AUD_LEVEL_SUM_KEYS</DT> <DD>The AUD_LEVEL_SUM_KEYS Sums channel.</DD>
     * </DL>
     */
    String[] AUDIO_LVL_KEYS = {
        "aLevelCH1", "aLevelCH2", "aLevelCH3", "aLevelCH4",
        "aLevelCH5", "aLevelCH6", "aLevelCH7", "aLevelCH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUDIO_LVL_KEYS */
    String[] AUDIO_LVL_KEYS_I = {
        "aLevelCH1_INFO", "aLevelCH2_INFO", "aLevelCH3_INFO", "aLevelCH4_INFO",
        "aLevelCH5_INFO", "aLevelCH6_INFO", "aLevelCH7_INFO", "aLevelCH8_INFO",
    };

    /**
     * @see AUDIO_LVL_KEYS
     */
    String[] AUDIO_MUTE_KEYS = {
        "aMuteCH1", "aMuteCH2", "aMuteCH3", "aMuteCH4",
        "aMuteCH5", "aMuteCH6", "aMuteCH7", "aMuteCH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUDIO_MUTE_KEYS */
    String[] AUDIO_MUTE_KEYS_I = {
            "aMuteCH1_INFO", "aMuteCH2_INFO", "aMuteCH3_INFO", "aMuteCH4_INFO",
            "aMuteCH5_INFO", "aMuteCH6_INFO", "aMuteCH7_INFO", "aMuteCH8_INFO",
    };
    
    /** @see AUDIO_LVL_KEYS */
    String[] AUDIO_PHASE_KEYS = {
        "aPhaseCH1", "aPhaseCH2", "aPhaseCH3", "aPhaseCH4",
        "aPhaseCH5", "aPhaseCH6", "aPhaseCH7", "aPhaseCH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUDIO_PHASE_KEYS */
    String[] AUDIO_PHASE_KEYS_I = {
        "aPhaseCH1_INFO", "aPhaseCH2_INFO", "aPhaseCH3_INFO", "aPhaseCH4_INFO",
        "aPhaseCH5_INFO", "aPhaseCH6_INFO", "aPhaseCH7_INFO", "aPhaseCH8_INFO",
    };

    /** @see AUDIO_LVL_KEYS */
    String[] AUDIO_DLY_C_KEYS = {
        "aFixDlyCoarseCH1", "aFixDlyCoarseCH2", "aFixDlyCoarseCH3",
        "aFixDlyCoarseCH4", "aFixDlyCoarseCH5", "aFixDlyCoarseCH6",
        "aFixDlyCoarseCH7", "aFixDlyCoarseCH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUDIO_DLY_C_KEYS */
    String[] AUDIO_DLY_C_KEYS_I = {
            "aFixDlyCoarseCH1_INFO", "aFixDlyCoarseCH2_INFO", "aFixDlyCoarseCH3_INFO",
            "aFixDlyCoarseCH4_INFO", "aFixDlyCoarseCH5_INFO", "aFixDlyCoarseCH6_INFO",
            "aFixDlyCoarseCH7_INFO", "aFixDlyCoarseCH8_INFO",
        };

    /** @see AUDIO_LVL_KEYS */
    String[] AUDIO_DLY_F_KEYS = {
        "aFixDlyFineCH1", "aFixDlyFineCH2", "aFixDlyFineCH3",
        "aFixDlyFineCH4", "aFixDlyFineCH5", "aFixDlyFineCH6",
        "aFixDlyFineCH7", "aFixDlyFineCH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUDIO_DLY_F_KEYS */
    String[] AUDIO_DLY_F_KEYS_I = {
            "aFixDlyFineCH1_INFO", "aFixDlyFineCH2_INFO", "aFixDlyFineCH3_INFO",
            "aFixDlyFineCH4_INFO", "aFixDlyFineCH5_INFO", "aFixDlyFineCH6_INFO",
            "aFixDlyFineCH7_INFO", "aFixDlyFineCH8_INFO",
        };

    /** @see AUDIO_LVL_KEYS */
    String[] AUDIO_LOCK_KEYS = {
        "aLock12", "aLock34", "aLock56", "aLock78",
    };
    
    /** INFO keys name for SNMP traps. @see AUDIO_LOCK_KEYS */
    String[] AUDIO_LOCK_KEYS_I = {
            "aLock12_INFO", "aLock34_INFO", "aLock56_INFO", "aLock78_INFO",
    };

    /**  alarm delay in ms (contactor).
     * <DL>
     *  <DT>0xFFFF</DT> <DD>LATCHED (till ACK)</DD>
     *  <DT>0</DT> <DD>NOT USED</DD>
     *  <DT>100 to 65534</DT> <DD>alarm time in ms</DD>
     * </DL>
     */
    String AUD_NO_SIGNAL_ALARM_DELAY = "aNSAlarmDelay";

    /** INFO keys name for SNMP traps. @see AUD_NO_SIGNAL_ALARM_DELAY */
    String AUD_NO_SIGNAL_ALARM_DELAY_INFO = AUD_NO_SIGNAL_ALARM_DELAY+_INFO;
    
    /**
     * Threshold (in  dB) for NO SIGNAL alarm.
     * Values (BOOTP/RARP selects value):
     * <DL>
     *  <DT>0xF2</DT><DD>-14 dB</DD>
     *  <DT>0xF1</DT><DD>-15 dB</DD>
     * </DL>
     */
    String AUD_NO_SIGNAL_THRESHOLD = "aNoSignalThreshold";
    
    /** INFO keys name for SNMP traps. @see AUD_NO_SIGNAL_THRESHOLD */
    String AUD_NO_SIGNAL_THRESHOLD_INFO = AUD_NO_SIGNAL_THRESHOLD+ _INFO;
    
    /** Audio AES generator.<BR>
     * Note that this key can be handled together with the DetectGroup keys. 
     * Once the DetectGroup keys has selected the cable relevant to the type of 
     * TEST GENERATOR (see TEST MODE), the generator key will produce the signal 
     * to be transmitted to downstream to e.g. activate the silence and TONE 
     * ALARMS. 
     * Values:
     * <DL>
     *  <DT>SDI</DT><DD>LEFT RIGTH 1/2</DD>
     *  <DT>ANALOG</DT><DD>LEFT RIGTH ALL</DD>
     *  <DT>0 OFF</DT><DD></DD>
     *  <DT>1 ON</DT><DD></DD>
     * </DL>
     */
    String[] AUDIO_TEST_KEYS = {
        "aTestAES1", "aTestAES2", "aTestAES3", "aTestAES4",
    };
    
    /** INFO keys name for SNMP traps. @see AUDIO_TEST_KEYS */
    String[] AUDIO_TEST_KEYS_I = {
            "aTestAES1_INFO", "aTestAES2_INFO",
            "aTestAES3_INFO", "aTestAES4_INFO",
    };
    
    /** Channel operational mode. */
    String[] AUD_OP_MODE_KEYS = {
        "aOpModeCH1", "aOpModeCH2", "aOpModeCH3", "aOpModeCH4",
        "aOpModeCH5", "aOpModeCH6", "aOpModeCH7", "aOpModeCH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUD_OP_MODE_KEYS */
    String[] AUD_OP_MODE_KEYS_I = {
        "aOpModeCH1_INFO", "aOpModeCH2_INFO", "aOpModeCH3_INFO", "aOpModeCH4_INFO",
        "aOpModeCH5_INFO", "aOpModeCH6_INFO", "aOpModeCH7_INFO", "aOpModeCH8_INFO",
    };
    
    /** Used to split the operational mode in the case of AUD_OP_MODE_KEYS==3.
     * <BR>0x00 BUS A BUS B 2 AUDIO CHANNELS - no change
     * <BR>0x40 LEFT LEFT - left duplicate
     * <BR>0x80 RIGHT RIGHT - right duplicate
     * <BR>0xC0 SIGMA - sum /(1/sqrt(2)
     */
    String AUD_ABUS_SEL_SRC_A_KEYS[] = {
        "aBusSelSrcACH1", "aBusSelSrcACH2", "aBusSelSrcACH3",
        "aBusSelSrcACH4", "aBusSelSrcACH5", "aBusSelSrcACH6",
        "aBusSelSrcACH7", "aBusSelSrcACH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUD_ABUS_SEL_SRC_A_KEYS*/
    String AUD_ABUS_SEL_SRC_A_KEYS_I[] = {
            "aBusSelSrcACH1_INFO", "aBusSelSrcACH2_INFO", "aBusSelSrcACH3_INFO",
            "aBusSelSrcACH4_INFO", "aBusSelSrcACH5_INFO", "aBusSelSrcACH6_INFO",
            "aBusSelSrcACH7_INFO", "aBusSelSrcACH8_INFO",
        };

    /** used to split the operational mode in the case of AUD_OP_MODE_KEYS==3 */
    String AUD_ABUS_SEL_SRC_B_KEYS[] = {
        "aBusSelSrcBCH1", "aBusSelSrcBCH2", "aBusSelSrcBCH3",
        "aBusSelSrcBCH4", "aBusSelSrcBCH5", "aBusSelSrcBCH6",
        "aBusSelSrcBCH7", "aBusSelSrcBCH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUD_ABUS_SEL_SRC_B_KEYS */
    String AUD_ABUS_SEL_SRC_B_KEYS_I[] = {
            "aBusSelSrcBCH1_INFO", "aBusSelSrcBCH2_INFO", "aBusSelSrcBCH3_INFO",
            "aBusSelSrcBCH4_INFO", "aBusSelSrcBCH5_INFO", "aBusSelSrcBCH6_INFO",
            "aBusSelSrcBCH7_INFO", "aBusSelSrcBCH8_INFO",
        };

    /** used to assign desired bus to desired channels (source).
     * <DL>
     *  <DT>0x0E</DT> <DD>audio pair</DD>
     *  <DT>0x01</DT> <DD>mono 1</DD>
     *  <DT>0x02</DT> <DD>mono 2</DD>
     *  <DT>0 MUTE OFF</DT><DD>NO audio</DD>
     *  <DT>(source A,B)</DT> <DD>Tells what bus is directed on to channel</DD>
     * </DL>
     */
    String AUD_CH_SEL_SRC_A_KEYS[] = {
        "aChSelSrcACH1", "aChSelSrcACH2", "aChSelSrcACH3",
        "aChSelSrcACH4", "aChSelSrcACH5", "aChSelSrcACH6",
        "aChSelSrcACH7", "aChSelSrcACH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUD_CH_SEL_SRC_A_KEYS */
    String AUD_CH_SEL_SRC_A_KEYS_I[] = {
            "aChSelSrcACH1_INFO", "aChSelSrcACH2_INFO", "aChSelSrcACH3_INFO",
            "aChSelSrcACH4_INFO", "aChSelSrcACH5_INFO", "aChSelSrcACH6_INFO",
            "aChSelSrcACH7_INFO", "aChSelSrcACH8_INFO",
        };

    /** @see AUD_CH_SEL_SRC_A_KEYS */
    String AUD_CH_SEL_SRC_B_KEYS[] = {
        "aChSelSrcBCH1",  "aChSelSrcBCH2",  "aChSelSrcBCH3",
        "aChSelSrcBCH4",  "aChSelSrcBCH5",  "aChSelSrcBCH6",
        "aChSelSrcBCH7",  "aChSelSrcBCH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUD_CH_SEL_SRC_B_KEYS */
    String AUD_CH_SEL_SRC_B_KEYS_I[] = {
            "aChSelSrcBCH1_INFO", "aChSelSrcBCH2_INFO", "aChSelSrcBCH3_INFO",
            "aChSelSrcBCH4_INFO", "aChSelSrcBCH5_INFO", "aChSelSrcBCH6_INFO",
            "aChSelSrcBCH7_INFO", "aChSelSrcBCH8_INFO",
        };

    /**
     * used to adjust level of bus feeding up channel. <BR>
     * Bit [7] is used for direct connection and must be set to 1.
     * Values:
     * <DL>
     *  <DT>0x80</DT><DD>0dB (ORIGINAL SIGNAL - connection to channel
     *      (concerned bus only)</DD>
     *  <DT>0xC0</DT> <DD>-6dB /(1/2)</DD>
     *  <DT>0xD0</DT><DD>-9dB /(1/2.82)</DD>
     * </DL>
     */
    String AUD_LVL_SRC_A_KEYS[] = {
        "aLvlSrcACH1", "aLvlSrcACH2", "aLvlSrcACH3",
        "aLvlSrcACH4", "aLvlSrcACH5", "aLvlSrcACH6",
        "aLvlSrcACH7", "aLvlSrcACH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUD_LVL_SRC_A_KEYS */
    String AUD_LVL_SRC_A_KEYS_I[] = {
            "aLvlSrcACH1_INFO", "aLvlSrcACH2_INFO", "aLvlSrcACH3_INFO",
            "aLvlSrcACH4_INFO", "aLvlSrcACH5_INFO", "aLvlSrcACH6_INFO",
            "aLvlSrcACH7_INFO", "aLvlSrcACH8_INFO",
        };

    /** @see AUD_LVL_SRC_A_KEYS */
    String AUD_LVL_SRC_B_KEYS[] = {
        "aLvlSrcBCH1", "aLvlSrcBCH2", "aLvlSrcBCH3",
        "aLvlSrcBCH4", "aLvlSrcBCH5", "aLvlSrcBCH6",
        "aLvlSrcBCH7", "aLvlSrcBCH8",
    };
    
    /** INFO keys name for SNMP traps. @see AUD_LVL_SRC_B_KEYS */
    String AUD_LVL_SRC_B_KEYS_I[] = {
            "aLvlSrcBCH1_INFO", "aLvlSrcBCH2_INFO", "aLvlSrcBCH3_INFO",
            "aLvlSrcBCH4_INFO", "aLvlSrcBCH5_INFO", "aLvlSrcBCH6_INFO",
            "aLvlSrcBCH7_INFO", "aLvlSrcBCH8_INFO",
        };

    /** Used to Mute up channel.
     * <DL>
     *  <DT>0</DT><DD>MUTE ON</DD>
     *  <DT>1</DT><DD>MUTE OFF</DD>
     * </DL>
     */
    String AUD_MUTE_MIX_KEYS[] = {
        "aMuteMixCh1", "aMuteMixCh2", "aMuteMixCh3",
        "aMuteMixCh4", "aMuteMixCh5", "aMuteMixCh6",
        "aMuteMixCh7", "aMuteMixCh8",
    };
    
    /** INFO keys name for SNMP traps. @see AUD_MUTE_MIX_KEYS */
    String AUD_MUTE_MIX_KEYS_I[] = {
            "aMuteMixCh1_INFO", "aMuteMixCh2_INFO", "aMuteMixCh3_INFO",
            "aMuteMixCh4_INFO", "aMuteMixCh5_INFO", "aMuteMixCh6_INFO",
            "aMuteMixCh7_INFO", "aMuteMixCh8_INFO",
        };

    /**
     * The following keys allow to SUM channels feeding BUS OUT (BUS OUT feed
     * back to mux board). It is suggested to set AUD_OP_MODE_KEYS (Left and Right
     * Phase): mode 2 or 3 (or constraints AUDIO_PHASE_KEYS).
     */
    String AUD_LEVEL_SUM_KEYS[] = {
        "aLvlSumCh1", "aLvlSumCh2", "aLvlSumCh3",
        "aLvlSumCh4", "aLvlSumCh5", "aLvlSumCh6",
        "aLvlSumCh7", "aLvlSumCh8",
    };
    
    /** INFO keys name for SNMP traps. @see AUD_LEVEL_SUM_KEYS */
    String AUD_LEVEL_SUM_KEYS_I[] = {
            "aLvlSumCh1_INFO", "aLvlSumCh2_INFO", "aLvlSumCh3_INFO",
            "aLvlSumCh4_INFO", "aLvlSumCh5_INFO", "aLvlSumCh6_INFO",
            "aLvlSumCh7_INFO", "aLvlSumCh8_INFO",
        };
    
    /** Ancillary data (action SDI only).
     * <DL>
     *  <DT>0 disable</DT><DD>removes the DBN (dead bits in AES case).
     *                        In GUI its value is also used for GUI update.</DD>
     *  <DT>1 enable</DT><DD>Envoy can generate Ancillary Data.</DD>
     *  <DT>2</DT><DD>FULL passthrough (HANC/VANC2)</DD>
     *  <DT>3</DT><DD>HANC FULL PASSTHROUGH</DD>
     *  <DT>4</DT><DD>VANC2 FULL PASSTHROUGH</DD>
     * </DL>
     */
    String VID_HANC = "vHANC";
    
    /** INFO keys name for SNMP traps. @see VID_HANC */
    String VID_HANC_INFO = VID_HANC+_INFO;
    
    /**
     * Audio AES input delay in units of PAL Field.
     * <DL>
     *  <DT>TRACK_DELAY_1</DT><DD>Track the delay of the HD SDI video input</DD>
     *  <DT>-7</DT><DD>Negative Lag - i.e. DELAY AUDIO</DD>
     *  <DT>+7</DT><DD>Positive Lag - i.e. ADVANCE AUDIO</DD>
     * </DL>
     */
    String AUD_TRACK_DELAY_1 = "aTrackDelayAES1";

    /** INFO keys name for SNMP traps. @see AUD_TRACK_DELAY_1 */
    String AUD_TRACK_DELAY_1_INFO = AUD_TRACK_DELAY_1+_INFO;

    /**
     * Input Status Key.
     * Access is read-only.<BR>
     * This is the key/value pair holding the ERROR alarm data for the
     * available video input channel. In analog case, vaNoLock is exclusive
     * and no error is applicable beside this one. <BR>
     * Values:
     * <DL>
     *  <DT>SDI 0</DT><DD>OK (no error)</DD>
     *  <DT>SDI 1</DT><DD>out of range SAV-EAV</DD>
     *  <DT>SDI 2</DT><DD>wrong EAV-SAV place</DD>
     *  <DT>SDI 4</DT><DD>NO AUDIO PACKET PRESENT coding</DD>
     *  <DT>SDI 8</DT><DD>NO LEVEL MEASURE MENT PRESENT coding</DD>
     *  <DT>SDI 16</DT><DD>AUDIO DATA OUT OF RANGE coding</DD>
     *
     *  <DT>ANALOG 11</DT><DD>ALARM VID NO LOCK</DD>
     *  <DT>ANALOG 15</DT><DD>ALARM INPUT NO SIGNAL</DD>
     *  <DT>456 ANALOG INPUT NOT PRESENT<br/>
     *      FREQUENCY NOT FOUND </DT><DD>ANALOG</DD>
     *
     *  <DT>No MODULE 441</DT><DD>VID ERROR FORMAT DETECTED SDI1</DD>
     *  <DT>No MODULE 443</DT><DD>ERROR CONFIGURATION / CONNECTOR</DD>
     *  <DT>No MODULE all others</DT><DD>ERROR CONFIGURATION / CONNECTOR</DD>
     * </DL>
     */
    String INPUT_ERROR = "avErrorIn";
    
    /**
     * Audio must be seen as a SNMP trap (100ms pooling).
     * infoKey use for SNMP data.
     * Used by the generic densite trap pooling.
     * If the RTSP server detects a change in this KEY, it signal it to SNMP.
     * The RTSP server response is:
     * <DL>
     *  <DT>xxxxx zzzz -yyyy</DT>
     *      <DD>xxxxx: is the IP address of this card</DD>
     *      <DD>zzzz-yyyy: is a non-zero random number to be saved for next time</DD>
     * </DL>
     * As a response the RTSP server gives the thumbnail URL and the frequency
     * of update in milliseconds.
     * example:
     * <DL>
     *    <DT>URL</DT><DD>"rtsp:7F000001rtspServer/D01I"</DD>
     *    <DT>delay</DT><DD>100</DD>
     * </DL>
     */
    String RTSP_STRING_AUDIO = "rtspURL_Audio";
    
    /** INFO keys name for SNMP traps. @see RTSP_STRING_AUDIO */
    String RTSP_STRING_AUDIO_INFO = RTSP_STRING_AUDIO+_INFO;

    /** Meter Activated: boolean value
     * Values:
     * <DL>
     *  <DT>OFF</DT>
     *      <DD>Conserve Envoy's Resources when you don't need the Meters.</DD>
     *  <DT>ON</DT>
     *      <DD>This protocol works only when the Meter Activated
     *          (METER_ENABLE1) Mode is turned ON.
     * It is mandatory to turn off the meters (for all involved meter modes) and 
     * to turn them back on (again for the involved meter modes) prior to change 
     * METER_FREQ key value. <BR>
     * Meter Mode 1 must be last activated when switching between 
     * 8-channel processing or 2-channel processing for the Meters.
     * </DD>
     * </DL>
     * One needs only activate the meter mode they're interested in.
     */
    String METER_ENABLED_1 = "aMeter_E_1";
    
    /** INFO keys name for SNMP traps. @see METER_ENABLED_1 */
    String METER_ENABLED_1_INFO =  METER_ENABLED_1+_INFO;
    
    /** Meter Activated mode 2. @see METER_ENABLED_1 */
    String METER_ENABLED_2 = "aMeter_E_2";
    
    /** INFO keys name for SNMP traps. @see METER_ENABLED_2 */
    String METER_ENABLED_2_INFO = METER_ENABLED_2+_INFO;

    /** Meter Activated mode 3. @see METER_ENABLED_1 */
    String METER_ENABLED_3 = "aMeter_E_3";
    
    /** INFO keys name for SNMP traps. @see METER_ENABLED_3 */
    String METER_ENABLED_3_INFO = METER_ENABLED_3+_INFO;
    
    /** Meter Activated mode 4. @see METER_ENABLED_1 */
    String METER_ENABLED_4 = "aMeter_E_4";
    
    /** INFO keys name for SNMP traps. @see METER_ENABLED_4 */
    String METER_ENABLED_4_INFO = METER_ENABLED_4+_INFO;
    
    /** General Meter Activated key. @see METER_ENABLED */
    String METER_ENABLED_ALL = "aMeter_E";
    
    /** Each of the four different Meter Activated modes can be turned ON 
     * and OFF independently of each other using a new meter intellikey 
     * (METER_ENABLE1). <BR>
     * 
     * By using this new key, you're precisely specifying which Meter modes 
     * should be activated. <BR>
     * 
     * So that only the Meter modes of interest can be turned ON. <BR>
     * 
     * Meter Mode 1 must be last activated when switching between 8-channel 
     * processing or 2-channel processing for the Meters. <BR>
     * 
     * Meter Mode 1 (aMeter_E_1) must always be set last when activating the 
     * Meter modes. 
     * Values:
     * <DL>
     *  <DT>OFF</DT>
     *  <DT>ON</DT>
     * </DL>
     */
    String[] METER_ENABLED = {
        "aMeter_E_1",
        "aMeter_E_2",
        "aMeter_E_3",
        "aMeter_E_4",
    };
    
    /** Used to know if all SDP file concerning this multicast are ready or not. 
     * The following SDP files will be taken readysdpFlag=1 associated with 
     * kernel_state. <BR>
     * SDP must comply with kernel_state. <BR>
     * 
     * dspMeter + dspMatrix = alm_dsp_sdp_ready OR<BR>
     * dspMeter + dspML + dspMatrix = alm_dsp_sdp_ready <BR>
     * 
     * UPDATE kernel_state only when alm_dsp_sdp_ready is signal.
     */
    String[] ALM_SDP_READY = {
        "ALM_SDP_READY1",
        "ALM_SDP_READY2",
        "ALM_SDP_READY3",
        "ALM_SDP_READY4",
    };
    
    /** AES frame frequency:
     * Be sure to stop all activated meter modes (aMeter_E_1, aMeter_E_2, 
     * aMeter_E_3 and aMeter_E_4) before changing the METER_FREQ frequency.
     * Values:
     * <DL>
     *  <DT>0</DT><DD>48KHz</DD>
     *  <DT>1</DT><DD>96KHz</DD>
     * </DL>
     */
    String METER_FREQUENCY = "aMeter_freq";
    
    /** INFO keys name for SNMP traps. @see METER_FREQUENCY */
    String METER_FREQUENCY_INFO = METER_FREQUENCY+_INFO;
    
    /** Audio high speed status  per channel.
     * Values (bit field)::
     * <DL>
     *  <DT>0x0F</DT><DD>CUMULATIVE ERROR</DD>
     *  <DT>1</DT><DD>CRCC Error</DD>
     *  <DT>2</DT><DD>Bi-Phase coding Error FINE SYNCHRO ERROR</DD>
     *  <DT>4</DT><DD>Parity Error
     *                      (bit 0x05 is used as FINE SYNC)</DD>
     *  <DT>0x00F0</DT><DD>NOT USED</DD>
     *  <DT>0x0F00</DT><DD>STATUS</DD>
     *  <DT>0x0500</DT><DD>FINE SYNC</DD>
     *  <DT>0x0A00</DT><DD>REFERENCE</DD>
     *  <DT>0x0F00</DT><DD>CUMULATIVE STATUS IS NOT A FUNCTION OF THE ABOVE
     *                  FINESYNC ERRORS REPORTED AS WELL AS REF ERROR</DD>
     *  <DT>0x1000</DT><DD>User Bit</DD>
     *  <DT>0x2000</DT><DD>Channel Status</DD>
     *  <DT>0x4000</DT><DD>Validity bit</DD>
     *  <DT>0x8000</DT><DD>NON-AUDIO</DD>
     * </DL>
     */
    String[] AUDIO_CH_STATUS = {
        "aCh1St", "aCh2St", "aCh3St", "aCh4St",
        "aCh5St", "aCh6St", "aCh7St", "aCh8St",
    };
    
    /** INFO keys name for SNMP traps. @see AUDIO_CH_STATUS */
    String[] AUDIO_CH_STATUS_INFO = {
        "aCh1St_INFO", "aCh2St_INFO", "aCh3St_INFO", "aCh4St_INFO",
        "aCh5St_INFO", "aCh6St_INFO", "aCh7St_INFO", "aCh8St_INFO",
    };
    
    /**
     * The following key is used to check if the Overload protect is activated
     * on each channel.
     * Values:
     * <DL>
     *  <DT>0</DT><DD>NO OVERLOAD PROCESS</DD>
     *  <DT>else</DT><DD>channels in overload</DD>
     * </DL>
     */
    String[] OVRLOAD_PROC = {
        "aOvldCh1", "aOvldCh2", "aOvldCh3", "aOvldCh4",
        "aOvldCh5", "aOvldCh6", "aOvldCh7", "aOvldCh8",
    };

    /** INFO keys name for SNMP traps. @see OVRLOAD_PROC */
    String[] OVRLOAD_PROC_INFO = {
            "aOvldCh1_INFO", "aOvldCh2_INFO", "aOvldCh3_INFO", "aOvldCh4_INFO",
            "aOvldCh5_INFO", "aOvldCh6_INFO", "aOvldCh7_INFO", "aOvldCh8_INFO",
    };

    /** get the word length out of the AES output (to drive a SNMP monitored
     * device ( for ex a trap or an ICM). Values are absolute value (no
     * information on which bits carry the info...see convert.xml or DRSII.mib).
     */
    String AUD_WORD_LEN_L_1 = "aWordLenOut1L";

    /** INFO keys name for SNMP traps. see AUD_WORD_LEN_L_1 */
    String AUD_WORD_LEN_L_1_INFO = AUD_WORD_LEN_L_1+_INFO;

    /** Returns the configuration with these bits set.<BR>
     * Bit-field values:
     * <DL>
     *  <DT>0x00</DT><DD>(card not present)</DD>
     *  <DT>0x01</DT><DD>card is present (REG_A1_PRESENCE)</DD>
     *  <DT>0x08</DT><DD>card is present (REG_A2_PRESENCE)</DD>
     *  <DT>0x40</DT><DD>KEYFILE is used (for BOOTP extension)</DD>
     *  <DT>0x80</DT><DD>AUDIO_C and VIDEO are required by the BootP</DD>
     * </DL>
     */
    String CARD_SYSTEM_CONFIG = "dCardSystemConfig";
    
    /** INFO keys name for SNMP traps. @see CARD_SYSTEM_CONFIG */
    String CARD_SYSTEM_CONFIG_INFO = CARD_SYSTEM_CONFIG+_INFO;

    /** Key used to know which type of Rear is present if any.
     * (try a write to know if R/W available */
    String ABUS_A1_PRSESENCE = "dAbusA1Pres";
    
    /** INFO keys name for SNMP traps. @see ABUS_A1_PRSESENCE */
    String ABUS_A1_PRSESENCE_INFO = ABUS_A1_PRSESENCE+_INFO;
    

    /** Key used to know which type of Rear is present if any.
     * (try a write to know if R/W available */
    String ABUS_A2_PRSESENCE = "dAbusA2Pres";
    
    /** INFO keys name for SNMP traps. @see ABUS_A2_PRSESENCE */
    String ABUS_A2_PRSESENCE_INFO = ABUS_A2_PRSESENCE+_INFO;
    
    /** Returns the configuration with these bits set.<BR>
     * Bit-field values: <BR>
     * 0x01 << (REG_VERSION_IP >> 6)
     * <DL>
     *  <DT>0x08</DT><DD>yes, it's IPv6 runtime</DD>
     *  <DT>0x04</DT><DD>yes, it's IPv6</DD>
     *  <DT>0x02</DT><DD>yes, it's TDM</DD>
     * </DL>
     */
    String CARD_SYSTEM_STATUS = "dCardSystemStatus";
    
    /** INFO keys name for SNMP traps. @see CARD_SYSTEM_STATUS */
    String CARD_SYSTEM_STATUS_INFO = CARD_SYSTEM_STATUS+_INFO;
} // End of EAP1101_0055Interface.java
