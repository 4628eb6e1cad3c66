/*
 * Serializable bean carrying one level's preview of a router configuration: level name, input and
 * output counts and two sync flags, all set through plain setters with no checks.
 */
package com.briberia.icontrol.routers.configurator.proxy;

import java.io.Serializable;

public class RouterConfigurationPreviewData implements Serializable {
	private static final long serialVersionUID = -4274052170631640497L;
	
	/**
	 * Starts at 0 until set; no range check, so negative counts are accepted.
	 */
	private int inputs;
	private int outputs;
	private String levelName;
	private boolean syncPhysical;
	private boolean syncLogical;
	
	public String getLevelName()
    {
    	return levelName;
    }
	public void setLevelName(String levelName)
    {
    	this.levelName = levelName;
    }
	public int getInputs()
    {
    	return inputs;
    }
	public void setInputs(int inputs)
    {
    	this.inputs = inputs;
    }

	public int getOutputs()
    {
    	return outputs;
    }
	public void setOutputs(int outputs)
    {
    	this.outputs = outputs;
    }
	public boolean isSyncPhysical()
    {
    	return syncPhysical;
    }
	public void setSyncPhysical(boolean syncPhysical)
    {
    	this.syncPhysical = syncPhysical;
    }
	public boolean isSyncLogical()
    {
    	return syncLogical;
    }
	public void setSyncLogical(boolean syncLogical)
    {
    	this.syncLogical = syncLogical;
    }

}
