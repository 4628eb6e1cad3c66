package com.briberia.adapters.inputmanager.router;

/**
 * The input manager's connectors to the executive's MBeans: the widgets' shared connectors
 * (system graph, monitor wall equipment, router manager).
 */
public class MBeanConnectors extends com.briberia.icontrol.widget.util.MBeanConnectors {
}
