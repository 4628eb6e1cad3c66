/*
 * Swing panel that edits one integer proxy parameter through a slider, arrow buttons and a text
 * field, and shows the value only as the proxy reports it back. The slider works in step indices
 * from 0 to round((max - min) / step), taken from a range parameter read in updateInfoRange, and
 * each shown value is index * step + min. User input goes through setValue, which writes the text,
 * records lastSend and sets sent, then sends the index and starts the wait thread. processUpdate
 * later reads the parameter back in updateValues, which accepts or ignores it by comparing it with
 * lastSend. The range must be read through processAllData first, since sliderReady and the enabled
 * flag stay false until then.
 */
package com.briberia.icontrol.beans;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * Title: MTPassiveSlider
 * Description: slider whose displayed value follows the value reported back
 * by the proxy after a value has been set.
 */
public class MTPassiveSlider extends ProxyProcessorImplPanel implements
		WaitListener {

	private static final long serialVersionUID = -41604202762060132L;
	private static final Logger log = Logger.getLogger(MTPassiveSlider.class);

	/**
	 * Button state set by doClick: one of the constants below while an arrow button is held, NONE
	 * after release; updateValues only tests it against zero, accepting any proxy value while a
	 * button is down.
	 */
	int clicked;
	static final int NONE = 0;
	static final int DEC = 1;
	static final int INC = 2;
	static final int DEC_FAST = 3;
	static final int INC_FAST = 4;

	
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

	private MTSliderInfo theRange;

	/**
	 * Last index confirmed by the proxy in updateValues or getInitialVal; swingSliderStateChanged
	 * compares against it so that moving the slider to a confirmed value does not send that value
	 * again.
	 */
	private int lastVal;
	//last value sent (before receiving response from the proxy)
	private int lastSend;
	/**
	 * True from setValue until a proxy read accepts a value; while true, updateValues ignores
	 * values that differ from lastSend, and updateInfoRange shifts lastSend instead of re-reading
	 * the value.
	 */
	private boolean sent;

	private InsetPanel insetPanel;
	private int decimalLength = 2;
	private String pattern = "#.##";

	/**
	 * Custom slider painter; the mouse listeners call its paintTicks and paintThumb directly to
	 * redraw the nominal highlight.
	 */
	private SLUI slui;
	/**
	 * Text of the field after the last formatted value, restored when typed input is rejected or
	 * names the current value.
	 */
	private String textContent;
	/**
	 * Set by a nominal click and cleared when a proxy value is accepted, so further clicks do not
	 * send while one is pending.
	 */
	private boolean majorClickInProgress = false;
	//cursor hovering on nominal 
	private boolean toNominal = false;
	//X position of the nominal marker
	private int nominalPosition;
	//width of nominal marker
	private int nominalWidth = 5;
	//height of nominal marker
	private int nominalHeight = 17;
	//true if nominal is highlighted because the cursor is over it
	boolean highLightNominal = false;
	
	private boolean isFramed = true;
	/**
	 * Once set by a range change during a pending send, updateValues also accepts a proxy value
	 * one index away from lastSend.
	 */
	boolean allowOneStep = false;
	/**
	 * Set on a mouse press on the slider and cleared in setValue when a value one index away from
	 * lastSend is set.
	 */
	boolean dontSend = false;
	/**
	 * True while a key is held on the slider; setValue then sends even when the slider reports its
	 * value as adjusting.
	 */
	private boolean keyPress;
	/**
	 * Started in the constructor; setValue calls startWait after each send and each accepted proxy
	 * value calls stopWait.
	 */
	transient WaitThread waitThread;

	//false once killIt has been called
	private boolean activated = true;

	//maximum value of the slider (number of steps in the range)
	private int MX;

	//true once the range has been received
	private boolean sliderReady = false;
	//current enabled state of the slider controls
	private boolean enabled;

	//enabled state set through setBeanEnabled
	private boolean beanEnabled = true;

	//true if show nominal is enabled 
	private boolean showNom = true;
	//true if min max is shown
	private boolean showMM = true;

	//UI shared by the arrow buttons
	private BasicButtonUI basicButtonUI = new BasicButtonUI();

	/* Create a new MTPassiveSlider */
	public MTPassiveSlider() {
		// Starts the wait thread with this panel passed in, then builds the widgets; nothing
		// reaches the proxy until the range has been read.
		waitThread = new WaitThread(this);
		waitThread.start();
		initc();
	}

	/**
	 * Builds the titled border from description: a null or blank description gives an empty title,
	 * otherwise it is trimmed and padded with one space on each side; 4 is TitledBorder.LEADING.
	 */
	private void updateTitle() {
		String t;
		if(description == null || description.trim().length() == 0) {
			t = "";
		} else {
			t = " " + description.trim() + " ";
		}
		insetPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), 
				t, 4, TitledBorder.TOP,
				MTBeanConstants.fnt10,
				MetalLookAndFeel.getControlTextColor()));
	}

	/**
	 * Builds the whole widget tree from scratch, which is also how setFramed applies a new frame
	 * setting; removeAll drops the previous tree, and the new slider, field, buttons and painter
	 * do not carry over the old ones' values or bounds.
	 */
	private void initc() {
		removeAll();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		if (isFramed) {
			insetPanel = new InsetPanel(15, 5, 5, 5);
		} else {
			insetPanel = new InsetPanel(0, 0, 0, 0);
		}
		insetPanel.setLayout(new BoxLayout(insetPanel, BoxLayout.X_AXIS));
		add(insetPanel);

		JPanel pnlBottom = new JPanel();
		insetPanel.add(pnlBottom);
		
		updateTitle();
		insetPanel.setForeground(MetalLookAndFeel.getControlTextColor());
		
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
		swingTextField.setHorizontalAlignment(JTextField.LEFT);
		swingTextField.setMinimumSize(new Dimension(25, 25));

		pnlLabels.add(swingTextField);

		pnlSlider.setLayout(new BoxLayout(pnlSlider, BoxLayout.X_AXIS));


		// The four arrow buttons are drawn as bare 17x17 icons with no fill, border or margin, and
		// all share one BasicButtonUI instance.
		btnLeftFast.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/briberia/icontrol/images/DoubleLeftSliderArrow.png")));
		btnLeftFast.setPreferredSize(new java.awt.Dimension(17, 17));
		btnLeftFast.setMaximumSize(new java.awt.Dimension(17, 17));
		btnLeftFast.setMinimumSize(new java.awt.Dimension(17, 17));

		btnLeftFast.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnLeftFast.setContentAreaFilled(false);
		btnLeftFast.setBorderPainted(false);
		btnLeftFast.setBorder(null);

		btnLeftFast.setUI(basicButtonUI);

		// Every listener that checks enabled returns early while it is false; enabled starts false
		// and only setSliderEnabled changes it, so input is ignored until the range parameter has
		// been read.
		btnLeftFast.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnLeftFastMousePressed(evt);
			}
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnLeftFastMouseReleased(evt);
			}
		});
		pnlSlider.add(btnLeftFast);

		btnLeft.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/briberia/icontrol/images/LeftSliderArrow.png")));
		btnLeft.setPreferredSize(new java.awt.Dimension(17, 17));
		btnLeft.setMaximumSize(new java.awt.Dimension(17, 17));
		btnLeft.setMinimumSize(new java.awt.Dimension(17, 17));
		btnLeft.setMargin(new java.awt.Insets(0, 0, 0, 0));

		btnLeft.setContentAreaFilled(false);
		btnLeft.setBorderPainted(false);
		btnLeft.setBorder(null);

		btnLeft.setUI(basicButtonUI);
		
		btnLeft.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnLeftMousePressed(evt);
			}
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnLeftMouseReleased(evt);
			}
		});
		pnlSlider.add(btnLeft);

		swingSlider.setPreferredSize(new Dimension(100, 25));
		swingSlider.setMinimumSize(new Dimension(100, 25));
		swingSlider.setPaintTicks(true);
		swingSlider.setMaximumSize(new Dimension(Short.MAX_VALUE, 25));
		// Fires for every change, including those made by updateValues and getInitialVal;
		// swingSliderStateChanged filters those out by comparing with lastVal.
		swingSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				if (!enabled) {
					return;
				}
				swingSliderStateChanged(evt);
			}
		});

		swingSlider.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				swingSliderMouseReleased(evt);
			}

			public void mousePressed(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				// Marks a press on the slider itself; setValue clears the mark when it next sees a
				// one-index move.
				dontSend = true;
			}

			public void mouseClicked(MouseEvent evt) {

				if (!enabled) {
					return;
				}

				// A click only acts when the nominal marker is shown and the cursor is over it, as
				// tracked by mouseMoved below.
				if (!showNom) {
					return;
				}

				if (!toNominal) {
					return;
				}

				swingSliderMouseClicked(evt);

			}

			// Leaving the slider drops the nominal highlight and redraws marker and thumb at once.
			public void mouseExited(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				toNominal = false;
				highLightNominal = false;
				slui.paintTicks(slui.ssl.getGraphics());
				slui.paintThumb(slui.ssl.getGraphics());
			}
		});

		swingSlider.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {

				if (!enabled) {
					return;
				}

				// Hit test against the marker rectangle last painted by SLUI.paintTicks: x from
				// nominalPosition to nominalPosition + nominalWidth, y from 1 to nominalHeight.
				int x = evt.getX();
				int y = evt.getY();

				boolean updateHighLight = false;

				if ((x >= nominalPosition)
						&& (x <= (nominalPosition + nominalWidth)) && (y > 0)
						&& (y <= nominalHeight)) {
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
				// Repaints only when the highlight state flips, not on every movement.
				if (updateHighLight) {
					slui.paintTicks(slui.ssl.getGraphics());
					slui.paintThumb(slui.ssl.getGraphics());
				}

			}
		});

		// Not guarded by enabled; keyPress only changes how setValue treats an adjusting slider.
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
		// The painter keeps a reference to this slider and is replaced whenever initc runs.
		slui = new SLUI(swingSlider);
		swingSlider.setUI(slui);

		btnRight.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/com/briberia/icontrol/images/RightSliderArrow.png")));
		btnRight.setPreferredSize(new java.awt.Dimension(17, 17));
		btnRight.setMaximumSize(new java.awt.Dimension(17, 17));
		btnRight.setMinimumSize(new java.awt.Dimension(17, 17));

		btnRight.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnRight.setContentAreaFilled(false);
		btnRight.setBorderPainted(false);
		btnRight.setBorder(null);

		btnRight.setUI(basicButtonUI);
		
		btnRight.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnRightMousePressed(evt);
			}
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnRightMouseReleased(evt);
			}
		});

		// Hovering the right button turns its foreground red; nothing in this class sets it back.
		btnRight.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnRight.setForeground(Color.RED);
			}
		});

		pnlSlider.add(btnRight);

		btnRightFast.setIcon(new ImageIcon(getClass().getResource(
				"/com/briberia/icontrol/images/DoubleRightSliderArrow.png")));

		btnRightFast.setPreferredSize(new Dimension(17, 17));
		btnRightFast.setMaximumSize(new Dimension(17, 17));
		btnRightFast.setMinimumSize(new Dimension(17, 17));

		btnRightFast.setMargin(new java.awt.Insets(0, 0, 0, 0));
		btnRightFast.setContentAreaFilled(false);
		btnRightFast.setBorderPainted(false);
		btnRightFast.setBorder(null);

		btnRightFast.setUI(basicButtonUI);

		btnRightFast.addMouseListener(new MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnRightFastMousePressed(evt);
			}
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				if (!enabled) {
					return;
				}
				btnRightFastMouseReleased(evt);
			}
		});
		pnlSlider.add(btnRightFast);

		// Fixed 5-pixel spacer between the right buttons and the text field.
		JLabel lbl = new JLabel();
		lbl.setPreferredSize(new Dimension(5, 25));
		lbl.setMaximumSize(new Dimension(5, 25));
		lbl.setMinimumSize(new Dimension(5, 25));
		pnlSlider.add(lbl);

		// A Swing component has one parent, so this moves the field out of pnlLabels to after the
		// right buttons; the sizes set below replace those set earlier.
		pnlSlider.add(swingTextField);

		swingTextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (!enabled) {
					return;
				}
				processTextUpdate();
			}
		});
		swingTextField.setPreferredSize(new Dimension(50, 25));
		swingTextField.setMaximumSize(new Dimension(50, 25));
		swingTextField.setMinimumSize(new Dimension(50, 25));

		pnlBottom.add(pnlSlider);

	}

	/**
	 * Parses the field with the default locale's number format without grouping; if that does not
	 * consume the whole text, Double.parseDouble is tried, and any failure flashes the field red
	 * and restores textContent. A value inside [min, max] is snapped down to a step, turned into
	 * an index and sent. Example: min 0, step 0.5, text 1.3 snaps to 1.0, index 2; if lastVal is
	 * already 2 the old text is restored and nothing is sent.
	 */
	private void processTextUpdate() {
		try {
			String text = swingTextField.getText();
			ParsePosition pos = new ParsePosition(0);
			NumberFormat nf = NumberFormat.getInstance();
			nf.setGroupingUsed(false);
			Number parsed = nf.parse(text, pos);
			double d = parsed != null && pos.getIndex() == text.length() ? parsed.doubleValue() : Double.parseDouble(text);
			if ((d >= theRange.min) && (d <= theRange.max)) {
				d = getValidatedValue(d);
				int valToSend = (int)Math.round((d - theRange.min) / theRange.step);
				//if the value is inferior of a step or equal to the old values reset the text 
				if (valToSend == lastVal) {
					swingTextField.setText(textContent);
					return;
				}
				lastSend = valToSend;
				// Red text marks a value sent but not yet confirmed; updateValues and
				// getInitialVal set the normal color back.
				swingTextField.setForeground(Color.RED);
				setValue(valToSend);
			} else {
				// Out of range: flash the field for 500 ms and put back the last formatted text.
				redIt(swingTextField, 500);
				swingTextField.setText(textContent);
			}
		} catch (Exception e) {
			redIt(swingTextField, 500);
			swingTextField.setText(textContent);
		}
	}

	/**
	 * Returns d unchanged when it lies exactly on a step, otherwise the step just below it,
	 * counting whole steps with BigDecimal floor division. Throws when d is below min, which
	 * processTextUpdate treats like a parse error. Example: min 0, step 0.5: 1.5 gives exactly 3
	 * steps and is returned as is; 1.3 gives 2.6, so 2 whole steps and 1.0 is returned.
	 */
	private double getValidatedValue(double d) throws Exception {
		//if the value is < min => Exception
		double range = d - theRange.min;
		if (range < 0) {
			throw new Exception();
		}
		// otherwise check if we are multiple of the step
		double nbStepsDouble = range / theRange.step;
		BigDecimal nbSteps = BigDecimal.valueOf(d).subtract(BigDecimal.valueOf(theRange.min))
				.divide(BigDecimal.valueOf(theRange.step), 0, RoundingMode.FLOOR);
		int nbStepsInt = nbSteps.intValue();
		// Equal only when the double quotient has no fractional part, i.e. d already sits on a
		// step.
		if (nbStepsInt == nbStepsDouble) {
			// ok return the current value
			return d;
		}
		// not a multiple of the step return the truncated value
		return nbSteps.multiply(BigDecimal.valueOf(theRange.step)).add(BigDecimal.valueOf(theRange.min)).doubleValue();
	}

	private void swingSliderMouseReleased(MouseEvent evt) {
	}

	/**
	 * Forwards user moves to setValue; values put in by updateValues or getInitialVal already
	 * match lastVal and stop here.
	 */
	private void swingSliderStateChanged(ChangeEvent evt) {
		if (lastVal == swingSlider.getValue()) {
			return;
		}
		setValue(swingSlider.getValue());
	}

	private void btnRightMouseReleased(MouseEvent evt) {
		doClick(NONE);
	}

	/**
	 * Records the held state first so updateValues accepts proxy values while the button is down,
	 * then moves one index.
	 */
	private void btnRightMousePressed(MouseEvent evt) {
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
		// Fast move size in indices is (int)((max - min) / fstep) + 1; for min 0, max 10, fstep 4
		// that is 2 + 1 = 3.
		int step = (int) ((theRange.max - theRange.min) / theRange.fstep) + 1;
		myBtnRightMousePressed(evt, step);
	}

	private void btnLeftFastMouseReleased(MouseEvent evt) {
		doClick(NONE);
	}

	private void btnLeftFastMousePressed(MouseEvent evt) {
		doClick(DEC_FAST);
		int step = (int) ((theRange.max - theRange.min) / theRange.fstep) + 1;
		myBtnLeftMousePressed(evt, step);
	}

	/**
	 * Sends the nominal index, (int)((nominal - min) / step) truncated, when the cursor is on the
	 * marker; otherwise maps the click x proportionally as maximum * x / width.
	 * majorClickInProgress blocks further clicks until a proxy value is accepted.
	 */
	private void swingSliderMouseClicked(MouseEvent evt) {
		if (majorClickInProgress) {
			return;
		}
		majorClickInProgress = true;

		if (toNominal) {
			lastSend = (int) ((theRange.nominal - theRange.min) / theRange.step);
		} else {
			lastSend = (swingSlider.getMaximum() * evt.getX())
					/ swingSlider.getWidth();
		}
		setValue(lastSend);
	}

	/**
	 * Moves lastSend down by step indices, clamped at the slider minimum, and does nothing when
	 * already there; e.g. lastSend 2 and step 3 give 0. It counts from lastSend, not the slider
	 * position, so repeated presses add up before the proxy answers.
	 */
	private void myBtnLeftMousePressed(MouseEvent e, int step) {
		if (lastSend == swingSlider.getMinimum()) {
			return;
		}
		if ((lastSend - step) < swingSlider.getMinimum()) {
			lastSend = swingSlider.getMinimum();
		} else {
			lastSend -= step;
		}
		swingTextField.setForeground(Color.RED);
		setValue(lastSend);
	}

	/**
	 * Mirror of the left move, clamped at the slider maximum; with maximum 8, lastSend 7 and step
	 * 3 it sends 8.
	 */
	private void myBtnRightMousePressed(MouseEvent e, int step) {
		if (lastSend == swingSlider.getMaximum()) {
			return;
		}
		if ((lastSend + step) > swingSlider.getMaximum()) {
			lastSend = swingSlider.getMaximum();
		} else {
			lastSend += step;
		}
		swingTextField.setForeground(Color.RED);
		setValue(lastSend);
	}

	/**
	 * Shows index val as val * step + min in the field, then, unless the slider is mid-drag and no
	 * key is held, records it as lastSend, sets sent and sends it once the range is known. Before
	 * that, sent and lastSend still change but nothing goes to the proxy. Example: min -1, step
	 * 0.25, val 6 shows 0.5.
	 */
	public void setValue(int val) {

		if (dontSend) {
			if (Math.abs(lastSend - val) == 1) {
				dontSend = false;
			}
		}

		double toset = ((val * theRange.step) + theRange.min);
		DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
		temp.applyPattern(pattern);
		swingTextField.setText(temp.format(toset));
		textContent = swingTextField.getText();
		// During a drag only the text follows; the release fires a last change with adjusting
		// false, which reaches here again and sends.
		if (!swingSlider.getValueIsAdjusting() || keyPress) {
			try {
				sent = true;
				lastSend = val;
				if (sliderReady) {
					proxy.setParameter(paramID, "SET", new Integer(val));
					waitThread.startWait();
				}
			} catch (Exception exp) {
				// Send failures are logged and handed to the inherited processProxySetException;
				// sent stays true.
				log.error("setValue", exp);
				processProxySetException(exp);
			}
		}
	}
	
	/**
	 * Sets the value to the nominal one when it lies within the range.
	 */
	public void setToNominalValue() {
		// Index rounded to the nearest step: min 0, step 0.5, nominal 0.8 gives round(1.6) = 2.
		if (theRange.min <= theRange.nominal && theRange.nominal <= theRange.max) {
			setValue((int)Math.round((theRange.nominal - theRange.min) / theRange.step));
		}
	}
	
	
	/**
	 * 
	 * @return true if the current value is to nominal
	 */
	public boolean isToNominalValue() {
		// True only when the nominal lies in range and lastSend, which may still await
		// confirmation, equals the rounded nominal index.
		return theRange.nominal >= theRange.min
				&& theRange.max >= theRange.nominal
				&& lastSend == (int)Math.round((theRange.nominal - theRange.min) / theRange.step);
	}
	
	private void redIt(Component comp, int time) {
		// Runs the flash on the shared thread pool so the caller does not sleep.
		ThreadPool.start(new RedThread(comp, time),
				"MTPassiveSlider.RedThread");
	}

	/**
	 * Getter for property description.
	 * 
	 * @return Value of property description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Setter for property description.
	 * 
	 * @param description
	 *            New value of property description.
	 * 
	 * @throws PropertyVetoException
	 *             PropertyVetoException
	 */
	public void setDescription(String description) throws PropertyVetoException {
		String oldDescription = this.description;
		fireVetoableChange("description", oldDescription, description);
		this.description = description;
		firePropertyChange("description", oldDescription, description);
		// Only the label follows here; the border title is built from description in initc, and
		// updateGuiRange overwrites description with the range name.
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

	public void setParamIDInfo(String paramIDInfoRange)
			throws PropertyVetoException {
		String oldParamIDInfoRange = this.paramIDInfoRange;
		fireVetoableChange("paramIDInfoRange", oldParamIDInfoRange,
				paramIDInfoRange);
		this.paramIDInfoRange = paramIDInfoRange;
		firePropertyChange("paramIDInfoRange", oldParamIDInfoRange,
				paramIDInfoRange);
	}

	public int getDecimalLength() {
		return decimalLength;
	}

	public void setDecimalLength(int decimalLength)
			throws PropertyVetoException {
		int oldDecimalLength = this.decimalLength;
		fireVetoableChange("decimalLength", new Integer(oldDecimalLength),
				new Integer(decimalLength));
		this.decimalLength = decimalLength;
		firePropertyChange("decimalLength", oldDecimalLength, decimalLength);

		// The pattern is "#." plus one "#" per decimal, e.g. 3 gives #.###; with only optional
		// digits, trailing zeros are not shown.
		pattern = "#.";
		for (int i = 0; i < decimalLength; i++) {
			pattern += "#";
		}
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) throws PropertyVetoException {
		int oldMin = this.min;
		fireVetoableChange("min", new Integer(oldMin), new Integer(min));
		this.min = min;
		// Sets the Swing slider bound directly; updateGuiRange later resets the slider to 0..MX.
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
		swingSlider.setMaximum(max);
		firePropertyChange("max", new Integer(oldMax), new Integer(max));
	}

	/**
	 * Getter for property isFramed.
	 * 
	 * @return Value of property isFramed.
	 */
	public boolean isFramed() {
		return isFramed;
	}

	/**
	 * Setter for property isFramed.
	 * 
	 * @param isFramed
	 *            New value of property isFramed.
	 * 
	 * @throws PropertyVetoException
	 *             PropertyVetoException
	 */
	public void setFramed(boolean isFramed) throws PropertyVetoException {
		boolean oldIsFramed = this.isFramed;
		fireVetoableChange("isFramed", oldIsFramed, isFramed);
		this.isFramed = isFramed;
		firePropertyChange("isFramed", Boolean.valueOf(oldIsFramed), Boolean.valueOf(isFramed));

		// Rebuilds every widget so the new frame setting takes effect.
		initc();
	}

	/**
	 * 
	 * @param b
	 *            if true nominal is shown
	 */
	public void showNominal(boolean b) {
		showNom = b;
	}

	/**
	 * 
	 * @param b
	 *            if true min max are shown
	 */
	public void showMinMax(boolean b) {
		showMM = b;
	}

	public void setTimeout(int t) {
		waitThread.setTimeout(t);
	}
	
	/**
	 * Reads the range parameter, ignoring it unless it exists with type 21, and applies its
	 * enabled flag combined with beanEnabled. The first range sets up the slider and reads the
	 * value; a later one is ignored when unit, min, max, step and nominal all match. A
	 * RemoteException ends the method silently.
	 */
	private void updateInfoRange() {

		try {
			MTParameter param = (MTParameter) proxy.getParameter(paramIDInfoRange);
			if ((param == null)
					|| (param.getType() != 21)) {
				return;
			}
			MTSliderInfo tmp = (MTSliderInfo) param.getValue();
			setSliderEnabled(param.isEnabled() && beanEnabled);
			if (theRange == null) {
				theRange = tmp;
				updateGuiRange();
				getInitialVal();
			} else {
				// With a send pending, the new range is applied without re-reading the value.
				// lastSend loses the change of the minimum counted in steps, e.g. old min 0, new
				// min 2, step 0.5 takes 4 off.
				if (sent) {
					if ((theRange.unit == null ? tmp.unit == null : theRange.unit.equals(tmp.unit))
							&& (theRange.min == tmp.min)
							&& (theRange.max == tmp.max)
							&& (theRange.step == tmp.step)
							&& (theRange.nominal == tmp.nominal)) {
						return;
					}

					// Lets updateValues accept an answer one index off from the shifted lastSend.
					allowOneStep = true;
					double oldMin = theRange.min;
					theRange = tmp;

					double newMin = theRange.min;
					// shift the pending value by the change of the minimum
					int diffMin = (int) ((newMin - oldMin) / theRange.step);
					lastSend -= diffMin;

					updateGuiRange();

				} else {
					//used current range to check if there has been changes in the parameter
					if ((theRange.unit == null ? tmp.unit == null : theRange.unit.equals(tmp.unit))
							&& (theRange.min == tmp.min)
							&& (theRange.max == tmp.max)
							&& (theRange.step == tmp.step)
							&& (theRange.nominal == tmp.nominal)) {
						return;
					}

					// No send pending: take the new range and re-read the value so lastVal and
					// lastSend match it.
					theRange = tmp;
					updateGuiRange();
					getInitialVal();
				}
			}
		} catch (RemoteException ex) {
			return;
		}
	}

	/**
	 * Reads the value parameter and, when it has type 1, adopts it as confirmed: stops the wait,
	 * moves slider and text, clears sent and majorClickInProgress and sets lastSend to it. Unlike
	 * updateValues it does not compare with a pending send.
	 */
	public void getInitialVal() {

		try {
			MTParameter param = (MTParameter) proxy.getParameter(paramID);
			if (param.getType() == 1) {
				Integer tmp = (Integer) param.getValue();
				waitThread.stopWait();
				lastVal = tmp.intValue();
				// lastVal is set first so the change event from this call stops in
				// swingSliderStateChanged instead of sending the value back.
				swingSlider.setValue(lastVal);
				swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
				majorClickInProgress = false;
				double dtmp = (lastVal * theRange.step) + theRange.min;
				DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
				temp.applyPattern(pattern);
				String vv = temp.format(dtmp);
				// The field is rewritten only when the formatted value differs from what it shows.
				if (!swingTextField.getText().trim().equals(vv.trim())) {
					swingTextField.setText(vv);
					textContent = swingTextField.getText();
				}
				sent = false;
				lastSend = lastVal;
			}
		} catch (RemoteException ex) {
			return;
		}

	}

	/**
	 * Sets the flag every guarded listener checks and switches all widgets together.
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
	}

	/**
	 * The title becomes the range name plus "( unit )" when a unit is set, replacing description.
	 * The slider then runs over indices 0 to MX = round((max - min) / step), e.g. min -1, max 1,
	 * step 0.25 gives 8, and sliderReady lets setValue send and paintTicks draw.
	 */
	private void updateGuiRange() {
		swingLabel.setText(theRange.name);
		description = theRange.name;
		if (!(theRange.unit == null || theRange.unit.trim().length() == 0)) {
			description += "( " + theRange.unit + " )";
		}
		insetPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), 
				' ' + description + ' ', 4, TitledBorder.TOP,
				new Font("Lucida Sans", Font.PLAIN, 10), MetalLookAndFeel.getControlTextColor()));
		
		swingSlider.setMinimum(0);
		MX = (int) Math.round((theRange.max - theRange.min) / theRange.step);
		swingSlider.setMaximum(MX);
		sliderReady = true;
	}

	/**
	 * Adopts the proxy value when no send is pending, a button is held, it equals lastSend, or
	 * allowOneStep is set and it is one index away; otherwise it is ignored and the field stays
	 * red. Example: after sending 5, a report of 4 is skipped unless allowOneStep is set.
	 */
	private void updateValues() {

		try {
			MTParameter param = (MTParameter) proxy.getParameter(paramID);
			if (param.getType() != 1) {
				return;
			}
			Integer tmp = (Integer) param.getValue();

			int parameterValue = tmp.intValue();
			if ((!sent) //no pending update
					|| (clicked != 0) //client is still clicking
					//pending update, and the value received matches the value sent
					|| ((sent) && (lastSend == parameterValue) )
					|| (allowOneStep && (Math.abs(lastSend - parameterValue) == 1))) {

				waitThread.stopWait();

				lastVal = parameterValue;
				// Moves the slider only when needed; lastVal already matches, so the resulting
				// change event is not sent back.
				if (lastVal != swingSlider.getValue()) {
					swingSlider.setValue(lastVal);
				}

				swingTextField.setForeground(MTBeanConstants.TEXTFIELD_FORECOLOR);
				majorClickInProgress = false;
				double dtmp = (lastVal * theRange.step) + theRange.min;
				DecimalFormat temp = (DecimalFormat) NumberFormat.getInstance();
				temp.applyPattern(pattern);
				String vv = temp.format(dtmp);
				if (!swingTextField.getText().trim().equals(vv.trim())) {
					swingTextField.setText(vv);
					textContent = swingTextField.getText();
				}
				// A pending send is settled; without one, lastSend follows the proxy unless a
				// button is held.
				if (sent) {
					sent = false;
				} else {
					if (clicked == 0) {
						lastSend = lastVal;
					}
				}

			}

		} catch (RemoteException ex) {
			return;
		}

	}

	void doClick(int val) {
		clicked = val;
	}

	public boolean isProxyRequired() {
		return true;
	}

	public void processAllData() {
		// Range and enabled state are read here; the value follows through getInitialVal on the
		// first or a changed range.
		updateInfoRange();
	}

	public void processUpdate(String id) {
		// Every notification re-reads paramID; id is not looked at.
		updateValues();
	}

	/**
	 * Task that briefly turns the specified component red.
	 */
	class RedThread implements Runnable {

		Component c;
		int t;
		Color old;

		/**
		 * Creates a new instance of RedThread
		 */
		RedThread(Component comp, int time) {
			c = comp;
			t = time;
			// The color to restore is taken when the task is created, not when it runs.
			old = comp.getBackground();
		}

		/**
		 * The thread task.
		 */
		@Override
		public void run() {
			// Sets red, sleeps t ms, then restores; an interruption is logged and the color is
			// still restored.
			c.setBackground(Color.RED);
			try {
				Thread.sleep(t);
			} catch (Exception e) {
				log.warn("RedThread.run - interrupted", e);
			}
			c.setBackground(old);
		}
	}

	public void killIt() {
		activated = false;
	}

	public boolean isActive() {
		return activated;
	}

	public void setBeanEnabled(boolean t) {
		beanEnabled = t;
		// beanEnabled is stored before processAllData so the range read combines it with the
		// parameter's enabled state.
		if (beanEnabled) {
			processAllData();
		} else {
			setSliderEnabled(false);
		}
	}

	/**
	 * Metal slider painter whose tick pass draws the min and max labels under the track and the
	 * nominal marker with its value above it, and records the marker position used by the mouse
	 * hit test.
	 */
	class SLUI extends MetalSliderUI implements Serializable {
		private static final long serialVersionUID = -140971820089262712L;
		JSlider ssl;
		AttributedString as;
		Map map = new Hashtable();
		/**
		 * Copies of the range bounds used for the labels; they hold -1000000 until a range is
		 * seen.
		 */
		double min = -1000000, max = -1000000;
		Dimension d = new Dimension(10, 20);

		SLUI(JSlider sl) {
			ssl = sl;
			// Label text attributes: 9-point SansSerif.
			map.put(TextAttribute.SIZE, new Float(9.f));
			map.put(TextAttribute.FAMILY, "SansSerif");
		}

		/**
		 * Draws the min/max labels and the nominal marker.
		 */
		@Override
		public void paintTicks(Graphics g) {
			// Nothing is drawn until updateGuiRange has run.
			if ((!sliderReady)) {
				return;
			}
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
					String maxS = temp.format(max);
					// Right-aligns the max label with a fixed 6 pixels per character: "12.5"
					// starts 24 pixels left of the right edge.
					int maxW = maxS.length();
					maxW *= 6;
					as = new AttributedString(maxS, map);
					g.drawString(as.getIterator(), w - maxW, 25);
				}
				// Nominal index truncated toward zero, in the same units as the slider maximum.
				int posVal = (int) ((theRange.nominal - theRange.min) / theRange.step);
				int sliderVals = ssl.getMaximum();
				//empty range: disable the slider
				if (sliderVals == 0) {
					setSliderEnabled(false);
					return;
				}
				// Re-applies beanEnabled only while enabled, so a disable from an empty range
				// stays until updateInfoRange or setBeanEnabled enables the slider again.
				if (enabled) {
					setSliderEnabled(beanEnabled);
				}
				// Marker x is (width - 14) * index / maximum; width 114 and index 4 of 8 give 50,
				// so the marker is drawn at 55 and its label at 62.
				int pos = ((ssl.getWidth() - 14) * posVal) / sliderVals;

				if (highLightNominal) {
					g.setColor(MTBeanConstants.SLIDER_NOMINAL_SELECTED_BOXCOLOR);
				} else {
					g.setColor(MTBeanConstants.SLIDER_NOMINAL_BOXCOLOR);
				}
				// Stored for mouseMoved, which tests the cursor against it.
				nominalPosition = pos + 5;
				if (showNom) {
					g.fillRect(nominalPosition, 0, nominalWidth,
							nominalHeight);
					as = new AttributedString(temp
							.format(theRange.nominal), map);
					g.setColor(MTBeanConstants.SLIDER_NOMINAL_TEXTCOLOR);
					g.drawString(as.getIterator(), pos + 12, 8);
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

		@Override
		public void paintTrack(Graphics g) {
			// Sunken track 4 pixels high at y 11, in the shadow color when disabled; paintTicks is
			// called from here as well.
			Color trackColor = !ssl.isEnabled() ? MetalLookAndFeel
					.getControlShadow() : ssl.getForeground();
			g.setColor(trackColor);
			g.fill3DRect(0, 11, ssl.getWidth(), 4, false);
			paintTicks(g);
		}

	}

}
