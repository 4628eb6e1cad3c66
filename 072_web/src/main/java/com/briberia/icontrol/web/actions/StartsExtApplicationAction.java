/*
 * Launches the program named by a link's model, with its arguments, on a pool thread so the caller
 * returns at once. If starting it fails, the code beeps, shows an error dialog and logs the
 * failure.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.web.mvcFigures.model.LinkModel;
import com.briberia.icontrol.web.mvcFigures.view.LinkUI;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/** This action allows to launch "external" applications. 
 * 
 *
 */
public class StartsExtApplicationAction extends AbstractAction {
    
	/** The logger for this class */
    private static final Logger log = Logger.getLogger(StartsExtApplicationAction.class);
	private LinkUI ui = null;

	public StartsExtApplicationAction(LinkUI ui, String name) {
		super("Launch "+name);
		this.ui=ui;
	}

	public void actionPerformed(ActionEvent e) {
		this.execute();
	}
    
	/**
	 * Starts an external process (if any).
	 * Note: the call is conducted asynchronously.
	 */
	public void execute() {
		// The model is fetched when execute runs, not when the action is built, so it reflects the
		// link's current settings.
		final LinkModel model = (LinkModel) ui.getModel();
		log.info("execute - Starting to launch "+model.getApp2Load()+" "+model.getAppArgs());
		ThreadPool.start( new Runnable(){
			@Override
			public void run() {
				try {
					// Arguments are split on spaces only, with runs of spaces collapsed and no
					// quoting. For example, app "x" with args "-h  host" gives the command array
					// [x, -h, host].
					StringTokenizer st = new StringTokenizer(model.getAppArgs()," ");
					Vector<String> v = new Vector<String>();
					v.add(model.getApp2Load());
					while (st.hasMoreElements()){
						v.add((String)st.nextElement());
					}
					String[] callAndArgs = new String[v.size()];
					for (int i=0; i< v.size();i++){
						callAndArgs[i]=v.get(i);
					}
					// The started process is not waited on. Only an IOException from starting it
					// is reported.
					Runtime.getRuntime().exec(callAndArgs);
				} catch (IOException e) {
					String msg = "ERROR! Trying to start process "+model.getApp2Load();
					Toolkit.getDefaultToolkit().beep();
					JOptionPane.showMessageDialog(null, msg, "External application", JOptionPane.ERROR_MESSAGE);
					log.error("execute - IOException starting process", e);
				}
		}}, "External application launching thread");
	}
}
