package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.CLickTimerListener;
import com.briberia.icontrol.beans.ClickTimer;
import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.ValueGetSupported;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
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
import java.io.Serializable;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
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
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalSliderUI;

import org.apache.log4j.Logger;

public class Slider2 extends AbstractRangeControlledObject implements CLickTimerListener, MillisCountTimerClient,
        ValueLockSource, ValueLockDestination, ValueGetSupported {

    private static final long serialVersionUID = 6301083646229021360L;

    private static final Logger log = Logger.getLogger(Slider2.class);

    private JTextField txt;

    private JSlider swingSlider;

    private JButton btnRight;

    private JButton btnLeft;

    private JButton btnRightFast;

    private JButton btnLeftFast;

    private JPanel contents;

    private ValueLockDestination valueLockDestination;

    private ValueLockSource valueLockSource;

    private int initialSourceVal;

    private boolean lockEnabled;

    /** last val for a transition from a source. */
    private int initialSourceTransitionVal = -1;

    /**
     * -1 until the first value is received.
     */
    private int valueReceived = -1;

    /**
     * Notch index shown or being sent, from 0 to MX. updateGui sets it to -1.
     */
    private int valueSent = -1;

    private String textContent;

    private String pattern = "#.##";

    private InsetPanel insetPanel;
    
    int clicked;

    /**
     * Highest slider notch index, set by updateGui.
     */
    int MX;

    static final int NONE = 0;

    static final int DEC = 1;

    static final int INC = 2;

    static final int DEC_FAST = 3;
    
    static final int INC_FAST = 4;

    private boolean running = true;

    private boolean framed;

    private boolean borderVisible;

    private boolean borderTitleCentered;

    private int nbLines;

    private int nbCols;

    private int positionX;

    private int positionY;

    private int lines;

    private int cols;

    private double min;

    private double max;

    private double step;

    /**
     * Notch count moved by the fast buttons.
     */
    private int fstep;

    private double nominal;

    private String unit;

    private String name;

    private RangeControlledListener listener;

    /**
     * When true, the next doSet passes its value to the listener.
     */
    private boolean localSendReady;

    private boolean sendModeOnly = false;

    /**
     * Written by the timer thread in getInitialVal and read by the mouse handlers, hence volatile.
     */
    private volatile boolean waitTimerFired;

    private boolean finalValueReceived;

    private CustomizedTextProvider customizedTextProvider;

    /**
     * Bean-level flag checked by every handler; it is separate from Component enabled state.
     */
    private boolean enabled;

    /**
     * <pre>
     * True when min is above max (values decrease from min towards max).
     * </pre>
     */
    private boolean minMaxInversed = false;

    private boolean sliderMousePressed = false;

    private boolean reinitFired = false;

    private SLUI slui;

    private boolean majorClickInProgress = false;

    /**
     * <pre>
     * True while the mouse is over the nominal mark of the slider.
     * </pre>
     */
    private boolean toNominal = false;

    private int nominalPosition;

    private int nominalWidth = 5;

    private int nominalHeight = 17;

    boolean highLightNominal = false;

    private boolean fastForwardButtonsVisible = true;

    private boolean keyPress;

    private boolean sliderReady = false;

    private boolean showNom = false;

    /**
     * <pre>
     * To enable showing the min and max of this bean if true.
     * </pre>
     */
    private boolean showMM = true;

    /**
     * <pre>
     * An indicator of a slider change not made by the user.
     * </pre>
     */
    private boolean externalChange;

    /**
     * <pre>
     * Button UI shared by the arrow buttons.
     * </pre>
     */
    private BasicButtonUI basicButtonUI = new BasicButtonUI();

    private BeanValueChangeListener changeListener;

    /** <pre> External names for min/max, if any</pre> */
    private String[] minMaxNames; 
    /**
     * <pre>
     * Constructor.
     * </pre>
     * 
     * @param framed
     * @param name
     * @param borderVisible
     * @param borderTitleCentered
     * @param nbLines
     * @param nbCols
     * @param positionX
     * @param positionY
     * @param lines
     * @param cols
     */
    public Slider2(boolean framed, String name, boolean borderVisible, boolean borderTitleCentered, int nbLines,
            int nbCols, int positionX, int positionY, int lines, int cols) {

        // Fast buttons are shown by default.
        this(framed, name, borderVisible, borderTitleCentered, nbLines, nbCols, positionX, positionY, lines, cols, true);

    } // end <init>(10)

    /**
     * <pre>
     * Constructor.
     * </pre>
     * 
     * @param framed
     * @param name
     * @param borderVisible
     * @param borderTitleCentered
     * @param nbLines
     * @param nbCols
     * @param positionX
     * @param positionY
     * @param lines
     * @param cols
     * @param fastForwardButtonsVisible
     */
    public Slider2(boolean framed, String name, boolean borderVisible, boolean borderTitleCentered, int nbLines,
            int nbCols, int positionX, int positionY, int lines, int cols, boolean fastForwardButtonsVisible) {

        this.name = name;
        this.framed = framed;
        this.borderVisible = borderVisible;
        this.nbLines = nbLines;
        this.nbCols = nbCols;
        this.positionX = positionX;
        this.positionY = positionY;
        this.lines = lines;
        this.cols = cols;
        this.borderTitleCentered = borderTitleCentered;
        this.fastForwardButtonsVisible = fastForwardButtonsVisible;

        initUI();

    } // end <init>(11)

    public void setMinMaxExternalNames(String minName, String maxName) {
        this.minMaxNames = new String[] { minName, maxName };
        
    }//end setMinMaxExternalNames(2)

    /**
     * <pre>
     * Instanciate the gui components of this bean.
     * </pre>
     */
    private void initUI() {

        // Register for all deferred processings involving this bean.
        MillisCountTimer.register(this, 1);

        if (framed) {

            // Top inset 15 leaves room for a titled border's text; 5 when there is no name.
            insetPanel = new InsetPanel(name == null ? 5 : 15, 5, 5, 5); // to
                                                                         // show
                                                                         // top
                                                                         // text
                                                                         // label.

            setBorderString();

        } else {

            insetPanel = new InsetPanel(0, 0, 0, 0);
        }//end if

        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));

        add(insetPanel);

        // intermediary container to size well the panels
        JPanel contentsX = new JPanel();
        insetPanel.add(contentsX);
        contentsX.setLayout(new BoxLayout(contentsX, BoxLayout.X_AXIS));

        // real container of the controls
        contents = new JPanel();
        contents.setLayout(new MTGridLayout(nbLines, nbCols));
        contentsX.add(contents);

        txt = new JTextField();
        JPanel pnlSlider = new JPanel();
        swingSlider = new JSlider();
        btnRight = new JButton();
        btnLeft = new JButton();
        // Fast buttons stay null when hidden. setBeanEnabled checks for that.
        if (fastForwardButtonsVisible) {

            btnRightFast = new JButton();
            btnLeftFast = new JButton();

        }//end if

        pnlSlider.setLayout(new BoxLayout(pnlSlider, BoxLayout.X_AXIS));

        if (fastForwardButtonsVisible) {

            btnLeftFast.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                    "/com/briberia/icontrol/images/DoubleLeftSliderArrow.png")));
            btnLeftFast.setPreferredSize(new Dimension(17, 17));
            btnLeftFast.setMaximumSize(new Dimension(17, 17));
            btnLeftFast.setMargin(new Insets(0, 0, 0, 0));
            btnLeftFast.setContentAreaFilled(false);
            btnLeftFast.setBorderPainted(false);
            btnLeftFast.setBorder(null);
            btnLeftFast.setUI(basicButtonUI);
            btnLeftFast.addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent evt) {

                    if (enabled) {

                        btnLeftFastMousePressed(evt);
                    }

                } // end mousePressed(MouseEvent)

                public void mouseReleased(MouseEvent evt) {

                    if (enabled) {

                        btnLeftFastMouseReleased(evt);
                    }

                } // end mouseReleased(MouseEvent)

            });

            pnlSlider.add(btnLeftFast);

        } // end if

        btnLeft.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/briberia/icontrol/images/LeftSliderArrow.png")));
        btnLeft.setPreferredSize(new Dimension(17, 17));
        btnLeft.setMaximumSize(new Dimension(17, 17));
        btnLeft.setMargin(new Insets(0, 0, 0, 0));
        btnLeft.setContentAreaFilled(false);
        btnLeft.setBorderPainted(false);
        btnLeft.setBorder(null);
        btnLeft.setUI(basicButtonUI);
        btnLeft.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {

                if (enabled) {

                    btnLeftMousePressed(evt);
                }

            } // end mousePressed(MouseEvent)

            public void mouseReleased(MouseEvent evt) {
                if (enabled) {

                    btnLeftMouseReleased(evt);
                }

            } // end mouseReleased(MouseEvent)

        });
        pnlSlider.add(btnLeft);

        swingSlider.setPreferredSize(new Dimension(100, 25));
        swingSlider.setPaintTicks(true);
        swingSlider.setMaximumSize(new Dimension(32767, 25));
        swingSlider.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {

                if (log.isDebugEnabled()) {

                    log.debug("initUI.<ChangeListener>.stateChanged - reinitFired " + reinitFired + " sliderMousePressed " + sliderMousePressed);
                }// end if

                // Ignores moves made by setSliderPosition (externalChange) and all moves while the
                // bean is disabled.
                if (externalChange || !enabled) { return; }

                // After a timeout, the first change outside a drag starts a PositionningThread to
                // re-apply the received value, and consumes the flag. During a drag, changes keep
                // their normal handling.
                if (reinitFired && !sliderMousePressed) {

                    (new PositionningThread()).start();

                    reinitFired = false;

                } else {

                    swingSliderStateChanged(evt);

                }//end if

            } // end stateChanged(ChangeEvent)

        }); // end new ChangeListener(){}

        swingSlider.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent evt) {

                log.debug("initUI.<MouseAdapter>.mouseReleased");

                if (enabled) {

                    // When a timeout fired during the drag, the dragged position is not sent.
                    if (!reinitFired) {

                        swingSliderMouseReleased(evt);
                    }//end if                    

                    sliderMousePressed = false;

                }//end if

            }//end mouseReleased(MouseEvent)

            public void mousePressed(MouseEvent evt) {

                if (enabled) {

                    sliderMousePressed = true;
                }//end if
            }//end mousePressed(MouseEvent)

            public void mouseClicked(MouseEvent evt) {

                if (!enabled) { return; }

                if (showNom && toNominal) {

                    swingSliderMouseClicked(evt);
                }//end if

            }//end MouseClicked(MouseEvent)
            
            public void mouseExited(MouseEvent evt) {
                               
                if (enabled) {

                    toNominal = false;
                    highLightNominal = false;
                    slui.paintTicks(slui.ssl.getGraphics());
                    slui.paintThumb(slui.ssl.getGraphics());                    
                }//end if
                
            }//end mouseExited(MouseEvent)
        }); // end new MouseAdapter(){}

        swingSlider.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {

                if (enabled) {

                    int x = evt.getX();

                    int y = evt.getY();

                    boolean updateHighLight = false;

                    // Hit box of the nominal mark: nominalWidth wide from nominalPosition, rows 1
                    // to nominalHeight.
                    if ((x >= nominalPosition && x <= (nominalPosition + nominalWidth)) && y > 0 && y <= nominalHeight) {

                        toNominal = true;

                        if (!highLightNominal) {

                            highLightNominal = true;
                            updateHighLight = true;
                        }//end if

                    } else {

                        toNominal = false;

                        if (highLightNominal) {

                            highLightNominal = false;
                            updateHighLight = true;
                        }//end if

                    }//end if

                    // Repaints the marks and thumb directly, and only when the highlight state
                    // changed.
                    if (updateHighLight) {
                        slui.paintTicks(slui.ssl.getGraphics());
                        slui.paintThumb(slui.ssl.getGraphics());
                    }//end if

                }//end if

            }//end mouseMoved(MouseEvent)
            
            
        });//end new MouseMotionAdapter(){}

        swingSlider.addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {

            } // end keyTyped(KeyEvent)

            public void keyPressed(KeyEvent e) {

                log.debug("initUI.<KeyListener>.keyPressed");

                keyPress = true;

            } // end keyPressed(KeyEvent)

            public void keyReleased(KeyEvent e) {

                log.debug("initUI.<KeyListener>.keyReleased");

                keyPress = false;

                // Key release commits like mouse release: nothing is sent when the slider is back
                // on the received value.
                if (swingSlider.getValue() == valueReceived) {

                    txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    majorClickInProgress = false;

                } else {

                    valueSent = swingSlider.getValue();
                    localSendReady = true;
                    doSet();

                }// end if

            } // end keyReleased(KeyEvent)

        }); // end new KeyListener(){}

        pnlSlider.add(swingSlider);

        slui = new SLUI(swingSlider);
        swingSlider.setUI(slui);

        btnRight.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                "/com/briberia/icontrol/images/RightSliderArrow.png")));
        btnRight.setPreferredSize(new Dimension(17, 17));
        btnRight.setMaximumSize(new Dimension(17, 17));
        btnRight.setMargin(new Insets(0, 0, 0, 0));
        btnRight.setContentAreaFilled(false);
        btnRight.setBorderPainted(false);
        btnRight.setBorder(null);
        btnRight.setUI(basicButtonUI);
        btnRight.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent evt) {

                if (enabled) {

                    btnRightMousePressed(evt);

                } // end if

            } // end mousePressed(MouseEvent)

            public void mouseReleased(MouseEvent evt) {

                if (enabled) {

                    btnRightMouseReleased(evt);

                } // end if

            } // end mouseReleased(MouseEvent)

        });

        btnRight.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt) {

                if (enabled) {

                    btnRight.setForeground(Color.RED);

                }//end if

            } // end mouseMoved(MouseEvent)

        });
        pnlSlider.add(btnRight);

        if (fastForwardButtonsVisible) {

            btnRightFast.setIcon(new javax.swing.ImageIcon(getClass().getResource(
                    "/com/briberia/icontrol/images/DoubleRightSliderArrow.png")));
            btnRightFast.setPreferredSize(new Dimension(17, 17));
            btnRightFast.setMaximumSize(new Dimension(17, 17));
            btnRightFast.setMargin(new Insets(0, 0, 0, 0));
            btnRightFast.setContentAreaFilled(false);
            btnRightFast.setBorderPainted(false);
            btnRightFast.setBorder(null);
            btnRightFast.setUI(basicButtonUI);
            btnRightFast.addMouseListener(new MouseAdapter() {

                public void mousePressed(MouseEvent evt) {

                    if (enabled) {

                        btnRightFastMousePressed(evt);
                    } // end if

                } // end mousePressed(MouseEvent)

                public void mouseReleased(MouseEvent evt) {

                    if (enabled) {

                        btnRightFastMouseReleased(evt);

                    } // end if

                } // end mouseReleased(MouseEvent)

            });
            pnlSlider.add(btnRightFast);

        } // end if

        JLabel lbl = new JLabel();
        lbl.setPreferredSize(new Dimension(5, 25));
        lbl.setMaximumSize(new Dimension(5, 25));
        pnlSlider.add(lbl);
        pnlSlider.add(txt);
        txt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae) {

                if (enabled) {

                    processTextUpdate();

                } // end if

            } // end ActionPerformed(ActionEvent)

        }); // end new ActionListener(){}

        txt.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent event) {

                txtFocusLost();

            } // end focusLost(FocusEvent)

        }); // end new FocusAdapter(){}

        txt.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent ke) {

                txtKeyTyped();

            } // end keyTyped(KeyEvent)

        }); // end new KeyAdapter(){}

        txt.setEditable(true);
        txt.setText("0.0");
        txt.setHorizontalAlignment(JTextField.LEFT);
        txt.setPreferredSize(new Dimension(50, 25));
        txt.setMaximumSize(new Dimension(50, 25));

        // add in the GridLayout
        contents.add(pnlSlider, new MTGridLayoutConstraint(positionX, positionY, lines, cols));

    } // end initUI(..)

    /**
     * @param beanValueChangeListener
     */
    public void setBeanValueChangeListener(BeanValueChangeListener beanValueChangeListener) {

        this.changeListener = beanValueChangeListener;

    }//end setBeanValueChangeListener(..)

    /**
     * @return
     * @see com.briberia.icontrol.beans.ValueGetSupported#getIntValue()
     */
    public int getIntValue() {

        // Only a lock-enabled bean reports its value; otherwise -1.
        return lockEnabled ? valueSent : -1;

    }//end getIntValue()

    /**
     * @return
     * @see com.briberia.icontrol.beans.ValueGetSupported#getStringValue()
     */
    public String getStringValue() {

        return textContent;

    }//end getStringValue()

    /**
     * <pre>
     * Event handler.
     * </pre>
     */
    private void txtFocusLost() {

        txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        // Focus loss drops uncommitted typing and shows the last committed text again.
        txt.setText(textContent); // <-- Repair the visuals

    }// end txtFocusLost()

    /**
     * <pre>
     * Event handler.
     * </pre>
     */
    private void txtKeyTyped() {

        // Magenta marks text typed but not yet committed with Enter.
        txt.setForeground(Color.MAGENTA);

    } // end txtKeyTyped(..)

    /**
     * @param provider
     */
    public void setCustomizedTextProvider(CustomizedTextProvider provider) {

        this.customizedTextProvider = provider;

    }//end setCustomizedTextProvider(..)

    /**
     * <pre>
     * Get the panel where the navigation controls are.
     * </pre>
     * 
     * @return
     */
    public JPanel getInsidePanel() {

        return contents;

    } // end getInsidePanel()

    /**
     * <pre>
     * Get the number type text field.
     * </pre>
     * 
     * @return
     */
    public JTextField getTextField() {

        return txt;

    } // end getTextField()

    /**
     * <pre>
     * Insert a panel in one of the positions of the
     *  inside panel (grid layout).
     * </pre>
     * 
     * @param pnl
     * @param line
     * @param col
     * @param nbLines
     * @param nbCols
     */
    public void addInsidePanel(JPanel pnl, int line, int col, int nbLines, int nbCols) {

        contents.add(pnl, new MTGridLayoutConstraint(line, col, nbLines, nbCols));

    } // end addInsidePanel(5)

    /**
     * @param rangeControlledListener
     */
    public void addRangeControlledListener(RangeControlledListener rangeControlledListener) {

        this.listener = rangeControlledListener;

    } // end addRangeControlledListener(RangeControlledListener)

    /**
     * <pre>
     * The send mode enables only to send a message instead 
     * of waiting for a decode.
     * </pre>
     * 
     * @param modeOnly
     */
    public void setSendModeOnly(boolean modeOnly) {

        this.sendModeOnly = modeOnly;

    } // end setSendModeOnly(boolean)

    public void setMinMaxInversed(boolean inversed) {

        this.minMaxInversed = inversed;

    } // end setMinMaxInversed(boolean)

    /**
     * <pre>
     * Set the titled border of the frame, with the unit if any.
     * </pre>
     */
    private void setBorderString() {

        if (!framed) { return; }

        if (borderVisible) {

            String n;

            if (name != null) {

                n = name;

                if (unit != null) {

                    n = n + " ( " + unit + " ) ";

                }//end if

            } else {

                n = "";

            }//end if

            // justification 2 is centered, 0 is the default
            insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), n,
                    borderTitleCentered ? 2 : 0, 0, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));

        } else {

            insetPanel.setBorder(BorderFactory.createTitledBorder(new EmptyBorder(new Insets(1, 1, 1, 1)), name,
                    borderTitleCentered ? 2 : 0, 0, MTBeanConstants.fnt10, MetalLookAndFeel.getControlTextColor()));

        }//end if

    } // end setBorderString()

    public void showNominal(boolean show) {

        this.showNom = show;

    } // end showNominal(boolean)

    public void showMinMax(boolean show) {

        this.showMM = show;

    } // end showMinMax(boolean)

    /**
     * 
     * <pre>
     * public method updating the gui of the mt bean. The init parameters are to
     * be infered from the values sent to the update. Compute all the needed tags
     * and keep in memory for further use.
     * 
     * Important integration note !!
     * To tell the bean that it must be set enabled or disabled, the order of the update
     * values MUST be as follows :
     *    min, max, step, fast step multiplicator, nominal value, unit and a boolean for enabled or disabled.
     *   
     * </pre>
     * 
     * @param min
     * @param max
     * @param step
     * @param fstep
     * @param nominal
     * @param unit
     * @param enabled
     */
    public void updateGui(double min, double max, double step, int fstep, double nominal, String unit, boolean enabled) {

        this.min = min;
        this.max = max;
        this.step = step;
        this.fstep = fstep;
        this.nominal = nominal;
        this.unit = unit;
        this.enabled = enabled;

        sliderReady = true;

        // MX is the highest notch index, truncated. Example: min 0, max 10, step 0.5 gives 20. Min
        // 0, max 1, step 0.3 gives 3, so the top reachable value is 0.9.
        if (minMaxInversed) {

            MX = (int) ((min - max) / step); // computation of the notch values

        } else {

            MX = (int) ((max - min) / step); // computation of the notch values

        }//end if

        swingSlider.setMinimum(0);
        swingSlider.setMaximum(MX);

        valueSent = -1; // <-- this value will allow a first reception of a
        // value from the wsc

        setBorderString();

        // A value that arrived before the range was known is applied again with the new min and
        // step.
        if (valueReceived != -1) {

            updateValue(valueReceived);
        }//end if

        setBeanEnabled(this.enabled);

        repaint();

    } // end updateGui(7)

    /**
     * <pre>
     * Set name to this bean.
     * </pre>
     * 
     * @param name
     */
    public void setName(String name) {

        this.name = name;

        setBorderString();

    } // end setName(String )

    /**
     * <pre>
     * Update the value.
     * </pre>
     * 
     * @param value
     */
    public void updateValue(int value) {

        // A received value cancels the pending 2000 ms revert.
        synchronized (this) {
            MillisCountTimer.stopCount(this, 0);
        }// end sync

        // Any transition baseline is dropped. The received value becomes the new initial value for
        // the lock destination.
        initialSourceTransitionVal = -1;
        valueReceived = value;

        notifyIntialValue();

        // In send mode (only), the received value is taken as the sent one.
        if (sendModeOnly) {

            this.valueSent = valueReceived;

        }//end if 

        refresh();

        // Notify final value changed with type update (1).
        if (changeListener != null) {

            changeListener.valueChanged(this, 1);

        }//end if

    } // end updateValue(int )

    /**
     * <pre>
     * Refresh the content of all controls.
     * </pre>
     */
    private void refresh() {

        txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);

        double dtmp;

        
        
        // Notch index to displayed value. Example: min 10, step 0.5, index 4 gives 12 normally, or
        // 8 with inverse order.
        if (minMaxInversed) {
            
            dtmp = -(valueReceived * step) + min;
            
        } else {
            
            dtmp = valueReceived * step + min;
            
        }//end if

        DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
        temp.applyPattern(pattern);

        String vv = temp.format(dtmp);

        // Set the text only when it changed.
        if (!txt.getText().trim().equals(vv.trim())) {

            txt.setText(vv);
            textContent = txt.getText();

        }//end if 

        // After a refresh the local and received values agree, so doSet sends nothing until the
        // user moves again.
        valueSent = valueReceived;

        swingSlider.setValue(valueReceived);

    } // end refresh()

    /**
     * @param val
     */
    public void setStringValue(String val) {

        txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        txt.setText(val);
        textContent = txt.getText();

    }//end method

    /**
     * <pre>
     * Update the text value property.
     * </pre>
     */
    private void processTextUpdate() {

        try {
            String text = txt.getText();
            ParsePosition pos = new ParsePosition(0);
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            Number parsed = nf.parse(text, pos);
            double d = parsed != null && pos.getIndex() == text.length() ? parsed.doubleValue() : Double.parseDouble(text);

            // Range check follows the direction. With inverse order the text must lie between max
            // and min.
            if ((minMaxInversed && (d <= min && d >= max))
                    || (!minMaxInversed && (d >= min && d <= max))) {

                // Snaps to the nearest notch before the index is computed. Example: min 0, step
                // 0.5, text 1.3 gives 2.6 steps, so index 3 (value 1.5).
                d = getValidatedValue(d);

                if (!minMaxInversed) {

                    valueSent = (int) Math.round((d - min) / step);

                } else {

                    valueSent = (int) Math.round((min - d) / step);

                }//end if

                // A value equal to the one already received is not resent; the previous text is
                // restored instead.
                if (valueSent == valueReceived) {

                    txt.setText(textContent);

                    return;
                }//end if

                localSendReady = true;

                doSet();

            } else {

                redIt(txt, 500);

                txt.setText(textContent);

            }// end if

        } catch (Exception e) {

            redIt(txt, 500);

            txt.setText(textContent);

        }//end try catch

    } // end processTextUpdate()

    /**
     * <pre>
     * Validate the decimal value with the steps and its
     *  distance to the given min value.
     * </pre>
     * 
     * @param d
     * @return
     * @throws Exception
     */
    private double getValidatedValue(double d) throws Exception {

        double range;

        if (minMaxInversed) {

            range = min - d;

        } else {

            range = d - min;

        }//end if 

        // A value on the wrong side of min throws, which processTextUpdate turns into the red
        // flash.
        if (range < 0)
            throw new Exception();

        double nbStepsDouble = range / step;

        int nbStepsInt = (int) Math.round(nbStepsDouble);

        // An exact multiple of step is returned unchanged, with no rounding error added.
        if (nbStepsInt == nbStepsDouble)
            return d;

        if (minMaxInversed) {

            return -(nbStepsInt * step) + min;

        }//end if

        return (nbStepsInt * step) + min;

    }// end getValidatedValue(..)

    /**
     * <pre>
     * Swing slider event handler.
     * </pre>
     * 
     * @param evt
     */
    private void swingSliderMouseReleased(MouseEvent evt) { 

        if (swingSlider.getValue() == valueReceived) {

            txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            majorClickInProgress = false;

        } else {

            valueSent = swingSlider.getValue();

            localSendReady = true;

            doSet();

        } // end if

    } // end swingSliderMouseReleased(evt)

    /**
     * <pre>
     * Swing slider event handler.
     * </pre>
     * 
     * @param evt
     */
    private void swingSliderStateChanged(ChangeEvent evt) {

        // Only drags and key presses count as live moves. The value is shown and passed to the
        // lock destination without reaching the listener (localSendReady false). The final send
        // happens on mouse or key release.
        if (swingSlider.getValueIsAdjusting() || keyPress) {

            txt.setForeground(Color.RED);
            valueSent = swingSlider.getValue();
            setTextValue();
            localSendReady = false;
            doSet();

        }// end if

    } // end swingSliderStateChanged(evt)

    /**
     * <pre>
     * Rigth button event handler.
     * </pre>
     * 
     * @param evt
     */
    private void btnRightMouseReleased(MouseEvent evt) {

        doClick(NONE);
        if (waitTimerFired) {

            return;

        } // end if
        // The release is the only point where a button move reaches the listener.
        localSendReady = true;
        doSet();

    } // end btnRightMouseReleased(evt)

    /**
     * <pre>
     * Rigth button event handler.
     * </pre>
     * 
     * @param evt
     */
    private void btnRightMousePressed(MouseEvent evt) {

        // Cleared on each press so the click timer can repeat moves again.
        waitTimerFired = false;

        // The first step is applied at once. The click timer repeats it through timerTimedOut
        // until release.
        doClick(INC);
        myBtnRightMousePressed(evt, 1);

    } // end btnRightMousePressed(evt)

    /**
     * <pre>
     * Left button event handler.
     * </pre>
     * 
     * @param evt
     */
    private void btnLeftMouseReleased(MouseEvent evt) {

        doClick(NONE);

        if (waitTimerFired) {

            return;

        } // end if
        localSendReady = true;

        doSet();

    } // end btnLeftMouseReleased(evt)

    /**
     * <pre>
     * Left button event handler.
     * </pre>
     * 
     * @param evt
     */
    private void btnLeftMousePressed(MouseEvent evt) {

        waitTimerFired = false;

        doClick(DEC);
        myBtnLeftMousePressed(evt, 1);

    } // end btnLeftMousePressed(evt)

    /**
     * <pre>
     * Fast right button event handler.
     * </pre>
     * 
     * @param evt
     */
    private void btnRightFastMouseReleased(MouseEvent evt) {

        doClick(NONE);

        if (waitTimerFired) {

            return;

        } // end if
        localSendReady = true;

        doSet();

    } // end btnRightFastMouseReleased(evt)

    /**
     * <pre>
     * Fast right button event handler.
     * </pre>
     * 
     * @param evt
     */
    private void btnRightFastMousePressed(MouseEvent evt) {

        waitTimerFired = false;

        doClick(INC_FAST);
        myBtnRightMousePressed(evt, fstep);

    } // end btnRigthFastMousePressed(evt)

    /**
     * <pre>
     * Fast left button event handler.
     * </pre>
     * 
     * @param evt
     */
    private void btnLeftFastMouseReleased(MouseEvent evt) {

        doClick(NONE);

        if (waitTimerFired) {

            return;

        } // end if
        localSendReady = true;

        doSet();

    } // end btnLeftFastMouseReleased(evt)

    /**
     * <pre>
     * Fast left button event handler.
     * </pre>
     * 
     * @param evt
     */
    private void btnLeftFastMousePressed(MouseEvent evt) {

        waitTimerFired = false;

        doClick(DEC_FAST);
        myBtnLeftMousePressed(evt, fstep);

    } // end BtnLeftFastMousePressed(evt)

    /**
     * <pre>
     * Move to the nominal value when its mark is clicked.
     * </pre>
     * 
     * @param evt
     */
    private void swingSliderMouseClicked(MouseEvent evt) {

        // Blocks repeated nominal clicks until a release or key release finds the slider on the
        // received value again.
        if (majorClickInProgress) {

            return;
        }//end if

        majorClickInProgress = true;

        if (toNominal) {

            // Truncating notch index of the nominal value. Example: nominal 5, min 0, step 0.5
            // gives 10.
            if (minMaxInversed) {
                valueSent = (int) ((min - nominal) / step);
            } else {
                valueSent = (int) ((nominal - min) / step);
            }
            localSendReady = true;
            doSet();

        }//end if

    }//end swingSliderMouseClicked(MouseEvent)

    /**
     * <pre>
     * Common decrement facility.
     * </pre>
     * 
     * @param e
     */
    private void myBtnLeftMousePressed(MouseEvent e, int step) {

        // Clamped at notch 0. The step parameter is a notch count and hides the step field.
        if (valueSent == 0) {

            return;

        } // end if

        if (valueSent - step < 0) {

            valueSent = 0;

        } else {

            valueSent -= step;
        } // end if

        setSliderPosition();
        localSendReady = false;

        doSet();

    } // end myBtnLeftMousePressed(e)

    /**
     * <pre>
     * Common increment facility.
     * </pre>
     * 
     * @param e
     */
    private void myBtnRightMousePressed(MouseEvent e, int step) {

        // Clamped at MX. At the limit no doSet runs, so a held button lets the 2000 ms wait
        // expire.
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

    } // end myBtnRightMousePressed(evt)

    /**
     * Central send step. It does nothing when valueSent already equals valueReceived. It updates
     * the text, colors it red as pending, forwards non-final values to the lock destination, and
     * calls the listener only when localSendReady or finalValueReceived is set. Both flags are
     * cleared after the call. Each call restarts the 2000 ms revert countdown.
     */
    public void doSet() {

        if (valueSent == valueReceived) { return; }

        if (sendModeOnly) {

            if (customizedTextProvider != null) {

                txt.setText(customizedTextProvider.getCustomizedText(this, valueSent));

            } // end if

        } else {

            setTextValue();
            textContent = txt.getText();

        }//end if

        txt.setForeground(Color.RED);
        // Captured before the send clears the flag. A value that came as final from a source is
        // not echoed back to the lock destination.
        boolean finalReceived = finalValueReceived;

        if (!finalReceived && (valueLockDestination != null && lockEnabled)) {

            valueLockDestination.setSourceNewValue(valueSent, false);

        }//end if

        if (localSendReady || finalValueReceived) {

            // A listener must have been added before any send reaches this call.
            listener.valueSelected(this, valueSent);
            localSendReady = false;
            finalValueReceived = false;

        } // end if

        synchronized (this) {
            MillisCountTimer.startCount(this, 0, 2000);
        }// end sync

    } // end doSet(..)

    /**
     * <pre>
     * Centralized the text value set.
     * </pre>
     */
    private void setTextValue() {

        double toset;

        if (minMaxInversed) {

            toset = -(valueSent * step) + min;

        } else {

            toset = valueSent * step + min;

        }//end if 

        DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
        temp.applyPattern(pattern);
        if (customizedTextProvider != null) {

            txt.setText(customizedTextProvider.getCustomizedText(this, valueSent));

        } else {

            txt.setText(temp.format(toset));

        }//end if 

    } // end setTextValue()

    private void setSliderPosition() {

        // The flag makes the slider's change listener ignore this programmatic move.
        externalChange = true;
        swingSlider.setValue(valueSent);
        externalChange = false;

    } // end setSliderPosition()

    /**
     * <pre>
     * Make this component flushed in red color.
     * </pre>
     * 
     * @param comp
     * @param time
     */
    private void redIt(Component comp, int time) {

        (new ComponentColorer(comp, time, Color.RED)).start();

    } // end redIt(Component )

    /**
     * <pre>
     * Implements clicks facility with a click timer.
     * </pre>
     */
    public void timerTimedOut() {

        // Repeats the move of the held button. It stops once the wait timer has reverted the
        // value.
        if (!waitTimerFired) {
            switch (clicked) {

                case DEC: {

                    myBtnLeftMousePressed(null, 1);

                    break;
                }// end DEC
                case INC: {

                    myBtnRightMousePressed(null, 1);

                    break;

                }// end INC
                case DEC_FAST: {

                    myBtnLeftMousePressed(null, fstep);

                    break;

                }// end DEC_FAST
                case INC_FAST: {

                    myBtnRightMousePressed(null, fstep);

                    break;

                }// end INC_FAST

            }// end switch

        } // end if

    } // end timerTimedOut()

    /**
     * <pre>
     * Implements clicks facility with a click timer.
     * </pre>
     * 
     * @param val
     */
    void doClick(int val) {

        clicked = val;

        // NONE stops the shared ClickTimer; any direction starts it with this bean as client.
        if (clicked == NONE) {

            ClickTimer.getInstance().stopCount();

        } else {

            ClickTimer.getInstance().startCount(this);

        }//end if

    } // end doClick(int )

    public void killIt() {

        // Unregister for all deferred processings related to this bean.
        MillisCountTimer.unregister(this);

        listener = null;
        valueLockDestination = null;
        valueLockSource = null;
        customizedTextProvider = null;
        changeListener = null;

        running = false;

    } // end killIt()

    /**
     * @return
     */
    public boolean isActive() {

        return running;

    } // end isActive()

    /**
     * @param t
     */
    public void setBeanEnabled(boolean t) {

        if (txt != null) {
            txt.setEnabled(t);
        }// end if

        if (swingSlider != null) {
            swingSlider.setEnabled(t);
        }// end if

        if (btnRight != null) {
            btnRight.setEnabled(t);
        }// end if

        if (btnLeft != null) {
            btnLeft.setEnabled(t);
        }// end if

        if (btnRightFast != null) {
            btnRightFast.setEnabled(t);
        }// end if

        if (btnLeftFast != null) {
            btnLeftFast.setEnabled(t);
        }// end if

    } // end setBeanEnabled(..)

    /**
     * <pre>
     * Gives the status of the bean (easier reference to active)
     * </pre>
     * 
     * @return
     */
    public boolean isRunning() {

        return running;

    } // end isRunning()

    /**
     * @param idx
     * @see com.briberia.icontrol.tools.timer.MillisCountTimerClient#timeout(int)
     */
    public void timeout(int idx) {

        // Called by MillisCountTimer when counter 0 ends, outside the Swing event thread; the
        // revert runs on the event thread, where the user's handlers use the same fields.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                synchronized (Slider2.this) {

                    getInitialVal();

                } // end sync

            }

        });

    } // end timeout(int)

    /**
     * <pre>
     * When the bean is out of date, get last value to setback to the remote
     * source or refresh with the last received value. 
     * </pre>
     */
    public void getInitialVal() {

        waitTimerFired = true;

        reinitFired = true;

        // Process value locking.
        initialSourceTransitionVal = -1;
        notifyIntialValue();

        if (sendModeOnly) {

            int val = -1;

            // In send-only mode the display comes from the listener's last received value when one
            // exists (not -1). Otherwise it falls back to the stored text and to valueReceived.
            if (listener != null && customizedTextProvider != null && (val = listener.getLastReceivedValue(this)) != -1) {

                txt.setText(customizedTextProvider.getCustomizedText(this, val));

            } else {

                txt.setText(textContent);

            } // end if if

            txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);

            valueSent = val == -1 ? valueReceived : val;

            swingSlider.setValue(val);

        } else {

            refresh();

        }//end if    

    } // end getInitialVal()

    /**
     * @param vld
     */
    public void setValueLockDestination(ValueLockDestination vld) {

        this.valueLockDestination = vld;

        // setting value lock destination to its initial state value.
        notifyIntialValue();

    } // end setValueLockDestination(..)

    /**
     * @param valueLockSource
     */
    public void setValueLockSource(ValueLockSource valueLockSource) {

        this.valueLockSource = valueLockSource;

    } // end setValueLockSource(..)

    /**
     * @param initVal
     */
    public void setSourceInitialValue(int initVal) {

        this.initialSourceVal = initVal;

    } // end setSourceInitialValue(..)

    /**
     * <pre>
     * Sets a new value calculated from a source. 
     * </pre>
     * 
     * @param newVal
     * @param finalValue
     */
    public void setSourceNewValue(int newVal, boolean finalValue) {

        // Lock follower: this slider moves by the source's change in notches, measured from a
        // baseline. With no transition baseline (-1) the baseline is initialSourceVal; otherwise
        // it is the value a peer passed to setValueInTransition.
        if (initialSourceTransitionVal == -1) {

            // Past MX, the baseline is moved so the result lands exactly on MX. Example: valueSent
            // 18, MX 20, baseline 5, newVal 10 gives 23, so the baseline becomes 18+10-20 = 8 and
            // valueSent becomes 18+(10-8) = 20.
            if (valueSent + (newVal - initialSourceVal) > MX) {

                initialSourceVal = (valueSent + newVal) - MX;

            } else if ((valueSent + (newVal - initialSourceVal)) < 0) {

                initialSourceVal = valueSent + newVal;

            }//end if
            valueSent += newVal - initialSourceVal;
            initialSourceVal = newVal;

        } else {

            if (valueSent + (newVal - initialSourceTransitionVal) > MX) {

                initialSourceTransitionVal = (valueSent + newVal) - MX;

            } else if ((valueSent + (newVal - initialSourceTransitionVal)) < 0) {

                initialSourceTransitionVal = valueSent + newVal;

            }//end if

            valueSent += newVal - initialSourceTransitionVal;

            initialSourceTransitionVal = newVal;

        }//end if

        // Passes the new position down the chain so the next lock member measures from it.
        if (valueLockSource != null && lockEnabled) {

            valueLockSource.setValueInTransition(valueSent);

        }//end if

        if (valueSent != valueReceived) {

            if (sendModeOnly) {

                if (customizedTextProvider != null) {

                    txt.setText(customizedTextProvider.getCustomizedText(this, valueSent));

                } // end if

            } else {

                setTextValue();

            }//end if

            setSliderPosition();
            textContent = txt.getText();
            txt.setForeground(Color.RED);

            // Restarts the 2000 ms wait. If no update arrives before it ends, timeout() reverts to
            // the last received value.
            synchronized (this) {

                MillisCountTimer.startCount(this, 0, 2000);

            }// end sync

            // A final source value sets finalValueReceived, so doSet forwards it to the listener
            // even though localSendReady is false.
            if (finalValue) {

                finalValueReceived = true;
                doSet();

            } // end if

        } // end if

    } // end setSourceNewValue(..)

    /**
     * @param lockEnabled
     */
    public void setLockEnabled(boolean lockEnabled) {

        this.lockEnabled = lockEnabled;

        notifyIntialValue();

    } // end setLockEnabled(..)

    /**
     * <pre>
     * Notify the item destination in the group (if any)  
     * of a new initial value. 
     * </pre>
     */
    private void notifyIntialValue() {

        // The destination is told only when locking is on and a value has been received (not -1).
        if (lockEnabled && valueLockDestination != null && valueReceived != -1) {

            valueLockDestination.setSourceInitialValue(valueReceived);

        }//end if

    } // end notifyIntialValue()

    /**
     * @param transitionVal
     */
    public void setValueInTransition(int transitionVal) {

        this.initialSourceTransitionVal = transitionVal;

    } // end setValueInTransition(..)

    class PositionningThread extends Thread {

        PositionningThread() {
            super("PositionningThread");
        }

        /**
         * Toggling valueIsAdjusting around setValue routes the resulting change events through
         * swingSliderStateChanged. There valueSent becomes the slider value, and doSet returns at
         * once when it matches valueReceived.
         */
        public void run() {

            swingSlider.setValueIsAdjusting(true);
            swingSlider.setValue(valueReceived);
            swingSlider.setValueIsAdjusting(false);

            txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);

        }//end run()

    }// end PositionningThread
    
    @SuppressWarnings("unchecked")
    class SLUI extends MetalSliderUI implements Serializable {

 
        private static final long serialVersionUID = -1514394714526168194L;

        JSlider ssl;

        AttributedString as;

        Map map = new Hashtable();

        Dimension d = new Dimension(10, 20);

        SLUI(JSlider sl) {

            ssl = sl;

            map.put(TextAttribute.SIZE, new Float(9));
            map.put(TextAttribute.FAMILY, "Dialog");

        } // end <init>(JSlider)

        public void paintTicks(Graphics g) {

            // Nothing is drawn until updateGui has supplied min, max and step.
            if (!sliderReady) { return; }

            DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
            temp.applyPattern(pattern);

            int w = ssl.getWidth();

            g.setColor(MTBeanConstants.SLIDER_MINMAX_TEXTCOLOR);
            if (showMM) {

                // display the min range value

                as = new AttributedString(minMaxNames == null ? temp.format(min) : minMaxNames[0], map);
                g.drawString(as.getIterator(), 0, 25);

                // display the max range value
                String maxS = minMaxNames == null ? temp.format(max) : minMaxNames[1];
                // The max label width is estimated at 6 px per character. Example: "10.5" is
                // placed 24 px from the right edge.
                int maxW = maxS.length();
                maxW *= 6;
                as = new AttributedString(maxS, map);
                g.drawString(as.getIterator(), w - maxW, 25);

            }//end if

            // display the nominal value
            int posVal = (int) ((nominal - min) / step);
            int sliderVals = ssl.getMaximum();

            // A zero maximum would divide by zero.
            if (sliderVals == 0)
                return;

            // Nominal mark position in pixels. Example: width 114, index 10 of 20 gives 100*10/20
            // = 50, so the mark starts at x 55. mouseMoved uses the same position for its hit
            // test.
            int pos = (ssl.getWidth() - 14) * posVal / sliderVals;

            g.setColor(highLightNominal ? MTBeanConstants.SLIDER_NOMINAL_SELECTED_BOXCOLOR
                    : MTBeanConstants.SLIDER_NOMINAL_BOXCOLOR);

            nominalPosition = pos + 5;

            if (showNom) {

                g.fillRect(nominalPosition, 0, nominalWidth, nominalHeight);

                as = new AttributedString(temp.format(nominal), map);
                g.setColor(MTBeanConstants.SLIDER_NOMINAL_TEXTCOLOR);
                g.drawString(as.getIterator(), pos + 12, 8);

            }//end if

        }// end paintTicks(Graphics)

        void hightLight() {

       

        } // end hightLight()

        public void paintThumb(Graphics g) {

            horizThumbIcon.paintIcon(swingSlider, g, thumbRect.x, thumbRect.y + 1);

        } // end paintThumb(Graphics)

        public void paintTrack(Graphics g) {

            Color trackColor = ssl.isEnabled() ? ssl.getForeground() : MetalLookAndFeel.getControlShadow();

            g.setColor(trackColor);
            g.fill3DRect(0, 11, ssl.getWidth(), 4, false);

            // Labels and nominal mark are drawn with the track, so they repaint whenever the track
            // does.
            paintTicks(g);

        } // end paintTrack(Graphics)

    }// end SLUI

}//end class Slider2
