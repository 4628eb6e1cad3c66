/*
 * Maps one logical router level onto physical equipment ports: each logical source number holds an
 * Input and each logical destination number holds an Output, with local labels kept alongside. The
 * constructor builds two PortListener objects and an equipment state listener that turn physical
 * port events into logical-numbered commands sent through the owning LogicalRouterImpl. The source
 * listener is attached to every mapped Input and the destination listener to every mapped Output,
 * so only mapped ports report. Crosspoints are found by tracing a destination back through the
 * equipment graph to a mapped input. Enabled state follows the listed equipment UUIDs.
 */
package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestAliasCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommandImpl;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommandImpl;
import com.briberia.icontrol.routers.exceptions.CategoryNotFoundException;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelRuntimeEquipment;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.EquipmentStateListener;
import com.briberia.icontrol.system.Input;
import com.briberia.icontrol.system.Output;
import com.briberia.icontrol.system.Port;
import com.briberia.icontrol.system.PortListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class LogicalLevelImpl extends LevelImpl
        implements LogicalLevel {

    private static final Logger log = Logger.getLogger(LogicalLevelImpl.class);

    /**
     * Owning logical router; supplies the source and destination counts, the auto-update label
     * flag, and receives every outgoing command.
     */
    protected LogicalRouterImpl m_router;

    /**
     * UUIDs of the equipment whose enable state drives this level; starts empty so the for-each
     * loops below run zero times until set.
     */
    protected String[] equipmentUUIDs = new String[0];

    /**
     * Indexed by logical number; a null slot means that logical source or destination has no
     * physical port.
     */
    protected Input[] m_sourceMaps = null;
    protected Output[] m_destMaps = null;

    /**
     * Labels used when auto-update is off or the slot has no live port to read from.
     */
    protected String[] m_sourceLabels = null;
    protected String[] m_destLabels = null;

    private EquipmentStateListener equipmentStateListener;

    /**
     * The arrays are sized from the router here, so the router's source and destination counts
     * must already be final when a level is built.
     */
    public LogicalLevelImpl(LogicalRouterImpl router) {
        m_router = router;
        
        // A status of -1 means no known source is routed to that logical destination;
        // updateSourceConnectedToDestination compares against it to skip repeated crosspoint
        // notices.
        m_status = new int[m_router.getNumberOfDestinations()];
        Arrays.fill(m_status, -1);
        m_prevStatus = new int[m_router.getNumberOfDestinations()];
        Arrays.fill(m_prevStatus, -1);

        m_sourceMaps = new Input[m_router.getNumberOfSources()];
        m_destMaps = new Output[m_router.getNumberOfDestinations()];

        m_sourceLabels = new String[m_router.getNumberOfSources()];
        m_destLabels = new String[m_router.getNumberOfDestinations()];

        // Attached only to mapped Inputs by setLSourceMapping; each callback turns the physical
        // Input into its logical source number with getPSourceMapping before forwarding.
        sourceLabelListener = new PortListener() {

            public void labelChanged(Port port, String oldLabel, String newLabel) {
                if (!m_router.isAutoUpdateLabels()) {
                    return;
                }
                if (log.isDebugEnabled()) {
                    log.debug("new label " + newLabel + " for source " + port +
                            " on logical router " + m_router.getRouterName() + " level " + getLevelId());
                }
                // An Input that is not mapped yields -1 here, which then goes out as the index in
                // the command.
                int[] indexes = new int[]{getPSourceMapping((Input) port)};
                String[] labels = new String[]{newLabel};
                SourceLabelCommand cmd = new SourceLabelCommandImpl(indexes,
                        getLevelId(), labels);
                m_router.sendSourceLabelChange(cmd);
            }

            public void sourceChanged(Port port) {
            }

            public void lockStateChanged(Port port, boolean locked) {
            }

            // The lock keeps the set-then-copy steps atomic against other code that synchronizes
            // on the same command object; the copy is what gets sent, so later changes to the
            // incoming command do not reach the router.
            public void textMessageChanged(Port port, TextMessageCommand command) {
                log.info("textMessageChanged - update level ID: " + getLevelId());
                TextMessageCommand newTextMsgCmd = null;
                synchronized (command) {
                    final TextMessageCommandImpl cmd = ((TextMessageCommandImpl) command);
                    cmd.setLevel(getLevelId());
                    cmd.setSource(getPSourceMapping((Input) port));
                    
                    newTextMsgCmd = new TextMessageCommandImpl(cmd.getTextMessage(), cmd.getSource(), cmd.getDest(), 
                            cmd.getLevel(), cmd.getCommandId(), cmd.getStatusFlag());
                }
                m_router.sendTextMessageChange(newTextMsgCmd);
            }

            public void aliasesChanged(Port port, String[] oldAliases, String[] newAliases) {
                if (!m_router.isAutoUpdateLabels()) {
                    return;
                }
                if (log.isDebugEnabled()) {
                    log.debug("new alias " + newAliases + " for source " + port +
                            " on logical router " + m_router.getRouterName() + " level " + getLevelId());
                }
                // Two passes over the arrays: the first counts changed positions to size the
                // result arrays, the second fills them. For old {"A","B","C"} and new
                // {"A","X","C"} the command carries ids {1} and aliases {"X"}. oldAliases must be
                // at least as long as newAliases and hold no null entries.
                int numberOfChanges = 0;
                for (int i = 0; i < newAliases.length; i++) {
                    if (!oldAliases[i].equals(newAliases[i])) {
                        numberOfChanges++;
                    }
                }
                int[] changedAliasIds = new int[numberOfChanges];
                String[] changedAliases = new String[numberOfChanges];

                int j = 0;
                for (int i = 0; i < newAliases.length; i++) {
                    if (!oldAliases[i].equals(newAliases[i])) {
                        changedAliasIds[j] = i;
                        changedAliases[j] = newAliases[i];
                        j++;
                    }
                }

                final int srcId = getPSourceMapping((Input) port);
                SourceAliasCommand cmd =
                        new SourceAliasCommandImpl(changedAliasIds,
                        getLevelId(), srcId, changedAliases);
                m_router.sendSourceAliasChange(cmd);
            }

            public void sourceGroupChanged(Port port, SrcGroup srcGroup, int commandType) {

                if (port == null) {
                    return;
                }

                // Physical input numbers in the group are overwritten with logical numbers; a
                // physical number with no mapped slot becomes -1.
                int[] physicalPortIds = srcGroup.getSrcs();

                for (int i = 0; i < physicalPortIds.length; i++) {
                    physicalPortIds[i] = getPSourceMapping(physicalPortIds[i]);
                }

                // Command type 0 adds the group; any other value removes it by name, and a missing
                // category is only logged.
                if (commandType == 0) {
                    m_router.addSrcGroup(null, srcGroup);
                } else {
                    try {
                        m_router.removeSrcGroup(null, srcGroup.getGroupName());
                    } catch (CategoryNotFoundException e) {
                        log.warn("sourceGroupChanged - Category not found for source group " + srcGroup.getGroupName());
                    }
                }
            }

            public void destGroupChanged(Port port, DestGroup destGroup, int commandType) {

                if (port == null) {
                    return;
                }

                int[] physicalPortIds = destGroup.getDests();

                for (int i = 0; i < physicalPortIds.length; i++) {
                    physicalPortIds[i] = getPDestMapping(physicalPortIds[i]);
                }

                if (commandType == 0) {
                    m_router.addDestGroup(null, destGroup);
                } else {
                    try {
                        m_router.removeDestGroup(null, destGroup.getGroupName());
                    } catch (CategoryNotFoundException e) {
                        log.warn("destGroupChanged - Category not found for destination group " + destGroup.getGroupName());
                    }
                }
            }
        };

        // Attached only to mapped Outputs by setLDestMapping; besides labels and aliases it also
        // reports routing and lock changes for the destination.
        destListener = new PortListener() {

            public void labelChanged(Port port, String oldLabel, String newLabel) {
                if (!m_router.isAutoUpdateLabels()) {
                    return;
                }
                if (log.isDebugEnabled()) {
                    log.debug("new label " + newLabel + " for dest " + port +
                            " on logical router " + m_router.getRouterName() + " level " + getLevelId());
                }
                int[] indexes = new int[]{getPDestMapping((Output) port)};
                String[] labels = new String[]{newLabel};
                DestLabelCommand cmd = new DestLabelCommandImpl(indexes,
                        getLevelId(), labels);
                m_router.sendDestLabelChange(cmd);
            }

            // A change of source on a physical output may change which logical source feeds this
            // logical destination, so the crosspoint is recomputed.
            public void sourceChanged(Port port) {
                updateSourceConnectedToDestination((Output) port);
            }

            public void lockStateChanged(Port port, boolean locked) {
                // Lock changes go to the router along with this level, which decides what to do
                // with them.
                m_router.handleLock(LogicalLevelImpl.this, (Output) port, locked);
            }

            public void textMessageChanged(Port port, TextMessageCommand command) {
                log.info("textMessageChanged - update level ID: " + getLevelId());
                TextMessageCommand newTextMsgCmd = null;
                synchronized (command) {
                    final TextMessageCommandImpl cmd = ((TextMessageCommandImpl) command);
                    cmd.setLevel(getLevelId());
                    // Unlike the source listener this stamps the logical destination, leaving the
                    // source as received.
                    cmd.setDest(getPDestMapping((Output) port));
                    
                    newTextMsgCmd = new TextMessageCommandImpl(cmd.getTextMessage(), cmd.getSource(), cmd.getDest(), 
                            cmd.getLevel(), cmd.getCommandId(), cmd.getStatusFlag());
                }
                m_router.sendTextMessageChange(newTextMsgCmd);
            }

            public void aliasesChanged(Port port, String[] oldAliases, String[] newAliases) {
                if (!m_router.isAutoUpdateLabels()) {
                    return;
                }
                if (log.isDebugEnabled()) {
                    log.debug("new alias " + newAliases + " for source " + port +
                            " on logical router " + m_router.getRouterName() + " level " + getLevelId());
                }
                // Same two-pass diff as the source listener, producing only the alias positions
                // whose text changed.
                int numberOfChanges = 0;
                for (int i = 0; i < newAliases.length; i++) {
                    if (!oldAliases[i].equals(newAliases[i])) {
                        numberOfChanges++;
                    }
                }
                int[] changedAliasIds = new int[numberOfChanges];
                String[] changedAliases = new String[numberOfChanges];

                int j = 0;
                for (int i = 0; i < newAliases.length; i++) {
                    if (!oldAliases[i].equals(newAliases[i])) {
                        changedAliasIds[j] = i;
                        changedAliases[j] = newAliases[i];
                        j++;
                    }
                }

                final int destId = getPDestMapping((Output) port);
                DestAliasCommand cmd =
                        new DestAliasCommandImpl(changedAliasIds, getLevelId(),
                        destId, changedAliases);
                m_router.sendDestAliasChange(cmd);
            }

            public void sourceGroupChanged(Port port, SrcGroup srcGroup, int commandType) {

                if (port == null) {
                    return;
                }

                // Same group rewrite as the source listener; physical numbers are resolved against
                // this level's source map.
                int[] physicalPortIds = srcGroup.getSrcs();

                for (int i = 0; i < physicalPortIds.length; i++) {
                    physicalPortIds[i] = getPSourceMapping(physicalPortIds[i]);
                }

                if (commandType == 0) {
                    m_router.addSrcGroup(null, srcGroup);
                } else {
                    try {
                        m_router.removeSrcGroup(null, srcGroup.getGroupName());
                    } catch (CategoryNotFoundException e) {
                        log.warn("sourceGroupChanged - Category not found for source group " + srcGroup.getGroupName());
                    }
                }
            }

            public void destGroupChanged(Port port, DestGroup destGroup, int commandType) {

                if (port == null) {
                    return;
                }

                // Resolved against the destination map, so unmapped physical outputs become -1.
                int[] physicalPortIds = destGroup.getDests();

                for (int i = 0; i < physicalPortIds.length; i++) {
                    physicalPortIds[i] = getPDestMapping(physicalPortIds[i]);
                }

                if (commandType == 0) {
                    m_router.addDestGroup(null, destGroup);
                } else {
                    try {
                        m_router.removeDestGroup(null, destGroup.getGroupName());
                    } catch (CategoryNotFoundException e) {
                        log.warn("destGroupChanged - Category not found for destination group " + destGroup.getGroupName());
                    }
                }
            }
        };

        // Reacts only to equipment named in equipmentUUIDs; other equipment events are ignored.
        equipmentStateListener = new EquipmentStateListener() {
            public void equipmentEnableStateChanged(Equipment e, boolean enabled) {
                if (ArrayUtils.contains(equipmentUUIDs, e.getUUID())) {
                    updateEnabledState();
                }
            }
        };
        // With the initial empty UUID list shouldLevelBeEnabled returns false, so a level that
        // reports itself enabled is switched off here and a type 1 level state command is sent.
        updateEnabledState();

    }

    /**
     * Called only with Outputs that sit in m_destMaps, from the destination listener and right
     * after setLDestMapping stores one, so ldest is a valid index.
     */
    private void updateSourceConnectedToDestination(Output output) {

        // Get the source
        int lsource = getConnectedLogicalInput(output, new HashSet<Input>(1));
        int ldest = getPDestMapping(output);

        // did it change?
        if (m_status[ldest] == lsource) {
            // nothing to do ...
            return;
        }

        // Status is recorded before notifying so the router sees the updated state; a destination
        // with no traced source is reported with source -1.
        setDestStatus(lsource, ldest);
        m_router.notifyNewCrosspoint(new CrosspointCommandImpl(lsource, ldest, getLevelId()));
    }

    private int getConnectedLogicalInput(Output output, Set<Input> scannedInputs) {
        Input input = output.getEquipment().getInputAtOutput(output);
        if ((input == null) || scannedInputs.contains(input)) {
            return -1;
        }
        int logicalInputNo = getPSourceMapping(input);
        if (getPSourceMapping(input) != -1) {
            return logicalInputNo;
        } else {
            scannedInputs.add(input);
            // Input is not directly wired to a logical input, lets scanned
            // all connected outputs
            Output[] connectedOutputs = input.getConnectedOutputs();
            for (Output connectedOutput : connectedOutputs) {
                int lsource = getConnectedLogicalInput(connectedOutput, scannedInputs);
                if (lsource != -1) {
                    return lsource;
                }
            }
            return -1;
        }

    }

    /**
     * Sends a level state command only on a real transition: type 0 when becoming enabled, 1 when
     * becoming disabled.
     */
    private void updateEnabledState() {
        boolean current = isEnabled();
        boolean target = shouldLevelBeEnabled();
        if (current != target) {
            setEnabled(target);
            int type = target ? 0 : 1;
            m_router.sendLevelState(new LevelStateCommandImpl(getLevelId(), type));
        }
    }

    /**
     * The level is enabled if at least one listed equipment is enabled; unknown UUIDs are logged
     * and skipped, and an empty list gives false.
     */
    private boolean shouldLevelBeEnabled() {
        for (String equipmentUUID : equipmentUUIDs) {
            Equipment e = RouterManager.getInstance().getSystemGraph().getEquipment(equipmentUUID);
            if (e == null) {
                log.warn("Logical level '" + this + "' reference an unknown equipment '" + equipmentUUID + "'");
            } else if (e.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public String[] getEquipmentUUIDs() {
        return equipmentUUIDs;
    }

    /**
     * The listener is detached from the old equipment before the array is replaced, otherwise the
     * old equipment would keep triggering updates for a level that no longer references it.
     */
    public void setEquipmentUUIDs(String[] equipmentUUIDs) {
        updateStateListener(this.equipmentUUIDs, false);
        this.equipmentUUIDs = equipmentUUIDs;
        updateStateListener(equipmentUUIDs, true);
        updateEnabledState();
    }

    /**
     * Unknown UUIDs are logged and skipped, so a listener is only added to or removed from
     * equipment the system graph can find.
     */
    private void updateStateListener(String[] equipmentUUIDs, boolean addListener) {
        for (String equipmentUUID : equipmentUUIDs) {
            Equipment e = RouterManager.getInstance().getSystemGraph().getEquipment(equipmentUUID);
            if (e == null) {
                log.warn("Logical level '" + this + "' reference an unknown equipment '" + equipmentUUID + "'");
            } else {
                if (addListener) {
                    e.addEquipmentStateListener(equipmentStateListener);
                } else {
                    e.removeEquipmentStateListener(equipmentStateListener);
                }
            }
        }
    }

    /**
     * Out-of-range or negative indexes and a null map all give null rather than an exception.
     */
    private static Port getMapping(Port[] map, int index) {
        return (map != null && index >= 0 && index < map.length) ? map[index] : null;
    }

    public Input[] getLSourceMapping() {
        return m_sourceMaps;
    }

    public Input getLSourceMapping(int logicalSourceNo) {
        return (Input) getMapping(m_sourceMaps, logicalSourceNo);
    }

    /**
     * Moves the source listener from the previous Input to the new one, so label and message
     * events come only from currently mapped inputs; passing null clears the slot. Indexes at or
     * above the array length are ignored.
     */
    public void setLSourceMapping(int logicalSourceNo, Input input) {
        if (m_sourceMaps == null || logicalSourceNo >= m_sourceMaps.length) {
            return;
        }
        if (m_sourceMaps[logicalSourceNo] != null) {
            m_sourceMaps[logicalSourceNo].removePortListener(sourceLabelListener);
        }
        m_sourceMaps[logicalSourceNo] = input;
        if (m_sourceMaps[logicalSourceNo] != null) {
            m_sourceMaps[logicalSourceNo].addPortListener(sourceLabelListener);
        }
    }

    public Output[] getLDestMapping() {
        return m_destMaps;
    }

    public Output getLDestMapping(int logicalDestinationNo) {
        return (Output) getMapping(m_destMaps, logicalDestinationNo);
    }

    /**
     * Same listener swap as the source mapping, then recomputes the crosspoint so the new
     * destination starts with its current source in m_status.
     */
    public void setLDestMapping(int logicalDestinationNo, Output output) {
        if (m_destMaps == null || logicalDestinationNo >= m_destMaps.length) {
            return;
        }
        if (m_destMaps[logicalDestinationNo] != null) {
            m_destMaps[logicalDestinationNo].removePortListener(destListener);
        }
        m_destMaps[logicalDestinationNo] = output;
        if (m_destMaps[logicalDestinationNo] != null) {
            m_destMaps[logicalDestinationNo].addPortListener(destListener);
            updateSourceConnectedToDestination(output);
        }
    }

    /**
     * Linear search by equals; if the same Input is mapped to several logical sources the lowest
     * number wins. Null or unmapped input gives -1.
     */
    public int getPSourceMapping(Input physicalInput) {
        if (physicalInput == null) {
            return -1;
        }
        for (int no = 0; no < m_sourceMaps.length; no++) {
            Input input = m_sourceMaps[no];
            if (input == null) {
                continue;
            }
            if (input.equals(physicalInput)) {
                return no;
            }
        }
        return -1;
    }

    /**
     * Matches only on the physical input number, not on the equipment, so the first logical slot
     * whose Input has that number is returned; used for group ids that arrive as bare numbers.
     */
    private int getPSourceMapping(int physicalInputNumber) {

        if (physicalInputNumber < 0) {
            return -1;
        }
        for (int logicalNumber = 0; logicalNumber < m_sourceMaps.length; logicalNumber++) {
            Input input = m_sourceMaps[logicalNumber];
            if (input != null && input.getInputNo() == physicalInputNumber) {
                return logicalNumber;
            }
        }
        return -1;
    }

    public int getPDestMapping(Output physicalOutput) {
        if (physicalOutput == null) {
            return -1;
        }
        for (int no = 0; no < m_destMaps.length; no++) {
            Output output = m_destMaps[no];
            if (output == null) {
                continue;
            }
            if (output.equals(physicalOutput)) {
                return no;
            }
        }
        return -1;
    }

    /**
     * Destination counterpart of the number lookup above: first logical slot whose Output has the
     * given physical number, or -1.
     */
    private int getPDestMapping(int physicalOutputNumber) {

        if (physicalOutputNumber < 0) {
            return -1;
        }
        for (int logicalNumber = 0; logicalNumber < m_destMaps.length; logicalNumber++) {
            Output output = m_destMaps[logicalNumber];
            if (output != null && output.getOutputNo() == physicalOutputNumber) {
                return logicalNumber;
            }
        }
        return -1;
    }

    /**
     * Sources come from the router count while destinations below come from the map length; both
     * equal the router counts as sized in the constructor.
     */
    @Override
    public int getNumberOfSources() {
        return m_router.getNumberOfSources();
    }

    @Override
    public int getNumberOfDestinations() {
        return (m_destMaps != null) ? m_destMaps.length : 0;
    }

    /**
     * Returns the stored label when auto-update is off, the slot is unmapped, or the output itself
     * is not set to auto-update; only otherwise is the live port label used.
     */
    public String getDestLabel(int dest) {
        if (dest >= getNumberOfDestinations()) {
            return null;
        }
        if (!m_router.isAutoUpdateLabels() || m_destMaps[dest] == null) {
            return m_destLabels[dest];
        } else {
            if (!m_destMaps[dest].isAutoUpdateOutput()) {
                return m_destLabels[dest];
            }
            return m_destMaps[dest].getLabel();
        }
    }

    /**
     * Builds a fresh array on each call by resolving every destination through getDestLabel, so
     * mapped outputs contribute their current port labels.
     */
    public String[] getDestLabels() {
        String[] labels = new String[getNumberOfDestinations()];
        for (int x = 0; x < labels.length; x++) {
            labels[x] = getDestLabel(x);
        }
        return labels;
    }

    /**
     * Writes the stored label only; with auto-update active and a live output the getter still
     * returns the port label.
     */
    public synchronized void setDestLabel(int dest, String name) {
        if (dest < m_destLabels.length) {
            m_destLabels[dest] = name;
        }
    }

    /**
     * Replaces the whole array; its length is what setDestLabel bounds-checks against from then
     * on.
     */
    public void setDestLabels(String[] labels) {
        m_destLabels = labels;
    }

    /**
     * Same precedence as destinations but without the per-port auto-update check: a mapped input
     * always supplies its live label while auto-update is on.
     */
    public String getSourceLabel(int source) {
        if (source >= getNumberOfSources()) {
            return null;
        }
        if (!m_router.isAutoUpdateLabels() || m_sourceMaps[source] == null) {
            return m_sourceLabels[source];
        } else {
            return m_sourceMaps[source].getLabel();
        }
    }

    /**
     * Same resolution as getDestLabels, one entry per logical source from the router count.
     */
    public String[] getSourceLabels() {
        String[] labels = new String[getNumberOfSources()];
        for (int x = 0; x < labels.length; x++) {
            labels[x] = getSourceLabel(x);
        }
        return labels;
    }

    /**
     * Out-of-range indexes are silently ignored.
     */
    public void setSourceLabel(int source, String name) {
        if (source < m_sourceLabels.length) {
            m_sourceLabels[source] = name;
        }
    }

    public void setSourceLabels(String[] labels) {
        m_sourceLabels = labels;
    }

    @Override
    public String toString() {
        return m_router.getRouterName() + " - " + getLevelName();
    }

    /**
     * Free-source ids exist only on PhysicalRouterLevelRuntimeEquipment; any other equipment or an
     * unmapped destination yields -1.
     */
    public int getFreeSourceId(int dest) {
        Output pdest = getLDestMapping(dest);
        if (pdest == null) {
            if (log.isDebugEnabled()) {
                log.debug("getFreeSourceId - pdest is null:  router=" + m_router.getRouterName() + ", levelId=" + getLevelId() + ", dest=" + dest);
            }
            return -1;
        }
        Equipment equipment = pdest.getEquipment();
        if (equipment instanceof PhysicalRouterLevelRuntimeEquipment) {
            PhysicalRouterLevelRuntimeEquipment p = ((PhysicalRouterLevelRuntimeEquipment) equipment);
            return p.getFreeSourceId();
        }
        // this kind of equipment doesn't support free source
        return -1;
    }

    /**
     * Null means the source is unmapped or its equipment keeps no aliases; an empty array means
     * the equipment does keep them but its table has no row for this physical input number.
     */
    public String[] getSrcAliases(int src) {
        Input psrc = getLSourceMapping(src);
        if (psrc == null) {
            if (log.isDebugEnabled()) {
                log.debug("getSrcAliases - pdest is null:  router=" + m_router.getRouterName() + ", levelId=" + getLevelId() + ", src=" + src);
            }
            return null;
        }
        // Aliases are indexed by the physical input number, not the logical one, because the table
        // belongs to the physical equipment.
        int pSource = psrc.getInputNo();
        Equipment equipment = psrc.getEquipment();
        if (equipment instanceof PhysicalRouterLevelRuntimeEquipment) {
            PhysicalRouterLevelRuntimeEquipment p = ((PhysicalRouterLevelRuntimeEquipment) equipment);
            String[][] srcAliases = p.getSrcAliases();
            if (pSource < srcAliases.length) {
                return srcAliases[pSource];
            } else {
                // no aliases known for this physical source
                return new String[0];
            }
        }
        // this kind of equipment doesn't support aliases
        return null;
    }

    /**
     * Mirrors getSrcAliases using the physical output number to index the equipment's destination
     * alias table.
     */
    public String[] getDestAliases(int dest) {
        Output pdest = getLDestMapping(dest);
        if (pdest == null) {
            if (log.isDebugEnabled()) {
                log.debug("getDestAliases - pdest is null:  router=" + m_router.getRouterName() + ", levelId=" + getLevelId() + ", dest=" + dest);
            }
            return null;
        }
        int pDest = pdest.getOutputNo();
        Equipment equipment = pdest.getEquipment();
        if (equipment instanceof PhysicalRouterLevelRuntimeEquipment) {
            PhysicalRouterLevelRuntimeEquipment p = ((PhysicalRouterLevelRuntimeEquipment) equipment);
            String[][] destAliases = p.getDestAliases();
            if (pDest < destAliases.length) {
                return destAliases[pDest];
            } else {
                // no aliases known for this physical destination
                return new String[0];
            }
        }
        // this kind of equipment doesn't support aliases
        return null;
    }

    /**
     * Stored on the equipment behind the destination, so every logical destination on that same
     * equipment shares the value.
     */
    public void setFreeSourceId(int dest, int freeSourceId) {
        Output pdest = getLDestMapping(dest);
        if (pdest == null) {
            log.error("setFreeSourceId - pdest is null:  router=" + m_router.getRouterName() + ", levelId=" + getLevelId() + ", dest=" + dest + ", freeSourceId=" + freeSourceId);
            return;
        }
        Equipment equipment = pdest.getEquipment();
        if (equipment instanceof PhysicalRouterLevelRuntimeEquipment) {
            PhysicalRouterLevelRuntimeEquipment p = ((PhysicalRouterLevelRuntimeEquipment) equipment);
            p.setFreeSourceId(freeSourceId);
        }
    }

    /**
     * The logical source number only selects the equipment; the whole alias table on that
     * equipment is replaced with the given one.
     */
    public void setSrcAliases(int src, String[][] aliases) {
        Input psrc = getLSourceMapping(src);
        if (psrc == null) {
            log.error("setSrcAliases - pdest is null:  router=" + m_router.getRouterName() + ", levelId=" + getLevelId() + ", src=" + src);
            return;
        }
        Equipment equipment = psrc.getEquipment();
        if (equipment instanceof PhysicalRouterLevelRuntimeEquipment) {
            PhysicalRouterLevelRuntimeEquipment p = ((PhysicalRouterLevelRuntimeEquipment) equipment);
            p.setSrcAliases(aliases);
        }
    }

    /**
     * Replaces the full destination alias table of the equipment behind this logical destination.
     */
    public void setDestAliases(int dest, String[][] aliases) {
        Output pdest = getLDestMapping(dest);
        if (pdest == null) {
            log.error("setDestAliases - pdest is null:  router=" + m_router.getRouterName() + ", levelId=" + getLevelId() + ", dest=" + dest);
            return;
        }
        Equipment equipment = pdest.getEquipment();
        if (equipment instanceof PhysicalRouterLevelRuntimeEquipment) {
            PhysicalRouterLevelRuntimeEquipment p = ((PhysicalRouterLevelRuntimeEquipment) equipment);
            p.setDestAliases(aliases);
        }
    }

    /**
     * Translates to physical terms before delegating: the equipment's own physical level ID and
     * the physical output number are passed, not the logical values.
     */
    public void connectFreeSource(int levelId, int dest) {
        Output pdest = getLDestMapping(dest);
        if (pdest == null) {
            log.error("connectFreeSource - pdest is null:  router=" + m_router.getRouterName() + ", levelId=" + getLevelId() + ", dest=" + dest);
            return;
        }
        Equipment equipment = pdest.getEquipment();
        if (equipment instanceof PhysicalRouterLevelRuntimeEquipment) {
            PhysicalRouterLevelRuntimeEquipment p = ((PhysicalRouterLevelRuntimeEquipment) equipment);
            int d = pdest.getOutputNo();
            int physicalLevelID = p.getPhysicalLevelID();
            p.connectFreeSource(physicalLevelID, d);
        }
    }

    public int[] getDestDeviceIds() {
        return null;
    }

    public int[] getSrcDeviceIds() {
        return null;
    }
    private PortListener sourceLabelListener;

    private PortListener destListener;
}
