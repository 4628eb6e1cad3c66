/*
 * Value type with no setters that holds a resource's type, ID and domain path. Its static equality
 * and hashing helpers accept nulls and work on any ResourceIdentifier, so BasicResourceDescriptor
 * reuses them.
 */
package com.briberia.icontrol.directory;

public class BasicResourceIdentifier implements ResourceIdentifier
{
    private String id;
    private String type;
    private String domainPath;

    public BasicResourceIdentifier(String type, String id, String domainPath)
    {
        this.id = id;
        this.type = type;
        this.domainPath = domainPath;
    }
    
    /**
     * Copies the three fields from ri, which must not be null.
     */
    public BasicResourceIdentifier(ResourceIdentifier ri)
    {
        id = ri.getID();
        type = ri.getType();
        domainPath = ri.getDomainPath();
    }
    
    public String getID() { return id; }
    public String getType() { return type; }
    public String getDomainPath() { return domainPath; }
    
    public boolean equals(Object obj)
    {
        return areEqual(this, obj);
    }
    
    public int hashCode()
    {
        return hashCode(this);
    }
    
    /**
     * Two nulls are equal; otherwise every field must match, with null matching only null, e.g.
     * type "host" with a null ID equals only an identifier whose ID is also null.
     */
    public static boolean areEqual(ResourceIdentifier ri1, Object obj)
    {
        if(ri1 == null && obj == null)
            return true;
        if(ri1 == null || obj == null)
            return false;
        if(obj instanceof ResourceIdentifier == false)
            return false;
        
        ResourceIdentifier ri2 = (ResourceIdentifier) obj;
        if(ri1.getType() == null)
        {
            if(ri2.getType() != null)
                return false;
        }
        else if(ri1.getType().equals(ri2.getType()) == false)
            return false;
        if(ri1.getID() == null)
        {
            if(ri2.getID() != null)
                return false;
        }
        else if(ri1.getID().equals(ri2.getID()) == false)
            return false;

        if(ri1.getDomainPath() == null)
        {
            if(ri2.getDomainPath() != null)
                return false;
        }
        else if(ri1.getDomainPath().equals(ri2.getDomainPath()) == false)
            return false;
        return true;
    }

    public static int hashCode(ResourceIdentifier ri)
    {
        if(ri == null)
            return 0;
        // Field hashes are XORed and null fields add nothing, so equal type and ID strings cancel:
        // type "a", ID "a" and a null domain path hash to 0.
        int code = 0;
        if(ri.getType() != null)
            code = ri.getType().hashCode();
        if(ri.getID() != null)
            code ^= ri.getID().hashCode();
        if(ri.getDomainPath() != null)
            code ^= ri.getDomainPath().hashCode();
        return code;
    }
}
