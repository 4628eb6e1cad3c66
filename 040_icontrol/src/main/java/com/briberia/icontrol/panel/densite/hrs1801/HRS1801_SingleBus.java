/*
 * Hosts one HRSSingleBusPanel in a one-cell grid and rebuilds it when the model reports a full
 * data update, when the matrix zooms, when the matrix asks for a refresh with new row and column
 * sizes, or when a new size is set. Data updates, refresh and setSingleBusSize first clean up and
 * drop the current matrix panel, while a zoom reuses it. All paths end in createPanel, which
 * builds a panel only if none exists, fires "SizeChanged" with the outer frame size and adds the
 * panel on the Swing event thread. The size getters return -1 while no matrix panel exists.
 */
package com.briberia.icontrol.panel.densite.hrs1801;

import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.panel.MTGenericPanel;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The single bus panel
 *
 *
 */
public class HRS1801_SingleBus extends MTGenericPanel implements PropertyChangeListener, HRSMatrixContainer
{
    // Log4j logger
    private static Logger log = Logger.getLogger(HRS1801_SingleBus.class);

    /**
     * Source of "ALL_DATA_UPDATE_EVENT" and the data passed to each new matrix panel.
     */
    private HRSDataModel model;

    /**
     * Null between a teardown and the next createPanel, which builds a new one only in that state.
     */
    private HRSSingleBusPanel matrixPanel;

    private int frameWidth;

    private int frameHeight;

    /**
     * A value of -1 means unset: createPanel turns a -1 column or row size into 30 or 25, while a
     * -1 max width goes to the matrix panel as is.
     */
    private int colSize = -1, rowSize = -1, maxWidth = -1;

    /**
     * Fixed at construction and passed to every matrix panel built later.
     */
    private int output;

    private boolean layoutInputHorizontally = true;

    public HRS1801_SingleBus()
    {

    }

    public HRS1801_SingleBus(HRSDataModel model, boolean configMode)
    {
        // Sizes and max width unset, horizontal input layout, output 0.
        this(model, configMode, -1, -1, true, -1, 0);
    }

    public HRS1801_SingleBus(HRSDataModel model, boolean configMode, int colSize, int rowSize, boolean layoutInputHorizontally,
            int maxWidth, int output)
    {
        this.model = model;
        this.colSize = colSize;
        this.rowSize = rowSize;
        this.maxWidth = maxWidth;
        this.output = output;
        this.layoutInputHorizontally = layoutInputHorizontally;

        // Layout and size must be set before initPanel, which builds the matrix panel at once if
        // the model's data is already ready.
        initComponents();
        initPanel();
    }

    /**
     * Rebuilds with d.width as the new max width; the column and row sizes from the last build are
     * kept.
     */
    public void setSingleBusSize(Dimension d)
    {
        removeAll();
        if (matrixPanel != null)
        {
            matrixPanel.cleanUp();
            matrixPanel = null;
        }

        this.maxWidth = d.width;
        allData(maxWidth);
    }

    protected void initComponents()
    {
        setLayout(new MTGridLayout(1, 1));
        // Outer 376 by 292 frame minus borders and title bar; with the fallback constants (title
        // 23, frame 4) this gives 368 by 265.
        setSize(376 - HRSConstants.WIDTH_FRAME * 2, 292 - HRSConstants.TITLE_BAR_HEIGHT - HRSConstants.WIDTH_FRAME);
    }

    public void init(Object proxy)
    {
        model = new HRSDataModel(proxy);
        initPanel();
    }

    private void initPanel()
    {
        // Both branches subscribe to full data updates, but only ready data triggers an immediate
        // build; otherwise the first build waits for the event.
        if (!model.isDataReady())
        {
            model.getPropertyChangeSupportHandler().addPropertyChangeListener("ALL_DATA_UPDATE_EVENT", this);
        } else
        {
            model.getPropertyChangeSupportHandler().addPropertyChangeListener("ALL_DATA_UPDATE_EVENT", this);
            allData(maxWidth);
        }
    }

    public void removeConfigPanel()
    {
        // Releases the model before the matrix panel, then lets the superclass finish the removal.
        model.cleanUp();
        if (matrixPanel != null)
        {
            matrixPanel.cleanUp();
            matrixPanel = null;
        }

        super.removeConfigPanel();
    }

    public void addInfoTab(JPanel pnl, String tabName)
    {

    }

    public void showInfoTab()
    {

    }

    public String getPanelVersion()
    {
        return "1.0";
    }

    public void setDirectoryNode(DirectoryNode dn)
    {

    }

    public void propertyChange(PropertyChangeEvent pce)
    {
        String name = pce.getPropertyName();

        if (name != null)
        {
            if (name.equals("ALL_DATA_UPDATE_EVENT"))
            {
                removeAll();
                if (matrixPanel != null)
                {
                    matrixPanel.cleanUp();
                    matrixPanel = null;
                }

                // Rebuilds with max width -1, not the stored maxWidth, and leaves the stored field
                // unchanged.
                allData(-1);
            } else if (name.equals("MATRIX_ZOOM"))
            {
                // zoom event from the matrix panel
                allData(maxWidth);
            }
        }
    }

    // called by the matrix panel through HRSMatrixContainer
    public void refresh(boolean layoutInputHorizontally, int colSize, int rowSize)
    {
        this.layoutInputHorizontally = layoutInputHorizontally;

        removeAll();
        if (matrixPanel != null)
        {
            matrixPanel.cleanUp();
            matrixPanel = null;
        }

        // createPanel stores the new sizes for later rebuilds; a -1 size again falls back to 30 or
        // 25, and max width is passed as -1.
        createPanel(layoutInputHorizontally, colSize, rowSize, -1, output);
    }

    public int getRowSize()
    {
        return (matrixPanel == null) ? -1 : matrixPanel.getRowSize();
    }

    public int getColumnSize()
    {
        return (matrixPanel == null) ? -1 : matrixPanel.getColumnSize();
    }

    public int getMaxWidth()
    {
        return (matrixPanel == null) ? -1 : matrixPanel.getMaxWidth();
    }

    public int getOutput()
    {
        return (matrixPanel == null) ? -1 : matrixPanel.getOutput();
    }

    public boolean isLayoutInputHorizontally()
    {
        return layoutInputHorizontally;
    }

    private void allData(int maxWidthValue)
    {
        createPanel(layoutInputHorizontally, colSize, rowSize, maxWidthValue, output);
    }

    private void createPanel(final boolean layoutInputHorizontally, int colSize, int rowSize, int maxWidthValue, final int output)
    {
        // Stored even when -1, so later rebuilds through allData reuse the same request.
        this.colSize = colSize;
        this.rowSize = rowSize;
        // create singlebusspanel if needed
        if (matrixPanel == null)
        {
            // Only reached when matrixPanel is null, so a zoom rebuild keeps the existing panel
            // and its sizes.
            matrixPanel = new HRSSingleBusPanel(model, layoutInputHorizontally, (colSize == -1) ? 30 : colSize,
                    (rowSize == -1) ? 25 : rowSize, maxWidthValue, output);
            matrixPanel.setHRSMatrixContainer(this);
            // Each new panel gets this listener, which routes its zoom events back into
            // propertyChange.
            matrixPanel.getPropertyChangeSupportHandler().addPropertyChangeListener("MATRIX_ZOOM", this);
        }
        Dimension d = matrixPanel.getSize();
        // extra 5 pixels added to d.height variable
        final int w = d.width + HRSConstants.WIDTH_FRAME * 2, h = d.height + HRSConstants.TITLE_BAR_HEIGHT + HRSConstants.WIDTH_FRAME + 5;
        sizeChanged(w, h);

        // removeAll has already run on rebuild paths, so the grid cell stays empty until this
        // deferred add runs on the event thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                HRS1801_SingleBus.this.add(matrixPanel, new MTGridLayoutConstraint(0, 0, 1, 1));
                HRS1801_SingleBus.this.validate();
                matrixPanel.invalidate();
            }
        });
    }

    public void sizeChanged(int w, int h)
    {
        Dimension oldDimension = new Dimension(this.frameWidth, this.frameHeight);
        Dimension newDimension = new Dimension(w, h);

        // The first call reports 0 by 0 as the old size; Component.firePropertyChange sends
        // nothing when the old and new sizes are equal.
        firePropertyChange("SizeChanged", oldDimension, newDimension);

        this.frameWidth = w;
        this.frameHeight = h;
        invalidate();
    }

    /**
     * Returns the size of the single bus panel
     * 
     * @return the size of the matrix panel
     */
    public Dimension getSingleBusSize()
    {
        // Requires an existing matrix panel; between a teardown and the next build the field is
        // null.
        return matrixPanel.getSize();
    }
}
