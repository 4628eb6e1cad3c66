package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.SectionData;
import com.briberia.icontrol.asi.mpegts.TableFactory;
import com.briberia.icontrol.asi.snmp.SNMPTarget;

import com.adventnet.snmp.snmp2.SnmpVar;

/**
 * One section of a PSI/SI table in the probe's section table. The OID of its row is
 * S_tableRawData + "io.(tid+1).major[.more]"; parse reads the raw section bytes of that row and
 * builds the SectionData from them.
 */
class TableData
{
    static final String S_tableRawData = ".1.3.6.1.4.1.128.5.1.17.5.1.1.5.";

    final String m_Oid;
    int tid = -1;
    int major = -1;
    byte[] m_RawData = new byte[0];
    SectionData m_SectionData;

    TableData(String oid)
    {
        m_Oid = oid;
        String s = oid.startsWith(S_tableRawData) ? oid.substring(S_tableRawData.length()) : oid;
        String[] idx = s.split("\\.");
        // idx[0] is the interface, idx[1] the table id plus one, idx[2] the section number
        tid = Integer.parseInt(idx[1]) - 1;
        major = idx.length > 2 ? Integer.parseInt(idx[2]) : 0;
    }

    Integer getMajor()
    {
        return new Integer(major);
    }

    /**
     * Reads the raw section bytes over SNMP and parses them. Returns false when the row gave no
     * data or no known table.
     */
    boolean parse(SNMPTarget target)
    {
        SnmpVar var = target.snmpGetVar(m_Oid);
        if (var == null)
            return false;
        byte[] data = var.toBytes();
        if (data == null || data.length == 0)
            return false;
        m_RawData = data;
        m_SectionData = TableFactory.create(new BitStreamReader(m_RawData));
        return m_SectionData != null;
    }
}
