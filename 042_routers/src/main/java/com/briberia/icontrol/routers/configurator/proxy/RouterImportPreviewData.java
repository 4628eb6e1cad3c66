/*
 * Serializable description of one physical level offered for import: its id, name, type, logical
 * sync flag and the input and output index arrays. Only the level type and the sync flag can
 * change after construction.
 */
package com.briberia.icontrol.routers.configurator.proxy;

import java.io.Serializable;

public class RouterImportPreviewData implements Serializable {
	private static final long serialVersionUID = -4274052170631640497L;
	
	private int physicalLevelID;
	private String physicalLevelName;
	private boolean syncLogical;
	private int levelType;
	private int[] inputIndexes;
	private int[] outputIndexes;

	/**
	 * The short form leaves the name as an empty string rather than null and the level type at 0.
	 */
	public RouterImportPreviewData(int physicalLevelID, boolean syncLogical, int[] inputIndexes, int[] outputIndexes) {
		this.physicalLevelID = physicalLevelID;
		this.syncLogical = syncLogical;
		// The arrays are stored as given, not copied, and the getters return the same instances,
		// so changes by the caller show through.
		this.inputIndexes = inputIndexes;
		this.outputIndexes = outputIndexes;
		this.physicalLevelName = "";
	}

	public RouterImportPreviewData(int physicalLevelID, String physicalLevelName, boolean syncLogical, int levelType, 
	                               int[] inputIndexes, int[] outputIndexes) {
		this.physicalLevelID = physicalLevelID;
		this.syncLogical = syncLogical;
		this.inputIndexes = inputIndexes;
		this.outputIndexes = outputIndexes;
		// The name is stored as passed, so here it can be null, unlike with the short constructor.
		this.physicalLevelName = physicalLevelName;
		this.levelType = levelType;
	}

	public int getPhysicalLevelID() {
		return physicalLevelID;
	}

	public String getPhysicalLevelName() {
		return physicalLevelName;
	}
	
	public int getLevelType() {
    	return levelType;
    }

	public void setLevelType(int levelType) {
    	this.levelType = levelType;
    }
	
	public boolean isSyncLogical() {
    	return syncLogical;
    }

	public void setSyncLogical(boolean syncLogical) {
    	this.syncLogical = syncLogical;
    }

	public int[] getOutputIndexes() {
		return outputIndexes;
	}

	public int[] getInputIndexes() {
    	return inputIndexes;
    }
}
