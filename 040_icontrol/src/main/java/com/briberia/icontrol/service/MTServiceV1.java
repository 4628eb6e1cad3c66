package com.briberia.icontrol.service;

import java.rmi.RemoteException;
import java.util.ArrayList;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.ServiceControlled;
import net.jini.lookup.entry.UIDescriptor;

import org.apache.log4j.Logger;

/**
 MTServiceV1 extends MTService in order to offer a generic superclass for service implementations.
 <br>Service attributes are persisted in XML; ServiceControlled and UIDescriptor entries are not saved.
*/

public abstract class MTServiceV1 extends MTService
{
    protected boolean disabled = false; 
	
    private ServiceSAXHandler stc = new ServiceSAXHandler();

    protected String persistenceFileName;
	
    private static Logger log = Logger.getLogger(MTServiceV1.class);

    public MTServiceV1() throws RemoteException
    {
    	super();
    }

    /**
     * Writes state to the XML attributes file after dropping null, ServiceControlled and
     * UIDescriptor entries. Returns false only when writing throws.
     */
    protected boolean writeServiceAttributes( PersistentData state )
    {
    	log.debug("writeServiceAttributes - in XML");
        PersistentData temp = new PersistentData();
        ArrayList sc = new ArrayList();

        try{
            // With no state or no entries there is nothing to filter, so it is written unchanged.
            if( state == null || state.attrs == null )
            {
                stc.writeData( serviceAttributesFile, state );
                return true;
            }

            //Se chequea si existe la clase. Si no existe, no se filtran los UIDescriptor.
            boolean checkUIDesciptor = true;
            
            // If the UIDescriptor class cannot be loaded, its entries are not filtered out.
            try
            {
            	Class.forName( "net.jini.lookup.entry.UIDescriptor" );
            }
            catch( Exception e)
            {
            	checkUIDesciptor = false;
            }
			
            //Se eliminan ServiceControlled y UIDesriptor para que no se salven en el archivo
            for( int i=0; i<state.attrs.length; i++ ){
                if( state.attrs[i] != null && !(state.attrs[i] instanceof ServiceControlled) )
                {
                	if( !checkUIDesciptor || !(state.attrs[i] instanceof UIDescriptor) )
                	{
                		sc.add(state.attrs[i]);
                	}
                }
            }

            // When every entry was dropped, the state is still written with no attributes.
            if( sc.size() > 0 )
            {
                //Se copia el PersistentData con las entradas filtradas antes de salvarlo a archivo.
                temp.serviceID = state.serviceID;
                temp.groups = state.groups;
                temp.locators = state.locators;

                temp.attrs = new Entry[sc.size()];

                for( int i=0; i<sc.size(); i++ )
                {
                    temp.attrs[i] = (Entry)sc.get(i);
                }

                stc.writeData( serviceAttributesFile, temp );
            }
            else
            {
                temp.serviceID = state.serviceID;
                temp.groups = state.groups;
                temp.locators = state.locators;
                temp.attrs = new Entry[0];
                stc.writeData( serviceAttributesFile, temp );
            }

            return true;

        }catch( Exception exc )
        {
            log.error( "writeServiceAttributes", exc );
            return false;
        }
    }

    protected PersistentData readServiceAttributes()
    {
        // An empty attributes file means nothing has been persisted yet.
        if( serviceAttributesFile.length()==0 )
        	return null;

        try
        {
        	// The superclass reads the older binary format. A non-null result means the file was
        	// binary, and it is rewritten as XML below.
        	PersistentData pers = super.readServiceAttributes();//Para que lea los atributos a partir de binario, si hubiera.
            boolean mustConvertToXML = false;
            
            if( pers != null )
            {
            	//Es porque vino del archivo binario.
            	log.info("readServiceAttributes - old binary file has been read");
            	mustConvertToXML = true;
            }
            else
            {
	        	//Es porque vino del XML.
            	log.debug("readServiceAttributes - from XML");
            	pers = stc.parse( serviceAttributesFile.toURI().toURL() );
            }
        	
        	ArrayList sc = new ArrayList();

        	
            // From the defaults only ServiceControlled and UIDescriptor entries are taken, and
            // they come first; other attributes come from the file.
            if( defaultServiceAttributes != null )
            {
                //Se chequea si existe la clase. Si no existe, no se agregan los UIDescriptor.
                boolean checkUIDesciptor = true;

                try
                {
                	Class.forName( "net.jini.lookup.entry.UIDescriptor" );
                }
                catch( Exception e )
                {
                	checkUIDesciptor = false;
                }
            	
	            for( int i=0; i<defaultServiceAttributes.length; i++ ){
	                if( defaultServiceAttributes[i] instanceof ServiceControlled ){
	                    sc.add(defaultServiceAttributes[i]);
	                }
	                else if( checkUIDesciptor && (defaultServiceAttributes[i] instanceof UIDescriptor) ){
	                    sc.add(defaultServiceAttributes[i]);
	                }
	            }
            }

            if( pers != null && pers.attrs != null )
            {
                for( int i=0; i<pers.attrs.length; i++ )
                {
                    // Persisted ServiceControlled entries are dropped, so those from the defaults
                    // are the only ones kept.
                    if( pers.attrs[i] != null && !(pers.attrs[i] instanceof ServiceControlled) )
                    {
                        if( log.isDebugEnabled() )
                        	log.debug("readServiceAttributes - read: " + pers.attrs[i].getClass().getName());
                        sc.add(pers.attrs[i]);
                    }
                }
            }

            if( pers != null )
            {
            	pers.attrs = new Entry[sc.size()];
            	for( int i=0; i<sc.size(); i++ ){
            		pers.attrs[i] = (Entry)sc.get(i);
            	}
            }
            
            if( mustConvertToXML == true )
            {
            	//pers tiene los atributos leidos (tanto de binario como de XML, sino).
            	//En este caso debe forzarse a hacer un persist para que quede el XML
            	try
            	{
            		// A failed conversion is only logged; the attributes read are still returned.
            		writeServiceAttributes(pers);
            	}
            	catch (Exception e)
            	{
            		log.error("readServiceAttributes - can't convert old binary format to XML", e);
            	}
            }
            
            return pers;
        }
        catch( Exception exc )
        {
            log.error( "readServiceAttributes", exc );
            return null;
        }
    }

	/**
	 * While disabled, the status is not published. disableService is called again on every update
	 * instead.
	 */
	public void updateGlobalStatusToJini(boolean error, boolean warning)
	{
		if (!disabled)
		{
			super.updateGlobalStatusToJini(error, warning);
		}
		else
		{
			this.disableService();
		}
	}
	
}
