/*
 * Writes a Windows Internet Shortcut (.url) file that opens the frame's current page through the
 * remote server's JNLP launcher. When triggered, it asks for a target file in a save dialog and
 * forces the .url extension. It copies a bundled icon into a per-user folder so the shortcut can
 * reference it by absolute path. The Modified field comes from the current time converted by
 * dateToFileTime, and I/O failures are logged rather than thrown.
 */
package com.briberia.icontrol.web.actions;

import com.briberia.common.util.FileUtilities;
import com.briberia.icontrol.web.runtime.ICWApplication;
import com.briberia.icontrol.web.runtime.ICWFrame;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

public class SaveDesktopBookmarkAction extends AbstractAction {

    private final static Logger log = Logger.getLogger(SaveDesktopBookmarkAction.class);

	private static final long serialVersionUID = 313;

	private static final boolean USE_JNLP_ASSOCIATIONS = false;
	
	private static final String FILE_ICON ="/com/briberia/icontrol/web/images/logos/icw-file.ico";
    
    private ICWFrame app=null;
    
    public SaveDesktopBookmarkAction(ICWFrame frame) {
        super("Save local shortcut...");
        setEnabled(false);
        this.app = frame;
    }
    
    public void actionPerformed(ActionEvent e) {
        execute();
    }
    
    public void execute() {
        // The shortcut URL is built from the page's location, so with no page there is nothing to
        // save.
        if (this.app.getPage() == null) {
            return;
        }
        
        JFileChooser fc = new JFileChooser();
        
        int result = fc.showSaveDialog(this.app);
        
        if (result ==JFileChooser.APPROVE_OPTION) {
            
            File file = fc.getSelectedFile();
            
			
			String ext = ".url";
			
			// The extension is added only when missing, so "work" becomes "work.url" in the same
			// directory, while "work.url" is kept as chosen.
			if (!file.getName().endsWith(ext)) {
				file = new File(file.getParentFile(), file.getName()+ ext);
			}
			
			
			File userHome = new File(System.getProperty("user.home"));
			File icwFolder = new File(userHome, ".iControlWeb");
			File iconFile = new File(icwFolder, "icw-file.ico");
			try {
				// The result of mkdir is ignored, and the icon is overwritten on every save. Its
				// failure is caught separately, so the shortcut is still written and may point at
				// a missing icon.
				icwFolder.mkdir();
				InputStream is = getClass().getResourceAsStream(FILE_ICON);
				OutputStream fos = new FileOutputStream (iconFile);
				FileUtilities.copy (is, fos);
				is.close ();
				fos.flush ();
				fos.close ();
			}
			catch (Exception xcpt) {
				log.error("execute - creating icon file",xcpt);
			}
			
			try {
				FileWriter fw = new FileWriter(file);
				
				fw.write("[InternetShortcut]\r\n");
				fw.write("URL=http://"+ICWApplication.remoteIP+"/icw.jnlp?open="+this.app.getPage().getLocation()+"\r\n");
				fw.write("IconIndex=0\r\n");
				fw.write("IconFile="+iconFile.getAbsolutePath()+"\r\n");


				// The hex value is left-padded with zeros to 16 digits (a 15-digit value gets one
				// leading zero), then "00" is appended.
				String s = Long.toHexString (dateToFileTime (new Date ()));
				fw.write("Modified=" + ("0000000000000000".substring(s.length ())) + s + "00" + "\r\n");
				fw.write("HotKey=0\r\n");
				fw.write("IDList=\r\n");
				
				fw.flush();
				fw.close();				
				
			}
			catch (IOException xcpt) {
				log.error("execute - creating Internet shortcut file",xcpt);
			}

        }
    }

    
    public static final long EPOCH_DIFF=11644473600000L;

    /** Converts a date to a Windows FILETIME value (100 ns intervals since 1601-01-01). */
    public static long dateToFileTime (Date date) {
        long ms_since_19700101 = date.getTime();
        // At the Unix epoch (0 ms) this gives 11644473600000 ms, which times 10000 is
        // 116444736000000000 units of 100 ns.
        long ms_since_16010101 = ms_since_19700101 + 11644473600000L;
        return(ms_since_16010101 * 10000);
    }

}
