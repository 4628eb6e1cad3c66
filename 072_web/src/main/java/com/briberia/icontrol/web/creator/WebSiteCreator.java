/*
 * Top-level window for building web pages from discovered network services, plus the start-up path
 * that launches it. Class loading checks runtime prerequisites. main then works out RMI settings
 * from the codebase URL in the first argument, shows a splash screen, builds and opens the window
 * on the Swing thread, and loops on login. Each window starts Jini discovery on its own thread.
 * Its add, change and remove callbacks sort every service into static tables keyed by ServiceID,
 * which the rest of the editor reads through the getter methods. The tool palette is filled with
 * preset prototype figures, and the help and view menus are built here.
 */
package com.briberia.icontrol.web.creator;

import CH.ifa.draw.framework.Tool;
import CH.ifa.draw.util.UndoableCommand;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.common.gui.SplashScreenWindow;
import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.common.gui.actions.ShowJSHelp;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.client.MultiGSMAlarmChooserPanel;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.MTLookupLocatorExt;
import com.briberia.icontrol.tools.MTNotifyInterfaceExt;
import com.briberia.icontrol.tools.audioscale.AudioScaleModel;
import com.briberia.icontrol.web.command.AboutCommand;
import com.briberia.icontrol.web.command.AccessControlInfoCommand;
import com.briberia.icontrol.web.command.AccessPagesInfoCommand;
import com.briberia.icontrol.web.command.AutoLoginCommand;
import com.briberia.icontrol.web.command.FindFigureCommand;
import com.briberia.icontrol.web.command.LoginCommand;
import com.briberia.icontrol.web.command.OpenAlarmBrowserCommand;
import com.briberia.icontrol.web.command.OpenMIBBrowserCommand;
import com.briberia.icontrol.web.command.RefreshCacheCommand;
import com.briberia.icontrol.web.command.RefreshPage;
import com.briberia.icontrol.web.command.ReloadWidgetsCommand;
import com.briberia.icontrol.web.command.ScriptCommand;
import com.briberia.icontrol.web.command.ShowBackgroundCommand;
import com.briberia.icontrol.web.command.ShowSidebar;
import com.briberia.icontrol.web.command.ViewSourceCommand;
import com.briberia.icontrol.web.command.WelcomeCommand;
import com.briberia.icontrol.web.control.MyCreationTool;
import com.briberia.icontrol.web.figures.CrossPointSetFigure;
import com.briberia.icontrol.web.jini.JiniConnection;
import com.briberia.icontrol.web.model.ModelDeviceLink;
import com.briberia.icontrol.web.model.ModelLink;
import com.briberia.icontrol.web.model.ModelPageLink;
import com.briberia.icontrol.web.model.ModelStatusLink;
import com.briberia.icontrol.web.model.PlayerModel;
import com.briberia.icontrol.web.mvcFigures.model.AlarmPanelModel;
import com.briberia.icontrol.web.mvcFigures.model.ClockModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.mvcFigures.model.UMDModel;
import com.briberia.icontrol.web.mvcFigures.model.VTRModel;
import com.briberia.icontrol.web.mvcFigures.model.ZoneModel;
import com.briberia.icontrol.web.site.SiteVariables;
import com.briberia.icontrol.web.site.WidgetFileManager;
import com.briberia.icontrol.web.util.MyCommandMenu;
import com.briberia.icontrol.web.util.MyUndoableTool;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.TreeItem;
import com.briberia.icontrol.web.util.Utils;
import com.briberia.icontrol.web.view.AlarmPanelView;
import com.briberia.icontrol.web.view.ClockView;
import com.briberia.icontrol.web.view.DeviceLink;
import com.briberia.icontrol.web.view.Link;
import com.briberia.icontrol.web.view.PageLink;
import com.briberia.icontrol.web.view.PlayerView;
import com.briberia.icontrol.web.view.StatusIconView;
import com.briberia.icontrol.web.view.StatusLink;
import com.briberia.icontrol.web.view.UMDView;
import com.briberia.icontrol.web.view.VTRView;
import com.briberia.icontrol.web.view.ZoneView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.Socket;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.security.PrivilegedAction;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceTemplate;

import org.apache.log4j.Logger;

/**
 * This window is to be used to create the pages for the web; it is a top level window
 */

public class WebSiteCreator extends MirandaPageMaker implements SiteVariables, Properties, JiniConnection
{
    /**
     * System property that names the SAX driver; the static initializer writes it only when it is
     * unset at class-load time.
     */
    static private String SYSTEM_PROPERTY_SAX_PARSER_KEY = "org.xml.sax.driver";
    /**
     * The SAX parser explicitly set when no parser has been configured.
     */
    static private String SYSTEM_PROPERTY_SAX_PARSER_VALUE = "org.apache.xerces.parsers.SAXParser";

	/**
	 * Compared with String.compareTo, so the check is lexicographic: "1.4.1_02" sorts below
	 * "1.4.2" and fails, while "1.5.0" sorts above it and passes.
	 */
	public static final String MIN_JAVA_VERSION = "1.4.2"; // the Java Sun J2SE runtime version required to execute WebSiteCreator

    private static final String SPLASH_SCREEN_IMAGE = "/com/briberia/icontrol/web/images/logos/icontrolweb-creator-splashscreen.gif";

    /**
     * Logger created before the static block runs, which then configures Log4J for the whole
     * class.
     */
    private static final Logger  log		 = Logger.getLogger(WebSiteCreator.class);

    /**
     * Every discovered service as a TreeItem, keyed by ServiceID. It is static, so all windows
     * share it, and its monitor is the lock that serviceEvent and serviceRemoved hold while
     * updating all seven tables.
     */
    public static Hashtable allServices = new Hashtable();
    /**
     * Private, unlike its sibling tables, but getAllRouterServices hands out the same live object.
     */
    private static Hashtable allRouters = new Hashtable();
    /**
     * The VTR table and the four stream tables below are subsets of allServices, keyed by the same
     * ServiceID, so one removal clears an entry from all of them.
     */
    public static Hashtable allVTRs = new Hashtable();
    public static Hashtable allAudioStreams = new Hashtable();
    public static Hashtable allVideoStreams = new Hashtable();
    public static Hashtable allScopeStreams = new Hashtable();
    public static Hashtable allVBIStreams = new Hashtable();

    /**
     * Set inside the first invokeAndWait in main and disposed inside the second one, so it is only
     * touched on the Swing thread.
     */
    private static JWindow splashScreen;

    /**
     * Singleton fetched once per window; both alarm pickers come from it.
     */
    private GSMAggregator gsmAggregator = GSMAggregator.getInstance();
    private AlarmDescriptorPicker multiGSMUI = null;
    private AlarmDescriptorPicker multiGSMTextUI = null;

	/**
	 * A RuntimeException thrown here fails class initialization (the JVM wraps it in
	 * ExceptionInInitializerError), so the class cannot be used when a prerequisite is missing.
	 */
	static
	{
	    // The logging configuration gets a per-user folder under the home directory as its second
	    // argument.
	    String appHomeFolder = System.getProperty("user.home")+File.separator+".iControlWeb"+File.separator;
		Log4JHelper.configureEx(log.getClass().getResource("/com/briberia/icontrol/web/resources/log4j_wsc.properties"), appHomeFolder);
        log.info("<clinit> - Static initializer for WebSiteCreator");
        // Check Java SDK version
        String java_version = System.getProperty("java.version");
        if (java_version.compareTo(MIN_JAVA_VERSION) < 0)
        {
            throw new RuntimeException("Java " + MIN_JAVA_VERSION + " is required to run WebSiteCreator");
        }
        // Check JMF presence
        try
		{
			// Loading one JMF class by name is enough to show that JMF is on the classpath,
			// without creating anything from it.
			Class.forName("javax.media.Renderer");
            log.info("<clinit> - JMF check OK");
		} catch (ClassNotFoundException e)
		{
			throw new RuntimeException("JMF is not available");
		}
        // An externally set SAX driver is left untouched; only an empty setting gets the Xerces
        // default.
        String prop = System.getProperty(SYSTEM_PROPERTY_SAX_PARSER_KEY);
        if (prop == null)
        {
            // Check the suggested SAX parser
            try
            {
                // The default class is loaded before it is advertised, so a missing Xerces fails
                // here and not later inside an XML reader.
                Class.forName(SYSTEM_PROPERTY_SAX_PARSER_VALUE);
            } catch (ClassNotFoundException e)
            {
                throw new RuntimeException("The default SAX parser ("+SYSTEM_PROPERTY_SAX_PARSER_VALUE+") is not available");
            }
            System.setProperty(SYSTEM_PROPERTY_SAX_PARSER_KEY,SYSTEM_PROPERTY_SAX_PARSER_VALUE);
            prop = System.getProperty(SYSTEM_PROPERTY_SAX_PARSER_KEY);
            log.info("<clinit> - Set default SAX parser to "+prop);
        }else
            log.info("<clinit> - SAX parser already set to "+prop);
	}

    /**
     * Constructor
     * @param	title	the title for the window
     */
    public WebSiteCreator(String title)
    {
		// The second argument is the resource path of the window icon passed to the superclass.
		super(title, "/com/briberia/icontrol/web/images/logos/iControl_WebsiteCreator16.jpg");

        // Discovery runs off the constructor's thread, so the window can be built and shown while
        // lookup is still going. Services arrive later through the callbacks, so the tables may be
        // empty at first.
        new Thread("Jini discovery thread")
        {
            public void run()
            {
                startJiniDiscovery();
            }
        }.start();
    }

    /**
     * Returns a classpath resource path, not an image.
     */
    public String getSmallSplashScreen()
    {
		return "/com/briberia/icontrol/web/images/logos/icontrolweb-creator-wizard-sidepanel.gif";
    }

    protected void createTools(javax.swing.JToolBar palette)
    {
		// The superclass palette is built first and then cleared, so only the buttons added below
		// remain.
		super.createTools(palette);
        palette.removeAll();
        JToolBar s_palette = palette;
        try
		{
	        // The same three locals are reused for every button; each button still gets its own
	        // fresh prototype and tool objects.
	        ModelLink modelLink;
            Link link;
            Tool tool;

			///////// device link
            modelLink = new ModelDeviceLink();
            // Each link prototype starts with an empty GSM ID, and the three link buttons differ
            // only in their view and model classes.
            modelLink.setGSMID("");
            link = new Link(new DeviceLink(), modelLink);
			// Every button follows the same chain: prototype figure, then a MyCreationTool bound
			// to this window, then a MyUndoableTool wrapper, then createToolButton with an icon
			// path prefix and a tooltip.
			tool = new MyUndoableTool(new MyCreationTool(this, link));
			s_palette.add(createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/DEVICE", "Link to device", tool));

			///////// status link
            modelLink = new ModelStatusLink();
            modelLink.setGSMID("");
            link = new Link(new StatusLink(), modelLink);
			tool = new MyUndoableTool(new MyCreationTool(this, link));
			s_palette.add(createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/STATUS", "Status inspector", tool));

            ///////// page link
            modelLink = new ModelPageLink();
            modelLink.setGSMID("");
            link = new Link(new PageLink(), modelLink);
			tool = new MyUndoableTool(new MyCreationTool(this, link));
			s_palette.add(createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/PAGE", "Link to page", tool));

            ///////// cross point set link

            tool = new MyUndoableTool(new MyCreationTool(this, new CrossPointSetFigure()));
            s_palette.add(createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/CrossPointSet", "Cross point selector", tool));

            s_palette.addSeparator();

			///////// player video

            PlayerView view = new PlayerView();
            PlayerModel model = new PlayerModel();
            model.displaysVideo(true);
            model.setVideoAddress("rtsp://");
            model.setAudioAddress(0,"rtsp://");
            model.setRALM(0,true);
            model.setScopeAddress("rstp://");
            model.setDisplayingAudio(0,true);
            model.setOverloadCounterEnabled(true);
            model.setPhasemeterEnabled(true);
            model.setTicksEnabled(true);
            model.setLabelsEnabled(true);
            model.setAudioScale(new AudioScaleModel());
            view.initialize(model);

			tool = new MyUndoableTool(new MyCreationTool(this, view));
			s_palette.add(createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/Playscreen", "Player", tool));

			///////// VTR

            VTRView vtrView = new VTRView();
			VTRModel vtrModel = new VTRModel();

            vtrView.setModel(vtrModel);
            tool = new MyUndoableTool(new MyCreationTool(this, vtrView));
			s_palette.add(createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/VTR", "VTR player", tool));

            ///////// Clock
			ClockView clockView = new ClockView();
			ClockModel clockModel = new ClockModel();

			clockView.setModel(clockModel);

			tool = new MyUndoableTool(new MyCreationTool(this, clockView));
            s_palette.add(createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/DigitalClock", "Clock", tool));

			///////// Zone
            s_palette.addSeparator();
			// The zone prototype starts with the zone ID "Zone".
			ZoneView zoneView = new ZoneView();
			ZoneModel zoneModel = new ZoneModel();

			zoneModel.setZoneID("Zone");
			zoneView.setModel(zoneModel);

			tool = new MyUndoableTool(new MyCreationTool(this, zoneView));
            s_palette.add(createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/ZONE", "Zone", tool));

			///////// StatusIcon
            s_palette.addSeparator();

			// Text model for the status icon: bold 16-point Tahoma in black, plus a composite
			// image loaded from the classpath.
			TextFigureModel textModel = new TextFigureModel();
			textModel.setTextValue("Assign text");
			textModel.setFont(new Font("Tahoma", Font.BOLD, 16));
			textModel.setForegroundColor(Color.BLACK);

			StatusIconModel statusIconButtonModel = new StatusIconModel();
			statusIconButtonModel.setTextFigureModel(textModel);
			statusIconButtonModel.setCompositeImage(this.getClass().getResource("/com/briberia/icontrol/web/images/macro/composite.png"));

			StatusIconView statusIconView = new StatusIconView(statusIconButtonModel);

			tool = new MyUndoableTool(new MyCreationTool(this, statusIconView));
            s_palette.add(createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/StatusIcon", "Status icon", tool));

			///////// UMD

			textModel = new TextFigureModel();
			textModel.setTextValue("UMD");
			textModel.setFont(new Font("Tahoma", Font.BOLD, 16));
			textModel.setForegroundColor(Color.WHITE);

			UMDModel umdButtonModel = new UMDModel();
			umdButtonModel.setTextFigureModel(textModel);
			umdButtonModel.setName("name");

			UMDView umdView = new UMDView(umdButtonModel);

			tool = new MyUndoableTool(new MyCreationTool(this, umdView));
            s_palette.add(createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/UMD", "UMD button", tool));

			/////// Alarm panel
			AlarmPanelView ap = new AlarmPanelView();
			AlarmPanelModel apm = new AlarmPanelModel();
			ap.setModel(apm);
			tool = new MyUndoableTool(new MyCreationTool(this, ap));
            s_palette.add(createToolButton("/com/briberia/icontrol/web/images/toolbarIcons/alarmpanel", "Alarm panel", tool));

            // Reached only when every button was added. On an exception the palette keeps the
            // buttons added up to that point and gets no border.
            s_palette.setBorder(BorderFactory.createEtchedBorder());
        } catch (Exception e)
        {
            // Failures are logged and not rethrown, so window construction continues with a
            // partial palette.
            log.error("createTools",e);
        }
    }

    /**
     * Each getter returns the live static table, not a copy, so callers see later discovery
     * updates. Writers lock allServices; these getters do not.
     */
    public Map getAllServices()
    {
        return allServices;
    }

    public Map getAllVideoStreams()
    {
        return allVideoStreams;
    }

    public Map getAllAudioStreams()
    {
        return allAudioStreams;
    }

    public Map getAllScopeStreams()
    {
        return allScopeStreams;
    }

    public Map getAllVBIStreams()
    {
        return allVBIStreams;
    }

    public Map getAllRouterServices()
    {
        return allRouters;
    }

    public Map getAllVTRServices()
    {
        return allVTRs;
    }


    /**
     * A template with all three fields null matches every service in Jini lookup, so every service
     * seen is reported to the three callbacks.
     */
    private void startJiniDiscovery()
    {
        try
        {
            ServiceTemplate st = new ServiceTemplate(null, null, null);
            // The listener only forwards each event, with its IP, to this window's public
            // handlers.
            MTNotifyInterfaceExt serviceListener = new MTNotifyInterfaceExt()
            {
                public void serviceAdded(ServiceItem si,String ip)
                {
                    WebSiteCreator.this.serviceAdded(si, ip);
                }
                public void serviceRemoved(ServiceID sid,String ip)
                {
                    WebSiteCreator.this.serviceRemoved(sid, ip);
                }
                public void serviceChanged(ServiceItem si, String ip)
                {
                    WebSiteCreator.this.serviceChanged(si, ip);
                }
            };

            new MTLookupLocatorExt(st,serviceListener, true);
        } catch (Throwable t)
        {
            log.error("startJiniDiscovery", t);
        }
    }

    /**
     * Built lazily and then kept: the chooser looks the GSMs up itself each time it browses.
     */
    public AlarmDescriptorPicker getMultiGSMUI()
    {
        if (multiGSMUI==null)
        {
            // We need to create the UI component because we need one
            multiGSMUI = gsmAggregator.getGlobalAlarmChooser();
        }
        return multiGSMUI;
    }


    /**
     * Same rule as getMultiGSMUI, but for a separate picker instance, so the two never share a
     * component.
     */
    public AlarmDescriptorPicker getMultiGSMTextUI()
    {
        // Kept apart from multiGSMUI, with its own call to getGlobalAlarmChooser.
        if (multiGSMTextUI==null)
        {
            // We need to create the UI component because we need one
            multiGSMTextUI = gsmAggregator.getGlobalAlarmChooser();
        }
        return multiGSMTextUI;
    }

    private String[] getParameterData(MTGenProxy proxy, String parameterName) throws RemoteException
    {
        try
        {
            if (proxy==null)
            {
                log.warn("getParameterAsString - could not get Parameter "+parameterName+
                        " because the proxy is null");
                return null;
            }
            Object parameter = proxy.getParameter(parameterName);
            if (parameter==null) return null;

            // Throws ClassCastException when the parameter is not an MTParameter or its value is
            // neither String[] nor String; the handler below catches it.
            Object val = ((MTParameter)parameter).getValue();
            if (val instanceof String[])
            {
                return (String[])val;
            }
            return new String[]{(String)val};
        } catch (ClassCastException e)
        {
            // The handler calls getParameter a second time to log the class, so a RemoteException
            // from that call leaves the method instead of returning null.
            log.warn("getParameterAsString - could not get Parameter "+parameterName+
                " because proxy.getParameter(parameterName)="+
                proxy.getParameter(parameterName).getClass()+
                " is not a String");
            return null;
        }
    }

    /**
     * Single-value form of getParameterData: the same null rules apply, but the value must be a
     * String, or the ClassCastException path logs and returns null.
     */
    private String getParameterAsString(MTGenProxy proxy, String parameterName) throws RemoteException
    {
        try
        {
            if (proxy==null)
            {
                log.warn("getParameterAsString - could not get Parameter "+parameterName+
                        " because the proxy is null");
                return null;
            }
            Object parameter = proxy.getParameter(parameterName);
            if (parameter==null) return null;

            return (String)((MTParameter)parameter).getValue();
        } catch (ClassCastException e)
        {
            log.warn("getParameterAsString - could not get Parameter "+parameterName+
                " because proxy.getParameter(parameterName)="+
                proxy.getParameter(parameterName).getClass()+
                " is not a String");
            return null;
        }
    }

    /**
     * Added and changed events are handled the same way: the service's entries are rebuilt and put
     * over the old ones.
     */
    public void serviceAdded(ServiceItem si,String ip)
    {
        serviceEvent("serviceAdded",si,ip,false);
    }

    public void serviceChanged(ServiceItem si, String ip)
    {
        serviceEvent("serviceChanged",si,ip,false);
    }

    /**
     * Builds a TreeItem for the service and stores it in allServices, replacing any earlier entry
     * with the same ID. It then files the item in at most one category: routers first, then VTRs
     * by node type, then generic proxies, which are checked for stream URLs. The info flag only
     * adds logging.
     */
    private void serviceEvent(String event, ServiceItem si,String ip,boolean info)
    {
        try
        {
            // The whole update runs under the allServices lock, including the four remote
            // getParameter calls below, so a concurrent serviceRemoved waits for them to finish.
            synchronized(allServices)
            {
                TreeItem ti = new TreeItem(si);
                allServices.put(si.serviceID, ti);

                if (info)
                {
                    log.info("serviceAdded - serviceAdded: " + ti.name + " - " + ti.nodeType);
                    log.info("serviceAdded - proxy=" + ((si.service==null)?null:si.service.getClass()));
                }
                // The branches are exclusive: a router is never checked for VTR or stream data,
                // and a VTR is not checked for streams.
                if (si.service instanceof RoutingSwitcherInterface)
                {
                    allRouters.put(si.serviceID, ti);
                    log.debug(event+" - Added router ");
                }else if (ti.nodeType!=null && ti.nodeType.equals("vtr.Vtr"))
                {
                    allVTRs.put(si.serviceID,ti);
                    log.info(event+" - added VtrService "+ip+" - "+si.service);
                }else if (si.service instanceof MTGenProxy)
                {
                    MTGenProxy proxy = (MTGenProxy)si.service;
                    // Each of the four parameters is fetched separately. A service can land in
                    // several stream tables, one for each non-empty URL array.
                    ti.rtspURL_LineGrabber = getParameterData(proxy,"rtspURL_LineGrabber");
                    ti.rtspURL_Thumb = getParameterData(proxy,"rtspURL_Thumb");
                    ti.rtspURL_Audio = getParameterData(proxy,"rtspURL_Audio");
                    ti.rtspURL_VBI = getParameterData(proxy, "rtspURL_Line21");

                    if (ti.rtspURL_LineGrabber!=null && ti.rtspURL_LineGrabber.length>0)
                    {
                        allScopeStreams.put(si.serviceID,ti);
                        // Compute the URL_Control out of a RTSP URL
                        int start = ti.rtspURL_LineGrabber[0].indexOf("rtsp://")+"rtsp://".length();
                        int end = ti.rtspURL_LineGrabber[0].indexOf('/',start);
                        String host = ti.rtspURL_LineGrabber[0].substring(start,end);
                        ti.url_Control = "iControl://"+host+"/"+ti.shortID;
                    }

                    if (ti.rtspURL_Thumb!=null && ti.rtspURL_Thumb.length>0)
                    {
                        allVideoStreams.put(si.serviceID,ti);

                        // Node types starting with "densite.VCP" get signalType 0; every other
                        // thumbnail source gets 1.
                        if (ti.nodeType.startsWith("densite.VCP"))
                        {
                            ti.signalType = 0;
                        }else
                        {
                            ti.signalType = 1;
                        }

                    }

                    if (ti.rtspURL_Audio!=null && ti.rtspURL_Audio.length>0)
                    {
                        allAudioStreams.put(si.serviceID,ti);
                    }

                    if (ti.rtspURL_VBI!=null && ti.rtspURL_VBI.length>0)
                    {
                        allVBIStreams.put(si.serviceID,ti);
                    }
                }


            }
        }catch(Throwable e)
        {
            log.error(event,e);
        }
    }

    public void serviceRemoved(ServiceID sid,String ip)
    {
        log.debug("serviceRemoved");
        try
        {
            // Removing under the same lock as serviceEvent keeps an add and a remove for one ID
            // from interleaving. Hashtable.remove of an absent key does nothing, so all seven
            // tables can be cleared without checking which ones hold the ID.
            synchronized(allServices)
            {
                allServices.remove(sid);
                allRouters.remove(sid);
                allVTRs.remove(sid);
                allAudioStreams.remove(sid);
                allVideoStreams.remove(sid);
                allVBIStreams.remove(sid);
                allScopeStreams.remove(sid);
            }
        }catch(Throwable e)
        {
            log.error("serviceRemoved",e);
        }
    }

	/**
	 * Delegates unchanged; the help and view menus come from the overridden factory methods below.
	 */
	protected void createMenus(JMenuBar mb)
	{
		super.createMenus(mb);
	}

	protected JMenu createHelpMenu()
    {
        // Two items: the scripting manual loaded from a classpath HTML resource, and the About
        // command with its icon.
        JMenu menu = new JMenu("Help");
        menu.setMnemonic('h');
        JMenuItem jsHelpItem = new JMenuItem();
        jsHelpItem.setAction(new ShowJSHelp(this,(ImageIcon)null,this.getClass().getResource("/com/briberia/icontrol/web/resources/iControlWebScriptingManual.html"),"Java Scripting") );
        menu.add(jsHelpItem);
        JMenuItem aboutItem = new JMenuItem();
        aboutItem.setAction(new AboutCommand("About ...", this) );
        aboutItem.setIcon(new ImageIcon(this.getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/about.gif")));
        menu.add(aboutItem);
        return menu;
    }

	/**
	 * Each new window runs its own constructor, so it starts another discovery thread that writes
	 * into the same static tables.
	 */
	protected MyDrawApplication createApplication()
	{
	    return new WebSiteCreator("Miranda iControl Website Creator");
	}

	       /**
        * The entry point into the application.
        * @param	arg	command line arguments, 0th element should be the URL leading to wsc.war
         */
	public static void main(String arg[])
	{
		// An empty dialog with no owner is created and packed before anything else runs.
		final JDialog gif = new JDialog((JFrame)null,"");
		gif.pack();

		try
		{
			// invokeAndWait blocks until the splash is visible. Interruption or an exception
			// inside the task is only logged, and start-up continues.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
                    ImageIcon ia = new ImageIcon(WebSiteCreator.class.getResource(SPLASH_SCREEN_IMAGE));
	                splashScreen = new SplashScreenWindow(ia, new Rectangle(15, 370, 150, 20), "Version 3.00");
                    Utils.center(splashScreen);
                    splashScreen.setVisible(true);
				}
			});


		}
		catch (InterruptedException interrupted)
		{
			log.error("main",interrupted);
		}
		catch (InvocationTargetException invocation)
		{
			log.error("main",invocation);
		}

        log.info("main - Launching iControl website creator Version 3.00");

        // An already installed security manager is kept; RMISecurityManager is installed only when
        // none is set.
        if (System.getSecurityManager() == null)
        {
            System.setSecurityManager(new RMISecurityManager());
        }

        String remoteIP = null;
        try
        {
            // createTempFile reserves a unique name. The file is then deleted and a directory with
            // that same name is made in its place.
            File tmpDir = File.createTempFile("tmpIControlWeb","");
            tmpDir.delete();
            if (tmpDir.mkdir())
            {
                log.info("main - Temporary dir created: " + tmpDir.getAbsolutePath());
            }else
            {
                log.warn("main - Could not create " + tmpDir);
            }
            // deleteOnExit removes a directory only when it is empty at exit.
            tmpDir.deleteOnExit();
            // The directory goes into a shared static field and also to the widget file manager,
            // so both work in one place.
            WebSiteCreator.tmpDir = tmpDir;
            // Let the widget file manager use the same temporary directory
            WidgetFileManager.getInstance().setTempDir(tmpDir);

            final int colonInArg0 = arg[0].indexOf(':')+3; // we use '3' because we know that there will be '//' after the colon
            // we get the full IP including port if specified
            String cc = arg[0].substring(colonInArg0);
            // we separate the IP:PORT if present
            int lastColonInCC = cc.lastIndexOf(':');
            int slashInCC = cc.indexOf('/');
            // A missing first argument or an unexpected format throws here; the catch below logs
            // it and remoteIP stays null.
            remoteIP = cc.substring(0,(lastColonInCC>=0)?lastColonInCC:slashInCC);
			// A host name is resolved to its numeric IP
			if (remoteIP.indexOf('.')==-1)
			{
				// Any name with no dot is resolved by DNS. A name that contains a dot is treated
				// as numeric and kept as given.
				remoteIP = InetAddress.getByName(remoteIP).getHostAddress();
				// rebuild the codebase URL with the numeric IP in place of the host name
				String urlBegin = arg[0].substring(0,colonInArg0);
				String urlEnd = cc.substring((lastColonInCC>=0)?lastColonInCC:slashInCC);
				String codebase = urlBegin+remoteIP+urlEnd;
				System.setProperty("java.rmi.server.codebase",codebase);
				log.info("main - java.rmi.server.codebase: "+codebase);
			}else
			{
				// the remote IP is already in numeric form
				System.setProperty("java.rmi.server.codebase",arg[0]);
				log.info("main - java.rmi.server.codebase: "+arg[0]);
			}
			
            log.info("main - remote IP: "+remoteIP);
            // The same remote address is stored as the client's multi-unicast list, and is used
            // below to pick the local RMI host name.
            System.setProperty("icontrol.client.multiunicastlist",remoteIP);

            setRMIServerHost(remoteIP);
        } catch (Exception e)
        {
            log.error("main - Could not set property",e);
        }

        // The screen size is computed on a pool thread and only logged, so the window launch below
        // does not wait for it.
        ThreadPool.start(
            new Runnable()
            {
                public void run()
                {
                    Dimension screenSize = WindowLocationUtilities.getVirtualSize(true);
                    log.info("main.<getVirtualSize thread>.run - screenSize "+screenSize);
                } // run
            }, "getVirtualSize thread"
        );

        // Holder so the anonymous classes can share the created window
        final MirandaPageMaker [] mpm = new MirandaPageMaker[1];

        try
		{
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					// The window is built, styled and opened inside one blocking Swing task, so
					// mpm[0] is set before login starts.
					WebSiteCreator window = new WebSiteCreator("Miranda iControl Website Creator");
                    mpm[0] = window;

	                // Windows systems get the named Windows look-and-feel class; every other OS
	                // gets the platform default from UIManager.
	                newLookAndFeel(System.getProperty("os.name").indexOf("Windows")>=0?
									"net.java.plaf.windows.WindowsLookAndFeel":
                                    UIManager.getSystemLookAndFeelClassName());
					window.open();

                    window.checkMenu();

		            // The splash is closed only after the window is open and its menus are
		            // checked.
		            splashScreen.dispose();
				}
			});


		}
		catch (InterruptedException interrupted)
		{
			log.error("main", interrupted);
		}
		catch (InvocationTargetException invocation)
		{
			log.error("main", invocation);
		}

        // Properties are set up from remoteIP, and the creator's manager is installed as the
        // global instance before the first login attempt.
        PrivilegeManager.initProperties(remoteIP);
        CreatorPrivilegeManager pm = new CreatorPrivilegeManager();
        PrivilegeManager.setInstance(pm);
        // Login is retried for as long as privileges are denied. A failed login ends the process
        // with status -1 inside login. On success, main returns while the window stays open on the Swing
        // thread.
        while (true)
        {
            try
            {
                // The action passed to login runs the welcome command on the opened window.
                pm.login(new PrivilegedAction()
                {
                    public Object run()
                    {
                        new WelcomeCommand("Welcome to iControl WebSite Creator", mpm[0]).execute();
                        return null;
                    }
                }, mpm[0]);
                return;
            }catch(PrivilegeDeniedException pde)
            {
                // After a denial the dialog is shown and the loop calls login again.
                PrivilegeDeniedErrorDialog.showErrorDialog("Error","User has insufficient privileges to log in. Try again as a different user.",pde);
            }
        }
	}

    /**
     * A TCP connect to port 80 on the remote host makes the OS pick the local interface that
     * routes there, and that interface's address becomes the RMI host name.
     */
    static public void setRMIServerHost(String r_ip)
    {
        // Set java.rmi.server.hostname to the local address used to reach the remote host
        try
        {
            Socket so = new Socket(r_ip,80);
            InetAddress local = so.getLocalAddress();
            System.setProperty("java.rmi.server.hostname",local.getHostAddress());
            so.close();
        } catch (Exception e)
        {
            // When the connect fails (unreachable host, nothing listening on port 80, or a null
            // address), the property is left as it was and the failure is logged at debug level
            // only.
            log.debug("setRMIServerHost - Exception while trying to set the java.rmi.server.hostname",e);
        }
    }

    protected JMenu createViewMenu()
    {
        MyCommandMenu menu = new MyCommandMenu("View");
        // Items go on in display order, with separators between the groups. The FindFigure item is
        // bound to Ctrl+F, and RefreshPage is wrapped in an UndoableCommand.
        menu.add(new OpenAlarmBrowserCommand("Open alarm browser...", this), 0);
        menu.add(new OpenMIBBrowserCommand("Open MIB browser...", this), 0);
        menu.addSeparator();
        menu.add(new ShowBackgroundCommand("Show background", this, true), 1);
        menu.add(new ShowSidebar("Show sidebar", this, true), 1);
        menu.addSeparator();
        menu.add(new ViewSourceCommand("View source", this), 0);
        menu.add(new ScriptCommand("Edit script",this),0);
        menu.addSeparator();
        menu.add(new ReloadWidgetsCommand("Reload sidebar", this), 0);
        menu.addSeparator();
        menu.add(new FindFigureCommand("Find & select figure...", this), KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK, false), 0);

        menu.add(new UndoableCommand(new RefreshPage("Refresh page from source", this)), 0);

        // Checked once, when the menu is built, so the Access control submenu is present only if
        // security was enabled at that moment.
        if (PrivilegeManager.isSecurityEnabled())
        {
            menu.addSeparator();
            MyCommandMenu accessControlMenu = new MyCommandMenu("Access control");
            accessControlMenu.setMnemonic('a');
            menu.add(accessControlMenu);
            accessControlMenu.add(new AccessControlInfoCommand("View info...", this), 0);
            accessControlMenu.add(new LoginCommand("Log in as a different user...", this), 0);
            accessControlMenu.add(new AutoLoginCommand("Auto-login...", this), 0);
            accessControlMenu.add(new RefreshCacheCommand("Refresh cache",this),0);
            accessControlMenu.add(new AccessPagesInfoCommand("Configure resources...", this), 0);
        }
        return menu;
    }
}
