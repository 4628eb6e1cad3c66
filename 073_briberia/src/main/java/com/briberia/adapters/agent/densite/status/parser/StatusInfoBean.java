/*
 * Describes one configured status or alarm entry, with comma-separated opcode lists for the alarm,
 * status and proxy groups. The nested XML format maps each field to an attribute of a statusInfo
 * element and fills defaults for absent attributes. getOpcode picks one opcode out of a group's
 * list by position, with the two enums defining which position holds which opcode type. It then
 * resolves that value into a DensiteOpcode for the current device model.
 */
package com.briberia.adapters.agent.densite.status.parser;

import com.briberia.adapters.agent.densite.exceptions.UnknownOpcodeDensiteException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.executive.NativeSupport;
import com.briberia.monako.resources.FrameModelFactory;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

public class StatusInfoBean implements Comparable<StatusInfoBean>, Serializable
{
	private static final long serialVersionUID = 1L;

	public static final String STATUS_INFO_TAG = "statusInfo";
    
	// group of OPCODEs for an ALARM/STATUS
	public enum OpcodeGroup
	{
		/**
		 * The position of each type in these lists is the position of its opcode in the matching
		 * comma-separated attribute; for ALARM, the third entry is the SET opcode.
		 */
		ALARM (Arrays.asList(OpcodeType.GET, OpcodeType.SEND, OpcodeType.SET)),
		STATUS(Arrays.asList(OpcodeType.GET, OpcodeType.SEND)),
		/**
		 * PROXY has only a SEND opcode, so its attribute is read for a single value.
		 */
		PROXY(Arrays.asList(OpcodeType.SEND));
		
		List<OpcodeType> opcodeTypes;
		
		OpcodeGroup(List<OpcodeType> opcodeTypes)
		{
			this.opcodeTypes = opcodeTypes;
		}
		
		List<OpcodeType> getOpcodeTypes()
		{
			return this.opcodeTypes;
		}
	}
	
	// Type of OPCODE
	public enum OpcodeType
	{
		GET, SEND, SET;
	}
	
    protected static final XMLFormat<StatusInfoBean> STATUS_INFOBEAN_XML_FORMAT = new XMLFormat<StatusInfoBean>(StatusInfoBean.class)
    {
        @Override
        public void read(XMLFormat.InputElement xml, StatusInfoBean bean) throws XMLStreamException
        {
            // Absent attributes take the second argument as their default: strings stay null,
            // flags are false, id is -1 and count is 1.
            bean.setFragment(xml.getAttribute("fragment", null));
            bean.setFragment2(xml.getAttribute("fragment2", null));
            // Goes through setCardId, so a "${local}" value is resolved at parse time.
            bean.setCardId(xml.getAttribute("cardId", null));
            bean.setType(xml.getAttribute("type", null));
            bean.setSeverity(xml.getAttribute("severity", null));            
            bean.setEnable(xml.getAttribute("enable", false));
            bean.setReport(xml.getAttribute("report", false));
            bean.setId(xml.getAttribute("id", -1));
            bean.setCount(xml.getAttribute("count", 1));
            bean.setAlarmOpcodes(xml.getAttribute("opCodesAlarm", null));
            bean.setStatusOpcodes(xml.getAttribute("opCodesStatus", null));
            bean.setProxyOpcodes(xml.getAttribute("opCodesProxy", null));
            bean.setWaitBeforeSending(xml.getAttribute("waitBeforeSending", false));
        }

        @Override
        public void write(StatusInfoBean bean, XMLFormat.OutputElement xml) throws XMLStreamException
        {
            xml.setAttribute("fragment", bean.getFragment());
            xml.setAttribute("fragment2", bean.getFragment2());
            xml.setAttribute("cardId", bean.getCardId());
            xml.setAttribute("type", bean.getType());
            xml.setAttribute("severity", bean.getSeverity());
            xml.setAttribute("enable", bean.isEnable());
            xml.setAttribute("report", bean.isReport());
            xml.setAttribute("id", bean.getId());
            xml.setAttribute("count", bean.getCount());
            xml.setAttribute("opCodesAlarm", bean.getAlarmOpcodes());
            xml.setAttribute("opCodesStatus", bean.getStatusOpcodes());
            xml.setAttribute("opCodesProxy", bean.getProxyOpcodes());
            xml.setAttribute("waitBeforeSending", bean.isWaitBeforeSending());
        }
    };
    
    private String fragment;
    
    private String fragment2;
    
    private String opCodesAlarm;
    
    private String opCodesStatus;
    
    private String opCodesProxy;
    
    private String cardId;
    
    private String type;
    
    private String severity;
    
    private boolean enable;
    
    private boolean report;
    
    private int id;
    
    /**
     * Defaults to 1, both for beans built in code and, through the reader, for elements without a
     * count attribute.
     */
    private int count = 1;
    
    private boolean waitBeforeSending;
            
    public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	@Override
	public int compareTo(StatusInfoBean o)
	{
		return 0;
	}

	@Override
	public boolean equals(Object o)
	{
		 // Equality rests on id alone, the same key StatusConfigBean uses for its primary index.
		 if (this == o) return true;

		 if (!(o instanceof StatusInfoBean)) return false;
	
	     StatusInfoBean c = (StatusInfoBean) o;

	     if (c.getId() != this.getId())
		 {
			 return false;
		 }
		 
		 return true;
	}
	
	public String getFragment()
	{
		return fragment;
	}

	public void setFragment(String fragment)
	{
		this.fragment = fragment;
	}

	
    public String getCardId()
	{
		return cardId;
	}

	public void setCardId(String cardId)
	{
	    // The placeholder is replaced by the slot id reported by NativeSupport minus one; for
	    // example, slot 3 gives "2". Any other value, including null, is stored unchanged.
	    if(StringUtils.equals("${local}", cardId))
        {
            cardId = String.valueOf(NativeSupport.getOurSlotId() - 1);
        }
        
        this.cardId = cardId;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}
		
	public String toString()
	{
		return "id=" + id + " type=" + type + " cardId=" + cardId + " fragment=" + fragment;
	}

	public String getSeverity()
	{
		return severity;
	}

	public void setSeverity(String severity)
	{
		this.severity = severity;
	}

	public boolean isEnable()
	{
		return enable;
	}

	public void setEnable(boolean enable)
	{
		this.enable = enable;
	}

	public boolean isReport()
	{
		return report;
	}

	public void setReport(boolean report)
	{
		this.report = report;
	}	
	
	public String getAlarmOpcodes()
	{
		return opCodesAlarm;
	}

	public String getStatusOpcodes()
	{
		return opCodesStatus;
	}
	
	public String getProxyOpcodes()
	{
		return opCodesProxy;
	}

	/*
	 * Description: Retrieves the opcode configured for the given group and type
	 * @return : returns the Densite specific opcode
	 * 
	 */
	public DensiteOpcode getOpcode(OpcodeGroup group, OpcodeType type) throws NumberFormatException, UnknownOpcodeDensiteException
	{
		// Any group other than ALARM and STATUS selects the proxy list.
		String opCodeGroup = null;
		if(group == OpcodeGroup.ALARM)
		{
			opCodeGroup = opCodesAlarm;
		}
		else if(group == OpcodeGroup.STATUS)
		{
			opCodeGroup = opCodesStatus;
		}
		else
		{
			opCodeGroup = opCodesProxy;
		}		
		List<String> opCodes = null;
		
		// A null or empty list leaves opCodes null, which leads straight to the
		// UnknownOpcodeDensiteException below.
		if (!StringUtils.isEmpty(opCodeGroup))
		{
			 opCodes = Arrays.asList(opCodeGroup.split(","));
		}
		String opCodeValue = null;
		
		if(opCodes != null)
		{		
			List<OpcodeType> types = group.getOpcodeTypes();
			// A type outside the group, such as SET for STATUS, gives -1 and also ends in the
			// exception.
			int index = types.indexOf(type);
			if(index > -1)
			{
				// The opcode list is indexed by the type's position: with opCodesAlarm
				// "0x10,0x11,0x12" and SET, index 2 picks "0x12", which Long.decode turns into 18.
				// A list with fewer entries than that position throws IndexOutOfBoundsException,
				// and a malformed entry throws NumberFormatException.
				opCodeValue = opCodes.get(types.indexOf(type));
				// The opcode is resolved from both the device id of the current frame model and
				// the numeric value.
				return DensiteOpcode.getDensiteOpcode(FrameModelFactory.getModel().getDeviceId(), Long.decode(opCodeValue).intValue());
			}
		}
		throw new UnknownOpcodeDensiteException("Opcode not found for Id = " + getId() + " groupe = " + group.name() + " type = " + type.name());
	}
	
	/**
	 * The opcode and wait setters are private, so these values are set only by the XML reader.
	 */
	private void setAlarmOpcodes(String opCodes)
	{
		opCodesAlarm = opCodes;
	}

	private void setStatusOpcodes(String opCodes)
	{
		opCodesStatus = opCodes;
	}
	
    private void setProxyOpcodes(String opCodesProxy)
	{
		this.opCodesProxy = opCodesProxy;
	}

	public boolean isWaitBeforeSending()
    {
        return waitBeforeSending;
    }

    private void setWaitBeforeSending(boolean waitBeforeSending)
    {
        this.waitBeforeSending = waitBeforeSending;
    }

    public String getFragment2()
    {
        return fragment2;
    }

    public void setFragment2(String fragment2)
    {
        this.fragment2 = fragment2;
    }
}
