/*
 * Passes the category and type straight to GroupCatCommandImpl and adds no state of its own.
 */
package com.briberia.icontrol.routers.common.commands;

public class SrcGroupCatCommandImpl extends GroupCatCommandImpl implements SrcGroupCatCommand 
{

    public SrcGroupCatCommandImpl(String category, int type) 
    {
        super(category, type);
        
    }
}
