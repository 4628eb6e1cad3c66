package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.rcp200.manager.Keyboard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * the EULA manager class<p>
 * Activated
 * Not activated.
 * Check is performed against the stored activation key,
 * Pre-conditions verification is performed to use iSolo
 */
public class EULAManager extends JComponent 
{
	/**
	 * the serial version id
	 */
	private static final long serialVersionUID = 201111041536001L;	
	
	/**
	 * the logger
	 */
	private static final Logger log = Logger.getLogger(EULAManager.class);	
	
	private static final String FONT_FAMILY = "Arial Narrow";
	
	/**
	 * the RCP home folder
	 */
	private static final String RCP200_HOME = "/usr/local/rcp200/";
	
	/**
	 * the rcp200 eula utility
	 */
	private static final String RCP200_ISOLO_EULA = "bin/rcp200-eula.sh";

	/**
	 * the key entry message 
	 */
	private final String KEY_ENTRY = "Enter your 8-byte activation code";
	
	/**
	 * the successful validation message 
	 */
	private final String KEY_VALID = "Successful Validation";
	
	/**
	 * the unsuccessful validation message
	 */
	private final String KEY_INVALID = "Unsuccessful Validation";
	
	/**
	 * the key alias
	 */
	private final String EULA_KEY = "isolo-eula-key1";
	
	/**
	 * the EULA key file name
	 */
	private final String EULA_KEY_FILE = "/usr/local/isolo/conf/isolo-eula.conf";
	
	/**
	 * the key change listener
	 */
	private static KeyChangeListener keyChangeListener;
	
	/**
	 * the JINI service item
	 */
	private JiniServiceItem serviceItem;
	
	/**
	 * the communication proxy
	 */
	private MTGenericAccess proxy;
	
	/**
	 * the activation key field
	 */
	private JTextField validationKey;
	
	/**
	 * the validation text message
	 */
	private JLabel validationText;	
	
	/**
	 * the lines of the EULA config file
	 */
	private String[] lines;
	
	
	/**
	 * ctor
	 */
	public EULAManager() 
    {
        super();
        initEULA();        
    }
	
	/***
	 * init the EULA components
	 */
	private void initEULA()
	{
		Font f = null;
		
		// The layout is one column with as many rows as are added and a 10-pixel vertical gap.
		setLayout(new GridLayout(0, 1, 0, 10));
		
		validationKey = new JTextField();
		f = validationKey.getFont();
		new Dimension(250, 50);
		validationKey.setColumns(0);
		validationKey.addKeyListener(getKeyListener());
		validationKey.addFocusListener(getFocusListener());
		validationKey.setHorizontalAlignment(JTextField.CENTER);
		// The font is 1.5 times the default size, truncated, e.g. 12 becomes 18.
		validationKey.setFont(new Font(FONT_FAMILY, Font.BOLD, (int)(f.getSize()*1.5)));
		
		validationText = new JLabel(KEY_ENTRY);
		validationText.setHorizontalAlignment(JLabel.CENTER);
		validationText.setForeground(Color.GRAY);
		validationText.setBorder(new EmptyBorder(5,0,0,0));
		
		f = validationText.getFont();
		validationText.setFont(new Font(FONT_FAMILY, Font.BOLD, (int)(f.getSize()*1.3)));
		
		setBorder(new EmptyBorder(5,5,5,5));
		
		// Loading runs before the components are added, so the field shows the stored key and its
		// state from the start.
		loadEULAState();
		
		add(validationKey);
		add(validationText);
	}
	
	/**
	 * load the EULA state
	 * -read the EULA file
	 * -get the stored key
	 * -validate the key
	 */
	private void loadEULAState()
	{
		// readActivationFile fills the lines field itself; its return value is not needed here. A
		// missing or empty file leaves lines null.
		readActivationFile();
		
		// With no file lines this yields "????????". With no matching "isolo-eula-key1=value" line
		// it yields "00000000".
		String key = getActivationKey(lines);
		validationKey.setText(key);
		validationKey.setCaretPosition(key.length());
		
		// Validation runs before the error branch, so the error visuals below replace whatever
		// setValidationState applied.
		requestValidation();
		if (lines == null)
		{
			validationKey.setBackground(new Color(222, 222, 222));		        		        		        		        		        		        	
			validationText.setForeground(Color.BLACK);
			validationKey.setEditable(false);
			validationKey.setEnabled(false);
			validationKey.setText("!! ERROR !!");
			validationText.setForeground(Color.GRAY);
			validationText.setText("<html><center>Please contact Northwind's technical<br>support for further assistance."); 
		}
	}
	
	/**
	 * read the activation file and load its content
	 * @return the file content (lines)
	 */
	private String[] readActivationFile()
    {
        FileReader fr = null;
        BufferedReader br = null;
        ArrayList<String> list = null;
        String line = null;
		try
        {
		    File f = new File(EULA_KEY_FILE);
		    if (!f.exists())
		    {
		    	log.error("Config file not found ('" + EULA_KEY_FILE + "')");
		    	return null;
		    }
		    
            fr	 = new FileReader(EULA_KEY_FILE);
            br	 = new BufferedReader(fr);
            list = new ArrayList<String>();
            while ((line = br.readLine()) != null)
            {
                list.add(line);
            }
            
            if (list.size() > 0)
            {
            	// Lines stay null for an empty file, which loadEULAState treats the same as a
            	// missing file.
            	lines = list.toArray(new String[0]);
            }
        }
        catch(Exception xc)
        {
            log.error("Error: ", xc);          
        }
        finally
        {
        	try
			{
				if (br != null)
				{
					// Closing the BufferedReader also closes the wrapped FileReader.
					br.close();
				}
			}
			catch (IOException e)
			{
			}
        }
		return lines;
    }
	
	/**
	 * write the activation file using the updated lines
	 */
	private void writeActivationFile()
    {
        FileWriter fw = null;
        BufferedWriter bw = null;
        File f = new File(EULA_KEY_FILE);
	    // Only an existing file is rewritten. FileWriter truncates it, and every line, including
	    // the last, ends with "\n".
	    if (!f.exists())
	    {
	    	return;
	    }
        try
        {
        	fw = new FileWriter(EULA_KEY_FILE);
        	bw = new BufferedWriter(fw);
            
        	for(int i=0;i<lines.length;i++)
        	{
        		bw.write(lines[i]+"\n");
            }
        }
        catch(Exception xc)
        {
            log.error("Error: ", xc);          
        }
        finally
        {
        	try
			{
				if (bw != null)
				{
					bw.close();
				}
			}
			catch (IOException e)
			{
			}
        }
    }
	
	/**
	 * update the activation key using the key param
	 * @param key  the key
	 * @return the whole EULA file lines array 
	 */
	private String[] setActivationKey(String key)
	{
		String l = null;
		String EULA_KEY = "isolo-eula-key1";
		// This placeholder is never stored in lines, so writeActivationFile is unaffected by it.
		if ((lines == null) || (lines.length < 1))
		{
			return new String[]{"", ""};
		}
		
		for (int i = 0; i < lines.length; i++)
		{
			// Only the first line that starts with the alias and has '=' after position 0 is
			// changed. Leading whitespace is dropped and the old value is replaced whole, e.g. "
			// isolo-eula-key1 = 0A1B" becomes "isolo-eula-key1 =" + key.
			l = lines[i].trim();
			if (l != null && l.startsWith(EULA_KEY))
			{
				int idx = l.indexOf('=');
				if (idx > 0)
				{
					lines[i] = l.substring(0, idx + 1) + key;
					break;
				}
			}
		}
		return lines;
	}

	/**
	 * return the activation key from the lines[] param
	 * @param lines - the lines of the EULA file
	 * @return the activation key
	 */
	private String getActivationKey(String[] lines)
	{
		String key = "00000000";
		String l = null;
		if ((lines == null) || (lines.length < 1))
		{			
			return "????????";
		}
		
		for (int i = 0; i < lines.length; i++)
		{
			l = lines[i].trim();
			if (l != null && l.startsWith(EULA_KEY))
			{
				// Exactly two parts are required. "isolo-eula-key1=" splits into one part and
				// "a=b=c" into three, so both keep the default key.
				String[] parts = l.split("=");
				if (parts != null && parts.length == 2 && parts[1] != null)
				{
					key = parts[1].trim();
					break;
				}
			}
		}
		
		return key;
	}

	/**
	 * perform the EULA validation test against the key stored in the config file (RCP200 key)
	 * @return true if activation key (in config file) is valid
	 */
	public static synchronized boolean validateKey()
    {
        String file = null;
        int result = -1;
     	file = new StringBuilder()
        		.append(RCP200_HOME)
        		.append(RCP200_ISOLO_EULA)
        		.toString();
    	File exec = new File(file);
        if (!exec.exists())
        {
        	log.error("Executable could not found ('" + file + "')");
        	return false;
        }
        Runtime rt = Runtime.getRuntime();
        Process process;
        try
        {            
            // The key is valid only if the script exits with 0. An exec failure or interruption
            // leaves result at -1, which gives false.
            process = rt.exec(exec + " --validate-activation-key");
            result = process.waitFor();            
        }
        catch (InterruptedException e)
        {            
            log.error("Error: ", e);
        }
        catch (IOException e)
        {
            log.error("Error: ", e);
        }
        return result==0;       
    }
	
	/**
	 * add key change listener
	 * @param listener - the key change listener
	 */
	public static synchronized void addListener(KeyChangeListener listener)
	{
		// Only one listener is held. A second add is ignored until the current one is removed.
		if (keyChangeListener == null)
		{
			keyChangeListener = listener;
		}
	}
	
	/**
	 * remove key change listener
	 * @param listener  the key change listener
	 */
	public static synchronized void removeListener(KeyChangeListener listener)
	{
		if (keyChangeListener == listener)
		{
			keyChangeListener = null;
		}
	}
	
	/**
	 * fire key change event
	 * @param valid - state: true = valid key, false = invalid key
	 * @param value - the activation key
	 */
	public static synchronized void fireKeyChangedEvent(boolean valid, String value)
	{
		if (keyChangeListener != null)
		{
			// The listener runs while the class lock is held, so it runs in turn with the script
			// checks.
			keyChangeListener.keyChanged(valid, value);
		}
	}
	
	/**
	 * perform the test to deal with all pre-conditions before launching iSolo
	 * @return true if all pre-conditions are met, false otherwise
	 */
	public static synchronized boolean validatePreconditions()
    {
        String file = null;
        int result = -1;
     	file = new StringBuilder()
        		.append(RCP200_HOME)
        		.append(RCP200_ISOLO_EULA)
        		.toString();
    	File exec = new File(file);
        if (!exec.exists())
        {
        	log.error("Executable could not found ('" + file + "')");
        	return false;
        }
        Runtime rt = Runtime.getRuntime();
        Process process;
        try
        {            
            process = rt.exec(exec + " --validate-preconditions");
            result = process.waitFor();            
        }
        catch (InterruptedException e)
        {            
            log.error("Error: ", e);
        }
        catch (IOException e)
        {
            log.error("Error: ", e);
        }
        return result==0;       
    }
	
	/**
	 * launch the iSolo script with --status and evaluate its exit code
	 * @return true if the status command did not exit with 0,
	 *         false if it exited with 0 or the script is missing
	 */
	public static synchronized boolean isServiceRunning()
	{
		String file = null;
		int result = -1;
		file = "/usr/local/isolo/bin/isolo.sh";
		File exec = new File(file);
		if (!exec.exists())
		{
			log.error("Executable could not found ('" + file + "')");
			return false;
		}
		Runtime rt = Runtime.getRuntime();
		Process process;
		try
		{            
			process = rt.exec(exec + " --status");
			result = process.waitFor();            
		}
		catch (InterruptedException e)
		{            
			log.error("Error: ", e);
		}
		catch (IOException e)
		{
			log.error("Error: ", e);
		}
		// Because result stays -1 on an exec failure or interruption, those cases also return
		// true.
		return result != 0;	
	}

	/**
	 * return the activation key - validation field 
	 * @return the activation key
	 */
	public synchronized String getActivationKey()
	{
		String k = validationKey.getText();
		if (k != null)
		{
			k = k.trim();
		}
		// This gives the trimmed field text, or "" if the text is null.
		return (k != null) ? k : "";
	}
	
	/**
	 * return the length of the activation key - validation field 
	 * @return the length of the activation key
	 */
	public synchronized int getActivationKeyLength()
	{
		return getActivationKey().length();
	}
	
	/**
	 * return the KeyListener for the validation field
	 * @return the key listener
	 */
	protected KeyListener getKeyListener()
	{
		KeyListener l = null;
		
		l = new KeyListener()
		{
			
			@Override
			public void keyPressed(KeyEvent event)
			{				
			}
			
			@Override
			public void keyReleased(KeyEvent event)
			{
			}
			
			@Override
			public void keyTyped(KeyEvent e)
			{
				boolean valid = false;
				JTextField tf = null;
				String key = null;
				char c = 'x';
				
				tf = (JTextField)e.getSource();
				c = Character.toLowerCase(e.getKeyChar());
				key = tf.getText();
				
				// Once the field holds 8 characters, typed characters are consumed.
				if (key.length() > 7)
				{
					e.consume();
					return;
				}
				
				// The character is lower-cased first, so A-F pass as well. VK_DELETE (127) and
				// VK_BACK_SPACE (8) match the characters those keys deliver.
				if ((c >= '0' && c <= '9') ||
				    (c >= 'a' && c <= 'f') ||
				    (c == KeyEvent.VK_DELETE) ||
				    (c == KeyEvent.VK_BACK_SPACE)
				   )
				{
					valid = true;
				}
				
				if (!valid)
				{
					e.consume();
					return;					
				}
				
				// keyTyped fires before the document changes, so the text is read on a later
				// event-queue pass, after the character is in.
				SwingUtilities.invokeLater
				(
					new Runnable()
					{
						@Override
						public void run()
						{
							String key = validationKey.getText();
							// The stored key is upper-cased, so typing "a" gives "A". Each
							// accepted keystroke rewrites the file and runs the validation script.
							key = key.toUpperCase();
							validationKey.setText(key);
							setActivationKey(key);
							writeActivationFile();
							requestValidation();
						}			
					}
				);
			}
		};
		return l;
	}
	
	/**
	 * return the focus listener - keyboard
	 * @return the focus listener
	 */
	private FocusListener getFocusListener()
	{
		FocusListener l;
		l = new FocusListener()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				gainFocus();
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				loseFocus();
			}
			
		};
		return l;
	}
	
	/**
	 * gain the focus of the activation key field
	 */
	private void gainFocus()
	{
		Keyboard kb = Keyboard.getInstance();
        if (validationKey.isEditable())
        {
            log.debug("Focus gained");
            // The on-screen keyboard is shown only for an editable field and only when the system
            // property rcp200 is true.
            if (!kb.isVisible() && isRCP200())
            {
                kb.setVisible(true);
            }
        }	
	}
	
	/**
	 * lose the focus of the activation key field
	 */
	private void loseFocus()
	{
		Keyboard kb = Keyboard.getInstance();
		log.debug("Focus lost");
		if (kb.isVisible() && isRCP200())
		{
			kb.setVisible(false);
		}
	}	
	
	public boolean isRCP200()
    {
        // This is true only if the system property "rcp200" equals "true", ignoring case.
        return Boolean.getBoolean("rcp200");
    }
	
	/**
	 * perform the validation against the key ({@link EULAManager#validateKey()}),
	 * update the visuals and fire a key changed event.
	 */
	protected void requestValidation()
	{
		log.debug("Requesting validation!");
		boolean b = validateKey();
		setValidationState(b);
		fireKeyChangedEvent(b, getActivationKey());
	}
	
	/**
	 * does the activation key have the expected length ?
	 * @return true if it is 8 characters long, false otherwise
	 */
	private boolean isValidActivationKey()
	{
		return getActivationKeyLength() == 8;
	}
	
	/**
	 * set the validation state and update visuals accordingly
	 * @param valid - true = valid key, false = invalid key
	 */
	private void setValidationState(boolean valid)
	{
		// The script result only affects the visuals when the field holds exactly 8 characters.
		// Any other length shows the entry prompt.
		if (isValidActivationKey())
		{
			if (valid)
			{                		        		        		        		        		        		        	
		        String info = KEY_VALID;
		        validationKey.setBackground(Color.GREEN);		        		        		        		        		        		        	
		        // A validated key is locked and the on-screen keyboard is hidden, so no further
		        // editing can trigger a rewrite.
		        validationKey.setEditable(false);
		        loseFocus();
		        validationText.setText(info);
		        validationText.setForeground(Color.BLACK);
			}
		    else
		    {	                
		        String info = KEY_INVALID;
		        validationKey.setBackground(Color.YELLOW);		        		        		        		        		        		        	
		        validationKey.setEditable(true);
		        validationText.setText(info);
		        validationText.setForeground(Color.RED);
		    }
		}
		else
		{
			validationKey.setBackground(Color.WHITE);		        		        		        		        		        		        	
			validationKey.setEditable(true);
			validationText.setText(KEY_ENTRY);
			validationText.setForeground(Color.GRAY);
			validationText.setEnabled(true);
		}
	}
	
	/**
	 * Method used by validation framework to bind a "generic" JINI service to the viewer. <BR>
	 * There is no business logic implemented at this phase for internal components of the viewer.
	 * 
	 * @param jsi The JINI service item.
	 * @param paramKey The parameter key.
	 * @param value The parameter value.
	 * 
	 * @throws java.rmi.RemoteException
	 */
	public void bindTo(Object jsi, String paramKey, String value)
		throws RemoteException, InterruptedException
	{
		log.debug("Binding key '"+paramKey+"', value='"+value+"'...");
		try
		{
			// Setting jiniServiceitem[Helper]
			serviceItem = (JiniServiceItem)jsi;
		
			// ... and proxy
			proxy = (MTGenericAccess)serviceItem.getService();

			repaint();
		}
		catch (RuntimeException e)
		{
			log.error("bindTo - Error occurred while binding to the service", e);
		}
	}	
	
	/**
	 * Method used by validation framework to unbind a "generic" JINI service from the viewer. There is
	 * no business logic implemented at this phase for internal components of the viewer.
	 * 
	 * @throws java.rmi.RemoteException
	 */
	public void unbind()
		throws RemoteException, InterruptedException
	{
		PropertyChangeListener pcl = null;
		log.debug("Unbind called!");
	}
	
	public static void main(String[] args)
	{
    	BasicConfigurator.configure();
    	    		   
    	JFrame f = new JFrame();
    	
    	// The three script checks run before the view is built, and the constructor runs
    	// validation once more.
    	log.debug("Serv. Running  = " + isServiceRunning());
    	log.debug("Activated      = " + validateKey());
    	log.debug("Proconditions  = " + validatePreconditions());
    	
    	EULAManager eula = new EULAManager();
    	f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    	f.getContentPane().setLayout(new BorderLayout());
    	f.add(eula);    	
    	f.setSize(300, 200);
    	f.setVisible(true);
	}
	
}
