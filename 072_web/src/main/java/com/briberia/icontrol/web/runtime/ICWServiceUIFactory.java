package com.briberia.icontrol.web.runtime;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;

/**
 * Factory that creates JPanels that allow interaction with the services
 * instantiated by iControlWeb as dynamic Jini services.
 */

public class ICWServiceUIFactory implements JComponentFactory {

        public static final long serialVersionUID = 43925234;

        private static final Logger log =
            Logger.getLogger(ICWServiceUIFactory.class);

        public JComponent getJComponent(Object aRole) {

            if(!(aRole instanceof net.jini.core.lookup.ServiceItem)) {
                return null;
            }

            ServiceItem item = (ServiceItem)aRole;

            Entry[] entries = item.attributeSets;

            log.debug("getJComponent - Entries = " + entries);

            for ( int i=0; i < entries.length; i++ ) {
                if( entries[i] instanceof net.jini.lookup.entry.UIDescriptor ) {
                    UIDescriptor uidesc = (UIDescriptor)entries[i];

                    if (uidesc.role.equals(net.jini.lookup.ui.MainUI.ROLE)) {

                        JPanel panel = new ICWServicePanel(item);

                        return panel;

                    }

                }
            }

            return null;

        }

}
