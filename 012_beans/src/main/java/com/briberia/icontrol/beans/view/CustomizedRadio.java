package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

/**
 *  This is a group box containing MTRadios. Text of individual buttons can be customized
 */
public class CustomizedRadio extends JPanel implements SelectableObject, ItemListener, MillisCountTimerClient {
    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(CustomizedRadio.class);

    private MTRadio radios[];
    private JPanel contents;
    private InsetPanel insetPanel;
    private JLabel labels[];
    private SelectionListener listener;
    /**
     * lastVal[i] is 1 when radio i is selected by the last received value. A user click is undone
     * back to this state.
     */
    private int lastVal[];
    /**
     * reds[i] is 1 while radio i shows red after a user click, until the next refresh clears it.
     */
    private int reds[];
    private int receivedIndex[];
    private boolean manualChange;
    private boolean active = true;
    private MouseListenerImpl ml = new MouseListenerImpl();
    private Object sync = new Object();

	/**
	 * Constructor for an instance of type CustomizedRadio.
	 * @param name the name of the radio
	 * @param lines number of lines
	 * @param cols number of columns
	 * @param radiosPositions positions of the radis
	 */
    public CustomizedRadio(String name, int lines, int cols, int radiosPositions[][]) {
        // Each radiosPositions entry gives the line and column of one radio. The number of entries
        // sets the number of radios.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        insetPanel = new InsetPanel(15, 10, 5, 10);
        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
        add(insetPanel);

        insetPanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                ' ' + name + ' ',
                javax.swing.border.TitledBorder.LEADING,
                javax.swing.border.TitledBorder.TOP,
                MTBeanConstants.fnt10));

        contents = new JPanel();
        insetPanel.add(contents);
        contents.setLayout(new MTGridLayout(lines, cols));
        radios = new MTRadio[radiosPositions.length];
        labels = new JLabel[radiosPositions.length];
        lastVal = new int[radiosPositions.length];
        reds = new int[radiosPositions.length];
        for (int i = 0; i < radios.length; i++) {
            radios[i] = new MTRadio();
            radios[i].addItemListener(this);
            radios[i].setFont(MTBeanConstants.fnt10);
            JPanel p = new JPanel();
            p.setLayout(new BorderLayout());
            p.setMaximumSize(new Dimension(1000, 15));
            labels[i] = new JLabel();
            labels[i].setFont(MTBeanConstants.fnt10);
            p.add(radios[i], BorderLayout.WEST);
            p.add(labels[i], BorderLayout.CENTER);
            // Clicks on the label text are forwarded to the radio through txtClick.
            labels[i].addMouseListener(ml);
            contents.add(p, new MTGridLayoutConstraint(radiosPositions[i][0], radiosPositions[i][1], 1, 1));
            lastVal[i] = 0;
            reds[i] = 0;
        }

        /* dirty trick to have a color refresh timer */
        MillisCountTimer.register(this, 1);
    }

    /**
     * Constructor for an instance of type CustomizedRadio.
     * @param name the name of the radio
     * @param lines number of lines
     * @param cols number of columns
     * @param radiosPositions positions of the radis
     * @param useInsets if true, keep a bottom inset of 5, else no bottom inset.
     */
    public CustomizedRadio(String name, int lines, int cols, int radiosPositions[][], boolean useInsets) {
        // Same as the first constructor, except that the bottom inset can be dropped.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        if (useInsets) {
            insetPanel = new InsetPanel(15, 10, 5, 10);
        } else {
            insetPanel = new InsetPanel(15, 10, 0, 10);
        }
        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
        add(insetPanel);

        insetPanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                ' ' + name + ' ',
                javax.swing.border.TitledBorder.LEADING,
                javax.swing.border.TitledBorder.TOP,
                MTBeanConstants.fnt10));

        contents = new JPanel();
        insetPanel.add(contents);
        contents.setLayout(new MTGridLayout(lines, cols));
        radios = new MTRadio[radiosPositions.length];
        labels = new JLabel[radiosPositions.length];
        lastVal = new int[radiosPositions.length];
        reds = new int[radiosPositions.length];
        for (int i = 0; i < radios.length; i++) {
            radios[i] = new MTRadio();
            radios[i].addItemListener(this);
            radios[i].setFont(MTBeanConstants.fnt10);
            JPanel p = new JPanel();
            p.setLayout(new BorderLayout());
            p.setMaximumSize(new Dimension(1000, 15));
            labels[i] = new JLabel();
            labels[i].setFont(MTBeanConstants.fnt10);
            p.add(radios[i], BorderLayout.WEST);
            p.add(labels[i], BorderLayout.CENTER);
            labels[i].addMouseListener(ml);
            contents.add(p, new MTGridLayoutConstraint(radiosPositions[i][0], radiosPositions[i][1], 1, 1));
            lastVal[i] = 0;
            reds[i] = 0;
        }

        /* dirty trick to have a color refresh timer */
        MillisCountTimer.register(this, 1);
    }
    
    /**
     * Set the underlying panels (also on the radio buttons and the labels) background to opaque or transparent.
     * @see javax.swing.JComponent#setOpaque(boolean)
     */
    public void setOpaque (boolean b) {
       super.setOpaque(b);
       // The null check lets this be called before the constructor has created contents and
       // radios. The per-radio row panels are not changed.
       if (contents!=null && radios!=null) {
          contents.setOpaque(b);
          for (int i = 0; i < radios.length; i++) {
             radios[i].setOpaque(b);
             labels[i].setOpaque(b);
          }
       }
    }

    /**
     * Constructor for an instance of type CustomizedRadio.
     * @param lines number of lines
     * @param cols number of columns
     * @param radiosPositions positions of the radis. If int[] size is 3, will expand of the specified number of lines
     */
    public CustomizedRadio(int lines, int cols, int radiosPositions[][]) {
        // Builds no frame and no insetPanel, so updateTitle has no effect. An entry of length 2 is
        // line and column; 3 adds a number of lines; 4 adds lines and columns. Entries of any
        // other length are not placed in the grid.
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        contents = new JPanel();
        add(contents);
        contents.setOpaque(false);
        contents.setLayout(new MTGridLayout(lines, cols));
        radios = new MTRadio[radiosPositions.length];
        labels = new JLabel[radiosPositions.length];
        lastVal = new int[radiosPositions.length];
        reds = new int[radiosPositions.length];
        for (int i = 0; i < radios.length; i++) {
            radios[i] = new MTRadio();
            radios[i].addItemListener(this);
            radios[i].setFont(MTBeanConstants.fnt10);
            JPanel p = new JPanel();
            p.setOpaque(false);
            p.setLayout(new BorderLayout());
            p.setMaximumSize(new Dimension(1000, 15));
            labels[i] = new JLabel();
            labels[i].setFont(MTBeanConstants.fnt10);
            p.add(radios[i], BorderLayout.WEST);
            p.add(labels[i], BorderLayout.CENTER);
            labels[i].addMouseListener(ml);
            if (radiosPositions[i].length == 2) {
                contents.add(p, new MTGridLayoutConstraint(radiosPositions[i][0], radiosPositions[i][1], 1, 1));
            }
            else if (radiosPositions[i].length == 3) {
                contents.add(p, new MTGridLayoutConstraint(radiosPositions[i][0], radiosPositions[i][1], radiosPositions[i][2], 1));
            }
            else if (radiosPositions[i].length == 4) {
                contents.add(p, new MTGridLayoutConstraint(radiosPositions[i][0], radiosPositions[i][1], radiosPositions[i][2], radiosPositions[i][3]));
            }
            lastVal[i] = 0;
            reds[i] = 0;
        }

        /* dirty trick to have a color refresh timer */
        MillisCountTimer.register(this, 1);
    }

    /**
     * Method getInsidePanel allows to add components inside the
     * box holding the radios.
     *
     * @return JPanel the panel to be used
     */
    public JPanel getInsidePanel() {
        return contents;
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
        contents.add(pnl, new MTGridLayoutConstraint(line, col, nbLines, nbCols));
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
     * Method updateTitle allows to set a new "group name" string.
     *
     * @param name the new name
     */
    public void updateTitle(String name) {
        // insetPanel is null when the frameless constructor was used.
        if (insetPanel != null) {
            insetPanel.setBorder(
                BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(),
                    ' ' + name + ' ',
                    javax.swing.border.TitledBorder.LEADING,
                    javax.swing.border.TitledBorder.TOP,
                    MTBeanConstants.fnt10));
        }
    }

    /**
     * Method updateGui allows to update the labels shown on screen.
     * Each label whose state is false is set disabled.
     *
     * @param _labels the labels for each radio
     * @param state the state of the labels
     */
    public void updateGui(String _labels[], boolean state[], boolean isActive) {
        // Both arrays need at least as many entries as there are radios. isActive is not used
        // here.
        for (int i = 0; i < labels.length; i++) {
            labels[i].setText(_labels[i]);
            labels[i].setEnabled(state[i]);
            radios[i].setEnabled(state[i]);
        }
    }

    /**
     * Method updateValue allows to set the on screen buttons which
     * are selected. Each element passed is checked, -1 entries are skipped.
     * This is the vectorized version of <code>updateIndex</code>
	 * that should always be used.
     *
     * @param index array of index to highlight
     */
    public void updateValue(int[] index) {
        synchronized (this) {
            // Cancels a pending revert timer so the new value is shown at once.
            MillisCountTimer.stopCount(this, 0);
        }
        synchronized (sync) {
            // The array is stored by reference and read again by every later refresh.
            receivedIndex = index;
            refresh();
        }
    }

    /**
     * Method updateIndex allows to set the on screen button which
     * is selected.
     * If the index is -1, nothing is checked.
     *
     * @param index the index to highlight
     */
    public void updateIndex(int index) {
        // Unlike updateValue, this neither stops the timer nor locks sync.
        receivedIndex = new int[] { index };
        refresh();
    }

    private void refresh() {
        // While manualChange is false, the setSelected calls below are not treated as user clicks.
        manualChange = false;
        for (int i = 0; i < radios.length; i++) {
            lastVal[i] = 0;
            radios[i].setSelected(false);
        }
        for (int i = 0; i < receivedIndex.length; i++) {
            // -1 entries are skipped. Every other entry must lie in 0..radios.length-1 or an
            // exception is thrown. Several radios can be selected at once, since no ButtonGroup
            // links them.
            if( receivedIndex[i]!=-1 ) {
                lastVal[receivedIndex[i]] = 1;
                radios[receivedIndex[i]].setSelected(true);
            }
        }
        // This ends the red feedback left by a user click.
        for (int i = 0; i < radios.length; i++) {
            if (reds[i] == 1) {
                radios[i].setForeground(MetalLookAndFeel.getControlTextColor());
                labels[i].setForeground(MetalLookAndFeel.getControlTextColor());
                log.debug("refresh - set foregrounds to their normal color");
                reds[i] = 0;
            }
        }
        manualChange = true;
    }

    /**
     * Handles a user click on a radio: restores its previous state,
     * shows it in red and notifies the listener.
     */
    public void itemStateChanged(ItemEvent itemEvent) {
        // A user click never changes the display directly. The radio is put back to its last
        // received state and shown in red until a new value or the timeout refreshes it.
        int index = -1;
        JRadioButton radio = (JRadioButton) itemEvent.getSource();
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
        // This setSelected raises another item event, which is ignored because manualChange is
        // false.
        radios[index].setSelected(lastVal[index] == 1);
        radios[index].setForeground(Color.red);
        labels[index].setForeground(Color.red);
        log.debug("itemStateChanged - set foregrounds to RED");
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
     * Method killIt unregisters the timer and removes the listeners.
     */
    public void killIt() {
        MillisCountTimer.unregister(this);
        active = false;
        listener = null;
        for (int i = 0; i < radios.length; i++) {
            radios[i].removeItemListener(this);
            labels[i].removeMouseListener(ml);
        }
    }

    /**
     * Takes the lock on this, then the lock on sync inside getInitialVal.
     */
    public void timeout(int idx) {
        synchronized (this) {
            getInitialVal();
        }
    }

    class MouseListenerImpl extends MouseAdapter {
        public void mouseClicked(MouseEvent me) {
            for (int i = 0; i < labels.length; i++) {
                if (me.getSource() == labels[i]) {
                    txtClick(me.getPoint(), i);
                    return;
                }
            }
        }
    }

    /**
     * Only clicks within the text width plus 3 pixels select the radio. For example, with text 40
     * pixels wide, a click at x 43 selects and one at x 44 does not. Empty text is ignored.
     */
    private void txtClick(Point p, int idx) {
        String str = labels[idx].getText();
        if (str.length() == 0) {
            return;
        }
        Graphics2D g = (Graphics2D) getGraphics();
        FontRenderContext frc = g.getFontRenderContext();
        TextLayout layout = new TextLayout(str, labels[idx].getFont(), frc);
        if (layout.getBounds().getWidth() + 3 >= p.x) {
            // doClick goes through itemStateChanged like a real click: it is reverted, shown in
            // red and reported.
            radios[idx].doRadioClick();
        }
    }

    /**
     * This is our own radio button. Support (for now) simple access to doClick()
     */
    private class MTRadio extends JRadioButton {
        void doRadioClick() {
            doClick();
        }
    }

    /**
     * Method setVisibleRadioButton shows or hides a radio button and its label
     * @param idx the index of the radio button
     * @param isVisible true to set visible
     */
    public void setVisibleRadioButton (int idx, boolean isVisible) {
        // Indexes at or beyond the radio count are ignored. A negative index throws.
        if (idx < radios.length) {
            radios[idx].setVisible(isVisible);
            labels[idx].setVisible(isVisible);
        }
    }
}
