package com.briberia.monako.dao;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;

/**
 * This interface defines a method to browse the DAO content Each node is either a leaf (it may be a bean of any type),
 * or either something used to display beans (Folder, Render results, etc.)
 */
public interface DAONode<T> 
{
	/**
	 * Children and parent use raw DAONode, so the type argument T is not enforced between nodes.
	 * setParent is a separate call from addChild.
	 */
	void addChild( DAONode child );
	
	void removeChild( DAONode child );
	
	/** Gets the parent attribute of the DAONode object @return The parent value */
	DAONode getParent();
	
	/** Sets the parent attribute of the DAONode object @param parent The new parent value */
	void setParent( DAONode parent );
	
	/** Sets the children attribute of the DAONode object @param children The new children value */
	void setChildren( DAONode[] children );
	
	/** Gets the children attribute of the DAONode object @return The children value */
	DAONode[] getChildren();
	
	String getName();
	
	/** Sets the name attribute of the DAONode object @param name The new name value */
	void setName( String name );
	
	/** Gets the UUID attribute of the DAONode object @return The UUID value */
	String getUUID();
	
	/** Gets the nodeType attribute of the DAONode object @return The nodeType value */
	BeanClassEnum getNodeType();
	
    /**
	 * Sets the nodeType attribute of the DAONode object @param nodeType The new nodeType value
	 */
	void setNodeType( BeanClassEnum nodeType );
	
	/**
	 * Takes a String and returns a DAONode.
	 */
	DAONode getFolderChild( String string );
	
	/**
	 * Times are plain longs with setters, so they are supplied to the node, not computed by it.
	 */
	long getCreatedTime();
	
	long getLastModifiedTime();
	
	void setCreatedTime( long createdTime );
	
	void setLastModifiedTime( long lastModifiedTime );
	
	String getDescription();
	
	void setDescription( String description );
	
	/**
	 * Declares no exception, unlike DAOEntityInfo.getBean, which declares NotFoundException.
	 */
	Bean getBean();
	
	/** Method setUserObject. @param userObject.the userobject to set. */
	void setUserObject( T userObject );
	
	/** Method getUserObject. @return userObject.the user object. */
	T getUserObject();
}
