/*
 * Swing widget that shows either an external timecode or a timer readout and, when made
 * controllable, adds buttons, a preset panel and a popup mode menu that drive a timer. Data comes
 * in through handle, either from the data service bound to the model's source in register, or from
 * a TimerDataImpl that setControlable creates locally. Timecode data hides the controls and drops
 * the timer. Timer data updates the readout, the expired colours, the mode icons and the preset
 * panel. Two property listeners forward model changes to the TimeCode view. initialize must run
 * before any other call, because it builds the control panel, the buttons and the listeners that
 * later methods use. clean undoes those registrations.
 */
package com.briberia.icontrol.widget.timecode;

import com.briberia.adapters.agent.timer.core.TimerEventEnum;
import com.briberia.adapters.agent.timer.data.TimerDataImpl;
import com.briberia.adapters.agent.timer.service.TimerURIGenerator;
import com.briberia.adapters.agent.timer.util.TimerUtil;
import com.briberia.commons.scaling.ScalerManager;
import com.briberia.commons.swing.JLongMenu;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.icontrol.widget.util.RepaintHandler;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.miro.timecode.TimeCode;
import com.briberia.miro.util.FontUtil;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Time;
import com.briberia.monako.data.Timecode;
import com.briberia.monako.data.bean.timer.TimerBean;
import com.briberia.monako.data.entity.TimerData;
import com.briberia.monako.data.types.TimerDirectionEnum;
import com.briberia.monako.data.types.TimerModeEnum;
import com.briberia.monako.data.types.TimerModesUtil;
import com.briberia.monako.data.types.TimerStopModeEnum;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.riverdance.RiverdanceRepaintManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.BasicConfigurator;
import org.mozilla.javascript.Scriptable;

/**
 * The GUI for displaying Timecode
 */
public class TimeCodeUI extends KaleidoWidgetUI implements DataListener, KeyListener
{
	private static final Log log = LogFactory.getLog( TimeCodeUI.class );

	/**
	 * Shared zero margin for every button and for the popup menus, so icons and symbols sit tight
	 * against the button edge.
	 */
	private static final Insets EMPTY_MARGIN = new Insets( 0, 0, 0, 0 );
	/**
	 * These two commands are not TimerEventEnum names, so TimerEventEnum.valueOf throws for them
	 * and processCommand handles them in its catch branch.
	 */
	private static final String CYCLE_DIRECTION_MODE_COMMAND = "cycleDirectionMode";
	private static final String CYCLE_STOP_MODE_COMMAND = "cycleStopMode";

    /**
     * Threshold used by updatePresetPanel: any preset above it is treated as an absolute point in
     * time and reduced to milliseconds since local midnight.
     */
    private final static long MAX_DURATION = 1471228928L;

    /**
	 * Model
	 */
	private TimeCodeModel model;

	/**
	 * Timecode component
	 */
	private TimeCode view;

	/**
	 * Model property change event listener
	 */
	private PropertyChangeListenerImpl modelEventListener;
	/**
	 * Text property change event listener
	 */
	private TextPropertyChangeListenerImpl textModelEventListener;
    /**
     * Whether the control panel is shown and the widget drives a timer; it changes only through
     * setControlable, which returns early when the value is unchanged.
     */
    private boolean controlable = false;
	private Font buttonFont;
	private JPanel controlPanel;
	/**
	 * Current timer, received through handle or created by setControlable(true); null while plain
	 * timecode is shown or after unRegister has released it.
	 */
	private TimerData timer;
	private ActionListener buttonsListener;
	private JButton stopModeButton;
	private JButton directionModeButton;
    /**
     * Mode shown as selected in the popup menu while no timer exists.
     */
    private TimerModeEnum defaultMode = TimerModeEnum.DownStop;

    /**
     * Whether the expired colours are in effect; written only by setExpired(boolean) and read by
     * the colour property handlers.
     */
    private boolean expired = false;
	private PresetPanel presetPanel;
	private ChangeListener presetChangetListener;
	/**
	 * Last preset that handle pushed into the preset panel; it starts at 0 and lets queued updates
	 * skip values already applied.
	 */
	private long lastPreset;

	/**
	 * Latest preset from a presetChange event, written on the delivering thread and read later by
	 * the queued EDT task, so only the newest value is applied.
	 */
	private Long milli;

	/**
	 * Built in initialize; applies the normal or expired colours for the current value of expired.
	 */
	private Runnable setExpiredTask;

    /**
     * URI of the last timer received in handle, used to detect a switch to a different timer.
     */
    private URINode uri = null;

    /**
     * Every button made by createButton is kept here so clean can detach the shared listener.
     */
    private transient List<JButton> buttonsWithListener = new ArrayList<JButton>();

	/**
	 * Loaded at class initialisation; a missing bundle or key makes the class fail to load with
	 * MissingResourceException.
	 */
	private static ResourceBundle i18n = ResourceBundle.getBundle( "TimecodeUI" );
	private static String widgetName = i18n.getString( "com.briberia.icontrol.widget.timecodeUI.widgetName" );
    /**
     * Characters used as the text of the start and pause buttons.
     */
    private static char startSymbol = '\u25ba';
    private static char pauseSymbol = '\u25a0';

	private static Icon UP_ICON = UIUtils.getIcon( KaleidoWidgetUI.class, "icons/opaque_up16.png" );
	private static Icon DOWN_ICON = UIUtils.getIcon( KaleidoWidgetUI.class, "icons/opaque_down16.png" );
	private static Icon OVERRUN_ICON = UIUtils.getIcon( KaleidoWidgetUI.class, "icons/opaque_overrun16.png" );
	private static Icon STOPAT_ICON = UIUtils.getIcon( KaleidoWidgetUI.class, "icons/opaque_stopat16.png" );
	private static Icon LOOP_ICON = UIUtils.getIcon( KaleidoWidgetUI.class, "icons/opaque_loop16.png" );
	private static Icon REMAINING_ICON = UIUtils.getIcon( KaleidoWidgetUI.class, "icons/opaque_remaining16.png" );

	/**
	 * Icons per direction and per stop mode, used by updateMode, the mode buttons and the popup
	 * menu items.
	 */
	private static Map<TimerDirectionEnum, Icon> directionModeIcons = new HashMap<TimerDirectionEnum, Icon>();
	private static Map<TimerStopModeEnum,Icon> stopModeIcons = new HashMap<TimerStopModeEnum, Icon>();

	/**
	 * Successor tables used by processCommand to cycle modes: stop goes to overrun, then loop,
	 * then back to stop; direction goes up, then down, then remaining, then back to up.
	 */
	private static Map<TimerStopModeEnum,TimerStopModeEnum> stopModes = new HashMap<TimerStopModeEnum, TimerStopModeEnum>();
	private static Map<TimerDirectionEnum,TimerDirectionEnum> directionModes = new HashMap<TimerDirectionEnum, TimerDirectionEnum>();

	static {
		stopModeIcons.put( TimerStopModeEnum.stop, STOPAT_ICON );
		stopModeIcons.put( TimerStopModeEnum.overrun, OVERRUN_ICON );
		stopModeIcons.put( TimerStopModeEnum.loop, LOOP_ICON );

		directionModeIcons.put( TimerDirectionEnum.up, UP_ICON );
		directionModeIcons.put( TimerDirectionEnum.down, DOWN_ICON );
		directionModeIcons.put( TimerDirectionEnum.remaining, REMAINING_ICON );

		stopModes.put( TimerStopModeEnum.stop, TimerStopModeEnum.overrun );
		stopModes.put( TimerStopModeEnum.overrun, TimerStopModeEnum.loop );
		stopModes.put( TimerStopModeEnum.loop, TimerStopModeEnum.stop );

		directionModes.put( TimerDirectionEnum.up, TimerDirectionEnum.down );
		directionModes.put( TimerDirectionEnum.down, TimerDirectionEnum.remaining );
		directionModes.put( TimerDirectionEnum.remaining,TimerDirectionEnum.up );
	}

	public TimeCodeUI()
	{
		// Listeners and the view are created in the constructor so setBounds and listener
		// registration work before initialize.
		super("KTimeClock");
		modelEventListener = new PropertyChangeListenerImpl();
		textModelEventListener = new TextPropertyChangeListenerImpl();
		initGUI();
	}

	private void initGUI()
	{
		setLayout( new BorderLayout() );
		// The button font is scaled for the UI first and then passed to FontUtil for readability;
		// createButton applies it to every button.
		buttonFont = ScalerManager.getProvider().getUIScaledFont( new Font( "Dialog", Font.BOLD, 12 ) );
		buttonFont = FontUtil.improveFontReadability( buttonFont, Font.PLAIN, null );
		view = new TimeCode();
	}

	/**
	 * Keeps the timecode view at the origin and filling the whole widget; setControlable calls
	 * setBounds(getBounds()) to reapply this after adding or removing the control panel.
	 */
	public void setBounds( int x, int y, int width, int height )
	{
		super.setBounds( x, y, width, height );
		view.setBounds( 0, 0, width, height );
	}

	/**
	 * Configures the widget from the model and builds the control panel.
	 */
	public void initialize( final GenericModel aModel, final Dimension size, final Scriptable jsScope)
	{
		super.initialize(aModel, size, jsScope);
		// The model must be a TimeCodeModel, otherwise this cast throws ClassCastException.
		model = (TimeCodeModel)aModel;
		model.addPropertyChangeListener( modelEventListener );
		model.getTextAlarmModel().addPropertyChangeListener( textModelEventListener );

		// Set text value
		setTextValue( model.getTextAlarmModel().getTextValue() );
		// Frames are shown according to the model here; controllable mode turns them off while a
		// timer is displayed.
		view.setShowFrames( model.isDisplayFrames() );

		// A null model colour leaves the view's own default in place.
		if( model.getForegroundColor() != null )
		{
			view.setForeground( model.getForegroundColor() );
		}

		if( model.getBackgroundColor() != null )
		{
			view.setBackground( model.getBackgroundColor() );
		}

		view.setTransparency(model.getTransparency().getTransparency());
		view.setBevel( model.getBevel().getValue() );

		add( view, BorderLayout.CENTER );

		controlPanel = new JPanel( new BorderLayout() );

		JPanel leftControlPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		JPanel rightControlPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT, 0, 0 ) );

		Border border = BorderFactory.createEmptyBorder();
		controlPanel.setBorder( border );

		// All buttons share this listener, which hands the button's action command to
		// processCommand.
		buttonsListener = new ActionListener(){
			public void actionPerformed( ActionEvent e )
			{
				processCommand( e.getActionCommand() );
			}
		};

		// Edits in the preset panel are written to the timer through setPreset; the listener must
		// exist before getPresetPanel attaches it below.
		presetChangetListener = new ChangeListener(){
			public void stateChanged( ChangeEvent e )
			{
				setPreset();
			}
		};

		// Exceptions are logged here so a colour failure does not escape onto the EDT or into the
		// caller of setExpired.
		setExpiredTask = new Runnable(){
			public void run()
			{
				try
				{
					setExpired();
				}
				catch( Exception e )
				{
					log.error( e );
				}
			}
		};

		// Start and pause get a plain Dialog font with the button font's style and size instead of
		// the readability-adjusted buttonFont.
		Font symbolFont = new Font( "Dialog", buttonFont.getStyle(), buttonFont.getSize() );
		// Reset is the only button given a mnemonic; the others pass 0, which equals
		// KeyEvent.VK_UNDEFINED, so createButton skips setMnemonic.
		JButton resetButton = createButton( "RESET", TimerEventEnum.reset.name(), null, 521 );
		JButton startButton = createButton( "" + startSymbol, TimerEventEnum.start.name(), null, 0 );
		startButton.setFont( symbolFont );
		JButton pauseButton = createButton( "" + pauseSymbol, TimerEventEnum.pause.name(), null, 0	);
		pauseButton.setFont( symbolFont );

		leftControlPanel.add( resetButton  );
		leftControlPanel.add( startButton  );
		leftControlPanel.add( pauseButton  );

		// These starting icons stay until updateMode sets them from the timer's mode.
		stopModeButton = createButton( null, CYCLE_STOP_MODE_COMMAND, LOOP_ICON, 0 );
		directionModeButton = createButton( null, CYCLE_DIRECTION_MODE_COMMAND, UP_ICON, 0 );
		rightControlPanel.add( stopModeButton   );
		rightControlPanel.add( directionModeButton   );

		controlPanel.add( leftControlPanel, BorderLayout.WEST );
		controlPanel.add( rightControlPanel, BorderLayout.EAST );

		presetPanel = getPresetPanel();
		controlPanel.add( presetPanel, BorderLayout.NORTH );

        // Binds this widget to the model's source; an empty or null source binds nothing and
        // leaves the widget waiting for setControlable.
        register(model.getSrc());
		
		addKeyListener(this);

		// controlable starts false and setControlable returns early when nothing changes, so only
		// a true model value builds the controls here.
		setControlable(model.isControlable());
	}

	/**
	 * Writes the preset panel's value into the timer, which must be non-null. For the remaining
	 * direction the preset is an absolute time today: a panel reading 14:30:00 becomes today's
	 * date at 14:30:00.000, in epoch milliseconds. For every other direction it is the panel's
	 * duration in milliseconds. The timer is updated only when the value differs from its current
	 * preset.
	 */
	protected void setPreset()
	{
		long preset;
		if( TimerModesUtil.getDirection( timer.getMode() ).equals( TimerDirectionEnum.remaining ) )
		{
			Calendar refcal = Calendar.getInstance();
			Calendar cal = Calendar.getInstance();
			cal.set( Calendar.YEAR, refcal.get( Calendar.YEAR ) );
			cal.set( Calendar.MONTH, refcal.get( Calendar.MONTH ) );
			cal.set( Calendar.DATE, refcal.get( Calendar.DATE ) );
			cal.set( Calendar.HOUR_OF_DAY, presetPanel.getField( PresetPanel.FieldId.hour ) );
			cal.set( Calendar.MINUTE, presetPanel.getField( PresetPanel.FieldId.minute ) );
			cal.set( Calendar.SECOND, presetPanel.getField( PresetPanel.FieldId.second ) );
			cal.set( Calendar.MILLISECOND, 0 );
			preset = cal.getTimeInMillis();
		}
		else
		{
			preset = presetPanel.getMilliSeconds();
		}
		if( timer.getPreset() != preset )
		{
			log.debug( "changing timer preset from " + TimerUtil.printFullDate( timer.getPreset() ) + " to: " + TimerUtil.printFullDate( preset ) );
			timer.setPresetTime( preset );
		}
		else
		{
			log.debug( "NOT changing timer preset: " + TimerUtil.printFullDate( preset ) );
		}
	}

	/**
	 * Creates the preset panel on first use and attaches the change listener; later calls return
	 * the same panel until clean sets it to null.
	 */
	private PresetPanel getPresetPanel()
	{
		if( presetPanel == null )
		{
			presetPanel = new PresetPanel();
			presetPanel.setChangeListener( presetChangetListener );
		}
		return presetPanel;
	}


	/**
	 * Popup menu item for one timer mode. Its label and icon come from the mode's direction only,
	 * since the enclosing submenu already names the stop mode. Choosing it sets the mode on the
	 * timer captured when the menu was built and refreshes the mode button icons.
	 */
	private class ModeMenuItem extends JRadioButtonMenuItem implements ActionListener
	{
		private TimerData timer;
		private TimerModeEnum mode;

		public ModeMenuItem( TimerData timer, TimerModeEnum mode )
		{
			TimerDirectionEnum direction = TimerModesUtil.getDirection( mode );
			setText( i18n.getString( "com.briberia.icontrol.widget.timecodeUI.popupmenu.direction." + direction.name() ) );
			setIcon( directionModeIcons.get( direction ) );
			this.timer = timer;
			this.mode = mode;
			addActionListener( this );
		}

		public void actionPerformed( ActionEvent e )
		{
			timer.setMode( mode );
			updateMode();
		}
	}
	
	/**
	 * Adds a mode menu to the base popup only while controllable. It builds one submenu per stop
	 * mode, each listing the modes TimerModesUtil reports as valid for that stop mode. The item
	 * equal to the timer's mode, or to defaultMode when there is no timer, is pre-selected. Each
	 * submenu has its own ButtonGroup, so selection is exclusive only within a submenu.
	 */
	protected JPopupMenu getPopupMenu()
	{
		JPopupMenu popup = super.getPopupMenu();
		if(isControlable())
		{
			Insets insets = EMPTY_MARGIN;
			// Menus are sized against the bounds of the display for the model's head number, so
			// long menus fit on that screen.
			Rectangle displayBounds = DisplayProperties.getDisplayBounds(model.getHeadNumber());
	
			// Modes
			JLongMenu modeMenu = new JLongMenu( i18n.getString( "com.briberia.icontrol.widget.timecodeUI.popupmenu.mode" ), insets, displayBounds );
			UIUtils.adjustFontSize(modeMenu);
			modeMenu.setEnabled(true);
			TimerModeEnum currentMode = ( timer != null ? timer.getMode() : defaultMode );
	
			// Build stop mode sub menus
			TimerStopModeEnum[] stopModes = TimerStopModeEnum.values();
			for ( TimerStopModeEnum stopMode : stopModes)
			{
				List<TimerModeEnum> modes = TimerModesUtil.getValidModes( stopMode );
				JLongMenu subMenu = new JLongMenu( i18n.getString( "com.briberia.icontrol.widget.timecodeUI.popupmenu.mode." + stopMode.name() ), insets, displayBounds );
				subMenu.setIcon( stopModeIcons.get(stopMode) );
				
				// Build direction menu items
				ButtonGroup modeMenuButtonGroup = new ButtonGroup();
				ModeMenuItem[] modeMenuItems = new ModeMenuItem[modes.size()];
				int i=0;
				for(TimerModeEnum mode:modes)
				{
					modeMenuItems[i] = new ModeMenuItem( timer, mode );
					modeMenuButtonGroup.add( modeMenuItems[i] );
					UIUtils.adjustFontSize(modeMenuItems[i]);
					subMenu.add( modeMenuItems[i] );
					if(mode.equals(currentMode))
					{
						modeMenuItems[i].setSelected(true);
					}
					i++;
				}
				modeMenu.add( subMenu );
			}
			
			popup.add( modeMenu );
		}
		return popup;
	}

	/**
	 * Does nothing without a timer. TimerEventEnum names run the matching timer action. Any other
	 * string makes valueOf throw IllegalArgumentException and falls into the cycling branch below.
	 * A string that matches neither cycle command is ignored.
	 */
	protected void processCommand( String actionCommand )
	{
		if( timer == null )
		{
			return;
		}
		log.debug( "timecodeUI received command: " + actionCommand );
		try
		{
			TimerEventEnum cmd = TimerEventEnum.valueOf( actionCommand );
			switch( cmd )
			{
				case presetChange:
					setPreset();
					break;
				case reset:
					timer.reset();
					// Reset and start clear the expired colours; pause leaves them as they are.
					setExpired( false );
					break;
				case start:
					timer.start();
					setExpired( false );
					break;
				case pause:
					timer.pause();
					break;
				default:
					break;
			}
		}
		catch( IllegalArgumentException ex )
		{
			// We have a mode change request
			TimerDirectionEnum currentDir = TimerModesUtil.getDirection( timer.getMode() );
			TimerStopModeEnum currentStop = TimerModesUtil.getStopMode( timer.getMode() );
			if( actionCommand.equals( CYCLE_DIRECTION_MODE_COMMAND ) )
			{
				// iterate all possible directions and use the next possible mode
				while( true )
				{
					// Steps through directions until TimerModesUtil accepts the pair with the
					// current stop mode. Example: from up, if (stop mode, down) has no mode,
					// currentDir becomes down and remaining is tried next. The loop has no other
					// exit.
					TimerDirectionEnum nextDir = directionModes.get( currentDir );
					TimerModeEnum mode = TimerModesUtil.getMode( currentStop, nextDir );
					if( mode != null )
					{
						// This mode is possible
						if( log.isDebugEnabled() )
						{
							log.debug( "timer.getPreset() before setPreset: " + TimerUtil.printFullDate( timer.getPreset() ) );
						}
						timer.setMode( mode );
						updateMode();
						// Reloads the panel from the timer's preset after the mode change;
						// updatePresetPanel reduces absolute times to a time of day.
						updatePresetPanel( presetPanel, timer.getPreset() );
						if( log.isDebugEnabled() )
						{
							log.debug( "timer.getPreset() after setPreset: " + TimerUtil.printFullDate( timer.getPreset() ) );
						}
						break;
					}
					currentDir = nextDir;
				}
			}
			else if( actionCommand.equals( CYCLE_STOP_MODE_COMMAND ) )
			{
				// Iterate all possible stop modes and use the next possible mode
				while( true )
				{
					// Same cycling as for directions, but over stop modes with the direction held
					// fixed.
					TimerStopModeEnum nextStop = stopModes.get( currentStop );
					TimerModeEnum mode = TimerModesUtil.getMode( nextStop, currentDir );
					if( mode != null )
					{
						if( log.isDebugEnabled() )
						{
							log.debug( "timer.getPreset() before setPreset: " + TimerUtil.printFullDate( timer.getPreset() ) );
						}
						timer.setMode( mode );
						updateMode();
						updatePresetPanel( presetPanel, timer.getPreset() );
						if( log.isDebugEnabled() )
						{
							log.debug( "timer.getPreset() after setPreset: " + TimerUtil.printFullDate( timer.getPreset() ) );
						}
						break;
					}
					currentStop = nextStop;
				}
			}
		}
	}

	/**
	 * Builds a button with the shared font, zero margin, command and listener, and records it for
	 * clean. A null text or icon is simply not set. buttonsListener must already be assigned when
	 * this is called.
	 */
	private JButton createButton( String text, String command, Icon icon, int mnemonic )
	{
		JButton button = new JButton();
		button.setFont( buttonFont );
		if( text != null )
		{
			button.setText( text );
		}
		if( icon != null )
		{
			button.setIcon( icon );
		}
		button.setMargin( EMPTY_MARGIN );
		button.setActionCommand( command );
		button.addActionListener( buttonsListener );
		buttonsWithListener.add( button );

		if( mnemonic != KeyEvent.VK_UNDEFINED )
		{
			button.setMnemonic( mnemonic );
		}
		return button;
	}
	
    /**
     * Binds this widget to the data service for TIMECODE data at the given source. A null or empty
     * source does nothing. A bind failure is logged at info and any other exception at error, so
     * the method never throws.
     */
    private void register(String source)
    {
    	try
    	{
			DataListener listener = this;
			if(StringUtils.isNotEmpty(source))
			{
				URINode uri = URITreeNode.create(source);
                try {
                    DSIManager.getDSIFactory().getDataService().bindListener(uri, listener, DataClassEnum.TIMECODE);
                } catch (DataServiceException e) {
                    log.info("Unable to bind this time code to "+uri);
                }
			}
    	}
    	catch(Exception e)
    	{
    		log.error("Unable to initialize time code", e);
    	}
    }

	/**
	 * Stops listening to the model and the data service and releases
	 * the timer, the preset panel and the button listeners.
	 */
	public void clean()
	{
		// Order of teardown: the view, then the model listeners, then the data service binding,
		// which also releases the timer when the source is non-empty, and then a timer that is
		// still held, such as a local one created with an empty source. The preset panel and the
		// button listeners are released last.
		super.clean();
		if(view != null)
		{
			view.clean();
		}
		log.debug("clear time code UI...");
		model.removePropertyChangeListener( modelEventListener );
		model.getTextAlarmModel().removePropertyChangeListener( textModelEventListener );
		unRegister(model.getSrc());
		if(timer != null)
		{
			timer.unregister();
		}
		if(presetPanel != null)
		{
			presetPanel.clean();
			presetPanel.setChangeListener( null );
			presetChangetListener = null;
			presetPanel = null;
		}
		for(JButton button:buttonsWithListener)
		{
			button.removeActionListener( buttonsListener );
		}
		buttonsWithListener.clear();
		buttonsListener = null;

	}

    /**
     * Unbinds from a non-empty source and releases the current timer. The "src" property handler
     * calls this with the old source before binding the new one.
     */
    private void unRegister(String source)
    {
		if(StringUtils.isNotEmpty(source))
		{
            try {
                DSIManager.getDSIFactory().getDataService().unBindListener(URITreeNode.create(source), this);
            } catch (DataServiceException e) {
                log.error("Unable to clean this time code UI", e);
            }
            if(timer != null)
            {
				timer.unregister();
				timer = null;
			}
		}
    }

	/**
	 * Receives timecode or timer data and updates the display.
	 */
	public void handle(Data theData, Object theArgument)
	{
		// Every delivered Data must be a Time; timecodes are handled first, and everything else is
		// cast to TimerData below.
		Time time = (Time)theData;
		if(theData instanceof Timecode)
		{
            Timecode timecode = (Timecode) theData;
			// Handle timecode
			int frame = timecode.getFrame();
			boolean dropFrame = timecode.isDropFrame();

			// An incoming timecode takes over the display: the controls are hidden and any timer
			// is released.
			if( isControlable() )
			{
				setControlable( false );
				if( timer != null )
				{
					timer.unregister();
					timer = null;
				}
			}

            // An initial value means no timecode has arrived yet, so the display is cleared
            // instead of showing zeros.
            if( timecode.isInitialValue() )
            {
                //There is no timecode, clear last
                view.clearTimecode();
            }
            else
            {
                view.setTimeCode( time.getHour(), time.getMinute(), time.getSecond(), frame, dropFrame, false );
            }
        }
		else
		{
			int frame = 0;
			boolean dropFrame = false;
			// Any data that is not a timecode becomes the current timer, replacing the one created
			// by setControlable.
			timer = (TimerData)theData;
			if( view.isShowFrames() )
			{
				view.setShowFrames( false );
			}
            // When a different timer than the previous one arrives, the mode icons and preset
            // panel are refreshed on the EDT. The first timer, when uri is still null, skips this
            // refresh.
            if (uri != null && !timer.getURI().equals(uri))
            {
                 SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                        updateMode();
                        updatePresetPanel(presetPanel, timer.getPreset() );
                     }
                 });
            }
            uri = timer.getURI();
			if( theArgument != null )
			{
				// For timers the argument must be a TimerDataEvent, otherwise this cast throws.
				TimerDataImpl.TimerDataEvent dataEvent = (TimerDataImpl.TimerDataEvent) theArgument;
				TimerEventEnum event = dataEvent.getEvent();
				Object arg1 = dataEvent.getArg();
				// timeUpdate events are left out of the debug log; all other events are logged.
				if( !(event.equals( TimerEventEnum.timeUpdate )) )
				{
					log.debug( "timecodeUI handle: event: " + event + " arg: " + arg1 );
				}
				switch( event )
				{
					case activate:
						// activate, deactivate, reset and start all return to the normal colours;
						// only timerExpired switches to the expired colours.
						setExpired( false );
						break;
					case deactivate:
						setExpired( false );
						break;
					case modeChange:
						SwingUtilities.invokeLater( new Runnable()
						{
							public void run()
							{
								updateMode();
							}
						} );
						break;
					case reset:
						setExpired( false );
						break;
					case start:
						setExpired( false );
						break;
					case presetChange:
						// Example: presets 5000 and then 6000 arrive before the EDT runs either
						// task. The first task reads milli as 6000, applies it and sets lastPreset
						// to 6000. The second task finds them equal and skips.
						milli = (Long)arg1;
						log.debug( "preset changed in handle: " + milli + "  last preset: " + lastPreset );
						SwingUtilities.invokeLater( new Runnable()
						{
							public void run()
							{
								log.debug( "preset in effect after handle: " + milli + "  last preset: " + lastPreset );
								if( lastPreset != milli )
								{
									// This is necessary because the thread can get hit multiple times before
									// the swing thread processes any of them. We only want the last one to win
									updatePresetPanel( presetPanel, milli );
									lastPreset = milli;
								}
							}
						} );
						break;
					case timerExpired:
						setExpired( true );
						break;
					default:
						break;
				}
			}
			// Frames and drop frame are not displayed for timers
			view.setTimeCode( time.getHour(), time.getMinute(), time.getSecond(), frame, dropFrame , false );
		}
	}

	/**
	 * Does nothing, so the display keeps its last value when the source is lost.
	 */
	public void handleDataLoss(URINode theLostData)
	{
	}

    /**
     * Shows a preset in the panel, which must be non-null. Values at or below MAX_DURATION are
     * treated as durations and passed through. Larger values are read as epoch times in the
     * default time zone and cut to that day's clock time. Example: a preset at 14:30:05 local time
     * becomes 1000 × (14×3600 + 30×60 + 5) = 52,205,000 ms.
     */
    protected void updatePresetPanel(PresetPanel presetPanel, long preset )
    {
        if (preset > MAX_DURATION)
        {
            log.debug("preset adjusted from: " + preset );
            Calendar refcal = Calendar.getInstance();
            refcal.setTimeInMillis( preset );

            preset = 1000L * (refcal.get(Calendar.HOUR_OF_DAY) * 3600L +
                                refcal.get(Calendar.MINUTE) * 60L +
                                    refcal.get(Calendar.SECOND));

            log.debug("   to ajusted value: " + preset );
        }
        log.debug("setting preset panel to: " + preset );
        presetPanel.setMilliSeconds(preset);
    }

    public boolean isExpired()
	{
		return expired;
	}

	/**
	 * Ignores a repeated value. Otherwise it stores the flag first, so the colour task reads the
	 * new state, then runs the task directly on the EDT or queues it there.
	 */
	public void setExpired( boolean expired )
	{
		if( expired == this.expired )
		{
			return;
		}
		this.expired = expired;
		if( SwingUtilities.isEventDispatchThread() )
		{
			setExpiredTask.run();
		}
		else
		{
			SwingUtilities.invokeLater( setExpiredTask );
		}
	}

	/**
	 * Picks the expired or normal colour pair from the model; a null colour leaves the view's
	 * current colour unchanged.
	 */
	protected void setExpired()
	{
		Color background;
		Color foreground;
		if( expired )
		{
			background = model.getExpiredBackgroundColor();
			foreground = model.getExpiredForegroundColor();
		}
		else
		{
			background = model.getBackgroundColor();
			foreground = model.getForegroundColor();
		}

		if( background != null )
		{
			view.setBackground( background );
		}

		if( foreground != null )
		{
			view.setForeground( foreground );
		}
	}

    /**
	* Sets the displayed timecode from a text value.
	*/
	private void setTextValue(String newValue)
	{
		// Null text is ignored; text that matches neither pattern is also ignored, so the view
		// keeps its previous value.
		if( newValue == null )
        {
            return;
        }
        // 01:20:58            <--- STD TC

      Matcher m = TIMECODE_WITHOUT_FRAMES_PATTERN.matcher(newValue);
      // In the frameless pattern, group 1 is either a minus sign with one digit or one to two
      // digits, so minutes and seconds are groups 4 and 5. Example: "-5:10:20" gives hour -5,
      // minute 10, second 20 and negative true.
      if ( m.matches() && m.groupCount() == 5)
      {
         boolean negative = m.group(1).startsWith("-");
         int hour =Integer.parseInt(m.group(1));
         int minute = Integer.parseInt(m.group(4));
         int seconds = Integer.parseInt(m.group(5));  
         view.setTimeCode( hour, minute, seconds, 0 /*frames*/, false /*dropframe*/, negative );
         return ;        
      } 

      m= TIMECODE_WITH_FRAMES_PATTERN.matcher(newValue);
      if ( m.matches()  && m.groupCount() == 5) 
      {  
         int hour =Integer.parseInt(m.group(1));
         int minute = Integer.parseInt(m.group(2));
         int seconds = Integer.parseInt(m.group(3)); 
         // A ';' separator before the frames means drop-frame and ':' means non-drop. Example:
         // "01:20:58;12" gives 1, 20, 58, frame 12 and drop-frame true.
         boolean dropFrame = m.group(4).equals(";");
         int frames = Integer.parseInt(m.group(5)); 
         view.setTimeCode( hour, minute, seconds, frames /*frames*/, dropFrame /*dropframe*/, false /*negative */ );
         return ;  
      }
	  
    }

	 /**
	  * These are compiled during static initialisation, before any instance exists, so
	  * setTextValue can use them even though they are declared after it.
	  */
	 private static final Pattern TIMECODE_WITH_FRAMES_PATTERN = Pattern.compile("^(\\d{1,2}):(\\d{1,2}):(\\d{1,2})(:|;)(\\d{1,2})$");
	 private static final Pattern TIMECODE_WITHOUT_FRAMES_PATTERN = Pattern.compile("^((-\\d)|(\\d{1,2})):(\\d{1,2}):(\\d{1,2})$");


    
    /**
     * Listener implementation for watching for changes
     * in the text model
     */
    private class TextPropertyChangeListenerImpl implements PropertyChangeListener, Serializable
    {

        /**
         * Only the "textValue" property is acted on; other names are logged at debug and ignored.
         */
        public void propertyChange( PropertyChangeEvent event )
		{
			String propertyName = event.getPropertyName();
			if( log.isDebugEnabled() )
			{
				log.debug( "propertyChange - " + propertyName + '=' + event.getNewValue() );
			}
			if( propertyName.equals( "textValue" ) )
			{
				setTextValue((String)event.getNewValue());
			}
		}
	}

	/**
	 * Listener implementation for watching for changes
	 * in the model
	 */
	private class PropertyChangeListenerImpl implements PropertyChangeListener, Serializable
	{
		/**
		 * Forwards model property changes to the view. A normal colour is applied only while not
		 * expired, and an expired colour only while expired, so a change never overrides the set
		 * of colours currently shown. Null colours are ignored.
		 */
		public void propertyChange( PropertyChangeEvent event )
		{
            String propertyName = event.getPropertyName();
            if (log.isDebugEnabled())
            {
				log.debug( "propertyChange - " + propertyName + '=' + event.getNewValue() );
			}

            if (propertyName.equals( "backgroundColor" ))
            {
                Color newColor = (Color) event.getNewValue();
                if (newColor != null && !isExpired())
                {
                    view.setBackground( newColor );
                }
            }
			else if( propertyName.equals( "displayFrames" ) )
			{
				view.setShowFrames(model.isDisplayFrames());
			}
			else if( propertyName.equals( "foregroundColor" ) )
			{
				Color newColor = (Color) event.getNewValue();
				if (newColor != null && !isExpired())
				{
					view.setForeground( newColor );
				}
            }
			else if( propertyName.equals( "bevel" ) )
            {
                view.setBevel(model.getBevel().getValue());
            }
			else if( propertyName.equals( "src" ) )
            {
				// When the system property com.briberia.medit.isRunning is true, the current
				// readout is kept instead of being cleared.
				if( !Boolean.getBoolean("com.briberia.medit.isRunning") )
				{
					// Clear time code because it is not valid any more
					view.clearTimecode();
				}

                // The old source is unbound first, which also drops its timer, and only then is
                // the new source bound.
                String oldSource = (String) event.getOldValue();
                unRegister(oldSource);
                register((String) event.getNewValue());
            }
			else if( propertyName.equals( "transparency" ) )
			{
                view.setTransparency(model.getTransparency().getTransparency());
            }
			else if( propertyName.equals( "expiredForegroundColor" ) )
			{
				Color newColor = (Color) event.getNewValue();
				if (newColor != null && isExpired())
				{
					view.setForeground( newColor );
				}
			}
            else if ( propertyName.equals( "expiredBackgroundColor" ) )
            {
					Color newColor = (Color) event.getNewValue();
					if (newColor != null && isExpired())
					{
						view.setBackground(newColor);
					}

            }
			else if( propertyName.equals( "controlable" ) )
			{
				setControlable( model.isControlable() );
			}
		}
    }

    /**
     * Main method for testing the TimeCodeUI component.
     */

    public static void main(String[] args)
    {
        // Stand-alone test harness: it shows the widget in a frame, lets mouse clicks toggle
        // controls, colours and bevel, and then loops forever feeding the current time into the
        // view.
        BasicConfigurator.configure();

        RiverdanceRepaintManager riverdance = new RiverdanceRepaintManager();
        RepaintManager.setCurrentManager(riverdance);
        RepaintManager.currentManager(null).setDoubleBufferingEnabled(false);

        // Create and display the frame.
        JFrame frame = new JFrame("TimecodeUI test");
        Container pane = frame.getContentPane();
        final TimeCodeModel model = new TimeCodeModel();

        final TimeCodeUI ui = new TimeCodeUI();
        try
        {
            SwingUtilities.invokeAndWait( new Runnable()
            {
                public void run()
                {
                    // initialize runs on the EDT and must finish before the widget is sized and
                    // used, hence invokeAndWait.
                    ui.initialize( model, new Dimension( 300, 100 ), null );
                }
            } );
        }
        catch( InterruptedException ex )
        {
            log.error( ex );
        }
        catch( InvocationTargetException ex )
        {
            log.error( ex );
        }

        ui.setBounds(50, 50, 300, 100);

        ui.setControlable( true );

        // Add a mouse listener
        MouseAdapter adapt = new MouseAdapter(){
            public void mouseClicked( MouseEvent e )
            {
                // Left button toggles control mode, middle button changes colors, others cycle the bevel
                if( e.getButton() == MouseEvent.BUTTON1 )
                {
                    TimeCodeUI tc = (TimeCodeUI)e.getComponent();
                    tc.setControlable( !tc.isControlable() );
                }
                else if( e.getButton() == MouseEvent.BUTTON2 )
                {
                    TimeCodeUI tc = (TimeCodeUI)e.getComponent();
                    // The random value is masked to 24 bits, so each colour gets random red, green
                    // and blue and full opacity.
                    tc.view.setBackground( new Color( (int)( Math.random() * Integer.MAX_VALUE ) & 0xFFFFFF ) );
                    tc.view.setForeground( new Color( (int)( Math.random() * Integer.MAX_VALUE ) & 0xFFFFFF ) );
                }
                else
                {
                    TimeCodeUI tc = (TimeCodeUI)e.getComponent();
                    // A bevel value of 0 goes to -1, -1 goes to 1, and 1 goes back to 0; any other
                    // value is left unchanged.
                    switch( tc.view.getBevel() )
                    {
                        case -1:
                            tc.view.setBevel( 1 );
                            break;
                        case 0:
                            tc.view.setBevel( -1 );
                            break;
                        case 1:
                            tc.view.setBevel( 0 );
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        ui.addMouseListener( adapt );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );

        pane.setLayout(null);
        pane.setBackground(Color.DARK_GRAY);

        JPanel panel = new JPanel(null);
        panel.setOpaque(false);
        panel.add(ui, 0);

        panel.setBounds(0, 0, 640, 480);
        
        panel.setBackground(Color.lightGray);

        pane.add(panel);

        frame.setSize(new Dimension (640, 480));
        // Region stacks are built from the content pane for the repaint manager installed above.
        riverdance.createComponentRegionStack(pane);
        new RepaintHandler(riverdance);

        frame.setVisible(true);

        float sleepTime = 33.333332F;

        while (true)
        {
            try
            {
                Thread.sleep((long)sleepTime);
            }
            catch (InterruptedException e) {}

            // Update time
            long currentTime = System.currentTimeMillis();
            // Hours, minutes and seconds come straight from epoch milliseconds, so the displayed
            // time is UTC.
            int hour = (int)(currentTime / 3600000) % 24;
            int minute = (int)((currentTime % 3600000) / 60000);
            int second = (int)((currentTime % 60000) / 1000);
            // Frames are milliseconds within the second divided by the sleep period. Example: 500
            // ms gives 500 / 33.33 = 15, and the range is 0 to 29.
            int frames = (int)((double)(currentTime % 1000) / sleepTime);
            ui.view.setTimeCode( hour, minute, second, frames, true, false);
        }
    }

    /**
     * This method is called by an instance of this class, when it needs to
     * show a widget name for the user.
     *
     * @return Name of this widget type
     */
    public String getWidgetName()
    {
        return widgetName;
    }

    public boolean isControlable()
	{
		return controlable;
	}

	/**
	 * Synchronized, and a no-op when the value is unchanged. The Swing work runs at once on the
	 * EDT or is queued from other threads. The field is updated right away, so isControlable
	 * reports the new value before queued work has run.
	 */
	public synchronized void setControlable( boolean controlable )
	{
		if( this.controlable == controlable )
		{
			return;
		}
		Runnable doIt = null;
		if( controlable )
		{
			doIt = new Runnable()
				{
					public void run()
					{
						try
						{
							if( timer == null )
							{
								// Without a timer, a local one is created under a URI built from a
								// random six-character alphanumeric id.
								String uri = TimerURIGenerator.getInstance().getURI(
										RandomStringUtils.randomAlphanumeric( 6 ), "state" );
								TimerBean bean = new TimerBean();
								bean.setUUID( TimerURIGenerator.getInstance().getTimerId( uri ) );
								bean.setSource( "" );
								timer = new TimerDataImpl( URITreeNode.create( uri ), bean, true );
								timer.addListener( TimeCodeUI.this );
								// Marks the new timer changed and notifies its listeners, which
								// include this widget after addListener.
								timer.setChanged();
								timer.notifyListeners();
							}
							updateMode();
							updatePresetPanel( presetPanel, timer.getPreset() );
							view.setShowFrames( false );
							add( controlPanel, BorderLayout.SOUTH );
							// Reapplies the current bounds so the view is resized to the full
							// widget after the control panel is added.
							setBounds( getBounds() );
							presetPanel.setVisible( true );
						}
						catch( Exception e )
						{
							log.error( e );
						}
					}
				};
		}
		else
		{
			doIt = new Runnable()
			{
				public void run()
				{
					try
					{
						if( timer != null )
						{
							updateMode();
						}
						// When leaving controllable mode, frame display returns to the model's
						// setting.
						view.setShowFrames( model.isDisplayFrames() );
						remove( controlPanel );
						setBounds( getBounds() );
						presetPanel.setVisible( false );
					}
					catch( Exception e )
					{
						log.error( e );
					}
				}
			};
		}
		if( SwingUtilities.isEventDispatchThread() )
		{
			doIt.run();
		}
		else
		{
			SwingUtilities.invokeLater( doIt );
		}
		this.controlable = controlable;
	}

	/**
	 * Sets both mode button icons from the timer's current mode; it needs a non-null timer and the
	 * buttons built in initialize.
	 */
	private void updateMode()
	{
		stopModeButton.setIcon( stopModeIcons.get( TimerModesUtil.getStopMode( timer.getMode() ) ) );
		directionModeButton.setIcon( directionModeIcons.get( TimerModesUtil.getDirection( timer.getMode() ) ) );
	}

	/**
	 * initialize adds this widget as its own key listener; typed and pressed keys are only logged,
	 * and released keys are ignored.
	 */
	public void keyTyped( KeyEvent e )
	{
		log.warn("key typed "+e);
	}

	public void keyPressed( KeyEvent e )
	{
		log.warn("key pressed "+e);
	}

	public void keyReleased( KeyEvent e )
	{
	}

}
