/*
 * Builds and drives one output row of an HRS router matrix. From top to bottom it stacks a strip
 * of input names (plain horizontal labels or a painted diagonal strip), a middle row with the
 * output name, one crosspoint button per input inside a horizontal scroll pane and a lock/protect
 * label, then a strip of mode, preset and clean-switch controls and a message line. The
 * constructor builds everything once through initMatrixPanel from the shared HRSDataModel; model
 * events then arrive through refreshPanel(String), which recolors buttons, labels and controls
 * from the model's arrays. User clicks flow through ActionListenerImpl, ItemListenerImpl and the
 * lock dialog back into the model. Sizing state (COL_SIZE, LINE_SIZE, pnlButtons_W, pnlScroll_W,
 * pnlButtons_H) is shared by updateSize, the Scrollable panels and the diagonal painter, and the
 * buttons' scroll bar value is copied onto the name strip's scroll pane so names stay above their
 * buttons.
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

/**
 * The Class HRSSingleBusPanel represents the equivalent of a horizontal panel
 * (in regular stacks) in the HRS matrixes.<br>
 * Hence its size is directly computed from the layout of the Output labels,
 * the input buttons and the Lock/Protects<br>
 * It is then possible to display the Input labels either in horizontal mode
 * or in diagonal mode on top of the panel<br>
 * <br>
 * Because of the 10x10 architecture of the HRS, this panel holds 10
 * crosspoint buttons per router unit<br>
 * <br>
 * Using the input buttons of the panel, one can:<br>
 * * <b>Click</b> to activate the crosspoint from input to the output (or to
 * preset / exclude it, depending on the mode)<br>
 * <br>
 * The Output label displays the name of the output, and the Lock/Protect label
 * displays its Lock status.<br>
 * Clicking on the Lock/Protect label displays a pop-up Dialog where one
 * can select the Lock/Protect options<br>
 * <br>
 * For output zero, the Clean Switch message<br>
 * is displayed in the Control panel of the HRS panel.<br>
 * <br>
 * Last and not least, there is also a custom scrolling mechanism which will
 * slide the input buttons<br>
 * and input labels at the same time to keep both aligned whatever the zooming
 * factor...<br>
 *
 */
public class HRSSingleBusPanel
        extends HRSPanel
        implements AdjustmentListener 
{

    private static Logger log = Logger.getLogger(HRSSingleBusPanel.class);
    /**
     * HTML prefix giving tooltips a brown background and white text; getFormattedText wraps the
     * crosspoint button tooltips between this and HTML_END.
     */
    static final String HTML_BEGIN = "<html><body bgColor = #AD795A color = white>";
    static final String HTML_END = "</body></html>";
    /**
     * Property name fired by zoom with null old and new values; PropertyChangeSupport still
     * delivers a null/null change, so listeners only learn that the geometry changed, not the new
     * sizes.
     */
    public static final String MATRIX_ZOOM = "MATRIX_ZOOM";
    /**
     * Texts for the message line, chosen by displayNormalMessage from op mode 0, 2 or any other
     * value; the leading spaces indent them inside the LCD-style label.
     */
    private static final String MSG_NORMAL = "  Normal Crosspoint Mode";
    private static final String MSG_PRESET = "  Preset Crosspoint Mode";
    private static final String MSG_EXCLUSION = "  Exclusion Crosspoint Mode";
    /**
     * Status codes for displayMessage: NORMAL paints the message white, WARNING yellow, and any
     * other value leaves the current color.
     */
    private static final int NORMAL = 0;
    private static final int WARNING = 1;
    /**
     * Fixed pixel sizes of the strips: the top strip is 20 high with horizontal names and 70 with
     * diagonal ones, the control strip 45, the output and lock columns 100 wide each, and the
     * scroll bar 12 high. updateSize and getSize add these to the computed button area.
     */
    private static int HEIGHT_TOP_IN_VERT = 20;
    private static int HEIGHT_TOP_IN_DIAGONAL = 70;
    private static int HEIGHT_BOTTOM = 45;
    private static int WIDTH_OUTPUTS = 100;
    private static int WIDTH_LOCKS = 100;
    private static int HEIGHT_SCROLL = 12;
    /**
     * Background used by the zoom and orientation buttons and, through LABEL_BG_COLOR, by the
     * output and input name labels.
     */
    private static final Color defaultBgColor = Color.darkGray.brighter();
    private static final Color LABEL_BG_COLOR =Color.darkGray.brighter();

    /**
     * Pixel width of one input column. Zoom changes it in steps of 5, and updateSize may stretch
     * it so the buttons fill the available width; LINE_SIZE is the row height and is fixed after
     * construction.
     */
    private int COL_SIZE = 30;
    private int LINE_SIZE = 30;
    /**
     * Upper bound for COL_SIZE in zoomIn, kept at COL_SIZE+20 by updateMinMaxZoom whenever
     * COL_SIZE is set by the constructor or by width stretching.
     */
    private int maxZoom = 50;
    
    /**
     * pnlButtons_W is the full width of the buttons panel (numberOfInputs*COL_SIZE, never less
     * than the viewport), pnlScroll_W the visible viewport width, and pnlButtons_H the row height
     * LINE_SIZE+10. All three start at 0 and are set by updateSize.
     */
    private int pnlButtons_W,
            pnlScroll_W,
            pnlButtons_H;
    /**
     * Ten inputs per router unit, read once at build time; the buttons array, the horizontal
     * labels and the diagonal painter's clamp are sized from it.
     */
    private int numberOfInputs;
    /**
     * Painter of the diagonal name strip; only created when names are laid out diagonally, so it
     * stays null in horizontal mode.
     */
    private InputLabelPanelUI pnlInputLabelUI;
    /**
     * Indexed [output row][input]; numberOfOutputs is 1, so only row 0 exists.
     */
    private MatrixButton[][] btns;
    private ActionListener actionListener; // used for button clicking
    private ItemListener itemListener;
    
    // -- lable showing the dest name --//
    private JLabel lblOutputs;
    // -- panel displaying the src names --//
    private JPanel lblInputPanel;
    private LockProtectDialog lockProtectDialog;
    private LockProtectLabel lblLockProtect;

    // ----------------------------------
    // -- Right Panel: Modes of Operation controls --//
    private boolean localChange;
    /**
     * TAKE and CLEAR act on the pending preset; refreshOpMode enables them only in preset mode
     * when a preset exists.
     */
    private JButton btnTake,
            btnClearPreset;
    /**
     * Normal and Preset toggles, mapped to model op modes 0 and 2 by selectModeValue.
     */
    private JToggleButton tglMode1,
            tglMode2;
    /**
     * Router size at build time, -1 until initMatrixPanel reads it; refreshPanel compares it with
     * the model's current size to detect that the layout is stale.
     */
    private int rtrSize = -1;
    private JButton btnZoomIn;
    private JButton btnZoomOut;
    /**
     * Selected means diagonal names, the inverse of layoutInputHorizontally; toggling it asks the
     * container to rebuild with the other orientation.
     */
    private JToggleButton btnHorizontalLabels;
    private HorizontalInputNames horizontalInputNames;
    /**
     * Fixed for the life of the panel; initMatrixPanel builds only the strip for this orientation,
     * so switching requires the container to create a new panel.
     */
    private boolean layoutInputHorizontally = true;
    private JPanelButton pnlButtons;
    private JPanel pnlControl;
    private JPanel pnlLockProtect;
    private JPanel pnlOutputs;
    /**
     * Owner asked to rebuild on orientation or router-size changes; every use checks for null, and
     * cleanUp clears it.
     */
    private HRSMatrixContainer container;
    private JPanel pnlTopLeft;
    private JPanel pnlTop;
    /**
     * Fires MATRIX_ZOOM events to listeners registered through getPropertyChangeSupportHandler.
     */
    private PropertyChangeSupport pcHandler = new PropertyChangeSupport(this);

    /**
     * True while updateModeValue sets the toggles from the model, so the item events this raises
     * are not written back to the model by selectModeValue.
     */
    private boolean tglLocalChange;

    private JLabel lblMessage;

    private JPanel pnlMessage;

    private JScrollPane scrollButtons;

    /**
     * Scroll pane of the name strip; it is not scrolled by the user but follows the buttons'
     * scroll bar through adjustmentValueChanged.
     */
    private JScrollPane scrollTopHorizontal;

    /**
     * Total panel width in pixels; -1 makes updateSize derive it from ten columns plus the output
     * and lock columns.
     */
    private int maxWidth = 500;

    /**
     * Last scroll position of the buttons' scroll bar; the diagonal painter uses it to decide how
     * many names are visible.
     */
    private int btnSliderValue;

    /**
     * Always 1 here: the panel shows a single output row.
     */
    private int numberOfOutputs;

    /**
     * Index of the destination this panel controls; it selects the output name, the lock/protect
     * row, the dest of every button and whether the clean-switch label exists.
     */
    private int output;

    /**
     * Only created for output 0; refreshCSError checks the same condition before touching it.
     */
    private JLabel lblCleanSwitch;

    /**
     * colSize and rowSize set the initial cell size, maxWidth the overall width (-1 to derive it)
     * and output the destination index. Both layoutInputHorizontally and maxWidth must be stored
     * before initMatrixPanel runs, because it picks the name strip and the sizes from them.
     */
    public HRSSingleBusPanel(
            HRSDataModel model,
            boolean layoutInputHorizontally,
            int colSize,
            int rowSize, 
            int maxWidth, 
            int output)
    {
        super(model);
        this.output = output;
        this.COL_SIZE = colSize;
        this.LINE_SIZE = rowSize;
        // maxZoom must follow the starting COL_SIZE: with colSize 30, zoomIn may grow columns up
        // to 50.
        updateMinMaxZoom();
        setBackground(Color.GRAY);
        setOpaque(true);
        this.layoutInputHorizontally = layoutInputHorizontally;
        this.maxWidth = maxWidth;
        actionListener = new ActionListenerImpl();
        itemListener = new ItemListenerImpl();
        // Any exception while building is logged and swallowed, so the constructor returns even
        // when the panel is only partly built.
        try
        {
            initMatrixPanel();
        }
        catch (Exception ex)
        {
            log.error("cinit", ex);
        }
    }

    /**
     * Example: COL_SIZE 30 gives maxZoom 50, allowing four zoom-in steps of 5.
     */
    private void updateMinMaxZoom() {
        maxZoom=COL_SIZE+20;
    }

    /**
     * Applies a new overall width: updateSize runs in non-zoom mode, which may stretch COL_SIZE to
     * fill the width, then every button is resized like in zoom. Unlike zoom, no MATRIX_ZOOM event
     * is fired.
     */
    public void setMatrixSize(Dimension d) {
        this.maxWidth = d.width;
        updateSize(false);
        // Buttons take four fifths of the cell. Example with COL_SIZE 30, LINE_SIZE 30 and
        // HEIGHT_SCROLL 12: w = 24, and h = (30 - 3) * 4 / 5 = 21.6, truncated to 21.
        int w = (int)((this.COL_SIZE*4.0)/5.0);
        int h = (int)(((this.LINE_SIZE-(int)(this.HEIGHT_SCROLL/4.0))*4.0)/5.0);
        // With no inputs the row is empty, and this check keeps btns[0] from being read.
        if (btns.length > 0 && btns[0].length >0) {
            for (int i=0 ; i <btns.length ; i++) {
                for (int j =0 ; j<btns[0].length ; j++) {
                    btns[i][j].setDimensions(w,h);
                }
            }
        }
    }

    /**
     * Overrides the super class creation of elements.<br>
     * Nothing needs to be done, the main GUI is made at construction time...
     */
    protected void initComponents()
    {
    }

    public void setHRSMatrixContainer(HRSMatrixContainer c)
    {
        this.container = c;
    }

    public PropertyChangeSupport getPropertyChangeSupportHandler()
    {
        return pcHandler;
    }

    /**
     * Detaches the mode listeners and drops the container, so later events on this panel can no
     * longer ask the owner to rebuild.
     */
    public void cleanUp()
    {
        super.cleanUp();
        tglMode1.removeItemListener(itemListener);
        tglMode2.removeItemListener(itemListener);
        container = null;
    }

    public int getRowSize()
    {
        return LINE_SIZE;
    }

    public int getColumnSize()
    {
        return COL_SIZE;
    }

    public int getMaxWidth()
    {
        return maxWidth;
    }

    public int getOutput()
    {
        return output;
    }

    /**
     * Example: from COL_SIZE 30 with maxZoom 50, clicks give 35, 40, 45 and 50, after which the
     * guard stops further growth.
     */
    public void zoomIn()
    {
        if (this.COL_SIZE >= maxZoom)
            return;
        this.COL_SIZE += 5;
        zoom(true);
    }

    /**
     * Shrinks only while columns are wider than 15 pixels and the buttons still overflow the
     * viewport; once zoom-mode sizing has stretched pnlButtons_W up to pnlScroll_W the two are
     * equal and zooming out stops, so the row never leaves empty space.
     */
    public void zoomOut()
    {
        if (this.COL_SIZE > 15 && pnlButtons_W != pnlScroll_W)
        {
            this.COL_SIZE -= 5;
            zoom(true);
        }
    }

    /**
     * fromZoom true keeps COL_SIZE as chosen by the zoom step; false lets updateSize stretch it to
     * fill maxWidth. After sizing, every button gets the new cell dimensions and MATRIX_ZOOM is
     * fired so the owner can relayout.
     */
    private void zoom(boolean fromZoom)
    {
        updateSize(fromZoom);
        int w = (int)((this.COL_SIZE*4.0)/5.0);
        int h = (int)(((this.LINE_SIZE-(int)(this.HEIGHT_SCROLL/4.0))*4.0)/5.0);
        if (btns.length > 0 && btns[0].length >0) {
            for (int i=0 ; i <btns.length ; i++) {
                for (int j =0 ; j<btns[0].length ; j++) {
                    btns[i][j].setDimensions(w,h);
                }
            }
        }
        // Fired on every call, including the build-time zoom(false), before any listener can be
        // registered.
        pcHandler.firePropertyChange(MATRIX_ZOOM, null, null);
    }

    /**
     * Dispatches model events by name: a data update refreshes buttons, lock, mode and clean
     * switch; a title update reloads the input and output names. For any event the name strip is
     * then refreshed so its status colors follow the model.
     */
    protected void refreshPanel(String pName)
    {
        try
        {
            if (pName.equals("DATA_UPDATE_EVENT"))
            {
                refreshPanel();
            }
            else if (pName.equals("TITLE_UPDATE_EVENT"))
            {
                refreshInputLabels();
                refreshOutputLabels();
            }
            // Horizontal labels are recolored from the stored names; the diagonal strip is
            // repainted and re-reads the model in its painter.
            if (layoutInputHorizontally) {
                horizontalInputNames.refreshLabels();
            } else {
                lblInputPanel.repaint();
            }
        }
        catch (Exception ex)
        {
            log.error("refreshPanel", ex);
        }
    }

    /**
     * Refresh order is buttons, lock label, mode controls, then clean switch; each step reads the
     * model itself, so they are independent of each other.
     */
    private void refreshPanel()
    {
        // -- if router size changed, maybe some components must be relocated
        int rtrS = model.getRouterSize();
        // A changed router size means the button count and widths are stale, so the owner rebuilds
        // the panel with the current orientation and sizes and nothing is refreshed here; without
        // a container the panel simply stays unchanged.
        if (rtrSize != -1 && rtrSize != rtrS)
        {
            if (container != null)
            {
                container.refresh(!btnHorizontalLabels.isSelected(),COL_SIZE, LINE_SIZE);
            }
            return;
        }
        // -- input buttons
        refreshButtons();
        // -- lock/protect
        refreshLock();
        // -- Op mode & Preset buttons states
        refreshOpMode();
        // -- Clean Switch
        refreshCSError();
    }

    /**
     * Try to find the correct dimensions to display the panel based on the
     * number of src/dest.
     */
    private void updateSize(boolean zoom)
    {
        // Non-zoom sizing keeps the width and stretches the columns. Example: maxWidth 800 and 40
        // inputs at COL_SIZE 10 give pnlScroll_W = 800 - 200 = 600 and pnlButtons_W = 400; since
        // 400 < 600 the buttons panel becomes 600 wide, COL_SIZE becomes 15 and maxZoom 35.
        if (!zoom) {
            if (this.maxWidth == -1) {
                // No width given: room for ten columns plus both side columns, e.g. 10*30 + 200 =
                // 500.
                this.maxWidth = 10*COL_SIZE + WIDTH_OUTPUTS+WIDTH_LOCKS;
            }
            pnlButtons_W = numberOfInputs*COL_SIZE;
            // Without inputs the scroll area collapses to zero, which also keeps the stretch
            // branch below, with its division by numberOfInputs, from running.
            if (numberOfInputs == 0) 
            {
                pnlScroll_W = 0;
            }
            else 
            {
                pnlScroll_W = this.maxWidth - WIDTH_OUTPUTS - WIDTH_LOCKS;
            }
            // -- stretch the buttons to fill the available width
            if (pnlButtons_W < pnlScroll_W)
            {
                pnlButtons_W = pnlScroll_W;
                this.COL_SIZE = pnlButtons_W/numberOfInputs;
                updateMinMaxZoom();
            }
        }
        else 
        {
            // Zoom sizing keeps COL_SIZE: wider rows overflow and scroll, narrower rows are padded
            // up to the viewport width without changing the column size.
            pnlButtons_W = numberOfInputs*COL_SIZE;
            pnlScroll_W = this.maxWidth - WIDTH_OUTPUTS - WIDTH_LOCKS;
            if (pnlButtons_W < pnlScroll_W)
            {
                pnlButtons_W = pnlScroll_W;
            }
        }
        
        // Ten pixels of padding around the buttons' row height; the output and lock columns use
        // the same height.
        pnlButtons_H = LINE_SIZE +10;

        // -- display the correct panel sizes
        int width = WIDTH_OUTPUTS+WIDTH_LOCKS + pnlScroll_W;
        if (layoutInputHorizontally)
        {
            // Height is the name strip, the button row, the control strip, the message line (one
            // HEIGHT_TOP_IN_VERT) and the scroll bar. Example with LINE_SIZE 30: 20+40+45+20+12 =
            // 137 horizontally, 70+40+45+20+12 = 187 diagonally.
            setSize(width,
                    HEIGHT_TOP_IN_VERT + pnlButtons_H + HEIGHT_BOTTOM
                            + HEIGHT_TOP_IN_VERT+HEIGHT_SCROLL);
        }
        else
        {
            setSize(width,
                    HEIGHT_TOP_IN_DIAGONAL + pnlButtons_H + HEIGHT_BOTTOM
                            + HEIGHT_TOP_IN_VERT+HEIGHT_SCROLL);
        }

        Dimension d;
        // Child sizes are applied only once initMatrixPanel has created the components.
        if (pnlButtons != null)
        {
            // -- the buttons panel
            d = new Dimension(pnlButtons_W, pnlButtons_H);
            pnlButtons.setPreferredSize(d);
            pnlButtons.setMinimumSize(d);
            // -- the buttons scroller
            d = new Dimension(pnlScroll_W, HEIGHT_SCROLL);
            scrollButtons.getHorizontalScrollBar().setPreferredSize(d);
            // -- the horizontal scroller
            d = new Dimension(pnlScroll_W, 0);
            scrollTopHorizontal.getHorizontalScrollBar().setPreferredSize(d);
            // -- pnl of destination labels
            d = new Dimension(WIDTH_OUTPUTS, pnlButtons_H);
            pnlOutputs.setPreferredSize(d);
            pnlOutputs.setMinimumSize(d);
            pnlOutputs.setSize(d);
            // -- pnl of lock/protectr
            pnlLockProtect.setPreferredSize(d);
            pnlLockProtect.setMinimumSize(d);
            pnlLockProtect.setSize(d);
            if (layoutInputHorizontally)
            {
                // -- horizontal Inputs Panel
                d = new Dimension(pnlButtons_W, HEIGHT_TOP_IN_VERT);
                horizontalInputNames.setPreferredSize(d);
                horizontalInputNames.setMaximumSize(d);
                horizontalInputNames.setMinimumSize(d);
                //-- panel with the labels 
                d = new Dimension(width, HEIGHT_TOP_IN_VERT);
                pnlTop.setMaximumSize(d);
                pnlTop.setPreferredSize(d);
            }
            else
            {
                // -- diagonal Inputs panel
                d = new Dimension(pnlButtons_W + WIDTH_OUTPUTS,
                        HEIGHT_TOP_IN_DIAGONAL);
                lblInputPanel.setPreferredSize(d);
                lblInputPanel.setMaximumSize(d);
                lblInputPanel.setMinimumSize(d);
                // -- top panel holding the diagonal labels
                d = new Dimension(width, HEIGHT_TOP_IN_DIAGONAL);
                pnlTop.setMaximumSize(d);
                pnlTop.setPreferredSize(d);
            }
            // -- buttons & Mode Panel
            d = new Dimension(width, HEIGHT_BOTTOM);
            pnlControl.setMaximumSize(d);
            pnlControl.setPreferredSize(d);
            // -- message panel
            d = new Dimension(width, HEIGHT_TOP_IN_VERT);
            pnlMessage.setPreferredSize(d);
        }
    }

    /**
     * Returns the necessary size to display this panel
     */
    public Dimension getSize()
    {
        // Returns the computed layout size instead of the component's current bounds, using the
        // same height formula as updateSize, so callers asking for the size get the full panel
        // extent.
        if (layoutInputHorizontally)
        {
            return new Dimension(WIDTH_OUTPUTS+WIDTH_LOCKS+pnlScroll_W,
                    HEIGHT_TOP_IN_VERT + pnlButtons_H + HEIGHT_BOTTOM
                            + HEIGHT_TOP_IN_VERT+HEIGHT_SCROLL);
        }
        return new Dimension(WIDTH_OUTPUTS+WIDTH_LOCKS+pnlScroll_W, HEIGHT_TOP_IN_DIAGONAL
                + pnlButtons_H + HEIGHT_BOTTOM + HEIGHT_TOP_IN_VERT+HEIGHT_SCROLL);
    }

    private void initMatrixPanel() throws Exception
    {
        Border brdr = BorderFactory.createRaisedBevelBorder();

        // Example: router size 3 gives 30 input buttons; only one output row is built.
        rtrSize = model.getRouterSize();
        // -- number of auto-sized input buttons
        numberOfInputs = rtrSize * 10;
        numberOfOutputs = 1;
        // Four strips stacked vertically: names, middle row, controls, message line.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // ------------------------------------------
        //--- Top Panel: contains input labels ------//
        // ------------------------------------------
        pnlTop = new JPanel();
        pnlTop.setOpaque(false);
        pnlTop.setLayout(new BoxLayout(pnlTop, BoxLayout.X_AXIS));
        // --- Top Left :zooming indicated above lable ---------------
        pnlTopLeft = new JPanel();
        pnlTopLeft.setOpaque(false);
        // Null layout: the orientation and zoom buttons are positioned by setBounds at x 0, 20 and
        // 40, each 20 pixels wide.
        pnlTopLeft.setLayout(null);
        // -- Zoom Btns are at the right of the label (note the horz/diag
        // button on the left)
        btnZoomIn = createButton(null,defaultBgColor ,15, 0, 1);
        btnZoomIn.setToolTipText("Zoom in");
        btnZoomOut = createButton(null,defaultBgColor, 15, 0, 1);
        btnZoomOut.setToolTipText("Zoom out");
        btnZoomIn.setIcon(new ImageIcon(getClass()
                .getResource("/com/briberia/icontrol/images/loupePlus14.png")));
        btnZoomOut
                .setIcon(new ImageIcon(getClass()
                        .getResource("/com/briberia/icontrol/images/loupeMoins14.png")));
        //--- Diag Btn ---
        btnHorizontalLabels = createToggleButton(null,defaultBgColor,15,0,1);
        btnHorizontalLabels.setToolTipText("Layout input labels");
        btnHorizontalLabels.setSelected(!layoutInputHorizontally);
        // Toggling does not relayout this panel; the owner rebuilds it with the opposite
        // orientation and the current cell sizes.
        btnHorizontalLabels.addItemListener(new ItemListener(){
        
            public void itemStateChanged(ItemEvent e)
            {
                if (container != null)
                {
                    container.refresh((!btnHorizontalLabels.isSelected()),COL_SIZE,LINE_SIZE);
                }
            }
        });
        btnHorizontalLabels.setBounds(0,0,20,HEIGHT_TOP_IN_VERT);
        btnZoomOut.setBounds(20,0,20,HEIGHT_TOP_IN_VERT);
        btnZoomIn.setBounds(40,0,20,HEIGHT_TOP_IN_VERT);
        pnlTopLeft.add(btnHorizontalLabels);
        pnlTopLeft.add(btnZoomOut);
        pnlTopLeft.add(btnZoomIn);

        pnlTopLeft.setLocation(0,0);
        btnZoomIn.addActionListener(actionListener);
        btnZoomOut.addActionListener(actionListener);
        Dimension d; 
        d = new Dimension(20, HEIGHT_TOP_IN_VERT);

        // -- right empty panel as separator
        JPanel pnlTopRight = new JPanel();
        pnlTopRight.setOpaque(false);
        d = new Dimension(WIDTH_LOCKS, HEIGHT_TOP_IN_VERT);
        pnlTopRight.setPreferredSize(d);
        pnlTopRight.setMaximumSize(d);
        // Horizontal layout: zoom buttons over the output column, the scrollable name labels over
        // the buttons, the filler over the lock column.
        if (layoutInputHorizontally)
        {
            // -- Adjust offset and size of the Top panel so that everything is at
            // its
            // -- right position... but this depends on the mode (vertical on diag)
            d = new Dimension(WIDTH_OUTPUTS, HEIGHT_TOP_IN_VERT);
            pnlTopLeft.setPreferredSize(d);
            pnlTopLeft.setMaximumSize(d);
            // ---Horizontal input Names Panel ---
            horizontalInputNames = new HorizontalInputNames();
            horizontalInputNames.setOpaque(true);
            horizontalInputNames.setBackground(Color.GRAY);
            horizontalInputNames.setLocation(0, 0);
            // -- the panel is fixed width/height, whereas the Label Names inside
            // -- depend on the total number of Inputs
            d = new Dimension(pnlButtons_W, HEIGHT_TOP_IN_VERT);
            // pnlButtons_W is still 0 at this point; updateSize sets the real sizes when the
            // method ends.
            horizontalInputNames.setPreferredSize(d);
            horizontalInputNames.setMaximumSize(d);
            // -- House this big panel in the second position
            pnlTop.add(pnlTopLeft);
            scrollTopHorizontal=new JScrollPane(horizontalInputNames);
            pnlTop.add(scrollTopHorizontal);
            pnlTop.add(pnlTopRight);
        }
        else
        {
            // Diagonal layout: no right filler, since the diagonal panel itself is one side column
            // wider than the buttons.
            d = new Dimension(WIDTH_OUTPUTS, HEIGHT_TOP_IN_DIAGONAL);
            pnlTopLeft.setPreferredSize(d);
            pnlTopLeft.setMaximumSize(d);
            // ---Diagonal input Names Panel ---
            lblInputPanel = new JPanelDiagonalNames();
            lblInputPanel.setOpaque(false);
            // 10-point font for the rotated names.
            pnlInputLabelUI = new InputLabelPanelUI(10);
            lblInputPanel.setUI(pnlInputLabelUI);
            pnlTop.add(pnlTopLeft);
            scrollTopHorizontal=new JScrollPane(lblInputPanel);
            pnlTop.add(scrollTopHorizontal);
            scrollTopHorizontal.setBackground(Color.GRAY);
            scrollTopHorizontal.setOpaque(true);
        }

        add(pnlTop);
        
        // ------------------------------------------
        //--- Middle Panel: output name + btns + lock/protect----//
        // ------------------------------------------
        // -- this Middle panel is itself made of three areas located
        // horizontally
        // -- one panel for the output names
        // -- one big panel for the numberOfInputs buttons (with Scrollbar)
        // -- one panel for the lock/protect
        JPanel pnlMiddle = new JPanel();
        pnlMiddle.setOpaque(false);
        pnlMiddle.setLayout(new BoxLayout(pnlMiddle, BoxLayout.X_AXIS));
        // --- Output Name Panel ---
        pnlOutputs = new JPanel();
        pnlOutputs.setOpaque(false);
        pnlOutputs.setLayout(new BorderLayout());
        JPanel pnlX = new JPanel();
        pnlX.setOpaque(false);
        pnlOutputs.add(pnlX);
        // Output name label placed in a ten-row grid, the same grid shape the lock/protect column
        // uses, so both labels sit at the same height.
        pnlX.setLayout(new MTGridLayout(10,1));
        pnlMiddle.add(pnlOutputs);
        // -- create the output name label
        lblOutputs = new JLabel();
        lblOutputs.setOpaque(true);
        lblOutputs.setHorizontalAlignment(JLabel.TRAILING);
        lblOutputs.setFont(MTBeanConstants.fnt9);
        lblOutputs.setBackground(LABEL_BG_COLOR);
        lblOutputs.setForeground(Color.WHITE);
        pnlX.add(lblOutputs, new MTGridLayoutConstraint(0, 0, 5, 1));    
        // -- apply a raised border & BG Color
        lblOutputs.setBorder(brdr);
        // ----------------------------------
        // --- Buttons panel: contains all inputs buttons ------//
        // ----------------------------------
        pnlButtons = new JPanelButton();
        pnlButtons.setOpaque(true);
        pnlButtons.setBackground(Color.GRAY);
        // The grid has ten units per input and per output; each button is added at 1+index*10 with
        // a span of 8, leaving a gap between neighbours.
        pnlButtons.setLayout(new MTGridLayout(numberOfOutputs*10, numberOfInputs*10));
        // -- the buttons panel is fixed width/height, whereas the width of the
        // -- inside Buttons depends on the total number of Inputs
        pnlButtons.setPreferredSize(new Dimension(pnlButtons_W,pnlButtons_H));
        // The buttons panel implements Scrollable, so this scroll pane steps one column at a time.
        scrollButtons=new JScrollPane(pnlButtons);
        pnlMiddle.add(scrollButtons);
        // White arrow buttons, and this panel listens to the bar so the name strip follows every
        // scroll.
        scrollButtons.getHorizontalScrollBar().setUI(new SBUI());
        scrollButtons.getHorizontalScrollBar().addAdjustmentListener(this);

        // -- Create JButtons
        btns = new MatrixButton[numberOfOutputs][numberOfInputs];

        for (int dest = 0; dest < numberOfOutputs; dest++)
        {
            for (int src = 0; src < numberOfInputs; src++)
            {
                btns[dest][src] = new MatrixButton(output, src);
                btns[dest][src].setFont(MTBeanConstants.fnt9);
                pnlButtons
                        .add(btns[dest][src], new MTGridLayoutConstraint(1+dest*10, 1+ src*10, 8, 8));
                btns[dest][src].addActionListener(actionListener);
            }
        }
        // --- Lock/Protect panel ---
        pnlLockProtect = new JPanel();
        pnlLockProtect.setOpaque(false);
        pnlLockProtect.setLayout(new BorderLayout());
        JPanel pnlY = new JPanel();
        pnlY.setOpaque(false);
        pnlLockProtect.add(pnlY);
        pnlY.setLayout(new MTGridLayout(10,1));
        pnlLockProtect.setPreferredSize(new Dimension(WIDTH_LOCKS,pnlButtons_H));
        pnlMiddle.add(pnlLockProtect);
        
        // The lock label is painted by _MetalLabelUI, which reads the lock state from the model at
        // each paint and sets the text there.
        _MetalLabelUI lblUI = new _MetalLabelUI();
        lblLockProtect = new LockProtectLabel(output);
        lblLockProtect.setBorder(BorderFactory.createEmptyBorder());
        lblLockProtect.setUI(lblUI);
        lblLockProtect.setHorizontalAlignment(JLabel.CENTER);
        lblLockProtect.setFont(MTBeanConstants.fnt10);
        pnlY.add(lblLockProtect, new MTGridLayoutConstraint(0, 0, 5, 1));    
    
        // ---
        add(pnlMiddle);

        // ------------------------------------------
        //---Bottom Panel: Modes + Presets + Message-----//
        // ------------------------------------------
        // Contains two small auto-size panels + one message
        pnlControl = new JPanel();
        pnlControl.setOpaque(false);
        // pnlButtons_W is still 0 here, so this first width is just the two side columns;
        // updateSize replaces it later.
        d = new Dimension(WIDTH_OUTPUTS + pnlButtons_W + WIDTH_LOCKS,
                HEIGHT_BOTTOM);
        pnlControl.setMaximumSize(d);
        pnlControl.setPreferredSize(d);
        
        add(pnlControl);
        pnlControl.setLayout(new BoxLayout(pnlControl, BoxLayout.X_AXIS));
        // -- mode panel -- //
        JPanel pnlModes = new JPanel();
        buildModePanel(pnlModes, "Normal", "Preset");
        // With inputs the mode and preset boxes are 150 wide; without inputs they shrink to the
        // side column widths.
        if (numberOfInputs > 0) {
            d = new Dimension(WIDTH_OUTPUTS+50, HEIGHT_BOTTOM);
        } else {
            d = new Dimension(WIDTH_OUTPUTS, HEIGHT_BOTTOM);
        }
        pnlModes.setMaximumSize(d);
        pnlModes.setPreferredSize(d);
        pnlModes.setMinimumSize(d);
        pnlControl.add(pnlModes);
        pnlModes.setOpaque(false);

        // -- presets panel -- //
        JPanel pnlModePresets = new JPanel();
        pnlModePresets.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), // border
                "Presets", // title text
                TitledBorder.LEADING, // justification
                TitledBorder.TOP, // pos Y
                MTBeanConstants.fnt10, Color.WHITE));
        pnlModePresets.setLayout(new GridLayout(1, 1));
        pnlModePresets.setOpaque(false);
        if (numberOfInputs > 0) {
            d = new Dimension(WIDTH_OUTPUTS+50, HEIGHT_BOTTOM);
        } else {
            d = new Dimension(WIDTH_LOCKS, HEIGHT_BOTTOM);
        }
        pnlModePresets.setMaximumSize(d);
        pnlModePresets.setPreferredSize(d);
        pnlModePresets.setMinimumSize(d);
        pnlControl.add(pnlModePresets);
        JPanel pnl2=new JPanel();
        pnl2.setLayout(new MTGridLayout(1,12));
        pnl2.setOpaque(false);
        pnlModePresets.add(pnl2);
        LabelMsgUI lblMsgUi = new LabelMsgUI();
        // The clean-switch status line is only shown in the panel for output 0.
        if (output == 0) {
            JPanel pnl = new JPanel();
            pnl.setOpaque(false);
            pnl.setLayout(new BorderLayout());
            lblCleanSwitch = new JLabel();
            lblCleanSwitch.setUI(lblMsgUi);
            d = new Dimension(WIDTH_LOCKS + WIDTH_OUTPUTS,HEIGHT_BOTTOM/2);
            lblCleanSwitch.setMaximumSize(d);
            lblCleanSwitch.setPreferredSize(d);
            lblCleanSwitch.setMinimumSize(d);
            pnl.add(lblCleanSwitch,BorderLayout.SOUTH);
            pnlControl.add(pnl);
        }
        // Arguments after the color are passed through to J2dClickButtonUI, which draws the
        // button; the empty border and unfilled content area leave all painting to that UI.
        btnTake = createButton("TAKE", defaultBgColor, 8, 1, 2);
        btnTake.setFont(MTBeanConstants.fnt10);
        btnTake.setMargin(new Insets(btnTake.getMargin().top, 0, btnTake.getMargin().bottom,0));
        btnTake.addActionListener(actionListener);
        btnClearPreset = createButton("CLEAR", defaultBgColor, 8, 1, 2);
        btnClearPreset.setFont(MTBeanConstants.fnt10);
        btnClearPreset.setMargin(new Insets(btnClearPreset.getMargin().top, 0, btnClearPreset.getMargin().bottom,0));
        btnClearPreset.addActionListener(actionListener);
        pnl2.add(btnTake, new MTGridLayoutConstraint(0, 0, 1, 6));
        pnl2.add(btnClearPreset, new MTGridLayoutConstraint(0, 6, 1, 6));
        // -- message panel -- //
        lblMessage = new JLabel();
        // The same LabelMsgUI instance paints both lblMessage and lblCleanSwitch.
        lblMessage.setUI(lblMsgUi);
        pnlMessage = new JPanel();
        pnlMessage.setLayout(new BorderLayout());
        pnlMessage.add(lblMessage);
        add(pnlMessage);

        // ---------------------------------------------
        // -- Force local variables // Do not trust model
        // ---------------------------------------------
        zoom(false);
        // -- start in normal mode
        model.setOpMode(0);
        // At this point zoom(false) has applied the real sizes and the model has been put in
        // Normal mode. rtrSize was just read from the model, so this call normally takes the
        // refresh path rather than asking for a rebuild.
        refreshPanel();
        // -- Create Labels
        refreshInputLabels();
        refreshOutputLabels();
        // -- display the current mode message
        displayNormalMessage();
    }

    /**
     * This is called when a user clicks one of the crosspoint buttons of the
     * matrix panel
     */
    private void clickOn(MatrixButton btn)
    {
        // Mode 0 routes the input, mode 2 sets a preset and mode 1 toggles exclusion. In modes 0
        // and 2 an inhibited crosspoint (value 1) is ignored; in mode 2 any selected salvo index
        // is reset to -1 before the preset changes.
        int opMode = model.getOpMode();
        int inhibitMatrix[][] = model.getInhibitMatrix();
        if (opMode == 0)
        {
            if (inhibitMatrix[btn.dest][btn.src] == 1)
            {
                // -- if not allowed due to bypass matrix, do nothing!
                return;
            }
            model.setCrosspoint(btn.dest, btn.src);
        }
        else if (opMode == 2)
        {
            if (inhibitMatrix[btn.dest][btn.src] == 1)
            {
                // -- if not allowed due to bypass matrix, do nothing!
                return;
            }
            else if (model.getSelectSalvoIndex() != -1)
            {
                // -- forget salvo selection, another one is in use!
                model.setSelectSalvoIndex(-1);
            }
            model.setCrosspoint_Preset(btn.dest, btn.src);
        }
        else if (opMode == 1)
        {
            // -- In Exclusion mode, the crosspoint inhibit status is toggled
            int v = (model.getInhibitMatrix()[btn.dest][btn.src] == 1)
                    ? 0
                    : 1;
            // Flips the inhibit flag: 1 becomes 0, and 0 or any other value becomes 1.
            model.setInhibitCrosspoint(btn.dest, btn.src, v);
        }
        // The message line is reset to the current mode after every click.
        displayNormalMessage();
    }

    /**
     * Any status other than NORMAL or WARNING changes the text but keeps the previous color.
     */
    private void displayMessage(String msg, int status)
    {
        lblMessage.setText(msg);
        switch (status)
        {
        case NORMAL:
            lblMessage.setForeground(Color.WHITE);
            break;
        case WARNING:
            lblMessage.setForeground(Color.YELLOW);
            break;
        }
    }

    private void displayNormalMessage()
    {
        // Mode 0 shows the normal text, mode 2 the preset text, and every other value the
        // exclusion text.
        int opMode = model.getOpMode();
        String msg;
        if (opMode == 0)
        {
            msg = MSG_NORMAL;
        }
        else if (opMode == 2)
        {
            msg = MSG_PRESET;
        }
        else
        {
            msg = MSG_EXCLUSION;
        }
        displayMessage(msg, NORMAL);
    }

    /**
     * This is called when the user confirmed the Lock Protect dialog.
     */
    private void executeOK(int dest, int mode)
    {
        // -1 from getSelectedToggle means no option was chosen, so OK without a selection changes
        // nothing. Otherwise 0 unlocks, 1 locks, 2 protects and 3 is a forced unlock.
        if (mode != -1)
        {
            model.lock(dest, mode);
        }
    }

    private void take()
    {
        // Take acts only in preset mode; the preset runs only if the model's inhibit check on it
        // passes, otherwise nothing is executed here.
        if (model.getOpMode() == 2)
        {
            // Validate preset
            boolean goAhead = model.validateInhibitPreset();
            if (goAhead)
                model.executePreset();
        }
    }

    private void clearPreset()
    {
        // Outside preset mode the click is ignored, matching the disabled state set by
        // refreshOpMode.
        if (model.getOpMode() == 2)
        {
            model.clearPreset();
        }
    }

    private void refreshOutputLabels() throws Exception
    {
        String[] destNames = model.getDestNames();
        int[] outStatus = model.getOutputStatus();
        // Names are shown only when both arrays exist and have the same length; the entry at this
        // panel's output becomes both the label text and its tooltip.
        if (destNames != null && outStatus != null
                && destNames.length == outStatus.length)
        {
            lblOutputs.setText(destNames[output]);
            lblOutputs.setToolTipText(destNames[output]);
        }
    }

    private void refreshInputLabels()
    {
        String[] srcNames = model.getSrcNames();
        // Horizontal mode stores the names and recolors the labels, which ignore an array whose
        // length differs from numberOfInputs; diagonal mode rebuilds the attributed strings and
        // repaints.
        if (srcNames != null)
        {
            if (layoutInputHorizontally)
                horizontalInputNames.setText(srcNames);
            else
            {
                pnlInputLabelUI.setText(srcNames);
                lblInputPanel.repaint();
            }
        }
    }

    private void refreshButtons()
    {
        int crosspoint[] = model.getCrosspoints();
        int crosspointPreset[] = model.getCrosspoints_Preset();
        int inhibitMatrix[][] = model.getInhibitMatrix();
        int[][] lockProtect = model.getLockProtects();
        // All four model arrays are needed; if any is null the buttons keep their previous colors.
        if (crosspoint != null && crosspointPreset != null
                && inhibitMatrix != null && lockProtect != null)
        {
            for (int dest = 0; dest < numberOfOutputs; dest++)
            {
                // The bound comes from the model's current router size, which refreshPanel has
                // already checked equals rtrSize, so it matches the built buttons.
                for (int src = 0; src < model.getRouterSize()*10; src++)
                {
                    btns[dest][src].refreshColors(crosspoint, crosspointPreset,
                            inhibitMatrix, lockProtect);
                }
            }
        }
    }

    private void refreshLock()
    {
        // Repainting makes _MetalLabelUI re-read the lock state and rewrite the text.
        lblLockProtect.repaint();
        if (lockProtectDialog != null)
        {
            lockProtectDialog.refreshCurrentStatus();
        }
    }

    private void refreshOpMode()
    {
        int opMode = model.getOpMode();
        // Maps the model mode to a toggle: 0 selects Normal and 2 selects Preset; any other mode
        // leaves val at 0 and also shows Normal.
        int val = 0;
        if (opMode == 0)
        {
            val = 0;
        }
        else if (opMode == 2)
        {
            val = 1;
        }

        // Get the status of the preset
        boolean presetReady = false;
        // A preset is pending when any output has a preset input other than -1, e.g. [-1] gives
        // false and [5] gives true.
        for (int i = 0; i < model.getCrosspoints_Preset().length; i++)
            if (model.getCrosspoints_Preset()[i] != -1)
                presetReady = true;

        updateModeValue(val);
        // Both preset buttons are enabled only in preset mode with a pending preset.
        btnTake.setEnabled((val == 1) ? (presetReady) : (false));
        btnClearPreset.setEnabled((val == 1) ? (presetReady) : (false));
        displayNormalMessage();
    }

    private void refreshCSError()
    {
        // Clean-switch code 0 shows not enabled, 1 shows OK and every other value an error, each
        // in its own color.
        if (output == 0) {
            String txt;
            Color c;
            if (model.getCSError() == 0)
            {
                txt = " Clean Switch Not Enabled";
                c = HRS1801Constants.CLEAN_SWITCH_NOT_AVAILABLE_COLOR;
            }
            else if (model.getCSError() == 1)
            {
                txt = " Clean Switch OK";
                c = HRS1801Constants.CLEAN_SWITCH_OK_COLOR;
            }
            else
            {
                txt = " Clean Switch Error";
                c = HRS1801Constants.CLEAN_SWITCH_ERROR_COLOR;
            }
            lblCleanSwitch.setText(txt);
            lblCleanSwitch.setForeground(c);
        }
    }

    /**
     * Display a Dialog to change the input name
     */
    private void changeInputName(int input)
    {
        String name = model.getSrcNames()[input];
        name = JOptionPane.showInputDialog(this,
                getInputNameMessage(name),
                name);
        if (name != null && name.trim().length() > 0)
        {
            model.setSrcName(input, name);
        }
    }

    /**
     * Display a Dialog to change the output name
     */
    private void changeOutputName(int output)
    {
        String name = JOptionPane.showInputDialog(this,
                getInputNameMessage(model.getDestNames()[output]),
                model.getDestNames()[output]);
        if (name != null && name.trim().length() > 0)
        {
            model.setDestName(output, name);
        }
    }

    private static String getFormattedText(String src, String dest)
    {
        // Builds the button tooltip as an HTML table; MatrixButton passes 1-based numbers.
        StringBuffer sb = new StringBuffer();
        sb.append(HTML_BEGIN).append("<TABLE border=0><TR><TD><b>SRC</b>:<TD>").append(src)
            .append("</TD></TR><TR><TD><b>DEST</b>:<TD>").append(dest)
                .append("</TD></TR></TABLE>").append(HTML_END);
        return sb.toString();
    }

    private static String getFormattedLockText(int lock, int src)
    {
        // Tooltip text for the lock label, the same wording as the dialog's current-status line.
        StringBuffer sb = new StringBuffer();
        sb.append(getLockProtectState(lock, src));
        return sb.toString();
    }

    private static String getFormattedNormalText(String text)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(HTML_BEGIN).append(text).append(HTML_END);
        return sb.toString();
    }

    private static String getLockProtectState(int lock, int src)
    {
        StringBuffer sb = new StringBuffer();
        // State 0 is unlocked, 1 locked and any other value protected; owner -1 names the control
        // application, anything else prints as a device number, e.g. state 1 and owner 4 give
        // "Locked by Device 4".
        if (lock == 0)
        {
            sb.append("Unlocked / Unprotected");
        }
        else if (lock == 1)
        {
            sb.append("Locked by ");
            sb.append((src == -1) ? "iControl":"Device "+src);
        }
        else
        {
            sb.append("Protected by ");
            sb.append((src == -1) ? "iControl":"Device "+src);
        }
        return sb.toString();
    }

    private static String getSalvoInMessage(String name)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><body>");
        sb.append("Changing Salve Name: ");
        sb.append(name);
        sb.append("<BR>");
        sb.append("Enter new salve name");
        sb.append(HTML_END);
        return sb.toString();
    }

    private static String getSalvoDeleteMessage(String name)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("Are you sure you want to delete the salvo: ");
        sb.append(name);
        sb.append("?");
        return sb.toString();
    }

    private static String getInputNameMessage(String inName)
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><body>");
        sb.append("Current Label: ");
        sb.append(inName);
        sb.append("<br>Enter a new Label then click OK");
        sb.append(HTML_END);
        return sb.toString();
    }

    private void buildModePanel(JPanel pnl, String title1, String title2)
    {
        // The two toggles are not in a ButtonGroup; updateModeValue keeps exactly one of them
        // selected each time refreshOpMode runs.
        pnl.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(), // border
                "Mode", // title text
                TitledBorder.LEADING, // justification
                TitledBorder.TOP, // pos Y
                MTBeanConstants.fnt10, Color.WHITE));
        pnl.setLayout(new GridLayout(1, 2));
        tglMode1 = createToggleButton(title1, Color.DARK_GRAY, 8,1, 2);
        tglMode1.setFont(MTBeanConstants.fnt10);
        tglMode2 = createToggleButton(title2, Color.DARK_GRAY, 8,1, 2);
        tglMode2.setFont(MTBeanConstants.fnt10);
        pnl.add(tglMode1);
        pnl.add(tglMode2);
        // Both share one listener, which tells them apart by event source.
        tglMode1.addItemListener(itemListener);
        tglMode2.addItemListener(itemListener);
    }

    private void updateModeValue(int val)
    {
        // The flag is raised around the changes because each setSelected fires an item event that
        // would otherwise write the mode straight back to the model.
        tglLocalChange = true;
        tglMode1.setSelected(false);
        tglMode2.setSelected(false);
        if (val == 0)
        {
            tglMode1.setSelected(true);
        }
        else
        {
            tglMode2.setSelected(true);
        }
        tglLocalChange = false;
    }

    private void selectModeValue(int selectedIndex)
    {
        // Index 0 sets mode 0 and any other index sets mode 2, so exclusion mode (1) cannot be
        // chosen from these toggles.
        if (tglLocalChange) // Flag for ignoring state changed during
            return; // update
        // get value of mode
        selectedIndex = (selectedIndex == 0) ? (0)
                : (2);
        // set value of mode in PC
        model.setOpMode(selectedIndex);
    }

    private JButton createButton(String title, Color c, int border, int out, int in)
    {
        // Empty border, no content fill and white text; J2dClickButtonUI does all the drawing with
        // the given color and sizes.
        JButton btn = new JButton(title);
        btn.setBorder(BorderFactory.createEmptyBorder());
        btn.setContentAreaFilled(false);
        btn.setForeground(Color.WHITE);
        btn.setUI(new J2dClickButtonUI(c,border,out,in));
        return btn;
    }

    private JToggleButton createToggleButton(String title, Color c, int border, int out, int in)
    {
        // Same styling as createButton, but with J2dToggle2ButtonUI so the selected state is drawn
        // differently.
        JToggleButton tgl = new JToggleButton(title);
        tgl.setForeground(Color.WHITE);
        tgl.setBorder(BorderFactory.createEmptyBorder());
        tgl.setUI(new J2dToggle2ButtonUI(c,border,out, in));
        tgl.setOpaque(false);
        return tgl;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event.AdjustmentEvent)
     */
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        // Copying the value to the name strip's scroll bar keeps each name over its column at any
        // zoom; the stored value also limits how many diagonal names get painted.
        this.btnSliderValue = e.getValue();
        scrollTopHorizontal.getHorizontalScrollBar().setValue(btnSliderValue);
        
    }

    class JPanelDiagonalNames extends JPanelButton
    {
        JPanelDiagonalNames()
        {
            super();
        }

        public Dimension getPreferredScrollableViewportSize()
        {
            return new Dimension(HEIGHT_TOP_IN_DIAGONAL,pnlButtons_H+WIDTH_LOCKS );
        } 
        
    }
    
    class HorizontalInputNames extends JPanelButton
    {
        JLabel[] inputs;
        Border brdr = BorderFactory.createRaisedBevelBorder();

        String[] text;

        HorizontalInputNames()
        {
            super();
            // One grid row with a label per input, so each label gets the same share of the
            // strip's width as a button column.
            setLayout(new GridLayout(1, numberOfInputs));
            inputs = new JLabel[numberOfInputs];
            for (int i = 0; i < numberOfInputs; i++)
            {
                inputs[i] = new JLabel();
                inputs[i].setOpaque(true);
                inputs[i].setBorder(brdr);
                inputs[i].setHorizontalAlignment(JLabel.CENTER);
                inputs[i].setFont(MTBeanConstants.fnt10);
                add(inputs[i]);
                inputs[i].setBackground(LABEL_BG_COLOR);
                inputs[i].setForeground(Color.WHITE);
            }
        }

        void setText(String[] text)
        {
            this.text = text;
            refreshLabels();
        }

        void refreshLabels()
        {
            // Nothing is drawn unless the stored names match the built input count exactly, which
            // protects the per-index loop below.
            if (text == null || numberOfInputs <= 0 || inputs.length != numberOfInputs
                   || text.length != numberOfInputs)
            {
                return;
            }

            // -- get current input status, and display the corresponding color
            int[] inStatus = model.getInputStatus();
            int[] refMismatch = model.getRefMismatch();
            int[] lock = model.getLockPresence();
            int[] timingError = model.getTimingError();
            int[] inMasks = model.getMaskInputs();
            int[] timingMasks = model.getMaskTiming();
	    // Reference counts as present for status values up to 12, and timing is evaluated only
	    // when the reference is present and the clean-switch option is both enabled and on; the
	    // diagonal painter computes these flags the same way.
	    boolean refPresent = (model.getRefStatus() <= 12) ? true
			    : false;
            boolean csOn = (model.getCSOEnabled() == 1) ? (model.getCSOptionStatus() == 1) : false;
	    boolean doTiming = refPresent && csOn; // only do if both ref and CS on
            boolean reportRefMismatch =
			    (model.getRefMismatchReport() == 1) ? true
					    : false;
            // The scan input is 1-based with 0 meaning none, so inScan 0 passes true for every
            // input and inScan 3 only for index 2.
            int inScan = model.getScanInput();
            if (inStatus == null || refMismatch == null || lock == null || timingError == null || inMasks == null || timingMasks == null) 
            {
                return;
            }
            
            for (int i = 0; i < numberOfInputs; i++)
            {
                inputs[i].setText(text[i]);
                inputs[i].setToolTipText(text[i]);
                Color color = HRS1801Constants.getInputStatusColor(inStatus[i],
				doTiming, refPresent, csOn, lock[i],
				refMismatch[i], reportRefMismatch, timingError[i],
				inMasks[i], timingMasks[i], 
                        (inScan == 0 || i == inScan-1));
		inputs[i].setBackground(color);
            }
        }
        public Dimension getPreferredScrollableViewportSize()
        {
            return new Dimension(HEIGHT_TOP_IN_VERT,pnlButtons_H);
        } 
        
    }
    
    // Scrollable panel that scrolls the buttons column by column
    class JPanelButton extends JPanel implements Scrollable {

	/**
	 * Viewport shows the visible scroll width by the button row height, so the rest of the row is
	 * reached by scrolling.
	 */
	public Dimension getPreferredScrollableViewportSize() {
	    return new Dimension(pnlScroll_W,pnlButtons_H);
	}
	
	public int getScrollableUnitIncrement(Rectangle visibleRect,int orientation,int direction) {
	    // Steps snap to column edges. Example with COL_SIZE 30: backward from x 45 moves 15 to 30,
	    // backward from x 60 moves a full 30; forward from 45 moves 15 to 60, forward from 60
	    // moves 30 to 90.
	    int currentPosition = 0;
            if (orientation == SwingConstants.HORIZONTAL)
        	currentPosition = visibleRect.x;
            else
        	currentPosition = visibleRect.y;
	    int maxUnitIncrement = COL_SIZE;
	    if ( direction < 0 ) {
//              find the beginning of the column
        	int newPosition = currentPosition - (currentPosition / maxUnitIncrement) * maxUnitIncrement;
        	return ( newPosition == 0 ) ? maxUnitIncrement : newPosition;
	    }
	    else {
//              find the end of current column, add one column.
                return ((currentPosition / maxUnitIncrement)+ 1) *	maxUnitIncrement - currentPosition;
            }
	}
	/**
	 * A page step keeps one column of overlap, e.g. a 600-pixel view pages by 570.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect,int orientation,int direction) {
	    int maxUnitIncrement = COL_SIZE;
	    if (orientation == SwingConstants.HORIZONTAL) {
		return visibleRect.width - maxUnitIncrement;
	    } else {
		return visibleRect.height - maxUnitIncrement;
	    }
	}
	/**
	 * Not tracking the viewport width lets the wide row scroll horizontally; tracking the height
	 * means no vertical scrolling.
	 */
	public boolean getScrollableTracksViewportWidth() {
	    return false;
	}
	public boolean getScrollableTracksViewportHeight() {
	    return true;
	}
    }
    


    /**
     * Scroll bar UI that only whitens the arrow buttons of the default basic look.
     */
    class SBUI extends BasicScrollBarUI
    {

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.plaf.basic.BasicScrollBarUI#createIncreaseButton(int)
         */
        protected JButton createIncreaseButton(int orientation)
        {
            JButton btn = super.createIncreaseButton(orientation);
            btn.setForeground(Color.WHITE);
            return btn;
        }

        /*
         * (non-Javadoc)
         *
         * @see javax.swing.plaf.basic.BasicScrollBarUI#createDecreaseButton(int)
         */
        protected JButton createDecreaseButton(int orientation)
        {
            JButton btn = super.createDecreaseButton(orientation);
            btn.setForeground(Color.WHITE);
            return btn;
        }

    }

    /* inner class MouseListenerImpl */

    class MouseListenerImpl extends MouseAdapter
    {
        public void mouseClicked(MouseEvent me)
        {
            if (me.getClickCount() == 2 && model.getRouterSize() > 0)
            {
                if (me.getSource() == lblInputPanel)
                {
                    int input = pnlInputLabelUI.getClickedInput(me.getPoint());
                    if (input >= 0 && input < model.getRouterSize()*10)
                    {
                        changeInputName(input);
                    }
                }
                else if (me.getSource() == lblOutputs)
                {
                    changeOutputName(output);
                }
            }
        }
    } // class MouseListenerImpl

    /* inner class ItemListenerImpl */

    class ItemListenerImpl implements ItemListener
    {
        /**
         * Fires on both selection and deselection, so clicking an already selected toggle off
         * still sets that toggle's mode again.
         */
        public void itemStateChanged(ItemEvent e)
        {
            if (e.getSource() == tglMode1)
            {
                selectModeValue(0);
            }
            else if (e.getSource() == tglMode2)
            {
                selectModeValue(1);
            }
        }

    } // class ItemListenerImpl

    /* inner class ActionListenerImpl */

    class ActionListenerImpl implements ActionListener
    {
        /**
         * Dispatches by event source; crosspoint buttons are matched by type since there is one
         * per input.
         */
        public void actionPerformed(ActionEvent e)
        {
            if (e.getSource() == btnTake)
            {
                take();
            }
            else if (e.getSource() == btnClearPreset)
            {
                clearPreset();
            }
            else if (e.getSource() instanceof MatrixButton)
            {
                MatrixButton btn = (MatrixButton) e.getSource();
                clickOn(btn);
            }
            else if (e.getSource() == btnZoomIn)
            {
                zoomIn();
            }
            else if (e.getSource() == btnZoomOut)
            {
                zoomOut();
            }
        }

    } // class ActionListenerImpl

    /*
     * Private graphic class displaying a Dialog to select the Lock/Protect
     * status
     */

    class LockProtectDialog extends JDialog implements ActionListener
    {
        JToggleButton tglUnlock,
                tglLock,
                tglProtect;
        JButton btnOK,
                btnCancel;
        JLabel lblCurrentStatus;
        JCheckBox chkForce;
        int out;

        /**
         * Modal dialog that builds and shows itself in its constructor; for a modal JDialog
         * setVisible(true) blocks until the dialog is closed.
         */
        public LockProtectDialog(Component c, int output)
        {
            // The title shows the output 1-based, e.g. output 0 as "Output 1".
            super(JOptionPane.getFrameForComponent(c), "Lock / Protect Output "+(output+1),
                    true);
            out = output;
            Container contentPane = getContentPane();
            contentPane.setLayout(new MTGridLayout(6, 7));
            JPanel pnlTgls = new JPanel();
            contentPane.add(pnlTgls,
                    new MTGridLayoutConstraint(1, 1, 3, 5));
            pnlTgls.setLayout(new MTGridLayout(3, 3));
                    
            tglUnlock = createToggle("Unclock / Unprotect");
            tglLock = createToggle("Lock");
            tglProtect = createToggle("Protect");
            // The group makes the three options exclusive; none is selected at first, so OK
            // without a choice yields -1.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(tglUnlock);
            buttonGroup.add(tglLock);
            buttonGroup.add(tglProtect);
            // Force only matters together with unlock, turning code 0 into 3.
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
            pnl.add(btnOK = createActionButton("OK"),
                    new MTGridLayoutConstraint(0, 1, 1, 2));
            pnl.add(btnCancel = createActionButton("Cancel"),
                    new MTGridLayoutConstraint(0, 4, 1, 2));

            // -- check orientation
            applyComponentOrientation((c == null ? getRootPane() : c)
                    .getComponentOrientation());
            // Size, position and status text are set before setVisible because the modal show
            // blocks until the dialog closes.
            setSize(250, 150);
            setLocationRelativeTo(c);
            setResizable(false);
            refreshCurrentStatus();
            setVisible(true);
        }

        private JToggleButton createToggle(String text)
        {
            JToggleButton tgl = new JToggleButton(text);
            tgl.setFont(MTBeanConstants.fnt10);
            tgl.setMargin(new Insets(tgl.getMargin().top, 0, tgl.getMargin().bottom,0));
            tgl.setPreferredSize(new Dimension(200,20));
            tgl.setHorizontalAlignment(JToggleButton.LEFT);
            return tgl;
        }

        private JButton createActionButton(String text)
        {
            JButton tgl = new JButton(text);
            tgl.setFont(MTBeanConstants.fnt10);
            tgl.setMargin(new Insets(tgl.getMargin().top, 0, tgl.getMargin().bottom,0));
            tgl.addActionListener(this);
            return tgl;
        }

        /**
         * Each lockProtect row holds the state at index 0 and the owner at index 1; with no model
         * data the previous text stays.
         */
        private void refreshCurrentStatus()
        {
            int[][] lockProtect = model.getLockProtects();
            if (lockProtect != null)
                lblCurrentStatus.setText(getLockProtectState(
                        lockProtect[out][0], lockProtect[out][1]));
        }

        /**
         * Codes: 0 unlock, 3 forced unlock, 1 lock, 2 protect, -1 nothing selected.
         */
        private int getSelectedToggle()
        {
            if (tglUnlock.isSelected())
            {
                if (chkForce.isSelected())
                    return 3;
                else
                    return 0;
            }
            else if (tglLock.isSelected())
                return 1;
            else if (tglProtect.isSelected())
                return 2;
            return -1;
        }

        /**
         * OK applies the choice and closes; Cancel closes without touching the model.
         */
        public void actionPerformed(ActionEvent ae)
        {
            if (ae.getSource() == btnOK)
            {
                executeOK(out, getSelectedToggle());
                cleanUp();
            }
            else if (ae.getSource() == btnCancel)
            {
                cleanUp();
            }
        }

        /**
         * Detaches this dialog from its buttons before disposing it.
         */
        private void cleanUp()
        {
            btnOK.removeActionListener(this);
            btnCancel.removeActionListener(this);
            dispose();
        }

    } // class LockProtectDialog

    /**
     * Paints the lock label as an LCD panel colored by lock state, with a small white triangle at
     * its right edge.
     */
    class _MetalLabelUI extends MetalLabelUI {
	
	int WImage=8;
	int HImage=4;
	LCDUI lcdUI;

	_MetalLabelUI() {
	    lcdUI=new LCDUI();
	    lcdUI.setCorner(8);
	    lcdUI.setInsideGradientPixelsWidth(1);
	    lcdUI.setOutsidePixelsWidth(1);
	    lcdUI.setTopLeftBaseColor(Color.darkGray);
	}

	public void paint(Graphics g,JComponent c) {
	    // Defaults to the unlock color and "Normal"; state 1 shows "locked by", state 2 "protected
	    // by", with owner -1 shortened to "IC". Text and tooltip are set during paint, so they
	    // always reflect the model at the last repaint.
	    Color color = HRS1801Constants.UNLOCK_COLOR;
        int[][] lockProtect = model.getLockProtects();
		if (lockProtect != null)
		{
		    LockProtectLabel lb = (LockProtectLabel)c;
                    int dest = lb.dest;
		    if (lockProtect[dest][0] == 1)
		    {
			lb.setText("locked by "+((lockProtect[dest][1]==-1)?"IC":String.valueOf(lockProtect[dest][1])));
			color = HRS1801Constants.LOCK_COLOR;
		    }
		    else if (lockProtect[dest][0] == 2)
		    {
			lb.setText("protected by "+((lockProtect[dest][1]==-1)?"IC":String.valueOf(lockProtect[dest][1])));
			color = HRS1801Constants.PROTECT_COLOR;
		    } else {
			lb.setText("Normal");
		    }
		    lb.setToolTipText(getFormattedLockText(
			    lockProtect[dest][0], lockProtect[dest][1]));
		}
		// Background is painted first and the label text over it by the Metal UI, then the
		// triangle on top.
		lcdUI.setBackgroundBaseColor(color);
		lcdUI.paint(g,c);
	    super.paint(g,c);
	    // -- draw the triangle
	    int[] xpoints = {c.getWidth()-4-WImage, c.getWidth()-4, c.getWidth()-4-WImage/2};
	    // Downward triangle 8 wide and 4 high, 4 pixels from the right edge; for a label 20 high
	    // it spans y 8 to 12.
	    int[] ypoints = {(c.getHeight()-HImage)/2, (c.getHeight()-HImage)/2, (c.getHeight()-HImage)/2+HImage};
	    g.setColor(Color.WHITE);
	    g.fillPolygon(xpoints,ypoints,3);
	}
    }
    
    /**
     * Label for one destination; any click opens the modal lock/protect dialog for it.
     */
    class LockProtectLabel extends JLabel
    {

        int dest;
        
	LockProtectLabel(int dest)
	{
	    this.dest = dest;
	    setForeground(Color.WHITE);
	    addMouseListener(new MouseAdapter()
		    {
			public void mouseClicked(MouseEvent me)
			{
			    lockProtectDialog = new LockProtectDialog(
				    HRSSingleBusPanel.this, dest);
			    lockProtectDialog = null;
			}
		    });

	}

    } // class LockProtectLabel

    /*
     * Inner class overriding the Input Label Panel in order to draw all the
     * input labels Rotate -45d, going from bottom left to top right
     */

    class InputLabelPanelUI extends PanelUI
    {

	/**
	 * Painter of the diagonal name strip: names rotated -45 degrees, each on a band colored by its
	 * input status. height and width cache the size from the last paint for getClickedInput.
	 */
	AttributedString[] displayText;
	HashMap mapText = new HashMap();
	int height, width;

	/**
	 * Bold SansSerif at the given size, applied to every name.
	 */
	InputLabelPanelUI(float fntSize)
	{
	    mapText.put(TextAttribute.FAMILY, "SansSerif");
	    mapText.put(TextAttribute.SIZE, new Float(fntSize));
	    mapText.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_BOLD);
	}

	void setText(String[] text)
	{
	    // Replaces all strings at once; the array length follows the given names, not
	    // numberOfInputs.
	    displayText = new AttributedString[text.length];
	    for (int i = 0; i < displayText.length; i++)
	    {
		displayText[i] = new AttributedString(text[i], mapText);
	    }
	}

	public void paint(Graphics g, JComponent c)
	{
	    // Before the router size is known, only the default panel painting is done.
	    if (rtrSize <= 0)
	    {
		super.paint(g, c);
		return;
	    }

	    // -- get current input status, and display the corresponding color
	    int[] inStatus = model.getInputStatus();
	    int[] refMismatch = model.getRefMismatch();
	    int[] lock = model.getLockPresence();
	    int[] timingError = model.getTimingError();
	    int[] inMasks = model.getMaskInputs();
	    int[] timingMasks = model.getMaskTiming();
	    boolean refPresent = (model.getRefStatus() <= 12) ? true : false;
	    boolean csOn = (model.getCSOEnabled() == 1) ? 
		(model.getCSOptionStatus() == 1) : false;
	    boolean doTiming = refPresent && csOn;  // only do if both ref and CS on
	    boolean reportRefMismatch = (model.getRefMismatchReport() == 1) ? true : false;
	    int inScan = model.getScanInput();
	    // If any status array is missing nothing is painted, not even the background.
	    if (inStatus == null || refMismatch == null || lock == null || timingError == null || inMasks == null || timingMasks == null) {
		return;
	    }
	    height = c.getHeight();
	    width = c.getWidth();
	    g.setColor(Color.GRAY);
	    g.fillRect(0, 0, width, height);
	    double w = width;
	    if (w == 0 || displayText == null)
		return;
	    Graphics2D g2D = (Graphics2D)g;
            // Scales the spacing back to one column. Example: pnlButtons_W 600 and a 700-wide
            // strip give divider 600/700, so with 20 names w = 700 * 600 / 700 / 20 = 30, the
            // column width.
            double divider = pnlButtons_W*1.0/(pnlButtons_W+WIDTH_LOCKS);
	    w = w * divider / displayText.length;
	    int h = c.getHeight(); 
	    // -- Translation:DIAGONAL
	    g2D.translate((w / 2 + w * 1 / 10.0), h); // juste translate horizontal + some offset
	    // The origin is moved to the bottom edge, half a column plus a tenth in; after the -45
	    // degree rotation text runs up and to the right.
	    g2D.rotate(-Math.PI / 4);

	    // In the rotated frame a step of (t, t) with t = w*sqrt(2)/2 moves exactly w to the right
	    // on screen; w 30 gives t about 21.2.
	    double t = w * Math.sqrt(2.0) / 2.0; // juste translate horiz+diag
	    // Band thickness matches the button width seen across the diagonal: COL_SIZE 30 gives 24 *
	    // 0.707, truncated to 16.
	    int hBg = (int)(((double)COL_SIZE*4)/5 *  Math.sqrt(2.0) / 2.0);

	    // repaint the buttons
	    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		    RenderingHints.VALUE_ANTIALIAS_ON);
	    int mxLen = displayText.length;
	    // Only names up to the last visible column are drawn.
	    if (numberOfInputs != 0 && pnlScroll_W != 0) {
		// Example with COL_SIZE 30 and pnlScroll_W 600: (15 + 600) / 30 = 20 names fit; at scroll
		// 0 mxLen is 20, at scroll 300 it is 10 + 20 = 30, capped at numberOfInputs.
		int numberOfBtnsCanDisplay = (COL_SIZE/2+pnlScroll_W)/COL_SIZE;
		if (btnSliderValue < COL_SIZE/2) {
		    mxLen = numberOfBtnsCanDisplay;
		} else {
		    mxLen = (int)(Math.round((double)btnSliderValue/COL_SIZE)) + numberOfBtnsCanDisplay;
		}
		if (mxLen > numberOfInputs) {
		    mxLen = numberOfInputs;
		}
	    }
	    for (int i = 0; i < mxLen; i++)
	    {
		// -- Draw Button Border
		g2D.setPaint(LABEL_BG_COLOR);
		int _x = (int) (-w / 2);
		int _y = (int) (-(w / 2) * (Math.sqrt(2.0) / 2));
		int _w = h*3;
		g2D.fill3DRect(_x + 1, _y + 1, _w - 2, hBg - 2, true);
		// The band is painted in the input's status color, using the same flags as the horizontal
		// labels.
		g2D.setPaint(HRS1801Constants.getInputStatusColor(inStatus[i], 
			doTiming, refPresent, csOn, lock[i], refMismatch[i], reportRefMismatch, timingError[i], 
			inMasks[i], timingMasks[i], (inScan == 0 || i == inScan-1)));
		g2D.fill3DRect(_x - 1, _y - 1, _w + 2, hBg + 2, true);
		// -- Draw button text
		g.setColor(Color.WHITE);
		g2D.drawString(displayText[i].getIterator(), 0, 0);
		g2D.drawString(displayText[i].getIterator(), 0, 0);
		// Moves to the next column along the screen's x axis.
		g2D.translate(t, t);
	    }
	    // Antialiasing is switched back on the shared Graphics after the names.
	    g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		    RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}

	/*
	 * Returns the index of the input whose diagonal label lies under the
	 * given point.
	 */
	int getClickedInput(Point p)
	{
            // A point lies on the diagonal that starts at x - (height - y) on the bottom edge;
            // dividing by the name spacing gives the index. Example with height 70 and w 30: point
            // (100, 50) gives 100 - 20 = 80, and 80 / 30 = 2. Before the first paint, width and
            // height are still 0.
            double divider = pnlButtons_W*1.0/(pnlButtons_W+WIDTH_LOCKS);
            int tmp = height -p.y;
            tmp = p.x-tmp;
            double w = width * divider/(model.getRouterSize()*10);
            tmp =  (int)(tmp/w);
	    return tmp;
	}
    }


    /**
     * Draws the LCD background behind the text of the message and clean-switch labels.
     */
    class LabelMsgUI extends MetalLabelUI {

	LCDUI lcdUI;

	LabelMsgUI() {
	    lcdUI=new LCDUI();
	    lcdUI.setCorner(8);
	    lcdUI.setInsideGradientPixelsWidth(1);
	    lcdUI.setOutsidePixelsWidth(1);
	}

	public void paint(Graphics g,JComponent c) {
	    lcdUI.paint(g,c);
	    super.paint(g,c);
	}
    }

    /**
     * dest is this panel's output and src the input; state caches the last color category (0 idle,
     * 1 routed, 2 preset, 3 inhibited) so unchanged buttons are not updated.
     */
    class MatrixButton extends J2dButton {

	int dest, src;
	int state=0; 

	MatrixButton(int dest, int src)
	{
	    super(6, 1,9.0f,0,0,true);
	    this.dest = dest;
	    this.src = src;
	    updateBtnUI(HRS1801Constants.CROSSPOINT_IDLE_COLOR);
            // The tooltip numbers are 1-based, e.g. src 0 and dest 2 show SRC 1 and DEST 3.
            setToolTipText(getFormattedText(String.valueOf(src + 1), String.valueOf(dest + 1)));
	}

	void refreshColors(int[] crosspoint, int[] crosspointPreset,
		int[][] inhibitMatrix, int[][] lockProtect)
	{
        // Routing wins over preset and preset over inhibit. A routed input gets a preset-colored
        // border if it is also the preset; a preset that is inhibited turns red with the X and a
        // preset border.
        Color c = HRS1801Constants.CROSSPOINT_IDLE_COLOR; // -- Base color
	    Color cBorder = null;
            boolean displayX = false;
            int tmp=0;
	    if (crosspoint[dest] == src)
	    {
		// -- currently in the crosspoint matrix
		c = HRS1801Constants.CROSSPOINT_COLOR;
		tmp=1;
		if ((crosspointPreset[dest] == src))
		{
		    // -- also in the preset matrix
		    cBorder = HRS1801Constants.CROSSPOINT_PRESET_COLOR;
		}
	    } else if (crosspointPreset[dest] == src)
	    {
		// -- in the preset matrix
		c = HRS1801Constants.CROSSPOINT_PRESET_COLOR;
		tmp=2;
		if (inhibitMatrix[dest][src] == 1)
		{
		    // -- but not in the crosspoint, and also inhibited : display in red
		    c = HRS1801Constants.CROSSPOINT_INHIBIT_COLOR;
		    // and preset is also displayed in a border
		    cBorder = HRS1801Constants.CROSSPOINT_PRESET_COLOR;
		    displayX = true;
		}
            } else if (inhibitMatrix[dest].length > src && inhibitMatrix[dest][src] == 1)
	    {
		// Only this branch checks the inhibit row length, so inputs beyond it simply stay idle.
		c = HRS1801Constants.CROSSPOINT_INHIBIT_COLOR;
		tmp=3;
		displayX = true;
	    }
            // Updates when the category changes, when a border must be shown, or when a border is
            // still displayed and must be cleared. Example: a routed button whose preset goes away
            // keeps tmp 1 with no new border, but getDoubleZoneColor is still set, so the update
            // clears it.
            if (state != tmp || cBorder != null || 
                    (cBorder == null && getDoubleZoneColor() != null)) {
		state = tmp;
		final Color t = c;
		final Color b=cBorder;
		final boolean xx = displayX;
		// The colors are captured in final locals and applied later on the event dispatch thread
		// through invokeLater.
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			updateBtnUI(t,false);
			setDoubleZoneColor(b);
			displayX(xx);
			repaint();

		    }
		});
	    }
	}
    }
}
