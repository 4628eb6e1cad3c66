/*
 * Models a logical router level that maps each source and destination index to a PhysicalPortData
 * on some equipment, keeps the UUIDs of the equipment the level uses, and writes itself out as an
 * llevel XML element. setNumberOfSources and setNumberOfDestinations resize the labels and the
 * mappings together to the same length. Alias lookups run from a mapping's equipment UID, through
 * the DataManager's current system graph, to the physical router equipment's input or output.
 * Removing an equipment mapping drops its UUID and clears in place every port mapping that points
 * at it.
 */
package com.briberia.icontrol.routers.configurator;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.routers.configurator.client.gui.DataManager;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelConfiguratorEquipment;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class LogicalLevelData extends LevelData implements Cloneable {
    private static final long serialVersionUID = -1615702511550129478L;

	protected PhysicalPortData[] m_sourceMappings;

    protected PhysicalPortData[] m_destMappings;

    /**
     * UUIDs of the equipment this level maps to; addEquipmentUUID keeps the array free of
     * duplicates.
     */
    protected String[] m_equipmentUUIDs;

    public	LogicalLevelData(String levelName,
                      int levelId, int nbSource, int nbDestinations) {
        this(levelName, levelId, nbSource, nbDestinations, true, true);
    }

    public LogicalLevelData(String levelName,
                     int levelId, int nbSource, int nbDestinations,
                     boolean generalInfoEditable,
                     boolean deletable) {
         
        // Starts from empty arrays and lets the overridden setNumberOfSources and
        // setNumberOfDestinations grow them, so nbSource 3 yields labels "1","2","3" and three
        // null source mappings.
        this(levelName, levelId, new String [0] , new String[0], new PhysicalPortData[0], new PhysicalPortData[0], new String[0], generalInfoEditable, deletable);
        setNumberOfSources(nbSource);
        setNumberOfDestinations(nbDestinations);
    }

    public LogicalLevelData(String levelName,
                            int levelId, String[] sourceLabels, String[] destLabels,
                            PhysicalPortData[] sourceMappings, PhysicalPortData[] destMappings, String[] physicalLevelIDs) {

        this(levelName, levelId, sourceLabels, destLabels, sourceMappings, destMappings, physicalLevelIDs, true, true);
        
    }

    public LogicalLevelData(String levelName,
    		int levelId, String[] sourceLabels, String[] destLabels,
    		PhysicalPortData[] sourceMappings, PhysicalPortData[] destMappings, String[] equipmentUUIDs,
    		boolean generalInfoEditable,
    		boolean deletable) {
    	
		super(levelName, levelId, sourceLabels, destLabels, generalInfoEditable, deletable);

    	m_sourceMappings = sourceMappings;
        m_destMappings = destMappings;
        m_equipmentUUIDs = equipmentUUIDs;

    }

    /**
     * Arrays are copied, but the PhysicalPortData elements are shared with this level. The clone
     * keeps this level's generalInfoEditable and deletable flags and gets fresh new/modified flags.
     */
    public Object clone()
    {
        String[] sourceLabels = getSourceLabels().clone();
        String[] destLabels = getDestLabels().clone();
        PhysicalPortData[] sourceMappings = getSourceMappings().clone();
        PhysicalPortData[] destMappings = getDestMappings().clone();
        String[] physicalLevelIDs = getEquipmentUUIDs().clone();

        return new LogicalLevelData(getLevelName(),
                getLevelId(),
                sourceLabels,
                destLabels,
                sourceMappings,
                destMappings,
                physicalLevelIDs,
                isGeneralInfoEditable(),
                isDeletable());
        }


    /**
     * Returns null when the index has no mapping, when the current system graph does not yield
     * PhysicalRouterLevelConfiguratorEquipment for the UID, or when that equipment has no input
     * for the port ID; otherwise returns that input's source aliases.
     */
    public String[] getSrcAliases(int src)
    {
    	PhysicalPortData sourceMapping = getSourceMapping(src);
    	if(sourceMapping == null)
    		return null;
        Equipment equipment = DataManager.getInstance().getCurrentSystemGraph().getEquipment(sourceMapping.getEquipmentUID());
        if((equipment != null) && (equipment instanceof PhysicalRouterLevelConfiguratorEquipment))
        {
        	PhysicalRouterLevelConfiguratorEquipment p = (PhysicalRouterLevelConfiguratorEquipment)equipment;
            Input input = p.getInput(sourceMapping.getPortID());
            if(input != null)
            	return input.getSrcAlias();
        }
      	return null;
    }
    
    /**
     * Same lookup chain as getSrcAliases, but through getOutput and getDestAlias.
     */
    public String[] getDestAliases(int dest)
    {
        PhysicalPortData destMapping = getDestMapping(dest);
        if(destMapping == null)
            return null;
        Equipment equipment = DataManager.getInstance().getCurrentSystemGraph().getEquipment(destMapping.getEquipmentUID());
        if((equipment != null) && (equipment instanceof PhysicalRouterLevelConfiguratorEquipment))
        {
            PhysicalRouterLevelConfiguratorEquipment p = (PhysicalRouterLevelConfiguratorEquipment)equipment;
            Output output = p.getOutput(destMapping.getPortID());
            if(output != null)
                return output.getDestAlias();
        }
        return null;
    }
    /**
     * The dest index only picks the equipment. The count is the length of the source-alias array
     * of that equipment's first input, and the result is -1 when the mapping, the equipment or the
     * aliases are missing.
     */
    public int getNbOfSrcAliasForDestination(int dest) {
        PhysicalPortData destMapping = getDestMapping(dest);
        if(destMapping == null)
            return -1;
        Equipment equipment = DataManager.getInstance().getCurrentSystemGraph().getEquipment(destMapping.getEquipmentUID());
        if((equipment != null) && (equipment instanceof PhysicalRouterLevelConfiguratorEquipment))
        {
            PhysicalRouterLevelConfiguratorEquipment p = (PhysicalRouterLevelConfiguratorEquipment)equipment;
            Input[] inputs = p.getInputs();
            if (inputs != null && inputs[0].getSrcAlias() != null) {
                return inputs[0].getSrcAlias().length;
            }
    }
    return -1;
    }
    public PhysicalPortData[] getSourceMappings() {
        return m_sourceMappings;
    }

    /**
     * Only the upper bound is checked; an index at or past the end returns null, just like an
     * unmapped port.
     */
    public PhysicalPortData getSourceMapping(int inputNo) {
        if (inputNo < m_sourceMappings.length) {
            return m_sourceMappings[inputNo];
        }

        return null;
    }

    public void setSourceMappings(PhysicalPortData[] sourceMappings) {
        m_sourceMappings = sourceMappings;
    }

    public void setSourceMapping(int inputNo, PhysicalPortData sourceMapping) {
        m_sourceMappings[inputNo] = sourceMapping;
    }

    public PhysicalPortData[] getDestMappings() {
        return m_destMappings;
    }

    public PhysicalPortData getDestMapping(int destNo) {
        if (destNo < m_destMappings.length) {
            return m_destMappings[destNo];
        }

        return null;
    }

    public void setDestMappings(PhysicalPortData[] destMappings) {
        m_destMappings = destMappings;
    }

    public void setDestMapping(int destNo, PhysicalPortData destMapping) {
        m_destMappings[destNo] = destMapping;
    }
    
    public String toString() {
        return "[" + getLevelId() + "] " + getLevelName();
    }

	/**
	 * This public override resizes the labels (filled with numbers) and the mappings (filled with
	 * null) together, whereas the inherited protected version touches only the labels.
	 */
	public void setNumberOfSources(int sources) {
		super.setNumberOfSources(sources);		
		m_sourceMappings = resizeArray(m_sourceMappings, sources);
	}

	public void setNumberOfDestinations(int dests) {
		super.setNumberOfDestinations(dests);		
		m_destMappings = resizeArray(m_destMappings, dests);
	}
	
	/**
	 * Follows the same copy-and-truncate rule as LevelData.resizeArray, but added slots stay
	 * unmapped (null), and it returns the same instance when the size is unchanged.
	 */
	private static PhysicalPortData[] resizeArray(PhysicalPortData[] source, int newSize) {
		if (newSize != source.length) {
			PhysicalPortData[] newValue = new PhysicalPortData[newSize];
			int len = (newSize > source.length) ? source.length : newSize;
			System.arraycopy(source, 0, newValue, 0, len);
			
			if (len < newSize) {
				for(int i = len; i < newSize; i++) {
					newValue[i] = null;
				}
			}

			return newValue;
		}

		return source;
	}

	public String[] getEquipmentUUIDs() {
		return m_equipmentUUIDs;
	}

	public void setEquipmentUUIDs(String[] equipmentUUIDs) {
		m_equipmentUUIDs = equipmentUUIDs;
	}

	/**
	 * Appends only when the UUID is absent; ArrayUtils.add returns a new, longer array each time.
	 */
	public void addEquipmentUUID(String equipmentUUID) {
		if (!ArrayUtils.contains(m_equipmentUUIDs, equipmentUUID)) {
			m_equipmentUUIDs = (String[])ArrayUtils.add(m_equipmentUUIDs, equipmentUUID);
		}
	}

	/**
	 * ArrayUtils.indexOf gives -1 for an absent UUID, and ArrayUtils.remove throws
	 * IndexOutOfBoundsException for -1, so removeEquipmentMapping checks contains before calling
	 * this.
	 */
	public void removeEquipmentUUID(String equipmentUUID) {
		m_equipmentUUIDs = (String[])ArrayUtils.remove(m_equipmentUUIDs,
				ArrayUtils.indexOf(m_equipmentUUIDs, equipmentUUID));
	}
	
	/**
	 * Returns false and changes nothing when the UUID is not listed; otherwise it removes the UUID
	 * and clears every port mapped to it.
	 */
	public boolean removeEquipmentMapping(String equipmentUUID) {
		if(!ArrayUtils.contains(getEquipmentUUIDs(), equipmentUUID)) {
            return false;
        }
		removeEquipmentUUID(equipmentUUID);
		removePortMappingToEquipment(equipmentUUID);
		return true;
	}
	
	public void removePortMappingToEquipment(String equipmentUUID) {
		removePortMappingToEquipment(getSourceMappings(), equipmentUUID);
		removePortMappingToEquipment(getDestMappings(), equipmentUUID);
	}
			
	/**
	 * Sets matching entries to null in place, so arrays returned earlier by getSourceMappings or
	 * getDestMappings see the change, while a clone, which holds its own copied arrays, does not.
	 */
	private void removePortMappingToEquipment(final PhysicalPortData[] ports,
			String equipmentUUID) {

		for (int x = 0; x < ports.length; x++) {
			if (ports[x] != null && ports[x].getEquipmentUID().equals(equipmentUUID)) {
				ports[x] = null;
			}
		}
		
	}

	/**
	 * The enabled attribute is always written as Y, whatever the level's state.
	 */
	private static MessageFormat s_format = new MessageFormat(
	"<llevel id=\"{0}\" name=\"{1}\" enabled=\"Y\" generalInfoEditable=\"{2}\" deletable=\"{3}\">");
	
	private static MessageFormat s_equipmentMappingFormat = new MessageFormat(
	"<equipmentMapping uuid=\"{0}\" />");
	
	private static MessageFormat s_lsourceFormat = new MessageFormat(
	"<lsource id=\"{0}\" name=\"{1}\" equipmentUID=\"{2}\" pid=\"{3}\"/>");
			
	private static MessageFormat s_ldestFormat = new MessageFormat(
	"<ldest id=\"{0}\" name=\"{1}\" equipmentUID=\"{2}\" pid=\"{3}\" />");

    /**
     * Writes the opening llevel line at offset spaces and each child at offset + 2 (offset 4 gives
     * 4 and 6 spaces): one equipmentMapping per UUID, then one lsource per source mapping, one
     * ldest per destination mapping, and the closing tag. Ids pass through Integer.toString so
     * that MessageFormat applies no locale grouping, which would print 1234 as "1,234".
     */
    public void saveConfig(PrintWriter out, int offset) {
		char[] pad = new char[offset];
		char[] pad1 = new char[offset + 2];
		Arrays.fill(pad, ' ');
		Arrays.fill(pad1, ' ');
		
		out.print(pad);
		Object[] param = {
            Integer.toString(getLevelId()),
            XmlUtil.encodeXMLAttribute(getLevelName()),
            Boolean.toString(isGeneralInfoEditable()),
            Boolean.toString(isDeletable())
		};
		out.println(s_format.format(param));
        for (int i = 0; i < m_equipmentUUIDs.length; i++) {
        	Object[] oparam = {
            		m_equipmentUUIDs[i]
                            };
			out.print(pad1);
			out.println(s_equipmentMappingFormat.format(oparam));
        }
		// The loop runs over the mapping length but reads m_sourceLabels[i], so the labels must be
		// at least as long. Unmapped ports are written with an empty equipmentUID and pid. Labels
		// are XML-encoded, while equipment UIDs and port IDs are written as they are.
		for(int i = 0; i < m_sourceMappings.length; i++) {
			String equipmentUID = "";
			String portID = "";
			if (m_sourceMappings[i] != null) {
				equipmentUID = m_sourceMappings[i].getEquipmentUID();
				portID = m_sourceMappings[i].getPortID();
			}
			Object[] oparam = {
					Integer.toString(i),
					XmlUtil.encodeXMLAttribute(m_sourceLabels[i]),
					equipmentUID,
					portID
			};
			out.print(pad1);
			out.println(s_lsourceFormat.format(oparam));
		}
		
		// Applies the same rules to destinations: it loops over the mapping length, reads
		// m_destLabels[i], and writes empty attributes for unmapped ports.
		for(int i = 0; i < m_destMappings.length; i++) {
			String equipmentUID = "";
			String portID = "";
			if (m_destMappings[i] != null) {
				equipmentUID = m_destMappings[i].getEquipmentUID();
				portID = m_destMappings[i].getPortID();
			}
			Object[] oparam = {
					Integer.toString(i),
					XmlUtil.encodeXMLAttribute(m_destLabels[i]),
					equipmentUID,
					portID
			};
			out.print(pad1);
			out.println(s_ldestFormat.format(oparam));
		}
		out.print(pad);
		out.println("</llevel>");		
	}
	
}
