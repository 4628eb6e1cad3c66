/*
 * Base control for QAM tuning under the key class QAM. The constructor registers with the shared
 * control map for its input, then passes this class's Class object to installMethods. Subclasses
 * implement four abstract setters, one for each parameter-name constant. The Class is resolved
 * once by name and cached in qamControlClass.
 */
package com.briberia.icontrol.asi.protocol;

import java.util.HashMap;

public abstract class QAMControl extends IOControl
{
	// ------------------------
	// -------- data ----------
	// ------------------------
	public static final String KEY_CLASS = "QAM";
	public static final String RxFreq = "RxFreq";
	public static final String Constellation = "Constellation";
	public static final String Inversion = "Inversion";
	public static final String SymbolRate = "SymbolRate";

	// ------------------------
	// ------ public ----------
	// ------------------------
  	public QAMControl( int io, HashMap[] ioControlMap )
	{
		super( io, KEY_CLASS, ioControlMap );

        this.installMethods(qamControlClass == null ? 
        	(qamControlClass = classForName("com.briberia.icontrol.asi.protocol.QAMControl")) : qamControlClass);
	}

    @Override
	public String getKeyClass()
	{
		return KEY_CLASS;
	}

	public abstract boolean setRxFreq( Object val );
	public abstract boolean setConstellation( Object val );
	public abstract boolean setInversion( Object val );
	public abstract boolean setSymbolRate( Object val );

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch( ClassNotFoundException e ) {
            // The checked exception is wrapped as an Error that keeps the original as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
        }        
    }

    static Class qamControlClass; 
}
