/*
 * Builds a RouterManagerData model from static router configuration XML by mapping element names
 * to handlers that react to element start and end events. The ROUTER handler creates the shared
 * m_routerManagerData that every other handler writes into, so that element has to be handled
 * before the others. FRAME_TYPE and NDC handlers build m_currentFrameType and m_currentNdc on
 * start and store them on end, and FRAME_PARAM, PROTOCOL and the matrix and level elements modify
 * whichever object was started most recently. Physical and logical router handlers keep state in
 * their own fields, collect their nested level and port elements, and assemble the level data when
 * each level element ends. Logical levels that use the plevel attribute look up physical levels,
 * so those physical levels must already have been parsed.
 */
package com.briberia.icontrol.routers.common.config;

import com.briberia.icontrol.routers.common.FrameType;
import com.briberia.icontrol.routers.common.FrameTypeImpl;
import com.briberia.icontrol.routers.common.NdcImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalPortData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.exceptions.InvalidDestException;
import com.briberia.icontrol.routers.exceptions.InvalidPhysicalLevelException;
import com.briberia.icontrol.routers.exceptions.InvalidSourceException;
import com.briberia.icontrol.routers.exceptions.NotUniquePhysicalLevelIdException;
import com.briberia.icontrol.routers.exceptions.UnknownFrameTypeException;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.Attributes;

/**
 * Parse the static router configuration from XML. Note that many equipment/port
 * IDs were previously numbers and are now UUIDs (e.g. pid="816f1248-0114-1000-858f-d68c7bf10344"),
 * but are backward compatible.
 */
public class StaticRouterConfigParser extends AbstractConfigParser {

	/**
	 * Prefixes used by getLabels for ports that have no name, numbered from one; for example,
	 * source index 0 becomes "SRC1" and destination index 4 becomes "OUT5".
	 */
	private static final String SOURCE_PREFIX = "SRC";
	private static final String DEST_PREFIX = "OUT";

	/**
	 * Result of the parse. It stays null until a ROUTER element is handled, and every handler that
	 * stores data dereferences it.
	 */
	private RouterManagerData m_routerManagerData;
	/**
	 * NDC being built between the start and end of an NDC element; nested protocol, matrix and
	 * level elements add to it.
	 */
	private NdcImpl m_currentNdc;
	/**
	 * Frame type being built. FRAME_PARAM elements modify the instance set by the most recent
	 * FRAME_TYPE start, even after that frame type has been stored.
	 */
	private FrameTypeImpl m_currentFrameType;

	/**
	 * Registers the top-level element handlers; deeper elements are registered by the handlers'
	 * own constructors.
	 */
	public StaticRouterConfigParser() {
		super();
		m_handlers.put( "ROUTER", new RouterManagerConfigParser());
		m_handlers.put( "FRAME_PARAM", new FrameParamConfigParser());
		m_handlers.put( "FRAME_TYPE", new FrameTypeConfigParser());
		m_handlers.put("PHYSICAL_ROUTER", new PhysicalRouterConfigParser());
		m_handlers.put("LOGICAL_ROUTER", new LogicalRouterConfigParser());
        m_handlers.put("NDC", new NDCConfigParser());
	}

	
	/**
	 * Creates m_routerManagerData from the ROUTER element, which replaces any earlier result.
	 */
	private class RouterManagerConfigParser extends ElementHandler
	{
		public RouterManagerConfigParser() {
		}

		public void startElement( Attributes attributes ) throws Exception
		{
			// A non-null system property overrides the name attribute, so the same file can
			// produce a differently named router service.
			String routerServiceName = System.getProperty("com.briberia.icontrol.routers.routerServiceName");
			if (routerServiceName == null)
				routerServiceName = attributes.getValue("name");
			m_routerManagerData = new RouterManagerData( routerServiceName );
		}
	}
	
	
    /**
     * Builds one NdcImpl per NDC element and stores it on the router data when the element closes.
     */
    private class NDCConfigParser extends ElementHandler
    {
        public NDCConfigParser() {
            m_handlers.put("PROTOCOL", new ProtocolConfigParser());
        }


        
        public void startElement( Attributes attributes ) throws Exception {
            final String name = attributes.getValue( "name" );
            m_currentNdc = new NdcImpl( name );
        }
        
        public void endElement() throws Exception {
            // setNdcType is called once per NDC element, so with several NDC elements what remains
            // depends on setNdcType's handling of repeated calls.
            m_routerManagerData.setNdcType(m_currentNdc);
        }

        /**
         * Adds each protocol name to the current NDC and registers handlers for the matrix and
         * level ids nested beneath it.
         */
        private class ProtocolConfigParser extends ElementHandler
        {
            public ProtocolConfigParser() {
                m_handlers.put("LOGICAL_ROUTER_MATRIX", new MatrixConfigParser());
                m_handlers.put("LOGICAL_ROUTER_LEVEL", new LevelConfigParser());
            }
            
            public void startElement( Attributes attributes ) throws Exception {
                final String protocolName = attributes.getValue( "name" );
                m_currentNdc.addProtocolName(protocolName);
            }

        }
        
        private class MatrixConfigParser extends ElementHandler
        {
            /**
             * Parses the id as a decimal int, so a missing or non-numeric id throws
             * NumberFormatException. The id goes onto the current NDC, not onto the enclosing
             * protocol.
             */
            public void startElement( Attributes attributes ) throws Exception {
                final int matrixID = Integer.parseInt( attributes.getValue( "id" ) );
                m_currentNdc.addMatrixId(matrixID);
            }

        }

        private class LevelConfigParser extends ElementHandler
        {
            /**
             * Parses the id the same way as the matrix handler and adds it to the NDC's level ids.
             */
            public void startElement( Attributes attributes ) throws Exception {
                final int matrixID = Integer.parseInt( attributes.getValue( "id" ) );
                m_currentNdc.addLevelId(matrixID);
            }

        }

    }
    
	
	/**
	 * Returns null if no ROUTER element was parsed; intended to be read after the whole document
	 * is processed.
	 */
	public RouterManagerData getRouterManagerData()
	{
		return m_routerManagerData;
	}

	/**
	 * Creates a frame type from its frameid, source count and destination count, with an initial
	 * type value of 0 that FRAME_PARAM may then adjust.
	 */
	private class FrameTypeConfigParser extends ElementHandler
	{
		public void startElement( Attributes attributes ) throws Exception
		{
			final String frameTypeName = attributes.getValue( "frameid" );
			final int sources = Integer.parseInt( attributes.getValue( "sources" ) );
			final int destinations = Integer.parseInt( attributes.getValue( "destinations" ) );
			m_currentFrameType = new FrameTypeImpl( frameTypeName, sources, destinations, 0 );
		}
		
		public void endElement() throws Exception
		{
			// Stored on end rather than start, but the same instance remains in
			// m_currentFrameType, so later FRAME_PARAM elements still modify it.
			m_routerManagerData.addFrameType( m_currentFrameType );
		}
	}
	
	/**
	 * Only the parameter named "type" is handled; any other name is ignored. The value is compared
	 * case-insensitively by upper-casing it, and an unrecognised value writes the type back
	 * unchanged.
	 */
	private class FrameParamConfigParser extends ElementHandler
	{
		public void startElement( Attributes attributes ) throws Exception
		{
			final String key = attributes.getValue( "name");
			
			// key.equals throws NullPointerException if the name attribute is absent.
			if (key.equals("type"))
			{
				final String value = attributes.getValue( "value" ).toUpperCase();
				int type = m_currentFrameType.getFrameType();
				// Each branch is pure bit arithmetic on the current value. Starting from 0,
				// DIGITAL gives 0x8000, then ANALOG gives 0x0001 with bit 15 cleared, and VIDEO
				// clears the low byte and gives 0x0002. The result therefore depends on the order
				// of the FRAME_PARAM elements.
				if (value.equals("DIGITAL"))
					type = type | 0x00008000;
				else if (value.equals("ANALOG"))
				{
					type = type | 0x00000001;
					type = type & 0xFFFF7FFF;
				}
				else if (value.equals("VIDEO"))
				{
					type = type & 0xFFFFFF00;
					type = type | 0x00000002;
				}
				else if (value.equals("AUDIO"))
				{
					type = type & 0xFFFFFF00;
					type = type | 0x00000001;
				}
				m_currentFrameType.setFrameType(type);
			}
		}
	}
	
	/**
	 * Builds one PhysicalRouterData per PHYSICAL_ROUTER element. If no driver is found,
	 * m_physRouter stays null and every nested handler quietly drops its data, although nested
	 * PLEVEL elements are still validated.
	 */
	private class PhysicalRouterConfigParser extends ElementHandler {
		private PhysicalRouterData m_physRouter;

		public PhysicalRouterConfigParser() {
			m_handlers.put("PORT", new PortConfigParser());
			m_handlers.put("PORT_PARAM", new ParamConfigParser());
			m_handlers.put("PLEVEL", new PhysicalLevelConfigParser());
		}

		public void startElement(Attributes attributes) throws Exception {
			final String routerName = attributes.getValue("name");
			String driverOrClassName = attributes.getValue("class");
			// Reset before the driver lookup so that a router from an earlier element is never
			// reused when this element's driver is missing.
			m_physRouter = null;
			// The class attribute is resolved through RouterManager, and the stored class name
			// comes from the returned driver class rather than from the raw attribute.
			Class driver = RouterManager.getInstance().getDriver(driverOrClassName);
			if(driver == null)
				return;
			String className = driver.getName();
			final String deletable = attributes.getValue("deletable");
			final String generalInfoEditable = attributes.getValue("generalInfoEditable");
			final String levelsEditable = attributes.getValue("levelsEditable");
			// The constructor with flags is used only when all three attributes are present.
			// Boolean.valueOf yields true only for "true", ignoring case, so for example "yes"
			// counts as false.
			if (deletable != null && generalInfoEditable != null && levelsEditable != null)
				m_physRouter = new PhysicalRouterData(routerName, className, Boolean.valueOf(deletable).booleanValue(), Boolean.valueOf(generalInfoEditable).booleanValue(), Boolean.valueOf(levelsEditable).booleanValue());
			else
				m_physRouter = new PhysicalRouterData(routerName, className);
		}
		
		public void endElement() throws Exception
		{
			if (m_physRouter != null)
				m_routerManagerData.addPhysicalRouter(m_physRouter);
		}

		/**
		 * Sets the port type on the current physical router; a repeated PORT element overwrites
		 * the earlier type.
		 */
		private class PortConfigParser extends ElementHandler
		{
			public void startElement( Attributes attributes ) throws Exception
			{
				final String type = attributes.getValue( "type" );
				if (m_physRouter != null)
					m_physRouter.setPortType( type );
			}
		}
		
		/**
		 * Copies each PORT_PARAM name and value into the router's port properties, where a
		 * repeated name replaces the earlier value.
		 */
		private class ParamConfigParser extends ElementHandler {
			public void startElement(Attributes attributes) throws Exception {
				final String name = attributes.getValue("name");
				final String value = attributes.getValue("value");
				if (m_physRouter != null)
					m_physRouter.getPortProperties().setProperty(name, value);
			}
		}

		/**
		 * Collects the sources, destinations, aliases and attributes of one PLEVEL and builds a
		 * PhysicalLevelData in endElement. The fields are reset in startElement because this
		 * handler instance is reused for every PLEVEL.
		 */
		private class PhysicalLevelConfigParser extends ElementHandler {
			private List sourceLabels = new ArrayList(32);
			private List destLabels = new ArrayList(32);
			/**
			 * -1 means no PFREESOURCE element was seen for the current level.
			 */
			private int freeSourceId = -1;
			private FrameType frameType;
			private String levelName;
			private int levelId;
			private boolean redundant;
			private int mainLevelId;
			private int backupLevelId;
			private int frameID;
			private int matrixID;
			private String generalInfoEditable;
			private String deletable;
			/**
			 * Maps a port id, as a decimal string, to the alias Labels declared after that port.
			 */
			private Map sourceAliases = new HashMap();
			private Map destAliases = new HashMap();
			/**
			 * Id of the most recent PSOURCE or PDEST, whichever came last. Alias elements attach
			 * to it, so each alias must follow its port element.
			 */
			private String currentAliasId;

			public PhysicalLevelConfigParser() {
				m_handlers.put("PFREESOURCE", new PhysicalFreeSourceConfigParser());
				m_handlers.put("PSOURCE", new PhysicalSourceConfigParser());
				m_handlers.put("PDEST", new PhysicalDestConfigParser());
				m_handlers.put("PSOURCEALIAS",new PhysicalSourceAliasConfigParser());
				m_handlers.put("PDESTALIAS",new PhysicalDestAliasConfigParser());
			}

			public void startElement(Attributes attributes) throws Exception {
				sourceLabels.clear();
				destLabels.clear();
				sourceAliases.clear();
				destAliases.clear();
				// The clears and this reset stop labels and aliases of the previous level leaking
				// into this one.
				freeSourceId = -1;
				final String type = attributes.getValue("type");
				// The frame type must already have been declared by a FRAME_TYPE element;
				// otherwise UnknownFrameTypeException is thrown.
				frameType = m_routerManagerData.getFrameType(type);
				if (frameType == null)
					throw new UnknownFrameTypeException(type);
				levelName = attributes.getValue("name");
				levelId = Integer.parseInt(attributes.getValue("id"));
				// Throws NotUniquePhysicalLevelIdException when getPhysicalRouter already returns
				// something for this id.
				if (m_routerManagerData.getPhysicalRouter(levelId) != null)
					throw new NotUniquePhysicalLevelIdException(levelId);
				// A mainid attribute makes the level redundant, and then backupid is also
				// required. Without mainid, frameid is required and matrixid defaults to 0.
				if (attributes.getValue("mainid") != null)
				{
					redundant = true;
					mainLevelId = Integer.parseInt(attributes.getValue("mainid"));
					backupLevelId = Integer.parseInt(attributes.getValue("backupid"));
				}
				else
				{
					redundant = false;
					frameID = Integer.parseInt(attributes.getValue("frameid"));
					matrixID = 0;
					if (attributes.getValue("matrixid") != null)
						matrixID = Integer.parseInt(attributes.getValue("matrixid"));
				}
				generalInfoEditable = attributes.getValue("generalInfoEditable");
				deletable = attributes.getValue("deletable");
			}

			private class PhysicalSourceConfigParser extends ElementHandler
			{
				public void startElement( Attributes attributes ) throws Exception
				{
					final int id = Integer.parseInt( attributes.getValue( "id" ) );
					final String value = attributes.getValue( "deviceid" );
					// Missing deviceid counts as 0, so getDeviceIds reports 0 for that port.
					final int deviceId = Integer.parseInt( value == null ? "0" : value );
					final String name = attributes.getValue( "name" );
					sourceLabels.add(new Label(id, name, deviceId));
					// Remembers this source's id so that following PSOURCEALIAS elements are keyed
					// under it.
					currentAliasId = Integer.toString(id);	
				}
			}

			private class PhysicalSourceAliasConfigParser extends ElementHandler
			{
				public void startElement( Attributes attributes ) throws Exception
				{
					final String name = attributes.getValue( "name" );
					final int id = Integer.parseInt( attributes.getValue( "id" ) );
					// The alias id is its slot within the port's alias row. Aliases arriving
					// before any port are keyed under a null id, which getAliases never reads.
					List list = (ArrayList) sourceAliases.get(currentAliasId);
					if ( list == null ) 
						list = new ArrayList();

					list.add(new Label(id, name, 0));
					sourceAliases.put(currentAliasId, list);
				}
			}

			private class PhysicalFreeSourceConfigParser extends ElementHandler
			{
				public void startElement( Attributes attributes ) throws Exception
				{
					final int id = Integer.parseInt( attributes.getValue( "id" ) );
					// A later PFREESOURCE in the same level replaces an earlier one.
					freeSourceId = id;
				}
			}

			private class PhysicalDestConfigParser extends ElementHandler
			{
				public void startElement( Attributes attributes ) throws Exception
				{
					final int id = Integer.parseInt( attributes.getValue( "id" ) );
					final String value = attributes.getValue( "deviceid" );
					final int deviceId = Integer.parseInt( value == null ? "0" : value );
					final String name = attributes.getValue( "name" );
					destLabels.add(new Label(id, name, deviceId));
					currentAliasId = Integer.toString(id);
				}
			}
			
			private class PhysicalDestAliasConfigParser extends ElementHandler
			{
				public void startElement( Attributes attributes ) throws Exception
				{
					final String name = attributes.getValue( "name" );
					final int id = Integer.parseInt( attributes.getValue( "id" ) );
					// Same scheme as source aliases, but stored in destAliases under the id of the
					// latest port element.
					List list = (ArrayList) destAliases.get(currentAliasId);
					if ( list == null ) 
						list = new ArrayList();

					list.add(new Label(id, name, 0));
					destAliases.put(currentAliasId, list);
					
				}
			}

			/**
			 * Chooses among four constructors: redundant or not, and with or without the editable
			 * and deletable flags, which are used only when both are present. The alias arrays are
			 * sized by getDeviceIds, so both label lists must be non-empty. If no driver was
			 * found, the level is built but discarded.
			 */
			public void endElement()
			{
				PhysicalLevelData physicalLevel;
				if (redundant)
				{
					if (generalInfoEditable != null && deletable != null)
						physicalLevel = new PhysicalLevelData(levelName, levelId, getLabels(sourceLabels, SOURCE_PREFIX), getLabels(destLabels, DEST_PREFIX), frameType,
							mainLevelId, backupLevelId, Boolean.valueOf(generalInfoEditable).booleanValue(), Boolean.valueOf(deletable).booleanValue(), freeSourceId, getAliases (sourceAliases,getDeviceIds(sourceLabels).length),getAliases (destAliases, getDeviceIds(destLabels).length), getDeviceIds(sourceLabels), getDeviceIds(destLabels));
					else
						physicalLevel = new PhysicalLevelData(levelName, levelId, getLabels(sourceLabels, SOURCE_PREFIX), getLabels(destLabels, DEST_PREFIX), frameType,
							mainLevelId, backupLevelId, freeSourceId, getAliases (sourceAliases, getDeviceIds(sourceLabels).length),getAliases(destAliases, getDeviceIds(destLabels).length), getDeviceIds(sourceLabels), getDeviceIds(destLabels));
				}
				else
				{
					if (generalInfoEditable != null && deletable != null)
						physicalLevel = new PhysicalLevelData(levelName, levelId, getLabels(sourceLabels, SOURCE_PREFIX), getLabels(destLabels, DEST_PREFIX), frameID, matrixID, frameType,
							Boolean.valueOf(generalInfoEditable).booleanValue(), Boolean.valueOf(deletable).booleanValue(), freeSourceId, getAliases (sourceAliases, getDeviceIds(sourceLabels).length), getAliases(destAliases, getDeviceIds(destLabels).length), getDeviceIds(sourceLabels), getDeviceIds(destLabels));
					else
						physicalLevel = new PhysicalLevelData(levelName, levelId, getLabels(sourceLabels, SOURCE_PREFIX), getLabels(destLabels, DEST_PREFIX), frameID, matrixID, frameType, freeSourceId, getAliases (sourceAliases, getDeviceIds(sourceLabels).length), getAliases (destAliases, getDeviceIds(destLabels).length), getDeviceIds(sourceLabels), getDeviceIds(destLabels));
				}
				
				
				if (m_physRouter != null)
					m_physRouter.addLevel(physicalLevel);
			
			}

			/**
			 * Builds a size by maxAliasCount table. For example, aliases {"0": [(0,"A"), (2,"C")],
			 * "3": [(1,"B")]} with size 5 give a 5x3 table in which [0][0]="A", [0][2]="C" and
			 * [3][1]="B", and every other cell is null.
			 */
			private String[][] getAliases (Map aliasesMap, int size )
			{
				int maxAliasCount = 0;
				Set entrySet = aliasesMap.entrySet();
				Iterator iter = entrySet.iterator();
				while (iter.hasNext())
				{
					Map.Entry o = (Map.Entry) iter.next();
					List list = (List) o.getValue();
					for ( int i=0; i<list.size(); i++)
					{
						Label lab = (Label) list.get(i);
						int no = lab.no;
						// The column count is one more than the highest alias id across all ports.
						if (maxAliasCount < (no+1))
						{
							maxAliasCount = no+1;
						}
					}
				}
				
				
				// With no aliases, each row has zero length and the filling loop is skipped.
				String [][] aliases = new String[size][maxAliasCount];
				
				if (maxAliasCount > 0)
                {
				    for ( int i=0; i<size; i++)
				    {
				        // Rows are looked up by index as a string, so aliases keyed under port ids
				        // of size or more are left out.
				        List l = (List) aliasesMap.get(Integer.toString(i));
				        if (l != null) {
				            for (int j=0; j<l.size(); j++)
				            {
				                Label label = (Label) l.get(j);
				                String alias = label.value;
				                int no = label.no;
				                aliases[i][no] = alias;
				            }
				        }
				        else {
                            aliases[i][0] = null;   
                        }
						
						
				    }
                }
				
				
				
				return aliases;
			}

			/**
			 * Sorts labelList in place and returns an array indexed by port id, running from 0 to
			 * the highest id. Gaps get the prefix plus a one-based index; for example, ids 0 "Cam"
			 * and 2 "VTR" with "SRC" give ["Cam","SRC2","VTR"]. An empty list makes get(-1) throw,
			 * and a negative id throws ArrayIndexOutOfBoundsException.
			 */
			private String[] getLabels(List labelList, String defaultPrefix) 
			{
				Collections.sort(labelList);
				Label lastLabel = (Label)labelList.get(labelList.size() - 1);
				String[] labels = new String[lastLabel.no + 1];
				for (Iterator labelIter = labelList.iterator(); labelIter.hasNext(); )
				{
					Label label = (Label)labelIter.next();
					// With duplicate ids, the later label after the stable sort wins, which is the
					// one later in the document.
					labels[label.no] = label.value;
				}
				for (int i = 0; i < labels.length; ++i)
				{
					if (labels[i] == null)
						labels[i] = defaultPrefix + (i + 1);
				}
				return labels;
			}
			
			/**
			 * Sorts labelList in place like getLabels and returns device ids indexed by port id,
			 * with 0 for gaps. Its length is what getAliases receives as the row count.
			 */
			private int[] getDeviceIds(List labelList)
			{
				Collections.sort(labelList);
				Label lastLabel = (Label)labelList.get(labelList.size() - 1);
				int[] ids = new int[lastLabel.no + 1];
				for (Iterator labelIter = labelList.iterator(); labelIter.hasNext(); )
				{
					Label label = (Label)labelIter.next();
					ids[label.no] = label.deviceId;
				}
				return ids;
			}
			
			
			/**
			 * A port or alias entry ordered only by its number, so sorting arranges entries by
			 * port id or alias slot.
			 */
			private class Label implements Comparable
			{
				public final int no;
				public final String value;
				public final int deviceId;

				public Label(int no, String value, int deviceId)
				{
					this.no = no;
					this.value = value;
					this.deviceId = deviceId;
				}
				
				public int compareTo(Object o)
				{
					Label l = (Label)o;
					return no < l.no ? -1 : (no == l.no ? 0 : 1);
				}
			}
		}
	}
	
	/**
	 * Builds one LogicalRouterData per LOGICAL_ROUTER element. Its source and destination counts
	 * size every nested level's arrays.
	 */
	private class LogicalRouterConfigParser extends ElementHandler {
		private LogicalRouterData m_logicalRouter;

		public LogicalRouterConfigParser() {
			m_handlers.put("LLEVEL", new LogicalLevelConfigParser());
		}

		public void startElement(Attributes attributes) throws Exception {
			final String routerName = attributes.getValue("name");
			final int nbSources = Integer.parseInt(attributes.getValue("sources"));
			final int nbDestinations = Integer.parseInt(attributes.getValue("destinations"));
			// matrixid defaults to -1 and autoUpdateLabels to false when absent.
			int routerMatrixID = -1;
			if (attributes.getValue("matrixid") != null)
				routerMatrixID = Integer.parseInt(attributes.getValue("matrixid"));
			boolean autoUpdate = false;
			if (attributes.getValue("autoUpdateLabels") != null)
				autoUpdate = Boolean.valueOf(attributes.getValue("autoUpdateLabels")).booleanValue();
			final String deletable = attributes.getValue("deletable");
			final String generalInfoEditable = attributes.getValue("generalInfoEditable");
			final String sizeEditable = attributes.getValue("sizeEditable");
			final String levelsEditable = attributes.getValue("levelsEditable");
			// The constructor with flags is used only when all four editability attributes are
			// present; otherwise the other constructor's defaults apply.
			if (deletable != null && generalInfoEditable != null && sizeEditable != null && levelsEditable != null)
				m_logicalRouter = new LogicalRouterData(routerName, nbSources, nbDestinations, routerMatrixID, Boolean.valueOf(generalInfoEditable).booleanValue(), Boolean.valueOf(sizeEditable).booleanValue(), Boolean.valueOf(deletable).booleanValue(), Boolean.valueOf(levelsEditable).booleanValue());
			else
				m_logicalRouter = new LogicalRouterData(routerName, nbSources, nbDestinations, routerMatrixID);
			m_logicalRouter.setAutoUpdateLabels(autoUpdate);
		}

		public void endElement() throws Exception {
			m_routerManagerData.addLogicalRouter(m_logicalRouter);
		}

		/**
		 * Gathers one LLEVEL's ports and its physical-level or equipment mappings, and builds a
		 * LogicalLevelData when the level closes. A legacy plevel attribute makes LSOURCE and
		 * LDEST pids plain port numbers on that physical level.
		 */
		private class LogicalLevelConfigParser extends ElementHandler {
			private String levelName;
			private int levelID;
			/**
			 * Set only when plevel is present. Legacy port elements without equipmentUID read it,
			 * so they need the enclosing level to have a plevel attribute.
			 */
			private PhysicalLevelData m_legacyPhysicalLevel;                                // used to hold the legacy configuration, if it uses plevel attribute
			private List physicalLevelIDs = new ArrayList(4);
			private List equipmentUUIDs = new ArrayList(4);
			private List sources = new ArrayList(32);
			private List destinations = new ArrayList(32);
			private String generalInfoEditable;
			private String deletable;

			public LogicalLevelConfigParser() {
				// Keys are upper-cased to match the form of the other element names.
				m_handlers.put("physicalLevelMapping".toUpperCase(), new LogicalLevelToPhysicalLevelMappingConfigParser());
				m_handlers.put("equipmentMapping".toUpperCase(), new LogicalLevelToEquipmentMappingConfigParser());
				m_handlers.put("LSOURCE", new LogicalSourceConfigParser());
				m_handlers.put("LDEST", new LogicalDestConfigParser());
			}

			public void startElement(Attributes attributes) throws Exception {
				physicalLevelIDs.clear();
				equipmentUUIDs.clear();
				sources.clear();
				destinations.clear();
				levelName = attributes.getValue("name");
				levelID = Integer.parseInt(attributes.getValue("id"));
				String legacyPhysicalLevelValue = attributes.getValue("plevel");
				// StringUtils.isNotEmpty treats both null and "" as absent, so an empty plevel
				// does not use the legacy path.
				if (StringUtils.isNotEmpty(legacyPhysicalLevelValue))                              // if uses legacy
				{
					int physicalLevelID = Integer.parseInt(legacyPhysicalLevelValue);
					m_legacyPhysicalLevel = m_routerManagerData.getPhysicalLevel(physicalLevelID);
					if (m_legacyPhysicalLevel == null)
						throw new InvalidPhysicalLevelException(m_logicalRouter.getRouterName(), levelName, physicalLevelID);
					physicalLevelIDs.add(new Integer(physicalLevelID));
				}
				generalInfoEditable = attributes.getValue("generalInfoEditable");
				deletable = attributes.getValue("deletable");
			}

			/**
			 * Arrays are sized from the router's counts, so a port id at or above the count throws
			 * ArrayIndexOutOfBoundsException. Ports with no element keep null labels and null
			 * mappings.
			 */
			public void endElement() {
				int nbSources = m_logicalRouter.getNumberOfSources();
				String[] sourceLabels = new String[nbSources];
				PhysicalPortData[] sourceMappings = new PhysicalPortData[nbSources];
				for (Iterator sourceIter = sources.iterator(); sourceIter.hasNext(); ) {
					LogicalPortMapping source = (LogicalPortMapping) sourceIter.next();
					sourceLabels[source.no] = source.value;
					// A mapping is made only when both the equipment and port UIDs are non-empty;
					// otherwise only the label is kept.
					if (!StringUtils.isEmpty(source.equipmentUID) && !StringUtils.isEmpty(source.portUID)) {
						sourceMappings[source.no] = new PhysicalPortData(source.equipmentUID, source.portUID);
					}
				}
				int nbDest = m_logicalRouter.getNumberOfDestinations();
				String[] destLabels = new String[nbDest];
				PhysicalPortData[] destMappings = new PhysicalPortData[nbDest];
				for (Iterator destIter = destinations.iterator(); destIter.hasNext(); ) {
					LogicalPortMapping dest = (LogicalPortMapping) destIter.next();
					destLabels[dest.no] = dest.value;
					if (!StringUtils.isEmpty(dest.equipmentUID) && !StringUtils.isEmpty(dest.portUID)) {
						destMappings[dest.no] = new PhysicalPortData(dest.equipmentUID, dest.portUID);
					}
				}
				String[] equipmentUUIDsArray;
				// Explicit equipmentMapping uuids take precedence. Otherwise one UUID is derived
				// for each physical level id, which comes from plevel or from
				// physicalLevelMapping; for example, plevel=3 plus pid=7 gives the UUIDs for
				// levels 3 and 7 in that order.
				if (equipmentUUIDs.size() > 0)
				{
					equipmentUUIDsArray = (String[]) equipmentUUIDs.toArray(new String[equipmentUUIDs.size()]);
				}
				else
				{
					equipmentUUIDsArray = new String[physicalLevelIDs.size()];
					for (int i=0; i<physicalLevelIDs.size(); i++)
					{
						int physicalLevelID = ((Integer)physicalLevelIDs.get(i)).intValue();
						String equipmentUUID = PhysicalRouterLevelEquipmentData.getEquipmentUUID("local", physicalLevelID);
						equipmentUUIDsArray[i] = equipmentUUID;
					}
				}
				LogicalLevelData logicalLevel;
				if (generalInfoEditable != null && deletable != null)
					logicalLevel = new LogicalLevelData(levelName, levelID, sourceLabels, destLabels, sourceMappings, destMappings, equipmentUUIDsArray, Boolean.valueOf(generalInfoEditable).booleanValue(), Boolean.valueOf(deletable).booleanValue());
				else
					logicalLevel = new LogicalLevelData(levelName, levelID, sourceLabels, destLabels, sourceMappings, destMappings, equipmentUUIDsArray);
				// The router's counts are also set on the level, matching the array lengths above.
				logicalLevel.setNumberOfSources(nbSources);
				logicalLevel.setNumberOfDestinations(nbDest);
				m_logicalRouter.addLevel(logicalLevel);
			}

			private class LogicalPortMapping {
				public final int no;
				public final String value;
				public final String equipmentUID;
				public final String portUID;

				public LogicalPortMapping(int no, String value, String equipmentUID, String portUID) {
					this.no = no;
					this.value = value;
					this.equipmentUID = equipmentUID;
					this.portUID = portUID;
				}
			}

			/**
			 * Adds each mapped physical level id, parsed from its pid attribute, after any id from
			 * plevel.
			 */
			private class LogicalLevelToPhysicalLevelMappingConfigParser extends ElementHandler {
				public void startElement(Attributes attributes) throws Exception {
					int physicalLevelID = Integer.parseInt(attributes.getValue("pid"));
					physicalLevelIDs.add(new Integer(physicalLevelID));
				}
			}

			private class LogicalLevelToEquipmentMappingConfigParser extends ElementHandler {
				public void startElement(Attributes attributes) throws Exception {
					String equipmentUUID = attributes.getValue("uuid");
					equipmentUUIDs.add(equipmentUUID);
				}
			}

			private class LogicalSourceConfigParser extends ElementHandler {
				public void startElement(Attributes attributes) throws Exception {
					// Without equipmentUID the pid is a legacy port number, which must be less
					// than the legacy frame type's source count. For example, with 16 sources, pid
					// 15 passes and pid 16 throws InvalidSourceException(16). The pid is then
					// converted to the local equipment UUID and an input id.
					int id = Integer.parseInt(attributes.getValue("id"));
					String name = attributes.getValue("name");
					String equipmentUID = attributes.getValue("equipmentUID");
					String portUID = attributes.getValue("pid");
					if (equipmentUID == null)                                                                                       // if uses legacy
					{
					    	FrameType ft = m_legacyPhysicalLevel.getFrameType();
						if (Integer.parseInt(portUID) >= ft.getNumberOfSources())
							throw new InvalidSourceException(Integer.parseInt(portUID));
						equipmentUID = PhysicalRouterLevelEquipmentData.getEquipmentUUID("local", m_legacyPhysicalLevel.getLevelId());
						portUID = PhysicalRouterLevelEquipmentData.getInputID(Integer.parseInt(portUID));
					}
					sources.add(new LogicalPortMapping(id, name, equipmentUID, portUID));
				}
			}

			private class LogicalDestConfigParser extends ElementHandler {
				public void startElement(Attributes attributes) throws Exception {
					// Mirrors LSOURCE: a legacy pid is checked against the destination count,
					// throwing InvalidDestException if too high, and converted through getOutputID
					// instead of getInputID.
					int id = Integer.parseInt(attributes.getValue("id"));
					String name = attributes.getValue("name");
					String equipmentUID = attributes.getValue("equipmentUID");
					String portUID = attributes.getValue("pid");
					if (equipmentUID == null)                                                                                       // if uses legacy
					{
						FrameType ft = m_legacyPhysicalLevel.getFrameType();
						if (Integer.parseInt(portUID) >= ft.getNumberOfDestinations())
							throw new InvalidDestException(Integer.parseInt(portUID));
						equipmentUID = PhysicalRouterLevelEquipmentData.getEquipmentUUID("local", m_legacyPhysicalLevel.getLevelId());
						portUID = PhysicalRouterLevelEquipmentData.getOutputID(Integer.parseInt(portUID));
					}
					destinations.add(new LogicalPortMapping(id, name, equipmentUID, portUID));
				}
			}
		}
	}

}
