/*
 * Shows one integer proxy parameter as a slider with one-step and fast-step arrow buttons, plus a
 * text field that shows and accepts the value in display units. A second parameter of type 21
 * supplies an MTRangeInfo that sets the slider to run from 0 to maxSteps and gives the title,
 * unit, fast step and nominal position; the SLUI delegate paints the min/max labels and a
 * clickable nominal marker from it. processAllData reads the range, and processUpdate pulls the
 * current value through updateValues. Every edit ends in setValue, which sends SET and starts a
 * 2000 ms count whose timeout rereads the value if no matching update came back. Holding an arrow
 * button starts the shared ClickTimer, and timerTimedOut repeats the step kept in clicked.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTRangeInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.TextAttribute;
import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Hashtable;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalSliderUI;

import org.apache.log4j.Logger;

/**
 * Components are rebuilt by initc, so every Swing field is replaced whenever that runs. The state
 * shared by the handlers is lastVal (the value last read from the proxy), lastSend (the value last
 * sent and the base for button steps) and sent (a send is waiting for its reply).
 */
public class MTRangeInfoSlider extends ProxyProcessorImplPanel implements CLickTimerListener,
        MillisCountTimerClient, ValueGetSupported {
    private static final long serialVersionUID = -3476813864352772868L;
    private final static Logger log = Logger.getLogger(MTRangeInfoSlider.class);
    private JPanel pnlLabels;
    private JLabel swingLabel;
    private JTextField swingTextField;
    private JPanel pnlSlider;
    private JButton btnLeft;
    private JSlider swingSlider;
    private JButton btnRight;
    private JButton btnRightFast;
    private JButton btnLeftFast;
    private String description = "";
    private String paramID = "SLIDERVAL";
    private String paramIDInfoRange = "SLIDERRANGE";
    private int min;
    private int max;
    /**
     * Null until the first type-21 range is read and again after killIt; code that uses it while
     * null throws, and the text and setValue paths catch that.
     */
    private MTRangeInfo theRange;
    /**
     * Value last accepted from the proxy and shown on the slider; swingSliderStateChanged compares
     * against it to skip changes made by the code itself.
     */
    private int lastVal;
    private int lastSend;
    /**
     * True from setValue until updateValues accepts a reply, which lets updateValues ignore stale
     * updates in the meantime.
     */
    private boolean sent;
    private InsetPanel insetPanel;
    private int decimalLength = 2;
    private String pattern = "#.##";
    private SLUI slui;
    private String textContent;
    /**
     * Blocks a second click-to-position until the next accepted value read clears it.
     */
    private volatile boolean majorClickInProgress = false;
    /**
     * True while the pointer is over the nominal marker's hit box; a click sends the nominal value
     * only in that state.
     */
    private boolean toNominal = false;
    /**
     * nominalPosition is worked out by SLUI.paintTicks, and the mouse-move handler uses it with
     * width 5 and height 17 as the marker's hit box.
     */
    private int nominalPosition, nominalWidth = 5, nominalHeight = 17;
    private boolean highLightNominal = false;
    private boolean isFramed = true;
    /**
     * When true, updateValues also accepts a reply that is one step away from lastSend.
     */
    private boolean allowOneStep = false;
    private boolean dontSend = false;
    /**
     * Set while a key is held on the slider, because keyboard moves don't set valueIsAdjusting and
     * would otherwise not be sent.
     */
    private boolean keyPress;
    private boolean activated = true;
    private boolean sliderReady = false;
    /**
     * Gates every mouse, change and action listener; setSliderEnabled sets it from the parameter
     * state and beanEnabled.
     */
    private boolean enabled;
    private boolean beanEnabled = true;
    private boolean showNom = true;
    private boolean showMM = true;
    private BasicButtonUI basicButtonUI = new BasicButtonUI();
    private BeanValueChangeListener changeListener;
    private boolean hide;


    /**
     * Registers with MillisCountTimer before building the components; counter index 0 is started
     * in setValue and stopped once a value is read back.
     */
    public MTRangeInfoSlider() {
        MillisCountTimer.register(this, 1);
        initc();
    }

    public void hideValueOnDisable(boolean hide) {
        this.hide = hide;
    }

    public void setBeanValueChangeListener(BeanValueChangeListener _l) {
        changeListener = _l;
    }

    /**
     * Always -1; callers get the value as the formatted text from getStringValue.
     */
    public int getIntValue() {
        return -1;
    }

    public String getStringValue() {
        // The last formatted display value, or null before any value has been set or read.
        return textContent;
    }

    /**
     * A blank or null description gives an empty title; otherwise the trimmed text gets one space
     * of padding on each side.
     */
    private void updateTitle() {
        String t = "";
        if (description != null && description.trim().length() != 0)
            t = " " + description.trim() + " ";
        insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), t,
                        TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));
    }

    private void initc() {
        // Clears any earlier build so setFramed can call this again; the new JSlider starts with
        // Swing's default range until updateGuiRange sets 0..maxSteps.
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // The framed layout keeps 15 px at the top so the titled border set by updateTitle has
        // room.
        if (isFramed)
            insetPanel = new InsetPanel(15, 5, 5, 5);
        else
            insetPanel = new InsetPanel(0, 0, 0, 0);
        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
        add(insetPanel);

        JPanel pnlBottom = new JPanel();
        insetPanel.add(pnlBottom);
        updateTitle();
        pnlBottom.setLayout(new BoxLayout(pnlBottom, BoxLayout.Y_AXIS));

        pnlLabels = new JPanel();
        swingLabel = new JLabel();
        swingTextField = new JTextField();
        pnlSlider = new JPanel();
        swingSlider = new JSlider();
        btnRight = new JButton();
        btnLeft = new JButton();
        btnRightFast = new JButton();
        btnLeftFast = new JButton();

        //Labels
        pnlLabels.setLayout(new BoxLayout(pnlLabels, BoxLayout.X_AXIS));
        swingLabel.setPreferredSize(new Dimension(200, 25));
        swingLabel.setMinimumSize(new Dimension(100, 25));
        swingLabel.setText("Name");
        swingLabel.setHorizontalAlignment(SwingConstants.LEFT);
        swingLabel.setMaximumSize(new Dimension(500, 25));
        pnlLabels.add(swingLabel);
        swingTextField.setPreferredSize(new Dimension(100, 25));
        swingTextField.setEditable(true);
        swingTextField.setMaximumSize(new Dimension(1000, 25));
        swingTextField.setText("0.0");
        swingTextField.setHorizontalAlignment(JTextField.LEFT);
        swingTextField.setMinimumSize(new Dimension(25, 25));
        pnlLabels.add(swingTextField);

        //Slider
        pnlSlider.setLayout(new BoxLayout(pnlSlider, BoxLayout.X_AXIS));

        //leftfast button
        btnLeftFast.setIcon(
                new ImageIcon(
                        getClass().
                        getResource("/com/briberia/icontrol/images/DoubleLeftSliderArrow.png")));

        btnLeftFast.setPreferredSize(new Dimension(17, 17));
        btnLeftFast.setMaximumSize(new Dimension(17, 17));
        btnLeftFast.setMinimumSize(new Dimension(17, 17));
        btnLeftFast.setMargin(new Insets(0, 0, 0, 0));
        btnLeftFast.setContentAreaFilled(false);
        btnLeftFast.setBorderPainted(false);
        btnLeftFast.setBorder(null);
        btnLeftFast.setUI(basicButtonUI);
        btnLeftFast.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent evt) {
                        // Each listener returns at once while the control is disabled, so disabled
                        // presses neither step nor start the repeat timer.
                        if (!enabled) return;
                        btnLeftFastMousePressed(evt);
                    }

                    public void mouseReleased(MouseEvent evt) {
                        if (!enabled) return;
                        btnLeftFastMouseReleased(evt);
                    }
                });
        pnlSlider.add(btnLeftFast);

        //leftbutton
        btnLeft.setIcon(
                new ImageIcon(
                        getClass().
                        getResource("/com/briberia/icontrol/images/LeftSliderArrow.png")));

        btnLeft.setPreferredSize(new Dimension(17, 17));
        btnLeft.setMaximumSize(new Dimension(17, 17));
        btnLeft.setMinimumSize(new Dimension(17, 17));
        btnLeft.setMargin(new Insets(0, 0, 0, 0));
        btnLeft.setContentAreaFilled(false);
        btnLeft.setBorderPainted(false);
        btnLeft.setBorder(null);
        btnLeft.setUI(basicButtonUI);
        btnLeft.addMouseListener(new MouseAdapter() {
                    @Override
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


        //slider
        swingSlider.setPreferredSize(new Dimension(50, 25));
        swingSlider.setMinimumSize(new Dimension(50, 25));
        swingSlider.setPaintTicks(true);
        swingSlider.setMaximumSize(new Dimension(32767, 25));
        // Both drags and programmatic setValue calls reach this listener; swingSliderStateChanged
        // tells them apart.
        swingSlider.addChangeListener(new ChangeListener() {
                    public void stateChanged(ChangeEvent evt) {
                        if (!enabled) return;
                        swingSliderStateChanged(evt);
                    }
                });
        swingSlider.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseReleased(MouseEvent evt) {
                        if (!enabled) return;
                        swingSliderMouseReleased(evt);
                    }

                    @Override
                    public void mousePressed(MouseEvent evt) {
                        if (!enabled) return;
                        // Marks that a press on the slider has started; setValue clears the flag
                        // once a value one step from lastSend is sent.
                        dontSend = true;
                    }

                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        if (!enabled) return;
                        // Only a click on the visible nominal marker acts; clicks elsewhere on the
                        // track leave it to the slider's own handling.
                        if (showNom && toNominal) swingSliderMouseClicked(evt);
                    }

                    public void mouseExited(MouseEvent evt) {
                        if (!enabled) return;
                        // Leaving the slider clears the highlight and repaints ticks and thumb
                        // straight onto the slider's graphics, outside the normal paint cycle.
                        toNominal = false;
                        highLightNominal = false;
                        slui.paintTicks(slui.ssl.getGraphics());
                        slui.paintThumb(slui.ssl.getGraphics());
                    }


                });


        swingSlider.addMouseMotionListener(new MouseMotionAdapter() {
                    @Override
                    public void mouseMoved(MouseEvent evt) {
                        if (!enabled) return;

                        int x = evt.getX(), y = evt.getY();
                        boolean updateHighLight = false;
                        // highlight the nominal marker while the pointer is over it
                        if (x >= nominalPosition && x <= nominalPosition + nominalWidth && y > 0 && y <= nominalHeight) {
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
                        // Repaints only when the highlight state flips, not on every move.
                        if (updateHighLight) {
                            slui.paintTicks(slui.ssl.getGraphics());
                            slui.paintThumb(slui.ssl.getGraphics());
                        }
                    }


                });

        swingSlider.addKeyListener(new KeyListener() {
                    public void keyTyped(KeyEvent e) {
                    }

                    public void keyPressed(KeyEvent e) {
                        keyPress = true;
                    }

                    public void keyReleased(KeyEvent e) {
                        keyPress = false;
                    }
                });
        pnlSlider.add(swingSlider);
        // The custom UI is installed after the slider is added, and its ssl reference is what the
        // mouse handlers paint through.
        slui = new SLUI(swingSlider);
        swingSlider.setUI(slui);

        //right button
        btnRight.setIcon(
                new ImageIcon(
                        getClass().
                        getResource("/com/briberia/icontrol/images/RightSliderArrow.png")));

        btnRight.setPreferredSize(new Dimension(17, 17));
        btnRight.setMaximumSize(new Dimension(17, 17));
        btnRight.setMinimumSize(new Dimension(17, 17));
        btnRight.setMargin(new Insets(0, 0, 0, 0));
        btnRight.setContentAreaFilled(false);
        btnRight.setBorderPainted(false);
        btnRight.setBorder(null);
        btnRight.setUI(basicButtonUI);
        btnRight.addMouseListener(new MouseAdapter() {
                    @Override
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
                    @Override
                    public void mouseMoved(MouseEvent evt) {
                        if (!enabled) return;
                        btnRight.setForeground(Color.RED);
                    }

                });
        pnlSlider.add(btnRight);


        //right fast button
        btnRightFast.setIcon(
                new ImageIcon(
                        getClass().
                        getResource("/com/briberia/icontrol/images/DoubleRightSliderArrow.png")));

        btnRightFast.setPreferredSize(new Dimension(17, 17));
        btnRightFast.setMaximumSize(new Dimension(17, 17));
        btnRightFast.setMinimumSize(new Dimension(17, 17));
        btnRightFast.setMargin(new Insets(0, 0, 0, 0));
        btnRightFast.setContentAreaFilled(false);
        btnRightFast.setBorderPainted(false);
        btnRightFast.setBorder(null);
        btnRightFast.setUI(basicButtonUI);
        btnRightFast.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mousePressed(MouseEvent evt) {
                        if (!enabled) return;
                        btnRightFastMousePressed(evt);
                    }

                    public void mouseReleased(MouseEvent evt) {
                        if (!enabled) return;
                        btnRightFastMouseReleased(evt);
                    }
                });
        pnlSlider.add(btnRightFast);

        JLabel lbl = new JLabel();
        lbl.setPreferredSize(new Dimension(5, 25));
        lbl.setMaximumSize(new Dimension(5, 25));
        lbl.setMinimumSize(new Dimension(5, 25));
        pnlSlider.add(lbl);
        //text
        pnlSlider.add(swingTextField);
        // Enter in the text field sends the typed value.
        swingTextField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if (!enabled) return;
                    processTextUpdate();
                }
            });
        swingTextField.addFocusListener(new FocusAdapter() {
                // Leaving the field throws away an unconfirmed edit by restoring the last
                // formatted value and normal colour.
                public void focusLost(FocusEvent e) {
                    txtFocusLost();
                }
            });
        swingTextField.addKeyListener(new KeyAdapter() {
                public void keyTyped(KeyEvent ke) {
                    // Magenta marks text that has been typed but not yet sent with Enter.
                    txtKeyTyped();
                }
            });
        swingTextField.setPreferredSize(new Dimension(50, 25));
        swingTextField.setMaximumSize(new Dimension(50, 25));
        swingTextField.setMinimumSize(new Dimension(50, 25));



        pnlBottom.add(pnlSlider);


    }

    private void txtFocusLost() {
        swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        swingTextField.setText(textContent);
    }

    private void txtKeyTyped() {
        swingTextField.setForeground(Color.MAGENTA);
    }

    /**
     * Parses the typed display value, checks it against the range in display units, converts it to
     * a step index and sends it if it differs from the current one; any failure flashes the field
     * red and restores the text.
     */
    private void processTextUpdate() {
        try {
            String text = swingTextField.getText();
            ParsePosition pos = new ParsePosition(0);
            // The locale's number format is tried first with grouping off; if it doesn't take the
            // whole string, Double.parseDouble is tried. In a comma-decimal locale "1,5" parses to
            // 1.5 directly, while "1.5" stops after "1" (index 1, not 3), so parseDouble gives
            // 1.5.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            Number parsed = nf.parse(text, pos);
            double d = parsed != null && pos.getIndex() == text.length() ? parsed.doubleValue() : Double.parseDouble(text);
            // min and max here are in display units, not slider steps.
            if (d >= theRange.min && d <= theRange.max) {
                // getSourceValue maps the display value back to a slider step; a null result drops
                // the input and leaves the typed text in place.
                Integer val = (Integer) theRange.getSourceValue(new Double(d));
                if (val == null) return;
                if (val.intValue() != lastVal) {
                    lastSend = val.intValue();
                    swingTextField.setForeground(Color.red);
                    setValue(lastSend);
                } else {
                    swingTextField.setText(textContent);
                }
            } else {
                redIt(swingTextField, 500);
                swingTextField.setText(textContent);
            }
        } catch (Exception e) {
            redIt(swingTextField, 500);
            swingTextField.setText(textContent);
        }
    }

    /**
     * On release the released position becomes the pending value and the proxy is read again;
     * normal colour and click state return only if the proxy already reports that position.
     */
    private void swingSliderMouseReleased(MouseEvent evt) {
        lastSend = swingSlider.getValue();
        updateValues();
        if (lastVal == lastSend) {
            swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            majorClickInProgress = false;
        }
    }

    private void swingSliderStateChanged(ChangeEvent evt) {
        // updateValues and getInitialVal set lastVal before moving the slider, so their own moves
        // end here and are not sent back.
        if (lastVal == swingSlider.getValue()) return;
        // Only user-driven changes (a drag in progress or a held key) are sent.
        if (swingSlider.getValueIsAdjusting() || keyPress) {
            swingTextField.setForeground(Color.RED);
            setValue(swingSlider.getValue());
        }
    }

    private void btnRightMouseReleased(MouseEvent evt) {
        doClick(NONE);
    }

    private void btnRightMousePressed(MouseEvent evt) {
        // The repeat timer is started before the first step, so a press sends one step at once and
        // further steps follow from timerTimedOut until release sets NONE.
        doClick(INC);
        myBtnRightMousePressed(evt, 1);
    }

    private void btnLeftMouseReleased(MouseEvent evt) {
        doClick(NONE);
    }

    private void btnLeftMousePressed(MouseEvent evt) {
        doClick(DEC);
        myBtnLeftMousePressed(evt, 1);
    }

    private void btnRightFastMouseReleased(MouseEvent evt) {
        doClick(NONE);
    }

    private void btnRightFastMousePressed(MouseEvent evt) {
        doClick(INC_FAST);
        // The fast buttons step by the range's fstep rather than 1.
        myBtnRightMousePressed(evt, theRange.fstep);
    }

    private void btnLeftFastMouseReleased(MouseEvent evt) {
        doClick(NONE);
    }

    private void btnLeftFastMousePressed(MouseEvent evt) {
        doClick(DEC_FAST);
        myBtnLeftMousePressed(evt, theRange.fstep);
    }

    /**
     * Sends either the nominal value or a position in proportion to the x coordinate; for example
     * a maximum of 200, x 50 and width 400 give 200*50/400 = 25.
     */
    private void swingSliderMouseClicked(MouseEvent evt) {
        if (majorClickInProgress) return;
        majorClickInProgress = true;
        if (toNominal)
            lastSend = theRange.nominal;
        else
            lastSend = ((swingSlider.getMaximum() * evt.getX()) / swingSlider.getWidth());
        setValue(lastSend);
    }

    /**
     * Steps down from lastSend, not from the slider, so repeated steps build on values still
     * waiting for a reply. It clamps to the minimum (lastSend 3, step 10, minimum 0 gives 0) and
     * sends nothing if already there; the event is unused and is null from timerTimedOut.
     */
    private void myBtnLeftMousePressed(MouseEvent e, int step) {
        if (lastSend == swingSlider.getMinimum()) return;
        if (lastSend - step < swingSlider.getMinimum())
            lastSend = swingSlider.getMinimum();
        else
            lastSend -= step;
        swingTextField.setForeground(Color.red);
        setValue(lastSend);
    }

    /**
     * Mirror of the left step: clamps to the slider maximum (lastSend 95, step 10, maximum 100
     * gives 100) and returns without sending when already at the maximum.
     */
    private void myBtnRightMousePressed(MouseEvent e, int s) {
        if (lastSend == swingSlider.getMaximum()) return;
        if (lastSend + s > swingSlider.getMaximum())
            lastSend = swingSlider.getMaximum();
        else
            lastSend += s;
        swingTextField.setForeground(Color.RED);
        setValue(lastSend);
    }

    /**
     * Formats the step's display value into the text field, records it as lastSend with sent set,
     * sends SET for paramID, and starts a 2000 ms count so timeout rereads the real value if no
     * reply arrives; any failure is logged and passed to processProxySetException.
     */
    public void setValue(int val) {
        if (dontSend) {
            // The press flag is cleared only when the value moves exactly one step from the last
            // one sent.
            if (Math.abs(lastSend - val) == 1) dontSend = false;
        }
        try {
            Double dObject = (Double) theRange.getDisplayValue(new Integer(val));
            // Returns a Double
            DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
            // pattern comes from setDecimalLength and sets how many fraction digits are shown.
            temp.applyPattern(pattern);
            swingTextField.setText(temp.format(dObject.doubleValue()));
            textContent = swingTextField.getText();
            sent = true;
            lastSend = val;

            setParameter(paramID, "SET", new Integer(val));
            // The timer calls are synchronized on this, like the timeout and stop paths, so start
            // and stop don't interleave.
            synchronized (this) {
                MillisCountTimer.startCount(this, 0, 2000);
            }
        } catch (Exception exp) {
            log.error("setValue", exp);
            processProxySetException(exp);
        }
    }

    /**
     * Flashes the component's background red for the given milliseconds on its own thread, so the
     * caller does not wait.
     */
    private void redIt(Component comp, int time) {
        new RedThread(comp, time).start();
    }

    private static class RedThread extends Thread {
        Component c;
        int t;
        Color old;

        RedThread(Component comp, int time) {
            super("MTRangeInfoSlider.RedThread");
            c = comp;
            t = time;
            // The colour to restore is captured when the thread is built, before it turns the
            // component red.
            old = comp.getBackground();
        }

        public void run() {
            c.setBackground(Color.RED);
            try {
                sleep(t);
            } catch (Exception e) {
                log.warn("RedThread.run", e);
            }
            c.setBackground(old);
        }
    }


    public String getDescription() {
        return description;
    }

    /**
     * The description is vetoable and bound; updateGuiRange later overwrites it from the range
     * name without firing these events.
     */
    public void setDescription(String description) throws PropertyVetoException {
        String oldDescription = this.description;
        fireVetoableChange("description", oldDescription, description);
        this.description = description;
        firePropertyChange("description", oldDescription, description);
        swingLabel.setText(description);
    }

    public String getParamID() {
        return paramID;
    }

    public void setParamID(String paramID) throws PropertyVetoException {
        String oldParamID = this.paramID;
        fireVetoableChange("paramID", oldParamID, paramID);
        this.paramID = paramID;
        firePropertyChange("paramID", oldParamID, paramID);
    }

    public String getParamIDInfo() {
        return paramIDInfoRange;
    }

    public void setParamIDInfo(String paramIDInfoRange) throws PropertyVetoException {
        String oldParamIDInfoRange = this.paramIDInfoRange;
        fireVetoableChange("paramIDInfoRange", oldParamIDInfoRange, paramIDInfoRange);
        this.paramIDInfoRange = paramIDInfoRange;
        firePropertyChange("paramIDInfoRange", oldParamIDInfoRange, paramIDInfoRange);
    }

    public int getDecimalLength() {
        return decimalLength;
    }

    /**
     * Rebuilds the format pattern from the digit count; for example 3 gives "#.###", so 1.23456
     * shows as 1.235 and 1.5 as 1.5.
     */
    public void setDecimalLength(int decimalLength) throws PropertyVetoException {
        int oldDecimalLength = this.decimalLength;
        fireVetoableChange("decimalLength", new Integer(oldDecimalLength),
                new Integer(decimalLength));
        this.decimalLength = decimalLength;
        firePropertyChange("decimalLength", new Integer(oldDecimalLength), new Integer(decimalLength));
        pattern = "#.";
        for (int i = 0; i < decimalLength; i++) {
            pattern += "#";
        }
    }

    public int getMin() {
        return min;
    }

    /**
     * Sets the slider minimum directly, but updateGuiRange resets the slider to 0 when a range
     * arrives.
     */
    public void setMin(int min) throws PropertyVetoException {
        int oldMin = this.min;
        fireVetoableChange("min", new Integer(oldMin), new Integer(min));
        this.min = min;
        swingSlider.setMinimum(min);
        firePropertyChange("min", new Integer(oldMin), new Integer(min));
    }

    public int getMax() {
        return max;
    }

    /**
     * Sets the slider maximum directly, but updateGuiRange replaces it with maxSteps when a range
     * arrives.
     */
    public void setMax(int max) throws PropertyVetoException {
        int oldMax = this.max;
        fireVetoableChange("max", new Integer(oldMax), new Integer(max));
        this.max = max;
        swingSlider.setMaximum(max);
        firePropertyChange("max", new Integer(oldMax), new Integer(max));
    }

    public boolean isFramed() {
        return isFramed;
    }

    /**
     * Rebuilds all components so the inset panel gets the matching border room.
     */
    public void setFramed(boolean isFramed) throws PropertyVetoException {
        boolean oldIsFramed = this.isFramed;
        fireVetoableChange("isFramed", oldIsFramed, isFramed);
        this.isFramed = isFramed;
        firePropertyChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(isFramed));
        initc();
    }

    /**
     * Read at paint and click time only; nothing is repainted here.
     */
    public void showNominal(boolean b) {
        showNom = b;
    }


    public void showMinMax(boolean b) {
        showMM = b;
    }


    public void setTimeout(int t) {
    }

    /**
     * Only a parameter of type 21 is read as an MTRangeInfo. The GUI is rebuilt and the value
     * reread the first time, and later only when unit, min, max, name or nominal change. Changes
     * to other fields, such as fstep or maxSteps alone, do not resize the slider.
     */
    private void updateInfoRange() {
        try {
            MTParameter param = (MTParameter) proxy.getParameter(paramIDInfoRange);
            if (param != null && param.getType() == 21) {
                // Only a parameter of type 21 is cast here, so the cast matches what that type
                // holds.
                Object value = param.getValue();
                MTRangeInfo tmp = (MTRangeInfo) value;
                // The enabled state follows the parameter on every call, even when the range
                // itself has not changed.
                setSliderEnabled(param.isEnabled() && beanEnabled);
                if (theRange == null) {
                    theRange = tmp;
                    updateGuiRange();
                    getInitialVal();
                } else if (!Objects.equals(theRange.unit, tmp.unit) ||
                        theRange.min != tmp.min ||
                        theRange.max != tmp.max ||
                        !Objects.equals(theRange.name, tmp.name) ||
                        theRange.nominal != tmp.nominal) {
                    theRange = tmp;
                    updateGuiRange();
                    getInitialVal();
                }
            }
        } catch (RemoteException ex) {
            log.debug("updateInfoRange", ex);
        }
    }

    /**
     * Called when the 2000 ms count started by setValue runs out; the index is ignored and the
     * value is reread from the proxy.
     */
    public void timeout(int idx) {
        synchronized (this) {
            getInitialVal();
        }
    }

    /**
     * Reads the type-1 value parameter and shows it as the accepted value whatever is pending,
     * which ends any wait for a reply.
     */
    public void getInitialVal() {
        try {
            MTParameter param = (MTParameter) proxy.getParameter(paramID);
            if (param != null && param.getType() == 1) {
                Integer tmp = (Integer) param.getValue();
                synchronized (this) {
                    // Stops the pending count first, so a value read here is not overwritten by a
                    // later timeout.
                    MillisCountTimer.stopCount(this, 0);
                }
                // lastVal is set before the slider moves so swingSliderStateChanged sees no change
                // and sends nothing.
                lastVal = tmp.intValue();
                swingSlider.setValue(lastVal);
                swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                majorClickInProgress = false;
                Double dObject = (Double) theRange.getDisplayValue(new Integer(lastVal));
                // Returns a Double
                DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
                temp.applyPattern(pattern);
                String vv = temp.format(dObject.doubleValue());
                // Text is replaced only when it differs, so a correctly shown value is left alone.
                if (!swingTextField.getText().trim().equals(vv.trim())) {
                    swingTextField.setText(vv);
                    textContent = swingTextField.getText();
                }

                // Nothing is pending after a direct read, so later steps start from this value.
                sent = false;
                lastSend = lastVal;
            }
        }
        catch (RemoteException ex) {
            log.debug("getInitialVal", ex);
        }
    }



    /**
     * Applies one state to every control and to the listener gate; with hide set, the text field
     * is also hidden or shown and the layout is revalidated.
     */
    private void setSliderEnabled(boolean b) {
        enabled = b;
        swingLabel.setEnabled(b);
        swingTextField.setEnabled(b);
        btnLeft.setEnabled(b);
        swingSlider.setEnabled(b);
        btnRight.setEnabled(b);
        btnRightFast.setEnabled(b);
        btnLeftFast.setEnabled(b);
        if (hide) {
            swingTextField.setVisible(b);
            validate();
        }
    }

    /**
     * Uses the range name, plus the unit if one is given, as label and title; for name "Gain" and
     * unit "dB" the title is " Gain ( dB ) ".
     */
    private void updateGuiRange() {
        swingLabel.setText(theRange.name);
        description = theRange.name;
        if (theRange.unit != null && theRange.unit.trim().length() != 0) {
            description += " ( " + theRange.unit + " ) ";
        }
        insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), " " +
                description + " ", TitledBorder.LEADING, TitledBorder.TOP,
                new Font("Lucida Sans", Font.PLAIN, 10), MetalLookAndFeel.getControlTextColor()));
        // Slider positions are step indices from 0 to maxSteps; the text field shows them through
        // getDisplayValue.
        swingSlider.setMinimum(0);
        swingSlider.setMaximum(theRange.maxSteps);
        // Lets SLUI.paintTicks start drawing labels and the marker.
        sliderReady = true;
    }

    /**
     * Reads the value parameter after an update and shows it only if it fits what this bean
     * expects, so an update that predates its own SET doesn't snap the slider back.
     */
    private void updateValues() {
        try {
            MTParameter param = (MTParameter) proxy.getParameter(paramID);
            if (param != null && param.getType() == 1) {
                Integer tmp = (Integer) param.getValue();
                // Accepted when the reply equals the value sent, when an arrow button is held,
                // when nothing is pending, or, with allowOneStep, when the reply is one step off;
                // otherwise the bean waits for another update or the 2000 ms timeout.
                if (sent && lastSend == tmp.intValue() ||
                        clicked != NONE ||
                        !sent ||
                        sent && allowOneStep && lastSend == tmp.intValue() + 1 ||
                        sent && allowOneStep && lastSend == tmp.intValue() - 1) {
                    synchronized (this) {
                        MillisCountTimer.stopCount(this, 0);
                    }
                    lastVal = tmp.intValue();
                    swingSlider.setValue(lastVal);
                    swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    majorClickInProgress = false;
                    Double dObject = (Double) theRange.getDisplayValue(new Integer(lastVal));
                    // Returns a Double
                    DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
                    temp.applyPattern(pattern);
                    String vv = temp.format(dObject.doubleValue());
                    if (!swingTextField.getText().trim().equals(vv.trim())) {
                        swingTextField.setText(vv);
                        textContent = swingTextField.getText();
                    }
                    // A reply to a send only ends the wait; lastSend keeps the sent value so
                    // held-button steps keep building on it.
                    if (sent) {
                        sent = false;
                    } else {
                        lastSend = lastVal;
                    }
                }
            }
        }
        catch (RemoteException ex) {
            log.debug("updateValues", ex);
        }
    }


    /**
     * Repeat callback while an arrow button is held: repeats the step chosen by clicked with a
     * null event, and does nothing for NONE.
     */
    public void timerTimedOut() {
        switch (clicked) {
            case DEC:
                myBtnLeftMousePressed(null, 1);
                break;
            case INC:
                myBtnRightMousePressed(null, 1);
                break;

            case DEC_FAST:
                myBtnLeftMousePressed(null, theRange.fstep);
                break;
            case INC_FAST:
                myBtnRightMousePressed(null, theRange.fstep);
                break;
            case NONE:
                break;

        }
    }

    /**
     * Which arrow button is held, as one of the constants below; NONE means none.
     */
    int clicked;
    static final int
            NONE = 0,
            DEC = 1,
            INC = 2,
            DEC_FAST = 3,
            INC_FAST = 4;

    /**
     * Keeps the kind of click and starts or stops the shared ClickTimer with this bean as its
     * listener.
     */
    void doClick(int val) {
        clicked = val;
        if (clicked == NONE) ClickTimer.getInstance().stopCount();
        else ClickTimer.getInstance().startCount(this);

    }

    //implemented interfaces methods---------
    public boolean isProxyRequired() {
        return true;
    }

    /**
     * Reading the range also runs updateGuiRange and getInitialVal when the range is new or
     * changed.
     */
    public void processAllData() {
        updateInfoRange();
    }

    /**
     * The id is ignored: any update rereads the value parameter, and the listener is then told
     * with code 1.
     */
    public void processUpdate(String id) {
        updateValues();
        if (changeListener != null) changeListener.valueChanged(this, 1);
    }

    /**
     * Stops timer callbacks and drops the range; after this the painter draws only the min/max it
     * last cached.
     */
    public void killIt() {
        MillisCountTimer.unregister(this);
        activated = false;
        theRange = null;
    }

    public boolean isActive() {
        return activated;
    }

    /**
     * When enabling, the range and value are reread first; the final call then sets the controls
     * from beanEnabled alone.
     */
    public void setBeanEnabled(boolean t) {
        beanEnabled = t;
        if (beanEnabled) processAllData();
        setSliderEnabled(beanEnabled);
    }

    /**
     * Metal slider UI that draws the track, the min/max labels under it and a nominal marker above
     * it from the current range.
     */
    class SLUI extends MetalSliderUI implements Serializable {
        private static final long serialVersionUID = -8189423619382292843L;
        JSlider ssl;
        AttributedString as;
        Map map = new Hashtable();
        /**
         * Cached label values; they start at -1000000 and are replaced from theRange on the first
         * paint with a range.
         */
        double min = -1000000., max = -1000000.;
        Dimension d = new Dimension(15, 15);

        SLUI(JSlider sl) {
            ssl = sl;

            // Labels are drawn in 9 pt SansSerif through AttributedString.
            map.put(TextAttribute.SIZE, new Float(9.));
            map.put(TextAttribute.FAMILY, "SansSerif");

        }

        /**
         * Draws only after updateGuiRange has set sliderReady; with theRange null it draws only
         * the cached min/max.
         */
        public void paintTicks(Graphics g) {
            if (!sliderReady) return;

            DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
            temp.applyPattern(pattern);
            int w = ssl.getWidth();
            g.setColor(MTBeanConstants.SLIDER_MINMAX_TEXTCOLOR);
            if (theRange != null) {
                if (theRange.min != min) {
                    min = theRange.min;
                }
                if (theRange.max != max) {
                    max = theRange.max;
                }
                if (showMM) {
                    as = new AttributedString(temp.format(min), map);
                    g.drawString(as.getIterator(), 0, 25);

                    // The max label is right-aligned by guessing 6 px per character; "100.5" has 5
                    // characters, so it starts 30 px from the right edge.
                    String maxS = temp.format(max);
                    int maxW = maxS.length();
                    maxW *= 6;
                    as = new AttributedString(maxS, map);
                    g.drawString(as.getIterator(), w - maxW, 25);
                }
                int posVal = theRange.nominal;
                int sliderVals = ssl.getMaximum();
                // A slider maximum of 0 disables the control and stops here, which also keeps the
                // marker position below from dividing by zero.
                if (sliderVals == 0) {
                    setSliderEnabled(false);
                    return;
                } else if (enabled) {
                    // A control left enabled is set again from beanEnabled on each paint, which
                    // also runs setSliderEnabled's hide handling.
                    setSliderEnabled(beanEnabled);
                }

                // Maps the nominal step to pixels; with width 214, nominal 50 and maximum 100 the
                // marker is at (200*50)/100 = 100, so the box is drawn from x 105 and the text at
                // x 111.
                int pos = ((ssl.getWidth() - 14) * posVal) / sliderVals;

                if (highLightNominal) {
                    g.setColor(MTBeanConstants.SLIDER_NOMINAL_SELECTED_BOXCOLOR);
                } else {
                    g.setColor(MTBeanConstants.SLIDER_NOMINAL_BOXCOLOR);
                }
                // Saved for the mouse handlers' hit test even when the marker is hidden.
                nominalPosition = pos + 5;
                if (showNom) {
                    g.fillRect(nominalPosition, 0, nominalWidth, nominalHeight);

                    Double dObject = (Double) theRange.getDisplayValue(new Integer(theRange.nominal));
                    as = new AttributedString(temp.format(dObject.doubleValue()), map);
                    g.setColor(MTBeanConstants.SLIDER_NOMINAL_TEXTCOLOR);
                    g.drawString(as.getIterator(), pos + 11, 8);
                }

            } else {
                if (showMM) {
                    as = new AttributedString(temp.format(min), map);
                    g.drawString(as.getIterator(), 0, 25);
                    String maxS = temp.format(max);
                    int maxW = maxS.length();
                    maxW *= 6;
                    as = new AttributedString(maxS, map);
                    g.drawString(as.getIterator(), w - maxW, 25);
                }
            }


        }

        void hightLight() {
        }

        public void paintTrack(Graphics g) {
            // The track is drawn in the shadow colour while disabled and in the slider's
            // foreground otherwise.
            Color trackColor = !ssl.isEnabled() ? MetalLookAndFeel.getControlShadow() : ssl.getForeground();
            g.setColor(trackColor);
            g.fill3DRect(0, 11, ssl.getWidth(), 4, false);
            // Labels are redrawn with every track paint, so they follow resizes and enable
            // changes.
            paintTicks(g);
        }

        public void paintThumb(Graphics g) {

            // Draws the Metal thumb icon one pixel lower than the thumb rectangle.
            horizThumbIcon.paintIcon(swingSlider, g, thumbRect.x, thumbRect.y + 1);
        }

        /**
         * A fixed 15 by 15 thumb, which also fixes the thumb rectangle the paint code draws into.
         */
        protected Dimension getThumbSize() {
            return d;
        }

    }


}
