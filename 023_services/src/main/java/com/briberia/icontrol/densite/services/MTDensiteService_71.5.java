package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.HashMap;

/**
 * Keeps the last decoded value of each card parameter, starting at -1 so the first message always
 * reports every value. Each handler puts only changed parameters into exMap and returns true when
 * at least one changed.
 */
public class MTDensiteService_71 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent,
GenericControlParameterListener
{
    static final int[]		META_DATA_MAX;

    private int				inFormat_SD = 0;
    private int				format_IN = -1;

    private int[]			muteVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private byte			muteByte;
    private int[]			swapVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private byte			swapByte;

    private int				testVal = -1;
    private int				embedAudVal = -1;
    private int				autoBlackVal = -1;
    private int[]			aesInSourceVal = { -1, -1, -1, -1 };

    private int				dvitcLine = -1;
    private int				embedLTC = -1;
    private int				dvticDuplicate = -1;
    private int				audioDelayVal = -1;
    private int				ltcDelayVal = -1;
    private int[]			audioGrpPres = { -1, -1, -1, -1 };
    private int				ltcInVal = -1;

    private int[]			testAesVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private byte			testAesByte = -1;

    private int[]			aesFormatVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[]			aesEnAudioVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[]			aesPresence = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[]			aesEncodVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[]			aesEmphVal = { -1, -1, -1, -1, -1, -1, -1, -1 };
    private int[]			aesLenVal = { -1, -1, -1, -1, -1, -1, -1, -1 };

    private int				monitorSelectionVal = -1;

    private int				tcLoopVal = -1;
    private int				rs422EmbedVal = -1;
    private int				rs422RateVal = -1;
    private int				rs422ParityVal = -1;
    private int				rs422Line = -1;

    private int				metaDataLineType = -1;
    private byte[]			rs422Message;

    private int				gpiModeVal = -1;
    private int[]			gpiEmbedVal = { -1, -1 };

    private byte			_1A06Byte;
    private boolean			delayProgressif = false;
    private byte[]			_1A07Bytes;
	
    private OverallStatusSupportedAlarm	logID_Test_V;
    private OverallStatusSupportedAlarm[]	logID_TestAudioAES = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[]	logID_Grps = new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[]	logID_AES = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[]	logID_Mute = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm	logID_LtcIn;


    /**
     * Rebuilds the line choices so that choice index i means line min + i, matching the value
     * process1A10 reports.
     */
    private void updateMetaDataLine( HashMap exMap)
    {
	// first selectable line depends on the metadata line type
	int min;
	if ( metaDataLineType == 2) min = 12;
	else min = 9;
	MTParameter param = (MTParameter) parameters.get( "aRs422MetaLine_INFO");
	MTChoiceInfo ch = (MTChoiceInfo) param.getValue();
	MTChoice[] choices = new MTChoice[META_DATA_MAX[ metaDataLineType] + 1];
	for ( int i = 0; i < META_DATA_MAX[ metaDataLineType] + 1; i++) {
	    // Only line 10 is labelled as the default. With type 2 the list starts at 12, so no choice
	    // gets the label.
	    if ( min + i == 10)
		choices[i] = new MTChoice( ( min + i) + " ( default )", null, true);
	    else choices[i] = new MTChoice( String.valueOf( min + i), null, true);
	}

	ch.choices = choices;
	exMap.put( "aRs422MetaLine_INFO", param);
    }
    

    /**
     * Bit i of byte 0 is the mute state of AES i. For example, 0x05 sets channels 0 and 2 to 1 and
     * the rest to 0. The alarm gets the same bit value.
     */
    private boolean _0071(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	muteByte = data[0];
	for ( int i = 0; i < 8; i++) {
	    int value = ( data[0] & ( 0x01 << i)) == 0 ? 0: 1;
	    if ( muteVal[i] != value) {
		muteVal[i] = value;
		exMap.put( AUD_MUTE_AES[i],
		    ServiceConstants.IntegerParams[ muteVal[i]]);
		dispatchAlarm( logID_Mute[i], value);
		ret = true;
	    }
	}
	return ret;
    }

    
    private boolean _0077(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	swapByte = data[0];
	for ( int i = 0; i < 8; i++) {
	    int value = ( data[0] & ( 0x01 << i)) == 0 ? 0: 1;
	    if ( swapVal[i] != value) {
		swapVal[i] = value;
		exMap.put( AUD_SWAP_AES[i],
		    ServiceConstants.IntegerParams[ swapVal[i]]);
		ret = true;
	    }
	}
	return ret;
    }

    
    /**
     * The low 3 bits of byte 0 select channel 0-7, and bit 7 of byte 1 is its presence. Returns
     * true even when nothing changed.
     */
    private boolean _009D(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;

	int idx = data[0] & 0x07;
	String key = AUD_PRESENCE[idx];
	int tmp = (data[1] & 0x80) == 0 ? 0 : 1;
	if ( aesPresence[ idx] != tmp) {
	    aesPresence[ idx] = tmp;
	    exMap.put( key, ServiceConstants.IntegerParams[tmp]);
	    dispatchAlarm( logID_AES[idx], tmp);
	}
	return true;
    }

    
    /**
     * Byte 1 is used directly as an index into IntegerParams. The audio test part is recomputed
     * only once an 00B3 message has set testAesByte.
     */
    private boolean _00A9(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;

	if ( testVal != data[1]) {
	    testVal = data[1];
	    exMap.put( "vTest", ServiceConstants.IntegerParams[ testVal]);
	    dispatchAlarm( logID_Test_V, testVal);

	    // deal with audio embedded test ceiling
	    if ( testAesByte != -1) processLogTest( exMap);

	    return true;
	}
	return false;
    }

    
    private boolean _00BC(
	MTDensiteCommand message, HashMap exMap)
    {
	// The raw byte is the index, so it must be non-negative and within IntegerParams.
	if ( embedAudVal != message.message[0]) {
	    embedAudVal = message.message[0];
	    exMap.put( "aEmbedType",
		ServiceConstants.IntegerParams[ embedAudVal]);
	    return true;
	}
	return false;
    }

    
    private boolean _00D7(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	int value = data[0] & 0x01;
	if ( autoBlackVal != value) {
	    autoBlackVal = value;
	    
	    exMap.put( "vAutoBlack", ServiceConstants.IntegerParams[ value]);
	    return true;
	}
	return false;
    }

    
    private boolean _00DA(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 4; i++) {
	    // aAssignGrp
	    int value = valueOfColumn( data, 0, 3, i);
	    // Values outside 0..5 are ignored and the previous assignment is kept.
	    if ( aesInSourceVal[i] != value && value >= 0 && value <= 5) {
		aesInSourceVal[i] = value;
		exMap.put( AUD_ASSIGN_GRP[i],
		    ServiceConstants.IntegerParams[ aesInSourceVal[i]]);
		ret = true;
	    }
	}
	return ret;
    }

    
    private boolean _1A07(
	MTDensiteCommand message, HashMap exMap)
    {
	_1A07Bytes = message.message;
	// ltc and vitc embed status are done in the same time
	return process1A07( exMap, false);
    }

    
    /**
     * forceIt re-emits every value even when unchanged. The message is kept in _1A07Bytes so it
     * can be decoded again without a new one.
     */
    private boolean process1A07( HashMap exMap, boolean forceIt)
    {
	if ( _1A07Bytes == null) return false;

	boolean ret = false;
	int value = (_1A07Bytes[0] & 0x40) == 0 ? 0: 1;
	if ( embedLTC != value || forceIt) {
	    embedLTC = value;
	    // dLtcEmbed
	    exMap.put( "dLtcEmbed",
		    ServiceConstants.IntegerParams[ embedLTC]);
	    ret = true;
	}

	value = (_1A07Bytes[0] & 0x20) == 0 ? 0 : 1;
	if ( dvticDuplicate != value || forceIt ) {
	    dvticDuplicate = value;
	    exMap.put( "dVITCDuplicate",
		ServiceConstants.IntegerParams[ dvticDuplicate]);
	    ret = true;
	}

	// The low 5 bits hold the raw VITC line. It is shown relative to the first line: minus 10 when
	// inFormat_SD is 0, else minus 7, floored at 0. For example, raw 20 with inFormat_SD 0 gives
	// choice 10.
	value = _1A07Bytes[0] & 0x1F;
	if ( dvitcLine != value || forceIt ) {
	    dvitcLine = value;
	    if ( inFormat_SD == 0) value = dvitcLine - 10;
	    else value = dvitcLine - 7;

	    if ( value < 0) value = 0;

	    exMap.put( "dDVITCLine",
		    ServiceConstants.IntegerParams[ value]);

	    ret = true;
	}

	// _1A06Byte follows the last received byte, with bits 0x0A also set when the raw line is 0.
	if ( dvitcLine == 0) _1A06Byte = (byte) (_1A07Bytes[0] | 0x0A);
	else _1A06Byte = _1A07Bytes[0];

	return ret;
    }

    
    private boolean _00E0(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	int value = data[2];
	// Only 0..6 is accepted. In progressive mode the value is halved for the choice list, so 5
	// becomes 2.
	if ( audioDelayVal != value && value >= 0 && value <= 6) {
	    audioDelayVal = value;
	    if ( delayProgressif)
		exMap.put( "aGlobalDelay",
			ServiceConstants.IntegerParams[ audioDelayVal / 2]);
	    else
		exMap.put( "aGlobalDelay",
			ServiceConstants.IntegerParams[ audioDelayVal]);
	    return true;
	}
	return false;
    }

    
    private boolean _00E3(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	int value = data[2];
	// Raw 2, 4 and 6 map to choices 1, 2 and 3. Any other value maps to 0.
	if ( value == 2) value = 1;
	else if ( value == 4) value = 2;
	else if ( value == 6) value = 3;
	else value = 0;

	if ( ltcDelayVal != value) {
	    ltcDelayVal = value;
	    exMap.put( "dLtcAtcDelay",
		    ServiceConstants.IntegerParams[ ltcDelayVal]);
	    return true;
	}
	return false;
    }

    
    private boolean _00E9(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 4; i++) {
	    int value = data[i] & 0x01;
	    if ( audioGrpPres[i] != value) {
		audioGrpPres[i] = value;
		exMap.put( AUD_GRP[i],
		    ServiceConstants.IntegerParams[ audioGrpPres[i]]);
		// The alarm is inverted: an absent group (0) dispatches 1.
		dispatchAlarm( logID_Grps[i], value == 0 ? 1 : 0);
		ret = true;
	    }
	}
	return ret;
    }

    
    private boolean _00EB(MTDensiteCommand message, HashMap exMap)
    {
	int value = (message.message[0] & 0x02) == 0 ? 0: 1;
	if ( ltcInVal != value) {
	    ltcInVal = value;
	    exMap.put( "dLTCMonitoring", new MTParameter( new Integer(
		ltcInVal), 1, true, 1));
	    // Inverted like the group alarms: no LTC input (0) dispatches 1.
	    dispatchAlarm(
		logID_LtcIn, ltcInVal == 0 ? 1 : 0);
	    return true;
	}
	return false;
    }

    
    private boolean _00B3(MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;

	// Only 3-byte messages are accepted. Byte 2 carries one test bit per AES channel.
	if ( data.length != 3) return false;

	boolean ret = false;
	testAesByte = data[2];
	for ( int i = 0; i < 8; i++) {
	    int value = (testAesByte & ( 0x01 << i)) == 0 ? 0: 1;
	    if ( testAesVal[i] != value) {
		testAesVal[i] = value;
		exMap.put( AUD_TEST_AES[i],
		    ServiceConstants.IntegerParams[ value]);
		dispatchAlarm(
		    logID_TestAudioAES[i], value);
		ret = true;
	    }
	}

	if ( ret) {
	    // Combined test status needs the video test value too, so this waits until an 00A9 message
	    // has been seen.
	    if ( testVal != -1) processLogTest( exMap);
	}
	
	return ret;
    }

    
    private boolean _00C2(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 8; i++) {
	    int value = (data[0] & ( 0x01 << i)) == 0 ? 0: 1;
	    if ( aesFormatVal[i] != value) {
		aesFormatVal[i] = value;
		exMap.put( AUD_FORMAT_AES[i],
		    ServiceConstants.IntegerParams[ aesFormatVal[i]]);
		ret = true;
	    }

	    // Byte 1 holds the encoding bits. A change there also changes which dependent keys are
	    // editable.
	    value = (data[1] & ( 0x01 << i)) == 0 ? 0: 1;
	    if ( aesEnAudioVal[i] != value) {
		aesEnAudioVal[i] = value;

		exMap.put( AUD_ENCODING_AES[i],
		    ServiceConstants.IntegerParams[ aesEnAudioVal[i]]);

		// swap / phase / dbFS key info is changed here
		updatePcmDependents( i, exMap);
		ret = true;
	    }
	}
	return ret;
    }

    
    /**
     * Swap, phase and level stay editable only while the encoding bit is 0. Each channel has two
     * phase keys and two level keys, at i*2 and i*2+1.
     */
    private void updatePcmDependents(int i, HashMap exMap)
    {
	// apply to SWAP / DBFS // PHASE
	boolean enable = aesEnAudioVal[i] == 0;

	changeParam( AUD_SWAP_AES_I[ i], enable, exMap);
	changeParam( AUDIO_PHASE_KEYS_I[ i * 2], enable, exMap);
	changeParam( AUDIO_PHASE_KEYS_I[ i * 2 + 1], enable, exMap);
	changeParam( AUDIO_LVL_KEYS_I[ i * 2], enable, exMap);
	changeParam( AUDIO_LVL_KEYS_I[ i * 2 + 1], enable, exMap);
    }

    
    /**
     * The key is put into exMap only when changeParamInfo returns a parameter.
     */
    private void changeParam(String key_I, boolean enable, HashMap exMap)
    {
	 MTParameter p = ServiceParamTool.changeParamInfo(
	     (MTParameter) parameters.get( key_I), enable, null);
	 if ( p != null) exMap.put( key_I, p);
    }

    
    private boolean _00C5(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 8; i++) {
	    int value = valueOfColumn( data, 0, 4, i);
	    // Every raw value above 4 collapses into choice 5.
	    if ( value > 4) value = 5;
	    if ( aesEncodVal[i] != value) {
		aesEncodVal[i] = value;
		exMap.put( AUD_Mode_Data_AES[i],
		    ServiceConstants.IntegerParams[ aesEncodVal[i]]);
		ret = true;
	    }
	}

	return ret;
    }

    
    private int getEmphVal( int v)
    {
	// Raw 4, 6 and 7 map to choices 1, 2 and 3. Any other value maps to 0.
	if ( v == 0x04) return 1;
	if ( v == 0x06) return 2;
	if ( v == 0x07) return 3;
	return 0;
    }
    
    
    private boolean _00C8(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 8; i++) {
	    int value = getEmphVal( valueOfColumn( data, 0, 3, i));
	    if ( aesEmphVal[i] != value) {
		aesEmphVal[i] = value;
		exMap.put( AUD_EMPHASIS_AES[i],
		    ServiceConstants.IntegerParams[ aesEmphVal[i]]);
		ret = true;
	    }
	}

	return ret;
    }

    
    /**
     * The first 3-bit column selects the table and the second gives the entry. For example, v1 0
     * with v2 1 gives 4, and v1 1 with v2 1 gives 8. v2 above 5 gives 0.
     */
    private int getLen( byte[] b, int idx)
    {
	int v1 = DensiteByteParser.valueOfColumn( b, 0, 3, idx);
	int v2 = DensiteByteParser.valueOfColumn( b, 3, 3, idx);
	int ret = 0;

	switch ( v1) {
	    case 0:
	    case 2:
		switch ( v2) {
		    case 0 : ret = 0; break;
		    case 1 : ret = 4; break;
		    case 2 : ret = 3; break;
		    case 3 : ret = 2; break;
		    case 4 : ret = 1; break;
		    case 5 : ret = 5; break;
		}
		break;

	    default :
		switch ( v2) {
		    case 0 : ret = 0; break;
		    case 1 : ret = 8; break;
		    case 2 : ret = 7; break;
		    case 3 : ret = 6; break;
		    case 4 : ret = 5; break;
		    case 5 : ret = 9; break;
		}
		break;
	}

	return ret;
    }
    

    
    private boolean _00CE(
	MTDensiteCommand message, HashMap exMap)
    {
	byte[] data = message.message;
	boolean ret = false;
	for ( int i = 0; i < 8; i++) {
	    int value = getLen( data, i);
	    if ( aesLenVal[i] != value) {
		aesLenVal[i] = value;
		exMap.put( AUD_WORD_LEN_AES[i],
		    ServiceConstants.IntegerParams[ aesLenVal[i]]);
		ret = true;
	    }
	}
	return ret;
    }

    
    private boolean _1A40(
	MTDensiteCommand message, HashMap exMap)
    {
	if ( monitorSelectionVal != message.message[0]) {
	    monitorSelectionVal = message.message[0];
	    // check the source list
	    updateSrcSelection();
	    exMap.put( "aSelMntr", new MTParameter( new Integer(
		monitorSelectionVal), 1, true,
		1));
	    return true;
	}
	return false;
    }

    
    private boolean _1A03(MTDensiteCommand message, HashMap exMap)
    {
	if ( tcLoopVal != message.message[0] ) {
	    tcLoopVal = message.message[0];

	    exMap.put( "aTCLoopTest", ServiceConstants.IntegerParams[tcLoopVal]);
	    return true;
	}
	return false;
    }

    
    private boolean _1A10(
	MTDensiteCommand message, HashMap exMap)
    {
	rs422Message = message.message;
	return process1A10( exMap, false);
    }

    
    /**
     * Byte 0 holds the embed mode (bits 0-1), the baud rate (bit 2) and the parity (bits 3-4).
     * Byte 1 holds the metadata line (bits 0-4). metaDataLineType must already be a valid index
     * into META_DATA_MAX.
     */
    private boolean process1A10( HashMap exMap, boolean forceIt)
    {
	if ( rs422Message == null) return false;

	boolean ret = false;
	int tmp = rs422Message[0] & 0x03;
	// Embed value 3 is folded to 0, so the parameter only ever gets 0, 1 or 2.
	if ( tmp > 2) tmp = 0;

	if ( rs422EmbedVal != tmp || forceIt ) {
	    rs422EmbedVal = tmp;
	    // Mode 2 is reported as 0 when format_IN is 11 or 12. processMetaDataStatus runs after
	    // this, so the enabled states follow the reported value.
	    if ( rs422EmbedVal == 2 &&
		( format_IN == 11 || format_IN == 12))
		rs422EmbedVal = 0;

	    exMap.put( "aRs422Embed",
		    ServiceConstants.IntegerParams[ rs422EmbedVal]);
	    processMetaDataStatus( exMap);
	    ret = true;
	}

	tmp = (rs422Message[0] & 0x04) == 0 ? 0 : 1;
	if ( rs422RateVal != tmp || forceIt ) {
	    rs422RateVal = tmp;
	    exMap.put( "aRs422BaudRate",
		ServiceConstants.IntegerParams[ rs422RateVal]);
	    ret = true;
	}

	tmp = ( rs422Message[0] >> 3) & 0x03;
	// Parity value 3 is folded to 0.
	if ( tmp == 3 ) tmp = 0;

	if ( rs422ParityVal != tmp || forceIt ) {
	    rs422ParityVal = tmp;
	    exMap.put( "aRs422Parity",
		    ServiceConstants.IntegerParams[ rs422ParityVal]);
	    ret = true;
	}

	tmp = rs422Message[1] & 0x1F;

	// line number relative to the first selectable line, clamped to the choice range
	tmp -= ( metaDataLineType == 2) ? 12 : 9;
	// Clamped to 0..META_DATA_MAX[type] so it always indexes a choice built by updateMetaDataLine.
	// For example, type 2 with raw 15 gives 3.
	if ( tmp < 0 ) tmp = 0;
	else if ( tmp > META_DATA_MAX[ metaDataLineType] )
	    tmp = META_DATA_MAX[ metaDataLineType];

	if ( rs422Line != tmp || forceIt ) {
	    rs422Line = tmp;
	    exMap.put( "aRs422MetaLine",
		    ServiceConstants.IntegerParams[ rs422Line]);
	    ret = true;
	}

	return ret;
    }

        
    /**
     * The metadata line is editable only in embed mode 2. Baud rate and parity are editable only
     * in mode 1.
     */
    private void processMetaDataStatus( HashMap exMap)
    {
	MTParameter p = ServiceParamTool.changeParamInfo(
	    (MTParameter) parameters.get( "aRs422MetaLine_INFO"),
	    rs422EmbedVal == 2, null);
	if ( p != null) exMap.put( "aRs422MetaLine_INFO", p);

	p = ServiceParamTool.changeParamInfo(
	    (MTParameter) parameters.get( "aRs422BaudRate_INFO"),
	    rs422EmbedVal == 1, null);
	if ( p != null) exMap.put( "aRs422BaudRate_INFO", p);

	p = ServiceParamTool.changeParamInfo(
	    (MTParameter) parameters.get( "aRs422Parity_INFO"),
	    rs422EmbedVal == 1, null);
	if ( p != null) exMap.put( "aRs422Parity_INFO", p);
    }


    private boolean _1311(MTDensiteCommand message, HashMap exMap)
    {
	byte b = message.message[0];
	int value = b & 0x01;

	// Only bit 0 is used. The two GPI embed parameters are editable only while the mode is 0.
	if ( gpiModeVal != value) {
	    gpiModeVal = value;
	    exMap.put( "dGPIEmbedMode",
		    ServiceConstants.IntegerParams[ gpiModeVal]);
	    processEmbedGpiStatus( exMap);
	    return true;
	}
	return false;
    }

    
    private void processEmbedGpiStatus( HashMap exMap)
    {
	MTParameter p = ServiceParamTool.changeParamInfo(
	    (MTParameter) parameters.get( "dGPIEmbed1_INFO"),
	    gpiModeVal == 0, null);
	if ( p != null) exMap.put( "dGPIEmbed1_INFO", p);

	p = ServiceParamTool.changeParamInfo(
	    (MTParameter) parameters.get( "dGPIEmbed2_INFO"),
	    gpiModeVal == 0, null);
	if ( p != null) exMap.put( "dGPIEmbed2_INFO", p);
    }

    
    private boolean _1A20(MTDensiteCommand message, HashMap exMap)
    {
	boolean ret = false;
	byte b = message.message[0];
	int value = b & 0x01;
	if ( gpiEmbedVal[0] != value) {
	    gpiEmbedVal[0] = value;
	    exMap.put( "dGPIEmbed1",
		ServiceConstants.IntegerParams[ gpiEmbedVal[0]]);
	    ret = true;
	}
	// Bit 1 is GPI 2; bit 0 above is GPI 1.
	value = (b & 0x02) == 0 ? 0: 1;
	if ( gpiEmbedVal[1] != value) {
	    gpiEmbedVal[1] = value;
	    exMap.put( "dGPIEmbed2",
		ServiceConstants.IntegerParams[ gpiEmbedVal[1]]);
	    ret = true;
	}
	return ret;
    }

}
