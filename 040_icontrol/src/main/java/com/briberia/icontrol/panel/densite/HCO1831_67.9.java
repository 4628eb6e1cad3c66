package com.briberia.icontrol.panel.densite;
import com.briberia.icontrol.beans.BeanConfirmationListener;
import com.briberia.icontrol.beans.ChoiceProxyProcessor;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.beans.color.YCbCrPaletteListener;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.RangeControlledListener;
import com.briberia.icontrol.beans.view.RangeControlledObject;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.beans.view.Slider2;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import com.briberia.icontrol.densite.interfaces.HCO1821_0066Interface;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.SlateOverlayPanel;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class HCO1831_67 extends MultiMenuCollapsablePanel implements
		HCO1821_0066Interface, OptionPanelListener, ActionListener,
		SelectionListener, AudioScaleControlParent, CustomizedTextProvider,
		ChangeListener, YCbCrPaletteListener, SlateOverlayPanel.Listener {
	static Map mapText15;

	class ControlButton extends JButton {
		int state;

		boolean unselectableState;

		boolean focrceEn;

		ControlButton(String txt) {
			super(txt);
		}

		void setUnselectableState(boolean b) {
			this.unselectableState = b;
			setState(state);
		}

		/**
		 * States 0 and 1 can never be blue. Any state other than 2 turns gray while unselectable.
		 * With forcing off, the state is recorded but the color stays gray until
		 * forceEnable(true).
		 */
		void setState(int val) {
			state = val;
			if (focrceEn) {
				if (unselectableState) {
					if (state == 2)
						setBackground(Color.BLUE);
					else
						setBackground(Color.GRAY);
				} else {
					if (state == 0)
						setBackground(Color.GRAY);
					else if (state == 1 || state == 3)
						setBackground(Color.GREEN);
					else if (state == 2)
						setBackground(Color.BLUE);
				}
			}
			repaint();
		}

		boolean canArm() {
			return true;
		}

		void forceEnable(boolean x) {
			focrceEn = x;
			if (!x)
				setBackground(Color.GRAY);
			else
				setState(state);
		}
	}

	class ControlBasicPanelUI extends MetalButtonUI {
		public void paint(Graphics g, JComponent c) {
			ControlButton btn = (ControlButton) c;
			// State 3 paints a raised blue square over the middle three fifths, under the text. A
			// 50x25 button gives fifths of 10x5, so a 30x15 square at (10,5). Buttons under 5 px
			// in either direction get none.
			if (btn.state == 3) {
				int w = btn.getWidth() / 5;
				int h = btn.getHeight() / 5;
				if (w != 0 && h != 0) {
					g.setColor(Color.BLUE);
					g.fill3DRect(w, h, w * 3, h * 3, true);
				}
			}
			super.paint(g, c);
		}
	}

	public class XLabelUI extends MetalLabelUI {
		/**
		 * Paints the interior of a label.
		 *
		 * @param g
		 *            the <code>Graphics</code> context in which to paint
		 * @param c
		 *            the component being painted
		 */
		public void paint(Graphics g, JComponent c) {
			g.setColor(c.getBackground());
			g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
			super.paint(g, c);
		}
	}

	ChoiceProxyProcessor chProxyProcessorTake;

	CheckBox2 chkTakeControl;

	CustomizedRadio[] mmAlmRadio;

	int[] mmAlmDisplay;

	private boolean allDataInProgress;

	private JButton btnTake;

	private JLabel lblTake;

	private MTBChoice chOpMode;

	private MTCheckBox chkAlarmMode;

	private Slider2 spin1Interval;

	private int spin1IntervalValue;

	private CheckBox2[] thChk;

	int activeThCount;

	int activeThIndex;

	private int[] thChkVal;

	private MTQueue playerStateQueue;

	private boolean running;

	private static final double[] GAP;

	private static final Font FInside;

	private int[] yCbCrColor_Slate = { 16, 0, 0 };

	private int overlayPosition;

	private String slateText;

	private String overlayText;

	private TakeTimer takeTimer;

	private ControlButton tglIn1;

	private ControlButton tglIn2;

	private ControlButton tglSlate;

	private ControlButton tglOverlay;

	private int overlayEnable;

	private JPanel so_previewPanel;

	private JLabel so_lblPreview;

	class JButtonPanel extends JPanel {
		String input;

		/**
		 * "N/A" is shown until setFormat is called.
		 */
		String format = "N/A";

		boolean inError;

		JButtonPanel(String in) {
			input = in;
		}

		void setFormat(String fmt, boolean err) {
			format = fmt;
			inError = err;
		}
	}

	private void ap_tglIn1() {
		// State 1 becomes 3 only when selectable; state 0 or an unselectable button becomes 2.
		// States 2 and 3 stay unchanged, but arm still restarts the countdown.
		if (tglIn1.state == 1 && !tglIn1.unselectableState) {
			tglIn1.setState(3);
			disarmSlate();
			disarmInput2();
		} else if (tglIn1.state == 0 || tglIn1.unselectableState) {
			tglIn1.setState(2);
			disarmSlate();
			disarmInput2();
		}
		arm();
		processPreview();
	}

	private void ap_tglIn2() {
		if (tglIn2.state == 1 && !tglIn2.unselectableState) {
			tglIn2.setState(3);
			disarmSlate();
			disarmInput1();
		} else if (tglIn2.state == 0 || tglIn2.unselectableState) {
			tglIn2.setState(2);
			disarmSlate();
			disarmInput1();
		}
		arm();
		processPreview();
	}

	/**
	 * Arming the slate clears the overlay and both inputs. Arming an input leaves the overlay
	 * alone.
	 */
	private void ap_tglSlate() {
		if (tglSlate.state == 1) {
			tglSlate.setState(3);
			disarmOverlay();
			disarmInput1();
			disarmInput2();
		} else if (tglSlate.state == 0) {
			tglSlate.setState(2);
			disarmOverlay();
			disarmInput1();
			disarmInput2();
		}
		arm();
		processPreview();
	}

	private void ap_tglOverlay() {
		// Overlay clicks are ignored while both inputs are in state 0.
		if (tglIn1.state == 0 && tglIn2.state == 0)
			return;
		if (tglIn1.state == 2 || tglIn1.state == 3 || tglIn2.state == 2
				|| tglIn2.state == 3) {
			if (tglOverlay.state == 0) {
				tglOverlay.setState(2);
				disarmSlate();
			} else if (tglOverlay.state == 1) {
				tglOverlay.setState(3);
				disarmSlate();
			} else if (tglIn1.state == 1 || tglIn2.state == 1) {
				tglOverlay.setState(tglOverlay.state == 0 ? 2 : 3);
			}
			arm();
			processPreview();
			return;
		}
		if (tglIn1.state == 1 || tglIn2.state == 1) {
			if (tglOverlay.state == 0) {
				tglOverlay.setState(2);
			} else if (tglOverlay.state == 1) {
				tglOverlay.setState(3);
			}
			disarmSlate();
		}
		arm();
		processPreview();
	}

	/**
	 * These disarm helpers never touch state 1; they only reset other states to 0.
	 */
	private void disarmSlate() {
		if (tglSlate.state != 1)
			tglSlate.setState(0);
	}

	private void disarmInput2() {
		if (tglIn2.state != 1)
			tglIn2.setState(0);
	}

	private void disarmInput1() {
		if (tglIn1.state != 1)
			tglIn1.setState(0);
	}

	private void disarmOverlay() {
		if (tglOverlay.state != 1)
			tglOverlay.setState(0);
	}

	/**
	 * The lock keeps two takes from interleaving their messages. Button states are read before
	 * anything is sent, and disarm runs even after an exception, so a take always ends the
	 * countdown.
	 */
	private void take() {
		synchronized (TAKE_OBJ) {
			try {
				boolean sent = false;
				int btn1_st = tglIn1.state;
				int btn2_st = tglIn2.state;
				if (tglIn1.state == 2) {
					// An input take first clears a slate that is in state 1, then selects the
					// input.
					if (tglSlate.state == 1)
						setParameter("vSlateEnabled", "SET", new Integer(0));
					sendProxyMessage("vInput1Selection", new Integer(1));
					sent = true;
				}
				if (tglIn2.state == 2) {
					if (tglSlate.state == 1)
						setParameter("vSlateEnabled", "SET", new Integer(0));
					sendProxyMessage("vInput2Selection", new Integer(1));
					sent = true;
				}
				if (tglOverlay.state == 2) {
					if (overlayEnable == 0) {
						sendProxyMessage("vOverlayEnabled", new Integer(1));
						sent = true;
					}
				} else if (tglOverlay.state == 1) {
					// An overlay in state 1 is switched off only when overlayEnable is 1 and
					// something else changes in this take: an input was sent, the slate is armed,
					// or an input is in state 3.
					if ((sent || tglSlate.state == 2 || btn1_st == 3 || btn2_st == 3)
							&& overlayEnable == 1) {
						sendProxyMessage("vOverlayEnabled", new Integer(0));
						sent = true;
					}
				}
				// The slate is sent last, after any input or overlay message.
				if (tglSlate.state == 2) {
					sendProxyMessage("vSlateEnabled", new Integer(1));
					sent = true;
				}
				// When nothing was sent, the buttons are reloaded so armed selections do not
				// linger.
				if (!sent) {
					processControlButtons();
				}
			} catch (Exception ex) {
				log.error("take", ex);
			}
			disarm();
		}
	}

	private void cancel() {
		processSlateButton();
		processOverlayButton();
		processControlButtons();
	}

	private void processPreview() {
		SlateOverlayPanel slateOverlay = null;
		// The overlay preview takes priority over the slate preview. An overlayPosition of 1 maps
		// to 0, any other value to 1.
		if (tglOverlay.state == 2) {
			slateOverlay = new SlateOverlayPanel(0, GAP, FInside);
			slateOverlay.init(overlayText);
			slateOverlay.refreshText();
			slateOverlay.setOverlayPosition((overlayPosition == 1) ? 0 : 1);
			showPreview(slateOverlay);
			so_lblPreview.setText("Overlay Preview");
		} else if (tglSlate.state == 2) {
			slateOverlay = new SlateOverlayPanel(1, GAP, FInside);
			slateOverlay.init(slateText);
			int[] rgb = getSlateBGColor(yCbCrColor_Slate);
			Color c = new Color(rgb[0], rgb[1], rgb[2]);
			slateOverlay.setSlateBackgroundColor(c);
			slateOverlay.refreshText();
			showPreview(slateOverlay);
			so_lblPreview.setText("Service Slate Preview");
		} else {
			so_previewPanel.removeAll();
			so_previewPanel.validate();
			so_previewPanel.invalidate();
			so_previewPanel.repaint();
			so_lblPreview.setText("");
		}
	}

	private void showPreview(SlateOverlayPanel slateOv) {
		so_previewPanel.removeAll();
		Dimension d = getDim(193.54999999999998);
		// The preview is centered horizontally; x goes negative if the panel is narrower than the
		// preview.
		int x = (so_previewPanel.getWidth() - d.width) / 2;
		int y = 0;
		slateOv.setBounds(x, y, d.width, d.height);
		so_previewPanel.add(slateOv);
		so_previewPanel.validate();
		so_previewPanel.invalidate();
		slateOv.validate();
		slateOv.invalidate();
		slateOv.repaint();
	}

	private void arm() {
		// Nothing is armed: no input in 2 or 3, slate not in 2, overlay not in 2 or 3. Otherwise
		// every click restarts the full 10-second countdown.
		if (tglIn1.state != 2 && tglIn1.state != 3 && tglIn2.state != 2
				&& tglIn2.state != 3 && tglSlate.state != 2
				&& tglOverlay.state != 2 && tglOverlay.state != 3)
			disarm();
		else {
			takeTimer.startCount();
			display();
		}
	}

	private void disarm() {
		takeTimer.stopCount();
		display();
	}

	private void display() {
		if (takeTimer.counter > 0) {
			lblTake.setText("<html>Take will cancel in " + takeTimer.counter
					+ " seconds</html>");
			btnTake.setBackground(Color.red);
		} else {
			lblTake.setText("");
			btnTake.setBackground(MetalLookAndFeel.getPrimaryControl());
			// When the count reaches zero, either by timeout or after a take, cancel reloads
			// slate, overlay and input buttons, dropping any armed choice.
			cancel();
		}
	}

	class TakeTimer implements MillisCountTimerClient {
		volatile boolean stopped;

		int counter = 10;

		TakeTimer() {
			MillisCountTimer.register(this, 1);
		}

		public void timeout(int idx) {
			if (stopped)
				return;
			counter--;
			if (counter == 0) {
				stopCount();
				display();
			} else {
				display();
				// The timer slot is re-armed after every tick until the counter reaches zero.
				MillisCountTimer.startCount(this, 0, 1000);
			}
		}

		synchronized void startCount() {
			// Each start shows "10 seconds". The count then falls 9 through 1 at one-second ticks
			// and cancels at 0.
			counter = 10;
			stopped = false;
			MillisCountTimer.startCount(this, 0, 1000);
		}

		/**
		 * This is idempotent: a second call does not restop the timer slot or redisplay.
		 */
		synchronized void stopCount() {
			if (stopped)
				return;
			stopped = true;
			counter = 0;
			MillisCountTimer.stopCount(this, 0);
		}

		/**
		 * After unregistering, startCount must not be called again.
		 */
		void stop() {
			MillisCountTimer.unregister(this);
			stopped = true;
		}
	}

	class PlayerStateUpdaterThread extends Thread {
		public void run() {
			while (running) {
				try {
					int[] v = (int[]) playerStateQueue.get();
					processThumbnailBusyState(v);
				} catch (Exception ex) {
					log.debug("PlayerStateUpdaterThread.run ", ex);
				}
			}
		}
	}

	static class _BevelBorder extends BevelBorder {
		_BevelBorder(Color dark, Color light) {
			super(RAISED, dark, light, null, null);
		}

		protected void paintRaisedBevel(Component c, Graphics g, int x, int y,
				int width, int height) {
			Color oldColor = g.getColor();
			int h = height;
			int w = width;
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.translate(x, y);
			g.setColor(getHighlightOuterColor(c));
			// Half-pixel coordinates with antialiasing give thin bevel lines. The rendering hint
			// is then reset to the default, not to its previous value.
			Line2D.Double l1 = new Line2D.Double(0, 0, .5, h - 1);
			Line2D.Double l2 = new Line2D.Double(.5, 0, w, .5);
			g2D.draw(l1);
			g2D.draw(l2);
			g.setColor(getHighlightInnerColor(c));
			l1 = new Line2D.Double(.5, .5, .5, h - 1);
			g2D.draw(l1);
			g.setColor(getShadowOuterColor(c));
			l1 = new Line2D.Double(0, h - .5, w - .5, h - .5);
			l2 = new Line2D.Double(w - .5, .5, w - .5, h - 1);
			g2D.draw(l1);
			g2D.draw(l2);
			g.setColor(getShadowInnerColor(c));
			l1 = new Line2D.Double(.5, h - 1, w - .5, h - 1);
			l2 = new Line2D.Double(w - 1, .5, w - .5, h - 2);
			g2D.draw(l1);
			g2D.draw(l2);
			g.translate(-x, -y);
			g.setColor(oldColor);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}

		public Insets getBorderInsets(Component c) {
			// Bottom inset is 0: the bevel does not reserve space below the component.
			return new Insets(2, 1, 0, 1);
		}
	}

	class BackgroundPlayerPanelUI extends PanelUI {
		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);
			// An activeThCount of 1 draws a single title at (170,12). Larger counts use a 2x2 grid
			// of 200x160 cells, each title 30 px left of the cell center.
			if (activeThCount == -1 || activeThCount == 0)
				return;
			if (activeThCount == 1) {
				drawPlayerTitle(HCO1821_0066Interface.TH_GRP[activeThIndex], g,
						170, 12);
				return;
			}
			int _w = 200;
			int _h = 160;
			// Entries 0 and 1 are the left column (top, bottom), 2 and 3 the right. Entry 3's
			// title lands at (270,172).
			if (thChkVal[0] == 1)
				drawPlayerTitle(HCO1821_0066Interface.TH_GRP[0], g, _w / 2
						- 30, 12);
			if (thChkVal[1] == 1)
				drawPlayerTitle(HCO1821_0066Interface.TH_GRP[1], g, _w / 2
						- 30, _h + 12);
			if (thChkVal[2] == 1)
				drawPlayerTitle(HCO1821_0066Interface.TH_GRP[2], g, _w + _w / 2
						- 30, 12);
			if (thChkVal[3] == 1)
				drawPlayerTitle(HCO1821_0066Interface.TH_GRP[3], g, _w + _w / 2
						- 30, _h + 12);
		}

		void drawPlayerTitle(String title, Graphics g, int x, int y) {
			g.setColor(MTBeanConstants.TEXTFIELD_FORECOLOR);
			g.drawString(title, x, y);
		}
	}

	class LCDPanelUI extends PanelUI {
		LCDUI lcdUI = new LCDUI();

		public void paint(Graphics g, JComponent c) {
			// Nothing, not even the LCD background, is painted while all data is loading.
			if (allDataInProgress)
				return;
			lcdUI.paint(g, c);
			super.paint(g, c);
		}
	}

	class PanelSwitchUI extends PanelUI {
		LCDUI lcdUI = new LCDUI();

		public void paint(Graphics g, JComponent c) {
			if (allDataInProgress)
				return;
			lcdUI.paint(g, c);
			JButtonPanel btnPanel = (JButtonPanel) c;
			int w = c.getWidth();
			int h = c.getHeight();
			if (w <= 0 || h <= 0)
				return;
			FontRenderContext frc = new FontRenderContext(null, true, true);
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			drawButton(g2D, 0, 1, w, h - 2, new String[] { btnPanel.input,
					btnPanel.format }, btnPanel.inError, frc);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}

		void drawButton(Graphics2D g, int x, int y, int w, int h,
				String[] text, boolean inError, FontRenderContext frc) {
			// The color is set even when there is no text to draw.
			g.setColor(inError ? Color.RED : Color.WHITE);
			if (text == null)
				return;
			// Lines are spaced evenly. For two strings in a 38 px height, hGap is 17, giving
			// baselines at y+17 and y+34, each centered by its layout width.
			int hGap = h / text.length - 2;
			for (int i = 0; i < text.length; i++) {
				if (text[i] == null)
					continue;
				TextLayout tl = new TextLayout(text[i], mapText15, frc);
				AttributedString as = new AttributedString(text[i], mapText15);
				Rectangle2D r = tl.getBounds();
				g.drawString(as.getIterator(), (int) (x + (w - r.getWidth())
						/ 2.0d), y + (i + 1) * hGap);
			}
		}
	}

	class RangeListenerImpl implements RangeControlledListener {
		public void valueSelected(RangeControlledObject source, int value) {
			if (source == spin1Interval) {
				sendProxyMessage("dSwitchToRet_D", new Integer(value));
			}
		}

		public int getLastReceivedValue(RangeControlledObject source) {
			if (source == spin1Interval) {
				return spin1IntervalValue;
			}
			// -1 is returned for any source other than the interval slider.
			return -1;
		}
	}

	class SelectionListenerImpl implements SelectionListener {
		public void select(SelectableObject source, final int selectedIndex) {
			// Selections are ignored while all data is loading. The take checkbox is tested first,
			// then the four alarm radios, then the two thumbnail checkboxes.
			if (allDataInProgress)
				return;
			if (source == chkTakeControl) {
				chProxyProcessorTake.setServiceParam("SET", new Integer(
						selectedIndex));
				return;
			}
			int idx = -1;
			for (int i = 0; i < 4; i++)
				if (source == mmAlmRadio[i]) {
					idx = i;
					break;
				}
			if (idx != -1) {
				mmAlmDisplay[idx] = selectedIndex;
				processAlmMMClick(idx);
				return;
			}
			for (int i = 0; i < 2; i++)
				if (source == thChk[i]) {
					idx = i;
					break;
				}
			if (idx != -1) {
				thChkVal[idx] = selectedIndex;
				layoutThumbnailWindows();
				refreshThChk(idx);
			}
		}
	}

	class BeanConfirmationListenerImpl implements BeanConfirmationListener {
		public String[] getConfirmationMessage(
				final ProxyProcessor source, Object valueToSend) {
			if (source == chOpMode) {
				return new String[] {
						"Confirmation",
						"<html><font size=3>Are You sure you want to change this parameter?</font></html>" };
			}
			if (source == chkAlarmMode) {
				return new String[] {
						"Confirmation",
						"<html><font size=3>Are You sure you want to change this parameter?</font></html>" };
			}
			// Null means no confirmation is asked for other beans.
			return null;
		}
	}

	private Object TAKE_OBJ;
}
