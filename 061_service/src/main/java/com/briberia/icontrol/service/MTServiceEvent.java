package com.briberia.icontrol.service;

import java.io.Serializable;
import java.util.Arrays;

public final class MTServiceEvent implements Serializable, Cloneable {

    /**
     * Unique Id of the Service.
     */
    private String mServiceID = null;

    /**
     * Key of the Event, that is only unique inside a service. The Key is
     * composed of an Array of integer.
     */
    private int[] mEventKey;

    /**
     * Cached hash; every method that changes the service id or keys must call calculateHashCode so
     * equal events keep equal hashes.
     */
    private int mHashCode = -1;

    /**
     * Creates an MTServiceEvent with the Identifier
     * <code>iServiceID</code> and the Key <code>iEventKey</code>.
     * 
     * @param iServiceID
     *            the Identifier of the Service
     * @param iEventKey
     *            the Key of the Event
     */
    public MTServiceEvent(final String iServiceID, final int[] iEventKey) {
        mServiceID = iServiceID;
        mEventKey = iEventKey;
        calculateHashCode();
    }

    public final int hashCode() {
        return mHashCode;
    }

    private void calculateHashCode() {
        // Service "svc" with keys {1, 23} hashes the string "svc_1_23"; a null id becomes
        // "null_1_23".
        final String hash = mServiceID + getConcatenatedKeys();
        mHashCode = hash.hashCode();
    }

    /**
     * Returns the concatenated event keys as String.
     */
    public final String getConcatenatedKeys() {
        final StringBuffer hash = new StringBuffer();
        // The key array must be non-null; an empty array gives "".
        for (int i = 0; i < mEventKey.length; i++) {
            hash.append('_').append(mEventKey[i]);
        }
        return hash.toString();
    }

    /**
     * Returns <code>true</code> if this <code>MTServiceEvent</code> is equal
     * to <code>iServiceEvent</code>.
     * <p>
     * 
     * <code>MTServiceEvent</code>'s are equal, if they have the identical
     * Service and the Event-Key.
     * 
     * @param iServiceEvent
     *            the Event to be compared
     */
    public final boolean equals(final Object iServiceEvent) {
        if (iServiceEvent == null) {
            return false;
        }
        final MTServiceEvent lTemp = (MTServiceEvent) iServiceEvent;
        // The argument must be an MTServiceEvent and this event's service id non-null; other
        // classes throw ClassCastException.
        return mServiceID.equals(lTemp.getServiceID())
                && Arrays.equals(mEventKey, lTemp.getEventKey());
    }

    /**
     * Returns the Identifier of the Service, that generates the Event.
     */
    public final String getServiceID() {
        return mServiceID;
    }

    /**
     * Returns the Key of the Event.
     */
    public final int[] getEventKey() {
        // Returns the live array; changing it directly skips the hash update that setEventKey
        // performs.
        return mEventKey;
    }

    public void setEventKey(final int iKeyElement, final int iKeyIndex) {
        // The index must lie within the existing array, which is shared with whoever passed it in.
        mEventKey[iKeyIndex] = iKeyElement;
        calculateHashCode();
    }

    public void resetServiceEvent(final String iServiceID,
            final int[] iKeyElement) {
        mServiceID = iServiceID;
        mEventKey = iKeyElement;
        calculateHashCode();
    }

    public void setServiceID(final String iServiceID) {
        mServiceID = iServiceID;
        calculateHashCode();
    }

    /**
     * Tests if this event has the same Keys as the given one. Does not compare
     * ServiceIDs!
     */
    public final boolean hasSameKeysAs(final MTServiceEvent iEvent) {
        // The '_' separators keep {1, 23} and {12, 3} apart, giving "_1_23" and "_12_3".
        final String hash = getConcatenatedKeys();
        return hash.equals(iEvent.getConcatenatedKeys());
    }

    /**
     * Clones this object.
     * <p>
     * 
     * The key array is copied, the Service ID is shared.
     */
    public Object clone() {
        // copy keys, not only the reference
        final int[] lKeys = new int[mEventKey.length];
        // The copy lets setEventKey on the clone leave this event's keys and hash untouched.
        System.arraycopy(mEventKey, 0, lKeys, 0, mEventKey.length);
        // the Service ID is an immutable String
        return new MTServiceEvent(mServiceID, lKeys);
    }
}
