/*
 * Sort key for a time-ordered map. Primary holds a timestamp and secondary comes from a shared
 * counter, so keys with equal timestamps sort in creation order and stay distinct.
 */
package com.briberia.icontrol.routers.common.device;

public class QueueKey implements Comparable {
    private static long s_counter = 0;
    
    protected long m_primary;
    protected long m_secondary;
    
    private static long nextSec() {
        // The counter goes back to 0 after reaching Long.MAX_VALUE.
        if(s_counter == Long.MAX_VALUE) s_counter = 0;
        else s_counter++;
        
        return s_counter;
    }
    
    public QueueKey(long primary) {
        m_primary = primary;
        m_secondary = nextSec();
    }
    
    public int compareTo(Object aobj) {
        if (aobj == null) throw new NullPointerException();
        
        QueueKey obj = (QueueKey) aobj;
        
        // Keys (100,5) and (100,7) tie on primary, so the result is -1.
        if (m_primary < obj.m_primary) return -1;
        if (m_primary > obj.m_primary) return  1;
        if (m_secondary == obj.m_secondary) return 0;
        return m_secondary < obj.m_secondary ? -1 : 1;
    }

    
    public boolean equals(Object aobj) {
        if (aobj == null || !(aobj instanceof QueueKey))  return false;

        QueueKey obj = (QueueKey) aobj;
        
        return ((obj.m_primary == m_primary) 
                && (obj.m_secondary == m_secondary));
    }
    
    public long getPrimary() {
        return m_primary;
    }
    
}
