/*
 * Wraps the apply-layout pcode so that its head number and window count are read and written as
 * single bytes in the inherited binary buffer. Each byte sits at the offset that the argument of
 * that name reports.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.ApplyLayout;

/**
 * Implementation for {@link ApplyLayout}.
 * 
 */
public class ApplyLayoutImpl extends AbstractLayoutPCode implements ApplyLayout
{
    public ApplyLayoutImpl()
    {
        // Passes the name, the description, the byte 0 and the layout argument table to the layout
        // base class.
        super("APPLY_LAYOUT", "Apply layout changes", (byte)0,
                ApplyLayout.ARGUMENTS);
    }

    public byte getHead_no()
    {
        return binary.get (getArgument("head_no").getOffset());
    }

    public void setHead_no(byte head_no)
    {
        binary.put(getArgument("head_no").getOffset(), head_no);
    }

    public byte getWin_qty()
    {
        return binary.get (getArgument("win_qty").getOffset());
    }

    public void setWin_qty(byte win_qty)
    {
        binary.put(getArgument("win_qty").getOffset(), win_qty);
    }    
    
    @Override
    public String toString()
    {
        return "APPLY_LAYOUT on " + getSlotFriendlyName() +
                " head " + getHead_no() + " with " + getWin_qty() +
                " window(s).";
    }

    @Override
    public String getKey()
    {
        // Appends the head byte so that commands for different heads get different keys; for head
        // 2 the key is the inherited key followed by ".2".
        return super.getKey() + "." + getHead_no();
    }    
}
