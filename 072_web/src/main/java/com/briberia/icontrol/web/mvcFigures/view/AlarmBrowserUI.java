/*
 * Scroll pane that shows a multi-GSM alarm browser once any GSM service is known, and a waiting
 * label until then. While waiting it listens to GSM discovery; gsmAdded schedules a rebuild on the
 * Swing event thread, and the invoked flag stops further events from queueing more rebuilds
 * meanwhile. initialize must run first, since makePanels casts the stored model to
 * AlarmBrowserModel for its default URI.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.gsm.client.MultiGSMAlarmBrowserPanel;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.web.mvcFigures.model.AlarmBrowserModel;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;

import java.awt.Component;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.jini.core.lookup.ServiceID;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

public class AlarmBrowserUI extends JScrollPane implements GenericUI, GSMListener{

	private static final Logger log = Logger.getLogger(AlarmBrowserUI.class);

	private static final String message = "Waiting for GSMs, once one is available this panel will automatically appear.";
	private Component comp;
	private boolean invoked;
	private GenericModel model;
	
	/**
	 * Builds the view at once and subscribes to discovery only when that build did not produce the
	 * browser panel.
	 */
	public void initialize(AlarmBrowserModel m){
		model=m;
		makePanels();
		if(!(comp instanceof MultiGSMAlarmBrowserPanel)){ 
			GSMDiscovery.getInstance().addGSMListener(this);
		}
	}

	private void init() {
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				makePanels();
			}
		});
	}
	
	private void makePanels() {
		
		Collection gsms = GSMAggregator.getInstance().getGSMServiceItems();
		if(gsms.size()==0) {
				comp = new JLabel(message);
		}else if(gsms.size()>0){
			try {
				comp = new MultiGSMAlarmBrowserPanel(null, true, ((AlarmBrowserModel)model).getDefaultURI());
				// Once the browser exists no more discovery events are needed.
				GSMDiscovery.getInstance().removeGSMListener(this);
			} catch (Exception ex) {
				log.error("makePanels - creating the alaram browser panel failed, possible bad GSM", ex);
				comp = new JLabel(message);
			} finally{
				// Cleared whether construction succeeded or failed, so a later gsmAdded can retry
				// after a failure.
				invoked = false;
			}
		}
		// Replaces whatever the viewport showed with the new component.
		getViewport().removeAll();
		getViewport().add(comp);
	}
	
	public void gsmAdded(GSMDiscovery.GSMEntry gsmEntry, String pubId) {
		if(!(comp instanceof MultiGSMAlarmBrowserPanel) && !invoked){
			invoked = true;
			init();		
		}
	}

	/**
	 * Removals and changes are ignored; a built browser panel stays in place.
	 */
	public void gsmRemoved(ServiceID id, String pubId) {}
	public void gsmChanged(GSMDiscovery.GSMEntry gsm, String pubId) {}
	
	public GenericModel getModel() {
		return model;
	}

	public void initializeScripting(Scriptable scope) {/* no scripting */}
	public void cleanScripting() {}
	public Scriptable getJsScope() {	return null; }
	public void setJsScope(Scriptable scope) {}
	   /**
	    * Unsubscribes, detaches the component from its parent and drops the references to it and
	    * the model.
	    */
	   public void clean() {
		GSMDiscovery.getInstance().removeGSMListener(this);
		if (comp!=null)
		  comp.getParent().remove(comp);
		comp = null;
		model=null;
	   }
}
