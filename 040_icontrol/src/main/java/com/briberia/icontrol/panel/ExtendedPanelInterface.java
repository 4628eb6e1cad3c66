package com.briberia.icontrol.panel;

import com.briberia.icontrol.beans.ProxyProcessor;

/**
 * Panel interface that allows processors to listen to the panel's parameters.
 */
public interface ExtendedPanelInterface extends PanelInterface {

    /** 
    * add a processor listening to this paneldevice (e.g. parameter changes, panel changes, ...). 
    * 
    * @param pp ProxyProcessor
    */
    public void addParameterListener (ProxyProcessor pp);

    /**
    * remove processor from this panel 
    * @param pp ProxyProcessor
    */
    public void removeParameterListener (ProxyProcessor pp);
    
}
