/*
 * Holds one resource entry: its type, ID, domain path, description, enabled flag, permission set
 * type and action set version. Objects come either from directory attributes, through the factory
 * and init, or from values, through the constructors. Each setter passes the old and new value to
 * addToStrModList before storing the new value. The domain path is never read from attributes and
 * is set afterwards with setDomainPath. Equality, hashing and the string form are based on type,
 * ID and domain path.
 */
package com.briberia.icontrol.directory;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;

/**
   A resource entry in the directory. It is an instance of ResourceDescriptor,
   described by its type - which can be any relevant user defined string -,
   its name (ID) and its domain path.
*/

public class Resource extends DirectoryObject implements  ResourceDescriptor{
    
    /**
       This class provides an interface to the functionality needed for
       creating Resources.
    */
    public static DirectoryObjectFactory directoryObjectFactory = new DirectoryObjectFactory(){
        {
            // Entries are named by cn, and the two filter attributes let a lookup select first by
            // resource type and then by cn.
            RDNPrefix = "cn";
            objectClass = "MTResource";
            filter1Attribute = "MTResourceType";
            filter2Attribute = "cn";
        }
        public DirectoryObject createObject(DirContext ctx, Attributes attrs) 
            throws DirectoryException {
            return new Resource(ctx, attrs);
        }
    };

    public DirectoryObjectFactory getDirectoryObjectFactory() {
        return directoryObjectFactory;
    }

    private String resourceType;
    private String domainPath;
    private String description;
    private String actionSetVersion;    
    private boolean enabled = false;
    /**
     * Defaults to additive for objects built without attributes or from an entry with no
     * MTPermissionSetType attribute.
     */
    private int permissionSetType = PERMISSION_SET_TYPE_ADDITIVE;
    
    public static final int PERMISSION_SET_TYPE_ADDITIVE = 0;
    public static final int PERMISSION_SET_TYPE_SUBTRACTIVE = 1;
    public static final String PERMISSION_SET_TYPE_ADDITIVE_STRING = "additive";
    public static final String PERMISSION_SET_TYPE_SUBTRACTIVE_STRING = "subtractive";
    

    public static final String ENABLED_TRUE_STRING = "TRUE";
    public static final String ENABLED_FALSE_STRING = "FALSE";
    
    public static final String NO_RESOURCE_TYPE = "NoResourceType";
    public static final String DEFAULT_RESOURCE_TYPE = "domain";      
    /* PUBLIC AND PACKAGE COMPONENTS  */

    public Resource(ResourceIdentifier ri, String actionSetVersion){
        this(ri.getType(),ri.getID(),ri.getDomainPath(),actionSetVersion);
        // not committed to the directory here
    }
    
    public Resource(String type, String ID, String domainPath,String actionSetVersion){
        // The ID becomes the entry name, which getID and getResourceString read back through
        // getName.
        super(ID);
        // Each setter sees a null old value here, so every given field is handed to
        // addToStrModList as a change.
        setResourceType(type);
        setDomainPath(domainPath);
        setActionSetVersion(actionSetVersion);
    }

    public void setDomainPath(String domainPath){
        this.domainPath = domainPath;
    }
    public void init(Attributes attrs) throws DirectoryException {
        try{
            super.init(attrs);
            Attribute attr;
            // An absent attribute leaves resourceType unchanged, while a present but blank one
            // becomes NO_RESOURCE_TYPE.
            attr = attrs.get("MTResourceType");
            if (attr!= null){
                resourceType = (String)attr.get();
                if(resourceType == null || resourceType.trim().equals("")){
                    resourceType = NO_RESOURCE_TYPE;
                }
            }
            attr = attrs.get("description");
            if(attr != null) description = (String)attr.get();

            attr = attrs.get("MTEnabled");
            if (attr != null){
                String str = (String)attr.get();
                // Matching is exact and case-sensitive: any value other than "TRUE", such as
                // "true", disables the resource.
                if(Resource.ENABLED_TRUE_STRING.equals(str)){
                    enabled = true;
                }else{
                    enabled = false;
                }
            }
            
            attr = attrs.get("MTPermissionSetType");
            if (attr!= null){
                String str = (String)attr.get();
                // Only the exact string "subtractive" selects subtractive; every other value falls
                // back to additive.
                if(Resource.PERMISSION_SET_TYPE_SUBTRACTIVE_STRING.equals(str)){
                    permissionSetType = Resource.PERMISSION_SET_TYPE_SUBTRACTIVE;
                }else{
                    permissionSetType = Resource.PERMISSION_SET_TYPE_ADDITIVE;
                }
            }
            
            attr = attrs.get("MTActionSetVersion");
            if(attr != null) actionSetVersion = (String)attr.get();
        }catch(NamingException en){
            throw new DirectoryException("Cannot create Resource object from Directory data", en);
        }
        
    }// init
    
    /**
     * Builds from a directory entry; fields missing from attrs stay at their defaults, and the
     * domain path stays null until it is set.
     */
    public Resource(DirContext dirContext, Attributes attrs) throws DirectoryException {
        super(dirContext);
        init(attrs);
        // don't try to commit anything back to the directory because that makes no sense.
    }// constructor
    
    
    public String getType(){
        return resourceType;
    }    
    public String getDescription(){
        return description;
    }
    
    public void setDescription(String newVal){
        addToStrModList("description",description, newVal);
        description = newVal;        
    }
    public void setResourceType(String newVal){
        // The old value is passed before the field is overwritten, so the recorded change holds
        // both the previous and the new value.
        addToStrModList("MTResourceType",resourceType, newVal);
        resourceType = newVal;
    }    

    public void setActionSetVersion(String newVal){
        addToStrModList("MTActionSetVersion",actionSetVersion, newVal);
        actionSetVersion = newVal;
    }
    public String getActionSetVersion(){
        return actionSetVersion;
    }
    
    public void setEnabled(boolean newVal){
        // The boolean is translated to the "TRUE"/"FALSE" strings that init reads back.
        String newStr = newVal==true?Resource.ENABLED_TRUE_STRING:Resource.ENABLED_FALSE_STRING;
        String oldStr = enabled==true?Resource.ENABLED_TRUE_STRING:Resource.ENABLED_FALSE_STRING;
        addToStrModList("MTEnabled",oldStr, newStr);
        enabled = newVal;
    }
    
    public void setPermissionSetType(int newType){
        // Any code other than PERMISSION_SET_TYPE_SUBTRACTIVE is written as "additive", while the
        // field keeps the given int unchanged.
        String newStr = Resource.PERMISSION_SET_TYPE_ADDITIVE_STRING;
        if(newType == Resource.PERMISSION_SET_TYPE_SUBTRACTIVE) newStr = Resource.PERMISSION_SET_TYPE_SUBTRACTIVE_STRING;
        String oldStr = Resource.PERMISSION_SET_TYPE_ADDITIVE_STRING;
        if(permissionSetType == Resource.PERMISSION_SET_TYPE_SUBTRACTIVE) 
            oldStr = Resource.PERMISSION_SET_TYPE_SUBTRACTIVE_STRING;
        addToStrModList("MTPermissionSetType",oldStr, newStr);
        permissionSetType = newType;
    }
    public int getPermissionSetType(){
        return permissionSetType;
    }
    
    /* IMPLEMENTATION OF RESOURCEDESCRIPTOR INTERFACE */
    public String getDomainPath(){
        return domainPath;
    }
    
    public boolean isEnabled(){
        return enabled;
    }

    /**
     * Leaves every field at its default: null strings, disabled and additive.
     */
    public Resource(){}
    
    
    /* OTHER COMPONENTS */

    public String getResourceString(){
        // Example: type null, name "printer" and domain path null give
        // "NoResourceType,printer,NoDomain", the same first three fields as a Permission string.
        return ((resourceType == null)?Resource.NO_RESOURCE_TYPE:resourceType) +","+
            getName()+","+
            ((domainPath == null)?Domain.NO_DOMAIN:domainPath);
    }
    
    public String toString(){
        return getResourceString();
    }
    public int hashCode(){
        // Delegates to BasicResourceIdentifier, as equals does, so hash and equality follow one
        // shared definition.
        return BasicResourceIdentifier.hashCode(this);
    }

    public boolean equals(Object obj){
        return BasicResourceIdentifier.areEqual(this, obj);
    }

    /* IMPLEMENTATION OF RESOURCEIDENTIFIER INTERFACE */

    public String getID()
    {
        return getName();
    }
    public String getActionSetVersion1()
    {
        return null;
    }
}// Resource
