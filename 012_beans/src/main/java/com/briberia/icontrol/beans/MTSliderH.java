/*
 * Shows a numeric device parameter as a horizontal slider with single-step and fast-step arrow
 * buttons and an editable text field, and writes user changes back through the proxy as integer
 * step indices. A range object read from a second parameter sets the slider to 0..round((max -
 * min) / step), and each index i is displayed as i * step + min. User actions end in setValue,
 * which updates the text, marks a send as pending and starts a 2000 ms MillisCountTimer count.
 * processUpdate feeds replies to updateValues, which accepts or ignores them, while the count's
 * timeout re-reads the value unconditionally. processAllData must run first, because most value
 * paths read the range it loads; an inverted range mirrors the slider so index i sits at position
 * max - i.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTSliderInfo_Inv;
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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Hashtable;
import java.util.Map;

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
 * Shares pending-send state (lastVal, lastSend, sent, allowOneStep, clicked) between the Swing
 * handlers, the reply handler and two timers: ClickTimer for held arrow buttons and
 * MillisCountTimer as a reply watchdog. The enabled flag that most handlers test comes from the
 * superclass and is set through setEnable.
 */
public class MTSliderH extends LockableProxyProcessorImplPanel implements CLickTimerListener, MillisCountTimerClient, ValueGetSupported {

    private static final long serialVersionUID = 4996081096278417384L;

    private static final Logger log = Logger.getLogger(MTSliderH.class);
    private JPanel pnlLabels;
    private JLabel swingLabel;
    private JTextField swingTextField;
    private JPanel pnlSlider;
    private JButton btnLeft;
    private JSlider swingSlider;
    private JButton btnRight;
    private JButton btnRightFast;
    private JButton btnLeftFast;

    /**
     * Sets the default value parameter ID, registers with MillisCountTimer, whose count setValue
     * starts, and builds the components. Field initializers such as isFramed and basicButtonUI
     * have already run by this point, and initc reads them.
     */
    public MTSliderH() {
        super();
        setInitialParamID("SLIDERVAL");
        MillisCountTimer.register(this, 1);
        initc();
    }

    /**
     * Ignores its argument.
     */
    public void hideValueOnDisable(boolean hide) {
    } // do nothing

    /**
     * Keeps a single listener; processUpdate calls it with 1 after each value update, and killIt
     * clears it.
     */
    public void setBeanValueChangeListener(BeanValueChangeListener _l) {
        changeListener = _l;
    }

    /**
     * Replaces the numeric end labels painted by SLUI.paintTicks: element 0 is drawn for the
     * minimum and element 1 for the maximum, with sides swapped when inverted.
     */
    public void setMinMaxExternalNames(String minName, String maxName) {
        minMaxNames = new String[] { minName, maxName };
    }

    /**
     * Always returns -1; the value is exposed instead as the formatted text of getStringValue.
     */
    @Override
    public int getIntValue() {
        return -1;
    }

    /**
     * Returns the last committed display text, not whatever is currently typed in the field; it is
     * null until setValue, getInitialVal or updateValues has written it.
     */
    @Override
    public String getStringValue() {
        return textContent;
    }

    /**
     * A null or blank description gives an empty title; otherwise the trimmed text is padded with
     * one space on each side inside the etched border.
     */
    private void updateTitle() {
        String t = "";
        if ((description != null) && (description.trim().length() != 0)) {
            t = " " + description.trim() + " ";
        }
        insetPanel.setBorder(
            BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                             t, TitledBorder.LEADING,
                                             TitledBorder.TOP,
                                             MTBeanConstants.fnt10,
                                             MetalLookAndFeel.getControlTextColor()));
    }

    /**
     * Builds the whole component tree from scratch; removeAll drops any previous children, so
     * setFramed can call this again, and each call creates new controls, new listeners and a fresh
     * SLUI.
     */
    private void initc() {

        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        if (isFramed){ insetPanel = new InsetPanel(15, 5, 5, 5); }
        else{ insetPanel = new InsetPanel(0, 0, 0, 0); }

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
        swingTextField.setHorizontalAlignment(SwingConstants.LEFT);
        swingTextField.setMinimumSize(new Dimension(25, 25));
        pnlLabels.add(swingTextField);

        pnlSlider.setLayout(new BoxLayout(pnlSlider, BoxLayout.X_AXIS));

        btnLeftFast.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/DoubleLeftSliderArrow.png")));
        btnLeftFast.setPreferredSize(new Dimension(17, 17));
        btnLeftFast.setMaximumSize(new Dimension(17, 17));
        btnLeftFast.setMinimumSize(new Dimension(17, 17));
        btnLeftFast.setMargin(new Insets(0, 0, 0, 0));
        btnLeftFast.setContentAreaFilled(false);
        btnLeftFast.setBorderPainted(false);
        btnLeftFast.setBorder(null);
        // The four arrow buttons share one BasicButtonUI instance; together with the unfilled
        // content area and the null border, each button shows just its icon.
        btnLeftFast.setUI(this.basicButtonUI);
        // A press takes one fast step at once and starts the repeat; a release stops it. Both are
        // ignored while the bean is disabled.
        btnLeftFast.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent evt) {
                    if (enabled){ btnLeftFastMousePressed(evt); }
                }
                @Override
                public void mouseReleased(MouseEvent evt) {
                    if (enabled){ btnLeftFastMouseReleased(evt); }
                }
            });

        pnlSlider.add(btnLeftFast);

        btnLeft.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/LeftSliderArrow.png")));
        btnLeft.setPreferredSize(new Dimension(17, 17));
        btnLeft.setMaximumSize(new Dimension(17, 17));
        btnLeft.setMinimumSize(new Dimension(17, 17));
        btnLeft.setMargin(new Insets(0, 0, 0, 0));
        btnLeft.setContentAreaFilled(false);
        btnLeft.setBorderPainted(false);
        btnLeft.setBorder(null);
        btnLeft.setUI(this.basicButtonUI);
        btnLeft.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent evt) {
                    if (enabled){ btnLeftMousePressed(evt); }
                }

                @Override
                public void mouseReleased(MouseEvent evt) {
                    if (enabled){ btnLeftMouseReleased(evt); }
                }
            });
        pnlSlider.add(btnLeft);

        swingSlider.setPreferredSize(new Dimension(50, 25));
        swingSlider.setMinimumSize(new Dimension(50, 25));
        swingSlider.setPaintTicks(true);
        swingSlider.setMaximumSize(new Dimension(32767, 25));
        // Fires on every value change, including programmatic setValue calls made when a reply
        // arrives; swingSliderStateChanged filters those out.
        swingSlider.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent evt) {
                    if (enabled){ swingSliderStateChanged(evt); }
                }
            });
        swingSlider.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseReleased(MouseEvent evt) {
                    if (enabled){
                        swingSliderMouseReleased(evt);
                    }
                }

                @Override
                public void mousePressed(MouseEvent evt) {
                    // Set on press; setValue clears it when it sends a value exactly one index
                    // away from lastSend.
                    if (enabled){ dontSend = true; }
                }

                @Override
                public void mouseClicked(MouseEvent evt) {
                    if (enabled){
                        // A click sends the nominal value only when the nominal marker is shown
                        // and the pointer is over its box, as tracked by mouseMoved.
                        if (showNom && toNominal) {
                            swingSliderMouseClicked(evt);
                        }
                    }
                }

                @Override
                public void mouseExited(MouseEvent evt) {
                    if (enabled){
                        // Leaving the slider drops the hover state and repaints ticks and thumb
                        // directly through the slider's Graphics rather than through a full
                        // repaint.
                        toNominal = false;
                        highLightNominal = false;
                        slui.paintTicks(slui.ssl.getGraphics());
                        slui.paintThumb(slui.ssl.getGraphics());
                    }
                }
            });

        swingSlider.addMouseMotionListener(new MouseMotionAdapter() {

                @Override
                public void mouseMoved(MouseEvent evt) {
                    if (!enabled){ return; }
                    int x = evt.getX();
                    int y = evt.getY();
                    boolean updateHighLight = false;
                    // Hit test against the nominal box last painted by SLUI.paintTicks: x from
                    // nominalPosition to nominalPosition + nominalWidth, y from 1 to
                    // nominalHeight. With nominalPosition 105 that is x 105..110 and y 1..17.
                    if ((x >= nominalPosition) && (x <= nominalPosition + nominalWidth) && (y > 0) &&
                                (y <= nominalHeight)) {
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
                    // Repaints only when the highlight flips, not on every mouse move.
                    if (updateHighLight) {
                        slui.paintTicks(slui.ssl.getGraphics());
                        slui.paintThumb(slui.ssl.getGraphics());
                    }
                }
            });
        // Tracks whether a key is held, so that keyboard moves, which do not set valueIsAdjusting,
        // still make swingSliderStateChanged send.
        swingSlider.addKeyListener(new KeyListener() {

                @Override
                public void keyTyped(KeyEvent e){
                }

                @Override
                public void keyPressed(KeyEvent e) {
                    keyPress = true;
                }

                @Override
                public void keyReleased(KeyEvent e) {
                    keyPress = false;
                }
            });

        pnlSlider.add(swingSlider);
        // SLUI paints end labels and the nominal box in place of tick marks; the slui field keeps
        // it for the direct repaints in the mouse handlers.
        slui = new SLUI(swingSlider);
        swingSlider.setUI(slui);

        btnRight.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/RightSliderArrow.png")));
        btnRight.setPreferredSize(new Dimension(17, 17));
        btnRight.setMaximumSize(new Dimension(17, 17));
        btnRight.setMinimumSize(new Dimension(17, 17));
        btnRight.setMargin(new Insets(0, 0, 0, 0));
        btnRight.setContentAreaFilled(false);
        btnRight.setBorderPainted(false);
        btnRight.setBorder(null);
        btnRight.setUI(this.basicButtonUI);
        btnRight.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent evt) {
                    if (enabled){ btnRightMousePressed(evt); }
                }

                @Override
                public void mouseReleased(MouseEvent evt) {
                    if (enabled){ btnRightMouseReleased(evt); }
                }
            });
        btnRight.addMouseMotionListener(new MouseMotionAdapter() {

                @Override
                public void mouseMoved(MouseEvent evt) {
                    if (enabled){ btnRight.setForeground(Color.RED); }
                }
            });
        pnlSlider.add(btnRight);

        btnRightFast.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/DoubleRightSliderArrow.png")));
        btnRightFast.setPreferredSize(new Dimension(17, 17));
        btnRightFast.setMaximumSize(new Dimension(17, 17));
        btnRightFast.setMinimumSize(new Dimension(17, 17));
        btnRightFast.setMargin(new Insets(0, 0, 0, 0));
        btnRightFast.setContentAreaFilled(false);
        btnRightFast.setBorderPainted(false);
        btnRightFast.setBorder(null);
        btnRightFast.setUI(this.basicButtonUI);
        btnRightFast.addMouseListener(new MouseAdapter() {

                @Override
                public void mousePressed(MouseEvent evt) {
                    if (enabled){ btnRightFastMousePressed(evt); }
                }

                @Override
                public void mouseReleased(MouseEvent evt) {
                    if (enabled){ btnRightFastMouseReleased(evt); }
                }
            });

        pnlSlider.add(btnRightFast);

        JLabel lbl = new JLabel();
        lbl.setPreferredSize(new Dimension(5, 25));
        lbl.setMaximumSize(new Dimension(5, 25));
        lbl.setMinimumSize(new Dimension(5, 25));
        pnlSlider.add(lbl);
        // A Swing component has a single parent, so adding the text field here moves it out of
        // pnlLabels; it ends up to the right of the arrow buttons, after the 5-pixel spacer.
        pnlSlider.add(swingTextField);

        // Enter commits the typed text through processTextUpdate.
        swingTextField.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    if (enabled){ processTextUpdate(); }
                }
            });

        // Losing focus discards unsent typing by restoring the last committed text.
        swingTextField.addFocusListener(new FocusAdapter() {

                @Override
                public void focusLost(FocusEvent ime) {
                    txtFocusLost();
                }
            });

        swingTextField.addKeyListener(new KeyAdapter() {

                @Override
                public void keyTyped(KeyEvent ke) {
                    txtKeyTyped();
                }
            });

        // These sizes override the ones set earlier and fix the field at 50 by 25 pixels.
        swingTextField.setPreferredSize(new Dimension(50, 25));
        swingTextField.setMaximumSize(new Dimension(50, 25));
        swingTextField.setMinimumSize(new Dimension(50, 25));
        pnlBottom.add(pnlSlider);
    }

    /**
     * Restores textContent and the normal colour, so text typed without pressing Enter is dropped.
     */
    private void txtFocusLost() {
        swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        swingTextField.setText(textContent);
    }

    /**
     * Magenta marks text that has been edited but not yet committed.
     */
    private void txtKeyTyped() {
        swingTextField.setForeground(Color.MAGENTA);
    }

    /**
     * Values inside [min, max] are snapped to a step and sent as an index. Out-of-range values and
     * any exception, including a failed parse, flash the field red for 500 ms and restore
     * textContent.
     */
    private void processTextUpdate() {
        try {
            String text = swingTextField.getText();
            ParsePosition pos = new ParsePosition(0);
            NumberFormat nf = NumberFormat.getInstance();
            // With grouping off, a separator such as in '1,000' stops the locale parse instead of
            // being read as 1000; the fallback parse then fails and the field flashes red.
            nf.setGroupingUsed(false);
            Number parsed = nf.parse(text, pos);
            // If the locale parser does not consume the whole text, Double.parseDouble is used
            // instead: in a comma-decimal locale '1.5' stops at index 1, so the fallback yields
            // 1.5.
            double d = parsed != null && pos.getIndex() == text.length() ? parsed.doubleValue() : Double.parseDouble(text);
            if ((d >= theRange.min) && (d <= theRange.max)) {
                d = getValidatedValue(d);
                // Converts the value to an index: with min 0 and step 0.25, text 1.3 is snapped to
                // 1.25, and round(5.0) gives 5.
                int valToSend = (int)Math.round((d - theRange.min) / theRange.step);
                // An index equal to the confirmed value is not sent again; the field just shows
                // the committed text.
                if (valToSend == lastVal) {
                    swingTextField.setText(textContent);
                    return; // no need to send
                }
                swingTextField.setForeground(Color.RED);
                // setValue mirrors its argument when inverted, so passing max - index makes it
                // send the index itself.
                if (!inversed) {
                    lastSend = valToSend;
                    setValue(valToSend);
                } else {
                    setValue(swingSlider.getMaximum() - valToSend);
                }
                return;
            }
        } catch (Exception e) {
            log.warn("processTextUpdate", e);
        }

        redIt(swingTextField, 500);
        swingTextField.setText(textContent);
    }

    /**
     * Snaps d down to a step multiple above min using BigDecimal, whose valueOf goes through the
     * decimal string and so avoids binary rounding. For min 0 and step 0.1, d 0.3 gives 3 steps,
     * whereas the double quotient 0.3 / 0.1 is 2.9999999999999996. A d below min throws, and so
     * does a zero step in the divide; processTextUpdate turns either into the red flash.
     */
    private double getValidatedValue(double d) throws Exception {
        // the field is a double but it must be snapped to a step unit
        double range = d - theRange.min;
        if (range < 0.0) {
            throw new Exception(); // validation false
        }
        double nbStepsDouble = range / theRange.step;
        BigDecimal nbSteps = BigDecimal.valueOf(d).subtract(BigDecimal.valueOf(theRange.min))
                .divide(BigDecimal.valueOf(theRange.step), 0, RoundingMode.FLOOR);
        int nbStepsInt = nbSteps.intValue();
        // Equal counts mean d already lies on a step. For min 0, step 0.25 and d 1.3, the floor of
        // 5 differs from 5.2, so 5 * 0.25 + 0 = 1.25 is returned.
        if (nbStepsInt == nbStepsDouble) {
            return d;
        } // valid already
        return nbSteps.multiply(BigDecimal.valueOf(theRange.step)).add(BigDecimal.valueOf(theRange.min)).doubleValue();
    }

    private void swingSliderMouseReleased(MouseEvent evt) {
        // Records the released position as the pending index, mirrored when inverted, then
        // re-reads the parameter; if the device already holds that index, the field colour and the
        // click guard are reset.
        lastSend = inversed ? (swingSlider.getMaximum() - swingSlider.getValue()) : swingSlider.getValue();
        // reset value
        updateValues();
        if (lastVal == lastSend) {
            swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            majorClickInProgress = false;
        }
    }

    /**
     * Sends only for user-driven changes: while dragging (valueIsAdjusting) or while a key is
     * held. Programmatic moves from updateValues and getInitialVal pass neither test, so replies
     * are not echoed back to the device.
     */
    public void swingSliderStateChanged(ChangeEvent evt) {

        if (log.isDebugEnabled()){
            log.debug("swingSliderStateChanged - swingSlider.getValue()=" + swingSlider.getValue());
        }
        // Positions equal to the last confirmed value are skipped.
        if (lastVal == swingSlider.getValue()){ return; } // nothing
        if (swingSlider.getValueIsAdjusting() || keyPress) {
            swingTextField.setForeground(Color.RED);
            setValue(swingSlider.getValue());
        }

    }

    /**
     * Each arrow press takes one step at once and starts the ClickTimer repeat through doClick;
     * each release stops it with NONE.
     */
    private void btnRightMouseReleased(MouseEvent evt) {
        doClick(MTSliderH.NONE);
    }

    private void btnRightMousePressed(MouseEvent evt) {
        doClick(MTSliderH.INC);
        myBtnRightMousePressed(evt, 1);
    }

    private void btnLeftMouseReleased(MouseEvent evt) {
        doClick(MTSliderH.NONE);
    }

    private void btnLeftMousePressed(MouseEvent evt) {
        doClick(MTSliderH.DEC);
        myBtnLeftMousePressed(evt, 1);
    }

    private void btnRightFastMouseReleased(MouseEvent evt) {
        doClick(MTSliderH.NONE);
    }

    /**
     * Fast buttons step by the range's fstep instead of 1.
     */
    private void btnRightFastMousePressed(MouseEvent evt) {
        doClick(MTSliderH.INC_FAST);
        myBtnRightMousePressed(evt, theRange.fstep);
    }

    private void btnLeftFastMouseReleased(MouseEvent evt) {
        doClick(MTSliderH.NONE);
    }

    private void btnLeftFastMousePressed(MouseEvent evt) {
        doClick(MTSliderH.DEC_FAST);
        myBtnLeftMousePressed(evt, theRange.fstep);
    }

    /**
     * Sends the nominal index, truncated: nominal 2.3 with min 0 and step 0.5 gives (int) 4.6 = 4.
     * majorClickInProgress blocks another click from sending until a reply is accepted or a mouse
     * release finds the device at lastSend.
     */
    private void swingSliderMouseClicked(MouseEvent evt) {
        if (!inversed) {
            if (majorClickInProgress) {
                return;
            }
            majorClickInProgress = true;
            if (toNominal) {
                lastSend = (int)((theRange.nominal - theRange.min) / theRange.step);
                setValue(lastSend);
            } else {
                lastSend = swingSlider.getMaximum() * evt.getX() / swingSlider.getWidth();
                setValue(lastSend);
            }
        } else {
            if (majorClickInProgress) {
                return;
            }
            majorClickInProgress = true;
            if (toNominal) {
                setValue(swingSlider.getMaximum() - (int)((theRange.nominal - theRange.min) / theRange.step));
            } else {
                setValue(swingSlider.getMaximum() - (swingSlider.getMaximum() * evt.getX() / swingSlider.getWidth()));
            }
        }
    }

    /**
     * Has no effect; the fast step is taken from the range parameter's fstep.
     */
    public void setFastStep(int _fstep) {
        /* do nothing */
    }

    private String description = "";
    /**
     * ID of the parameter that holds the MTSliderInfo range; updateInfoRange reads it on every
     * call.
     */
    private String paramIDInfoRange = "SLIDERRANGE";
    /**
     * Bean properties that setMin and setMax pass straight to the JSlider; updateGuiRange later
     * sets the slider to 0..MX regardless.
     */
    private int min;
    private int max;
    /**
     * Range received from the proxy; null until the first updateInfoRange, and most value and
     * paint paths dereference it.
     */
    private MTSliderInfo theRange;
    /**
     * Last index accepted from the device, in parameter units, not mirrored.
     */
    private int lastVal;
    /**
     * Index most recently sent, or the one expected back; updateValues compares replies with it,
     * and the arrow steps start from it.
     */
    private int lastSend;
    /**
     * True from a setValue until updateValues or getInitialVal accepts a reply.
     */
    private boolean sent;
    private InsetPanel insetPanel;
    private int decimalLength = 2;
    private String pattern = "#.##";
    private SLUI slui;
    /**
     * Last committed display text, restored after invalid input or loss of focus.
     */
    private String textContent;
    /**
     * Set when a nominal click sends and cleared when a reply is accepted, so a second click
     * cannot send before then.
     */
    private boolean majorClickInProgress = false;
    private boolean toNominal = false;

    // nominal stuff

    private int nominalPosition;
    /**
     * Nominal box geometry in slider pixels; nominalPosition is written by SLUI.paintTicks and
     * read by the hover test, so hovering only works after the first paint.
     */
    private int nominalWidth = 5;
    private int nominalHeight = 17;
    /**
     * Chooses the highlight colour for the nominal box; flipped by the hover handlers.
     */
    boolean highLightNominal = false;

    private boolean isFramed = true;
    /**
     * Set when the range changes under a pending send; lets updateValues accept a reply one index
     * away from lastSend.
     */
    boolean allowOneStep = false;

    boolean dontSend = false;
    /**
     * True while a key is held on the slider.
     */
    private boolean keyPress;
    private boolean activated = true;
    /**
     * False until updateGuiRange runs; SLUI.paintTicks draws nothing before then.
     */
    private boolean sliderReady = false;
    /**
     * Enable state requested through setBeanEnabled; updateInfoRange combines it with the
     * parameter's own enabled flag.
     */
    private boolean beanEnabled = true;

    /**
     * Read at paint time by SLUI and by the click handler; the setters below request no repaint.
     */
    private boolean showNom = true;
    private boolean showMM = true;

    private BasicButtonUI basicButtonUI = new BasicButtonUI();

    /**
     * True when the range is an MTSliderInfo_Inv with inverted set; slider position p then stands
     * for index getMaximum() - p.
     */
    boolean inversed = false;
    boolean invSupported = false;

    // value change listener

    private BeanValueChangeListener changeListener;
    private String[] minMaxNames;

    /**
     * Direction of the held arrow button, one of the constants below; read by timerTimedOut, and
     * any value other than NONE makes updateValues accept replies.
     */
    int clicked;
    static final int NONE = 0, DEC = 1, INC = 2, DEC_FAST = 3, INC_FAST = 4;

    /**
     * Steps from lastSend rather than from the slider position, so repeated presses keep adding up
     * before replies arrive. The result is clamped at the bound: lastSend 3, step 5 and minimum 0
     * give 0. At the bound the method returns without sending. When inverted the index rises
     * instead, because the maximum is drawn on the left, and setValue receives the mirrored
     * position.
     */
    private void myBtnLeftMousePressed(MouseEvent e, int step) {
        if (!inversed) {
            if (lastSend == swingSlider.getMinimum()){ return; } // nothing
            if ((lastSend - step) < swingSlider.getMinimum()) {
                lastSend = swingSlider.getMinimum();
            } else {
                lastSend = lastSend - step;
            }
            swingTextField.setForeground(Color.RED);
            setValue(lastSend);
        } else {
            if (lastSend == swingSlider.getMaximum()){ return; } // nothing
            if ((lastSend + step) > swingSlider.getMaximum()) {
                lastSend = swingSlider.getMaximum();
            } else {
                lastSend = lastSend + step;
            }
            swingTextField.setForeground(Color.RED);
            setValue(swingSlider.getMaximum() - lastSend);
        }
    }

    /**
     * Mirror of the left step: raises lastSend, clamped at the maximum, or lowers it when
     * inverted; at the bound nothing is sent.
     */
    private void myBtnRightMousePressed(MouseEvent e, int s) {
        if (log.isDebugEnabled()){ log.debug("myBtnRightMousePressed - " + s); }
        if (!inversed) {
            if (lastSend == swingSlider.getMaximum()){ return; } // nothing
            if ((lastSend + s) > swingSlider.getMaximum()) {
                lastSend = swingSlider.getMaximum();
            } else {
                lastSend = lastSend + s;
            }
            swingTextField.setForeground(Color.RED);
            setValue(lastSend);
        } else {
            if (lastSend == swingSlider.getMinimum())
                return; // nothing
            if ((lastSend - s) < swingSlider.getMinimum()) {
                lastSend = swingSlider.getMinimum();
            } else {
                lastSend = lastSend - s;
            }
            swingTextField.setForeground(Color.RED);
            setValue(swingSlider.getMaximum() - lastSend);
        }
    }

    /**
     * Takes a slider position and, when inverted, converts it to an index: maximum 20 and position
     * 5 give 15. The method shows index * step + min, records textContent, sent and lastSend, and
     * sends SET with the index. A failed send stops the button repeat and passes the exception to
     * processProxySetException.
     */
    public void setValue(int val) {

        if (!inversed) {
            if (dontSend && (Math.abs(lastSend - val) == 1)){ dontSend = false; }
            try {
                // For example, val 7, step 0.5 and min -1 give 2.5, shown as 2.5 with the locale's
                // decimal separator under pattern '#.##'.
                double toset = val * theRange.step + theRange.min;
                DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance();
                temp.applyPattern(pattern);
                swingTextField.setText(temp.format(toset));
                textContent = swingTextField.getText();
                sent = true;
                lastSend = val;
                if (log.isDebugEnabled()){ log.debug("setValue - val=" + val); }
                setParameter(getParamID(), "SET", new Integer(val));
                // Starts the 2000 ms watchdog; if no reply is accepted before it ends, timeout
                // re-reads the value. It is started under the bean's lock, like the stops in
                // getInitialVal and updateValues and the timeout callback.
                synchronized (this){ MillisCountTimer.startCount(this, 0, 2000); }
            } catch (Exception exp) {
                log.error("setValue", exp);
                doClick(MTSliderH.NONE);
                processProxySetException(exp);
            }
        } else {
            if (dontSend && (Math.abs(lastSend - val) == 1)){ dontSend = false; }
            try {
                val = swingSlider.getMaximum() - val;
                double toset = val * theRange.step + theRange.min;
                DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance();
                temp.applyPattern(pattern);
                swingTextField.setText(temp.format(toset));
                textContent = swingTextField.getText();
                sent = true;
                lastSend = val;
                setParameter(getParamID(), "SET", new Integer(val));
                synchronized (this){ MillisCountTimer.startCount(this, 0, 2000); }
            } catch (Exception exp) {
                log.error("setValue", exp);
                doClick(MTSliderH.NONE);
                processProxySetException(exp);
            }
        }
    }

    /**
     * Sends the nominal value only when it lies within the range, rounding the index: nominal 2.3,
     * min 0 and step 0.5 give round(4.6) = 5.
     */
    public void setToNominalValue() {
        if ((theRange.min <= theRange.nominal) && (theRange.nominal <= theRange.max)) {
            int nomIdx = (int)Math.round((theRange.nominal - theRange.min) / theRange.step);
            setValue(inversed ? (swingSlider.getMaximum() - nomIdx) : nomIdx);
        }
    }

    /**
     * Compares lastSend, the pending or confirmed index, with the rounded nominal index; returns
     * false when the nominal lies outside the range.
     */
    public boolean isToNominalValue() {
        if ((theRange.nominal < theRange.min) || (theRange.max < theRange.nominal)){ return false; }
        return lastSend == (int)Math.round((theRange.nominal - theRange.min) / theRange.step);
    }

    /**
     * Flashes the component red for time milliseconds on a separate thread.
     */
    private void redIt(Component comp, int time) {
        new RedThread(comp, time).start();
    }

    public String getDescription() {
        return description;
    }

    /**
     * Vetoable bean property; only the label text is updated here, and updateGuiRange later
     * overwrites description with the range name and unit.
     */
    public void setDescription(String description) throws PropertyVetoException {
        String oldDescription = this.description;
        fireVetoableChange("description", oldDescription, description);
        this.description = description;
        firePropertyChange("description", oldDescription, description);
        swingLabel.setText(description);
    }

    public String getParamIDInfo() {
        return paramIDInfoRange;
    }

    @Override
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
     * Rebuilds the format pattern as '#.' plus one '#' per digit, so 3 gives '#.###': at most
     * three decimals, with trailing zeros dropped. The new pattern applies from the next value
     * formatted.
     */
    public void setDecimalLength(int decimalLength) throws PropertyVetoException {
        int oldDecimalLength = this.decimalLength;
        fireVetoableChange("decimalLength", new Integer(oldDecimalLength), new Integer(decimalLength));
        this.decimalLength = decimalLength;
        firePropertyChange("decimalLength", new Integer(oldDecimalLength), new Integer(decimalLength));
        pattern = "#.";
        for (int i = 0; i < decimalLength; i++){ pattern += "#"; }
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) throws PropertyVetoException {
        int oldMin = this.min;
        fireVetoableChange("min", new Integer(oldMin), new Integer(min));
        this.min = min;
        // update
        swingSlider.setMinimum(min);
        firePropertyChange("min", new Integer(oldMin), new Integer(min));
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) throws PropertyVetoException {
        int oldMax = this.max;
        fireVetoableChange("max", new Integer(oldMax), new Integer(max));
        this.max = max;
        // update
        swingSlider.setMaximum(max);
        firePropertyChange("max", new Integer(oldMax), new Integer(max));
    }

    public boolean isFramed() {
        return isFramed;
    }

    /**
     * Rebuilds the component through initc, creating new controls, so slider or panel references
     * taken earlier through the getters point at the replaced ones.
     */
    public void setFramed(boolean isFramed) throws PropertyVetoException {
        boolean oldIsFramed = this.isFramed;
        fireVetoableChange("isFramed", oldIsFramed, isFramed);
        this.isFramed = isFramed;
        firePropertyChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(isFramed));
        initc();
    }

    public void showNominal(boolean b) {
        showNom = b;
    }

    public void showMinMax(boolean b) {
        showMM = b;
    }

    /**
     * Ignores its argument; setValue uses 2000 for the watchdog in both branches.
     */
    public void setTimeout(int t) {
    }

    /**
     * Reads the range parameter, acts only on type 21 values, and records whether the value is the
     * inverting subtype. The first range is adopted and the value loaded. A later range is
     * compared field by field: while a send is pending, a changed range is adopted without
     * reloading the value, so the pending index survives; when idle, it is adopted and the value
     * reloaded. A RemoteException leaves everything unchanged until the next call.
     */
    private void updateInfoRange() {

        try {
            MTParameter param = (MTParameter)this.getProxy().getParameter(paramIDInfoRange);
            if (param != null){
                if (param.getType() == 21){ // slider info parameter
                    Object xx = param.getValue();
                    invSupported = (xx instanceof MTSliderInfo_Inv);
                    MTSliderInfo tmp = (MTSliderInfo)xx;
                    // Enables only when both the parameter and setBeanEnabled allow it; setEnable
                    // still refuses to enable a locked bean.
                    setEnable(param.isEnabled() && beanEnabled);

                    if (theRange == null ){
                        theRange = tmp;
                        updateGuiRange();
                        getInitialVal();
                    }
                    else
                        if (sent){
                            if ((theRange.unit == null ? tmp.unit != null : theRange.unit.equals(tmp.unit) == false) ||
                                (theRange.min != tmp.min) ||
                                (theRange.max != tmp.max) ||
                                (theRange.step != tmp.step) ||
                                (theRange.name != tmp.name) ||
                                (theRange.nominal != tmp.nominal)){
                                // corrections...
                                allowOneStep = true;
                                // A pending send survives a range change: lastSend shifts by the
                                // change in min counted in new steps. For example, min moving from
                                // 0 to 1 with step 0.5 takes 2 off. allowOneStep then lets the next
                                // reply differ by one index and still be accepted.
                                double oldMin = theRange.min; // old min
                                theRange = tmp;
                                double newMin = theRange.min;
                                int diffMin = (int)((newMin - oldMin) / theRange.step);
                                lastSend -= diffMin;
                                updateGuiRange();
                            }
                        }
                        else{
                            if ((theRange.unit == null ? tmp.unit != null : theRange.unit.equals(tmp.unit) == false) ||
                                (theRange.min != tmp.min) ||
                                (theRange.max != tmp.max) ||
                                (theRange.step != tmp.step) ||
                                (theRange.name != tmp.name) ||
                                (theRange.nominal != tmp.nominal)){
                                theRange = tmp;
                                updateGuiRange();
                                getInitialVal();
                            }
                        }

                }
            }
        }
        catch (RemoteException ex) {
            // leave it, update next time
            log.debug("updateInfoRange", ex);
        }
    }

    @Override
    public void timeout(int idx) {
        synchronized (this){ getInitialVal(); }
    }

    /**
     * Loads the current value unconditionally, unlike updateValues: it stops the watchdog, moves
     * the slider, clears the pending send and aligns lastSend with the device. It is called for
     * the first range, for an idle range change and on watchdog timeout, and it needs theRange set
     * for the text conversion.
     */
    @Override
    public void getInitialVal() {

        try {
            MTParameter param = (MTParameter)this.getProxy().getParameter(this.getParamID());
            if (param != null){
                if (param.getType() == 1){ // integer parameter
                    Integer tmp = (Integer)param.getValue();
                    synchronized (this){ MillisCountTimer.stopCount(this, 0); }
                    lastVal = tmp.intValue();
                    // When inverted, the slider shows position maximum - index.
                    swingSlider.setValue(inversed ? (swingSlider.getMaximum() - lastVal) : lastVal);
                    swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    majorClickInProgress = false;
                    double dtmp = lastVal * theRange.step + theRange.min;
                    DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance();
                    temp.applyPattern(pattern);
                    String vv = temp.format(dtmp);
                    // The text is rewritten, and textContent updated, only when the shown text
                    // differs.
                    if (!swingTextField.getText().trim().equals(vv.trim()))
                     { swingTextField.setText(vv); textContent = swingTextField.getText(); }
                    sent = false;
                    lastSend = lastVal;
                }
            }
        } catch (RemoteException ex) {
            // leave it, update next time
            log.debug("getInitialVal", ex);
        }
    }

    /**
     * Applies the range to the display: label and title from name and unit, the inverted flag, and
     * a slider from 0 to round((max - min) / step). For example, min 0, max 10 and step 0.25 give
     * 40. Setting sliderReady lets SLUI start painting.
     */
    private void updateGuiRange() {

        swingLabel.setText(theRange.name);
        description = theRange.name;
        if ((theRange.unit != null) && (theRange.unit.trim().length() != 0)){ description += " ( " + theRange.unit + " ) "; }

        insetPanel.setBorder(
            BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                             " " + description + " ",
                                             TitledBorder.LEADING,
                                             TitledBorder.TOP,
                                             new java.awt.Font("Lucida Sans", 0, 10),
                                             MetalLookAndFeel.getControlTextColor()));

        // The cast is reached only when invSupported is true, because && short-circuits.
        inversed = (invSupported &&  ((MTSliderInfo_Inv)theRange).inverted);

        swingSlider.setMinimum(0);
        int MX = (int)(Math.round((theRange.max - theRange.min) / theRange.step));
        swingSlider.setMaximum(MX);
        sliderReady = true;
    }

    /**
     * Handles a value reply. It is accepted when no send is pending, when it equals lastSend,
     * while an arrow button is held, or, once allowOneStep is set, when it is one index away from
     * lastSend. Otherwise it is treated as stale, for example an older value arriving after 12 was
     * sent, and ignored, leaving the watchdog to re-read. An accepted reply updates lastVal, the
     * slider and the text, and clears the pending flag.
     */
    private void updateValues() {
        try {
            MTParameter param = (MTParameter)this.getProxy().getParameter(this.getParamID());
            if (param != null)
                if (param.getType() == 1){ // integer parameter
                    Integer tmp = (Integer)param.getValue();
                    if (((sent) && (lastSend == tmp.intValue())) || (clicked != MTSliderH.NONE) ||
                        (sent == false) ||
                        ((sent) && (allowOneStep) && (lastSend == tmp.intValue() + 1)) ||
                        ((sent) && (allowOneStep) && (lastSend == tmp.intValue() - 1))
                       ) { // allow one step glitch
                        synchronized (this){ MillisCountTimer.stopCount(this, 0); }
                        lastVal = tmp.intValue();
                        if (!inversed) swingSlider.setValue(lastVal);
                        else swingSlider.setValue(swingSlider.getMaximum() - lastVal);
                        swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                        majorClickInProgress = false;
                        double dtmp = lastVal * theRange.step + theRange.min;
                        DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance();
                        temp.applyPattern(pattern);
                        String vv = temp.format(dtmp);
                        if (!swingTextField.getText().trim().equals(vv.trim()))
                         { swingTextField.setText(vv); textContent = swingTextField.getText(); }
                        // After a pending send, lastSend keeps the sent index; otherwise it
                        // follows the device, so arrow steps start from the shown value.
                        if (sent){ sent = false; }
                        else{ lastSend = lastVal; }
                    }
                }
        } catch (RemoteException ex) {
            // leave it, update next time
            log.debug("updateValues", ex);
        }
    }

    /**
     * ClickTimer tick while an arrow button is held: repeats that button's step from lastSend.
     * NONE falls through and does nothing.
     */
    @Override
    public void timerTimedOut() {
        switch (clicked)
        {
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
        }
    }

    /**
     * ClickTimer is a single shared instance; starting it registers this bean as the listener for
     * its ticks, and NONE stops it.
     */
    void doClick(int val) {
        clicked = val;
        if (clicked == NONE){ ClickTimer.getInstance().stopCount(); }
        else{ ClickTimer.getInstance().startCount(this); }
    }

    /**
     * Refreshes only the range; values arrive through processUpdate.
     */
    @Override
    public void processAllData() {
        updateInfoRange();
    }

    /**
     * Applies a value reply, then notifies the listener with 1 whether or not updateValues
     * accepted the reply.
     */
    @Override
    public void processUpdate(String id) {
        updateValues();
        // change listener
        if(changeListener != null){ changeListener.valueChanged(this, 1); }
    }

    /**
     * Metal slider UI that draws end labels, a nominal marker and an optional tolerance band
     * instead of tick marks, using the outer bean's range, pattern and flags; ssl is the slider it
     * paints.
     */
    class SLUI extends MetalSliderUI implements Serializable {

        private static final long serialVersionUID = 3947004701942732625L;

        JSlider ssl;
        AttributedString as;
        Map map = new Hashtable();
        /**
         * Overwritten from theRange on each paint once a range exists.
         */
        double min = -1000000, max = -1000000;
        /**
         * Fixed thumb size returned by getThumbSize.
         */
        Dimension d = new Dimension(15, 15);

        SLUI(JSlider sl) {
            super();
            ssl = sl;
            // Text attributes for the 9-point SansSerif labels.
            map.put(TextAttribute.SIZE, new Float(9.0));
            map.put(TextAttribute.FAMILY, "SansSerif");
        }

        /**
         * Does not call the superclass, so no tick marks are drawn; it draws the end labels at
         * baseline 25 and then the nominal box. Nothing is painted until updateGuiRange sets
         * sliderReady.
         */
        @Override
        public void paintTicks(Graphics g) {
            if (!sliderReady){ return; }
            DecimalFormat temp = (DecimalFormat)NumberFormat.getInstance();
            temp.applyPattern(pattern);
            int w = ssl.getWidth();

            g.setColor(MTBeanConstants.SLIDER_MINMAX_TEXTCOLOR);

            if (theRange != null) {
                min = theRange.min;
                max = theRange.max;
                if (showMM) {
                    // When not inverted, the minimum goes on the left; when inverted, the maximum
                    // is drawn on the left and the minimum on the right, matching the mirrored
                    // slider.
                    if (!inversed) {
                        as = new AttributedString(minMaxNames == null ? temp.format(min) : minMaxNames[0], map);
                        g.drawString(as.getIterator(), 0, 25);
                        String maxS = minMaxNames == null ? temp.format(max) : minMaxNames[1];
                        // Right-aligns the label using an estimate of 6 pixels per character:
                        // '100.5' is placed 30 pixels left of the slider's right edge.
                        int maxW = maxS.length();
                        maxW *= 6;
                        as = new AttributedString(maxS, map);
                        g.drawString(as.getIterator(), w - maxW, 25);
                    } else {
                        as = new AttributedString(minMaxNames == null ? temp.format(max) : minMaxNames[1], map);
                        g.drawString(as.getIterator(), 0, 25);
                        String minS = minMaxNames == null ? temp.format(min) : minMaxNames[0];
                        int minW = minS.length();
                        minW *= 6;
                        as = new AttributedString(minS, map);
                        g.drawString(as.getIterator(), w - minW, 25);
                    }
                } // showMinMax

                // nominal square

                int posVal = (int)((theRange.nominal - theRange.min) / theRange.step);
                // The nominal index is truncated, mirrored when inverted, and then scaled to
                // pixels.
                int sliderVals = ssl.getMaximum();
                if (inversed){ posVal = sliderVals - posVal; }
                // An empty slider range (maximum 0) disables the bean and skips the marker, which
                // also avoids dividing by zero below. Otherwise an enabled bean is set to
                // beanEnabled, and a disabled bean stays disabled.
                if (sliderVals == 0) {
                    setEnable(false);
                    return;
                } else {
                    if (enabled){ setEnable(beanEnabled); }
                }
                // Scales over the width minus 14: width 214 and index 20 of 40 give 100, so the
                // box starts at x 105 and its label at x 112, baseline 8.
                int pos = (ssl.getWidth() - 14) * posVal / sliderVals;
                if (highLightNominal) {
                    g.setColor(MTBeanConstants.SLIDER_NOMINAL_SELECTED_BOXCOLOR);
                } else {
                    g.setColor(MTBeanConstants.SLIDER_NOMINAL_BOXCOLOR);
                }

                // Stored for the hover hit test even when showNom hides the box.
                nominalPosition = pos + 5;
                if (showNom) {
                    g.fillRect(nominalPosition, 0, nominalWidth, nominalHeight);
                    as = new AttributedString(temp.format(theRange.nominal), map);
                    g.setColor(MTBeanConstants.SLIDER_NOMINAL_TEXTCOLOR);
                    g.drawString(as.getIterator(), pos + 12, 8);
                }
            } else {
                if (showMM) {
                    if (!inversed) {
                        as = new AttributedString(minMaxNames == null ? temp.format(min) : minMaxNames[0], map);
                        g.drawString(as.getIterator(), 0, 25);
                        String maxS = minMaxNames == null ? temp.format(max) : minMaxNames[1];
                        int maxW = maxS.length() * 6;
                        as = new AttributedString(maxS, map);
                        g.drawString(as.getIterator(), w - maxW, 25);
                    } else {
                        as = new AttributedString(minMaxNames == null ? temp.format(max) : minMaxNames[1], map);
                        g.drawString(as.getIterator(), 0, 25);
                        String minS = minMaxNames == null ? temp.format(min) : minMaxNames[0];
                        int minW = minS.length();
                        minW *= 6;
                        as = new AttributedString(minS, map);
                        g.drawString(as.getIterator(), w - minW, 25);
                    }
                }
            }
        }

        @Override
        public void paintTrack(Graphics g) {
            // Draws a 4-pixel sunken track at y 11, shadow-coloured when the slider is disabled.
            Color trackColor = !ssl.isEnabled() ? MetalLookAndFeel.getControlShadow() : ssl.getForeground();
            g.setColor(trackColor);
            g.fill3DRect(0, 11, ssl.getWidth(), 4, false);

            // Green band from targetValue - toleranceDeltaMinus to targetValue +
            // toleranceDeltaPlus, converted to truncated indices and scaled across the full width.
            // With min 0, step 1, maximum 100, width 200, target 50 and deltas 5 and 10, the
            // indices are 45 and 60 and the band runs from x 90, 30 pixels wide. A start below 0
            // is drawn from 0.
            if ((theRange != null) && (theRange.enableTolerance == true)) {
                double mnValue = theRange.targetValue - theRange.toleranceDeltaMinus;
                double mxValue = theRange.targetValue + theRange.toleranceDeltaPlus;
                int mnInt = (int)((mnValue - theRange.min) / theRange.step);
                int mxInt = (int)((mxValue - theRange.min) / theRange.step);
                int sliderVals = ssl.getMaximum();
                if (sliderVals > 0) { // protect against an empty range
                    mnInt = (ssl.getWidth() * mnInt) / sliderVals;
                    mxInt = (ssl.getWidth() * mxInt) / sliderVals;
                    g.setColor(Color.GREEN);
                    g.fill3DRect((mnInt < 0) ? 0 : mnInt, 11, mxInt - mnInt, 4, false);
                }
            }
            // Calls paintTicks so the labels and the nominal box are drawn along with the track.
            paintTicks(g);
        }

        @Override
        public void paintThumb(Graphics g) {
            // Paints Metal's horizontal thumb icon one pixel below the top of the thumb rectangle.
            horizThumbIcon.paintIcon(swingSlider, g, thumbRect.x, thumbRect.y + 1);
        }

        @Override
        protected Dimension getThumbSize() {
            return d;
        }

    }

    /**
     * Captures the background at construction, then sets it to red, sleeps and restores it; an
     * interrupted sleep still leads to the restore.
     */
    private static class RedThread extends Thread {

        Component c;
        int t;
        Color old;

        RedThread(Component comp, int time) {
            super("MTSliderH.RedThread");
            c = comp;
            t = time;
            old = comp.getBackground();
        }

        @Override
        public void run() {
            c.setBackground(Color.RED);
            try{ sleep(t); }
            catch (Exception e) {
                // do nothing
            }
            c.setBackground(old);
        }

    }

    /**
     * Unregisters from MillisCountTimer, marks the bean inactive for isActive, and drops the
     * listener so processUpdate stops notifying.
     */
    public void killIt() {
        MillisCountTimer.unregister(this);
        activated = false;
        changeListener = null;
    }

    public boolean isActive() {
        return activated;
    }

    /**
     * Enabling re-reads the range first, which itself calls setEnable with the parameter's flag;
     * the final setEnable then applies beanEnabled.
     */
    public void setBeanEnabled(boolean t) {
        beanEnabled = t;
        if (beanEnabled){ processAllData(); }
        setEnable(beanEnabled);
    }

    public JSlider getSlider() {
        return swingSlider;
    }

    public JPanel getSliderComponentPanel() {
        return pnlSlider;
    }

    /**
     * A locked bean can be disabled but not enabled. The enabled flag set here gates most
     * listeners built in initc, so user input is ignored while disabled.
     */
    @Override
    public void setEnable(boolean b) {
        if (isLocked() && b){ return; }
        enabled = b;
        btnRight.setEnabled(b);
        btnLeft.setEnabled(b);
        btnRightFast.setEnabled(b);
        btnLeftFast.setEnabled(b);
        swingSlider.setEnabled(b);
        swingTextField.setEnabled(b);
        super.setEnabled(b);
    }
}
