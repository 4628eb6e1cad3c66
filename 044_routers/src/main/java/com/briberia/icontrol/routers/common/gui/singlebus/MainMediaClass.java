package com.briberia.icontrol.routers.common.gui.singlebus;

import com.briberia.common.Resource;
import com.briberia.common.UniversalURL;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.MonitoringOutput;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.sun.media.rtp.RTPSessionMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.protocol.DataSource;
import javax.media.rtp.RTPManager;
import javax.media.rtp.ReceiveStream;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;
import javax.media.rtp.rtcp.SourceDescription;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows, in a 176x144 area, either a message panel or the visual component of a JMF player for the
 * monitor's URL. An rtp URL opens an RTP session and gets its player when a stream arrives. An
 * http URL gets a player at once. Status and errors are fired as property changes whose names are
 * prefixed with the router name.
 */
public class MainMediaClass extends JPanel implements ReceiveStreamListener, ControllerListener {
	private UniversalURL m_url;
	private SessionAddress	m_addr;
	private Component m_visualComp;
	private Player m_player = null;
	private LogicalRouter m_router;
	private SessionAddress m_localAddr;
	private MonitoringOutput m_monitor;
	private RTPSessionMgr m_manager = null;
	private PropertyChangeSupport m_rpcs;
	private Map m_map;
	private Timer m_timer;
	private String url = null;
	protected boolean m_mediaInit = false;
	private JLabel m_label = new JLabel();
	/**
	 * Serializes createSession with update and controllerUpdate, which JMF calls on other threads.
	 * new Integer gives each instance its own monitor object.
	 */
	private Integer m_playerLock =  new Integer( 1 );
	private JPanel m_extMonitorPanel = new JPanel();
	/**
	 * True while a connection attempt runs. createPlayer ignores calls while it is set. Readiness,
	 * the timeout, stopMedia and the reported failures clear it.
	 */
	public boolean m_inProgress = false;
	
	/**
	 * The map must hold a LogicalRouter under LOGICAL_ROUTER and a RouterClient under
	 * PROPERTIES_SUPPORT. Otherwise this fails with a cast or null error.
	 */
	public MainMediaClass(Map map, MonitoringOutput monitor) {
		m_map = map;
		// get the LogicalRouter from the m_map.
		m_router = (LogicalRouter)m_map.get("LOGICAL_ROUTER");
 		m_monitor = monitor;
		// get the RouterClient's PropertChangeSupport
		m_rpcs	= ((RouterClient)m_map.get("PROPERTIES_SUPPORT")).getPropertyHandler();
		
		// set the layout of the panel
		setLayout(new BorderLayout());
		
		// Add the label and set the alignment, foreground and background
		m_extMonitorPanel.setLayout(null);
		m_extMonitorPanel.setBounds(0, 0, 176, 144);
		m_extMonitorPanel.setBackground(Resource.getColor("ColorMessageMonitor"));
		// The panel has a null layout. At y 45 and 50 high, the label has 45 pixels above and 49
		// below in the 144-high panel.
		m_label.setBounds(0, 45, 176, 50);
		m_label.setHorizontalAlignment(JLabel.CENTER);
		m_label.setForeground(Color.black);
		m_label.setVerticalAlignment(JLabel.CENTER);
		m_extMonitorPanel.add(m_label);
	}
	
	protected void setMonitor(MonitoringOutput monitor) {
		m_monitor = monitor;
	}

	public void createPlayer() {
		// Set the Label to blank
		setEmptyLabel();
		
		url = m_monitor.getURL();
		
		// A null or empty URL always shows the external monitor text and clears the flag. A
		// non-empty URL during an attempt is ignored.
		if(url == null || url.length() == 0 || m_inProgress) {

			if(url == null || url.length() == 0) {
				
				removeAll();
				m_visualComp = null;
				
				// Add the external monitor text
				m_label.setFont(new Font("Dialog", Font.ITALIC, 18));
				m_label.setText(Resource.getString("EXTERNAL_MONITOR"));
				m_extMonitorPanel.revalidate();
				add(m_extMonitorPanel, BorderLayout.CENTER);
				m_inProgress = false;
			}
			return;
		}
		
		m_inProgress = true;
		
		// try to create a URL
		createURL();
		
		// A URL with a port, or an http URL without one, goes to createSession. A URL with a port
		// that is neither rtp nor http gets no session or player there, and only the timer later
		// reports it unreachable.
		if ((m_url != null && m_url.getPort() != -1) || (m_url != null && "http".equalsIgnoreCase( m_url.getProtocol()) && m_url.getPort() == -1)) {
			// create a player from a steam
			createSession();
		} 
		if (m_url != null && m_url.getPort() == -1 && !"http".equalsIgnoreCase( m_url.getProtocol())) {
			// In this case there is possibly a URI issue
			
			// Add the label and set the alignment, foreground and background
			removeAll();
			if (m_visualComp != null) {
				m_visualComp = null;
			}
			
			// Show the empty monitor panel
			setEmptyLabel();

			// Display the error message
			m_rpcs.firePropertyChange(m_router.getRouterName()+"ROUTER_CLIENT_ERROR_MESSAGE",null,Resource.getString("UNABLECONN")+m_url);
			m_inProgress = false;
		}		
	}
	
	private void createURL() {
		// Swallow the MalformedURLException, just report the event
		m_url = null;
		try {
			m_url = new UniversalURL( url);
		} catch (MalformedURLException ex) {
			m_rpcs.firePropertyChange(m_router.getRouterName()+"ROUTER_CLIENT_ERROR_MESSAGE",null,ex.toString());
			m_inProgress = false;
		}
	}
	
	// create a JMF player from a host, port and MIME
	private void createSession() {
		// check if an existing RTPSessionManager exists
		if (m_manager != null) {
			// it does, close it and clear the reference variable
			m_manager.closeSession();
			m_manager.removeReceiveStreamListener(this);			
			m_manager.dispose();
			m_addr = null;
			m_manager = null;
		}
		
		// Wait for the player to destruct
		synchronized( m_playerLock ) {

			// check if the URL is not null AND equals rtp
			if (m_url != null && "rtp".equalsIgnoreCase(m_url.getProtocol())) {
				try {
					// get the host address
					InetAddress addrSource = InetAddress.getByName(m_url.getHost());
					// get the port number
					int port = m_url.getPort();
					// create a new session manager
					m_manager = (RTPSessionMgr) RTPManager.newInstance();
					m_manager.addReceiveStreamListener(this);
					// are multicasting?
					if (addrSource.isMulticastAddress()) {
						// if so, initialise and add a target
						m_localAddr = new SessionAddress(addrSource, port, 1);
						m_addr = new SessionAddress(addrSource, port, 1);
						m_manager.initialize(m_localAddr);
						m_manager.addTarget(m_addr);
												
					} else {
						// if not, initialise a SessionAddress 
						m_localAddr = new SessionAddress();
						// Unicast: any local address, with the source as target. Type 1+5 is 6,
						// the RTCP SDES TOOL item. 0.05 and 0.25 are the RTCP bandwidth fraction
						// and its sender share. startSession uses TTL 1 and no encryption.
						m_addr = new SessionAddress(addrSource, port);
						
						// create the SourceDisription
						SourceDescription[] desc = { new SourceDescription((1+5), "JMF 2.1.1 MediaPlayer", 1, false) };
						// initialise the RTPSession
						m_manager.initSession(m_localAddr, desc, 0.05, 0.25);
						// start the RTPSession
						m_manager.startSession(m_addr, 1, null);
						
					}
				} catch (Exception ex) {
					
					m_rpcs.firePropertyChange(m_router.getRouterName()+"ROUTER_CLIENT_ERROR_MESSAGE",null,Resource.getString("SESSION_FAILED")+m_url.toString());
					m_inProgress = false;
					return;
				}
			}
			
			if (m_url != null && "http".equalsIgnoreCase(m_url.getProtocol())) {
				try {
					// For http the player is created here. For rtp it is created in update once a
					// stream arrives.
					if (m_player != null) {
						m_player.removeControllerListener(this);
						m_player.stop();
						m_player.close();
						m_player.deallocate();
						m_player = null;
					}
					m_player = Manager.createPlayer(m_url.url());
				} catch (NoPlayerException ex) {
					m_rpcs.firePropertyChange(m_router.getRouterName()+"ROUTER_CLIENT_ERROR_MESSAGE",null,Resource.getString("PLAYER_FAILED")+m_url.toString());
					m_inProgress = false;
					return;
				} catch (IOException ex) {
					m_rpcs.firePropertyChange(m_router.getRouterName()+"ROUTER_CLIENT_ERROR_MESSAGE",null,Resource.getString("PLAYER_FAILED")+m_url.toString());
					m_inProgress = false;
					return;
				}
				if (m_player == null) {
					return;
				}
				m_player.addControllerListener(this);
				m_player.realize();			
			}
			
			// display the message 'trying to connect'
			m_rpcs.firePropertyChange(m_router.getRouterName()+"ROUTER_CLIENT_TEXT_MESSAGE",null,Resource.getString("TRYCONNECT")+m_url.toString());
			// create a timer for 10 seconds to see if any events arrived
			if (m_timer != null) {
				m_timer.cancel();
			}
			m_timer = new Timer("MainMediaClass remind timer");
			// 10 * 1000 ms is 10 seconds. Unless PrefetchCompleteEvent cancels it first,
			// RemindTask reports failure and stops the media. The timer is set while the lock is
			// held, so controllerUpdate cannot reach m_timer.cancel before the timer exists.
			m_timer.schedule(new RemindTask(), (10 * 1000));
		}
	}
	
	// stop the media
	public void stopMedia() {
		// check if still a reference to the player
		if (m_url != null && m_player != null) {
			// if so, remove the listener
			m_player.removeControllerListener(this);
			// Acts only when a player exists. An rtp session that has received no stream has none,
			// so nothing happens then.
			m_player.stop();
			m_player.close();
			m_player.deallocate();
			url = null;
			m_player = null;
			// and set the mediaInit variable to false
			m_mediaInit = false;
			m_inProgress = false;
			m_label.removeAll();
			m_label.revalidate();
			m_extMonitorPanel.revalidate();
			removeAll();
			add(m_extMonitorPanel, BorderLayout.CENTER);
		}
	}
	
	
	/*
	 * We implement update and controllerUpdate
	 */
	public void update(ReceiveStreamEvent event) {
		// wait for the player to destruct
		synchronized( m_playerLock ) {
			// is the event a new ReceiveStreamEvent
			if (event instanceof NewReceiveStreamEvent) {
				// if there is a player stop and release it
				if (m_player != null) {
					m_player.removeControllerListener(this);
					m_player.stop();
					m_player.close();
					m_player.deallocate();
					m_player = null;
				}
				// get the ReceiveStream
				ReceiveStream stream = ((NewReceiveStreamEvent)event).getReceiveStream();
				
				/* recreate the player */
				/* get the DataSource */
				DataSource dataSource = stream.getDataSource();
				try {
					m_player = Manager.createPlayer(dataSource);
				} catch (NoPlayerException ex) {
					m_rpcs.firePropertyChange(m_router.getRouterName()+"ROUTER_CLIENT_ERROR_MESSAGE",null,Resource.getString("PLAYER_FAILED")+m_url.toString());
					m_inProgress = false;
					return;
				} catch (IOException ex) {
					m_rpcs.firePropertyChange(m_router.getRouterName()+"ROUTER_CLIENT_ERROR_MESSAGE",null,Resource.getString("PLAYER_FAILED")+m_url.toString());
					m_inProgress = false;
					return;
				}
				// listen to controllerSatus events
				m_player.addControllerListener(this);
				// realise the player
				m_player.realize();
			}
		}
	}
	
	/*
	 * ControllerListener method
	 */
	public void controllerUpdate(ControllerEvent event) {

		synchronized( m_playerLock ) {
			
			// is the player realised
			if (event instanceof RealizeCompleteEvent) {
				// if so, remove all components
				removeAll(); 
				revalidate();
				// and prefetch the player
				m_player.prefetch();
			}
			// is it prefetched
			if (event instanceof PrefetchCompleteEvent) {
				// add the visual component and add to MediaPlayer, if not null
				m_visualComp = m_player.getVisualComponent();
				
				// A player with no visual component, such as audio only, leaves the panel empty
				// after the realize step cleared it.
				if (m_visualComp != null) {
					// Set the size of the player
					m_visualComp.setBounds(0, 0, 176, 144); 
					
					// Add the visual component to get rid of the label
					removeAll();
					add(m_visualComp, BorderLayout.CENTER);			
					revalidate();
				}
				
				// cancel the timer, we should have found a media!
				m_timer.cancel();
				// and start the player
				m_player.start();
				// display the media message
				m_rpcs.firePropertyChange(m_router.getRouterName()+"ROUTER_CLIENT_TEXT_MESSAGE",null,Resource.getString("READY"));
				// set the mediaInit flag
				m_mediaInit = true;
				m_inProgress = false;
			}
		}
	}
	
	// TimerTask for excuting alarms
	class RemindTask extends TimerTask {
		/**
		 * Runs on the timer thread without m_playerLock. Cancelling the timer ends that thread.
		 */
		@Override
		public void run() {
			// cancel the timer
			m_timer.cancel();
			// alert the listener we've failed
			m_rpcs.firePropertyChange(m_router.getRouterName()+"ROUTER_CLIENT_ERROR_MESSAGE",null,Resource.getString("UNABLECONN")+m_url.toString());
			// set the mediaInit flag
			m_mediaInit = false;
			m_inProgress = false;
			// stop the media (release any controlerListeners etc)
			stopMedia();
		}
	}
	
	protected void restartMedia(){
		m_rpcs.firePropertyChange(m_router.getRouterName()+"ROUTER_CLIENT_ERROR_MESSAGE",null,Resource.getString("MONITOR_CHANGED"));
		// stopMedia runs first so that, when a player exists, m_inProgress is cleared and
		// createPlayer is not skipped.
		stopMedia();
		createPlayer();
	}
	
	private void setEmptyLabel() {
		// Set the Label to blank
		m_label.setText("");
		m_label.revalidate();
		
		// Show the external monitor panel
		removeAll();
		add(m_extMonitorPanel, BorderLayout.CENTER);
		revalidate();		
	}	
}
