/*
 * Builds and drives a Swing crosspoint-matrix panel for a router model, with one button per output
 * and input pair, output names on the left, lock/protect labels on the right, input names across
 * the top (flat or rotated) and mode, preset and salvo controls with a message line below. Model
 * notifications arrive through refreshPanel(String), which re-reads the model's crosspoint,
 * preset, inhibit and lock arrays and recolours the buttons, labels and controls. User actions go
 * through ActionListenerImpl and ItemListenerImpl into clickOn, take, clearPreset and
 * selectModeValue, which write back to the model. The layout fields COL_SIZE, LINE_SIZE,
 * pnlButtons_W, pnlButtons_H and pnlScroll_W are computed by updateSize and read by the layout,
 * the diagonal label painter and the scroll code, so any size change must go through updateSize. A
 * taken salvo is tracked in salvoCP until the model's crosspoints confirm it, and the combo box
 * falls back to Manual once they drift from it.
 */
package com.briberia.icontrol.panel.densite.hrs1801;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.common.gui.plaf.J2dClickButtonUI;
import com.briberia.icontrol.common.gui.plaf.J2dToggle2ButtonUI;
import com.briberia.icontrol.common.gui.plaf.LCDUI;
import com.briberia.icontrol.common.gui.swings.J2dButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeSupport;
import java.text.AttributedString;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.PanelUI;
import javax.swing.plaf.basic.BasicScrollBarUI;
import javax.swing.plaf.metal.MetalLabelUI;

import org.apache.log4j.Logger;

public class HRSMatrixPanel extends HRSPanel implements AdjustmentListener {
	private static Logger	log	= Logger.getLogger(HRSMatrixPanel.class);

	/**
	 * HTML prefix shared by the tooltip helpers so that tooltip text renders on the label colour
	 * in white; it must be paired with HTML_END.
	 */
	static final String HTML_BEGIN = "<html><body bgColor = #AD795A color = white>";
	static final String HTML_END = "</body></html>";

	
	/**
	 * Property name fired through pcHandler after every zoom step and after the initial sizing in
	 * initMatrixPanel, with null old and new values, so listeners must re-read the sizes through
	 * the getters.
	 */
	public static final String MATRIX_ZOOM = "MATRIX_ZOOM";

	/**
	 * Values stored in salvoCP[4] and salvoCP[5]: TAKEN marks a salvo sent by take(), RECEIVED
	 * marks that the model's crosspoints have matched it, and CANCELLED stops the tracking.
	 */
	private static final int SALVO_TAKEN 		= 2;
	private static final int SALVO_CANCELLED 	= 1;
	private static final int SALVO_RECEIVED 	= 3;

	private static final String MSG_NORMAL 		= "  Normal Crosspoint Mode";
	private static final String MSG_PRESET 		= "  Preset Crosspoint Mode";
	private static final String MSG_EXCLUSION 	= "  Exclusion Crosspoint Mode";
	private static final String MSG_SELECT_A_SALVO = "  Select a salvo before selecting crosspoints";

	/**
	 * Status codes for displayMessage: NORMAL draws the message in white and WARNING in yellow.
	 */
	private static final int NORMAL	 			= 0;
	private static final int WARNING 			= 1;
	
	/**
	 * Pixel sizes of the fixed bands around the button grid; updateSize and getSize add them to
	 * the grid height and width to size the whole panel.
	 */
	private static int HEIGHT_TOP_IN_VERT = 20;
	private static int HEIGHT_TOP_IN_DIAGONAL = 70;
	private static int HEIGHT_BOTTOM = 75;
	private static int  WIDTH_OUTPUTS = 100;
	private static int  WIDTH_LOCKS = 100;
	private static int HEIGHT_SCROLL = 12;
	
	private static final Color defaultBgColor = Color.darkGray.brighter();

	private static final Color LABEL_BG_COLOR = Color.darkGray.brighter();
	
	/**
	 * Width in pixels of one input column; zoomIn and zoomOut change it in steps of 5, and
	 * updateSize can widen it so the columns fill the visible area.
	 */
	private int COL_SIZE = 30;
	private int LINE_SIZE = 20;
	
	/**
	 * Upper bound for COL_SIZE while zooming, reset by updateMinMaxZoom to the column width plus
	 * 20.
	 */
	private int maxZoom = 50;

	/**
	 * Total width of the button grid, which may exceed pnlScroll_W, the width of its visible
	 * scroll area; zoomOut stops once the two are equal.
	 */
	private int pnlButtons_W;
	private int pnlScroll_W;
	private int pnlButtons_H;

	private int numberOfInputs;

	private InputLabelPanelUI pnlInputLabelUI;
	private MatrixButton[][] btns;

	private ActionListener actionListener;
	private ItemListener itemListener;

	private JLabel[] lblOutputs;
	private JPanel lblInputPanel;

	private LockProtectDialog lockProtectDialog;
	private LockProtectLabel[] lblLockProtect; 

	/**
	 * Set around programmatic changes to cmbSalvos so ItemListenerImpl ignores the selection
	 * events they raise.
	 */
	private boolean localChange;

// PRESETs -----------------------
	private JButton btnTake, btnClearPreset, btnSaveSalvo, btnRemoveSalvo, btnEditSalvoName;
	private JToggleButton tglMode1, tglMode2;
	private JLabel lblSalvos;
	private JComboBox cmbSalvos;
// -------------------------------
	private int rtrSize = -1;
	
	private JButton btnZoomIn, btnZoomOut;
	private JToggleButton btnHorizontalLabels;
	
		
	private HorizontalInputNames horizontalInputNames;
	private boolean layoutInputHorizontally = true;
	
	private JPanelButton pnlButtons;
	private JPanel pnlControl;
	private JPanel pnlLockProtect;
	private JPanel pnlOutputs;
	
	private HRSMatrixContainer container;
	
	private JPanel pnlTopLeft;
	private JPanel pnlTop;
	
	private PropertyChangeSupport pcHandler = new PropertyChangeSupport(this);
	
	private boolean configMode;
	/**
	 * Set by updateModeValue while it changes the mode toggles so selectModeValue does not write
	 * those changes back to the model.
	 */
	private boolean tglLocalChange;
	
	private JLabel lblMessage;
	private JPanel pnlMessage;

	private JScrollPane scrollButtons;
	private JScrollPane scrollTopHorizontal;
	
	private int maxWidth = 500;
	/**
	 * Last horizontal scroll position of the button grid; the diagonal label painter uses it to
	 * decide how many labels are visible.
	 */
	private int btnSliderValue;
	private int busConfig;

	private int numberOfOutputs;

	private JLabel lblCleanSwitch;
	// [0..3]: crosspoints of the taken salvo, [4]: take state, [5]: execution state
	private int[] salvoCP= new int[6];
	
	public HRSMatrixPanel(HRSDataModel model, boolean layoutInputHorizontally, boolean configMode,
			int colSize, int rowSize, int maxWidth) {
		// The superclass stores the model; every later step reads it through the inherited model
		// field.
		super(model);

		this.COL_SIZE = colSize;
		this.LINE_SIZE = rowSize;
		// Sets the zoom ceiling from the column width passed in, before any sizing code can change
		// COL_SIZE.
		updateMinMaxZoom();			

		this.setBackground(Color.GRAY);
		this.setOpaque(true);
		this.layoutInputHorizontally = layoutInputHorizontally;
		this.configMode = configMode;
		this.maxWidth = maxWidth;

		actionListener = new ActionListenerImpl();
		itemListener = new ItemListenerImpl();

		// Exceptions from building the panel are only logged, so a panel that fails here can be
		// left partly built with some fields still null.
		try {
			initMatrixPanel();
		} catch (Exception ex) {
			log.error("cinit", ex);
		}
	}

	/**
	 * Example: a column width of 30 gives a maximum of 50, so zoomIn allows at most four steps of
	 * 5 from that width.
	 */
	private void updateMinMaxZoom() {
		maxZoom= COL_SIZE + 20;
	}
	
	/**
	 * Resizes for a new available width without zooming, so updateSize may widen COL_SIZE to fill
	 * the area, then resizes every button; unlike zoom it fires no MATRIX_ZOOM event.
	 */
	public void setMatrixSize(Dimension d) {
		maxWidth = d.width;
		updateSize(false);

		// Buttons take four fifths of a cell: a 30 pixel column gives w = 24, and a 20 pixel row
		// gives h = (20 - 3) * 0.8 = 13.6, truncated to 13.
		int w = (int)((double)COL_SIZE * 4.0/5.0); 
		int h = (int)((double)(LINE_SIZE - (int)((double)HEIGHT_SCROLL/4.0)) * 4.0/5.0);
		
		if (btns.length > 0 && btns[0].length > 0) {
			for( int i = 0; i < btns.length; i++) 
				for(int j = 0; j < btns[0].length; j++)
					btns[i][j].setDimensions(w, h);
		}
	}
	
	protected void initComponents() {
	}

	public void setHRSMatrixContainer(HRSMatrixContainer c) {
		this.container = c;
	}
	
	public PropertyChangeSupport getPropertyChangeSupportHandler() {
		return pcHandler;
	}
	
	/**
	 * Detaches the mode toggles from the shared item listener and drops the container, so a later
	 * router size change no longer triggers a rebuild.
	 */
	public void cleanUp() {
		super.cleanUp();

		tglMode1.removeItemListener(itemListener);
		tglMode2.removeItemListener(itemListener);
		container = null;
	}

	public int getRowSize() {
		return LINE_SIZE;
	}
	public int getColumnSize() {
		return COL_SIZE;
	}
	public int getMaxWidth() {
		return maxWidth;
	}
	/**
	 * Grows the columns by 5 pixels until maxZoom is reached; the visible width stays the same, so
	 * wider columns add horizontal scrolling.
	 */
	public void zoomIn() {
		if (COL_SIZE >= maxZoom)
			return;

		COL_SIZE += 5;
			
		zoom(true);
	}

	public void zoomOut() {
		// Refuses to shrink below 15 pixels, or when the grid already fits the visible width
		// exactly, because updateSize in zoom mode would not let the grid get narrower than the
		// scroll area.
		if (COL_SIZE <= 15 || pnlButtons_W == pnlScroll_W)
			return;
			
		COL_SIZE -= 5;
		
		zoom(true);
	}
	/**
	 * Shared by the zoom buttons and by initMatrixPanel; fromZoom selects updateSize's mode, and
	 * the button size formula matches setMatrixSize.
	 */
	private void zoom(boolean fromZoom) {
		updateSize(fromZoom);
		
		int w = (int)((double)COL_SIZE * 4.0/5.0); 
		int h = (int)((double)(LINE_SIZE - (int)((double)HEIGHT_SCROLL/4.0))* 4.0/5.0);
		
		if (btns.length > 0 && btns[0].length > 0) {
			for( int i = 0; i < btns.length; i++) 
				for(int j = 0; j < btns[0].length; j++)
					btns[i][j].setDimensions(w, h);
		}

		// Fired on every call, including the initial zoom(false) during construction.
		pcHandler.firePropertyChange(MATRIX_ZOOM, null, null);
	}

	/**
	 * Dispatches a model event by name: a data update refreshes buttons, locks, mode and clean
	 * switch state, while a title update reloads input, output and salvo names; in both cases the
	 * input labels are redrawn so their status colours follow the model.
	 */
	protected void refreshPanel(String  pName) {
		try {
			if (pName.equals("DATA_UPDATE_EVENT")) {
				refreshPanel();
			} else if (pName.equals("TITLE_UPDATE_EVENT")) {
				refreshInputLabels();
				refreshOutputLabels();
				refreshSalvos();
			}
			if (layoutInputHorizontally)
				horizontalInputNames.refreshLabels();
			else
				lblInputPanel.repaint();
		} catch (Exception ex) {
			log.error("refreshPanel", ex);
		}
	}

	/**
	 * Redraws all model-driven state and then advances the salvo tracking kept in salvoCP.
	 */
	private void refreshPanel() {
		int rtrS = model.getRouterSize();
		// The button array is sized from the router size read at build time, so a different size
		// cannot be shown here; the rebuild is delegated to the container and this refresh stops.
		if (rtrSize != -1 && rtrSize != rtrS) {
			// router size changed: the container rebuilds the panel
			if (container != null)
				container.refresh(!btnHorizontalLabels.isSelected(), COL_SIZE, LINE_SIZE);
			return;
		}

		refreshButtons();
		refreshLock();
		refreshOpMode();
		refreshCSError();
		
		// Salvo tracking only runs in the operator panel while preset mode (opMode 2) is active
		// and a named salvo, not Manual at index 0, is selected.
		if (model.getOpMode() == 2 && !configMode) {
			if (cmbSalvos.getSelectedIndex() > 0) {
				// Only the outputs that exist are compared: four when the bus configuration is 0,
				// otherwise three, matching numberOfOutputs.
				if (salvoCP[4] == SALVO_TAKEN) {
					int[] crosspoint = model.getCrosspoints();
					
					// validate - executed or not
					int max = model.getBusConfig() == 0 ? 4 : 3;
							
					// salvo already applied: fall back to manual once the crosspoints differ
					if (salvoCP[5] == SALVO_RECEIVED) {
						// Once the salvo has been seen applied, any later difference in one of the
						// compared outputs means something else changed the routing, so the combo
						// box is switched back to Manual.
						boolean reset = false;
						
						for (int i = 0; i < max; i++) {
							if(crosspoint[i] != salvoCP[i]) {
								reset = true;
								break;
							}
						}
						if (reset) {
							selectManualSalvo();
						}
					} else {
						// Before confirmation, the salvo counts as received once every compared
						// output's crosspoint equals the copy taken in take().
						boolean salvoExecuted = true;
						for (int i = 0; i < max; i++) {
							if(crosspoint[i] != salvoCP[i]) {
								salvoExecuted = false;
								break;
							}
						}
						if (salvoExecuted)
							salvoCP[5] = SALVO_RECEIVED;
					}
				}
				
			}
		}
	}
	
	/**
	 * In the initial mode the visible width comes from maxWidth minus the output and lock columns,
	 * and columns are widened to fill it; in zoom mode COL_SIZE is kept and only the grid width
	 * changes. Example: 10 inputs, COL_SIZE 30 and maxWidth 800 give a scroll width of 600, so the
	 * grid becomes 600 wide and COL_SIZE becomes 60.
	 */
	private void updateSize(boolean zoom) {
		if (!zoom) {
			// A maxWidth of -1 asks for room for ten columns plus the side columns: with COL_SIZE
			// 30 that is 300 + 100 + 100 = 500.
			if(maxWidth == -1)
				maxWidth = (COL_SIZE * 10) + WIDTH_OUTPUTS + WIDTH_LOCKS;
			pnlButtons_W = (numberOfInputs) * COL_SIZE;
			// With no inputs both widths stay 0, so the comparison below is false and the division
			// by numberOfInputs is skipped.
			if (numberOfInputs == 0)
				pnlScroll_W = 0;
			else
				pnlScroll_W = maxWidth - WIDTH_OUTPUTS - WIDTH_LOCKS;
			
			if (pnlButtons_W < pnlScroll_W){
				pnlButtons_W = pnlScroll_W;
				// Raising COL_SIZE here also raises the zoom ceiling so zoomIn keeps its 20 pixel
				// range above the new width.
				COL_SIZE = pnlButtons_W/(numberOfInputs);
				updateMinMaxZoom();			
			}
		}
		else {
			pnlButtons_W = (numberOfInputs) * COL_SIZE;

			pnlScroll_W = maxWidth - WIDTH_OUTPUTS - WIDTH_LOCKS;
			
			if (pnlButtons_W < pnlScroll_W)
				pnlButtons_W = pnlScroll_W;
		}

		// Example: four outputs of 20 pixels give 80, so the panel is 20 + 80 + 75 + 20 + 12 = 207
		// high with flat labels and 70 + 80 + 75 + 20 + 12 = 257 with diagonal labels.
		pnlButtons_H = (numberOfOutputs) * LINE_SIZE;

		int width =  WIDTH_OUTPUTS + WIDTH_LOCKS + pnlScroll_W;
		if (layoutInputHorizontally)
			this.setSize(width, HEIGHT_TOP_IN_VERT + pnlButtons_H + HEIGHT_BOTTOM + HEIGHT_TOP_IN_VERT + HEIGHT_SCROLL);
		else
			this.setSize(width, HEIGHT_TOP_IN_DIAGONAL + pnlButtons_H + HEIGHT_BOTTOM + HEIGHT_TOP_IN_VERT + HEIGHT_SCROLL);

		// During construction this block is skipped until pnlButtons exists; initMatrixPanel calls
		// zoom(false) only after every component used below has been created.
		if (pnlButtons != null) {  //not first time through
			Dimension d;
			d = new Dimension(pnlButtons_W, pnlButtons_H);
			pnlButtons.setPreferredSize(d);
			pnlButtons.setMinimumSize(d);

			d = new Dimension(pnlScroll_W, HEIGHT_SCROLL);
			// Only the bottom scroll bar gets a visible height; the top label scroll bar is given
			// zero height and is moved by adjustmentValueChanged instead.
			scrollButtons.getHorizontalScrollBar().setPreferredSize(d);

			d = new Dimension(pnlScroll_W, 0);
			scrollTopHorizontal.getHorizontalScrollBar().setPreferredSize(d);

			// The output labels and the lock labels share one size, so both side columns stay as
			// tall as the button grid.
			d =new Dimension( WIDTH_OUTPUTS, pnlButtons_H);
			pnlOutputs.setPreferredSize(d);
			pnlOutputs.setMinimumSize(d);
			pnlOutputs.setSize(d);
			
			pnlLockProtect.setPreferredSize(d);
			pnlLockProtect.setMinimumSize(d);
			pnlLockProtect.setSize(d);

			if (layoutInputHorizontally) {
				d = new Dimension(pnlButtons_W, HEIGHT_TOP_IN_VERT);
				horizontalInputNames.setPreferredSize(d);
				horizontalInputNames.setMaximumSize(d);
				horizontalInputNames.setMinimumSize(d);

				d = new Dimension(width, HEIGHT_TOP_IN_VERT);
				pnlTop.setMaximumSize(d);
				pnlTop.setPreferredSize(d);
			} else {
				d = new Dimension(pnlButtons_W + WIDTH_OUTPUTS, HEIGHT_TOP_IN_DIAGONAL);
				lblInputPanel.setPreferredSize(d);
				lblInputPanel.setMaximumSize(d);
				lblInputPanel.setMinimumSize(d);
				
				d =new Dimension(width, HEIGHT_TOP_IN_DIAGONAL);
				pnlTop.setMaximumSize(d);
				pnlTop.setPreferredSize(d);
			}

			d =new  Dimension(width, HEIGHT_BOTTOM);
			pnlControl.setMaximumSize(d);
			pnlControl.setPreferredSize(d);
			
			if (!configMode) {
				// just for the CLEAN SWITCH
				d = new Dimension(pnlButtons_W - WIDTH_OUTPUTS - WIDTH_LOCKS*2, HEIGHT_BOTTOM/2);
				lblCleanSwitch.setPreferredSize(d);
			}
			
			d =new Dimension(width, HEIGHT_TOP_IN_VERT);
			pnlMessage.setPreferredSize(d);
		
		} //if
	}

	/**
	 * Reports a size computed from the current layout fields rather than from the component's
	 * bounds, with the same formula as the setSize calls in updateSize.
	 */
	public Dimension getSize() {
		if (layoutInputHorizontally)
			return new Dimension(WIDTH_OUTPUTS + WIDTH_LOCKS + pnlScroll_W,
					HEIGHT_TOP_IN_VERT + pnlButtons_H + HEIGHT_BOTTOM + HEIGHT_TOP_IN_VERT + HEIGHT_SCROLL);
		return new Dimension(WIDTH_OUTPUTS + WIDTH_LOCKS + pnlScroll_W,
				HEIGHT_TOP_IN_DIAGONAL + pnlButtons_H + HEIGHT_BOTTOM + HEIGHT_TOP_IN_VERT + HEIGHT_SCROLL);
	}
	/**
	 * Builds the panel top to bottom: the top row with the zoom and label toggle buttons and the
	 * input names, the middle row with output labels, the scrolled button grid and lock labels,
	 * the control row, and the message line; it then sizes everything and loads the model state.
	 */
	private void initMatrixPanel() throws Exception {
		Border brdr = BorderFactory.createRaisedBevelBorder();
		Dimension d;

		rtrSize = model.getRouterSize();
		busConfig = model.getBusConfig();
		
		// Each unit of router size adds ten inputs; outputs are four when the bus configuration is
		// 0 and three otherwise.
		numberOfInputs = rtrSize * 10;
		
		numberOfOutputs = (busConfig == 0) ? 4 : 3;
 
		// MATRIX --------------------
		this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		{
			pnlTop = new JPanel();
			pnlTop.setOpaque(false);
			pnlTop.setLayout(new BoxLayout(pnlTop,BoxLayout.X_AXIS));

			// Caution = pnlTopLeft size could be zero
			{
				pnlTopLeft = new JPanel();
				pnlTopLeft.setOpaque(false);
				pnlTopLeft.setLayout(null);

				// The buttons in pnlTopLeft are placed with absolute bounds because that panel
				// uses a null layout: the label toggle at x 0, zoom out at 20 and zoom in at 40,
				// each 20 pixels wide.
				btnZoomIn = createButton(null, defaultBgColor, 15, 0, 1);
				btnZoomIn.setToolTipText("Zoom in");

				btnZoomOut = createButton(null, defaultBgColor, 15, 0, 1);
				btnZoomOut.setToolTipText("Zoom out");

				btnZoomIn.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/loupePlus14.png")));
				btnZoomOut.setIcon(new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/loupeMoins14.png")));
				
				
				// Selected means diagonal labels; toggling it asks the container to rebuild with
				// the opposite orientation and the current cell sizes, since each orientation
				// builds different components.
				btnHorizontalLabels = createToggleButton(null, defaultBgColor, 15, 0, 1);
				btnHorizontalLabels.setToolTipText("Layout input labels");
				btnHorizontalLabels.setSelected(!layoutInputHorizontally);
				btnHorizontalLabels.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						if (container != null)
							container.refresh(!btnHorizontalLabels.isSelected(), COL_SIZE, LINE_SIZE);
					}
				});
				btnHorizontalLabels.setBounds(0, 0, 20, HEIGHT_TOP_IN_VERT);
				btnZoomOut.setBounds(20, 0, 20, HEIGHT_TOP_IN_VERT);
				btnZoomIn.setBounds(40, 0, 20, HEIGHT_TOP_IN_VERT);

				pnlTopLeft.add(btnHorizontalLabels);
				pnlTopLeft.add(btnZoomOut);
				pnlTopLeft.add(btnZoomIn);

				pnlTopLeft.setLocation(0,0);
				
				btnZoomIn.addActionListener(actionListener);

				btnZoomOut.addActionListener(actionListener);
			}

			// This dimension is overwritten on the next line before it is used.
			d = new Dimension(20, HEIGHT_TOP_IN_VERT);

			JPanel pnlTopRight = new JPanel();
			pnlTopRight.setOpaque(false);
			d = new Dimension(WIDTH_LOCKS, HEIGHT_TOP_IN_VERT);
			pnlTopRight.setPreferredSize(d);
			pnlTopRight.setMaximumSize(d);

			// Flat labels use a short top band and a HorizontalInputNames row; diagonal labels use
			// a taller band and a JPanelDiagonalNames painted by InputLabelPanelUI. Only the
			// matching one of horizontalInputNames and lblInputPanel is created, and later code
			// picks between them with layoutInputHorizontally.
			if (layoutInputHorizontally) {

				d = new Dimension(WIDTH_OUTPUTS, HEIGHT_TOP_IN_VERT);
				pnlTopLeft.setPreferredSize(d);
				pnlTopLeft.setMaximumSize(d);

				horizontalInputNames = new HorizontalInputNames();
				horizontalInputNames.setOpaque(true);
				horizontalInputNames.setBackground(Color.GRAY);
				horizontalInputNames.setLocation(0, 0);

				// pnlButtons_W is still 0 here; the real size is set later by zoom(false) through
				// updateSize.
				d = new Dimension(pnlButtons_W, HEIGHT_TOP_IN_VERT);
				horizontalInputNames.setPreferredSize(d);
				horizontalInputNames.setMaximumSize(d);

				pnlTop.add(pnlTopLeft);
				scrollTopHorizontal = new JScrollPane(horizontalInputNames);

				pnlTop.add(scrollTopHorizontal);
				pnlTop.add(pnlTopRight);

			} else {

				d = new Dimension(WIDTH_OUTPUTS, HEIGHT_TOP_IN_DIAGONAL);
				pnlTopLeft.setPreferredSize(d);
				pnlTopLeft.setMaximumSize(d);

				lblInputPanel = new JPanelDiagonalNames();
				lblInputPanel.setOpaque(false);

				pnlInputLabelUI = new InputLabelPanelUI(10f);
				lblInputPanel.setUI(pnlInputLabelUI);
				pnlTop.add(pnlTopLeft);

				scrollTopHorizontal = new JScrollPane(lblInputPanel);
				pnlTop.add(scrollTopHorizontal);
				scrollTopHorizontal.setBackground(Color.GRAY);
				scrollTopHorizontal.setOpaque(true);
			}
		}
		
		this.add(pnlTop);
		
		// -------------------------------------
		JPanel pnlMiddle = new JPanel();
		pnlMiddle.setOpaque(false);
		pnlMiddle.setLayout(new BoxLayout(pnlMiddle,BoxLayout.X_AXIS));
		{
			pnlOutputs = new JPanel();
			pnlOutputs.setOpaque(false);
			pnlOutputs.setLayout(new BorderLayout());

			JPanel pnlX = new JPanel();
			pnlX.setOpaque(false);
			pnlOutputs.add(pnlX);
			pnlX.setLayout(new MTGridLayout(46, 1));
			pnlMiddle.add(pnlOutputs);

			lblOutputs = new JLabel[numberOfOutputs];//btn label in row
			// Each output label spans multiplier rows of a 46 row grid starting at i times
			// multiplier: with four outputs at rows 0, 10, 20 and 30, with three at rows 0, 13 and
			// 26. The lock labels use the same placement so both columns line up.
			int multiplier = (numberOfOutputs == 4) ? 10 : 13;
			for(int i = 0; i < numberOfOutputs; i++) {
				lblOutputs[i] = new JLabel();
				lblOutputs[i].setOpaque(true);
				lblOutputs[i].setHorizontalAlignment(SwingConstants.TRAILING);
				lblOutputs[i].setFont(MTBeanConstants.fnt9);
				{{
					lblOutputs[i].setBackground(LABEL_BG_COLOR);
					lblOutputs[i].setForeground(Color.WHITE);
				}}
				pnlX.add(lblOutputs[i], new MTGridLayoutConstraint(i * multiplier, 0, multiplier, 1));
				lblOutputs[i].setBorder(brdr);
			}

			pnlButtons = new JPanelButton();
			pnlButtons.setOpaque(true);
			pnlButtons.setBackground(Color.GRAY);
			// Every crosspoint gets a 10 by 10 block of grid cells; a button spans 8 by 8 starting
			// one cell in, leaving a one cell gap on each side. Example: dest 1, src 2 starts at
			// row 11 and column 21.
			pnlButtons.setLayout(new MTGridLayout(numberOfOutputs*10, numberOfInputs*10));
			pnlButtons.setPreferredSize(new Dimension(pnlButtons_W,pnlButtons_H));
			scrollButtons = new JScrollPane(pnlButtons);
			pnlMiddle.add(scrollButtons);
			
			scrollButtons.getHorizontalScrollBar().setUI(new SBUI());
			//horizontal slider
			scrollButtons.getHorizontalScrollBar().addAdjustmentListener(this);
			// The array is indexed [output][input], and refreshButtons and setMatrixSize rely on
			// every slot being filled here.
			btns = new MatrixButton[numberOfOutputs][numberOfInputs];
			for(int dest = 0; dest < numberOfOutputs; dest++) {
				for(int src = 0; src < numberOfInputs; src++) {
					btns[dest][src] = new MatrixButton(dest, src);
					btns[dest][src].setFont(MTBeanConstants.fnt9);
					pnlButtons.add(btns[dest][src], new MTGridLayoutConstraint(1 + dest*10, 1 + src*10, 8, 8));
					btns[dest][src].addActionListener(actionListener);
				}
			}

			pnlLockProtect = new JPanel();
			pnlLockProtect.setOpaque(false);
			pnlLockProtect.setLayout(new BorderLayout());

			JPanel pnlY = new JPanel();
			pnlY.setOpaque(false);
			pnlLockProtect.add(pnlY);
			pnlY.setLayout(new MTGridLayout(46, 1));
			pnlLockProtect.setPreferredSize(new Dimension(WIDTH_LOCKS , pnlButtons_H));
			pnlMiddle.add(pnlLockProtect);			
			
			// One label UI instance is shared by all lock labels; it reads the output index from
			// the label it paints.
			_MetalLabelUI lblUI = new _MetalLabelUI();

			lblLockProtect = new LockProtectLabel[numberOfOutputs];
			
			for(int i = 0; i < numberOfOutputs; i++) {
				lblLockProtect[i] = new LockProtectLabel(i);
				lblLockProtect[i].setBorder(BorderFactory.createEmptyBorder());
				lblLockProtect[i].setUI(lblUI);
				lblLockProtect[i].setHorizontalAlignment(SwingConstants.CENTER);
				lblLockProtect[i].setFont(MTBeanConstants.fnt10);
				pnlY.add(lblLockProtect[i], new MTGridLayoutConstraint(i*multiplier, 0, multiplier, 1));
			}

		}
		this.add(pnlMiddle);
		
		// -------------------------------------
		pnlControl = new JPanel();
		pnlControl.setOpaque(false);
		// Uses pnlButtons_W while it is still 0; updateSize later gives the control row the full
		// panel width.
		d = new Dimension(WIDTH_OUTPUTS + pnlButtons_W + WIDTH_LOCKS, HEIGHT_BOTTOM);
		pnlControl.setMaximumSize(d);
		pnlControl.setPreferredSize(d);
		this.add(pnlControl);
		{
			pnlControl.setLayout(new BoxLayout(pnlControl, BoxLayout.X_AXIS));
			JPanel pnlModes = new JPanel();

			
			// The first mode toggle means Exclusions in the configuration panel and Normal in the
			// operator panel; the second is Preset in both, and selectModeValue maps them to
			// opMode values.
			buildModePanel(pnlModes, configMode ? "Exclusions" : "Normal", "Preset");

			d = new Dimension(WIDTH_OUTPUTS, HEIGHT_BOTTOM);
			pnlModes.setMaximumSize(d);
			pnlModes.setPreferredSize(d);
			pnlModes.setMinimumSize(d);
			
			pnlControl.add(pnlModes);
			pnlModes.setOpaque(false);

			// --------------------------------------------
			JPanel pnlModePresets = new JPanel();
			pnlModePresets.setBorder(BorderFactory
					.createTitledBorder(BorderFactory.createEtchedBorder(),
							"Presets",
							TitledBorder.LEADING, TitledBorder.TOP,
							MTBeanConstants.fnt10,
							Color.WHITE));
			pnlModePresets.setLayout(new GridLayout(2, 1));
			pnlModePresets.setOpaque(false);
			// Without inputs the presets box gets one lock column of width instead of two.
			if (numberOfInputs > 0)
				d = new Dimension(WIDTH_LOCKS * 2, HEIGHT_BOTTOM);
			else
				d = new Dimension(WIDTH_LOCKS, HEIGHT_BOTTOM);
			pnlModePresets.setMaximumSize(d);
			pnlModePresets.setPreferredSize(d);
			pnlModePresets.setMinimumSize(d);
			pnlControl.add(pnlModePresets);
			
			final JPanel pnl1 = new JPanel();
			// Both preset rows are split into 12 columns; the constraints below place controls by
			// column ranges in those rows.
			pnl1.setLayout(new MTGridLayout(1, 12));
			pnl1.setOpaque(false);
			pnlModePresets.add(pnl1);

			final JPanel pnl2 = new JPanel();
			pnl2.setLayout(new MTGridLayout(1, 12));
			pnl2.setOpaque(false);
			pnlModePresets.add(pnl2);

			LabelMsgUI lblMsgUi = new LabelMsgUI();
			
			// The clean switch indicator exists only in the operator panel; refreshCSError and
			// updateSize check configMode before touching it.
			if (!configMode) {
				JPanel pnl= new JPanel();
				pnl.setOpaque(false);
				pnl.setLayout(new BorderLayout());

				lblCleanSwitch = new JLabel();
				lblCleanSwitch.setUI(lblMsgUi);
				if (numberOfInputs > 0)
				 d = new Dimension(maxWidth - WIDTH_LOCKS * 2 - 10, HEIGHT_BOTTOM/2);
				else 
					 d = new Dimension(WIDTH_LOCKS , HEIGHT_BOTTOM);

				lblCleanSwitch.setMaximumSize(d);
				lblCleanSwitch.setPreferredSize(d);
				lblCleanSwitch.setMinimumSize(d);
				pnl.add(lblCleanSwitch, BorderLayout.SOUTH);
				pnlControl.add(pnl);
			}
			// --------------------------------------------
			
			lblSalvos = new JLabel(" Salvos:");
			lblSalvos.setForeground(Color.WHITE);
			lblSalvos.setOpaque(false);
			lblSalvos.setFont(MTBeanConstants.fnt10);
			pnl1.add(lblSalvos, new MTGridLayoutConstraint(0, 0, 1, 4));

			cmbSalvos = new JComboBox();
			cmbSalvos.setBorder(BorderFactory.createEmptyBorder());
			
			cmbSalvos.setFont(MTBeanConstants.fnt10);
			GenericLCDUI lcdUI = new GenericLCDUI();
			cmbSalvos.setUI(lcdUI);
			
			// The operator panel gives the combo box columns 4 to 11; the configuration panel
			// gives it columns 4 to 10 and puts the rename button in column 11, with Save, Delete
			// and Clear sharing the second row.
			if (!configMode) 
				pnl1.add(cmbSalvos, new MTGridLayoutConstraint(0, 4, 1, 8));
			else {
				pnl1.add(cmbSalvos, new MTGridLayoutConstraint(0, 4, 1, 7));

				btnEditSalvoName = createButton("...", defaultBgColor, 0, 0, 0);
				btnEditSalvoName.setToolTipText(HRSMatrixPanel.getFormattedNormalText("Edit Salvo Name"));
				btnEditSalvoName.setFont(MTBeanConstants.fnt10);
				btnEditSalvoName.setMargin(new Insets(0, 0,0,0));
				btnEditSalvoName.addActionListener(actionListener);

				pnl1.add(btnEditSalvoName, new MTGridLayoutConstraint(0, 11, 1, 1));

				btnSaveSalvo = createButton("Save", defaultBgColor, 8, 1, 2);
				btnSaveSalvo.setFont(MTBeanConstants.fnt10);
				btnSaveSalvo.setMargin(new Insets(btnSaveSalvo.getMargin().top, 0, btnSaveSalvo.getMargin().bottom, 0));
				btnSaveSalvo.addActionListener(actionListener);

				btnRemoveSalvo = createButton("Delete", defaultBgColor, 8, 1, 2);
				btnRemoveSalvo.setFont(MTBeanConstants.fnt10);
				btnRemoveSalvo.setMargin(new Insets(btnRemoveSalvo.getMargin().top, 0, btnRemoveSalvo.getMargin().bottom, 0));
				btnRemoveSalvo.addActionListener(actionListener);

				btnClearPreset = createButton("CLEAR", defaultBgColor, 8, 1, 2);
				btnClearPreset.setFont(MTBeanConstants.fnt10);
				btnClearPreset.setMargin(new Insets(btnClearPreset.getMargin().top, 0, btnClearPreset.getMargin().bottom, 0));
				btnClearPreset.addActionListener(actionListener);

				pnl2.add(btnSaveSalvo, new MTGridLayoutConstraint(0, 0, 1, 4));
				pnl2.add(btnRemoveSalvo, new MTGridLayoutConstraint(0, 4, 1, 4));
				pnl2.add(btnClearPreset, new MTGridLayoutConstraint(0, 8, 1, 4));

			}
			// Registered after the salvo controls are built but before refreshSalvos fills the
			// list, which sets localChange so its own selection changes are ignored.
			cmbSalvos.addItemListener(itemListener);
			
			// In the operator panel the second row holds Take and Clear, six columns each;
			// btnClearPreset is created in exactly one of the two branches depending on
			// configMode.
			if (!configMode) {
				btnTake = createButton("TAKE", defaultBgColor, 8, 1, 2);
				btnTake.setFont(MTBeanConstants.fnt10);
				btnTake.setMargin(new Insets(btnTake.getMargin().top, 0, btnTake.getMargin().bottom, 0));
				btnTake.addActionListener(actionListener);

				btnClearPreset = createButton("CLEAR", defaultBgColor, 8, 1, 2);
				btnClearPreset.setFont(MTBeanConstants.fnt10);
				btnClearPreset.setMargin(new Insets(btnClearPreset.getMargin().top, 0, btnClearPreset.getMargin().bottom, 0));
				btnClearPreset.addActionListener(actionListener);
				pnl2.add(btnTake, new MTGridLayoutConstraint(0, 0, 1, 6));
				pnl2.add(btnClearPreset, new MTGridLayoutConstraint(0, 6, 1, 6));
			}
			lblMessage = new JLabel();
			lblMessage.setUI(lblMsgUi);
			pnlMessage = new JPanel();
			pnlMessage.setLayout(new BorderLayout());
			pnlMessage.add(lblMessage);
			
			this.add(pnlMessage);

			// Computes the real sizes now that every component exists, replacing the zero sizes
			// set earlier, and fires the first MATRIX_ZOOM event.
			zoom(false);
		}		
		// Starts in Exclusion mode (1) for configuration and in Normal mode (0) for operation,
		// before the first refresh reads the mode back.
		model.setOpMode(configMode ? 1 : 0);

		
		refreshPanel();
		refreshInputLabels();
		refreshOutputLabels();
		displayNormalMessage();
		refreshSalvos();

	}
	
	/**
	 * Applies a matrix click according to the model's mode: Normal routes the input to the output
	 * at once, Preset records it as a pending crosspoint, and Exclusion flips the inhibit flag.
	 * Inhibited crosspoints are ignored in Normal and Preset.
	 */
	private void clickOn(MatrixButton btn) {
		int opMode = model.getOpMode();
		int[][] inhibitMatrix = model.getInhibitMatrix();

		if (opMode == 0) {
			if(inhibitMatrix[btn.dest][btn.src] == 1)
				return;
			model.setCrosspoint(btn.dest, btn.src);
		} else if (opMode == 2) {
			if(inhibitMatrix[btn.dest][btn.src] == 1)
				return;
			// A manual preset edit in the operator panel clears the model's salvo selection; the
			// configuration panel instead needs a salvo selected and shows a warning without one,
			// and the operator panel ignores outputs whose lock or protect state the model reports
			// as active.
			if (!configMode && model.getSelectSalvoIndex() != -1) {
				model.setSelectSalvoIndex(-1);
			} if (configMode && model.getSelectSalvoIndex() == -1) {
				displayMessage(MSG_SELECT_A_SALVO, WARNING);
				return;
			} if (!configMode && !model.isLockProtectDisabled(btn.dest, btn.src)) {
				return;
			} 
			model.setCrosspoint_Preset(btn.dest,btn.src);
		} else if (opMode == 1) {
			// Flips the inhibit flag: 1 becomes 0 and any other value becomes 1.
			int v = model.getInhibitMatrix()[btn.dest][btn.src] == 1 ? 0 : 1;
			model.setInhibitCrosspoint(btn.dest, btn.src, v);
		}
		// Clears any warning left by an earlier click by showing the message for the current mode.
		displayNormalMessage();
	}
	
	/**
	 * Quietly resets the combo box to Manual in the operator panel, using localChange so the item
	 * listener does not clear the model's salvo index or cancel tracking.
	 */
	private void selectManualSalvo() {
		if (!configMode) {
			if (cmbSalvos.getSelectedIndex() != 0) {
				localChange = true;
				cmbSalvos.setSelectedIndex(0);
				localChange = false;
			}
		}
	}
	/**
	 * Any status other than NORMAL or WARNING changes the text but keeps the previous colour.
	 */
	private void displayMessage(String msg, int status) {
		lblMessage.setText(msg);
		switch (status) {
		case NORMAL:
			lblMessage.setForeground(Color.WHITE);
			break;
		case WARNING:
			lblMessage.setForeground(Color.YELLOW);
			break;
		default:
			break;
		}
	}

	/**
	 * Any mode other than 0 or 2 is reported as Exclusion mode.
	 */
	private void displayNormalMessage() {
		int opMode = model.getOpMode();
		String msg;
		if (opMode == 0) {
			msg = MSG_NORMAL;
		} else if (opMode == 2) {
			msg = MSG_PRESET;
		} else {
			msg = MSG_EXCLUSION;
		}
		displayMessage(msg, NORMAL);
	}

	
	/**
	 * A mode of -1 means no toggle was selected in the lock dialog, so the model is left
	 * unchanged.
	 */
	private void executeOK(int dest, int mode) {
		if (mode != -1)
			model.lock(dest, mode);
	}
	
	/**
	 * Acts only in preset mode: with Manual selected, pending presets run only if the model
	 * accepts them against the inhibit matrix; with a named salvo, the first four preset
	 * crosspoints are kept in salvoCP and the salvo runs, so refreshPanel can later check it.
	 */
	private void take() {
		if (model.getOpMode() == 2) {
			if (cmbSalvos.getSelectedIndex() == 0) {
				boolean goAhead = model.validateInhibitPreset();
				if (goAhead) {
					model.executePreset();
				}
			} else {
				// System.arraycopy throws if the model's preset array has fewer than four entries.
				System.arraycopy(model.getCrosspoints_Preset(), 0, salvoCP, 0, 4);
				salvoCP[4] = SALVO_TAKEN;
				model.executeSalvo(model.getSelectSalvoIndex());
			}
		}
	}

	/**
	 * Stops salvo tracking, quietly returns the combo box to Manual and clears the model's
	 * presets, but only while preset mode is active.
	 */
	private void clearPreset() {
		if (model.getOpMode() == 2) {
			salvoCP[4] = SALVO_CANCELLED;
			salvoCP[5] = SALVO_CANCELLED;
			if (cmbSalvos.getSelectedIndex() != 0) {
				localChange = true;
				cmbSalvos.setSelectedIndex(0);
				localChange = false;
			}
			model.clearPreset();
		}
	}
	
	private void refreshOutputLabels() throws Exception {
		String[] names = model.getDestNames();
		int[] outStatus = model.getOutputStatus();
		// Labels are updated only when names and statuses are present and of equal length; the
		// loop indexes names by label, so names must have at least one entry per output.
		if (names == null || outStatus == null || names.length != outStatus.length)
			return;

		for(int i = 0; i < lblOutputs.length; i++) {
			lblOutputs[i].setText(names[i]);
			lblOutputs[i].setToolTipText(names[i]);
		}	
	}
	/**
	 * A null name array leaves the current labels; otherwise the names go to whichever label
	 * component this orientation built.
	 */
	private void refreshInputLabels() {
		String[] names = model.getSrcNames();
		if (names == null)
			return;
		
		if (layoutInputHorizontally)
			horizontalInputNames.setText(names);
		else {// diagonal labels
			pnlInputLabelUI.setText(names);
			lblInputPanel.repaint();
		}
	}
	
	/**
	 * Recolours every button from the model arrays and does nothing if any of them is missing; the
	 * input loop bound is read from the model's current router size, which refreshPanel has
	 * checked against the size used to build btns.
	 */
	private void refreshButtons() {
		int[] crosspoint = model.getCrosspoints();
		int[] crosspointPreset =  model.getCrosspoints_Preset();
		int[][] inhibitMatrix = model.getInhibitMatrix();
		int[][] lockProtect = model.getLockProtects();
		if (crosspoint == null || crosspointPreset == null || inhibitMatrix == null || lockProtect == null)
			return;

		int dest, src;
		for(dest = 0; dest < numberOfOutputs; dest++) {
			for(src = 0; src < model.getRouterSize()*10; src++) {
				btns[dest][src].refreshColors(crosspoint, crosspointPreset, inhibitMatrix, lockProtect) ;
			}
		}
	}
	
	/**
	 * Repainting the lock labels is enough to update them, because their UI reads the lock state
	 * from the model while painting.
	 */
	private void refreshLock() {
		for(int i = 0; i < numberOfOutputs; i++)
			lblLockProtect[i].repaint();

		if (lockProtectDialog != null)
			lockProtectDialog.refreshCurrentStatus();
	}
	
	/**
	 * Maps the model's opMode back to the two mode toggles and enables the preset controls;
	 * presets count as ready when any output's preset is not -1. In configuration, opMode 1
	 * selects the first toggle and 2 the second, and Save, Delete and rename also need a salvo
	 * selected.
	 */
	private void refreshOpMode() {
		int opMode = model.getOpMode();

		if (configMode) {
			int val = 0;
			if (opMode == 1)
				val = 0;
			else if (opMode == 2)
				val = 1;

			boolean presetReady = false;
			for( int i = 0; i < model.getCrosspoints_Preset().length; i++) {
				if (model.getCrosspoints_Preset()[i] != -1) {
					presetReady = true;
				}
			}
			
			updateModeValue(val);
			btnClearPreset.setEnabled(val == 1 && presetReady);
			cmbSalvos.setEnabled(val == 1);
			lblSalvos.setEnabled(val == 1);
			
			btnSaveSalvo.setEnabled(val == 1 && model.getSelectSalvoIndex() != -1  && presetReady);
			btnRemoveSalvo.setEnabled(val == 1 && model.getSelectSalvoIndex() != -1);
			btnEditSalvoName.setEnabled(val == 1 && model.getSelectSalvoIndex() != -1);
		} else {
			// In the operator panel opMode 0 selects the first toggle and 2 the second; Take and
			// Clear need preset mode and at least one pending preset.
			int val = 0;
			if (opMode == 0)
				val = 0;
			else if (opMode == 2)
				val = 1;

			boolean presetReady = false;
			for( int i = 0; i < model.getCrosspoints_Preset().length; i++) {
				if (model.getCrosspoints_Preset()[i] != -1) {
					presetReady = true;
				}
			}
			
			updateModeValue(val);
			btnTake.setEnabled(val == 1 && presetReady);
			btnClearPreset.setEnabled(val == 1 && presetReady);
			
			cmbSalvos.setEnabled(val == 1);
			lblSalvos.setEnabled(val == 1);
		}
		displayNormalMessage();
	}
	/**
	 * Clean switch codes: 0 means not enabled, 1 means OK and any other value is shown as an
	 * error, each with its own colour.
	 */
	private void refreshCSError() {
		if (!configMode) {
			String txt;
			Color c;
			if (model.getCSError() == 0) {
				txt = " Clean Switch Not Enabled";
				c = HRS1801Constants.CLEAN_SWITCH_NOT_AVAILABLE_COLOR;
			} else if (model.getCSError() == 1) {
				txt = " Clean Switch OK" ;
				c = HRS1801Constants.CLEAN_SWITCH_OK_COLOR; 
			} else {
				txt = " Clean Switch Error";
				c = HRS1801Constants.CLEAN_SWITCH_ERROR_COLOR;
			}
			
			lblCleanSwitch.setText(txt);
			lblCleanSwitch.setForeground(c);
		}
	}
	
	/**
	 * Rebuilds the list as Manual followed by the model's salvo names, so combo index = model
	 * salvo index + 1: model index -1 selects Manual and model index 2 selects entry 3.
	 */
	private void refreshSalvos() {
		localChange = true;
		String[] sNames = model.getSalvoNames(); //all salvo names
		cmbSalvos.removeAllItems();
		cmbSalvos.addItem("Manual");
		if (sNames != null) {
			for (int i = 0; i < sNames.length; i++) {
				cmbSalvos.addItem(sNames[i]);
			}
			// The selection is only restored when names exist; with none, the list holds just
			// Manual.
			cmbSalvos.setSelectedIndex(model.getSelectSalvoIndex() + 1);
		}
		localChange = false;
	}

	
	/**
	 * A cancelled dialog returns null and a blank entry is rejected, so in both cases the name is
	 * left unchanged.
	 */
	private void changeInputName(int input) {
		String name = model.getSrcNames()[input];
		name = JOptionPane.showInputDialog(this, getInputNameMessage(name), name);
		if (name != null && name.trim().length() > 0)
			model.setSrcName(input, name);
	}
	
	private void changeOutputName(int output) {
		String name = JOptionPane.showInputDialog(this, getInputNameMessage(model.getDestNames()[output]), model.getDestNames()[output]);
		if (name != null && name.trim().length() > 0)
			model.setDestName(output, name);
	}

	/**
	 * Builds the two-row HTML tooltip shown on matrix buttons, with the source first and the
	 * destination second.
	 */
	private static String getFormattedText(String src, String dest) {
		StringBuffer sb = new StringBuffer();
		sb.append(HRSMatrixPanel.HTML_BEGIN).append("<TABLE border=0><TR><TD><b>SRC</b>:<TD>")
			.append(src).append("</TD></TR><TR><TD><b>DEST</b>:<TD>").append(dest).append("</TD></TR></TABLE>")
			.append(HRSMatrixPanel.HTML_END);
	
		return sb.toString();
	}

	private static String getFormattedLockText(int lock, int src) {
		StringBuffer sb = new StringBuffer();
		sb.append(getLockProtectState(lock, src));
	
		return sb.toString();
	}
	
	private static String getFormattedNormalText(String text) {
		StringBuffer sb = new StringBuffer();
			sb.append(HRSMatrixPanel.HTML_BEGIN).append(text)
			.append(HRSMatrixPanel.HTML_END);
	
		return sb.toString();
	}

	/**
	 * State 0 is unlocked, 1 locked and any other value protected; an owner of -1 gets a fixed
	 * name instead of a device number.
	 */
	private static String getLockProtectState(int lock, int src) {
		StringBuffer sb = new StringBuffer();
		if (lock == 0)
			sb.append("Unlocked / Unprotected");
		else if (lock == 1) {
			sb.append("Locked by ");
			sb.append(src == -1 ? "iControl" : "Device " + src );
		} else {
			sb.append("Protected by ");
			sb.append(src == -1 ? "iControl" : "Device " + src);
		}
		return sb.toString();
	}
	private static String getSalvoInMessage(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body>");
		sb.append("Changing Salve Name: ");
		sb.append(name);
		sb.append("<BR>");
		sb.append("Enter new salve name");
		sb.append("</body></html>");
		return sb.toString();
	}

	private static String getSalvoDeleteMessage(String name) {
		StringBuffer sb = new StringBuffer();
		sb.append("Are you sure you want to delete the salvo: ");
		sb.append(name);
		sb.append("?");
		return sb.toString();
	}
	
	private static String getInputNameMessage(String inName) {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body>");
		sb.append("Current Label: ");
		sb.append(inName);
		sb.append("<br>Enter a new Label then click OK");
		sb.append("</body></html>");
		return sb.toString();
	}

	/**
	 * Creates the two mode toggles inside a titled box; they are not in a ButtonGroup, so
	 * updateModeValue keeps only one of them selected.
	 */
	private void buildModePanel(JPanel pnl, String mode1Title, String mode2Title) {

		pnl.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				"Mode",
				TitledBorder.LEADING, TitledBorder.TOP,
				MTBeanConstants.fnt10,
				Color.WHITE));
		
		pnl.setLayout(new GridLayout(2,1));
		
		tglMode1 = createToggleButton(mode1Title, Color.DARK_GRAY, 8, 1, 2);
		tglMode1.setFont(MTBeanConstants.fnt10);

		tglMode2 = createToggleButton(mode2Title, Color.DARK_GRAY, 8, 1, 2);
		tglMode2.setFont(MTBeanConstants.fnt10);
		pnl.add(tglMode1);
		pnl.add(tglMode2);
		
		tglMode1.addItemListener(itemListener);
		tglMode2.addItemListener(itemListener);
	}
	/**
	 * Clears both toggles before selecting one so that exactly one is shown selected;
	 * tglLocalChange suppresses the item events this raises.
	 */
	private void updateModeValue(int val) {
		tglLocalChange = true;
		tglMode1.setSelected(false);
		tglMode2.setSelected(false);
		if (val == 0)
			tglMode1.setSelected(true);
		else
			tglMode2.setSelected(true);
		tglLocalChange = false;
	}
	
	/**
	 * Toggle index 0 maps to opMode 1 in configuration and 0 in operation; index 1 maps to opMode
	 * 2 in both.
	 */
	private void selectModeValue(int selectedIndex) {
		if (tglLocalChange)
			return;
		if (configMode) {
			selectedIndex = selectedIndex == 0 ? 1 : 2;
			model.setOpMode(selectedIndex);
		} else {
			selectedIndex = selectedIndex == 0 ? 0 : 2;
			model.setOpMode(selectedIndex);
		}
	}

	/**
	 * Buttons get an empty border and no filled content area so their look comes only from the
	 * custom click UI built with the given colour and border values.
	 */
	private JButton createButton(String title, Color c, int border, int out, int in) {
		JButton btn = new JButton(title);
		
		btn.setBorder(BorderFactory.createEmptyBorder());
		btn.setContentAreaFilled(false);
		btn.setForeground(Color.WHITE);
		btn.setUI(new J2dClickButtonUI(c, border, out, in));
		
		return btn;
	}

	private JToggleButton createToggleButton(String title, Color c, int border, int out, int in) {
		JToggleButton tgl = new JToggleButton(title);
		tgl.setForeground(Color.WHITE);
		tgl.setBorder(BorderFactory.createEmptyBorder());
		tgl.setUI(new J2dToggle2ButtonUI(c, border, out, in));
		tgl.setOpaque(false);
		return tgl;
	}
	
	/**
	 * Copies the button grid's horizontal scroll position to the input label scroll pane so the
	 * labels stay over their columns, and keeps it for the diagonal painter.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		btnSliderValue = e.getValue();
		scrollTopHorizontal.getHorizontalScrollBar().setValue(btnSliderValue);
    }


	/**
	 * Paints the input names rotated along a diagonal over the matrix columns, each on a
	 * status-coloured band, and turns a click point back into an input index.
	 */
	class InputLabelPanelUI extends PanelUI {
		AttributedString[] displayText;

		/**
		 * Font attributes applied to every label: SansSerif, bold, at the size given to the
		 * constructor.
		 */
		HashMap mapText = new HashMap();
		int height;
		int width;
		InputLabelPanelUI(float fntSize) {
			mapText.put(TextAttribute.FAMILY, "SansSerif");
			mapText.put(TextAttribute.SIZE, new Float(fntSize));
			mapText.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
		}

		void setText(String[] text) {
			displayText = new AttributedString[text.length];

			for(int i = 0; i < displayText.length; i++)
				displayText[i] = new AttributedString(text[i], mapText); 
		}

		public void paint(Graphics g, JComponent c) {
			// With no router inputs only the default panel painting is done.
			if (rtrSize <= 0) {
				super.paint(g, c);
				return;
			}
			
			int[] inStatus = model.getInputStatus(); 
			int[] refMismatch = model.getRefMismatch();
			int[] lock = model.getLockPresence();
			int[] timingError = model.getTimingError();
			int[] inMasks = model.getMaskInputs();
			int[] timingMasks = model.getMaskTiming();
			// The reference and clean switch flags are worked out once per paint and passed to the
			// colour lookup with each input's own status values.
			boolean refPresent = model.getRefStatus() <= 12;
			boolean csOn = model.getCSOEnabled() == 1 && model.getCSOptionStatus() == 1;
			
			boolean doTiming = refPresent && csOn;
			boolean reportRefMismatch = model.getRefMismatchReport() == 1;
			
			int inScan = model.getScanInput();
			// Painting stops before the background fill if any per-input status array is missing.
			if (inStatus == null || refMismatch == null || lock == null || timingError == null ||
				inMasks == null || timingMasks == null)
				return;
   
			height = c.getHeight();
			width = c.getWidth();
		
            g.setColor(Color.GRAY);
            g.fillRect(0, 0, width, height);
            
            double w = width;
            if (w == 0 || displayText == null)
                return;
               
            Graphics2D g2D = (Graphics2D)g;
            
            // Only the part of the width that belongs to the button grid is spread across the
            // labels: with a 300 pixel grid and 100 pixel lock column, three quarters of the width
            // is divided by the label count.
            double divider = pnlButtons_W * 1.0 / (pnlButtons_W + WIDTH_LOCKS);
            w = w * divider / displayText.length;
            int h = c.getHeight();

            // labels are drawn along a 45 degree diagonal
            g2D.translate(w/2.0 + w *1.0/10.0, h);
            g2D.rotate(-0.7853981633974483);
            // Moving by (t, t) in the rotated space shifts the next label exactly w pixels to the
            // right on screen, one column per label.
            double t = w * Math.sqrt(2.0)/2;
            // Band thickness follows the button width turned onto the diagonal: a 30 pixel column
            // gives 24 * 0.707, truncated to 16.
            int hBg = (int)((double)COL_SIZE * 4.0/5.0 * Math.sqrt(2.0)/2);
            g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            int mxLen = displayText.length;
            
            // only paint the labels up to the right edge of the visible area
            if (numberOfInputs != 0 && pnlScroll_W != 0) {
                // Example: COL_SIZE 30 and a 300 pixel view fit (15 + 300) / 30 = 10 labels; at
                // scroll position 95 the count becomes round(95 / 30) + 10 = 13, capped at the
                // number of inputs.
                int numberOfBtnsCanDisplay = (COL_SIZE/2+ pnlScroll_W) / COL_SIZE;
            	if (btnSliderValue < COL_SIZE/2) {
                	mxLen = numberOfBtnsCanDisplay;
                } else {
                	mxLen = (int)Math.round((double)btnSliderValue/(double)COL_SIZE) + numberOfBtnsCanDisplay;
                }
            	if (mxLen > numberOfInputs)
            		mxLen = numberOfInputs;
            }
            for(int i = 0; i < mxLen; i++) {
                g2D.setPaint(LABEL_BG_COLOR);
                int _x = (int) (-w/2.);
                int _y = (int) (-(w/2) * (Math.sqrt(2)/2)); 
                int _w = h * 3;
                int _h = hBg - 2;
                
                // A label-coloured band is drawn first and then a status-coloured band over it,
                // two pixels larger on each side.
                g2D.fill3DRect(_x +1, _y +1, _w - 2, _h, true);

                g2D.setPaint(HRS1801Constants.getInputStatusColor(inStatus[i], doTiming,
                			refPresent, csOn, lock[i], refMismatch[i], reportRefMismatch,
                			timingError[i], inMasks[i], timingMasks[i],
                			inScan == 0 || i == inScan - 1));
                
                g2D.fill3DRect(_x -1, _y-1, _w+2, hBg + 2, true);
                
                g.setColor(Color.WHITE);
                g2D.drawString(displayText[i].getIterator(), (float)0, -0F);
                g2D.drawString(displayText[i].getIterator(), (float)0, -0F);
                
                g2D.translate(t, t);
            }
            g2D.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		}
		
		/**
		 * Points on a 45 degree line map to the same column, so the distance above the bottom edge
		 * is subtracted from x before dividing by the column width. Example: a 400 pixel width
		 * with a 300 pixel grid and 10 inputs gives w = 30; a click at x 100, 40 pixels above the
		 * bottom, gives (100 - 40) / 30 = input 2.
		 */
		int getClickedInput(Point p) {
			double divider = pnlButtons_W * 1.0 / (pnlButtons_W + WIDTH_LOCKS);
			int tmp = height - p.y; 
			tmp = p.x - tmp;
			
			double w = width * divider / (model.getRouterSize()*10);
			
			tmp = (int)(tmp / w);

			return tmp;
		}
	}

	/**
	 * Routes combo and toggle events; a real salvo choice cancels salvo tracking, stores the
	 * choice in the model as combo index minus 1 and refreshes the panel.
	 */
	class ItemListenerImpl implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getSource() == cmbSalvos) {
				if (localChange)
					return;
			
				// Only SELECTED events are handled, since a combo change also sends a DESELECTED
				// event for the previous item.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					salvoCP[4] = SALVO_CANCELLED;
					salvoCP[5] = SALVO_CANCELLED;
					int index = cmbSalvos.getSelectedIndex();
					model.setSelectSalvoIndex(index-1);
					refreshPanel();
				}
			} else if (e.getSource() == tglMode1) {
				selectModeValue(0);
			} else if (e.getSource() == tglMode2) {
				selectModeValue(1);
			} 
		}
	}

	/**
	 * Routes all button clicks of the panel; matrix buttons are recognised by type, the others by
	 * identity.
	 */
	class ActionListenerImpl implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() == btnTake) {
				take();
			} else if (e.getSource() == btnClearPreset) {
				clearPreset();
			} else if (e.getSource() instanceof MatrixButton) {
				MatrixButton btn = (MatrixButton)e.getSource();
				clickOn(btn);
				// A manual crosspoint click leaves the salvo: the combo box quietly returns to
				// Manual and tracking stops, so refreshPanel cannot treat the new routing as drift
				// from the salvo.
				selectManualSalvo();
				salvoCP[4] = SALVO_CANCELLED;
				salvoCP[5] = SALVO_CANCELLED;
			} else if (e.getSource() == btnSaveSalvo) {
				// Saves the current presets into the selected salvo only when a salvo is selected
				// and the preset array exists.
				int[] cp = model.getCrosspoints_Preset();
				int sID = model.getSelectSalvoIndex();
				if (sID != -1 && cp != null) {
					model.saveSalvo(sID, cp);
				}
			} else if (e.getSource() == btnRemoveSalvo) {
				if (JOptionPane.showConfirmDialog(HRSMatrixPanel.this, HRSMatrixPanel.getSalvoDeleteMessage((String)cmbSalvos.getSelectedItem())) ==
					JOptionPane.OK_OPTION) {
					// The combo index is shifted by one to the model's salvo index because entry 0
					// is Manual; the combo box is then quietly reset to Manual.
					model.removeSalvo(cmbSalvos.getSelectedIndex() - 1);

					localChange = true;
					cmbSalvos.setSelectedIndex(0);
					localChange = false;
					refreshPanel();
				}
				
			} else if (e.getSource() == btnEditSalvoName) {
				String salvoName = (String)cmbSalvos.getSelectedItem();
				String name = JOptionPane.showInputDialog(HRSMatrixPanel.this, HRSMatrixPanel.getSalvoInMessage(salvoName));
				// A rename is sent only for non-empty text that differs from the current name and
				// only while a salvo is selected.
				if (name != null && name.trim().length() > 0 && !name.equals(salvoName) &&
					model.getSelectSalvoIndex() != -1) {
					try {
						model.changeSalvoName(name);
					} catch (Exception ex) {
						
					}
				}
			} else if (e.getSource() == btnZoomIn) {
				zoomIn();
			} else if (e.getSource() == btnZoomOut) {
				zoomOut();
			}
		}
	}
	
	// LOCK ----------------------------------------------------
	class _MetalLabelUI extends MetalLabelUI {
		int WImage = 8;
		int HImage = 4;
		LCDUI lcdUI;
		_MetalLabelUI() {
			lcdUI = new LCDUI();
			lcdUI.setCorner(8);
			lcdUI.setInsideGradientPixelsWidth(1);
			lcdUI.setOutsidePixelsWidth(1);

			lcdUI.setTopLeftBaseColor(Color.darkGray);
		}
		
		public void paint(Graphics g, JComponent c) {
			Color color = HRS1801Constants.UNLOCK_COLOR;
			int[][] lockProtect = model.getLockProtects();
			if (lockProtect != null) {
				LockProtectLabel lb = (LockProtectLabel)c;
				int dest = lb.dest;

				// Column 0 of a lock row holds the state (1 locked, 2 protected, anything else
				// normal) and column 1 the owner, with -1 shown as IC; the label's text and
				// tooltip are set while painting.
				if (lockProtect[dest][0] == 1) {
					lb.setText("locked by " + (lockProtect[dest][1] == -1 ? "IC" : String.valueOf(lockProtect[dest][1])));
					color = HRS1801Constants.LOCK_COLOR;
				} else if (lockProtect[dest][0] == 2) {
					lb.setText("protected by " + (lockProtect[dest][1] == -1 ? "IC" : String.valueOf(lockProtect[dest][1])));
					color = HRS1801Constants.PROTECT_COLOR;
				} else {
					lb.setText("Normal");
				}
				
				lb.setToolTipText(getFormattedLockText(lockProtect[dest][0], lockProtect[dest][1]));
			}
			lcdUI.setBackgroundBaseColor(color);
			lcdUI.paint(g, c);
			
			super.paint(g, c);
			
			// small down arrow on the right side
			int[] xpoints = {c.getWidth() - 4 - WImage, c.getWidth() - 4, c.getWidth() - 4 - WImage/2};
			int[] ypoints = {(c.getHeight() - HImage) / 2, (c.getHeight() - HImage) / 2, (c.getHeight() - HImage) / 2 + HImage};
			g.setColor(Color.WHITE);
			
			g.fillPolygon(xpoints, ypoints, 3);
		}
	}

	/**
	 * Gives message labels the same LCD-style background before the text is drawn over it.
	 */
	class LabelMsgUI extends MetalLabelUI {
		LCDUI lcdUI;
		LabelMsgUI() {
			lcdUI = new LCDUI();
			lcdUI.setCorner(8);
			lcdUI.setInsideGradientPixelsWidth(1);
			lcdUI.setOutsidePixelsWidth(1);
		}
		
		public void paint(Graphics g, JComponent c) {
			lcdUI.paint(g, c);
			
			super.paint(g, c);
		}
	}
			
			
	/**
	 * Lock label for one output; clicking it opens the lock dialog for that output.
	 */
	class LockProtectLabel extends JLabel {
		int dest;
		
		LockProtectLabel(int dest) {
			this.dest = dest;
			
			setForeground(Color.WHITE);
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent me) {
					// the dialog is modal: the constructor returns once it is closed
					lockProtectDialog = new LockProtectDialog(HRSMatrixPanel.this, dest);
					lockProtectDialog = null;
				}
			});
		}
	}

	/**
	 * Modal dialog for choosing unlock, forced unlock, lock or protect for one output; OK sends
	 * the choice to executeOK and both OK and Cancel close it.
	 */
	class LockProtectDialog extends JDialog
	implements ActionListener {
		JToggleButton tglUnlock;
		JToggleButton tglLock;
		JToggleButton tglProtect;
	
		JButton btnOK;
		JButton btnCancel;
		JLabel lblCurrentStatus;
		JCheckBox chkForce;
		int out;
	
		public LockProtectDialog(Component c, int output) {
			// The dialog title shows the output number 1-based, while out keeps the 0-based index
			// used in the model arrays.
			super(JOptionPane.getFrameForComponent(c),  "Lock / Protect Output " + (output + 1), true);
			out = output;
		
			Container contentPane = getContentPane();
			contentPane.setLayout(new MTGridLayout(6, 7));
	
			JPanel pnlTgls = new JPanel();
			contentPane.add(pnlTgls, new MTGridLayoutConstraint(1, 1, 3, 5));
			pnlTgls.setLayout(new MTGridLayout(3, 3));
	
			tglUnlock = createToggle("Unlock / Unprotect");
			tglLock = createToggle("Lock");
			tglProtect = createToggle("Protect");
	
			// The group makes the three state toggles mutually exclusive; none is selected when
			// the dialog opens.
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(tglUnlock);
			buttonGroup.add(tglLock);
			buttonGroup.add(tglProtect);
			
			chkForce = new JCheckBox("Force");
			chkForce.setFont(MTBeanConstants.fnt10);
			pnlTgls.add(tglUnlock, new MTGridLayoutConstraint(0, 0, 1, 2));
			pnlTgls.add(chkForce, new MTGridLayoutConstraint(0, 2, 1, 1));
			pnlTgls.add(tglLock, new MTGridLayoutConstraint(1, 0, 1, 3));
			pnlTgls.add(tglProtect, new MTGridLayoutConstraint(2, 0, 1, 3));

			JPanel pnl = new JPanel();
			JLabel lbl = new JLabel("Current Mode:");
			lblCurrentStatus = new JLabel();
			lbl.setFont(MTBeanConstants.fnt10);
			lblCurrentStatus.setFont(MTBeanConstants.fnt10);
			pnl.add(lbl);
			pnl.add(lblCurrentStatus);
			contentPane.add(pnl, new MTGridLayoutConstraint(4, 0, 1, 7));
			
			pnl = new JPanel();
			contentPane.add(pnl, new MTGridLayoutConstraint(5, 0, 1, 7));
			pnl.setLayout(new MTGridLayout(1, 7));
			pnl.add(btnOK = createActionButton("OK"), new MTGridLayoutConstraint(0, 1, 1, 2));
			pnl.add(btnCancel = createActionButton("Cancel"), new MTGridLayoutConstraint(0, 4, 1, 2));

			
			applyComponentOrientation((c == null ? getRootPane() : c).getComponentOrientation());
			
			setSize(250, 150);
			setLocationRelativeTo(c);

			setResizable(false);
			
			// The current state is shown before setVisible, which for a modal dialog does not
			// return until it is closed.
			refreshCurrentStatus();
			setVisible(true);
		}
	
		private JToggleButton createToggle(String text) {
			JToggleButton tgl = new JToggleButton(text);
			tgl.setFont(MTBeanConstants.fnt10);
			tgl.setMargin(new Insets(tgl.getMargin().top, 0, tgl.getMargin().bottom, 0));
			tgl.setPreferredSize(new Dimension(200, 20));
			tgl.setHorizontalAlignment(SwingConstants.LEFT);
			return tgl;
		}

		private JButton createActionButton(String text) {
			JButton tgl = new JButton(text);
			tgl.setFont(MTBeanConstants.fnt10);
			tgl.setMargin(new Insets(tgl.getMargin().top, 0, tgl.getMargin().bottom, 0));
			tgl.addActionListener(this);
			return tgl;
		}
	
		private void refreshCurrentStatus() {
			int[][] lockProtect = model.getLockProtects();
			if (lockProtect != null) {
				lblCurrentStatus.setText(HRSMatrixPanel.getLockProtectState(lockProtect[out][0], lockProtect[out][1]));
			}
		}

		/**
		 * Maps the selection to the mode code sent to the model: 0 unlock, 3 unlock with Force, 1
		 * lock, 2 protect, and -1 when nothing is selected.
		 */
		private int getSelectedToggle() {
			if (tglUnlock.isSelected()) {
				if (chkForce.isSelected())
					return 3;
				return 0;
			} else if (tglLock.isSelected()) {
				return 1;
			} else if (tglProtect.isSelected()) {
				return 2;
			}
			return -1;
		}
		public void actionPerformed(ActionEvent ae) {
			if (ae.getSource() == btnOK) {
				HRSMatrixPanel.this.executeOK(out, getSelectedToggle());
				cleanUp();
			} else if (ae.getSource() == btnCancel) {
				cleanUp();
			}
		}
		
		/**
		 * Removes the listeners before disposing so the closed dialog keeps no link to this
		 * handler.
		 */
		private void cleanUp() {
			btnOK.removeActionListener(this);
			btnCancel.removeActionListener(this);
			dispose();
		}
	}
	// --------------------------------------------------
	class MouseListenerImpl extends MouseAdapter {
		public void mouseClicked(MouseEvent me) {
			if (me.getClickCount() == 2) {
				if (model.getRouterSize() > 0) {
					if (me.getSource() == lblInputPanel) {
						int input = pnlInputLabelUI.getClickedInput(me.getPoint());
						// The computed index is checked because clicks outside the label bands can
						// give negative or too-large values.
						if (input >= 0 && input < model.getRouterSize() * 10)
							changeInputName(input);
					} else {
						int idx = -1;
						for (int i = 0; i < lblOutputs.length; i++) {
							if (me.getSource() == lblOutputs[i]) {
								idx = i;
								break;
							}
						}
						if (idx != -1)
							changeOutputName(idx);
					}
				}
			}
		}
	}

	/**
	 * Scroll bar UI whose arrow buttons are drawn with a white foreground.
	 */
	class SBUI extends BasicScrollBarUI{
		protected JButton createIncreaseButton(int orientation) {
			JButton btn = super.createIncreaseButton(orientation);
			btn.setForeground(Color.WHITE);
			return btn;
		}
		protected JButton createDecreaseButton(int orientation) {
			JButton btn = super.createDecreaseButton(orientation);
			btn.setForeground(Color.WHITE);
			return btn;
		}
	}

	/**
	 * Diagonal label panel; it differs from the button grid panel only in its preferred viewport
	 * size.
	 */
	class JPanelDiagonalNames extends JPanelButton {
		public Dimension getPreferredScrollableViewportSize() {
			return new Dimension(HEIGHT_TOP_IN_DIAGONAL, pnlButtons_H + WIDTH_LOCKS);
		}
	}

	/**
	 * One flat label per input in a single GridLayout row, coloured by input status.
	 */
	class HorizontalInputNames extends JPanelButton {
		JLabel[] inputs;
		Border brdr = BorderFactory.createRaisedBevelBorder();
		String[] text;
		HorizontalInputNames() {
			setLayout(new GridLayout(1, numberOfInputs));
				
			inputs = new JLabel[numberOfInputs];
			for(int i = 0; i < numberOfInputs; i++) {
				inputs[i] = new JLabel();
				inputs[i].setOpaque(true);
				inputs[i].setBorder(brdr);
				inputs[i].setHorizontalAlignment(SwingConstants.CENTER);
				inputs[i].setFont(MTBeanConstants.fnt10);

				this.add(inputs[i]);
				inputs[i].setBackground(LABEL_BG_COLOR);
				inputs[i].setForeground(Color.WHITE);
			}
		}
		void setText(String[] text) {
			this.text = text;
			refreshLabels();
		}
		void refreshLabels() {
			// Refreshes only when the stored names match the input count and the label array;
			// otherwise the labels keep their previous text.
			if (text == null || numberOfInputs <= 0 || inputs.length != numberOfInputs || text.length != numberOfInputs)
				return;

			int[] inStatus = model.getInputStatus();
			int[] refMismatch = model.getRefMismatch();
			int[] lock = model.getLockPresence();
			int[] timingError = model.getTimingError();
			int[] inMasks = model.getMaskInputs();
			int[] timingMasks = model.getMaskTiming();
			boolean refPresent = model.getRefStatus() <= 12;
			boolean csOn = model.getCSOEnabled() == 1 && model.getCSOptionStatus() == 1;
			boolean doTiming = refPresent && csOn;
			boolean reportRefMismatch = model.getRefMismatchReport() == 1;
			
			int inScan = model.getScanInput();
			
			if (inStatus == null || refMismatch == null || lock == null || timingError == null ||
				inMasks == null || timingMasks == null)
				return;

			for(int i = 0; i < numberOfInputs; i++) {
		    	inputs[i].setText(text[i]);
		    	inputs[i].setToolTipText(text[i]);
		    	
                Color color = HRS1801Constants.getInputStatusColor(inStatus[i], doTiming,
                			refPresent, csOn, lock[i], refMismatch[i], reportRefMismatch,
                			timingError[i], inMasks[i], timingMasks[i],
                			inScan == 0 || i == inScan - 1);

                inputs[i].setBackground(color);
            }
		}
		public Dimension getPreferredScrollableViewportSize() {
			return new Dimension(HEIGHT_TOP_IN_VERT, pnlButtons_H);
		}
	}
	
	/**
	 * Scrollable panel for the button grid and the label rows, whose scrolling snaps to whole
	 * columns.
	 */
	class JPanelButton extends JPanel implements Scrollable {
		public Dimension getPreferredScrollableViewportSize() {
			return new Dimension(pnlScroll_W, pnlButtons_H);
		}

		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation,
				int direction) {
			int currentPosition = 0;
			if (orientation == SwingConstants.HORIZONTAL)
				currentPosition = visibleRect.x;
			else
				currentPosition = visibleRect.y;

			// Scrolls to the nearest column edge. Example with COL_SIZE 30: at 75, back scrolls 15
			// to 60 and forward scrolls 15 to 90; at exactly 60, back scrolls a full column.
			int maxUnitIncrement = COL_SIZE;

			// snap to the column grid
			if (direction < 0) {
				int newPosition = currentPosition - (currentPosition/maxUnitIncrement) * maxUnitIncrement;
				return (newPosition == 0) ? maxUnitIncrement : newPosition;
			} else {
				return ((currentPosition/maxUnitIncrement) + 1) * maxUnitIncrement - currentPosition;
			}
		}

		/**
		 * A block scroll moves one visible width less one column, so one column stays in view.
		 */
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			int maxUnitIncrement = COL_SIZE;
			if (orientation == SwingConstants.HORIZONTAL)
				return visibleRect.width - maxUnitIncrement;
			else 
				return visibleRect.height - maxUnitIncrement;
		}

		/**
		 * Not tracking the viewport width lets the grid be wider than the view and scroll
		 * sideways, while its height always follows the viewport.
		 */
		public boolean getScrollableTracksViewportWidth() {
			return false;
		}
		public boolean getScrollableTracksViewportHeight() {
			return true;
		}
	}
	
	/**
	 * One crosspoint button for an output and input pair, recoloured by refreshColors from the
	 * model arrays.
	 */
	class MatrixButton extends J2dButton {
		int dest;
		int src;
	
		/**
		 * Last shown state: 0 idle, 1 routed, 2 preset only, 3 inhibited only.
		 */
		int state = 0;
		
		MatrixButton(int dest, int src) {
			super(6, 1, 9f, 0, 0, true);
			
			this.dest = dest;
			this.src = src;
		
			updateBtnUI(HRS1801Constants.CROSSPOINT_IDLE_COLOR);
			// Tooltip numbers are 1-based: the button for dest 0 and src 4 shows SRC 5 and DEST 1.
			this.setToolTipText(HRSMatrixPanel.getFormattedText(String.valueOf(src + 1), String.valueOf(dest + 1)));
		}
		
		/**
		 * Picks the look by priority: the live crosspoint wins and gets a preset border if it is
		 * also the preset; otherwise a preset fills the button, marked with an X and a preset
		 * border when inhibited; otherwise an inhibited crosspoint is filled and marked.
		 */
		void refreshColors(int[] crosspoint, int[] crosspointPreset, int[][] inhibitMatrix, int[][] lockProtect) {
			Color c = HRS1801Constants.CROSSPOINT_IDLE_COLOR;
			Color cBorder = null;
			
			boolean displayX = false;
			int tmp = 0;
			if (crosspoint[dest] == src) {
				c = HRS1801Constants.CROSSPOINT_COLOR;
				tmp = 1;
				if (crosspointPreset[dest] == src) {
					cBorder = HRS1801Constants.CROSSPOINT_PRESET_COLOR;
				}
			} else if (crosspointPreset[dest] == src) {
				c = HRS1801Constants.CROSSPOINT_PRESET_COLOR;
				tmp = 2;

				if (inhibitMatrix[dest][src] == 1) {
					c = HRS1801Constants.CROSSPOINT_INHIBIT_COLOR;
					cBorder = HRS1801Constants.CROSSPOINT_PRESET_COLOR;
					displayX = true;
				}
			} else if (inhibitMatrix[dest].length > src) {
				if (inhibitMatrix[dest][src] == 1) {
					c = HRS1801Constants.CROSSPOINT_INHIBIT_COLOR;
					tmp = 3;
					displayX = true;
				}
			}
			// The look is rebuilt when the state changed, when a border must be drawn, or when an
			// old border is still set and must be cleared.
			if (state != tmp || cBorder != null || (cBorder == null && getDoubleZoneColor() != null)) {
				state = tmp;
				// apply the new look on the event dispatch thread

				final Color t = c;
				final Color b = cBorder;
				final boolean xx = displayX;
				SwingUtilities.invokeLater(new Runnable() {public void run() {
					updateBtnUI(t, false);
					setDoubleZoneColor(b);
					displayX(xx);
					
					MatrixButton.this.repaint();
				}
				});
			}
		}
	}
}
