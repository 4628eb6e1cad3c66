/*
 * Filters rows of a JXTable by the operational-mode bits of a numeric status column. isRowAccepted
 * reads each row's cell and hands numbers to isStateAccepted. That method masks the cell's mode
 * part with the excluded-mode byte. The byte comes from setOutModes, or, for the
 * FILTER_CLIENT_MODES sentinel, from the client's current mode at each check.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.common;

import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.server.ui.swing.TableFilter;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;

import org.jdesktop.swing.JXTable;

public class ModeTableFilter extends TableFilter {
    /** Constant to allow filtering on client OpMode. */
    public static final byte FILTER_CLIENT_MODES = -127; // 0x81 (-127) == 10000001
    private JXTable table;
    private byte outModes;
    private boolean disabled;

    public ModeTableFilter (JXTable table, int opModeColumnIndex) {
        this(table, opModeColumnIndex, FILTER_CLIENT_MODES);
    }

    public ModeTableFilter(JXTable table, int opModeColumnIndex, byte outModes) {
        super(opModeColumnIndex);
        setTable(table);
        setOutModes(outModes);
    }

    public JXTable getTable() {
        return table;
    }

    public void setTable(JXTable table) {
        this.table = table;
    }

    public byte getOutModes() {
        return outModes;
    }

    public void setOutModes(byte value) {
        outModes = value;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean value) {
        disabled = value;
    }

    protected boolean isRowAccepted(int row) {
        boolean accepted = false;
        int stateColumn = super.getColumnIndex();
        // When the mode column is hidden from the view (view index below zero), every row is
        // accepted, so hiding the column turns the filter off.
        if (table.convertColumnIndexToView(getColumnIndex()) < 0) {
            accepted = true;
        } else {
            Object value = super.getValueAt(row, stateColumn);
            // A null or non-numeric cell leaves accepted false, so such rows are dropped.
            if (value instanceof Number) {
                accepted = isStateAccepted(((Number) value).intValue());
            }
        }
        return accepted;
    }

    protected boolean isStateAccepted(int fullStatus) {
        byte modePart = OpMode.modePart(fullStatus);
        byte outValue = getOutModes();
        // The sentinel is resolved on every call, not when it is set, so a change of client mode
        // applies at the next filtering pass.
        if (outValue == FILTER_CLIENT_MODES) {
            outValue = AlarmHelper.getClientOpMode();
        }
        byte mask = OpMode.getMaskedOperationalMode(modePart, outValue);
        return ! AlarmUtils.hasMaskingMode(mask);
    }
}
