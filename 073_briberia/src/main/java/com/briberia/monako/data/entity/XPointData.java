package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;
import com.briberia.monako.data.entity.*;
import java.util.*;
import com.briberia.monako.data.entity.impl.*;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;

/**
 * The live data of XPoint.
 */
public class XPointData extends ProbingData {
    private byte inputDeviceId;
    private byte inputId;
    private int outputId;

    public XPointData(URINode uri, Data parent) {
        super(uri, DataClassEnum.X_POINT, parent);
    }

    public byte getInputDeviceId() {
        return inputDeviceId;
    }

    public byte getInputId() {
        return inputId;
    }

    public int getOutputId() {
        return outputId;
    }

    public void setOutputId(int outputId) {
        this.outputId = outputId;
    }

    public void setInputDeviceId(byte inputDeviceId) {
        this.inputDeviceId = inputDeviceId;
    }

    public void setInputId(byte inputId) {
        this.inputId = inputId;
    }
}
