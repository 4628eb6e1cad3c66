package com.briberia.icontrol.generalAVInterfaces;

/**
 * A routing switcher that says how its alarm URIs are formed.
 */
public interface RouterSwitcherUriFormatInterface {

    public int getUriFormat();
}
