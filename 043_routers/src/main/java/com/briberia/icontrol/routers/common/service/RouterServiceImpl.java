/*
 * Exposes one logical router as a remote Jini and RMI service and relays the router's change
 * callbacks to proxy listeners. The constructor registers this object as the router's listener and
 * creates a health alarm. init then publishes lookup attributes, joins the Jini community, binds
 * in the RMI registry and starts the crosspoint flusher thread, so it must run before clients are
 * served. Remote setters pass straight through to the router. Most handle methods write a command
 * into the inherited ServiceStateTable, notify proxy listeners and clear the table. Crosspoint
 * changes instead go into a queue that the flusher drains on its own thread.
 */
package com.briberia.icontrol.routers.common.service;

import com.artima.lookup.util.ConsistentSet;
import com.briberia.icontrol.gsm.device.SimpleAlarm;
import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.RouterView;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestGroupCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestMapCommand;
import com.briberia.icontrol.routers.common.commands.ExclusionCommand;
import com.briberia.icontrol.routers.common.commands.GroupCatCommand;
import com.briberia.icontrol.routers.common.commands.LevelLabelCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.MonitorCommand;
import com.briberia.icontrol.routers.common.commands.RouterViewCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCatCommand;
import com.briberia.icontrol.routers.common.commands.SalvoCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceMapCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCatCommand;
import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.listeners.LogicalRouterListener;
import com.briberia.icontrol.routers.common.proxy.AdminUIFactory;
import com.briberia.icontrol.routers.common.proxy.KxMainUIFactory;
import com.briberia.icontrol.routers.common.proxy.MainUIFactory;
import com.briberia.icontrol.routers.common.proxy.MatrixUIFactory;
import com.briberia.icontrol.routers.common.proxy.ProxyData;
import com.briberia.icontrol.routers.common.proxy.RouterProxy;
import com.briberia.icontrol.routers.common.proxy.RouterProxy_RI;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTServiceV1;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceHost;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.rmi.MarshalledObject;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.attribute.UIFactoryTypes;

import org.apache.log4j.Logger;

/**
 * Listener callbacks and the flusher thread share ServiceStateTable, so every put, notify and
 * clear sequence on it runs while holding this object's monitor.
 */
public class RouterServiceImpl
    extends MTServiceV1
    implements RouterProxy_RI, LogicalRouterListener, RouterService
{
	private static final long serialVersionUID = -8759647325224947193L;
	private static final Logger log = Logger.getLogger(RouterServiceImpl.class);

    /**
     * The wrapped router that remote setters and getters delegate to; init and handleLevelState
     * cast it to LogicalRouterImpl to check health, so it must be of that type.
     */
    protected LogicalRouter m_router = null;
    /**
     * Sequence counter for routerEvent keys, read and written only inside that synchronized
     * method.
     */
    protected int m_nextValue;
    /**
     * Pending CrosspointCommands; its own monitor guards it and carries the wait and notify
     * between handleCrosspoint and the flusher.
     */
    protected Collection m_crosspointsQueue;
    protected CrosspointFlusher m_flusher;
    
    /**
     * Health alarm; null when its URI could not be built, so every use below checks for null
     * first.
     */
    protected SimpleAlarm		m_status = null;
    protected URI				m_alarmURI;
    
    /**
     * Registers as the router's listener before anything else, then installs an RMI security
     * manager only if none is set yet.
     */
    public RouterServiceImpl(LogicalRouter router) throws RemoteException
    {
        super();
        
        m_router = router;
        m_router.setLogicalRouterListener(this);
        
        if (System.getSecurityManager() == null)
        {
        	System.setSecurityManager(new RMISecurityManager());
		}
        
        m_crosspointsQueue = new LinkedList();
        
        String hostname;
        try
        {
        	// An unknown local host falls back to the literal name localhost so the alarm URI can
        	// still be built.
        	hostname = InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException exc)
        {
        	log.error("<init>", exc);
        	hostname = "localhost";
        }
        
        try
        {
			m_alarmURI = new URI("router://logical/"+hostname+"/"+URLEncoder.encode(router.getRouterName(), "UTF-8"));
			m_status = new SimpleAlarm(m_alarmURI, router.getRouterName(), 
					new String[] { "Health monitoring", "Routers", "Logical routers"}, "Logical router", new URI("router://logical"));
        }
        catch (URISyntaxException exc)
        {
        	log.error("<init>", exc);
        	m_status = null;
		} catch (UnsupportedEncodingException uee) {
        	log.error("<init>", uee);
        	m_status = null;
		}
        
        // The alarm starts in error and turns normal only once init or handleLevelState finds the
        // router healthy.
        if (m_status != null)
        {
        	m_status.error();
        }
    }

    /**
     * Builds a new event key from a fixed first value, the clock and a sequence number;
     * synchronized so concurrent callers never get the same number.
     */
    private synchronized int[] routerEvent()
    {
        // The counter wraps instead of overflowing: at Integer.MAX_VALUE the next key gets 0,
        // otherwise it gets the old value plus one.
        if (m_nextValue == Integer.MAX_VALUE) {
            m_nextValue = 0;
        } else {
            m_nextValue++ ;
        }
        // The int cast keeps only the low 32 bits of the millisecond clock; each call returns a
        // fresh array, so no two calls return the same key object.
        int[] result = new int[]{ 0xeac4, (int)System.currentTimeMillis(), m_nextValue};
        return result;
    }

    /**
     * Copies what remains of the iterator into a new list in iteration order, so the proxy data
     * holds a snapshot and not a live iterator.
     */
    private Collection makeCollection(Iterator iter)
    {
        Collection result = new ArrayList();
        while (iter.hasNext())
        {
            result.add(iter.next());
        }
        return result;
    }
    
    /**
     * Fills cell [i][j] with the router's alias array for level i and destination j; with 2 levels
     * and 3 destinations the router is asked 6 times.
     */
    private String[][][] getDestAliasMatrix(int levels, int destinations)
    {
    	String[][][] temp = new String[levels][destinations][];
    	
	    for (int i=0;i<levels;i++)
	    {
		    for (int j=0; j<destinations;j++)
			{
		    	temp[i][j] = m_router.getDestAliases(i, j);
			}
		}
	    
    	return temp;
    }
    
    /**
     * Same as the destination matrix but for sources: cell [i][j] holds the router's aliases for
     * level i and source j.
     */
    private String[][][] getSourceAliasMatrix(int levels, int sources)
    {
    	String[][][] temp = new String[levels][sources][];
    	
	    for (int i=0;i<levels;i++)
	    {
		    for (int j=0; j<sources;j++)
			{
		    	temp[i][j] = m_router.getSrcAliases(i, j);
			}
		}
	    
    	return temp;
    }
    
    /**
     * Snapshots the router's current state into a ProxyData object for the client proxy. Each
     * field is read by a separate router call, so the values are not taken atomically.
     */
    public Object getServiceDataObject()
    {
    	log.debug("getServiceDataObject - preparing router data");
        ProxyData data = new ProxyData();
        data.m_routerId = m_router.getRouterId();
        data.m_routerName = m_router.getRouterName();
        data.m_nbSources = m_router.getNumberOfSources();
        data.m_nbDestinations = m_router.getNumberOfDestinations();
        data.m_levelIds = m_router.getLevelIds();
        data.m_levelLabels = m_router.getLevelLabels();
        data.m_status = m_router.getAllCrosspointsStatus();
        data.m_previousStatus = m_router.getAllCrosspointsPreviousStatus();
        data.m_levelsState = m_router.getLevelsState();
        data.m_locks = makeCollection(m_router.getLocks());
        data.m_exclusions = makeCollection(m_router.getExclusions());
        data.m_monitors = makeCollection(m_router.getMonitors());
        // Categories are keyed by name; if two categories share a name, the later one replaces the
        // earlier in the map.
        data.m_salvoCategories = new HashMap();
        Iterator iter = m_router.getSalvoCategories();
        while (iter.hasNext())
        {
            Category cat = (Category)iter.next();
            data.m_salvoCategories.put(cat.getName(), cat);
        }
        data.m_dstGroupCategories = new HashMap();
        iter = m_router.getDestGroupCategories();
        while (iter.hasNext())
        {
            Category cat = (Category)iter.next();
            data.m_dstGroupCategories.put(cat.getName(), cat);
        }
        data.m_srcGroupCategories = new HashMap();
        iter = m_router.getSrcGroupCategories();
        while (iter.hasNext()){
            Category cat = (Category)iter.next();
            data.m_srcGroupCategories.put(cat.getName(), cat);
        }
        data.m_sourceLabels = m_router.getSourceLabels();
        data.m_destLabels = m_router.getDestLabels();
        // The alias matrices are sized from the number of level ids and the source and destination
        // totals read above in this same snapshot.
        data.m_sourceAliasLabels = getSourceAliasMatrix(data.m_levelIds.length, data.m_nbSources);
        data.m_destAliasLabels = getDestAliasMatrix(data.m_levelIds.length, data.m_nbDestinations);
        data.m_routerViews = new HashMap();
        iter = m_router.getRouterViews();
        while(iter.hasNext())
        {
            RouterView rv = (RouterView)iter.next();
            // Views are keyed by view name; a repeated name keeps only the last view.
            data.m_routerViews.put(rv.getViewName(), rv);
        }
        data.m_uriFormat=m_router.getUriFormat();
        log.debug("getServiceDataObject - data OK");
        return data;
    }

    /**
     * Builds a MainUI descriptor whose factory is a marshalled MatrixUIFactory, advertising that
     * class name as the factory type; returns null if the factory cannot be marshalled.
     */
    protected static Entry initMainUIFrameDescriptor()
    {
        Set typeNames = new HashSet();
        typeNames
            .add("com.briberia.icontrol.routers.common.proxy.MatrixUIFactory");
        Set attribs = new HashSet();
        attribs.add(new UIFactoryTypes(typeNames));

        MarshalledObject factory = null;
        try {
        	factory = new MarshalledObject(new MatrixUIFactory());
        }
        catch(Exception exc)
        {
    		log.error("initMainUIFrameDescriptor", exc);
    		return null;
      	}
        
        return new UIDescriptor("net.jini.lookup.ui.MainUI",
								"javax.swing",
								attribs,
								factory);
    }
    
    /**
     * Builds the MainUI descriptor that init publishes. Boolean.getBoolean treats an unset
     * property as false, so MainUIFactory is the default.
     */
    protected static Entry initMainUIComponentDescriptor()
    {
        Set typeNames = new HashSet();
        typeNames.add("net.jini.lookup.ui.factory.JComponentFactory");
        typeNames = new ConsistentSet(typeNames);

        Set attribs = new HashSet();
        attribs.add(new UIFactoryTypes(typeNames));
        attribs = new ConsistentSet(attribs);
        MarshalledObject factory = null;
        try {
        	// the KX factory is used only when the system property asks for it
        	if (!Boolean.getBoolean("com.briberia.RouterService.ForceRegisterWithJINI"))
        	{
        		factory = new MarshalledObject(new MainUIFactory());	
        	}
        	else
        	{
        		factory = new MarshalledObject(new KxMainUIFactory());
        	}
        }
        catch(Exception e){
        	// A marshalling failure is only logged; the descriptor is still built and returned,
        	// with a null factory.
        	log.error("initMainUIComponentDescriptor", e);
        }
        UIDescriptor desc = new UIDescriptor("net.jini.lookup.ui.MainUI", "javax.swing", attribs,
            factory);
        return desc;
    }

    /**
     * Builds the AdminUI descriptor around a marshalled AdminUIFactory; as in the main UI
     * descriptor, a marshalling failure leaves the factory null but still returns a descriptor.
     */
    protected static Entry initAdminUIDescriptor()
    {
        Set typeNames = new HashSet();
        typeNames.add("net.jini.lookup.ui.factory.JComponentFactory");
        typeNames = new ConsistentSet(typeNames);

        Set attribs = new HashSet();
        attribs.add(new UIFactoryTypes(typeNames));
        attribs = new ConsistentSet(attribs);
        MarshalledObject factory = null;
        try {
        	factory = new MarshalledObject(new AdminUIFactory());
        }
        catch(Exception e){
        	log.error("initAdminUIDescriptor", e);
        }
        UIDescriptor desc = new UIDescriptor("net.jini.lookup.ui.AdminUI", "javax.swing", attribs,
            factory);
        return desc;
    }

    /**
     * Publishes the service: it builds the identifiers, resolves the address to advertise,
     * assembles the lookup attributes, joins Jini and binds in RMI, then sets the alarm from a
     * health check and starts the flusher. The identifiers may be overridden twice: once by the
     * token file test, then by the frame branch.
     */
    public void init(String hostIP, String hostName)
    {
        String name = m_router.getRouterName();
       
        // prepare the short identifier
        String shortId = hostName+"_"+name;
        // The port name depends only on the OS: COM1 when os.name contains WINDOWS in any case,
        // ttyS0 otherwise.
        String port=System.getProperty("os.name").toUpperCase().indexOf("WINDOWS")<0?"ttyS0":"COM1";
        proxyToken =tokenHandler.createToken(name,(byte)0,(byte)-1,(short)-1,port,hostIP);

        // if no file is named after the token, use the hostName in the token name
        String testProxyToken=proxyToken.replace('/', '_');
        // Slashes are replaced because a name containing '/' would be read as a directory path;
        // only a file in the working directory whose name matches the token keeps it.
        File testFile=new File(testProxyToken);
        if (!testFile.exists()){
            proxyToken = "Router_" + hostName + "_" + name;
        }
        log.info("init - proxyToken="+proxyToken);
       
        InetAddress localHost = null;
        try
        {
        	String frameIP = System.getProperty("com.briberia.executive.machine.inetaddress", "localhost");
           	if (frameIP != null && !frameIP.equals("localhost"))
        	{
           		log.debug("init - IP for KX: " + frameIP);
            	// the system runs on an iControl KX frame
           		// let's create the proxyToken name also on the proper name
           		String frameName = System.getProperty("com.briberia.executive.systemname", "unknown");
           		// use the ip address of the frame with the frame name on proxyToken
            	localHost = InetAddress.getByAddress(frameName, InetAddress.getByName(frameIP).getAddress());
                shortId = frameName+"_"+name;
                proxyToken = "Router_" + shortId;
        	}
        	else
        	{
        		localHost = InetAddress.getLocalHost();
        		log.debug("init - IP for AppServer " +localHost);
        	}
            
        }
        catch (UnknownHostException e)
        {
        	log.error("init", e);
        	try
        	{
        		localHost = InetAddress.getByAddress("localhost", new byte[] {127, 0, 0, 1});
        	}
        	catch (UnknownHostException exc)
        	{
        		log.error("init", exc);
        	}
        }

        
        // The order of these lookup entries is the order clients receive them in. The ServiceInfo
        // serial string joins the destination and source counts as text, so 32 destinations and 16
        // sources give 3216. The router id is sent as the version field.
        Entry[] temp = new Entry[]{
            new Name(name),
            new Comment("Routing Switcher at " +localHost.getHostAddress()),
            new BasicServiceType("Routing Switcher"),
            new PhysicalGroup("RACK 0", "0", "0"), 
            new LogicalGroup("Grp0", "Fct0"),
            new MirandaLongID(proxyToken),
            new MirandaShortID(shortId),
            new ServiceInfo("Routing Switcher", "Northwind Broadcast Group",
                "Northwind Broadcast Group", "1.00",
                Integer.toString(m_router.getNumberOfDestinations())
                        + Integer.toString(m_router.getNumberOfSources()),
                Integer.toString(m_router.getRouterId())),
            initMainUIComponentDescriptor(),
            initAdminUIDescriptor(),
            new OverallAlarm(m_alarmURI),
            new ServiceHost(localHost)
           };
        // The attributes and proxy go into the inherited fields before joining, and from then on
        // getProxy returns this proxy.
        defaultServiceAttributes = temp;
        serviceProxy = new RouterProxy(this);

        joinJiniCommunity(defaultServiceAttributes, serviceProxy);
        // The RMI binding uses the plain router name, not the token or short id built above.
        rebind(name);
        
        // at startup, check router availability
        boolean status=((LogicalRouterImpl)m_router).isRouterOK();

        // The startup health check decides the first real alarm state, replacing the error state
        // set in the constructor.
        if (m_status != null)
        {
	        if (status)
	        {
	        	m_status.normal();
	        }
	        else
	        {
	        	m_status.error();
	        }
        }

        // Start the Crosspoint flusher
        m_flusher = new CrosspointFlusher();
        // Started last, so crosspoint commands that arrive before init finishes wait in the queue
        // and are flushed once the thread runs.
        m_flusher.start();
        
    }
    
    /**
     * Binds this object under the given name in the RMI registry on the default host and port,
     * replacing any earlier binding of that name. A failure is logged only at debug level and does
     * not stop init.
     */
    private void rebind(String name)
    {
        try
        {
            Registry registry = LocateRegistry.getRegistry();
            registry.rebind(name, this);
            log.info("rebind - RouterService bound: " + name);
        }
        catch (Exception e)
        {
            log.debug("rebind - can't rebind to the RMI registry "+name + ": " + e.getMessage());
        }
    }

	/**
	 * Interrupting the flusher ends its loop through InterruptedException. Removing the alarm and
	 * calling the inherited stopCommand happen only when init created the flusher, so stopping a
	 * service that was never initialised does neither.
	 */
	public void stopService()
    {
        if(m_flusher != null) {
        	m_flusher.interrupt();
        	log.info("stopService - Removing...");
        	
        	if (m_status != null)
        	{
        		m_status.remove();
        	}
        	stopCommand();
        }
        else
        {
        	log.info("stopService - can't interrupt a null thread...");
        }
    }

    /**
     * Raw device messages are not accepted here; every call fails with
     * UnsupportedOperationException.
     */
    public void messageFromDevice(String token, byte[] data, int messagetype)
    {
        throw new UnsupportedOperationException("messageFromDevice");
    }

    /**
     * This and the following remote setters only delegate to the router. Listeners hear of a
     * change only if the router calls back into the matching handle method; nothing here notifies
     * them directly.
     */
    public void setRouterId(int id) throws RemoteException
    {
        m_router.setRouterId(id);
    }

    public void setRouterName(String name) throws RemoteException
    {
        m_router.setRouterName(name);
    }

    public void setSourceLabels(int level, String[] labels) throws RemoteException
    {
        m_router.setSourceLabels(level, labels);
    }

    public void setSourceLabel(int level, int source, String label) throws RemoteException
    {
        m_router.setSourceLabel(level, source, label);
    }

    public void setDestLabels(int level, String[] label) throws RemoteException
    {
        m_router.setDestLabels(level, label);
    }

    public void setDestLabel(int level, int dest, String label) throws RemoteException
    {
        m_router.setDestLabel(level, dest, label);
    }

    public void setLevelLabel(int level, String levelName) throws RemoteException
    {
        m_router.setLevelLabel(level, levelName);
    }

    public void setLevelEnabled(int level, boolean enabled) throws RemoteException
    {
        m_router.setLevelEnabled(level, enabled);
    }

    public void takeSalvo(String category, String salvoName, boolean lock, Calendar expiration)
            throws RemoteException
    {
        m_router.takeSalvo(category, salvoName, lock, expiration);
    }

    public void setCrosspoints(int source, int dest, int[] levels) throws RemoteException
    {
        m_router.setCrosspoints(source, dest, levels);
    }

    public void setCrosspoints(int source, int dest, int[] levels, String listenerID)
            throws RemoteException
    {
        m_router.setCrosspoints(source, dest, levels, listenerID);
    }

    public void setCrosspoints(int source, int[] dest, int[] levels) throws RemoteException
    {
        m_router.setCrosspoints(source, dest, levels);
    }

    public void setCrosspoints(int source, int[] dest, int[] levels, String commandID)
            throws RemoteException
    {
        m_router.setCrosspoints(source, dest, levels, commandID);
    }

    public void setCrosspoints(Collection batch) throws RemoteException
    {
        m_router.setCrosspoints(batch);
    }

    public void setCrosspoints(Collection batch, String commandID) throws RemoteException
    {
        m_router.setCrosspoints(batch, commandID);
    }

    public void setCrosspoints(int source, int dest, int[] levels, String lockMessage,
            Calendar expiration) throws RemoteException
    {
        m_router.setCrosspoints(source, dest, levels, lockMessage, expiration);
    }

    public void setCrosspoints(int source, int[] dest, int[] levels, String lockMessage,
            Calendar expiration) throws RemoteException
    {
        m_router.setCrosspoints(source, dest, levels, lockMessage, expiration);
    }

    public void setCrosspoints(Collection batch, String lockMessage, Calendar expiration)
            throws RemoteException
    {
        m_router.setCrosspoints(batch, lockMessage, expiration);
    }

    public void lockCrosspoints(int dest, int[] levels, String lockMessage, Calendar expiration)
            throws RemoteException
    {
        m_router.lockCrosspoints(dest, levels, lockMessage, expiration);
    }

    public void lockCrosspoints(int[] dest, int[] levels, String lockMessage, Calendar expiration)
            throws RemoteException
    {
        m_router.lockCrosspoints(dest, levels, lockMessage, expiration);
    }

    public void unlockCrosspoints(int dest, int[] levels) throws RemoteException
    {
        m_router.unlockCrosspoints(dest, levels);
    }

    public void unlockCrosspoints(int[] dest, int[] levels) throws RemoteException
    {
        m_router.unlockCrosspoints(dest, levels);
    }

    public void setExclusion(int source, int dest, int[] levels, String comment)
            throws RemoteException
    {
        m_router.setExclusion(source, dest, levels, comment);
    }

    public void removeExclusion(int source, int dest) throws RemoteException
    {
        m_router.removeExclusion(source, dest);
    }

    public void addDestGroup(String categoryName, DestGroup group) throws RemoteException
    {
        m_router.addDestGroup(categoryName, group);
    }

    public void addSrcGroup(String categoryName, SrcGroup group) throws RemoteException
    {
        m_router.addSrcGroup(categoryName, group);
    }

    public void removeDestGroup(String categoryName, String groupName) throws RemoteException
    {
        m_router.removeDestGroup(categoryName, groupName);
    }

    public void removeSrcGroup(String categoryName, String groupName) throws RemoteException
    {
        m_router.removeSrcGroup(categoryName, groupName);
    }

    public void addSalvo(String categoryName, Salvo salvo) throws RemoteException
    {
        m_router.addSalvo(categoryName, salvo);
    }

    public void removeSalvo(String categoryName, String salvoName) throws RemoteException
    {
        m_router.removeSalvo(categoryName, salvoName);
    }

    public void addMonitor(MonitoringOutput mo) throws RemoteException
    {
        m_router.addMonitor(mo);
    }

    public void removeMonitor(MonitoringOutput mo) throws RemoteException
    {
        m_router.removeMonitor(mo);
    }

    public void setMonitorCurrentDest(MonitoringOutput monitor, int newDest, int lockId)
            throws RemoteException
    {
        m_router.setMonitorCurrentDest(monitor, newDest, lockId);
    }

    public void setMonitorSource(MonitoringOutput monitor, int newSource, int lockId)
            throws RemoteException
    {
        m_router.setMonitorSource(monitor, newSource, lockId);
    }

    /**
     * Returns the router's result unchanged; its meaning is defined by the router's
     * setMonitorState.
     */
    public int setMonitorState(MonitoringOutput monitor, int lockId, boolean doLock)
            throws RemoteException
    {
        return m_router.setMonitorState(monitor, lockId, doLock);
    }

    public void addRouterView(RouterView view) throws RemoteException
    {
        m_router.addRouterView(view);
    }

    public void removeRouterView(RouterView view) throws RemoteException
    {
        m_router.removeRouterView(view);
    }

    /**
     * Send an event to all the Routers Listeners.
     */
    protected synchronized void sendEvent(int[] event, Object value)
    {
		// Held under this object's lock from put to clear, so the flusher cannot interleave. The
		// notification carries this event plus any entries a caller left in the table, and the
		// clear then drops them all.
		ServiceStateTable.put(event, value);
        notifyRouterListeners();
        ServiceStateTable.clear();
    }

    /**
     * Adds a debug count of table entries before the inherited notifyProxyListeners; callers are
     * responsible for clearing the table afterwards.
     */
    private void notifyRouterListeners()
    {
    	if (log.isDebugEnabled())
    	{
    		log.debug("notifyRouterListeners - size:"+ServiceStateTable.size());
    	}
    	notifyProxyListeners();
    }
    
    /**
     * int[] keys compare by identity, so a plain put would add a second entry for equal contents.
     * This scans for an array with the same elements, removes it, then stores the new key, leaving
     * at most one entry per key content.
     */
    private void putParam(int[] key, Object value) {
		Iterator iter= ServiceStateTable.keySet().iterator();
		while(iter.hasNext()) {
			int[] current= (int[])iter.next();
			if (Arrays.equals(key, current)) {
				ServiceStateTable.remove(current);
				break;
			}
		}
		ServiceStateTable.put(key, value);
	}

    
    /**
     * Drains queued crosspoint commands on its own thread so router callbacks never wait on
     * listener notification. Each pass waits for work, waits for RouterManager to stop sending,
     * snapshots and clears the queue, then notifies listeners one entry at a time.
     */
    class CrosspointFlusher extends Thread {
		public CrosspointFlusher() {
			super("Crosspoint Flusher");
		}

		public void run() {
    		try {
    			while (true) {
    				// Waiting in a loop guards against waking with an empty queue, for example
    				// after another notifyAll.
    				synchronized (m_crosspointsQueue) {
    					while (m_crosspointsQueue.isEmpty()) {
    						m_crosspointsQueue.wait();
    					}
    					
    				}
    				// Waits on the RouterManager monitor while it reports sending, so it depends
    				// on that object calling notify when sending ends.
    				synchronized (RouterManager.getInstance()) {
    					while (RouterManager.getInstance().isSending()) {
    						RouterManager.getInstance().wait();
    					}
    				}
    				
    				Collection tmpcoll;
    				// The queue is copied and cleared under its lock so handleCrosspoint can keep
    				// adding while this pass notifies.
    				synchronized (m_crosspointsQueue) {
    					tmpcoll= new LinkedList(m_crosspointsQueue);
    					m_crosspointsQueue.clear();
    				}
    				
    				// LinkedHashMap keeps the command order. Each command gets newly allocated key
    				// arrays, so two commands for the same level and destination stay separate
    				// entries and are both sent, in order.
    				Map paramMap= new LinkedHashMap();
    				
					Iterator iter = tmpcoll.iterator();
					CrosspointCommand cmd;
					while (iter.hasNext()) {
						cmd= (CrosspointCommand)iter.next();
						// Two entries per command, both with level and destination in the last two
						// slots: the first carries the source number, the second that source's
						// label. A negative source gets an empty label, and the label lookup is
						// skipped.
						int[] param= new int[] { 0xea60, 0xc446, cmd.getLevel(), cmd.getDest() };
						paramMap.put(param, new Integer(cmd.getSource()));
						param= new int[] { 0x186cd, 0x1add8, cmd.getLevel(), cmd.getDest() };
						try {
							paramMap.put(param, (cmd.getSource()<0)?"":m_router.getSourceLabel(cmd.getLevel(), cmd.getSource()));
						} catch (ParameterException ex) {
							log.error("CrosspointFlusher.run", ex);
						}
					}
					
					// Holds the service lock so sendEvent and the label handlers cannot mix their
					// entries into these notifications. Each entry goes out as a notification of
					// its own and the table is cleared after each one.
					synchronized(RouterServiceImpl.this) {
	    				Iterator iterator= paramMap.keySet().iterator();
	    				while(iterator.hasNext()) {
	    					int[] key= (int[])iterator.next();
	    					
							Object value= paramMap.get(key);
							putParam(key, value);
		    				notifyRouterListeners();
		    				ServiceStateTable.clear();
						}
	    			}
    			}
    		}
    		catch (InterruptedException ex) {
    			// Interruption, normally from stopService, ends the thread even while it is
    			// waiting; commands still in the queue are then not sent.
    			return;
    		}
    	}
    }
    
    /**
     * Sends the level state command first, then re-checks router health, because a level change
     * can affect it.
     */
    public void handleLevelState(LevelStateCommand cmd)
    {
        sendEvent(routerEvent(), cmd);

        // data changed so test router health
        boolean ok=((LogicalRouterImpl)m_router).isRouterOK();
        // The health result goes out as a separate event under a fixed key, autoboxed to Boolean.
        int[] param={0x7d0,0xc356};
        sendEvent(param, ok);

        if (m_status != null)
        {
        	if (ok)
        	{
        		m_status.normal();
        	}
        	else
        	{
        		m_status.error();
        	}
        }
    }
    
    /**
     * Only enqueues and wakes the flusher, so the caller returns at once; notifyAll wakes the
     * flusher if it is blocked on an empty queue.
     */
    public void handleCrosspoint(CrosspointCommand cmd)
    {
    	synchronized(m_crosspointsQueue) {
    		m_crosspointsQueue.add(cmd);
    		m_crosspointsQueue.notifyAll();
    	}
    }
    
    public void handleTextMessageCommand(TextMessageCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleLock(LockCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleLevelLabel(LevelLabelCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    /**
     * Lists the destinations on the given level whose current source equals src, or returns null
     * if there are none. With statuses [2, 5, 2, 7] and src 2 the result is [0, 2]. The array is
     * trimmed only when some destinations do not match.
     */
    private int[] getConnectedDests(final int src, final int level)
    {
    	final Level lev= m_router.getLevel(level);
    	final int[] max= new int[lev.getNumberOfDestinations()];
    	int counter=0;
    	for (int i=0; i<max.length; i++) {
    		if (lev.getDestStatus(i)==src) {
    			max[counter++]= i;
    		}
    	}
    	if (counter>0) {
    		if (counter!=max.length) {
    			final int[] newmax= new int[counter];
    			System.arraycopy(max, 0, newmax, 0, newmax.length);
    			return newmax;
    		}
    		return max;
    	}
    	return null;
    }
    
    /**
     * Produces two notifications: one for the command itself, then one for the per-destination
     * label entries that updateSourceLabel leaves in the table. After that it raises
     * RouterManager's data-changed flag.
     */
    public void handleSourceLabel(SourceLabelCommand cmd)
    {
        if (cmd == null)
        {
            return;
        }

        synchronized (this)
        {
            updateSourceLabel(cmd);
            
            notifyRouterListeners();
            ServiceStateTable.clear();
        }

    	RouterManager.getInstance().setDataChanged(true);
    }

    /**
     * Each command's sendEvent notifies with any label entries still in the table from the
     * previous command. The entries of the last command go out with the final notification. The
     * data-changed flag is set once, after the batch.
     */
    public void handleSourceLabel(Collection<SourceLabelCommand> labelCommands)
    {
        if (labelCommands == null || labelCommands.size() < 1)
        {
            return;
        }

        synchronized (this)
        {
            for (SourceLabelCommand cmd : labelCommands)
            {
                updateSourceLabel(cmd);
            }
            
            notifyRouterListeners();
            ServiceStateTable.clear();
        }

    	RouterManager.getInstance().setDataChanged(true);
    }

    
    /**
     * The command event is sent and cleared first, and only then are label entries added for every
     * destination currently routed from each relabelled source. labels[i] pairs with ids[i], so
     * labels must be at least as long as ids.
     */
    private void updateSourceLabel(SourceLabelCommand cmd)
    {
        sendEvent(routerEvent(), cmd);

    	int[] ids= cmd.getSourceIds();
    	String[] labels= cmd.getLabels();
    	for (int i=0; i<ids.length; i++) {
    		int[] dests= getConnectedDests(ids[i], cmd.getLevel());
    		if (dests!=null) {
	    		for (int j=0; j<dests.length; j++) {
	    			// Same key shape as the label entries the flusher sends, so a relabelled
	    			// source updates the label shown for each destination it feeds.
	    			int[] param= new int[] { 0x186cd, 0x1add8, cmd.getLevel(), dests[j] };
	    			ServiceStateTable.put(param, labels[i]);
	    		}
    		}
    	}
    }
    
    /**
     * A null command is ignored without setting the data-changed flag; otherwise the alias change
     * goes out as a single event before the flag is raised.
     */
    public void handleSourceAlias(SourceAliasCommand cmd)
    {
        if (cmd == null)
        {
            return;
        }

        sendSourceAliasRouterEvent(cmd);
    	
    	RouterManager.getInstance().setDataChanged(true);
    }

    /**
     * Null or empty batches are ignored; otherwise each alias becomes its own event and the flag
     * is set once at the end.
     */
    public void handleSourceAlias(Collection<SourceAliasCommand> aliasCommands)
    {
        if (aliasCommands == null || aliasCommands.size() < 1)
        {
        	return;
        }
        
		for (SourceAliasCommand cmd : aliasCommands)
		{
			sendSourceAliasRouterEvent(cmd);
		}
        RouterManager.getInstance().setDataChanged(true);
        
    }
    
    private void sendSourceAliasRouterEvent(SourceAliasCommand cmd)
	{
        sendEvent(routerEvent(), cmd);
    }

    /**
     * Same handling as source aliases: null is ignored, and otherwise one event is sent and then
     * the data-changed flag is raised.
     */
    public void handleDestAlias(DestAliasCommand cmd)
    {
        if (cmd == null)
        {
            return;
        }

        sendDestAliasRouterEvent(cmd);
    	
    	RouterManager.getInstance().setDataChanged(true);
    }

    public void handleDestAlias(Collection<DestAliasCommand> aliasCommands)
    {
        if (aliasCommands == null || aliasCommands.size() < 1)
        {
        	return;
        }
        
		for (DestAliasCommand cmd : aliasCommands)
		{
			sendDestAliasRouterEvent(cmd);
		}
        RouterManager.getInstance().setDataChanged(true);
        
    }
    
    private void sendDestAliasRouterEvent(DestAliasCommand cmd)
	{
        sendEvent(routerEvent(), cmd);
    }

    /**
     * Unlike source labels, destination label changes send only the command event, with no
     * per-destination label entries.
     */
    public void handleDestLabel(DestLabelCommand cmd)
    {
        if (cmd == null)
        {
            return;
        }

        sendDestLabelEvent(cmd);
    	
    	RouterManager.getInstance().setDataChanged(true);
    }

    public void handleDestLabel(Collection<DestLabelCommand> labelCommands)
    {
        if (labelCommands == null || labelCommands.size() < 1)
        {
        	return;
        }

		for (DestLabelCommand cmd : labelCommands)
		{
			sendDestLabelEvent(cmd);
		}
        RouterManager.getInstance().setDataChanged(true);
    }
    
    private void sendDestLabelEvent(DestLabelCommand cmd)
	{
        sendEvent(routerEvent(), cmd);
    }

    /**
     * The remaining handlers forward their command as one event under a fresh key and, unlike the
     * alias and label handlers, do not set RouterManager's data-changed flag.
     */
    public void handleDestGroup(DestGroupCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleSrcGroup(SrcGroupCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleExclusion(ExclusionCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleGroupCat(GroupCatCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleSrcGroupCat(SrcGroupCatCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleMonitor(MonitorCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleSalvoCat(SalvoCatCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleSalvo(SalvoCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleDestMap(DestMapCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleSourceMap(SourceMapCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    public void handleRouterView(RouterViewCommand cmd)
    {
        sendEvent(routerEvent(), cmd);
    }

    /**
     * Returns the RouterProxy that init created and published.
     */
    public Object getProxy() throws RemoteException
    {
        return serviceProxy;
    }

    public void setAutoUpdateLabels(boolean autoUpdate) throws RemoteException
    {
        m_router.setAutoUpdateLabels(autoUpdate);
    }

    public boolean isAutoUpdateLabels() throws RemoteException
    {
        return m_router.isAutoUpdateLabels();
    }

    public int getFreeSourceId(int levelId, int dest) throws RemoteException
    {
        return m_router.getFreeSourceId(levelId, dest);
    }

    public String[] getSrcAliases(int levelId, int src) throws RemoteException
    {
        return m_router.getSrcAliases(levelId, src);
    }

    public String[] getDestAliases(int levelId, int dest) throws RemoteException
    {
        return m_router.getDestAliases(levelId, dest);
    }

    public void setFreeSourceId(int levelId, int dest, int freeSourceId) throws RemoteException
    {
        m_router.setFreeSourceId(levelId, dest, freeSourceId);
    }

    public void connectFreeSource(int levelId, int dest) throws RemoteException
    {
        m_router.connectFreeSource(levelId, dest);
    }

    public void setSrcAliases(int levelId, int src, String[][] aliases) throws RemoteException
    {
        m_router.setSrcAliases(levelId, src, aliases);
    }

    public void setDestAliases(int levelId, int dest, String[][] aliases) throws RemoteException
    {
        m_router.setDestAliases(levelId, dest, aliases);
    }

    /**
     * Unlike the other remote methods this one declares no RemoteException; it returns the same
     * value that the data snapshot carries.
     */
    public int getUriFormat(){
        return m_router.getUriFormat();
    }
}
