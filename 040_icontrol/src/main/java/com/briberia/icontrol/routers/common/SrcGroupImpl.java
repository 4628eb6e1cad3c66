/*
 * Source group built on ContactsGroupImpl: source indices live in the inherited members array, and
 * "src_group" is returned as its tag name.
 */
package com.briberia.icontrol.routers.common;

public class SrcGroupImpl  extends ContactsGroupImpl implements SrcGroup
{
	public final static String TAG_NAME = "src_group";
	
    public SrcGroupImpl()
    {}
    
    public SrcGroupImpl(String name, int[] members)
    {
        super(name, members);
    }    
    
    public int[] getSrcs()
    {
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
}
