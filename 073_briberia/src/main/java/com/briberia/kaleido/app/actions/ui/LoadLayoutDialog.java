/*
 * Lets the user pick a layout to load in a room: a list of the room's layouts on the left and a
 * preview pane on the right. initUI builds the list from LoadLayoutModel and passes selection
 * changes to the preview pane. show wraps both in a KXDialog and returns the chosen option, and
 * callers then read the selection through getSelectedLayoutUUID or getSelectedLayoutLocation.
 * preLoad works on the same preview pane from a background thread.
 */
package com.briberia.kaleido.app.actions.ui;

import com.briberia.commons.swing.MouseHysteresisListener;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.icontrol.widget.util.KXDialog;
import com.briberia.kaleido.app.HeadFrame;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.impl.DAOEntityInfoImpl;
import com.briberia.monako.data.bean.BeanClassEnum;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Shows a selectable list of existing layouts and allows the user to select a layout.
 */
public class LoadLayoutDialog {
	
	/** the logger */
	private static final Log log = LogFactory.getLog(LoadLayoutDialog.class);
	private JList layoutList;
	private String roomUUID;
	private String roomName;
	private KXDialog.Option result;
	private LoadLayoutPreviewPane previewPane;
	private final int displaySlotNumber;
	private final int displayHeadNumber;

	public LoadLayoutDialog(String roomUUID, String roomName, int displaySlotNumber, int displayHeadNumber) {
		super();
		this.roomUUID = roomUUID;
		this.roomName = roomName;
		this.displaySlotNumber = displaySlotNumber;
		this.displayHeadNumber = displayHeadNumber;
		initUI();
	}

	private void initUI() {
		LoadLayoutModel model = new LoadLayoutModel(roomUUID);
		LoadLayoutCellRenderer cellRenderer = new LoadLayoutCellRenderer();
		layoutList = new JList(model);
		layoutList.setCellRenderer(cellRenderer);
		previewPane = new LoadLayoutPreviewPane(roomUUID, displaySlotNumber, displayHeadNumber);
		// Only a settled selection reaches the preview pane; a cleared selection passes a null
		// UUID and name.
		layoutList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					DAOEntityInfo layout = (DAOEntityInfo) layoutList.getSelectedValue();
					previewPane.displayLayoutPreview(layout == null ? null : layout.getUuid(), layout == null ? null : layout.getFriendlyName());
				}
			}
			
		});
		// Preselecting the current layout fires the listener above, so its preview starts loading
		// before the dialog is shown.
		layoutList.setSelectedValue(model.getCurrentLayout(), true);
	}

	public KXDialog.Option show(HeadFrame headFrame) {
		JScrollPane scrollPane = new JScrollPane(layoutList);
		Rectangle displayBounds = DisplayProperties.getDisplayBounds(headFrame.getHeadNumber());
		Dimension previewSize = displayBounds.getSize();
		// The preview is capped at half the head's display bounds, e.g. 1920x1080 gives 960x540.
		previewSize.width /= 2;
		previewSize.height /= 2;
		// TODO: Fix LoadLayoutPreviewPane preferredSize for proper resize!
		previewPane.setMaximumSize(previewSize);
		JLabel previewLabel = new JLabel("Preview");
		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		JPanel previewPanel = new JPanel(new BorderLayout());
		previewPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		previewPanel.add(previewLabel, BorderLayout.NORTH);
		previewPanel.add(previewPane, BorderLayout.CENTER);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(scrollPane, BorderLayout.WEST);
		panel.add(previewPanel, BorderLayout.CENTER);
		
		final JButton okButton = KXDialog.Option.OK.createButton();
		final JButton cancelButton = KXDialog.Option.CANCEL.createButton();
		final KXDialog dialog = new KXDialog(headFrame, "Load layout on "+roomName, true, KXDialog.Type.NORMAL, panel, new JButton[] { okButton, cancelButton });
		DAOEntityInfoImpl prototypeBean = new DAOEntityInfoImpl(BeanClassEnum.LAYOUT);
		prototypeBean.setFriendlyName("Typical layout name");
		// With a prototype set, the list sizes every cell from this one value instead of measuring
		// each layout name.
		layoutList.setPrototypeCellValue(prototypeBean);
		
		// Each button records its option, closes the dialog and releases the preview pane's
		// bindings.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LoadLayoutDialog.this.result = KXDialog.Option.OK;
				dialog.dispose();
				previewPane.cleanup();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LoadLayoutDialog.this.result = KXDialog.Option.CANCEL;
				dialog.dispose();
				previewPane.cleanup();
			}
		});

		// A double click acts like pressing OK.
		layoutList.addMouseListener(new MouseHysteresisListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2){
					okButton.doClick();
				}
			}
		}));
		
		// Repacks the dialog whenever the preview pane changes its preferred size.
		previewPane.addPropertyChangeListener("preferredSize", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				dialog.pack();
			}
		});
		
		dialog.showDialog();

		// Holds whatever option the button listeners last recorded; null if no button has been
		// pressed yet.
		return result;
	}

	/**
	 * Reads the element at the selected index from the model; returns null when nothing is
	 * selected or that element is null.
	 */
	public String getSelectedLayoutUUID() {
		int selectedIndex = layoutList.getSelectedIndex();
		if (selectedIndex != -1) {
			DAOEntityInfo selectedLayout = (DAOEntityInfo) layoutList.getModel().getElementAt(selectedIndex);
			if(selectedLayout != null){
				return selectedLayout.getUuid();
			}
		}
		return null;
	}

	public String getSelectedLayoutLocation() {
		String beanUrl = null;
		String selectedUUID = getSelectedLayoutUUID();
		if(selectedUUID != null){
			try {
				// beanUrl stays null when the URL cannot be built.
				beanUrl = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.LAYOUT, getSelectedLayoutUUID()).toString();
			} catch (MalformedURLException e) {
			}
		}

		return beanUrl;
	}

	/**
	 * Starts a thread that caps the preview size as show does, waits, and then releases the
	 * preview pane's bindings.
	 */
	public void preLoad(final HeadFrame frame) {
		new Thread("LoadLayoutDialog preLoader thread.") {
			
			@Override
			public void run() {
				log.debug("Will pre load the dialog for roomUUID="+roomUUID);
				Rectangle displayBounds = DisplayProperties.getDisplayBounds(frame.getHeadNumber());
				Dimension previewSize = displayBounds.getSize();
				previewSize.width /= 2;
				previewSize.height /= 2;
				previewPane.setMaximumSize(previewSize);
				log.debug("Maximum size is set.");
				// Here this is the thread object itself, so the wait ends after 5000 ms or on
				// interrupt.
				synchronized (this) {
					try {
						wait(5000);
					} catch (InterruptedException e) {
					}
				}
				log.debug("Will cleanup the dialog.");
				previewPane.cleanup();
			}
		}.start();
		
	}
}
