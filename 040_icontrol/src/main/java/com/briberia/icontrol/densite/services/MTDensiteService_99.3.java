package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Card service for one card type: sends a fixed set of status queries, decodes each reply by
 * opcode into parameter-map entries, and builds write commands that send a received block back
 * with one field changed.
 */
public class MTDensiteService_99
    extends MTDensiteCardService2
    implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent{

    protected int serviceVersion = -1;
    private int testProgOutput=-1;

    /**
     * Cached values start at -1, a value no decoder produces, so the first reply for each field
     * always reaches the map; after that a key is put only when its value changes.
     */
    private int aesEnabled[]= {-1,-1,-1,-1,-1,-1,-1,-1};

    private BasicProbeAlarm allAlarms[];

    private byte aesStatusBytes[];
    private int chst_aes_error[]= {-1,-1,-1,-1,-1,-1,-1,-1};
    private int chst_aes_freq[]={-1,-1,-1,-1,-1,-1,-1,-1};
    /**
     * Starts at -10 instead of -1, so a first result of -1 from getAESStatus2 is still reported.
     */
    private int chst_aes_error2[]={-10,-10,-10,-10,-10,-10,-10,-10};

    private byte metadata[];
    private byte reversionConfigBytes[];
    private int rc_en[]={-1,-1,-1,-1};
    private int rc_type[]={-1,-1,-1,-1};
    private int rc_st[]={-1,-1,-1,-1};
    private int rc_repeat1=-1;
    private int rc_repeat2=-1;
    private int rc_Norepeat1=-1;
    private int rc_Norepeat2=-1;


    private int mdprog[] = {-1,-1,-1,-1,-1,-1,-1,-1};
    private int mddialnorm[] = {-1,-1,-1,-1,-1,-1,-1,-1};

    private byte testBytes[];
    private int testMntr[] = {-1,-1,-1,-1};
    private int testProg[] = {-1,-1,-1,-1};

    private int freq[] = {-1,-1};
    private int mode[] = {-1,-1};
    private int fileSize[] = {-1,-1};

    private byte opStatusBytes[];

    private int applyToAll=-1;
    private int monitorSelectionVal=-1;

    int levels[][] = {{-1,-1},{-1,-1}};


    protected MTDensiteCommand[] getInitializationCommands() {
	// No queries are sent until serviceVersion is set.
	if(serviceVersion == -1) return null;
	ArrayList<MTDensiteCommand> lst = new ArrayList<MTDensiteCommand>();

	// Each query is a group byte, an opcode byte and an optional argument; getReceptionOpcode
	// gives the reply opcode each one waits for.
	lst.add(createCommand(new byte[]{0x00, 0x08}, 10));
	lst.add(createCommand(new byte[]{0x01, 0x03}, 10));
	lst.add(createCommand(new byte[]{0x11, (byte)0x80}, 10));
	lst.add(createCommand(new byte[]{0x10, (byte)0xB0}, 10));
	lst.add(createCommand(new byte[]{0x18, 0x10}, 10));
	lst.add(createCommand(new byte[]{0x18, 0x13}, 10));
	lst.add(createCommand(new byte[]{0x12, 0x10}, 10));
	lst.add(createCommand(new byte[]{0x00, 0x14}, 10));
	lst.add(createCommand(new byte[]{0x10, 0x07}, 10));
	lst.add(createCommand(new byte[]{0x11, 0x05}, 10));
	lst.add(createCommand(new byte[]{0x11, 0x00}, 10));
	lst.add(createCommand(new byte[]{0x11, 0x65}, 10));
	lst.add(createCommand(new byte[]{0x11, 0x70}, 10));
	lst.add(createCommand(new byte[]{0x10, 0x60}, 10));
	lst.add(createCommand(new byte[]{0x11, (byte)0xB0}, 10));
	lst.add(createCommand(new byte[]{0x18, 0x20}, 10));
	lst.add(createCommand(new byte[]{0x18, 0x30}, 10));
	lst.add(createCommand(new byte[]{0x19, 0x00, 0x00}, 10));
	lst.add(createCommand(new byte[]{0x19, 0x00, 0x01}, 10));
	lst.add(createCommand(new byte[]{0x18, 0x00}, 10));
	lst.add(createCommand(new byte[]{0x10, 0x13}, 10));
	lst.add(createCommand(new byte[]{0x10, 0x40}, 10));
	lst.add(createCommand(new byte[]{0x10, (byte)0xC0}, 10));

	MTDensiteCommand[]cmds = new MTDensiteCommand[lst.size()];
	lst.toArray(cmds);
        return cmds;
    }

    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
	// Dispatch is on the reply opcode. The alarm block (0x1044) is decoded but always returns
	// false.
	switch (message.opcode) {
        case 0x0009: return _0009(message.message, exMap);
        case 0x0015: return _0015(message.message, exMap);
        case 0x0104: return _0104(message, exMap);
        case 0x1008: return _1008(message.message, exMap);
        case 0x1011: return _1011(message.message, exMap);
        case 0x1014: return _1014(message.message, exMap);
        case 0x1033: return _1033(message.message, exMap);
        case 0x1041: return _1041(message.message, exMap);
        case 0x1044: almData(message.message); return false;
        case 0x1061: return _1061(message.message, exMap);
        case 0x10B1: return _10B1(message.message, exMap);
        case 0x10C1: return _10C1(message, exMap);
        case 0x1101: return _1101(message.message, exMap);
        case 0x1106: return _1106(message.message, exMap);
        case 0x1166: return _1166(message.message, exMap);
        case 0x1171: return _1171(message.message, exMap);
        case 0x1181: return _1181(message.message, exMap);
        case 0x11B1: return _11B1(message.message, exMap);
        case 0x1211: return _1211(message.message, exMap);
        case 0x1801: return _1801(message.message, exMap);
        case 0x1811: return _1811(message.message, exMap);
        case 0x1814: return _1814(message.message, exMap);
        case 0x1821: return _1821(message.message, exMap);
        case 0x1831: return _1831(message.message, exMap);
        case 0x1901: return _1901(message.message, exMap);
	default: return false;
	}
    }

    /**
     * Maps a sent opcode to the reply it expects, or -1 for none. Replies 0x1161 and 0x1314 have
     * no case in messageReceived, so they fall to its default and return false.
     */
    protected int getReceptionOpcode(int opc) {
    	switch (opc) {
        case 0x0008: return 0x0009;
        case 0x0103: return 0x0104;
        case 0x1007: return 0x1008;
        case 0x1013: return 0x1014;
        case 0x1014: return 0x0015;
        case 0x1040: return 0x1041;
        case 0x10B0: return 0x10B1;
        case 0x10C0: return 0x10C1;
        case 0x1100: return 0x1101;
        case 0x1105: return 0x1106;
        case 0x1160: return 0x1161;
        case 0x1165: return 0x1166;
        case 0x1170: return 0x1171;
        case 0x1180: return 0x1181;
        case 0x11B0: return 0x11B1;
        case 0x1210: return 0x1211;
        case 0x1313: return 0x1314;
        case 0x1800: return 0x1801;
        case 0x1810: return 0x1811;
        case 0x1813: return 0x1814;
        case 0x1820: return 0x1821;
        case 0x1830: return 0x1831;
        case 0x1900: return 0x1901;
	default: return -1;
	}
    }
    //monitor selection
    private boolean _10C1(MTDensiteCommand message, HashMap exMap){
	// The reply value is offset by 8, so a byte of 10 selects monitor 2. Source selection is
	// refreshed only when the value changes.
	int tmp = checkRange(message.message[0] - 8, 0, 3);
	if(monitorSelectionVal != tmp) {
    	    monitorSelectionVal = tmp;
    	    updateSrcSelection();
    	}
	return false;
    }

    //apply to all
    private boolean _1014(byte[] m, Map exMap) {
    	// Only bit 0 is used; the other bits are ignored.
    	int tmp = m[0] & 0x01;
    	if(applyToAll != tmp){
    	    applyToAll = tmp;
    	    exMap.put("dApplyToAll", ServiceConstants.IntegerParams[tmp]);
    	}
        return true;
    }

    public void set_APPLY_TO_ALL(String invoker, Object o) {
    	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), applyToAll, 0, 1);
    	// Integer.MAX_VALUE from getNewIntVal means there is nothing to send.
    	if(v == Integer.MAX_VALUE)return;
    	byte msg[] = new byte[3];
    	msg[0]=0x10;
        msg[1]=0x15;
        msg[2] = (byte)v;
        setCommand(0x1015, msg, "dApplyToAll", false);
    }

    //operation status
    private boolean _1801(byte[]m, Map exMap) {
	opStatusBytes = m;
	processTestSignal(exMap);
	return true;
    }

    private boolean _1901(byte[]m, Map exMap) {
        // The slot comes from bit 0 of m[0], so it is always 0 or 1, matching the two-entry arrays
        // below.
        int idx = m[0] & 0x01;
	int tmp = m[1] & 0x01;
        if(freq[idx] != tmp) {
            freq[idx] = tmp;
            exMap.put(APOLOGY_FREQ[idx], ServiceConstants.IntegerParams[tmp]);
        }

	tmp = (m[1] >> 1) & 0x01;
        if(mode[idx] != tmp) {
            mode[idx] = tmp;
            exMap.put(APOLOGY_MODE[idx], ServiceConstants.IntegerParams[tmp]);
        }
	//24-bit file size
	tmp = ((m[2] & 0xff)<<16 | (m[3] & 0xff)<<8 | (m[4] & 0xff));
        if(fileSize[idx] != tmp) {
            fileSize[idx] = tmp;
            exMap.put(APOLOGY_FILESIZE[idx], new MTParameter(new Integer(tmp),
            		1, true, 1));
        }
	return true;
    }

    //test signals
    private boolean _1831(byte[]m, Map exMap) {
	testBytes = m;
	//TST_PGM
	for (int i=0; i<4; i++) {
	    // Each test entry uses two bits of its byte, so i=2 reads bits 4 and 5.
	    int idx = i*2;
            int tmp = checkRange((m[0] >> idx) & 0x03, 0, 3);
            if(testProg[i] != tmp) {
                testProg[i] = tmp;
                exMap.put(TEST_PGM[i], ServiceConstants.IntegerParams[tmp]);
		processAESOutStatus(i, exMap);
            }
	    tmp = checkRange((m[1] >> idx) & 0x03, 0, 3);
            if(testMntr[i] != tmp) {
                testMntr[i] = tmp;
                exMap.put(TEST_MONTR[i], ServiceConstants.IntegerParams[tmp]);
            }
	}
	return true;
    }

    private void processAESOutStatus(int aes, Map exMap) {
	if(testProg[aes] != -1 && testProgOutput != -1) return;
    }

    //0:1 of m[0]
    public void setTEST_PGM_0(String invoker, Object o) {
	setTEST_PGM(0, invoker, o);
    }
    //2:3 of m[0]
    public void setTEST_PGM_1(String invoker, Object o) {
	setTEST_PGM(1, invoker, o);
    }
    //4:5 of m[0]
    public void setTEST_PGM_2(String invoker, Object o) {
	setTEST_PGM(2, invoker, o);
    }
    //6:7 of m[0]
    public void setTEST_PGM_3(String invoker, Object o) {
	setTEST_PGM(3, invoker, o);
    }
    /**
     * Needs testBytes from an earlier 0x1831 reply. idx is doubled to a bit position and halved
     * again to pick the key, for example idx=2 and v=3 sets bits 4 and 5 of byte 0.
     */
    private void setTEST_PGM(int idx, String invoker, Object o) {
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), testProg[idx], 0, 3);
	if(v == Integer.MAX_VALUE) return;
	byte b0 = (byte)(v & 0x01);
	byte b1 = (byte)((v >> 1) & 0x01);
	idx = idx*2;
	byte b = DensiteByteParser.insertBitInByte(testBytes[0], b0, idx);
	b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
	setTestSignals(b, 0,  TEST_PGM[idx/2]);
    }



    //0:1 of m[1]
    public void setTEST_MONTR_0(String invoker, Object o) {
	setTEST_MONTR(0, invoker, o);
    }
    //2:3 of m[1]
    public void setTEST_MONTR_1(String invoker, Object o) {
	setTEST_MONTR(1, invoker, o);
    }
    //4:5 of m[1]
    public void setTEST_MONTR_2(String invoker, Object o) {
	setTEST_MONTR(2, invoker, o);
    }
    //6:7 of m[1]
    public void setTEST_MONTR_3(String invoker, Object o) {
	setTEST_MONTR(3, invoker, o);
    }
    private void setTEST_MONTR(int idx, String invoker, Object o) {
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), testMntr[idx], 0, 3);
	if(v == Integer.MAX_VALUE) return;
	byte b0 = (byte)(v & 0x01);
	byte b1 = (byte)((v >> 1) & 0x01);
	idx = idx*2;
	byte b = DensiteByteParser.insertBitInByte(testBytes[1], b0, idx);
	b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
	setTestSignals(b, 1, TEST_MONTR[idx/2]);
    }

    private void setTestSignals(byte val, int idx, String key) {
	// The whole last-received block is sent back after the 0x18 0x32 header with only byte idx
	// replaced, so every other test field keeps its current value.
	byte[]msg=new byte[testBytes.length+2];
	msg[0] = 0x18;
	msg[1] = 0x32;
	System.arraycopy(testBytes, 0, msg, 2, testBytes.length);
	msg[idx + 2] = val;
	setCommand(0x1832, msg, key, false);
    }


    //reversion
    private boolean _1821(byte[]m, Map exMap) {
	reversionConfigBytes = m;
	for (int i=0; i<4; i++) {
    	    int tmp = (m[0] >> i) & 0x1;
    	    if(rc_en[i] != tmp){
		rc_en[i] = tmp;
		exMap.put(REV_CONFIG_ENABLED[i], ServiceConstants.IntegerParams[tmp]);
    	    }

	    //program type
	    tmp = checkRange((m[1] >> 2 * i) & 0x3, 0, 3);
	    if(tmp != 0) tmp -= 1;
    	    if(rc_type[i] != tmp) {
    		rc_type[i] = tmp;
    		exMap.put(REV_CONFIG_PROG_TYPE[i], ServiceConstants.IntegerParams[tmp]);
    	    }

	}
	// 69 is the no-repeat code. When it is received, rc_repeat1 is set to 69 and Rep_1 is put on
	// every reply, not only on a change.
	int tmp = checkRange(m[3], 0, 69);
	if(tmp == 69){
	    if(rc_Norepeat1 != 1){
		rc_Norepeat1 = 1;
		exMap.put("dRevConfig_NoRep_1", ServiceConstants.IntegerParams[1]);
	    }

	    rc_repeat1 = 69;
	    exMap.put("dRevConfig_Rep_1", ServiceConstants.IntegerParams[tmp]);
	} else {
	    if(rc_Norepeat1 != 0){
		rc_Norepeat1 = 0;
		exMap.put("dRevConfig_NoRep_1", ServiceConstants.IntegerParams[0]);
	    }

	    if(rc_repeat1 != tmp){
		rc_repeat1 = tmp;
		exMap.put("dRevConfig_Rep_1", ServiceConstants.IntegerParams[tmp]);
	    }

	}


	// Same handling as repeat 1, for byte m[4].
	tmp = checkRange(m[4], 0, 69);
	if(tmp == 69){
	    if(rc_Norepeat2 != 1){
		rc_Norepeat2 = 1;
		exMap.put("dRevConfig_NoRep_2", ServiceConstants.IntegerParams[1]);
	    }

	    rc_repeat2 = 69;
	    exMap.put("dRevConfig_Rep_2", ServiceConstants.IntegerParams[tmp]);
	} else {
	    if(rc_Norepeat2 != 0){
		rc_Norepeat2 = 0;
		exMap.put("dRevConfig_NoRep_2", ServiceConstants.IntegerParams[0]);
	    }

	    if(rc_repeat2 != tmp){
		rc_repeat2 = tmp;
		exMap.put("dRevConfig_Rep_2", ServiceConstants.IntegerParams[tmp]);
	    }
	}
	processTestSignal(exMap);
	return true;
    }

    private void processTestSignal(Map map) {
	// Needs both the reversion block and the operation-status block. Both handlers call this, so
	// whichever reply arrives second fills in the status.
	if(rc_en[0] == -1 || opStatusBytes == null) return;
	for (int i=0; i<4; i++) {
	    int st = (opStatusBytes[1] >> i) & 1;
	    // Status 0 only when reversion is enabled and the matching bit of opStatusBytes[1] is set,
	    // otherwise 2.
	    int tmp = (rc_en[i] != 0 && st != 0)? 0 : 2;
	    if(rc_st[i] != tmp){
    		rc_st[i] = tmp;
    		map.put(REV_CONFIG_STATUS[i], ServiceConstants.IntegerParams[tmp]);
    	    }
	}
    }



    //0 on m[0]
    public void setREV_CONFIG_ENABLED_0(String invoker, Object o){
	setREV_CONFIG_ENABLED(0, invoker, o);
    }

    //1 on m[0]
    public void setREV_CONFIG_ENABLED_1(String invoker, Object o){
	setREV_CONFIG_ENABLED(1, invoker, o);
    }

    //2 on m[0]
    public void setREV_CONFIG_ENABLED_2(String invoker, Object o){
	setREV_CONFIG_ENABLED(2, invoker, o);
    }

    //3 on m[0]
    public void setREV_CONFIG_ENABLED_3(String invoker, Object o){
	setREV_CONFIG_ENABLED(3, invoker, o);
    }

    private void setREV_CONFIG_ENABLED(int idx, String invoker, Object o){
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), rc_en[idx], 0, 1);
	if(v == Integer.MAX_VALUE) return;
	byte b = DensiteByteParser.insertBitInByte(reversionConfigBytes[0], v, idx);
	setReversionConfig(b, 0, REV_CONFIG_ENABLED[idx]);
    }

    /**
     * Same read-modify-write as setTestSignals, using the last reversion block with header 0x18
     * 0x22.
     */
    private void setReversionConfig(byte val, int idx, String key) {
	byte[]msg=new byte[reversionConfigBytes.length+2];
	msg[0] = 0x18;
	msg[1] = 0x22;
	System.arraycopy(reversionConfigBytes, 0, msg, 2, reversionConfigBytes.length);
	msg[idx + 2] = val;
	setCommand(0x1822, msg, key, false);
    }

    //0 on m[1]
    public void setREV_CONFIG_PROG_TYPE_0(String invoker, Object o){
	setREV_CONFIG_PROG_TYPE(0, invoker, o);
    }

    //1 on m[1]
    public void setREV_CONFIG_PROG_TYPE_1(String invoker, Object o){
	setREV_CONFIG_PROG_TYPE(1, invoker, o);
    }

    //2 on m[1]
    public void setREV_CONFIG_PROG_TYPE_2(String invoker, Object o){
	setREV_CONFIG_PROG_TYPE(2, invoker, o);
    }

    //3 on m[1]
    public void setREV_CONFIG_PROG_TYPE_3(String invoker, Object o){
	setREV_CONFIG_PROG_TYPE(3, invoker, o);
    }

    private void setREV_CONFIG_PROG_TYPE(int idx, String invoker, Object o){
	// The user range is 0..2. It is shifted back to the raw 0, 2 or 3 before the two bits are
	// inserted.
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), rc_type[idx], 0, 2);
	if(v == Integer.MAX_VALUE) return;
	if(v != 0) v+=1;
	byte b0 = (byte)(v & 0x01);
	byte b1 = (byte)((v >> 1) & 0x01);
	idx = idx*2;
	byte b = DensiteByteParser.insertBitInByte(reversionConfigBytes[1], b0, idx);
	b = DensiteByteParser.insertBitInByte(b, b1, idx+1);
	setReversionConfig(b, 1,  REV_CONFIG_PROG_TYPE[idx/2]);
    }

    //m[3]
    public void setREV_CONFIG_REPEAT1(String invoker, Object o) {
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), rc_repeat1, 0, 69);
	if(v == Integer.MAX_VALUE) return;
	setReversionConfig((byte)v, 3, "dRevConfig_Rep_1");
    }

    //m[4]
    public void setREV_CONFIG_REPEAT2(String invoker, Object o) {
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue(), rc_repeat2, 0, 69);
	if(v == Integer.MAX_VALUE) return;
	setReversionConfig((byte)v, 4, "dRevConfig_Rep_2");
    }


    //m[3]
    public void setREV_CONFIG_REPEAT1_NO(String invoker, Object o) {
	// A nonzero input writes the no-repeat code 69 into m[3]. Zero writes the stored repeat count
	// back, which clears no-repeat.
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue() == 0 ? rc_repeat1: 69, rc_Norepeat1, 0, 1);
	if(v == Integer.MAX_VALUE) return;
	setReversionConfig((byte)v, 3, "dRevConfig_Rep_1");
    }

    //m[4]
    public void setREV_CONFIG_REPEAT2_NO(String invoker, Object o) {
	int v = DensiteByteParser.getNewIntVal(invoker, ((Integer)o).intValue() == 0 ? rc_repeat2: 69, rc_Norepeat2, 0, 1);
	if(v == Integer.MAX_VALUE) return;
	setReversionConfig((byte)v, 4, "dRevConfig_Rep_2");
    }

    //metadata
    private boolean _11B1(byte[] m, HashMap exMap) {
	metadata = m;
	processMetadata(exMap);
	return true;
    }

    private void processMetadata(Map map) {
	// Reports nothing until both metadata and aesEnabled[0] have values.
	if(metadata == null || aesEnabled[0] == -1) return;
	for (int i = 0; i < 8; i++) {
	    int idxByte = i*2;
	    // Two bytes per AES. The first byte has dd in bit 7, de in bit 6 and the program in bits
	    // 0..5. The second byte has dialnorm in bits 0..4.
	    int dd = metadata[idxByte] >> 7 & 0x01;
	    int de = metadata[idxByte] >> 6 & 0x01;
	    int val = 0;
	    // 37, one past the program range 0..36, is reported for a disabled AES or when dd and de
	    // are both clear.
	    if(aesEnabled[i] == 0) val = 37;
	    else {
		val = checkRange(metadata[idxByte] & 0x3f, 0, 36);
		if(dd == 0 && de == 0) val = 37;
	    }
	    if(mdprog[i] != val){
		mdprog[i] = val;
		map.put(METADATA_PROGS[i], ServiceConstants.IntegerParams[val]);
	    }
	    // 0 lies outside the dialnorm range 1..31 and is reported in the same cases.
	    if(aesEnabled[i] == 0) val = 0;
	    else {
		val = checkRange(metadata[++idxByte] & 0x1f, 1, 31);
		if(dd == 0 && de == 0) val =0;
	    }
	    if(mddialnorm[i] != val){
		mddialnorm[i] = val;
		map.put(METADATA_DIALNORM[i], ServiceConstants.IntegerParams[val]);
	    }
	}
    }

    //aes
    private boolean _1061(byte[]m, HashMap exMap) {
	aesStatusBytes = m;
	processAesStatus(exMap);
	return true;
    }


    private void processAesStatus(Map map) {
	// Waits on aesEnabled[0] like processMetadata.
	if(aesStatusBytes == null || aesEnabled[0] == -1) return;
	for (int i = 0; i < 8; i++) {
	    int idxByte = i*2;
	    int val = getAESStatus(i, idxByte);
            if(chst_aes_error[i] != val) {
                chst_aes_error[i] = val;
                map.put(AUD_PRESENCE_AES[i], ServiceConstants.IntegerParams[val]);
            }
	    // The odd byte of each AES pair is the sample-rate code, limited to 0..6.
	    val = checkRange(aesStatusBytes[++idxByte], 0, 6);
            if(chst_aes_freq[i] != val) {
                chst_aes_freq[i] = val;
                map.put(AUD_INPUT_SAMPLE_RATE_AES[i], ServiceConstants.IntegerParams[val]);
            }
	}

    }

    private void processAesStatus2(Map map) {
    	// Does nothing until allDataReady is set.
    	if(!allDataReady) return;

	for (int i = 0; i < 8; i++) {
            int val = getAESStatus2(i);
            if(chst_aes_error2[i] != val) {
                chst_aes_error2[i] = val;
                map.put(AUD_PRESENCE_AES2[i], ServiceConstants.IntegerParams[val]);
            }
	}
	// A fresh array is filled on every call, and the alarms only raise it from -10. The array put
	// into the map is never written again by this class.
	int tmp[][] = new int[][]{{-10,-10},{-10,-10}};
	for (int i = 0; i < 8; i++) {
	    processAESStatusLevels(i, tmp);
	}
	// The arrays are compared element by element because tmp is always a new array.
	if(levels[0][0] != tmp[0][0] || levels[0][1] != tmp[0][1] || levels[1][0] != tmp[1][0] ||
			levels[1][1] != tmp[1][1] ){
	    levels = tmp;
	    map.put("dLEVELS",
			new MTParameter(tmp,
			1, true,
			1));
	}
    }

    //AES 0-3 go to input 0, AES 4-7 to input 1
    private void processAESStatusLevels(int idx, int levels[][]) {
    	// For example, AES 5 becomes input 1, index 1.
    	int in = 0;
    	if(idx > 3) {
    	    in = 1;
    	    idx -= 4;
    	}
    	for (int i = 0; i < allAlarms.length; i++) {
	    allAlarms[i].processErrorLevel(in, idx, levels);
    	}
    }

}
