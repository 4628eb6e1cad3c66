/*
 * Builds one MTM400 program description from a PAT program entry, then fills it in from that
 * program's PMT and SDT service entry, flagging each changed field through setChanged. The
 * constructor must run first: it registers the program's ProgramRD and the PMT pid's rate data
 * with the parent MpegTS. setPMTData then finds or creates a PidData per elementary stream and
 * files the stream as video, audio or other component by stream type. ProgramRD later parses rate
 * records and pushes PMT status changes back to its owning ProgramData.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.PidRateData;
import com.briberia.icontrol.asi.ProgramRateData;
import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.asi.mpegts.SDTData;

import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * MTM400 program built from the PAT, PMT and SDT of the transport stream,
 * with its rate data.
 */
public class ProgramData extends com.briberia.icontrol.asi.ProgramData
{
    private static final Logger g_Log = Logger.getLogger(ProgramData.class);
    
    transient PATData.Program m_Program;
    transient PMTData m_PMT;
    transient SDTData.Service m_Service;
    transient ProgramRD m_PrgRateData;
    transient PidRateData m_PMTPidRD;
    transient PidRateData m_PCRPidRD;
    
    ProgramData(PATData.Program prog, MpegTS parent)
    {
        hasChanged = 0L;
        m_Program = prog;
        m_PrgRateData = new ProgramRD(this, parent.m_IONum,
            m_Program.number);
        // The program rate data is keyed on the PMT pid taken from the PAT entry.
        m_PrgRateData.pid = m_Program.networkPMTPID;
        parent.addRateData(m_PrgRateData);

        id = "2";
        sid = Integer.toString(m_Program.number);
        if (sid==null)
        {
            this.sid = "";
        }
        setChanged(true, SID);
        pmtPid = Integer.toString(m_Program.networkPMTPID);
        if (pmtPid==null)
        {
            this.pmtPid = "";
        }
        else
        {
            // add a PidData for this PMT Pid
            m_PMTPidRD = (PidRateData)parent.getRateData(m_Program.networkPMTPID);
            // An existing rate data object for this pid is reused, so several programs sharing a
            // pid do not register duplicates; the last program built sets its id.
            if (m_PMTPidRD == null)
            {
                m_PMTPidRD = new PidData(parent.m_IONum, m_Program.networkPMTPID,
                    2); // PMT pid
                parent.addRateData(m_PMTPidRD);
            }
            m_PMTPidRD.id = m_Program.number;
            m_PMTPidRD.setPidType(2);
            setChanged(true, PMTPID);
        }
    }

    void setPMTData(PMTData pmt, MpegTS parent)
    {
        if (m_PMT != pmt)
        {
            m_PMT = pmt;
        }
        // The PCR pid is only taken the first time, so a later PMT with a different PCR pid leaves
        // it unchanged.
        if (pcrPid.equals(""))
        {
            pcrPid = Integer.toString(m_PMT.pcrPid);
            if (pcrPid == null)
            {
                pcrPid = "";
            }
            setChanged(true, PCRPID);
        }
        Enumeration enum_ = m_PMT.elementaryStreams.elements();
        while (enum_.hasMoreElements())
        {
            PMTData.ES es = (PMTData.ES)enum_.nextElement();
            // Elementary stream pids not yet known to the parent get a new PidData of type 2
            // registered before use.
            RateData pidData = parent.getRateData(es.esPID);
            if (pidData == null)
            {
                pidData = new PidData(parent.m_IONum, es.esPID, 2);
                parent.addRateData(pidData);
            }
            // re-type the pid as a program component pid
            if (pidData.type == 3)
            {
                pidData.type = 2;
                // The pid field is refreshed together with the retyping.
                pidData.pid = es.esPID;
            }
            pidData.id = m_Program.number;
            // The program number is already written into the rate data before this check, even
            // when the stream is then logged and skipped.
            if (!(pidData instanceof PidData))
            {
                g_Log.error("Got " + pidData.getClass() + " instead of PidData for pid=" + es.esPID);
                continue;
            }
            com.briberia.icontrol.asi.ComponentData data = null;
            // Each map is keyed by component pid, so a repeated pid in the PMT replaces the
            // earlier entry. For example, stream type 2 lands in the video map and stream type 3
            // in the audio map.
            switch (es.streamType)
            {
                // video stream types
                case 1:
                case 2:
                case 16:
                case 27:
                    data = new VideoData(es, (PidData)pidData);
                    m_VideoDataList.put(data.pid, data);
                    break;
                // audio stream types
                case 3:
                case 4:
                case 129:
                case 138:
                    data = new AudioData(es, (PidData)pidData);
                    m_AudioDataList.put(data.pid, data);
                    break;
                default:
                    data = new ComponentData(es, (PidData)pidData);
                    m_Components.put(data.pid, data);
                    break;
            }
        }
        // The RTP flag is cleared on every PMT update.
        m_HasRTPStream = false;
    }

    int getProgramNum()
    {
        return m_Program.number;
    }

    void setService(SDTData.Service service)
    {
        // Only the first service passed in is kept; later calls compare name and type against that
        // first service.
        if (m_Service == null)
        {
            m_Service = service;
        }
        if (m_Service != null && m_Service.serviceDesc != null)
        {
            // NAME and TYPE are flagged only when the value actually differs, so repeated SDT
            // updates cause no change events.
            if (name == null || !name.equals(m_Service.serviceDesc.name))
            {
                name = m_Service.serviceDesc.name;
                setChanged(true, NAME);
            }
            if (type == null || !type.equals(m_Service.serviceDesc.serviceType))
            {
                type = m_Service.serviceDesc.serviceType;
                setChanged(true, TYPE);
            }
            // The rate data name follows the service name so both show the same label.
            m_PrgRateData.name = name;
        }
        else
        {
            // Without a service descriptor the name falls back to the service id, e.g. sid "5"
            // gives "Program (5)", and no change is flagged.
            name = "Program (" + sid + ")";
            g_Log.debug("setService - Could not set the service for this program. Service=" + service);
        }
    }

    /**
     * Rate data for one program, parsed from MTM400 records; it holds a back reference to the
     * ProgramData that owns it.
     */
    public static class ProgramRD extends ProgramRateData implements SubRateData
    {
        transient ProgramData m_Parent;
        /**
         * Starts false and is only changed through setValid.
         */
        transient boolean isValid = false;
        
        ProgramRD(ProgramData parent, int parentNum, int num)
        {
            super();
            m_Parent = parent;
            type = 1;
            io = parentNum;
            id = num;
            name = "Program ("+id+")";
            g_Log.debug("ProgramRD="+name);
        }
        public void parse(byte[] data)
        {
            parse(new BitStreamReader(data));
        }
        public void parse(BitStreamReader stream)
        {
            try
            {
                PidData.parseIntoRD(this, stream);
                // A byte value of 1 means the PMT test is enabled; any other value disables it.
                pmtTestEnabled = (stream.getUnsignedByte()==1);
                pmtTestState = EventTable.getState(PidData.getUnsignedShort(stream));
                // Convert pmt monitoring to pmt status
                int pmtStatus = (pmtTestEnabled)? pmtTestState:5;
                // The parent is flagged only when the status changes, so identical records produce
                // no events.
                if (m_Parent.pmtStatus != pmtStatus)
                {
                    g_Log.debug("ProgramRD status="+pmtStatus);
                    m_Parent.pmtStatus = pmtStatus;
                    m_Parent.setChanged(true, ProgramData.PMT_STATUS);
                }
            }
            catch(Exception exc)
            {
                // Any parse failure is logged and swallowed, so fields read before the failure
                // keep their new values.
                g_Log.error("ProgramRD.parse - Failed to parse.", exc);
            }
        }
        public boolean isValid() { return isValid; }
        public void setValid(boolean state) { isValid = state; }
    }
}
