/*
 * Checks which table sections appear in a stream against a template. Templates are stored per
 * table id in a 256-slot array of maps keyed by SectionData.getKey. validate walks each slot that
 * has templates and reports each template key absent from the stream's table of that id as
 * MISSING_TABLE, and each stream key absent from the templates as EXTRA_TABLE. Results are kept as
 * TableError objects until the next validate call.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SectionDataValidator implements Template.Validator
{
    private static Logger   log = Logger.getLogger( SectionDataValidator.class);
    public static final String NAME = "TableHeader";
    
    public static final int MISSING_TABLE = 1;
    public static final int EXTRA_TABLE = 2;
    
    private Vector      	m_Results = new Vector();
    /**
     * Index is the 8-bit table id; a slot stays null until addTemplate stores a section with that
     * id.
     */
    private Map             m_Tables[] = new HashMap[256];

    public String getName()
    {
        return NAME;
    }
    
    public boolean validate( MpegTS mpegTS)
    {
        // Starts a fresh list, so getResults reflects only the latest run.
        m_Results = new Vector(); 

        boolean passed = true;
        
        for( int i=0; i<256; i++)
        {
            Map sdTemplates = m_Tables[i];   //Get all the sds that have this tableId in the template

            // Table ids without templates are skipped, so their stream sections are never reported
            // as extra.
            if( sdTemplates != null)
            {
                HashMap table = mpegTS.getTable( i);  //Get all the ones with this tableId in the stream
                Iterator iter;

        		//Check to see if any tables are missing
                iter = sdTemplates.values().iterator();                
                int numFound = 0;
                while( iter.hasNext())
                {
                    boolean found = false;
                    SectionData sdTemplate = (SectionData)iter.next();
                    
                    try
                    {
                        // A null stream table makes every template of this id missing; an
                        // exception in the lookup is swallowed and also counts as missing.
                        if( (table != null) && table.containsKey( sdTemplate.getKey()))
                        {
                            found = true;
                            numFound++;
                        }
                    }
                    catch( Exception e) {}
                    
                    if( !found)
                    {
                        m_Results.add( new TableError( sdTemplate, MISSING_TABLE));
                        passed = false;
                    }
                }
                
                // Extras are searched only when counts differ: map keys are unique, so if every
                // template was found and the sizes match, the stream holds no others. E.g.
                // templates {1,2} and stream {2,3} give numFound 1 and size 2, so 1 is reported
                // missing and 3 extra.
                if( (table != null) && (numFound != table.size()))
                {
                    iter = table.values().iterator();
                    
                    while( iter.hasNext())
                    {
                        boolean found = false;
                        SectionData sdReal = (SectionData)iter.next();
                        
                        try
                        {
	                        if( sdTemplates.containsKey( sdReal.getKey()))
	                            found = true;
                        }
                        catch( Exception e) {}
                        
                        if( !found)
                        {
	                        m_Results.add( new TableError( sdReal, EXTRA_TABLE));
	                        passed = false;
                        }
                    }
                }
            }
        }
        
        return passed;
    }

    /**
     * Before any validate call this is an empty array.
     */
    public Object[] getResults()
    {
        return m_Results.toArray();
    }

    /**
     * Adds this SectionData object to the template
     * @param sd the SectionData object that you want to add to the template
     */
    public void addTemplate( SectionData sd)
    {
        // Out-of-range table ids are logged and dropped; a template with the same table id and key
        // replaces the earlier one.
        if( (sd.tableId >= 0) && (sd.tableId < 256))
        {
            Map tables = m_Tables[sd.tableId];
            
            if( tables == null)
                tables = m_Tables[sd.tableId] = new HashMap();
            
            tables.put( sd.getKey(), sd);
        }
        else        
            log.error( "addTemplate - Trying to add invalid SectionData, tableId="+sd.tableId);
    }

	/**
	 * m_Result holds MISSING_TABLE or EXTRA_TABLE; m_SD is the template for a missing table and
	 * the stream section for an extra one.
	 */
	public static class TableError implements Template.Result
    {
        public SectionData   m_SD;
        public int    m_Result;
        
        public TableError( SectionData sd, int result)
        {
            m_SD = sd;
            m_Result = result;
        }
        
        public String toString()
        {
            return "SectionDataValidator: tid="+m_SD.tableId+" id="+m_SD.id+" result="+m_Result;
        }
    }
}
