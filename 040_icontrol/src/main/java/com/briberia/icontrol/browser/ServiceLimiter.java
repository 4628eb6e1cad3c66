/*
 * Counts the services started in solo mode and decides whether one more may start, warning once
 * near the limit and refusing above it. Outside solo mode both limits stay -1 and every public
 * method except the cleanup check returns before touching the list. All dialogs and status bar
 * updates are posted to the Swing event thread, and the flags that make each dialog appear once
 * are reset by removeAllServices or by removeService dropping below the maximum.
 */
package com.briberia.icontrol.browser;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.jini.core.lookup.ServiceID;

import org.apache.log4j.Logger;

/**
 * Enforces the limit on the number of services in solo mode
 */
public class ServiceLimiter {
	
    private static final Logger log = Logger.getLogger(ServiceLimiter.class);

	private static ServiceLimiter instance = null;

	private int maxNumberServices = -1;
	private int warningNumberServices = -1;
	
	private ArrayList services = new ArrayList();
	
	/**
	 * Singleton
	 */
	public static synchronized ServiceLimiter getInstance() {
		if (instance == null) {
			instance = new ServiceLimiter();
		}
		return instance;
	}
	
	private ServiceLimiter() {

		if (Boolean.getBoolean("icontrol.solo")) {
    		if (Boolean.getBoolean("icontrol.solo.test")) {
				// Test mode reads both limits from system properties; the default warning limit is
				// the maximum minus 10% in integer math, so 110 gives 110 - 11 = 99 and 50 gives
				// 45.
				maxNumberServices = Integer.getInteger("icontrol.solo.service.max", 110).intValue();
				int defaultWarningLimit = maxNumberServices - ((maxNumberServices * 10) / 100);
				warningNumberServices = Integer.getInteger("icontrol.solo.service.warning", defaultWarningLimit).intValue();
    		} else {
    			maxNumberServices = 110;
    			warningNumberServices = 100;
    		}
		}
		
	}
	
	/**
	 * Static flags so the warning and the error dialog each appear once until reset.
	 */
	static boolean poppedUp = false;
	static boolean poppedError = false;
	
	private synchronized boolean canStartService() {
		// The error comes at size >= max; the warning at size >= warning - 1, so with a warning
		// limit of 100 and 99 services listed, adding the 100th shows it.
		if (services.size() >= maxNumberServices) {
			if (!poppedError) {
				poppedError = true;
				showErrorDialog();
			}
			return false;
		} else if (services.size() >= warningNumberServices-1 &&  !poppedUp) { //-1 to get the popup before new services are sent
			poppedUp = true;
			showWarningDialog();
		}
		return true;
	}

	public synchronized boolean addService(ServiceID serviceId) {

		if (maxNumberServices == -1) {
			return true;
		}
		
		boolean okToStart = canStartService();
		// The ID is recorded even when refused, so the count can pass the maximum and the status
		// bar shows the excess.
		services.add(serviceId);
		statusUpdate();
		
		return okToStart;
	}

	public synchronized void removeAllServices() {
		if (maxNumberServices == -1) {
			return;
		}
		
		services.clear();
		poppedUp = false;
		poppedError = false;
		statusUpdate();
	}

	public synchronized void removeService(ServiceID serviceId) {
		if (maxNumberServices == -1) {
			return;
		}
		
		// Removes the first equal ID; an unknown ID changes nothing.
		services.remove(serviceId);
		statusUpdate();
		// Only after an error dialog: falling below the maximum clears both flags and tells the
		// user the list will be refreshed.
		if (services.size() < maxNumberServices && poppedError) {
			poppedError = false;
			poppedUp = false;
			showBackToNormalDialog();
		}
	}

	/**
	 * Logs an error if services are still registered,
	 * to detect a missed cleanup
	 */
	public void checkCountForCleanupErrors() {
		// Meant to be called after cleanup, when the list should be empty.
		if (!services.isEmpty()) {
			log.error("checkCountForCleanupErrors - services list not empty");
		}
	}
	
	private void showErrorDialog() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MTMainWindow window = (MTMainWindow)MTInstanceRepository.getInstance().mMainWindow;
				Object[] options = {"OK"};
					String message = "The number of cards is over the maximum limit.\n"+
									"Additional cards detected will NOT be shown.\n\n"+
									"To lower the number of cards detected: \n"+
		                            "     Remove frame(s) in the Densite Manager panel or,\n"+
		                            "     Disconnect frame(s) from the RS422 serial link.\n";
					JOptionPane.showOptionDialog(window,
						message,
						"Error",
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE,
						null,
						options,
						options[0]);
			}
		});
	}

	private void showWarningDialog() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				int current = services.size()+1 > maxNumberServices ? maxNumberServices : services.size()+1;
				MTMainWindow window = (MTMainWindow)MTInstanceRepository.getInstance().mMainWindow;
				Object[] options = {"OK"};
					String message = "The number of cards supported is limited to "+warningNumberServices+".\n"+
									"Limit has been increased to "+maxNumberServices+".\n";
					JOptionPane.showOptionDialog(window,
						message,
						"Warning",
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null,
						options,
						options[0]);
			}
		});
	}
	
	private void showBackToNormalDialog() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MTMainWindow window = (MTMainWindow)MTInstanceRepository.getInstance().mMainWindow;
				Object[] options = {"OK"};
					String message = "The number of cards detected is below restricted limit.\n"+
									"The list of available cards will be refreshed.\n";
					JOptionPane.showOptionDialog(window,
						message,
						"Refresh List",
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.INFORMATION_MESSAGE,
						null,
						options,
						options[0]);
				// The option dialog is modal, so the refresh only runs after the user closes it.
				window.refresh();
			}
		});
	}
	
	private void checkForServiceLimit() {
		if (services.size() >= maxNumberServices) {
			showErrorDialog();
		}
	}

	/**
	 * Updates the card count status on the main panel.
	 * If there is not a better default way to to this, maybe we 
	 * should refactor out the MTMainPanel from the MTMainWindow.
	 */
	private void statusUpdate() {
		// Picks error, warning or normal status; for example 112 services with a maximum of 110
		// reports 112 cards and an excess of 2. The size is read again when the Runnable runs, so
		// it may differ from the one that chose the branch.
		if (services.size() >= maxNumberServices) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MTMainWindow window = (MTMainWindow)MTInstanceRepository.getInstance().mMainWindow;
					MTMainPanel panel = window.getMainPanel();
					panel.statusErrorNumberOfCards(services.size(), services.size() - maxNumberServices);
				}
			});
		} else if (services.size() >= warningNumberServices) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MTMainWindow window = (MTMainWindow)MTInstanceRepository.getInstance().mMainWindow;
					MTMainPanel panel = window.getMainPanel();
					panel.statusWarningNumberOfCards(services.size());
				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					MTMainWindow window = (MTMainWindow)MTInstanceRepository.getInstance().mMainWindow;
					MTMainPanel panel = window.getMainPanel();
					panel.statusNormalNumberOfCards(services.size());
				}
			});
		}
	}
}
