/*
 * Shows, for one alarm descriptor, its current state on every GSM server the aggregator knows, one
 * row per server. Each row is added at once with a "Connecting..." label while a pooled background
 * thread subscribes to the alarm on that server. The result is handed to the Swing event thread
 * with invokeLater, which sets the label's icon and text. Rows are added in customizeView before
 * finalizeView runs in the constructor.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.dialogs.GenericPropertyDialog;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.service.ServiceHost;

import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

public class MultiGSMStatusDialog extends GenericPropertyDialog {

	private final static Logger log = Logger
			.getLogger(MultiGSMStatusDialog.class);
	private static final long serialVersionUID = 1L;
	public static final String TITLE = "Multi GSM Status";
	
	public MultiGSMStatusDialog(Window owner, boolean in_modal, AlarmDescriptor in_alarmDesc) {
		super(owner, TITLE, 1, in_modal);
		
		customizeView(in_alarmDesc);
		finalizeView();
		
	}
	
	protected void customizeView(AlarmDescriptor alarmDesc) {
		final AlarmDescriptor[] ads = { alarmDesc };
		Collection gsms = GSMAggregator.getInstance().getGSMServiceItems();
		Iterator iter = gsms.iterator();
		while (iter.hasNext()) {   
			ServiceItem si = (ServiceItem) iter.next();
			final GSMServer gsm = (GSMServer) si.service;
			final JLabel valueLabel = new JLabel("Connecting...");
			final String inetAddress = getInetAddress(si);
			final JLabel nameLabel = new JLabel(inetAddress +  ": ");
			ThreadPool.start(new Runnable() {
				public void run() {
					final AlarmRenderer.TriStateIcon triStateIcon = AlarmRenderer.getInstance().new TriStateIcon();
					// One-element arrays let this Runnable write results that the event-thread
					// Runnable reads later, since captured locals must be final.
					final String[] text = { "" };
					final boolean[] wantIcon = new boolean[1];
					try {
						AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, ads, null);
						// The subscription passes a one-element descriptor array, so exactly one
						// current status is expected; anything else shows a problem message
						// instead.
						if(result != null && result.currentStatus != null && result.currentStatus.length == 1) {
							Alarm alarm = result.currentStatus[0];
							triStateIcon.setStates(alarm.getCurrentStates());
							wantIcon[0] = true;
							// Text is shown only when the descriptor type has the 4 bit set;
							// otherwise only the icon appears.
							if ((4 & alarm.getDescriptor().getType()) != 0)
								text[0] = alarm.getText();
							if(OpMode.modePart(alarm.getCurrentStates()) != 0)
								nameLabel.setForeground(AlarmRenderer.OpModeOrange);
						} else {
							text[0] = "Problem getting the status";
						}
					} catch (RemoteException re) {
						log.error("<init>", re);
						text[0] = re.getMessage();
					} finally {
						// Runs on every outcome, so the placeholder is always replaced; an
						// unchecked failure leaves empty text and no icon.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								if (wantIcon[0])
									valueLabel.setIcon(triStateIcon);
								valueLabel.setText(text[0]);
							}
						});
					}
				}
			}, "Obtaining status for GSM " + inetAddress);
	        addProperty(nameLabel, valueLabel);
		}
	}

	/**
	 * Labels use the address of the first ServiceHost attribute, or "GSM" when there is none.
	 */
	private static  String getInetAddress(ServiceItem si) {
		Entry[] e = si.attributeSets;
		for (int i = 0; i < e.length; i++)
			if (e[i] instanceof ServiceHost) {
				return ((ServiceHost) e[i]).address.toString();
			}
		return "GSM";
	}
}
