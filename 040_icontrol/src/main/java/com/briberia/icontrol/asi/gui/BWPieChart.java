/*
 * Shows the rate data of the selected input as a pie chart beside a table legend, both backed by
 * one RatePieDataset. Changing the input or transport stream rebuilds chart and legend empty and
 * asks the controller for fresh rate data. The proxy connector delivers that data through
 * setRateData, which checks the input number and posts the dataset update to the event thread.
 * Selecting legend rows explodes the matching pie sections, and clicking a section selects or
 * clears its row, so both directions convert between model and view row indexes.
 */
package com.briberia.icontrol.asi.gui;

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ParserTool;
import com.briberia.icontrol.asi.RateData;
import com.briberia.icontrol.asi.client.ProxyConnector;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Paint;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTable;
import org.jdesktop.swing.decorator.AlternateRowHighlighter;
import org.jdesktop.swing.decorator.Highlighter;
import org.jdesktop.swing.decorator.HighlighterPipeline;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;

/**
 * Registered as the proxy connector's rate listener; m_CDMPController comes from ControlInputPanel
 * and supplies the selected input that every update is checked against.
 */
public class BWPieChart extends ControlInputPanel implements
	ProxyConnector.RateDataListener {
    private static final long serialVersionUID = 940617128232001595L;
    
    /**
     * Orientation values for the four-argument constructor; any value other than VERTICAL gives
     * the side-by-side layout.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final Logger log = Logger.getLogger(BWPieChart.class);

    /**
     * Rebuilt by createPieChart; after each dataset change its minimum is refreshed from the
     * dataset so that small sections get no label.
     */
    private CustomPieItemLabelGenerator m_LabelGenerator;
    /**
     * Replaced as a whole by createPieChart, so any code that reads its members must read them
     * again after a rebuild.
     */
    private PieChart m_PieChart;

    /**
     * These two panels live as long as the component; createPieChart only swaps their content.
     */
    private JPanel m_PieChartPanel;
    private JPanel m_LegendPanel;

    private JXTable m_Legend;

    public BWPieChart(CDMPController cdmpController) {
	// Defaults give a ten-cell grid, with seven cells for the chart and three for the legend.
	this(cdmpController, HORIZONTAL, 7, 3);
    }

    public BWPieChart(CDMPController cdmpController, int orientation,
	    int chartSpan, int legendSpan) {
	super(cdmpController);

	assert EventQueue.isDispatchThread();

	m_PieChartPanel = new JPanel();
	m_PieChartPanel.setLayout(new BorderLayout());

	m_LegendPanel = new JPanel();
	m_LegendPanel.setLayout(new BorderLayout());

	// Fills both panels before they are added to the grid.
	createPieChart();
	if (orientation == VERTICAL) {
	    // The grid has chartSpan + legendSpan cells along the chosen axis, and the legend starts
	    // right after the chart's span; with the defaults the chart takes cells 0 to 6 and the
	    // legend takes 7 to 9.
	    setLayout(new MTGridLayout(chartSpan + legendSpan, 1));

	    add(m_PieChartPanel, new MTGridLayoutConstraint(0, 0, chartSpan, 1));
	    add(m_LegendPanel, new MTGridLayoutConstraint(chartSpan, 0,
		    legendSpan, 1));
	} else {
	    setLayout(new MTGridLayout(1, chartSpan + legendSpan));

	    add(m_PieChartPanel, new MTGridLayoutConstraint(0, 0, 1, chartSpan));
	    add(m_LegendPanel, new MTGridLayoutConstraint(0, chartSpan, 1,
		    legendSpan));
	}
	validate();
    }

    /**
     * Only the connector is used; a null connector is ignored.
     */
    public void setProxyConnector(CDMPController cdmpController,
	    ProxyConnector pConnector) {
    	log.debug("setProxyConnector");
	if (pConnector != null) {
	    pConnector.setRateDataListener(this);
	}
    }

    public void inputSelected(CDMPController controller, final int input) {
    	log.debug("inputSelected: i=" + input);
	// Clears first so the old input's rates never show under the new selection; the reply arrives
	// later through setRateData.
	clearData();
	m_CDMPController.setGetParameter(input + ":MPEG:RateData");
    }
    
    void clearData() {
	// The chart is rebuilt rather than emptied, and createPieChart asserts the event thread, so
	// off-thread callers post the work instead.
	if(EventQueue.isDispatchThread()) {
    	    createPieChart();
    	    validate();
	} else {
		EventQueue.invokeLater(new Runnable(){
			public void run() {
				createPieChart();
				validate();
			}});
	}
    }

    public void tsChanged(CDMPController controller, IOData oldIOData,
	    IOData newIOData) {
	clearData();
	// A tsId of zero or less only clears the chart and requests nothing.
	if (newIOData.tsId > 0) {
	    m_CDMPController.setGetParameter(m_CDMPController.getSelectedInput()
		    + ":MPEG:RateData");
	}
    }

    /**
         * Resets the pie chart data
         */
    public void clearAllPieChartData() {
	// Captures the dataset now; the posted Runnable works on this object even if the chart is
	// rebuilt before it runs.
	final RatePieDataset pieData = m_PieChart.m_PieData;
	if (pieData != null) {
	    Runnable pieUpdate = new Runnable() {

		public void run() {
		    // The dataset is also the legend's table model, so after it changes the label minimum,
		    // the pie (datasetChanged) and the legend rows (TableModelEvent) must all be
		    // refreshed.
		    pieData.setValues(null);
		    m_LabelGenerator.setMin(pieData.getMin());
		    pieData.datasetChanged();
		    m_Legend.tableChanged(new TableModelEvent(pieData));
		}
	    };
	    EventQueue.invokeLater(pieUpdate);
	}
    }

    public void setRateData(String key, final Object data[]) {
	// Sets the new rates without clearing the dataset first.
	setRateData2(key, data, false);
    }
    
    public void setRateData2(String key, final Object data[], final boolean clearFirst) {

    	log.debug("setRateData - key=" + key + " data length=" + (data != null ? data.length : 0));
    	
	// Null or empty arrays are dropped; otherwise data[0] must be a RateData.
	if (data == null || data.length == 0) {
	    return;
	}

	int io = ParserTool.getInputNumber(key);
	// Two checks: both the input number parsed from the key and the io of the first entry must
	// equal the selected input.
	if (io != m_CDMPController.getSelectedInput()) {
	    return;
	}
	
	RateData rateData = (RateData) data[0];
	log.debug(rateData.io + "] RateData " + rateData);

	// don't change the data if it is not for the selected io
	if (rateData.io != m_CDMPController.getSelectedInput()) {
	    return;
	}
	final Object rates[] = data;

	final RatePieDataset pieData = m_PieChart.m_PieData;
	if (pieData != null) {
	    Runnable pieUpdate = new Runnable() {

		public void run() {
		    // With clearFirst set, the dataset is emptied exactly as clearAllPieChartData does
		    // before the new rates are set.
		    if(clearFirst){
			pieData.setValues(null);
		    }
		    pieData.setValues(rates);
		    m_LabelGenerator.setMin(pieData.getMin());
		    pieData.datasetChanged();
		    m_Legend.tableChanged(new TableModelEvent(pieData));
		}
	    };
	    EventQueue.invokeLater(pieUpdate);
	}
    }

    private void createPieChart() {

	assert EventQueue.isDispatchThread();
	
	log.debug("createPieChart");
	
	m_PieChart = new PieChart();

	// One object serves as both the pie dataset and the JXTable model, so table rows and pie
	// sections share model indexes.
	m_PieChart.m_PieData = new RatePieDataset();

	// create the legend from the dataset
	m_Legend = new JXTable(m_PieChart.m_PieData);
	// The alternate row color is black when the legend text is white and light gray otherwise, so
	// the stripes show on both light and dark themes.
	m_Legend.setHighlighters(new HighlighterPipeline(
		new Highlighter[] { new AlternateRowHighlighter(
			Color.WHITE.equals(m_Legend.getForeground()) ? Color.BLACK
				: Color.LIGHT_GRAY, m_Legend.getBackground(),
			m_Legend.getForeground()), }));
	// Column 0 shows a color swatch matching each section; column 1 is kept narrow.
	m_Legend.getColumnExt(0).setCellRenderer(new LegendCellRenderer());
	m_Legend.getColumnExt(0).setMinWidth(100);
	m_Legend.getColumnExt(1).setMaxWidth(35);
	m_Legend.getSelectionModel().addListSelectionListener(
		new ListSelectionListener() {

		    public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting()) {
			    return;
			}

			// be sure to convert the view index to the model index
			for (int i = e.getFirstIndex(); i <= e.getLastIndex(); i++) {
			    int index = m_Legend.convertRowIndexToModel(i);
			    m_PieChart.m_PiePlot.setExplodePercent(index, m_Legend
				    .isRowSelected(i) ? 0.3 : 0.0);
			}

		    }
		});
	JScrollPane scrollPane = new JScrollPane(m_Legend);
	m_LegendPanel.removeAll();
	m_LegendPanel.add(scrollPane);

	// No title and no chart legend, since the table takes that role; tooltips on, URLs off.
	JFreeChart chart = ChartFactory.createPieChart(null,
		m_PieChart.m_PieData, false, true, false);
	m_PieChart.m_PiePlot = (PiePlot) chart.getPlot();
	chart.setBorderVisible(false);
	chart.setBackgroundPaint(null);
	// Gradient runs from the legend background at (0,0) to light gray at (400,400) on white
	// backgrounds, or to black otherwise.
	m_PieChart.m_PiePlot.setBackgroundPaint(new GradientPaint(0, 0, m_Legend
		.getBackground(), 400, 400, Color.WHITE.equals(m_Legend
		.getBackground()) ? Color.LIGHT_GRAY : Color.BLACK));
	m_PieChart.m_PiePlot.setShadowPaint(new Color(0.0f, 0.0f, 0.0f, 0.5f));
	m_PieChart.m_PiePlot.setLabelLinkPaint(m_Legend.getForeground());
	m_PieChart.m_PiePlot.setNoDataMessage("No data available");
	m_PieChart.m_PiePlot.setNoDataMessagePaint(m_Legend.getForeground());

	m_PieChart.m_PiePlot.setLabelShadowPaint(null);

	// In JFreeChart's format, {0} is the section key and {2} its percentage.
	m_LabelGenerator = new CustomPieItemLabelGenerator("{0} = ({2})");
	m_PieChart.m_PiePlot.setLabelGenerator(m_LabelGenerator);
	m_PieChart.m_PiePlot.setLabelPaint(m_Legend.getForeground());
	m_PieChart.m_PiePlot.setLabelBackgroundPaint(null);
	m_PieChart.m_ChartPanel = new ChartPanel(chart);
	m_PieChart.m_ChartPanel.setBackground(null);
	m_PieChart.m_ChartPanel.setPreferredSize(new Dimension(300, 270));

	m_PieChart.m_ChartPanel
		.addChartMouseListener(new ChartMouseListener() {

		    public void chartMouseClicked(ChartMouseEvent e) {
			ChartEntity entity = e.getEntity();
			if (entity instanceof PieSectionEntity) {
			    PieSectionEntity section = (PieSectionEntity) entity;
			    int index = section.getSectionIndex();
			    // The selection listener sets 0.3 for selected rows, so anything above 0.1 counts
			    // as selected; clearing the selection makes the listener reset the explode value
			    // to 0.
			    if (m_PieChart.m_PiePlot.getExplodePercent(index) > 0.1) { // already
									// selected
				m_Legend.getSelectionModel()
					.clearSelection();
			    } else { // be sure to convert the model index to
				     // the view index
				int row = m_Legend.convertRowIndexToView(index);
				// Selecting a single row lets the selection listener explode the section, keeping
				// both views in step.
				m_Legend.getSelectionModel()
					.setSelectionInterval(row, row);
			    }
			}
		    }

		    public void chartMouseMoved(ChartMouseEvent e) {
		    }

		});

	m_PieChartPanel.removeAll();
	m_PieChartPanel.add(m_PieChart.m_ChartPanel);
    }



	// ======================================================================
	public class LegendCellRenderer extends JLabel implements
    ListCellRenderer, TableCellRenderer {

        private static final long serialVersionUID = 6110189773721347053L;
        /**
         * One icon is shared by all cells; its color is set on each call before the label paints.
         */
        private ColorSampleIcon icon = new ColorSampleIcon();
	
	/**
	 * The list variant uses the index directly as the section index and shows value.toString().
	 */
	public Component getListCellRendererComponent(JList list,
		Object value, int index, boolean isSelected,
		boolean cellHasFocus) {
	    if(log.isDebugEnabled()) {
		log.debug("LegendCellRenderer.getListCellRendererComponent - " + value + " of type " + value.getClass().getName());
	    }
	    setIcon(icon);
	    Paint paint = m_PieChart.m_PiePlot.getSectionPaint(index);
	    if (paint instanceof Color) {
		icon.color = (Color) paint;
	    } else {
		icon.color = Color.WHITE;
	    }
	    setText(value.toString());
	    return this;
	}

	// ----------------------------------------------------------------------
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row,
		int column) {
	    if(log.isDebugEnabled()) {
		log.debug("LegendCellRenderer.getTableCellRendererComponent - " + value + " of type " + value.getClass().getName());
	    }
	    
	    // be sure to convert the view index to the model index
	    if(table instanceof JXTable) {
		// Sorting can reorder the view, but section paints are indexed by model row.
		row = ((JXTable)table).convertRowIndexToModel(row);
	    }
	    setOpaque(true);
	    setIcon(icon);

	    Paint paint = m_PieChart.m_PiePlot.getSectionPaint(row);
	    if (paint instanceof Color) {
		icon.color = (Color) paint;
	    } else {
		icon.color = Color.WHITE;
	    }

	    // Column 0 holds RateData objects; only their name is shown.
	    RateData rd = (RateData) value;
	    setText(rd.name);
	    return this;
	}

	    }

	    /**
	     * Paints a 12-pixel square of the current color with a black outline.
	     */
	    public static class ColorSampleIcon implements Icon {
		public Color color = Color.WHITE;

		public void paintIcon(Component c, Graphics g, int x, int y) {
		    g.setColor(color);
		    g.fillRect(x, y, 12, 12);
		    g.setColor(Color.BLACK);
		    g.drawRect(x, y, 12, 12);
		}

		public int getIconWidth() {
		    return 12;
		}

		public int getIconHeight() {
		    return 12;
		}
	    }

	    // ======================================================================
	    static class CustomPieItemLabelGenerator extends
		    StandardPieSectionLabelGenerator {

	        private static final long serialVersionUID = 6526872807349270173L;
	        /**
	         * Applies until the first setMin call.
	         */
	        private double m_Min = 5.0d;
		
		CustomPieItemLabelGenerator(String format) {
		    super(format);
		}

		public void setMin(double min) {
		    m_Min = min;
		}

		public String generateSectionLabel(PieDataset dataset,
			Comparable key) {
		    String result = null;
		    Number n = dataset.getValue(key);
		    // Null values, and values below m_Min, yield a null label, so no label is drawn; with
		    // a minimum of 5.0, 4.9 gets none and 5.0 is labeled, and NaN passes the negated test
		    // and is labeled.
		    if (n != null && !(n.doubleValue() < m_Min)) {
			result = super.generateSectionLabel(dataset, key);
		    }
		    return result;
		}

	    }

	    // ======================================================================
	    static class PieChart {
		public PiePlot m_PiePlot;
		public RatePieDataset m_PieData;
		public ChartPanel m_ChartPanel;
	    }
	}
