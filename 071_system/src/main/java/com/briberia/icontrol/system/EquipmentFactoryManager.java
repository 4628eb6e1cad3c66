/*
 * Supplies one shared EquipmentFactory whose implementation class is named by a system property.
 * The singleton is built during class initialization. It first loads the class with Class.forName.
 * If that fails for any reason, it loads the class through a URLClassLoader over the remote
 * codebase that DataManager reports. If both attempts fail, the constructor throws
 * RuntimeException, so the first use of the class fails during static initialization.
 */
package com.briberia.icontrol.system;

import com.briberia.icontrol.routers.configurator.client.gui.DataManager;

import java.net.URL;
import java.net.URLClassLoader;

public class EquipmentFactoryManager {

		private static final EquipmentFactoryManager fINSTANCE = new EquipmentFactoryManager(); 

    public static EquipmentFactoryManager getInstance(){
        return fINSTANCE;
    }

    public static final String FACTORY_PROPERTY =
        "com.briberia.icontrol.system.EquipmentFactoryManager.factoryImpl";
    
    private EquipmentFactory factory;

    
    public EquipmentFactoryManager() {
        String implClass = System.getProperty(FACTORY_PROPERTY);
        try {
        	// A missing property throws here and is caught below, so it takes the same
        	// remote-codebase fallback as a class that cannot be found.
        	if (implClass == null) throw new RuntimeException('\''+FACTORY_PROPERTY+"' not set");
        	
        	Class factoryClass =  Class.forName(implClass);
            this.factory  = (EquipmentFactory) factoryClass.newInstance();
        } catch (Exception ex) {
        	// loads the class from the remote codebase
        	try {
        		String codebase = DataManager.getInstance().getRemoteCodeBase();
        		// The codebase string is a list separated by single spaces; two jar locations
        		// separated by one space give a two-element URL array.
        		String[] tempJar = codebase.split(" ");
        		URL[] urlCodebase = new URL[tempJar.length];
        		
        		for (int i=0;i<tempJar.length;i++){
        			urlCodebase[i] = new URL(tempJar[i]);
        		}
        		
        		URLClassLoader codebaseClassLoader = new URLClassLoader(urlCodebase);

	        	Class remoteEquipmentFactoryClass = codebaseClassLoader.loadClass(implClass); 
	        	this.factory = (EquipmentFactory) remoteEquipmentFactoryClass.newInstance();
 
        	} catch (Exception ex1) {
            throw new RuntimeException(
                "Cannot instanciate the EquipmentFactory '" + implClass + "'",
                ex);
        	}
        }
    }

    public EquipmentFactory getFactory() {
        return factory;
    }

}
