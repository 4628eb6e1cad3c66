/*
 * A Swing spinner bean that picks an integer step index inside a double range and shows it as a
 * formatted number in a text field with up and down buttons. updateGui stores min, max and step
 * and derives the highest index MX. updateValue delivers a confirmed index into lastVal and
 * redraws. Pressing Enter, clicking or holding a button computes a new index and passes it to
 * doSet, which shows it in red, tells the listener and starts a 2000 ms count. If updateValue does
 * not arrive before that count ends, timeout redraws the last confirmed value. lastSend is the
 * index the buttons step from, and textContent is the text restored after errors or loss of focus.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.CLickTimerListener;
import com.briberia.icontrol.beans.ClickTimer;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/** Spin Button Class
  * A text field with up and down buttons used to step through a range.
  * Holding a button down keeps stepping through the click timer.
  * Values are formatted to at most 2 decimal places.
 */
public class SpinButton extends AbstractRangeControlledObject
implements CLickTimerListener, Serializable, MillisCountTimerClient
{
    /** the text field
     */
    private JTextField txt = new JTextField();

    /** the up button
     */
    private JButton up = new JButton();

    /** the down button
     */
    private JButton down = new JButton();

    /** the inner contents,
      * which includes both buttons and the text field
      */
    private JPanel contents;

    /** the last value corresponding to the range
      */
    private int lastVal;

    /** The last value sent to the listener
      */
    private int lastSend;

    /** whether or not a value was sent to the listener
      *since the last refresh
      */
    private boolean sent;

    /** the text shown before the user started editing
      */
    private String textContent;

    /**
     * At most two fraction digits and no trailing zeros, so 2.5 shows as "2.5" and 3.0 as "3"; the
     * format comes from NumberFormat.getInstance, so the decimal separator follows the default
     * locale.
     */
    private String pattern = "#.##";

    /** The inset panel bean holding contents
      */
    private InsetPanel insetPanel;

    //Fields holding click info
    int clicked;
    /**
     * Highest valid index, set by updateGui; stepping up stops here, as stepping down stops at 0.
     */
    int MX;

    /**
     * Direction codes stored in clicked by doClick and read by timerTimedOut.
     */
    static final int NONE = 0;
    static final int DEC = 1;
    static final int INC = 2;

    /**
     * Cleared only by killIt and reported by both isActive and isRunning.
     */
    private boolean running = true;

    private boolean framed;
    private boolean borderVisible;
    private boolean borderTitleCentered;

    private double min;
    private double max;
    private double step;

    private String name;

    //Do we display or just send
    private boolean sendModeOnly = false;

    /**
     * Holds a single listener, so each call to addRangeControlledListener replaces the previous
     * one.
     */
    RangeControlledListener listener;

    /**
     * Set by setBeanEnabled; while false, every button press and release handler returns at once.
     */
    private boolean state = true;

    public SpinButton(boolean framed, String name, boolean borderVisible, boolean borderTitleCentered, int nbLines, int nbCols,
    int spinX, int spinY, int spinLines, int spinCols)
    {
        this.name = name;

        this.framed = framed;
        this.borderVisible = borderVisible;
        this.name = name;
        this.borderTitleCentered = borderTitleCentered;

        // Registers with MillisCountTimer so that the count started in doSet can call back
        // timeout; killIt undoes this registration.
        MillisCountTimer.register(this, 1);

        //FRAMED
        if (this.framed)
        {
            // The top inset is larger when a name is given, and setBorderString draws that name as
            // the border title.
            insetPanel = new InsetPanel(name == null ? 5 : 15, 5, 5, 5);
            setBorderString();
        }
        else
        {
            insetPanel = new InsetPanel(0, 0, 0, 0);
        }

        //set up the layout
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        //add the inset panel to the bean
        add(insetPanel);

        up.setIcon(MTBeanConstants.spinUp);
        down.setIcon(MTBeanConstants.spinDown);

        //Put contents inside inset panel
        contents = new JPanel();

        //set up the layout of the Inset panel
        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));

        insetPanel.add(contents);

        //set up the layout of the contents
        contents.setLayout(new MTGridLayout(nbLines, nbCols));

        //the text field and both buttons go in their own panel
        JPanel spin = new JPanel();

        // In the 2 by 6 grid the text field covers both rows and four columns, while the up and
        // down buttons share the last two columns, one row each.
        spin.setLayout(new MTGridLayout(2, 6));
        spin.add(txt, new MTGridLayoutConstraint(0, 0, 2, 4));
        spin.add(up, new MTGridLayoutConstraint(0, 4, 1, 2));
        spin.add(down, new MTGridLayoutConstraint(1, 4, 1, 2));

        //now add spin to contents
        contents.add(spin, new MTGridLayoutConstraint(spinX, spinY, spinLines, spinCols));

        // Pressing Enter in the field submits the typed value.
        txt.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent ae)
            {
                processTextUpdate();
            }
        });

        // Leaving the field drops any unsubmitted typing by restoring textContent and the normal
        // color.
        txt.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent ime)
            {
                txtFocusLost();
            }
        });

        // Typing turns the text magenta to mark it as not yet submitted.
        txt.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent ke)
            {
                txtKeyTyped();
            }
        });

        // A press makes one step at once and starts the click timer for repeats; the release stops
        // the repeats.
        up.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                btnUpMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt)
            {
                btnUpMouseReleased(evt);
            }
        });

        down.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                btnDownMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt)
            {
                btnDownMouseReleased(evt);
            }
        });
    }

    private void txtFocusLost()
    {
        txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        txt.setText(textContent);
    }

    private void txtKeyTyped()
    {
        txt.setForeground(java.awt.Color.magenta);
    }

    public void setSendModeOnly(boolean b)
    {
        sendModeOnly = b;
    }

    public JPanel getInsidePanel()
    {
        return contents;
    }

    public JTextField getTextField()
    {
        return txt;
    }

    public JButton getUpButton()
    {
        return up;
    }

    public JButton getDownButton()
    {
        return down;
    }

    public void addInsidePanel(JPanel pnl, int line, int col, int nbLines, int nbCols)
    {
        contents.add(pnl, new MTGridLayoutConstraint(line, col, nbLines, nbCols));
    }

    public void addRangeControlledListener(RangeControlledListener _listener)
    {
        listener = _listener;
    }

    private void setBorderString()
    {
        if (!framed)
        {
            return;
        }

        if (!borderVisible)
        {
            // When the border is hidden, a 1 pixel empty border still carries the title.
            insetPanel.setBorder(BorderFactory.createTitledBorder(new EmptyBorder(new java.awt.Insets(1, 1, 1, 1)), name, borderTitleCentered ? TitledBorder.CENTER : TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, javax.swing.plaf.metal.MetalLookAndFeel.getControlTextColor()));
        }
        else
        {
            insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), name, borderTitleCentered ? TitledBorder.CENTER : TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, MTBeanConstants.fnt10, javax.swing.plaf.metal.MetalLookAndFeel.getControlTextColor()));
        }
    }

    public void updateGui(double min, double max, double step, int fstep, double nominal, String unit, boolean enabled)
    {
        this.min = min;
        this.max = max;
        this.step = step;

        // For example, min 0, max 0.3 and step 0.1 give MX 3. Plain double division would give
        // 2.9999999999999996 and floor to 2.
        MX = floorSteps(min, max, step);
    }

    /** Whole steps from "from" to "to", counted on the decimal values as shown
      */
    private static int floorSteps(double from, double to, double step)
    {
        // The decimal strings from Double.toString avoid binary rounding, and the division floors
        // to scale 0; a zero step throws ArithmeticException.
        return new BigDecimal(Double.toString(to)).subtract(new BigDecimal(Double.toString(from)))
            .divide(new BigDecimal(Double.toString(step)), 0, RoundingMode.FLOOR).intValue();
    }

    public void updateValue(int value)
    {
        synchronized (this)
        {
            // A confirmed value has arrived, so the pending count 0 started by doSet is cancelled.
            MillisCountTimer.stopCount(this, 0);
        }

        lastVal = value;

        // In send-only mode nothing is displayed, but lastSend is still synced so the buttons step
        // from the confirmed index.
        if (!sendModeOnly)
        {
            refresh();
        }
        else
        {
            lastSend = lastVal;
        }
    }

    private void refresh()
    {
        txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);

        // Turns the index into a value; for example, index 3 with step 0.5 and min 1 gives 2.5,
        // shown as "2.5".
        double dtmp = lastVal * step + min;

        java.text.DecimalFormat temp = (java.text.DecimalFormat)java.text.NumberFormat.getInstance();
        temp.applyPattern(pattern);

        String vv = temp.format(dtmp);

        // The field and textContent are rewritten only when the formatted value differs from the
        // trimmed current text.
        if (!(txt.getText().trim().equals(vv.trim())))
        {
            txt.setText(vv);
            textContent = txt.getText();
        }

        if (sent)
        {
            sent = false;
        }

        // Further button steps start again from the confirmed index, which drops any steps still
        // unconfirmed.
        lastSend = lastVal;
    }

    public void setStringValue(String val)
    {
        txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        txt.setText(val);
    }

    private void processTextUpdate()
    {
        try
        {
            double d;
            try
            {
                // Double.parseDouble accepts only a '.' separator. If it fails, the locale format
                // is tried, and it must use up the whole trimmed text, or the first exception is
                // rethrown to the outer catch.
                d = Double.parseDouble(txt.getText());
            }
            catch (NumberFormatException nfe)
            {
                java.text.DecimalFormat fmt = (java.text.DecimalFormat)java.text.NumberFormat.getInstance();
                fmt.applyPattern(pattern);
                String in = txt.getText().trim();
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Number parsed = fmt.parse(in, pos);
                if (parsed == null || pos.getIndex() != in.length())
                {
                    throw nfe;
                }
                d = parsed.doubleValue();
            }

            // The negated test also rejects NaN. An out-of-range entry flashes the field red for
            // 500 ms and puts back the old text.
            if (!(d >= min && d <= max))
            {
                redIt(txt, 500);

                txt.setText(textContent);

                return;
            }

            d = getValidatedValue(d);

            // With min 1 and step 0.5, typing 2.7 snaps to 2.5, and (2.5 - 1) / 0.5 gives index 3.
            int valToSend = (int)Math.round((d - min) / step);

            // If the index equals the confirmed one, nothing is sent and the text is reset to its
            // formatted form.
            if (valToSend == lastVal)//no communication
            {
                txt.setText(textContent);

                return;
            }

            lastSend = valToSend;

            doSet(valToSend);
        }
        catch (Exception e)//redIt and stop
        {
            // Catches parse failures, the exception from getValidatedValue and ArithmeticException
            // from a zero step.
            redIt(txt, 500);

            txt.setText(textContent);
        }
    }

    private double getValidatedValue(double d)
    throws Exception
    {
        // Snaps d down to the nearest grid point at or below it; a d below min throws.
        double range = d - min;

        if (range < 0)
        {
            throw new Exception();
        }

        double nbStepsDouble = range / step;

        int nbStepsInt = floorSteps(min, d, step);

        // A value already on the grid is returned unchanged. Otherwise, with min 0 and step 0.25,
        // d = 0.6 gives floorSteps 2 and returns 0.5.
        if (nbStepsInt == nbStepsDouble)
        {
            return d;
        }
        else
        {
            return (nbStepsInt * step) + min;
        }
    }

    private void btnUpMouseReleased(java.awt.event.MouseEvent evt)
    {
        if (!state)
        {
            return;
        }

        doClick(NONE);//just stop
    }

    private void btnUpMousePressed(java.awt.event.MouseEvent evt)
    {
        if (!state)
        {
            return;
        }

        // doClick starts the repeat timer first; the direct call then makes the single step that
        // every press produces.
        doClick(INC);

        myBtnUpMousePressed(evt, 1);
    }

    private void btnDownMouseReleased(java.awt.event.MouseEvent evt)
    {
        if (!state)
        {
            return;
        }

        doClick(NONE);//just stop
    }

    private void btnDownMousePressed(java.awt.event.MouseEvent evt)
    {
        if (!state)
        {
            return;
        }

        doClick(DEC);

        myBtnDownMousePressed(evt, 1);
    }

    private void myBtnDownMousePressed(java.awt.event.MouseEvent e, int step)
    {
        // Already at index 0, so no request is sent; a larger step would be clamped to 0.
        if (lastSend == 0)
        {
            return;
        }

        if ((lastSend - step) < 0)
        {
            lastSend = 0;
        }
        else
        {
            lastSend -= step;
        }

        doSet(lastSend);
    }

    private void myBtnUpMousePressed(java.awt.event.MouseEvent e, int step)
    {
        // Already at MX, so no request is sent; a larger step would be clamped to MX.
        if (lastSend == MX)
        {
            return;
        }

        if ((lastSend + step) > MX)
        {
            lastSend = MX;
        }
        else
        {
            lastSend += step;
        }

        doSet(lastSend);
    }

    /**
     * Shows the requested value at once and marks it red until a confirmation or the timeout
     * redraws it. In send-only mode only the color changes.
     */
    public void doSet(int val)
    {
        if (!sendModeOnly)
        {
            double toset = val * step + min;

            java.text.DecimalFormat temp = (java.text.DecimalFormat)java.text.NumberFormat.getInstance();

            temp.applyPattern(pattern);

            txt.setText(temp.format(toset));

            textContent = txt.getText();

            sent = true;
        }

        txt.setForeground(java.awt.Color.red);

        // listener is called without a null check, so a listener must be added before the first
        // step.
        listener.valueSelected(this, val);

//Start the timeout that restores the displayed value if no update arrives
        synchronized (this)
        {
            // Count index 0 matches the stopCount call in updateValue. If 2000 ms pass first,
            // timeout restores lastVal.
            MillisCountTimer.startCount(this, 0, 2000);
        }
    }

    private void redIt(Component comp, int time)
    {
        // Callers pass 500 ms together with the field to flash.
        new ComponentColorer(comp, time, java.awt.Color.red).start();
    }

    /** Called by the click timer while a button is held down,
      * stepping once more in the held direction
      */
    public void timerTimedOut()
    {
        // NONE and any other code do nothing, so a pending tick after a release makes no step.
        switch (clicked)
        {
            case INC:
                myBtnUpMousePressed(null, 1);
                break;
            case DEC:
                myBtnDownMousePressed(null, 1);
                break;
        }
    }

    void doClick(int val)
    {
        clicked = val;

        // Pressing either button starts the shared ClickTimer with this bean as target, and a
        // release stops it.
        if (clicked == NONE)
        {
            ClickTimer.getInstance().stopCount();
        }
        else
        {
            ClickTimer.getInstance().startCount(this);
        }
    }

//"disable" the bean
    public void killIt()
    {
        // After this the count callbacks are no longer registered and the listener is gone.
        MillisCountTimer.unregister(this);
        running = false;
        listener = null;
    }

    public boolean isActive()
    {
        return running;
    }

    public void setBeanEnabled(boolean t)
    {
        // state blocks the mouse handlers, and disabling the components also greys them out.
        state = t;

        txt.setEnabled(t);
        up.setEnabled(t);
        down.setEnabled(t);
    }

    public boolean isRunning()
    {
        return running;
    }

    public void getInitialVal()
    {
        refresh();
    }

    /**
     * Runs when the 2000 ms count from doSet ends with no confirming updateValue. refresh then
     * redraws lastVal in the normal color and resets lastSend, even in send-only mode.
     */
    public void timeout(int idx)
    {
        synchronized (this)
        {
            getInitialVal();
        }
    }
}
