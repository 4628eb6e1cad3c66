/*
 * Displays and edits one integer position as a Swing bean. It combines a JSlider running 0..MX,
 * single-step and fast-step arrow buttons, and a text field showing the physical value min +
 * position*step, or min - position*step when min and max are inversed. User gestures set
 * valueSent, and doSet() shows it in red, reports it to the RangeControlledListener once the
 * gesture ends, and starts a 2000 ms MillisCountTimer count. updateValue() delivers the confirmed
 * value, stops that count and redraws from valueReceived; if the count runs out first, timeout()
 * and getInitialVal() revert the display. Through ValueLockSource/ValueLockDestination a slider
 * can pass its moves as relative deltas to a linked slider, and SLUI paints the min/max labels and
 * a clickable nominal marker.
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
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalSliderUI;

import org.apache.log4j.Logger;

/**
 * Implements both ends of the value lock, so one Slider2 may drive another and also be driven;
 * held-button repeats arrive through CLickTimerListener and the revert count through
 * MillisCountTimerClient.
 */
public class Slider2 extends AbstractRangeControlledObject implements CLickTimerListener,
                                                                      MillisCountTimerClient,
                                                                      ValueLockSource,
                                                                      ValueLockDestination,
                                                                      ValueGetSupported {
    private static final long serialVersionUID = 6301083646229021360L;
    private static final Logger log = Logger.getLogger(Slider2.class);
    private JTextField txt;
    private JSlider swingSlider;
    private JButton btnRight,btnLeft;
    private JButton btnRightFast,btnLeftFast;
    private JPanel contents;
    private ValueLockDestination valueLockDestination;
    private ValueLockSource valueLockSource;
    /**
     * Last absolute value reported by the linked source; setSourceNewValue turns each new source
     * value into a delta against it.
     */
    private int initialSourceVal;
    private boolean lockEnabled;
    /**
     * -1 means no transition baseline is set; setValueInTransition stores one, and
     * setSourceNewValue then measures from it instead of initialSourceVal until updateValue or
     * getInitialVal clears it.
     */
    private int initialSourceTransitionVal=-1;
    /**
     * Last position confirmed through updateValue, -1 until one arrives; when valueSent equals it
     * there is nothing to send.
     */
    private int valueReceived=-1;
    /**
     * Position the user or the linked source currently asks for, in slider units 0..MX.
     */
    private int valueSent=-1;
    /**
     * Last text accepted into the field; it is restored when input is rejected, focus is lost or a
     * revert runs.
     */
    private String textContent;
    private String pattern="#.##";
    private InsetPanel insetPanel;
    /**
     * Held button (NONE, DEC, INC, DEC_FAST, INC_FAST); timerTimedOut repeats that button's step
     * on each ClickTimer tick.
     */
    int clicked;
    /**
     * Highest slider position, computed in updateGui; it bounds button steps and lock deltas.
     */
    int MX;
    static final int NONE=0;
    static final int DEC=1;
    static final int INC=2;
    static final int DEC_FAST=3;
    static final int INC_FAST=4;
    private boolean running=true;
    private boolean framed, borderVisible, borderTitleCentered;
    private int nbLines, nbCols, positionX, positionY, lines, cols;
    private double min, max, step, nominal;
    private int fstep;
    private String unit, name;
    private RangeControlledListener listener;
    /**
     * True only when a gesture has ended (mouse or key release, Enter, nominal click). doSet calls
     * the listener only then, or for a final lock value, so drags and held buttons update the
     * display without sending.
     */
    private boolean localSendReady;
    private boolean sendModeOnly=false;
    /**
     * Set when a revert has run, so a button release that follows sends nothing and timerTimedOut
     * stops repeating.
     */
    private volatile boolean waitTimerFired;
    /**
     * Set by setSourceNewValue for the last value of a linked move, so that doSet sends it even
     * though no local gesture ended.
     */
    private boolean finalValueReceived;
    private CustomizedTextProvider customizedTextProvider;
    private boolean enabled;
    /**
     * When true, min is the high end and position p maps to min - p*step.
     */
    private boolean minMaxInversed=false;
    private boolean sliderMousePressed=false;
    /**
     * Set by getInitialVal. The next slider change that is not part of a mouse drag starts a
     * PositionningThread to put the thumb back on valueReceived, instead of being handled as a
     * user move.
     */
    private boolean reinitFired=false;
    private SLUI slui;
    /**
     * Lets one nominal click through; a release or key release that finds the slider on
     * valueReceived clears it again.
     */
    private boolean majorClickInProgress=false;
    private boolean toNominal=false;
    /**
     * Left x of the nominal marker. SLUI.paintTicks writes it and the mouse-motion hit test reads
     * it; nominalWidth and nominalHeight give the rest of the box.
     */
    private int nominalPosition;
    private int nominalWidth=5, nominalHeight=17;
    boolean highLightNominal=false;
    private boolean fastForwardButtonsVisible=true;
    /**
     * True between key press and key release on the slider, so that arrow-key changes are tracked
     * like a drag.
     */
    private boolean keyPress;
    /**
     * Stays false until updateGui supplies a range; paintTicks draws nothing before that.
     */
    private boolean sliderReady=false;
    private boolean showNom=false;
    private boolean showMM=true;
    /**
     * Raised around programmatic setValue calls in setSliderPosition so the change listener
     * ignores them.
     */
    private boolean externalChange;
    private BasicButtonUI basicButtonUI=new BasicButtonUI();
    private BeanValueChangeListener changeListener;
    /**
     * Optional labels drawn instead of the formatted min and max values.
     */
    private String[] minMaxNames;

    /**
     * Delegates with the fast-step buttons shown.
     */
    public Slider2(boolean framed,String name, boolean borderVisible, boolean borderTitleCentered,int nbLines, int nbCols,
                   int positionX, int positionY, int lines, int cols) {
        this(framed,name,borderVisible, borderTitleCentered,nbLines,nbCols,positionX, positionY, lines, cols,true);
    }

    /**
     * The grid arguments size MTGridLayout and place the slider row. The widgets are built at
     * once, but range and value stay unset until updateGui and updateValue are called.
     */
    public Slider2(boolean framed,String name, boolean borderVisible, boolean borderTitleCentered,int nbLines, int nbCols,
                   int positionX, int positionY, int lines, int cols,boolean fastForwardButtonsVisible) {
        this.name=name;
        this.framed=framed;
        this.borderVisible=borderVisible;
        this.nbLines=nbLines;
        this.nbCols=nbCols;
        this.positionX = positionX;
        this.positionY = positionY;
        this.lines = lines;
        this.cols = cols;
        this.borderTitleCentered = borderTitleCentered;
        this.fastForwardButtonsVisible=fastForwardButtonsVisible;
        initUI();
    }


    /**
     * Replaces the drawn min and max numbers with these two labels; paintTicks shows them only
     * while showMM is on.
     */
    public void setMinMaxExternalNames(String minName,String maxName){
        minMaxNames=new String[]{minName,maxName};
    }

    /**
     * Builds the tree this -> insetPanel -> contentsX -> contents (MTGridLayout) -> pnlSlider.
     * pnlSlider holds [fast left], left, slider, right, [fast right], a spacer and the text field.
     * The button and slider handlers return early while the enabled field is false.
     */
    private void initUI() {
        // Registration must precede any startCount on this client; killIt unregisters it.
        MillisCountTimer.register(this, 1);
        if (framed) {
            // A larger top inset leaves room for the border title when there is a name.
            insetPanel = new InsetPanel(name == null ? 5 : 15, 5, 5, 5);
            setBorderString();
        } else {
            insetPanel = new InsetPanel(0,0,0,0);
        }
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
        add(insetPanel);
        JPanel contentsX = new JPanel();
        insetPanel.add(contentsX);
        contentsX.setLayout(new BoxLayout(contentsX, BoxLayout.X_AXIS));
        contents = new JPanel();
        contents.setLayout(new MTGridLayout(nbLines, nbCols));
        contentsX.add(contents);
        txt = new JTextField();
        JPanel pnlSlider=new JPanel();
        swingSlider = new JSlider();
        btnRight = new JButton();
        btnLeft=new JButton();
        // The fast buttons exist only when requested, so any code touching them must allow for
        // null, as setBeanEnabled does.
        if (fastForwardButtonsVisible){
            btnRightFast = new JButton();
            btnLeftFast=new JButton();
        }

        pnlSlider.setLayout(new BoxLayout(pnlSlider,BoxLayout.X_AXIS));

        if (fastForwardButtonsVisible){
            btnLeftFast.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/DoubleLeftSliderArrow.png")));
            btnLeftFast.setPreferredSize(new Dimension(17,17));
            btnLeftFast.setMaximumSize(new Dimension(17,17));
            btnLeftFast.setMargin(new Insets(0, 0, 0, 0));
            btnLeftFast.setContentAreaFilled(false);
            btnLeftFast.setBorderPainted(false);
            btnLeftFast.setBorder(null);
            btnLeftFast.setUI(basicButtonUI);
            btnLeftFast.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent evt) {
                    if (enabled)btnLeftFastMousePressed(evt);
                }
                public void mouseReleased(MouseEvent evt) {
                    if (enabled)btnLeftFastMouseReleased(evt);
                }
            });
            pnlSlider.add(btnLeftFast);
        }

        btnLeft.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/LeftSliderArrow.png")));
        btnLeft.setPreferredSize(new Dimension(17,17));
        btnLeft.setMaximumSize(new Dimension(17,17));
        btnLeft.setMargin(new Insets(0, 0, 0, 0));
        btnLeft.setContentAreaFilled(false);
        btnLeft.setBorderPainted(false);
        btnLeft.setBorder(null);
        btnLeft.setUI(basicButtonUI);
        btnLeft.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                if (enabled)btnLeftMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                if (enabled)btnLeftMouseReleased(evt);
            }
        });
        pnlSlider.add(btnLeft);

        swingSlider.setPreferredSize(new Dimension(100, 25));
        swingSlider.setPaintTicks(true);
        swingSlider.setMaximumSize(new Dimension(Short.MAX_VALUE, 25));
        swingSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if (log.isDebugEnabled()) log.debug("initUI.<ChangeListener>.stateChanged - reinitFired " + reinitFired + " sliderMousePressed " + sliderMousePressed);
                // Ignores changes made through setSliderPosition (externalChange) and any change
                // while disabled.
                if (externalChange || !enabled) return;
                // After a revert, the first change that is not part of a drag re-centres the thumb
                // on valueReceived in a separate thread. A change during a drag still goes through
                // as a user move.
                if (reinitFired && !sliderMousePressed) {
                    new PositionningThread().start();
                    reinitFired = false;
                } else swingSliderStateChanged(evt);
            }
        });
        swingSlider.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent evt) {
                log.debug("initUI.<MouseAdapter>.mouseReleased");
                if (!enabled) return;
                // A release right after a revert is not sent; sliderMousePressed is cleared in
                // both cases.
                if (!reinitFired) swingSliderMouseReleased(evt);
                sliderMousePressed = false;
            }

            public void mousePressed(MouseEvent evt) {
                if (enabled)sliderMousePressed = true;
            }

            public void mouseClicked(MouseEvent evt) {
                // A click sends the nominal value only when the marker is shown and the pointer is
                // over it.
                if (enabled&&showNom&&toNominal) swingSliderMouseClicked(evt);
            }

            // Leaving the slider drops the highlight and redraws the ticks and thumb at once
            // through the slider's Graphics rather than through repaint().
            public void mouseExited(MouseEvent evt) {
                if (enabled){
                    toNominal=false;
                    highLightNominal=false;
                    slui.paintTicks(slui.ssl.getGraphics());
                    slui.paintThumb(slui.ssl.getGraphics());
                }
            }
        });
        swingSlider.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                if (enabled){
                    int x=evt.getX(),y=evt.getY();
                    boolean updateHighLight=false;
                    // Hit test against the box paintTicks draws: with nominalPosition 45, x must
                    // be 45..50 and y 1..17.
                    if (x>=nominalPosition && x<=nominalPosition+nominalWidth
                        && y>0 && y<=nominalHeight){
                        toNominal=true;
                        if (!highLightNominal){
                            highLightNominal=true;
                            updateHighLight=true;
                        }
                    }else{
                        toNominal=false;
                        if (highLightNominal){
                            highLightNominal=false;
                            updateHighLight=true;
                        }
                    }

                    // Redraws only when the highlight state flips, not on every mouse move.
                    if (updateHighLight){
                        slui.paintTicks(slui.ssl.getGraphics());
                        slui.paintThumb(slui.ssl.getGraphics());
                    }
                }
            }
        });
        swingSlider.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {}

            public void keyPressed(KeyEvent e) {
                log.debug("initUI.<KeyListener>.keyPressed");
                keyPress=true;
            }

            // A key release ends a keyboard gesture like a mouse release does. An unchanged
            // position only clears the pending colour; any other position is sent.
            public void keyReleased(KeyEvent e) {
                log.debug("initUI.<KeyListener>.keyReleased");
                keyPress=false;
                if (swingSlider.getValue()==valueReceived){
                    txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                    majorClickInProgress=false;
                }else{
                    valueSent=swingSlider.getValue();
                    localSendReady=true;
                    doSet();
                }
            }
        });
        pnlSlider.add(swingSlider);
        // SLUI keeps its own reference to the slider and draws track, labels and thumb.
        slui = new SLUI(swingSlider);
        swingSlider.setUI(slui);

        btnRight.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/RightSliderArrow.png")));
        btnRight.setPreferredSize(new Dimension(17,17));
        btnRight.setMaximumSize(new Dimension(17,17));
        btnRight.setMargin(new Insets(0, 0, 0, 0));
        btnRight.setContentAreaFilled(false);
        btnRight.setBorderPainted(false);
        btnRight.setBorder(null);
        btnRight.setUI(basicButtonUI);
        btnRight.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                if (enabled)btnRightMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                if (enabled)btnRightMouseReleased(evt);
            }
        });
        btnRight.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                if (enabled)btnRight.setForeground(Color.RED);
            }
        });
        pnlSlider.add(btnRight);

        if (fastForwardButtonsVisible){
            btnRightFast.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/DoubleRightSliderArrow.png")));
            btnRightFast.setPreferredSize(new Dimension(17,17));
            btnRightFast.setMaximumSize(new Dimension(17,17));
            btnRightFast.setMargin(new Insets(0, 0, 0, 0));
            btnRightFast.setContentAreaFilled(false);
            btnRightFast.setBorderPainted(false);
            btnRightFast.setBorder(null);
            btnRightFast.setUI(basicButtonUI);
            btnRightFast.addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent evt) {
                    if (enabled)btnRightFastMousePressed(evt);
                }
                public void mouseReleased(MouseEvent evt) {
                    if (enabled)btnRightFastMouseReleased(evt);
                }
            });
            pnlSlider.add(btnRightFast);
        }

        // Fixed 5 px spacer between the slider row and the text field.
        JLabel lbl=new JLabel();
        lbl.setPreferredSize(new Dimension(5,25));
        lbl.setMaximumSize(new Dimension(5,25));
        pnlSlider.add(lbl);

        pnlSlider.add(txt);
        // Enter parses and sends the typed value. Losing focus drops unsent typing by restoring
        // textContent, and typing turns the text magenta.
        txt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                if (enabled)processTextUpdate();
            }
        });
        txt.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent ime) {
                txtFocusLost();
            }
        });
        txt.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent ke) {
                txtKeyTyped();
            }
        });
        txt.setEditable(true);
        txt.setText("0.0");
        // 2 is SwingConstants.LEFT.
        txt.setHorizontalAlignment(2);
        txt.setPreferredSize(new Dimension(50, 25));
        txt.setMaximumSize(new Dimension(50, 25));
        // The slider row occupies the grid cell given to the constructor; addInsidePanel can place
        // more panels in the same grid.
        contents.add(pnlSlider, new MTGridLayoutConstraint(positionX, positionY, lines, cols));
    }

    public void setBeanValueChangeListener(BeanValueChangeListener _l){
        changeListener=_l;
    }

    /**
     * Reports the pending position only while locking is enabled, and -1 otherwise.
     */
    public int getIntValue() {
        if (lockEnabled) {
            return valueSent;
        } else {
            return -1;
        }
    }
    public String getStringValue() {
        return textContent;
    }

    private void txtFocusLost() {
        txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        txt.setText(textContent);
    }
    private void txtKeyTyped() {
        txt.setForeground(Color.MAGENTA);
    }
    public void setCustomizedTextProvider(CustomizedTextProvider ctp) {
        customizedTextProvider=ctp;
    }

    public JPanel getInsidePanel() {
        return contents;
    }

    public JTextField getTextField() {
        return txt;
    }
    public void addInsidePanel(JPanel pnl, int line, int col, int nbLines, int nbCols) {
        contents.add(pnl, new MTGridLayoutConstraint(line,col,nbLines,nbCols));
    }
    public void addRangeControlledListener(RangeControlledListener _listener) {
        listener=_listener;
    }
    /**
     * In send-only mode the field text changes only through the customized text provider, and
     * confirmed values also become the pending one.
     */
    public void setSendModeOnly(boolean sendOnly){
        sendModeOnly=sendOnly;
    }

    public void setMinMaxInversed(boolean inversed){
        minMaxInversed=inversed;
    }

    /**
     * With a visible border the title is the name plus unit, e.g. name Speed and unit rpm give
     * "Speed ( rpm ) ", or an empty string without a name. Without a visible border the bare name
     * sits on an empty 1 px border.
     */
    private void setBorderString(){
        if (!framed) return;
        if (borderVisible){
            String n;
            if (name!=null){
                n=name;
                if (unit!=null) n+=" ( "+unit+" ) ";
            }else{
                n="";
            }
            insetPanel.setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), n,
                    borderTitleCentered?TitledBorder.CENTER:TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION,MTBeanConstants.fnt10,MetalLookAndFeel.getControlTextColor()));
        }else{
            insetPanel.setBorder(BorderFactory.createTitledBorder(
                    new EmptyBorder(new java.awt.Insets(1, 1, 1, 1)), name,
                    borderTitleCentered?TitledBorder.CENTER:TitledBorder.DEFAULT_JUSTIFICATION,
                    TitledBorder.DEFAULT_POSITION,MTBeanConstants.fnt10,MetalLookAndFeel.getControlTextColor()));
        }
    }

    public void showNominal(boolean show){
        showNom=show;
    }
    public void showMinMax(boolean show){
        showMM=show;
    }
    /**
     * Sets the range and must come before values mean anything. For example, min 0, max 10, step
     * 0.5 gives MX 20, and the inversed min 10, max 0 gives the same 20 through (min-max)/step.
     * The int cast truncates, so a partial last step is dropped.
     */
    public void updateGui(double min,
                          double max,
                          double step,
                          int fstep,
                          double nominal,
                          String unit,
                          boolean enabled) {
        this.min=min;
        this.max=max;
        this.step=step;
        this.fstep=fstep;
        this.nominal=nominal;
        this.unit=unit;
        this.enabled=enabled;
        sliderReady=true;

        if (minMaxInversed) MX=(int)((min-max)/step);
        else MX=(int)((max-min)/step);
        swingSlider.setMinimum(0);
        swingSlider.setMaximum(MX);
        // Forgets any pending position; a known valueReceived is then reapplied to the new scale.
        valueSent=-1;
        setBorderString();
        if (valueReceived!=-1) updateValue(valueReceived);
        setBeanEnabled(this.enabled);
        repaint();
    }

    public void setName(String name){
        this.name=name;
        setBorderString();
    }

    /**
     * Entry point for the confirmed value. Stopping count 0 cancels the pending revert, the
     * transition baseline is cleared, the lock destination gets the new baseline and the widgets
     * are redrawn from it.
     */
    public void updateValue(int value) {
        synchronized(this){
            MillisCountTimer.stopCount(this, 0);
        }
        initialSourceTransitionVal=-1;
        valueReceived=value;
        notifyIntialValue();
        if (sendModeOnly) valueSent=valueReceived;
        refresh();
        // The change listener is told after the widgets are up to date.
        if (changeListener!=null)changeListener.valueChanged(Slider2.this,1);
    }

    /**
     * Shows valueReceived using pattern #.## in the default locale. Value 7 with step 0.5 and min
     * 0 gives 3.5; inversed with min 10 it gives 6.5. The field and textContent change only when
     * the formatted string differs. After a revert, this setValue is the change that starts the
     * PositionningThread.
     */
    private void refresh(){
        txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        double dtmp;
        if (minMaxInversed) dtmp=-(valueReceived*step)+min;
        else dtmp=(valueReceived*step)+min;
        DecimalFormat temp=(DecimalFormat)NumberFormat.getInstance();
        temp.applyPattern(pattern);
        String vv=temp.format(dtmp);
        if (!txt.getText().trim().equals(vv.trim())){
            txt.setText(vv);
            textContent=txt.getText();
        }
        valueSent=valueReceived;
        swingSlider.setValue(valueReceived);
    }

    public void setStringValue(String val) {
        txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        txt.setText(val);
        textContent=txt.getText();
    }
    /**
     * Parses with the default-locale NumberFormat without grouping. When that does not consume the
     * whole text, it falls back to Double.parseDouble, whose failure lands in the catch.
     * Out-of-range or unparsable text flashes red for 500 ms and restores textContent.
     */
    private void processTextUpdate() {
        try{
            String text=txt.getText();
            ParsePosition pos=new ParsePosition(0);
            NumberFormat nf=NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            Number parsed=nf.parse(text,pos);
            double d=parsed!=null && pos.getIndex()==text.length()?parsed.doubleValue():Double.parseDouble(text);
            // The range check follows inversion: with min 10 and max 0, the accepted values are
            // 0..10.
            if ((minMaxInversed && d<=min && d>=max) || (!minMaxInversed && d>=min && d<=max)){
                // Snaps to the step grid before converting to a position. Typed 3.3 with min 0 and
                // step 0.5 becomes 3.5, then position round(3.5/0.5) = 7.
                d=getValidatedValue(d);
                if (!minMaxInversed) valueSent=(int)Math.round((d-min)/step);
                else valueSent=(int)Math.round((min-d)/step);

                // Typing the value that is already confirmed only restores the text; nothing is
                // sent.
                if (valueSent==valueReceived){
                    txt.setText(textContent);
                }else{
                    localSendReady=true;
                    doSet();
                }
            }else{
                redIt(txt,500);
                txt.setText(textContent);
            }
        }catch (Exception e){
            redIt(txt,500);
            txt.setText(textContent);
        }
    }

    /**
     * Snaps d to the nearest whole step from min, e.g. 3.3 with min 0 and step 0.5 gives 6.6
     * steps, rounded to 7, result 3.5. A value already on the grid is returned as is. A value on
     * the wrong side of min throws, which processTextUpdate treats as bad input.
     */
    private double getValidatedValue(double d) throws Exception{
        double range;
        if (minMaxInversed) range=(min-d);
        else range=(d-min);
        if (range<0) throw new Exception();
        double nbStepsDouble=range/step;
        int nbStepsInt=(int)Math.round(nbStepsDouble);
        if (nbStepsInt==nbStepsDouble) return d;
        else {
            if (minMaxInversed) return -(nbStepsInt*step)+min;
            else return (nbStepsInt*step)+min;
        }
    }

    /**
     * A drag that ends on valueReceived only clears the pending colour and unblocks nominal
     * clicks; any other end position is sent.
     */
    private void swingSliderMouseReleased(MouseEvent evt) {
        if (swingSlider.getValue()==valueReceived){
            txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            majorClickInProgress=false;
        }else{
            valueSent=swingSlider.getValue();
            localSendReady=true;
            doSet();
        }
    }

    /**
     * While dragging or holding a key, the text follows the thumb in red and doSet runs with
     * localSendReady false. The lock destination follows and the revert count restarts, but the
     * listener waits for the release.
     */
    private void swingSliderStateChanged(ChangeEvent evt) {
        if (swingSlider.getValueIsAdjusting() || keyPress){
            txt.setForeground(Color.RED);
            valueSent=swingSlider.getValue();
            setTextValue();
            localSendReady=false;
            doSet();
        }
    }
    /**
     * Stops auto-repeat, then sends the position reached by the press and any repeats, unless a
     * revert ran while the button was held. The other three release handlers follow the same
     * pattern.
     */
    private void btnRightMouseReleased(MouseEvent evt) {
        doClick(NONE);
        if (waitTimerFired) return;
        localSendReady=true;
        doSet();
    }
    /**
     * Clears the revert flag and starts the repeat timer, then takes the first step at once. The
     * other press handlers do the same with their own direction.
     */
    private void btnRightMousePressed(MouseEvent evt) {
        waitTimerFired=false;
        doClick(INC);
        myBtnRightMousePressed(evt,1);
    }
    private void btnLeftMouseReleased(MouseEvent evt) {
        doClick(NONE);
        if (waitTimerFired) return;
        localSendReady=true;
        doSet();
    }
    private void btnLeftMousePressed(MouseEvent evt) {
        waitTimerFired=false;
        doClick(DEC);
        myBtnLeftMousePressed(evt,1);
    }

    private void btnRightFastMouseReleased(MouseEvent evt) {
        doClick(NONE);
        if (waitTimerFired) return;
        localSendReady=true;
        doSet();
    }
    /**
     * The fast variants move by fstep positions instead of 1.
     */
    private void btnRightFastMousePressed(MouseEvent evt) {
        waitTimerFired=false;
        doClick(INC_FAST);
        myBtnRightMousePressed(evt,fstep);
    }
    private void btnLeftFastMouseReleased(MouseEvent evt) {
        doClick(NONE);
        if (waitTimerFired) return;
        localSendReady=true;
        doSet();
    }
    private void btnLeftFastMousePressed(MouseEvent evt) {
        waitTimerFired=false;
        doClick(DEC_FAST);
        myBtnLeftMousePressed(evt,fstep);
    }
    /**
     * Sends the nominal position, truncated: nominal 3.7 with min 0 and step 0.5 gives (int)7.4 =
     * 7. The nominal position is not re-sent until majorClickInProgress is cleared.
     */
    private void swingSliderMouseClicked(MouseEvent evt){
        if (majorClickInProgress) return;
        else majorClickInProgress=true;
        if (toNominal){
            if (minMaxInversed) valueSent=(int)((min-nominal)/step);
            else valueSent=(int)((nominal-min)/step);
            localSendReady=true;
            doSet();
        }
    }

    /**
     * The step parameter counts positions and hides the double field step. Moves down clamped at
     * 0, so from 3 with fstep 5 it lands on 0, and at 0 it does nothing. The thumb moves without
     * firing the change handler, and doSet runs without calling the listener.
     */
    private void myBtnLeftMousePressed(MouseEvent e, int step) {
        if (valueSent==0) return;
        if (valueSent-step<0) valueSent=0;
        else valueSent-=step;
        setSliderPosition();
        localSendReady=false;
        doSet();
    }

    /**
     * Mirror of the left step, clamped at MX: from MX-2 with step 5 it lands on MX; at MX it does
     * nothing.
     */
    private void myBtnRightMousePressed(MouseEvent e, int step) {
        if (valueSent==MX) return;
        if (valueSent+step>MX) valueSent=MX;
        else valueSent+=step;
        setSliderPosition();
        localSendReady=false;
        doSet();
    }
    /**
     * Central send step; it does nothing when valueSent equals valueReceived. It updates the text
     * (in send-only mode only through a provider), paints it red, feeds the lock destination and,
     * when a gesture ended or a final lock value arrived, calls the listener. It then restarts the
     * 2000 ms revert count. The listener must be set by then.
     */
    public void doSet() {
        if (valueSent==valueReceived) return;
        if (sendModeOnly){
            if (customizedTextProvider!=null) {
                txt.setText(customizedTextProvider.getCustomizedText(Slider2.this,valueSent));
            }
        }else{
            setTextValue();
            textContent=txt.getText();
        }
        txt.setForeground(Color.RED);
        // A final value that came from the lock is not sent back to the lock destination.
        boolean finalReceived=finalValueReceived;
        if (!finalReceived && valueLockDestination!=null && lockEnabled) {
            valueLockDestination.setSourceNewValue(valueSent,false);
        }
        if (localSendReady || finalValueReceived){
            listener.valueSelected(Slider2.this,valueSent);
            localSendReady=false;
            finalValueReceived=false;
        }
        // Synchronized on this, like the stop in updateValue and the revert run from timeout.
        synchronized(this){
            MillisCountTimer.startCount(this, 0, 2000);
        }
    }

    /**
     * Text for valueSent: the provider's text when a provider is set, otherwise min ±
     * valueSent*step with the pattern. Callers decide whether textContent follows.
     */
    private void setTextValue(){
        double toset;
        if (minMaxInversed) toset=-(valueSent*step)+min;
        else toset=(valueSent*step)+min;
        DecimalFormat temp=(DecimalFormat)NumberFormat.getInstance();
        temp.applyPattern(pattern);
        if (customizedTextProvider!=null) {
            txt.setText(customizedTextProvider.getCustomizedText(Slider2.this,valueSent));
        }else{
            txt.setText(temp.format(toset));
        }
    }
    /**
     * The externalChange guard keeps the change listener from treating this programmatic move as a
     * drag.
     */
    private void setSliderPosition() {
        externalChange=true;
        swingSlider.setValue(valueSent);
        externalChange=false;
    }

    /**
     * Hands the component, duration and red to a ComponentColorer thread.
     */
    private void redIt(Component comp, int time) {
        new ComponentColorer(comp,time,Color.RED).start();
    }


    /**
     * ClickTimer tick while a button is held: repeats that button's step until a revert has run;
     * NONE does nothing.
     */
    public void timerTimedOut() {
        if (!waitTimerFired){
            switch(clicked){
                case DEC:
                    myBtnLeftMousePressed(null,1);
                    break;
                case DEC_FAST:
                    myBtnLeftMousePressed(null,fstep);
                    break;
                case INC:
                    myBtnRightMousePressed(null,1);
                    break;
                case INC_FAST:
                    myBtnRightMousePressed(null,fstep);
                    break;
            }
        }
    }
    /**
     * NONE stops the shared ClickTimer, and any other value starts it with this slider as the
     * client.
     */
    void doClick(int val) {
        clicked=val;
        if (clicked==NONE) {
            ClickTimer.getInstance().stopCount();
        } else {
            ClickTimer.getInstance().startCount(this);
        }
    }
    /**
     * Unregisters from the revert timer and drops every collaborator; afterwards isActive and
     * isRunning report false.
     */
    public void killIt(){
        MillisCountTimer.unregister(this);
        listener=null;
        valueLockDestination=null;
        valueLockSource=null;
        customizedTextProvider=null;
        changeListener=null;
        running=false;
    }
    public boolean isActive(){
        return running;
    }
    /**
     * Only the widgets are toggled; the handlers test the enabled field, which updateGui sets.
     */
    public void setBeanEnabled(boolean t){
        if (txt!=null) txt.setEnabled(t);
        if (swingSlider!=null) swingSlider.setEnabled(t);
        if (btnRight!=null) btnRight.setEnabled(t);
        if (btnLeft!=null) btnLeft.setEnabled(t);
        if (btnRightFast!=null) btnRightFast.setEnabled(t);
        if (btnLeftFast!=null) btnLeftFast.setEnabled(t);
    }

    public boolean isRunning(){
        return running;
    }

    /**
     * The revert timer ran out without an echo. The timer calls this outside the Swing event
     * thread, so the revert is run on the event thread, where the user's handlers use the same
     * fields.
     */
    public void timeout(int idx){
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                synchronized(Slider2.this){
                    getInitialVal();
                }
            }
        });
    }
    /**
     * Reverts to the confirmed state. It flags the revert so held-button releases send nothing and
     * the next non-drag change re-centres the thumb, clears the transition baseline and
     * re-announces valueReceived to the lock destination. In send-only mode the text comes from
     * the provider for the listener's last received value when both exist, otherwise from
     * textContent.
     */
    public void getInitialVal() {
        waitTimerFired=true;
        reinitFired = true;
        initialSourceTransitionVal=-1;
        notifyIntialValue();
        if (sendModeOnly){
            int val=-1;
            if (listener!=null &&
                customizedTextProvider!=null &&
                (val=listener.getLastReceivedValue(Slider2.this))!=-1){
                    txt.setText(customizedTextProvider.getCustomizedText(Slider2.this,val));
            }else{
                txt.setText(textContent);
            }
            txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
            // valueSent falls back to valueReceived when no last received value was found.
            valueSent=val==-1?valueReceived:val;
            swingSlider.setValue(val);
        }else{
            refresh();
        }

    }

    /**
     * A new destination immediately gets the current baseline when locking is on and a value has
     * been received.
     */
    public void setValueLockDestination(ValueLockDestination vld) {
        valueLockDestination=vld;
        notifyIntialValue();
    }
    public void setValueLockSource(ValueLockSource valueLockSource) {
        this.valueLockSource=valueLockSource;
    }
    public void setSourceInitialValue(int initVal) {
        initialSourceVal=initVal;
    }
    /**
     * Moves this slider by the linked source's delta from the baseline, clamping to 0..MX by
     * shifting the baseline first. For example, valueSent 18, MX 20, baseline 5, new 10: 18+5
     * exceeds 20, so the baseline becomes 8 and valueSent 20. With valueSent 2, baseline 10, new
     * 5, the baseline becomes 7 and valueSent 0. The new value becomes the next baseline.
     */
    public void setSourceNewValue(int newVal, boolean finalValue) {
        if (initialSourceTransitionVal==-1){
            if (valueSent+(newVal-initialSourceVal)>MX) initialSourceVal=valueSent+newVal-MX;
            else if (valueSent+(newVal-initialSourceVal)<0) initialSourceVal=valueSent+newVal;
            valueSent+=newVal-initialSourceVal;
            initialSourceVal=newVal;
        }else{
            if (valueSent+(newVal-initialSourceTransitionVal)>MX) initialSourceTransitionVal=valueSent+newVal-MX;
            else if (valueSent+(newVal-initialSourceTransitionVal)<0) initialSourceTransitionVal=valueSent+newVal;
            valueSent+=newVal-initialSourceTransitionVal;
            initialSourceTransitionVal=newVal;
        }
        // Passes the new position to this slider's own lock source as its transition baseline.
        if (valueLockSource!=null && lockEnabled) valueLockSource.setValueInTransition(valueSent);
        // Only a real change updates the text and thumb and restarts the revert count. The last
        // value of a linked move also reaches the listener through doSet.
        if (valueSent!=valueReceived){
            if (sendModeOnly){
                if (customizedTextProvider!=null) {
                    txt.setText(customizedTextProvider.getCustomizedText(Slider2.this,valueSent));
                }
            }else{
                setTextValue();
            }
            setSliderPosition();
            textContent=txt.getText();
            txt.setForeground(Color.RED);
            synchronized(this){
                MillisCountTimer.startCount(this, 0, 2000);
            }
            if (finalValue){
                finalValueReceived=true;
                doSet();
            }
       }
    }


    /**
     * Switching the lock re-announces the baseline when it is on.
     */
    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
        notifyIntialValue();
    }

    /**
     * Gives the destination valueReceived as its baseline, only when locking is on, a destination
     * exists and a value has arrived.
     */
    private void notifyIntialValue(){
        if (lockEnabled && valueLockDestination != null && valueReceived!=-1) {
            valueLockDestination.setSourceInitialValue(valueReceived);
        }
    }

    /**
     * Called through ValueLockSource; setSourceNewValue then measures deltas from this value until
     * it is reset to -1.
     */
    public void setValueInTransition(int transitionVal) {
        initialSourceTransitionVal=transitionVal;
    }

    /**
     * Metal slider UI that draws a flat track, the thumb icon and, in place of ticks, the min/max
     * labels and nominal marker. paintTrack calls paintTicks, so the labels follow every track
     * paint.
     */
    class SLUI extends MetalSliderUI implements Serializable {
        private static final long serialVersionUID = -1514394714526168194L;
        JSlider ssl;
        AttributedString as;
        /**
         * 9-point Dialog font attributes shared by all labels.
         */
        Map map = new Hashtable();
        Dimension d = new Dimension(10, 20);
        SLUI(JSlider sl) {
            ssl = sl;
            map.put(TextAttribute.SIZE, new Float(9f));
            map.put(TextAttribute.FAMILY, "Dialog");
        }

        /**
         * Labels sit at y 25, below the track. The marker x is (width-14)*posVal/maximum plus 5;
         * width 114 and nominal position 10 of 20 give 50, marker at 55. nominalPosition is
         * updated even while the marker is hidden.
         */
        public void paintTicks(Graphics g) {
            if (!sliderReady) return;
            DecimalFormat temp=(DecimalFormat)NumberFormat.getInstance();
            temp.applyPattern(pattern);
            int w = ssl.getWidth();
            g.setColor(MTBeanConstants.SLIDER_MINMAX_TEXTCOLOR);
            if (showMM){
                as = new AttributedString(minMaxNames==null?temp.format(min):minMaxNames[0], map);
                g.drawString(as.getIterator(), 0, 25);
                String maxS=minMaxNames==null?temp.format(max):minMaxNames[1];
                // The max label width is estimated at 6 px per character, so a 4-character label
                // starts 24 px from the right edge.
                int maxW=maxS.length();
                maxW=maxW*6;
                as = new AttributedString(maxS, map);
                g.drawString(as.getIterator(), w - maxW, 25);
            }
            int posVal = (int) ((nominal-min)/step);
            int sliderVals = ssl.getMaximum();
            // With a maximum of 0, as in a zero-width range, the marker is skipped, since the next
            // line divides by it.
            if (sliderVals==0) return;
            int pos = ((ssl.getWidth() - 14)*posVal)/sliderVals;

            g.setColor(highLightNominal?
                       MTBeanConstants.SLIDER_NOMINAL_SELECTED_BOXCOLOR:
                       MTBeanConstants.SLIDER_NOMINAL_BOXCOLOR);
            nominalPosition=pos+5;
            if (showNom){
                g.fillRect(nominalPosition, 0, nominalWidth, nominalHeight);
                as = new AttributedString(temp.format(nominal), map);
                g.setColor(MTBeanConstants.SLIDER_NOMINAL_TEXTCOLOR);
                g.drawString(as.getIterator(), pos + 12, 8);
            }
        }

        void hightLight(){}

        /**
         * Draws the Metal horizontal thumb icon one pixel below thumbRect's top.
         */
        public void paintThumb(Graphics g) {
            horizThumbIcon.paintIcon(swingSlider, g, thumbRect.x, thumbRect.y + 1);
        }

        /**
         * Draws a 4 px sunken bar at y 11 across the full width, in the foreground colour when
         * enabled and the control shadow when disabled, then the labels.
         */
        public void paintTrack(Graphics g) {
            Color trackColor = ssl.isEnabled() ?
                               ssl.getForeground() : MetalLookAndFeel.getControlShadow();
            g.setColor(trackColor);
            g.fill3DRect(0, 11, ssl.getWidth(), 4, false);
            paintTicks(g);
        }
    }

    /**
     * Puts the thumb back on valueReceived after a revert, wrapping setValue in adjusting
     * true/false. It runs on its own thread, not on the Swing event thread.
     */
    class PositionningThread extends Thread {
        PositionningThread(){
            super("PositionningThread");
        }
        public void run() {
            swingSlider.setValueIsAdjusting(true);
            swingSlider.setValue(valueReceived);
            swingSlider.setValueIsAdjusting(false);
            txt.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        }
    }

}
