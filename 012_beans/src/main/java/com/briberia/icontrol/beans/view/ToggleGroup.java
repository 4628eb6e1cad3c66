/*
 * Shows a column or row of toggle buttons as a one-of-many selector whose selection comes from
 * outside. updateGui builds the buttons; a click doesn't keep its selection but clears it, paints
 * the button red, reports the index to the SelectionListener and starts a 2000 ms count.
 * updateValue then delivers the confirmed index, stops the count and refresh selects that button,
 * while timeout restores the last received index. The manualChange flag marks the group's own
 * setSelected calls so itemStateChanged ignores them.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * <code>ToggleGroup</code> represents a set of toggle buttons
 * with X amount of toggles in it.
 *
 */
public class ToggleGroup extends JPanel implements SelectableObject, MillisCountTimerClient, ItemListener {

    private JToggleButton[] btns;
    /**
     * True only between programmatic updates; it starts false and is first set true by updateValue
     * or refresh, so clicks are ignored until a valid index has been received.
     */
    private boolean manualChange;
    private boolean isFramed;
    private InsetPanel insetPanel;
    private JPanel contents;
    private int maxNumberOfToggles;
    /**
     * Index last confirmed by updateValue, or -1 for none; refresh, getInitialVal and timeout
     * restore this one.
     */
    private int receivedIndex = -1;

    private SelectionListener listener;
    private String title;

    private boolean isOneLine = false;

    private ButtonUI btnUI = null;


    /** Creates a toggle group sized for a single toggle */
    public ToggleGroup() {
        this(1);
    }

    public ToggleGroup(int maxNumberOfToggles) {
        this.maxNumberOfToggles = maxNumberOfToggles;
        init();
    }


    public ToggleGroup(String title, int maxNumberOfToggles, boolean isFramed) {
        this(title, maxNumberOfToggles, isFramed, false);
    }

    public ToggleGroup(String title, int maxNumberOfToggles, boolean isFramed, boolean isOneLine) {
        this.maxNumberOfToggles = maxNumberOfToggles;
        this.title = title;
        this.isFramed = isFramed;
        this.isOneLine = isOneLine;
        init();
    }


    /**
     * Rebuilds the panel through init, which creates an empty contents panel; updateGui must run
     * again to show buttons in it.
     */
    public void setFramed(boolean b) {
        this.isFramed = b;
        init();
    }

    public boolean isFramed() {
        return isFramed;
    }


    public void addSelectionListener(SelectionListener _listener) {
        listener = _listener;
    }


    /**
     * Only reaches the buttons; the panel's own enabled state stays as it is, and before updateGui
     * there is nothing to change.
     */
    public void setEnabled(boolean b) {
        if(btns != null)
            for(int i = 0; i < btns.length; i++)
                btns[i].setEnabled(b);
    }



    private void init() {
        removeAll();
        
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        if (isFramed) {
            insetPanel = new InsetPanel(15, 5, 5, 5);
            
            // A null title becomes empty; any other gets a space on each side, e.g. "Mode" becomes
            // " Mode ".
            if (title == null)
                title = "";
            else
                title = " " + title + " ";
                
            insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                title, TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10,
                MetalLookAndFeel.getControlTextColor()));
        } else {
            insetPanel = new InsetPanel(0, 5, 0, 0);
        }
        
        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
        
        add(insetPanel);
        
        contents = new JPanel();
        insetPanel.add(contents);
        // One-line mode lays the buttons out in a single row of maxNumberOfToggles cells,
        // otherwise in a single column.
        if(isOneLine) {
            contents.setLayout(new MTGridLayout(1, maxNumberOfToggles));
        }
        else {
            contents.setLayout(new MTGridLayout(maxNumberOfToggles, 1));
        }
        // register timer for synchronization
        MillisCountTimer.register(this, 1);
    }


    /**
     * This should be used to set the names of the toggle buttons to correspond
     * to the functionality of the buttons.
     **/
    public void updateGui(String[] labels, boolean[] state, boolean isActive) {
        if (this.btns != null)
            contents.removeAll();

        // Cleared because the new buttons all start unselected and the old index may not fit them.
        this.receivedIndex = -1;
        
        this.btns = new JToggleButton[labels.length];

        Insets zeroInsets = new Insets(0, 0, 0, 0); // no margin
        
        for (int i = 0; i < this.btns.length; i++) {
            btns[i] = new JToggleButton(labels[i]);
            // With state null every button follows isActive; otherwise a button is enabled only if
            // isActive holds and its state entry exists and is true. Example: isActive true, state
            // {true, false} and three labels give enabled, disabled, disabled.
            btns[i].setEnabled((isActive && state == null) ||(isActive && state != null && state.length > i && state[i]));
            btns[i].setForeground(MetalLookAndFeel.getControlTextColor());
            btns[i].setFont(MTBeanConstants.fnt10);
            btns[i].setMargin(zeroInsets);
            btns[i].addItemListener(this);
            if(this.isOneLine) 
                contents.add(btns[i], new MTGridLayoutConstraint(0, i, 1, 1));
            else 
                contents.add(btns[i], new MTGridLayoutConstraint(i, 0, 1, 1));
            
            if (btnUI != null) {
                btns[i].setUI(btnUI);
            }
            btns[i].invalidate();
        }
        contents.invalidate();
        contents.validate();
        contents.repaint();
    }


    /**
     * Called if one of the buttons is clicked.
     **/
    public void itemStateChanged(ItemEvent evt) {
        if (!manualChange) return;

        int sendVal = -1;
        for (int i = 0; i < btns.length; i++) {
            if (btns[i] == evt.getSource()) {
                sendVal = i;
            }
        }

        // Clicking the already selected button clears it; this puts the selection back without
        // reporting anything.
        if (!btns[sendVal].isSelected()) {
            manualChange = false;
            btns[sendVal].setSelected(true);
            manualChange = true;
            return;
        }

        // Only a change to a different index is reported. The button is shown unselected and red
        // until updateValue confirms it; manualChange stays false, so further clicks are ignored
        // meanwhile.
        if ((sendVal != -1) && (sendVal != receivedIndex)) {
            manualChange = false;
            if (listener != null) {
                btns[sendVal].setSelected(false);
                btns[sendVal].setForeground(Color.red);
                listener.select(this, sendVal);

                synchronized (this) {
                    // The count is started under the group's lock, the same lock updateValue and
                    // timeout take.
                    MillisCountTimer.startCount(this, 0, 2000);
                }
            }
        }
    }


    /**
     * Set the selected button by <code>index</code>. Also sets the
     * initial value (the value to which all values will be set back after
     * error dialog, etc.).
     **/
     public void updateValue(int[] index) {

        // A null or empty array stops the count and redraws the last received index with the
        // normal text colour, clearing any red pending button.
        if ((index == null) || (index.length == 0)) {
            synchronized (this) {
                MillisCountTimer.stopCount(this, 0);
            }

            refresh();
            if (btns != null)
                for (int i = 0; i < btns.length; i++)
                    btns[i].setForeground(MetalLookAndFeel.getControlTextColor());
            return;
        }

        int val = index[0];

        if (btns == null) return;

        synchronized (this) {
            MillisCountTimer.stopCount(this, 0);
        }

        // An index beyond the buttons is ignored and the previous selection stays, though the
        // pending count has already been stopped.
        if (val >= btns.length) return;

        // Clears the old selection with manualChange false so the change isn't handled as a click.
        if (receivedIndex != -1) {
            manualChange = false;
            this.btns[receivedIndex].setSelected(false);
            manualChange = true;
            this.btns[receivedIndex].setForeground(MetalLookAndFeel.getControlTextColor());
        }

        receivedIndex = val;
        refresh();
    }


    /**
     * Refreshes the appearance of the toggle.
     **/
    private void refresh() {
        if (receivedIndex == -1) {
            return;
        }

        manualChange = false;
        // Every button is cleared and recoloured, including a red pending one, before the received
        // index is selected again.
        for (int i = 0; i < btns.length; i++) {
            btns[i].setSelected(false);
            btns[i].setForeground(MetalLookAndFeel.getControlTextColor());
        }
        btns[receivedIndex].setSelected(true);
        manualChange = true;
    }


    /**
     * Resets the toggle to the last received value, e.g. after
     * an error occurs.
     **/
    public void getInitialVal() {
        refresh();
    }


    /**
     * Always returns true.
     **/
    public boolean isActive() {
        return true;
    }


    /**
     * Releases the timer and the listeners on the buttons.
     **/
    public void killIt() {
        MillisCountTimer.unregister(this);
        if(btns != null) {
            for(int i = 0; i < btns.length; i++)
                btns[i].removeItemListener(this);
        }
    }


    /**
     * Restores the last received index under the group's lock; with no index received yet nothing
     * changes.
     */
    public void timeout(int idx) {
        synchronized (this) {
            getInitialVal();
        }
    }


    public void setButtonsUI(ButtonUI ui) {
        this.btnUI = ui;
        if (btns != null) {
            for (int i = 0; i < btns.length; i++)
                btns[i].setUI(ui);
        }
    }

}
