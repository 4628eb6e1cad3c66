/*
 * Models one logical router level. On top of the inherited source and destination labels, it keeps
 * an optional mapping to a physical port for each port index, plus a list of physical level IDs.
 * The overridden setNumberOfSources and setNumberOfDestinations resize labels and mappings
 * together, and saveConfig relies on that when it pairs label i with mapping i. Removing a
 * physical level drops its ID and clears every mapping to the equipment derived from it, leaving
 * null slots that are written out as empty attributes.
 */
package com.briberia.icontrol.routers.configurator;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class LogicalLevelData extends LevelData implements Cloneable
{
	// Generated serial UID
	private static final long serialVersionUID = -1615702511550129478L;

	/**
	 * Indexed by source number; a null slot means that source is not mapped to any physical port.
	 */
	protected PhysicalPortData[] m_sourceMappings;
	
	protected PhysicalPortData[] m_destMappings;

    /**
     * Replaced with a new array on each add or remove rather than changed in place.
     */
    protected int[] m_physicalLevelIDs;
	
	
	public LogicalLevelData( String levelName, int levelId, int nbSource, int nbDestinations ) 
	{
		this( levelName, levelId, nbSource, nbDestinations, true, true );	
	}
	
	
	public LogicalLevelData( String levelName, int levelId, int nbSource, int nbDestinations,
							 boolean generalInfoEditable, boolean deletable )
	{
		// Starts from empty arrays so the two resize calls below grow labels and mappings
		// together. For example, nbSource 3 gives source labels "1", "2", "3" and three null
		// mappings.
		this( levelName, levelId, new String[0], new String[0],
			  new PhysicalPortData[0], 
			  new PhysicalPortData[0], new int[0], 
			  generalInfoEditable, deletable );
		
		setNumberOfSources( nbSource );
		setNumberOfDestinations( nbDestinations );
	}
	
	
	public LogicalLevelData( String levelName, int levelId, String[] sourceLabels, String[] destLabels, 
							 PhysicalPortData[] sourceMappings, PhysicalPortData[] destMappings,
							 int[] physicalLevelIDs ) 
	{
		this( levelName, levelId, sourceLabels, destLabels, 
			  sourceMappings, destMappings, physicalLevelIDs, true, true );
	}
	
	
	public LogicalLevelData( String levelName, int levelId, String[] sourceLabels, String[] destLabels, 
							 PhysicalPortData[] sourceMappings, PhysicalPortData[] destMappings,
							 int[] physicalLevelIDs, boolean generalInfoEditable, boolean deletable ) 
	{
		super( levelName, levelId, sourceLabels, destLabels, generalInfoEditable, deletable );
							  
		m_sourceMappings = sourceMappings;
		m_destMappings = destMappings;
		
		m_physicalLevelIDs = physicalLevelIDs;
	}
	
	
	public Object clone() 
	{
		// Each array is copied, so resizing or editing slots of the clone leaves this level
		// untouched. The PhysicalPortData elements themselves are shared, and their fields are
		// final.
		String[] sourceLabels = (String[]) LogicalLevelData.this.getSourceLabels().clone();
		
		String[] destLabels = (String[]) LogicalLevelData.this.getDestLabels().clone();
		
		PhysicalPortData[] sourceMappings = (PhysicalPortData[]) LogicalLevelData.this.getSourceMappings().clone();
		
		PhysicalPortData[] destMappings = (PhysicalPortData[]) LogicalLevelData.this.getDestMappings().clone();

		int[] physicalLevelIDs = (int[]) LogicalLevelData.this.getPhysicalLevelIDs().clone();
  
		// The clone carries over this level's generalInfoEditable and deletable flags.
		return new LogicalLevelData( getLevelName(), 
									 getLevelId(), sourceLabels, destLabels, 
									 sourceMappings, destMappings,
									 physicalLevelIDs, isGeneralInfoEditable(), isDeletable() ); 
	}
	
	
	public PhysicalPortData[] getSourceMappings() 
	{
		return m_sourceMappings;
	}

	
	/**
	 * An index at or past the end yields null, the same as an unmapped slot, instead of throwing;
	 * a negative index still throws.
	 */
	public PhysicalPortData getSourceMapping( int inputNo ) 
	{
	    // Array may not be up to date...
		if (inputNo < m_sourceMappings.length)
		    return m_sourceMappings[inputNo];
		
		return null;
	}

	
	public void setSourceMappings( PhysicalPortData[] sourceMappings )
	{
		this.m_sourceMappings = sourceMappings;
	}
	

	public void setSourceMapping( int inputNo, PhysicalPortData sourceMapping ) 
	{
		m_sourceMappings[inputNo] = sourceMapping;
	}

	
	public PhysicalPortData[] getDestMappings() 
	{
		return m_destMappings;
	}
	

	public PhysicalPortData getDestMapping( int destNo ) 
	{
	    // Array may not be up to date...
		if (destNo < m_destMappings.length)
		    return m_destMappings[destNo];
		
		return null;
	}

	
	public void setDestMappings( PhysicalPortData[] destMappings ) 
	{
		this.m_destMappings = destMappings;
	}

	
	public void setDestMapping( int destNo, PhysicalPortData destMapping ) 
	{
		m_destMappings[destNo] = destMapping;
	}
	
	
	public String toString() 
	{
		return "[" + getLevelId() + "] " + getLevelName();
	}
	
	
	/**
	 * Resizes the labels through LevelData and then the mappings here, keeping both arrays the
	 * same length. Shrinking drops trailing entries, and growing adds numbered labels and empty
	 * mappings.
	 */
	public void setNumberOfSources( int sources ) 
	{
		super.setNumberOfSources( sources );
		
		m_sourceMappings = resizeArray( m_sourceMappings, sources );		
	}
	
	
	public void setNumberOfDestinations( int dests ) 
	{
		super.setNumberOfDestinations( dests );
		
		m_destMappings = resizeArray( m_destMappings, dests );		
	}


    /**
     * Same rule as the label version in LevelData, but new slots stay null, meaning unmapped. For
     * example, growing from 2 to 4 copies two mappings and adds two nulls; an unchanged size
     * returns the same array.
     */
    private static PhysicalPortData[] resizeArray( PhysicalPortData[] source, int newSize )
    {
        if( newSize != source.length )
        {
            PhysicalPortData[] newValue = new PhysicalPortData[newSize];

            int len = ( newSize > source.length ) ? source.length : newSize;
            System.arraycopy( source, 0, newValue, 0, len );

            if( len < newSize )
            {
                for( int i = len; i < newSize; i++ )
                {
                    newValue[i] = null;
                }
            }

            return newValue;
        }

        return source;
    }
	
	
    public int[] getPhysicalLevelIDs()
    {
        return m_physicalLevelIDs;
    }


    public void setPhysicalLevelIDs( int[] physicalLevelID )
    {
        this.m_physicalLevelIDs = physicalLevelID;
    }


    public void addPhysicalLevelIDs( int physicalLevelID )
    {
        // The containment check keeps IDs added here free of duplicates, so a single removal in
        // removePhysicalLevelIDs clears one.
        if( !ArrayUtils.contains( m_physicalLevelIDs, physicalLevelID ) )
            this.m_physicalLevelIDs = (int[]) ArrayUtils.add( m_physicalLevelIDs, physicalLevelID );
    }


    public void removePhysicalLevelIDs( int physicalLevelID )
    {
        this.m_physicalLevelIDs = (int[]) ArrayUtils.removeElement( m_physicalLevelIDs, physicalLevelID );
    }
    
    
    public boolean removePhysicalLevelMapping(int physicalLevelID)
    {
        // Returns false and changes nothing when the ID is not linked. Otherwise the ID is removed
        // first, then every source and destination mapping to the equipment UUID derived from it
        // is cleared.
        if (!ArrayUtils.contains( getPhysicalLevelIDs(), physicalLevelID ))
            return false;
        
        setPhysicalLevelIDs(( int[] ) ArrayUtils.removeElement( getPhysicalLevelIDs(), physicalLevelID ));
        String equipmentUUID = PhysicalRouterLevelEquipmentData.getEquipmentUUID("local", physicalLevelID);
        removePortMappingToEquipment(equipmentUUID);
        return true;
    }

    
    public void removePortMappingToEquipment( String equipmentUUID ) 
    {
        removePortMappingToEquipment(getSourceMappings(), equipmentUUID);
        removePortMappingToEquipment(getDestMappings(), equipmentUUID);
    }
    
    
    private void removePortMappingToEquipment( PhysicalPortData[] ports, String equipmentUUID )
    {
        for( int x = 0; x < ports.length; x++ )
        {
            // Clears slots in place, so the array keeps its length and stays aligned with the
            // labels; null slots are already unmapped and are skipped.
            if (ports[x] != null &&
                ports[x].getEquipmentUID().equals( equipmentUUID ))
            {
                // Dereference that equipment
                ports[x] = null;
            }
        }
    }
    
    
	/**
	 * Arguments are passed as strings already converted with Integer.toString and
	 * Boolean.toString, so MessageFormat inserts them as they are, with no locale number
	 * formatting.
	 */
	private static MessageFormat s_format = 
    new MessageFormat("<llevel id=\"{0}\" name=\"{1}\" enabled=\"Y\" generalInfoEditable=\"{2}\" deletable=\"{3}\">");

	private static MessageFormat s_physicalLevelMappingFormat =
    new MessageFormat("<physicalLevelMapping pid=\"{0}\" />");
	
	private static MessageFormat s_lsourceFormat =
    new MessageFormat("<lsource id=\"{0}\" name=\"{1}\" equipmentUID=\"{2}\" pid=\"{3}\"/>");
	
	private static MessageFormat s_ldestFormat =
    new MessageFormat("<ldest id=\"{0}\" name=\"{1}\" equipmentUID=\"{2}\" pid=\"{3}\" />");

	
    /*
     * @see com.briberia.icontrol.routers.configurator.ConfigData#saveConfig(java.io.PrintWriter, int)
     */
	public void saveConfig( PrintWriter out, int offset ) 
	{
		// The level tag is indented by offset spaces and each child by two more; for example,
		// offset 4 gives 4 and 6.
		char[] pad = new char[offset];
		char[] pad1 = new char[offset + 2];
		Arrays.fill(pad, ' ');
		Arrays.fill(pad1, ' ');		
		
		String equipmentUID;
		String portID;
		
		out.print(pad);
		Object[] param = new Object[] { 
				Integer.toString( getLevelId() ),
				XmlUtil.encodeXMLAttribute( getLevelName() ),
				Boolean.toString( isGeneralInfoEditable() ),
				Boolean.toString( isDeletable() ) 
		};
		out.println(s_format.format(param));
		
		for( int i = 0; i < m_physicalLevelIDs.length; i++ )
		{
            Object[] oparam = new Object[] { Integer.toString( m_physicalLevelIDs[i] ) };
		    
            out.print(pad1);
		    out.println(s_physicalLevelMappingFormat.format( oparam ));
		}
		
		// Loops over the mapping array but reads the label at the same index, which depends on
		// both arrays having been kept the same length.
		for( int i = 0; i < m_sourceMappings.length; i++ )
		{
			// Check if no equipment was mapped
			if( m_sourceMappings[i] == null )
			{
				// Unmapped sources are still written, with empty equipmentUID and pid, so every
				// source index appears in the output.
				equipmentUID = "";
				portID = "";
			}
			else
			{
				equipmentUID = m_sourceMappings[i].getEquipmentUID();
				portID = m_sourceMappings[i].getPortID();
			}
			
			Object[] oparam = new Object[] { Integer.toString( i ),
											 XmlUtil.encodeXMLAttribute( m_sourceLabels[i] ),
											 equipmentUID,
											 portID };
			out.print(pad1);
			out.println(s_lsourceFormat.format(oparam));
		}

		for( int i = 0; i < m_destMappings.length; i++ )
		{
			// Check if no equipment was mapped
			if( m_destMappings[i] == null )
			{
				equipmentUID = "";
				portID = "";
			}
			else
			{
				equipmentUID = m_destMappings[i].getEquipmentUID();
				portID = m_destMappings[i].getPortID();
			}

			Object[] oparam = new Object[] { Integer.toString( i ),
											 XmlUtil.encodeXMLAttribute( m_destLabels[i] ),
											 equipmentUID,
											 portID };
			out.print(pad1);
			out.println(s_ldestFormat.format(oparam));
		}

		out.print(pad);
		out.println("</llevel>");
	}
	
}
