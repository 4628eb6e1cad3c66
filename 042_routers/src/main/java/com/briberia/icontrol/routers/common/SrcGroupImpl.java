/*
 * Source group built on ContactsGroupImpl, which holds the name and member ids.
 */
package com.briberia.icontrol.routers.common;

public class SrcGroupImpl extends ContactsGroupImpl implements SrcGroup {
    public SrcGroupImpl() 
    {
    }

    public SrcGroupImpl(String name, int[] members)
    {
        super(name, members);
    }

    /**
     * Delegates to the inherited member array.
     */
    public int[] getSrcs() {
        return getMembers();
    }

    public void setSrcs(int[] members)
    {
        setMembers(members);
    }

    public String getTagName()
    {
        return TAG_NAME;
    }

    /**
     * Element name this group reports through getTagName.
     */
    public static final String TAG_NAME="src_group";
}
