/*
 * Saves the open drawing page to the site under a name, which becomes the frame title. doExecute
 * asks for a name when none usable was given, checks on a foxtrot worker whether the site already
 * has that page, and confirms any overwrite. save then checks permission, writes the drawing as
 * XML to a temporary file, and hands it to the site. For a non-local site it also creates page and
 * router alarms. Any refusal or cancellation is signalled by throwing an Exception, which execute
 * swallows before closing the shared progress dialog.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.Drawing;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureEnumeration;
import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.web.WebPrivilegeManager;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.creator.MyMDI_InternalFrame;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.figures.CrossPointSetFigure;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.ui.GetNameDialog;
import com.briberia.icontrol.web.ui.TaskProgressDialog;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.view.Link;
import com.briberia.icontrol.web.view.MacroButtonView;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class SavePageAsCommand extends AbstractCommand implements Properties, SiteVariables
{
	private static final Logger log = Logger.getLogger(SavePageAsCommand.class);
	/**
	 * Field initialisers run after the superclass constructor, so this reads whatever editor that
	 * constructor recorded.
	 */
	final MirandaPageMaker mpm = (MirandaPageMaker)this.getDrawingEditor();
	/**
	 * One progress dialog per command instance, reused across runs; SAVE_TASKS comes from an
	 * implemented interface and sets how many steps it tracks.
	 */
	private TaskProgressDialog privateWaitDialog = new TaskProgressDialog((MirandaPageMaker)getDrawingEditor(),
			"Saving page as ...", SAVE_TASKS);
	private String fileName;
	public SavePageAsCommand(String name, MirandaPageMaker app)
	{
		super(name, app);
	}

	/**
	 * Get the desired filename from the user and passes the task on to doExecute.
	 */
	public void execute()
	{
		try{
			final MyMDI_InternalFrame mmiif = ((MirandaPageMaker)getDrawingEditor()).getCurrentFrame();
			// Passing null always forces the name prompt; when anything throws, including a user
			// cancel, the title and menu are left unchanged.
			String newTitle = doExecute(mmiif, privateWaitDialog, null);
			mpm.setFrameTitle(newTitle, mmiif.getDrawingView());
			((MirandaPageMaker)getDrawingEditor()).checkMenu();
		}catch(Exception e){
			//nothing
		}
		privateWaitDialog.setVisible(false);
		privateWaitDialog.dispose();
	}
	/**
	 * Returns the name the page was saved under. A desiredName that does not start with "Page" and
	 * is neither null nor empty skips the prompt, the existence check and the overwrite question,
	 * and goes straight to save.
	 */
	protected String doExecute(final MyMDI_InternalFrame page, final TaskProgressDialog waitDialog, String desiredName) throws Exception
	{
		waitDialog.reset();
		waitDialog.pack();
		//show the dialog on the first save action only
		if(!waitDialog.isVisible()){
			waitDialog.setLocationRelativeTo(null);
			waitDialog.setVisible(true);
		}
		fileName = desiredName;
		// A default-looking name such as "Page3" triggers the prompt, while "Page3.mpf" does not.
		if (fileName == null || fileName.equals("") || (fileName.startsWith("Page") && !fileName.endsWith(".mpf")))
		{
			String tempName = page.getTitle();
			// Strips everything up to the first slash, so "pages/Home.mpf" is offered as
			// "Home.mpf".
			if (tempName.indexOf('/') > -1)
			{
				tempName = page.getTitle().substring(tempName.indexOf('/') + 1);
			}

			final GetNameDialog getFileNameDiag = new GetNameDialog(waitDialog, "Save page", true, "Enter the name of the page to save:", tempName);
			getFileNameDiag.setLocationRelativeTo(waitDialog);
			getFileNameDiag.setButtonAction(new ActionListener() //OK button
			{
				public void actionPerformed(ActionEvent evt)
				{
					// The OK listener closes the dialog only for an acceptable name; otherwise it
					// warns and leaves it open. An empty entry becomes ".mpf", which passes the
					// pattern but is caught by the next check.
					String nameEntered = getFileNameDiag.getEnteredText().trim();
					if (!nameEntered.endsWith(".mpf"))
					{
						nameEntered += ".mpf";
					}

					if (!nameEntered.matches("[a-zA-Z_0-9.]+"))
					{
						JOptionPane.showMessageDialog(
							waitDialog, "The name contains some illegal characters (spaces, ...)!",
							mpm.getApplicationName(), JOptionPane.WARNING_MESSAGE);
					}
					else
					if (nameEntered.equals(".mpf"))
					{
						JOptionPane.showMessageDialog(waitDialog, "The filename is empty.\nPlease specify a new one.", mpm.getApplicationName(), JOptionPane.WARNING_MESSAGE);
					}
					else if (nameEntered.indexOf(' ') != -1)
					{
						JOptionPane.showMessageDialog(waitDialog, "The filename contains space or illegal characters.\nPlease specify a new one.", mpm.getApplicationName(), JOptionPane.WARNING_MESSAGE);
					}
					else
					{
						getFileNameDiag.setVisible(false);
						getFileNameDiag.dispose();
					}
				}
			});
			getFileNameDiag.pack();
			getFileNameDiag.setVisible(true);
			// The listener's normalised name was local to it, so the text is read again after
			// setVisible returns and the ".mpf" suffix is reapplied.
			fileName = getFileNameDiag.getEnteredText();
			if (fileName != null) fileName = fileName.trim();

			if (fileName == null || fileName.equals("")) {
				// A bare Exception acts as the cancel signal; execute catches it without any
				// message.
				throw new Exception();
			} else {
				// Check if the file should have the mirandapage file extension
				if (!fileName.endsWith(".mpf"))
				{
					fileName += ".mpf";
				}
			}
			boolean pageExists;
			try{
				// Worker.post runs the remote lookup off the event thread while still dispatching
				// Swing events, then returns its Boolean result here.
				pageExists = ((Boolean)Worker.post( new foxtrot.Task(){
					public Object run() throws Exception{
						return MirandaPageMaker.getSite().pageExists(fileName);
					}
				})).booleanValue();
			}catch(Exception e){
				log.error("save - Save cancelled, could not authenticate page "+ fileName, e);
				ErrorDialog.showErrorDialog(waitDialog, "iControlWeb", "Save cancelled, could not authenticate page "
						+ fileName, e);
				throw e;
			}
			// Ask before overwriting existing file
			if (pageExists)
			{
				// With null options, the standard Yes and No buttons are shown.
				int optionSelected = JOptionPane.showOptionDialog(waitDialog, "Overwrite existing file?",
						((MirandaPageMaker) getDrawingEditor()).getApplicationName(),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null,
						null, null);

				// Closing the dialog counts as No; only Yes continues.
				if ((optionSelected == JOptionPane.CLOSED_OPTION) || (optionSelected == JOptionPane.NO_OPTION))
				{
					throw new Exception();
				} else
				{
					//check to see that we are not overwriting a page that is open
					if(mpm.isPageOpened(fileName, page.getDrawingView())){
						log.error("save - page "+fileName+"not saved, already opened");
						JOptionPane.showMessageDialog(waitDialog,
							"Cannot save with the name of a file that is opened in antoher window: " + fileName,
							"iControlWeb",
							JOptionPane.ERROR_MESSAGE, null);
						throw new Exception();
					}
				}
			}

		}
		waitDialog.setFileNameText(fileName);
		waitDialog.setNextTaskCompleted();
		save(fileName, page, waitDialog);
		return fileName;
	}

	protected void save(final String filename, final MyMDI_InternalFrame page, final TaskProgressDialog waitDialog) throws Exception{
		//throws up an access control dialog if insufficient permissions
		try{
			// Resolved relative to the pages path: a base ending in "/pages/" plus "Home.mpf"
			// gives ".../pages/Home.mpf". Without the trailing slash, the last path segment would
			// be replaced.
			URL pagePath = new URL(MirandaPageMaker.getSite().getPagesPath(), filename);

			// Verify permission
			WebPrivilegeManager wpm = WebPrivilegeManager.getWPMInstance();
			// Without a privilege manager the save goes ahead unchecked; this is only logged.
			if (wpm != null)
			{
				//throws PrivilegeDeniedException if insufficient permission
				wpm.checkPermission("webpage", pagePath, "openWebpage");
			}else{
				log.error("Cannot get WebPrivilegeManager. No permission verification");
			}
		}catch(PrivilegeDeniedException e){
			log.error("execute - Permission denied.", e);
			PrivilegeDeniedErrorDialog.showErrorDialog(mpm,
					"Permission denied.",
					"Insufficient permissions to access." +
					"\nCan not save a page that the user can not open to view.",  e);
			// Rethrown before the cursor changes or any file is written, so nothing needs undoing.
			throw e;
		}

		//start saving code
		mpm.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		log.info("save - Saving " + filename);
		/* The file is first stored in a temporary directory.
		 * Once the file has been saved to this temporary directory,
		 * it is "copied over" to the actual pages directory using the
		 * addPage(tempFile) method, where tempFile is the file object
		 * of the newly created temporary file.
		 */
		final File tempXMLFile = new File(MirandaPageMaker.tmpDir + File.separator + filename);
		try
		{
			log.info("save - did not create virtual alarms because site is local");

			// An IllegalArgumentException from the XML conversion is reported as a circular page
			// link and the save continues. Any other exception falls to the outer catch and aborts
			// the save.
			try{
				//convert the drawing to XML and save it to a temporary directory
				Worker.post(new Task(){
					public Object run() throws Exception{
						CreatorUtils.save2XML(page.getDrawing(), WebSiteCreator.getSite(), tempXMLFile);
						log.info("save - page converted to XML");
						return null;
					}
				});
			}catch(IllegalArgumentException e){
				log.error("save - saved page but "
					+ filename + " contains a loop status", e);
				ErrorDialog.showErrorDialog(waitDialog, "iControlWeb",
					"Page converted successfully : " + "\n"
						+ "Page contains a circular page link reference."
						+ "\n" + "Statuses will always be grey at runtime"
						+ "\n" + filename, e);
			}

			waitDialog.setNextTaskCompleted();

			// Copy over the the temporary file to the desired pages directory
			Worker.post(new Task(){
				public Object run() throws Exception{
					log.info("save - trying to copy over");
					MirandaPageMaker.getSite().addPage(tempXMLFile);
					return null;
				}
			});
			waitDialog.setNextTaskCompleted();

			// Page alarms are only created for a remote site
			if (!WebSiteCreator.getSite().isLocal())
			{
				// The page has already been added at this point, so each alarm failure is only
				// reported and the save still counts as successful.
				try
				{
					Worker.post(new Task(){
						public Object run() throws Exception{
							// Built on the worker thread from the drawing's figures, then passed
							// with the full page path to Utils.createPageAlarm.
							Map alarmDescriptors = getPageAlarmDescriptors(page.getDrawing());

							// - An alarm is created for the Global Statuses and macro buttons
							// of that page
							Utils.createPageAlarm(WebSiteCreator.getSite().getPagesPath()+filename, alarmDescriptors);
							return null;
						}
					});
				}catch (RemoteException e){ //this exception about the GSM connection
					ErrorDialog.showErrorDialog((JFrame)null, "Could not save page alarm", "An error occured communicating with the remote GSM.  "
								+"Your page will still be saved, but you will need to republish the page alarms later.", e);
					log.error("createPageAlarm - RemoteException", e);
				}catch( GSMAggregator.GSMNotFoundException e )
	            {
					ErrorDialog.showErrorDialog((JFrame)null, "Could not save page alarm", "No GSM service found.  "
							+"Your page will still be saved, but you will need to republish the page alarms later.", e);
					log.error("createPageAlarm - GSMNotFoundException", e );
				}catch (Exception e)
				{
					ErrorDialog.showErrorDialog((JFrame)null, "iControlWeb", "Could not generate GSM alarms." +
							"  Your page will still be saved, but you will need to republish the page alarms later.", e);
					log.error("Could not generate GSM alarms", e);
				}

				// A Job cannot throw checked exceptions. An unchecked failure in router alarm
				// creation reaches the outer catch and reports the whole save as failed, although
				// the page was already added.
				Worker.post(new Job(){
					public Object run(){
						createRouterAlarms(page.getDrawing());
						return null;
					}
				});

			}

			// perform Creator clean up
			log.info("save - perform Creator clean up");
			// Marks the view unmodified only after the page has been added.
			page.getDrawingView().isNoMoreModified();
			log.info("save - Saved " + filename);
			waitDialog.setNextTaskCompleted();
			// Waits about 100 ms on a worker thread while Swing events keep being dispatched.
			Worker.post(new Job(){
				public Object run(){
					try{
						Thread.sleep(100);
					}catch(Exception e){}
					return null;
				}
			});
		}catch (Exception e){
			// Rethrown so that execute leaves the frame title unchanged.
			log.error("save - could not save page " + filename, e);
			ErrorDialog.showErrorDialog(waitDialog, "iControlWeb", "Could not save page " + filename, e);
			throw e;
		}finally{
			// The temporary XML file can be deleted now
			tempXMLFile.delete();
			// The finally block runs on every path past the permission check, so the temporary
			// file is removed and the default cursor restored whether or not the save succeeded.
			mpm.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Automatically create Icon Router Alarms
	 */
	private void createRouterAlarms(Drawing drawing)
	{
		// For each CrossPointSetFigure the drawing yields, passes its switcher ID and all its
		// crosspoints to Utils.createRouterAlarms; other figures are ignored.
		FigureEnumeration enumeration = drawing.figures();

		while( enumeration.hasMoreElements() )
		{
			Figure figure = enumeration.nextFigure();
			if (figure instanceof CrossPointSetFigure)
			{
				CrossPointSetFigure cpSet = (CrossPointSetFigure)figure;
				Utils.createRouterAlarms(cpSet.getSwitcherID(),cpSet.getAllCrossPoints());
			}
		}
	}

	/**
	 * Returns  Links and macros alarm descriptors
	 */
	private Map getPageAlarmDescriptors(Drawing drawing)
	{
		// Maps each alarm descriptor to its contribution to the page status. Global-status links
		// with a GSM ID get -2, while macro buttons use their own value. A descriptor that appears
		// twice keeps the last value put, and a GSM ID that is not a valid URI is logged and
		// skipped.
		final Map alarmDescriptors = new HashMap();
		FigureEnumeration enumeration = drawing.figures();
		while( enumeration.hasMoreElements() )
		{
			Figure f = enumeration.nextFigure();

			if( f instanceof Link )
			{
				AlarmDescriptor desc;
				Link linkFigure = (Link)f;
				if( linkFigure.belongs2GlobalStatus() && linkFigure.getModellerClass().getGSMID() != null )
				{
					try
					{
						URI uri = new URI(linkFigure.getModellerClass().getGSMID());
						desc = new AlarmDescriptorImpl(uri);
						alarmDescriptors.put(desc, new Integer(-2));
					} catch( URISyntaxException e )
					{
						log.warn( "getPageAlarmDescriptors - Could not create uri on " + linkFigure.getModellerClass().getGSMID() );
					}
				}
			}
			else if( f instanceof MacroButtonView )
			{
				MacroButtonModel macro = ((MacroButtonView)f).getModel();
				if( macro.getAlarmDescriptor() != null )
					alarmDescriptors.put(macro.getAlarmDescriptor(), new Integer(macro.getContributionToPageStatus()));
			}
		}
		return alarmDescriptors;
	}

	/**
	 * Needs a current frame that is visible; the frame comes from the static getCurrentFrame on
	 * MyMDI_DrawApplication, not from this command's editor.
	 */
	public boolean isExecutable() {
		MyMDI_InternalFrame frame = MyMDI_DrawApplication.getCurrentFrame();
		return (frame != null && frame.isVisible());
	}
}
