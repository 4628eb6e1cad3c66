package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.ParameterException;
import java.util.HashMap;

public class ImagingService_0114 extends MTGenImagingService_1 implements UAP712i_0114Interface
{
    private int currentmonitsel = 0;
    private boolean updateRcpMntr = false;
    private int in1Sel = -1;
    private int currentmonitmute = -1;
    private byte[][] sourceMsg = {{-1, -1, -1, -1}, {-1, -1, -1, -1}};

    //page 03/06
    private byte[][] dstMsg = {{-1, -1, -1, -1}, {-1, -1, -1, -1}};
    private boolean allDataInProgress = false;
    private int[] noSignalProcamp = {-1, -1, -1, -1};

//--------------------------LH Monitor ------------------------------

    private void setRCPSelMon(String type, Object val, Object item)
    {
        // Process increment / decrement request.
        int enable = -1, select = -1;
        if (type.equalsIgnoreCase("inc")) {
            // The position is kept within 0..6; steps past either end send nothing.
            if (currentmonitsel == 6) {
                return;
            }
            currentmonitsel++;
        } else
        if (type.equalsIgnoreCase("dec")) {
            if (currentmonitsel == 0) {
                return;
            }
            currentmonitsel--;
        }

        // ReCalculate witch value to send to the machine
        if (currentmonitsel == 0) {
            enable = 0;
            select = 0;
        } else {
            enable = 1;
            select = currentmonitsel - 1;
        }

        // Enable is written before the select field (bits 41..43).
        doSet("ENABLE", "SET", 1, 0, 1, enable, 39, 39, new int[] {38});
        doSet("SELECT", "SET", 1, 0, 5, select, 41, 43, new int[] {38});
    }

    private Object getMonitorState(Object item)
    {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            // Raised before the read so the monitor state is flagged for update; on a
            // ParameterException the error is printed and null is returned.
            updateRcpMntr = true;
            Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
            ret = new MTParameter(tmp, 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    private Object getMonLevelLChoice(Object item)
    {
        boolean state = false;
        // The slider is active only while the monitor enable bit (page 1, bit 39) is set.
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[1], 39, 1);
        MTSliderInfo slInfo = new MTSliderInfo("Monitoring Level Left", -96.0, 12.0, 0.5, 5, 0.0, "dB");
        if (tmpvar == 1) {
            state = true;
        }
        slInfo.isActive = state;
        return new MTParameter(slInfo, 21, state, 2);
    }

    private Object getMonLevelRChoice(Object item)
    {
        boolean state = false;
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[1], 39, 1);
        MTSliderInfo slInfo = new MTSliderInfo("Monitoring Level Right", -96.0, 12.0, 0.5, 5, 0.0, "dB");
        if (tmpvar == 1) {
            state = true;
        }
        slInfo.isActive = state;
        return new MTParameter(slInfo, 21, state, 2);
    }

    private Object getRCPMonMuteChoice(Object item)
    {
        MTChoiceInfo ChoiceInfo = new MTChoiceInfo();
        ChoiceInfo.name = "RCP Monitor Mute";
        MTChoice[] Choice = new MTChoice[4];
        Choice[0] = new MTChoice("OFF", "OFF", true);
        Choice[1] = new MTChoice("LEFT", "LEFT", true);
        Choice[2] = new MTChoice("RIGHT", "RGHT", true);
        Choice[3] = new MTChoice("BOTH", "BOTH", true);
        ChoiceInfo.choices = Choice;
        // The mute choice is greyed out while the monitor enable bit is clear.
        int tmpvar = DataParser.getValueFromBitStream(pageBuf[1], 39, 1);
        if (tmpvar == 0) {
            ChoiceInfo.isActive = false;
        }
        return new MTParameter(ChoiceInfo, 22, true, 2);
    }

    private Object getRCPMuteMon(Object item)
    {
        int muteleft = DataParser.getValueFromBitStream(pageBuf[1], 44, 1);
        int muteright = DataParser.getValueFromBitStream(pageBuf[1], 45, 1);

        // Bit 44 is left mute and bit 45 right, giving 0 off, 1 left, 2 right, 3 both, the order
        // of the choice list.
        if (muteleft == 1 && muteright == 1) {
            currentmonitmute = 3;
        } else

        if (muteright == 1) {
            currentmonitmute = 2;
        } else

        if (muteleft == 1) {
            currentmonitmute = 1;
        } else {
            currentmonitmute = 0;
        }

        return new MTParameter(new Integer(currentmonitmute), 1, true, 2);
    }

    private void setRCPMuteMon(String type, Object val, Object item)
    {
        // Process increment / decrement request.
        if (type.equalsIgnoreCase("inc")) {
            // Steps are taken from the value cached by getRCPMuteMon and kept within 0..3.
            if (currentmonitmute == 3) {
                return;
            }
            currentmonitmute++;
        } else
        if (type.equalsIgnoreCase("dec")) {
            if (currentmonitmute == 0) {
                return;
            }
            currentmonitmute--;
        }

        // The 0..3 value is written across bits 44..45, left as the low bit, so 2 sets right mute
        // only.
        doSet("MUTE", "SET", 1, 0, 3, currentmonitmute, 44, 45, new int[] {38});
    }

//------------- GENERIC MONITORING --------------------

    private Object getTest12(Object item)
    {
        int tmp1 = DataParser.getValueFromBitStream(pageBuf[2], 20, 1);
        int tmp2 = DataParser.getValueFromBitStream(pageBuf[5], 20, 1);
        // Pages 2 and 5 hold the same test bit; 2 reports that they disagree.
        return new MTParameter(new Integer(tmp1==tmp2?tmp1:2), 1, true, 2);
    }

    private void setTest12(String type, Object val, Object item)
    {
        int tmp1 = DataParser.getValueFromBitStream(pageBuf[2], 20, 1);
        int tmp2 = DataParser.getValueFromBitStream(pageBuf[5], 20, 1);
        // No change is made while the two pages disagree; both are then written so they stay
        // equal.
        if (tmp1!=tmp2) return;
        // Process increment / decrement request.
        if (type.equalsIgnoreCase("inc")) {
            if (tmp1 == 1) {
                return;
            }
            tmp1++;
        }

        if (type.equalsIgnoreCase("dec")) {
            if (tmp1 == 0) {
                return;
            }
            tmp1--;
        }
        doSet("aTestAES1", "SET", 2, 0, 1, tmp1, 20, 20, new int[] {19});
        doSet("aTestAES2", "SET", 5, 0, 1, tmp1, 20, 20, new int[] {19});
    }

//------------- RCP MONITORING --------------------------------------------------------
    private HashMap getRcpAesChars() {
        // Each of the 16 entries holds a single character of the cached source or destination
        // message.
        HashMap x = new HashMap();
        char[] c = {(char)sourceMsg[0][0]};
        x.put("orgAES1_1", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[0][1]};
        x.put("orgAES1_2", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[0][2]};
        x.put("orgAES1_3", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[0][3]};
        x.put("orgAES1_4", new MTParameter(new String(c), 4, true, 2));

        c = new char[] {(char)sourceMsg[1][0]};
        x.put("orgAES2_1", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[1][1]};
        x.put("orgAES2_2", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[1][2]};
        x.put("orgAES2_3", new MTParameter(new String(c), 4, true, 2));
        c = new char[] {(char)sourceMsg[1][3]};
        x.put("orgAES2_4", new MTParameter(new String(c), 4, true, 2));

        c=new char[] {(char)dstMsg[0][0]};
        x.put("destAES1_1", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[0][1]};
        x.put("destAES1_2", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[0][2]};
        x.put("destAES1_3", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[0][3]};
        x.put("destAES1_4", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[1][0]};
        x.put("destAES2_1", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[1][1]};
        x.put("destAES2_2", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[1][2]};
        x.put("destAES2_3", new MTParameter(new String(c), 4, true, 2));
        c=new char[] {(char)dstMsg[1][3]};
        x.put("destAES2_4", new MTParameter(new String(c), 4, true, 2));
        return x;
    }

    private void processRcpOrg(String key, int aes, String type)
    {
        int idxChar = -1;
        int val = 0;
        // The key's last digit picks the character (1..4 gives index 0..3); any other ending sends
        // nothing.
        if (key.endsWith("1"))
            idxChar = 0;
        else
            if (key.endsWith("2"))
                idxChar = 1;
            else
                if (key.endsWith("3"))
                    idxChar = 2;
                else
                    if (key.endsWith("4"))
                        idxChar = 3;
        if (idxChar == -1) return;
        if (type.equalsIgnoreCase("inc")) {
            // A character steps only within 0x20..0x7F; a step past either end is ignored and
            // nothing is sent.
            if (sourceMsg[aes][idxChar] == 0x7F) return;
            val = sourceMsg[aes][idxChar]+1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (sourceMsg[aes][idxChar] == 0x20) return;
            val = sourceMsg[aes][idxChar]-1;
        }
        // AES 1 lives on page 3 and AES 2 on page 6.
        int pg = aes==0?3:6;
        byte[] toSend = new byte[4];
        // The other three characters are resent from the cached message, so only the chosen one
        // changes.
        for (int i=0; i<4; i++) {
            if (i==idxChar) {
                toSend[i]=(byte)val;
                continue;
            }
            toSend[i]=sourceMsg[aes][i];
        }
        // Pack the four 7-bit characters into one value
        char[] c=new char[] {(char)toSend[0],(char)toSend[1],(char)toSend[2],(char)toSend[3]};
        String s=new String(c);
        int j=(int)s.charAt(0);
        for (int i=1; i<4; i++) {
            int k=(int)s.charAt(i);
            j|=(k<<(7*i));
        }
        doSet(key,"SET",pg,0,Integer.MAX_VALUE,j,24,51,new int[] {19});
    }

    private void processRcpDest(String key, int aes, String type)
    {
        int idxChar = -1;
        int val = 0;
        if (key.endsWith("1"))
            idxChar = 0;
        else
            if (key.endsWith("2"))
                idxChar = 1;
            else
                if (key.endsWith("3"))
                    idxChar = 2;
                else
                    if (key.endsWith("4"))
                        idxChar = 3;
        if (idxChar == -1)
            return;
        if (type.equalsIgnoreCase("inc")) {
            if (dstMsg[aes][idxChar] == 0x7F)
                return;
            val = dstMsg[aes][idxChar]+1;
        } else
        if (type.equalsIgnoreCase("dec")) {
            if (dstMsg[aes][idxChar] == 0x20)
                return;
            val = dstMsg[aes][idxChar]-1;
        }
        int pg = aes==0?3:6;
        byte[] toSend = new byte[4];
        for (int i = 0; i<4; i++) {
            if (i==idxChar) {
                toSend[i]=(byte)val;
                continue;
            }
            toSend[i]=dstMsg[aes][i];
        }

        // Pack the four 7-bit characters into one value
        char[] c=new char[] {(char)toSend[0],(char)toSend[1],(char)toSend[2],(char)toSend[3]};
        String s=new String(c);
        int j=(int)s.charAt(0);
        for (int i = 1; i<4; i++) {
            int k=(int)s.charAt(i);
            // Same 7-bit packing as the source message, into the 28-bit field 52..79.
            j|=(k<<(7*i));
        }
        // Page 3 or 6 as for the source message; only the bit range differs.
        doSet(key,"SET",pg,0,Integer.MAX_VALUE,j,52,79,new int[] {19});
    }

/*
 *This is a virtual parameter, so this code handle the virtual parameter
 *according to the value on the in1Selector.
 *Every other "getInputXXStatus" must be done the same way.
 */
    private Object getInput1LStatus(Object item)
    {
        int v=0;
        // in1Sel 0 reads status bits 38..41, any other value reads 42..45.
        if (in1Sel == 0) {
            v = DataParser.getValueFromBitStream(pageBuf[0], 38, 1);
        } else {
            v = DataParser.getValueFromBitStream(pageBuf[0], 42, 1);
        }
        // Null is returned when the bit has not changed, unless a full data pass is running. The
        // cache starts at -1, so the first read is always reported.
        if (!allDataInProgress && noSignalProcamp[0] == v)
            return null;

        noSignalProcamp[0] = v;
        return new MTParameter(new Integer(v), 1, true, 2);
    }

    /**
     * Same as input 1 left, cached in slot 1.
     */
    private Object getInput1RStatus(Object item)
    {
        int v=0;
        if (in1Sel == 0) {
            v = DataParser.getValueFromBitStream(pageBuf[0], 39, 1);
        } else {
            v = DataParser.getValueFromBitStream(pageBuf[0], 43, 1);
        }
        if (!allDataInProgress && noSignalProcamp[1] == v)
            return null;

        noSignalProcamp[1] = v;
        return new MTParameter(new Integer(v), 1, true, 2);
    }

    /**
     * Same as input 1 left, cached in slot 2.
     */
    private Object getInput2LStatus(Object item)
    {
        int v=0;
        if (in1Sel == 0) {
            v = DataParser.getValueFromBitStream(pageBuf[0], 40, 1);
        } else {
            v = DataParser.getValueFromBitStream(pageBuf[0], 44, 1);
        }
        if (!allDataInProgress && noSignalProcamp[2] == v)
            return null;

        noSignalProcamp[2] = v;
        return new MTParameter(new Integer(v), 1, true, 2);
    }

    /**
     * Same as input 1 left, cached in slot 3.
     */
    private Object getInput2RStatus(Object item)
    {
        int v=0;
        if (in1Sel == 0) {
            v = DataParser.getValueFromBitStream(pageBuf[0], 41, 1);
        } else {
            v = DataParser.getValueFromBitStream(pageBuf[0], 45, 1);
        }
        if (!allDataInProgress && noSignalProcamp[3] == v)
            return null;

        noSignalProcamp[3] = v;
        return new MTParameter(new Integer(v), 1, true, 2);
    }

}
