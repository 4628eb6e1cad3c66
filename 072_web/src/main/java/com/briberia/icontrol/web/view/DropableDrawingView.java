/*
 * Turns data dragged onto the page editor into drawing figures. The constructor registers the
 * inner DTListener as an active DropTarget for copy or move. Drag events are accepted only when
 * one of four data flavors and an allowed action are offered. On drop, one flavor is picked in a
 * fixed priority, the data is read and its runtime type chosen: a service becomes a device link on
 * move or a player monitor on copy, alarm descriptors and SNMP OIDs become stacked status icons,
 * and image files become the page background or link-image icons. All new figures except the
 * background are inserted through an UndoableCommand wrapping a DropCommand.
 */
package com.briberia.icontrol.web.view;

import CH.ifa.draw.framework.DrawingEditor;
import CH.ifa.draw.standard.FigureEnumerator;
import CH.ifa.draw.util.Command;
import CH.ifa.draw.util.UndoableCommand;

import com.briberia.icontrol.client.MTTransferableService;
import com.briberia.icontrol.client.TransferableAlarmDescriptor;
import com.briberia.icontrol.client.TransferableSNMPOIDs;
import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPluginUIFactory;
import com.briberia.icontrol.web.command.DropCommand;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.model.ModelLink;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.model.PlayerModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Drawing view that also acts as a drop target; the inner listener reaches the outer view's
 * editor(), drawing() and add() directly.
 */
public class DropableDrawingView extends WebCreatorDrawingView implements Properties
{
    /**
     * Drop outcomes, rejections and transfer errors are reported only through this logger, because
     * the drag source sees nothing beyond the dropComplete flag.
     */
    private static final Logger log = Logger.getLogger(DropableDrawingView.class);

    /** Drop target of this component */
    protected DropTarget dropTarget;

    /**
     * Created once in the constructor and handed to the DropTarget; transient, so it is not
     * serialized with the view.
     */
    private transient DropTargetListener dtListener;

    /**
     * Bit mask of the drag actions this view accepts, copy or move. The drag checks test the
     * proposed drop action against it, the drop check tests the source actions, and acceptDrop
     * passes the whole mask.
     */
    private int acceptableActions = DnDConstants.ACTION_COPY_OR_MOVE;

    /**
     * Builds the base view, then attaches drag-and-drop support before the component is used.
     */
    public DropableDrawingView(DrawingEditor editor, int width, int height)
    {
        // The super call must come first; the DropTarget below needs the finished component to
        // attach to.
        super(editor, width, height);
        // The listener must exist before the DropTarget is built, because the DropTarget
        // constructor receives it.
        dtListener = new DTListener();
        // The final true makes the target active at once, so drags are offered to the listener as
        // soon as the view is shown.
        dropTarget = new DropTarget(this, acceptableActions, dtListener, true);
    }

    /**
     * Non-static inner class so its handlers can use the enclosing view's editor, drawing and
     * acceptableActions; it handles every drag and drop event for this view.
     */
    class DTListener implements DropTargetListener
    {
        /**
         * Check if a drag flavor is supported by the drop target.
         */
        private boolean isDragFlavorSupported(DropTargetDragEvent e)
        {
            // A drag is acceptable when any one of the four flavors is offered: a service, alarm
            // descriptors, SNMP OIDs or a plain file list from the desktop.
            return (e.isDataFlavorSupported(MTTransferableService.INFO_FLAVOR)
                    || e.isDataFlavorSupported(TransferableAlarmDescriptor.INFO_FLAVOR)
                    || e.isDataFlavorSupported(TransferableSNMPOIDs.INFO_FLAVOR)
                    || e.isDataFlavorSupported(DataFlavor.javaFileListFlavor));
        }

        /**
         * Picks the single flavor to read on drop, in priority order service, alarm descriptor,
         * SNMP OID, then file list; returns null when none is offered, which drop treats as a
         * rejection.
         */
        private DataFlavor chooseDropFlavor(DropTargetDropEvent e)
        {
            // Stays null when no branch matches, so the caller can tell that nothing was
            // supported.
            DataFlavor chosen = null;
            // When a source offers several flavors, the earliest match in this chain wins, so a
            // payload that is both a service and a file list is read as a service.
            if (e.isDataFlavorSupported(MTTransferableService.INFO_FLAVOR)) {
                chosen = MTTransferableService.INFO_FLAVOR;
            } else if (e.isDataFlavorSupported(TransferableAlarmDescriptor.INFO_FLAVOR)) {
                chosen = TransferableAlarmDescriptor.INFO_FLAVOR;
            } else if (e.isDataFlavorSupported(TransferableSNMPOIDs.INFO_FLAVOR)) {
                chosen = TransferableSNMPOIDs.INFO_FLAVOR;
            } else if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                chosen = DataFlavor.javaFileListFlavor;
            }
            return chosen;
        }

        /**
         * Check the drag action. If it is OK, we accept the drag. Otherwise, we
         * reject the drag.
         */
        private boolean isDragOk(DropTargetDragEvent e) {

            // Get drop action.
            int da = e.getDropAction();

            // Check supported flavors
            if (!isDragFlavorSupported(e)) return false;

            // Check supported drop actions
            if ((da & acceptableActions) == 0)
                return false;

            // OK
            return true;
        }
        /** Start Event Handlers */

        /**
         * A drag operation has entered the <code>Component</code>.
         * @param e the <code>DropTargetDragEvent</code>
         */
        public void dragEnter(DropTargetDragEvent e) {
            // Rejecting here makes the drag cursor show that a drop is not allowed; accepting with
            // the drop action the user proposed keeps that action, such as copy rather than move.
            if (!isDragOk(e)) {
                e.rejectDrag();
                return;
            }
            e.acceptDrag(e.getDropAction());
        }

        /**
         * A drag operation has moved over the <code>Component</code>.
         * @param e the <code>DropTargetDragEvent</code>
         */
        public void dragOver(DropTargetDragEvent e) {
            // Same check as dragEnter, repeated on every movement because the offered action can
            // change while the pointer moves over the view.
            if (!isDragOk(e)) {
                e.rejectDrag();
                return;
            }
            e.acceptDrag(e.getDropAction());
        }

        /**
         * The drag operation has departed the <code>Component</code> without dropping.
         * @param e the <code>DropTargetEvent</code>
         */
        public void dragExit(DropTargetEvent e) {
        }

        /**
         * The drag operation has terminated
         * with a drop on the <code>Component</code>.
         * This method is responsible for undertaking the transfer of
         * the data associated with the gesture. The <code>DropTargetDropEvent</code>
         * provides a means to obtain a <code>Transferable</code>
         * object that represents the data object(s) to be transfered.<P>
         * From this method, the <code>DropTargetListener</code>
         * shall accept or reject the drop via the
         * acceptDrop(int dropAction) or rejectDrop() methods of the
         * <code>DropTargetDropEvent</code> parameter.
         * <P>
         * Subsequent to acceptDrop(), but not before,
         * <code>DropTargetDropEvent</code>'s getTransferable()
         * method may be invoked, and data transfer may be
         * performed via the returned <code>Transferable</code>'s
         * getTransferData() method.
         * <P>
         * At the completion of a drop, an implementation
         * of this method is required to signal the success/failure
         * of the drop by passing an appropriate
         * <code>boolean</code> to the <code>DropTargetDropEvent</code>'s
         * dropComplete(boolean success) method.
         * <P>
         * Note: The data transfer should be completed before the call  to the
         * <code>DropTargetDropEvent</code>'s dropComplete(boolean success) method.
         * After that, a call to the getTransferData() method of the
         * <code>Transferable</code> returned by
         * <code>DropTargetDropEvent.getTransferable()</code> is guaranteed to
         * succeed only if the data transfer is local; that is, only if
         * <code>DropTargetDropEvent.isLocalTransfer()</code> returns
         * <code>true</code>. Otherwise, the behavior of the call is
         * implementation-dependent.
         * @param e the <code>DropTargetDropEvent</code>
         */
        @SuppressWarnings("unchecked")
        public void drop(DropTargetDropEvent e)
        {
            // is drop flavor supported?
            DataFlavor chosen = chooseDropFlavor(e);
            // No supported flavor: the drop is rejected before acceptDrop, which the DnD protocol
            // allows.
            if (chosen == null) {
                e.rejectDrop();
                return;
            }

            // Get drop action.
            int da = e.getDropAction();
            // The source actions, not the proposed drop action, are tested against the mask here;
            // da is kept and used later to choose between the move and copy forms of a service
            // drop.
            int sa = e.getSourceActions();

            // Check supported drop actions
            if ((sa & acceptableActions) == 0) {
                // Only a source that offers neither copy nor move reaches this point.
                log.info("DTListener.drop - No action match found");
                e.rejectDrop();
                return;
            }

            // Get drop data
            Object data = null;
            // acceptDrop has to come before getTransferable; after that, any failure, including
            // null data, is turned into a failed drop.
            try {
                // Accepts with the whole copy-or-move mask rather than the single action in da.
                e.acceptDrop(acceptableActions);
                Transferable t = e.getTransferable();
                // Reads the data in the flavor chosen above; the concrete class of the result
                // decides the branch below.
                data = t.getTransferData(chosen);

                // A null payload is turned into an exception so it takes the same catch path as a
                // failed transfer and is reported as a failed drop.
                if (data == null) {
                    throw new NullPointerException();
                }
            } catch (Throwable t) {
                // Throwable is caught so that even runtime errors from the drag source end the
                // drop with dropComplete(false) instead of leaving it pending.
                log.error("DTListener.drop - Couldn't get transfer data", t);
              // Returning right after dropComplete keeps the end of the method from signalling
              // completion a second time.
              e.dropComplete(false);
                return;
            }

            // Handle the dropped data
            try
            {
                // A dropped service: a move creates a device link figure and a copy creates a
                // player monitor. Any other action changes nothing and falls through to the
                // completion at the end.
                if (data instanceof MTTransferableService)
                {
                    MTTransferableService ti = (MTTransferableService) data;

                    // Move: the service is placed as a clickable device link that carries its id,
                    // name and overall alarm URI.
                    if (da == DnDConstants.ACTION_MOVE)
                    {
                        // The DeviceLink carries the service id; the Link pairs it with a fresh
                        // ModelLink as the figure that is placed.
                        DeviceLink deviceLink = new DeviceLink();
                        deviceLink.setID(ti.id);

                        Link link = new Link(deviceLink,new ModelLink());
                        // Empty by default, so a service without an overall alarm or alarm URI
                        // still gets a link with an empty GSM id.
                        String gsmid = "";
                        try {
                        // Either overallAlarm or alarmURI may be null; the resulting
                        // NullPointerException is caught next, logged as a warning, and the empty
                        // default is kept.
                        gsmid = ti.overallAlarm.alarmURI.toString();
                        } catch(NullPointerException ex) {
                            log.warn("drop",ex);
                        }
                        link.getModellerClass().setGSMID(gsmid);
                        link.setName(ti.name);
                        // The caption shows the name just set, so the label and the link name
                        // start out equal.
                        link.getTextFigure().setText(link.getName());

                        // The link's top-left corner is the drop point and its size is taken from
                        // its image figure, so the box fits the icon.
                        link.displayBox(new Rectangle(e.getLocation().x, e.getLocation().y, link.getImageFigure().getWidth(), link.getImageFigure().getHeight()));

                        // DropCommand takes an enumeration of figures, so even one link is wrapped
                        // in a Vector.
                        Vector<Object> v = new Vector<Object>();
                        v.add(link);

                        // Wrapping in UndoableCommand makes the insertion undoable; execute adds
                        // the figures through the editor.
                        Command cmd = new UndoableCommand( new DropCommand("Drop", editor(), new FigureEnumerator(v)));
                        cmd.execute();
                    }
                    else if (da == DnDConstants.ACTION_COPY)
                    {
                        // The four flags below are set from which of three RTSP addresses are
                        // present; at most one of them becomes true.
                        boolean isStreaming = false;
                        boolean isVideo = false;
                        boolean isAudio = false;
                        boolean isVideoAudio = false;
                        PlayerView monitor = null;
                        Dimension size = null;

                        // Cases in order: audio without thumbnail is audio only (the line grabber
                        // is not checked); thumbnail and line grabber without audio is video;
                        // audio and thumbnail without line grabber is streaming; all three is
                        // video with audio. Any other mix, such as a thumbnail alone, sets no flag
                        // and ends the drop at the check below.
                        if (ti.rtspURL_Audio!=null && ti.rtspURL_Thumb==null)
                        {
                            isAudio = true;
                        }
                        else if (ti.rtspURL_Audio==null
                                &&  ti.rtspURL_Thumb!=null && ti.rtspURL_LineGrabber!=null)
                        {
                            isVideo = true;
                        }
                        else if (ti.rtspURL_Audio!=null
                                && ti.rtspURL_Thumb!=null && ti.rtspURL_LineGrabber==null)
                        {
                            isStreaming = true;
                        }
                        else if (ti.rtspURL_Audio!=null
                                && ti.rtspURL_Thumb!=null && ti.rtspURL_LineGrabber!=null)
                        {
                            isVideoAudio = true;
                        }

                        // The model gets every address, null ones included, before the branch
                        // below chooses which displays to switch on.
                        PlayerView view = new PlayerView();
                        PlayerModel model = new PlayerModel();
                        model.setVideoAddress(ti.rtspURL_Thumb);
                        model.setAudioAddress(0,ti.rtspURL_Audio);
                        model.setScopeAddress(ti.rtspURL_LineGrabber);
                        model.vbiURL(ti.rtspURL_VBI);
                        // Streaming: video plus the first audio channel with meters, ticks and
                        // labels on. The box is 176 by 144, the same size as the other video
                        // cases.
                        if (isStreaming)
                        {
                            model.displaysVideo(true);
                            model.setDisplayingAudio(0,true);
                            model.setOverloadCounterEnabled(true);
                            model.setPhasemeterEnabled(true);
                            model.setTicksEnabled(true);
                            model.setLabelsEnabled(true);
                            // Streaming passes false for channel 0 here, while the audio-only and
                            // video-with-audio cases pass true.
                            model.setRALM(0,false);
                            model.setVideoLabel(ti.name);
                            view.initialize(model);
                            monitor = view;
                            size = new Dimension(176,144);
                        }
                        else if (isVideo)
                        {
                            model.displaysVideo(true);
                            model.setScopeType(0);
                            model.setVideoLabel(ti.name);
                            model.setWaveformLabel(ti.name);
                            model.setVectorLabel(ti.name);
                            if (ti.rtspURL_LineGrabber == null) {
                                log.warn("drop - No rtspURL_LineGrabber for " + ti.id);
                            } else {
                                int n = ti.rtspURL_LineGrabber.indexOf("rtsp://") + "rtsp://".length();
                                int n2 = ti.rtspURL_LineGrabber.indexOf('/', n);
                                String ip = ti.rtspURL_LineGrabber.substring(n, n2);
                                model.setControlAddress("iControl://" + ip + "/" + ti.shortID.substring(0, ti.shortID.lastIndexOf('_')));
                            }
                            view.initialize(model);
                            monitor = view;
                            size = new Dimension(176,144);
                        }
                        else if (isAudio)
                        {
                            model.setDisplayingAudio(0,true);
                            model.setOverloadCounterEnabled(true);
                            model.setPhasemeterEnabled(true);
                            model.setTicksEnabled(true);
                            model.setLabelsEnabled(true);
                            model.setAudioLabel(ti.name);
                            model.setRALM(0,true);
                            view.initialize(model);
                            monitor = view;
                            size = new Dimension(60,144);
                        }
                        else if (isVideoAudio)
                        {
                            model.displaysVideo(true);
                            model.setDisplayingAudio(0,true);
                            model.setOverloadCounterEnabled(true);
                            model.setPhasemeterEnabled(true);
                            model.setTicksEnabled(true);
                            model.setLabelsEnabled(true);
                            model.setScopeType(1);
                            model.setVideoLabel(ti.name);
                            model.setAudioLabel(ti.name);
                            model.setWaveformLabel(ti.name);
                            model.setVectorLabel(ti.name);
                            if (ti.rtspURL_LineGrabber == null) {
                                log.warn("drop - No rtspURL_LineGrabber for " + ti.id);
                            } else {
                                int n = ti.rtspURL_LineGrabber.indexOf("rtsp://") + "rtsp://".length();
                                int n2 = ti.rtspURL_LineGrabber.indexOf('/', n);
                                String ip = ti.rtspURL_LineGrabber.substring(n, n2);
                                model.setControlAddress("iControl://" + ip + "/" + ti.shortID.substring(0, ti.shortID.lastIndexOf('_')));
                            }
                            model.setRALM(0, true);
                            view.initialize(model);
                            monitor = view;
                            size = new Dimension(176,144);
                        }
                        // No address combination matched, so no monitor was built and the drop is
                        // reported as failed.
                        if (!(isStreaming || isVideo || isAudio || isVideoAudio))
                        {
                            e.dropComplete(false);
                            return;
                        }

                        // Each branch that sets a flag also assigns monitor and size, so past the
                        // check above both are set.
                        if (monitor != null)
                        {

                            // The monitor's top-left corner is the drop point and its size is the
                            // one the branch chose.
                            monitor.displayBox(new Rectangle(e.getLocation().x, e.getLocation().y, size.width, size.height));

                            Vector<Object> v = new Vector<Object>();
                            v.add(monitor);

                            Command cmd = new UndoableCommand( new DropCommand("Drop", editor(), new FigureEnumerator(v)));
                            cmd.execute();
                        }
                    }
                }
                else if (data instanceof AlarmDescriptor[])
                {
                    AlarmDescriptor allAlarmsDescriptor[];

                    // A copy uses the descriptors as dropped; any other accepted action expands
                    // them, so a dropped folder is replaced by the alarms under it.
                    if (e.getDropAction() == DnDConstants.ACTION_COPY)
                    {
                        allAlarmsDescriptor = (AlarmDescriptor[])data;
                    }
                    else
                    {
                        AlarmDescriptor[] working = (AlarmDescriptor[])data;
                        Vector<AlarmDescriptor> v = new Vector<AlarmDescriptor>();

                        AlarmDescriptor alarmFolder;
                        for (int i = 0; i < working.length; i++)
                        {
                            // A URI with scheme "folderStatus" stands for a folder; it is swapped
                            // for the folder's descriptor before expansion, and other descriptors
                            // are kept as they are.
                            if ("folderStatus".equals(working[i].getURI().getScheme()))
                            {
                                alarmFolder = AlarmHelper.getFolderAlarmDescriptor(AlarmHelper.makeAlarmFolder(working[i].getURI()));
                                v.add(alarmFolder);
                            }
                            else
                            {
                                v.add(working[i]);
                            }
                        }


                        // Each descriptor in turn is expanded through the aggregator into its
                        // sub-alarms, all collected into one list and converted to an array.
                        Vector<AlarmDescriptor> selectedAlarms = new Vector<AlarmDescriptor>();
                        for (int i = 0; i < v.size(); i++)
                            Utils.getSubAlarmDescriptors(v.elementAt(i), selectedAlarms, GSMAggregator.getInstance());
                        allAlarmsDescriptor = selectedAlarms.toArray(new AlarmDescriptor[selectedAlarms.size()]);

                    }

                    Vector<Object> droppedFigures = new Vector<Object>();
                    // Running vertical offset: each icon sits below the one before it. With icons
                    // 20 high, the tops are at y, y+20 and y+40.
                    int deltaY = 0;

                    for (int i = 0; i < allAlarmsDescriptor.length; ++i)
                    {
                        log.debug("DTListener.drop - AlarmsDescriptor=" + allAlarmsDescriptor[i].getURI());

                        TextFigureModel textModel = new TextFigureModel();
                        // The label is the descriptor's toString, shown in black 11-point Arial.
                        textModel.setTextValue(allAlarmsDescriptor[i].toString());
                        textModel.setFont(new Font("Arial", Font.PLAIN, 11));
                        textModel.setForegroundColor(Color.BLACK);

                        StatusIconModel statusIconButtonModel = new StatusIconModel();
                        statusIconButtonModel.setTextFigureModel(textModel);

                        // Bit value 4 of the type makes the descriptor drive the icon's text and
                        // bit value 1 its alarm state; a descriptor with both bits set drives both
                        // and one with neither drives neither.
                        if ((allAlarmsDescriptor[i].getType() & 4) != 0)
                            statusIconButtonModel.setTextAlarmDescriptor(allAlarmsDescriptor[i]);
                        if ((allAlarmsDescriptor[i].getType() & 1) != 0)
                            statusIconButtonModel.setAlarmDescriptor(allAlarmsDescriptor[i]);

                        // Starts with the grey alarm image from the class path; the text sits to
                        // the right of the image, centred vertically.
                        statusIconButtonModel.setCompositeImage(getClass().getResource("/com/briberia/icontrol/web/images/macro/statsalarmgrey.png"));
                        statusIconButtonModel.setAlignment(SwingConstants.CENTER);
                        statusIconButtonModel.setHorizontalTextPosition(SwingConstants.RIGHT);
                        statusIconButtonModel.setVerticalTextPosition(SwingConstants.CENTER);

                        StatusIconView statusIconView = new StatusIconView(statusIconButtonModel);

                        // The size is the preferred size of the Swing UI, so the box fits the icon
                        // and its label text.
                        Dimension size = statusIconView.getUI().getSwingPreferredSize();
                        statusIconView.displayBox(new Rectangle(e.getLocation().x, e.getLocation().y+deltaY, size.width, size.height));
                        deltaY += size.height;

                        // Each icon takes the next free ID in the current drawing and registers it
                        // straight away, so the next icon in the loop cannot take the same ID.
                        MyStandardDrawing editorDrawing = (MyStandardDrawing)editor().view().drawing();
                        MyStandardDrawing.setID(statusIconView, editorDrawing.getAvailableID(statusIconView));
                        editorDrawing.addID(statusIconView);
                        droppedFigures.add(statusIconView);
                    }

                    // All icons from this drop go into one command, so a single undo removes the
                    // whole column.
                    Command cmd = new UndoableCommand( new DropCommand("Drop", editor(), new FigureEnumerator(droppedFigures)));
                    cmd.execute();
                }
                else if (data instanceof TransferableSNMPOIDs.SNMPOID[])
                {
                    // SNMP OIDs: for each OID a manager plugin on the GSM server is found or
                    // created and given a polling script, and a status icon bound to that OID is
                    // stacked as in the alarm case.
                    TransferableSNMPOIDs.SNMPOID[] allOIDs = (TransferableSNMPOIDs.SNMPOID[]) data;

                    Vector<Object> droppedFigures = new Vector<Object>();
                    int deltaY = 0;

                    for (int i = 0; i < allOIDs.length; ++i)
                    {
                        TransferableSNMPOIDs.SNMPOID oid = allOIDs[i];
                        log.debug("DTListener.drop - OID=" + oid);

                        String pluginAlarmURI = "snmp://" + oid.targetHost + '/' +
                                URLEncoder.encode(oid.oidNames + '@' + oid.targetHost, "UTF-8") + "/health";
                        GSMServer gsm = GSMAggregator.getInstance();

                        // Looks up a plugin that already provides this alarm, so dropping the same
                        // OID names and host again reuses that plugin instead of adding a second
                        // one.
                        PluginHandle plugin = gsm.getAlarmProviderPlugin(new AlarmDescriptorImpl(pluginAlarmURI));
                        SNMPManagerPluginUIFactory.Config config;

                        // No such plugin: a new one is created with a fresh configuration holding
                        // the agent host, port, the name "names@host" and a fixed three-level
                        // folder path.
                        if (plugin == null) {
                            plugin = gsm.instantiatePlugin(new PluginDescriptor("com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPlugin", "Instantiated by drag-and-drop into Creator"));
                            config = new SNMPManagerPluginUIFactory.Config();
                            config.ipAddress = oid.targetHost;
                            config.snmpAgentPort = oid.targetPort;
                            config.name = oid.oidNames + '@' + oid.targetHost;
                            config.path = new String[] { "SNMP", "Automatic variables", "Scripts" };
                        } else {
                            // The existing plugin's configuration is fetched and reused, keeping
                            // its address, port, name and path; only the script below is replaced.
                            config = (SNMPManagerPluginUIFactory.Config) gsm.getPluginConfiguration(plugin, null);
                        }
                        //noinspection HardCodedStringLiteral
                        config.script =
                              "var MIB = '" + oid.moduleName + "';\n" +
                              "var variable = '" + oid.label + "';\n" +
                              "var oid = '" + oid.oid + ".0';\n" +
                              "var alarm = gsm.addAlarm('snmp://' + host + '/' + oid, MIB + ':' + variable,\n" +
                              "                         'SNMP/Automatic variables/' + host, 'Automatic SNMP device',\n" +
                              "                         'snmp://' + host,\n" +
                              "                         5);\n" +
                              "poller.onResult = function(event) {\n" +
                              "    if (event.success) {\n" +
                              "        alarm.text = event.variables[oid];\n" +
                              "        alarm.status = alarm.NORMAL;\n" +
                              "    } else {\n" +
                              "        alarm.text = event.error;\n" +
                              "        alarm.status = alarm.ERROR;\n" +
                              "    }\n" +
                              "};\n" +
                              "java.lang.System.err.println('OID: ' + oid);\n" +
                              "poller.addObjectID(oid);\n";
                        // Writing the configuration back is what makes the server run the new
                        // script, in both the new and the reused case.
                        gsm.setPluginConfiguration(plugin, null, config);

                        TextFigureModel textModel = new TextFigureModel();
                        textModel.setTextValue(oid.toString());
                        textModel.setFont(new Font("Arial", Font.PLAIN, 11));
                        textModel.setForegroundColor(Color.BLACK);

                        StatusIconModel statusIconButtonModel = new StatusIconModel();
                        statusIconButtonModel.setTextFigureModel(textModel);

                        AlarmDescriptor desc = new AlarmDescriptorImpl("snmp://" + oid.targetHost + '/' + oid.oid + ".0");
                        statusIconButtonModel.setAlarmDescriptor(desc);
                        statusIconButtonModel.setTextAlarmDescriptor(desc);
                        statusIconButtonModel.setName("button" + oid.oid + ".0");

                        statusIconButtonModel.setCompositeImage(getClass().getResource("/com/briberia/icontrol/web/images/macro/statsalarmgrey.png"));
                        statusIconButtonModel.setAlignment(SwingConstants.CENTER);
                        statusIconButtonModel.setHorizontalTextPosition(SwingConstants.RIGHT);
                        statusIconButtonModel.setVerticalTextPosition(SwingConstants.CENTER);

                        StatusIconView statusIconView = new StatusIconView(statusIconButtonModel);

                        Dimension size = statusIconView.getUI().getSwingPreferredSize();
                        // Stacked under the previous icon with the same deltaY scheme as the alarm
                        // branch.
                        statusIconView.displayBox(new Rectangle(e.getLocation().x, e.getLocation().y + deltaY, size.width, size.height));
                        deltaY += size.height;

                        droppedFigures.add(statusIconView);
                    }

                    // One undoable command inserts every icon from this drop.
                    Command cmd = new UndoableCommand(new DropCommand("Drop", editor(), new FigureEnumerator(droppedFigures)));
                    cmd.execute();
                }
                else if (data instanceof AbstractList)
                {
                    // A desktop file list: each image file becomes the page background on copy or
                    // a link-image status icon otherwise, and folders and other files are logged
                    // and skipped.
                    AbstractList listOfFiles = (AbstractList) data;
                    Vector<Object> droppedFigures = new Vector<Object>();
                    // Diagonal offset for link icons: each one is moved 15 pixels right and down,
                    // so the second sits at the drop point plus 15 and the third plus 30.
                    int delta = 0;
                    // The site's lists of existing image names are fetched at most once per drop,
                    // on first need, and reused for the later files; these flags record that the
                    // fetch happened.
                    boolean gotLinkImages = false;
                    Collection linkImages = null;
                    boolean gotBGImages = false;
                    Collection bgImages = null;
                    // @todo: Think about how this will work with the cache of image resources in Page.
                    for (int i = 0; i < listOfFiles.size(); ++i) {
                        // Elements of the file list are assumed to be File objects; any other
                        // element type throws and ends in the outer catch.
                        final File aFile = (File) listOfFiles.get(i);

                        if (aFile.isFile()) {
                            // The extension is everything after the first dot, lower-cased.
                            // "logo.PNG" gives "png", but "logo.old.png" gives "old.png" and is
                            // rejected as not an image.
                            String ext = aFile.getName();
                            int dot = ext.indexOf('.');

                            if (dot > -1) {
                                ext = ext.substring(dot + 1);
                                ext = ext.toLowerCase();
                                if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif") || ext.equals("png") ) {
                                    // Copy makes the image the page background; any other accepted
                                    // action makes it a link image.
                                    if (e.getDropAction() == DnDConstants.ACTION_COPY) {
                                        if (!gotBGImages) {
                                            // Worker.post runs the site query off the event thread
                                            // and hands its result back here; a failure yields
                                            // null, which disables the overwrite check below.
                                            bgImages = (Collection) Worker.post(new Job() {
                                                public Object run() {
                                                    try {
                                                        return MirandaPageMaker.getSite().getAllBackgrounds();
                                                    } catch (Exception e) {
                                                        return null;
                                                    }
                                                }
                                            });
                                            gotBGImages = true;
                                        }
                                        // The image name already exists among the site
                                        // backgrounds, so the user must confirm the overwrite; No
                                        // or closing the dialog skips this file and goes on with
                                        // the next one.
                                        if ((bgImages != null) &&
                                            bgImages.contains(aFile.getName())) {
                                            int optionSelected = JOptionPane.showOptionDialog(DropableDrawingView.this,
                                                    "Image Backgrounds/" + aFile.getName() + " exists within the site, overwriting this file will \n replace every use of the old file with this new version.  Overwrite existing file?",
                                                    "Overwrite file?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                                                    null, null, null);
                                            if (optionSelected == JOptionPane.CLOSED_OPTION || optionSelected == JOptionPane.NO_OPTION) {
                                                log.info("DTListener.drop - rejecting drop, image exists " + aFile);
                                                continue;
                                            }
                                        }
                                        // The background is stored under the site's background
                                        // path, and the cached image at that URL is dropped so the
                                        // new file is loaded instead of the stale one.
                                        URL imageLocation = new URL(MirandaPageMaker.getSite().getBackgroundPath(), aFile.getName());
                                        ImageCache.remove(imageLocation);
                                        MirandaPageMaker.getSite().addBackground(aFile);
                                        // Only one page background is kept: an existing background
                                        // figure is orphaned from the drawing, cleaned up and
                                        // cleared from the frame before the new one is added.
                                        BackgroundFigure bg = MirandaPageMaker.getCurrentFrame().getBackgroundFigure();
                                        if ( bg != null ) {
                                            BackgroundFigure deletedFigure = (BackgroundFigure) drawing().orphan(bg);
                                            deletedFigure.cleanup();
                                            MyMDI_DrawApplication.getCurrentFrame().setBackgroundFigure(null);
                                        }
                                        // The new background is added straight to the view rather
                                        // than to droppedFigures, so it is not part of the
                                        // undoable drop command; sendToBack puts it behind all
                                        // other figures.
                                        BackgroundFigure figure = new BackgroundFigure(imageLocation);
                                        figure.setPageBackground(true);
                                        DropableDrawingView.this.add( figure );
                                        MyMDI_DrawApplication.getCurrentFrame().setBackgroundFigure(figure);
                                        drawing().sendToBack(figure);
                                        ((MirandaPageMaker) editor()).checkMenu();
                                        DropableDrawingView.this.validate();
                                        DropableDrawingView.this.repaint();
                                        log.info("DTListener.drop - successful background drop of " + aFile);
                                    } else {
                                        if (!gotLinkImages) {
                                            // Same fetch-once scheme as for backgrounds, here over
                                            // the site's link images.
                                            linkImages = (Collection) Worker.post(new Job() {
                                                public Object run() {
                                                    try {
                                                        return MirandaPageMaker.getSite().getAllLinksImages();
                                                    } catch (Exception e) {
                                                        return null;
                                                    }
                                                }
                                            });
                                            gotLinkImages = true;
                                        }
                                        // Same overwrite confirmation as for backgrounds, here
                                        // against the link images.
                                        if ((linkImages != null) &&
                                            linkImages.contains(aFile.getName())) {
                                            int optionSelected = JOptionPane.showOptionDialog(DropableDrawingView.this,
                                                    "Image Links/" + aFile.getName() + " exists within the site, overwriting this file will \n replace every use of the old file with this new version.  Overwrite existing file?",
                                                    "Overwrite file?", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                                                    null, null, null);
                                            if (optionSelected == JOptionPane.CLOSED_OPTION || optionSelected == JOptionPane.NO_OPTION) {
                                                log.info("DTListener.drop - rejecting drop, image exists " + aFile);
                                                continue;
                                            }
                                        }
                                        // The link image is stored under the site's link-images
                                        // path, with the cache entry cleared first as for
                                        // backgrounds.
                                        URL imageLocation = new URL(MirandaPageMaker.getSite().getLinksImagesPath(), aFile.getName());
                                        ImageCache.remove(imageLocation);
                                        MirandaPageMaker.getSite().addLinkImage(aFile);
                                        // The icon shows only the dropped image, set as its base
                                        // image, with an empty label.
                                        TextFigureModel textModel = new TextFigureModel();
                                        textModel.setTextValue("");
                                        textModel.setFont(new Font("Arial", Font.PLAIN, 11));
                                        textModel.setForegroundColor(Color.BLACK);
                                        StatusIconModel siModel = new StatusIconModel();
                                        siModel.setTextFigureModel(textModel);
                                        siModel.setBaseImage(imageLocation);
                                        siModel.getTextFigureModel().setTextValue("");
                                        StatusIconView statusIconView = new StatusIconView(siModel);
                                        Dimension size = statusIconView.getUI().getSwingPreferredSize();
                                        // Placed at the drop point shifted by the running diagonal
                                        // offset, then the offset grows by 15 for the next file.
                                        statusIconView.displayBox(new Rectangle(e.getLocation().x + delta, e.getLocation().y + delta, size.width, size.height));
                                        delta += 15;
                                        // Takes and registers the next free drawing ID, as in the
                                        // alarm branch, so icons from one drop do not share an ID.
                                        MyStandardDrawing.setID(statusIconView, ((MyStandardDrawing)editor().view().drawing()).getAvailableID(statusIconView));
                                        ((MyStandardDrawing)editor().view().drawing()).addID(statusIconView);
                                        droppedFigures.add(statusIconView);

                                        log.info("DTListener.drop - successful status icon drop of " + aFile);
                                    }
                                } else {
                                    log.info("DTListener.drop - rejecting drop, not an image: " + aFile);
                                }
                            } else {
                                log.info("DTListener.drop - rejecting drop, no valid extension: " + aFile);
                            }
                        } else {
                            log.info("DTListener.drop - rejecting drop of a folder: " + aFile);
                        }
                    }

                    // Runs the command only when at least one icon was built; a drop made only of
                    // backgrounds, declined overwrites or rejected files adds nothing through it.
                    if (droppedFigures.size() > 0) {
                        Command cmd = new UndoableCommand(new DropCommand("Drop", editor(), new FigureEnumerator(droppedFigures)));
                        cmd.execute();
                    }
                }
                else
                {
                    // Data of an unexpected class, such as a list type that is not an
                    // AbstractList, is logged and the drop ends as failed.
                    log.info("DTListener.drop - rejecting drop of " + data.getClass());
                    e.dropComplete(false);
                    return;
                    }
            }
            catch (Exception ex)
            {
                // An exception in any branch is only logged; the method then falls through to the
                // final dropComplete call.
                log.error("DTListener.drop", ex);
            }

            // Mark drop as complete
            e.dropComplete(false);
        }

        /**
         * This method is called if the user has changed
         * the current drop action.
         * @param e the <code>DropTargetDragEvent</code>
         */
        public void dropActionChanged(DropTargetDragEvent e)
        {
            // The user changed the modifier keys, so the new proposed action is checked again with
            // the same rules as dragEnter and dragOver.
            if (!isDragOk(e)) {
                e.rejectDrag();
                return;
            }
            e.acceptDrag(e.getDropAction());
        }
    }
}
