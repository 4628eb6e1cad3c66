package com.briberia.icontrol.generalAVInterfaces;

import com.briberia.icontrol.service.ParameterException;

/**
 * A routing switcher that remembers the source a destination had before its current one.
 */
public interface RoutingSwitcherPreviousSourceInterface {

    public int getPreviousSource(int level, int destination) throws ParameterException;
}
