/*
 * A GroupCatCommand whose two methods each throw UnsupportedOperationException, so a caller gets
 * that exception instead of a value.
 */
package com.briberia.icontrol.routers.common.commands;

public class SourceGroupCatCommand implements GroupCatCommand
{   

    public String getCategoryName() 
    {
        throw new UnsupportedOperationException("Method getCategoryName() not yet implemented.");
    }

    public int getType() {
        throw new UnsupportedOperationException("Method getType() not yet implemented.");

    }
}
