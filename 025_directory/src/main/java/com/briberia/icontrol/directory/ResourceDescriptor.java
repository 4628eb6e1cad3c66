package com.briberia.icontrol.directory;

/**
   Interface. Allow the rest of the package to refer a Resource independently
   if it has been found in the directory or not.
*/

public interface ResourceDescriptor extends ResourceIdentifier{
    /**
     * Version of the action set that applies to this resource.
     */
    String getActionSetVersion();
}
