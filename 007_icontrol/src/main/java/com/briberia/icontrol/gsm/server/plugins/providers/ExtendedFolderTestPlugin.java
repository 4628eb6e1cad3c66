/*
 * Simulates a browsable tree of alarm folders that holds a single alarm at depth five, and keeps
 * feeding that alarm random levels. init registers the extended folder root "Test"/"Extended
 * folder test" with the server and starts a background thread. The server then asks getChildren
 * for folder contents and asks resolveAlarm or ownsAlarm about alarms it meets. The thread
 * dispatches one alarm per second, built from the fixed desc field, until destroy sets the stop
 * flag and unregisters the same root path.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.ExtendedAlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.SingleInstancePlugin;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Random;

import org.apache.log4j.Logger;
import org.xmldb.api.modules.XMLResource;

public class ExtendedFolderTestPlugin implements SingleInstancePlugin, ExtendedAlarmProviderPlugin, Runnable
{
    private static final Logger log = Logger.getLogger(ExtendedFolderTestPlugin.class);

    private GSMServer gsm;
    private Random random = new Random();
    /**
     * Written by destroy and read by the generator thread, so it is volatile to make the change
     * visible to the loop.
     */
    private volatile boolean stop = false;

    public boolean init(XMLResource persistentData, GSMServer gsm)
    {   this.gsm = gsm;
        // The thread starts before the folder is registered, but its first dispatch comes only
        // after a one-second sleep.
        new Thread(this).start();
        gsm.addExtendedFolder(this, new String[] {"Test", "Extended folder test"}, System.currentTimeMillis());
        return false;
    }

    public Object getUIFactory(String toolkit, String role, PluginHandle handle)
    {
        return null;
    }

    public Object getConfiguration(Object key)
    {
        return null;
    }

    public void setConfiguration(Object key, Object config)
    {
    }

    public void destroy(XMLResource persistentData)
    {   stop = true;
        gsm.removeExtendedFolder(this, new String[] {"Test", "Extended folder test"}, System.currentTimeMillis());
    }

    public void save(XMLResource persistentData)
    {
    }

    /**
     * Below depth five each level holds three folders named after the depth, so path ["Extended
     * folder test"] gives "Level 1 Folder 0" to "Level 1 Folder 2". From five elements on, the
     * level holds one alarm whose URI is the URL-encoded list form of the path.
     */
    public Object[] getChildren(AlarmFolder folder, String[] path)
    {   log.info("getChildren - folder: " + folder + "; path: " + (path == null? "null" : Arrays.asList(path).toString()));
        if(path.length >= 5)
        {   try
            {   String[] alarmPath = new String[path.length + 1];
                // The alarm path is the folder path shifted right by one with "Test" in front, so
                // a five-element path yields a six-element alarm path.
                System.arraycopy(path, 0, alarmPath, 1, path.length);
                alarmPath[0] = "Test";
                return new Object [] { new AlarmDescriptorImpl(URI.create("extfldr:" + URLEncoder.encode(Arrays.asList(path).toString(), "UTF-8")), "Alarm", alarmPath, "toto", URI.create("extfldr://canon")) };
            }
            catch (UnsupportedEncodingException xcpt)
            {   log.error("getChildren", xcpt);
            }
        }
        // Also reached when UTF-8 encoding fails, so the caller gets folders instead of the alarm.
        Object [] children = new Object[3];
        for(int i = 0; i < children.length; ++i)
            children[i] = new AlarmFolderImpl(folder, "Level " + path.length + " Folder " + i);
        return children;
    }

    public boolean ownsAlarm(AlarmDescriptor desc)
    {   return null != resolveAlarm(desc);
    }

    /**
     * Accepts any descriptor whose URI scheme is "extfldr" and returns it unchanged, since the
     * descriptor already carries the full path; ownsAlarm is true exactly when this result is
     * non-null.
     */
    public AlarmDescriptor resolveAlarm(AlarmDescriptor desc)
    {   try
        {   if(!"extfldr".equals(desc.getURI().getScheme()))
                return null;
            else
                return desc; // full path chosen, so pretty easy
        }
        catch(NullPointerException xcpt)
        {   log.error("providesAlarm", xcpt);
            // A null descriptor or a descriptor with a null URI lands here and is treated as not
            // owned.
            return null;
        }
    }

    public byte getAlarmState(AlarmDescriptor desc)
    {
        // Ignores the descriptor; nextInt(4) yields 0 to 3, so the result is one of 10, 20, 30 or
        // 40.
        return (byte) (10*(random.nextInt(4) + 1));
    }

    String [] alarmPath = {"Test", "Extended folder test", "Level 1 Folder 0", "Level 2 Folder 0", "Level 3 Folder 0", "Level 4 Folder 1"};
    /**
     * Fixed alarm reported by the thread, shaped as getChildren builds one for the path Extended
     * folder test, Level 1 Folder 0, Level 2 Folder 0, Level 3 Folder 0, Level 4 Folder 1.
     */
    AlarmDescriptor desc = new AlarmDescriptorImpl(URI.create("extfldr:%5BExtended+folder+test%2C+Level+1+Folder+0%2C+Level+2+Folder+0%2C+Level+3+Folder+0%2C+Level+4+Folder+1%5D"), "Alarm", alarmPath, "toto", URI.create("extfldr://canon"));

    public void run()
    {
        // Each pass sleeps a second and then dispatches one alarm with two random levels; an
        // interrupted sleep is logged and the loop goes on.
        while(!stop)
        {   try
            {   Thread.sleep(1000);
            }
            catch (InterruptedException xcpt)
            {   log.error("run - sleep interrupted", xcpt);
            }
            try
            {   gsm.dispatchAlarms(new Alarm [] {new AlarmImpl(desc, getAlarmState(null), getAlarmState(null), System.currentTimeMillis())}, this);
            }
            catch (GSMServer.PluginNotOwnerException e)
            {   log.error("run", e);
            }
        }
    }

    public String getAlarmText(AlarmDescriptor desc)
    {
        return null;
    }
}
