/*
 * A titled or plain grid of radio buttons, each with its own label, whose shown selection follows
 * only index arrays pushed in through updateValue or updateIndex. A click on a button, or on its
 * label text, is undone at once. It turns that button and label red, goes to the SelectionListener
 * as the button's index and starts a 2000 ms count on MillisCountTimer slot 0. A received value
 * stops the count and redraws the selection, resetting red entries, while a timeout redraws the
 * last received selection instead. The buttons share no ButtonGroup, so one received array may
 * select several at once.
 */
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
import javax.swing.border.TitledBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

public class CustomizedRadio extends JPanel implements SelectableObject, ItemListener, MillisCountTimerClient {
    private static final Logger log = Logger.getLogger(CustomizedRadio.class);

    /**
     * radios, labels, lastVal and reds are parallel arrays with one entry per row of positions.
     */
    private MTRadio[] radios;
    private JPanel contents;

    private InsetPanel insetPanel;
    private JLabel[] labels;

    private SelectionListener listener;
    /**
     * 1 where the last received value selected that button, else 0; used to undo a click.
     */
    private int[] lastVal;
    /**
     * 1 where a click turned the button red and refresh has not yet reset its colour.
     */
    private int[] reds;
    /**
     * Indices of the selected buttons as last received, with -1 entries skipped; null until the
     * first updateValue or updateIndex.
     */
    private int[] receivedIndex;
    /**
     * False while refresh or the undo step sets buttons, so those changes are not taken for
     * clicks; it starts false, so clicks are ignored until the first refresh.
     */
    private boolean manualChange;
    private boolean active = true;
    private MouseListenerImpl ml = new MouseListenerImpl();
    /**
     * Lock held by updateValue and getInitialVal around refresh; updateIndex takes no lock.
     */
    private Object sync = new Object();

    /**
     * Each positions row gives the grid line and column of one button, and the number of rows sets
     * the number of buttons.
     */
    public CustomizedRadio(String name, int lines, int cols, int positions[][]) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        insetPanel = new InsetPanel(15, 10, 5, 10);
        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
        add(insetPanel);
        insetPanel.setBorder(BorderFactory.createTitledBorder
                (BorderFactory.createEtchedBorder(), " " + name + " ", TitledBorder.LEADING,
                TitledBorder.TOP, MTBeanConstants.fnt10, null));
        contents = new JPanel();
        insetPanel.add(contents);
        contents.setLayout(new MTGridLayout(lines, cols));

        radios = new MTRadio[positions.length];
        labels = new JLabel[positions.length];
        lastVal = new int[positions.length];
        reds = new int[positions.length];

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
            contents.add(p, new MTGridLayoutConstraint(positions[i][0], positions[i][1], 1, 1));
            lastVal[i] = 0;
            reds[i] = 0;
        }

        MillisCountTimer.register(this, 1);
    }

    /**
     * Same as the first constructor, except that useInsets false changes the third InsetPanel
     * value from 5 to 0.
     */
    public CustomizedRadio(String name, int lines, int cols, int positions[][], boolean useInsets) {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        //add insets or not
        if (useInsets) {
            insetPanel = new InsetPanel(15, 10, 5, 10);
        } else {
            insetPanel = new InsetPanel(15, 10, 0, 10);
        }
        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
        add(insetPanel);
        insetPanel.setBorder(BorderFactory.createTitledBorder
                (BorderFactory.createEtchedBorder(), " " + name + " ", TitledBorder.LEADING,
                TitledBorder.TOP, MTBeanConstants.fnt10, null));
        contents = new JPanel();
        insetPanel.add(contents);
        contents.setLayout(new MTGridLayout(lines, cols));

        radios = new MTRadio[positions.length];
        labels = new JLabel[positions.length];
        lastVal = new int[positions.length];
        reds = new int[positions.length];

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
            contents.add(p, new MTGridLayoutConstraint(positions[i][0], positions[i][1], 1, 1));
            lastVal[i] = 0;
            reds[i] = 0;
        }

        MillisCountTimer.register(this, 1);
    }

    public void setOpaque(boolean b) {
        super.setOpaque(b);
        // The null check covers calls made before a constructor has built contents and radios;
        // after that the flag also reaches the inner panel, buttons and labels.
        if (contents != null && radios != null) {
            contents.setOpaque(b);
            for (int i = 0; i < radios.length; i++) {
                radios[i].setOpaque(b);
                labels[i].setOpaque(b);
            }
        }
    }

    /**
     * Builds no title and no inset panel, so updateTitle does nothing for it, and its inner panels
     * are transparent. A row of 3 adds a line span, a row of 4 also a column span, and a row of
     * any other length adds no panel for that button.
     */
    public CustomizedRadio(int lines, int cols, int positions[][])
    {
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        contents = new JPanel();
        add(contents);
        contents.setOpaque(false);
        contents.setLayout(new MTGridLayout(lines, cols));

        radios = new MTRadio[positions.length];
        labels = new JLabel[positions.length];
        lastVal = new int[positions.length];
        reds = new int[positions.length];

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
            
            if(positions[i].length==2)
            contents.add(p, new MTGridLayoutConstraint(positions[i][0], positions[i][1], 1, 1));
            else if (positions[i].length==3)
            contents.add(p, new MTGridLayoutConstraint(positions[i][0], positions[i][1], positions[i][2], 1));
            else if (positions[i].length==4)    
            contents.add(p, new MTGridLayoutConstraint(positions[i][0], positions[i][1], positions[i][2], positions[i][3]));
            lastVal[i] = 0;
            reds[i] = 0;
        }

        MillisCountTimer.register(this, 1);
    }
    
    
    public JPanel getInsidePanel() {
        return (contents);
    }

    public void addInsidePanel(JPanel pnl, int line, int col, int nbLines, int nbCols) {
        contents.add(pnl, new MTGridLayoutConstraint(line, col, nbLines, nbCols));
    }

    public void addSelectionListener(SelectionListener _listener) {
        listener = _listener;
    }

    public void updateTitle(String name) {
        if (insetPanel != null) {
            insetPanel.setBorder(BorderFactory.createTitledBorder
                    (BorderFactory.createEtchedBorder(), " " + name + " ", TitledBorder.LEADING,
                    TitledBorder.TOP, MTBeanConstants.fnt10, null));
        }
    }

    /**
     * _labels and state need at least one entry per button; isActive is not used.
     */
    public void updateGui(String[] _labels, boolean[] state, boolean isActive) {
        for (int i = 0; i < labels.length; i++) {
            labels[i].setText(_labels[i]);
            labels[i].setEnabled(state[i]);
            radios[i].setEnabled(state[i]);
        }
    }

    public void updateValue(int[] index) {
        synchronized(this)
        {
            // A received value cancels the click's 2000 ms wait before the selection is redrawn.
            MillisCountTimer.stopCount(this, 0);
        }
        synchronized (sync) {
            // The array is kept by reference, not copied.
            receivedIndex = index;
            refresh();
        }
    }

    /**
     * Unlike updateValue, this stops no pending count and takes no lock, so a timeout already
     * counting still redraws later.
     */
    public void updateIndex(int index) {
        receivedIndex = new int[]{index};
        refresh();
    }

    /**
     * Order matters: every button is cleared, then each received index is selected, then red
     * entries are reset. For receivedIndex {2, -1} only button 2 ends up selected; an index
     * outside 0 to buttons minus 1, other than -1, throws ArrayIndexOutOfBoundsException.
     */
    private void refresh() {
        manualChange = false;
        for (int i = 0; i < radios.length; i++) {
            lastVal[i] = 0;
            radios[i].setSelected(false);
        }
        for (int i = 0; i < receivedIndex.length; i++) {
            if (receivedIndex[i] != -1) {
                lastVal[receivedIndex[i]] = 1;
                radios[receivedIndex[i]].setSelected(true);
            }
        }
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

    public void itemStateChanged(ItemEvent itemEvent) {
        int index = -1;
        JRadioButton radio = (JRadioButton) itemEvent.getSource();
        // Events fired by refresh or by the undo below run with manualChange false and are
        // ignored.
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

        manualChange = false;
        // The button is put back to its last received state; this setSelected fires another event,
        // which is ignored because manualChange is false.
        radios[index].setSelected(lastVal[index] == 1);
        radios[index].setForeground(Color.red);
        labels[index].setForeground(Color.red);
        log.debug("itemStateChanged - set foregrounds to RED");
        reds[index] = 1;

        manualChange = true;
        if (listener != null) {
            // The listener gets only the index, whether the click selected or cleared the button.
            listener.select(this, index);
            synchronized (this) {
                // If no value arrives within 2000 ms, timeout redraws from receivedIndex and
                // resets the red colour.
                MillisCountTimer.startCount(this, 0, 2000);
            }
        }
    }

    /**
     * Needs an earlier updateValue or updateIndex, since refresh reads receivedIndex.
     */
    public void getInitialVal() {
        synchronized (sync) {
            refresh();
        }
    }

    public boolean isActive() {
        return (active);
    }

    /**
     * Detaches the panel from the timer and from every button and label, so no later click or
     * timeout reaches the listener.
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

    public void timeout(int idx) {
        synchronized (this) {
            getInitialVal();
        }
    }

    private void txtClick(Point p, int idx) {
        String str = labels[idx].getText();
        // An empty label is ignored; otherwise only clicks within the text width plus 3 px act, so
        // text 30 px wide takes clicks up to x 33.
        if (str.length() == 0) {
            return;
        }
        Graphics2D g = (Graphics2D) getGraphics();
        FontRenderContext frc = g.getFontRenderContext();
        TextLayout layout = new TextLayout(str, labels[idx].getFont(), frc);
        if ((layout.getBounds().getWidth() + 3) >= p.x) {
            // Goes through doClick so the click takes the same itemStateChanged path as one on the
            // button.
            radios[idx].doRadioClick();
        }
    }

    private class MTRadio extends JRadioButton {
        void doRadioClick() {
            doClick();
        }
    }

    class MouseListenerImpl extends MouseAdapter {
        public void mouseClicked(MouseEvent me) {
            // Finds the clicked label by identity and passes its index on.
            for (int i = 0; i < labels.length; i++) {
                if (me.getSource() == labels[i]) {
                    txtClick(me.getPoint(), i);
                    return;
                }
            }
        }
    }
}
