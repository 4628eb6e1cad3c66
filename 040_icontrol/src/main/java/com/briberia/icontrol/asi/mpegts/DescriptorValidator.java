/*
 * Checks a parsed transport stream against an expected set of sections, grouped by table id.
 * Callers register expectations with addTemplate and then call validate. For each table id,
 * validate compares every expected key with the sections that MpegTS.getTable returns and records
 * a DescriptorError for each expected key that is absent and each present key that was not
 * expected. Results of the latest run stay in m_Results until the next run replaces them, and
 * getResults reads them. Matching uses only SectionData keys; the Descriptor stored with a
 * template is only carried into the error for reporting.
 */
package com.briberia.icontrol.asi.mpegts;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DescriptorValidator
    implements Template.Validator
{
    /**
     * Pairs an expected section with its descriptor; getKey delegates to the section, so templates
     * and real sections are compared by the same key.
     */
    public static class DescriptorMap
    {

        public SectionData m_SD;
        public Descriptor m_Descriptor;

        public Integer getKey()
        {
            return m_SD.getKey();
        }

        public DescriptorMap(SectionData sd, Descriptor desc)
        {
            m_SD = sd;
            m_Descriptor = desc;
        }
    }

    public static class DescriptorError
        implements Template.Result
    {

        public SectionData m_SD;
        public Descriptor m_Descriptor;
        public int m_Result;

        public String toString()
        {
            // Extra-descriptor results carry no template descriptor
            return (new StringBuffer()).append("DescriptorValidator: tid=").append(m_SD.tableId).append(" id=").append(m_SD.id).append(" tag=").append(m_Descriptor != null ? String.valueOf(m_Descriptor.tag) : "none").append(" result=").append(m_Result).toString();
        }

        public DescriptorError(SectionData sd, Descriptor desc, int result)
        {
            m_SD = sd;
            m_Descriptor = desc;
            m_Result = result;
        }
    }


    private static final Logger g_Log;
    public static final String NAME = "Descriptor";
    public static final int MISSING_DESCRIPTOR = 1;
    public static final int EXTRA_DESCRIPTOR = 2;
    private Vector m_Results;
    /**
     * One map per possible table id from 0 to 255, each mapping a section key to a DescriptorMap;
     * a null entry means no template for that table, and validate skips it.
     */
    private HashMap m_Tables[];

    public String getName()
    {
        return NAME;
    }

    public boolean validate(MpegTS mpegTS)
    {
        m_Results = new Vector();
        boolean passed = true;
        for(int tableId = 0; tableId < 256; tableId++)
        {
            HashMap templates = m_Tables[tableId];
            if(templates != null)
            {
                HashMap table = mpegTS.getTable(tableId);
                Iterator iter = templates.values().iterator();
                int numFound = 0;
                do
                {
                    if(!iter.hasNext())
                        break;
                    boolean found = false;
                    DescriptorMap template = (DescriptorMap)iter.next();
                    try
                    {
                        if(table != null && table.containsKey(template.getKey()))
                        {
                            found = true;
                            numFound++;
                        }
                    }
                    catch(Exception e) { }
                    if(!found)
                    {
                        // Result code 1 is MISSING_DESCRIPTOR; a null table or a failing key
                        // lookup also counts as missing.
                        m_Results.add(new DescriptorError(template.m_SD, template.m_Descriptor, 1));
                        passed = false;
                    }
                } while(true);
                // The extra scan runs only when the counts differ. Example: templates with keys 1
                // and 2 against a table with keys 2 and 3. Key 1 is reported missing, numFound is
                // 1 against a size of 2, so the scan reports key 3 as EXTRA_DESCRIPTOR with no
                // descriptor.
                if(table != null && numFound != table.size())
                {
                    for(iter = table.values().iterator(); iter.hasNext();)
                    {
                        boolean found = false;
                        SectionData sdReal = (SectionData)iter.next();
                        try
                        {
                            if(templates.containsKey(sdReal.getKey()))
                                found = true;
                        }
                        catch(Exception e) { }
                        if(!found)
                        {
                            m_Results.add(new DescriptorError(sdReal, null, 2));
                            passed = false;
                        }
                    }

                }
            }
        }

        return passed;
    }

    public Object[] getResults()
    {
        return m_Results.toArray();
    }

    public void addTemplate(SectionData sd, Descriptor desc)
    {
        if(sd.tableId < 0 || sd.tableId >= 256)
        {
            g_Log.error((new StringBuffer()).append("Trying to add invalid Descriptor, tableId=").append(sd.tableId).toString());
            return;
        }
        HashMap tables = m_Tables[sd.tableId];
        if(tables == null)
            tables = m_Tables[sd.tableId] = new HashMap();
        // A second template with the same key replaces the first.
        tables.put(sd.getKey(), new DescriptorMap(sd, desc));
    }

    
    static
    {
        g_Log = Logger.getLogger(com.briberia.icontrol.asi.mpegts.DescriptorValidator.class);
    }

    
    {
        m_Results = new Vector();
        m_Tables = new HashMap[256];
    }
}
