package com.briberia.adapters.agent.kalypso.core;

/** External process contribution packet: a header word plus 21 fields (message code 0x9). */
public class ExternalProcessContribution extends ContributionPacket {

    public static final int MESSAGE_SIZE = 22;

    public ExternalProcessContribution(int iBlockID) {
        super(MESSAGE_SIZE);
        mMessageBuff[0] = (short) (0x90 | ((short) (iBlockID) & 0x0F));
    }

    public boolean init(short[] iMesageBuff, int iSize) {
        // verify my size: don't count the packet ID
        if (iSize == MESSAGE_SIZE - 1) {
            initCurrentBuffer(iMesageBuff);
            invalidate();
            return true;
        }
        return false;
    }
}
