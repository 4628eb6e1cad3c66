/*
 * Shows a vertical list of alarm entries under optional column headers, built from an
 * AlarmPanelModel and kept in step with it through a property-change listener. addData turns each
 * model object into a component with factory and records it in allData, keyed by a header string
 * or by the entry's alarm descriptor. For a folder entry it also fetches the folder's children and
 * adds them as entries. As an alarm consumer, dispatchAlarms either inserts or removes entries
 * below their folder for folder-update alarms, or hides and shows entries for other alarms.
 * reLayout rebuilds a one-column SpringLayout grid on the event dispatch thread. Static helpers
 * activate, deactivate and register folder listeners against the GSM aggregator or a server, away
 * from the Swing thread.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmFolderImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.ui.swing.SpringUtilities;
import com.briberia.icontrol.web.mvcFigures.model.AlarmPanelModel;
import com.briberia.icontrol.web.mvcFigures.model.FolderIconModelLight;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.SIModelLight;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModelLight;
import com.briberia.icontrol.web.mvcFigures.model.TextAndStatusIconModelLight;
import com.briberia.icontrol.web.mvcFigures.model.TextIconModelLight;
import com.briberia.icontrol.web.mvcFigures.model.TextTitleModelLight;
import com.briberia.icontrol.web.runtime.js.AlarmPanel;
import com.briberia.icontrol.web.runtime.js.Document;
import com.briberia.icontrol.web.runtime.js.Zone;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

import net.jini.core.lookup.ServiceID;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Receives alarm updates through dispatchAlarms as an AlarmConsumer, and exposes its model and a
 * JavaScript peer through GenericUI.
 */
public class AlarmPanelUI extends JPanel implements AlarmConsumer, GenericUI {
    private static final Logger log = Logger.getLogger(AlarmPanelUI.class);

    /**
     * When false, paint covers the whole panel with GREY_TRANS. dispatchAlarms also stops treating
     * folder-update alarms as inserts or removals.
     */
    private boolean panelEnable = true;
    


    /* Relief colours for our graphics state */
    private static final Color BORDER1 = new Color(99, 99, 99);

    /**
     * paintComponent draws the top edge in BORDER1, the left edge in BORDER2 and the bottom and
     * right edges in the darker BORDER3, giving a raised look.
     */
    private static final Color BORDER2 = new Color(105, 105, 105);

    private static final Color BORDER3 = new Color(42, 42, 42);

    /**
     * Background bands for the status columns: GRAY1 for current, GRAY2 for latched, GRAY3 for
     * acknowledge and GRAY4 for client latch, each painted in paintComponent.
     */
    public static final Color GRAY1 = new Color(120, 120, 120);

    public static final Color GRAY2 = new Color(110, 110, 110);

    public static final Color GRAY3 = new Color(100, 100, 100);

    public static final Color GRAY4 = new Color(90, 90, 90);

    /* Titles */
    private static final String LATCHED_STATUS = " LATCHED";

    /**
     * Header label texts. They are also their own keys in allData, so checkColumns can remove and
     * re-add headers by passing these strings.
     */
    private static final String CLIENT_LATCHED_STATUS = " CLIENT LATCHED";
    
    private static final String CURRENT_STATUS = " CURRENT";
    
    private static final String ACKNOWLEDGE_STATUS = " ACKNOWLEDGE";
    
    /**
     * Compared with the scheme of an incoming alarm's URI to tell folder membership changes apart
     * from ordinary status alarms.
     */
    private static final String FOLDER_UPDATE = "folder-update";
    /* Alarm sizes */
    public static final int LED_WIDTH = 17;
    public static final int LED_HEIGHT = 8;
    public static final int DEFAULT_HEIGHT = 12;
    public static final int HEADER_HEIGHT = 16;

    /* Transparent background for disabled */
    private static final Color GREY_TRANS = new Color( 64, 64, 64, 200 );
    
    //map containing AlarmDescriptors to SI or other components
    private HashMap allData = new HashMap();
    
    /**
     * Set by initialize after the previous model is cleaned up. paintComponent dereferences it
     * without a check, so every constructor runs initialize before the panel can paint.
     */
    private AlarmPanelModel model;

    /**
     * Kept so clean can detach the same listener instance from the model it was added to.
     */
    private PCListenerImpl pcl;
    
    /**
     * Null unless initializeScripting ran. Every entry built by factory receives it.
     */
    private AlarmPanel jsScope;

    /**
     * When true, factory calls installListeners on each StatusAlarm entry it builds.
     */
    private boolean enableMouseListener = false;
    
    
    /**
     * Must be called on the event dispatch thread. Worker.post runs the job on a worker thread
     * while Swing keeps pumping events, then hands back the job's result. It returns the
     * descriptor of the first current-status alarm the aggregator reports, or the given descriptor
     * if none comes back.
     */
    public static AlarmDescriptor activateAlarm( final AlarmDescriptor des ) {
        assert EventQueue.isDispatchThread();
        return (AlarmDescriptor)Worker.post( new Job() {
            public Object run() {
                Alarm[] al =  GSMAggregator.getInstance().activateAlarms( null,
                        new AlarmDescriptor[] { des }, null ).currentStatus;
                if( al != null && al[0] != null )
                    return al[0].getDescriptor();
                return des;
            }
        });
    }
    
    /**
     * Same blocking activation as activateAlarm, but returns the Alarm itself. When the aggregator
     * reports nothing, it builds a placeholder AlarmImpl around the given descriptor.
     */
    public static Alarm activateAndGetAlarm( final AlarmDescriptor des ) {
        assert EventQueue.isDispatchThread();
        return (Alarm)Worker.post( new Job() {
            public Object run() {
                Alarm[] al =  GSMAggregator.getInstance().activateAlarms( null,
                        new AlarmDescriptor[] { des }, null ).currentStatus;
                if( al != null && al[0] != null )
                    return al[0];
                return new AlarmImpl( des, (byte) -3, (byte) -3, 0 );
            }
        });
    }
  
    /**
     * The remote call runs on a pool thread, so the caller returns before deactivation finishes. A
     * RemoteException is only logged. A null server logs a warning and does nothing.
     */
    public static synchronized void deactivateAlarm( final GSMServer gsm,
            final AlarmConsumer ac, final AlarmDescriptor al  ) {
        if( log.isDebugEnabled() )
            log.debug( "deactivateAlarm - "+al.getURI() );
        if( gsm == null ) {
            log.warn( "deactivateAlarm - gsm is null, ignoring deactivate request" );
            return;
        }
        Runnable r= new Runnable() {
            
            public void run() {
                try {
                    gsm.deactivateAlarms( ac, new AlarmDescriptor[] { al } );
                } catch( RemoteException xcpt ) {
                    log.error( "deactivateAlarm.<Runnable>.run - Couldn't deactivate for updates on a folder",
                            xcpt );
                }
            }    
        };
        // Fire-and-forget: failures surface only in the log.
        ThreadPool.start( r, "Deactivating for folder updates" );
    }
    
    /**
     * Builds a folder-listener descriptor for the path and starts activating it on a pool thread.
     * The descriptor is returned at once, before activation completes, so the caller can later
     * hand it to deactivateAlarm. path must hold at least one element, since path[0] is read
     * unconditionally. Returns null when gsm is null or UTF-8 encoding is unavailable.
     */
    public static synchronized AlarmDescriptor registerForFolderUpdates( final GSMServer gsm,
            final String[] path, final AlarmConsumer ac ) {
        if( log.isDebugEnabled() )
            log.debug( "registerForFolderUpdates - "+Arrays.asList( path ) );
        if( gsm == null ) {
            log.warn( "registerForFolderUpdates - gsm is null, ignoring registration request" );
            return null;
        }
        try {
            URI uri = AlarmRenderer.FOLDER_LISTENER_URI;
            // The first element is URL-encoded only into the descriptor's name, not into the URI.
            // For example, path {"A b", "C"} gives the name "Folder listener A+b/C" and a URI
            // resolved from FOLDER_LISTENER_URI with "C/".
            StringBuffer pathString = new StringBuffer( URLEncoder.encode( path[0], "UTF-8" ) );
            for( int i=1; i<path.length; i++ ) {
                String encodedPathElement = URLEncoder.encode( path[i], "UTF-8" );
                // The trailing slash makes the next element resolve beneath this one rather than
                // replace it.
                uri = uri.resolve( encodedPathElement+'/' );
                pathString.append('/').append( encodedPathElement );
            }
                
            final AlarmDescriptor desc = new AlarmDescriptorImpl( uri, 
                    "Folder listener "+pathString, path, null, null );
            Runnable r= new Runnable() {
                
                public void run() {
                    try {
                        gsm.activateAlarms( ac, new AlarmDescriptor[] { desc }, null );
                    } catch( RemoteException xcpt ) {
                        log.error( "registerForFolderUpdates.<Runnable>.run - Couldn't register for updates on a folder",
                                xcpt );
                    }
                }
            };
            ThreadPool.start( r, "Registering for folder updates" );
            
            return desc;
        } catch( UnsupportedEncodingException e ){
            log.error( "registerForFolderUpdates", e );
        }
        return null;
    }

    /**
     * Standalone window that builds a panel from a fixed mix of headers, a folder and descriptors.
     * When a GSM server is discovered, it opens that server's UI next to the panel.
     */
    public static void main( String[] args ) {
        MacroButtonUI.blinkWhenUnacknowledged = true;
        
        // A one-element array, because the anonymous listener can only capture final locals, yet
        // must store the discovered server.
        final GSMServer[] gsm = new GSMServer[1];
        GSMDiscovery discovery = GSMDiscovery.getInstance();
        JFrame frame = new JFrame( "GSM alarm panel demo" );
        Container contentPane = frame.getContentPane();
        final  AlarmPanelUI panel = new AlarmPanelUI( new Object[] {"  LATCHED STATUS",
                "  CURRENT STATUS", new AlarmFolder() {
            public String[] getPath() {
                return null;}
            public String getFriendlyName(String l) {return null;}
            public String getSortKey(String l) {return null;}
            public String toString() {return "Video";}}, 
            new AlarmDescriptorImpl( URI.create( "simple://test/10.2.6.3/1" ), "Simple", null, null, null ),
            new AlarmDescriptorImpl( URI.create( "simple://test/10.2.6.3/1" ), "Simple", null, null, null ),
            new AlarmDescriptorImpl( URI.create( "toto://toto" ), "Black min", null, null, null ),
            new AlarmDescriptorImpl( URI.create( "toto://toto" ), "White max", null, null, null ),
            new AlarmDescriptorImpl( URI.create( "toto://toto" ), "Luma min", null, null, null ),
            new AlarmDescriptorImpl( URI.create( "toto://toto" ), "Luma max", null, null, null ),
            new AlarmDescriptorImpl( URI.create( "toto://toto" ), "Chroma max", null, null, null,8 ),
            new AlarmDescriptorImpl( URI.create( "toto://toto" ), "Green goo", null, null, null,4 ),
            new AlarmDescriptorImpl( URI.create( "simple://test/10.2.6.3/1" ), "Simple", null, null, null ) }, null, true );
        contentPane.add( panel );
        
        // Each discovered server with a live service gets its own picker window, plus a button
        // that adds a fixed folder to the demo panel.
        discovery.addGSMListener( new GSMListener() {
            public void gsmAdded( final GSMDiscovery.GSMEntry si, final String ip ) {
                // The picker is built on the Swing thread, as TestClient builds its window.
                if( !SwingUtilities.isEventDispatchThread() ) {
                    final GSMListener self = this;
                    SwingUtilities.invokeLater( new Runnable() { public void run() { self.gsmAdded( si, ip ); } } );
                    return;
                }
                if( si.serviceItem.service != null ) {
                    gsm[0] = (GSMServer)si.serviceItem.service;
                    // The picker is the service item's first UI descriptor (the alarm server
                    // lists it after its name, paths, comment and host).
                    UIDescriptor desc = null;
                    for( int i = 0; desc == null; i++ )
                        if( si.serviceItem.attributeSets[i] instanceof UIDescriptor )
                            desc = (UIDescriptor)si.serviceItem.attributeSets[i];
                    try {
                        // The factory is held in marshalled form. get() deserializes it, which is
                        // where the IOException and ClassNotFoundException caught below come from.
                        JComponentFactory factory = (JComponentFactory)desc.factory.get();
                        JFrame frame = new JFrame();
                        Container pane = frame.getContentPane();
                        pane.setLayout( new BorderLayout() );
                        JComponent picker = factory.getJComponent( si.serviceItem );
                        pane.add( picker, BorderLayout.CENTER );
                        JButton butt = new JButton( new AbstractAction() {
                            public void actionPerformed( ActionEvent e ) {
                                String[] path = new String[] { "iControl alarms", "Simple alarm tests" };
                                AlarmFolder folder = new AlarmFolderImpl( path );
                                // A place of -1 appends the new entry after every existing
                                // component.
                                panel.addData( new Object[] { folder }, -1 );
                            }});
                        butt.setText( "Add descript" );
                        pane.add( butt, BorderLayout.SOUTH );
                        frame.pack();
                        frame.setLocation( 1900, 0 );
                        frame.setVisible( true );
                    } catch( IOException xcpt ) {
                        log.error( "main.<GSMListener>.gsmAdded", xcpt );
                    } catch( ClassNotFoundException xcpt ) {
                        log.error( "main.<GSMListener>.gsmAdded", xcpt );
                    }
                }
            }

            public void gsmRemoved( ServiceID sid, String ip ) {
            }

            public void gsmChanged( GSMDiscovery.GSMEntry si, String ip ) {
            }});
        
        // Window listeners run before the EXIT_ON_CLOSE default operation. clean therefore
        // detaches from the model and deactivates alarms before the process ends.
        frame.addWindowListener( new WindowAdapter() {
            public void windowClosing( WindowEvent e ) {
                panel.clean();
            }
        });
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.pack();
        frame.setLocation( 1600, 0 );
        // Overrides the size pack just computed, fixing the window at 200 by 200.
        frame.setSize( 200, 200 );
        frame.setVisible( true );
    }

    /**
     * Starts with an empty model and no scripting scope.
     */
    public AlarmPanelUI( boolean enableMouseListener ) {
        super();
        this.enableMouseListener = enableMouseListener;
        initialize( new AlarmPanelModel(), null );
    }
    
    /**
     * Wraps the given objects in a fresh model, then builds entries for whatever the model reports
     * from getData.
     */
    public AlarmPanelUI( Object[] array, Scriptable parentScope, boolean enableMouseListener ) {
        super();
        this.enableMouseListener = enableMouseListener;
        AlarmPanelModel mod = new AlarmPanelModel();
        mod.addData( array );
        initialize( mod, parentScope );
    }

    public AlarmPanelUI( AlarmPanelModel model, Scriptable parentScope, boolean enableMouseListener ) {
        super();
        this.enableMouseListener = enableMouseListener;
        initialize( model, parentScope );
    }

    /**
     * Order matters. clean runs while this.model still points at the previous model, so the old
     * listener and alarms are released. On the first call model is null, so clean only empties the
     * panel. Scripting is set up before any entry is built, so factory passes the new jsScope to
     * each entry. The headers are then added first, and the model's data is appended after them.
     */
    public void initialize( AlarmPanelModel model, Scriptable parentScope ) {
        clean();
        init();
        this.model = model;
        try {
            if( parentScope != null ) {
                final Scriptable parentScopeF = parentScope;
                // Worker.post returns only when initializeScripting has finished, so jsScope is
                // ready before addData runs below.
                Worker.post( new Task() {
                    public Object run() throws Exception {
                        initializeScripting( parentScopeF );
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            // A scripting failure is logged and the panel still builds, just without a script
            // peer.
            log.error("initialize - Could not initialize scripting", e);
        }
        pcl = new PCListenerImpl();
        model.addPropertyChangeListener( pcl );
        // Header labels are placed at index 0 before the entries are appended, so they sit at the
        // top.
        checkColumns();
        addData( model.getData(), -1 );
    }
    
    private void init() {
        setLayout(new SpringLayout());
    }

    /**
     * Removes all four header labels by their string keys, then re-adds only those whose column is
     * enabled while headers are shown. Each label is inserted at index 0, so the list order is
     * reversed. With all four enabled, the panel reads CLIENT LATCHED, ACKNOWLEDGE, LATCHED,
     * CURRENT from the top. With showHeaders off, no header is added.
     */
    private void checkColumns() {
        if( getModel() == null )// Unlikely, but possible
            return;
        AlarmPanelModel model = (AlarmPanelModel)getModel();
        Vector data = new Vector();
        data.add( CLIENT_LATCHED_STATUS );
        data.add( ACKNOWLEDGE_STATUS );
        data.add( LATCHED_STATUS );
        data.add( CURRENT_STATUS );
        removeData( data.toArray() );
        data.clear();
        if( model.isShowHeaders() && model.isCurrentColumn() )
            data.add( CURRENT_STATUS );
        if( model.isShowHeaders() && model.isLatchedColumn() )
            data.add( LATCHED_STATUS );
        if( model.isShowHeaders() && model.isAckowledgeColumn() )
            data.add( ACKNOWLEDGE_STATUS );
        if( model.isShowHeaders() && model.isClientLatchColumn() )
            data.add( CLIENT_LATCHED_STATUS );
        // The first insert into an empty panel appends, because place 0 is not below the component
        // count. Later inserts go in front of it.
        addData( data.toArray(), 0 );
        reLayout();
    }
    
    /**
     * The overlay is drawn after super.paint, which has already painted the children, so the
     * disabled grey covers the entries as well as the background.
     */
    public void paint( Graphics g ) {
        super.paint( g );
        //paint the translucent panel over it
        if( !panelEnable ) {// Disabled
            Color old = g.getColor();
            g.setColor( GREY_TRANS );
            g.fillRect( 0,0,getWidth(),getHeight() );
            g.setColor( old );
        }
    }
    
    /**
     * Each enabled column fills a band from x=0 whose width shrinks by 20 for each column already
     * drawn, so later bands cover earlier ones except a 20-pixel strip on the right. With width
     * 200 and all four columns: GRAY1 covers 0-140, GRAY2 140-160, GRAY3 160-180 and GRAY4
     * 180-200. When headers are shown, offSetY grows by a header label's preferred height before
     * each band, so the bands start lower step by step.
     */
    protected void paintComponent( Graphics g ) {
        super.paintComponent( g );
        int offSetX = 0;
        int offSetY = 0;
        int h = 0, w = getWidth();
        // Uses model directly, not getModel, so a null model fails here.
        AlarmPanelModel am = model;
        if( am.isShowHeaders() && am.isClientLatchColumn() ) {
            g.setColor( GRAY4 );
            g.fillRect( 0, offSetY, w - offSetX, getHeight() );
            Component comp = (Component)get( LATCHED_STATUS );
            if( comp != null )
                offSetY += comp.getPreferredSize().height;
        }
        if( am.isClientLatchColumn() ) { 
            g.setColor( GRAY4 );
            g.fillRect( 0, offSetY, w - offSetX, getHeight() );
            offSetX += 20;
        }
        if( am.isShowHeaders() && am.isAckowledgeColumn() ) {
            g.setColor( GRAY3 );
            g.fillRect( 0, offSetY, w - offSetX, getHeight() );
            Component comp = (Component)get( CLIENT_LATCHED_STATUS );
            if( comp != null )
                offSetY += comp.getPreferredSize().height;
        }
        if( am.isAckowledgeColumn() ) { 
            g.setColor( GRAY3 );
            g.fillRect( 0, offSetY, w - offSetX, getHeight() );
            offSetX += 20;
        }
        if( am.isShowHeaders() && am.isLatchedColumn() ) {
            g.setColor( GRAY2 );
            g.fillRect( 0, offSetY, w - offSetX, getHeight() );
            Component comp = (Component)get( CURRENT_STATUS );
            if( comp != null )
                offSetY += comp.getPreferredSize().height;
        }
        if( am.isLatchedColumn() ) { 
            g.setColor( GRAY2 );
            g.fillRect( 0, offSetY, w - offSetX, getHeight() );
            offSetX += 20;
        }
        if( am.isShowHeaders() && am.isCurrentColumn() ) {
            g.setColor( GRAY1 );
            g.fillRect( 0, offSetY, w - offSetX, getHeight() );
            Component comp = (Component)get( ACKNOWLEDGE_STATUS );
            if( comp != null )
                offSetY += comp.getPreferredSize().height;
        }
        if( am.isCurrentColumn() ) {
            g.setColor( GRAY1 );
            g.fillRect( 0, offSetY, w - offSetX, getHeight() );
            offSetX += 20;
        }
        
        // Each edge is drawn at w-1 or h-1 so it stays inside the component's bounds.
        h = getHeight();
        g.setColor( BORDER1 );
        g.drawLine( 0, 0, w, 0 );
        g.setColor( BORDER2 );
        g.drawLine( 0, 0, 0, h );
        g.setColor( BORDER3 );
        g.drawLine( 0, h-1, w-1, h-1 );
        g.setColor( BORDER3 );
        g.drawLine( w-1, 0, w-1, h );
    }

    /**
     * Records the component for an object. A String is keyed by itself, a StatusIconModelLight by
     * its alarm descriptor, so incoming alarms that carry a descriptor can find their component.
     * Any other object gets no key. It cannot be found by has, get or delete, so adding it again
     * builds a second component, and removeData cannot remove it.
     */
    private void put( Object key, Object ui ) {
        //for alarm title renderer add the uri alarm descriptor
        Object  k = null;
        if( key instanceof String ) {
            k = key;
        } else if( key instanceof TextTitleModelLight ) {
            // do nothing for TextTitleModelLight alarm
            // remember that TextTitleModelLight has property
            // alarmDescriptor binded to its value property, which is null
            // so anyway we couldn't receive any alarms related to this
            // type of alarm!
        } else if( key instanceof StatusIconModelLight ) {
            k = ((StatusIconModelLight)key).getAlarmDescriptor();
        }
        if( k != null ) {
            allData.put( k, ui );
        }
    }
    
    /**
     * Uses the same key rules as put, and also accepts a bare AlarmDescriptor as its own key.
     * Callers can therefore check by descriptor what put stored from an entry model.
     */
    private boolean has( Object o ) {
        Object key = null;
        if( o instanceof String ) {
            key = o;
        } else if( o instanceof TextTitleModelLight ) {
            // do nothing for TextTitleModelLight alarm
            // remember that TextTitleModelLight has property
            // alarmDescriptor binded to its value property, which is null
            // so anyway we couldn't receive any alarms related to this
            // type of alarm!
        } else if( o instanceof StatusIconModelLight ) {
            key = ((StatusIconModelLight)o).getAlarmDescriptor();
        } else if( o instanceof AlarmDescriptor ) {
            key = o;
        }
        return key == null? false : allData.containsKey( key );
    }

    /**
     * Looks up a component with the same key rules as has. Returns null for objects that map to no
     * key.
     */
    private Object get( Object o ) {
        Object key = null;
        if( o instanceof String ) {
            key = o;
        } else if( o instanceof TextTitleModelLight ) {
            // do nothing for TextTitleModelLight alarm
            // remember that TextTitleModelLight has property
            // alarmDescriptor binded to its value property, which is null
            // so anyway we couldn't receive any alarms related to this
            // type of alarm!
        } else if( o instanceof StatusIconModelLight ) {
            key = ((StatusIconModelLight)o).getAlarmDescriptor();
        } else if( o instanceof AlarmDescriptor ) {
            key = o;
        }
        return key == null ? null : allData.get( key );
    }

    /**
     * Removes the mapping with the same key rules as get. Returns the component that was stored,
     * or null. removeData relies on that return value to know what to take off the panel.
     */
    private Object delete( Object o ) {
        Object key = null;
        if( o instanceof String ) {
            key = o;
        } else if( o instanceof TextTitleModelLight ) {
            // do nothing for TextTitleModelLight alarm
            // remember that TextTitleModelLight has property
            // alarmDescriptor binded to its value property, which is null
            // so anyway we couldn't receive any alarms related to this
            // type of alarm!
        } else if( o instanceof StatusIconModelLight ) {
            key = ((StatusIconModelLight)o).getAlarmDescriptor();
        } else if( o instanceof AlarmDescriptor ) {
            key = o;
        }
        if( key != null )
            return allData.remove( key );
        return null;
    }
    
    /**
     * Lets each StatusAlarm release its resources before the map entries are dropped.
     */
    private void clear() {
        Iterator it = allData.values().iterator();
        while( it.hasNext() ) {
            Object o = it.next();
            if( o instanceof StatusAlarm )
                ((StatusAlarm)o).clean();
        }
        allData.clear();
    }
    
    private Iterator values() {
        return allData.values().iterator();
    }
    
    /**
     * Builds a component for each object not already keyed in allData. A negative place, or one at
     * or past the component count, appends. Otherwise the component is inserted at place, so
     * several objects sharing one place end up in reverse order. A folder entry also pulls its
     * non-folder children from the aggregator and appends them as entries through a recursive
     * call. The layout is rebuilt once, and only if something was added.
     */
    public void addData(  Object[] objects, int place ) {
        if( objects == null )
            return;
        boolean changeOccurred = false;
        for( int i=0; i<objects.length; i++ ) {
            if( !has( objects[i] ) ) { // else ignore it
                changeOccurred = true;
                JComponent c = factory( objects[i] );
                put( objects[i], c );
                if( place >= 0 ) {
                    if( place >= getComponentCount() ) {
                        add( c );
                    } else {
                        add( c, place );
                    }
                }  else {
                    add( c );
                }
                
                // A folder whose model has no AlarmFolder gets neither registration nor children.
                if( c instanceof FolderAlarm ) {
                    try {
                        FolderAlarm newFol = (FolderAlarm)c;
                        if( newFol.getAlarmFolder() != null ) {
                            newFol.doRegister();
                            Object[] o = GSMAggregator.getInstance()
                                                .getChildrenOf( newFol.getAlarmFolder() );
                            Vector childAlarms = new Vector();
                            Vector childToWatch = new Vector();
                            for( int j=0; j<o.length; j++ ) {
                                // Subfolders are skipped. Every other child is treated as an
                                // AlarmDescriptor, and a failed cast lands in the catch below.
                                if( !( o[j] instanceof AlarmFolder ) ) {
                                    AlarmDescriptor des = (AlarmDescriptor)o[j];
                                    // Children are activated only when the model skips disabled
                                    // alarms. Their status then reaches dispatchAlarms, which
                                    // hides or restores their entries.
                                    if( model.skipDiabledAlarms() ) {
                                        childToWatch.add( des );
                                    }
                                    childAlarms.add( o[j] );
                                }
                            }
                            if( childAlarms.size() > 0 ) {
                                Vector add = new Vector();
                                for( int j=0; j<childAlarms.size(); j++ ) {
                                    Object ad = childAlarms.get( j );
                                    int type;
                                    String overridenText = null;
                                    boolean isHeader = false;
                                    AlarmDescriptor alarmDesc = (AlarmDescriptor)ad;
                                    type = AlarmPanelModel.getTypeFromDescriptor( alarmDesc );
                                    overridenText = alarmDesc.getFriendlyName( null );
                                    alarmDesc.getURI().toString();
                                    add.add( AlarmPanelModel.makeEntryModel(
                                            type, alarmDesc, overridenText, isHeader ) );
                                }
                                // Appends the children after everything already in the panel, not
                                // directly below the folder.
                                addData( add.toArray(), -1 );
                            }
                            if( childToWatch.size() > 0 ) {
                                AlarmDescriptor[] ad =
                                    (AlarmDescriptor[])childToWatch.toArray( new AlarmDescriptor[ 0 ] );
                                GSMAggregator.getInstance()
                                            .activateAlarms( this, ad, null );
                            }
                        }
                    } catch( Exception e ) {
                        log.error( "addData", e );
                    }
                }
                
            }
        }
        if (changeOccurred) {
            reLayout();
        }
    }
    
    /**
     * Objects without a key in allData, or not currently recorded, are skipped. StatusAlarm
     * entries are cleaned after they leave the panel.
     */
    public void removeData( Object[] alarms ) {
        if( alarms == null )
            return;
        boolean changeOccurred = false;
        for( int i=0; i<alarms.length; i++ ) {
            JComponent comp = (JComponent)delete( alarms[i] );
            if( comp != null ) {
                changeOccurred = true;
                remove( comp );
                if( comp instanceof StatusAlarm )
                    ((StatusAlarm)comp).clean();
            }
        }
        if( changeOccurred ) {
            reLayout();
        }
    }

    /**
     * synchronized covers only building and posting the task. The layout work itself runs on the
     * event dispatch thread through doRun.
     */
    private synchronized void reLayout() {
        Runnable r= new Runnable() {
            public void run() {
                // A fresh SpringLayout discards every constraint from the previous layout.
                // makeCompactGrid then stacks all current children in one column with no gaps or
                // padding. The row count is read when the task runs.
                setLayout( new SpringLayout() );
                SpringUtilities.makeCompactGrid( AlarmPanelUI.this, getComponentCount(), 1,0,0,0,0);
                revalidate();
                repaint();
            }
        };
        doRun( r );
    }
    
    /**
     * Rebuilds every entry from the model, for example when the skipDiabledAlarms setting changes.
     */
    public void refresh() {
        assert EventQueue.isDispatchThread();
        removeAllData();
        addData( model.getData(), -1 );
    }

    /**
     * Collects the descriptor of every StatusAlarm recorded in allData and cleans each one, then
     * deactivates them all in one aggregator call with this panel as the consumer. This requires
     * each StatusAlarm's model to be an SIModelLight. Nested StatusAlarm components are cleaned
     * too before the children and the map are emptied. checkColumns then puts back the header
     * labels.
     */
    private void removeAllData() {
        Vector v = new Vector();
        Iterator it = values();
        while( it.hasNext() ) {
            Object o = it.next();
            if( o instanceof StatusAlarm ) {
                v.add( ((SIModelLight)((StatusAlarm)o).getModel()).getAlarmDescriptor() );
                ((StatusAlarm)o).clean();
            }
        }
        if( v.size() > 0 ) {
            AlarmDescriptor[] ad =
                (AlarmDescriptor[])v.toArray( new AlarmDescriptor[ v.size() ] );
            GSMAggregator.getInstance()
                        .deactivateAlarms( this, ad );
        }
        cleanAll( this );
        removeAll();// Might contain sub panels?
        clear();
        checkColumns();
    }
    
    /**
     * Detaches the listener first, so model events cannot rebuild entries while the panel is torn
     * down.
     */
    public void clean() {
        if (model != null)
            if( pcl != null )
                model.removePropertyChangeListener( pcl );
        cleanScripting();
        removeAllData();
        setLayout(null);
    }
    
    /**
     * Walks the whole component tree depth-first, so StatusAlarm entries inside nested containers
     * are cleaned too.
     */
    private void cleanAll( Container c ) {
        Component[] allC = c.getComponents();
        for( int i=0; i<allC.length; i++ ) {
            if( allC[i] instanceof StatusAlarm ) {
                ((StatusAlarm)allC[i]).clean();
            }
            if( allC[i] instanceof Container ) {
                cleanAll( (Container)allC[i] );
            }
        }
    }
    
    /**
     * Only the first matching instanceof branch applies, so the more specific model classes are
     * tested before SIModelLight. Anything unrecognised, such as a header string, becomes a plain
     * label showing String.valueOf(value).
     */
    private JComponent factory( Object value ) {
        JComponent comp;
        if (value instanceof TextAndStatusIconModelLight ) {
            TextAndStatusAlarm ren = new TextAndStatusAlarm();
            ren.setAlignmentX( Component.LEFT_ALIGNMENT );
            ren.initialize( (StatusIconModelLight)value,getJsScope() );
            comp = ren;
        } else if (value instanceof TextIconModelLight ) {
            TextAlarm ren = new TextAlarm();
            ren.setAlignmentX( Component.LEFT_ALIGNMENT );
            ren.initialize( (StatusIconModelLight)value, getJsScope() );
            comp = ren;
        } else if (value instanceof FolderIconModelLight ) {
            FolderAlarm ren = new FolderAlarm(this);
            ren.initialize( (StatusIconModelLight)value, getJsScope() );
            comp = ren;
        } else if (value instanceof TextTitleModelLight ) {
            TextTitleUILight ren = new TextTitleUILight();
            ren.setAlignmentX( Component.LEFT_ALIGNMENT );
            ren.initialize( (StatusIconModelLight)value, getJsScope() );
            comp = ren;
        } else if( value instanceof SIModelLight ) {
            StatusAlarm ren = new StatusAlarm();
            ren.setAlignmentX( Component.LEFT_ALIGNMENT );
            ren.initialize( (StatusIconModelLight)value, getJsScope() );
            comp = ren;
        } else {
            // The preferred, minimum and maximum sizes all take the minimum width and one font
            // line of height, so the grid cannot stretch a label row vertically.
            JLabel basicRenderer = new JLabel(){
                public Dimension getPreferredSize() {
                    Dimension d = super.getMinimumSize();
                    d.height = getFontMetrics( getFont() ).getHeight();
                    return d;
                }
                public Dimension getMinimumSize() {
                    Dimension d = super.getMinimumSize();
                    d.height = getFontMetrics( getFont() ).getHeight();
                    return d;
                }
                public Dimension getMaximumSize() {
                    Dimension d = super.getMinimumSize();
                    d.height = getFontMetrics( getFont() ).getHeight();
                    return d;
                }
            };
            basicRenderer.setForeground( Color.BLACK );
            basicRenderer.setText(String.valueOf(value) );
            basicRenderer.setFont(((AlarmPanelModel)getModel())
                    .getHeadersFont());
                comp = basicRenderer;        
        }
        // Entry components copy the panel's column flags, so they draw the same columns as the
        // panel. They take the title-headings font when their model is in header style, and the
        // entry font otherwise.
        if (comp instanceof StatusAlarm) {
            SIModelLight sim = (SIModelLight)((StatusAlarm)comp).getModel();
            copyDisplayValues( (AlarmPanelModel)getModel(), sim );
            if (sim.isHeaderStyle()) {
                comp.setFont( ((AlarmPanelModel)getModel()).getTitleHeadingsFont() );
            } else {
                comp.setFont( ((AlarmPanelModel)getModel()).getEntryFont() );
            }
            if( enableMouseListener ) {
                ((StatusAlarm)comp).installListeners();
            }
        }
        return comp;
    }
    
    /**
     * Copies the current, latched, acknowledge and client-latch flags from the panel model to one
     * entry model.
     */
    private void copyDisplayValues( AlarmPanelModel apm, SIModelLight sim ) {
        sim.setCurrentColumn( apm.isCurrentColumn() );
        sim.setLatchedColumn( apm.isLatchedColumn() );
        sim.setAckowledgeColumn( apm.isAckowledgeColumn() );
        sim.setClientLatchColumn( apm.isClientLatchColumn() );
    }

    /**
     * Reaches only direct children currently in the panel. An entry removed from the panel while
     * hidden is not updated here.
     */
    private void updateDisplayValues() {
        Component[] comps = getComponents();
        for( int i=0; i<comps.length; i++ ) {
            if( comps[i] instanceof StatusAlarm ) {
                copyDisplayValues(
                    (AlarmPanelModel)getModel(),
                    (SIModelLight)((StatusAlarm)comps[i]).getModel() );
            }
        }
    }
    
    /**
     * Can be called from any thread. Component changes are posted through doRun. Alarms without a
     * descriptor or URI are ignored. While the panel is disabled, folder-update alarms fall
     * through to the visibility branch instead of adding or removing entries.
     */
    public synchronized void dispatchAlarms( final Alarm[] signal ) {
        for( int i=0; i<signal.length; i++ ) {
            if( signal[i] != null && signal[i].getDescriptor() != null && signal[i].getDescriptor().getURI() != null ) {
                if( FOLDER_UPDATE.equals( 
                        signal[i].getDescriptor().getURI().getScheme() ) && panelEnable ) {
                    
                    final Alarm fakeAlarm = signal[i];
                    // With previous state 10 and current state 10, a new entry is inserted below
                    // the folder. With another previous state and current state 10, the entry
                    // whose URI matches the alarm's device URI is removed. Any other combination
                    // does nothing.
                    boolean isAlarm = fakeAlarm.getState() == 10;
                    boolean isAdded = fakeAlarm.getPreviousState() == 10;
                    AlarmFolder f = AlarmHelper.deriveParentFolder( fakeAlarm.getDescriptor() );
                    // The parent folder must already be shown in this panel. Otherwise the alarm
                    // is dropped.
                    FolderAlarm fa = (FolderAlarm)get( f );
                    if( fa != null ) {
                        if( isAdded ) {
                            if( isAlarm ) {
                                // The index is taken when the alarm arrives, not when the task
                                // runs. +1 puts the new entry just below the folder, and an index
                                // of -1 becomes 0, the top.
                                final int place = findIndexOf( fa );
                                final AlarmDescriptor ad = fakeAlarm.getDescriptor();
                                Runnable r= new Runnable(){
                                    public void run() {
                                        AlarmDescriptor alarmDesc = ad;
                                        if( alarmDesc.getType() == 0 ||
                                        	alarmDesc.getDeviceClass() == null ||
                                        	alarmDesc.getPath() == null)// If there's no path in
                                            // the AlarmDescriptor, then 
                                            // we activate the alarm to get the path
                                            // That's needed to create the alarm entry
                                            // otherwise we'll have a 'Not
                                            //activated'
                                            alarmDesc = activateAlarm( alarmDesc );
                                        int type;
                                        String overridenText = null;
                                        boolean isHeader = false;
                                        type = AlarmPanelModel.getTypeFromDescriptor( alarmDesc );
                                        overridenText = alarmDesc.getFriendlyName( null );
                                        addData( new Object[] { AlarmPanelModel.makeEntryModel(
                                                type, alarmDesc, overridenText, isHeader ) },
                                                place + 1 );
                                        // Activates the new entry only when disabled alarms are
                                        // skipped, matching what addData does for folder children.
                                        if( model.skipDiabledAlarms() ) {
                                            GSMAggregator.getInstance()
                                                .activateAlarms( AlarmPanelUI.this,
                                                        new AlarmDescriptor[] { alarmDesc }, null );
                                        }
                                    }
                                };
                                doRun( r );
                            }
                        } else {
                            if( isAlarm ) {
                                final URI device = fakeAlarm.getDescriptor().getDeviceURI();
                                // May be null when no entry has that URI. removeData then finds no
                                // key and changes nothing.
                                final AlarmDescriptor desc = findAlarm( device );
                                Runnable r= new Runnable(){
                                    public void run() {
                                        removeData( new Object[] { desc } );
                                    }
                                };
                                doRun( r );
                            }
                        }
                    }
                } else {
                    // Every alarm that hides or shows an entry triggers a relayout.
                    updateDisabledAlarms( signal[i], true );
                }
            }
        }
    }
    
    /**
     * The whole update runs on the event dispatch thread. State -1 takes the entry off the panel
     * but keeps it in allData, so a later alarm can restore it. Any other state restores a hidden
     * entry just below its parent folder, or at the end if that folder is not in the panel.
     * Entries that were never hidden stay where they are.
     */
    private void updateDisabledAlarms( final Alarm anAlarm, final boolean doRedraw ) {
        doRun( new Runnable() { public void run() {
        AlarmDescriptor desc = anAlarm.getDescriptor();
        final JComponent comp = (JComponent)get( desc );
        if( comp != null ) {
            boolean change = false;
            if( anAlarm.getState() == -1 ) {
                if( comp.isVisible() ) {
                    remove( comp );
                    comp.setVisible( false );
                    change = true;
                }
            } else {
                if( !comp.isVisible() ) {
                    AlarmFolder f = AlarmHelper.deriveParentFolder( desc );
                    FolderAlarm fa = (FolderAlarm)get( f );
                    int place = findIndexOf( fa );
                    if( place >= 0 ) {
                        if( (place + 1) >= getComponentCount() ) {
                            add( comp );
                        } else {
                            add( comp, place + 1 );
                        }
                    } else {
                        add( comp );
                    }
                    comp.setVisible( true );
                    change = true;
                }
            }
            // When already on the event dispatch thread, doRun runs reLayout at once rather than
            // queuing it.
            if( change && doRedraw ) {
                Runnable r= new Runnable(){
                    public void run() {
                        reLayout();
                    }
                };
                doRun( r );
            }
        }
        }});
    }
    
    /**
     * Compares by identity and returns -1 when the component is absent or null.
     */
    private int findIndexOf( Component c ) {
        Component[] allComps = getComponents();
        for( int i=0; i<allComps.length; i++ ) {
            if( allComps[i] == c )
                return i;
        }
        return -1;
    }
    
    /**
     * Returns the descriptor of the first StatusAlarm child whose URI equals device, or null if
     * there is none. device must be non-null.
     */
    private AlarmDescriptor findAlarm( URI device ) {
        Component[] count = getComponents();
        for( int i=0; i<count.length; i++ ) {
            if( count[i] instanceof StatusAlarm ) {
                AlarmDescriptor alarm = ((StatusAlarm)count[i]).getAlarmDescriptor();
                if( device.equals( alarm.getURI() ) )
                    return alarm;
            }
        }
        return null;
    }
    
    public GenericModel getModel() {
        return model;
    }

    /**
     * Rebuilds the panel around the new model without a new scripting parent scope.
     */
    public void setModel( AlarmPanelModel model ) {
        initialize( model, null );
    }

    /**
     * Creates the JavaScript AlarmPanel object in the parent scope, links it back to this panel,
     * and copies in the parent's window. parentScope must be a Zone whose "parent" property is a
     * Document. Otherwise the cast fails and the error is only logged. A non-blank model name also
     * publishes the object on that Document under the name, so scripts can reach it.
     */
    public void initializeScripting(Scriptable parentScope) {
        try {
            Context cx = Context.enter();
            jsScope = (AlarmPanel) cx.newObject(parentScope, getJavaScriptClassName());
            jsScope.put("parent", jsScope, parentScope);
            jsScope.setPeer(this);
            Scriptable window = ((Zone)parentScope).jsGet_window();
            jsScope.put("window", jsScope, window);
            String name = model.getName();
            if (name != null && name.trim().length() > 0) {
                if (log.isDebugEnabled()) {
                    log.debug("initializeScripting - Found a button named: " + name);
                }
                // Add button into it's parent viewport
                Document doc = (Document) parentScope.get("parent",
                        parentScope);
                doc.put(name, doc, jsScope);
            }
            Utils.initScriptableProperties( jsScope, getModel().getScriptableProperties() );
        } catch (EvaluatorException e) {
            log.error("initializeScripting", e);
        } catch (JavaScriptException e) {
            log.error("initializeScripting", e);
        } catch (Exception e) {
            log.error("initializeScripting", e);
        } finally {
            // Each Context.enter is paired with an exit, even when setup fails.
            Context.exit();
        }
    }

    public String getJavaScriptClassName() {
        return "AlarmPanel";
    }

    /**
     * Breaks the links from the script object back to this panel and its parent. The jsScope field
     * itself is kept.
     */
    public void cleanScripting() {
        if (jsScope != null) {
            try {
                Context.enter();
                jsScope.setPeer(null);
                ScriptableObject.deleteProperty(jsScope, "parent");
            } catch (Exception e) {
                log.error("cleanScripting", e);
            } finally {
                Context.exit();
            }
        }
    }

    public Scriptable getJsScope() {
        return jsScope;
    }

    /**
     * Accepts only an AlarmPanel. Any other Scriptable throws ClassCastException.
     */
    public void setJsScope(Scriptable scriptable) {
        jsScope = (AlarmPanel) scriptable;
    }

    /**
     * On the event dispatch thread the task runs immediately, so callers there see its effects
     * before returning. From any other thread it is queued, and the caller returns first.
     */
    private void doRun( final Runnable r ) {
        if( EventQueue.isDispatchThread() ) {
            r.run();
        } else {
            SwingUtilities.invokeLater( r );
        }
    }
    
    /**
     * Turns model property changes into panel rebuilds on the event dispatch thread. The data
     * events expect an Object[] as the new value. Unknown property names are ignored.
     */
    private class PCListenerImpl
            implements PropertyChangeListener, Serializable {

        public void propertyChange(PropertyChangeEvent event) {
            final String propertyName = event.getPropertyName();
            final Object eventObj = event.getNewValue();
            Runnable r = new Runnable(){
                public void run() {
                    // Clears the panel and its alarm activations before adding the replacement
                    // objects.
                    if (propertyName.equals("dataReplaced")) {
                        removeAllData();
                        addData( (Object[]) eventObj, -1 );
                    } else if (propertyName.equals("dataCleared")) {
                        removeAllData();
                    } else if (propertyName.equals("dataAdded")) {
                        addData( (Object[]) eventObj, -1 );
                    } else if (propertyName.equals("dataRemoved")) {
                        removeData( (Object[]) eventObj);
                    } else if( propertyName.equals("currentCol") ||
                            propertyName.equals("latchCol") ||
                            propertyName.equals("ackCol") || 
                            propertyName.equals( "clientLatchCol" ) ||
                            propertyName.equals( "showHeaders" ) ) {
                        // Header labels are redone first, then the new column flags are pushed to
                        // the entries already shown.
                        checkColumns();
                        updateDisplayValues();
                    } else if (propertyName.equals("textChanged")) {
                        repaint();
                    } else if( propertyName.equals("skipDiabledAlarms") ) {
                        refresh();
                    }
                }
            };
            doRun( r );
        }
    
    }

    public boolean isPanelEnable() {
        return panelEnable;
    }

    /**
     * Entries currently hidden are still in allData, so they also receive the new enabled state.
     */
    public void setPanelEnable( boolean panelEnable ) {
        this.panelEnable = panelEnable;
        setEnabled( panelEnable );
        Utils.enableDisableChildren( this, panelEnable );
        Iterator it = values();
        while( it.hasNext() ) {
            Object o = it.next();
            if( o instanceof StatusAlarm )
                ((StatusAlarm)o).setPanelEnabled( panelEnable );
        }
        repaint();// In case panel is overlaid
    }
}
