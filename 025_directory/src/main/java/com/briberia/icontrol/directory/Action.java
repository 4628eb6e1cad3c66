/*
 * Represents one directory entry of an action tree, built either from directory attributes through
 * the shared factory or locally from a name or a "$"-separated path. The description comes from
 * the "description" attribute, and each change to it is recorded through addToStrModList.
 * relDN2Path turns an entry's DN into the list of names beneath the nearest ActionTreeBase
 * component. Equality and hashing use only the name, so actions with the same name at different
 * paths count as equal.
 */
package com.briberia.icontrol.directory;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

public class Action extends DirectoryObject
{
    /**
     * Shared factory used by ActionSet for lookups; createObject builds an Action from a context
     * and the entry's attributes, and its "cn" prefix is what relDN2Path strips.
     */
    public static DirectoryObjectFactory directoryObjectFactory =
                                    new DirectoryObjectFactory() 
    {
        {
          RDNPrefix = "cn";
          objectClass = "MTAction";
          filter1Attribute = "";
          filter2Attribute = null;
        }
        
        @Override
        public DirectoryObject createObject(DirContext ctx, Attributes attrs)
            throws DirectoryException
        {
            return new Action(ctx, attrs);
        }
    };
    
    @Override
    public DirectoryObjectFactory getDirectoryObjectFactory()
    {
        return directoryObjectFactory;
    }
        
    /**
     * Names from just beneath the ActionTreeBase down to this action; null when no DN component
     * carries the ActionTreeBase prefix.
     */
    private String [] path;
    
    private String description;
    private static final String NO_DESCRIPTION = "No description";
    
    /**
     * Don't call this, use lookup in directoryObjectFactory instead
     * 
     * @param ctx
     * @throws DirectoryException
     */
    public Action(DirContext ctx, Attributes attrs)
        throws DirectoryException
    {
        super(ctx);
        init(attrs);
        // getDN runs only after init(attrs), and the resulting path may be null.
        String dn = getDN();
        path = relDN2Path(dn);
    }
    
    public void init(Attributes attrs)
        throws DirectoryException
    {
        try
        {
            super.init(attrs);
            Attribute attr = attrs.get("description");
            // A missing attribute leaves description null, not NO_DESCRIPTION.
            if(attr != null)
                description = (String) attr.get();
        }
        catch(NamingException en)
        {
            throw new DirectoryException("Cannot create Action object from" +
                                               " Directory data", en);
        }
    }
    public void setDescription(String newVal)
    {
        // The old value is passed before the field is overwritten, so the recorded modification
        // holds both the old and the new value.
        addToStrModList("description", description, newVal);
        description = newVal;
    }
    public String getDescription() { return description; }
    
    public static String[] splitPath(String path)
    {
        return path.split("\\s*\\$\\s*");
    }
    public Action(String pathName, String description)
    {
        path = pathName.split("\\s*\\$\\s*");
        // The pattern splits on "$" and trims whitespace around it, and the last element becomes
        // the name, e.g. "net $ restart" gives path net, restart and names the action "restart".
        setName(path[path.length - 1]);
        setDescription(description);
    }
    public Action(String name)
    {
        super(name);
        setDescription(NO_DESCRIPTION);
    }
    
    
    /**
     * Returns the path for this action, starting with the element
     * directly beneath the ActionTreeBase.
     * 
     * @return the path elements, or null if the DN is not beneath an ActionTreeBase
     */
    public String[] getPath()
    {
        return path;
    }
    /**
     * Parses a relative DN beneath a ActionTreeBase object and returns
     * a String [] containing the path elements 
     * 
     * @param relDN
     * @return String array of the path elements starting with the base 
     *         of the leaf
     */
    public static String[] relDN2Path(String relDN)
    {
        // For "cn=stop,cn=svc,cn=v1,MTResourceType=host,o=x" the base is found at index 3, and the
        // result is v1, svc, stop: the components before the base are reversed and lose their
        // "cn=" prefix.
        String [] split = relDN.split(",");
        int valid = 0;
        String actionTreeBaseRDN = ActionTreeBase.directoryObjectFactory.getRDNPrefix() +
                                   "=";
        for(; valid < split.length; valid++)
            if(split[valid].startsWith(actionTreeBaseRDN))
                break;
        if(valid == split.length)
            return null;
        
        String res[] = new String[valid];
        
        String actionRDN = directoryObjectFactory.getRDNPrefix() + "=";
        for(int i = 0; i < valid; i++)
        {
            res[i] = split[valid - i - 1].replaceFirst(actionRDN, "");
        }
        return res;
    }
    
    public int hashCode()
    {
        return getName().hashCode();
    }
    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        if((obj instanceof Action) == false)
            return false;
        Action action = (Action) obj;
        if(action.getName().equals(getName()))
            return true;
        return false;
    }
}
