/*
 * Status icon model that adds four column flags, a header style flag, a type number and a text
 * override to StatusIconModelLight. dispatchAlarms first lets the parent class handle the alarms
 * and may then fill the override from the alarm descriptor. getDisplayText chooses what to show
 * from the override and that descriptor.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.common.Alarm;

public class SIModelLight extends StatusIconModelLight {


    boolean currentColumn = true;
	
	boolean latchedColumn = true;
	
	boolean ackowledgeColumn = false;
	
	boolean clientLatchColumn = false;
	
	boolean headerStyle = false;
	
	private static final String EMPTY = "";
	
	/**
	 * Starts as EMPTY and the setter turns null into EMPTY, so an empty string, not null, is what
	 * means no override.
	 */
	private String overRiddenText = EMPTY;
	
	int type = 0;

	public void dispatchAlarms(Alarm[] signal) {
		
	    super.dispatchAlarms(signal);
	    
	    if (alarmDescriptor != null) {

	        // Fills an empty override with the descriptor's friendly name once. After that it is
	        // no longer empty, so later dispatches keep that name. Through the setter, so a
	        // descriptor without a friendly name leaves EMPTY, not null.
	        if((overRiddenText==null) || (overRiddenText.equals(EMPTY)))
	            setOverRiddenText(alarmDescriptor.getFriendlyName(null));
	        
	    }

	}

	public boolean isAckowledgeColumn() {
		return ackowledgeColumn;
	}

	public void setAckowledgeColumn(boolean ackowledgeColumn) {
		this.ackowledgeColumn = ackowledgeColumn;
	}

	public boolean isClientLatchColumn() {
		return clientLatchColumn;
	}

	public void setClientLatchColumn(boolean clientLatchColumn) {
		this.clientLatchColumn = clientLatchColumn;
	}

	public boolean isCurrentColumn() {
		return currentColumn;
	}

	public void setCurrentColumn(boolean currentColumn) {
		this.currentColumn = currentColumn;
	}

	public boolean isLatchedColumn() {
		return latchedColumn;
	}

	public void setLatchedColumn(boolean latchedColumn) {
		this.latchedColumn = latchedColumn;
	}

	public boolean isHeaderStyle() {
		return headerStyle;
	}

	public void setHeaderStyle(boolean headerStyle) {
		this.headerStyle = headerStyle;
	}

    public String getOverRiddenText() {
        return overRiddenText;
    }

    /**
     * A null argument is stored as EMPTY, which getDisplayText treats as no override.
     */
    public void setOverRiddenText(String overRiddenText) {
        if(overRiddenText==null)
            this.overRiddenText = EMPTY;
        else
            this.overRiddenText = overRiddenText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Tries three sources in order: a non-empty override, then the descriptor's friendly name when
     * the override is empty, and otherwise EMPTY. For example, the override "Main feed" returns
     * that text, while an EMPTY override with no descriptor returns EMPTY.
     */
    public String getDisplayText() {
        
        if((overRiddenText!=null) && (!overRiddenText.equals(EMPTY)))
            return overRiddenText;
        
        if((EMPTY.equals(overRiddenText)) && (alarmDescriptor != null))
            return alarmDescriptor.getFriendlyName(null);
        
        return EMPTY;
        
    }

}
