/*
 * Hosts a single HRSMatrixPanel and rebuilds it when the data model reports new data. The
 * constructor or init supplies an HRSDataModel and subscribes to its ALL_DATA_UPDATE_EVENT. When
 * data is ready, createPanel builds the matrix panel, subscribes to its MATRIX_ZOOM and reports
 * the frame size it needs in a SizeChanged property event. It then adds the panel on the Swing
 * event thread. setMatrixSize, refresh and the data event first clear the children and clean up
 * the old matrix panel, because createPanel only constructs a new one when matrixPanel is null.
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

public class HRS1801_Matrix_68 extends MTGenericPanel implements
		PropertyChangeListener,
		HRSMatrixContainer
{
	private static final long serialVersionUID = 310L;

	private HRSDataModel model;

	private HRSMatrixPanel matrixPanel;

	private int frameWidth;

	private int frameHeight;

	/**
	 * Passed through to each HRSMatrixPanel that is created.
	 */
	private boolean configMode;
	
	/**
	 * A value of -1 means unset. createPanel substitutes 30 columns and 25 rows.
	 */
	private int colSize			= -1;
	
	private int rowSize			= -1;
	
	/**
	 * Passed on as the width limit. It stays -1 until the constructor or setMatrixSize gives a
	 * width.
	 */
	private int maxWidth		= -1;

	private boolean layoutInputHorizontally	= true;

	/**
	 * Leaves model null. init must run before initPanel, a rebuild or removeConfigPanel, because
	 * all of them dereference model.
	 */
	public HRS1801_Matrix_68()
	{
	}

	public HRS1801_Matrix_68(HRSDataModel model, boolean configMode)
	{
		this(model, configMode, -1, -1, true, -1);		
	}
	
	public HRS1801_Matrix_68(HRSDataModel model, boolean configMode, int colSize, int rowSize, boolean layoutInputHorizontally,
													int maxWidth)
	{
		this.model		= model;

		this.configMode	= configMode;
		
		this.colSize	= colSize;
		
		this.rowSize	= rowSize;
				
		this.maxWidth	= maxWidth;
		
		this.layoutInputHorizontally	= layoutInputHorizontally;

		// The layout and initial size must be set before initPanel may build the matrix.
		initComponents();

		initPanel();
	}
	
	public void setMatrixSize(Dimension d)
	{
		removeAll();

		if (matrixPanel != null)
		{
			matrixPanel.cleanUp();

			matrixPanel = null;
		}
		maxWidth	= d.width;
		
		allData(maxWidth);
	}
	

	@Override
	protected void initComponents()
	{
		setLayout(new MTGridLayout(1,1));
		// The initial size is 376 by 292 minus both side borders, and minus the title bar and one
		// border in height. createPanel adds the same amounts back around the matrix size.
		setSize(376-HRSConstants.WIDTH_FRAME*2,292-HRSConstants.TITLE_BAR_HEIGHT-HRSConstants.WIDTH_FRAME);
	}

	@Override
	public void init(Object proxy)
	{
		model			= new HRSDataModel(proxy);

		initPanel();
	}
	
	private void initPanel()
	{		
		boolean modelDataReady	= model.isDataReady();
		
		// Readiness is read before subscribing. Ready data is built immediately; otherwise the
		// later update event builds the panel.
		model.getPropertyChangeSupportHandler().addPropertyChangeListener("ALL_DATA_UPDATE_EVENT", this);

		if (modelDataReady)
			allData(maxWidth);
	}

	@Override
	public void removeConfigPanel()
	{
		// The model and the matrix panel are both released before the base class removes the
		// panel.
		model.cleanUp();

		if (matrixPanel != null)
		{
			matrixPanel.cleanUp();

			matrixPanel = null;
		}

		super.removeConfigPanel();
	}

	@Override
	public void addInfoTab(JPanel pnl, String tabName)
	{		
	}

	@Override
	public void showInfoTab()
	{
	}

	@Override
	public String getPanelVersion()
	{
		return "1.0";
	}

	public void setDirectoryNode(DirectoryNode dn)
	{
		
	}
	
	public void propertyChange(PropertyChangeEvent pce)
	{
		String name	= pce.getPropertyName();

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
				
				// This rebuild passes -1 and so applies no width limit. The maxWidth field keeps
				// its value for later zoom events.
				allData(-1);
			}
			
			else if (name.equals("MATRIX_ZOOM"))
			{
				// Zoom does not clear anything. It reuses the current matrix panel, reports the
				// frame size again and queues another add.
				allData(maxWidth);
			}
		}
	}

	public void refresh(boolean layoutInputHorizontally, int colSize, int rowSize)
	{
		this.layoutInputHorizontally	= layoutInputHorizontally;
		
		removeAll();

		if (matrixPanel != null)
		{
			matrixPanel.cleanUp();

			matrixPanel = null;
		}
		
		// The width argument is -1, so any width limit from setMatrixSize is not applied to this
		// rebuild.
		createPanel(layoutInputHorizontally, colSize, rowSize, -1);
	}
	
	public int getRowSize()
	{
		// Each of these getters returns -1 while no matrix panel exists, for example before data
		// is ready.
		return matrixPanel == null ? -1 : matrixPanel.getRowSize();
	}
	
	public int getColumnSize()
	{
		return matrixPanel == null ? -1 : matrixPanel.getColumnSize();
	}
	
	public int getMaxWidth()
	{
		return matrixPanel == null ? -1 : matrixPanel.getMaxWidth();
	}

	public boolean isLayoutInputHorizontally()
	{
		return layoutInputHorizontally;
	}
	
	private void allData(int maxWidthValue)
	{
		createPanel(layoutInputHorizontally, colSize, rowSize, maxWidthValue);
	}	

	private void createPanel(boolean horizontal, int colSize, int rowSize, int maxWidthValue)
	{
		// The sizes are stored so that later allData calls, such as on zoom, reuse them.
		this.colSize = colSize;
		
		this.rowSize = rowSize;

		if (matrixPanel == null)
		{
			// Sizes of -1 become 30 columns and 25 rows. When a panel already exists, the size and
			// width arguments are not used.
			matrixPanel	= new HRSMatrixPanel(model, horizontal, configMode, colSize == -1 ? 30 : colSize,rowSize == -1 ? 25 : rowSize, maxWidthValue);

			matrixPanel.setHRSMatrixContainer(this);
			
			matrixPanel.getPropertyChangeSupportHandler().addPropertyChangeListener("MATRIX_ZOOM", this);
		}
		
		// Get the current size of the matrix panel
		Dimension d				= matrixPanel.getSize();
		
		// The frame size is the matrix size plus the frame borders and the title bar
		int w					= d.width + HRSConstants.WIDTH_FRAME*2;
		
		// For a 300 by 200 matrix, the frame is 300 plus two borders wide, and 200 plus the title
		// bar, one border and 5 px high.
		int h					= d.height + HRSConstants.TITLE_BAR_HEIGHT + HRSConstants.WIDTH_FRAME + 5;

		sizeChanged(w, h);	
		
		// The add is deferred to the event thread, so SizeChanged is fired before the panel is
		// actually in the container.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				add(matrixPanel, new MTGridLayoutConstraint(0, 0, 1, 1));

				validate();
				
				matrixPanel.invalidate();
			}
		});
	}

	public void sizeChanged(int w, int h)
	{
        // The old size is the last reported frame size, which is 0 by 0 before the first call.
        // Component.firePropertyChange sends nothing when the old and new Dimensions are equal.
        Dimension oldDimension	= new Dimension(frameWidth ,frameHeight);

        Dimension newDimension	= new Dimension(w, h);

        firePropertyChange("SizeChanged", oldDimension, newDimension);

        frameWidth	= w;

        frameHeight	= h;

        invalidate();
	}
	
	public Dimension getMatrixSize()
	{
		// Unlike the getters above, this one has no null check. It throws NullPointerException
		// while no matrix panel exists.
		return matrixPanel.getSize();
	}
}
