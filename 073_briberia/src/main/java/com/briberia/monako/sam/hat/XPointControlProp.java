/*
 * Control block property typed to the SetXPoint command, with no members of its own.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetXPoint;

public interface XPointControlProp extends ControlBlockProperty<SetXPoint> {
}
