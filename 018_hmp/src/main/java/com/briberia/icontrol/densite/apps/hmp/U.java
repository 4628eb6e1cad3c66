/*
 * Static helpers that print log lines to standard output and show modal info, warning, error and
 * yes/no dialogs with no parent window.
 */
package com.briberia.icontrol.densite.apps.hmp;

import javax.swing.JOptionPane;

public class U {
	/**
	 * These equal JOptionPane.YES_OPTION and NO_OPTION, so they can be compared with what ask
	 * returns.
	 */
	public static final int YES_OPTION=0;
	public static final int NO_OPTION=1;
	public static void log(String inMsg) { System.out.println(inMsg); }
	public static void note(String inMsg) { JOptionPane.showMessageDialog(null,inMsg,"INFO",JOptionPane.INFORMATION_MESSAGE); }
	public static void warnmsg(String inMsg) {
		String[] s = inMsg.split("\n");
		JOptionPane.showMessageDialog(null,inMsg,"WARNING",JOptionPane.WARNING_MESSAGE);
	}
	public static void errmsg(String inMsg) {
		String[] s = inMsg.split("\n");
		// Passing the split lines as an array makes JOptionPane show each line as its own row.
		JOptionPane.showMessageDialog(null,s,"ERROR",JOptionPane.ERROR_MESSAGE);
	}
	public static int ask(String question) {
		if(!question.toUpperCase().startsWith("<HTML>"))
			question = "<html>"+question;
		question.split("\n");
		return JOptionPane.showConfirmDialog(null,question,"Question",JOptionPane.YES_NO_OPTION);
	}
}
