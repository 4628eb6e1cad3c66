package com.briberia.icontrol.panel;

import com.briberia.icontrol.beans.InsetPanel;
import com.briberia.icontrol.beans.MTAES;
import com.briberia.icontrol.beans.MTAESDetected;
import com.briberia.icontrol.beans.MTAESInfo;
import com.briberia.icontrol.beans.MTAdaptiveUpDown;
import com.briberia.icontrol.beans.MTBChoice;
import com.briberia.icontrol.beans.MTBSetupLine;
import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTButton;
import com.briberia.icontrol.beans.MTButtonChoice;
import com.briberia.icontrol.beans.MTButtonStatus;
import com.briberia.icontrol.beans.MTCheckBox;
import com.briberia.icontrol.beans.MTColorBoxStatus;
import com.briberia.icontrol.beans.MTColoredStatusLabel;
import com.briberia.icontrol.beans.MTComboBox;
import com.briberia.icontrol.beans.MTComboBoxWO;
import com.briberia.icontrol.beans.MTDashBoard3;
import com.briberia.icontrol.beans.MTEdhALL_UES;
import com.briberia.icontrol.beans.MTEdhALL_UES_Status;
import com.briberia.icontrol.beans.MTEdh_UES;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.beans.MTGroupDetected;
import com.briberia.icontrol.beans.MTLabel;
import com.briberia.icontrol.beans.MTLabelStatus;
import com.briberia.icontrol.beans.MTLockToggleButton;
import com.briberia.icontrol.beans.MTMenuList;
import com.briberia.icontrol.beans.MTMultiMultipleImageStatus;
import com.briberia.icontrol.beans.MTMultipleImageStatus;
import com.briberia.icontrol.beans.MTOneImageStatus;
import com.briberia.icontrol.beans.MTPassiveSlider;
import com.briberia.icontrol.beans.MTRangeInfoSlider;
import com.briberia.icontrol.beans.MTSliderH;
import com.briberia.icontrol.beans.MTSliderHAudio;
import com.briberia.icontrol.beans.MTStatusLabel;
import com.briberia.icontrol.beans.MTText;
import com.briberia.icontrol.beans.MTTimeCode;
import com.briberia.icontrol.beans.MTToggleButton;
import com.briberia.icontrol.beans.MTToggleButtonChoice;
import com.briberia.icontrol.beans.MTToggleButtonStatus;
import com.briberia.icontrol.beans.MTVancGroup;
import com.briberia.icontrol.beans.MTVprocVblank;
import com.briberia.icontrol.beans.MTVprocVblank2;
import com.briberia.icontrol.beans.MultipleProxyProcessor;
import com.briberia.icontrol.beans.ProxyProcessor;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.tools.MTQueue;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public abstract class MTGenericPanel extends javax.swing.JPanel
	implements MTGenericPanelInterface, java.io.Serializable, ServiceStateListener, DirectoryNodeListener
{
    protected static boolean isSolo = false;

    /**
     * Read once at class load from the system property "icontrol.solo"; later changes to the
     * property have no effect.
     */
    static
    {
        if (Boolean.getBoolean("icontrol.solo"))
            isSolo = true;
    }

	private static final Logger log = Logger.getLogger(MTGenericPanel.class);

    protected static final String _INFO = "_INFO";
	
	protected static final String TXT_TECH_SUPPORT_OPTION = 
		"For additional details, please consult our Web site at http://www.acme-broadcast.example.\n\n" +
		"To activate the option on this card, please contact Acme Broadcast Customer Service at +1-555-010-0100, and specify card serial number: ";

	/**
	 * Holds every inserted bean in insertion order. addComponentsToBeans registers from it, and
	 * removeConfigPanel kills its beans.
	 */
	protected Vector components = new Vector();
	
	// Reused on each notification to avoid constant reallocations
	private List keys = new ArrayList();
	/**
	 * Both lists are cleared and refilled for each queued batch, and are only used on the event
	 * thread.
	 */
	private List keys_INFO = new ArrayList();
	
	// I keep references to beans that implements ProxyProcessor and register as Update consumer
	protected final Hashtable beans = new Hashtable();
	// Several objects (VANC group) may use the same parameter id;
	// the second one registered for an id already in beans is kept here.
	protected final Hashtable beansCloned = new Hashtable();
	
	protected JPanel infoTab;
	protected String infoTabLabel;
	
	protected MTGenericAccess proxy;
	protected MirandaProxy_I proxyI;
	
	private JTabbedPane tabPanel;
	protected MTMenuList menu;
	protected JPanel parentPanel;
	protected int headerType;
	
	// Progress bar feature control.
	protected boolean useProgressBar = false;
	protected int maxSecondes = 10;
	
	protected javax.swing.JProgressBar pb;
	private ProgressBarProgress2 pbThread;
	
	/**
	 * Volatile because button handlers and the progress thread read it outside the beans lock.
	 */
	private volatile boolean allDataOK = false;
	private AlarmConfigPanel alarmDialog;
    protected DirectoryNode m_DN;
    protected MTQueue notificationQueue = new MTQueue();

    /**
     * Values of headerType. The default 0 matches neither.
     */
    public static final int HeaderType_LIST = 100;
    public static final int HeaderType_TAB = 101;

    /**
     * Style codes accepted by insertItem, insertItem_2 and createClone.
     */
    public static final byte ONE_IMAGE_STATUS = 0;
    public static final byte MULTIPLE_IMAGE_STATUS = 1;
    public static final byte CHECK_BOX = 2;
    public static final byte PUSH_BUTTON = 3;
    public static final byte RADIO_BUTTON = 4;
    public static final byte HSLIDER_BUTTON = 5;
    public static final byte COMBO_BOX_WONLY = 6;
    public static final byte COMBO_BOX = 7;
    public static final byte VPROC = 8;
    public static final byte TEXT_BOX = 9;
    public static final byte LABEL = 10;
    public static final byte TEXT_STATUS = 11;
    public static final byte COLOR_BOX = 12;
    public static final byte BUTTON_STATUS = 13;
    public static final byte TOGGLE_BUTTON_CHOICE = 14;
    public static final byte SETUP = 15;
    public static final byte LABEL_STATUS = 16;
    public static final byte ADAPTIVE_UP_DOWN = 17;
    public static final byte BUTTON_CHOICE = 18;
    public static final byte TOGGLE = 19;
    public static final byte TOGGLE_STATUS = 20;
    public static final byte PASSIVE_SLIDER_BUTTON = 21;
    public static final byte COLORED_STATS_LABEL = 22;
    public static final byte SLIDER_INV = 23;
    public static final byte HSLIDER_RANGE_TYPE = 24;
    public static final byte TOGGLE_BUTTON = 25;

    /**
     * A null proxy is ignored. An object implementing both interfaces is used for both roles. Only
     * beans registered by now receive the proxy here.
     */
    public void init(final Object proxy)
    {
        if (proxy == null)
            return;
            
        if (pbThread != null)
		    pbThread.start();
        
        // The proxy goes to every registered bean before the service listener is added, so the
        // first notification finds beans that already have a proxy.
        if (proxy instanceof MTGenericAccess)
        {
            this.proxy = (MTGenericAccess) proxy;
            processProxyToAllBeans();
        }
        if (proxy instanceof MirandaProxy_I)
        {
            proxyI = (MirandaProxy_I) proxy;
            registerForUpdates();
        }
    }

    public void setDirectoryNode(DirectoryNode dn)
    {
        m_DN = dn;
    }

    private void registerForUpdates()
    {
        try
        {
            proxyI.addServiceStateListener(this);
        }
        catch (Exception e)
        {
            log.error("registerForUpdates", e);
        }
    }

    // Registers a bean added after construction
    public void addParameterListener(ProxyProcessor listener)
    {
    	// Before all data has arrived, the listener is only recorded in components. Afterwards it
    	// is registered at once under both ids, replacing any bean already stored under them, and
    	// is given the proxy and a full refresh. Both ids must be non-null, because Hashtable
    	// rejects null keys.
    	if (allDataOK)
    	{
    		beans.put(listener.getParamID(), listener);
    		beans.put(listener.getParamIDInfo(), listener);
    		listener.setProxy(proxy);
            listener.processAllData();
        }
        else
            components.add(listener);
    }

    /**
     * Only detaches the proxy. The listener stays in beans, beansCloned and components.
     */
    public void removeParameterListener(ProxyProcessor listener)
    {
    	if (listener != null)
    	{
    		listener.setProxy(null);
    	}
    }

    /**
     * Implementation of ServiceStateListener method.
     *
     * Callback from the service
     */
    public void serviceStateChanged(Object[] states)
    {
        // Service callback, usually off the event thread. A single int[] whose first element is
        // 1000 marks the end of the initial load. The alarm and "dMbdDataNew" keys are handled
        // right here on the calling thread and skip the queue. Every other batch is queued and
        // then drained on the event thread.
        if (states.length == 1 &&
            states[0] instanceof int[] && ((int[])states[0])[0] == 1000)
        {
            javax.swing.SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        notifyAllDataArrived();
                    }
                });
        }
        else if (states.length == 1)
        {
          /** @todo find solution to process alarm command in a different manner */
          if (states[0].equals("rAlarmCmdsKey"))
          {
              notifyAlarms();
              return;
          }

          /** parse for a parameter that is loaded without enabling any paramters */
          if (states[0].equals("dMbdDataNew"))
          {
            ProxyProcessor bean = (ProxyProcessor)beans.get("dMbdDataNew");
            if (bean != null)
              bean.processUpdate("dMbdDataNew");
            return;
          }
        }

        // Queue before posting, so the posted runnable finds the batch. One runnable drains the
        // whole queue, so runnables posted later may find it empty; batches are still handled in
        // arrival order.
        notificationQueue.send(states);
        javax.swing.SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    notifyUpdateDataArrived();
                }
            });
    }
    
    private void notifyAlarms()
    {
        ProxyProcessor bean = (ProxyProcessor)beans.get("rAlarmCmdsKey");
        if (bean != null)
        {
            bean.processUpdate("rAlarmCmdsKey");
        }
    }

    /**
     * Runs on the event thread. Setting allDataOK first means addParameterListener registers new
     * beans directly from now on, and the alarm, tolerance and user-default buttons start to
     * respond. A bean stored under both its ids is visited once per key, so it gets processAllData
     * twice.
     */
    protected void notifyAllDataArrived()
    {
      synchronized (beans)
      {
        allDataOK = true;

        // Loop on values instead of keys.
        Iterator it = beans.values().iterator();

        while (it.hasNext())
        {
            ProxyProcessor bean = (ProxyProcessor)it.next();
    		if (log.isDebugEnabled())
    			log.debug("notifyAllDataArrived - bean: " + bean);
            bean.processAllData();
        }
      }

      synchronized (beansCloned)
      {
        Iterator it = beansCloned.values().iterator();
        while (it.hasNext())
        {
            ProxyProcessor bean = (ProxyProcessor)it.next();
            bean.processAllData();
        }
      }
      
      log.debug("notifyAllDataArrived - done");
    }

    /**
     * On the event thread, foxtrot's Worker.post runs the set on a worker thread while events keep
     * dispatching. The caller waits for the result, and an exception from the proxy is thrown back
     * to it. Off the event thread the set is fire-and-forget on the pool, and failures are only
     * logged.
     */
    protected void setParameter(final String key, final String type, final Object val) throws Exception
    {
      if (EventQueue.isDispatchThread())
      {
        Worker.post(new Task()
        {
            public Object run() throws Exception
            {
              proxy.setParameter(key, type, val);
              return null;
            }
        });

        return;
      }

      com.briberia.common.util.ThreadPool.start(new Runnable()
      {
        public void run()
        {
          try
          {
            proxy.setParameter(key, type, val);
          }
          catch (Exception ex)
          {
            log.error("setParameter.<Runnable>.run", ex);
          }
        }
      }, "MTGenericPanel.setParameter");
    }

    /**
     * Runs on the event thread only, so the reused keys lists need no locking. A failure in one
     * batch is logged and ends this drain, and any batches still queued wait for the next
     * notification. Example: a batch {"A", "A_INFO", 5} calls processAllData for "A_INFO", then
     * processUpdate for "A"; the 5 is ignored.
     */
    protected void notifyUpdateDataArrived()
    {
        try
        {
            while (!notificationQueue.isEmpty())
            {
                Object[] states = (Object[])notificationQueue.get();
                
                // Here we need to sort the params ..
                keys_INFO.clear();
                keys.clear();
                
                // Only String entries are routed. Ids ending in "_INFO" go to processInfo and all
                // others to processUpdate.
                for (int i = 0; i < states.length; i++)
                {
                    if (states[i] instanceof String)
                    {
                        if (((String)states[i]).endsWith(_INFO))
                            keys_INFO.add(states[i]);
                        else
                            keys.add(states[i]);
                    }
                }
                
                // Info keys of a batch are handled before value keys, so a bean is fully refreshed
                // before it gets the value updates of the same batch.
                processInfo();
                processUpdate();
            }
        }
        catch (Exception eX)
        {
            log.error("notifyUpdateDataArrived", eX);
        }
    }

    private void processInfo()
    {
        // Loop on keys instead.
        Iterator it = keys_INFO.iterator();
        while (it.hasNext())
        {
            // We have the key directly
            String key = (String)it.next();

            ProxyProcessor bean = (ProxyProcessor)beans.get(key);
            if (bean != null)
            {
                bean.processAllData();
            }
            
            bean = (ProxyProcessor)beansCloned.get(key);
            if (bean != null)
            {
                bean.processAllData();
            }
        }
    }

    private void processUpdate()
    {
        // Loop on keys instead.
        Iterator it = keys.iterator();
        while (it.hasNext())
        {
            // We have the key directly
            String key = (String)it.next();
            
            ProxyProcessor bean = (ProxyProcessor)beans.get(key);
            if (bean != null)
            {
                bean.processUpdate(key);
            }
            
            bean = (ProxyProcessor)beansCloned.get(key);
            if (bean != null)
            {
                bean.processUpdate(key);
            }
        }
    }

    private void processProxyToAllBeans()
    {
        // Loop on values instead of keys.
        Iterator it = beans.values().iterator();
        while (it.hasNext())
        {
            ProxyProcessor bean = (ProxyProcessor)it.next();
            bean.setProxy(proxy);
        }

        it = beansCloned.values().iterator();
        while (it.hasNext())
        {
            ProxyProcessor bean = (ProxyProcessor)it.next();
            bean.setProxy(proxy);
        }
    }

    /**
     * Removes panel from service updates and releases all beans.
     */
    public void removeConfigPanel() 
    {
    	// Every bean reachable from either table or from components is killed and loses its proxy.
    	// A bean held in more than one of them goes through this once per holder.
    	Iterator it = beans.values().iterator();
    	ProxyProcessor bean;
    	
    	// Need to retrieve all Beans an remove the listener
    	while (it.hasNext())
        {
    		bean = (ProxyProcessor)it.next();
    		if (bean != null)
    		{
    			bean.killIt();
                bean.setProxy(null);
                bean = null;
            }
        }
    	
    	it = beansCloned.values().iterator();
    	while (it.hasNext())
        {
    		bean = (ProxyProcessor)it.next();
    		if (bean != null)
    		{
    			bean.killIt();
                bean.setProxy(null);
                bean = null;
            }
        }

    	it = components.iterator();
        while (it.hasNext())
        {
            Object next = it.next();
            if (next instanceof ProxyProcessor)
            {
                bean = (ProxyProcessor)next;
                bean.killIt();
                bean.setProxy(null);
            }
        }
		
        // Detach from the service outside the calling thread.
        com.briberia.common.util.ThreadPool.start(new Runnable()
        {
        	// Runs on a pool thread, so the proxy fields may still be set for a short time after
        	// removeConfigPanel returns. A failure here is only logged at debug level.
        	public void run()
            {
        		try
                {
                    proxyI.removeServiceStateListener();
                    
                    proxy = null;
                    proxyI = null;
        		}
        		catch (Exception e)
                {
        			log.debug("removeConfigPanel.<Runnable>.run", e);
        		}
        	}
        }, "removeConfigPanel");
        
        // The tables are emptied on the calling thread right away. Notifications posted before
        // this point then find no beans.
        pbThread = null;
		
        beans.clear();
        beansCloned.clear();
        components.clear();
        
        log.debug("removeConfigPanel - done");
    }

    public String getPanelVersion()
    {
        return "1.00";
    }

    public MTGenericPanel()
    {
        this(true);
    }

    /**
     * Constructs MTGenericPanel bean.
     * <p>
     * You need to add components to bean,
     * by using <code>insertItem(JPanel owner, String paramId,
     * String paramInfoId, int x, int y, int rowCnt, int colCnt, int style)</code>
     * <p>
     * For common groups, you need to use
     * <code>createGroupPane(JComponent parent, String grpName,
     * int grpRowCnt, int grpColCnt, int x, int y, int rowCnt, int colCnt)</code>
     * and add a reference to group, as parameter of the method
     * for <code>insertItem(JPanel owner, ...</code> to define where to add.
     * <p>You need to implement initComponents. The constructor of MTGenericPanel
     * will call initComponents at the right time to permit insertion of
     * components, addInfoTab, etc.
     *
     * @param val if true, inserted components are registered as beans
     */
    public MTGenericPanel(boolean val)
    {
    	setSize(260, 380);
    	// initComponents runs inside this constructor, before any subclass field initializers or
    	// subclass constructor body. It must not depend on them. To enable the progress bar, it
    	// must set useProgressBar itself.
    	initComponents();

    	// allDataOK is always false during construction, so with useProgressBar set, the bar and
    	// its polling thread are always created here. The thread starts only in init.
    	if (useProgressBar)
    	{
    		if (!allDataOK)
    		{
    			pb = new javax.swing.JProgressBar(0, 100);
				pb.setStringPainted(true);
				pb.setString("Getting data...");
				showProgressBar(true);
		
				pbThread = new ProgressBarProgress2();
    		}
    		else
    			showProgressBar(false);
    	}
    		
        // With val false nothing is registered here; beans must then be added through
        // insertItem_2, insertAES_2 or addParameterListener.
        if (val)
    	{
    		addComponentsToBeans();
    	}
    }

    /**
     * Only components that report isProxyRequired are registered. Each ProxyProcessor goes under
     * its param id and its info id, when they are non-null. A MultipleProxyProcessor contributes
     * every entry of its own table.
     */
    protected void addComponentsToBeans()
    {
        for (int i = 0; i < components.size(); i++)
        {
            Object comp = components.get(i);
			
            if (comp instanceof ProxyProcessor)
            {
                final ProxyProcessor pp = (ProxyProcessor)comp;

                if (pp.isProxyRequired())
                {
                    String key = pp.getParamID();
                    if (key != null)
                    {
                    	addToBeans(key, pp);
                    }
                   
                    key = pp.getParamIDInfo();
                    if (key != null)
                    {
                        addToBeans(key, pp);
                    }
                }
            }

            if (comp instanceof MultipleProxyProcessor)
            {
                MultipleProxyProcessor mpp = (MultipleProxyProcessor)comp;
                if (mpp.isProxyRequired())
                    addAllToBeans(mpp.getBeans());
            }
        }
    }
    
    /**
     * Adds item to beans or beansCloned hashtables
     * If the item is already in both tables, it's not added.
     * 
     * @see beans
     * @see beansCloned
     * @see ProxyProcessor
     */
    private void addToBeans(String key, ProxyProcessor pp)
    {
    	// Each id holds at most two beans: the first in beans, the second in beansCloned. A third
    	// bean for the same id is dropped and logged at debug level, so it never receives updates.
    	if (beans.get(key) == null)
    	{
    		beans.put(key, pp);
    	}    			
    	else if (beansCloned.get(key) == null)
    	{
    		beansCloned.put(key, pp);
    	}
    	else
    	{
    		log.debug("addToBeans - Parameter ID " + key + " was not added");
    	}
    }  
    
  	/**
	 * Adds all items in the HashTable received
	 * to beans hashtable, or to beansCloned if the key
	 * is already in beans. If the item exists in both,
	 * it is not added.
	 */
    private void addAllToBeans(Hashtable mmp)
    {
		Object key;
    	 
    	Iterator it = mmp.keySet().iterator();
    	while (it.hasNext())
    	{
    		key = it.next();
    		
    		// Same two-slot rule as addToBeans, applied per key of the given table.
    		if (beans.get(key) == null)
			{
				beans.put(key, mmp.get(key));
			}    			
    		else if (beansCloned.get(key) == null)
			{
    			beansCloned.put(key, mmp.get(key));
			}
			else
			{
				log.debug("addAllToBeans - Parameter ID " + key + " was not added");
			}
    	}
	}

//----------------------------------------------------------------------------
// HELPERS ROUTINES
//----------------------------------------------------------------------------
    /**
     * This method is called in the MTGenericPanel constructor,
     * in order to permit insertion of components and definition of
     * panel before setup of various proxy constructs, as proxy itself
     * and beans that implements Parameter update listener
     * Note that in this method you should not attempt to add any component to a higher
     * level of hierarchy other than this (MTGenericPanel).
     */
    protected abstract void initComponents();

    protected void showProgressBar(boolean b)
    {
    }

    /**
     * Insert item into owner panel with position setting attributes
     * by default (call this method in initComponents of you extended class)
     * In addition to attributes values, the item must be a type supported by
     * this method.
     * @param owner Swing Component that is parent where
     * to insert item
     * @param paramId First parameter id related to component
     * @param paramInfoId Second parameter id related to component
     * @param style type of component, which type must match one of defined
     * MTBeans (i.e. MTGenericPanel.TEXT_BOX)
     * @return the inserted component, or null on failure
     */
    public JComponent insertItem(JPanel owner, String paramId,
                                 String paramInfoId, int x, int y, int rowCnt, int colCnt,
                                 int style)
    {
        try
        {
            Object o = null;
            switch (style)
            {
                case ONE_IMAGE_STATUS: //0
                    o = new MTOneImageStatus();
                    break;

                case MULTIPLE_IMAGE_STATUS:
                    o = new MTMultipleImageStatus();
                    break;

                case CHECK_BOX: //2
                    o = new MTCheckBox();
                    break;

                case PUSH_BUTTON:
                    o = new MTButton();
                    break;

                case RADIO_BUTTON:
                    o = new MTBChoice();
                    break;

                case HSLIDER_BUTTON:
                    o = new MTSliderH();
                    break;

                case COMBO_BOX_WONLY:
                    o = new MTComboBoxWO();
                    break;

                case COMBO_BOX:
                    o = new MTComboBox();
                    break;

                case VPROC:
                    o = new MTVprocVblank();
                    break;

                case TEXT_BOX:
                    o = new MTText();
                    break;

                case LABEL:
                    o = new MTLabel();
                    break;

                case TEXT_STATUS:
                    o = new MTStatusLabel();
                    break;

                case COLOR_BOX:
                    o = new MTColorBoxStatus();
                    break;

                case BUTTON_STATUS:
                    o = new MTButtonStatus();
                    break;

                case TOGGLE_BUTTON_CHOICE:
                    o = new MTToggleButtonChoice();
                    break;

                case SETUP:
                    o = new MTBSetupLine();
                    break;

                case LABEL_STATUS:
                    o = new MTLabelStatus();
                    break;

                case ADAPTIVE_UP_DOWN:
                    o = new MTAdaptiveUpDown();
                    break;

                case BUTTON_CHOICE:
                    o = new MTButtonChoice();
                    break;

                case TOGGLE:
                    o = new MTLockToggleButton();
                    break;

                case TOGGLE_STATUS:
                    o = new MTToggleButtonStatus();
                    break;
                    
                case PASSIVE_SLIDER_BUTTON:
                	o = new MTPassiveSlider();
                	break;
                	
                case COLORED_STATS_LABEL:
                	o = new MTColoredStatusLabel();
                	break;
                	
                case HSLIDER_RANGE_TYPE:
                    o = new MTRangeInfoSlider();
                    break;

                	
                case TOGGLE_BUTTON:
                    o = new MTToggleButton();
                    break;
                    
                // An unknown style still produces a placeholder label. It is placed in owner,
                // recorded in components and returned.
                default:
					log.warn("insertItem - Unknown parameter type: " + style);
					o = new JLabel("Unknown parameter type");
					break;
            }

        	// The ids are only stored on the bean here. It joins beans only through
        	// addComponentsToBeans, which runs once, in the constructor. Items inserted after
        	// construction therefore need insertItem_2.
        	if (o instanceof ProxyProcessor)
            {
            	ProxyProcessor pp = (ProxyProcessor)o;
            	pp.setParamID(paramId);
            	pp.setParamIDInfo(paramInfoId);
            }
         
            // owner must use MTGridLayout. Any failure is logged and null is returned.
            owner.add((Component)o, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
            components.add(o);
            return (JComponent)o;
        }
        catch (Exception e)
        {
            log.error("insertItem", e);
        }
		return null;
    }
    /**
     * Insert item into owner panel with position setting attributes
     * by default (call this method in initComponents of you extended class)
     * In addition to attributes values, the item must be a type supported by
     * this method.
     * @param owner Swing Component that is parent where
     * to insert item
     * @param paramId First parameter id related to component
     * @param paramInfoId Second parameter id related to component
     * @param style type of component, which type must match one of defined
     * MTBeans (i.e. MTGenericPanel.TEXT_BOX)
     * @return the inserted component, or null on failure
     */    
    public JComponent insertItem(
    				JPanel owner, 
					String paramId,
                    String paramInfoId, 
                    LayoutManager layout, 
                    int style)
    {
        try
        {
            Object o = null;
            switch (style)
            {
                case ONE_IMAGE_STATUS: //0
                    o = new MTOneImageStatus();
                    break;

                case MULTIPLE_IMAGE_STATUS:
                    o = new MTMultipleImageStatus();
                    break;

                case CHECK_BOX: //2
                    o = new MTCheckBox();
                    break;

                case PUSH_BUTTON:
                    o = new MTButton();
                    break;

                case RADIO_BUTTON:
                    o = new MTBChoice();
                    break;

                case HSLIDER_BUTTON:
                    o = new MTSliderH();
                    break;

                case COMBO_BOX_WONLY:
                    o = new MTComboBoxWO();
                    break;

                case COMBO_BOX:
                    o = new MTComboBox();
                    break;

                case VPROC:
                    o = new MTVprocVblank();
                    break;

                case TEXT_BOX:
                    o = new MTText();
                    break;

                case LABEL:
                    o = new MTLabel();
                    break;

                case TEXT_STATUS:
                    o = new MTStatusLabel();
                    break;

                case COLOR_BOX:
                    o = new MTColorBoxStatus();
                    break;

                case BUTTON_STATUS:
                    o = new MTButtonStatus();
                    break;

                case TOGGLE_BUTTON_CHOICE:
                    o = new MTToggleButtonChoice();
                    break;

                case SETUP:
                    o = new MTBSetupLine();
                    break;

                case LABEL_STATUS:
                    o = new MTLabelStatus();
                    break;

                case ADAPTIVE_UP_DOWN:
                    o = new MTAdaptiveUpDown();
                    break;

                case BUTTON_CHOICE:
                    o = new MTButtonChoice();
                    break;

                case TOGGLE:
                    o = new MTLockToggleButton();
                    break;

                case TOGGLE_STATUS:
                    o = new MTToggleButtonStatus();
                    break;
                    
                case PASSIVE_SLIDER_BUTTON:
                	o = new MTPassiveSlider();
                	break;
                	
                case COLORED_STATS_LABEL:
                	o = new MTColoredStatusLabel();
                	break;
                	
                case HSLIDER_RANGE_TYPE:
                    o = new MTRangeInfoSlider();
                    break;   
                	
                default:
					log.warn("insertItem - Unknown parameter type: " + style);
					o = new JLabel("Unknown parameter type");
					break;
            }

        	if (o instanceof ProxyProcessor)
            {
            	ProxyProcessor pp = (ProxyProcessor)o;
            	pp.setParamID(paramId);
            	pp.setParamIDInfo(paramInfoId);
            }
         
            // The given layout object is passed as the add constraint. TOGGLE_BUTTON falls to the
            // placeholder label in this overload.
            owner.add((Component)o, layout);
            components.add(o);
            return (JComponent)o;
        }
        catch (Exception e)
        {
            log.error("insertItem", e);
        }
		return null;
    }
    /**
     * Same as insertItem_2, but the bean goes to beansCloned, replacing any second bean already
     * stored under those ids.
     */
    public JComponent insertItem_copy_after_init(
    				JPanel owner, 
					String paramId,
                    String paramInfoId, 
                    int x, 
                    int y, 
                    int rowCnt, 
                    int colCnt,
                    int style)
    {
        try
        {
        	ProxyProcessor pp;
        	JComponent component = createComponent(style);
        	
        	if (component instanceof ProxyProcessor)
        	{
        		pp = (ProxyProcessor)component;
        		
        		pp.setParamID(paramId);
        		pp.setParamIDInfo(paramInfoId);

        		beansCloned.put(paramId, pp);
        		beansCloned.put(paramInfoId, pp);
                pp.setProxy(proxy);
        		owner.add(component, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
        		pp.processAllData();
        	}
        	return component;
		}
        catch (Exception e)
        {
            log.error("insertItem_2", e);
        }
		return null;
    }
    

    /**
     * For use after construction. The bean is registered in beans at once, replacing any entry
     * under the same ids, then given the proxy and a full refresh. It is not added to components.
     * An unknown style returns null and adds nothing to owner.
     */
    public JComponent insertItem_2(JPanel owner, String paramId,
                                 String paramInfoId, int x, int y, int rowCnt, int colCnt,
                                 int style)
    {
        try
        {
        	ProxyProcessor pp;
        	JComponent component = createComponent(style);
        	
        	if (component instanceof ProxyProcessor)
        	{
        		pp = (ProxyProcessor)component;
        		
        		pp.setParamID(paramId);
        		pp.setParamIDInfo(paramInfoId);

        		// Both ids must be non-null, because Hashtable rejects null keys. The exception is
        		// logged and null is returned.
        		beans.put(paramId, pp);
        		beans.put(paramInfoId, pp);
                pp.setProxy(proxy);
        		owner.add(component, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
        		pp.processAllData();
        	}
        	return component;
		}
        catch (Exception e)
        {
            log.error("insertItem_2", e);
        }
		return null;
    }
    
    /**
     * Maps a style constant to a new bean. TOGGLE_BUTTON and unknown styles give null.
     */
    private JComponent createComponent(int style)
    {
    	Object o = null;
    	
    	switch (style)
		{
			case ONE_IMAGE_STATUS: //0
			    o = new MTOneImageStatus();
			    break;
			
			case MULTIPLE_IMAGE_STATUS:
			    o = new MTMultipleImageStatus();
			    break;
			
			case CHECK_BOX: //2
			    o = new MTCheckBox();
			    break;
			
			case PUSH_BUTTON:
			    o = new MTButton();
			    break;
			
			case RADIO_BUTTON:
			    o = new MTBChoice();
			    break;
			
			case HSLIDER_BUTTON:
			    o = new MTSliderH();
			    break;
			
			case COMBO_BOX_WONLY:
			    o = new MTComboBoxWO();
			    break;
			
			case COMBO_BOX:
			    o = new MTComboBox();
			    break;
			
			case VPROC:
			    o = new MTVprocVblank();
			    break;
			
			case TEXT_BOX:
			    o = new MTText();
			    break;
			
			case LABEL:
			    o = new MTLabel();
			    break;
			
			case TEXT_STATUS:
			    o = new MTStatusLabel();
			    break;
			
			case COLOR_BOX:
			    o = new MTColorBoxStatus();
			    break;
			
			case BUTTON_STATUS:
			    o = new MTButtonStatus();
			    break;
			
			case TOGGLE_BUTTON_CHOICE:
			    o = new MTToggleButtonChoice();
			    break;
			
			case SETUP:
			    o = new MTBSetupLine();
			    break;
			
			case LABEL_STATUS:
			    o = new MTLabelStatus();
			    break;
			
			case ADAPTIVE_UP_DOWN:
			    o = new MTAdaptiveUpDown();
			    break;
			
			case BUTTON_CHOICE:
			    o = new MTButtonChoice();
			    break;
			
			case TOGGLE:
			    o = new MTLockToggleButton();
			    break;
			
			case TOGGLE_STATUS:
			    o = new MTToggleButtonStatus();
			    break;
			    
			case PASSIVE_SLIDER_BUTTON:
				o = new MTPassiveSlider();
				break;
				
			case COLORED_STATS_LABEL:
				o = new MTColoredStatusLabel();
				break;
				
            case HSLIDER_RANGE_TYPE:
                o = new MTRangeInfoSlider();
                break;
                
			default:
				return null;
		}
    	return (JComponent)o;
    }

     /**
      * Always placed at row 0, column 0 over 2 rows and 1 column of this panel.
      */
     protected MTDashBoard3 addDashBoard()
     {
         MTDashBoard3 db = new MTDashBoard3();
         add(db, new MTGridLayoutConstraint(0, 0, 2, 1));
         components.add(db);
         return db;
     }

     /**
      * Insert Err detector and sensitive and clear button in 1,
      * at position 0,0 over 10 rows and 4 columns.
      *
      * @param owner
      * @param latchedId
      * @param senstvtyId
      * @param cntrBtnId
      * @param cntrBtnInfoId
      * @param cntrId
      * @param cntrInfoId
      */
     protected void insertEdhError(
     				JPanel owner, 
            		String latchedId, 
            		String senstvtyId, 
                    String cntrBtnId, 
                    String cntrBtnInfoId, 
                    String cntrId, 
                    String cntrInfoId)
    {
    	try
        {
    		MTEdhALL_UES edhErr = new MTEdhALL_UES();
    		edhErr.setParamIDErrDet(latchedId);
    		edhErr.setParamIDErrSens(senstvtyId);
    		edhErr.setParamIDLabel(cntrId);
    		edhErr.setParamIDLabelInfo(cntrInfoId);
    		edhErr.setParamIDButton(cntrBtnId);
    		edhErr.setParamIDButtonInfo(cntrBtnInfoId);

    		owner.add(edhErr, new MTGridLayoutConstraint(0, 0, 10, 4));
            components.add(edhErr);
        }
        catch (Exception e)
        {
            log.error("insertEdhError", e);
        }
    }
    
    /**
     * Insert an EDH error status bean bound to the latched id,
     * at position x, y over rowCnt rows and colCnt columns.
     */
    protected void insertEdhError (
    			JPanel owner, 
                String latchedId, 
                int x, 
                int y, 
                int rowCnt, 
                int colCnt)
    {
		try
		{
			MTEdhALL_UES_Status edhErr = new MTEdhALL_UES_Status();
			edhErr.setParamID(latchedId);
			owner.add(edhErr, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
            components.add(edhErr);
		}
		catch (Exception e)
		{
            log.error("insertEdhError", e);
		}
	}
     
	/**
	 * Fixed at 0, 0 over 10 rows and 4 columns, like the first insertEdhError.
	 */
	protected void insertEdhError3UES(JPanel owner, 
            String latchedId, 
            String senstvtyId, 
            String cntrBtnId, 
            String cntrBtnInfoId, 
            String cntrId, 
            String cntrInfoId)
	{
		try
		{
			MTEdh_UES edhErr = new MTEdh_UES();
			edhErr.setParamIDErrDet(latchedId);
			edhErr.setParamIDErrSens(senstvtyId);
			edhErr.setParamIDLabel(cntrId);
			edhErr.setParamIDLabelInfo(cntrInfoId);
			edhErr.setParamIDButton(cntrBtnId);
			edhErr.setParamIDButtonInfo(cntrBtnInfoId);
		
			owner.add(edhErr, new MTGridLayoutConstraint(0, 0, 10, 4));
			components.add(edhErr);
		}
		catch (Exception e)
		{
		log.error("insertEdhError3UES", e);
		}
	}

    /**
     * allUES selects MTEdhALL_UES; otherwise MTEdh_UES is used with the same ids.
     */
    protected void insertEdhError(
    			JPanel owner, 
                String latchedId, 
                String senstvtyId,
                String cntrBtnId, 
                String cntrBtnInfoId, 
                String cntrId, 
                String cntrInfoId,
                int x, 
                int y, 
                int rowCnt, 
                int colCnt,
                boolean allUES)
    {
		try
		{
			if(allUES)
			{
				MTEdhALL_UES edhErr = new MTEdhALL_UES();
				edhErr.setParamIDErrDet(latchedId);
				edhErr.setParamIDErrSens(senstvtyId);
				edhErr.setParamIDLabel(cntrId);
				edhErr.setParamIDLabelInfo(cntrInfoId);
				edhErr.setParamIDButton(cntrBtnId);
				edhErr.setParamIDButtonInfo(cntrBtnInfoId);
			
				owner.add(edhErr, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
				
				components.add(edhErr);
			}
			else
			{
			MTEdh_UES edhErr = new MTEdh_UES();
			edhErr.setParamIDErrDet(latchedId);
			edhErr.setParamIDErrSens(senstvtyId);
			edhErr.setParamIDLabel(cntrId);
			edhErr.setParamIDLabelInfo(cntrInfoId);
			edhErr.setParamIDButton(cntrBtnId);
			edhErr.setParamIDButtonInfo(cntrBtnInfoId);
		
			owner.add(edhErr, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
				
				components.add(edhErr);
			}
		}
        catch (Exception e)
        {
            log.error("insertEdhError", e);
        }
    }

    protected void insertAudioSlider
	(
		JPanel owner,
        String sliderID,
        String sliderIDInfo,
        String muteID,
        String muteIDInfo,
        int x,
        int y,
        int nbL,
        int nbCol
	)
	{
		try
		{
			MTSliderHAudio audio;
			audio = new MTSliderHAudio(true);
			audio.setParamMuteID(muteID);
			audio.setParamMuteIDInfo(muteIDInfo);
			audio.setParamSliderID(sliderID);
			audio.setParamSliderIDInfo(sliderIDInfo);
			
			owner.add(audio, new MTGridLayoutConstraint(x, y, nbL, nbCol));
            components.add(audio);
		}
		catch (Exception e)
		{
            log.error("insertAudioSlider", e);
		}

	}
     
     /**
      * Creates a scrollable tabbed pane and adds it to this panel.
      * @param x Row index in which insert all panel
      * @param y column index in which insert tab panels
      * @param rowCnt Number of Row to reserve for tab panels
      * @param colCnt Number of column to reserve for tabs panel
      */
	protected JTabbedPane createTabbedPane(int x, int y, int rowCnt, int colCnt)
	{
	    // Records the tab header so that addInfoTab and showInfoTab target this pane. Scrolling
	    // keeps many tabs on one row.
	    headerType = HeaderType_TAB;
        tabPanel = new JTabbedPane();
        tabPanel.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        add(tabPanel, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
        tabPanel.setFont(MTBeanConstants.fnt10);

        return tabPanel;
	}

    /**
     * Creates a tabbed pane inside a horizontal box panel
     * added to the owner panel.
     *
     * @param owner panel where tabbedpane will be added
     * @param x Row index in which insert all panel
     * @param y column index in which insert tab panels
     * @param rowCnt Number of Row to reserve for tab panels
     * @param colCnt Number of column to reserve for tabs panel
     */
    protected JTabbedPane createTabbedPane(
        javax.swing.JPanel owner, int x, int y, int rowCnt, int colCnt)
    {
        headerType = HeaderType_TAB;
        tabPanel = new JTabbedPane();

        // The tab pane is wrapped in a horizontal box panel, and that wrapper takes the grid cell
        // in owner.
        JPanel panelPages = new JPanel();
        owner.add(panelPages, new MTGridLayoutConstraint(x,y,rowCnt,colCnt));
        panelPages.setLayout(new BoxLayout(panelPages,BoxLayout.X_AXIS));
        panelPages.add(tabPanel);


		tabPanel.setFont(MTBeanConstants.fnt10);
		
		return tabPanel;
    }
    
    
	/**
	 * Records the list header, then adds the menu and the panel that holds its pages.
	 */
	protected MTMenuList createMenuList(int x, int y, int rowCnt, int colCnt)
    {
        headerType = HeaderType_LIST;
        menu = new MTMenuList();
        add(menu, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
		
		parentPanel = new JPanel();
        parentPanel.setLayout(new MTGridLayout(1, 1));
        // The page area is fixed at row 3 over 10 rows, whatever position is given for the menu.
        // The medium variant uses 11 rows.
        add(parentPanel, new MTGridLayoutConstraint(3, 0, 10, 1));
        return menu;
    }

	protected MTMenuList createMenuListForMedium(int x, int y, int rowCnt, int colCnt)
  {
      headerType = HeaderType_LIST;
      menu = new MTMenuList();
      add(menu, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
  
      parentPanel = new JPanel();
      parentPanel.setLayout(new MTGridLayout(1, 1));
      add(parentPanel, new MTGridLayoutConstraint(3, 0, 11, 1));
      return menu;
  }


    /**
     * Add info tab to the menu list or the tabbed pane.
     * @param pnl the MT panel to display in this tab.
     */
	public void addInfoTab(JPanel pnl, String tabName)
    {
        // Only the header chosen by the last createTabbedPane or createMenuList call receives the
        // tab. With neither, the tab is not shown anywhere, but it is still remembered.
        if (headerType == HeaderType_LIST)
        {
            menu.addItem(tabName, pnl);
            parentPanel.add(pnl, new MTGridLayoutConstraint(0, 0, 1, 1));
        }
        else if (headerType == HeaderType_TAB)
            tabPanel.addTab(tabName, pnl);

        infoTab = pnl;
        infoTabLabel = tabName;
    }

    /**
     * Static, so it can be used on any tabbed pane. The tab's grid has rowCnt by colCnt cells.
     */
    public static JPanel createTab(JTabbedPane parent, String tabName,
                                    int rowCnt, int colCnt)
    {
        JPanel tab = new JPanel();
        parent.addTab(tabName, tab);
        tab.setLayout(new MTGridLayout(rowCnt, colCnt));
        return tab;
    }

    protected JPanel createMenuItem(MTMenuList parent, String itemName,
                                    int rowCnt, int colCnt)
    {
        JPanel tab = new JPanel();
        parent.addItem(itemName, tab);
        tab.setLayout(new MTGridLayout(rowCnt, colCnt));
        // Every page is placed in the same single cell of parentPanel, so createMenuList must have
        // been called first.
        parentPanel.add(tab, new MTGridLayoutConstraint(0, 0, 1, 1));

        return tab;
    }
    
    /**
     * Forces the panel to display the tab added with method addInfoTab
     * The tab will be selected according to graphical implementation in use:
     * menu list item selected or tab panel component selected.
     */
    public void showInfoTab()
    {
        // Does nothing until addInfoTab has been called with a non-null name.
        if (infoTab != null && infoTabLabel != null)
        {
            if (headerType == HeaderType_LIST)
                menu.setItemSelected(infoTabLabel);
            else if (headerType == HeaderType_TAB)
                tabPanel.setSelectedComponent(infoTab);
        }
    }
    
    /** 
     * grpRowCnt, grpColCnt, x, y, rowCnt, colCnt  are used to create the groupbox :
     * 
     * insert InsetBorderedPanel in parent panel at x, y for rowcnt lines and colcnt collumn
     * with the grid layout dedicated for this uses (grpRowCnt, grpColCnt) 
     * 
     * The Name parameter is used as the title of the group (goupbox)
     * 
     * */
    public static InsetBorderedPanel createGroupPane(JComponent parent, 
                                                      String grpName, 
                                                      int grpRowCnt, 
                                                      int grpColCnt, 
                                                      int x, 
                                                      int y, 
                                                      int rowCnt, 
                                                      int colCnt)
    {
    	return createGroupPane(parent, grpName, grpRowCnt, grpColCnt, x, y, rowCnt, colCnt, true);
    }
    
    /**
     * Group box with an empty title and a horizontal box layout.
     */
    public static InsetBorderedPanel createGroupPane(JComponent parent, 
                                                      int grpRowCnt, 
                                                      int grpColCnt, 
                                                      int x, 
                                                      int y, 
                                                      int rowCnt, 
                                                      int colCnt)
    {
		// The box layout set last replaces the grid layout, so only the horizontal box is in
		// effect.
		InsetBorderedPanel inset = new InsetBorderedPanel(5, 5, 5, 5, "");
		inset.setLayout(new MTGridLayout(grpRowCnt, grpColCnt));
		inset.setLayout(new BoxLayout(inset,BoxLayout.X_AXIS));
		parent.add(inset, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
		return inset;
    }

    /**
     * Group box with an empty title, using either a grid layout
     * or a horizontal box layout.
     */
    public static InsetBorderedPanel createGroupPane(JComponent parent,
                                                     int grpRowCnt,
                                                     int grpColCnt,
                                                     int x,
                                                     int y,
                                                     int rowCnt,
                                                     int colCnt,
                                                     boolean isGridLayout)
    {
        InsetBorderedPanel inset = new InsetBorderedPanel(5,5,5,5,"");
        // The grid counts are used only when isGridLayout is true.
        if (isGridLayout)
            inset.setLayout(new MTGridLayout(grpRowCnt,grpColCnt));
        else
            inset.setLayout(new BoxLayout(inset,BoxLayout.X_AXIS));
        parent.add(inset,new MTGridLayoutConstraint(x,y,rowCnt,colCnt));

        return inset;
    }

    /**
     * To be used to have the option to display a title.
     */
    public static InsetBorderedPanel createGroupPane(JComponent parent,
                                                     String grpName,
                                                     int grpRowCnt,
                                                     int grpColCnt,
                                                     int x,
                                                     int y,
                                                     int rowCnt,
                                                     int colCnt,
                                                     boolean isBordered)
    {
    	InsetBorderedPanel inset;
    	
    	// A bordered group gets a top inset of 15 to leave room for the title. Otherwise the
    	// insets are zero and no border is created.
    	if (isBordered)
			inset = new InsetBorderedPanel(15,5,5,5,grpName);
    	else
			inset = new InsetBorderedPanel(0,0,0,0, null);
        inset.setLayout(new MTGridLayout(grpRowCnt,grpColCnt));
        parent.add(inset,new MTGridLayoutConstraint(x,y,rowCnt,colCnt));

        return inset;
    }

    /**
     * Creates a titled group box that is not added to any parent.
     */
    public static InsetBorderedPanel createGroupPane(String grpName,
                                                     int grpRowCnt,
                                                     int grpColCnt,
                                                     int x,
                                                     int y,
                                                     int rowCnt,
                                                     int colCnt)
    {
		// Not added to any parent, so x, y, rowCnt and colCnt are unused here.
		InsetBorderedPanel inset = new InsetBorderedPanel(15,5,5,5,grpName);
		inset.setLayout(new MTGridLayout(grpRowCnt,grpColCnt));
		return inset;
    }

    /**
     * Creates a new bean of the given style bound to the same
     * parameter ids as the source bean, and registers it in beansCloned.
     * @param source the ProxyProcessor bean used to clone
     * @param style type of the clone
     * @see #insertClone(javax.swing.JPanel, javax.swing.JPanel, int, int, int, int)
     */
    protected JPanel createClone(
    				Object source, 
					int style)
    {
		// source must be a ProxyProcessor. The clone copies its two ids, and it gets a proxy only
		// if init runs after this call.
		ProxyProcessor bean;
		Object o = null;

		bean = (ProxyProcessor)source;
		
		// Only styles ONE_IMAGE_STATUS through TEXT_BOX are handled. Any other style leaves o
		// null, and null is returned.
		switch (style)
		{
			case ONE_IMAGE_STATUS: //0
			    o = new MTOneImageStatus();
			    break;

			case MULTIPLE_IMAGE_STATUS:
			    o = new MTMultipleImageStatus();
			    break;

			case CHECK_BOX: //2
			    o = new MTCheckBox();
			    break;

			case PUSH_BUTTON:
			    o = new MTButton();
			    break;
			
			case RADIO_BUTTON:
			    o = new MTBChoice();
			    break;
			
			case HSLIDER_BUTTON:
			    o = new MTSliderH();
			    break;
			
			case COMBO_BOX_WONLY:
			    o = new MTComboBoxWO();
			    break;
			
			case COMBO_BOX:
			    o = new MTComboBox();
			    break;
			
			case VPROC:
			    o = new MTVprocVblank();
			    break;
			
			case TEXT_BOX:
			    o = new MTText();
			    break;
				
		}

		try
		{	
			String paramID 	 	= bean.getParamID();
			String paramIDInfo 	= bean.getParamIDInfo();
		
			((ProxyProcessor)o).setParamID(paramID);
			((ProxyProcessor)o).setParamIDInfo(paramIDInfo);
			
			// Replaces whatever was the second bean for these ids. The clone is not added to
			// components or to any panel; insertClone places it.
			beansCloned.put(paramID, o);
			beansCloned.put(paramIDInfo, o);
		}
		catch (Exception e)
        {
		}
		
		return (JPanel)o;
    }
    
   /**
    * Insert cloned graphic panel created with createClone
    * @param owner JPanel to which the clone will match
    * @param obj the JComponent to clone in owner panel
    * @param x column index in owner panel, in item will be added
    * @param y row index in owner panel, in item will be added
    * @param rowCnt number of row to hold the object
    * @param colCnt number of column to hold the object
    * @see #createClone(java.lang.Object, int)
    */
    protected void insertClone(JPanel owner, JPanel obj, int x, int y,
    				int rowCnt, int colCnt)
    {
           owner.add(obj, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
    }
    
    /**
     * The AES bean is placed even when setting the ids throws, but then it is not recorded in
     * components.
     */
    protected JPanel insertAES(
        			JPanel owner,
					String title, 
					String paramSliderLID, String paramSliderLIDInfo, 
            		String paramMuteLID, String paramMuteLIDInfo,
					String paramSliderRID, String paramSliderRIDInfo, 
            		String paramMuteRID, String paramMuteRIDInfo,
					String paramMuteLRID, String paramMuteLRIDInfo,
					String paramLockLRID, String paramLockLRIDInfo,
					String paramSwapID, String paramSwapIDInfo, 
					int x, int y, int rowCnt, int colCnt)
    {
		MTAES aes = new MTAES();
		
		try
		{
		aes.setParamSliderLID(paramSliderLID);
		aes.setParamSliderLIDInfo(paramSliderLIDInfo);
		aes.setParamMuteLID(paramMuteLID);
		aes.setParamMuteLIDInfo(paramMuteLIDInfo);
		aes.setParamSliderRID(paramSliderRID);
		aes.setParamSliderRIDInfo(paramSliderRIDInfo);
		aes.setParamMuteRID(paramMuteRID);
		aes.setParamMuteRIDInfo(paramMuteRIDInfo);
		aes.setParamMuteLRID(paramMuteLRID);
		aes.setParamMuteLRIDInfo(paramMuteLRIDInfo);
		aes.setParamLockLRID(paramLockLRID);
		aes.setParamLockLRIDInfo(paramLockLRIDInfo);
		aes.setParamSwapID(paramSwapID);
		aes.setParamSwapIDInfo(paramSwapIDInfo);
		aes.setTitle(title);
		
        components.add(aes);
		}
		catch (Exception e)
		{
		}

		owner.add(aes, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
		return aes;
    }

    protected JPanel insertAES_2(
                JPanel owner,
        String title,
        String paramSliderLID, String paramSliderLIDInfo,
                String paramMuteLID, String paramMuteLIDInfo,
        String paramSliderRID, String paramSliderRIDInfo,
                String paramMuteRID, String paramMuteRIDInfo,
        String paramMuteLRID, String paramMuteLRIDInfo,
        String paramLockLRID, String paramLockLRIDInfo,
        String paramSwapID, String paramSwapIDInfo,
        int x, int y, int rowCnt, int colCnt)
    {
        MTAES aes = new MTAES();

        try
        {
            aes.setParamSliderLID(paramSliderLID);
            aes.setParamSliderLIDInfo(paramSliderLIDInfo);
            aes.setParamMuteLID(paramMuteLID);
            aes.setParamMuteLIDInfo(paramMuteLIDInfo);
            aes.setParamSliderRID(paramSliderRID);
            aes.setParamSliderRIDInfo(paramSliderRIDInfo);
            aes.setParamMuteRID(paramMuteRID);
            aes.setParamMuteRIDInfo(paramMuteRIDInfo);
            aes.setParamMuteLRID(paramMuteLRID);
            aes.setParamMuteLRIDInfo(paramMuteLRIDInfo);
            aes.setParamLockLRID(paramLockLRID);
            aes.setParamLockLRIDInfo(paramLockLRIDInfo);
            aes.setParamSwapID(paramSwapID);
            aes.setParamSwapIDInfo(paramSwapIDInfo);
            aes.setTitle(title);

            components.add(aes);

            Map mmp = aes.getBeans();
            
            // putAll replaces any bean already stored in beans under the same keys. Nothing goes
            // to beansCloned.
            beans.putAll(mmp);
            
            // Now we have to loop on all items and update new combos
            Iterator it = mmp.keySet().iterator();
            Object key;
            ProxyProcessor pp;
            
    		// Every sub-bean gets the proxy and a full refresh immediately, since these beans were
    		// created after the initial load. Exceptions are swallowed.
    		while (it.hasNext())
    		{
    			key = it.next();
    			
    			pp = (ProxyProcessor) mmp.get(key);
                pp.setProxy(proxy);
                pp.processAllData();
            }
            
            aes.setProxy(proxy);
            owner.add(aes, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
            aes.processAllData();
        }
        catch (Exception e)
        {
        }

        owner.add(aes, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
        return aes;
    }

     protected JPanel insertVancGroup(JPanel owner, 
    		 String paramIDLinesInfo, 
			String paramIDWindowInfo, 
			String paramIDWindow,
			String paramIDGrp1Info, 
			String paramIDGrp1, 
			String paramIDGrp2Info, 
			String paramIDGrp2, 
			int x, 
			int y,
			int rowCnt, 
			int colCnt)
     {
    	 MTVancGroup obj = new MTVancGroup(paramIDLinesInfo,
				paramIDGrp1, paramIDGrp1Info, paramIDGrp2, paramIDGrp2Info,
				paramIDWindow, paramIDWindowInfo);

         components.add(obj);
         owner.add(obj, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
    	 return obj;
     }

     
	protected JComponent insertAESInfo(
    				JPanel owner, 
				String title,
				String ch1Name, 
				String ch2Name, 
        		String paramCh1LockID, String paramCh1LockIDInfo,
				String paramCh2LockID, String paramCh2LockIDInfo,
        		String paramCh1EncodingID, String paramCh1EncodingIDInfo,
				String paramCh2EncodingID, String paramCh2EncodingIDInfo,
        		String paramCh1ModeID, String paramCh1ModeIDInfo,
				String paramCh2ModeID, String paramCh2ModeIDInfo,
        		String paramCh1WordID, String paramCh1WordIDInfo,
				String paramCh2WordID, String paramCh2WordIDInfo,
        		String paramCh1FreqID, String paramCh1FreqIDInfo,
				String paramCh2FreqID, String paramCh2FreqIDInfo,
				int x, int y, int rowCnt, int colCnt)
    {
		MTAESInfo aesInfo = new MTAESInfo(ch1Name, ch2Name);
		try
		{
		aesInfo.setTitle(title);
		aesInfo.setParamCh1LockID(paramCh1LockID);
		aesInfo.setParamCh1LockIDInfo(paramCh1LockIDInfo); 
		aesInfo.setParamCh2LockID(paramCh2LockID);
		aesInfo.setParamCh2LockIDInfo(paramCh2LockIDInfo);
		aesInfo.setParamCh1EncodingID(paramCh1EncodingID);
		aesInfo.setParamCh1EncodingIDInfo(paramCh1EncodingIDInfo); 
		aesInfo.setParamCh2EncodingID(paramCh2EncodingID);
		aesInfo.setParamCh2EncodingIDInfo(paramCh2EncodingIDInfo);
		aesInfo.setParamCh1ModeID(paramCh1ModeID);
		aesInfo.setParamCh1ModeIDInfo(paramCh1ModeIDInfo);		
		aesInfo.setParamCh2ModeID(paramCh2ModeID);
		aesInfo.setParamCh2ModeIDInfo(paramCh2ModeIDInfo);
		aesInfo.setParamCh1WordID(paramCh1WordID);
		aesInfo.setParamCh1WordIDInfo(paramCh1WordIDInfo);
		aesInfo.setParamCh2WordID(paramCh2WordID);
		aesInfo.setParamCh2WordIDInfo(paramCh2WordIDInfo);
		aesInfo.setParamCh1FreqID(paramCh1FreqID);
		aesInfo.setParamCh1FreqIDInfo(paramCh1FreqIDInfo);		 
		aesInfo.setParamCh2FreqID(paramCh2FreqID);
		aesInfo.setParamCh2FreqIDInfo(paramCh2FreqIDInfo);
		}
		catch (Exception e)
		{
		}

		owner.add(aesInfo, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
		components.add(aesInfo);
		return aesInfo;
    }
    
    protected JComponent insertGroupDetected(JPanel owner, 
            String paramGrp1ID, 
			String paramGrp1IDInfo, 
            String paramGrp2ID, 
			String paramGrp2IDInfo, 
			String paramGrp3ID, 
			String paramGrp3IDInfo, 
            String paramGrp4ID, 
			String paramGrp4IDInfo, 
			int x, 
			int y,
			int rowCnt, 
			int colCnt)
    {
		MTGroupDetected gd = new MTGroupDetected();
		
		try
		{
		gd.setParamGrp1ID(paramGrp1ID);
		gd.setParamGrp1IDInfo(paramGrp1IDInfo);
		gd.setParamGrp2ID(paramGrp2ID);
		gd.setParamGrp2IDInfo(paramGrp2IDInfo);
		gd.setParamGrp3ID(paramGrp3ID);
		gd.setParamGrp3IDInfo(paramGrp3IDInfo);
		gd.setParamGrp4ID(paramGrp4ID);
		gd.setParamGrp4IDInfo(paramGrp4IDInfo);
		
        components.add(gd);
		} 
		catch (Exception e)
		{
		}
		owner.add(gd, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
		return gd;
    }

	protected JPanel insertV2(JPanel owner, 
			String paramID,
			String paramIDInfo,
			String paramIDL,
			String paramIDLInfo, 
			int x, 
			int y, 
			int rowCnt, 
			int colCnt)
	{
	   	MTVprocVblank2 obj = new MTVprocVblank2(
				paramID, 
	   			paramIDInfo, 
				paramIDL, 
				paramIDLInfo);
	   
	  	components.add(obj);
	  	owner.add(obj, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
	   	return obj;
	}
     
    /**
     * Insert MultiMultipleImageStatus
     *
     * @param title used as description of the bean
     * @param IDs String array of parameter ids.
     * @param IDsInfo String array of parameter info ids.
     * @param x, y the x and y position of the bean
     * @param rowCnt, colCnt Dimension of the bean inside its JPanel owner
     */
	protected void insertMultiMultipleImageStatus(JPanel owner, 
			String title, 
			String[] IDs, 
			String[] IDsInfo, 
			int x, 
			int y,
			int rowCnt, 
			int colCnt)
    {
		MTMultiMultipleImageStatus mmul = new MTMultiMultipleImageStatus();
		try
		{
			mmul.setParamsID(IDs);
			mmul.setParamsIDInfo(IDsInfo);
			mmul.setDescription(title);
            components.add(mmul);
		}
		catch (Exception e)
		{
		}
		owner.add(mmul, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
    }  // end of insertMultiMultipleImageStatus


    /* Time Code bean. */
    protected void insertTimeCode(JPanel owner, String title, 
			String [] labels, 
			String paramLTCID, 
            String paramLTCIDInfo, 
            String paramDFID, 
			String paramDFIDInfo,
			String paramCFID, 
            String paramCFIDInfo,
            String paramTCID,
            String paramTCIDInfo, 
			int x, 
			int y,
			int rowCnt, 
			int colCnt)
	{
		MTTimeCode gd = new MTTimeCode();
	
		try
		{
			gd.setLabels (labels);
			gd.setTitleString(title);
			// Labels and title are set before initC, and the parameter ids after it. The bean is
			// placed even when a setter throws.
			gd.initC();
		
			gd.setParamLTCID(paramLTCID);
			gd.setParamLTCIDInfo(paramLTCIDInfo);		
			gd.setParamDFID(paramDFID);
			gd.setParamDFIDInfo(paramDFIDInfo);
			gd.setParamCFID(paramCFID);
			gd.setParamCFIDInfo(paramCFIDInfo);
			gd.setParamTCID(paramTCID);
			gd.setParamTCIDInfo(paramTCIDInfo);
			components.add(gd);
		}
		catch (Exception e)
		{
		log.error("insertTimeCode", e);
		}
	
		owner.add(gd, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));	
	}
     
     
    /**
     * The bean is recorded in components before it is placed.
     */
    protected JComponent insertAESDetected(
    				JPanel owner, 
					String[] params,
			        String[] paramsI, 
			        int x, 
			        int y,
					int rowCnt, 
					int colCnt)
    {
		MTAESDetected gd = new MTAESDetected(params, paramsI);
		components.add(gd);
		owner.add(gd, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
		
		return gd;
    }
    
    protected JComponent insertAESDetected(
    				JPanel owner,
            		String[] params,
			        String[] paramsI, 
			        String title, 
			        int x, 
			        int y,
					int rowCnt, 
					int colCnt)
    {
		MTAESDetected gd = new MTAESDetected(params, paramsI, title);
		components.add(gd);
	
		owner.add(gd, new MTGridLayoutConstraint(x, y, rowCnt, colCnt));
		
		return gd;
    }
    
     /**
      * Add alarm config. button to panel.
      * @param container The panel where to add the controls
      * @param x Row index
      * @param y Col index
      * @param w Row count
      * @param h Col count
      * @param cardName The param name, usually the card model, to be showed in the Alarm Config Panel
      * @param labelAlign The alarm button alignment (SwingConstantinterface class)
      */
    protected void addAlarmControl(JPanel container, int x, int y, int w, int h, final String cardName, int labelAlign, final boolean showLedConfig)
    {
        JButton btnAlarms = new JButton("Alarm config.");
        btnAlarms.setHorizontalAlignment(labelAlign);
        btnAlarms.setMargin(new Insets(0, 0, 0, 0));
        btnAlarms.setFont(MTBeanConstants.fnt10);
        btnAlarms.addActionListener(new ActionListener()
            {
                // Clicks are ignored until all data has arrived. A null cardName falls back to
                // getAlarmCardName.
                public void actionPerformed(ActionEvent ae)
                {
                    // Show the dialog
                    if (allDataOK)
                    {
                        if (cardName != null)
                            showAlarmPanel(cardName, showLedConfig);
                        else
                            showAlarmPanel(getAlarmCardName(), showLedConfig);
                    }
                }
            });
        container.add(btnAlarms, new MTGridLayoutConstraint(x, y, w, h));
    }

    /**
     * Returns the card name to be displayed in the alarm config panel.
     * @return Returns the card name to be displayed in the alarm config panel.
     */
    protected String getAlarmCardName()
    {
        return "Unknwon";
    }

    /**
     * Add alarm config. button to panel.
     * @param container The panel where to add the controls
     * @param x Row index
     * @param y Col index
     * @param w Row count
     * @param h Col count
     * @param cardName The param name, usually the card model, to be showed in the Alarm Config Panel
     */
    protected void addAlarmControl(JPanel container, int x, int y, int w, int h, final String cardName)
    {
        addAlarmControl(container, x, y, w, h, cardName, SwingConstants.LEADING);
    }

    /**
     * Add alarm config. button to panel.
     * @param container The panel where to add the controls
     * @param x Row index
     * @param y Col index
     * @param w Row count
     * @param h Col count
     * @param cardName The param name, usually the card model, to be showed in the Alarm Config Panel
     * @param labelAlign The alarm button alignment (SwingConstantinterface class)
     */
    protected void addAlarmControl(
        JPanel container,
        int x,
        int y,
        int w,
        int h,
        final String cardName,
        int labelAlign)
    {
        addAlarmControl(container,x,y,w,h,cardName,labelAlign,false);
    }


    /**
     * At most one alarm dialog exists per panel. Clicks while it is open do nothing, and closing
     * it clears the field so the next click builds a new one.
     */
    private void showAlarmPanel(final String cardName, final boolean showLedConfig)
    {
        if (alarmDialog == null)
        {
            alarmDialog = new AlarmConfigPanel(true, m_DN, this, cardName, showLedConfig);
            alarmDialog.setAlarmConfigPanelListener(new AlarmConfigPanel.AlarmConfigPanelListener()
                {
                    public void alarmConfigPanelWindowClosed(AlarmConfigPanel source)
                    {
                        alarmDialog = null;
                    }
                });
            alarmDialog.showDialog(this);
        }
    }

    /**
     * The title uses the same etched border and font as InsetBorderedPanel. The top inset of 15
     * leaves room for it.
     */
    public static javax.swing.JPanel addFrameToPanel(JPanel destination,String name,int line, int col, int lines, int cols)
	{
		JPanel insetPanel = new InsetPanel(15,5,5,5);
		TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), name, TitledBorder.LEADING, TitledBorder.TOP, MTBeanConstants.fnt10);
		insetPanel.setBorder(border);
		destination.add(insetPanel, new MTGridLayoutConstraint(line, col, lines, cols));
		return insetPanel;
	}
	
	/**
	 * Returns a list which contains reference to all components of the panel.<p>
	 * All components are initialized in the initComponents() method of the panel.
	 * You can acces the associated panel property using for example the following code :<p>
	 * 
	 * <code>
	 * 1. if (c != null) {<br>
	 * 2. 	if (c instanceof ProxyProcessor) {<br>
	 * 3.		if (c instanceof JComboBox) {<br>
	 * 4.			//process combobox here<br>
	 * 5.			...<br>
	 * 6.		}}}<br>
	 * </code><p>
	 * 
	 * @return a lkist with all components that resides in this panel
	 **/
	public List getComponentsList()
	{
		// Returns the live list, not a copy, so changes by the caller affect registration and
		// cleanup.
		return components;
	}
	
	/**
	 * Returns the live table, not a copy.
	 */
	public Map getBeans()
	{
		return beans;
	}
	
	public Map getBeansCloned()
	{
		return beansCloned;
	}
	
	public MTGenericAccess getProxy()
	{
		return proxy;
	}
	
	protected void addToleranceControl(JPanel container, int x, int y, int w, int h, final String cardName, int labelAlign)
	{
		JButton btnTolerance = new JButton("Tolerance config.");
		btnTolerance.setHorizontalAlignment(labelAlign);
		btnTolerance.setMargin(new Insets(0, 0, 0, 0));
		btnTolerance.setFont(MTBeanConstants.fnt10);
		btnTolerance.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Show the dialog
				if (allDataOK) {
					if (cardName != null)
						showTolerancePanel(cardName);
					else
						showTolerancePanel(getAlarmCardName());
				}

			}
		});
		container.add(btnTolerance, new MTGridLayoutConstraint(x, y, w, h));
	}
	
	protected JPanel insertUserDefaults(JPanel container, int rowPos, int colPos, int rowCnt, int colCnt) {
		return insertUserDefaults(container, rowPos, colPos, rowCnt, colCnt, getAlarmCardName());
	}	
	
	protected JPanel insertUserDefaults(JPanel container, int rowPos, int colPos, int rowCnt, int colCnt, final String cardName)	{
		// A 2 by 6 group: Config sits on row 0 and Load on row 1, both at column 1 over 4 columns.
		JPanel frameUserDefaults = createGroupPane(container, "User Defaults", 2, 6, rowPos, colPos, rowCnt, colCnt);
		
		JButton btnUserDefaultsConfig = new JButton("Config...");
		btnUserDefaultsConfig.setFont(MTBeanConstants.fnt10);
		frameUserDefaults.add(btnUserDefaultsConfig, new MTGridLayoutConstraint(0, 1, 1, 4));
		btnUserDefaultsConfig.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Show the dialog
				if (allDataOK) {
						// The Config button opens the tolerance dialog. A null cardName falls back
						// to getAlarmCardName.
						showTolerancePanel(cardName != null ? cardName : getAlarmCardName());
				}

			}
		});
		JButton btnUserDefaultsLoad = new JButton("Load...");
		btnUserDefaultsLoad.setFont(MTBeanConstants.fnt10);
		frameUserDefaults.add(btnUserDefaultsLoad, new MTGridLayoutConstraint(1, 1, 1, 4));
		btnUserDefaultsLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Ask for confirmation, then load the user defaults
				if (allDataOK) {
						setTarget();
				}

			}
		});
		return frameUserDefaults;
	}

	static final String SET_TARGET_MSG = 
		"<html>Are you sure you want to load the enabled user defaults?</html>";
	
	/**
	 * Sends through the directory node's proxy, not this.proxy, so setDirectoryNode must have been
	 * called. The set runs on a pool thread and only after OK is chosen; failures are logged.
	 */
	void setTarget() {
		if (JOptionPane.showConfirmDialog(this, SET_TARGET_MSG, "Confirmation",
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			com.briberia.common.util.ThreadPool.start(new Runnable() {
				public void run() {
					try {
						((MTGenericAccess)m_DN.getProxy()).setParameter("TOLERANCE-SET-TARGET", "SET", null);
					} catch (Exception ex) {
						log.error("restore", ex);
					}
				}
			}, "restore");
		}
	}
	
	protected class Alarm extends JPanel
	{
		private static final long serialVersionUID = 5368464053302113620L;
		MTComboBox cmb;
		MTCheckBox chk;
		
		public Alarm(String label, String keyCombo, String keyCheckBox)
		{
			try
			{
				setLayout(new MTGridLayout(1, 6));
				JLabel lbl = new JLabel(label);
				lbl.setFont(MTBeanConstants.fnt10);
				add(lbl, new MTGridLayoutConstraint(0,0, 1, 2));
				// The info id is built with the "_INFO" suffix so its updates are routed to
				// processInfo. The items are inserted through the outer panel, so they join its
				// components and are registered only if this runs during construction.
				cmb = (MTComboBox)MTGenericPanel.this.insertItem(this, keyCombo, keyCombo + "_INFO", 0, 2, 1, 3, MTGenericPanel.COMBO_BOX);
				cmb.setFramed(false);
				cmb.setCellsForComponents(0,1);
				MTCheckBox chk = (MTCheckBox)insertItem(this, keyCheckBox, keyCheckBox + "_INFO", 0, 5, 1, 1, MTGenericPanel.CHECK_BOX);
				chk.setFramed(false);
			}
			catch (Exception e)	{
				log.error("Alarm.<init> - ignored exception", e);
			}
		}
	}

    private ToleranceConfigPanel toleranceDialog;

    /**
     * Same single-dialog rule as showAlarmPanel, for the tolerance dialog.
     */
    private void showTolerancePanel(final String cardName)
    {
        if (toleranceDialog == null)
        {
            toleranceDialog = new ToleranceConfigPanel(true, m_DN, this, cardName);
            toleranceDialog.setToleranceConfigPanelListener(new ToleranceConfigPanel.ToleranceConfigPanelListener()
                {
                    public void toleranceConfigPanelWindowClosed(ToleranceConfigPanel source)
                    {
                        toleranceDialog = null;
                    }
                });
            toleranceDialog.showDialog(this);
        }
    }
	
    public static class InsetBorderedPanel extends InsetPanel
    {
		private static final long serialVersionUID = 998964830675006107L;
		public TitledBorder border;

        public InsetBorderedPanel(int top, int left, int bottom, int right, String borderTitle)
        {
            super(top, left, bottom, right);

            // A null title means no border, and setBorderTitle then does nothing.
            if (borderTitle != null)
            {
                border = new TitledBorder(BorderFactory.createEtchedBorder(),
                                          borderTitle,
                                          TitledBorder.LEADING,
                                          TitledBorder.TOP,
                                          MTBeanConstants.fnt10);
                setBorder(border);
            }
        }

        public void setBorderTitle(String text)
        {
            if (border != null)
                border.setTitle(text);
        }
    }

	//Define a progress bar thread.
	class ProgressBarProgress extends Thread{
		ProgressBarProgress()
		{
			super("ProgressBarProgress");
		}
		
		/**
		 * Time-based bar: nothing notifies this thread, so each wait lasts its full second. With
		 * maxSecondes 10, the bar shows 1 to 9 and stops at 9 until allDataOK is true, then shows
		 * 10. On a 0 to 100 bar that is 10%.
		 */
		public void run()
        {
			try
                {
				int pbVal = 1;
				
				synchronized (this) {
					while (!allDataOK)
                    {
					
						wait(1000);
					
                        if (pbVal < maxSecondes)
                            pb.setValue(pbVal++);
					}
					
                    pb.setValue(maxSecondes);
				showProgressBar(false);
			} 
			}
                catch (Exception e)
                {
			}
		}
	}
	
    // Key of the load progress parameter polled by ProgressBarProgress2.
	static final Integer _1000 = new Integer(1000);
	
	// Progress bar thread polling the service's load progress.
	class ProgressBarProgress2 extends Thread{
		ProgressBarProgress2()
		{
			super("ProgressBarProgress2");
		}
		
		/**
		 * Polls the load progress every 500 ms until the value reaches 100 or the parameter is
		 * null. A value that is not an Integer ends the loop with a logged warning. The bar is
		 * hidden in every case.
		 */
		public void run()
        {
			try
                {
				// If init has not yet stored the proxy, the thread skips polling and hides the bar
				// at once.
				if (proxy != null)
                {
				Object progressVal = proxy.getParameter(_1000);
				int val;
					
					// Example: successive values 20, 60, 100 show 20 and 60, then the loop ends
					// without setting 100.
					while (progressVal != null && (val=((Integer)progressVal).intValue()) < 100) {
						pb.setValue(val);
					
					synchronized (this) {
						wait(500);
					}
					
					progressVal = proxy.getParameter(_1000);
                    }
				}
			}
			catch (Exception e)
                {
				log.warn("ProgressBarProgress2.run", e);
			}
			finally
            {
				showProgressBar(false);
			}				
		}				
	}
}
