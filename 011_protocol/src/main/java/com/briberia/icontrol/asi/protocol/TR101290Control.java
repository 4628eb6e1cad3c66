/*
 * Specializes the custom-event control for TR101290 data. It registers under the key class
 * TR101290, hands the TR101290Data to CustomEventControl, then installs methods from its own
 * Class, which is looked up once by name and cached in tr101290ControlClass. It adds no setters of
 * its own.
 */
package com.briberia.icontrol.asi.protocol;

import com.briberia.icontrol.asi.TR101290Data;

import java.util.HashMap;

public class TR101290Control extends CustomEventControl
{
	// ------------------------
	// -------- data ----------
	// ------------------------
	public static final String KEY_CLASS = "TR101290";

	// ------------------------
	// ------ public ----------
	// ------------------------
  	public TR101290Control( int io, HashMap[] ioControlMap
			, TR101290Data tr101290Data )
	{
		super( io, KEY_CLASS, ioControlMap, tr101290Data );
        this.installMethods(tr101290ControlClass 
            == null ? (tr101290ControlClass = classForName("com.briberia.icontrol.asi.protocol.TR101290Control")) 
                : tr101290ControlClass);
    }

	public String getKeyClass()
	{
		return KEY_CLASS;
	}

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
    }
    
    static Class tr101290ControlClass;
}
