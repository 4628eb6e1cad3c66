package com.briberia.monako.dao.constraints;

import com.briberia.monako.dao.config.InvalidConfigException;

import org.w3c.dom.Element;

/**
 * This class is an XML configured implementation of the {@link DataConstraint}.
 * 
 */
public abstract class XMLConfiguredDataConstraint implements DataConstraint {

	protected DataConstraintErrorEnum errorCode;
	
	protected boolean checkOnlyOnline = false;

	/**
	 * Requires a non-empty 'error' attribute naming a known DataConstraintErrorEnum value, so
	 * errorCode is never null after init returns. checkOnlyOnline is true only for "true" in any
	 * case. A missing attribute reads as empty and gives false.
	 */
	public void init(Element aNode) throws InvalidConfigException {
		// retrieve the error code
		String error = aNode.getAttribute("error");
		if (error != null && error.length() != 0) {
			this.errorCode = DataConstraintErrorEnum.getEnum(error);
		} 
		else {
			throw new InvalidConfigException ("Missing attribute 'error' in XMLConfiguredDataConstraint");
		}
		
		if (this.errorCode == null) /*still*/ {
			throw new InvalidConfigException ("Unknown error code '"+error+"'");
		}
		
		String checkOnlyOnlineString = aNode.getAttribute("checkOnlyOnline");
		if( null != checkOnlyOnlineString)
		{
			checkOnlyOnline = Boolean.parseBoolean(checkOnlyOnlineString);
		}
		
	}
	
	
	/** 
	 * Getter for checkOnlyOnline
	 * @return the checkOnlyOnline
	 */
	public boolean isCheckOnlyOnline() {
		return checkOnlyOnline;
	}

	/** 
	 * Setter for checkOnlyOnline
	 * @param checkOnlyOnline the checkOnlyOnline to set
	 */
	public void setCheckOnlyOnline(boolean checkOnlyOnline) {
		this.checkOnlyOnline = checkOnlyOnline;
	}
	
}
