package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Extending this JPanel allows the fancy setup and use of a check box, with an optional inner panel.
 *
 * The GridLayout used in this is a MTGridLayout, very similar to the standard
 * GridLayout Swing component, but with an important capability: It supports
 * the constraints expressed in the "MTGridLayoutConstraint" class.
 * The advantage is to be able to nest GridLayouts and to merge cells together.
 */
public class CheckBox2 extends JPanel 
                       implements SelectableObject, MillisCountTimerClient, ValueGetSupported {

    private MyJCheckBox check;
    private JLabel txt;
    private JPanel contents;
    private SelectionListener listener;
    private int receivedIndex;
    /**
     * False only while the code itself sets the box, so checkItemStateChanged ignores those
     * changes and reacts to user clicks only.
     */
    private boolean manualChange;
    private boolean active=true;
    private BeanValueChangeListener changeListener;

    public CheckBox2(String name, int lines, int cols, int positionX, int positionY, boolean isFramed, String frameName) {

        // All this class is based on dymanic layouts and border hardcoded stuff.
        removeAll();
        this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
        InsetPanel insetPanel;

        // Framed panels get a 15-pixel top inset to leave room for the titled border.
        if (isFramed) {
            insetPanel = new InsetPanel(15, 5, 5, 5);
        }
        else {
            insetPanel = new InsetPanel(0, 5, 0, 0);
        }
        insetPanel.setLayout(new BoxLayout(insetPanel,BoxLayout.X_AXIS));
        this.add(insetPanel);
        contents = new JPanel();
        insetPanel.add(contents);
        contents.setLayout(new MTGridLayout(lines, cols));

        //
        // The SelectLabel is:
        // - a checkbox
        // - an extra JLabel
        //
        JPanel checkPanel = new JPanel();
        // The check box and label fill the single cell given by positionX and positionY.
        contents.add(checkPanel, new MTGridLayoutConstraint(positionX, positionY, 1, 1));
        checkPanel.setLayout(new BorderLayout());

        check = new MyJCheckBox();
        txt = new JLabel(name);
        txt.setFont(MTBeanConstants.fnt10);
        txt.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                txtClick(me.getPoint());
            }
        });

        // Fixed 20x32 size keeps the box from stretching; the label takes the rest of the row.
        check.setPreferredSize(new Dimension(20, 32));
        check.setMaximumSize(new Dimension(20, 32));
        check.setMinimumSize(new Dimension(20, 32));

        check.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                checkItemStateChanged(evt);
            }
        });
        checkPanel.add(check, BorderLayout.WEST);
        checkPanel.add(txt, BorderLayout.CENTER);

        // if there's a frame
        if (isFramed) {
            // A given title is padded with a space on each side; null gives an empty title.
            if(frameName == null)
                frameName = "";
            else
                frameName = " " + frameName + " ";

            insetPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                frameName, TitledBorder.LEADING, TitledBorder.TOP,
                MTBeanConstants.fnt10, null));
        }

        // Register for timeout call-backs.
        MillisCountTimer.register(this, 1);

        // Starts unchecked (0). No change listener is set yet, so none is notified.
        updateValue(new int[] {0});
    }

    public void setBeanValueChangeListener(BeanValueChangeListener _l) {
        changeListener = _l;
    }

    /**
     * For internal use. Set the text of the value status label.
     */
    public void setCheckBoxText(String label) {
        txt.setText(label);
    }
    
    /**
     * Returns the internal current value (0 for off, 1 for on)
     */
    public int getIntValue() {
    	// This is the last received value, not a click still waiting for confirmation.
    	return receivedIndex;
    }

    /**
     * Always returns null.
     */
    public String getStringValue() {
        return null;
    }

    /**
     * Returns the internal panel, where additionnal components may be added.
     */
    public JPanel getInsidePanel() {
        return contents;
    }

    /**
     * Adds a component in the inside panel at a given position.
     * @param pnl the component to be added
     * @param line the line where the pane will be added
     * @param col the colum
     * @param nbLines the number of lines the pane should span
     * @param nbCols the number of columns the pane should span
     */
    public void addInsidePanel(JPanel pnl, int line, int col, int nbLines, int nbCols) {
        contents.add(pnl, new MTGridLayoutConstraint(line, col, nbLines, nbCols));
    }

    /**
     * Allows getting called back when the user requests a new selection.
     */
    public void addSelectionListener(SelectionListener _listener) {
        listener = _listener;
    }

    /**
     * Enables or disables the check box and its label.
     */
    public void updateGui(String[] _labels, boolean[] state, boolean isActive) {

        check.setEnabled(isActive);
        txt.setEnabled(isActive);

    }

    /**
     * This method does update the gui part accordingly to the new received
     * index. Please note that this is NOT done in a Swing-proof way, as
     * the gui is updated directly, and not "pipelined" by any Swing event system.
     */
    public void updateValue(int[] index) {

        synchronized (this) {
            // A received value cancels the pending 2-second timeout, since it confirms or replaces
            // the requested change.
            MillisCountTimer.stopCount(this, 0);
        }

        // Only index[0] is used; an empty array throws ArrayIndexOutOfBoundsException.
        receivedIndex = index[0];
        refresh();

        if (changeListener != null) {
            changeListener.valueChanged(this, 0);
        }
    }

    public void updateIndex(int index) {
        updateValue(new int[] {index});
    }

    private void refresh() {
        manualChange = false;

        // Any value other than 1 shows as unchecked.
        check.setSelected(receivedIndex == 1);

        // Restores the normal text colour, clearing the red pending mark.
        txt.setForeground(MetalLookAndFeel.getControlTextColor());

        manualChange = true;
    }

    // Handles the case when the checkbox is clicked
    private void checkItemStateChanged(ItemEvent evt) {

        if (!manualChange) {
            return;
        }

        // The user's new state is read before the box is set back to the received value.
        final boolean selected = check.isSelected();
        manualChange = false;
        // Keep showing the received value until the change is confirmed.
        check.setSelected(receivedIndex == 1);
        manualChange = true;
        // The listener sends the request; the display is refreshed on the next
        // received value or when the timeout elapses.
        if (listener != null) {
            // Red text marks a request sent but not yet confirmed.
            txt.setForeground(Color.red);
            listener.select(this, (selected ? 1 : 0));
            synchronized (this) {
                // If no value arrives within 2000 ms, timeout redraws from the last received
                // value, dropping the red mark.
                MillisCountTimer.startCount(this, 0, 2000);
            }
        }
    }

    // --- Interface ValueGetSupported
    /**
     * Refreshes the widget from the last received value.
     */
    public void getInitialVal() {
        refresh();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Sets this widget as "dead", so that the widget may not be "updated".
     * You may not update an inactive Widget, as it is not assured that the widget
     * is still in any way accessible.
     */
    public void killIt() {
        // After this no listener is called and the timer stops calling back.
        MillisCountTimer.unregister(this);
        active = false;
        listener = null;
        changeListener = null;
    }

    /**
     * The index is ignored; only one count is ever started.
     */
    public void timeout(int idx) {
        synchronized (this) {
            getInitialVal();
        }
    }

    private void txtClick(Point p) {
        String str = txt.getText();
        Graphics2D g = (Graphics2D)getGraphics();
        FontRenderContext frc = g.getFontRenderContext();
        TextLayout layout = new TextLayout(str, txt.getFont(), frc);
        // Only clicks over the text, plus 3 pixels, toggle the box. For text 40 pixels wide,
        // clicks at x up to 43 toggle and clicks further right do nothing.
        if (layout.getBounds().getWidth() + 3 >= (double)p.x) {
            check.doCheckBoxClick();
        }
    }

    /**
     * doClick fires the item listener, so a label click is handled like a click on the box.
     */
    class MyJCheckBox extends JCheckBox {
        void doCheckBoxClick() {
            doClick();
        }
    }
}
