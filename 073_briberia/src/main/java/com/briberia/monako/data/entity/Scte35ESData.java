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
 * The live data of Scte35ES.
 */
public class Scte35ESData extends ProbingData {

    public Scte35ESData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }
}
