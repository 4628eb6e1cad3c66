package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import java.util.ArrayList;
import java.util.HashMap;

public class MTDensiteService_71 extends MTDensiteCardService2 implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener
{
	static HashMap staticInfo = new HashMap() ;
	static MTChoice[] onOffChoice = new MTChoice[2] ;
	static MTStatus[] onOffStatus ; 
	
	private int userMode = 0 ;
	
	
	protected int serviceVersion = -1 ;
	protected boolean deprecated = false ;
	
	private int logoID = -1 ;
	private int logoID_Bottom = -1 ;
	private int logoID_Top = -1 ;
	private int logoID_Left = -1 ;
	private int logoID_Right = -1 ;
	
	
	
	/**
	 * While the firmware version is unknown, only the warning parameters are published.
	 */
	protected HashMap getParamInfos() {
		if(this.serviceVersion == -1){
			return this.getFirwareWarningInfos() ;
		}		
		
		HashMap x = new HashMap( 100 ) ;
		// Shared static entries are copied first, so any key put below replaces the static value
		// for this instance only.
		x.putAll( staticInfo ) ;
		
		x.put( "dLoadFactory", new MTParameter( new Integer( 0 ), 1, true, 2 ) ) ;
		x.put( "dLocalConfig", new MTParameter( new Integer( 0 ), 1, true, 2 ) ) ;
		
		// userMode is used as an index into IntegerParams, so it must stay within that array.
		x.put( "dUserMode", ServiceConstants.IntegerParams[this.userMode] ) ;
		x.put( "dLoadConfig", ServiceConstants.IntegerParams[0] ) ;
		x.put( "dSaveConfig", ServiceConstants.IntegerParams[0] ) ;
		
		
		
		for( int i=0 ; i<8 ; i++ ) {
			MTChoiceInfo chInf = new MTChoiceInfo() ;
				chInf.name = LEX.GenericTitles[6] ;
				chInf.choices = onOffChoice ;
			// All eight swap parameters share the one static onOffChoice array.
			x.put( AUD_SWAP_AES_I[i], new MTParameter( chInf, 22, true, 2 ) ) ;
		}
	
		
		MTChoiceInfo chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericTitles[131] ;
		chInf.choices = new MTChoice[2] ;
		chInf.choices[0] = new MTChoice("20 Bits", "20BT", true) ;
		chInf.choices[1] = new MTChoice("24 Bits", "24BT", true) ;
		x.put( "aEmbedType_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericTitles[135] ;
		chInf.choices = onOffChoice ;
		x.put( "dVITCDuplicate_INFO", new MTParameter( chInf, 22, true, 1 ) ) ;
		
		
		// This adds its entry into the same map x, so it must run before the map is returned.
		this.updateDVITCExractLine_INFO(x) ;
		

		chInf = new MTChoiceInfo() ;
		chInf.name = "AES Delay" ;
		chInf.choices = new MTChoice[7] ; 
			chInf.choices[0] = new MTChoice( "No Delay", "NONE", true ) ;
			chInf.choices[1] = new MTChoice( "0.5 Frame", "0.5F", true ) ;
			chInf.choices[2] = new MTChoice( "1 Frame", "1FRM", true ) ;
			chInf.choices[3] = new MTChoice( "1.5 Frame", "1.5F", true ) ;
			chInf.choices[4] = new MTChoice( "2 Frame", "2FRM", true ) ;
			chInf.choices[5] = new MTChoice( "2.5 Frame", "2.5F", true ) ;
			chInf.choices[6] = new MTChoice( "3 Frame", "3FRM", true ) ;
		x.put( "aGlobalDelay_INFO", new MTParameter( chInf, 22, true, 1 ) ) ;
			
		

		chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericTitles[282] ;
		chInf.choices = new MTChoice[2] ; 
			chInf.choices[0] = new MTChoice( "38.4 Kb", null, true ) ;
			chInf.choices[1] = new MTChoice( "115 Kb", null, true ) ;
		x.put( "aRs422BaudRate_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericKeys[183] ;
		chInf.choices = new MTChoice[3] ; 
			chInf.choices[0] = new MTChoice( LEX.GenericKeys[267], LEX.GenericKeys_RCP[34], true ) ;
			chInf.choices[1] = new MTChoice( LEX.GenericKeys[339], LEX.GenericKeys_RCP[339], true ) ;
			chInf.choices[2] = new MTChoice( LEX.GenericKeys[340], LEX.GenericKeys_RCP[340], true ) ;
		x.put( "aRs422Parity_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		

		chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericTitles[281] ;
		x.put( "aRs422MetaLine_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;

		for( int i=0 ; i<8 ; i++ ) {
			chInf = new MTChoiceInfo() ;
				chInf.name = LEX.GenericTitles[14] ;
				chInf.choices = onOffChoice ;
			MTParameter chLockParam = new MTParameter( chInf, 22, true, 2 ) ;
			
			x.put( AUDIO_LOCK_KEYS_I[i], chLockParam ) ;
			
			chInf = new MTChoiceInfo() ;
			chInf.name = LEX.GenericTitles[76] ;
			chInf.choices = onOffChoice ;
			MTParameter chPhInvertParam = new MTParameter( chInf, 22, true, 2 ) ;
		
			// Each channel has two phase keys and two level keys (i*2 and i*2+1), so these key
			// arrays must hold 16 entries for the 8 channels.
			x.put( AUDIO_PHASE_KEYS_I[i*2], chPhInvertParam ) ;
			
			chInf = new MTChoiceInfo() ;
			chInf.name = LEX.GenericTitles[76] ;
			chInf.choices = onOffChoice ;
			chPhInvertParam = new MTParameter( chInf, 22, true, 2 ) ;
		
			x.put( AUDIO_PHASE_KEYS_I[i*2+1], chPhInvertParam ) ;
		
		
			MTSliderInfo slInfo = new MTSliderInfo( "CH",  -96., 12, 0.5, 10, 0f, LEX.GenericUnits[4] ) ;
			MTParameter lvlParam = new MTParameter( slInfo, 21, true, 1 ) ;
			x.put( AUDIO_LVL_KEYS_I[i*2], lvlParam ) ;
		
			slInfo = new MTSliderInfo( "CH",  -96., 12, 0.5, 10, 0f, LEX.GenericUnits[4] ) ;
			lvlParam = new MTParameter( slInfo, 21, true, 1 ) ;
			x.put( AUDIO_LVL_KEYS_I[i*2+1], lvlParam ) ;
		}
		
		chInf = new MTChoiceInfo() ;
		chInf.name = LEX.GenericTitles[264] ;
		chInf.choices = new MTChoice[3] ; 
			chInf.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true ) ;
			chInf.choices[1] = new MTChoice( LEX.GenericKeys[337], LEX.GenericKeys_RCP[337], true ) ;
			chInf.choices[2] = new MTChoice( LEX.GenericKeys[338], LEX.GenericKeys_RCP[338], true ) ;
		x.put( "aRs422Embed_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Sampled GPI 1" ;
		chInf.choices = new MTChoice[2] ; 
			chInf.choices[0] = new MTChoice( LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true ) ;
			chInf.choices[1] = new MTChoice( LEX.GenericKeys[342], LEX.GenericKeys_RCP[342], true ) ;
		x.put( "dGPIEmbed1_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Sampled GPI 2" ;
		chInf.choices = new MTChoice[2] ;
			chInf.choices[0] = new MTChoice( LEX.GenericKeys[62], LEX.GenericKeys_RCP[62], true ) ;
			chInf.choices[1] = new MTChoice( LEX.GenericKeys[342], LEX.GenericKeys_RCP[342], true ) ;
		x.put( "dGPIEmbed2_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		
		MTStatusInfo stInfo = new MTStatusInfo() ;
			stInfo.name = "Aspect Ratio" ;
			// The array has one slot more than AFD_STR. The normalized strings fill it from index
			// 0, and the last slot is set to a blank entry below.
			stInfo.status = new MTStatus[AFD_STR.length+1] ;
			for( int i=0 ; i<AFD_STR_NORMALIZED.length ; i++ ) {
				stInfo.status[i] = new MTStatus( AFD_STR_NORMALIZED[i], AFD_STR_NORMALIZED_RCP[i], 1 ) ;
			}
			stInfo.status[AFD_STR.length] = new MTStatus("", null, 0) ;
		x.put( "dAFDStatusValue_INFO", new MTParameter( stInfo, 23, true, 1 ) ) ;

		
		// This uses the same status info object as dAFDStatusValue_INFO, so a change to one
		// changes both.
		x.put( "dAFDValue_INFO", new MTParameter( stInfo, 23, true, 1 ) ) ;
		// The deprecated flag is reported as 0 or 1.
		x.put( "ddeprecatd", ServiceConstants.IntegerParams[this.deprecated ? 1 : 0] ) ;
		
		
		////++++++++++++++++++++++++++++++++++++++++++++++ NAME DROPPER ++++++++++++++++++++++++++++++++
		chInf = new MTChoiceInfo() ;
		chInf.name = "GPI Mode" ;
		chInf.choices = onOffChoice ;
		x.put( "dNameDropMode_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Crawl" ;
		chInf.choices = onOffChoice ;
		x.put( "dNameDropCrawl_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Time&Temp" ;
		chInf.choices = onOffChoice ;
		x.put( "dNameDropTime_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Animation" ;
		chInf.choices = onOffChoice ;
		x.put( "dNameDropAnimation_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		stInfo = new MTStatusInfo() ;
		stInfo.name = " GPI Status" ;
		stInfo.status = onOffStatus ;
		x.put( "dNameDropGPI1_INFO", new MTParameter( stInfo, 23, true, 1 ) ) ;
		
		stInfo = new MTStatusInfo() ;
		stInfo.name = " Namedropper insertion" ;
		stInfo.status = onOffStatus ;
		x.put( "dNameDropInsertion_INFO", new MTParameter( stInfo, 23, true, 1 ) ) ;
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "MANUAL INSERT" ;
		chInf.choices = onOffChoice ;
		x.put( "dNameDropManInsert_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;

		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Event type" ;
		chInf.choices = new MTChoice[2] ;
			chInf.choices[0] = new MTChoice( "Today Show", "TODY", true ) ;
			chInf.choices[1] = new MTChoice( "System Logo", "LOGO", true ) ;
		x.put( "dNameDropEventType_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		// The effect duration is counted in frames, from 1 to 60.
		MTSliderInfo slInfo = new MTSliderInfo( "Effect duration",  1., 60, 1., 10, 0f, "Frame" ) ;
		x.put( "dNameDropSysLogoEffDur_INFO", new MTParameter( slInfo, 21, true, 1 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Effect type" ;
		chInf.choices = new MTChoice[2] ;
			chInf.choices[0] = new MTChoice( "Snap", "SNAP", true ) ;
			chInf.choices[1] = new MTChoice( "Fade", "FADE", true ) ;
		x.put( "dNameDropSysLogoEffType_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		chInf = new MTChoiceInfo() ;
		chInf.name = "Prime snipe" ;
		chInf.choices = new MTChoice[3] ;
			chInf.choices[0] = new MTChoice( "NONE", "NONE", true ) ;
			chInf.choices[1] = new MTChoice( "Standard", "STRD", true ) ;
			chInf.choices[2] = new MTChoice( "Widescreen", "PRIM", true ) ;
		x.put( "dNameDropSysLogoPrime_INFO", new MTParameter( chInf, 22, true, 2 ) ) ;
		
		
		return x ;
	}  
	
	
	/**
	 * Returns null while the firmware version is unknown (-1). A request added here also needs an
	 * entry in getReceptionOpcode and a case in messageReceived, or its reply goes unhandled.
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		if(this.serviceVersion == -1){
			return null ;
		}
		
		ArrayList lst = new ArrayList() ;
		
		lst.add( createCommand( new byte[]{ 0x00, (byte)0x08 }, 10 ) ) ;
		
		lst.add( createCommand( new byte[]{ 0x00, (byte)0x36 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0x70 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0x76 }, 10 ) ) ;
		
		// The third byte is the channel index from 0 to 7, so this adds eight separate requests
		// that are all answered by 0x009D.
		for( int i=0 ; i<8 ; i++ ) {
			lst.add( createCommand( new byte[]{ 0x00, (byte)0x9C, (byte)i }, 10 ) ) ;
		}
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xA8 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xBB }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xD6 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xD9 }, 10 ) ) ;
		
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x06}, 10 ) ) ;
		
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xDF }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xE2 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xE8 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xEA }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xB2 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xC1 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xC4 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xC7 }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x00, (byte)0xCD }, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x41}, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x04}, 10 ) ) ;
		
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x11}, 10 ) ) ;

		
		lst.add( createCommand( new byte[]{ 0x13, (byte)0x10}, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x21}, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x1A, (byte)0x31}, 10 ) ) ;
		
		// Eight per-index requests, each answered by 0x1241.
		for( int i=0 ; i<8 ; i++ ) {
			lst.add( createCommand( new byte[]{ 0x12, 0x40, (byte)i }, 10 ) ) ;
		}
		
		lst.add( createCommand( new byte[]{ 0x13, 0x00}, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x13, 0x03}, 10 ) ) ;
		lst.add( createCommand( new byte[]{ 0x13, 0x20}, 10 ) ) ;
		
		
		// These requests are sent only from service version 200. Their replies, 0x1319 through
		// 0x1336, are passed only the message bytes.
		if(this.serviceVersion>=200){
			lst.add( createCommand( new byte[]{ 0x13, 0x18}, 10 ) ) ;
			lst.add( createCommand( new byte[]{ 0x13, 0x23}, 10 ) ) ;
			lst.add( createCommand( new byte[]{ 0x13, 0x26}, 10 ) ) ;
			lst.add( createCommand( new byte[]{ 0x13, 0x32}, 10 ) ) ;
			lst.add( createCommand( new byte[]{ 0x13, 0x29}, 10 ) ) ;
			lst.add( createCommand( new byte[]{ 0x13, 0x35}, 10 ) ) ;
		}
		
		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()] ;
		lst.toArray(cmds) ;
		return cmds ;
	}
	
	
	
	/**
	 * Returns false for any upcode not listed here. 0x0015 and 0x1136 are handled even though no
	 * request in getReceptionOpcode produces them.
	 */
	protected boolean messageReceived( MTDensiteCommand cmd, HashMap exMap ){
		switch( cmd.upcode ) {
			case 0x09: { return _0009( cmd, exMap ) ; }
			case 0x60: { return _0060( cmd, exMap ) ; }
			case 0x71: { return _0071( cmd, exMap ) ; }
			case 0x77: { return _0077( cmd, exMap ) ; }
			case 0x9D: { return _009D( cmd, exMap ) ; }
			case 0xA9: { return _00A9( cmd, exMap ) ; }
			case 0xB3: { return _00B3( cmd, exMap ) ; }
			case 0xBC: { return _00BC( cmd, exMap ) ; }
			case 0xC2: { return _00C2( cmd, exMap ) ; }
			case 0xC5: { return _00C5( cmd, exMap ) ; }
			case 0xC8: { return _00C8( cmd, exMap ) ; }
			case 0xCE: { return _00CE( cmd, exMap ) ; }
			case 0xD7: { return _00D7( cmd, exMap ) ; }
			case 0xDA: { return _00DA( cmd, exMap ) ; }
			case 0xE0: { return _00E0( cmd, exMap ) ; }
			case 0xE3: { return _00E3( cmd, exMap ) ; }
			case 0xE9: { return _00E9( cmd, exMap ) ; }
			case 0xEB: { return _00EB( cmd, exMap ) ; }
			case 0x1A20: { return _1A20( cmd, exMap ) ; }
			case 0x1A30: { return _1A30( cmd, exMap ) ; }
			case 0x1A03: { return _1A03( cmd, exMap ) ; }
			case 0x1A07: { return _1A07( cmd, exMap ) ; }
			case 0x1A10: { return _1A10( cmd, exMap ) ; }
			case 0x1A40: { return _1A40( cmd, exMap ) ; }
			case 0x1241: { return _1241( cmd, exMap ) ; }
			case 0x1301: { return _1301( cmd, exMap ) ; }
			case 0x1304: { return _1304( cmd, exMap ) ; }
			case 0x1311: { return _1311( cmd, exMap ) ; }			
			case 0x1319: { return _1319( cmd.message, exMap ) ; }
			case 0x1321: { return _1321( cmd, exMap ) ; }
			case 0x1324: { return _1324( cmd.message, exMap ) ; }
			case 0x1327: { return _1327( cmd.message, exMap ) ; }
			case 0x1330: { return _1330( cmd.message, exMap ) ; }
			case 0x1333: { return _1333( cmd.message, exMap ) ; }
			case 0x1336: { return _1336( cmd.message, exMap ) ; }
			case 0x0015: { return _0015( cmd, exMap ) ; }
			case 0x1136: { return _1136( cmd, exMap ) ; }
		}
		return false ;
	}


	/**
	 * Maps a request opcode to the opcode of its reply, or returns -1 if it has none. For example,
	 * {0x13,0x10} becomes 0x1310 and is answered by 0x1311. The 0x1A family does not follow the +1
	 * rule: 0x1A04 is answered by 0x1A03, and 0x1A11 by 0x1A10.
	 */
	protected int getReceptionOpcode( int opc ) {
		switch( opc ) {
			case 0x08: { return 0x0009 ; }
			case 0x36: { return 0x0060 ; }
			case 0x70: { return 0x0071 ; }
			case 0x76: { return 0x0077 ; }
			case 0x9C: { return 0x009D ; }
			case 0xA8: { return 0x00A9 ; }
			case 0xB2: { return 0x00B3 ; }
			case 0xBB: { return 0x00BC ; }
			case 0xC1: { return 0x00C2 ; }
			case 0xC4: { return 0x00C5 ; }
			case 0xC7: { return 0x00C8 ; }
			case 0xCD: { return 0x00CE ; }
			case 0xD6: { return 0x00D7 ; }
			case 0xD9: { return 0x00DA ; }
			case 0xDF: { return 0x00E0 ; }
			case 0xE2: { return 0x00E3 ; }
			case 0xE8: { return 0x00E9 ; }
			case 0xEA: { return 0x00EB ; }
			case 0x1240: { return 0x1241 ; }
			case 0x1300: { return 0x1301 ; }
			case 0x1303: { return 0x1304 ; }
			case 0x1310: { return 0x1311 ; }
			case 0x1318: { return 0x1319 ; }
			case 0x1320: { return 0x1321 ; }
			case 0x1323: { return 0x1324 ; }
			case 0x1326: { return 0x1327 ; }
			case 0x1329: { return 0x1330 ; }
			case 0x1332: { return 0x1333 ; }
			case 0x1335: { return 0x1336 ; }
			case 0x1A04: { return 0x1A03 ; }
			case 0x1A06: { return 0x1A07 ; }
			case 0x1A11: { return 0x1A10 ; }
			case 0x1A21: { return 0x1A20 ; }
			case 0x1A31: { return 0x1A30 ; }
			case 0x1A41: { return 0x1A40 ; }
		}
		return -1 ;
	}
	
	/**
	 * Decodes the logo position reply. m must hold at least 8 bytes: bottom, top, right and left
	 * sides as 10-bit pairs starting at offsets 0, 2, 4 and 6.
	 */
	private boolean _1336( byte[] m, HashMap exMap ) {
		// The logo ID is taken from bits 4 to 6 of m[0] and checked against 1..7. Bits 0 and 1 of
		// the same byte are the high bits of the bottom side, so this byte is read twice with
		// different masks.
		int val = checkRange( (m[0]>>4)&0x07, 1, 7) ;
		if( this.logoID != val ) {
			this.logoID = val ;
		}
		
		// A change of logoID alone does not set this, so only a change to one of the four sides
		// republishes the dimensions.
		boolean sendDim = false ;
		
		// Vertical sides are limited to 485 and horizontal sides to 719.
		val = this.getFormatSide( m, 0, 485 ) ;
		if( this.logoID_Bottom != val ) {
			this.logoID_Bottom = val ;
			sendDim = true ;
		}
		
		val = this.getFormatSide( m, 2, 485 ) ;
		if( this.logoID_Top != val ) {
			this.logoID_Top = val ;
			sendDim = true ;
		}
		
		val = this.getFormatSide( m, 4, 719 ) ;
		if( this.logoID_Right != val ) {
			this.logoID_Right = val ;
			sendDim = true ;
		}
		
		val = this.getFormatSide( m, 6, 719 ) ;
		if( this.logoID_Left != val ) {
			this.logoID_Left = val ;
			sendDim = true ;
		}
		
		if(sendDim) {
			// The order is left, top, right, bottom. This is not the order the sides are read from
			// the message, so readers of dLogoIDDim depend on it.
			exMap.put( "dLogoIDDim", new MTParameter( new int[]{ this.logoID_Left, logoID_Top, logoID_Right, logoID_Bottom }, 1, true, 1 ) ) ;
		}
		
		// This runs on every reply once allDataReady is set, whether or not any value changed.
		if(this.allDataReady) this.readLogoIDPersistency(exMap) ;
		return true ;
	}
	
	// 10-bit value: low 2 bits of m[st] as high bits, m[st+1] as low byte
	private int getFormatSide( byte[] m, int st, int max ){
		// For example, m[st]=0x02 and m[st+1]=0x10 give (2<<8)|0x10 = 528. Only the low two bits
		// of m[st] are used, so other flags packed into that byte are ignored here.
		int val = ( ( (int)m[st] & 0x03 )<<8 ) | ( (int)m[st+1] & 0xFF ) ;
		return checkRange( val, 0, max ) ;
	}
	
}
