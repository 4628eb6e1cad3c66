/*
 * Builds a Swing tab set for managing remote targets: a configuration tab with a target list and
 * Add, Remove, Reset, Standby and Online commands, and an optional JVM memory tab. User commands
 * only send requests through the shared proxy's setParameter, and the list changes only when the
 * proxy's state listener reports what happened. The listener reads the new values back with
 * getParameter and applies them to the list model lm and the elements table, which must stay in
 * step because elements is what the duplicate checks consult. Each list item keeps the raw tagged
 * target string and parses name, ip and mode out of it. Parsing also sets the two mode toggles.
 */
package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ServiceStateListener;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Panel to manage Densite targets (add, remove, reset, standby/online).
 */
public class DensiteStarterPanel extends JPanel {
	
	private static final long serialVersionUID = 4702650370016367760L;
	private static final Logger log = Logger.getLogger(DensiteStarterPanel.class);
	
	/**
	 * Remote service used both to send commands and to read back parameter values; the update
	 * listener also needs it to be a MirandaProxy_I.
	 */
	MTGenericAccess proxy=null;
	
	/**
	 * Holds MyListItem objects only, since the selection handler, the buttons and the renderer all
	 * cast its elements to that type.
	 */
	DefaultListModel lm; // keeps track of elements in list

	// tabbed pane holding this panel, for the caller to display
	public JTabbedPane jtp = new JTabbedPane();
	// second tab containing the jvm monitor
	JVMMonitorPanel jvm = new JVMMonitorPanel();
	// keep track of names to know if there name is already used
	Hashtable elements = new Hashtable();
	
	/** Creates new form DensiteStarterPanel */
	public DensiteStarterPanel( MTGenericAccess obj ) {
		// The proxy must be set before registerForUpdates runs, because that method casts it and
		// the callbacks read from it.
		proxy = obj;
		
		initComponents();

		// The model is created before the listener is registered, so a callback that arrives early
		// finds lm non-null.
		lm = new DefaultListModel();
		targets.setModel( lm );

		MyCellRenderer mcr = new MyCellRenderer();
		targets.setCellRenderer( mcr );	
		
		// listen for server changes?
		registerForUpdates();
		
		jtp.addTab( "Configuration", this );
		// Boolean.getBoolean reads a system property, so the JVM tab is left out only when
		// icontrol.solo is set to the text "true".
		if( !Boolean.getBoolean("icontrol.solo") ) {
			jtp.addTab( "JVM monitor", jvm );
		}
		
		// Sized so the list's 350 pixel scroll pane plus the command column and borders fit
		// without clipping.
		this.setPreferredSize( new Dimension( 470, 315 ) );
	}
		
	/**
	 * Registers one listener for the life of the panel; if the proxy is not a MirandaProxy_I the
	 * cast fails, the error is logged and the panel gets no updates.
	 */
	private void registerForUpdates() {
		try{
			((MirandaProxy_I)proxy).addServiceStateListener( new ServiceStateListener(){
						public void serviceStateChanged(Object[] states){
							log.debug("registerForUpdates.<ServiceStateListener>.serviceStateChanged - update in panel");
							// A null or empty notification, or one whose first entry is null, is
							// ignored.
							if (states==null || states.length==0 || states[0]==null){return;}
							if (states[0] instanceof int[]) {
							    // reload all data
							    int[] key = (int[]) states[0];
							    // An int array whose first value is 1000 requests a full refresh;
							    // other int array values are ignored.
							    if( key[0]==1000 ) {
							        log.debug("registerForUpdates.<ServiceStateListener>.serviceStateChanged - all data ???");
					                // 0. list of targets
								    Object obj = null;
									try{
									    obj = proxy.getParameter("target_list");
									    if( obj instanceof Properties ) {
									        Properties ms = (Properties) obj;
									        // The model and the name table are both cleared before
									        // rebuilding, so they end up holding the same ip set
									        // as the target_list values.
									        lm.clear();
									        elements.clear();
									        // Only the Properties values are used; each value is a
									        // full tagged target string, and its key is not read.
									        Enumeration e = ms.elements();
									        while( e.hasMoreElements() ) {
									            String rr = (String) e.nextElement();
		        				                MyListItem li = new MyListItem( rr );
		        				                // When two values share an ip, the later one
		        				                // overwrites the table entry but both still appear
		        				                // in the list.
		        				                elements.put( li.ip, li.name );
		        				                lm.addElement( li );    									        
									        }
									    }
				                	}catch(Exception exc){
				                		log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged",exc);
				                	}
				                	
					                // 1. JVM type
									try{
									    obj = proxy.getParameter("comments");
									    if( obj instanceof String ) {
									        jvm.setJVMType( (String)obj );
									    }
				                	}catch(Exception exc){
				                		log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged",exc);
				                	}
	
					                // 2. JVM current parameters
									try{
									    obj = proxy.getParameter("total_memory");
									    if( obj instanceof String ) {
									        jvm.setTotalMemory( (String)obj );
									    }
				                	}catch(Exception exc){
				                		log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged",exc);
				                	}
	
					                // 3. JVM current parameters
									try{
									    obj = proxy.getParameter("free_memory");
						                // The status text is reset to "..." before the memory
						                // value is checked, even when the value is not a String.
						                status.setText("...");
									    if( obj instanceof String ) {
									        jvm.setFreeMemory( (String)obj );
									    }
				                	}catch(Exception exc){
				                		log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged",exc);
				                	}
							    }
						    } else {
						        // individual items
		    					for (int j=0; j<states.length; j++){
		    						// In this form every entry is a parameter name, and its
		    						// current value is read separately from the proxy.
		    						String key = (String)states[j];
		    						 /*The parameters :
		    						 - warning_message, error_message, info_message
		    						 - target_added, target_changed, target_removed
		    						 - free_memory, total_memory
		    						 - raw_data_routing
		    						*/
		    						if (key.equals("warning_message") || key.equals("error_message") || key.equals("info_message")) {
		        						try {
		        							// A failed read or a non-String value falls through to
		        							// the catch block, which shows the default status
		        							// text.
		        							String t = (String) proxy.getParameter( key );
		        							status.setText( t );
		        						}catch(Exception exc){
		        							status.setText("Status...");
		        						}
		    						} else if (key.equals("target_added")) {
		        						try {
		        							String t = (String) proxy.getParameter( key );
		        							MyListItem li = new MyListItem( t );
		        							// An ip that is already known is skipped, so a
		        							// repeated notification does not add the same target
		        							// twice.
		        							if( !elements.containsKey( li.ip ) ) {
			        							elements.put( li.ip, li.name );
		        								lm.addElement( li );
		        							}
		        						}catch(Exception exc){
		        							status.setText("Status...");
		        						}    						    
		    						} else if (key.equals("target_removed")) {
		        						try {
		        							// The removed value is matched against each item's
		        							// full tagged string, so every field must match, not
		        							// just the ip.
		        							String t = (String) proxy.getParameter( key );
		        							// Works on a snapshot array because removing elements
		        							// from the live model would shift the indices being
		        							// scanned.
		        							Object[] temp = lm.toArray(); 

				        					MyListItem tempo;
			        						for (int kk=0; kk<temp.length; kk++){
			        							if ( ((MyListItem)temp[kk]).getID().equals(t)) {
			        								// MyListItem only overloads equals with a String
			        								// parameter, so removeElement uses Object.equals and
			        								// removes this exact instance.
			        								lm.removeElement( temp[kk] );
			        								tempo = (MyListItem) temp[kk];
			        								if( tempo != null ) {
			        	        						elements.remove( tempo.ip );
			        								}
			        							}
			        						}
		        						}catch(Exception exc){
		        							status.setText("Status...");
		        						}    						    
		    						} else if (key.equals("target_changed")) {
		        						try {
		        							String t = (String) proxy.getParameter( key );
		        							String _ip = parseFor("ip",t);
		        							String _name = parseFor("name",t);
		        							String k = _name+"_"+_ip;
		        							Object[] temp = lm.toArray();
			        						for (int kk=0; kk<temp.length; kk++){
			        							if ( temp[kk].toString().equals( k ) ) {
			        								((MyListItem) temp[kk]).setID( t );
			        								// Removing the item and inserting it again at the
			        								// same index makes the model fire events, so the
			        								// list repaints the new icon; setID alone would not.
			        								lm.removeElement( temp[kk] );
			        								lm.insertElementAt( temp[kk], kk );
			        							}
			        						}
		        						}catch(Exception exc){
		        							status.setText("Status...");
		        						}        						    
		    						} else if( key.equals("free_memory") ) {
		    							try{
		    							    Object obj = proxy.getParameter("free_memory");
		    				                status.setText("...");
		    							    if( obj instanceof String ) {
		    							        jvm.setFreeMemory( (String)obj );
		    							    }
		    		                	}catch(Exception exc){
		    		                		log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged",exc);
		    		                	}
		    						} else if( key.equals("total_memory") ) {
		    							try{
		    							    Object obj = proxy.getParameter("total_memory");
		    							    if( obj instanceof String ) {
		    							        jvm.setTotalMemory( (String)obj );
		    							    }
		    		                	}catch(Exception exc){
		    		                		log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged",exc);
		    		                	}
		    						} else if( key.equals("raw_data_routing") ) {
		    							try{
		    								String t = (String) proxy.getParameter( key );
		    								log.debug("registerForUpdates.<ServiceStateListener>.serviceStateChanged - raw_data_routing: "+t);
		    								// The status shows the server's text while the modal
		    								// dialog is open and returns to "..." after it is
		    								// dismissed.
		    								status.setText( t );
		    								JOptionPane.showMessageDialog(DensiteStarterPanel.this,
		    										"Another connection is already established to this frame.\n"+
		    										"Raw data is not available, forcing to Standby mode.");
		    								status.setText( "..." );		    								
		    		                	} catch(Exception exc){
		    		                		log.error("registerForUpdates.<ServiceStateListener>.serviceStateChanged",exc);
		    		                	}
		    						}
		    					}
						    }
					    }
	   		});
		} catch(Exception e ) {
			log.error("registerForUpdates", e );
		}
	}

	/**
	 * Builds a status bar at the bottom and, on the left, the target list with a column of command
	 * buttons to its right.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
        statusPanel = new JPanel();
        status = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        targets = new JList();
        // Selecting a target re-parses that item only for its side effect of setting the Standby
        // and Online toggles to its mode.
        targets.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                int sel_index = targets.getSelectedIndex();
                // getSelectedIndex returns -1 when the selection is cleared; in that case the
                // toggles keep their last state.
                if( sel_index > -1 ) {
	                // update the mode buttons from the selected target
	                MyListItem tmp = (MyListItem) lm.elementAt( sel_index );
	            	tmp.parseID();                
                }
            }
        });

        commandsPanel = new JPanel();
        addButton = new JButton();
        removeButton = new JButton();
        resetButton = new JButton();
        standbyButton = new JToggleButton("Standby");
        onlineButton = new JToggleButton("Online");

        setLayout(new BorderLayout(10, 10));

        setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        // Axis 0 is BoxLayout.X_AXIS, so the status label runs across the bar.
        statusPanel.setLayout(new BoxLayout(statusPanel, 0));

        // Bevel type 1 is the lowered style, giving the status bar a sunken look.
        statusPanel.setBorder(new SoftBevelBorder(1));
        status.setText("Status...");
        status.setPreferredSize(new Dimension(114, 20));
        statusPanel.add(status);

        add(statusPanel, BorderLayout.SOUTH);

        jPanel2.setLayout(new BorderLayout(15, 0));

        jScrollPane1.setPreferredSize(new Dimension(350, 200));
        // Clearing the preferred size lets the list size itself from its items, so the scroll pane
        // scrolls when there are many targets.
        targets.setPreferredSize(null);
        jScrollPane1.setViewportView(targets);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        // Ten equal rows for five buttons leave the lower half empty, so each button keeps a tenth
        // of the column height instead of stretching.
        commandsPanel.setLayout(new GridLayout(10, 1, 0, 5));

        commandsPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        addButton.setText("Add");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        commandsPanel.add(addButton);

        removeButton.setText("Remove");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        commandsPanel.add(removeButton);

        resetButton.setText("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });
        
        standbyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                standbyButtonActionPerformed(evt);
            }
        });

        onlineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onlineButtonActionPerformed(evt);
            }
        });

        commandsPanel.add(resetButton);
        commandsPanel.add(standbyButton);
        commandsPanel.add(onlineButton);

        jPanel2.add(commandsPanel, BorderLayout.EAST);

        add(jPanel2, BorderLayout.WEST);

	}//GEN-END:initComponents

	/**
	 * Sends a removal request for the first selected target's full tagged string; the list changes
	 * only when a target_removed notification arrives.
	 */
	private void removeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        int sel_index = targets.getSelectedIndex();
        if (sel_index > -1) {
            MyListItem tmp = (MyListItem) lm.elementAt(sel_index);
            // the list is updated only once the server confirms the removal
			try{
				// Runs through setServiceParameter, so the window keeps repainting while the
				// remote call is in progress.
				setServiceParameter( "remove" , "set" , tmp.getID() );
        	} catch(Exception exc){
        		log.error("removeButtonActionPerformed",exc);
        	}
        } else {
            // nothing is selected
            JOptionPane.showMessageDialog(this, "No item has been selected");
        }//GEN-LAST:event_removeButtonActionPerformed
    }

	/**
	 * Sends a reset request with the first selected target's full tagged string; nothing in the
	 * panel changes locally.
	 */
	private void resetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed
        int sel_index = targets.getSelectedIndex();
        if (sel_index > -1) {
            MyListItem tmp = (MyListItem) lm.elementAt(sel_index);
			try{
				setServiceParameter( "reset" , "set" , tmp.getID() );
        	} catch(Exception exc){
        		log.error("resetButtonActionPerformed",exc);
        	}
        } else {
            // nothing is selected
            JOptionPane.showMessageDialog(this, "No item has been selected");
        }//GEN-LAST:event_resetButtonActionPerformed
    }
	
	/**
	 * Sends one standby request per selected target, identified by ip alone, unlike Remove and
	 * Reset, which send the whole tagged string.
	 */
	private void standbyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_standbyButtonActionPerformed
        // JList allows multiple interval selection by default, so several targets can be put in
        // standby at once.
        int[] indices = targets.getSelectedIndices();
        if ( indices!=null && indices.length>0 ) {
        	ArrayList sel = new ArrayList();
            for( int i=0; i<indices.length ; i++ ) {
                int sel_index = indices[i];
	            if (sel_index > -1) {
	                MyListItem tmp = (MyListItem) lm.elementAt(sel_index);
	                sel.add( tmp.getIP() );
	            }
            }
            for( int i=0; i<sel.size() ; i++ ) {	        
				try{
					// Called directly rather than through Worker, so each remote call runs on the
					// thread that handled the click; a failure is logged and the loop goes on to
					// the next ip.
					proxy.setParameter("standby" , "set" , sel.get(i) );
		    	} catch(Exception exc){
		    		log.error("standbyButtonActionPerformed",exc);
		    	}
        	}
        } else {
            // nothing is selected
            JOptionPane.showMessageDialog(this, "No item has been selected");
        }//GEN-LAST:event_standbyButtonActionPerformed
    }

	/**
	 * Mirror of the standby handler: every selected target's ip is sent with the "online"
	 * parameter.
	 */
	private void onlineButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_onlineButtonActionPerformed
        int[] indices = targets.getSelectedIndices();
        if ( indices!=null && indices.length>0 ) {
        	ArrayList sel = new ArrayList();
            for( int i=0; i<indices.length ; i++ ) {
                int sel_index = indices[i];
	            if (sel_index > -1) {
	                MyListItem tmp = (MyListItem) lm.elementAt(sel_index);
	                sel.add( tmp.getIP() );
	            }
            }
            for( int i=0; i<sel.size() ; i++ ) {	        
				try{
					proxy.setParameter("online" , "set" , sel.get(i) );
		    	} catch(Exception exc){
		    		log.error("onlineButtonActionPerformed",exc);
		    	}
        	}
        } else {
            // nothing is selected
            JOptionPane.showMessageDialog(this, "No item has been selected");
        }//GEN-LAST:event_onlineButtonActionPerformed
    }

	
	/**
	 * Returns OK_OPTION, CANCEL_OPTION or CLOSED_OPTION; the add handler treats everything except
	 * OK as a cancel.
	 */
	private int showPanel( JPanel panel ) {
		return JOptionPane.showConfirmDialog(this, panel, "Target Information", JOptionPane.OK_CANCEL_OPTION);
	}
	
	/**
	 * Re-shows the same entry panel until its values pass validation or the user cancels, then
	 * sends the target string that panel builds to the server.
	 */
	private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
		// show redundancy configuration panel
		MTRedundancyPanel rp = new MTRedundancyPanel();

		// The same panel instance is shown each time round, so the values already typed stay in
		// place after an error message.
		while( true ) {
			// popup information target panel
			int conf = showPanel(rp);
			// on APPROVE 
			if (conf!= JOptionPane.OK_OPTION) {
				return;
			}
			// check name conflict in configuration
			String name = rp.getFrameName();
			String ip = rp.getIP();
			// Checks run in order and only the first failing one is reported, with name checks
			// before ip checks.
			if (name==null || name.length()<=0) {
				JOptionPane.showMessageDialog(this, "Please enter a valid name!");							
			} else if (!name.matches("[a-zA-Z_0-9\\-]+")) {
				JOptionPane.showMessageDialog(this, "The name contains some illegal characters (spaces, ...)!");							
			} else if (elements.containsValue( name )) {
					JOptionPane.showMessageDialog(this, "The name "+name+" already exists.  Please enter a new one!");							
			} else if (ip==null || ip.length()<7) {
				JOptionPane.showMessageDialog(this, "Please enter a valid IP address!");							
			} else if (!ip.matches("[0-9\\.]+")) {
				JOptionPane.showMessageDialog(this, "The IP address contains some illegal characters (spaces, ...)!");							
			} else if (elements.containsKey( ip )) {								
				JOptionPane.showMessageDialog(this, "The IP address "+ip+" already exists.  Please enter a new one!");															
			} else {
				break;
			}
		}
		
		// send the new target to the server
		String id = rp.getDensiteIdentification();
		// When the panel yields no identification string, nothing is sent and the dialog has
		// already closed.
		if( id==null ) {return;}
		log.debug("addButtonActionPerformed - trying to add a new target: "+id);
		try{
			// The list is not updated here; the new target appears when the server reports
			// target_added.
			proxy.setParameter("add" , "set" , id );
		} catch(Exception exc){
			log.error("addButtonActionPerformed",exc);
		}
		
	}//GEN-LAST:event_addButtonActionPerformed


	/**
	 * This method parses a Xml buffer for a specified name. For example:
	 * myBuffer = 
	 * 	<server>
	 * 		<name>server1</name> 
	 * 	</server> 
	 * the you have parseFor( "name", myBuffer ) returns "server1".
	 * 
	 * WARNING it is a very simply parser to use basically on the MirandaMT panel
	 * classes. It is limited for my usage on this class .
	 *	@param dataName specifies the parameter that you want in the buffer.
	 * 	@param buffer the xml contents we want to parse.
	 */
	public String parseFor( String dataName, String buffer ) {
		// Finds the first opening tag and the first closing tag; nesting and attributes are not
		// handled.
		int beginIndex,endIndex;

		// Is it valid for me?
		if (buffer==null){
			return null;
		}

		beginIndex = buffer.indexOf("<"+dataName+">");
		endIndex = buffer.indexOf("</"+dataName+">");
		
		if( beginIndex!=-1 && endIndex!=-1 ) {
			return buffer.substring( (beginIndex+dataName.length()+2) , endIndex );
		}
		return null;
	}
	
	/**
	 * This method encapsulates the remote service call, run through a foxtrot Worker.
	 * @param paramID the parameter to set.
	 * @param type the kind of operation.
	 * @param val the value to send.
	 */
	public void setServiceParameter( final Object paramID, final String type, final Object val ) {
	    try {
	        Worker.post(new Task() {
	            public Object run() throws RemoteException {
	                proxy.setParameter( paramID ,type, val);
	                return null;
	            }
	        });
	    }catch(Exception e1){log.error("setServiceParameter",e1);};       
	}
	
	/**
	 * One list entry: the raw tagged target string in id, plus the name, ip and mode fields parsed
	 * from it.
	 */
	class MyListItem {
		private String name;
		private String ip;
		private String mode;
		private String id;
		
		public MyListItem( String _id ) {
			id = _id;
			parseID();
		}
		
		/**
		 * Uses the same tag search as parseFor for each field; a field whose tags are absent keeps
		 * its previous value, so a setID with fewer tags leaves stale data.
		 */
		protected void parseID() {
			int beginIndex,endIndex;	
			String dataName;
				
			// name ------------------------------------------
			dataName = "name";

			// Is it valid for me?
			if (id==null){
				// A null id returns before any field or toggle is touched.
				return;
			}

			beginIndex = id.indexOf("<"+dataName+">");
			endIndex = id.indexOf("</"+dataName+">");
			
			if( beginIndex!=-1 && endIndex!=-1 ) {
				name = id.substring( (beginIndex+dataName.length()+2) , endIndex );
			}

			// ip ------------------------------------------
			dataName = "ip";

			// Is it valid for me?
			if (id==null){
				return;
			}

			beginIndex = id.indexOf("<"+dataName+">");
			endIndex = id.indexOf("</"+dataName+">");
			
			if( beginIndex!=-1 && endIndex!=-1 ) {
				ip = id.substring( (beginIndex+dataName.length()+2) , endIndex );
			}

			// mode ------------------------------------------
			dataName = "mode";

			// Is it valid for me?
			if (id==null){
				return;
			}

			beginIndex = id.indexOf("<"+dataName+">");
			endIndex = id.indexOf("</"+dataName+">");
			
			if( beginIndex!=-1 && endIndex!=-1 ) {
				mode = id.substring( (beginIndex+dataName.length()+2) , endIndex );
			}
			
        	// Only one toggle is selected at a time: no mode clears both, "standby" selects
        	// Standby, and every other mode, "error" included, selects Online.
        	if (mode==null) {
    			onlineButton.setSelected(false);
    			standbyButton.setSelected(false);            			
        	} else if (mode.equals("standby")) {
    			standbyButton.setSelected(true);
    			onlineButton.setSelected(false);
        	} else if (mode.equals("error")) {
       			onlineButton.setSelected(true);
       			standbyButton.setSelected(false);            			
        	} else {
        		// ready
       			onlineButton.setSelected(true);
       			standbyButton.setSelected(false);            			
        	}
		}
		
		/**
		 * Returns the full tagged string, which is what removal matching and the Remove and Reset
		 * requests use.
		 */
		public String getID(){
			return id;
		}
	
		public void setID( String _id ){
			id = _id;
			// Parsing again also changes the shared mode toggles, whichever item is currently
			// selected.
			parseID();
		}

		public void setStatus( int x ) {
		}

		/**
		 * Codes 0 to 3 index the renderer's icons array directly, so any new code would also need
		 * a fifth icon.
		 */
		public int getStatus() {
			if (mode==null) {
				return 0; // none
			} else if (mode.equals("standby")) {
				return 2; // standby
			} else if (mode.equals("error")) {
				return 3; // error
			}
			return 1; // ok
		}

		public void setName( String nm ){
			name = nm;
		}

		public String getIP(){
			return ip;
		}

		public void setIP( String _ip ){
			ip = _ip;
		}
		
		/**
		 * Shown as the list text and used to match target_changed updates; a missing name shows as
		 * "null" followed by the ip.
		 */
		public String toString(){
			return name+"_"+ip;
		}
		
		/**
		 * Takes a String, so it overloads rather than overrides Object.equals, and model lookups
		 * such as removeElement never call it.
		 */
		public boolean equals( String xxx ) {
			return (this.toString()).equals(xxx);
		}
	}

	/**
	 * One label is reused to paint every cell, so each call must set the text, icon and colours
	 * again.
	 */
	class MyCellRenderer extends JLabel implements ListCellRenderer {
	
        /**
         * Indexed by getStatus: 0 none, 1 ok, 2 standby, 3 error; entries 0 and 2 use the same
         * image, so a standby target looks like one with no mode.
         */
        final ImageIcon[] icons = new ImageIcon[] {
            new ImageIcon(getClass().getResource("leds_none_8.png")),
    		new ImageIcon(getClass().getResource("leds_ok_8.png")), 
    		new ImageIcon(getClass().getResource("leds_none_8.png")),
    		new ImageIcon(getClass().getResource("leds_error_8.png")) 
        };
    
        public MyCellRenderer() {
            // Without opacity the label would not paint its background, and selected rows would
            // not be highlighted.
            setOpaque(true);
        }
    
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            String s = value.toString();
            setText(s);
            if( value instanceof MyListItem ) {
	            MyListItem li = (MyListItem) value;
	            // A value that is not a MyListItem keeps whatever icon the previous cell set.
	            setIcon(icons[li.getStatus()]);
            }
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            
            setEnabled(list.isEnabled());
            setFont(list.getFont());
             
            return this;
        }		
	}
	
	/**
	 * Second tab: three labels stacked vertically, updated by the listener from the total_memory,
	 * free_memory and comments parameters.
	 */
	class JVMMonitorPanel extends JPanel {
		JLabel total_memory = new JLabel("Total JVM memory: ");
		JLabel free_memory = new JLabel("Free memory: ");
		JLabel comments = new JLabel("Type: ");
		
		public JVMMonitorPanel() {
			setLayout( new BoxLayout(this,BoxLayout.Y_AXIS));
			Border border = new EmptyBorder( new Insets(10,10,10,10) );
			this.setBorder( border );
			total_memory.setBorder( border );
			free_memory.setBorder( border );
			comments.setBorder( border );
			add(total_memory);
			add(free_memory);
			add(comments);		
		}
		
		public void setTotalMemory( String tm ) {
			// Each setter keeps its fixed prefix and shows the server's text as received, without
			// parsing or formatting it.
			total_memory.setText("Total JVM memory: "+tm);
		}

		public void setFreeMemory( String fm ) {
			free_memory.setText("Free memory: "+fm);
		}		

		public void setJVMType( String t ) {
			comments.setText("Type: "+t);
		}		
	}

	//GEN-BEGIN:variables
    private JLabel status;
    private JPanel statusPanel;
    private JPanel commandsPanel;
    /**
     * Shows the contents of lm; its selection drives the toggles and chooses which targets each
     * command acts on.
     */
    private JList targets;
    private JButton addButton;
    private JButton resetButton;
    private JScrollPane jScrollPane1;
    private JPanel jPanel2;
    private JButton removeButton;
    /**
     * The two toggles are not in a ButtonGroup; only parseID keeps them exclusive, and a click
     * flips one locally until the next parse.
     */
    private JToggleButton standbyButton;
    private JToggleButton onlineButton;

	//GEN-END:variables

}
