package com.briberia.icontrol.tools;

import com.briberia.common.util.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrTokenizer;
import org.apache.log4j.Logger;

/**
 * Helper class for OS related operations.
 *
 */
public class OsHelper {

	/** log4j category */
	private static final Logger log = Logger.getLogger(OsHelper.class);
	
	/** true in solo mode which disables calls to external scripts */
        public static final boolean SOLO_MODE = 
           Boolean.getBoolean("icontrol.solo") || Boolean.getBoolean("icontrol.soloSimulation");
	
	/** location of the file with mounted file systems  */
        public static final String MTAB_FILE = System.getProperty("icontrol.tools.fstabFile", "/etc/mtab");
	
	/** location of the file with all file systems that are defined in the system */
        public static final String FSTAB_FILE = System.getProperty("icontrol.tools.fstabFile", "/etc/fstab");
	
	/** location of the script that provides file system information */
        public static final String FS_INFO_SCRIPT = System.getProperty("icontrol.tools.diskInfoScript",
        "/usr/local/iControl/bin/fsinfo.sh");
	
	/** location of the script that determines if a device is bound locally */
        public static final String DISKINFO_SCRIPT = System.getProperty("icontrol.tools.diskInfoLocalScript",
        "/usr/local/iControl/bin/diskinfo_local.sh");
	
	/** timeout for the disk info script */
        public static final int DISKINFO_TIMEOUT = Integer.getInteger("icontrol.tools.diskInfoTimeout", 2000);
	
	/**
	 * Indicates if the current OS is Linux.
	 * 
	 *
	 * @return  true if Linux
	 */
	public static boolean isLinux() {
		// don't want NPE on trim() so guard
		final String osName = StringUtils.trimToEmpty(System.getProperty("os.name"));
		return osName.toLowerCase().contains("linux");		
	}

	/**
	 * Indicates if the current OS is Windows.
	 * 
	 *
	 * @return  true if Windows
	 */
	public static boolean isWindows() {
		// don't want NPE on trim() so guard
		final String osName = StringUtils.trimToEmpty(System.getProperty("os.name"));
		return osName.toLowerCase().contains("win");
	}

	/**
	 * Returns true if the given path points to a mount on the local machine 
	 * (as opposed to a NAS device).
	 * The method is not supported on Windows and has no effect in solo mode.
	 * 
	 * @param path  file system path
	 * @return  true if the file system is locally attached to the application server
	 * @throws  IllegalStateException if the underlying script failed to retrieve information
	 */
	public static boolean isAppServerLocalPath(String path) throws IllegalStateException {
		if (log.isDebugEnabled()) log.debug("isAppServerLocalPath - " + path);
		
		String program = DISKINFO_SCRIPT;
		
		// Outside Linux, in solo mode, or when the script is absent, every path counts as
		// non-local instead of failing.
		if (SOLO_MODE || !isLinux() || !new File(program).exists()) {
			return false;
		}
		
		// A blank or nonexistent path also reports false, so the script only ever receives an
		// existing path.
		if (StringUtils.trimToNull(path) == null || !new File(path).exists()) {
			return false;
		}
		
		// Launch failures, interruption and timeouts surface here as IllegalStateException.
		ExecResult result = executeProgram(program, DISKINFO_TIMEOUT, new String[] { path });
		
		int value = result.getExitValue();
		// Exit code 0 means local and any positive code means not local; a negative code is
		// reported as an invalid path.
		if (value < 0) {
			throw new IllegalArgumentException("invalid path: " + path);
		}
		
		return value == 0;
	}

	/**
	 * Returns the name of a file system volume/device/share as listed in the
	 * fstab file for the given path.
	 * If <code>mounted</code> is true, the path must also be listed in the mtab file.
	 * For cifs shares, slashes in the device name are replaced by backslashes.
	 * On Windows, <code>null</code> is returned.
	 * 
	 * @param path  mount name
	 * @param mounted  true if the device must be mounted
	 * @return  file system device or share, or <code>null</code> if the path is
	 *    not mounted or not found
	 * @throws  IllegalStateException if the mtab file could not be read
	 */
	public static String getFileSystemInfo(final String path, final boolean mounted) {
		if (log.isDebugEnabled()) log.debug("getFileSystemInfo - " + path + " - mounted=" + mounted);
		
		String newPath = StringUtils.trimToNull(path);
		if (newPath == null) return null;
		
		
		// Only this mtab read propagates errors; a missing mtab file surfaces as
		// IllegalStateException.
		if (mounted) {
			// The match is a plain substring test, so the first line containing path anywhere,
			// even inside another entry, is taken.
			String mtabLine = findTextLineInFile(MTAB_FILE, path);
			if (mtabLine == null) {
				log.info("getFileSystemInfo - not mounted: " + path);
				return null;
			}
		}
		

		
		String osName = System.getProperty("os.name");
		String fstabLine = null;
		log.info("++++++++++++++++++++++ This is the current OS name : " + osName 
				+ " ++++++++++++++++++++++++++++++");
		// Any failure while reading fstab is only logged and leads to the null return below.
		if(!osName.startsWith("Windows")){
			try{			
				fstabLine = findTextLineInFile(FSTAB_FILE, path);
			}catch(Exception e){
				log.info("cannot find path : " + path);
			}
		}
		if (fstabLine == null) {
			log.info("getFileSystemInfo - " + path + " not in " + FSTAB_FILE);
			return null;
		}
		if (log.isDebugEnabled()) log.debug("getFileSystemInfo - fstab line: " + fstabLine);
		String result = null;

		
		// The first token is the device; any later token equal to "cifs" flips its slashes, e.g.
		// "//srv/share /mnt/x cifs rw 0 0" gives "\\srv\share".
		StrTokenizer strtok = new StrTokenizer(fstabLine);  
		int i = 0;
		
		while (strtok.hasNext()) {
			String token = strtok.nextToken();
			if (i == 0) {
				result = token;
			} else if ("cifs".equals(token) && result != null) {
				// cifs shares are named with backslashes
				result = StringUtils.replaceChars(result, '/', '\\');
			}
			i++;
		}
		
		return result;
	}

	/**
	 * Finds the first line in the given file that contains the given text.
	 * Returns null if not found.
	 * 
	 * @param fileName  name of the file
	 * @param text  any text
	 * @return  the line or null
	 */
	public static String findTextLineInFile(String fileName, String text) {
		if (log.isDebugEnabled()) log.debug("findTextLineInFile - " + fileName + " : " + text);
		
		if (text == null) return null;
		
		String foundLine = null;
		
		try {
			Scanner scan = new Scanner(new File(fileName));
			try {
				// Scanning stops at the first matching line; later matches are never seen.
				while (scan.hasNextLine() && foundLine == null) {
					final String line = scan.nextLine();
					if (line.contains(text)) {
						foundLine = line;
					}
				}
				return foundLine;
			} finally {
				scan.close();
			}
		} catch (FileNotFoundException x) {
			throw new IllegalStateException("failed to read " + fileName, x);
		}
	}
	
	/**
	 * Executes a program in the OS and waits for completion.
	 * Throws an exception if invoking the program failed.
	 * 
	 * @param execFile  name and full path if necessary
	 * @param args  3rd party program arguments
	 * @return  exit code, output and error of the program
	 */
	public static ExecResult executeProgram(String execFile, String... args) {
		// A wait of 0 blocks until the program ends, with no timeout.
		return executeProgram(execFile, 0, args);
	}

	/**
	 * Executes a program in the OS and waits for completion.
	 * Throws an exception if invoking the program failed, if the wait was
	 * interrupted or if no result was available after the wait.
	 * 
	 * @param execFile  name and full path if necessary
	 * @param execWait  max wait in milliseconds, 0 to wait without timeout
	 * @param args  3rd party program arguments
	 * @return  exit code, output and error of the program
	 */
	public static ExecResult executeProgram(String execFile, int execWait, String... args) {
		if (log.isDebugEnabled()) log.debug("executeProgram - " + execFile + " " + Arrays.asList(args) + " - wait " + execWait);

		final ArrayList<String> cmdList=new ArrayList<String>();
		cmdList.add(execFile);
		cmdList.addAll(Arrays.asList(args));

		final String[] cmdArray = cmdList.toArray(new String[cmdList.size()]);

		// The one-element array is both the result slot the task fills and the monitor both
		// threads synchronize on.
		final ExecResult[] resultWrap = new ExecResult[] {null}; 
		Runnable task = new Runnable() {
			public void run() {
				{
					// MAX_VALUE marks an exit code that was never obtained; such results always
					// carry an error and are rejected below.
					int exitValue = Integer.MAX_VALUE;
					String outputText = null;
					Throwable error = null;
					try {
						Process proc = Runtime.getRuntime().exec(cmdArray);
						// Output is read to end of stream before waitFor, so a program filling its
						// stdout pipe does not block forever. Only stdout is read.
						outputText = readOutput(proc);
						exitValue = proc.waitFor();
					} catch (Exception x) {
						error = x;
					}
					// The result is stored before notify, so a woken caller always finds it
					// filled.
					synchronized (resultWrap) {
						resultWrap[0] = new ExecResult(exitValue, outputText, error);
						resultWrap.notify();
					}
				}
			}
		};
		
		// The lock is held while the task starts, so the task cannot notify before wait releases
		// it; no wakeup is lost.
		synchronized (resultWrap) {
			try {
				ThreadPool.start(task, "executeProgram: " + cmdList);
				// wait with or without timeout, depends on parameter
				resultWrap.wait(execWait);
			} catch (InterruptedException x) {
				throw new IllegalStateException("wait interrupted", x);
			}
		}
		
		// After a timeout the slot is still null while the task keeps running in the pool; its
		// late result is discarded.
		ExecResult result = resultWrap[0];
		if (result == null) {
			throw new IllegalStateException("execution failed: " + execFile);
		}
		
		Throwable error = result.getError();
		if (error != null) {
			throw new IllegalStateException("system process failed: " + execFile, error);
		}

		return result;
	}
	
	/**
	 * Returns the output of a given system process as string.
	 * 
	 * @param proc  system process
	 * @return  output of the process as text
	 */
	public static String readOutput(Process proc) throws IOException {
		if (log.isDebugEnabled()) log.debug("readOutput - " + proc);

		InputStream in = proc.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			int c;
			while ((c = in.read()) != -1) {
				out.write(c);
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException x) {
					throw x;
				}
			}
		}

		return out.toString();
	}
	
	/**
	 * Opens a specified URL in the web browser.
	 * 
	 * @param url  URL to display in the browser
	 * @return  system process handle
	 */
	public static Process openInWebBrowser(String url) throws IOException, SecurityException {
		if (log.isDebugEnabled()) log.debug("openInWebBrowser - " + url);

		Process proc = null;
		Runtime rt = Runtime.getRuntime();

		if (isWindows()) {
			// Run the default browser through the URL protocol handler
			proc = rt.exec("rundll32 url.dll,FileProtocolHandler " + url);
		} else if (isLinux()) {
			// try the following...
			String[] browsers = new String[] {
				    "epiphany", "firefox", "mozilla", "konqueror",
				    "netscape", "opera", "links", "lynx" 
			};
			 
			// build up the command string which will attempt 
			// to open the url in one of the listed browsers
			StringBuffer cmd = new StringBuffer();
			// Builds "epiphany "$1"  || firefox "$1"  || ...", so each browser is tried only if
			// the previous one exits non-zero.
			for (int i = 0; i < browsers.length; i++) {
				cmd.append((i == 0  ? "" : " || " ) + browsers[i] + " \"$1\" ");
			}
			// launch the first browser successfully; the URL is passed as a
			// positional parameter so the shell does not interpret it
			proc = rt.exec(new String[]{"sh", "-c", cmd.toString(), "sh", String.valueOf(url)});			
		} else {
			throw new UnsupportedOperationException("unsupported OS: " + System.getProperty("os.name"));
		}

		// The process is returned without waiting; the caller decides whether to wait or drain it.
		return proc;
	}

	/**
	 * Class for returning exit code and output of a system process.
	 * 
	 *
	 */
	public static class ExecResult {
		
		/**
		 * All fields are final, so a result never changes once built.
		 */
		private final int exitValue;
		private final String outputText;
		private final Throwable error;
		
		public ExecResult(int exitValue, String outputText, Throwable error) {
			super();
			this.exitValue = exitValue;
			this.outputText = outputText;
			this.error = error;
		}

		public int getExitValue() {
			return exitValue;
		}

		public String getOutputText() {
			return outputText;
		}
		
		public Throwable getError() {
			return error;
		}
		
		@Override
		public String toString() {
			StringBuilder str = new StringBuilder();
			str.append(getExitValue());
			
			Throwable e = getError();
			if (e != null) {
				str.append(": ").append(e);
			}
			
			return str.toString();
		}
	}

}
