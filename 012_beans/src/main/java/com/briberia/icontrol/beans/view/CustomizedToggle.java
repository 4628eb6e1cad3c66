package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 *  This is a panel containing toggle buttons. Text or images of individual buttons can be customized
 */
public class CustomizedToggle extends JPanel implements SelectableObject, ItemListener, MillisCountTimerClient {
    private JToggleButton radios[];
    private SelectionListener listener;
    private int lastVal[];
    private int reds[];
    private int receivedIndex[];
    private boolean manualChange;
    private boolean active = true;
    /**
     * images[i][0] is the icon for button i when unselected, and images[i][1] is the icon when
     * selected.
     */
    private ImageIcon[][] images;
    private Object sync = new Object();

    /**
     * Constructor for an instance of type CustomizedToggle.
     * @param name the name of the toggle set (not used)
     * @param lines number of lines
     * @param cols number of columns
     * @param radiosPositions positions of the radis
     * @param images images to use for each button
     * @param bordered not used
     */
    public CustomizedToggle(String name, int lines, int cols, int radiosPositions[][], ImageIcon images[][], boolean bordered) {
        this.images = images;

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // This replaces the BoxLayout set just above, so only the grid applies.
        setLayout(new MTGridLayout(lines, cols));
        radios = new JToggleButton[radiosPositions.length];
        lastVal = new int[radiosPositions.length];
        reds = new int[radiosPositions.length];

        // One zero margin is shared by all buttons.
        Insets insetMargin = new Insets(0, 0, 0, 0);
        for (int i = 0; i < radios.length; i++) {
            radios[i] = new JToggleButton();
            radios[i].setMargin(insetMargin);
            radios[i].addItemListener(this);
            radios[i].setFont(MTBeanConstants.fnt10);
            add(radios[i], new MTGridLayoutConstraint(radiosPositions[i][0], radiosPositions[i][1], 1, 1));
            lastVal[i] = 0;
            reds[i] = 0;
        }

        /* dirty trick to have a color refresh timer */
        MillisCountTimer.register(this, 1);
    }

    /**
     * Method getInsidePanel allows to add components inside the
     * box holding the buttons.
     *
     * @return JPanel the panel to be used
     */
    public JPanel getInsidePanel() {
        // Returns this panel, so added components share the grid with the buttons.
        return this;
    }

    /**
     * Method addInsidePanel allows to add components inside the
     * box based on Constraints.
     *
     * @param pnl the panel to be added.
     * @param line the begin line (in number-of-lines unit).
     * @param col the begin column (in number-of-columns).
     * @param nbLines the number of lines.
     * @param nbCols the number of columns
     */
    public void addInsidePanel(JPanel pnl, int line, int col, int nbLines, int nbCols) {
        add(pnl, new MTGridLayoutConstraint(line, col, nbLines, nbCols));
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
     * Each button whose state is false, or all when not active, is set disabled.
     *
     * @param _labels the labels for each button
     * @param state the state of the labels
     */
    public void updateGui(String _labels[], boolean state[], boolean isActive) {
        for (int i = 0; i < radios.length; i++) {
            // When images are given, the labels are ignored and no text is set.
            if (images == null) {
                radios[i].setText(_labels[i]);
            }
            // A button is disabled when its state is false or the whole set is inactive.
            radios[i].setEnabled(state[i] && isActive);
        }
    }

    /**
     * Method updateValue allows to set the on screen buttons which
     * are selected. Each element passed is checked.
     *
     * @param index array of index to highlight
     */
    public void updateValue(int[] index) {
        synchronized (this) {
            // Cancels a pending revert timer so the new value is shown at once.
            MillisCountTimer.stopCount(this, 0);
        }
        synchronized (sync) {
            receivedIndex = index;
            refresh();
        }
    }

    private void refresh() {
        manualChange = false;
        for (int i = 0; i < radios.length; i++) {
            lastVal[i] = 0;
            radios[i].setSelected(false);
            if (images != null) {
                radios[i].setIcon(images[i][0]);
            }
        }
        // Unlike CustomizedRadio, -1 is not skipped here. Every entry must be a valid button
        // index.
        for (int i = 0; i < receivedIndex.length; i++) {
            lastVal[receivedIndex[i]] = 1;
            radios[receivedIndex[i]].setSelected(true);
            if (images != null) {
                radios[receivedIndex[i]].setIcon(images[receivedIndex[i]][1]);
            }
        }
        // The red foreground is reset only for text buttons.
        if (images == null) {
            for (int i = 0; i < radios.length; i++) {
                if (reds[i] == 1) {
                    radios[i].setForeground(MetalLookAndFeel.getControlTextColor());
                    reds[i] = 0;
                }
            }
        }
        manualChange = true;
    }

    /**
     * Handles a user click on a button: restores its previous state,
     * shows it in red and notifies the listener.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        int index = -1;
        JToggleButton radio = (JToggleButton) itemEvent.getSource();
        if (!manualChange) {
            return;
        }
        for (int i = 0; i < radios.length; i++) {
            if (radios[i] == radio) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        /* ignore the item events caused by restoring the previous state */
        manualChange = false;
        // The user's toggle is undone back to the last received state. The item event it raises is
        // ignored.
        radios[index].setSelected(lastVal[index] == 1);
        radios[index].setForeground(Color.red);
        reds[index] = 1;
        manualChange = true;
        // let's call the user
        if (listener != null) {
            listener.select(this, index);
            synchronized (this) {
                // After 2000 ms timeout calls getInitialVal, which redraws the last received
                // value.
                MillisCountTimer.startCount(this, 0, 2000);
            }
        }
    }
    /**
     * Method getInitialVal refreshes the display from the last received value.
     */
    public void getInitialVal() {
        synchronized (sync) {
            refresh();
        }
    }

    /**
     * Method isActive return the active state of the radio set
     * @return boolean
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Method killIt unregisters the timer and drops the listener.
     */
    public void killIt() {
        MillisCountTimer.unregister(this);
        active = false;
        listener = null;
    }

    public void timeout(int idx) {
        // Takes the lock on this, then the lock on sync inside getInitialVal.
        synchronized (this) {
            getInitialVal();
        }
    }
}
