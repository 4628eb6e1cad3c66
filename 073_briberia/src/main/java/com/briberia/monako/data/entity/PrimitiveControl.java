package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;

/**
 * A control of a device: a register that a pseudo-code sets to a new value.
 */
public class PrimitiveControl extends AbstractProbingPropertyData implements Control {
    private double value;
    private Short registerId;
    private Short deviceId;

    public PrimitiveControl(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    /** Changes the control to a new value; the change is written on the next update. */
    public void changeValue(double value) {
        this.value = value;
        setChanged();
        notifyListeners();
    }

    public double getValue() {
        return value;
    }

    public void setRegisterId(Short registerId) {
        this.registerId = registerId;
    }

    public void setDeviceId(Short deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * A new pseudo-code that sets the register of this control, on the card that holds it; the
     * caller sets the value.
     */
    public SetDeviceRegister getPseudoCodeTemplate() throws DataException {
        Integer hardSlotId = null;
        for (Data d = getParent(); d != null && hardSlotId == null; d = d.getParent()) {
            if (d instanceof Probing) {
                hardSlotId = ((Probing) d).getHardSlotId();
            }
        }
        if (hardSlotId == null || registerId == null || deviceId == null) {
            throw new DataException("The control " + getURI() + " has no card, device or register id");
        }
        try {
            SetDeviceRegister pcode = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
            pcode.setDestinationSlotId(hardSlotId.byteValue());
            pcode.setDeviceId(deviceId.shortValue());
            pcode.setRegisterId(registerId.shortValue());
            pcode.setValue((int) value);
            return pcode;
        } catch (InvalidCommandClassInterface e) {
            throw new DataException(e.getMessage());
        }
    }
}
