/*
 * Control property built on SetBlackFreezeZone command templates, with per-zone copies made by
 * duplicate.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetBlackFreezeZone;

/**
 * BlackFreezeZoneProp Interface <br>
 */
public interface BlackFreezeZoneProp
        extends ControlBlockProperty<SetBlackFreezeZone>
{

    public SetBlackFreezeZone getSetBlackFreezeZoneTemplate();

    /**
     * Takes a source template and a byte zone number, and returns a SetBlackFreezeZone.
     */
    public SetBlackFreezeZone duplicate(SetBlackFreezeZone originalSourceTemplate, byte zoneNumber);

}
