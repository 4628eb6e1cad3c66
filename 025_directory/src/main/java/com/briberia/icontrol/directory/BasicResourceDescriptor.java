/*
 * Resource identifier that also carries an action-set version, which ActionSet uses to choose the
 * version entry to load beneath the resource type's ActionTreeBase.
 */
package com.briberia.icontrol.directory;

public class BasicResourceDescriptor extends BasicResourceIdentifier
                                                     implements ResourceDescriptor
{
    private String actionSetVersion;

    public BasicResourceDescriptor(String type, String id, String domainPath,
            String actionSetVersion)
    {
        super(type, id, domainPath);
        this.actionSetVersion = actionSetVersion;
    }
    
    public String getActionSetVersion() { return actionSetVersion; }
    
    public int hashCode()
    {
        return hashCode(this);
    }
    
    public boolean equals(Object obj)
    {
        return areEqual(this, obj);
    }
    
    /**
     * The version is compared only when obj is a ResourceDescriptor, and two null versions match;
     * a plain ResourceIdentifier with matching type, ID and domain path compares equal. Anything
     * that is not a ResourceIdentifier is never equal.
     */
    public static boolean areEqual(ResourceDescriptor rd1, Object obj)
    {
        if(rd1 == null && obj == null)
            return true;
        if(rd1 == null || obj == null)
            return false;
        if(obj instanceof ResourceIdentifier == false)
            return false;
        if(obj instanceof ResourceDescriptor)
        {
            String actionSetVersion =
                    ((ResourceDescriptor) obj).getActionSetVersion();
            if(actionSetVersion == null)
            {
                if(rd1.getActionSetVersion() != null)
                    return false;
            }
            else if(actionSetVersion.equals(rd1.getActionSetVersion()) == false)
                return false;
        }
        return BasicResourceIdentifier.areEqual(rd1, obj);
    }

    public static int hashCode(ResourceDescriptor rd)
    {
        if(rd == null)
            return 0;
        // The version's hash is XORed into the identifier hash; a null version adds nothing.
        int code = BasicResourceIdentifier.hashCode(rd);
        if(rd.getActionSetVersion() != null)
            code ^= rd.getActionSetVersion().hashCode();
        return code;
    }
}
