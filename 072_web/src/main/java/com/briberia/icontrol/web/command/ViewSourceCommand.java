/*
 * Shows the XML that the current page's drawing converts to, in a single source window shared by
 * every instance through static fields. execute builds and shows that window the first time, or
 * just refocuses and reloads it when it is already visible. loadSource fills the text area and
 * title from the current internal frame, and the window's Refresh button calls it again.
 * isExecutable enables the command only when a site is loaded and a current frame exists and is
 * visible.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.standard.AbstractCommand;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.XMLTokenMarker;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.creator.MyMDI_InternalFrame;
import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyWidgetDrawing;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.util.Properties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Shows the XML source of the current page in a separate window.
 */

public class ViewSourceCommand extends AbstractCommand implements SiteVariables, Properties {

	// Set up Debug log
	private static final Logger log = Logger.getLogger(com.briberia.icontrol.web.runtime.js.Document.class);

	/**
	 * Loaded on the first execute only, then reused each time the window is rebuilt.
	 */
	private static ImageIcon viewSourceWindowIcon = null;

	/**
	 * Static, so every command instance writes into this one text area and window.
	 */
	private static JEditTextArea textArea = new JEditTextArea();

	private static JEditTextAreaPanel textAreaPanel = new JEditTextAreaPanel(textArea);

	private static JFrame srcFrame = new JFrame();

	private MirandaPageMaker app = null;

	public ViewSourceCommand(String name, MirandaPageMaker app) {
		super(name, app);
	}

	/**
	 * Menu and button events run the same path as execute.
	 */
	public void actionPerformed(ActionEvent e) {
		execute();
	}

	public boolean isExecutable() {
		return MirandaPageMaker.getSite() != null
				&& MyMDI_DrawApplication.getCurrentFrame() != null
				&& MyMDI_DrawApplication.getCurrentFrame().isVisible();
	}

	public void execute() {

		// An open window is not rebuilt, only brought forward with fresh content.
		if (srcFrame.isVisible()) {
			srcFrame.requestFocus();
			this.loadSource();
			return;
		}

		try {

            // Lazy load: the resource lookup happens once per run, not on every open.
            if (viewSourceWindowIcon == null){
            	viewSourceWindowIcon = new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/web/images/logos/iControl_WebsiteCreator16.jpg"));
            }                 
            // Text is set before pack so the packed window is sized with the source already in it.
            loadSource();

            textArea.setTokenMarker(new XMLTokenMarker());
            JPanel buttonPanel = new JPanel();
            JButton refreshButton = new JButton("Refresh");
            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    loadSource();
                }
            });
            buttonPanel.add(refreshButton);
			Container contentPane = srcFrame.getContentPane();
			// The frame is static and outlives a close, so old children are cleared to avoid
			// stacking a second panel and button on reopen.
			contentPane.removeAll();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(textAreaPanel, BorderLayout.CENTER);
            contentPane.add(buttonPanel, BorderLayout.SOUTH);
			srcFrame.pack();
			srcFrame.setLocationRelativeTo(null);
			srcFrame.setIconImage(viewSourceWindowIcon.getImage());
			srcFrame.setVisible(true);

		} catch (Exception ex) {
			log.error("execute - Could not view page source", ex);

            ErrorDialog.showErrorDialog(app, "iControlWeb", "Could not view page source", ex);
		}

	}

	private void loadSource() {
		MyMDI_InternalFrame pageFrame = MirandaPageMaker.getCurrentFrame();
		// With no page open, the window is blanked rather than keeping a stale page's source.
		if (pageFrame == null) {
			// no current frame
			srcFrame.setTitle("Source of");
			textArea.setText("");
			return;
		}
        try{
    		// The third argument is true only when the drawing is a MyWidgetDrawing, so widget
    		// drawings and plain pages are converted differently.
    		textArea.setText(CreatorUtils.convert2XML2Memory(pageFrame.getDrawing(), WebSiteCreator.getSite(), pageFrame.getDrawing() instanceof MyWidgetDrawing).toString());
    		srcFrame.setTitle("Source of " + pageFrame.getTitle());
        } catch (Exception ex) {
            log.error("RefreshAction - actionPerformed - refresh failed", ex);

            ErrorDialog.showErrorDialog((WebSiteCreator)getDrawingEditor(), "iControlWeb", "Could not refresh", ex);
        }

	}
}
