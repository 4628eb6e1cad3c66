package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HMP1801_0095Interface;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Decodes this card's reply messages into named parameters placed in exMap, keeps the last decoded
 * values so most parameters are republished only when they change, and builds the clip request
 * messages.
 */
public class MTDensiteService_95
    extends MTDensiteCardService2
    implements HMP1801_0095Interface, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer, 
	ThumbnailClass.ThumbnailClassOwner, RALMClass.RALMClassOwner {

    private Map mRootNodes = new HashMap();


    //alarms
    private OverallStatusSupportedAlarm logID_afd;

    private OverallStatusSupportedAlarm logID_dolby;

    private OverallStatusSupportedAlarm logID_tc;

    private OverallStatusSupportedAlarm logID_cc;

    private OverallStatusSupportedAlarm logID_nd;

    private byte[] mAFDLineInsert = new byte[6];
    private byte[] mDMLineInsert = new byte[6];
    private byte[] mTCLineInsert = new byte[6];
    private byte[] mVideoMetadataBytes = new byte[19];
    private ThumbnailClass thClass = new ThumbnailClass(this);
    private int mAFDVidResSel = 0;
    private int mDMVidResSel = 0;
    private int mTCVidResSel = 0;
    private int mServiceVersion;
    /**
     * Presence and insertion fields start at -1, a value the 0/1 decoded bits never take, so the
     * first report after startup is always published.
     */
    private int mAFDPres = -1;
    private int mDolbyMetaPres = -1;
    private int mTCPres = -1;
    private int mCCPres = -1;
    private int mNDPres = -1;
    private int mFreezeMode = -1;
    private List mClipListInfoBytes = null;
    private int mClipListInfoSequence = -1;
    private int mAFDInsert = -1;
    private Map mClipNameTable = new HashMap();
    private Map mClipListInformationMap = new HashMap();
    private Map mClipMetaInformationMap = new HashMap();
    private int mDMInsert = -1;
    private int mTCInsert = -1;
    private int mCCInsert = -1;
    private int mNDInsert = -1;
    private boolean mSD525MetadataLineConflict = false;
    private boolean mSD625MetadataLineConflict = false;
    private byte mDMPacketSDIDLineInsert;
    private byte mTCDuplicate;
    private MTParameter mTCDuplicateInfo;
    private List mClipMediaQueryBytes = null;
    private int mClipMediaQuerySequence = -1;
    private int mPostRecordProgress = -1;


    /**
     * Returns true when a handler has finished with the message; the multi-packet handlers return
     * false until the closing packet arrives. Unknown opcodes return false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
        switch (message.opcode) {
        case -2:	return getControlSlot(message.message, exMap);
	case 9:	return _0009(message, exMap);
	case 260:	return _0104(message.message, exMap);
	case 4097:	return _1001(message.message, exMap);
	case 4103:	return _1007(message.message, exMap);
	case 4115:	return _1013(message.message, exMap);
	case 4136:	return _1028(message.message, exMap);
	case 4138:	return _102A(message.message, exMap);
	case 4174:	return _104E(message.message, exMap);
	case 4177:	return _1051(message.message, exMap);
	case 4257:	return _10A1(message.message, exMap);
	case 4259:	return _10A3(message.message);
	case 4369:	return _1111(message.message, exMap);
	case 4374:	return _1116(message.message, exMap);
	case 4377:	return _1119(message.message, exMap);
	case 4380:	return _111C(message.message, exMap);
	case 4383:	return _111F(message.message, exMap);
	case 4389:	return _1125(message.message, exMap);
	case 4392:	return _1128(message.message, exMap);
	case 4401: return _1131(message.message, exMap);
	case 4402: return _1132(message.message, exMap);
	case 4417:	return _1141(message.message, exMap);
	case 4422:	return _1146(message.message, exMap);
	case 4423:	return _1147(message.message, exMap);
	case 4425:	return _1149(message.message, exMap);
	case 4428:	return _114C(message.message, exMap);
	case 4436:	return _1154(message.message, exMap);
	case 4439:	return _1157(message.message, exMap);
	case 4441:	return _1159(message.message, exMap);
	case 4444:	return _115C(message.message, exMap);
	case 4445:	return _115D(message.message, exMap);
	case 4447:	return _115F(message.message, exMap);
	case 4448:	return _1160(message.message, exMap);
	case 4450:	return _1162(message.message, exMap);
	case 4451:	return _1163(message.message, exMap);
	case 4453:	return _1165(message.message, exMap);
	case 4456:	return _1168(message.message, exMap);
	case 4459:	return _116B(message.message, exMap);
	case 4464:	return _1170(message.message, exMap);
	case 4467:	return _1173(message.message, exMap);
	case 4470:	return _1176(message.message, exMap);
	case 4473:	return _1179(message.message, exMap);
	case 4476:	return _117C(message.message, exMap);
	case 4479:	return _117F(message.message, exMap);
	case 4482:	return _1182(message.message, exMap);
	case 4485:	return _1185(message.message, exMap);
	case 4487:	return _1187(message.message, exMap);
	case 4489: return _1189(message.message, exMap);
	case 4491: return _118B(message.message, exMap);
	case 4492: return _118C(message.message, exMap);
	case 4494: return _118E(message.message, exMap);
	case 4497: return _1191(message.message, exMap);
	case 4499: return _1193(message.message, exMap);
	case 4501: return _1195(message.message, exMap);
	case 4505: return _1199(message.message, exMap);
	case 4506: return _119A(message.message, exMap);
	case 4512: return _11A0(message.message, exMap);
	case 4515: return _11A3(message.message, exMap);

	case 1229997383:
	    {
		// Thumbnail data is passed straight to the thumbnail helper; nothing goes into exMap.
		thClass.setData(message.message);
		return false;
	    }

	}
	return false;
    }

    private boolean _1193(byte []message, HashMap exMap) {
        // The byte is signed, so raw values above 127 arrive negative.
        mPostRecordProgress = (int)message[0];	
        exMap.put("postRecProg", new MTParameter(new Integer(mPostRecordProgress),
                    1, true, 2));
	return true;
    }

    private boolean _1195(byte []message, HashMap exMap) {
	String name = new String(message);
	// Drops the last character of the payload. An empty message makes substring throw.
	name = name.substring(0, name.length()-1);
        exMap.put("fnamelbl", new MTParameter(name,
                    4, true, 2));
	return true;
    }

    private boolean _1199(byte[] m, HashMap exMap) {
	// The first two bytes are a big-endian sequence number, e.g. 0x01 0x02 gives 258. Each data
	// packet overwrites it, so only the last one is checked by the closing packet.
	mClipMediaQuerySequence = ((m[0] & 0xff) << 8) | ((m[1] & 0xff) << 0);
	if (null == mClipMediaQueryBytes) mClipMediaQueryBytes = new Vector();
	for (int i = 2; i < m.length; i++) {
	    mClipMediaQueryBytes.add(new Byte(m[i]));
	}

	return false;
    }

    private boolean _119A(byte[] m, HashMap exMap) {
	int msgSeq = ((m[0] & 0xff) << 8) | ((m[1] & 0xff) << 0);
	byte []clipMediaQueryByte = null;
	// The closing packet completes only if it is numbered one past the last data packet. Otherwise
	// the buffer is kept and false is returned.
	boolean status = (mClipMediaQuerySequence+1 == msgSeq);

	if (status){

	    if(mClipMediaQueryBytes != null){

		clipMediaQueryByte = new byte[mClipMediaQueryBytes.size()];
		for (int i=0; i<mClipMediaQueryBytes.size(); i++){
		    clipMediaQueryByte[i] = ((Byte) mClipMediaQueryBytes.get(i)).byteValue();
		}	

		try {
		    String clipInfoStr = new String(clipMediaQueryByte);
		    // Entries are separated by NUL characters. Each one is a name followed by a four-digit
		    // id, e.g. "Intro0012" gives name "Intro" and id 12. A four-character entry keeps "No
		    // Name", and a shorter one maps to id 0.
		    String []clipInfo = clipInfoStr.split("\\\0");

		    for (int i = 0; i < clipInfo.length; i++) { 

			String name = new String("No Name");
			String idStr = new String("0000");

			if(clipInfo[i].length() > 4){
			    name = clipInfo[i].substring(0, clipInfo[i].length()-4);
			}
			if(clipInfo[i].length() >= 4){
			    idStr = clipInfo[i].substring(clipInfo[i].length()-4, clipInfo[i].length());

			}

			// A non-numeric id makes parseInt throw, so the remaining entries are skipped. The
			// buffer is still cleared below. The table is never cleared, so names from earlier
			// queries remain.
			mClipNameTable.put(new Integer(Integer.parseInt(idStr)), name);

		    }

		    exMap.put("clipNameInfo", 
			    new MTParameter(mClipNameTable,
				12, true, 
				2));

		}
		catch (Exception e) {
		    log.error("_119A - Exception in CLIP_MEDIA_QUERY_COMPLETED", e);
		}		 

	    }

	    if (mClipMediaQueryBytes != null)
		mClipMediaQueryBytes.clear();

	    return true; // all packets are collected, complete
	} else {
	    return false;
	}
    }

    private boolean _1191(byte[] message, HashMap exMap) {
	// Stores the received array itself. It must hold at least 19 bytes.
	mVideoMetadataBytes = message;

	// Byte 1 packs the insert settings: bits 0-1 hold the AFD mode (0..3), and bits 2, 3, 4 and 5
	// hold the DM, TC, CC and ND flags.
	if (mAFDInsert != ((mVideoMetadataBytes[1] >> 0) & 3)) {
	    mAFDInsert = ((mVideoMetadataBytes[1] >> 0) & 3);
	    exMap.put("vAfdInsertion", new MTParameter(new Integer(mAFDInsert),
			1, true, 1));
	}

	if (mDMInsert != ((mVideoMetadataBytes[1] >> 2) & 1)) {
	    mDMInsert = ((mVideoMetadataBytes[1] >> 2) & 1);
	    exMap.put("dmInsert", new MTParameter(new Integer(mDMInsert),
			1, true, 1));
	}

	if (mTCInsert != ((mVideoMetadataBytes[1] >> 3) & 1)) {
	    mTCInsert = ((mVideoMetadataBytes[1] >> 3) & 1);
	    exMap.put("tcInsert", new MTParameter(new Integer(mTCInsert),
			1, true, 1));
	}

	if (mCCInsert != ((mVideoMetadataBytes[1] >> 4) & 1)) {
	    mCCInsert = ((mVideoMetadataBytes[1] >> 4) & 1);
	    exMap.put("ccInsert", new MTParameter(new Integer(mCCInsert),
			1, true, 1));
	}

	if (mNDInsert != ((mVideoMetadataBytes[1] >> 5) & 1)) {
	    mNDInsert = ((mVideoMetadataBytes[1] >> 5) & 1);
	    exMap.put("ndInsert", new MTParameter(new Integer(mNDInsert),
			1, true, 1));
	}


	// Bytes 2-7 hold one AFD line per video resolution. Only the selected resolution is published,
	// as an offset from that resolution's range minimum.
	for (int i = 0; i < 6; i++) {
	    mAFDLineInsert[i] = mVideoMetadataBytes[i+2];
	    if (mAFDVidResSel == i)
		exMap.put("afdLine-", new MTParameter(new Integer(mAFDLineInsert[i]-AFD_LINE_RANGE[i].mMin),
			    1, true, 1));
	}

	for (int i = 0; i < 6; i++) {
	    mDMLineInsert[i] = mVideoMetadataBytes[i+8];
	    if (mDMVidResSel == i)
		exMap.put("dmLine-", new MTParameter(new Integer(mDMLineInsert[i]-DM_LINE_RANGE[i].mMin),
			    1, true, 1));
	}

	mDMPacketSDIDLineInsert = mVideoMetadataBytes[14];
	exMap.put("dmPacketsdid", new MTParameter(new Integer(mDMPacketSDIDLineInsert-DM_PACKETSDID_RANGE.mMin),
		    1, true, 1));

	for (int i = 0; i < 6; i++) {
	    int byteIdx = i + 15;
	    // Only bytes 15-17 carry TC lines, so resolutions 3-5 all take byte 17.
	    if (byteIdx >= 18) byteIdx = 17;
	    mTCLineInsert[i] = mVideoMetadataBytes[byteIdx];
	    if (mTCVidResSel == i)
		exMap.put("tcLine-", new MTParameter(new Integer(mTCLineInsert[i]-TC_LINE_RANGE[i].mMin),
			    1, true, 1));
	}


	mTCDuplicate = mVideoMetadataBytes[18];
	// Duplication is allowed only with TC insertion on and both SD lines (index 0 = 525, 1 = 625)
	// below 19. mTCDuplicateInfo must already be set.
	boolean duplicateActive = (mTCInsert == 1) && (mTCLineInsert[0] < 19) && (mTCLineInsert[1] < 19);
	if (mTCDuplicateInfo.isEnabled() != duplicateActive) {
	    mTCDuplicateInfo.setEnabled(duplicateActive);
	    exMap.put("tcDuplicate_INFO", mTCDuplicateInfo);
	}
	// If the device still has duplication on after it stops being allowed, a reset to 0 is sent.
	// The value received in this message is still published below.
	if (!duplicateActive && mTCDuplicate == 1) { // disable duplicate, reset insertion
	    setTCDuplicateLine("tcDuplicate", new Integer(0));
	}
	exMap.put("tcDuplicate", new MTParameter(new Integer(mTCDuplicate),
		    1, true, 1));
	checkMetadataLineConflict(exMap);

	return true;
    }

    private void checkMetadataLineConflict(HashMap exMap) {
	// Index 0 is 525-line SD and index 1 is 625-line SD, matching the first two per-resolution
	// line entries.
	boolean [] sdConflict = new boolean[2]; // 525, 625
	boolean tcInsertion = (mTCInsert == 1);
	boolean tcDuplicate = (mTCDuplicate == 1);
	// Any nonzero AFD mode counts as insertion.
	boolean afdInsertion = (mAFDInsert != 0);
	boolean dolbyInsertion = (mDMInsert == 1);
	boolean ndInsertion = (mNDInsert == 1);

	for (int i = 0; i < 2; i++) {
	    sdConflict[i] = isMetadataHasConflict(tcInsertion, tcDuplicate, afdInsertion, dolbyInsertion, ndInsertion, mTCLineInsert[i], mAFDLineInsert[i], mDMLineInsert[i]);
	}

	if (sdConflict[0] != mSD525MetadataLineConflict) {
	    mSD525MetadataLineConflict = sdConflict[0];
	    exMap.put("dSD525InsertionConflict", new MTParameter(new Boolean(mSD525MetadataLineConflict),
			5, true, 1));
	}
	if (sdConflict[1] != mSD625MetadataLineConflict) {
	    mSD625MetadataLineConflict = sdConflict[1];
	    exMap.put("dSD625InsertionConflict", new MTParameter(new Boolean(mSD625MetadataLineConflict),
			5, true, 1));
	}
    }

    private boolean isMetadataHasConflict(boolean tcInsertion, boolean tcDuplicate, boolean afdInsertion, boolean dolbyInsertion, boolean ndInsertion, int tcLine, int afdLine, int dolbyLine) {

	int [] lines = new int[5]; // Time Code, Time Code Duplicate, AFD, Dolby, ND
	lines[0] = tcLine;
	// The duplicate goes two lines after the TC line, e.g. TC on 16 puts the duplicate on 18,
	// which collides with ND when ND is active.
	lines[1] = tcLine + 2;
	lines[2] = afdLine;
	lines[3] = dolbyLine;
	lines[4] = 18; // constant

	boolean [] isActive = new boolean[5]; // Time Code, Time Code Duplicate, AFD, Dolby, ND
	isActive[0] = tcInsertion;
	isActive[1] = tcInsertion && tcDuplicate;
	isActive[2] = afdInsertion;
	isActive[3] = dolbyInsertion;
	isActive[4] = ndInsertion;



	// An active TC or duplicate on line 21 is always a conflict.
	if ((isActive[0] && (lines[0] == 21)) || (isActive[1] && (lines[1] == 21))) return true;

	for (int i = 0; i < 5; i++)
	    for (int j = i; j < 5; j++) {
		// Compares each unordered pair once. TC with its own duplicate, and AFD with Dolby, may
		// share a line without counting as a conflict.
		if ((i != j) && ((i != 0) || (j != 1)) && ((i != 2) || (j != 3)) && (isActive[i] && isActive[j]) && (lines[i] == lines[j])) return true;
	    }

	return false;
    }


    private void getClipListInfo(String type, Object val) {
        // Requests are sent only to service versions 400 and up. val must be an Integer.
        if (mServiceVersion >= 400) {
            // Drops any partial reply so the upcoming packets start a fresh buffer.
            mClipListInfoBytes = null;
	    int clipListUid = ((Integer)val).intValue();
	    
	    byte[] msg = new byte[4];
	    
	    msg[0] = (byte)0x11; //PR_GET_CLIP_LIST_INFO_OPCODE==0x118A
	    msg[1] = (byte)0x8A;
	    // Only the low 16 bits of the uid are sent, big-endian, e.g. 300 becomes 0x01 0x2C.
	    msg[2] = (byte)(clipListUid >> 8);
	    msg[3] = (byte)clipListUid;

	    // 4490 is 0x118A, the same opcode written into the first two payload bytes.
	    setCommand(4490, msg, "clipLstInf", true);
        }
    }

    private boolean _118B(byte[] m, HashMap exMap) {
        mClipListInfoSequence = ((m[0] & 0xff) << 8) | ((m[1] & 0xff) << 0);
	if (null == mClipListInfoBytes) mClipListInfoBytes = new Vector();
	for (int i = 2; i < m.length; i++) {
	    mClipListInfoBytes.add(new Byte(m[i]));
	}
	return false; // continue collecting
    }

    private synchronized boolean _118C(byte[] m, HashMap exMap) {
        int msgSeq = ((m[0] & 0xff) << 8) | ((m[1] & 0xff) << 0);
	boolean status = (mClipListInfoSequence+1 == msgSeq);
	if (status) {
            if (null != mClipListInfoBytes) {
                String CLIP_LIST_ID_PROP = "CLIP_LIST_ID";
                String CLIP_PROP = "CLIP";
                
                try {
                    int index = 1;
                    Properties clipListProp = convertByteVectorToProperties(mClipListInfoBytes);
                    
                    // A missing CLIP_LIST_ID makes valueOf throw here, so that case ends in the
                    // catch block.
                    Integer uid = Integer.valueOf(clipListProp.getProperty(CLIP_LIST_ID_PROP));

                    if (clipListProp.containsKey(CLIP_LIST_ID_PROP)){
                        Integer listID = Integer.valueOf(clipListProp.getProperty(CLIP_LIST_ID_PROP));

                        // Reads CLIP1, CLIP2 and so on up to the first missing index. Clips are
                        // added only to a list already in mRootNodes, and duplicates are skipped.
                        while (clipListProp.containsKey(CLIP_PROP + index) ){

                                Integer clipID = Integer.valueOf(clipListProp.getProperty(CLIP_PROP + index));
                                if (mRootNodes.containsKey(listID)) {
                                    RootNode rn = (RootNode) mRootNodes.get(listID);
                                    if (!rn.mElement.contains(clipID)) {
                                        rn.mElement.add(clipID);
                                        
                                    }
                                }
                                ++index;
                        }

                        exMap.put("clipLst", new MTParameter(mRootNodes, 1, 
                                true, 1));

                        // Counts consecutive CLIP keys, e.g. CLIP1..CLIP3 leaves index 4 and
                        // stores "3". It is stored as a string because the values are Properties
                        // strings.
                        clipListProp.put("CLIP_NUM", new Integer(index -1).toString());
                        
                        mClipListInformationMap.put(uid, clipListProp);

                        exMap.put("clipLstInf", new MTParameter(mClipListInformationMap, 
                                12, true, 1));
                    }
                    
                }
                catch (Exception e){
                    log.error("_118C - Error building the Properties of clip list", e);
                }

            }
            
            if (mClipListInfoBytes != null) {
                mClipListInfoBytes.clear();
            }
            
            return true; // all packets are collected, complete
	} else {
	    return false;
	}
    }

    private void getClipMetadataPresence(String type, Object val) {
        if (mServiceVersion >= 400) {
	    int clipUid = ((Integer)val).intValue();
	    
	    byte[] msg = new byte[4];
	    
	    msg[0] = (byte)0x11; //PR_GET_CLIP_METADATA_PRESENCE_OPCODE==0x11A2
	    msg[1] = (byte)0xA2;
	    msg[2] = (byte)(clipUid >> 8);
	    msg[3] = (byte)clipUid;

	    // 4514 is 0x11A2, matching the payload opcode.
	    setCommand(4514, msg, "dMetaPresInf", true);
        }
    }

    private boolean _11A3(byte[] m, HashMap exMap) {
	
	// Bytes 0-1 hold the big-endian clip uid. In the flag bytes that follow, only exactly 1 counts
	// as present.
	int tmpId = ((m[0] & 0xff) << 8) | ((m[1] & 0xff) << 0);
	boolean afd = (m[2] == 1);
	boolean dolby = (m[3] == 1);
	boolean tc = (m[4] == 1);
	boolean cc = (m[5] == 1);
	boolean nd = (m[6] == 1);

	Integer clipUid = new Integer(tmpId);

	ClipMetadata newMeta = new ClipMetadata(afd, dolby, tc, cc, nd);
	ClipMetadata cm = (ClipMetadata)mClipMetaInformationMap.get(clipUid);
	
	boolean needUpdate = false;
	
	// Publishes only for a new clip or changed flags. Entries are never removed.
	if (cm == null) {
	    
	    needUpdate = true;
	    
	} else if(afd != cm.isAfdPresence() || dolby != cm.isDolbyMetadataPresence() || 
			tc != cm.isTimecodePresence() || cc != cm.isClosedCapPresence() || 
			nd != cm.isNameDropperPresence()) {
	    
	    needUpdate = true;
	}

	if (needUpdate) {
	    mClipMetaInformationMap.put(clipUid, newMeta);
	    
	    exMap.put("dMetaPresInf",
		new MTParameter(mClipMetaInformationMap,
				12, true,
				1));
	}
	
	return true; 
    }

    private boolean _118E(byte[] message, HashMap exMap) {
        // A raw 0xFF byte reads as -1, which equals the initial value, so it would not be
        // published on first report.
        int curFreezeMode = (int)message[0];
        if (mFreezeMode != curFreezeMode) {
            mFreezeMode = curFreezeMode;
            exMap.put("freezelbl", new MTParameter(new Integer(curFreezeMode),
                                                                           1, true, 2));
        }
	return true;
    }

    private boolean _1189(byte[] msg, HashMap exMap) {

        int curAFDPres = (int)msg[0];
        if (mAFDPres != curAFDPres) {
            mAFDPres = curAFDPres;
            exMap.put("afdPres", new MTParameter(new Integer(mAFDPres),
                        1, true, 2));
            // Alarm level 0 when present (1) and 1 for any other value.
            dispatchAlarm(logID_afd, (mAFDPres == 1 ? 0 : 1)); 
        }

        int curDolbyMetaPres = (int)msg[1];
        if (mDolbyMetaPres != curDolbyMetaPres) {
            mDolbyMetaPres = curDolbyMetaPres;
            exMap.put("dlyMetaPres", new MTParameter(new Integer(mDolbyMetaPres),
                        1, true, 2));
            dispatchAlarm(logID_dolby, (mDolbyMetaPres == 1 ? 0 : 1));
        }

        // TC, CC and ND presence each OR two bytes together, e.g. 0 and 1 give 1. A result such as
        // 1|2 = 3 is not 1, so the alarm treats it as absent.
        int curTCPres = (int)(msg[2] | msg[3]);
        if (mTCPres != curTCPres) {
            mTCPres = curTCPres;
            exMap.put("TCPres", new MTParameter(new Integer(mTCPres),
                        1, true, 2));
            dispatchAlarm(logID_tc, (mTCPres == 1 ? 0 : 1));
        }

        int curCCPres = (int)(msg[4] | msg[5]);
        if (mCCPres != curCCPres) {
            mCCPres = curCCPres;
            exMap.put("ccPres", new MTParameter(new Integer(mCCPres),
                        1, true, 2));
            dispatchAlarm(logID_cc, (mCCPres == 1 ? 0 : 1));
        }

        int curNDPres = (int)(msg[6] | msg[7]);
        if (mNDPres != curNDPres) {
            mNDPres = curNDPres;
            exMap.put("ndPres", new MTParameter(new Integer(mNDPres),
                        1, true, 2));
            dispatchAlarm(logID_nd, (mNDPres == 1 ? 0 : 1));
        }

	
	return true;
    }

}
