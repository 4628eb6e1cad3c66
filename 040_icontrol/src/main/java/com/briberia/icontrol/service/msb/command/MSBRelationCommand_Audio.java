/*
 * Relation command for an audio card that adds a selected source and destination channel to
 * MSBRelationCommand. MSBRelationCommand_SDI keeps one of these as the holder for its channel
 * values.
 */
package com.briberia.icontrol.service.msb.command;

import com.briberia.icontrol.service.msb.MSBRelationCommand;

import java.io.Serializable;

public class MSBRelationCommand_Audio extends MSBRelationCommand implements
      AudioCardCommand, Serializable
{

   /**
    * Both channels start at 0 and are stored exactly as passed.
    */
   private int selectedChannelSource;
   private int selectedChannelDestination;

   public MSBRelationCommand_Audio()
   {
      super();
   }

   /**
    * @param slot
    */
   public MSBRelationCommand_Audio(int slot)
   {
      // Only the slot is set, so the status stays 0, the scan duration 5 and the exclusion false.
      super(slot);
   }

   public void setChannelSource(int src)
   {
      this.selectedChannelSource = src;
   }

   public int getChannelSource()
   {
      return selectedChannelSource;
   }

   public void setChannelDestination(int dst)
   {
      this.selectedChannelDestination = dst;
   }

   public int getChannelDestination()
   {
      return selectedChannelDestination;
   }
}
