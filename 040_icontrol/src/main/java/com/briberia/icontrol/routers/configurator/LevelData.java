package com.briberia.icontrol.routers.configurator;

import java.io.Serializable;

public class LevelData extends ConfigData implements Serializable
{
	// Generated serial UID
	private static final long serialVersionUID = -9109902862948477670L;

	protected String		m_levelName;
	protected int			m_levelId; 
	protected String[] 		m_sourceLabels;
	protected String[]  	m_destLabels;
	
	protected final boolean generalInfoEditable;
	protected final boolean deletable;
	
		
	public LevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, 
					 boolean generalInfoEditable, boolean deletable) 
	{
		// The label arrays are stored as given, not copied, so callers who keep them share them
		// with this level.
		m_levelName	 = levelName;
		m_levelId	 = levelId;
		m_sourceLabels	= sourceLabels;
		m_destLabels	= destLabels;
		this.generalInfoEditable = generalInfoEditable;
		this.deletable = deletable;
	}
	
	
	/** 
	 * Indicates if the user should be able to edit the attributes of the 
	 * general information for this level.
	 */
	public boolean isGeneralInfoEditable() 
	{
		return generalInfoEditable;
	}

	
	/** 
	 * Indicates if the user should be able to delete this level.
	 */
	public boolean isDeletable() 
	{
		return deletable;
	}

	
	/** 
	 * Resizes the given array to the new size.  It is assumed that the array's 
	 * elements are strings.  If the array is made larger, new elements are 
	 * given names according to the element number.  For example, new element 15's 
	 * string value will be "15".
	 */
	protected static String[] resizeArray( String[] source, int newSize ) 
	{
		// source must be non-null. A negative newSize makes the array allocation throw.
		if( newSize != source.length )
		{
			String[] newValue = new String[newSize];
			
			int len = (newSize > source.length) ? source.length : newSize;
			System.arraycopy(source, 0, newValue, 0, len);

			if (len < newSize) 
			{
				for (int i = len; i < newSize; i++) 
				{
					// New labels are numbered from 1, not from 0. For example, growing a 2-element
					// array to 4 adds "3" and "4".
					newValue[i] = Integer.toString(i+1);
				}
			}
			
			return newValue;			
		}
		
		// A same-size request returns the same array instance, not a copy. Shrinking drops the
		// trailing labels.
		return source;
	}
	
	
	public String getLevelName() 
	{
		return m_levelName;
	}

	public void setLevelName( String levelName ) 
	{
		m_levelName = levelName;
	}

	public int getLevelId() 
	{
		return m_levelId;
	}

	public void setLevelId( int levelId ) 
	{
		m_levelId = levelId;
	}

	public String[] getSourceLabels() 
	{
		return m_sourceLabels;
	}

	public String getSourceLabel( int inputNo ) 
	{
		// inputNo is a zero-based index. An out-of-range value throws rather than returning null.
		return m_sourceLabels[inputNo]; 
	}

	public void setSourceLabels( String[] sourceLabels ) 
	{
		this.m_sourceLabels = sourceLabels;
	}
	
	public void setSourceLabel( int inputNo, String sourceLabel )
	{
		m_sourceLabels[inputNo] = sourceLabel;
	}

	public String[] getDestLabels() 
	{
		return m_destLabels;
	}

	public String getDestLabel( int destNo )
	{
		return m_destLabels[destNo];
	}
	
	public void setDestLabels( String[] destLabels ) 
	{
		this.m_destLabels = destLabels;
	}

	public void setDestLabel( int destNo, String destLabel )
	{
		m_destLabels[destNo] = destLabel;
	}
	
	
	protected void setNumberOfSources( int sources ) 
	{
		m_sourceLabels = resizeArray(m_sourceLabels, sources);
	}
	
	
	protected void setNumberOfDestinations( int dests ) 
	{
		m_destLabels = resizeArray(m_destLabels, dests);
	}
}
