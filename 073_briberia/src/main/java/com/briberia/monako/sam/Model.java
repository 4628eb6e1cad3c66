/*
 * Contract for a named model element. It covers identity, path, group, visibility and SNMP flags,
 * named rule sets with one selected by name for normalization, and a subsampling interval in
 * milliseconds. The is* queries let callers tell data groups, properties, constraints and probing
 * elements apart without casting.
 */
package com.briberia.monako.sam;

import java.util.List;

public interface Model {

	/**
	 * Holds the symbol that separates the Meta Key parts.
	 */
	public static final String META_KEY_SEPARATOR = ".";
	
	/**
	 * Negative markers kept apart from the millisecond intervals given to setSubSampling.
	 */
	public static final int DEFAULT_SUBSAMPLING = -2;
	
	public static final int INFINITE_SUBSAMPLING = -1;
	
	public String getTag();
	
	public String getId();

	public String getName();
	
	public void setName(String name);
	
    public String getPath();
	
    public void setPath(String path);
    
    public boolean isPathFormated();
    
    public void setPathFormated(boolean v);

	public void setId(String id);
	
	public String getDescription();
	
	public void setDescription(String description);
	
	public void setGroup(String group);
	
	public String getGroup();
	
	public boolean isDataGroup();

	public boolean isProperty();
	
	public boolean isConstraint();
	
	public boolean isProbing();
	
	public void addRuleSet(RuleSet ruleSet);
	
	public RuleSet getRuleSet(String ruleSetName);
	
	public void clearRuleSet();
	
	public List getAllAvailableRuleSets();
	
	public void setNormalizationRuleSet(String ruleSetName);
	
	public String getNormalizationRuleSet();
	
	public boolean isVisible();
	
	public void setVisible(boolean v);
	
	public boolean isSnmpAvailable();
	
	public void setSnmpAvailable(boolean v);
	
	public void setSubSampling(int miliseconds);
	
	public int getSubSampling();
	
}
