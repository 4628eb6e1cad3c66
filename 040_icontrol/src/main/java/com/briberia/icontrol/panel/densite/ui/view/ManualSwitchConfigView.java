package com.briberia.icontrol.panel.densite.ui.view;

import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.MTGenericPanel;
import com.briberia.icontrol.panel.densite.ui.ManualInputToOutputObserver;
import com.briberia.icontrol.panel.densite.ui.ManualSwitchConfigControllerInterface;
import com.briberia.icontrol.panel.densite.ui.ManualSwitchConfigModelInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * A view for Density's Manual Switch configuration UI. Creates UI group, reacts to input's actions changing
 * resp. buttons icons.
 */
public class ManualSwitchConfigView implements ManualInputToOutputObserver {

	/**
	 * Set in the constructor; it becomes the parent of the group panel built in createView.
	 */
	private JComponent parentComponent;

	private ImageIcon input1Icon;
	private ImageIcon input2Icon;

	//icons
	private static int NUMBER_ICONS = 2;
	private String[] iconArrayON;
	private String[] iconArrayOFF;

	private JToggleButton input1Button;
	private JToggleButton input2Button;

	private JButton takeButton;
	private JLabel takeLabel;

	/**
	 * Built only in createView, so validateInputToOutput and cancelInputToOutput must not be
	 * called before createView.
	 */
	private TakeTimer timer;

	private ManualSwitchConfigModelInterface model;
	private ManualSwitchConfigControllerInterface controller;
	private Class classObject = getClass();

	private boolean enabled = false;

	/**
	 *
	 * @param parentComponent parent component of view
	 * @param controller controller passed to view
	 * @param model model observed by view
	 */
	public ManualSwitchConfigView(JComponent parentComponent, ManualSwitchConfigControllerInterface controller,
			ManualSwitchConfigModelInterface model) {
		this.parentComponent=parentComponent;

		this.model=model;
		this.controller=controller;

		iconArrayON=new String[NUMBER_ICONS];
		iconArrayOFF=new String[NUMBER_ICONS];

		iconArrayON[0]="/com/briberia/icontrol/images/label_1_green.gif";
		iconArrayOFF[0]="/com/briberia/icontrol/images/label_1_gray.gif";
		iconArrayON[1]="/com/briberia/icontrol/images/label_2_green.gif";
		iconArrayOFF[1]="/com/briberia/icontrol/images/label_2_gray.gif";
	}

	/**
	 * Creates MT group for manual switching mode and add its components to layout
	 * Add timer object to handle the take countdown
	 */
	public void createView() {
		JPanel manualSwitchConfigGroup=MTGenericPanel.createGroupPane(parentComponent, "Manual Switch Config", 4, 12, 8, 0, 2, 12);

		// Both inputs start on the gray (off) icons. The leading slash makes each path absolute on
		// the classpath.
		input1Icon=new ImageIcon(classObject.getResource(iconArrayOFF[0]));
		input2Icon=new ImageIcon(classObject.getResource(iconArrayOFF[1]));


		input1Button=new JToggleButton();
		input2Button=new JToggleButton();


		// The icon is drawn by the button UI, not by setIcon, so changing the icon means
		// installing a new UI.
		input1Button.setUI(new InputButtonUI(input1Icon));
		input2Button.setUI(new InputButtonUI(input2Icon));

		manualSwitchConfigGroup.add(input1Button, new MTGridLayoutConstraint(0,0,2,2));
		manualSwitchConfigGroup.add(input2Button, new MTGridLayoutConstraint(2,0,2,2));


		takeButton=new JButton("Take");
		takeLabel=new JLabel();

		// Take stays disabled until validateInputToOutput enables it.
		takeButton.setEnabled(false);
		takeButton.setBackground(MetalLookAndFeel.getPrimaryControl());

		// Zero left and right margins keep the "Take" text inside its narrow grid cell.
		takeButton.setMargin(new Insets(takeButton.getMargin().top, 0, takeButton.getMargin().bottom, 0));

		manualSwitchConfigGroup.add(takeButton,new MTGridLayoutConstraint(1,4,2,7));
		manualSwitchConfigGroup.add(takeLabel, new MTGridLayoutConstraint(3,3,1,9));

		timer=new TakeTimer();
	}

	/**
	 * Register observer view to model then add listeners to the input and take buttons
	 */
	public void createControl() {
		model.registerInputToOutputObserver(this);

		// ItemListener fires on both select and deselect, and the same index is passed either way.
		input1Button.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				controller.setInputSelected(0);
			}
		});

		input2Button.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				controller.setInputSelected(1);
			}
		});

		takeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.setInputToOutputActive(true);
			}
		});
	}

	/**
	 * Set current components enabled state: input buttons and take button
	 * @param value true to enable the input buttons, false to disable input and take buttons
	 */
	public void setEnabled(boolean value) {
		// Enabling does not enable Take; only validateInputToOutput does that.
		if (value) {
			enabled=true;
			input1Button.setEnabled(true);
			input2Button.setEnabled(true);

		} else {
			enabled=false;
			input1Button.setEnabled(false);
			input2Button.setEnabled(false);
			takeButton.setEnabled(false);
		}
	}


	/**
	 * Enable Take button, highlight it and start timer handling the "cancel" countdown.
	 */
	public void validateInputToOutput() {
		takeButton.setEnabled(true);
		takeButton.setBackground(Color.RED);
		// The label shows the full count at once, before the first tick.
		timer.start();
	}

	/**
	 * Notify controller that input to output is no longer active.
	 */
	public void updateInputToOutput() {
		controller.setInputToOutputActive(false);
	}

	/**
	 * Set the input buttons icons according to selected input. Rebuild user interface.
	 * @param state selected input index (0 or 1), any other value shows both inputs off
	 */
	public void toggleInputToOutput(int state) {
		// 0 lights input 1 and 1 lights input 2; any other value, such as -1 from
		// cancelInputToOutput, grays both.
		if (state==0) {
			input1Icon=new ImageIcon(classObject.getResource(iconArrayON[0]));
			input2Icon=new ImageIcon(classObject.getResource(iconArrayOFF[1]));
		} else if (state==1)  {
			input1Icon=new ImageIcon(classObject.getResource(iconArrayOFF[0]));
			input2Icon=new ImageIcon(classObject.getResource(iconArrayON[1]));
		} else {
			input1Icon=new ImageIcon(classObject.getResource(iconArrayOFF[0]));
			input2Icon=new ImageIcon(classObject.getResource(iconArrayOFF[1]));		}

		// JComponent.setUI revalidates and repaints, so the new icon shows right away.
		input1Button.setUI(new InputButtonUI(input1Icon));
		input2Button.setUI(new InputButtonUI(input2Icon));
	}

	/**
	 * UI rebuild class, set new icon in buttons input1 input2 icons
	 */
	public class InputButtonUI extends MetalToggleButtonUI {
		private ImageIcon icon;

		public InputButtonUI(ImageIcon icon) {
			this.icon=icon;
		}

		/**
		 * Paints the button then draws the icon scaled over it with antialiasing.
		 */
		public void paint(Graphics g, JComponent c) {
			super.paint(g, c);

			Graphics2D g2D=(Graphics2D)g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Leaves a 2 px border on each side; for a 40x30 button the icon is drawn at 36x26.
			g.drawImage(icon.getImage(), 2, 2, c.getWidth()-4, c.getHeight()-4, null);
			// Restores the hint so later painting with this Graphics is not antialiased.
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}
	}

	/**
	 * Timer class handling take mode timing and calls to view updates (e.g. cancel take after x sec.)
	 */
	public class TakeTimer implements ActionListener {
		private final static int COUNTER_MAX_DELAY=10;

		private Timer takeTimer;
		private int counter=COUNTER_MAX_DELAY;

		public TakeTimer() {
			// One tick per 1000 ms on the event dispatch thread. With COUNTER_MAX_DELAY 10 the
			// label shows 10 down to 0, and the take is deactivated about 10 s after start.
			takeTimer=new Timer(1000,this);
		}

		public void start() {
			takeTimer.start();
			setTakeText(counter);
		}

		public void stop() {
			takeTimer.stop();
			// Resetting here makes the next start count from the full 10 again.
			counter=COUNTER_MAX_DELAY;
		}

		/**
		 * Decrements counter, calls take label update and, when counter expired (counter==0),
		 * resets it and deactivates input to output.
		 * @param e timer event
		 */
		public void actionPerformed(ActionEvent e) {
			counter--;
			setTakeText(counter);

			if (counter==0) {
				// Reset before notifying the controller. The Swing timer keeps ticking until
				// stop() is called.
				counter=COUNTER_MAX_DELAY;
				controller.setInputToOutputActive(false);
			}
		}
	}

	/**
	 * Utility method for label updates
	 * @param value counter value
	 */
	private void setTakeText(int value) {
		takeLabel.setText("Take will cancel in "+value+" seconds");
	}

	/**
	 * Resets components appearance after take mode: stops timer, disables take button, clears take label
	 * and shows both inputs off.
	 */
	public void cancelInputToOutput() {
		// Stopping first keeps a late tick from refilling the label cleared below.
		timer.stop();
		takeButton.setEnabled(false);
		takeButton.setBackground(MetalLookAndFeel.getPrimaryControl());
		takeLabel.setText("");

		toggleInputToOutput(-1);
	}
}
