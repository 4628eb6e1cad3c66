package com.briberia.icontrol.gsm.server.plugins.consumers;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.data.EventQuery;
import com.briberia.icontrol.gsm.data.MetaDataQuery;
import com.briberia.icontrol.gsm.data.ReportingQuery;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.reporting.ReportTemplate;

import foxtrot.Task;
import foxtrot.Worker;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import net.sf.jasperreports.engine.JRException;
import org.apache.log4j.Logger;

/**
 * Factory for the LogViewer UI
 */
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory {

    /**
     * Log viewer panel; it passes itself to its actions as both the GSM info and the dialog owner.
     */
    class LogViewerComponent extends JPanel
        implements LogViewerComponentBridge,
            LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {

        private LogViewerUtil.GSMLifeMonitor gsmMonitor;

        // <Status Bar> Elements
        private final JLabel statusLabel = new JLabel("Ready",  JLabel.CENTER );

        // TemplatesListAction
        private TemplatesListAction userTemplatesAction =
                new TemplatesListAction(this, gsmMonitor, this, statusLabel,
                        TemplatesListAction.USER_TEMPLATES);;

        // TemplateAction action
        private TemplateAction templateAction =
                new TemplateAction(this, gsmMonitor, this, statusLabel);

        // GO action button
        private JButton reportingGoButton = new JButton(reportingAction);

        // stored query component
        private StoredQueryHelper queryHelper = new StoredQueryHelper();
        private QueriesModel queryModel;

        // SWING class for the 'Save As Report Template Action'
        class ReportingAction extends AbstractAction
        {
    		private static final long serialVersionUID = 400L;
    		private final Logger log = Logger.getLogger
                (ReportingAction.class);
            private LogViewerUtil.QueryBuilder queryBuilder;
            private final LogViewerUtil.GSMInfo gsmInfo;
            private Component owner;
            private LogViewerUtil.GSMLifeMonitor gsmMonitor;
            private JLabel statusLabel  ;

            public ReportingAction( LogViewerUtil.QueryBuilder queryBuilder,
                    LogViewerUtil.GSMInfo gsmInfo,
                    LogViewerUtil.GSMLifeMonitor gsmMonitor, Component owner,
                    JLabel statusLabel )

            {
                super("Go", new ImageIcon(
                        LogViewerUIFactory.this.getClass().getResource("/com/briberia/icontrol/gsm/server/ui/images/report_go.png")));
                this.queryBuilder = queryBuilder;
                this.gsmInfo =  gsmInfo;
                this.gsmMonitor = gsmMonitor;
                this.owner = owner;
                this.statusLabel = statusLabel;
            }

            public void actionPerformed(ActionEvent e) {
                doGenerateReport(e);
            }

            /**
             * Asks for a name and options, sends the query with the chosen template to the plugin,
             * saves the criteria under the template name, then optionally opens the report page. A
             * cancelled dialog ends it with no effect; every failure ends in a status message and
             * a log entry.
             */
            public void doGenerateReport(ActionEvent e)
            {
                try{
                        
                	ReportTemplate reportTempl =
                		 askTemplateInfo(templateAction.getReportTemplate());

                	if (reportTempl != null){    		
                		EventQuery eventQuery =
                            (EventQuery) queryBuilder.buildQuery();
						
						ReportingQuery reportingQuery = new ReportingQuery(eventQuery, reportTempl);
						
                		log.info("Generating report by using template: "+
                				templateAction.getReportTemplate().getTemplateFileName());
                		
						updateStatus("Saving report...");
						
                		// Send the query to the plugin and run it
                        Object value = LogViewerUtil.getPluginValue(
                                gsmInfo.getGsm(), gsmInfo.getPluginHandle(),
                                reportingQuery, gsmMonitor, owner);
                        // Process the results and update the UI
                        if(value instanceof ReportingQuery)
                            reportingQuery = (ReportingQuery)value;

			            if (reportTempl.getTemplateFileName()!=null)
			            {
			                final String finalName = reportTempl.getTemplateFileName();
			                try {
			                    // Worker.post runs the task off the event thread while keeping
			                    // events pumping, and returns only after the task ends; an
			                    // exception thrown by saveQuery comes back here and lands in the
			                    // catch below.
			                    Worker.post(new Task() {
			                        public Object run() throws Exception {
			                            // Criteria are saved under the template name. The list
			                            // model gets the entry only when saving succeeds and a
			                            // model exists.
			                            if(queryHelper.saveQuery(finalName, true) && queryModel!=null)
			                                queryModel.addElement(finalName);
			                            return null;
			                        }
			                    });
			                }
			                catch(Exception x) {
			                    DialogUtils.showError(LogViewerComponent.this,"Failed to " +
			                        "save current criteria as \""+finalName+"\".");
			                }
			            }

						updateStatus("Template saved.");
						
                        // Set by askTemplateInfo from the button the user pressed.
                        if (reportTempl.isToGenerateReport()){
	                        updateStatus("Generating report...");
	                        
	                        // Host serving the report page, read from the plugin configuration.
	                        InetAddress gsmhost =  (InetAddress) gsmInfo.getGsm().getPluginConfiguration(null, "host");
	                        String urlString = "http://"+ gsmhost.getHostAddress() + "/reporting/manageReports.jsp?" +
	                      		  "selectedTemplate=" +  URLEncoder.encode(
	                      				  reportingQuery.getReportTemplate().getTemplatePathAndName(), "UTF-8")+"^&GenerateReport=Generate+Report";
	                      String osName = System.getProperty("os.name" );
	                      
	                      
	                      log.info(" -URL- "+urlString);
	                      
	                      
	                      // The browser is opened only on Windows, through cmd start; elsewhere
	                      // nothing opens and only the status and log report it.
	                      if (osName.startsWith("Windows")){
	                    	  Runtime.getRuntime().exec("cmd.exe /c start " + urlString);
	                      }
	                      else{
	                    	  updateStatus("Could not find Web browser on: "+osName);
			                  log.error("Could not find Web browser on: "+osName);
	                      }
                        }	                  
                	}
                }catch(MalformedURLException x){
                	// MalformedURLException is a subclass of IOException, so this handler must
                	// stay ahead of the IOException one to be reached.
                	updateStatus("Failed to generate the report - The URL is malformed ");
                	log.error("Failed to generate the report - The URL is malformed ", x);
                } catch (IOException x){
                	updateStatus("Failed to generate the report");
                	log.error("Failed to generate the report - ", x);
                } catch (Exception x){
                	updateStatus("Failed to generate the report");
                	log.error("Failed to generate the report - ", x);
				}
            }
                        
            private boolean templateAlreadyExists(String templateName){            	
            	String[] templateList = userTemplatesAction.doGetReportTemplates();
            	for (int i=0; i<templateList.length; i++){
            		// Exact, case-sensitive match. If fetching fails the list is empty, so no
            		// overwrite prompt appears.
            		if (templateName.equals(templateList[i])){
            			return true;
            		}
            	}
            	return false;
            }
            
            /**
             * Returns the template updated with the entered name and parameters, or null on
             * cancel. The passed template is changed in place, even on a round where the user
             * declines the overwrite.
             */
            private ReportTemplate askTemplateInfo(
                            ReportTemplate reportTemplate){
            	             	
            	String reportName = reportTemplate.getTemplateFileName();
            	
            	
            	boolean paramChannelFieldDefined = reportTemplate.isParameterDefined("ChannelField");
            	String paramChannelDefaultValue = reportTemplate.getParamDefaultValue("ChannelField");
            	
            	JComboBox templComboBox =  new JComboBox(
            			MetaDataQuery.ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT);
            	
            	JTextField textField = new JTextField(reportName);
            	JOptionPane pane = new JOptionPane("Save Report Template");
            	Object[] componentsArray = null;
            	
            	boolean save = true; 
            	
            	if (paramChannelFieldDefined){
            		
            		if (paramChannelDefaultValue!=null){
            			// The default is stored with quotes; they are stripped so the value can
            			// match a combo entry.
            			templComboBox.setSelectedItem(paramChannelDefaultValue.replaceAll("'",""));
            		}
                	componentsArray = new Object[4];
                	
                	componentsArray[0] = "Name:";
                	componentsArray[1] = textField;
                	componentsArray[2] = "Please select the field representing the channel name:";
                	componentsArray[3] = templComboBox;                	
                	
            	}else{
            		componentsArray = new Object[2];                	
                	componentsArray[0] = "Name:";
                	componentsArray[1] = textField;
            	}
            	
            	            	            	
            	textField.setEditable(true);
            	
            	pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
            	pane.setMessage(componentsArray);
            	Object[] options = {"Save & generate", "Save", "Cancel" };
            	pane.setOptions(options);            	
            	JDialog dialog = pane.createDialog(LogViewerComponent.this,
            			"Save Report Template");
            	dialog.setVisible(true);

            	Object ans = pane.getValue();

            	// Any value other than the two save buttons is treated as Cancel.
            	if (ans == null) // dialog was dismissed
            		return null;
            	else if (ans.equals("Save & generate"))
            		reportTemplate.setToGenerateReport(true);
            	else if (ans.equals("Save"))
            		reportTemplate.setToGenerateReport(false);
            	else
            		return null;                               
                
                String repotNameEntered = textField.getText();
                
                // An empty name skips renaming and the existence check, so the template is
                // returned under its previous name.
                if (repotNameEntered != null && (!repotNameEntered.equals(""))){
                		     
                	try {                		
                		reportTemplate.setTemplateFileName(repotNameEntered);
                		// The title default is quoted, so "Daily" becomes "'Daily'", while the
                		// channel value is written lowercased and unquoted.
                		reportTemplate.replaceParamDefaultValue("Title", "'"+repotNameEntered+"'");
                		if( paramChannelFieldDefined )
                			reportTemplate.replaceParamDefaultValue("ChannelField",
                				templComboBox.getSelectedItem().toString().toLowerCase());
                	}
                	catch (JRException e) {
                		// A failed parameter update is only reported; the dialog flow goes on and
                		// the template can still be saved.
                		updateStatus("Unable to change parameter default value");
                		log.error("Unable to change parameter default value", e);
                	}
                	
                	if (templateAlreadyExists(repotNameEntered)){
        			      int answer = DialogUtils.showConfirmation(LogViewerComponent.this,
        			    		  "The template " + repotNameEntered +
        			    		  " already exists.\n" + " Do you want to overwrite the existing template?",
        				   JOptionPane.YES_NO_OPTION);
        			
        			      if (answer != JOptionPane.YES_OPTION)
        			    	  save = false;
        	        }                	                	
                }
                             	
                if (save) 
                	return reportTemplate;
                else
                	return askTemplateInfo(reportTemplate);
            }
            
            // updates the status label in UI
    		private void updateStatus(final String text){
        		// Swing components are updated on the event thread; invokeLater lets this be
        		// called from any thread.
        		SwingUtilities.invokeLater
        			(new Runnable(){
        				public void run(){
        					statusLabel.setText(text);
        				}
        			});
        		}
        }

        /**
         * Fetches template names from the plugin. getFrom is the request sent, one of the three
         * constants below.
         */
        class TemplatesListAction extends AbstractAction
        {
			private static final long serialVersionUID = 400L;
			private final Logger log = Logger.getLogger
                (TemplatesListAction.class);
            private final LogViewerUtil.GSMInfo gsmInfo;
            private Component owner;
            private LogViewerUtil.GSMLifeMonitor gsmMonitor;
            private JLabel statusLabel;
            private String[] templatesList;
            private String getFrom;
            
            public static final String DEFAULT_TEMPLATES = "get-default-report-templates";
            public static final String USER_TEMPLATES = "get-user-report-templates";
            public static final String TYPE_TEMPLATES = "get-type-report-templates";

            public TemplatesListAction(LogViewerUtil.GSMInfo gsmInfo,
                    LogViewerUtil.GSMLifeMonitor gsmMonitor,
                    Component owner, JLabel statusLabel, String getFrom )
            {
                super("Get default report templates");
                this.gsmInfo =  gsmInfo;
                this.gsmMonitor = gsmMonitor;
                this.owner = owner;
                this.statusLabel = statusLabel;
                this.getFrom = getFrom;
            }
            
            /**
             * Returns the cached list after the first successful fetch, while doGetReportTemplates
             * always queries the plugin again.
             */
            public String[] getTemplatesList(){
            	if (templatesList!=null){
            		return templatesList;
            	}else{
            		return doGetReportTemplates();
            	}
            }

            public void actionPerformed(ActionEvent e) {
                doGetReportTemplates();
            }

            public String[] doGetReportTemplates()
            {
                try{
                	// Ask the plugin for the templates list
                    templatesList = 	(String[]) (String[]) LogViewerUtil.getPluginValue(
                            gsmInfo.getGsm(), gsmInfo.getPluginHandle(),
                            getFrom, gsmMonitor, owner);
                    return templatesList;
                }catch (Exception x){
                	updateStatus("Failed to get the templates list");
                	log.error("Failed to get the templates list: " + x);
				}
				// On failure the cached list is left as it was and callers get an empty array.
				return new String[0];
            }
            
            // updates the status label in UI
    		private void updateStatus(final String text){
        		// Posted to the event thread for the same reason as in ReportingAction.
        		SwingUtilities.invokeLater
        			(new Runnable(){
        				public void run(){
        					statusLabel.setText(text);
        				}
        			});
        		}
        }

        /**
         * Loads the template chosen in a combo box from the plugin and keeps it for
         * ReportingAction.
         */
        class TemplateAction extends AbstractAction
        {
			private static final long serialVersionUID = 400L;
			private final Logger log = Logger.getLogger
                (TemplateAction.class);
            private final LogViewerUtil.GSMInfo gsmInfo;
            private Component owner;
            private LogViewerUtil.GSMLifeMonitor gsmMonitor;
            private JLabel statusLabel;
            private ReportTemplate reportTemplate;

            public TemplateAction(LogViewerUtil.GSMInfo gsmInfo,
                    LogViewerUtil.GSMLifeMonitor gsmMonitor,
                    Component owner, JLabel statusLabel )
            {
                super("Get type report templates");
                this.gsmInfo =  gsmInfo;
                this.gsmMonitor = gsmMonitor;
                this.owner = owner;
                this.statusLabel = statusLabel;
                reportTemplate = new ReportTemplate(2);
            }

            public ReportTemplate getReportTemplate(){
            	return reportTemplate;
            }

            public void actionPerformed(ActionEvent e)
            {
                // The event source must be a JComboBox with String items, or these casts throw.
                JComboBox cb = (JComboBox)e.getSource();
                String templateName = (String)cb.getSelectedItem();
                
                updateStatus("Loading the selected template...");
                // Go stays disabled while loading. It is re-enabled only when the plugin answers
                // with a ReportTemplate or the call throws; any other reply leaves it disabled.
                reportingGoButton.setEnabled(false);
                
                try{
                	
                	// The name is set before sending because the template object itself is the
                	// request the plugin answers.
                	reportTemplate.setTemplateFileName(templateName);
                	// Ask the plugin for the selected template
                    Object value = LogViewerUtil.getPluginValue(
                            gsmInfo.getGsm(), gsmInfo.getPluginHandle(),
                            reportTemplate, gsmMonitor, owner);
                    // Process the results and update the UI
                    if(value instanceof ReportTemplate){
                    	reportTemplate = (ReportTemplate)value;
                    	updateStatus("Selected template loaded");
                        reportingGoButton.setEnabled(true);
                    }
                }catch (Exception x){
                	updateStatus("Failed to load the template from appserver: "+
                			templateName);
                	log.error("Failed to get template JRXML from appserver: ", x);
                	reportingGoButton.setEnabled(true);
                }
            }
            
            // updates the status label in UI
    		private void updateStatus(final String text){
        		// Posted to the event thread for the same reason as in ReportingAction.
        		SwingUtilities.invokeLater
        			(new Runnable(){
        				public void run(){
        					statusLabel.setText(text);
        				}
        			});
        		}
        }

    }

    }
