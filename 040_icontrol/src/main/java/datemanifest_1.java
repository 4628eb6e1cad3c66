/*
 * Ant task that writes a manifest file into a chosen directory, naming the building user and build
 * time, a fixed Main-Class and a Class-Path. Ant fills dir and file through the two setters, then
 * calls execute, which checks both before writing.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

// JAVA class, putting user and date in Manifest.MF file
public class datemanifest_1 extends Task {
	
	private File dir = null;
	private String file = null;

	public void setdir(File tmp) {
		dir = tmp;	
	}
	
	public void setfile(String file){
		this.file = file;
	}
	
	public void execute() throws BuildException {
		if (dir == null)
			throw new BuildException(
					"datemanifest task: dir is not set!");
		
		if (!dir.exists())
			throw new BuildException(
					"datemanifest task: dir does not exist!");
		
		if (!dir.isDirectory())
			throw new BuildException(
					"datemanifest task: dir is not a directory!");
		
		if ( file == null)
			throw new BuildException(
					"datemanifest task: file is not set!");
		
		try {
			// Any existing file with this name in dir is overwritten.
			File temp = new File(dir,file);
			FileOutputStream fos = new FileOutputStream(temp);
			
			String s0 = "Manifest-Version: 1.0 -- Jar Built by ";
			String s2 = System.getProperty("user.name");
			String s3 = "Main-Class: com.briberia.icontrol.densite.upgrade.iap.client.MTClientIAP";	      
			// The pattern supplies the space after the user name and the newline that ends the
			// first line.
			SimpleDateFormat sdf = new SimpleDateFormat(" yyyy/MM/dd HH:mm\n");
			Date date = new Date();
			String s4 = sdf.format(date);
			fos.write((s0+s2+s4).getBytes());
			fos.write((s3).getBytes());
			// Starts with a newline because s3 is written without one.
			String s5 = "\nClass-Path: log4j.jar tar.jar ftp.jar\n";
			fos.write((s5).getBytes());
			fos.close();
			
		} catch (IOException e) {
			throw new BuildException(e);
		}
	}
}
