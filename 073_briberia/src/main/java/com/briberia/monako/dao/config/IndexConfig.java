package com.briberia.monako.dao.config;

import org.w3c.dom.Node;

/**
 * Holds the name and the id-building pattern for an index. Both are required attributes of the
 * element.
 */
public class IndexConfig {
	private static final String NAME_ATTRIB = "name";
	private static final String PATTERN_ATTRIB = "pattern";
	
	private String indexName;
	private String pattern;
	
	public IndexConfig(Node aNode) throws InvalidConfigException {
		// Check if "name" attribute exists
		Node nameNode = aNode.getAttributes().getNamedItem(NAME_ATTRIB);
		if (nameNode == null)
			throw new InvalidConfigException("Attribute " + NAME_ATTRIB + " not found");
		// Check if "pattern" attribute exists
		Node patternNode = aNode.getAttributes().getNamedItem(PATTERN_ATTRIB);
		// Both attributes are checked before either is stored, so a failed constructor leaves no
		// half-filled object.
		if (patternNode == null)
			throw new InvalidConfigException("Attribute " + PATTERN_ATTRIB + " not found");
		
		// Store data
		this.indexName = nameNode.getNodeValue();
		this.pattern = patternNode.getNodeValue();
	}
	
	/**
	 * Returns the index name.
	 * 
	 * @return String
	 */
	public String getIndexName()
	{
		return this.indexName;
	}
	/**
	 * Sets the index name.
	 * 
	 * @param indexName the index name
	 */
	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	/**
	 * Returns the pattern (containing some flags) used to build id values for this index.
	 * 
	 * @return String
	 */
	public String getPattern()
	{
		return this.pattern;
	}
	
	/**
	 * Sets the pattern (containing some flags) used to build id values for this index.
	 * 
	 * @param pattern the pattern
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	
}
