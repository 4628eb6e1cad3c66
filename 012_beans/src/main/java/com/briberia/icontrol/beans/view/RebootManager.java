/*
 * Shows a panel that watches two things: whether the activation key is valid, and the value of one
 * operating-mode parameter on a remote service. Each is compared with the value captured at
 * startup or at first bind. The key state is pushed in through keyChanged, and the parameter
 * through a property listener that bindTo registers. When either differs, validateChanges writes
 * isolo-mode into the config file if the mode changed, shows a status message and enables the
 * Reboot Now button. Pressing the button hides the on-screen keyboard and ends the JVM with an
 * exit code that depends on legacy mode.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.rcp200.config.StandaloneConfig;
import com.briberia.rcp200.manager.Keyboard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Implements KeyChangeListener so EULAManager can push key validity updates into keyChanged.
 */
public class RebootManager extends JComponent
    implements KeyChangeListener
{
    private static final long serialVersionUID = 201111041536001L;
    private static final Logger log = Logger.getLogger(RebootManager.class);
    private static final Font DEFAULT_FONT = new Font("Arial Narrow", Font.BOLD, 15);
    private static final int GAP = 10;
    private static final String IMAGE_PATH = "/com/briberia/icontrol/images/dcp";
    private static final String NO_CHANGES = "";
    private static final String DEFAULT_MESSAGE = 
        "The device will need to be restarted in order to apply any changes.\n\n"+
        "Once a change has been detected, you can press the 'Reboot Now' button (below) "+
        "to apply the changes to your system.  No changes will be taken into account "+
        "until a reboot is performed.";
    
    /**
     * Read and rewritten whole by saveOperatingMode; both readConfig and writeConfig give up when
     * this file does not exist, so it is never created here.
     */
    private static final String ISOLO_CONF_FILE = "/usr/local/isolo/conf/isolo-mode.conf";
    
    private JiniServiceItem serviceItem;
    private MTGenericAccess proxy;
    /**
     * Maps each watched parameter key to the listener registered for it on the service, so unbind
     * can remove exactly those listeners; registering the same key again replaces the entry.
     */
    private Map<String, PropertyChangeListener> bindings;
    private JPanel descPanel;
    private JLabel statusText;
    private JButton rebootButton;
    /**
     * Only touched through the synchronized accessors below; validateChanges and execute do not
     * consult it.
     */
    private boolean pendingChanges = false;
    /**
     * Baseline mode read once on the first qualifying bindTo; null until then, and while null
     * validateChanges ignores mode events.
     */
    private Object oldMode;
    /**
     * Latest mode pushed by the service listener, compared with oldMode using equals.
     */
    private Object newMode;
    /**
     * Key validity at construction time; newActivationState tracks the latest value reported by
     * EULAManager.
     */
    private boolean oldActivationState;
    private boolean newActivationState;
    private boolean done = false;
    /**
     * Stays true across later validateChanges calls; only the "valid option key" branch sets it
     * back to false.
     */
    private boolean changed = false;

    /**
     * initBlock must run before setNoChangeMessage, because initBlock is what creates the
     * statusText label.
     */
    public RebootManager()
    {
        bindings = new HashMap<String, PropertyChangeListener>();
        initBlock();
        setNoChangeMessage();
        cheatSize();
    }
    
    /**
     * Pins minimum, maximum and preferred size to 300x300 so the layout manager neither stretches
     * nor shrinks the component.
     */
    private void cheatSize()
    {
        Dimension d = new Dimension(300, 300);
        
        setMinimumSize(d);
        setMaximumSize(d);
        setPreferredSize(d);
        setSize(d);
    }

    /**
     * Puts the description drawing in the centre and stacks the status label above the button at
     * the bottom; it also records the key baseline.
     */
    protected void initBlock()
    {
        setLayout(new BorderLayout());
        add(getTextPanel(), BorderLayout.CENTER);
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(getTimerPanel(), BorderLayout.NORTH);
        panel.add(getButtonPanel(), BorderLayout.SOUTH);
        add(panel, BorderLayout.SOUTH);
        
        // listen for key validations
        oldActivationState = EULAManager.validateKey();
        // Current equals baseline at start, so no key change is reported until keyChanged brings a
        // different value.
        newActivationState = oldActivationState;
        EULAManager.addListener(this);
    }
    
    /**
     * Only the current state moves and the baseline stays fixed, so a key that returns to its
     * original validity no longer counts as a key change.
     */
    public void keyChanged(boolean valid, String value)
    {
        log.debug("Key has changed: "+valid+", value = '"+value+"'");
        
        newActivationState = valid;
        validateChanges();
    }

    /**
     * Also stores the description panel in descPanel as a side effect.
     */
    protected JPanel getTextPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        descPanel = getDescriptionPanel();
        panel.setBorder(new EmptyBorder(GAP, GAP, GAP, GAP));
        panel.add(descPanel, BorderLayout.CENTER);
        return panel;
    }
    
    protected JPanel getDescriptionPanel()
    {
        // The anonymous panel loads both images once, when it is built; paintComponent draws a
        // caption and then an image for each mode, and skips any image that failed to load.
        JPanel panel = new JPanel()
        {
            ImageIcon direct = loadImage("direct.png");
            ImageIcon viaSrv = loadImage("via-server.png");
            
            @Override
            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                Graphics2D gx = (Graphics2D) g;
                // The left margin is x; each image is drawn 500 - 3*15 = 455 px wide at its own
                // height; the caption goes at (x-GAP, y-5) = (5, 15).
                int x = 15;
                int y = 20;
                int z = 500;
                
                gx.setFont(DEFAULT_FONT);
                gx.setColor(Color.BLACK);
                gx.drawString("DIRECT MODE:", x-GAP, y-5);
                if (gx!=null && direct!=null)
                    gx.drawImage(direct.getImage(), 
                                 x, 
                                 y, 
                                 z - x*3,
                                 direct.getIconHeight(), 
                                 null);
                // The second block starts at 20*2 + h + 10 = 50 + h, where h is the height of the
                // first image; if that image is missing it starts at 50.
                y = y * 2 + (direct!=null ? direct.getIconHeight() : 0) + GAP;
                gx.drawString("VIA APPLICATION SERVER:", x-GAP, y-5);
                if (gx!=null && viaSrv!=null)
                    gx.drawImage(viaSrv.getImage(), 
                                 x, 
                                 y, 
                                 z - x*3,
                                 viaSrv.getIconHeight(), 
                                 null);
            }
        };
        return panel;
    }
    
    private ImageIcon loadImage(String filename) 
    {
        return loadImage(IMAGE_PATH, filename);
    }
    
    /**
     * Returns null and logs an error when the resource is not on the classpath; callers must
     * handle null.
     */
    private ImageIcon loadImage(String path, String filename)
    {
        ImageIcon image = null;
        URL url = null;

        // A path starting with '/' is resolved from the classpath root rather than from this
        // class's package.
        url = getClass().getResource(path + "/" + filename);
        if (url != null) 
            image = new ImageIcon(url, "Description");
        else 
            log.error("Could not load image '" + path + "/" + filename);

        return image;
    }
    
    /**
     * Creates statusText; its light-gray colour is replaced right away by setNoChangeMessage in
     * the constructor.
     */
    protected JPanel getTimerPanel()
    {
        JPanel panel = new JPanel();
        
        panel.setLayout(new BorderLayout());
        statusText = new JLabel("", JLabel.LEADING);
        statusText.setForeground(Color.LIGHT_GRAY);
        statusText.setOpaque(false);
        statusText.setFont(DEFAULT_FONT);
        panel.setBorder(new EmptyBorder(GAP, GAP, GAP, GAP));
        panel.add(statusText, BorderLayout.CENTER);
        return panel;
    }
    
    /**
     * The button starts disabled, and only setChanged turns it on.
     */
    protected JPanel getButtonPanel()
    {
        JPanel panel = new JPanel();
        
        panel.setLayout(new GridLayout(1, 0));
        rebootButton = new JButton("Reboot Now");
        Dimension d = new Dimension(200, 55);
        rebootButton.setMinimumSize(d);
        rebootButton.setMaximumSize(d);
        rebootButton.setPreferredSize(d);
        rebootButton.setEnabled(false);
        rebootButton.setFocusable(false); // avoid the focus border
        rebootButton.setFocusPainted(false);
        panel.add(rebootButton);
        panel.setBorder(new EmptyBorder(GAP, GAP, GAP, GAP));
        rebootButton.addMouseListener(new MouseListener()
        {
            public void mouseClicked(MouseEvent arg0) {}
            public void mouseEntered(MouseEvent arg0) {}
            public void mouseExited(MouseEvent arg0) {}
            public void mousePressed(MouseEvent arg0) {}
            // Fires even while the button is disabled, so execute checks isEnabled itself; a
            // release after dragging off the button is ignored.
            public void mouseReleased(MouseEvent arg0)
            {
                // The event point is relative to the button, so contains tests whether the release
                // happened inside its bounds.
                if (rebootButton.contains(arg0.getPoint())) execute();
            }
        });
        return panel;
    }
    
    /**
     * Acts only for the key "parameterKey", and only while no baseline exists; value is then the
     * name of the service parameter to read and watch. A RuntimeException such as a failed cast is
     * logged and swallowed, while RemoteException and InterruptedException from registration
     * propagate.
     */
    public void bindTo(Object jsi, String paramKey, String value)
        throws RemoteException, InterruptedException
    {
        log.debug("Binding key '"+paramKey+"', value='"+value+"'...");
        try
        {
            serviceItem = (JiniServiceItem) jsi;
            proxy = (MTGenericAccess) serviceItem.getService();
    
            if ("parameterKey".equals(paramKey) && oldMode==null)
            {
                // Both values start equal, so nothing counts as changed until the service reports
                // a different value; if the read returns null, a later bind tries again.
                oldMode = newMode = getParamValue(value);
                registerParamHandler(value);
                repaint();
            }
        }
        catch(RuntimeException e){
            log.error("bindTo - Error occurred while binding to the service", e);
        }
    }

    /**
     * Removes from serviceItem every listener recorded in bindings; the map entries themselves are
     * kept.
     */
    public void unbind() throws RemoteException, InterruptedException
    {
        PropertyChangeListener pcl = null;
        
        log.debug("Unbind called!");
        if (bindings!=null && bindings.size()>0)
            for (String key : bindings.keySet())
            {
                pcl = bindings.get(key);
                if (pcl!=null)
                {
                    log.debug("Removing listener for key '"+key+"'");
                    serviceItem.jsFunction_removeServiceStateListener(pcl, key);
                }
            }
    }
    
    /**
     * The listener stores the event's new value as newMode and re-evaluates; it runs on whatever
     * thread delivers the service events.
     */
    protected void registerParamHandler(String paramKey) throws RemoteException, InterruptedException
    {
        log.debug("Registering event handler on param '"+paramKey+"'");
        PropertyChangeListener pcl = new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent pce){
                Object value = pce.getNewValue();
                log.debug("Property changed for '"+pce.getPropertyName()+"', value = '"+value+"'");
                newMode = value;
                validateChanges();
            }
        };
        serviceItem.jsFunction_addServiceStateListener(pcl, paramKey);
        bindings.put(paramKey, pcl);
    }

    /**
     * Returns null when the service has no such parameter, or when any exception occurs; the
     * exception is logged.
     */
    private Object getParamValue(String key)
    {
        MTParameter param = null;
        Object obj = null;
        
        log.debug("Getting parameter key value for '"+key+"'...");
        try
        {
            param = (MTParameter) proxy.getParameter(key);
            log.debug(" >> Got value: "+param);
            if (param!=null) obj = param.getValue();
        }
        catch (Exception e)
        {
            log.error("Error: ",e);
        }
        return obj;
    }
    
    protected void setStatusText(String message)
    {
        statusText.setText(message);
    }
    
    /**
     * Shows an empty status in black; used once at construction.
     */
    protected void setNoChangeMessage()
    {
        setStatusText(NO_CHANGES);
        statusText.setForeground(Color.BLACK);
    }
    
    public synchronized void setPendingChanges(boolean b)
    {
        pendingChanges = b;
    }
    
    public synchronized boolean hasPendingChanges()
    {
        return pendingChanges;
    }
    
    /**
     * The exit code is chosen first: 4 when StandaloneConfig reports legacy mode, otherwise 5. The
     * code is only used if the button is enabled, so a call while it is disabled has no effect.
     */
    protected synchronized void execute()
    {
        int mode = 2;
        
        log.debug("Running execute code (restart button)...");
        
        if (StandaloneConfig.isLegacyMode()) {
            log.info("ICW exit(4), will stop standalone mode!");
            mode = 4;
        } else {
            log.info("ICW exit(5), will start standalone mode!");
            mode = 5;
        }
        if (rebootButton.isEnabled()) {
            // The on-screen keyboard is hidden before System.exit stops the JVM.
            Keyboard.getInstance().setVisible(false);
            System.exit(mode);
        }
    }
    
    /**
     * The value written follows StandaloneConfig.isLegacyMode() at save time, not the parameter
     * value itself. If the file is missing, readConfig returns null and writeConfig then refuses
     * to write, so nothing is saved.
     */
    protected synchronized void saveOperatingMode()
    {
        String[] lines = null;
        
        log.debug("Saving operating mode...");
        lines = readConfig();
        if (StandaloneConfig.isLegacyMode()) lines = setConfig(lines, "isolo-mode", "legacy");
        else lines = setConfig(lines, "isolo-mode", "standalone");
        
        writeConfig(lines);
    }

    /**
     * Returns the lines without terminators, or null when the file is missing, empty or fails to
     * read.
     */
    private String[] readConfig()
    {
        FileReader reader = null;
        BufferedReader buf = null;
        ArrayList<String> list = null;
        String[] lines = null;
        String line = null;
        
        log.debug("Reading config file '"+ISOLO_CONF_FILE+"'...");
        try
        {
            File f = new File(ISOLO_CONF_FILE);
            if (!f.exists())
            {
                log.error("Config file not found ('"+ISOLO_CONF_FILE+"')");
                return(null);
            }
            reader = new FileReader(ISOLO_CONF_FILE);
            buf = new BufferedReader(reader);
            list = new ArrayList<String>();
            
            while((line=buf.readLine())!=null)
                {
                    list.add(line);
                }
            if (list.size()>0)
            {
                lines = list.toArray(new String[]{});
            }
        }
        catch(Exception e)
        {
            log.error("Error: ", e);
        }
        finally
        {
            try
            {
                // Closing the BufferedReader also closes the wrapped FileReader.
                if (buf != null) {
                    buf.close();
                }
            }
            catch (IOException e)
            {
                log.error("Error: ", e);
            }
        }
        return(lines);
    }

    /**
     * Truncates the file and writes every line followed by "\n"; lines must not be null, and
     * setConfig never returns null.
     */
    private void writeConfig(String[] lines)
    {
        FileWriter writer = null;
        BufferedWriter buf = null;
        
        log.debug("Writing config file '"+ISOLO_CONF_FILE+"'...");
        File f = new File(ISOLO_CONF_FILE);
        if (!f.exists())
        {
            log.error("Config file not found ('"+ISOLO_CONF_FILE+"'), not writing");
            return;
        }
        
        try
        {
            writer = new FileWriter(ISOLO_CONF_FILE);
            buf = new BufferedWriter(writer);
            
            for (int i=0; i<lines.length; i++)
            {
                buf.write(lines[i]+"\n");
            }
            buf.flush();
        }
        catch(Exception e)
        {
            log.error("Error: ", e);
        }
        finally
        {
            try
            {
                if (buf != null)
                    buf.close();
            }
            catch (IOException e)
            {
                log.error("Error: ", e);
            }
        }
    }
    
    /**
     * Changes the array in place when a match is found, otherwise returns a copy one longer.
     * Example: "  isolo-mode = legacy" trims to "isolo-mode = legacy" with '=' at index 11, which
     * becomes "isolo-mode =standalone". Null or empty input yields the single line
     * "isolo-mode=standalone".
     */
    private String[] setConfig(String[] lines, String key, String value)
    {
        String l = null;
        boolean ok = false;
        
        if (lines==null || lines.length<1)
            return(new String[]{key+"="+value});
        
        for (int i=0; i<lines.length; i++)
        {
            l = lines[i].trim();
            if (l==null) continue;
            if (l.trim().startsWith(key))
            {
                int idx = l.indexOf('=');
                // A line with no '=', or one starting with '=', is not replaced, and the search
                // moves on.
                if (idx>0)
                {
                    log.debug("Found, replacing '"+lines[i]+"'...");
                    lines[i] = l.substring(0, idx+1)+value;
                    log.debug("with new value of '"+lines[i]+"'...");
                    ok = true;
                    break;
                }
            }
        }
        
        // Appends the pair when no line matched; earlier lines keep their order.
        if (!ok)
        {
            log.debug("Not found, adding new value...");
            String[] copy = new String[lines.length+1];
            System.arraycopy(lines, 0, copy, 0, lines.length);
            copy[copy.length-1] = key+"="+value;
            lines = copy;
        }
        return(lines);
    }
    
    /**
     * The key branch sets the message first, and the mode branch may overwrite it. Example: the
     * key became valid, the mode changed and legacy mode is off, so the message becomes "Please
     * reboot to start the 'Direct' service!", changed becomes true, and the final message is the
     * generic reboot notice. A later event with no difference still leaves the generic notice and
     * the enabled button, because changed stays true.
     */
    private synchronized void validateChanges()
    {
        String msg = NO_CHANGES;
        
        if (oldActivationState!=newActivationState)
        {  // EULA state has changed
            if (newActivationState)
                msg = "Activation key has been validated, please reboot!";
            else msg = "Activation key has been removed, please reboot!";
            changed = true;
        }
        
        if (oldMode!=null && !oldMode.equals(newMode))
        {  // operating mode has changed
            // Runs on every evaluation while the mode differs from baseline, including ones
            // triggered only by key events.
            saveOperatingMode();
            changed = true;
            if (StandaloneConfig.isLegacyMode())
                msg = "Please reboot to return to Application Server mode!";
            else if (newActivationState) msg = "Please reboot to start the 'Direct' service!";
            else 
            {
                // Clearing changed keeps this message and disables the button, even when the key
                // state also changed.
                msg = "Please provide a valid option key!";
                changed = false;
            }
        }
        
        if (changed)
        {
            msg = "  Mode change detected, you need to reboot";
        }
        setStatusText(msg);
        setChanged(changed);
    }
    
    /**
     * The only place that enables or disables the button; black text means a reboot is needed and
     * gray means none is.
     */
    private synchronized void setChanged(boolean b)
    {
        changed = b;
        if (b) statusText.setForeground(Color.BLACK);
        else { 
            statusText.setForeground(Color.GRAY); 
        }
        rebootButton.setEnabled(b);
    }
    
    /**
     * Shows the panel in a frame with console logging; no service is bound, so only key events can
     * change its state.
     */
    public static void main(String[] args)
    {
        BasicConfigurator.configure();
        JFrame f = new JFrame();
        
        RebootManager rm = new RebootManager();
        
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.getContentPane().setLayout(new BorderLayout());
        f.add(rm);
        f.setSize(500, 400);
        f.setVisible(true);
    }
}
