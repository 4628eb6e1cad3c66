package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

/**
 * One packet of the switcher's tally protocol: word 0 is its header, the other words its fields.
 * It is changed when a new copy of it differs from the last, until reset, and valid once a copy of
 * it was received.
 */
public abstract class ContributionPacket implements Cloneable {

    protected short[] mMessageBuff;

    protected boolean mChanged;

    private boolean mValid;

    protected ContributionPacket(int iMessageSize) {
        mMessageBuff = new short[iMessageSize];
    }

    /**
     * Takes a received packet (words from index 1, the header at 0) of iSize words without the
     * header; false when the size is not this packet's.
     */
    public abstract boolean init(short[] iMesageBuff, int iSize);

    /** Copies the fields of the received packet, noting whether one differs. */
    public void initCurrentBuffer(short[] iNewBuffer) {
        for (int i = 1; i < mMessageBuff.length; i++) {
            if (mMessageBuff[i] != iNewBuffer[i]) {
                mMessageBuff[i] = iNewBuffer[i];
                mChanged = true;
            }
        }
    }

    /** Marks the packet as received: its data is to be taken again. */
    public void invalidate() {
        mValid = true;
    }

    public boolean isValid() {
        return mValid;
    }

    public boolean isChanged() {
        return mChanged;
    }

    public void reset() {
        mChanged = false;
    }

    /** Forgets what was received. */
    public void clear() {
        for (int i = 1; i < mMessageBuff.length; i++) {
            mMessageBuff[i] = 0;
        }
        mChanged = false;
        mValid = false;
    }

    public short getField(short iIndex) throws ParameterException {
        if (iIndex < 1 || iIndex >= mMessageBuff.length) {
            throw new ParameterException("invalid field index= " + iIndex);
        }
        return mMessageBuff[iIndex];
    }

    /** A copy that shares nothing with this packet. */
    public ContributionPacket deepClone() {
        try {
            ContributionPacket copy = (ContributionPacket) super.clone();
            copy.mMessageBuff = mMessageBuff.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
