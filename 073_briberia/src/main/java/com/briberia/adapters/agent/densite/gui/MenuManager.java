/*
 * Singleton that drives a hierarchical LCD menu on a densite card. The menu tree is parsed from an
 * XML resource at construction, and a properties resource maps handler names to handler classes.
 * Navigation keeps the current level, the highlighted entry inside it and a stack of parent
 * levels: minus and plus move the highlight, select descends and escape pops. processEvent opens
 * the menu for a remote source and closes it, which may apply configuration changes or reboot. It
 * also starts or stops a Timer whose task calls tick, and tick closes the menu after 30 s without
 * events.
 */
package com.briberia.adapters.agent.densite.gui;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapters.agent.densite.DensiteAddress;
import com.briberia.adapters.agent.densite.config.ConfigFactory;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.gui.handler.AbstractHandler;
import com.briberia.adapters.agent.densite.gui.handler.DefaultMenuHandler;
import com.briberia.adapters.agent.densite.gui.handler.LCDMenuForceApply;
import com.briberia.adapters.agent.densite.gui.handler.LCDMenuMessageHandler;
import com.briberia.adapters.agent.densite.gui.handler.MenuHandler;
import com.briberia.adapters.agent.densite.gui.parser.AbstractEntry;
import com.briberia.adapters.agent.densite.gui.parser.MenuEntriesFastConverter;
import com.briberia.adapters.agent.densite.gui.parser.MenuEntry;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.service.MainDensiteThread;
import com.briberia.adapters.agent.densite.status.DensiteLedManager;
import com.briberia.adapters.agent.densite.status.DensiteLedManagerFactory;
import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.monako.map.bundle.UriBundleUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;
import java.util.Timer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MenuManager implements Focus {
	private static final Log log = LogFactory.getLog(MenuManager.class);
	
	public static final String MENU_RESOURCE_NAME_PROPERTY = "com.briberia.adapters.agent.densite.gui.MenuResourceName";
	public static final String DEFAULT_MENU_RESOURCE_NAME = "/menu.xml";

	/**
	 * Top of the parsed tree; reset and the constructor start navigation here.
	 */
	private MenuEntry rootMenu;
	
	/**
	 * Level whose children are listed; its selected index marks the highlighted child.
	 */
	private MenuEntry activeLevel;
	
	/**
	 * Highlighted child of activeLevel; only setActiveMenu assigns it.
	 */
	private MenuEntry activeMenu;

	private MenuHandler defaultHandler;
	
	/**
	 * Parent levels pushed by eventSelect and popped by eventEsc; empty at the root.
	 */
	private Stack<MenuEntry> stack;
	
	private final Map<String, MenuHandler> handlerRegistry = new HashMap<String, MenuHandler>();
	
	private Focus focus;
	
	private boolean active;
	
	private Timer timer;

	/**
	 * Time of the last processed event; tick compares it with DENSITE_GUI_TIMEOUT.
	 */
	private long lastEventTimeStamp;
		
	private ConfigurationFacade config = null;

	/**
	 * Read by closeMenu to decide whether to reboot; reset clears it.
	 */
	private boolean needReboot;

	/**
	 * When set, closeMenu applies the configuration through the facade, and this takes precedence
	 * over needReboot.
	 */
	private boolean applyChangesViaXadmin;

	private boolean forceApply;
	
	

	private String cardLabel;
		
	/**
	 * Maps handler names to handler class names
	 */
	private static Properties handlerClassRegistry;
	private static final String RESOURCE_NAME = "handlers.properties";
	
	/**
	 * after this number of miliseconds of no one pushing anything to the
	 * densite card the GUI will fall asleep. Menager will
	 * send opcode DisplayClear and will switch of the menu LEDs
	 */
	private static final int DENSITE_GUI_TIMEOUT = 1000 * 30;
	
	/**
	 * TImer is set to activate this-often to wake up the check and fall asleep
	 * procedures.
	 */
	private static final long DENSITE_GUI_TIMEOUT_GRANULARITY = 2 * 1000;

	/**
	 * Declared before jINSTANCE because static initializers run in text order and the constructor
	 * iterates this list.
	 */
	private static List<MenuEntry> virtualEntries = new ArrayList<MenuEntry>();
	
	
	private static final MenuManager jINSTANCE = new MenuManager();	
	private final DensiteLedManager densiteLedManager = DensiteLedManagerFactory.getInstance().getDensiteLedManager();
	
	/**
	 * Zero while no menu is open; otherwise the remote address of the session that opened it.
	 */
	private static int activeSource = 0;
	
	public static synchronized MenuManager getInstance() {
		return jINSTANCE;
	}

	
	private MenuManager() {		
		focus = this;
		active = true;
		// The system property can override the resource name; a leading slash makes
		// getResourceAsStream resolve it from the classpath root.
		String menuFileName = System.getProperty(MENU_RESOURCE_NAME_PROPERTY, DEFAULT_MENU_RESOURCE_NAME);
		InputStream fis = this.getClass().getResourceAsStream(menuFileName);
		MenuEntriesFastConverter converter = new  MenuEntriesFastConverter();
		try {
			// Fills the static registry that createMenuHandler reads.
			fillHandlerClassRegistry();
			rootMenu = converter.parse(fis);	   
			activeLevel = rootMenu;
			stack = new Stack<MenuEntry>();
			fillHandlerClassRegistry();
		} catch (IOException e) {
			// An IOException is only logged, leaving the tree fields as they were.
			log.error("cannot load handlers", e);
		} finally {
			try {
				fis.close();
			} catch (IOException e) {
			}
		}
		
        // handle "virtual" entries
        for (MenuEntry entry : virtualEntries) {
			// Each virtual entry with a parent expands into one entry per signal. For example,
			// label "Input @" with a count of 3 gives "Input 1" to "Input 3" with signal numbers 1
			// to 3, tags rewritten the same way and the handler taken from getVirtual.
			MenuEntry parent = entry.getParent();
			if (parent != null) {
				UriBundleUtil uriBundleUtil = UriBundleUtil.getInstance();
				UriBundleUtil.UriType uriType;;
				try {
				    // arg1 must spell a UriType constant exactly; otherwise the entry is skipped
				    // and stays in its parent, because the removal below is not reached.
				    uriType = UriBundleUtil.UriType.valueOf(entry.getArg1());
					} catch (IllegalArgumentException e) {
					log.error("arg1 for virtual entry in " + menuFileName + 
						 "must match a UriBundleUtil.UriType. Entry ignored");
					continue; // next entry in virtualEntries list
				}
				int signalCount = uriBundleUtil.getCount(uriType);
				for(int i=1; i<=signalCount; i++) {
					// create real menu entries
					String uriS = uriBundleUtil.getUri(uriType, i);
					MenuEntry mapping = new MenuEntry();
					mapping.setSignalNumber(i);
					mapping.setUri(uriS);
					// replace @ for signal number
					mapping.setLabel(entry.getLabel().replaceAll("@", "" + i));
					mapping.setArg1("");
					mapping.setHandler(entry.getVirtual());
					// replace @ for signal number
					mapping.setTag(entry.getTag().replaceAll("@", "" + i));
					parent.addMapping(mapping);
				}
				// remove virtual entry
				entry.getParent().removeMapping(entry);
			}
		}
		
		// With an empty stack, no level is popped, so this only activates the root's entry at its
		// selected index.
		eventEsc();
		
		
	}
	
	/**
	 * returns the handler registered under the given name, or the default handler
	 */
	public MenuHandler getHandler(final String handler) {
		// An empty or unregistered name yields defaultHandler.
		MenuHandler result = defaultHandler;
		if(!StringUtils.isEmpty(handler)) {
			MenuHandler m = handlerRegistry.get(handler);
			if(m != null) {
				result = m;
			}
		}
		return result;
	}
	
	public MenuEntry getRootMenu() {
    	return rootMenu;
    }

	/**
	 * Returns the level that eventSelect pushed last, or null at the root.
	 */
	public MenuEntry getUpMenu() {
		try {
			return stack.peek();
		} catch (EmptyStackException e) {
			// root has no parent
			return null;
		}
    }
		
	public void eventMinus (int inc) {
		List<MenuEntry> ent = activeLevel.getEntries();
		int activeIndex = activeLevel.getSelectedIndex();
		// Moves the highlight toward higher indexes; a step past the end is ignored instead of
		// clamped, so index 3 with inc 2 in 5 entries stays put.
		if (activeIndex + inc < ent.size()) {
			MenuEntry next = ent.get(activeIndex + inc);
			activeIndex += inc;
			activeLevel.setSelectedIndex(activeIndex);
			setActiveMenu(next);
		}
	}
	
	public void eventPlus(int inc) {
		int activeIndex = activeLevel.getSelectedIndex();
		// we are already in TOP
		if (activeIndex ==  0) return;
		List<MenuEntry> ent = activeLevel.getEntries();
		// Clamps the step: index 2 with inc 5 becomes inc 2 and lands on index 0.
		if (activeIndex - inc < 0) {
			inc = activeIndex;			
		}
		if (activeIndex - inc < ent.size() && ent.size() > 0) {
			MenuEntry next = ent.get(activeIndex - inc);
			activeIndex -= inc;
			activeLevel.setSelectedIndex(activeIndex);
			setActiveMenu(next);
		}
	}

	/**
	 * select action by move one sebmenu level down
	 */
	public void eventSelect() {		
		// save substitution to registry
		String action = activeMenu.getAction();
		if(StringUtils.isNotEmpty(action)) {
			// The value comes from the level's handler, not from the highlighted entry's handler,
			// and is stored under the highlighted entry's tag.
			ActionManager.getInstance().commit(action, activeMenu.getTag(), activeLevel.getHandlerInstance().getValue());
			int backtrackCount = activeMenu.getBacktrackCount();
			// A positive backtrack count returns that many levels up instead of descending.
			if (backtrackCount > 0) {
				eventEsc(backtrackCount);
				return;
			}
		}
		List<MenuEntry> ent = activeLevel.getEntries();
		if (ent != null && ent.size() > 0) {
			// Pushed before the child is checked, so the level can be restored by popping if the
			// child has no entries.
			stack.push(activeLevel);
			MenuEntry newLevel = ent.get(activeLevel.getSelectedIndex());
			ent = newLevel.getEntries();
			if (ent != null && ent.size() > 0) {				
				activeLevel = newLevel;
				activeLevel.setSelectedIndex(0);
				MenuEntry next = ent.get(0);
				setActiveMenu(next);
			} else {
				// Selecting a leaf leaves the level, stack and highlight unchanged.
				stack.pop();
			}
		}
	}
	
	public void eventEsc() {
		eventEsc(1);
	}
	
	private void eventEsc(int backtrackCount) {
		try {
			// Popping stops early at the root: a count of 3 at depth 2 pops twice, and the
			// EmptyStackException ends the loop.
			while (backtrackCount-- > 0) {
				activeLevel = stack.pop();
			}
		} catch (EmptyStackException e) {
			
		}
		List<MenuEntry> ent = activeLevel.getEntries();
		if (ent != null && ent.size() > 0) {
			// Reuses the level's stored selected index, so going up restores the earlier
			// highlight.
			MenuEntry next = ent.get(activeLevel.getSelectedIndex());
			setActiveMenu(next);
		}		
	}

	
	/**
	 * loads properties with handler class names
	 * @throws IOException
	 */
    private void fillHandlerClassRegistry() throws IOException {
	    // Replaced on each call; if the resource is missing it stays empty, and createMenuHandler
	    // then returns DefaultMenuHandler for every name.
	    handlerClassRegistry = new Properties();
	    ClassLoader cl = this.getClass().getClassLoader();
	    URL url = cl.getResource(RESOURCE_NAME);
	    if (url != null) {
	    	handlerClassRegistry.load(url.openStream());
	    }
    }
    
	public MenuEntry getActiveLevel() {
    	return activeLevel;
    }
	public MenuEntry getActiveMenu() {
    	return activeMenu;
    }
	
	private void setActiveMenu(MenuEntry next) {
		if (activeMenu != null) {
			// The previous entry's handler is switched off before the new one is switched on.
			activeMenu.getHandlerInstance().setActive(false);
		}
		activeMenu = next;
		activeMenu.getHandlerInstance().setActive(true);
	}


	/**
	 * Discards unapplied changes and returns the menu to the root level
	 */
	public void reset() {
		try {
			// attention assigns config before calling this; unapplied changes are discarded by
			// reloading them.
			if (config.isChanged()) {
				config.reloadConfigurations();
			}
		} catch (Exception e) {
			log.error(e);
		}
		needReboot = false;
		applyChangesViaXadmin = false;
		forceApply = false;
		// Focus goes back to the manager before the tree position is reset.
		setFocus(this);
		activeLevel = rootMenu;
		activeLevel.setSelectedIndex(0);
		// Clearing the stack makes eventEsc only activate the root's first entry.
		stack.clear();
		eventEsc();
	}

	public Focus getFocus() {
    	return focus;
    }

	/**
	 * handlers set focus to MenuManager. Menager is also default Focus
	 */
	public void setFocus(Focus aUp) {
		// Setting the same focus again leaves both active flags untouched.
		if (focus == aUp) {
			return;
		}
		focus.setActive(false);
		focus = aUp;
		focus.setActive(true);		
	}


	public void setActive(boolean aActive) {
		if (active && !aActive) {
		}
    	active = aActive;
    }

	public boolean isActive() {
    	return active;
    }

	
	
	/**
	 * Creates the handler registered under the given name for the entry,
	 * or a default handler if none can be created
	 * @param abstractEntry entry the handler belongs to
	 * @param handlerName name of the handler in the handler registry
	 * @return the handler
	 */
	public static MenuHandler createMenuHandler(AbstractEntry abstractEntry, String handlerName) {
		// Falls back to DefaultMenuHandler for a blank name, an abstract class, or any Throwable
		// raised while loading, constructing or casting. A handler class needs a public
		// constructor that takes one AbstractEntry.
		String clazzName = handlerClassRegistry.getProperty(handlerName);
		if(StringUtils.isBlank(clazzName)) {
			return new DefaultMenuHandler(abstractEntry);
		}
		try {
			Class<?> handlerClass = Class.forName(clazzName);
			if ((handlerClass.getModifiers() & Modifier.ABSTRACT) == Modifier.ABSTRACT) {
				return new DefaultMenuHandler(abstractEntry);
			}

			Class<?>[] parameterTypes = new Class[1];
			parameterTypes[0] = AbstractEntry.class;

			Constructor<?> constructor = handlerClass.getConstructor(parameterTypes);
			return (AbstractHandler) constructor.newInstance(abstractEntry);
		} catch (Throwable e) {
			log.warn("trying to load class: " + clazzName, e);
		}
	    return new DefaultMenuHandler(abstractEntry);
	}


	public void processEvent(MenuManagerEventEnum menuManagerEvent, DensiteSession session, DensiteOpcode opcode) {
		switch (menuManagerEvent) {
		case attentionEvent:
			// Attention only opens a closed menu; an open one is left alone.
			assert (activeSource == 0);
			if(activeSource == 0) {
				attention(session, opcode);
			}
			break;
		case closemenuEvent:
			closeMenu(session, false);			
			break;
		case cardSelectEvent:				
			if(activeSource == 0) {
				attention(session, opcode);
			} else if (activeSource == DensiteAddress.CTRL.getValue()) {
				try {
					session.sendMsg(0, DensiteOpcode.DISPLAY_CLR.getValue(), null);
				} catch (IOException e) {
				}
				closeMenu(session, false);
			} else {
				closeMenu(session, false);
				attention(session, opcode);
			}	
			break;
		case guiTimeout:
			// Closes with fromGuiTimeout set, so failed changes are reloaded instead of reported,
			// and then clears the display.
			closeMenu(session, true);
			try {
				session.sendMsg(0, DensiteOpcode.DISPLAY_CLR.getValue(), null);
			} catch (IOException e) {
			}
			break;
		default:
			break;
		}
		// Every event, including ignored ones, restarts the idle period.
		lastEventTimeStamp = System.currentTimeMillis();
		if (isMenuOpened()) {			
			// The timer is created once per open menu: first run after 30 s, then every 2 s. With
			// no further events, the timeout fires at the first tick strictly after 30 s, normally
			// at 32 s.
			if (timer == null) {				
				timer = new Timer("Densite 30 sec. Timer");
				timer.scheduleAtFixedRate(new DensiteTimerTask(),
				        DENSITE_GUI_TIMEOUT, DENSITE_GUI_TIMEOUT_GRANULARITY); // specify the period
			}
		} else {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
		}
	}

	private void attention(DensiteSession session, DensiteOpcode opcode) {
		config = ConfigFactory.getInstance();

		// Marks the menu as open before any handler runs.
		activeSource = session.getRemote();
		reset();
		MenuEntry entry = getRootMenu();
		AbstractHandler handler = (AbstractHandler)entry.getHandlerInstance();
		// The root handler runs first, then the handler of the entry that reset activated.
		handler.handle(session, opcode);

		entry = getActiveMenu();
		handler = (AbstractHandler)entry.getHandlerInstance();
		handler.handle(session, opcode);

		this.densiteLedManager.setDensiteMenuLed(true);
		this.densiteLedManager.setInputLeds(true);
	}


	
	/**
	 * Closes the menu and applies changes via XAdmin or reboots the host if needed.
	 */
	private void closeMenu(DensiteSession session, boolean fromGuiTimeout) {
		// Reads the singleton's focus, which is this instance's own field.
		focus = MenuManager.getInstance().getFocus();
		focus.setActive(false);
		// Clears the open state, so DensiteScroller stops sending frames and tick cancels the
		// timer.
		activeSource = 0;

		this.densiteLedManager.setDensiteMenuLed(false);
		this.densiteLedManager.setInputLeds(false);

		try {
			if (this.applyChangesViaXadmin) {
				applyChangesViaXadmin(session, fromGuiTimeout);
			} else if(this.needReboot) {
				// The platform command runs first, then after a 2 s pause the host is rebooted
				// forcibly.
				log.warn("Network settings have changed. Rebooting");
				if (NativeInfo.isAXO()) {
					ProcessUtil.loadProcess("fpga-test -p a d", "fpga-test -p a d");
				} else if (NativeInfo.isAXO2() || NativeInfo.isPMV()) {
					ProcessUtil.loadProcess("fw-device-access -p a d", "fw-device-access -p a d");
				}
				Thread.sleep(2000);
				ProcessUtil.loadProcess("/sbin/reboot -f", "/sbin/reboot -f");
			}	
		} catch (Exception e) {
			log.error("could not save changes", e);
		}
	}

	public boolean isMenuOpened() {
		return activeSource != 0;
	}



	public void tick() {
		if (!isMenuOpened()) {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;
			}
		} else {
			// Runs on the timer thread; the timeout goes through processEvent, which also cancels
			// this timer because the menu is then closed.
			if (System.currentTimeMillis() > lastEventTimeStamp + DENSITE_GUI_TIMEOUT) {
				try {
					DensiteSession session = MainDensiteThread.getSession(activeSource);
					processEvent(MenuManagerEventEnum.guiTimeout, session, null);
				} catch (Exception e) {
				}									
			}
		}		
	}
	
	public ConfigurationFacade getConfig() {
		return this.config;
	}


	public void setNeedReboot(boolean needReboot) {
	    this.needReboot = needReboot;
    }


	public boolean isApplyChangesViaXadmin() {
	    return applyChangesViaXadmin;
    }

	
	public void setApplyChangesViaXadmin(boolean applyChangesViaXadmin) {
	    this.applyChangesViaXadmin = applyChangesViaXadmin;
    }


	public boolean isForceApply() {
	    return forceApply;
    }


	public void setForceApply(boolean forceApply) {
	    this.forceApply = forceApply;
    }

	
	public String getCardLabel() {
    	return cardLabel;
    }

	
	public void setCardLabel(String cardLabel) {
    	this.cardLabel = cardLabel;
    }

	/**
	 * Registers a virtual entry. When the menu is built it is replaced by one
	 * entry per signal of the UriBundleUtil.UriType named in its arg1.
	 * @param entry the virtual entry
	 */
	public static void addVirtualEntries(MenuEntry entry) {
	    virtualEntries.add(entry);
    }
	
	private void applyChangesViaXadmin(final DensiteSession session, final boolean fromGuiTimeout) throws Exception {
		if(log.isDebugEnabled()) {
			log.debug("closeMenu - apply changes via XAdmin - " + config.toString() + " forceApply:" + forceApply + "fromGuiTimeout:" + fromGuiTimeout);
		}
		try {
			if(forceApply) {
				// A forced apply clears the display first.
				session.sendMsg(0, DensiteOpcode.DISPLAY_CLR.getValue(), null);
				config.forceApplyChanges();
			} else {
				config.applyChanges();
			}
		} catch (Exception e) {
			// Error applying changes
			if(e instanceof VroomException) {
				// Only a VroomException reaches the user; any other exception is only logged.
				int errorCode = ((VroomException)e).getErrorCode();				
				log.error("applyChangesViaXadmin - VroomException caught. errorCode:" + errorCode + " fromGuiTimeout:"+fromGuiTimeout, e);
				if(fromGuiTimeout) {
					// just reload the configurations
					config.reloadConfigurations();									                					
				} else {
					// Reopens the menu for this session so the message box can receive key events.
					activeSource = session.getRemote();
					focus.setActive(true);
					// Error codes 2 or 3 on a normal apply offer a forced retry; any other code,
					// or a failure during a forced apply, shows the error message and discards the
					// changes.
					if(!forceApply && 
							(errorCode == 2 || errorCode == 3)) {
						// show message box with option to force apply
						MenuHandler handler = new LCDMenuForceApply(activeMenu, "Force changes?", "This will break the configuration. Repair it later.");
						handler.handle(session, null);						
					} else {
						// show error message box
						MenuHandler handler = new LCDMenuMessageHandler(getActiveMenu(), "Error", e.getMessage());
						handler.handle(session, null);
						config.reloadConfigurations();
					}
				}				                				
			} else {
				log.error("applyChangesViaXadmin - Error while applying changes. " + e);
            }			
		}
	}

}
