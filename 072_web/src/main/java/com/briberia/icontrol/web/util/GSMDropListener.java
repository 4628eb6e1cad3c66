/*
 * Accepts drags of alarm descriptors and turns a drop into alarm entry models handed to a
 * Droppable target. dragEnter, dragOver and dropActionChanged each repeat the same flavor and
 * action check, so acceptance follows the pointer and the user's modifier keys. On drop the
 * listener reads the transferred AlarmDescriptor array, swaps folder URIs for folder objects,
 * expands the hierarchy for non-copy drops, and builds one entry model per item. The only state is
 * the target given to the constructor.
 */
package com.briberia.icontrol.web.util;

import com.briberia.icontrol.client.TransferableAlarmDescriptor;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.web.mvcFigures.model.AlarmPanelModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.Vector;

import org.apache.log4j.Logger;

@SuppressWarnings("unchecked")
public class GSMDropListener implements DropTargetListener {

	private static final Logger log = Logger.getLogger(GSMDropListener.class);

	private Droppable target;

	/**
	 * Receiver of a drop's result: addData gets an array of the objects built by
	 * AlarmPanelModel.makeEntryModel.
	 */
	public interface Droppable {
		public void addData(Object[] newData);
	}

	public GSMDropListener(Droppable target) {
		this.target = target;
	}

	private boolean isDragFlavorSupported(DropTargetDragEvent e) {
		return e.isDataFlavorSupported(TransferableAlarmDescriptor.INFO_FLAVOR);
	}

	private DataFlavor chooseDropFlavor(DropTargetDropEvent e) {
		DataFlavor chosen = null;
		if (e.isDataFlavorSupported(TransferableAlarmDescriptor.INFO_FLAVOR)) {
			chosen = TransferableAlarmDescriptor.INFO_FLAVOR;
		}
		return chosen;
	}

	/**
	 * A drag passes only if it offers the alarm flavor and its drop action shares a bit with copy
	 * or move; for example a link-only action masks to zero and is rejected.
	 */
	private boolean isDragOk(DropTargetDragEvent e) {

		if (!isDragFlavorSupported(e)) {
			return false;
		}

		int da = e.getDropAction();
		if ((da & DnDConstants.ACTION_COPY_OR_MOVE) == 0) {
			return false;
		}

		return true;

	}

	public void dragEnter(DropTargetDragEvent e) {
		if (!isDragOk(e)) {
			e.rejectDrag();
			return;
		}
		e.acceptDrag(e.getDropAction());
	}

	public void dragOver(DropTargetDragEvent e) {
		if (!isDragOk(e)) {
			e.rejectDrag();
			return;
		}
		e.acceptDrag(e.getDropAction());
	}

	public void dropActionChanged(DropTargetDragEvent e) {
		if (!isDragOk(e)) {
			e.rejectDrag();
			return;
		}
		e.acceptDrag(e.getDropAction());
	}

	public void dragExit(DropTargetEvent e) {
	}

	public void drop(DropTargetDropEvent e) {

		DataFlavor chosen = chooseDropFlavor(e);

		if (chosen == null) {
			e.rejectDrop();
			return;
		}

		// Unlike the drag checks, this tests the actions the source offers rather than the user's
		// chosen drop action.
		int sa = e.getSourceActions();
		if ((sa & DnDConstants.ACTION_COPY_OR_MOVE) == 0) {
			log.info("drop - No action match found");
			e.rejectDrop();
			return;
		}

		Object data = null;
		try {
			// The drop has to be accepted before its data can be read; a null result or any error
			// thrown here ends the drop as failed.
			e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			data = e.getTransferable().getTransferData(chosen);
			if (data == null) {
				throw new NullPointerException();
			}

		} catch (Throwable t) {
			log.error("drop - Couldn't get transfer data", t);
			e.dropComplete(false);
			return;
		}

		try {
			// rejecting drop of other than alarm descriptors
			if (!(data instanceof AlarmDescriptor[])) {
				log.info("drop - rejecting drop of " + data.getClass());
				e.dropComplete(false);
				return;
			}

			AlarmDescriptor[] working = (AlarmDescriptor[]) data;

			Vector alarmsToAdd = new Vector();

			for (int i = 0; i < working.length; i++) {

				// A URI containing folderStatus:/ is replaced by the folder object
				// AlarmHelper.makeAlarmFolder builds from it, so the later loop treats it as a
				// folder.
				String uri = working[i].getURI().toString();
				if (uri.indexOf("folderStatus:/") > -1) {
					alarmsToAdd.add(AlarmHelper.makeAlarmFolder(working[i].getURI()));
				} else {
					alarmsToAdd.add(working[i]);
				}
			}

			// unless copying, expand all nodes in the hierarchy
			if (e.getDropAction() != DnDConstants.ACTION_COPY) {
				// For anything but a plain copy, the list filled by Utils.getSubAlarmDescriptors
				// fully replaces the dropped items.
				Vector selectedAlarms = new Vector();
				for (int i = 0; i < alarmsToAdd.size(); i++) {
					Utils.getSubAlarmDescriptors(alarmsToAdd.elementAt(i),
							selectedAlarms, GSMAggregator.getInstance());
				}
				alarmsToAdd = selectedAlarms;
			}

			// only if something was dragged
			if (alarmsToAdd.size() > 0) {

				Vector add = new Vector();
				for (int j = 0; j < alarmsToAdd.size(); j++) {
					Object ad = alarmsToAdd.get(j);

					// create AlarmEntryModel from drop
					int type = 0;
					String overridenText = null;
					boolean isHeader = false;
					String uri;

					// Folders become header entries of type 1 whose URI comes from a descriptor
					// made for the folder; plain descriptors take their type from
					// AlarmPanelModel.getTypeFromDescriptor and are never headers.
					if (ad instanceof AlarmFolder) {
						// folder entry type
						type = 1;
						isHeader = true;
						overridenText = ((AlarmFolder) ad).getFriendlyName(null);
						uri = AlarmHelper.makeDescriptorForFolder(
								(AlarmFolder) ad).getURI().toString();
					} else {
						AlarmDescriptor alarmDesc = (AlarmDescriptor) ad;
						type = AlarmPanelModel.getTypeFromDescriptor(alarmDesc);
						overridenText = alarmDesc.getFriendlyName(null);
						uri = alarmDesc.getURI().toString();
					}
					
					// Each entry is built on a fresh AlarmDescriptorImpl from the URI string; an
					// entry that throws is logged and skipped, so the rest are still added.
					try {
						add.add(AlarmPanelModel.makeEntryModel(type,
								new AlarmDescriptorImpl(uri), overridenText,
								isHeader));
					} catch (Exception ex) {
						log.error("drop - alarm has invalid URI", ex);

					}
				}
				// Reached only when at least one item remained after expansion, yet the array may
				// be empty if every entry failed to build.
				target.addData(add.toArray());
			}
		} catch (Exception ex) {
			log.error("drop", ex);
		}

		e.dropComplete(false);

	}
}
