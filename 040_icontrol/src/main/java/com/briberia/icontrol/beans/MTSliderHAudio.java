/*
 * A horizontal Swing slider that shows and edits one integer parameter held by a proxy, plus a
 * mute toggle button. The integer is an index on a grid, and the value shown is index*step+min,
 * taken from the range info parameter. Edits come from dragging, the keyboard, the four arrow
 * buttons (held down they repeat through ClickTimer), the text field, or a click on the nominal
 * marker. Each edit goes through setValue, which sends the index and starts a 2000 ms
 * MillisCountTimer count. Server echoes arrive through updateValues and, on timeout,
 * getInitialVal; both store the confirmed value and stop that count.
 */
package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalSliderUI;

import org.apache.log4j.Logger;

/**
 * The Horizontal Audio Slider
 * 
 */
public class MTSliderHAudio extends ProxyProcessorImplPanel implements CLickTimerListener, MillisCountTimerClient, MultipleProxyProcessor {

  private static final Logger log = Logger.getLogger(MTSliderHAudio.class); 
  
  private static final long serialVersionUID = -2152001758678784815L;
  
  //GUI
  private javax.swing.JLabel swingLabel;
  private javax.swing.JTextField swingTextField;
  private javax.swing.JButton btnLeft;
  private javax.swing.JSlider swingSlider;
  private javax.swing.JButton btnRight;
  private javax.swing.JButton btnRightFast;
  private javax.swing.JButton btnLeftFast;
  private MTMuteToggleButton btnMute;

  //proxy id's
  private String description = "Audio Slider";
  private String paramSliderID = "SLIDERVAL";
  private String paramSliderIDInfo = "SLIDERINFO";
  private String paramMuteID = "MUTEVAL";
  private String paramMuteIDInfo = "MUTEINFO";

  
  //Slider Range info - min/max/nominal/etc/unit
  private MTSliderInfo theRange;
  /**
   * Stays false until updateGuiRange has set the slider bounds; until then paintTicks draws
   * nothing.
   */
  private boolean sliderReady = false;

  /**
   * lastVal is the last index read back from the proxy and shown; lastSend is the last index
   * requested, or the one the next arrow step starts from.
   */
  private int lastVal, lastSend;
  /**
   * True while a sent index waits to be read back; the read-back methods clear it instead of
   * copying lastVal into lastSend.
   */
  private boolean sent;
  
  //our inset panel, with border, slider, etc - within a simple border
  private InsetPanel insetPanel;
    
  //how many decimals to take into account
  private int decimalLength = 2;
  /**
   * Number format pattern for every displayed value; setDecimalLength rebuilds it, and the default
   * matches decimalLength 2.
   */
  private String pattern = "#.##";
  private SLUI slui;
  private String textContent;
  
  /**
   * Set by a nominal click and cleared once a value is read back, so repeated clicks send nothing
   * until the server answers.
   */
  private boolean majorClickInProgress = false;
  /**
   * True while the mouse is over the nominal marker; a click then jumps to the nominal value.
   */
  private boolean toNominal = false;
  /**
   * Left x pixel of the nominal marker, recomputed by each paintTicks, used for hit testing in
   * mouseMoved.
   */
  private int nominalPosition;
  /**
   * Width and height of the nominal marker, shared by its drawing in paintTicks and the hit test
   * in mouseMoved.
   */
  private int nominalWidth = 5;
  private int nominalHeight = 17;
  boolean highLightNominal = false;
  /**
   * Once true, updateValues also accepts a read-back that differs by one index from lastSend; it
   * is set when the range changes while a value is pending.
   */
  boolean allowOneStep = false;
  boolean dontSend = false;
  private boolean activated = true;
  /**
   * Gates every slider, button and text listener; only setSliderEnabled changes it, and it is
   * false until the first range read enables the controls.
   */
  private boolean enabled;
  /**
   * Held true between key press and release, so stateChanged also sends keyboard changes, which do
   * not report getValueIsAdjusting.
   */
  private boolean keyPress;
  /**
   * Enabled state set from outside through setBeanEnabled; it is ANDed with the parameter's own
   * enabled flag.
   */
  private boolean beanEnabled = true;
  private boolean showNom = true;
  private boolean showMM = true;
  private boolean showDesc = false;
  
  
    /** Creates a new instance of audioSlider */
    public MTSliderHAudio() {
      //register with the Millis thread in order to fetch new value after 2 seconds
      MillisCountTimer.register(this, 1);
      // No titled border is drawn in this variant, so the inset panel gets zero insets.
      insetPanel = new InsetPanel(0, 0, 0, 0);
      initc();
    }
    
    /**
     * The argument is not read: any call sets showDesc, so updateGuiRange draws a titled border,
     * and the 15 pixel top inset leaves room for it.
     */
    public MTSliderHAudio(boolean showDescr) {
      showDesc = true;
      MillisCountTimer.register(this, 1);
      insetPanel = new InsetPanel(15, 5, 5, 5);
      initc();
    }    

    
    /**
     * Create the GUI
     */
    private void initc() {
      //do the panel layout
      this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
      // Every control sits in insetPanel, laid out left to right: fast left, left, slider, right,
      // fast right, a 5 pixel spacer, the text field and the mute toggle.
      this.add(insetPanel);
      insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
      
      swingLabel = new javax.swing.JLabel();
      swingTextField = new javax.swing.JTextField();
      swingSlider = new javax.swing.JSlider();
      btnRight = new javax.swing.JButton();
      btnLeft = new javax.swing.JButton();
      btnRightFast = new javax.swing.JButton();
      btnLeftFast = new javax.swing.JButton();

      swingLabel.setPreferredSize(new Dimension(200, 25));
      swingLabel.setMinimumSize(new Dimension(100, 25));
      swingLabel.setText("Name");
      swingLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      swingLabel.setMaximumSize(new Dimension(500, 25));
      swingTextField.setPreferredSize(new Dimension(100, 25));
      
      swingTextField.setEditable(true);
      swingTextField.setMaximumSize(new Dimension(1000, 25));
      swingTextField.setText("0.0");
      swingTextField.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
      swingTextField.setMinimumSize(new Dimension(25, 25));
      btnLeftFast.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/DoubleLeftSliderArrow.png")));
      btnLeftFast.setPreferredSize(new Dimension(17, 17));
      btnLeftFast.setMaximumSize(new Dimension(17, 17));
      btnLeftFast.setMinimumSize(new Dimension(17, 17));
      btnLeftFast.setMargin(new java.awt.Insets(0, 0, 0, 0));
      btnLeftFast.setContentAreaFilled(false);
      btnLeftFast.setBorderPainted(false);
      btnLeftFast.setBorder(null);
      btnLeftFast.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent evt) {
          if (enabled) {
            btnLeftFastMousePressed(evt);
          }
        }

        public void mouseReleased(MouseEvent evt) {
          if (enabled) {
            btnLeftFastMouseReleased(evt);
          }
        }
    });
      insetPanel.add(btnLeftFast);
      
      btnLeft.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/LeftSliderArrow.png")));
      btnLeft.setPreferredSize(new Dimension(17, 17));
      btnLeft.setMaximumSize(new Dimension(17, 17));
      btnLeft.setMinimumSize(new Dimension(17, 17));
      btnLeft.setMargin(new java.awt.Insets(0, 0, 0, 0));
      btnLeft.setContentAreaFilled(false);
      btnLeft.setBorderPainted(false);
      btnLeft.setBorder(null);
      btnLeft.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent evt) {
          if (enabled) {
            btnLeftMousePressed(evt);
          }
        }

        public void mouseReleased(MouseEvent evt) {
          if (enabled) {
            btnLeftMouseReleased(evt);
          }
        }
    });
      insetPanel.add(btnLeft);

      
      swingSlider.setPreferredSize(new Dimension(100, 25));
      swingSlider.setMinimumSize(new Dimension(100, 25));
      swingSlider.setPaintTicks(true);
      swingSlider.setMaximumSize(new Dimension(0x7fff, 25));
      // Listeners are added before the custom UI is installed; every handler checks enabled first,
      // so nothing reacts before a range has been read.
      swingSlider.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent evt) {
          if (enabled) {
            swingSliderStateChanged(evt);
          }
        }
    });
      // Release re-reads the server value, press sets dontSend, click jumps to the nominal value,
      // and exit clears the nominal highlight.
      swingSlider.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent evt) {
          if (enabled) {
            swingSliderMouseReleased(evt);
          }
        }
        public void mousePressed(java.awt.event.MouseEvent evt) {
          if (enabled) {
            dontSend = true;
          }
        }
 
        public void mouseClicked(MouseEvent evt) {
          if (enabled && showNom) {
            if (toNominal) {
              swingSliderMouseClicked(evt);
            } 
          }
        }
        
        // Leaving the slider cancels the nominal hover; ticks and thumb are repainted at once on
        // the component's graphics, not through repaint.
        public void mouseExited(MouseEvent evt) {
          if (enabled) {
            //cancel nominal
            toNominal = false;
            highLightNominal = false;
            slui.paintTicks(slui.ssl.getGraphics());
            slui.paintThumb(slui.ssl.getGraphics());
          }
        }
        
    });
      swingSlider.addMouseMotionListener(new MouseMotionAdapter() {
        public void mouseMoved(java.awt.event.MouseEvent evt) {
          if (enabled) {
              //are we on the nominal?
              int x = evt.getX();
              int y = evt.getY();
              boolean updateHighLight = false;
              // Hit test against the marker drawn in paintTicks: with nominalPosition 180, x from
              // 180 to 185 and y from 1 to 17 count as on the nominal. The repaint below runs only
              // when the hover state flips.
              if (x >= nominalPosition && x <= (nominalPosition+nominalWidth) && y > 0 && y <= nominalHeight) {
                toNominal = true;
                if (!highLightNominal) {
                  highLightNominal = true;
                  updateHighLight = true;
                } 
              } else {
                //nope
                toNominal = false;
                if (highLightNominal) {
                  highLightNominal = false;
                  updateHighLight = true;
                }
              }          
              
              //update highlight status
              if (updateHighLight) {
                slui.paintTicks(slui.ssl.getGraphics());
                slui.paintThumb(slui.ssl.getGraphics());
              }
          }
        }
      });
      // Only tracks whether a key is down, for swingSliderStateChanged; the key handling itself
      // comes from JSlider.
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
      
      insetPanel.add(swingSlider);
      // SLUI draws the min/max labels, the nominal marker and the tolerance band, and its ssl
      // field is the slider used by the hover repaints above.
      slui = new SLUI(swingSlider);
      swingSlider.setUI(slui);

      btnRight.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/RightSliderArrow.png")));
      btnRight.setPreferredSize(new Dimension(17, 17));
      btnRight.setMaximumSize(new Dimension(17, 17));
      btnRight.setMinimumSize(new Dimension(17, 17));
      btnRight.setMargin(new java.awt.Insets(0, 0, 0, 0));
      btnRight.setContentAreaFilled(false);
      btnRight.setBorderPainted(false);
      btnRight.setBorder(null);
      btnRight.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent evt) {
          if (enabled) {
            btnRightMousePressed(evt);
          }
        }

        public void mouseReleased(MouseEvent evt) {
          if (enabled) {
            btnRightMouseReleased(evt);
          }
        }
    });
      btnRight.addMouseMotionListener(new MouseMotionAdapter() {
        public void mouseMoved(java.awt.event.MouseEvent evt) {
          if (enabled) {
              btnRight.setForeground(Color.RED);
          }
        }        
      });
      insetPanel.add(btnRight);
      
      btnRightFast.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/DoubleRightSliderArrow.png")));
      btnRightFast.setPreferredSize(new Dimension(17, 17));
      btnRightFast.setMaximumSize(new Dimension(17, 17));
      btnRightFast.setMinimumSize(new Dimension(17, 17));
      btnRightFast.setMargin(new java.awt.Insets(0, 0, 0, 0));
      btnRightFast.setContentAreaFilled(false);
      btnRightFast.setBorderPainted(false);
      btnRightFast.setBorder(null);
      btnRightFast.addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent evt) {
          if (enabled) {
            btnRightFastMousePressed(evt);
          }
        }

        public void mouseReleased(MouseEvent evt) {
          if (enabled) {
            btnRightFastMouseReleased(evt);
          }
        }
    });
      insetPanel.add(btnRightFast);
      
      JLabel lbl = new JLabel();
      lbl.setPreferredSize(new Dimension(5, 25));
      lbl.setMaximumSize(new Dimension(5, 25));
      lbl.setMinimumSize(new Dimension(5, 25));
      
      insetPanel.add(lbl);
      insetPanel.add(swingTextField);
      // Enter in the text field commits the typed value; focus loss throws away unsent typing, and
      // any keystroke turns the text magenta.
      swingTextField.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          if (enabled) {
              processTextUpdate();
            }
        }
      });
      swingTextField.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent ime) {
          txtFocusLost();
        }
      });
      swingTextField.addKeyListener(new KeyAdapter() {
        public void keyTyped(KeyEvent ke) {
          txtKeyTyped();
        }
      });
      // These fixed 50x25 sizes replace the sizes set on the text field earlier in initc.
      swingTextField.setPreferredSize(new Dimension(50, 25));
      swingTextField.setMaximumSize(new Dimension(50, 25));
      swingTextField.setMinimumSize(new Dimension(50, 25));

      btnMute = new MTMuteToggleButton();
      
      insetPanel.add(btnMute);
    }
    
    //restore the normal text color and the last known text
    private void txtFocusLost() {
          // textContent is the last text set by setValue or by a read-back, so typing that was
          // never committed is dropped.
          swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          swingTextField.setText(textContent);
    }

    //suggest typing by color change
    private void txtKeyTyped() {
          swingTextField.setForeground(Color.magenta);
    }

    //a new value entered in the text field?
    private void processTextUpdate() {
      // Parses the typed text, snaps it to the step grid and sends it. Out-of-range or unparsable
      // input flashes the field red for 500 ms and restores the old text.
      try {
        String text = swingTextField.getText();
        ParsePosition pos = new ParsePosition(0);
        // The locale format, with grouping off, is tried first. If it does not consume the whole
        // text, Double.parseDouble decides, and its exception on bad text leads to the catch
        // below; with a point-decimal locale, "1,5" parses only as far as "1", and
        // Double.parseDouble then throws.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        Number parsed = nf.parse(text, pos);
        double d = parsed != null && pos.getIndex() == text.length() ? parsed.doubleValue() : Double.parseDouble(text);
        if (d >= theRange.min && d <= theRange.max) {
          //d has to be min + n*step
          d = getValidatedValue(d);
          // Converts the snapped value to a slider index: min -80, step 0.5, d -30 gives
          // round(50/0.5) = 100.
          int valToSend = (int)Math.round((d - theRange.min) / theRange.step);
          // When the index equals the value already read back, nothing is sent and the formatted
          // text is restored.
          if (valToSend == lastVal) {
            swingTextField.setText(textContent);
          } else {
            lastSend = valToSend;
            swingTextField.setForeground(Color.red);
            setValue(valToSend);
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
     * check enetered value against the min/max/step info
     * @param d the parsed double
     * @return the validated double
     */
    private double getValidatedValue(double d) throws Exception {
      // Floors d onto the grid min + n*step. With min 0 and step 0.5, d 1.3 gives 2.6 steps,
      // floored to 2, so 1.0 is returned; d 1.5 gives exactly 3 steps and comes back unchanged.
      double range = d - theRange.min;
      if (range < 0) {
        throw new Exception();
      }
      double nbStepsDouble = range / theRange.step;
      // BigDecimal does the division on the decimal forms of the doubles, so a value that sits on
      // the grid in decimal is not floored one step too low by binary rounding.
      BigDecimal nbSteps = BigDecimal.valueOf(d).subtract(BigDecimal.valueOf(theRange.min))
              .divide(BigDecimal.valueOf(theRange.step), 0, RoundingMode.FLOOR);
      int nbStepsInt = nbSteps.intValue();
      // If the double quotient is already a whole number, d is kept as typed instead of being
      // rebuilt from the BigDecimal product.
      if (nbStepsInt == nbStepsDouble) {
        return d;
      }
      
      return nbSteps.multiply(BigDecimal.valueOf(theRange.step)).add(BigDecimal.valueOf(theRange.min)).doubleValue();
      
    }

    //don't spam after user finished pushing slider - re-read value (to pick up number correction and update value)
    private void swingSliderMouseReleased(MouseEvent evt) {
      // Dragging has already sent each step through stateChanged. On release the last position
      // becomes lastSend and the server value is read, and the red colour is cleared only if the
      // two agree.
      lastSend = swingSlider.getValue();
      updateValues();    
      if (lastVal == lastSend) {
        swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
        majorClickInProgress = false;
      } 
    }

    //force color red and perform specific operation on value change
    private void swingSliderStateChanged(ChangeEvent evt) {
      // Read-backs set lastVal before calling swingSlider.setValue, so such changes stop here and
      // are not sent back to the server.
      if (lastVal == swingSlider.getValue()) {
        return;
      }
      
      // Only user changes are sent: a drag in progress, or a key held down.
      if (swingSlider.getValueIsAdjusting() || keyPress) {
        swingTextField.setForeground(Color.red);
        setValue(swingSlider.getValue());
      }
    }

    private void btnRightMouseReleased(MouseEvent evt) {
        doClick(NONE);
    }

    //right slider pressed
    private void btnRightMousePressed(MouseEvent evt) {
        // A press does one step at once; ClickTimer then calls timerTimedOut to repeat the step
        // while clicked stays INC, until the release sets NONE.
        doClick(INC);
        myBtnRightMousePressed(evt, 1);
    }

    //left slider released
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
        // The fast buttons move by the range's fstep indexes per step instead of 1.
        myBtnRightMousePressed(evt, theRange.fstep);
    }

    private void btnLeftFastMouseReleased(MouseEvent evt) {
        doClick(NONE);
    }

    private void btnLeftFastMousePressed(MouseEvent evt) {
        doClick(DEC_FAST);
        myBtnLeftMousePressed(evt, theRange.fstep);
    }

    private void swingSliderMouseClicked(MouseEvent evt) {
      // After a nominal jump, later clicks are ignored until a read-back clears
      // majorClickInProgress.
      if (!majorClickInProgress) {
        majorClickInProgress = true;
            if (toNominal) {
              // Nominal index, truncated: nominal -10, min -80, step 0.5 gives 140.
              lastSend = (int) ((theRange.nominal - theRange.min)/theRange.step);
            } else {
              // Index proportional to the click x: maximum 160, x 50 on a 200 pixel slider gives
              // 40.
              lastSend = swingSlider.getMaximum() * evt.getX() / swingSlider.getWidth();
            }
            setValue(lastSend);
        }
    }
    
    /**
     * gives access to the layout panel
     */ 
    public JPanel getLayoutPanel() {
      return insetPanel;
    }

    //perform the actions for a left slider  click/timertimeout
    private void myBtnLeftMousePressed(MouseEvent e, int step) {
      // Steps down from lastSend, not from the slider position, and clamps at the minimum:
      // lastSend 3 with step 5 gives 0; at the minimum nothing is sent. The event argument is not
      // read, so timerTimedOut passes null.
      if (lastSend == swingSlider.getMinimum()) {
         return;
      } 

      if (lastSend - step < swingSlider.getMinimum()) {
            lastSend = swingSlider.getMinimum();
      } else {
            lastSend -= step;
      }       
      swingTextField.setForeground(Color.RED);
      setValue(lastSend);
      
    }
    
    //perform the actions for a right slider click/timertimeout
    private void myBtnRightMousePressed(MouseEvent e, int step) {
        // Mirror of the left step: clamps at the slider maximum and sends nothing when already
        // there.
        if (lastSend == swingSlider.getMaximum()) {
          return;
        }
        
        if (lastSend + step > swingSlider.getMaximum()) {
            lastSend = swingSlider.getMaximum();
        } else {
            lastSend += step;
        }
        swingTextField.setForeground(Color.RED);
        setValue(lastSend);
        
    }

    /*
     * shows the value and sends it to the slider parameter
     */
    public void setValue(int val) {
      log.debug("setValue");
      try {
        // Converts the index back to a value: index 100 with step 0.5 and min -80 gives -30, which
        // the pattern formats as "-30".
        double toset = val * theRange.step + theRange.min;
        DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
        temp.applyPattern(pattern);
        swingTextField.setText(temp.format(toset));
        // The text is stored for txtFocusLost and for the checks that skip sending.
        textContent = swingTextField.getText();
        // Marks a value as pending and records it in lastSend, which updateValues and
        // getInitialVal compare with what the server returns.
        sent = true;
        lastSend = val;
        setParameter(paramSliderID, "SET", new Integer(val));
        synchronized(this) {
          // If no read-back stops this count within 2000 ms, timeout re-reads the value with
          // getInitialVal. The synchronized block matches the stopCount calls in the read-back
          // methods.
          MillisCountTimer.startCount( this, 0, 2000);
        }
      } catch (Exception exp) {
        log.error("setValue", exp);
        processProxySetException(exp);
      }
    }
    
    //performs the red flash for a failed value change
    private void redIt(Component comp, int time) {
      // Runs the flash on its own thread, so the caller does not wait for the sleep.
      new RedThread(comp, time).start();
    }

    /**
     * Access to paramID
     */    
    public String getParamID() {
        // This bean has no single parameter id: both getters return null and both setters always
        // veto; it uses the separate slider and mute ids below.
        return null;
    }    

    /**
     * Access to paramIDInfo
     */  
    public java.lang.String getParamIDInfo() {
      return null;
    }

    /**
     * Access to paramID
     */   
    public void setParamID(String paramID) 
                throws java.beans.PropertyVetoException {
        throw new java.beans.PropertyVetoException(null, null);
    }


    /**
     * Access to paramIDInfo
     */
    public void setParamIDInfo(java.lang.String paramID) 
                throws java.beans.PropertyVetoException {
        throw new java.beans.PropertyVetoException(null, null);
    }


    /**
     * Cancels timers
     */    
    public void killIt() {
        // Stops the timer callbacks; isActive then reports false.
        MillisCountTimer.unregister(this);
        activated = false;
    }
    
    /**
     * Access to contained beans
     */
    public Hashtable getBeans() {
        // Maps both slider ids to this bean and both mute ids to the mute button, so each
        // parameter id resolves to the component that handles it.
        Hashtable x = new Hashtable(4);
        x.put(paramSliderID, this);
        x.put(paramSliderIDInfo, this);
        x.put(paramMuteID, btnMute);
        x.put(paramMuteIDInfo, btnMute);
        return x;   
    }

    /**
     * Access to description
     */    
    public java.lang.String getDescription() {
      return description;
    }

    /**
     * Access to description
     */  
    public void setDescription(String description) 
                throws java.beans.PropertyVetoException {
      // Vetoable bean property; updateGuiRange later replaces description and the label text with
      // the range name.
      String oldDescription = this.description;
      fireVetoableChange("description", oldDescription, description);
      this.description = description;
      firePropertyChange("description", oldDescription, description);
      swingLabel.setText(description);
    }



    /**
     * Access to paramID
     */
    public java.lang.String getParamSliderID() {
      return paramSliderID;
    }

    /**
     * Access to paramID
     */
    public void setParamSliderID(String paramSliderID) 
                throws java.beans.PropertyVetoException {
      String oldParamSliderID = this.paramSliderID;
      fireVetoableChange("paramSliderID", oldParamSliderID, paramSliderID);
      this.paramSliderID = paramSliderID;
      firePropertyChange("paramSliderID", oldParamSliderID, paramSliderID);
    }

    /**
     * Access to paramIDInfo
     */
    public java.lang.String getParamSliderIDInfo() {
      return paramSliderIDInfo;
    }

    /**
     * Access to paramIDInfo
     */
    public void setParamSliderIDInfo(java.lang.String paramSliderIDInfo) 
                throws java.beans.PropertyVetoException {
        String oldParamSliderIDInfo = this.paramSliderIDInfo;
        fireVetoableChange("paramSliderIDInfo", oldParamSliderIDInfo, paramSliderIDInfo);
        this.paramSliderIDInfo = paramSliderIDInfo;
        firePropertyChange("paramSliderIDInfo", oldParamSliderIDInfo, paramSliderIDInfo);
    }

    /**
     * Access to paramID
     */
    public java.lang.String getParamMuteID() {
        return paramMuteID;
    }

    /**
     * Access to paramID
     */
    public void setParamMuteID(String paramMuteID) 
                throws java.beans.PropertyVetoException {
      String oldParamMuteID = this.paramMuteID;
      fireVetoableChange("paramMuteID", oldParamMuteID, paramMuteID);
      this.paramMuteID = paramMuteID;
      firePropertyChange("paramMuteID", oldParamMuteID, paramMuteID);
      // The mute ids are also passed to the mute button, which handles those parameters itself.
      btnMute.setParamID(paramMuteID);
    }

    /**
     * Access to paramIDInfo
     */
    public java.lang.String getParamMuteIDInfo() {
        return paramMuteIDInfo;
    }

    /**
     * Access to paramIDInfo
     */
    public void setParamMuteIDInfo(java.lang.String paramMuteIDInfo) 
                throws java.beans.PropertyVetoException {
        String oldParamMuteIDInfo = this.paramMuteIDInfo;
        fireVetoableChange("paramMuteIDInfo", oldParamMuteIDInfo, paramMuteIDInfo);
        this.paramMuteIDInfo = paramMuteIDInfo;
        firePropertyChange("paramMuteIDInfo", oldParamMuteIDInfo, paramMuteIDInfo);
        btnMute.setParamIDInfo(paramMuteIDInfo);
    }
    
    /**
     * Access to decimalLength
     */
    public int getDecimalLength() {
        return decimalLength;
    }

    /**
     * Access to decimalLength
     */
    public void setDecimalLength(int decimalLength) 
                throws java.beans.PropertyVetoException {
        int oldDecimalLength = this.decimalLength;
        fireVetoableChange("decimalLength", new Integer(oldDecimalLength), new Integer(decimalLength));
        this.decimalLength = decimalLength;
        firePropertyChange("decimalLength", new Integer(oldDecimalLength), new Integer(decimalLength));
        // Rebuilds the pattern as "#." followed by one "#" per decimal: 3 gives "#.###", 0 gives
        // "#.".
        pattern = "#.";
        for (int i = 0; i < decimalLength; i++) {
          pattern += "#";
        }
    }
    
    /**
     * set nominal show or not
     */
    public void showNominal(boolean b) {
      this.showNom = b;
    }
    
    public void showMinMax(boolean b) {
      this.showMM = b;
    }
        
  /**
   * Custom slider UI that shows the min/max labels and the nominal value,
   * and allows jumping to that nominal
   */
  class SLUI extends MetalSliderUI implements java.io.Serializable {
    private static final long serialVersionUID = 4310893963260469580L;
    JSlider ssl;
    AttributedString as;
    Map map = new Hashtable();
    /**
     * Placeholder bounds drawn by the fallback branch while theRange is null; once a range exists
     * they track theRange.min and max.
     */
    double min = -1000000, max = -1000000;
    Dimension d = new Dimension(15, 15);

    SLUI(JSlider sl) {
      ssl = sl;
      // 9 point SansSerif attributes for every label drawn on the slider.
      map.put(TextAttribute.SIZE, new Float(9));
      map.put(TextAttribute.FAMILY,"SansSerif");
    }
    
    /**
     * The ticks are painted here
     */
    public void paintTicks(Graphics g) {
      //this may be called before anything is known about the range
      if (!sliderReady) {
        // Paint calls can come before updateGuiRange has set the slider bounds.
        return;
      }
      
      DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
      temp.applyPattern(pattern);
      
      // draw min nominal and max
      int w = ssl.getWidth();
      
      g.setColor(MTBeanConstants.SLIDER_MINMAX_TEXTCOLOR);
      
      if (theRange != null) {
        if (theRange.min != min) {
            min = theRange.min;
        }
        if (theRange.max != max) {
            max = theRange.max;
        }
        // draw min-max
        if (showMM) {
          as = new AttributedString(temp.format(min), map);
          g.drawString(as.getIterator(), 0, 25);
          String maxS = temp.format(max);
          // Right-aligns the max label by guessing 6 pixels per character: "12.5" is drawn 24
          // pixels from the right edge.
          int maxW = maxS.length();
          maxW *= 6;
          
          as = new AttributedString(maxS, map);
          g.drawString(as.getIterator(), w - maxW, 25);
        }
        
        // draw nominal
        
        //slider position of the nominal
        int posVal = (int) ((theRange.nominal - theRange.min)/theRange.step);
        // The slider maximum is the number of steps, as set by updateGuiRange.
        int sliderVals = ssl.getMaximum();
        
        //empty range -> avoid division by zero
        if (sliderVals == 0) {
          // A zero-step range disables every control, and nothing more is drawn.
          setSliderEnabled(false);
          return;
        };
        
        // Painting also re-applies beanEnabled, but only while the controls are already enabled,
        // so an empty range keeps them disabled.
        if (enabled) {
          setSliderEnabled(beanEnabled);
        }
        // Pixel of the nominal inside the track, less 14 pixels for the thumb: width 214, index
        // 140 of 160 gives 200*140/160 = 175.
        int pos = ((ssl.getWidth() - 14) * posVal) / sliderVals;
        
        //box
        if (highLightNominal) {
          g.setColor(MTBeanConstants.SLIDER_NOMINAL_SELECTED_BOXCOLOR);
        } else {
          g.setColor(MTBeanConstants.SLIDER_NOMINAL_BOXCOLOR);
        }
        
        // Shifts the marker 5 pixels right; mouseMoved hit-tests against this stored value, so it
        // stays in step with the drawing.
        nominalPosition = pos + 5;
        if (showNom) {
          g.fillRect(nominalPosition, 0, nominalWidth, nominalHeight);
        	as = new AttributedString(temp.format(theRange.nominal), map);
          g.setColor(MTBeanConstants.SLIDER_NOMINAL_TEXTCOLOR);
          // The nominal label is drawn 7 pixels right of the marker.
          g.drawString(as.getIterator(), pos + 12, 8);
        }
        
      } else if (showMM) {
        as = new AttributedString(temp.format(min), map);
        // Without a range the placeholder bounds are drawn, when min/max labels are shown.
        g.drawString(as.getIterator(), 0, 25);
        String maxS = temp.format(max);
        int maxW = maxS.length() * 6;
        
        as = new AttributedString(maxS, map);
        g.drawString(as.getIterator(), w - maxW, 25);
      }
      
    }
    
    /** Paint the tracks */
    public void paintTrack(Graphics g) {
      // A disabled slider gets the Metal control shadow colour for its track.
      Color trackColor = !ssl.isEnabled()
      ? MetalLookAndFeel.getControlShadow()
      : ssl.getForeground();
      g.setColor(trackColor);
      g.fill3DRect( 0,
      11,
      ssl.getWidth(),
      4,
      false);
      
      // Draws a green band from target-deltaMinus to target+deltaPlus, first turned into indexes
      // and then into pixels.
      if (theRange != null && theRange.enableTolerance) {
        double mnValue = theRange.targetValue - theRange.toleranceDeltaMinus;
        double mxValue = theRange.targetValue + theRange.toleranceDeltaPlus;
        int mnInt = (int) ((mnValue - theRange.min)/theRange.step);
        int mxInt = (int) ((mxValue - theRange.min)/theRange.step);
        
        int sliderVals = ssl.getMaximum();
        
        // Scaling over the full width: min 0, step 1, target 50, deltas 5, 100 steps on 200 pixels
        // give a band from 90 to 110. An empty range draws no band.
        if (sliderVals > 0) {
          //scale to pixel positions
          mnInt = (ssl.getWidth() * mnInt) / sliderVals;
          mxInt = (ssl.getWidth() * mxInt) / sliderVals;
          g.setColor(Color.GREEN);
          g.fill3DRect(mnInt < 0 ? 0 : mnInt, 11, mxInt - mnInt, 4, false);
        }
      }
      // Ticks are painted from paintTrack too, so the labels and the nominal marker are redrawn
      // with every track paint.
      paintTicks(g);
    }
    
    /**
     * Paints the slider thumb
     */
    public void paintThumb(java.awt.Graphics g) {
        // Paints the Metal horizontal thumb icon 1 pixel lower than the thumb rectangle.
        horizThumbIcon.paintIcon(swingSlider, g, thumbRect.x,
            thumbRect.y + 1);
    }
    
    /** Returns the fixed thumb size. */
    protected Dimension getThumbSize() {
      // Fixed 15x15 thumb, whatever the look and feel reports.
      return d;
    }
  }

  public boolean isProxyRequired() {
    return true;
  }

  /**
   * Full refresh: reads the range info, which also re-reads the value when the range is new or
   * changed, and then repaints.
   */
  public void processAllData() {
    updateInfoRange();
    this.repaint();
  }

  /**
   * Any parameter update re-reads the slider value; the id is not checked.
   */
  public void processUpdate(String id) {
    updateValues();
  }
  
  /**
   * Reads the range info parameter and applies the enabled state it carries. The first read sets
   * up the slider; later reads act only when unit, min, max, step or nominal differ.
   */
  private void updateInfoRange() {
    try {
          MTParameter param = (MTParameter) proxy.getParameter(paramSliderIDInfo);
          // Only a parameter of type 21 is used, and its value is cast to MTSliderInfo.
          if (param != null && param.getType() == 21) {
            MTSliderInfo tmp = (MTSliderInfo) param.getValue();
            //contained beans not active anymore or room disabled or room out ?
            setSliderEnabled(param.isEnabled() && beanEnabled);

            //complete init
            if (theRange == null) {
                  // First read: the slider bounds must be set before getInitialVal places the
                  // value.
                  theRange = tmp;
                  updateGuiRange();
                  getInitialVal();
              } else {
                // While a value is pending, a changed range keeps it and shifts it to the new grid
                // instead of re-reading.
                if (sent) {
                  //one step correction on first info fetch after setting - will be done at the next get for parameter change
                  //though
                  if (   (theRange.unit == null ? tmp.unit != null : !theRange.unit.equals(tmp.unit))
                  || theRange.min != tmp.min
                  || theRange.max != tmp.max
                  || theRange.step != tmp.step
                  || theRange.nominal != tmp.nominal) {
                    
                    allowOneStep = true;
                    double oldMin = theRange.min;
                    theRange = tmp;
                    double newMin = theRange.min;
                    // Keeps the pending value at the same real value: old min -80, new min -79,
                    // step 0.5 gives diffMin 2, so lastSend 100 (-30) becomes 98 (-30).
                    int diffMin = (int) ((newMin - oldMin) /theRange.step);
                    lastSend -= diffMin;
                    updateGuiRange();
                  }
                } else {
                  //any description update plus val correction
                  if (    (theRange.unit == null ? tmp.unit != null : !theRange.unit.equals(tmp.unit))
                  || theRange.min != tmp.min
                  || theRange.max != tmp.max
                  || theRange.step != tmp.step
                  || theRange.nominal != tmp.nominal) {

                    //if any description data has changed: we have to redo the volume correction (assuming we're synced
                    theRange = tmp;
                    // No value is pending, so after a range change the value is simply read again
                    // on the new grid.
                    updateGuiRange();
                    getInitialVal();                              
                  }                
                }
            }
          }
        } catch (java.rmi.RemoteException ex) {
          log.error("updateInfoRange", ex);
        }
  }

  public boolean isActive() {
    return activated;
  }

  /**
   * reads the current slider value from the proxy and shows it
   */
 	public void getInitialVal() {
     // Reads the value parameter and shows it unconditionally, unlike updateValues; it is called
     // on the first range read, on range changes and on timeout.
     try {
            MTParameter param = (MTParameter) proxy
                    .getParameter( paramSliderID );

            // Only a parameter of type 1, whose value is an Integer index.
            if ( ( param != null ) && ( param.getType() == 1 ) ) {
                Integer tmp = (Integer) param.getValue();
                synchronized(this) {
                  // The value has arrived, so the pending 2000 ms count is cancelled.
                  MillisCountTimer.stopCount( this, 0 );
                }
                // lastVal is set before swingSlider.setValue, so stateChanged sees no change and
                // sends nothing back.
                lastVal = tmp.intValue();
                swingSlider.setValue( lastVal );
                swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
                majorClickInProgress = false;
                double dtmp = lastVal * theRange.step + theRange.min;
                DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
                temp.applyPattern(pattern);
                String vv = temp.format(dtmp) ;     
                // The text is replaced only when the formatted value differs, so an equal entry is
                // left as it is.
                if (!swingTextField.getText().trim().equals(vv.trim())) {
                  swingTextField.setText( vv );
                  textContent = swingTextField.getText();
                }  
                // A read-back ends the pending state. Without a pending value, lastSend follows
                // the server value, so arrow steps start from it.
                if (sent) {
                    sent = false;
                } else {
                  lastSend = lastVal;
                }
            } 
        } catch ( java.rmi.RemoteException ex ) {
            log.debug( "getInitialVal", ex );
        }      
    } 
  
  /**
   * Enables or disables every control except the mute toggle, and sets the enabled flag that the
   * listeners check.
   */
  private void setSliderEnabled(boolean b) {
      enabled = b;
      swingLabel.setEnabled(b);
      swingTextField.setEnabled(b);
      btnLeft.setEnabled(b);
      swingSlider.setEnabled(b);
      btnRight.setEnabled(b);
      btnLeftFast.setEnabled(b);
      btnRightFast.setEnabled(b);            
  }

  /**
   * Applies a range: label and description from the range name and unit, an optional titled
   * border, and slider bounds in steps.
   */
  private void updateGuiRange() {
    swingLabel.setText(theRange.name);
    // Name "Volume" with unit "dB" gives "Volume ( dB ) "; a blank or null unit leaves just the
    // name.
    description = theRange.name;
    if (theRange.unit != null && theRange.unit.trim().length() != 0) {
      description += " ( " + theRange.unit + " ) ";
    }
    
    if (showDesc) {
      insetPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()
                                                  , " " + description + " "
                                                  , TitledBorder.LEADING
                                                  , TitledBorder.TOP
                                                  , new Font("Lucida Sans",
                                                                   Font.PLAIN, 10), MetalLookAndFeel.getControlTextColor()));       
    }
    //set the slider MIN / MAX
    swingSlider.setMinimum( 0 );
    // The slider works in indexes from 0: min -80, max 0, step 0.5 gives a maximum of 160,
    // truncated when the range is not a whole number of steps.
    swingSlider.setMaximum( (int) ((theRange.max - theRange.min)/theRange.step));  
    // Lets paintTicks draw from now on.
    sliderReady = true;
  }
  
  
  /**
   * update a value change from server - if allowed
   */
  private void updateValues() {
    // Accepts a server value only when it does not fight a pending edit, so an old echo does not
    // make the slider jump back while the user is still changing it.
    try {
      MTParameter param = (MTParameter) proxy
      .getParameter( paramSliderID );
      if ( param.getType() == 1 ) {
        Integer tmp = (Integer) param.getValue();
        // Accepted when nothing is pending, when an arrow button is held, when the echo equals
        // lastSend, or, with allowOneStep, when it is one off: lastSend 40 accepts 39 or 41.
        if ( (sent && lastSend == tmp.intValue())
        || clicked != NONE
        || !sent || (sent && allowOneStep && lastSend == tmp.intValue() + 1) ||
        (sent && allowOneStep && lastSend == tmp.intValue() - 1)) {
          
          synchronized(this) {
            MillisCountTimer.stopCount( this, 0 );
          }
          
          // As in getInitialVal, lastVal is set first, so the setValue call on the slider does not
          // trigger a send.
          lastVal = tmp.intValue();
          swingSlider.setValue( lastVal );
          swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
          majorClickInProgress = false;
          double dtmp = lastVal * theRange.step + theRange.min;
          DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
          temp.applyPattern(pattern);
          
          String vv = temp.format(dtmp) ;
          
          if (!swingTextField.getText().trim().equals(vv.trim())) {
            swingTextField.setText( vv );
            textContent = swingTextField.getText();
          }
          // Same pending-state handling as in getInitialVal.
          if (sent) {
            sent = false;
          } else {
            lastSend = lastVal;
          }
        }
      }
    } catch (java.rmi.RemoteException ex) {
      log.error("updateValues", ex);
    }
  }

      /**
       * Values of clicked: which arrow button, if any, is held down.
       */
      static final int NONE = 0;
      static final int DEC = 1;
      static final int INC = 2; 
      static final int DEC_FAST = 3;
      static final int INC_FAST = 4;
      /**
       * Read by timerTimedOut to pick the step direction and size, and by updateValues to accept
       * server values while a button is held.
       */
      int clicked;
    /**
     * Called by the ClickTimer thread to figure out if the user pressed the
     * button long enough to start incrementing the value of the volume.
     */
    public void timerTimedOut() {
      // Repeats the held button's step; NONE, set on release, does nothing, so a tick that comes
      // late has no effect.
      switch(clicked) {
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
          default:
            break;
      }
    }
  
  /**
   * Starts the timer used to determine if the user has pressed the button long
   * enough to start incrementing the volume.
   */
    void doClick(int val) {
        // Starts the hold timer for an arrow press and stops it on release.
        this.clicked = val;
        if (clicked == NONE) {
            ClickTimer.getInstance().stopCount();
        } else {
            ClickTimer.getInstance().startCount(this);
        }
    }

    /**
     * All beans contain an additional enable property.
     * When a room is turned ON that bean is set to true (enabled)
     * When a room (or cabine) is set offline all beans for that room are set to FALSE
     * When beans derive from that status it is important to check as well
     * if this enable status is false
     * 
     */
    public void setBeanEnabled(boolean t) {
      beanEnabled = t;
      // The controls are turned on first, then range and value are read again, which apply the
      // remote enabled state.
      setSliderEnabled(beanEnabled);
      // Enabling re-reads the range and value, and updateInfoRange then applies param.isEnabled()
      // together with beanEnabled.
      if (t == true) {
        this.processAllData();
      } 
    }
    
    /**
     * Called by MillisCountTimer when the 2000 ms count from setValue runs out without a
     * read-back; it shows the server's current value.
     */
    public void timeout(int idx) {
      synchronized(this) {
        getInitialVal();
      }
    }
    
    /**
     * Shows a red background for a given time and then restores the colour it had when the thread
     * was built.
     */
    private static class RedThread extends Thread {
      Component c;
      int t;
      Color old;
      RedThread(Component comp, int time) {
        super("MTSliderHAudio.RedThread");
        this.c = comp;
        this.t = time;
        // The colour is captured at construction, before the thread starts and sets red, so the
        // original is restored.
        this.old = comp.getBackground();
      }
      
      /**
       * An interrupted sleep still restores the colour.
       */
      public void run() {
        c.setBackground(Color.RED);
        try {
          sleep(t);
        } catch (Exception e) {
        }
        c.setBackground(old);
      }
    }
}
