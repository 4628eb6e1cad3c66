/*
 * Models one physical router level, tied either to a frame and matrix ID or to a main and backup
 * level ID, and sized by its FrameType. Both kinds of constructor end in the frame-based one,
 * which takes the source and destination counts from the frame type and resizes the inherited
 * label arrays to match; setFrameType does the same. saveConfig writes a plevel element with one
 * psource and one pdest child per label.
 */
package com.briberia.icontrol.routers.configurator;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.routers.common.FrameType;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;

public class PhysicalLevelData extends LevelData implements Serializable 
{
	// Generated serial UID
	private static final long serialVersionUID = -3921905019897122811L;

	protected int		m_frameId;
	protected int		m_matrixId;
	protected FrameType	m_frameType;	
	
	/**
	 * Set only by the main/backup constructors; the frame-based ones leave it at 0.
	 */
	protected int m_mainLevelId;
	
	protected int m_backupLevelId;
	
	
	public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, 
							 int frameId, int matrixId, FrameType frameType ) 
	{	
		this( levelName, levelId, sourceLabels, destLabels, frameId, matrixId, frameType, true, true );						
	}
	
	
	public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels, 
							 int frameId, int matrixId, FrameType frameType,
							 boolean generalInfoEditable, boolean deletable ) 
	{	
		super( levelName, levelId, sourceLabels, destLabels, generalInfoEditable, deletable );
		
		m_frameId	 = frameId;
		m_matrixId	 = matrixId;
		m_frameType	 = frameType;
		
		// Resizes the given labels to the frame type's counts: extra labels are dropped and
		// missing ones are named by one-based index. For example, 2 labels on a frame with 4
		// sources become the 2 given plus "3" and "4". frameType is dereferenced here, so it must
		// not be null.
		setNumberOfSources( frameType.getNumberOfSources() );
		setNumberOfDestinations( frameType.getNumberOfDestinations() );
	}

	
	public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels,  
			 FrameType frameType, int mainLevelId, int backupLevelId) 
	{
		this( levelName, levelId, sourceLabels, destLabels, frameType, mainLevelId, backupLevelId, true, true );	
	}
	
	
	public PhysicalLevelData(String levelName, int levelId, String[] sourceLabels, String[] destLabels,  
							 FrameType frameType, int mainLevelId, int backupLevelId,
							 boolean generalInfoEditable, boolean deletable ) 
	{
		// Frame and matrix IDs are fixed at 0 for a level defined by its main and backup levels.
		this( levelName, levelId, sourceLabels, destLabels, 
			  0, 0, /* frameid and matrixid*/ 
			  frameType, generalInfoEditable, deletable );

		m_mainLevelId = mainLevelId;
		m_backupLevelId = backupLevelId;
	}

		
	public int getFrameId() 
	{
		return m_frameId;
	}

	
	public void setFrameId( int frameId ) 
	{
		m_frameId = frameId;
	}

	
	public int getMatrixId() 
	{
		return m_matrixId;
	}

	
	public void setMatrixId( int matrixId ) 
	{
		m_matrixId = matrixId;
	}

	
	public FrameType getFrameType() 
	{
		return m_frameType;
	}
	

	public void setFrameType( FrameType type ) 
	{
		m_frameType = type;
		// Changing the type resizes both label arrays, so labels beyond the new counts are lost
		// and new ones get numbered names.
		setNumberOfDestinations(type.getNumberOfDestinations());
		setNumberOfSources(type.getNumberOfSources());
	}

	
	public int getMainLevelId() 
	{
		return m_mainLevelId;
	}

	
	public void setMainLevelId( int levelId ) 
	{
		m_mainLevelId = levelId;
	}

	
	public int getBackupLevelId() 
	{
		return m_backupLevelId;
	}

	
	public void setBackupLevelId( int levelId ) 
	{
		m_backupLevelId = levelId;
	}

	
	public String toString() 
	{
		return getLevelName() + " (" + getFrameType() + ")";
	}

	
	/**
	 * Two physical levels are equal when their level IDs match, whatever their names, frames or
	 * labels.
	 */
	public boolean equals( Object obj )
	{
		if( ( obj == null ) || !( obj instanceof PhysicalLevelData ) )
			return false;
		
		return ( ( (PhysicalLevelData)obj ).getLevelId() == m_levelId );
	}
	

	private static MessageFormat s_levelFormat = 
	new MessageFormat("<plevel name=\"{0}\" type=\"{1}\" id=\"{2}\" frameid=\"{3}\" matrixid=\"{4}\" generalInfoEditable=\"{5}\" deletable=\"{6}\">");
	
	private static MessageFormat s_psourceFormat = 
    new MessageFormat("<psource id=\"{0}\" name=\"{1}\"/>");
	
	private static MessageFormat s_pdestFormat = 
    new MessageFormat("<pdest id=\"{0}\" name=\"{1}\"/>");
    
	
    /*
     * @see com.briberia.icontrol.routers.configurator.ConfigData#saveConfig(java.io.PrintWriter, int)
     */
	public void saveConfig( PrintWriter out, int offset ) 
	{
		char[] pad = new char[offset];
		char[] pad1 = new char[offset + 2];
		Arrays.fill(pad, ' ');
		Arrays.fill(pad1, ' ');
		Object[] param;
		
		out.print(pad);
		// Attributes come from getLevelParam in the order of s_levelFormat's placeholders: name,
		// frame type name, level ID, frame ID, matrix ID, then the two flags.
		param = getLevelParam();
		out.println(getLevelMessageFormat().format(param));

		String[] labels = getSourceLabels();
		// Each label is written with its zero-based index as id and its text encoded as an XML
		// attribute.
		for( int i = 0; i < labels.length; i++ ) 
		{
			out.print(pad1);
			Object[] sparam = new Object[] { Integer.toString( i ), XmlUtil.encodeXMLAttribute( labels[i] ) };
			out.println(s_psourceFormat.format(sparam));
		}

		labels = getDestLabels();
		for( int i = 0; i < labels.length; i++ ) 
		{
			out.print(pad1);
			Object[] sparam = new Object[] { Integer.toString( i ), XmlUtil.encodeXMLAttribute( labels[i] ) };				
			out.println(s_pdestFormat.format(sparam));
		}
		
		out.print(pad);
		out.println("</plevel>");
	}

	
	private Object[] getLevelParam() 
	{
		Object[] param = new Object[] { 
			XmlUtil.encodeXMLAttribute( getLevelName() ), 
			XmlUtil.encodeXMLAttribute( getFrameType().getFrameTypeName() ), 
			Integer.toString( getLevelId() ),
			Integer.toString( getFrameId() ),
			Integer.toString( getMatrixId() ),
			Boolean.toString( isGeneralInfoEditable() ),
			Boolean.toString( isDeletable() ) 
			};
		
		return param;
	}

	
	private MessageFormat getLevelMessageFormat() 
	{
		return s_levelFormat;
	}

}
