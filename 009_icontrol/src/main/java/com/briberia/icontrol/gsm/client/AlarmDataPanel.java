/*
 * Shows the live status of one alarm as a tri-state icon, with text next to it for text alarms,
 * and offers latch reset, acknowledgement, refresh and a multi-GSM dialog from a right-click menu.
 * The constructor resets the display to a pending state and subscribes this panel to a GSM server.
 * The server then pushes updates through dispatchAlarms, which records the packed status and
 * repaints on the Swing thread. When the enclosing window starts closing, cleanup unsubscribes the
 * panel, so the subscription's life follows the window and not the panel.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.common.gui.ClipboardManager;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.rmi.RemoteException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class AlarmDataPanel
	extends JPanel
	implements AlarmConsumer
{
	private static final Logger log = Logger.getLogger(AlarmDataPanel.class);

	private static final long serialVersionUID = 1L;

	/**
	 * A translucent overlay (alpha 100) built from the theme's TextField.darkShadow color. The
	 * look and feel must define that key before this class loads.
	 */
	private static final Color HIGHLIGHT_COLOR;
	static
	{
		Color ui = UIManager.getColor("TextField.darkShadow");
		HIGHLIGHT_COLOR = new Color(ui.getRed(), ui.getGreen(), ui.getBlue(), 100);
	}

	private boolean isSelected = false;
	private AlarmDescriptor ad;
 	/**
 	 * A one-element array wrapping ad, because the server's activate and deactivate calls take
 	 * arrays. For the same reason, dispatchAlarms expects exactly one alarm.
 	 */
 	private AlarmDescriptor[] ads;
	/**
	 * The packed current/latch/ack status. It is written by dispatchAlarms and read by the popup
	 * and copy actions.
	 */
	private int status;
	/**
	 * A client-side latch flag from the caller; the value 1 selects the client latch reset in the
	 * popup.
	 */
	private int latched;
	private JPopupMenu popup = new JPopupMenu();
	private JLabel label;
	private AlarmRenderer.TriStateIcon triStateIcon;
	private GSMServer gsm;

	public AlarmDataPanel(AlarmDescriptor alarmDescriptor, int iLatched)
	{
		this(alarmDescriptor, false, false, iLatched); // default to input enabled, normal size
	}

	public AlarmDataPanel(AlarmDescriptor alarmDescriptor, boolean iconOnly, boolean inputDisabled, int iLatched)
	{
		this(null, alarmDescriptor, iconOnly, inputDisabled, iLatched);
	}

	public AlarmDataPanel(GSMServer gsm, AlarmDescriptor alarmDescriptor, int iLatched)
	{
		this(gsm, alarmDescriptor, false, false, iLatched);
	}

	public AlarmDataPanel(GSMServer gsm, AlarmDescriptor alarmDescriptor, boolean iconOnly, boolean inputDisabled, int iLatched)
	{
		if(gsm == null)
		{
			// A null server means the shared aggregator, which covers every configured GSM server.
			gsm = GSMAggregator.getInstance();
		}
		this.gsm = gsm;

		ad = alarmDescriptor;
		ads = new AlarmDescriptor[]{ ad };
		latched = iLatched;

		setLayout(new BorderLayout(5, 0));
		label = new JLabel();
		// The icon must exist before initStatus runs, because that method sets its states.
		triStateIcon = AlarmRenderer.getInstance().new TriStateIcon();
		initStatus();
		add(label, BorderLayout.WEST);

		if(!iconOnly)
		{
			JCheckBox showAcksAndLatchesCB = new JCheckBox("Show status details");
			showAcksAndLatchesCB.setSelected(AlarmRenderer.getInstance().isShowAcksAndLatches());
			showAcksAndLatchesCB.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					AlarmRenderer.getInstance().showAcksAndLatches(
						((JCheckBox) e.getSource()).isSelected());
					repaint();
				}
			});
			add(showAcksAndLatchesCB, BorderLayout.EAST);
		}

		if(!inputDisabled)
		{
			// With input disabled, the panel gets no selection, popup or copy behaviour.
			initListeners();
		}
	}

	private void initStatus()
	{
		// Sets every part to -4, so the icon shows a neutral state until the first server update
		// arrives. Refresh calls this again to reset the display and request fresh values.
		status = AlarmImpl.buildStatus((byte) -4, (byte) -4, (byte) -4);
		triStateIcon.setStates(status);
		label.setIcon(triStateIcon);
		// text alarms show their text next to the icon
		if((ad.getType() & 4) != 0)
		{
			label.setText("Pending...");
		}
		label.repaint();

		try
		{
			// On failure the error is only logged, and the panel stays in the pending state.
			gsm.activateAlarms(this, ads, null);
		}
		catch(RemoteException re)
		{
			log.error("<init>", re);
		}
	}

	private void initListeners()
	{
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				isSelected = true;
				requestFocus();
				repaint();
				// The exact equality check means a right click with any modifier key held shows no
				// menu.
				if(e.getModifiers() == MouseEvent.BUTTON3_MASK)
					showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				repaint();
			}
		};
		addMouseListener(mouse);
		label.addMouseListener(mouse);

		FocusAdapter focus = new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				isSelected = false;
				repaint();
			}
		};
		addFocusListener(focus);

		KeyAdapter key = new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Ctrl+C copies the descriptor and a status name. Only the low byte of the packed
				// status is passed to getNameForStatus.
				if(e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_C) && (ad != null))
				{
					StringBuffer text = new StringBuffer();
					text
						.append("alarm: ")
						.append(ad.toString())
						.append("; status: ")
						.append(AlarmRenderer.getNameForStatus((byte) status));

					ClipboardManager.get().setContent(text.toString());
				}
			}
		};
		addKeyListener(key);
	}

	private WindowListener wl = new WindowAdapter()
	{
		public void windowClosing(WindowEvent evt)
		{
			cleanup();
		}
	};

	public void addNotify()
	{
		// Allows this panel to take care of itself when its window closes
		super.addNotify();
		// The listener is added each time the panel gets a native peer, and it is never removed
		// here.
		SwingUtilities.windowForComponent(this).addWindowListener(wl);
	}

	protected void cleanup()
	{
		try
		{
			gsm.deactivateAlarms(this, ads);
		}
		catch(RemoteException re)
		{
			log.error("removeNotify", re);
		}
	}

	public void dispatchAlarms(final Alarm[] signal)
	{
		assert signal.length == 1;

		if(signal[0] != null)
		{
			status = signal[0].getCurrentStates();
			// The field is read when the runnable runs, so a later update can overwrite it before
			// the repaint happens.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					triStateIcon.setStates(status);
					if((signal[0].getDescriptor().getType() & 4) != 0)
					{
						label.setText(signal[0].getText());
					}
					label.repaint();
				}
			});
		}
	}

	public boolean isLatchedByServer()
	{
		// A server latch exists when the latched byte differs from the current status byte.
		return AlarmImpl.latchPart(status) != AlarmImpl.statusPart(status);
	}

	public boolean requiresAcknowledgement()
	{
		byte ack = AlarmImpl.ackPart(status);
		// Acknowledgement is needed for ack codes 20, 25 and 30, which getColorForStatus shows as
		// yellow, orange and red.
		return ack == 30 || ack == 25 || ack == 20;
	}

	private void showPopup(MouseEvent e)
	{
		// The menu is rebuilt on every show, so its items always match the current status.
		popup.removeAll();
		JMenuItem menuItem = new JMenuItem();

		if(latched == 1 || isLatchedByServer())
		{
			menuItem = new JMenuItem("Reset latch");
			menuItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if(ad != null)
						{
							// A client latch takes priority. The server latch is reset only when
							// no client latch is set.
							if(latched == 1)
							{
								AlarmHelper.resetLatch(ad);
							}
							else if(isLatchedByServer())
							{
								long timestamp = System.currentTimeMillis();
								AlarmHelper.resetServerLatch(ad, timestamp, "Latch reset from a property dialog" );
							}
						}
					}
				});
			popup.add(menuItem);
		}

		if(requiresAcknowledgement())
		{
			menuItem = new JMenuItem("Acknowledge");
			menuItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						if(ad != null)
						{
							long timestamp = System.currentTimeMillis();
							AlarmHelper.acknowledge(ad, timestamp, "Acknowledged from a property dialog");
						}
					}
				});
			popup.add(menuItem);
		}

		menuItem = new JMenuItem("Refresh");
		menuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					initStatus();
				}
			});
		popup.add(menuItem);

		menuItem = new JMenuItem("Show multi-GSM status...");
		menuItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Window window = SwingUtilities.windowForComponent(AlarmDataPanel.this);
					MultiGSMStatusDialog dialog = new MultiGSMStatusDialog(window, false, ad);
					dialog.showWindow(AlarmDataPanel.this);
				}
			});
		popup.add(menuItem);

		if(e.getModifiers() == MouseEvent.BUTTON3_MASK)
			popup.show(e.getComponent(), e.getX(), e.getY());
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		// Drawn after the children are painted, so the overlay tints the icon and the label too.
		if(isSelected)
		{
			g.setColor(HIGHLIGHT_COLOR);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
	}
}
