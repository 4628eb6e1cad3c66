/*
 * Control property that gives its SetChannelLineup template through a dedicated getter as well as
 * the generic one.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetChannelLineup;

/**
 * ChannelLineupProp Interface <br>
 */
public interface ChannelLineupProp
        extends ControlBlockProperty<SetChannelLineup>
{
    public SetChannelLineup getSetChannelLineupTemplate();
}
