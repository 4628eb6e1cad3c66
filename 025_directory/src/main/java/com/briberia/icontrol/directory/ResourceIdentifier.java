package com.briberia.icontrol.directory;

/**
   Identifies a resource by its ID, type and domain path - even if the
   corresponding resource is not in the directory.
*/

public interface ResourceIdentifier{
    /**
     * ID, type and domain path together identify one resource.
     */
    public abstract String getID();
    public abstract String getType();
    public abstract String getDomainPath();
}
