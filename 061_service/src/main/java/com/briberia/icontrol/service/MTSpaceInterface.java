package com.briberia.icontrol.service;

import com.briberia.icontrol.log.MTSpaceWriter;

/**
 * Implemented by classes that are given a reference to a MTSpaceWriter.
 */

public interface MTSpaceInterface {

    /**
     * Initializes this object with a reference to a MTSpaceWriter.
     */
    public void init(MTSpaceWriter aMTSpaceWriter);
}
