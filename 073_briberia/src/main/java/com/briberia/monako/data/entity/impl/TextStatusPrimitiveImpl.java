package com.briberia.monako.data.entity.impl;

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
 * The live data of TextStatusPrimitiveImpl.
 */
public class TextStatusPrimitiveImpl extends StatusData implements TextStatusData {
    private String text;

    public TextStatusPrimitiveImpl(URINode uri, Data parent) {
        super(uri, DataClassEnum.STATUS, parent);
    }

    public void setText(String text, long timestamp) {
        if (text == null ? this.text != null : !text.equals(this.text)) {
            this.text = text;
            setChanged();
        }
        setTimestamp(timestamp);
    }

    public String getText() {
        return text;
    }

    public String getStateName() {
        return text;
    }

    public boolean isTextual() {
        return true;
    }
}
