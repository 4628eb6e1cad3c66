/*
 * Builds and caches the SetDeviceRegister template for a generic control. The template is created
 * lazily from the PCodeFactory singleton. resetPcodeValues fills in the hardware slot id, the
 * control's register id, a device id and the control's initial value. If the control holds no
 * device id, the id of the parent device block's device is used instead.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.ControlProp;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.HATVisitor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class models a <code>Control</code> leaf.
 */
public class LocalControlProp extends AbstractControlBlockProperty implements ControlProp {
	private static Log log = LogFactory.getLog(LocalControlProp.class);

	/**
	 * Null until the first getSetDeviceRegisterTemplate call, then reused.
	 */
	private SetDeviceRegister template = null;

	public LocalControlProp(Descriptor theDescriptor, Block theParent, ControlProperty theProp) {
		super(theDescriptor, theParent, theProp);
	}

	public void visit(HATVisitor v) {
	    v.accept(this);
	}

	public SetDeviceRegister getPCodeTemplate() throws IllegalStateException {
		return getSetDeviceRegisterTemplate();
	}
	
	public SetDeviceRegister getSetDeviceRegisterTemplate() {
		// The field is set only after resetPcodeValues succeeds, so a failed slot lookup leaves it
		// null and the next call retries.
		if (template == null) {
			PCodeFactory factory = PCodeFactory.getInstance();
			try {
				final SetDeviceRegister pcode = (SetDeviceRegister) factory.newPCode(SetDeviceRegister.class);
				resetPcodeValues(pcode);
				template = pcode;
			} catch (InvalidCommandClassInterface e) {
			    throw new IllegalStateException("Progamming error - Unable to create 'SET_DEVICE_REGISTER' pseudo-code: " + e.getMessage());
			}
		}
		return template;
	}

	/**
	 * Throws IllegalStateException, after a fatal log entry, when no ancestor card holds a
	 * hardware slot id.
	 */
	public void resetPcodeValues(SetDeviceRegister pcode) {
		Integer hardId = BlockUtils.findHardSlotId(this);
		if (hardId == null) {
		    String msg = "The control is not part of a card that holds a HW identifier; descriptor=" + getDescriptor();
		    log.fatal(msg);
			throw new IllegalStateException(msg);
		}
		pcode.setDestinationSlotId(hardId.byteValue());

		ControlProperty control = getControlProperty();
		// Checked only when assertions are enabled.
		assert (control.getRegisterId() != null) : "Missing mandatory register Id is control with id=" + control.getId();

		// Fall back on the parent device's id when the control holds none
		Short deviceId = control.getDeviceId();
		if (deviceId == null) {
			// Casts the parent to DeviceBlock, so a control whose parent is another block type
			// fails here with ClassCastException.
			deviceId = ((DeviceBlock) getParent()).getDevice().getDeviceId();
		}
		assert (deviceId != null) : "Missing mandatory device id in control (or parent); property descriptor=" + getDescriptor();
		
		pcode.setRegisterId(control.getRegisterId());
		pcode.setDeviceId(deviceId);
		// The control's initial value becomes the register value of the template.
		pcode.setValue(control.getInitial());
	}


}
