package com.briberia.icontrol.routers.system;

import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LockImpl;
import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.commands.ConnectFreeSourceCommandImpl;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand2Impl;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.LockCommandImpl;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.listeners.DestAliasListener;
import com.briberia.icontrol.routers.common.listeners.DestGroupListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.LevelStateListener;
import com.briberia.icontrol.routers.common.listeners.LockListener;
import com.briberia.icontrol.routers.common.listeners.SourceAliasListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
import com.briberia.icontrol.routers.common.listeners.SrcGroupListener;
import com.briberia.icontrol.routers.common.listeners.TextMessageCommandListener;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.impl.AbstractInput;
import com.briberia.icontrol.system.impl.AbstractOutput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Exposes one physical router level as equipment: inputs are the level's sources and outputs its
 * destinations, kept in step with router events and turned into physical commands when driven.
 * Array index equals physical number on both sides.
 */
public class PhysicalRouterLevelRuntimeEquipment
  extends    PhysicalRouterLevelEquipment
  implements SourceLabelListener,
             DestLabelListener,
             CrosspointListener,
             LockListener,
             LevelStateListener,
             TextMessageCommandListener,
             DestAliasListener,
             SourceAliasListener,
			 SrcGroupListener, DestGroupListener
{
  private static final Logger log = Logger.getLogger(PhysicalRouterLevelRuntimeEquipment.class);

  /**
   * Reference to physical router on which this level operates
   */
  protected final PhysicalRouter physicalRouter;

  /**
   * Reference to physical level whose states are shown in this appliance
   */
  protected final PhysicalLevel physicalLevel;

  /**
   * Creates a new physical router level equipment
   * @param physicalRouter Reference to physical router on which this level operates
   * @param physicalLevel Reference to physical level whose states are shown in this
   * equipment object (using this equipment we can receive level related events on it's inputs and outputs)
   */
  public PhysicalRouterLevelRuntimeEquipment(PhysicalRouter physicalRouter, PhysicalLevel physicalLevel)
  {
    super(physicalLevel.getLevelId(), physicalLevel.getNumberOfSources(), physicalLevel.getNumberOfDestinations());
    this.physicalRouter = physicalRouter;
    this.physicalLevel = physicalLevel;
    this.uuid = PhysicalRouterLevelEquipmentData.getEquipmentUUID("local", physicalLevel.getLevelId());

    // Generate inputs
    for (int x = 0; x < inputs.length; x++)
    {
      inputs[x] = new InputImpl(x, getInputID(x));
    }

    // Generate outputs
    for (int x = 0; x < outputs.length; x++)
    {
      outputs[x] = new OutputImpl(x, getOutputID(x));
    }

    // Start listening for physical router level events
    physicalRouter.addSourceLabelListener(this);
    physicalRouter.addDestLabelListener(this);
    physicalRouter.addDestAliasListener(this);
    physicalRouter.addSourceAliasListener(this);
    physicalRouter.addSrcGroupListener(this);
    physicalRouter.addDestGroupListener(this);
    RouterManager.getInstance().addCrosspointListener(this);
    RouterManager.getInstance().addTextMessageListener(this);
    RouterManager.getInstance().addLockListener(this);
    // The enabled state is copied before the level listener is added; after that, handleLevelState
    // keeps it in step.
    this.setEnabled(physicalLevel.isEnabled());
    physicalRouter.addLevelListener(this);
  }

  /**
   * Stops listening to physical router events
   */
  public void dispose()
  {
    physicalRouter.removeSourceLabelListener(this);
    physicalRouter.removeDestLabelListener(this);
    physicalRouter.removeSrcGroupListener(this);
    physicalRouter.removeDestGroupListener(this);    
    physicalRouter.removeDestAliasListener(this);
    physicalRouter.removeSourceAliasListener(this);
    physicalRouter.removeLevelListener(this);
    RouterManager.getInstance().removeCrosspointListener(this);
    RouterManager.getInstance().removeLockListener(this);
    RouterManager.getInstance().removeTextMessageListener(this);
  }

  /**
   * Returns instance name
   * @return Instance name (router + level)
   */
  public String getFriendlyName()
  {
    return physicalRouter.getRouterName() + " - " + physicalLevel.getLevelName();
  }

  // ======== Input implementation  ======

  protected class InputImpl extends AbstractInput
  {
    /**
     * Physical input number this object represents
     */
    protected final int inputNo;

    /**
     * Creates new Appliance input object
     * @param inputNo Physical input number this object represents
     * @param id Unique input identifier (as returned by getInputID())
     */
    public InputImpl(int inputNo, String id)
    {
      super(PhysicalRouterLevelRuntimeEquipment.this, id);
      this.inputNo = inputNo;
      // Labels start from the level's current data; later changes arrive through
      // handleSourceLabel.
      this.setLabel(physicalLevel.getSourceLabel(inputNo));
    }

    /**
     * Returns input name
     * @return Input name
     */
    public String getFriendlyName()
    {
      // Display numbers are 1-based while inputNo is 0-based, so inputNo 0 shows as "Input 1".
      return "Input " + (this.inputNo + 1);
    }

    /**
     * Returns physical input number for this input object
     * @return Physical input number for this input object
     */
    public int getInputNo()
    {
      return inputNo;
    }
    
    public int getLevelID()
    {
      return physicalLevelID;	
    }
    
  }

  /**
   * Built in implementation of an output to be used by this router
   */
  protected class OutputImpl extends AbstractOutput
  {
    /**
     * Physical output number this object represents
     */
    protected final int outputNo;

    /**
     * Creates new Appliance output object
     * @param outputNo Physical output number this object represents
     * @param id Unique output identifier (internal appliance defined ID)
     */
    public OutputImpl(int outputNo, String id)
    {
      super(PhysicalRouterLevelRuntimeEquipment.this, id);
      this.outputNo = outputNo;
      this.setLabel(physicalLevel.getDestLabel(this.outputNo));
    }

    /**
     * Returns output name
     * @return Output name
     */
    public String getFriendlyName()
    {
      return "Output " + (this.outputNo + 1);
    }

    /**
     * Returns physical output number for this output object
     * @return Physical output number for this output object
     */
    public int getOutputNo()
    {
      return outputNo;
    }
  }

  // ======== SourceLabelListener ============

  /**
   * Updates physical level's source label data
   * @param cmd Command to update labels with
   */
  public void handleSourceLabel(final SourceLabelCommand cmd)
  {
	if (cmd == null)
	  {
	  	return;
	  }
	updateSourceLabel(cmd);
	// The data-changed flag is raised even when the command was for another level or its ids were
	// all out of range.
	RouterManager.getInstance().setDataChanged(true);
  }

  /**
   * Updates physical level's source label data
   * @param labelCommands Commands to update labels with
   */
  public void handleSourceLabel(final Collection<SourceLabelCommand> labelCommands)
  {
	if ((labelCommands == null) || (labelCommands.size() < 1))
	  {
	  	return;
	  }
    for (SourceLabelCommand cmd : labelCommands)
    {
      updateSourceLabel(cmd);
    }
    // The flag is raised once per batch rather than once per command. An empty or null batch
    // returns early and leaves it untouched.
    RouterManager.getInstance().setDataChanged(true);
  }

  /**
   * Updates a source label command
   * @param cmd A label command
   */
  private void updateSourceLabel(final SourceLabelCommand cmd)
  {
    if (log.isDebugEnabled())
    {
      log.debug("updateSourceLabel - id: " + Arrays.toString(cmd.getSourceIds()) +
          " labels: " + Arrays.toString(cmd.getLabels()));
    }

    // Commands for other levels are ignored, because every level equipment listens on the same
    // router.
    if (cmd.getLevel() != physicalLevel.getLevelId())
  	{
  		return;
  	}

    // Ids and labels are parallel arrays: label i belongs to source id i, so the label array must
    // be at least as long as the id array. For example, ids {3, 99} with labels {"A", "B"} on a
    // 10-input level set input 3 to "A", while 99 is logged and dropped.
    final int[] physicalSources = cmd.getSourceIds();
    final String[] physicalLabels = cmd.getLabels();

    // Make sure we have an input in the system which is relevant for this label command
    for (int i = 0; i < physicalSources.length; i++)
    {
      final int physicalSource = physicalSources[i];
      // Ids beyond the input count are skipped one by one; the rest of the command is still
      // applied.
      if (physicalSource < inputs.length)
      {
        final InputImpl input = (InputImpl)inputs[physicalSource];
        final String newLabel = physicalLabels[i];
        input.setLabel(newLabel);
      }
      else
      {
        log.debug("handleSourceLabel - discarding source command with source=" + physicalSource);
      }
    }
  }

  // ======== DestLabelListener ============

  /**
   * Updates physical level's destination label data
   * @param cmd Command to update label with
   */
  public void handleDestLabel(final DestLabelCommand cmd)
  {
	if (cmd == null)
	{
	  return;
	}
	updateDestLabel(cmd);
	RouterManager.getInstance().setDataChanged(true);
  }

  public void handleDestLabel(final Collection<DestLabelCommand> labelCommands)
  {
    if ((labelCommands == null) || (labelCommands.size() < 1))
  	{
  		return;
  	}
    for (DestLabelCommand cmd : labelCommands)
    {
      updateDestLabel(cmd);
    }
    RouterManager.getInstance().setDataChanged(true);
  }

  /**
   * Updates a destination label command
   * @param cmd A label command
   */
  private void updateDestLabel(final DestLabelCommand cmd)
  {
    if (log.isDebugEnabled())
    {
      log.debug("updateDestLabel - id: " + Arrays.toString(cmd.getDestIds()) +
          " labels: " + Arrays.toString(cmd.getLabels()));
    }

	if (cmd.getLevelId() != physicalLevel.getLevelId())
	{
	  return;
	}

    // Same pairing as for sources: label i goes to destination id i.
    final int[] physicalDestinations = cmd.getDestIds();
    final String[] physicalLabels = cmd.getLabels();

    // Make sure we have an output in the system which is relevant for this label command
    for (int i = 0; i < physicalDestinations.length; i++)
    {
      final int physicalDestination = physicalDestinations[i];
      if (physicalDestination < outputs.length)
      {
        final OutputImpl output = (OutputImpl)outputs[physicalDestination];
        final String newLabel = physicalLabels[i];
        output.setLabel(newLabel);
      }
      else
      {
        log.debug("handleDestLabel - discarding dest label command with dest=" + physicalDestination);
      }
    }
  }

  // ======== SourceAliasListener ============

  /**
   * Updates physical level's source alias data
   * @param cmd Command to update aliases with
   */
  public void handleSourceAlias(final SourceAliasCommand cmd)
  {
	if (cmd == null)
	{
	  return;
	}
	updateSourceAlias(cmd);
	RouterManager.getInstance().setDataChanged(true);
  }

  public void handleSourceAlias(final Collection<SourceAliasCommand> aliasCommands)
  {
    if ((aliasCommands == null) || (aliasCommands.size() < 1))
  	{
  		return;
  	}
    for (SourceAliasCommand cmd : aliasCommands)
    {
      updateSourceAlias(cmd);
    }
    RouterManager.getInstance().setDataChanged(true);
  }

  /**
   * Updates a source alias command
   * @param cmd An alias command
   */
  private void updateSourceAlias(final SourceAliasCommand cmd)
  {
    if (log.isDebugEnabled())
    {
      log.debug("updateSourceAlias - id:" + cmd.getSourceId() + " aliases: " + Arrays.toString(cmd.getSourceAliases()));
    }

    // Alias commands are matched against the level's frame id, not its level id as with labels.
    if (cmd.getLevelId() != physicalLevel.getFrameId())
    {
      return;
    }
    
    // The stored alias table for this source is replaced only when that source is in range and
    // already holds at least one alias. For example, a source whose slot is an empty array keeps
    // it empty here, even though its input still receives the new aliases below.
    if ((cmd.getSourceId() < inputs.length) && (cmd.getSourceId() < physicalLevel.getSrcAliases().length) && (physicalLevel.getSrcAliases()[cmd.getSourceId()].length > 0))
    {
      physicalLevel.setSrcAliases(cmd.getSourceId(), cmd.getSourceAliases());
    }
    else
    {
      if(log.isDebugEnabled())
      {
    	  log.debug("updateSourceAlias - didn't update the physical level. id: " + cmd.getSourceId()
    			  + "; input lenght:" + inputs.length
    			  + "; physicalLevel aliases amount: " + physicalLevel.getSrcAliases().length);
      }
    }

    // Make sure we have an input in the system which is relevant for this alias command
    final int sourceId = cmd.getSourceId();
    // The input's aliases are set whenever the id is in range, whether or not the level's table
    // was updated above.
    if (sourceId < inputs.length)
    {
      final InputImpl input = (InputImpl)inputs[sourceId];
      input.setAliases(cmd.getSourceAliases());
    }
    else
    {
      log.debug("handleSourceAlias - discarding source aliases change command with src=" + sourceId);
    }
  }

  // ======== DestAliasListener ============

  /**
   * Updates physical level's destination alias data
   * @param cmd Command to update aliases with
   */
  public void handleDestAlias(final DestAliasCommand cmd)
  {
	if (cmd == null)
	{
	  return;
	}
	updateDestAlias(cmd);
	RouterManager.getInstance().setDataChanged(true);
  }

  public void handleDestAlias(Collection<DestAliasCommand> aliasCommands)
  {
    if ((aliasCommands == null) || (aliasCommands.size() < 1))
  	{
  		return;
  	}

    for (DestAliasCommand cmd : aliasCommands)
    {
      updateDestAlias(cmd);
    }
    RouterManager.getInstance().setDataChanged(true);
  }

  /**
   * Updates a destination alias command
   * @param cmd An alias command
   */
  private void updateDestAlias(final DestAliasCommand cmd)
  {
    if (log.isDebugEnabled())
    {
      log.debug("updateDestAlias - id: " + cmd.getDestId() +
          " aliases: " + Arrays.toString(cmd.getDestAliases()));
    }

 	  if (cmd.getLevelId() != physicalLevel.getFrameId())
	{
      return;
	}

	 // Same condition as for sources: the level's table changes only if the destination's slot
	 // already holds aliases. Unlike sources, a miss here is not logged.
	 if ((cmd.getDestId() < outputs.length) && (cmd.getDestId() < physicalLevel.getDestAliases().length) && (physicalLevel.getDestAliases()[cmd.getDestId()].length > 0))
	{
	  	physicalLevel.setDestAliases(cmd.getDestId(), cmd.getDestAliases());
	}

    // Make sure we have an output in the system which is relevant for this alias command
    final int destId = cmd.getDestId();
    if (destId < outputs.length)
    {
      final OutputImpl output = (OutputImpl)outputs[destId];
      output.setAliases(cmd.getDestAliases());
    }
    else
    {
      log.debug("handleDestAlias - discarding dest aliases change command with dest=" + destId);
    }
  }

  // ======== CrosspointListener ============

  /**
   * Registers a crosspoint connection
   * @param cp Connection command
   */
  public void handleCrosspoint(CrosspointCommand cp)
  {
    // Nothing is stored here. Only the destination's source-changed event is raised, and the
    // current source is read back from the level when asked.
    int pl = cp.getLevel();

    // Make sure connection concerns this level
    if (physicalLevel.getLevelId() != pl)
    {
      return;
    }

    // Fetch dest to report to
    if (cp.getDest() < outputs.length)
    {
      OutputImpl pdest = (OutputImpl) outputs[cp.getDest()];

      // Propagate changed event
      pdest.propagateSourceChangedEvent();
    }
    else
    {
      log.debug("handleCrosspoint - discarding crosspoint command with dest=" + cp.getDest());
    }
  }

  public void handleTextMessageCommand(TextMessageCommand cp)
  {
	if (log.isDebugEnabled())
	{
	  log.debug("handleTextMessageCommand - receive text message" + cp.getTextMessage() +
		  "src: " + cp.getSource() + " dest: " + cp.getDest());
	}

	int pl = cp.getLevel();

	// Make sure connection concerns this level
	if (physicalLevel.getLevelId() != pl)
	{
	  return;
	}

	// Fetch source to report to
	if (cp.getSource() < inputs.length)
	{
	  InputImpl pSource = (InputImpl) inputs[cp.getSource()];

	  // Propagate changed event
	  pSource.propagateTextMessageEvent(cp);
	}
	else
	{
	  log.debug("handleTextMessageCommand - discarding text message command with source=" + cp.getSource());
	}

	// Fetch dest to report to
	if (cp.getDest() < outputs.length)
	{
	  OutputImpl pdest = (OutputImpl) outputs[cp.getDest()];

	  // Propagate changed event
	  pdest.propagateTextMessageEvent(cp);
	}
	else
	{
	  log.debug("handleTextMessageCommand - discarding text message command with dest=" + cp.getDest());
	}

  }

  /**
   * @return Always null
   */
  public String getId()
  {
    return null;
  }

  // ======== LockListener ============

  /**
   * Registers a lock or unlock of a destination
   * @param cmd Lock command
   */
  public void handleLock(LockCommand cmd)
  {

      Lock lock = cmd.getLock();

      if (lock.getLevel() != physicalLevel.getLevelId())
      {
        return;
      }

      // Fetch dest to report to
      if (lock.getDestId() < outputs.length)
      {
        OutputImpl pdest = (OutputImpl) outputs[lock.getDestId()];

        // Report a lock/unlock event (type 0 is a lock)
        pdest.sendLockChangedEvent(cmd.getType() == 0);
      }
      else
      {
        log.debug("handleLock - discarding lock command with dest=" + lock.getDestId());
      }
  }

  public void handleLevelState(LevelStateCommand cmd)
  {
    if (cmd.getLevelId() == this.getPhysicalLevelID())
    {
        // The new enabled state is read from the physical level rather than from the command, so
        // the level is expected to be updated before this is called.
        this.setEnabled(physicalLevel.isEnabled());
    }
  }

  public void handleDestGroup(DestGroupCommand cmd)
  {
  	DestGroup destGroup = cmd.getDestGroup();
  	int [] dest = destGroup.getDests(); 
  	// An empty group is ignored without logging. Otherwise only the output for the group's first
  	// destination is notified, and that one output carries the whole group.
  	if (dest.length > 0)
  	{ 
	if (dest[0] < outputs.length)
      {
        OutputImpl pdest = (OutputImpl) outputs[dest[0]];
        pdest.sendDestGroupChangedEvent(destGroup, cmd.getType() );
      }
	else
	{
		log.debug("handleDestGroup - discarding DestGroup command " + destGroup.getGroupName());
	}
  	}
  }
  

  public void handleSrcGroup(SrcGroupCommand cmd)
  {
  	SrcGroup srcGroup = cmd.getSrcGroup();
  	int [] src = srcGroup.getSrcs(); 
  	// Same rule as for destination groups: the event is raised only on the input for the first
  	// source in the group.
  	if (src.length > 0)
  	{ 
	if (src[0] < inputs.length)
      {
        InputImpl pSrc = (InputImpl) inputs[src[0]];
        pSrc.sendSrcGroupChangedEvent(srcGroup, cmd.getType() );
      }
	else
	{
		log.debug("handleSrcGroup - discarding DestGroup command " + srcGroup.getGroupName());
	}
  	}
  }

  /**
   * Sends a command to the router to change the label of a source
   * @param src Source to set
   * @param label New label ID
   */
  public void setSourceLabel(int src, String label)
  {
    // This only dispatches a command; no input label is changed locally.
    Collection commands = new ArrayList(1);
    int pLevelId = getPhysicalLevelID();
    commands.add(new SourceLabelCommandImpl(new int[] { src }, pLevelId, new String[] { label }));
    RouterManager.getInstance().dispatchPhysicalCommands(commands);
  }
  
  /**
   * Get a free source
   * @return freeSourceId
   */
  public int getFreeSourceId()
  {
	return physicalLevel.getFreeSourceId();
  }

  /**
   * Get the aliases of the sources
   * @return aliases
   */
  public String [][] getSrcAliases()
  {
	return physicalLevel.getSrcAliases();
  }
      
  /**
   * Set the aliases of the sources
   * @param aliases New aliases
   */
  public void setSrcAliases(String [][] aliases)
  {
	physicalLevel.setSrcAliases(aliases);
  }
  
  /**
   * Set the aliases of the destinations
   * @param aliases New aliases
   */
  public void setDestAliases(String [][] aliases)
  {
	physicalLevel.setDestAliases(aliases);
  }

  /**
   * Add a crosspoint to connect a free source to a destination
   * @param levelId Physical level ID
   * @param dest Physical dest number which would route the free source to
   */
  public void connectFreeSource(int levelId, int dest)
  {
    // The level id is taken from the caller rather than from this equipment, so the command can
    // name another level.
    Collection commands = new ArrayList(1);
    commands.add(new ConnectFreeSourceCommandImpl(levelId, dest));
    RouterManager.getInstance().dispatchPhysicalCommands(commands);
  }

  
  
  /**
   * Get the aliases of the destinations
   * @return aliases
   */
  public String [][] getDestAliases()
  {
	return physicalLevel.getDestAliases();
  }

  /**
   * Sets a free source
   * @param freeSourceId ID of the free source
   */
  public void setFreeSourceId(int freeSourceId)
  {
	physicalLevel.setFreeSourceId(freeSourceId);
  }

  /**
   * Sends a command to the router to change the label of a destination
   * @param dest Destination to set
   * @param label New label ID
   */
  public void setDestLabel(int dest, String label)
  {
    Collection commands = new ArrayList(1);
    int pLevelId = getPhysicalLevelID();
    commands.add(new DestLabelCommandImpl(new int[] { dest }, pLevelId, new String[] { label }));
    RouterManager.getInstance().dispatchPhysicalCommands(commands);
  }


  /**
   * Connects the specified input to the output
   * @param input Source input to set as a source to the output
   * @param output Destination to connect the input to
   */
  public void connect(Input input, Output output)
  {
    this.connect(new Input[] { input }, new Output[] { output });
  }

  /**
   * Connects multiple inputs to multiple outputs
   * @param inputs Source inputs to set as a source to the output
   * @param outputs Destinations to connect the inputs to
   */
    public void connect(Input[] inputs, Output[] outputs)
    {
      // The parameters hide the equipment's own inputs and outputs fields, so inside this method
      // those names refer to the arguments. Pairs are formed by index, so outputs must be at least
      // as long as inputs. Every element must be this class's InputImpl and OutputImpl, or the
      // cast fails before anything is dispatched.
      Collection commands = new ArrayList(1);

      for (int x = 0; x < inputs.length; x++)
      {
        InputImpl input = (InputImpl)inputs[x];
        int psource = input.inputNo;
        int pdest = ((OutputImpl)outputs[x]).outputNo;
        // The level comes from the input, so every crosspoint is sent on the level of the
        // equipment that owns that input.
        commands.add(new CrosspointCommandImpl(psource, pdest, input.getLevelID()));
      }

      RouterManager.getInstance().dispatchPhysicalCommands(commands);
    }
    
    /**
     * Same pairing rules as connect(Input[], Output[]). Each crosspoint also carries commandID.
     */
    public void connect(Input[] inputs, Output[] outputs, String commandID)
    {
      Collection commands = new ArrayList(1);

      for (int x = 0; x < inputs.length; x++)
      {
        InputImpl input = (InputImpl)inputs[x];
        int psource = input.inputNo;
        int pdest = ((OutputImpl)outputs[x]).outputNo;
        commands.add(new CrosspointCommand2Impl(psource, pdest, input.getLevelID(), commandID));
      }

      RouterManager.getInstance().dispatchPhysicalCommands(commands);
    }


  /**
   * Locks the specified output with the given comment and expiration time
   * @param output Destination to lock
   * @param comment Comment to set with lock command
   * @param expirationTime Time of expiration (or null for no expiration time)
   */
  public void lock(Output output, String comment, Calendar expirationTime)
  {
    Collection commands = new ArrayList(1);
    int pdest = ((OutputImpl)output).outputNo;
    Lock lock = new LockImpl(pdest, physicalLevel.getLevelId(), comment, expirationTime);
    // Type 0 marks a lock; handleLock reads type 0 the same way.
    commands.add(new LockCommandImpl(lock, 0));
    RouterManager.getInstance().dispatchPhysicalCommands(commands);
  }

  /**
   * Unlocks the specified output
   * @param output Destination to unlock
   */
  public void unlock(Output output)
  {
    Collection commands = new ArrayList(1);
    int pdest = ((OutputImpl)output).outputNo;

    // An unlock carries no comment or expiration, only the destination and level, with type 1.
    Lock lock = new LockImpl(pdest, physicalLevel.getLevelId(), null, null);
    commands.add(new LockCommandImpl(lock, 1));
    RouterManager.getInstance().dispatchPhysicalCommands(commands);
  }

  /**
   * Locks the specified outputs with the given comment and expiration time
   * @param outputs Destinations to lock
   * @param comment Comment to set with lock command
   * @param expirationTime Time of expiration (or null for no expiration time)
   */
  public void lock(Output[] outputs, String comment, Calendar expirationTime)
  {
    // All locks go out as one batch, one command per output.
    Collection commands = new ArrayList();

    for (int x = 0; x < outputs.length; x++)
    {
      int pdest = ((OutputImpl)outputs[x]).outputNo;
      Lock lock = new LockImpl(pdest, physicalLevel.getLevelId(), comment, expirationTime);
      commands.add(new LockCommandImpl(lock, 0));
    }

    RouterManager.getInstance().dispatchPhysicalCommands(commands);
  }

  /**
   * Unlocks the specified outputs
   * @param outputs Destinations to unlock
   */
  public void unlock(Output[] outputs)
  {
    Collection commands = new ArrayList();

    for (int x = 0; x < outputs.length; x++)
    {
      int pdest = ((OutputImpl)outputs[x]).outputNo;
  
      Lock lock = new LockImpl(pdest, physicalLevel.getLevelId(), null, null);
      commands.add(new LockCommandImpl(lock, 1));
    }

    RouterManager.getInstance().dispatchPhysicalCommands(commands);
  }

  
  /**
   * Returns the input set as source to the specified output
   * @param output Output to get input at
   * @return Input object set as source to the output, null if there is no matching input
   */
  public Input getInputAtOutput(Output output)
  {
    int pdest = ((OutputImpl)output).outputNo;
    // The level's status for a destination is its source number, with -1 meaning no source. Any
    // other value is used directly as an index into inputs.
    int psource = physicalLevel.getDestStatus(pdest);

    if (psource == -1)
    {
      return null;
    }

    return inputs[psource];
  }

  /**
   * Returns all outputs which use the specified input as a source
   * @param input Input to get outputs for
   * @return Array of outputs currently set with the specified source
   */
  public Output[] getOutputsUsingInput(Input input)
  {
    List outputsUsingInput = new ArrayList(1);
    int psource = ((InputImpl)input).inputNo;

    // The status array is indexed by destination and holds the source number, and it must not be
    // longer than outputs. For example, statuses {2, -1, 2} and input 2 give outputs 0 and 2.
    int[] statuses = physicalLevel.getStatus();

    for (int pdest = 0; pdest < statuses.length; pdest++)
    {
      if (statuses[pdest] == psource)
      {
        outputsUsingInput.add(outputs[pdest]);
      }
    }

    return (Output[])outputsUsingInput.toArray(new Output[outputsUsingInput.size()]);
  }

  /**
   * Determines if the specified equipment uses the same drivers for device handling
   * @param e An equipment device to check with
   * @return True if the specified equipment uses same driver modules as 'this' equipment
   */
  public boolean isSameDriver(Equipment e)
  {
    // Two equipments share a driver exactly when they wrap the same PhysicalRouter instance.
    // Reference equality is used, so two distinct router objects never match, even for the same
    // hardware.
    if (e == this)
    {
      return true;
    }

    if ((e instanceof PhysicalRouterLevelRuntimeEquipment) &&
	     (physicalRouter == ((PhysicalRouterLevelRuntimeEquipment)e).physicalRouter))
    {
      return true;
    }

    return false;
  }
  
}
