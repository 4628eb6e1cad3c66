/*
 * Property describing an option through a code, a register id, a device id and a dynamic-code
 * flag. Its XML format reads these attributes, checks the device and register pair against two
 * command dictionaries, then hands the rest to the parent probing-property format; writing emits
 * nothing. It reports DataCategories.PROPERTY and registers itself on a Device or Entity through
 * addOption.
 */
package com.briberia.monako.sam;

import com.briberia.monako.command.dictionary.impl.SetDeviceRegisterImpl;
import com.briberia.monako.command.dictionary.impl.SetStreamingLicenseImpl;
import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents an option.
 *
 */
public class Option extends AbstractProbingProperty implements XMLSerializable {
	
	private static final Log log = LogFactory.getLog(Option.class);

	/**
	 * Holds the XML format settings.
	 */
	protected static final XMLFormat<Option> OPTION_XML_FORMAT = new XMLFormat<Option>(Option.class) {

		@Override
		public void read(InputElement xml, Option option) throws XMLStreamException {
			// code stays null when the attribute is absent.
			option.setCode(xml.getAttribute("code", (String) null));
			String id = xml.getAttribute("registerId", (String) null);
			// A missing registerId keeps the default of -1; a non-numeric value makes
			// Integer.valueOf throw NumberFormatException.
			if (id != null){
				option.setRegisterId(Integer.valueOf(id));
			}
			option.setDeviceId(xml.getAttribute("deviceId", 0));
			option.setDynamicCode(xml.getAttribute("dynamicCode", false));
			
			// Both ids are cast to short for the check, so values outside the short range wrap
			// around; a pair that neither dictionary accepts is only logged at fatal level, and
			// reading continues.
			if(!SetDeviceRegisterImpl.isOptionPCode((short) option.getDeviceId(), (short) option.getRegisterId()) &&
			   !SetStreamingLicenseImpl.isOptionPCode((short) option.getDeviceId(), (short) option.getRegisterId())){
				log.fatal("Option is not a valid for DeviceId: " + option.getDeviceId() + " RegisterId: " + option.getRegisterId() + " this is a programming error: either the option parameters were entered incorrectly or we need to update the option validating rule (see SetDeviceRegisterImpl.isOptionPCode for more details)");
			}
			
			// Runs after the option's own attributes have been set.
			AbstractProbingProperty.PROBING_PROPERTY_XML_FORMAT.read(xml,
					option);
		}

		public void write(Option option, OutputElement xml) throws XMLStreamException {
		}
	};
	
	private String code;
	private boolean dynamicCode = false;
	/**
	 * -1 means registerId was not given in the XML.
	 */
	private int registerId= -1;
	private int deviceId = 0;
	
	@Override
	public boolean isOption() {
		return true;
	}

	@Override
	public DataCategories getPropertyCategory() {
		return DataCategories.PROPERTY;
	}

	public final String getCode() {
		return this.code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final int getRegisterId() {
		return registerId;
	}

	public final void setRegisterId(int pcode) {
		this.registerId = pcode;
	}
	
	public final int getDeviceId() {
		return deviceId;
	}

	public final void setDeviceId(int pid) {
		this.deviceId = pid;
	}
	
	public boolean isDynamicCode() {
		return dynamicCode;
	}

	public void setDynamicCode(boolean dynamicCode) {
		this.dynamicCode = dynamicCode;
	}

	/**
	 * Each target decides how to store the option.
	 */
	@Override
	public void visit(Device v) {
		v.addOption(this);
	}

	@Override
	public void visit(Entity v) {
		v.addOption(this);
	}
}
