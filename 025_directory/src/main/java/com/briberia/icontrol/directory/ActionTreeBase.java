/*
 * Directory entry that roots an action tree for one resource type. Its RDN uses the MTResourceType
 * prefix, which Action.relDN2Path searches for to find where action paths begin, and its name is
 * the resource type. Instances come from the shared factory or are built by name before
 * commitAsChild.
 */
package com.briberia.icontrol.directory;

import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

public class ActionTreeBase extends DirectoryObject
{
    public static DirectoryObjectFactory directoryObjectFactory =
                                    new DirectoryObjectFactory()
    {
        {
          RDNPrefix = "MTResourceType";
          objectClass = "MTActionTreeBase";
          filter1Attribute = null;
          filter2Attribute = null;
        }
        
        @Override
        public DirectoryObject createObject(DirContext ctx, Attributes attrs)
            throws DirectoryException
        {
            return new ActionTreeBase(ctx, attrs);
        }
    };
    
    @Override
    public DirectoryObjectFactory getDirectoryObjectFactory()
    {
        return directoryObjectFactory;
    }

    
    public void init(Attributes attrs)
        throws DirectoryException
    {
        super.init(attrs);
    }
    
    public String getResourceType() { return getName(); }
    
    public ActionTreeBase(String resourceType)
    {
        super(resourceType);
    }
    
    public ActionTreeBase(DirContext ctx, Attributes attrs)
        throws DirectoryException
    {
        super(ctx);
        init(attrs);
    }
    
    /**
     * Equality and hashing are left to DirectoryObject.
     */
    public int hashCode() { return super.hashCode(); }
    public boolean equals(Object obj) { return super.equals(obj); }

}
