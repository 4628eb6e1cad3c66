/*
 * Holds the parsed set of status info entries and indexes each one three ways: by id, by opcode
 * and by fragment, so a caller can resolve an entry from whichever key it has. The nested XML
 * format reads every consecutive statusInfo child through addStatusInfo, which fills all three
 * indexes. It writes the entries back from getStatusInfoBeans. All index access goes through
 * methods synchronized on the instance.
 */
package com.briberia.adapters.agent.densite.status.parser;

import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.monako.data.bean.BasicBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

public class StatusConfigBean implements BasicBean
{
    public static final String STATUS_CONFIGBEAN_TAG = "statusConfig";

    protected static final XMLFormat<StatusConfigBean> STATUS_CONFIGBEAN_XML_FORMAT = new XMLFormat<StatusConfigBean>(StatusConfigBean.class)
    {

        @Override
        public void read(XMLFormat.InputElement xml, StatusConfigBean bean) throws XMLStreamException
        {
            // xml.get returns null once no further statusInfo element follows, which ends the
            // loop; an element with no such children leaves the config empty.
            StatusInfoBean statusInfo = xml.get(StatusInfoBean.STATUS_INFO_TAG, StatusInfoBean.class);

            while(statusInfo != null)
            {
                bean.addStatusInfo(statusInfo);
                statusInfo = xml.get(StatusInfoBean.STATUS_INFO_TAG, StatusInfoBean.class);
            }
        }

        @Override
        public void write(StatusConfigBean bean, XMLFormat.OutputElement xml) throws XMLStreamException
        {
            List<StatusInfoBean> statusInfos = bean.getStatusInfoBeans();

            for(StatusInfoBean statusInfo : statusInfos)
            {
                xml.add(statusInfo);
            }
        }
    };

    /**
     * Primary index: getStatusInfoBeans, getStatusInfos, equals and the XML writer all read from
     * this map alone.
     */
    private Map<Integer, StatusInfoBean> statusInfosById = new HashMap<>();

    /**
     * Keys are the decoded status and alarm opcodes; proxy opcodes are not indexed here.
     */
    private Map<Integer, StatusInfoBean> statusInfosByOpcode = new HashMap<>();

    private Map<String, StatusInfoBean> statusInfosByFragment = new HashMap<>();

    public synchronized void addStatusInfo(StatusInfoBean bean)
    {
        // A later entry with the same id, opcode or fragment replaces the earlier one only under
        // that key, so keys taken from the earlier entry's other values still point at it.
        statusInfosById.put(bean.getId(), bean);

        String strOpcodes = bean.getStatusOpcodes();

        if (!StringUtils.isEmpty(strOpcodes))
        {
            List<String> opCodes = Arrays.asList(strOpcodes.split(","));

            for (String opCode : opCodes)
            {
                // Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so "0x1A"
                // and "26" give the same key 26. A padded entry such as " 26" throws
                // NumberFormatException and stops the add after the id entry is already stored.
                statusInfosByOpcode.put(Integer.decode(opCode), bean);
            }
        }

        // Alarm opcodes go into the same index as status opcodes, so a value already mapped by
        // another entry is overwritten here.
        strOpcodes = bean.getAlarmOpcodes();

        if (!StringUtils.isEmpty(strOpcodes))
        {
            List<String> opCodes = Arrays.asList(strOpcodes.split(","));

            for (String opCode : opCodes)
            {
                statusInfosByOpcode.put(Integer.decode(opCode), bean);
            }
        }

        statusInfosByFragment.put(bean.getFragment(), bean);
    }

    public synchronized StatusInfoBean getStatusInfo(String fragment)
    {
        return statusInfosByFragment.get(fragment);
    }

    public synchronized StatusInfoBean getStatusInfo(int id)
    {
        return statusInfosById.get(id);
    }

    public synchronized StatusInfoBean getStatusInfo(DensiteOpcode opCode)
    {
        return statusInfosByOpcode.get(opCode.getValue());
    }

    public synchronized List<StatusInfoBean> getStatusInfoBeans()
    {
        // Builds a new list on each call, so callers may change it without touching the index.
        List<StatusInfoBean> statusInfoBeanList = new ArrayList<>(statusInfosById.values());

        Collections.sort(statusInfoBeanList);

        return statusInfoBeanList;
    }

    public synchronized Map<Integer, StatusInfoBean> getStatusInfos()
    {
        // Returns the id index itself rather than a copy; changes made through it do not reach the
        // opcode or fragment indexes.
        return statusInfosById;
    }

    @Override
    public synchronized boolean equals(Object o)
    {
        if (this == o) return true;

        if (!(o instanceof StatusConfigBean)) return false;

        StatusConfigBean statusConfig = (StatusConfigBean) o;

        // Also locks the other instance so its map cannot change during the comparison; only the
        // id indexes are compared.
        synchronized (statusConfig)
        {
            return statusInfosById.equals(statusConfig.statusInfosById);
        }
    }



    public boolean contentIsEqual(Object anObject)
    {
        return false;
    }



}
