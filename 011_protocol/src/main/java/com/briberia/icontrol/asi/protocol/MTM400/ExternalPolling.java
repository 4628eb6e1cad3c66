package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.snmp.SNMPTarget;

import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Follows the probe's channel cycling from polling-end traps and tells callers when probing and
 * acquisition windows are open. Only event 49194 is acted on, although 49195 is also registered.
 */
class ExternalPolling extends EventListener
{
    private static Logger log       = Logger.getLogger(ExternalPolling.class);

    private static final long SETTINGS_DELAY = 1000;
    private static final long CHANNEL_POLLING_END_GRACE_DELAY = 2000;
    private static final long ACQUISITION_END_GRACE_DELAY = 2000;

    public static final int MTM_POLLING_EVENTS[] = { 49194, 49195 };
    
    public static final TreeSet EVENT_TREE_SET = createTreeSet(MTM_POLLING_EVENTS);
    
    /**
     * Keyed by TS id label, which must match the label returned at index 1 of getCurrentChannel; a
     * repeated label keeps only the last entry.
     */
    private TreeMap m_CycleParams = new TreeMap();

    private SNMPTarget m_SNMPTarget = null;
    
    private InterfaceSettings m_InterfaceSettings = null;
    
    private CycleParams m_CurTunedCP = null;
    
    private long m_ChannelPollingEndTime = 0;
    
    private long m_AcquisitionEndTime = 0;
     
    private long m_OverallStartTime = 0;
    
    private Object m_ChannelPollingEndMutex = new Object();


    public ExternalPolling(SNMPTarget snmpTarget, CycleParams.Result cycleParamsResult)
    {
        super(EVENT_TREE_SET);

        m_SNMPTarget = snmpTarget;

        CycleParams[] cycleParams = cycleParamsResult.cycleParams;
        

        // Each CycleParams gets its position in the array as its external cycling index.
        for (int i = 0; i < cycleParams.length; ++i) {
            CycleParams cp = cycleParams[i];
            
            // On gere le cycling ici
            cp.setExternalCycling(i);
            
            m_CycleParams.put(cp.getTSIdLabel(), cp);
        }

        String intfType = cycleParamsResult.intfType;
        // Any other interface type leaves m_InterfaceSettings null, so tuneToNewChannel returns -1
        // until setInterfaceSettings is called.
        if (intfType.equals("qam"))
            m_InterfaceSettings = new QAMSNMPData();
        else if (intfType.equals("gige") || intfType.equals("common"))
            m_InterfaceSettings = new CommonSNMPData();
    }

    private void setChannelPollingEndRange(boolean in_Start) { 
       synchronized(m_ChannelPollingEndMutex) { 
           // Start records the polling end and zeroes the acquisition end, which opens the
           // acquisition window. Stop records the end of tuning. The assert only runs when
           // assertions are enabled.
           if (in_Start) {
               m_ChannelPollingEndTime = System.currentTimeMillis();
               m_AcquisitionEndTime = 0;
           } else {
               assert(m_ChannelPollingEndTime > 0);
               m_AcquisitionEndTime = System.currentTimeMillis();
           }
       }   
    }

   
    /**
     * Obtient le temps avant la fin de l'ore de probage pour le cycle
     *      en cours. C'est le temps a attendre pour etre en phase avec 
     *      la cadence de probage.  
     **/
    public long getTimeToCycleEnd(long in_FromTime) {
        log.warn("getTimeToCycleEnd - It seems that no trap as been received yet. Start we a default value.");
        // Before any trap, the overall start time stands in for the polling end and is stored, so
        // later calls keep it. m_CurTunedCP must be set, e.g. end 10000, cycle 30000: from 25000
        // gives 15000, from 45000 gives 0.
        if (m_ChannelPollingEndTime == 0) {
            m_ChannelPollingEndTime = m_OverallStartTime;
        }


        long t = m_ChannelPollingEndTime + m_CurTunedCP.getCycleTime();
        
        if (in_FromTime > t)
            return 0;
        
        return (m_ChannelPollingEndTime + m_CurTunedCP.getCycleTime() - in_FromTime); 
    }
    
    /**
     * Permet de specifier un temps de depart general utilise pour synchroniser
     *      les calcules de fin de cycle lorsque le CAAS vient juste
     *      d'etre demarre.
     **/
    public void setOverallStartTime(long in_StartTime) { 
        m_OverallStartTime = in_StartTime;
    }
    
    public long getCycleStartTime() {
        return m_ChannelPollingEndTime;
    }
    
    public long getTotalCycleTime() {
        return m_CurTunedCP.getCycleTime();
    }
    
    /**
     * Permet de savoir si un probage peut se faire.
     *     On regarde si on est dans la bonne portion du cycle.
     **/
    public boolean isSafeTimeForProbing(long in_Time) {
        synchronized(m_ChannelPollingEndMutex) {
            //On ne sait pas encore quand on est dans le cycle; pas pense
            //      etre safe de prober.
            if (m_AcquisitionEndTime == 0) {
               // A zero acquisition end means tuning after the last trap has not finished yet.
               return false;
            }
            
            //Nous n'avons pas de donnees sur le changement de canal.
            //    Il vaut mieux ne pas tenter de probage
            if (m_CurTunedCP == null) {
                return false;
            }

            long ctime = m_CurTunedCP.getCycleTime();

            //On est trop tard dans le cycle pour probir si en retard
            if (in_Time > m_ChannelPollingEndTime + ctime) {
                return false;
            }

            //on permet de probir jusqu'a un certain temps avant la fin du cycle
            if (in_Time < (m_ChannelPollingEndTime + ctime - 3000)) {
                return true;
            }
        
            return false;
        }
        
    }

    
    /**
     * Permet de savoir si on a depasse un certain delai depuis le
     *      dernier changement de frequence.
     **/
    public boolean hasSettled(long in_SettleDelay)  { 
        // Before any trap the polling end is 0, so any delay smaller than the current time already
        // counts as settled.
        if (System.currentTimeMillis() > (m_ChannelPollingEndTime + in_SettleDelay))
            return true;
        else 
            return false;
        
    }

    /**
     * Permet de savoir si on est dans une plage d'acquisition depuis le
     *      dernier changement de frequence. Cette plage comprend la
     *      periode suivant la fin de probage.
     **/
    public boolean isRangeInAcquisitionTime( long in_StartTime, long in_StopTime) {
        synchronized(m_ChannelPollingEndMutex) {
            // Between a trap and the end of tuning, a range counts if it starts at or after the
            // polling end, starts within 2000 ms before it, or spans it.
            if (m_AcquisitionEndTime == 0) { 
               if (in_StartTime >= m_ChannelPollingEndTime)
                   return true;
              
               if (in_StartTime < m_ChannelPollingEndTime &&
                       in_StartTime > (m_ChannelPollingEndTime - CHANNEL_POLLING_END_GRACE_DELAY))
                   return true;
               
               if (in_StartTime < m_ChannelPollingEndTime &&
                       in_StopTime > m_ChannelPollingEndTime)
                   return true;
            } else { 
                // After tuning, with polling end 10000 and acquisition end 13000: 11000-12000
                // counts, 14000-20000 counts (start within grace), 16000-20000 does not.
                if (in_StopTime >= m_ChannelPollingEndTime && 
                                in_StopTime <= m_AcquisitionEndTime)
                    return true;

                if (in_StartTime <= m_ChannelPollingEndTime && 
                                in_StopTime >= m_AcquisitionEndTime)
                    return true;
                
                if (in_StartTime >= m_AcquisitionEndTime && 
                        in_StartTime < (m_AcquisitionEndTime + ACQUISITION_END_GRACE_DELAY))
                    return true;
                
                if (in_StopTime >= m_AcquisitionEndTime && 
                        in_StopTime < (m_AcquisitionEndTime + ACQUISITION_END_GRACE_DELAY))
                    return true;
            }
            
            return false;
        }
    }
    
    
    public void event(int eventId,
                      int status,
                      int tsId,
                      int netId,
                      int serviceId,
                      int serviceType,
                      int pid,
                      long timestamp,
                      String threshold,
                      String actualValue,
                      int duration,
                      int stream,
                      int seqNum)
    {
        // channel polling end trap
        if (eventId == 49194) {
            log.debug("--------------invalid zone time-----------------");
      
            // The sleep, notifyAll and tuning all run on the thread that delivers the trap; the
            // acquisition window stays open until tuneToNewChannel returns.
            setChannelPollingEndRange(true);

            log.debug("event - Received ChannelPollingEnd trap");

            // don't wait too much
            try {
                Thread.sleep(SETTINGS_DELAY);
            } catch (Exception e) {
                // ignore it
            }
            
            // notifyAll requires holding this object's monitor; threads waiting on this object are
            // woken before tuning starts.
            synchronized(this) {
                notifyAll();
            }

            tuneToNewChannel();
        }
    }



    public void setInterfaceSettings(InterfaceSettings settings) {
        m_InterfaceSettings = settings;
    }
    
    
    public synchronized CycleParams getCurrentCycleParams() {
        return m_CurTunedCP;
    }
    
    public synchronized String getCurrentIOLabel() {
        String[] ret = m_InterfaceSettings.getCurrentChannel(m_SNMPTarget);
        if (ret == null)
            return null;

        // Index 1 is the channel label used as the m_CycleParams key; index 2 is the numeric IO.
        return ret[1];
    }

    public synchronized int getCurrentIO() {
        String[] ret = m_InterfaceSettings.getCurrentChannel(m_SNMPTarget);
        if (ret == null)
            return -1;
        
        int value = -1;

        try {
            // A non-numeric IO gives -1, the same as no current channel.
            value = Integer.parseInt(ret[2]);
        } catch(Exception e) {
            // ignore
        }

        return value;
    }

    /**
     * Do the tuning
     **/
    public synchronized int tuneToNewChannel()
    {
        // These early returns skip setChannelPollingEndRange(false), so the acquisition end stays
        // 0 and probing stays refused.
        if (m_InterfaceSettings == null)
            return -1;
        
        String[] ret = m_InterfaceSettings.getCurrentChannel(m_SNMPTarget);

        
        if (ret == null)
            return -1;

        log.debug("tuneToNewChannel - Current channel: " + ret[1]);

        CycleParams cp = (CycleParams) m_CycleParams.get(ret[1]);
        
        // At most one CycleParams is flagged as tuned. An unknown label sets m_CurTunedCP to null,
        // which makes isSafeTimeForProbing return false.
        if (cp != m_CurTunedCP) { 
            if (m_CurTunedCP != null)
                m_CurTunedCP.setIsTuned(false);
        }

        if (cp != null)
            cp.setIsTuned(true);
        
        m_CurTunedCP = cp;

        setChannelPollingEndRange(false);
        
        log.debug("================end invalid zone time====================");

        // This parse is unguarded: non-numeric text throws NumberFormatException after the tuned
        // state and window have already been updated.
        return Integer.parseInt(ret[2]);
    }


    /**
     * Implementations return null when the channel is unknown; otherwise index 1 holds the label
     * and index 2 the IO number.
     */
    public interface InterfaceSettings {
        public String[] getCurrentChannel(SNMPTarget snmpTarget);
    }
}
