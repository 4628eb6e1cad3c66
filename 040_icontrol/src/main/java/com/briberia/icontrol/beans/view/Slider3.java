/*
 * A Swing slider control maps integer positions 0..MX to a decimal range, shown as min +
 * position*step, or min - position*step when inversed, with arrow buttons on both sides that
 * auto-repeat through ClickTimer while held. Drags, key presses, button clicks and nominal-marker
 * clicks all set valueSent and go through doSet. doSet reports the position to the
 * RangeControlledListener, can forward it to a linked ValueLockDestination, paints the text red
 * and starts a 2000 ms MillisCountTimer count. If updateValue confirms the value first, the count
 * is stopped; otherwise timeout calls getInitialVal, which puts the last received value back.
 * updateGui must run before the mouse and change listeners respond, since it sets enabled, step
 * and MX.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.CLickTimerListener;
import com.briberia.icontrol.beans.ClickTimer;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.beans.view.plaf.SliderI;
import com.briberia.icontrol.beans.view.plaf.SmallSliderUI;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Implements both ValueLockSource and ValueLockDestination, so one instance can drive another
 * slider's position by relative moves and can also follow one.
 */
public class Slider3 extends AbstractRangeControlledObject implements CLickTimerListener, MillisCountTimerClient, ValueLockSource, ValueLockDestination, SliderI, ValueGetSupported {

    private static final long serialVersionUID = 311L;

    /**
     * Text currently displayed for the value, built by refresh or setTextValue, or given by a
     * CustomizedTextProvider in send-mode-only.
     */
    String txt = "";
    /**
     * Red while a sent value is awaiting confirmation, and the look-and-feel control text color
     * once it is confirmed or reverted.
     */
    Color txtColor;
    private JSlider swingSlider;
    private JButton btnRight;
    private JButton btnLeft;
    private JPanel contents;
    private ValueLockDestination valueLockDestination;
    private ValueLockSource valueLockSource;
    /**
     * Baseline of the lock source's value; setSourceNewValue moves this slider by the difference
     * from it.
     */
    private int initialSourceVal;
    private boolean lockEnabled;
    /**
     * -1 means no transition baseline is set; setValueInTransition sets one, and setSourceNewValue
     * then measures moves from it instead of initialSourceVal.
     */
    private int initialSourceTransitionVal = -1;

    /**
     * Last value confirmed through updateValue, -1 until the first one arrives; valueSent is the
     * position being proposed and is compared against it.
     */
    private int valueReceived = -1;
    private int valueSent = -1;
    /**
     * Last displayed text, kept so getInitialVal can restore it in send-mode-only when no custom
     * text is available.
     */
    private String textContent;
    /**
     * Formats with at most two decimals and no trailing zeros, e.g. 5.50 becomes "5.5".
     */
    private String pattern = "#.##";

    private InsetPanel insetPanel;
    /**
     * clicked holds the current auto-repeat mode read by timerTimedOut; MX is the slider maximum
     * computed in updateGui.
     */
    int clicked, MX;
    /**
     * The fast modes move by fstep positions per timer tick instead of one.
     */
    static final int NONE = 0, DEC = 1, INC = 2, DEC_FAST = 3, INC_FAST = 4;
    private boolean running = true;
    private boolean framed;
    private boolean borderVisible;
    private boolean borderTitleCentered;
    private double min;
    private double step;
    private int fstep;
    private double nominal;
    private String unit;

    private String name;
    private RangeControlledListener listener;
    /**
     * When true, the next doSet calls listener.valueSelected; it is false for intermediate drag or
     * repeat steps and true for releases and nominal clicks.
     */
    private boolean localSendReady;
    private boolean sendModeOnly = false;
    /**
     * Set by getInitialVal after a timeout; it stops auto-repeat steps and the send on button
     * release until the next button press clears it.
     */
    private boolean waitTimerFired;
    /**
     * Marks that a lock source delivered a final value, so doSet must notify the listener but must
     * not forward it down the lock chain.
     */
    private boolean finalValueReceived;
    private CustomizedTextProvider customizedTextProvider;
    private boolean enabled;
    private boolean minMaxInversed = false;
    private boolean sliderMousePressed = false;

    /**
     * Set by getInitialVal so the next slider change event outside a drag repositions the thumb
     * rather than being treated as user input.
     */
    private boolean reinitFired = false;
    private SmallSliderUI slui;
    /**
     * Blocks repeated nominal clicks; it is cleared only when a mouse or key release finds the
     * slider at the confirmed value.
     */
    private boolean majorClickInProgress = false;
    /**
     * True while the pointer is inside the nominal marker's hit box; nominalWidth and
     * nominalHeight give that box in pixels.
     */
    private boolean toNominal = false;
    private int nominalWidth = 5;

    private int nominalHeight = 17;
    boolean highLightNominal = false;
    private boolean keyPress;
    private boolean showNom = false;
    /**
     * Set around programmatic setValue calls so the change listener ignores them.
     */
    private boolean externalChange;

    private Font fnt = MTBeanConstants.fnt10;

    private BeanValueChangeListener changeListener;
    private BasicButtonUI basicButtonUI = new BasicButtonUI();

    /**
     * Builds nested panels: this, then insetPanel, then contentsX, then contents with an nbLines
     * by nbCols MTGridLayout, where the arrow-and-slider row is placed at positionX, positionY
     * spanning lines by cols.
     */
    public Slider3(boolean framed, String name, boolean borderVisible, boolean borderTitleCentered, int nbLines, int nbCols, int positionX, int positionY, int lines, int cols) {
        this.name = name;
        this.framed = framed;
        this.borderVisible = borderVisible;
        this.borderTitleCentered = borderTitleCentered;
        // Registers for MillisCountTimer callbacks; killIt unregisters.
        MillisCountTimer.register(this, 1);
        if (framed) {
            // A named framed panel gets a 15-pixel top inset to make room for the border title.
            this.insetPanel = new InsetPanel(name == null ? 5 : 15, 5, 5, 5);
            this.setBorderString();
        } else {
            this.insetPanel = new InsetPanel(0, 0, 0, 0);
        }
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        insetPanel.setLayout(new BoxLayout(this.insetPanel, BoxLayout.X_AXIS));
        this.add(insetPanel);
        JPanel contentsX = new JPanel();
        insetPanel.add(contentsX);
        contentsX.setLayout(new BoxLayout(contentsX, BoxLayout.X_AXIS));
        contents = new JPanel();
        contents.setLayout(new MTGridLayout(nbLines, nbCols));
        contentsX.add(contents);

        JPanel pnlSlider = new JPanel();
        swingSlider = new JSlider();
        btnRight = new JButton();
        btnLeft = new JButton();

        pnlSlider.setLayout(new BoxLayout(pnlSlider, BoxLayout.X_AXIS));

        btnLeft.setIcon(new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/LeftSliderArrow.png")));
        btnLeft.setPreferredSize(new Dimension(17, 17));
        btnLeft.setMaximumSize(new Dimension(17, 17));
        btnLeft.setMargin(new Insets(0, 0, 0, 0));
        btnLeft.setContentAreaFilled(false);
        btnLeft.setBorderPainted(false);
        btnLeft.setBorder(null);
        btnLeft.setUI(basicButtonUI);
        btnLeft.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                if (!enabled) return;
                btnLeftMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                if (!enabled) return;
                btnLeftMouseReleased(evt);
            }
        });

        pnlSlider.add(btnLeft);

        swingSlider.setPreferredSize(new Dimension(100, 25));
        swingSlider.setPaintTicks(true);
        swingSlider.setMaximumSize(new Dimension(Short.MAX_VALUE, 25));
        // All user value changes through dragging or keys arrive here; programmatic moves are
        // skipped by externalChange, and the listener does nothing until updateGui has enabled the
        // control.
        swingSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if (externalChange) return;
                if (!enabled)
                    return;
                // After a timeout revert and outside a drag, the change is used to snap the thumb
                // back to the confirmed value instead of sending.
                if (reinitFired && !sliderMousePressed) {
                    new PositionningThread().start();
                    reinitFired = false;
                } else {
                    swingSliderStateChanged(evt);
                }
            }
        });

        swingSlider.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                if (!enabled) return;
                // A release right after a revert sends nothing, so the revert is not overwritten.
                if (!reinitFired) {
                    swingSliderMouseReleased(evt);
                }
                sliderMousePressed = false;
            }

            public void mousePressed(MouseEvent evt) {
                if (!enabled) return;
                sliderMousePressed = true;
            }

            public void mouseClicked(MouseEvent evt) {
                if (!enabled) return;
                if (showNom && toNominal) {
                    swingSliderMouseClicked(evt);
                }
            }

            // Leaving the slider clears the nominal highlight and repaints ticks and thumb
            // directly on the component's Graphics.
            public void mouseExited(MouseEvent evt) {
                if (!enabled) return;
                toNominal = false;
                highLightNominal = false;
                slui.paintTicks(slui.ssl.getGraphics());
                slui.paintThumb(slui.ssl.getGraphics());
            }

        });

        swingSlider.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                if (!enabled) return;
                int x = evt.getX();
                int y = evt.getY();
                boolean updateHighLight = false;
                // Hit test against the marker position reported by the UI, e.g. nominalPosition 40
                // accepts x from 40 to 45 and y from 1 to 17.
                if (x >= slui.nominalPosition && x <= slui.nominalPosition + nominalWidth && y > 0 && y <= nominalHeight) {
                    toNominal = true;
                    if (!highLightNominal) {
                        highLightNominal = true;
                        updateHighLight = true;

                    }
                } else {
                    toNominal = false;
                    if (highLightNominal) {
                        highLightNominal = false;
                        updateHighLight = true;
                    }
                }
                if (updateHighLight) {
                    slui.paintTicks(slui.ssl.getGraphics());
                    slui.paintThumb(slui.ssl.getGraphics());
                }
            }
        });

        // This listener does not check enabled; keyPress makes state changes during a held key
        // count like a drag, and the release sends like a mouse release.
        swingSlider.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                keyPress = true;
            }

            public void keyReleased(KeyEvent e) {
                keyPress = false;
                if (swingSlider.getValue() == valueReceived) {
                    txtColor = MetalLookAndFeel.getControlTextColor();
                    majorClickInProgress = false;
                } else {
                    valueSent = swingSlider.getValue();
                    localSendReady = true;
                    doSet();
                }
            }
        });

        pnlSlider.add(swingSlider);

        // The custom UI receives this control so it can read state such as highLightNominal while
        // painting; the mouse listeners above use slui, which is assigned here.
        slui = new SmallSliderUI(swingSlider, this);
        swingSlider.setUI(slui);

        btnRight.setIcon(new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/images/RightSliderArrow.png")));
        btnRight.setPreferredSize(new Dimension(17, 17));
        btnRight.setMaximumSize(new Dimension(17, 17));
        btnRight.setMargin(new Insets(0, 0, 0, 0));
        btnRight.setContentAreaFilled(false);
        btnRight.setBorderPainted(false);
        btnRight.setBorder(null);
        btnRight.setUI(basicButtonUI);

        btnRight.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                if (!enabled) return;
                btnRightMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                if (!enabled) return;
                btnRightMouseReleased(evt);
            }

        });

        btnRight.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                if (!enabled) return;
                btnRight.setForeground(Color.red);
            }
        });

        pnlSlider.add(btnRight);

        // The arrow-and-slider row occupies the given cell span of the contents grid, and
        // addInsidePanel can fill other cells.
        contents.add(pnlSlider, new MTGridLayoutConstraint(positionX, positionY, lines, cols));

    }

    /**
     * Set the value change listener
     */
    public void setBeanValueChangeListener(BeanValueChangeListener _l) {
        changeListener = _l;
    }

    /**
     * Get the Text Value
     */
    public String getText() {
        return txt;
    }

    /**
     * Get the int Value
     */
    public int getIntValue() {
        // Exposes the pending position only when locking is on; otherwise it returns -1.
        if (lockEnabled) return valueSent;
        else return -1;
    }

    /**
     * Get the String Value
     */
    public String getStringValue() {
        return txt;
    }

    /**
     * Set the font
     */
    public void setFont(Font f) {
        // Does not call the superclass; the font is only used for the border title the next time
        // setBorderString runs, from setName or updateGui.
        fnt = f;
    }

    /**
     * Get the Text Color
     */
    public Color getTextColor() {
        return txtColor;
    }

    /**
     * Set a customized Text Provider
     */
    public void setCustomizedTextProvider(CustomizedTextProvider customizedTextProvider) {
        this.customizedTextProvider = customizedTextProvider;
    }

    /**
     * Get the Panel containing the contents
     */
    public JPanel getInsidePanel() {
        return contents;
    }

    /**
     * Add a Panel to the contents
     */
    public void addInsidePanel(JPanel pnl, int line, int col, int nbLines, int nbCols) {
        contents.add(pnl, new MTGridLayoutConstraint(line, col, nbLines, nbCols));
    }

    /**
     * Set the RangeControlledListener of this control.
     */
    public void addRangeControlledListener(RangeControlledListener _listener) {
        // Keeps a single listener and replaces any previous one; doSet calls it on every send, so
        // it must be set before the user interacts.
        this.listener = _listener;
    }

    /**
     * Set this Slider to the send mode only feature.
     */
    public void setSendModeOnly(boolean b) {
        sendModeOnly = b;
    }

    /**
     * Set this Slider to the minMax inversed
     */
    public void setMinMaxInversed(boolean b) {
        minMaxInversed = b;
    }

    /**
     * Set the Border string (if the panel is framed)
     */
    private void setBorderString() {
        // With a visible border the title gets the unit appended, e.g. name "Gain" and unit "dB"
        // give "Gain ( dB ) "; with an invisible border only the name is shown.
        if (!framed) return;
        if (!borderVisible) {
            this.insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), name, borderTitleCentered ? TitledBorder.CENTER : TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fnt, MetalLookAndFeel.getControlTextColor()));
        } else {
            String n = "";
            if (name != null) {
                n = name;
                if (unit != null && !unit.trim().equals("")) {
                    n = n + " ( " + unit + " ) ";
                }
            }

            this.insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), n, borderTitleCentered ? TitledBorder.CENTER : TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, fnt, MetalLookAndFeel.getControlTextColor()));
        }
    }

    public void showNominal(boolean show) {
        showNom = show;
        slui.showNominal(show);
    }

    public void showMinMax(boolean show) {
        slui.showMM(show);
    }

    /**
     * Update the slider appearance
     */
    public void updateGui(double min, double max, double step, int fstep, double nominal, String unit, boolean enabled) {
        this.min = min;
        this.step = step;
        this.fstep = fstep;
        this.nominal = nominal;
        this.unit = unit;
        this.enabled = enabled;
        if (minMaxInversed) {
            MX = (int) ((min - max) / this.step);
        } else {
            MX = (int) (((max - min) / this.step));
        }
        swingSlider.setMinimum(0);
        swingSlider.setMaximum(MX);
        valueSent = -1;
        setBorderString();
        slui.setSliderInfoParameters(min, max, step, nominal);
        slui.setSliderReady();
        repaint();
    }

    /**
     * Set the Slider name
     */
    public void setName(String name) {
        this.name = name;
        setBorderString();
    }

    /**
     * Update the slider value,
     */
    public void updateValue(int value) {
        // A confirmation cancels the pending 2000 ms revert count started by doSet.
        synchronized (this) {
            MillisCountTimer.stopCount(this, 0);
        }
        initialSourceTransitionVal = -1;
        valueReceived = value;
        // Gives a linked lock destination the new baseline so its relative moves start from the
        // confirmed value.
        notifyIntialValue();
        if (!sendModeOnly) {
            refresh();
        } else {
            valueSent = valueReceived;
            // This setValue is not guarded by externalChange, but the change listener only sends
            // while adjusting or a key is held.
            swingSlider.setValue(valueReceived);
        }
        if (changeListener != null) {
            // Notifies the bean listener with a constant 1 on every received value.
            changeListener.valueChanged(this, 1);
        }
    }

    /**
     * Refresh value and slider position.
     */
    private void refresh() {
        // Converts the received position to display text, e.g. position 7, step 0.5, min 2 gives
        // 5.5, or -1.5 when inversed; NumberFormat uses the default locale, so the decimal
        // separator follows it.
        txtColor = MetalLookAndFeel.getControlTextColor();
        double dtmp;
        if (minMaxInversed) {
            dtmp = -(valueReceived * step) + min;
        } else {
            dtmp = (valueReceived * step) + min;
        }
        DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
        temp.applyPattern(pattern);
        String vv = temp.format(dtmp);
        // Text and textContent are only replaced when the formatted value differs.
        if (!txt.equals(vv.trim())) {
            txt = vv;
            textContent = txt;
        }
        valueSent = valueReceived;
        swingSlider.setValue(valueReceived);
        repaint();
    }

    /**
     * Set value as String.
     */
    public void setStringValue(String val) {
        txtColor = MetalLookAndFeel.getControlTextColor();
        txt = val;
        textContent = txt;
        repaint();
    }

    private void swingSliderMouseReleased(java.awt.event.MouseEvent evt) {
        // If the thumb ended on the confirmed value, nothing is sent and the text color is
        // restored; otherwise the final position is sent with listener notification.
        if (swingSlider.getValue() == valueReceived) {
            txtColor = MetalLookAndFeel.getControlTextColor();
            majorClickInProgress = false;
        } else {
            valueSent = swingSlider.getValue();
            localSendReady = true;
            doSet();
        }
    }

    private void swingSliderStateChanged(javax.swing.event.ChangeEvent evt) {

        // Intermediate positions only update the text, any lock destination and the revert timer,
        // because localSendReady is false and the listener is not called.
        if (swingSlider.getValueIsAdjusting() || keyPress) {
            txtColor = Color.red;
            valueSent = swingSlider.getValue();
            setTextValue();
            localSendReady = false;
            doSet();
        }
    }

    private void btnRightMouseReleased(MouseEvent evt) {
        // Stops auto-repeat, then sends the final position unless a timeout revert happened while
        // the button was held.
        doClick(NONE);
        if (waitTimerFired) {
            return;
        }
        localSendReady = true;
        doSet();
    }

    private void btnRightMousePressed(java.awt.event.MouseEvent evt) {
        // clear the timeout flag set by getInitialVal
        waitTimerFired = false;
        doClick(INC);
        myBtnRightMousePressed(evt, 1);

    }

    private void btnLeftMouseReleased(MouseEvent evt) {
        doClick(NONE);
        if (waitTimerFired) {
            return;
        }
        localSendReady = true;
        doSet();

    }

    private void btnLeftMousePressed(java.awt.event.MouseEvent evt) {
        // clear the timeout flag set by getInitialVal
        waitTimerFired = false;
        doClick(DEC);
        myBtnLeftMousePressed(evt, 1);
    }

    /**
     * Jumps to the nominal value, e.g. min 0, nominal 5, step 0.5 gives position 10; inversed uses
     * (min - nominal) / step.
     */
    private void swingSliderMouseClicked(MouseEvent evt) {
        if (majorClickInProgress) return;
        majorClickInProgress = true;
        if (toNominal) {
            if (minMaxInversed) {
                valueSent = (int) ((min - nominal) / step);
            } else {
                valueSent = (int) ((nominal - min) / step);
            }
            localSendReady = true;
            doSet();
        }
    }

    /**
     * Steps down and clamps at 0, e.g. position 2 with step 5 becomes 0; at 0 it does nothing.
     */
    private void myBtnLeftMousePressed(java.awt.event.MouseEvent e, int step) {

        if (valueSent == 0) {
            return;
        }
        if (valueSent - step < 0) {
            valueSent = 0;
        } else {
            valueSent -= step;
        }
        setSliderPosition();
        localSendReady = false;
        doSet();
    }

    /**
     * Steps up and clamps at MX, e.g. MX 20 and position 18 with step 5 becomes 20.
     */
    private void myBtnRightMousePressed(java.awt.event.MouseEvent e, int step) {
        if (valueSent == MX) {
            return;
        }
        if (valueSent + step > MX) {
            valueSent = MX;
        } else {
            valueSent += step;
        }
        setSliderPosition();
        localSendReady = false;
        doSet();
    }

    /**
     * Central send path; a position equal to the confirmed value is dropped so no needless request
     * or timer starts.
     */
    public void doSet() {
        if (valueSent == valueReceived) {
            return;
        }
        if (sendModeOnly) {
            if (customizedTextProvider != null) {
                txt = customizedTextProvider.getCustomizedText(this, valueSent);
            }
        } else {
            setTextValue();
            textContent = txt;
        }
        txtColor = Color.red;
        // b2 captures whether this call came from a lock source's final value before the flag is
        // cleared, so that value is not forwarded again down the lock chain.
        boolean b2 = finalValueReceived;
        if (localSendReady || finalValueReceived) {
            listener.valueSelected(this, valueSent);
            localSendReady = false;
            finalValueReceived = false;
        }
        if (!b2 && (valueLockDestination != null) && lockEnabled) {
            valueLockDestination.setSourceNewValue(valueSent, false);
        }
        // Every send restarts the 2000 ms count, so a continuous drag postpones the revert until
        // activity stops without confirmation.
        synchronized (this) {
            MillisCountTimer.startCount(this, 0, 2000);
        }
    }


    /**
     * Same formula as refresh but from valueSent; in send-mode-only the text is left alone and
     * only a repaint happens.
     */
    private void setTextValue() {
        if (!sendModeOnly) {
            double toset;
            if (minMaxInversed) {
                toset = -(valueSent * step) + min;
            } else {
                toset = (valueSent * step) + min;
            }
            DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
            temp.applyPattern(pattern);
            txt = temp.format(toset);
        }
        repaint();
    }

    /**
     * The guard keeps this programmatic move from re-entering the change listener as if the user
     * had dragged.
     */
    private void setSliderPosition() {
        externalChange = true;
        swingSlider.setValue(valueSent);
        externalChange = false;
    }

    /**
     * ClickTimer tick while a button is held: repeats the step for the current mode and stops
     * stepping once a timeout revert has happened.
     */
    public void timerTimedOut() {
        switch (clicked) {
            case (NONE):
                break;
            case (DEC):
                if (!waitTimerFired) myBtnLeftMousePressed(null, 1);
                break;
            case (INC):
                if (!waitTimerFired) myBtnRightMousePressed(null, 1);
                break;
            case (DEC_FAST):
                if (!waitTimerFired) myBtnLeftMousePressed(null, fstep);
                break;
            case (INC_FAST):
                if (!waitTimerFired) myBtnRightMousePressed(null, fstep);
                break;
        }

    }

    /**
     * NONE stops the shared ClickTimer; any other mode starts it with this control as the
     * receiver.
     */
    void doClick(int val) {
        clicked = val;
        if (clicked == NONE) ClickTimer.getInstance().stopCount();
        else ClickTimer.getInstance().startCount(this);
    }

    /**
     * Drops all collaborators and marks the control inactive for isActive and isRunning.
     */
    public void killIt() {
        MillisCountTimer.unregister(this);
        listener = null;
        valueLockDestination = null;
        valueLockSource = null;
        customizedTextProvider = null;
        changeListener = null;
        running = false;
    }

    public boolean isActive() {
        return running;
    }

    /**
     * Only changes the Swing components' state; the enabled field that gates the listeners is set
     * by updateGui.
     */
    public void setBeanEnabled(boolean t) {
        if (swingSlider != null) swingSlider.setEnabled(t);
        if (btnRight != null) btnRight.setEnabled(t);
        if (btnLeft != null) btnLeft.setEnabled(t);
    }

    public boolean isRunning() {
        return running;
    }


    /**
     * Reverts after an unconfirmed send: it blocks further repeat steps and release sends, arms
     * reinitFired so the next change event repositions the thumb, and shows the confirmed value
     * again.
     */
    public void getInitialVal() {
        waitTimerFired = true;
        reinitFired = true;
        initialSourceTransitionVal = -1;
        notifyIntialValue();
        if (sendModeOnly) {
            int val = -1;
            // In send-mode-only, the listener's last received value is preferred when it is not -1
            // and a text provider exists; otherwise the saved textContent is shown.
            if ((listener != null) && (customizedTextProvider != null) && ((val = listener.getLastReceivedValue(this)) != -1)) {
                txt = customizedTextProvider.getCustomizedText(this, val);
            } else {
                txt = textContent;
            }
            txtColor = MetalLookAndFeel.getControlTextColor();
            if (val == -1) {
                valueSent = valueReceived;
            } else {
                valueSent = val;
            }
        } else {
            refresh();
        }
    }

    public void setValueLockDestination(ValueLockDestination valueLockDestination) {
        this.valueLockDestination = valueLockDestination;
        // The new destination at once gets the current confirmed value as its baseline, if locking
        // is on.
        notifyIntialValue();
    }

    public void setValueLockSource(ValueLockSource valueLockSource) {
        this.valueLockSource = valueLockSource;
    }

    public void setSourceInitialValue(int initVal) {
        initialSourceVal = initVal;
    }

    /**
     * Moves this slider by the source's change, e.g. position 10, baseline 4 and new source value
     * 7 give position 13 and baseline 7.
     */
    public void setSourceNewValue(int newVal, boolean finalValue) {
        if (initialSourceTransitionVal == -1) {
            // Clamps by shifting the baseline, e.g. MX 20, position 18, baseline 4 and new value 9
            // give baseline 7 and position 20; position 2, baseline 6 and new value 1 give
            // baseline 3 and position 0.
            if ((valueSent + (newVal - initialSourceVal)) > MX) {
                initialSourceVal = valueSent + newVal - MX;
            } else if ((valueSent + (newVal - initialSourceVal)) < 0) {
                initialSourceVal = valueSent + newVal;
            }
            valueSent = valueSent + (newVal - initialSourceVal);
            initialSourceVal = newVal;
        } else {
            if ((valueSent + (newVal - initialSourceTransitionVal)) > MX) {
                initialSourceTransitionVal = valueSent + newVal - MX;
            } else if ((valueSent + (newVal - initialSourceTransitionVal)) < 0) {
                initialSourceTransitionVal = valueSent + newVal;
            }
            valueSent = valueSent + (newVal - initialSourceTransitionVal);
            initialSourceTransitionVal = newVal;
        }


        if ((valueLockSource != null) && lockEnabled) {
            // Passes the new position on; when the other end is a Slider3, it stores it as its
            // transition baseline.
            valueLockSource.setValueInTransition(valueSent);
        }

        // Follows visually, paints the text red and starts the revert timer; a final value from
        // the source also triggers a send to the listener.
        if (valueSent != valueReceived) {
            if (!sendModeOnly) {
                setTextValue();
            } else {
                if (customizedTextProvider != null) {
                    txt = customizedTextProvider.getCustomizedText(this, valueSent);
                }
            }
            setSliderPosition();
            textContent = txt;
            txtColor = Color.red;
            synchronized (this) {
                MillisCountTimer.startCount(this, 0, 2000);
            }
            if (finalValue) {
                finalValueReceived = true;
                doSet();
            }
        }
    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
        notifyIntialValue();
    }

    /**
     * Runs only when locking is on, a destination exists and a value has been received.
     */
    private void notifyIntialValue() {
        if (lockEnabled && (valueLockDestination != null) && (valueReceived != -1)) {
            valueLockDestination.setSourceInitialValue(valueReceived);
        }
    }

    public void setValueInTransition(int transitionVal) {
        initialSourceTransitionVal = transitionVal;
    }

    /**
     * MillisCountTimer callback once 2000 ms pass without updateValue stopping the count.
     */
    public void timeout(int idx) {
        synchronized (this) {
            getInitialVal();
        }
    }

    /**
     * Moves the thumb back to the confirmed value on a separate thread, wrapping the move in
     * adjusting flags, and restores the normal text color.
     */
    class PositionningThread extends Thread {
        public PositionningThread() {
            super("PositionningThread");
        }

        public void run() {
            swingSlider.setValueIsAdjusting(true);
            swingSlider.setValue(valueReceived);
            swingSlider.setValueIsAdjusting(false);
            txtColor = MetalLookAndFeel.getControlTextColor();
            repaint();
        }
    }


}
