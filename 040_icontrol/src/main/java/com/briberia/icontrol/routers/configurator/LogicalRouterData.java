/*
 * Holds a logical router's size, ID and editing flags, and writes it as a logical_router XML
 * element that wraps the saved form of each of its levels. saveConfig prints the opening tag,
 * passes every level to its own saveConfig at two more spaces of indentation, then closes the tag.
 */
package com.briberia.icontrol.routers.configurator;

import com.briberia.common.util.XmlUtil;

import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Routers are the top level of the object-tree of configs. 
 * Routers contain levels (physical or logical), and levels contain ports.
 */
public class LogicalRouterData extends RouterData 
{
	// Generated serial UID
	private static final long serialVersionUID = -6996717781585077137L;
	
	protected int	m_sources;
	
	protected int 	m_destinations;
	
	protected int	m_routerId;
	
	/**
	 * Written to the saved XML as autoUpdateLabels; it stays false until setAutoUpdateLabels is
	 * called.
	 */
	protected boolean autoUpdateLabels = false;
    
    protected final boolean sizeEditable;
    
	
	public LogicalRouterData( String routerName, int sources, int destinations, int routerId ) 
	{
		// All four editing flags default to true.
		this( routerName, sources, destinations, routerId, true, true, true, true );
	}
	
	
	public LogicalRouterData( String routerName, int sources, int destinations, int routerId,
                         boolean deletable, boolean generalInfoEditable, boolean sizeEditable, boolean levelsEditable ) 
    {
        // The parent receives deletable, generalInfoEditable and levelsEditable in that order,
        // while sizeEditable is kept in this class.
        super( routerName, deletable, generalInfoEditable, levelsEditable );
        
        m_sources = sources;
        m_destinations = destinations;
        m_routerId = routerId;
        
        this.sizeEditable = sizeEditable;
    }

	
	public int getNumberOfSources() 
	{
		return m_sources;
	}

	
	public int getRouterId() 
	{
		return m_routerId;
	}

	
	public void setRouterId( int routerId ) 
	{
		m_routerId = routerId;
	}

	
	public int getNumberOfDestinations() 
	{
		return m_destinations;
	}

	
    /**
     * Only stores the count; the levels' label and mapping arrays are not resized here.
     */
    public void setNumberOfSources( int number )
    {
        m_sources = number;
    }


    public void setNumberOfDestinations( int number )
    {
        m_destinations = number;
    }


    public void setAutoUpdateLabels( boolean autoUpdate )
	{
		autoUpdateLabels = autoUpdate;
	}
	
	
	public boolean isAutoUpdateLabels() 
	{
		return autoUpdateLabels;
	}
	
	
    /**
     * Indicates whether the user can edit the number of
     * sources and destinations for this router.
     */
    public boolean isSizeEditable()
    {
        return sizeEditable;
    }
	
	
	public String toString() 
	{
		// For example, ID 3, name Main, 32 sources and 16 destinations gives "[3] Main (32x16)".
		return "[" + getRouterId() + "] " + getRouterName() + " (" + m_sources + "x" + m_destinations + ")";
	}

	
	protected static MessageFormat s_format = 
	new MessageFormat("<logical_router name=\"{0}\" matrixid=\"{1}\" sources=\"{2}\" destinations=\"{3}\" enabled=\"Y\" autoUpdateLabels=\"{4}\" deletable=\"{5}\" generalInfoEditable=\"{6}\" sizeEditable=\"{7}\" levelsEditable=\"{8}\">");

	protected static DateFormat s_dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss:SSS z");


    /*
     * @see com.briberia.icontrol.routers.configurator.ConfigData#saveConfig(java.io.PrintWriter, int)
     */
	public synchronized void saveConfig( PrintWriter out, int offset ) 
	{
		char[] pad = new char[offset];
		Arrays.fill(pad, ' ');
	
		Object param[] = new Object[] { 
			XmlUtil.encodeXMLAttribute( getRouterName() ), 
			Integer.toString( getRouterId() ),
			Integer.toString( getNumberOfSources() ),
			Integer.toString( getNumberOfDestinations() ),
			Boolean.toString( isAutoUpdateLabels() ),
			Boolean.toString( isDeletable() ),
			Boolean.toString( isGeneralInfoEditable() ),
			Boolean.toString( isSizeEditable() ),
			Boolean.toString( isLevelsEditable() )
		};
		
		out.print(pad);
		// The opening tag is already indented by the original pad, so the increase only affects
		// the levels, and the closing tag below reuses the unchanged pad.
		offset += 2;
		out.println(s_format.format( param ));

		saveLevels( out, offset );
		
		out.print(pad);
		out.println("</logical_router>");
	}
	
	
	private void saveLevels( PrintWriter out, int offset ) 
	{
		// Locks the level collection while iterating, so other code synchronizing on it cannot
		// change it mid-save. Every element must be a LogicalLevelData or the cast fails.
		synchronized( m_levels )
		{
			Iterator iter = m_levels.iterator();
			while( iter.hasNext() )
			{
				LogicalLevelData level = (LogicalLevelData) iter.next();
				level.saveConfig( out, offset );
			}
		}
	}
	
}
