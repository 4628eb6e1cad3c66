package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * A combo-box with an optional label and frame, notifying a selection listener.
 */
public class ComboBox2 extends JPanel implements ItemListener, SelectableObject, MillisCountTimerClient {
    private static final long serialVersionUID = -3917773108374736643L;
    private TitledBorder border;
    private SelectionListener listener;
    private Object sync = new Object();
    private int receivedIndex;
    private JComboBox combo;
    private boolean manualChange;
    private boolean autoSet = true;

    /**
     * Constructor for an instance of type ComboBox2.
     * 
     * @param framed true to create the group box, false to have no frame
     * @param cellsForLabel number of cells for the label
     * @param cellsForCombo number of cells for the combo-box
     * @param txtFrame the text in the frame (null for no title)
     * @param txtLabel the text of the label
     */
    public ComboBox2(boolean framed, int cellsForLabel, int cellsForCombo, String txtFrame, String txtLabel) {
        combo = new JComboBox();
        combo.setFont(MTBeanConstants.fnt10);

        JLabel swingLabel = new JLabel(txtLabel);
        swingLabel.setFont(MTBeanConstants.fnt10);
        swingLabel.setHorizontalAlignment(SwingConstants.LEFT);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        InsetPanel insetPanel;
        if (framed) {
            // A titled frame gets a top inset of 15 instead of 5, which leaves room for the title
            // text.
            insetPanel = new InsetPanel(txtFrame != null ? 15 : 5, 10, 5, 10);
            border = new TitledBorder(BorderFactory.createEtchedBorder(), txtFrame, TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10);
            insetPanel.setBorder(border);
        }
        else {
            insetPanel = new InsetPanel(0, 0, 0, 0);
        }

        add(insetPanel);

        // The grid is one row of label cells followed by combo cells. For example, 2 label cells
        // and 3 combo cells give a 1x5 grid with the combo starting at column 2.
        insetPanel.setLayout(new MTGridLayout(1, cellsForLabel + cellsForCombo));
        // With zero label cells the label is never added and the combo fills the whole row.
        if (cellsForLabel != 0) {
            insetPanel.add(swingLabel, new MTGridLayoutConstraint(0, 0, 1, cellsForLabel));
        }
        insetPanel.add(combo, new MTGridLayoutConstraint(0, cellsForLabel, 1, cellsForCombo));

		/* dirty trick to have a color refresh timer */
        MillisCountTimer.register(this, 1);

        setOpaque(false);
        combo.addItemListener(this);
    }

    /**
     * Method addSelectionListener allows to listen what the user
     * clicked on. The only way to know is to register as listener
     * for the gadget. The '_listener' parameter will be notified
     * only.
     * 
     * @param _listener the selection listener
     */
    public void addSelectionListener(SelectionListener _listener) {
        listener = _listener;
    }

    /**
     * Method updateGui allows to update the labels shown on screen.
     * 
     * @param labels the labels for the combo-box
     * @param state the state of the labels
     */
    public void updateGui(String[] labels, boolean[] state, boolean isActive) {
        // While manualChange is false, the item events raised by rebuilding the list are not
        // reported to the listener.
        manualChange = false;
        combo.setEnabled(isActive);
        combo.removeAllItems();
        for (int i = 0; i < labels.length; i++) {
            combo.addItem(labels[i]);
        }
        manualChange = true;
        // The last received index is reselected on the rebuilt list.
        refresh();
    }

    /**
     * Method updateValue allows to set the item which
     * is selected. Only the first element is used.
     * 
     * @param index array of index to highlight
     */
    public void updateValue(int[] index) {
        // Cancels the 2000 ms revert timer left by a user pick. The refresh below restores the
        // normal colour at once.
        synchronized (this) {
            MillisCountTimer.stopCount(this, 0);
        }
        synchronized (sync) {
            // Only the first element is used. An empty array throws
            // ArrayIndexOutOfBoundsException.
            receivedIndex = index[0];
            refresh();
        }
    }

    /**
     * Method updateIndex updates the index.
     * If the index is greater than the number of items, no effect.
     *
     * @param index the index of the item to show
     */
    public void updateIndex(int index) {
        updateValue(new int[] { index });
    }

    /**
     * Method getSelectedIndex the selected index.
     * @return int [ 0 .. n-1 ]
     */
    public int getSelectedIndex() {
        // Returns the last received index, not the user's pick, because picks are reverted until a
        // new value arrives.
        return receivedIndex;
    }

    /**
     * Method getComboBox gets the underlying combo box
     * @return JComboBox
     */
    public JComboBox getComboBox() {
        return combo;
    }

    /**
     * Set the auto-set enabled flag of color feedback.
     * @param enable flag to set
     */
    public void setAutoSetEnabled(boolean enable) {
        autoSet = enable;
    }

    /**
     * Is auto-set enabled.
     * @return true when it's enabled
     */
    public boolean isAutoSetEnabled() {
        return autoSet;
    }

    /**
     * Fires 2000 ms after a user pick if no value has arrived since. It restores the normal colour
     * and the last received index.
     */
    public void timeout(int idx) {
        synchronized (sync) {
            refresh();
        }
    }

    /**
     * Method killIt unregisters the timer and drops the listener.
     */
    public void killIt() {
        MillisCountTimer.unregister(this);
        listener = null;
    }

    /**
     * The selection change made here is not reported to the listener, because manualChange is
     * false.
     */
    public void refresh() {
        manualChange = false;
        combo.setForeground(MetalLookAndFeel.getControlTextColor());
        setComboIndex(receivedIndex);
        manualChange = true;
    }

    public void itemStateChanged(ItemEvent e) {
        // Without a listener the user's pick is neither reverted nor reported, and it stays on
        // screen.
        if (manualChange && listener != null) {
            int index = combo.getSelectedIndex();
            manualChange = false;
            // The combo snaps back to the received index and is coloured to show a pending pick:
            // red when auto-set is on, yellow when it is off.
            combo.setForeground(autoSet ? Color.RED : Color.YELLOW);
            setComboIndex(receivedIndex);
            // With auto-set off, nothing is sent and no timer runs. Yellow stays until the next
            // refresh.
            if (autoSet) {
                listener.select(this, index);
                synchronized (this) {
                    MillisCountTimer.startCount(this, 0, 2000);
                }
            }
        }
    }

    /**
     * Indexes at or beyond the item count are ignored and keep the current selection. JComboBox
     * clears the selection for -1 and throws for lower values.
     */
    private synchronized void setComboIndex(int x) {
        if (x < combo.getItemCount()) {
            combo.setSelectedIndex(x);
        }
    }
}
