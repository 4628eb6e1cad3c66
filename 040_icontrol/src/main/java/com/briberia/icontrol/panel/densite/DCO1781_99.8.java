package com.briberia.icontrol.panel.densite;

import com.briberia.icontrol.beans.BeanValueChangeListener;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.view.CheckBox2;
import com.briberia.icontrol.beans.view.CustomizedRadio;
import com.briberia.icontrol.beans.view.CustomizedTextProvider;
import com.briberia.icontrol.beans.view.SelectableObject;
import com.briberia.icontrol.beans.view.SelectionListener;
import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.MultiMenuCollapsablePanel;
import com.briberia.icontrol.panel.densite.tools.AudioScaleControlParent;
import com.briberia.icontrol.panel.tools.OptionPanelListener;
import com.briberia.icontrol.panel.tools.profile.ProfileOwnerWindow;
import com.briberia.icontrol.panel.tools.profile.ProfileTransferPanel;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

@SuppressWarnings("serial")
public class DCO1781_99 extends MultiMenuCollapsablePanel
	implements DCO17x1_0099Interface, SelectionListener, ActionListener, CustomizedTextProvider, OptionPanelListener, BeanValueChangeListener,AudioScaleControlParent{

	class RefPanelUI extends BasicPanelUI {
		public void paint(Graphics g, JComponent c) {
			Graphics2D g2D = (Graphics2D)g;
			int w = c.getWidth();
			int h = c.getHeight();

			// Skips painting before layout gives the panel a size.
			if (w == 0 || h == 0) return;

			// Integer division into four rows. The lower lines are nudged down by one or two
			// pixels.
			h /= 4;

			g2D.setPaint(MetalLookAndFeel.getControlTextColor());
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// draw grid
			g2D.drawLine(0, h, w, h);
			g2D.drawLine(0, h * 2 + 1, w, h * 2 + 1);
			g2D.drawLine(0, h * 3 + 1, w, h * 3 + 1);
			g2D.drawLine(0, h * 4 + 2, w, h * 4 + 2);

			// Turning antialiasing off again keeps it from affecting later painting with the same
			// Graphics.
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	};

	class StatusPanelUI extends BasicPanelUI {
		public void paint(Graphics g, JComponent c) {
			Graphics2D g2D = (Graphics2D)g;
			int w = c.getWidth();
			int h = c.getHeight();

			if (w == 0 || h == 0) return;

			// The height is split into 13 units: a one-unit header row, then four rows of three
			// units each. For h = 130 the lines fall at 0, 10, 40, 70, 100 and 129. The last line
			// is pulled up by 1 to stay inside the component.
			float h13 = h / 13f;

			g2D.setPaint(MetalLookAndFeel.getControlTextColor());
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// draw grid
			g2D.drawLine(0, 0, w, 0);
			g2D.drawLine(0, (int)(h13 * 1), w, (int)(h13 * 1));
			
			float h3 = h13*3f;
			g2D.drawLine(0, (int)(h13 * 1+h3), w, (int)(h13 * 1+h3));
			g2D.drawLine(0, (int)(h13 * 1+h3+h3), w, (int)(h13 * 1+h3+h3));
			g2D.drawLine(0, (int)(h13 * 1+h3+h3+h3), w, (int)(h13 * 1+h3+h3+h3));
			g2D.drawLine(0, (int)(h13 * 1+h3+h3+h3+h3-1), w, (int)(h13 * 1+h3+h3+h3+h3-1));

			// The width is split into 7 units. For w = 700 the full-height lines fall at 0, 99,
			// 399 and 699. The lines at 200 and 500 start below the header row, so they split only
			// the body.
			float w7 = w / 7f;

			g2D.drawLine(0, 0, 0, h);

			g2D.drawLine((int)w7 - 1, 0, (int)w7 - 1, h);
			g2D.drawLine((int)(w7 * 2), (int)(h13), (int)(w7 * 2), h);

			g2D.drawLine((int)(w7 * 4) - 1, 0, (int)(w7 * 4) - 1, h);
			g2D.drawLine((int)(w7 * 5), (int)(h13), (int)(w7 * 5), h);

			g2D.drawLine((int)(w7 * 7) - 1, 0, (int)(w7 * 7) - 1, h);

			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	};

	/**
	 * Button with three states: 0 is grey, 1 is green and 2 (armed) blinks between red and dark
	 * grey through the panel's blinkerThread.
	 */
	class ControlButton extends JButton {
		int state;
		int toggleArmed;

		boolean isSelectedAbort = true;

		ControlButton(String txt) {
			super(txt);
		}

		void toggleArmedState() {
			if (state == 2) {//ARM
				toggleArmed = (toggleArmed == 1) ? 0 : 1;
				refreshColor();
			}
		}

		void setState(int val) {
			// Once isSelectedAbort is set and the state is 1, setState ignores every request; only
			// updateState can move the button out of state 1.
			if (isSelectedAbort && state == 1) return;

			if (state != val) {
				// The state is stored before the thread checks, so a repeated request for the same
				// value does nothing.
				state = val;
				// check for arm
				if (val == 0) {
					// blinkerThread is a field of the enclosing panel, so only one button can
					// blink at a time. Arming a second button while another blinks starts no
					// thread.
					if (blinkerThread != null) {
						blinkerThread.stopBlinking();
						blinkerThread = null;
						// The colour for state 0 is painted by the thread's final refreshColor
						// once it stops, not here.
						state = 0;
					}
				}
				else if (val == 2) {
					if (blinkerThread == null) {
						state = 2;
						blinkerThread = new BlinckerThread(this);
						blinkerThread.start();
					}
				}
			}
		}

		void disarm() { setState(0); }

		/**
		 * Unlike setState, this sets the state unconditionally, always stops blinking and repaints
		 * at once.
		 */
		void updateState(int val) {
			state = val;
			if (blinkerThread != null) {
				blinkerThread.stopBlinking();
				blinkerThread = null;
			}
			refreshColor();
		}

		void refreshColor() {
			if (state == 2) setBackground(toggleArmed == 1 ? Color.RED : Color.DARK_GRAY);
			else if (state == 1) setBackground(Color.GREEN);
			else setBackground(Color.GRAY);

			repaint();
		}
	}

	class BlinckerThread extends Thread {
		ControlButton btn;
		boolean running;

		BlinckerThread(ControlButton btn) { this.btn = btn; }

		void stopBlinking() {
			synchronized(this) {
				running = false;
				this.notify();
			}
		}

		public void run() {
			running = true;

			// Toggles before the first wait so the armed colour shows immediately rather than
			// after 500 ms.
			btn.toggleArmedState();

			while (running) {
				synchronized (this) {
					try {
						// stopBlinking's notify ends this wait early, so stopping does not wait
						// out the full period.
						this.wait(500);
					} catch(Exception ex) {
						log.error("BlinckerThread", ex);
					}
				}
				// Checks running again after waking, so a stop request causes no extra toggle.
				if (running) btn.toggleArmedState();
			}
			// Paints the button's final state after the blinking ends.
			btn.refreshColor();
		}
	}

	class AESAlarmPanel extends BasicAlarmPanel {
		MTCheckBox chkNoLock = new MTCheckBox();
		MTCheckBox chkParity;
		MTCheckBox chkCRC;
		MTCheckBox chkValidity;
		MTCheckBox chkNot48;

		AESAlarmPanel() {
			super();

			add(chkNoLock, new MTGridLayoutConstraint(1, 0, 1, 2));

			chkParity = new MTCheckBox();
			add(chkParity, new MTGridLayoutConstraint(2, 0, 1, 2));
			
			chkCRC = new MTCheckBox();
			add(chkCRC, new MTGridLayoutConstraint(3, 0, 1, 2));

			chkValidity = new MTCheckBox();
			add(chkValidity, new MTGridLayoutConstraint(4, 0, 1, 2));

			chkNot48 = new MTCheckBox();
			add(chkNot48, new MTGridLayoutConstraint(5, 0, 1, 2));
			
			// Errors while styling the boxes are ignored so the panel is still built.
			try {
				chkNoLock.setFramed(false);
				chkParity.setFramed(false);
				chkCRC.setFramed(false);
				chkValidity.setFramed(false);
				chkNot48.setFramed(false);
				// chkNoLock and the enable box start disabled. A later setBeanEnabled call enables
				// them again.
				chkEnable.setBeanEnabled(false);
				chkNoLock.setBeanEnabled(false);
			} catch(Exception ex) {

			}

		}

		void setParamIndex(int input, int index) {
			super.setParamIndex(input, index);

			//No lock
			assignParameter1(chkNoLock, INPUT_PREFIX[input] + AES_NO_LOCK[index], INPUT_PREFIX[input] + AES_NO_LOCK_INFO[index]);
			// parity
			assignParameter1(chkParity, INPUT_PREFIX[input] + AES_PARITY[index], INPUT_PREFIX[input] + AES_PARITY_INFO[index]);
			//CRCC
			assignParameter1(chkCRC, INPUT_PREFIX[input] + AES_CRCC[index], INPUT_PREFIX[input] + AES_CRCC_INFO[index]);
			//Validity
			assignParameter1(chkValidity, INPUT_PREFIX[input] + AES_VALIDITY[index], INPUT_PREFIX[input] + AES_VALIDITY_INFO[index]);
			//Sample rate
			assignParameter1(chkNot48, INPUT_PREFIX[input] + AES_NOT_48[index], INPUT_PREFIX[input] + AES_NOT_48_INFO[index]);
		}

		protected void setBeanEnabled(boolean b) {
			super.setBeanEnabled(b);
			chkNoLock.setBeanEnabled(b);
			chkParity.setBeanEnabled(b);
			chkCRC.setBeanEnabled(b);
			chkValidity.setBeanEnabled(b);
			chkNot48.setBeanEnabled(b);
		}

		protected void cleanUp() {
			super.cleanUp();
			cleanUp(chkNoLock);
			cleanUp(chkParity);
			cleanUp(chkCRC);
			cleanUp(chkValidity);
			cleanUp(chkNot48);
		}
	}

	class DataTypelarmPanel extends BasicAlarmPanel {
		MTCheckBox chkpcm = new MTCheckBox();
		MTCheckBox chkDE;
		MTCheckBox chkDD;
		MTCheckBox chknpcm;

		DataTypelarmPanel() {
			super();

			add(chkpcm, new MTGridLayoutConstraint(1, 0, 1, 3));

			chkDE = new MTCheckBox();
			add(chkDE, new MTGridLayoutConstraint(2, 0, 1, 3));

			chkDD = new MTCheckBox();
			add(chkDD, new MTGridLayoutConstraint(3, 0, 1, 3));

			chknpcm = new MTCheckBox();
			add(chknpcm, new MTGridLayoutConstraint(4, 0, 1, 3));

			try {
				chkpcm.setFramed(false);
				chkDE.setFramed(false);
				chkDD.setFramed(false);
				chknpcm.setFramed(false);
			} catch(Exception ex) {

			}
		}

		void setParamIndex(int input, int index) {
			super.setParamIndex(input, index);
			// The DATA_TYPE arrays start at 0, while these alarms start at index 4, so index must
			// be at least 4. The base class still receives the unshifted index.
			index-=4;
			//pcm
			assignParameter1(chkpcm, INPUT_PREFIX[input] + DATA_TYPE_PCM[index], INPUT_PREFIX[input] + DATA_TYPE_PCM_INFO[index]);
			// Dolby E
			assignParameter1(chkDE, INPUT_PREFIX[input] + DATA_TYPE_DE[index], INPUT_PREFIX[input] + DATA_TYPE_DE_INFO[index]);
			// Dolby D
			assignParameter1(chkDD, INPUT_PREFIX[input] + DATA_TYPE_DD[index], INPUT_PREFIX[input] + DATA_TYPE_DD_INFO[index]);

			//Non PCM
			assignParameter1(chknpcm, INPUT_PREFIX[input] + DATA_TYPE_NPCM[index], INPUT_PREFIX[input] + DATA_TYPE_NPCM_INFO[index]);
		}

		protected void setBeanEnabled(boolean b) {
			super.setBeanEnabled(b);
			chkpcm.setBeanEnabled(b);
			chkDE.setBeanEnabled(b);
			chkDD.setBeanEnabled(b);
			chknpcm.setBeanEnabled(b);
		}

		protected void cleanUp() {
			super.cleanUp();
			cleanUp(chkpcm);
			cleanUp(chkDE);
			cleanUp(chkDD);
			cleanUp(chknpcm);
		}
	}

	class ThresholdAlarmPanel extends BasicAlarmPanel {
		MTSliderH sldrThreshold = new MTSliderH();

		ThresholdAlarmPanel() {
			super();

			add(sldrThreshold, new MTGridLayoutConstraint(1, 0, 3, 5));
		}

		void setParamIndex(int input, int index) {
			super.setParamIndex(input, index);

			assignParameter1(sldrThreshold, getMyKey(PARAMS_V), getMyKey(PARAMS_V_INFO));
		}

		protected void setBeanEnabled(boolean b) {
			super.setBeanEnabled(b);
			sldrThreshold.setBeanEnabled(b);
		}

		protected void cleanUp() {
			super.cleanUp();
			cleanUp(sldrThreshold);
		}
	}

	class ComboBoxAlarmPanel extends BasicAlarmPanel {
		MTComboBox cmb;

		ComboBoxAlarmPanel() {
			super();

			JPanel pnl = MTGenericPanel.createGroupPane(this, "Program", 3, 8, 2, 0, 4, 5);
			JLabel lbl = new JLabel("Dolby-E Program Config OR");
			lbl.setFont(MTBeanConstants.fnt10);
			pnl.add(lbl, new MTGridLayoutConstraint(0, 0, 1, 8));

			lbl = new JLabel("AC-3 Channel Mode:");
			lbl.setFont(MTBeanConstants.fnt10);
			pnl.add(lbl, new MTGridLayoutConstraint(1, 0, 1, 8));

			cmb = new MTComboBox();
			pnl.add(cmb, new MTGridLayoutConstraint(2, 1, 1, 7));

			try {
				cmb.setFramed(false);
				cmb.setUseInset(false);
				cmb.setCellsForComponents(0, 1);
			} catch(Exception ex) {

			}

		}

		void setParamIndex(int input, int index) {
			super.setParamIndex(input, index);

			assignParameter1(cmb, getMyKey(DCO17x1_0099Interface.PARAMS_V), getMyKey(DCO17x1_0099Interface.PARAMS_V_INFO));

		}

		protected void setBeanEnabled(boolean b) {
			super.setBeanEnabled(b);
			cmb.setBeanEnabled(b);
		}

		protected void cleanUp() {
			super.cleanUp();
			cleanUp(cmb);
		}
	}

	class DoubleThresholdAlarmPanel extends BasicAlarmPanel {
		MTSliderH sldrThreshold;
		MTSliderH sldrThreshold2; //dialnorm

		DoubleThresholdAlarmPanel() {
			super();

			JPanel pnl = new JPanel();
			pnl.setLayout(new MTGridLayout(2, 1));
			add(pnl, new MTGridLayoutConstraint(1, 0, 5, 5));

			sldrThreshold = new MTSliderH();
			pnl.add(sldrThreshold, new MTGridLayoutConstraint(1, 0, 1, 1));

			sldrThreshold2 = new MTSliderH();
			// Although added second, this slider sits in row 0, above sldrThreshold.
			pnl.add(sldrThreshold2, new MTGridLayoutConstraint(0, 0, 1, 1));
		}

		void setParamIndex(int input, int index) {
			super.setParamIndex(input, index);

			assignParameter1(sldrThreshold, getMyKey(DCO17x1_0099Interface.PARAMS_V), getMyKey(DCO17x1_0099Interface.PARAMS_V_INFO));

			// Alarm index 68 maps to DIALNORM_UPPER[0]. The base class and the first slider use
			// the unshifted index.
			index -= 68;
			assignParameter1(sldrThreshold2, INPUT_PREFIX[input] + DIALNORM_UPPER[index], INPUT_PREFIX[input] + DIALNORM_UPPER_INFO[index]);
		}

		protected void setBeanEnabled(boolean b) {
			super.setBeanEnabled(b);
			sldrThreshold.setBeanEnabled(b);
			sldrThreshold2.setBeanEnabled(b);
		}

		protected void cleanUp() {
			super.cleanUp();
			cleanUp(sldrThreshold);
			cleanUp(sldrThreshold2);
		}
	}

	class ProfileOwner implements ProfileOwnerWindow {
		public void profileWIndowClosed() {
			profiler = null;
		}

		public boolean isEquals(Object outgoingData, Object incomingData) {
			// Once the profile window is closed, profiler is null and every comparison reports the
			// data as different.
			if (profiler == null) return false;
			return ProfileTransferPanel.isContentEquals(outgoingData, incomingData);
		}
	}

	class SelectionListenerImpl implements SelectionListener {
		public void select(SelectableObject source, int selectedIndex) {
			if (source == chkRefAuto) {
				try {
					setParameter("vRefType", "SET", new Integer(0));
				} catch(Exception ex) {
					log.error("SelectionListenerImpl.select REF_TYPE ", ex);
				}
			}
			else if (source == refTypeRadio) {
				try {
					// map the radio index to the reference type value
					if (selectedIndex == 0) selectedIndex = 2;
					else if (selectedIndex == 1) selectedIndex = 0;
					else if (selectedIndex == 2) selectedIndex = 1;
					else selectedIndex = 3;
					// Maps radio positions to reference type values 1 to 4. For example, radio 0
					// sends 3, radio 1 sends 1, radio 2 sends 2, and any other index sends 4. The
					// auto radio sends 0.
					selectedIndex++;

					setParameter("vRefType", "SET", new Integer(selectedIndex));
				} catch(Exception ex) {
					log.error("SelectionListenerImpl.select REF_TYPE", ex);
				}
			}
			else {
				int idx = -1;
				for(int i = 0; i < 4; i++) if (source == cr_revMode[i]) { idx = i; break; }
				if (idx != -1) {
					try {
						setParameter(REV_CONFIG_PROG_TYPE[idx], "SET", new Integer(selectedIndex));
					} catch(Exception ex) {
						log.error("SelectionListenerImpl.select " + REV_CONFIG_PROG_TYPE[idx], ex);
					}
				}
				else {
					// idx is still -1 here, because no cr_revMode entry matched.
					for(int i = 0; i < 8; i++) if (source == mmAlmRadio[i]) { idx = i; break; }
					if (idx != -1) {
						// The display choice is stored before processAlmMMClick runs, so that call
						// sees the new selection.
						mmAlmDisplay[idx] = selectedIndex;
						processAlmMMClick(idx);
					}
				}
			}
		}
	}

	private CustomizedRadio chkRefAuto;
	private CustomizedRadio refTypeRadio;
	private CheckBox2[] mmAlmRadio;

	private int[]	mmAlmDisplay;

	private ProfileTransferPanel profiler;
	private BlinckerThread blinkerThread;

	private CustomizedRadio[] cr_revMode;

}
