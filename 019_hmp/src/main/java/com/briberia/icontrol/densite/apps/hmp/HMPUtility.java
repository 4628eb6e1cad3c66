/*
 * Manages one card from a desktop window: the constructor wires the card's property-change events
 * to status icons, playback labels and action enablement, builds the menus and three panels, and
 * only then starts the card. Clip create and delete and cue, play, pause and stop go straight to
 * Card. Media import, export and delete show their dialogs on the Swing thread and do the
 * transfers on ThreadPool or plain threads, reporting through ProgressDialog, whose setters post
 * to the Swing thread. Imports accept zipped essence archives, AVI files, or still-image sequences
 * that are encoded field by field into a temporary stream, thumbnailed and uploaded with an
 * attribute file. Shared state is the Card, the clip shown in ClipPropertiesPanel, the cached
 * playbackStatus and audioOption that gate media actions, and the volatile stopped and forceStop
 * flags that let closing a progress window abort a save or an import.
 */
package com.briberia.icontrol.densite.apps.hmp;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.common.gui.AboutDialog;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.GetObjectFromListDialog;
import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.common.gui.WindowLocationUtilities;
import com.briberia.icontrol.densite.apps.hmp.data.AudioEssence;
import com.briberia.icontrol.densite.apps.hmp.data.Card;
import com.briberia.icontrol.densite.apps.hmp.data.Clip;
import com.briberia.icontrol.densite.apps.hmp.data.VideoEssence;
import com.briberia.icontrol.densite.apps.hmp.jpeg2000.MirandaHMPEncoder;
import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdesktop.swing.JXTable;
import org.jdesktop.swing.JXTreeTable;
import org.jdesktop.swing.decorator.AlternateRowHighlighter;
import org.jdesktop.swing.decorator.Highlighter;
import org.jdesktop.swing.decorator.HighlighterPipeline;
import org.jdesktop.swing.table.TableColumnExt;
import org.jdesktop.swing.treetable.DefaultTreeTableModel;
import org.jdesktop.swing.treetable.TreeTableModel;

/**
 * This is the main class of the HMPUtility application.  This class is also the
 * main container for the other visual components.
 *
 */
public class HMPUtility extends JFrame
{
    private final static Logger log = Logger.getLogger(HMPUtility.class);

    /**
     * Alternating row highlighter used by the tables.
     */
    public final static HighlighterPipeline TABLE_HIGHLIGHTER = new HighlighterPipeline(new Highlighter[]{
            new AlternateRowHighlighter(Color.WHITE, new Color(224, 224, 224), Color.BLACK)
        });

    private static final long serialVersionUID = 320L;

    /**
     * The Card that every action, panel and listener reads and drives. The constructor sets it
     * before building any panel, because the field initializers and constructors of
     * CardSummaryPanel, MediaBrowserPanel and ClipPropertiesPanel read it as they run.
     */
    Card card;

    private CardSummaryPanel cardSummaryPanel;
    private ClipPropertiesPanel clipPropertiesPanel;
    /**
     * Public so that code holding the frame can reach the two essence tables. It is assigned in
     * the constructor, after the first card listener has already been registered, and that
     * listener dereferences it.
     */
    public MediaBrowserPanel mediaBrowserPanel;

    /**
     * The card listener swaps this icon's colour in place: gray while the card reports no FTP
     * connection, green while it reports at least one. The 16 gives a circle 16 pixels across, and
     * the label beside it shows the card's connection text.
     */
    private ColoredCircleIcon ftpStatusIcon = new ColoredCircleIcon(Color.GRAY, 16);
    private JLabel ftpStatusBar = new JLabel("", ftpStatusIcon, JLabel.LEFT);

    /**
     * Its colour is copied straight from card.getVDCPConnected(). A colour of green or yellow is
     * what enables the four playback actions.
     */
    private ColoredCircleIcon vdcpStatusIcon = new ColoredCircleIcon(Color.GRAY, 16);
    private JLabel vdcpStatusBar = new JLabel("", vdcpStatusIcon, JLabel.LEFT);

    /**
     * Non-null while an audio import window opened from here exists. showAudioImportPanel creates
     * a window only when this is null, and audioImportPanelClosed sets it back to null, so a
     * second request does not stack a second window on top of the first.
     */
    private AudioFileImport audioImport = null;
    /**
     * Directory of the last existing file picked in the video import chooser. The import chooser
     * and the local save chooser both open there. While it is null they open in the chooser's
     * default directory.
     */
    public String lastPath = null;
    /**
     * Holds the AVI importer started most recently. A new import replaces it.
     */
    private AviImport aviImport = null;

    /**
     * The last value of the card's playbackStatus event, or -1 before any such event arrives.
     * updateMediaBrowserButtons enables the media actions only while this equals
     * Card.CLIP_STOPPED, so -1 counts as not stopped.
     */
    private int playbackStatus = -1;
    /**
     * The last value of the card's audioOption event. Audio import, export and delete, audio
     * editing and the Audio tab are enabled only when it is 1, so the starting value of -1 keeps
     * every audio feature off.
     */
    private int audioOption = -1;

    JMenu mediaMenu;
    JMenuItem importMenu;
    JMenuItem exportMenu;
    JMenuItem deleteMenu;
    /**
     * Assigned inside the MediaBrowserPanel constructor. Index 0 is the Video tab and index 1 the
     * Audio tab. The combined import, export and delete actions pick their target from the
     * selected index at the moment they are clicked.
     */
    public JTabbedPane mediaBrowserTabs;

    // set when the user aborts saving an essence locally
    volatile boolean stopped = false;
    // set when the user aborts a video import
    volatile boolean forceStop = false;

    /**
     * Task to reload card info, essence lists, clip list and disk usage
     * data.
     */
    Action refreshAction = new AbstractAction("Refresh")
    {
        private static final long serialVersionUID = 320L;

        // These fields snapshot each action's enabled state and the card's two editing flags just
        // before a refresh disables them, and the restore step writes them back. They belong to
        // this one Action instance, and the refresh button is disabled for the length of a
        // refresh, so two refreshes never share the snapshot.
        boolean newClipStatus = true;
        boolean deleteClipStatus = true;
        boolean cueClipStatus = true;
        boolean playStatus = true;
        boolean pauseStatus = true;
        boolean stopStatus = true;
        boolean importMediaStatus = true;
        boolean exportEssenceStatus = true;
        boolean deleteEssenceStatus = true;
        boolean allowEditingStatus = true;
        boolean allowAudioEditingStatus = true;

        // Runs on the Swing thread. It snapshots and then disables every clip, playback and media
        // action and the three media submenus, and starts a thread named refresh that does the
        // reload. The restore step sits in that thread's finally block and is posted back to the
        // Swing thread, so the controls return to their earlier states even when loading throws.
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                log.info("entering refresh mode");

                // temporary disable interaction while proceeding with old data
                log.info("refreshAction - disabling all commands");
                // save previous state
                allowEditingStatus = card.isEditingAllowed();
                // The audio editing flag is saved here and restored later, but it is not cleared
                // while the refresh runs; only general editing is turned off below.
                allowAudioEditingStatus = card.isAudioEditingAllowed();
                newClipStatus = newClipAction.isEnabled();
                deleteClipStatus = deleteClipAction.isEnabled();
                cueClipStatus = cueClipAction.isEnabled();
                playStatus = playAction.isEnabled();
                pauseStatus = pauseAction.isEnabled();
                stopStatus = stopAction.isEnabled();
                importMediaStatus = importMediaAction.isEnabled();
                exportEssenceStatus = exportEssenceAction.isEnabled();
                deleteEssenceStatus = deleteEssenceAction.isEnabled();

                // Disables this action and relabels its button before anything else. A second
                // click therefore cannot start another refresh, and overwrite the snapshot, while
                // this one is still running.
                clipPropertiesPanel.detailsPanel.updateRefreshButton(true);
                // disable tables interaction
                card.setAllowEditing(false);
                // Table editing is turned off just before this, so the user cannot edit rows whose
                // data is about to be replaced. Playback actions go off here too, whatever the
                // VDCP link state is.
                newClipAction.setEnabled(false);
                deleteClipAction.setEnabled(false);
                cueClipAction.setEnabled(false);
                playAction.setEnabled(false);
                pauseAction.setEnabled(false);
                stopAction.setEnabled(false);
                importMediaAction.setEnabled(false);
                exportEssenceAction.setEnabled(false);
                deleteEssenceAction.setEnabled(false);
                // The per-type import, export and delete actions are switched off here but are
                // never snapshotted. On restore each one takes the saved state of its combined
                // counterpart instead.
                importVideoMediaAction.setEnabled(false);
                importAudioMediaAction.setEnabled(false);
                exportVideoEssenceAction.setEnabled(false);
                exportAudioEssenceAction.setEnabled(false);
                deleteVideoEssenceAction.setEnabled(false);
                deleteAudioEssenceAction.setEnabled(false);

                importMenu.setEnabled(false);
                exportMenu.setEnabled(false);
                deleteMenu.setEnabled(false);

                // The reload leaves the Swing thread because every load call queries the card.
                // Card info loads first, then the video and audio essence lists, then the clips,
                // so the clips are read after the essences they refer to.
                Thread t = new Thread(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                card.loadCardInfo();
                                card.loadVideoEssences();
                                card.loadAudioEssences();
                                card.loadClips();

                                // force table repaint
                                mediaBrowserPanel.tableVideo.repaint();
                                // Repaint requests are allowed from any thread; the tables then
                                // redraw from the reloaded models.
                                mediaBrowserPanel.tableAudio.repaint();
                                // Called off the Swing thread here, so refreshDiskData takes its
                                // synchronous branch: it updates disk usage right away and posts
                                // the redraw to the Swing thread.
                                cardSummaryPanel.refreshDiskData();
                                // Runs after the reload so that the corrupted clip and essence
                                // lists it checks come from this load. It may ask the user whether
                                // to delete those items.
                                cleanGarbageCollector();
                            }
                            catch (Exception xcpt)
                            {
                                log.error("refresh - ", xcpt);
                            }
                            finally
                            {
                                // restore previous state
                                log.info("refreshAction - restoring all commands");
                                // Posted to the Swing thread because it changes the state of
                                // actions and menus. It sits in finally, so it still runs after a
                                // failed load.
                                SwingUtilities.invokeLater(new Runnable()
                                    {
                                        public void run()
                                        {
                                            card.setAllowEditing(allowEditingStatus);
                                            card.setAllowAudioEditing(allowAudioEditingStatus);
                                            newClipAction.setEnabled(newClipStatus);
                                            deleteClipAction.setEnabled(deleteClipStatus);
                                            cueClipAction.setEnabled(cueClipStatus);
                                            playAction.setEnabled(playStatus);
                                            pauseAction.setEnabled(pauseStatus);
                                            stopAction.setEnabled(stopStatus);
                                            importMediaAction.setEnabled(importMediaStatus);
                                            exportEssenceAction.setEnabled(exportEssenceStatus);
                                            deleteEssenceAction.setEnabled(deleteEssenceStatus);
                                            // Both per-type imports follow importMediaStatus, both
                                            // exports follow exportEssenceStatus and both deletes
                                            // follow deleteEssenceStatus. For example, if the
                                            // combined import was enabled before the refresh,
                                            // audio import comes back enabled even when it had
                                            // been off for lack of the audio option.
                                            importVideoMediaAction.setEnabled(importMediaStatus);
                                            importAudioMediaAction.setEnabled(importMediaStatus);
                                            exportVideoEssenceAction.setEnabled(exportEssenceStatus);
                                            exportAudioEssenceAction.setEnabled(exportEssenceStatus);
                                            deleteVideoEssenceAction.setEnabled(deleteEssenceStatus);
                                            deleteAudioEssenceAction.setEnabled(deleteEssenceStatus);

                                            importMenu.setEnabled(importMediaStatus);
                                            exportMenu.setEnabled(exportEssenceStatus);
                                            deleteMenu.setEnabled(deleteEssenceStatus);

                                            // Re-enables the refresh action and restores the
                                            // button's label. This closes the guard that was set
                                            // when the refresh started.
                                            clipPropertiesPanel.detailsPanel.updateRefreshButton(false);
                                        }
                                    });
                            }
                        }
                    }, "refresh");
                t.start();
            }
            catch (Exception e)
            {
                log.error("refreshaction -", e);
            }
        }
    };

    /**
     * Task to add a new clip to the clip list.
     */
    Action newClipAction = new AbstractAction("New clip")
    {
        private static final long serialVersionUID = 320L;

        // Creates a clip on the card and commits it. If the commit throws an IOException the error
        // is shown, but the clip list is still reloaded and the new clip's row still selected. The
        // clip_added notice in the finally block is sent only after a successful commit.
        public void actionPerformed(ActionEvent event)
        {
            Clip clip = null;
            boolean modified = false;
            try
            {
                // Any exception from createClip itself leaves this method. The finally block still
                // runs but sends nothing, because modified stays false.
                clip = card.createClip();
                try
                {
                    clip.commit();
                    modified = true;
                }
                catch (IOException xcpt)
                {
                    log.error("newClipAction.actionPerformed", xcpt);
                    ErrorDialog.showErrorDialog(HMPUtility.this, "Error saving clip", "An error has occurred while saving the new clip.", xcpt);
                }
                // The clip list is reloaded before the row is selected, so the new clip's UID is
                // already in the clip table when selectClipRow searches it. selectClipRow posts
                // the selection to the Swing thread, and the selection listener then shows the
                // clip.
                card.reloadClips();
                clipPropertiesPanel.selectClipRow(clip);

                // Give Swing a chance to refresh the component with the new clip
                ThreadPool.start(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                // This 200 ms pause runs on a pooled thread. It gives the posted
                                // row selection and properties update time to run before editing
                                // begins. The editing itself is then posted to the Swing thread.
                                Thread.sleep(200);
                            }
                            catch (InterruptedException xcpt)
                            {
                                log.warn("newClip.actionPerformed.<Runnable>.run", xcpt);
                            }
                            SwingUtilities.invokeLater(new Runnable()
                                {
                                    public void run()
                                    {
                                        // Starts editing cell (0,1) of the properties tree table
                                        // and selects its text, so the user can type a name right
                                        // away. The cast requires that cell's editor to be a
                                        // DefaultCellEditor whose component is a JTextField;
                                        // otherwise a ClassCastException is thrown on the Swing
                                        // thread.
                                        clipPropertiesPanel.detailsPanel.treeTable.requestFocus();
                                        clipPropertiesPanel.detailsPanel.treeTable.editCellAt(0, 1);
                                        ((JTextField) ((DefaultCellEditor) clipPropertiesPanel.detailsPanel.treeTable.getCellEditor(0, 1)).getComponent()).selectAll();
                                    }
                                });
                        }
                    }, "Delayed clip name editing");
            }
            finally
            {
                // Sends clip_added only when the commit succeeded and a clip exists. A failure of
                // that notice is logged and is not shown to the user.
                if (modified && clip != null)
                    try
                    {
                        card.clip_added(clip.getUID());
                    }
                    catch (Exception e)
                    {
                        log.error("newClip.actionPerformed -", e);
                    }
            }
        }
    };

    /**
     * Task to delete the selected clip, optionally together with the media
     * only it references.
     */
    Action deleteClipAction = new AbstractAction("Delete clip")
    {
        private static final long serialVersionUID = 320L;

        // Deletes one clip without passing an FTP client. Errors are logged and shown in a dialog
        // here, and are not passed on to the caller.
        private void delete(Clip clip)
        {
            try
            {
                card.delete(clip, null);
            }
            catch (Exception xcpt)
            {
                log.error("deleteClipAction.delete", xcpt);
                ErrorDialog.showErrorDialog(HMPUtility.this, "Error deleting clip", "An error has occurred while deleting the clip.", xcpt);
            }
        }

        // Deletes the clip shown in ClipPropertiesPanel. If its video or its audio body essence is
        // used by exactly one clip, a three-way dialog offers Clip only (0), Clip and media (1) or
        // No (2); otherwise a yes/no dialog is shown. Example: video used by 1 clip and audio by 3
        // gives the three-way dialog, and answer 1 deletes the video essence and the clip but
        // keeps the audio.
        public void actionPerformed(ActionEvent event)
        {
            Clip clip = null;
            boolean modified = false;
            try
            {
                // A clip must be shown in the panel: the next line calls a method on it.
                clip = clipPropertiesPanel.clip;
                VideoEssence clipVideo = clip.getVideoBodyEssence();
                AudioEssence clipAudio = clip.getAudioBodyEssence();
                // A missing body essence counts as 0 users, so a clip with no audio never offers
                // to delete audio.
                int clipVideoCount = clipVideo != null ? clipVideo.getClips().size() : 0;
                int clipAudioCount = clipAudio != null ? clipAudio.getClips().size() : 0;
                log.info("=====deleteClipaction- clipVideoCount/clipAudioCount:" + clipVideoCount + "/" + clipAudioCount);
                int result;
                // A count of 1 is taken to mean this clip is the essence's only user, so deleting
                // that media removes nothing another clip needs.
                if (clipVideoCount == 1 || clipAudioCount == 1)
                {
                    result = JOptionPane.showOptionDialog(HMPUtility.this, "Are you sure you want to delete clip '" + clip + "'?", "Deleting clip", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, new Object[]
                        {
                            "Clip only", "Clip and media", "No"
                        }, "No");
                    switch (result)
                    {
                    case 0:
                        delete(clip);
                        modified = true;
                        clipPropertiesPanel.setClip(null);
                        // This return still passes through the finally block below, which, with
                        // modified set, reselects a clip and refreshes disk data.
                        return;
                    case 1:
                        FTPClient ftp = null;
                        try
                        {
                            // One FTP client serves all the deletions in this branch and is
                            // released in finally even when one of them throws. The essences are
                            // deleted before the clip. A closed dialog (-1) or No (2) matches no
                            // case and deletes nothing.
                            ftp = card.getFTPClient(1);
                            if (clipVideoCount == 1)
                                card.delete(clip.getVideoBodyEssence(), ftp);
                            if (clipAudioCount == 1)
                                card.delete(clip.getAudioBodyEssence(), ftp);
                            card.delete(clip, ftp);
                            modified = true;
                            clipPropertiesPanel.setClip(null);
                        }
                        catch (Exception xcpt)
                        {
                            log.error("deleteClipAction.actionPerformed", xcpt);
                            ErrorDialog.showErrorDialog(HMPUtility.this, "Error deleting clip or media", "An error has occurred while deleting the clip or its associated media.", xcpt);
                        }
                        finally
                        {
                            card.releaseFTPClient(ftp);
                        }
                    }
                }
                else
                {
                    // None of the clip's essences has this clip as its only user here, so only the
                    // clip itself can be deleted.
                    result = JOptionPane.showConfirmDialog(HMPUtility.this, "Are you sure you want to delete clip '" + clipPropertiesPanel.clip + "'?", "Deleting clip", JOptionPane.YES_NO_OPTION);
                    switch (result)
                    {
                    case JOptionPane.YES_OPTION:
                        delete(clipPropertiesPanel.clip);
                        modified = true;
                        clipPropertiesPanel.setClip(null);
                    }
                }
            }
            finally
            {
                // Runs on every exit, including the return in case 0. When something was deleted,
                // it posts a task that shows the clip whose UID is in the clip table's first row,
                // or clears the panel when that cell is null. Disk usage is refreshed at once,
                // without waiting for that task.
                if (modified)
                {
                    //change the selection to the first row of the clip list and
                    //refresh cardinformation
                    SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                // row holds the clip table's row count and is used only in the log
                                // message below.
                                int row = clipPropertiesPanel.detailsPanel.clipTable.getRowCount();
                                Object uid = clipPropertiesPanel.detailsPanel.clipTable.getValueAt(0, 0);
                                if (uid != null)
                                {
                                    log.info("deleteClipAction - change selection to first row in table" + row);
                                    clipPropertiesPanel.setClip((Clip) card.getClips().get(uid));
                                }
                                else
                                {
                                    clipPropertiesPanel.setClip(null);
                                }
                            }
                        });
                    cardSummaryPanel.refreshDiskData();
                }
            }
        }
    };

    /**
     * Task to cue a clip via the VDCP interface.
     */
    Action cueClipAction = new AbstractAction("Cue clip")
    {
        private static final long serialVersionUID = 320L;

        public void actionPerformed(ActionEvent event)
        {
            // Cues the clip shown in the panel. All four playback actions pass the same first
            // argument, 0, to Card, and they are enabled only while the VDCP status colour is
            // green or yellow.
            card.cue(0, clipPropertiesPanel.clip);
        }
    };

    /**
     * Task to play a previously cued clip via the VDCP interface.
     */
    Action playAction = new AbstractAction("Play")
    {
        private static final long serialVersionUID = 320L;

        public void actionPerformed(ActionEvent event)
        {
            card.play(0);
        }
    };

    /**
     * Task to pause a playing clip via the VDCP interface.
     */
    Action pauseAction = new AbstractAction("Pause")
    {
        private static final long serialVersionUID = 320L;

        public void actionPerformed(ActionEvent event)
        {
            // Pause is sent to the card as its still command.
            card.still(0);
        }
    };

    /**
     * Task to stop a clip via the VDCP interface.
     */
    Action stopAction = new AbstractAction("Stop")
    {
        private static final long serialVersionUID = 320L;

        public void actionPerformed(ActionEvent event)
        {
            card.stop(0);
        }
    };

    /**
     * Task to import audio media available in the system.
     */
    Action importAudioMediaAction = new AbstractAction("Audio essence")
    {
        private static final long serialVersionUID = 320L;

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                // Exceptions from opening the window are shown as an I/O error. The import itself
                // runs inside that window.
                showAudioImportPanel();
            }
            catch (Exception xcpt)
            {
                ErrorDialog.showErrorDialog(HMPUtility.this, "I/O error", "An error has occured while importing.", xcpt);
            }
        }
    };

    /**
     * Task to import video media available in the system.
     */
    Action importVideoMediaAction = new AbstractAction("Video essence")
    {
        private static final long serialVersionUID = 320L;

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                showVideoImportPanel();
            }
            catch (Exception xcpt)
            {
                ErrorDialog.showErrorDialog(HMPUtility.this, "I/O error", "An error has occured while importing.", xcpt);
            }
        }
    };

    /**
     * Task to import a video or audio media available in the system.
     */
    Action importMediaAction = new AbstractAction("Import video essence")
    {
        private static final long serialVersionUID = 320L;

        // The combined action behind the media browser's import button. When the Audio tab (index
        // 1) is selected it opens the audio import window; for any other index it opens the video
        // file chooser. The tab change listener rewrites its label to match the selected tab.
        public void actionPerformed(ActionEvent event)
        {
            log.info("=========mediaBrowserTabs.getSelectedIndex=" + mediaBrowserTabs.getSelectedIndex());
            // Import tests for index 1, while the export and delete actions test for index 0. With
            // exactly two tabs both tests split the tabs the same way.
            if (mediaBrowserTabs.getSelectedIndex() == 1)
            {
                try
                {
                    showAudioImportPanel();
                }
                catch (Exception xcpt)
                {
                    ErrorDialog.showErrorDialog(HMPUtility.this, "I/O error", "An error has occured while importing.", xcpt);
                }
            }
            else
            {
                try
                {
                    showVideoImportPanel();
                }
                catch (Exception xcpt)
                {
                    ErrorDialog.showErrorDialog(HMPUtility.this, "I/O error", "An error has occured while importing.", xcpt);
                }
            }
        }
    };

    /**
     * Task to export an audio media in the system.
     */
    Action exportAudioEssenceAction = new AbstractAction("Audio essence")
    {
        private static final long serialVersionUID = 320L;

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                exportAudioEssence(mediaBrowserPanel.tableAudio);
            }
            catch (Exception xcpt)
            {
                ErrorDialog.showErrorDialog(HMPUtility.this, "I/O error", "An error has occured while exporting.", xcpt);
            }
        }
    };

    /**
     * Task to export a video media in the system.
     */
    Action exportVideoEssenceAction = new AbstractAction("Video essence")
    {
        private static final long serialVersionUID = 320L;

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                exportVideoEssence(mediaBrowserPanel.tableVideo);
            }
            catch (Exception xcpt)
            {
                ErrorDialog.showErrorDialog(HMPUtility.this, "I/O error", "An error has occured while exporting.", xcpt);
            }
        }
    };

    /**
     * Task to export a video or audio media available in the system.
     */
    Action exportEssenceAction = new AbstractAction("Export video essence")
    {
        private static final long serialVersionUID = 320L;

        // Exports the rows selected in the table of the current tab: tab 0 gives video and any
        // other tab gives audio. Each selected row gets its own save chooser.
        public void actionPerformed(ActionEvent event)
        {
            JXTable table;
            if (mediaBrowserTabs.getSelectedIndex() == 0)
            {
                table = mediaBrowserPanel.tableVideo;
                try
                {
                    exportVideoEssence(table);
                }
                catch (Exception xcpt)
                {
                    ErrorDialog.showErrorDialog(HMPUtility.this, "I/O error", "An error has occured while importing.", xcpt);
                }
            }
            else
            {
                table = mediaBrowserPanel.tableAudio;
                try
                {
                    exportAudioEssence(table);
                }
                catch (Exception xcpt)
                {
                    ErrorDialog.showErrorDialog(HMPUtility.this, "I/O error", "An error has occured while importing.", xcpt);
                }
            }
        }
    };

    /**
     * Task to delete an audio media from the system.
     */
    Action deleteAudioEssenceAction = new AbstractAction("Audio essence")
    {
        private static final long serialVersionUID = 320L;

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                deleteAudioEssences(mediaBrowserPanel.tableAudio);
            }
            catch (Exception xcpt)
            {
                ErrorDialog.showErrorDialog(HMPUtility.this, "I/O error", "An error has occured while deleting.", xcpt);
            }
        }
    };

    /**
     * Task to delete a video media from the system.
     */
    Action deleteVideoEssenceAction = new AbstractAction("Video essence")
    {
        private static final long serialVersionUID = 320L;

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                deleteVideoEssences(mediaBrowserPanel.tableVideo);
            }
            catch (Exception xcpt)
            {
                ErrorDialog.showErrorDialog(HMPUtility.this, "I/O error", "An error has occured while deleting.", xcpt);
            }
        }
    };

    /**
     * Task to delete a video or audio media from the system.
     */
    Action deleteEssenceAction = new AbstractAction("Delete video essence")
    {
        private static final long serialVersionUID = 320L;

        // Deletes the rows selected in the current tab's table: index 0 gives video and otherwise
        // audio. The delete method asks for confirmation and, for video, also deletes the clips
        // that use the essence.
        public void actionPerformed(ActionEvent event)
        {
            JXTable table;
            try
            {
                if (mediaBrowserTabs.getSelectedIndex() == 0)
                {
                    table = mediaBrowserPanel.tableVideo;
                    deleteVideoEssences(table);
                }
                else
                {
                    table = mediaBrowserPanel.tableAudio;
                    deleteAudioEssences(table);
                }
            }
            catch (Exception xcpt)
            {
                ErrorDialog.showErrorDialog(HMPUtility.this, "I/O error", "An error has occured while deleting.", xcpt);
            }
        }
    };

    /**
     * Task to display the "About" dialog.
     */
    Action aboutAction = new AbstractAction("About")
    {
        private static final long serialVersionUID = 320L;

        private AboutDialog dialog;

        public void actionPerformed(ActionEvent e)
        {
            // The dialog is built once, on first use, and reused afterwards. The logo is loaded as
            // a resource next to this class, and the dialog is centred over the frame using the
            // logo's size as the dialog size.
            if (dialog == null)
            {
                ImageIcon image = new ImageIcon(getClass().getResource("HMP_picture.gif"));
                dialog = new AboutDialog(HMPUtility.this,
                        "About HMP-18x1 ingest and configuration utility", //dialog title
                        image, //logo
                        new Rectangle(350, 25, 150, 20), //text goes to this area
                        "Version 2.00"); //text
                // Centring uses the image dimensions rather than the dialog's packed size.
                dialog.setLocation(WindowLocationUtilities.getCenteringLocation(new Dimension(image.getIconWidth(), image.getIconHeight()), HMPUtility.this));
            }
            dialog.setVisible(true);
        }
    };

    /**
     * Create the HMPUtility application, build the visual components and
     * register the card property change listeners.
     *
     * @param c the {@link Card} object which drives the DenSite.
     */
    public HMPUtility(Card c)
    {
        super("HMP-18x1 ingest and configuration utility");
        log.info("HMPUtility <init>");
        setIconImage(new ImageIcon(getClass().getResource("Miranda.gif")).getImage());
        // Stored first, because the panel field initializers and constructors further down read
        // the card.
        card = c;

        // If the state changes by external means, update the
        // according controls' state
        log.info("<init> - Adding property change listener 1");
        // Handles the card events that drive the status bars, playback labels and action states.
        // Most branches act on the thread that fires the event. It dereferences
        // clipPropertiesPanel and mediaBrowserPanel, which are assigned further down, so those
        // panels must exist before the card fires these events; startDensite is called only after
        // both are built.
        card.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(final PropertyChangeEvent event)
                {
                    String propertyName = event.getPropertyName();
                    if ("ftpConnectionStatus".equals(propertyName))
                    {
                        // Green while the card counts at least one FTP connection, gray at zero.
                        // The bar's text is the event's new value as a string.
                        if (card.getFTPConnectionCount() > 0)
                            ftpStatusIcon.color = Color.GREEN;
                        else
                            ftpStatusIcon.color = Color.GRAY;
                        ftpStatusBar.setText(String.valueOf(event.getNewValue()));
                    }
                    else if ("vdcpConnectionStatus".equals(propertyName))
                    {
                        final String status = card.getVDCPConnectionStatus();
                        vdcpStatusBar.setText(status);
                        // The card supplies the colour itself. The test compares by reference with
                        // Color.GREEN and Color.YELLOW, so only those exact constants enable cue,
                        // play, pause and stop.
                        vdcpStatusIcon.color = card.getVDCPConnected();
                        vdcpStatusBar.repaint();
                        // Yellow counts as usable as well as green, so the playback actions also
                        // stay enabled while the link reports yellow.
                        boolean vdcpFunctional = vdcpStatusIcon.color == Color.GREEN || vdcpStatusIcon.color == Color.YELLOW;
                        cueClipAction.setEnabled(vdcpFunctional);
                        playAction.setEnabled(vdcpFunctional);
                        pauseAction.setEnabled(vdcpFunctional);
                        stopAction.setEnabled(vdcpFunctional);
                        log.info("vdcpConnectionStatus - changed to: " + status);
                    }
                    else if ("playbackStatus".equals(propertyName))
                    {
                        // update buttons
                        playbackStatus = ((Integer) event.getNewValue()).intValue();
                        // The status is used as an index into Card.CLIP_STATUS for the log text,
                        // so it must lie within that array. It then updates the clip buttons (new
                        // and delete only when stopped), regates the media actions, and is passed
                        // on so the card can release its FTP clients.
                        log.info("PLAYBACK_MODE message - playbackStatus: " + Card.CLIP_STATUS[playbackStatus]);
                        // - disable Add/Delete clip if not in STOP mode
                        clipPropertiesPanel.detailsPanel.updateClipButtons(playbackStatus);
                        // - disable Import/Delete video/audio essence
                        mediaBrowserPanel.updateMediaBrowserButtons();
                        // release all ftp clients if required
                        card.releaseAllFTPCients(playbackStatus);
                    }
                    else if ("currentClipId".equals(propertyName))
                    {
                        int tmp = ((Integer) event.getNewValue()).intValue();
                        log.info("PLAYBACK_MODE message - currentClipId: " + tmp);
                        // A clip id of -1 is shown as "Clip Empty" and any other id as its number;
                        // for example 7 shows "Clip 7".
                        clipPropertiesPanel.playClipLabel.setText("Clip " + (tmp == -1 ? "Empty" : new Integer(tmp).toString()));
                    }
                    else if ("cuedClipId".equals(propertyName))
                    {
                        int tmp = ((Integer) event.getNewValue()).intValue();
                        log.info("PLAYBACK_MODE message - cuedClipId: " + tmp);
                        // Same rule as the current-clip label: -1 shows Empty.
                        clipPropertiesPanel.cuedClipLabel.setText("Clip " + (tmp == -1 ? "Empty" : new Integer(tmp).toString()));
                    }
                    else if ("playbackError".equals(propertyName))
                    {
                        int tmp = ((Integer) event.getNewValue()).intValue();
                        log.info("PLAYBACK_MODE message - playbackError: " + tmp);
                        // The error code indexes Card.PLAYBACK_ERROR directly, so it must lie
                        // within that array.
                        clipPropertiesPanel.playbackStatusLabel.setText(Card.PLAYBACK_ERROR[tmp]);
                    }
                    else if ("initialization".equals(propertyName))
                    {
                        // Posted to the Swing thread so the corrupted-item prompts and the table
                        // repaint run there once the card reports its initialization.
                        SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    log.info("<init>.initialization finished - calling garbage collector");
                                    cleanGarbageCollector();
                                    mediaBrowserPanel.tableVideo.repaint();
                                    mediaBrowserPanel.tableAudio.repaint();
                                }
                            });
                    }
                    else if ("audioOption".equals(propertyName))
                    {
                        // Cached before the buttons are regated, because updateMediaBrowserButtons
                        // reads this field.
                        audioOption = ((Integer) event.getNewValue()).intValue();
                        log.info("audioOption : " + audioOption);
                        mediaBrowserPanel.updateMediaBrowserButtons();
                    }
                    else if ("videoDescription".equals(event.getPropertyName()) || "audioDescription".equals(event.getPropertyName()))
                    {
                        // The clip tree table shows essence descriptions, so it is repainted
                        // whenever either description changes.
                        clipPropertiesPanel.detailsPanel.treeTable.repaint();
                    }
                }
            });
        log.info("<init> - Added property change listener 1");

        // Built before the second listener is registered, so that listener's null checks pass once
        // it is in place.
        cardSummaryPanel = new CardSummaryPanel();

        // If the state changes by external means, update the
        // according controls' state
        log.info("<init> - Adding property change listener 2");
        // Handles slot and hostname events. Both branches move to the Swing thread before touching
        // the fields, and they read the event's new value there.
        card.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent event)
                {
                    String propertyName = event.getPropertyName();
                    if ("slot".equals(propertyName))
                    {
                        log.debug("<init>.<PropertyChangeListener>.propertyChange - slot event: " + event);
                        SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    String slot = String.valueOf(event.getNewValue());
                                    // A null guard around the summary panel. A slot change also
                                    // triggers a disk data refresh.
                                    if (cardSummaryPanel != null)
                                    {
                                        log.info("<init>.<PropertyChangeListener>.propertyChange - setting slot to: " + slot);
                                        cardSummaryPanel.cardSlotField.setText(slot);
                                        cardSummaryPanel.refreshDiskData();
                                    }
                                    else
                                        log.info("<init>.<PropertyChangeListener>.propertyChange - couldn't set slot to: " + slot + " as cardSummaryPanel is null");
                                }
                            });
                    }
                    else if ("hostname".equals(propertyName))
                    {
                        SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    String hostname = String.valueOf(event.getNewValue());
                                    if (cardSummaryPanel != null)
                                    {
                                        log.info("<init>.<PropertyChangeListener>.propertyChange - setting Hostname to: " + hostname);
                                        cardSummaryPanel.cardNameField.setText(hostname);
                                    }
                                }
                            });
                    }
                }
            });
        log.info("<init> - Added property change listener 2");

        // After construction, fills the slot and hostname fields from the card on the Swing
        // thread. A slot of -1 leaves the field's initial text, which CardSummaryPanel sets to "?"
        // in that case.
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    Card card = HMPUtility.this.card;
                    // A slot of -1 means the card has not reported a slot.
                    if (card.getSlot() != -1)
                        cardSummaryPanel.cardSlotField.setText(String.valueOf(card.getSlot()));
                    cardSummaryPanel.cardNameField.setText(card.getName());
                }
            });

        // Menu
        JMenuBar menu = new JMenuBar();
        JMenu fileMenu = menu.add(new JMenu("File"));
        fileMenu.add(new JMenuItem(new AbstractAction("Exit")
            {
                private static final long serialVersionUID = 320L;

                // Mirrors the window's close setting: it hides, disposes or exits according to
                // getDefaultCloseOperation. main sets DISPOSE_ON_CLOSE, so Exit normally reaches
                // the overridden dispose, which can still refuse while FTP connections are open.
                // DO_NOTHING_ON_CLOSE matches no case and does nothing.
                public void actionPerformed(ActionEvent actionevent)
                {
                    switch (getDefaultCloseOperation())
                    {
                    case JFrame.HIDE_ON_CLOSE:
                        setVisible(false);
                        break;
                    case JFrame.DISPOSE_ON_CLOSE:
                        dispose();
                        break;
                    case JFrame.EXIT_ON_CLOSE:
                        System.exit(0);
                        break;
                    }
                }
            }));

        JMenu clipMenu = menu.add(new JMenu("Clip"));
        clipMenu.add(new JMenuItem(newClipAction));
        clipMenu.add(new JMenuItem(deleteClipAction));
        clipMenu.addSeparator();
        clipMenu.add(new JMenuItem(cueClipAction));
        clipMenu.add(new JMenuItem(playAction));
        clipMenu.add(new JMenuItem(pauseAction));
        clipMenu.add(new JMenuItem(stopAction));
        clipMenu.addSeparator();
        clipMenu.add(new JMenuItem(refreshAction));

        // The three media submenus are kept in fields so that refresh and
        // updateMediaBrowserButtons can enable and disable them as groups.
        mediaMenu = menu.add(new JMenu("Media"));
        importMenu = mediaMenu.add(new JMenu("Import essence"));
        importMenu.add(new JMenuItem(importVideoMediaAction));
        importMenu.add(new JMenuItem(importAudioMediaAction));
        exportMenu = mediaMenu.add(new JMenu("Export essence"));
        exportMenu.add(new JMenuItem(exportVideoEssenceAction));
        exportMenu.add(new JMenuItem(exportAudioEssenceAction));
        deleteMenu = mediaMenu.add(new JMenu("Delete essence"));
        deleteMenu.add(new JMenuItem(deleteVideoEssenceAction));
        deleteMenu.add(new JMenuItem(deleteAudioEssenceAction));

        JMenu helpMenu = menu.add(new JMenu("Help"));
        helpMenu.add(new JMenuItem(aboutAction));
        setJMenuBar(menu);


        // Main panel
        JPanel mainPanel = new JPanel(new BorderLayout());
        // Preferred size of the content area. pack() in main sizes the window from it.
        mainPanel.setPreferredSize(new Dimension(700, 680));
        mainPanel.add(cardSummaryPanel, BorderLayout.NORTH);
        // The clip panel is built before the media browser. Both wire their buttons to the Action
        // fields, which already exist because field initializers run before the constructor body.
        mainPanel.add(clipPropertiesPanel = new ClipPropertiesPanel(), BorderLayout.CENTER);
        // MediaBrowserPanel's constructor also assigns mediaBrowserTabs. The combined media
        // actions read that field only when clicked, so it is set by then.
        mainPanel.add(mediaBrowserPanel = new MediaBrowserPanel(), BorderLayout.SOUTH); //mediaBrowserTabs
        getContentPane().add(mainPanel, BorderLayout.CENTER);


        //--------
        // Status bar panels
        JPanel statusPanel = new JPanel(new BorderLayout());
        //-- Status bar 1: FTP
        this.ftpStatusBar.setText(card.getFTPConnectionStatus());
        // FTP status goes on top and VDCP status below it. Both texts are seeded from the card
        // before any event updates them.
        statusPanel.add(ftpStatusBar, BorderLayout.NORTH);

        //-- Status bar 2: VDCP
        this.vdcpStatusBar.setText(card.getVDCPConnectionStatus());
        statusPanel.add(vdcpStatusBar, BorderLayout.SOUTH);
        // The status panel is added last. The card is started right after, once every component
        // the listeners touch exists.
        getContentPane().add(statusPanel, BorderLayout.SOUTH);


        // Runtime
        card.startDensite();
    }

    /**
     * Reached from File > Exit and, under DISPOSE_ON_CLOSE, from closing the window. With FTP
     * connections open it asks first, and on any answer but Yes it returns with the window still
     * open. After disposing it ends the JVM. Example: 2 open connections give the text "There are
     * 2 FTP connections open."
     */
    public void dispose()
    {
        // The count is read once and used for both the singular or plural wording and the number
        // shown.
        int ftpCount = card.getFTPConnectionCount();
        if (ftpCount > 0)
        {
            int result = JOptionPane.showConfirmDialog(this, "There " + (ftpCount > 1 ? "are " : "is ") + ftpCount + " FTP connections open.  If you continue, you may lose some data.  Do you want to proceed anyway?", "Ongoing transfers", JOptionPane.YES_NO_OPTION);
            if (result != JOptionPane.YES_OPTION)
                return;
        }
        super.dispose();
        System.exit(0);
    }

    /**
     * Application entry point.
     *
     * @param args command line arguments.
     */
    public static void main(final String[] args)
    {
        // Logs to the console at INFO, then applies the system look and feel before any Swing
        // component is created.
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.INFO);
        newLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        // The first command-line argument, when given, is the card's address; otherwise a built-in
        // default address is used.
        Card card = new Card(args.length > 0 ? args[0] : "10.8.4.12");
        try
        {
            // Builds, packs and shows the frame on the Swing thread and waits for that to finish.
            // Failures there are logged as fatal, and no window appears.
            SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        HMPUtility app = new HMPUtility(card);
                        app.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                        app.pack();
                        app.setVisible(true);
                    }
                });
        }
        catch (InterruptedException xcpt)
        {
            log.fatal("main", xcpt);
        }
        catch (InvocationTargetException xcpt)
        {
            log.fatal("main", xcpt);
        }
    }

    /**
     * Change the current look and feel to a new one.  Reported errors
     * are logged.
     *
     * @param landf the new look and feel to apply.
     */
    public static void newLookAndFeel(String landf)
    {
        // A failing look-and-feel class is only logged, and the previous look and feel stays in
        // use.
        try
        {
            log.info("newLookAndFeel - setting L&F to " + landf);
            UIManager.setLookAndFeel(landf);
        }
        catch (Exception e)
        {
            log.error("newLookAndFeel", e);
        }
    }


    /**
     * Import a video media available in the system.
     */
    private void importVideoEssence(final File file) throws ZipException, IOException, FTPException
    {
        // Shows a progress dialog and returns at once; the import runs on a pooled thread. The UID
        // comes from the archive's first entry name and the entry sizes are summed for a space
        // check. The essence, an optional thumbnail and the attributes are then uploaded under
        // that UID, or under a new one. Any exception ends with an unsupported-format message, and
        // the finally block always refreshes disk data and hides the dialog.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.pack();
        progressDialog.setLocationRelativeTo(this);
        progressDialog.setVisible(true);

        ThreadPool.start(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        progressDialog.setText("Reading essence UID...");
                        ZipFile zip = new ZipFile(file);
                        Enumeration entries = zip.entries();
                        int uid = -1;
                        long essenceSize = 0;
                        while (entries.hasMoreElements())
                        {
                            ZipEntry entry = (ZipEntry) entries.nextElement();
                            log.info("importVideoEssence - " + entry);
                            // Only the first entry's name is parsed: the 6-character directory
                            // prefix and the 4-character extension are cut off. Example:
                            // video/42.mj2 gives 42. A name that is not numeric in that span
                            // throws NumberFormatException, which ends in the unsupported-format
                            // message.
                            if (uid == -1)
                            {
                                String entryName = entry.getName();
                                uid = Integer.parseInt(entryName.substring(6, entryName.length() - 4));
                            }
                            // Adds the uncompressed size of every entry, so the space check
                            // compares what the card would store, not the archive's compressed
                            // size.
                            essenceSize += entry.getSize();
                        }

                        if (uid != -1)
                        {
                            // Check on disk space
                            progressDialog.setText("Checking available space...");
                            // Aborts when the card's free space is below the summed sizes. The
                            // return still runs the finally block, which hides the dialog.
                            if (card.getFreeDiskSpace() < essenceSize)
                            {
                                JOptionPane.showMessageDialog(HMPUtility.this, "The essence is " + DiskUsageComponent.formatDiskSize(essenceSize) + ", which is more than the remaining space on the card (" + DiskUsageComponent.formatDiskSize(card.getFreeDiskSpace()) + ").\nThe import of the essence will be aborted.", "Low disk space on the card", JOptionPane.WARNING_MESSAGE);
                                return;
                            }
                        }

                        if (uid != -1)
                        {
                            // The archive's own UID is kept for finding entries inside the zip,
                            // because uid may be replaced by a new one below.
                            int zipUID = uid;
                            progressDialog.setText("Looking for UID conflicts...");
                            VideoEssence essence = (VideoEssence) card.getVideoEssences().get(new Integer(uid));
                            // A clash with an existing video essence asks the user. Yes takes a
                            // new UID from the card; No or closing the dialog cancels the import.
                            if (essence != null)
                                switch (JOptionPane.showConfirmDialog(HMPUtility.this, "An essence already exists with the same UID (" + uid + ").\nDo you want to import it with a new UID?\n" + "Select 'Yes' to import, 'No' to cancel import", "UID conflict", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE))
                                {
                                case JOptionPane.YES_OPTION:
                                    uid = card.getAvailableUID("video");
                                    break;
                                default:
                                    return;
                                }

                            progressDialog.setText("Creating essence...");
                            essence = new VideoEssence(card, uid);
                            Properties props = new Properties();
                            props.load(zip.getInputStream(zip.getEntry("video/" + zipUID + ".vat")));
                            // NAME is rewritten so the attributes carry the UID actually used. For
                            // example, an archive with UID 42 imported as 57 gets NAME 57.mj2.
                            props.setProperty("NAME", uid + ".mj2");
                            essence.loadProperties(props);

                            //import essence
                            FTPClient ftp = null;
                            try
                            {
                                progressDialog.setText("Connecting to card...");
                                // One client serves all three uploads and is released in finally
                                // even if an upload throws. The order is essence, thumbnail, then
                                // attributes.
                                ftp = card.getFTPClient(1);

                                // Upload video essence
                                progressDialog.setText("Transferring essence...");
                                ZipEntry zipEntry = zip.getEntry("video/" + zipUID + ".mj2");
                                essence.putEssenceFile(zip.getInputStream(zipEntry), ftp, null);

                                // Copy thumbnail
                                progressDialog.setText("Transferring thumbnail...");
                                zipEntry = zip.getEntry("video/" + zipUID + ".jpg");
                                // The thumbnail is optional: an archive without a .jpg entry
                                // imports without one.
                                if (zipEntry != null)
                                    card.putFile("video", uid + ".jpg", zip.getInputStream(zipEntry), ftp);

                                // Upload properties
                                progressDialog.setText("Transferring attributes...");
                                essence.putPropertiesFile(ftp);
                            }
                            finally
                            {
                                progressDialog.setText("Closing connection...");
                                card.releaseFTPClient(ftp);
                            }
                            // Registers the essence in the card's map before reloading the video
                            // list, so the new UID can be found by the row search that follows.
                            card.getVideoEssences().put(new Integer(uid), essence);
                            card.reloadVideoEssences();

                            final int finalUID = uid;
                            SwingUtilities.invokeLater(new Runnable()
                                {
                                    public void run()
                                    {
                                        // Searches the video table from its last row upward for
                                        // the imported UID, then selects that row and scrolls it
                                        // into view. If the UID is not found it only logs.
                                        int rowCount = mediaBrowserPanel.tableVideo.getRowCount();
                                        for (int i = rowCount - 1; i >= 0; i--)
                                        {
                                            Integer uid = (Integer) mediaBrowserPanel.tableVideo.getValueAt(i, 0);
                                            if (uid.intValue() == finalUID)
                                            {
                                                mediaBrowserPanel.tableVideo.setRowSelectionInterval(i, i);
                                                Rectangle cellRect = mediaBrowserPanel.tableVideo.getCellRect(i, 0, true);
                                                mediaBrowserPanel.tableVideo.scrollRectToVisible(cellRect);
                                                return;
                                            }
                                        }

                                        log.error("importVideoEssence.<Runnable>.run - Essence " + finalUID + " not found to select");
                                    }
                                });
                            progressDialog.setText("Done!");
                        }
                    }
                    catch (Exception xcpt)
                    {
                        log.error("importVideoEssence.<Runnable>.run", xcpt);
                        // Every failure in the import, an upload error included, is reported to
                        // the user as an unsupported file format.
                        JOptionPane.showMessageDialog(HMPUtility.this, "The selected file (" + file + ") is not in a supported format.", "Unsupported file format", JOptionPane.ERROR_MESSAGE);
                    }
                    finally
                    {
                        // Runs on every path, including the early returns for low space or a
                        // cancelled UID conflict.
                        cardSummaryPanel.refreshDiskData();
                        progressDialog.setVisible(false);
                    }
                }
            }, "Importing essence");
    }

    /**
     * Import a JPEG2000 video media that is wrapped in AVI.
     */
    private void importAviMorganFile(File file)
    {
        try
        {
            // The importer runs on the thread pool. Errors raised while creating or starting it
            // are only printed to standard error.
            aviImport = new AviImport(file, this);
            ThreadPool.start(aviImport, "AVI JPEG200 import");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Save locally an imported audio or video media.
     *
     * @param fileList the files to save.
     * @param essence The audio or video essence for the files to save.
     *
     * @exception java.io.IOException if there was an error while saving the
     * audio or video media.
     */
    public void saveEssence(File[] fileList, Object essence) throws IOException
    {
        // Zips the given local files into one archive the user names, under audio/ or video/ by
        // essence type, with every entry timestamped to the essence's last-modified time. It runs
        // on the caller's thread and blocks it while copying. Closing the progress window asks
        // whether to abort and sets stopped; the copy loop checks that flag after each read, and
        // the finally block then deletes the partial archive and clears the flag.
        File zipFile = null;
        ZipOutputStream zos = null;
        BufferedInputStream source = null;
        ProgressDialog progressDialog = null;
        String zipExt = null;
        String savePath = null;
        FileFilter filter;

        // Read size and unit of the progress bar: each read of up to 2048 bytes moves the bar one
        // step.
        int BUFFERSIZE = 2048; // 2 kB
        long zipTime = 0;
        log.info("saveEssence - nr of files to add to zip:" + fileList.length);
        // Null or empty input only logs and returns, without opening any dialog.
        if (fileList != null && fileList.length != 0)
        {
            // The essence type decides the chooser filter, the extension added to the file name
            // and the directory prefix for entries. Any other type returns before any dialog is
            // shown.
            if (essence instanceof AudioEssence)
            {
                filter = new AudioEssenceFileFilter();
                zipTime = ((AudioEssence) essence).getLastModified();
                zipExt = ".mha";
                savePath = "audio/";
            }
            else if (essence instanceof VideoEssence)
            {
                filter = new VideoEssenceFileFilter();
                zipTime = ((VideoEssence) essence).getLastModified();
                zipExt = ".mhv";
                savePath = "video/";
            }
            else
            {
                log.error("saveEssence ABORTED - essence not instanceof AudioEssence or VideoEssence");
                return;
            }

            try
            {
                //estimate max limit for the progressbar
                log.info("saveEssence - estimate max limit for the progressbar");
                // The bar's maximum is total bytes divided by the buffer size, plus one. Example:
                // files of 5000 and 1000 bytes give 6000 / 2048 + 1 = 3. The total is summed as an
                // int, which wraps once inputs reach 2 GiB.
                int max = 0;
                for (int i = 0; i < fileList.length; i++)
                    max += fileList[i].length();
                max = max / (BUFFERSIZE) + 1;
                //open a dialogbox where to set the resulted essence file
                while (true)
                {
                    // The chooser loop adds the extension when it is missing (case-sensitive
                    // here), so clip becomes clip.mha for audio. For an existing file, Yes deletes
                    // it and continues, No shows the chooser again, and Cancel ends the save.
                    // Closing that confirmation (-1) continues without deleting the file.
                    log.info("saveEssence - JFileChooser for essence: " + essence);
                    JFileChooser chooser = new JFileChooser();
                    if (lastPath != null)
                        chooser.setCurrentDirectory(new File(lastPath));
                    chooser.setDialogTitle("Save " + essence);
                    chooser.setFileFilter(filter);
                    int result = chooser.showSaveDialog(this);
                    if (result == JFileChooser.APPROVE_OPTION)
                    {
                        zipFile = chooser.getSelectedFile();
                        if (!zipFile.getName().endsWith(zipExt))
                            zipFile = new File(zipFile.getParentFile(), zipFile.getName() + zipExt);
                        //check for existing files
                        if (zipFile.exists())
                            switch (JOptionPane.showConfirmDialog(HMPUtility.this, "Do you want to overwrite the existing '" + zipFile.getName() + "'?", "Confirmation", JOptionPane.YES_NO_CANCEL_OPTION))
                            {
                            case JOptionPane.YES_OPTION:
                                zipFile.delete();
                                break;
                            case JOptionPane.NO_OPTION:
                                continue;
                            case JOptionPane.CANCEL_OPTION:
                                return;
                            }
                        break;
                    }
                    else
                        return;
                }

                log.error("saveEssence - try to show progress dialog...");
                if (progressDialog == null)
                {
                    // While this dialog is open, its close box asks whether to abort. Yes sets
                    // stopped for the copy loop; No leaves the save running.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.pack();
                    progressDialog.setLocationRelativeTo(this);
                    progressDialog.addWindowListener(new WindowAdapter()
                        {
                            public void windowClosing(WindowEvent we)
                            {
                                log.info("closing progressDialog window");
                                int result = JOptionPane.showConfirmDialog(HMPUtility.this, "Do you want to abort essence saving?", "Save essence", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                switch (result)
                                {
                                case JOptionPane.YES_OPTION:
                                    stopped = true;
                                    break;
                                case JOptionPane.NO_OPTION:
                                    stopped = false;
                                    return;
                                }
                            }
                        });
                }
                progressDialog.setVisible(true);
                progressDialog.setText("Saving essence...");

                log.info("save locally essence " + zipFile.getName());
                //set max limit of the progress bar
                progressDialog.setMaximum(max);
                // setMaximum just above switched the bar from indeterminate to this count of read
                // steps.
                int progress = 0;
                //create the zip file
                zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
                // Level 9 is the highest compression setting of the Deflater behind
                // ZipOutputStream.
                zos.setLevel(9);
                byte[] data = new byte[BUFFERSIZE];
                //add in the zip every file in the current essence
                for (int i = 0; i < fileList.length; i++)
                {
                    log.info("Adding file " + fileList[i].getName() + " to zip file " + zipFile.getName());
                    // Entry names are the directory prefix plus the file's own name, for example
                    // video/57.mj2, which is the layout the video archive import reads.
                    ZipEntry entry = new ZipEntry(savePath + fileList[i].getName());
                    entry.setTime(zipTime);
                    zos.putNextEntry(entry);
                    source = new BufferedInputStream(new FileInputStream(fileList[i]), BUFFERSIZE);
                    int count;
                    while ((count = source.read(data, 0, BUFFERSIZE)) != -1)
                    {
                        // Checked after each read. The current entry is closed and the method
                        // returns, and the finally block then closes the archive and deletes it
                        // because stopped is set.
                        if (stopped == true)
                        {
                            zos.closeEntry();
                            return;
                        }
                        zos.write(data, 0, count);
                        //increase progress of the progress bar
                        progress++;
                        progressDialog.setValue(progress);
                    }
                    zos.closeEntry();
                    source.close();
                }
                progressDialog.setVisible(false);
                log.info("Finished local saving of esssence " + zipFile.getName());
            }
            finally
            {
                // Closes the zip before any deletion, so the partial archive is no longer held
                // open when it is removed. A close failure skips the cleanup that follows it and
                // is only logged.
                try
                {
                    if (progressDialog != null)
                        progressDialog.setVisible(false);

                    if (zos != null)
                    {
                        zos.flush();
                        zos.close();
                        zos = null;
                    }

                    if (source != null)
                    {
                        source.close();
                        source = null;
                    }

                    // Clears the flag so the next save starts fresh, and deletes the incomplete
                    // archive.
                    if (stopped)
                    {
                        stopped = false;
                        if (zipFile != null)
                        {
                            log.info("USER cancel: deleting local essence file " + zipFile.getName());
                            zipFile.delete();
                        }
                    }
                }
                catch (IOException x)
                {
                    log.warn("Save audio essence - failed to close zip output stream", x);
                }
            }
        }
        else
        {
            log.error("saveEssence ABORTED - fileList == null || fileList.length == 0");
        }
    }

    /**
     * Encode an image sequence to a JPEG2000 animation, generate a thumbnail
     * and attributes file for this essence and upload them to the card to
     * create a video media.
     */
    private void importTargaSequence(final File file) throws IOException
    {
        // Boolean.getBoolean is true only when the system property hmp.j2kencoder.evenFirst is set
        // to "true", ignoring case. It decides which field of an interlaced frame is encoded and
        // written first.
        boolean evenFirst = Boolean.getBoolean("hmp.j2kencoder.evenFirst");
        if (evenFirst)
            log.info("importTargaSequence - encoding even field first");


        // Shown on the caller's thread before the work is handed to the thread pool.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.pack();
        progressDialog.setLocationRelativeTo(this);
        progressDialog.setVisible(true);

        // On a pooled thread: detects the numbering pattern, creates an essence on the card,
        // counts the sequence, encodes every frame into a temporary .mj2 beside the images, writes
        // a .jpg thumbnail and a .vat attribute file, checks space, uploads all three, then offers
        // a local archive. The finally block closes the streams, deletes the three temporary
        // files, removes the card essence when the space check failed or the user aborted,
        // releases FTP, resets forceStop and refreshes disk data.
        ThreadPool.start(new Runnable()
            {
                public void run()
                {
                    FTPClient ftp = null;
                    boolean isFailed = false;
                    VideoEssence v_essence = null;
                    File outFile_mj2 = null;
                    File outFile_jpeg = null;
                    File outFile_vat = null;

                    DataOutputStream dos_jpeg = null;
                    FileOutputStream dos_vat = null;
                    DataOutputStream dos_mj2 = null;

                    try
                    {
                        //check for stopping the dialog
                        progressDialog.addWindowListener(new WindowAdapter()
                            {
                                public void windowClosing(WindowEvent we)
                                {
                                    log.info("closing progressDialog window");
                                    int result = JOptionPane.showConfirmDialog(HMPUtility.this, "Do you want to abort import?", "Import audio essence", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                                    switch (result)
                                    {
                                    case JOptionPane.YES_OPTION:
                                        forceStop = true;
                                        break;
                                    case JOptionPane.NO_OPTION:
                                        forceStop = false;
                                        return;
                                    }
                                }
                            });

                        if (forceStop)
                            return;

                        //Determine filename pattern
                        progressDialog.setText("Detecting filename pattern...");
                        File folder;
                        String prefix;
                        int numberLength;
                        String extension;
                        boolean singleFile;
                        folder = file.getParentFile();
                        // Group 1 runs up to the last non-digit before the number, group 2 is the
                        // digits, and group 3 is the extension from the dot that follows. Example:
                        // logo_0012.tga gives logo_, 0012 and .tga. A name with no digits just
                        // before its dot, such as logo.tga, does not match and is imported as a
                        // single frame.
                        Pattern pattern = Pattern.compile("(.*\\D)(\\d+)(\\..*)");
                        String filename = file.getName();
                        Matcher matcher = pattern.matcher(filename);
                        // Support single files
                        singleFile = !matcher.matches();
                        if (singleFile)
                            log.info("importTargaSequence - Filename pattern not matched in '" + filename + "', importing as single frame");
                        prefix = singleFile ? filename : matcher.group(1);
                        numberLength = singleFile ? 0 : matcher.group(2).length();
                        extension = singleFile ? "" : matcher.group(3);
                        log.info("prefix=" + prefix + " numberLength=" + numberLength + " extension=" + extension);

                        // A run of zeros as long as the sequence number, so numberFormat pads
                        // indices back to that width: with 0012 the pattern is 0000 and index 7
                        // becomes 0007. A single file gives an empty pattern.
                        String decimalFormatPattern = "00000000000000".substring(0, numberLength);
                        DecimalFormat numberFormat = new DecimalFormat(decimalFormatPattern);

                        if (forceStop)
                            return;

                        log.info("importTargaSequence - Creating new essence...");
                        progressDialog.setText("Creating new essence...");
                        // The essence is created on the card first to get the UID and file name
                        // that the temporary files use. If the import is aborted or fails the
                        // space check, the finally block deletes it from the card again.
                        v_essence = card.createVideoEssence();
                        final VideoEssence essence = v_essence;

                        int imageFileNumber = 1;
                        int imageNumber = 0;
                        long fileSize = 0;
                        int frameCount = 0;
                        outFile_mj2 = new File(file.getParentFile(), essence.getFilename());

                        final boolean[] done = new boolean[1];

                        try
                        {
                            // A file at index 0 (logo_0000.tga) starts the sequence at 0.
                            // Otherwise index 1 must exist, or the matched name is still imported
                            // alone; for example, with only logo_0012.tga present, that one file
                            // becomes a single frame.
                            progressDialog.setText("Counting number of images in sequence...");
                            // The sequence may start at index 0 or 1
                            if (!singleFile && new File(folder, prefix + decimalFormatPattern + extension).exists())
                            {
                                log.info("imageFileNumber = 0");
                                imageFileNumber = 0;
                            }
                            if (imageFileNumber != 0 && !singleFile && !new File(folder, prefix + numberFormat.format(imageFileNumber) + extension).exists())
                            {
                                log.info("importTargaSequence - Filename '" + filename + "' matched pattern, but still treating as single file " + "because there are no images at indices 0 or 1");
                                singleFile = true;
                            }
                            int firstTarga = imageFileNumber;
                            int lastTarga = imageFileNumber;
                            // Counts upward from the first index until a file is missing, then
                            // steps back one, so lastTarga is the last existing index. Example:
                            // logo_0001 through logo_0010 give 1 and 10, so the bar counts to 10
                            // frames. A gap in the numbering ends the sequence at the gap.
                            if (!singleFile)
                                while (true)
                                {
                                    String seqFilename = singleFile ? filename : (prefix + numberFormat.format(lastTarga) + extension);
                                    File seqFile = new File(folder, seqFilename);
                                    log.info("importTargaSequence - looking for: " + seqFile);
                                    if (!seqFile.exists())
                                    {
                                        log.info("importTargaSequence - Stopping as file does not exist: " + seqFile);
                                        lastTarga--;
                                        log.info("importTargaSequence - Last Targa: " + lastTarga);
                                        break;
                                    }
                                    lastTarga++;
                                }
                            // Equal ends mean only one numbered file exists, and it is imported as
                            // a single frame.
                            if (firstTarga == lastTarga)
                                singleFile = true;
                            progressDialog.setMaximum(lastTarga - firstTarga + 1);

                            if (forceStop)
                                return;

                            MirandaHMPEncoder enc = null;
                            // One pass per source image. Each pass reads the image, decides the
                            // format on the first pass, and writes one record (progressive) or two
                            // field records (interlaced) to the .mj2 stream.
                            while (true)
                            {
                                if (forceStop)
                                    return;
                                log.info("LOOOOOP WHILE imageFileNumber=" + imageFileNumber);
                                String seqFilename = singleFile ? filename : (prefix + numberFormat.format(imageFileNumber) + extension);

                                File seqFile = new File(folder, seqFilename);
                                if (!seqFile.exists())
                                {
                                    log.info("importTargaSequence - encoding loop - Stopping as file does not exist: " + seqFile);
                                    break;
                                }
                                progressDialog.setText("Importing " + seqFile + "...");
                                // read the image with ImageCache

                                long t1 = System.currentTimeMillis();
                                // A null image means the file could not be read as a picture. The
                                // method then retries the chosen file as a video archive, which
                                // opens its own dialog and thread, and leaves this import.
                                ImageCache.SmartImage image = ImageCache.getImage(seqFile.toURI().toURL());
                                long t2 = System.currentTimeMillis();
                                log.info("****************** READ ImageCache.getImage TIME[ms]=" + (t2 - t1));
                                if (forceStop)
                                    return;

                                if (image == null)
                                {
                                    log.info("importTargaSequence - Unable to read file with ImageIO, will try as .mhv");
                                    importVideoEssence(file);
                                    return;
                                }

                                int imageHeight = image.getIconHeight();

                                // Decided from the first image's height only, while the format is
                                // still -1. Heights 486 and 576 map straight to a format; 720 and
                                // 1080 ask the user to pick one of two rates. A pick breaks out of
                                // the switch. Cancelling sets supportedFormat, so falling into
                                // default returns without the error dialog. Any other height shows
                                // the error and returns.
                                if (essence.getFormat() == -1 /* unknown */ )
                                {
                                    boolean supportedFormat = false;
                                    switch (imageHeight)
                                    {
                                    case 486:
                                        essence.setFormat(VideoEssence.FORMAT_SD_525);
                                        break;
                                    case 576:
                                        essence.setFormat(VideoEssence.FORMAT_SD_625);
                                        break;
                                    case 720:
                                    case 1080:
                                        Vector values = new Vector();
                                        if (imageHeight == 720)
                                        {
                                            values.add(VideoEssence.FORMAT_STRINGS[VideoEssence.FORMAT_720_50p]);
                                            values.add(VideoEssence.FORMAT_STRINGS[VideoEssence.FORMAT_720_59_94p]);
                                        }
                                        else
                                        {
                                            values.add(VideoEssence.FORMAT_STRINGS[VideoEssence.FORMAT_1080_50i]);
                                            values.add(VideoEssence.FORMAT_STRINGS[VideoEssence.FORMAT_1080_59_94i]);
                                        }
                                        GetObjectFromListDialog dialog = new GetObjectFromListDialog(values, 0, "Select format", "The selected sequence or image matches multiple output formats.\n" + "Please pick the correct format from the list below.", "OK", "Cancel", HMPUtility.this);

                                        dialog.setVisible(true);
                                        Vector selectedValue = dialog.getValidatedObject();
                                        if (selectedValue != null)
                                        {
                                            String formatString = (String) selectedValue.get(0);
                                            // The chosen string is matched by reference against
                                            // FORMAT_STRINGS. This works because the list was
                                            // filled with those same String objects.
                                            for (int i = 0; i <= VideoEssence.LAST_FORMAT; i++)
                                                if (formatString == VideoEssence.FORMAT_STRINGS[i])
                                                {
                                                    essence.setFormat(i);
                                                    break;
                                                }
                                            break;
                                        }
                                        // selection cancelled: abort without the error message
                                        supportedFormat = true;
                                    default:
                                        if (!supportedFormat)
                                            ErrorDialog.showErrorDialog(HMPUtility.this, "Format not supported", "The format of the selected image(s) is not supported", "Image format must be 1920x1080, 1280x720, 720x486 or 720x576");
                                        return;
                                    }

                                    // Check on disk space
                                    progressDialog.setText("Checking available space...");
                                    // Uses the counted file range for the estimate. The final
                                    // duration is replaced later by the number of frames actually
                                    // encoded.
                                    essence.setDuration(lastTarga - firstTarga + 1);
                                    // approximate worst case essence size
                                    long m = (image.getIconWidth() == 720) ? 25 : 100; // SD => 25, HD => 100
                                    // A worst-case size estimate: width 720 uses 25, any other
                                    // width 100. Example with 25, 250 frames and a frame rate of
                                    // 25: 1048576 × 25 × 250 × 1.01 / (8 × 25) = 33,095,680 bytes.
                                    long approxEssenceSize = (long) (1024 * 1024 * m * essence.getDuration() * 1.01 / (8 * essence.getFrameRate()));
                                    // The user is asked only when free space is below the
                                    // estimate. No aborts; Yes or closing the dialog continues.
                                    if (card.getFreeDiskSpace() < approxEssenceSize)
                                        switch (JOptionPane.showConfirmDialog(HMPUtility.this, "You may not have enough disk space to import this essence.\n\n" + "\tWorst case final size of this essence: " + DiskUsageComponent.formatDiskSize(approxEssenceSize) + "\n" + "\tFree space left on disk: " + DiskUsageComponent.formatDiskSize(card.getFreeDiskSpace()) + "\n\n" + "If you are importing an essence that has a low level of details (constant\n" + "colors across the screen, recurrent blocs in the image, etc.) the compressor\n" + "might be able to fit the essence in the free space left.  If you continue with\n" + "the import process, there is a possibility that it will fail.  Do you want to continue?\n", "Low disk space on the card", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE))
                                        {
                                        case JOptionPane.NO_OPTION:
                                            return;
                                        }

                                    progressDialog.setText("Creating encoder...");
                                    // One encoder is created, using the essence's rate factor, and
                                    // reused for every frame. The creation sits inside the
                                    // first-frame branch, which later frames skip because the
                                    // format is then set.
                                    enc = new MirandaHMPEncoder(essence.getEncoderRateFactor());
                                }

                                // The output stream opens only once the format is known, so an
                                // unsupported first image leaves no .mj2 behind.
                                if (dos_mj2 == null)
                                    dos_mj2 = new DataOutputStream(new FileOutputStream(outFile_mj2));

                                if (forceStop)
                                    return;

                                // Every height except 720 is encoded as two fields per frame. For
                                // 720-line images each image is one frame record.
                                boolean interlaced = imageHeight != 720;
                                if (interlaced)
                                {
                                    // The second field is encoded on its own thread into a memory
                                    // buffer while this thread writes the first field straight to
                                    // the file. After the join the buffer is appended, keeping the
                                    // order first field then second. Example: with imageNumber 4,
                                    // field 4 is written directly, field 5 comes from the buffer,
                                    // and imageNumber ends at 6.
                                    final MirandaHMPEncoder finalEnc = enc;
                                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    final DataOutputStream evenDos = new DataOutputStream(baos);
                                    final int evenImageNumber = imageNumber + 1;
                                    //encode even field in a different thread
                                    Thread t = new Thread(new Runnable()
                                        {
                                            public void run()
                                            {
                                                try
                                                {
                                                    writeImage(finalEnc, evenDos, image, true, evenFirst, evenImageNumber);
                                                }
                                                catch (IOException xcpt)
                                                {
                                                    log.fatal("importTargaSequence.<Runnable>.run - even image encoding failed", xcpt);
                                                }
                                            }
                                        }, "Encoding even field");
                                    t.start();

                                    // Encode frame, odd (upper) field when evenFirst==false
                                    fileSize += writeImage(enc, dos_mj2, image, true, !evenFirst, imageNumber++);

                                    try
                                    {
                                        t.join();
                                    }
                                    catch (InterruptedException xcpt)
                                    {
                                        log.fatal("importTargaSequence.<Runnable>.run - even image encoding failed", xcpt);
                                        return;
                                    }

                                    // The buffer holds a complete record, header and padding
                                    // included, so its size adds straight to the running file
                                    // size.
                                    fileSize += baos.size();
                                    baos.writeTo(dos_mj2);
                                    imageNumber++;
                                }
                                else
                                {
                                    // Encode single frame
                                    fileSize += writeImage(enc, dos_mj2, image, false, true, imageNumber++);
                                }
                                // Counts source images, not fields. The bar and the final duration
                                // are in frames.
                                frameCount++;
                                progressDialog.setValue(frameCount);
                                if (singleFile)
                                    break;
                                imageFileNumber++;
                            }
                        }
                        finally
                        {
                            // Closes the stream so the .mj2 is complete on disk before its length
                            // is read for the space check and the upload.
                            if (dos_mj2 != null)
                            {
                                dos_mj2.flush();
                                dos_mj2.close();
                            }
                        }

                        //Generate a thumbnail based on the middle image in the sequence
                        if (forceStop)
                            return;
                        log.info("importTargaSequence - Generating thumbnail");
                        // After the loop imageFileNumber is one past the last index, so
                        // (imageFileNumber - 1) / 2 picks roughly the middle of the sequence.
                        // Example: frames 1 to 10 end at 11 and pick index 5; frames 0 to 9 end at
                        // 10 and pick index 4.
                        String seqFilename = singleFile ? filename : (prefix + numberFormat.format((imageFileNumber - 1) / 2) + extension);
                        File seqFile = new File(folder, seqFilename);
                        progressDialog.setText("Generating thumbnail from " + seqFile + "...");
                        ImageCache.SmartImage thumbnailImage = ImageCache.getImage(seqFile.toURI().toURL());
                        log.info("importTargaSequence - Basing thumbnail (" + imageFileNumber + ") on " + seqFile.toURI().toURL());
                        outFile_jpeg = new File(seqFile.getParentFile(), essence.getUID() + ".jpg");
                        dos_jpeg = new DataOutputStream(new FileOutputStream(outFile_jpeg));
                        // The thumbnail is written beside the images as <uid>.jpg, the name it is
                        // later uploaded under.
                        final DataOutputStream final_dos_jpeg = dos_jpeg;

                        // Save the thumbnail in the background
                        ThreadPool.start(new Runnable()
                            {
                                public void run()
                                {
                                    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(final_dos_jpeg);
                                    int imageWidth = thumbnailImage.getIconWidth();
                                    int imageHeight = thumbnailImage.getIconHeight();
                                    // Keep proportion when scaling
                                    int final_w = imageWidth >= imageHeight ? 96 : 96 * imageWidth / imageHeight;
                                    // The longer side becomes 96 and the other keeps the ratio,
                                    // with integer division. Example: 1920×1080 gives 96×54, and
                                    // 720×486 gives 96×64.
                                    int final_h = imageHeight >= imageWidth ? 96 : 96 * imageHeight / imageWidth;
                                    Image scaledInstance = thumbnailImage.getImage().getScaledInstance(final_w, final_h, 0);

                                    // The JPEG encoder takes a BufferedImage, so any other scaled
                                    // image is drawn into a new RGB buffer of the thumbnail size
                                    // first.
                                    if (!(scaledInstance instanceof BufferedImage))
                                    {
                                        //ensure the image passed for the encoder is of
                                        //a supported type
                                        BufferedImage img = new BufferedImage(final_w, final_h, BufferedImage.TYPE_INT_RGB);
                                        img.getGraphics().drawImage(scaledInstance, 0, 0, null);
                                        scaledInstance = img;
                                    }

                                    try
                                    {
                                        encoder.encode((BufferedImage) scaledInstance);
                                        if (final_dos_jpeg != null)
                                        {
                                            final_dos_jpeg.flush();
                                            final_dos_jpeg.close();
                                        }
                                    }
                                    catch (ImageFormatException xcpt)
                                    {
                                        log.error("importTargaSequence.<Runnable>.run", xcpt);
                                    }
                                    catch (IOException xcpt)
                                    {
                                        log.error("importTargaSequence.<Runnable>.run", xcpt);
                                    }
                                }
                            }, "Saving thumbnail");

                        // Generate attribute file
                        if (forceStop)
                            return;
                        progressDialog.setText("Generating essence attribute file...");
                        // The size covers every record, headers and padding included. The
                        // description is the pattern with zeros, for example logo_0000.tga.
                        essence.setFileSize(fileSize);
                        essence.setDuration(frameCount);
                        essence.setDescription(singleFile ? filename : (prefix + decimalFormatPattern + extension));
                        //write attributes
                        outFile_vat = new File(seqFile.getParentFile(), essence.getUID() + ".vat");
                        dos_vat = new FileOutputStream(outFile_vat);
                        Properties props = essence.getNewVideoPropertyList();
                        props.store(dos_vat, " Last updated " + new Date());

                        try
                        {
                            if (dos_vat != null)
                            {
                                dos_vat.flush();
                                dos_vat.close();
                            }
                        }
                        catch (IOException xcpt)
                        {
                            log.error("importTargaSequence.<Runnable>.run", xcpt);
                        }
                        if (forceStop)
                            return;

                        // Check on disk space
                        if (card.getFreeDiskSpace() < fileSize + outFile_jpeg.length() + outFile_vat.length())
                        {
                            JOptionPane.showMessageDialog(HMPUtility.this, "There is no more free disk space on the card.\n" + "The import of the essence will be aborted.", "Low disk space on the card", JOptionPane.WARNING_MESSAGE);
                            log.warn("No more free disk space on the card, the import of the essence will be aborted");
                            // Marks the import as failed, so the finally block removes the essence
                            // created on the card. The space needed is the sum of the three local
                            // files.
                            isFailed = true;
                            return;
                        }
                        if (forceStop)
                            return;

                        //transfer part
                        long begin_time = System.currentTimeMillis();
                        // The FTP client is released in the outer finally on every path.
                        ftp = card.getFTPClient(1);

                        final FTPClient finalFTP = ftp;
                        progressDialog.setValue(0);
                        // The maximum is the sum of the three file sizes, each cast to int.
                        progressDialog.setMaximum((int) outFile_mj2.length() + (int) outFile_jpeg.length() + (int) outFile_vat.length());
                        // Called as bytes move during each upload. Once forceStop is set it
                        // cancels the transfer on the open connection. The bar value is set on the
                        // Swing thread to the reported count.
                        ftp.setProgressMonitor(new FTPProgressMonitor()
                            {
                                public void bytesTransferred(final long bytes)
                                {
                                    if (forceStop)
                                    {
                                        log.info("============== CATCHED forceStop during ftp transfer");
                                        if (finalFTP != null && finalFTP.connected())
                                        {
                                            finalFTP.cancelTransfer();
                                            log.info("========= CANCEL ftp transfer");
                                        }
                                    }
                                    SwingUtilities.invokeLater(new Runnable()
                                        {
                                            public void run()
                                            {
                                                progressDialog.setValue((int) bytes);
                                            }
                                        });
                                }
                            });

                        // Uploads go into the card's video directory in the order essence,
                        // thumbnail, attributes, each named by the essence UID.
                        FileInputStream fs = new FileInputStream(outFile_mj2);
                        progressDialog.setText("Transferring video essence...");
                        card.putFile("video", essence.getUID() + ".mj2", fs, finalFTP);

                        fs = new FileInputStream(outFile_jpeg);
                        progressDialog.setText("Transferring jpeg image...");
                        card.putFile("video", essence.getUID() + ".jpg", fs, finalFTP);

                        log.info("importTargaSequence - transferring essence attribute file");
                        progressDialog.setText("Transferring essence attribute file...");
                        fs = new FileInputStream(outFile_vat);
                        card.putFile("video", outFile_vat.getName(), fs, finalFTP);

                        // Reached only after all three uploads have returned without an exception.
                        essence.putNewEssence();

                        progressDialog.setText("Done!");

                        // just to know the transfer duration
                        long end_time = System.currentTimeMillis();
                        long delta_time = end_time - begin_time;
                        log.info("=============== transfer video essence duration[sec]=" + delta_time / 1000);

                        progressDialog.setVisible(false);

                        final int finalUID = essence.getUID();
                        SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    int rowCount = mediaBrowserPanel.tableVideo.getRowCount();
                                    for (int i = rowCount - 1; i >= 0; i--)
                                    {
                                        Integer uid = (Integer) mediaBrowserPanel.tableVideo.getValueAt(i, 0);
                                        if (uid.intValue() == finalUID)
                                        {
                                            mediaBrowserPanel.tableVideo.setRowSelectionInterval(i, i);
                                            Rectangle cellRect = mediaBrowserPanel.tableVideo.getCellRect(i, 0, true);
                                            mediaBrowserPanel.tableVideo.scrollRectToVisible(cellRect);
                                            return;
                                        }
                                    }
                                    log.error("importTargaSequence.<Runnable>.run.<Runnable>.run - Essence " + finalUID + " not found to select");
                                }
                            });
                        log.info("importTargaSequence.<Runnable>.run - Done!");
                        if (forceStop)
                            return;

                        //ask user to save locally
                        File[] lst = new File[]
                            {
                                outFile_mj2, outFile_jpeg, outFile_vat
                            };
                        // The temporary files still exist at this point; the finally block deletes
                        // them only after the user has chosen. Yes zips them into a local archive
                        // on this thread.
                        switch (JOptionPane.showConfirmDialog(HMPUtility.this, "The new essence was downloaded on the HMP-1801 card.\nDo you want to keep a local copy of this essence?", "Import video essence", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE))
                        {
                        case JOptionPane.YES_OPTION:
                            saveEssence(lst, essence);
                            break;
                        case JOptionPane.NO_OPTION:
                            break;
                        }
                    }
                    catch (IOException xcpt)
                    {
                        log.error("importTargaSequence.<Runnable>.run", xcpt);
                    }
                    catch (FTPException xcpt)
                    {
                        log.error("importTargaSequence.<Runnable>.run", xcpt);
                    }
                    finally
                    {
                        try
                        {
                            if (dos_jpeg != null)
                            {
                                dos_jpeg.close();
                                dos_jpeg = null;
                            }
                        }
                        catch (IOException xcpt)
                        {
                            log.error("importTargaSequence.<Runnable>.run", xcpt);
                        }

                        try
                        {
                            if (dos_vat != null)
                            {
                                dos_vat.close();
                                dos_vat = null;
                            }
                        }
                        catch (IOException xcpt)
                        {
                            log.error("importTargaSequence.<Runnable>.run", xcpt);
                        }

                        try
                        {
                            if (dos_mj2 != null)
                            {
                                dos_mj2.close();
                                dos_mj2 = null;
                            }
                        }
                        catch (IOException xcpt)
                        {
                            log.error("importTargaSequence.<Runnable>.run", xcpt);
                        }

                        // delete files
                        if (outFile_mj2 != null)
                        {
                            outFile_mj2.delete();
                            outFile_mj2 = null;
                        }
                        if (outFile_jpeg != null)
                        {
                            outFile_jpeg.delete();
                            outFile_jpeg = null;
                        }
                        if (outFile_vat != null)
                        {
                            outFile_vat.delete();
                            outFile_vat = null;
                        }

                        if (isFailed || forceStop)
                        {
                            try
                            {
                                card.delete(v_essence, null);
                            }
                            catch (Exception xcpt)
                            {
                                log.error("deleteEssenceAction.actionPerformed", xcpt);
                                ErrorDialog.showErrorDialog(HMPUtility.this, "Error deleting media", "An error has occurred while deleting the media. " + (xcpt instanceof FTPException ? ("FTP reply code: " + ((FTPException) xcpt).getReplyCode()) : ""), xcpt);
                            }
                        }

                        card.releaseFTPClient(ftp);
                        ftp = null;
                        progressDialog.setVisible(false);
                        forceStop = false;
                        cardSummaryPanel.refreshDiskData();
                    } //end finally
                } //end run
            }, "Targa sequence import");
    }

    /**
     * Helper method to encode one image and write it with its header.
     */
    private long writeImage(MirandaHMPEncoder enc, DataOutputStream dos, ImageCache.SmartImage image, boolean interlaced, boolean odd, int imageNumber) throws IOException
    {
        // Encodes one frame or field, then writes a 16-byte header, the data and zero padding so
        // the record length is a multiple of 32 bytes. It returns the bytes written. Example: 1000
        // data bytes give (1000 + 16) % 32 = 24, so 8 padding bytes, a count of (1000 + 8) / 4 =
        // 252, and 16 + 1000 + 8 = 1024 bytes.
        long begin_time = System.currentTimeMillis();
        long sizeInBytes = 16; // Header

        // report progress
        System.err.print('.');

        // The flags passed are whether the image is split into fields and the field flag; the last
        // argument is always false.
        byte bytes[] = enc.run(image.getImage(), interlaced, odd, false);
        int byteCount = bytes.length;

        // Pad header plus data to a 32-byte boundary
        byte padding[] = new byte[(byteCount + 16) % 32 > 0 ? 32 - (byteCount + 16) % 32 : 0];
        // The count is in 4-byte units and covers the data and padding, not the 16-byte header.
        int dwordCount = (byteCount + padding.length) / 4;

        // Chosen by image height: 480 or 486 gives 0, 576 gives 1, 720 gives 5, and 1080 or any
        // other height gives 2.
        byte imageFormat = 2; // Default to 1080
        switch (image.getIconHeight())
        {
        case 480:
        case 486:
            imageFormat = 0; //NTSC
            break;
        case 576:
            imageFormat = 1; //PAL
            break;
        case 720:
            imageFormat = 5;
            break;
        case 1080:
            imageFormat = 2;
            break;
        }

        // Header layout: three 0xFF bytes and a fourth byte set by the field flag (0xF0 when true,
        // 0xF1 when false), the image number as a big-endian int, four bytes with the format code
        // second, then the count as a big-endian int.
        dos.write(new byte[]
            {
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, odd ? (byte) 0xF0 : (byte) 0xF1
            });
        dos.writeInt(imageNumber);
        dos.write(new byte[]
            {
                1, imageFormat, 0, 2
            });
        dos.writeInt(dwordCount);
        // Image data
        dos.write(bytes);
        dos.write(padding);
        sizeInBytes += byteCount;
        sizeInBytes += padding.length;
        long end_time = System.currentTimeMillis();
        log.info("======================== jpeg2000 frame conversion time[ms]=" + (end_time - begin_time));
        return sizeInBytes;

    }

    /**
     * Helper method to select an image or video in file system that will be
     * imported on Hilio.
     */
    private void showVideoImportPanel() throws ZipException, IOException, FTPException
    {
        // Dispatches on the lower-cased extension: .mhv goes to the archive import, .tga, .jpg or
        // .bmp to the image sequence import, and a name ending in avi to the AVI import. Anything
        // else gets an invalid-extension message.
        JFileChooser chooser = new JFileChooser();
        if (lastPath != null)
            chooser.setCurrentDirectory(new File(lastPath));
        chooser.setFileFilter(new HMPUtility.ImageSequenceFileFilter());
        int result = chooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION)
        {
            File file = chooser.getSelectedFile();
            final String filename = file.getName().toLowerCase();
            // The starting directory is remembered only when the chosen file exists.
            if (file.exists())
                lastPath = chooser.getCurrentDirectory().getPath();
            if (!file.exists())
            {
                String msg = "File " + filename + " not found.";
                JOptionPane.showMessageDialog(HMPUtility.this, msg, "Open file error", JOptionPane.ERROR_MESSAGE);
            }
            else if (filename.endsWith(".mhv"))
                importVideoEssence(file);
            else if (filename.endsWith(".tga") || filename.endsWith(".jpg") || filename.endsWith(".bmp"))
                importTargaSequence(file);
            else if (filename.endsWith("avi"))
                importAviMorganFile(file);
            else
            {
                String msg = "File " + filename + " has invalid extension.";
                JOptionPane.showMessageDialog(HMPUtility.this, msg, "Open file error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Helper method to open the audio import window.
     */
    private void showAudioImportPanel()
    {
        // Does nothing while a window from an earlier call is still open, which is when
        // audioImport is not null.
        if (audioImport == null)
        {
            log.info("============ showAudioImportPanel");
            audioImport = new AudioFileImport(this);
            audioImport.setVisible(true);
            audioImport.setResizable(false);
            audioImport.pack();
        }
    }

    /**
     * Listener to detect that the audio import panel was closed.
     */
    public void audioImportPanelClosed()
    {
        // Clears the field, so the next audio import request creates a new window.
        audioImport = null;
    }

    /**
     * Method to export video media and video essence descriptor file to file
     * system.
     */
    public void exportVideoEssence(JXTable table) throws Exception
    {
        // Asks for a target file for each selected row in turn. Cancelling any chooser or
        // confirmation leaves the method and skips the remaining rows. Each export then runs on
        // its own pooled thread, so an export can start before the previous one ends, and errors
        // caught here come only from starting it.
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++)
        {
            Object uid = table.getValueAt(rows[i], 0);
            VideoEssence essence = (VideoEssence) card.getVideoEssences().get(uid);
            File zipFile;
            while (true)
            {
                JFileChooser chooser = new JFileChooser();
                chooser.setDialogTitle("Save " + essence);
                chooser.setFileFilter(new HMPUtility.VideoEssenceFileFilter());
                int result = chooser.showSaveDialog(this);
                if (result == JFileChooser.APPROVE_OPTION)
                {
                    zipFile = chooser.getSelectedFile();
                    if (!zipFile.getName().toLowerCase().endsWith(".mhv"))
                        zipFile = new File(zipFile.getParentFile(), zipFile.getName() + ".mhv");
                    //check for existing files
                    if (zipFile.exists())
                        switch (JOptionPane.showConfirmDialog(HMPUtility.this, "Do you want to overwrite the existing '" + zipFile.getName() + "'?", "Confirmation", JOptionPane.YES_NO_CANCEL_OPTION))
                        {
                        case JOptionPane.YES_OPTION:
                            zipFile.delete();
                            break;
                        case JOptionPane.NO_OPTION:
                            continue;
                        case JOptionPane.CANCEL_OPTION:
                            return;
                        }
                    break;
                }
                else
                    return;
            }

            try
            {
                // Returns as soon as the background export has started. Transfer errors are logged
                // on that thread and are not reported here.
                exportVideo(essence, zipFile);
            }
            catch (Exception xcpt)
            {
                ErrorDialog.showErrorDialog(HMPUtility.this, "Error exporting file", "An error has occurred while exporting " + essence, xcpt);
                log.error("exportEssenceAction.actionPerformed", xcpt);
            }
        }
    }

    /**
     * Export video media and its essence descriptor file to a zip archive in
     * which other essence media files can be added.
     *
     * @param video on which this method works.
     * @param zipFile the archive where to save the selected video essence.
     *
     * @exception java.io.IOException if the saving operation of the selected
     * video essence was not successful.
     */
    public void exportVideo(VideoEssence video, File zipFile) throws IOException, FTPException
    {
        // Shows a progress dialog and copies the essence file, its thumbnail when the card has
        // one, and its .vat attributes from the card into entries under video/ in a new archive,
        // on a pooled thread. Every entry gets the essence's last-modified time. FTP is released
        // and the archive closed in finally, and any error is only logged.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.pack();
        progressDialog.setLocationRelativeTo(this);
        progressDialog.setVisible(true);

        ThreadPool.start(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        ZipOutputStream zos = null;
                        FTPClient ftp = null;
                        // Start offsets of each file within the whole transfer, plus the index of
                        // the file being copied. Arrays are used so the progress monitor can read
                        // values that change later.
                        final int[] offsets = new int[4];
                        final int[] currentOffsetIndex = new int[1];

                        try
                        {
                            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
                            zos.setLevel(9);
                            long timestamp = video.getLastModified();
                            String filename = video.getFilename();
                            ZipEntry entry = new ZipEntry("video/" + filename);
                            entry.setTime(timestamp);
                            zos.putNextEntry(entry);

                            progressDialog.setText("Getting file sizes...");
                            // Sizes are read from inside the card's video directory. The working
                            // directory is then restored with cdup before the transfers, which
                            // name the directory themselves.
                            ftp = card.getFTPClient(0);
                            ftp.chdir("video");
                            offsets[0] = 0;
                            offsets[1] = (int) ftp.size(filename);
                            offsets[2] = 0;
                            filename = video.getUID() + ".jpg";
                            if (card.isFilePresent("video", filename, ftp))
                                offsets[2] = (int) ftp.size(video.getUID() + ".jpg");
                            offsets[3] = (int) ftp.size(video.getUID() + ".vat");
                            ftp.cdup();

                            // The bar's maximum is the sum of the sizes, and then the offsets are
                            // made cumulative. Example: 1000, 200 and 50 bytes give a maximum of
                            // 1250 and offsets 0, 1000, 1200, 1250. With no thumbnail the .vat's
                            // base is offsets[1], or 1000.
                            progressDialog.setMaximum(offsets[1] + offsets[2] + offsets[3]);
                            offsets[2] += offsets[1];
                            offsets[3] += offsets[2];

                            ftp.setProgressMonitor(new FTPProgressMonitor()
                                {
                                    public void bytesTransferred(long bytes)
                                    {
                                        // Progress is the current file's starting offset plus the
                                        // count reported for that file.
                                        progressDialog.setValue(offsets[currentOffsetIndex[0]] + ((int) bytes));
                                    }
                                });

                            progressDialog.setText("Exporting video essence...");
                            filename = video.getFilename();
                            card.getFile("video", filename, zos, ftp);
                            zos.closeEntry();

                            filename = video.getUID() + ".jpg";
                            if (card.isFilePresent("video", filename, null))
                            {
                                progressDialog.setText("Exporting thumbnail...");
                                // The index moves on before each later file, so progress continues
                                // from the end of the previous one.
                                currentOffsetIndex[0]++;
                                entry = new ZipEntry("video/" + filename);
                                entry.setTime(timestamp);
                                zos.putNextEntry(entry);
                                card.getFile("video", filename, zos, ftp);
                                zos.closeEntry();
                            }

                            progressDialog.setText("Exporting video essence descriptor...");
                            currentOffsetIndex[0]++;
                            filename = video.getUID() + ".vat";
                            entry = new ZipEntry("video/" + filename);
                            entry.setTime(timestamp);
                            zos.putNextEntry(entry);
                            card.getFile("video", filename, zos, ftp);
                            zos.closeEntry();
                        }
                        finally
                        {
                            // The client is released before the archive is closed. A failure while
                            // closing the archive is only logged.
                            card.releaseFTPClient(ftp);
                            try
                            {
                                if (zos != null)
                                {
                                    zos.flush();
                                    zos.close();
                                }
                            }
                            catch (IOException x)
                            {
                                log.warn("exportEssenceAction.export.<Runnable>.run - failed to close zip output stream", x);
                            }
                        }
                    }
                    catch (Exception xcpt)
                    {
                        log.error("exportEssenceAction.export.<Runnable>.run", xcpt);
                    }
                    finally
                    {
                        progressDialog.setVisible(false);
                    }
                }
            }, "Exporting video essence");
    }

    /**
     * Method to export audio media and audio essence descriptor file to file
     * system.
     */
    public void exportAudioEssence(JXTable table) throws Exception
    {
        // Same flow as the video export, with the .mha extension and the audio filter. Cancel
        // likewise stops the remaining rows.
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++)
        {
            Object uid = table.getValueAt(rows[i], 0);
            AudioEssence essence = (AudioEssence) card.getAudioEssences().get(uid);
            File zipFile;
            while (true)
            {
                JFileChooser chooser = new JFileChooser();
                chooser.setDialogTitle("Save " + essence);
                chooser.setFileFilter(new HMPUtility.AudioEssenceFileFilter());
                int result = chooser.showSaveDialog(this);
                if (result == JFileChooser.APPROVE_OPTION)
                {
                    zipFile = chooser.getSelectedFile();
                    if (!zipFile.getName().toLowerCase().endsWith(".mha"))
                        zipFile = new File(zipFile.getParentFile(), zipFile.getName() + ".mha");
                    //check for existing files
                    if (zipFile.exists())
                        switch (JOptionPane.showConfirmDialog(HMPUtility.this, "Do you want to overwrite the existing '" + zipFile.getName() + "'?", "Confirmation", JOptionPane.YES_NO_CANCEL_OPTION))
                        {
                        case JOptionPane.YES_OPTION:
                            zipFile.delete();
                            break;
                        case JOptionPane.NO_OPTION:
                            continue;
                        case JOptionPane.CANCEL_OPTION:
                            return;
                        }
                    break;
                }
                else
                    return;
            }

            try
            {
                exportAudio(essence, zipFile);
            }
            catch (Exception xcpt)
            {
                ErrorDialog.showErrorDialog(HMPUtility.this, "Error exporting file", "An error has occurred while exporting " + essence, xcpt);
                log.error("exportEssenceAction.actionPerformed", xcpt);
            }
        }
    }

    /**
     * Export audio media and its essence descriptor file to a zip archive in
     * which other essence media files can be added.
     *
     * @param audio on which this method works.
     * @param zipFile the archive where to save the selected audio essence.
     *
     * @exception java.io.IOException if the saving operation of the selected
     * audio essence was not successful.
     */
    public void exportAudio(AudioEssence audio, File zipFile) throws IOException, FTPException
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.pack();
        progressDialog.setLocationRelativeTo(this);
        progressDialog.setVisible(true);

        ThreadPool.start(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        ZipOutputStream zos = null;
                        FTPClient ftp = null;
                        // Audio has only the essence and its .aat file. Example: sizes 4000 and 30
                        // give a maximum of 4030, with the .aat progress starting at 4000.
                        final int[] offsets = new int[3];
                        final int[] currentOffsetIndex = new int[1];

                        try
                        {
                            zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
                            zos.setLevel(9);
                            long timestamp = audio.getLastModified();
                            String filename = audio.getFilename();
                            ZipEntry entry = new ZipEntry("audio/" + filename);
                            entry.setTime(timestamp);
                            zos.putNextEntry(entry);

                            progressDialog.setText("Getting file sizes...");
                            ftp = card.getFTPClient(0);
                            ftp.chdir("audio");
                            offsets[0] = 0;
                            offsets[1] = (int) ftp.size(filename);
                            offsets[2] = (int) ftp.size(audio.getUID() + ".aat");
                            ftp.cdup();

                            progressDialog.setMaximum(offsets[1] + offsets[2]);
                            offsets[2] += offsets[1];

                            ftp.setProgressMonitor(new FTPProgressMonitor()
                                {
                                    public void bytesTransferred(long bytes)
                                    {
                                        progressDialog.setValue(offsets[currentOffsetIndex[0]] + ((int) bytes));
                                    }
                                });

                            progressDialog.setText("Exporting audio essence...");
                            card.getFile("audio", filename, zos, ftp);
                            zos.closeEntry();

                            progressDialog.setText("Exporting audio essence descriptor...");
                            currentOffsetIndex[0]++;
                            filename = audio.getUID() + ".aat";
                            entry = new ZipEntry("audio/" + filename);
                            entry.setTime(timestamp);
                            zos.putNextEntry(entry);
                            card.getFile("audio", filename, zos, ftp);
                            zos.closeEntry();
                        }
                        finally
                        {
                            card.releaseFTPClient(ftp);
                            try
                            {
                                if (zos != null)
                                {
                                    zos.flush();
                                    zos.close();
                                }
                            }
                            catch (IOException x)
                            {
                                log.warn("exportEssenceAction.export.<Runnable>.run - failed to close zip output stream", x);
                            }
                        }
                    }
                    catch (Exception xcpt)
                    {
                        log.error("exportEssenceAction.export.<Runnable>.run", xcpt);
                    }
                    finally
                    {
                        progressDialog.setVisible(false);
                    }
                }
            }, "Exporting audio essence");
    }

    /**
     * Delete the selected video media for Hilio.
     */
    public void deleteVideoEssences(JXTable table) throws Exception
    {
        // Deletes the selected video essences after one confirmation. Clips that use a deleted
        // essence are deleted too, so the dialog reports how many there are. Multiple selections
        // are handled in the first branch, one selection in the second, and no selection returns.
        // Disk data is refreshed in finally only when something was deleted.
        boolean modified = false;
        try
        {
            int[] rows = table.getSelectedRows();
            Integer[] uids = new Integer[rows.length];
            int allClipsNr = 0;

            for (int i = 0; i < rows.length; i++)
            {
                uids[i] = (Integer) table.getValueAt(rows[i], 0);
                VideoEssence essence = (VideoEssence) card.getVideoEssences().get(uids[i]);
                allClipsNr += essence.getClips().size();
            }

            int result;

            // Several essences: one dialog covers all of them, and all deletions share one FTP
            // client.
            if (uids.length > 1)
            {
                String message;
                String title;
                if (allClipsNr > 0)
                {
                    message = "The " + uids.length + " selected video essences" + " are referenced by " + allClipsNr + " clip(s)" + "\nIf you decide to delete these essences, " + "all the referenced clips will also be " + "erased.\nDo you still want to delete these essences?";
                    title = "Deleting referenced media";
                }
                else
                {
                    message = "Are you sure you want to delete the selected video essences?";
                    title = "Deleting unreferenced media";
                }
                result = JOptionPane.showConfirmDialog(HMPUtility.this, message, title, JOptionPane.YES_NO_OPTION);

                switch (result)
                {
                case JOptionPane.YES_OPTION:
                    FTPClient ftp = null;
                    try
                    {
                        ftp = card.getFTPClient(1);
                        for (int i = 0; i < uids.length; i++)
                        {
                            Integer uid = uids[i];
                            VideoEssence essence = (VideoEssence) card.getVideoEssences().get(uid);
                            int clipCount = essence.getClips().size();
                            // The referencing clips are read before the essence is deleted, so
                            // they can still be deleted afterwards.
                            Set referencedClips = essence.getClips();
                            try
                            {
                                // Keep boolean to ensure the clip component is refreshed
                                boolean clipChanged = (clipPropertiesPanel.clip != null && uid.intValue() == clipPropertiesPanel.clip.getVideoBodyUID());
                                // clipChanged was computed before the delete: if the shown clip
                                // used this essence, the panel is redrawn with it afterwards.
                                card.delete(essence, ftp);
                                modified = true;
                                if (clipChanged)
                                    clipPropertiesPanel.setClip(clipPropertiesPanel.clip);
                            }
                            catch (Exception xcpt)
                            {
                                log.error("deleteEssenceAction.actionPerformed", xcpt);
                                ErrorDialog.showErrorDialog(HMPUtility.this, "Error deleting media", "An error has occurred while deleting the media. " + (xcpt instanceof FTPException ? ("FTP reply code: " + ((FTPException) xcpt).getReplyCode()) : ""), xcpt);
                            }

                            // Deletes each clip that used the essence, then clears the panel. A
                            // failure here stops the remaining clips of this essence, but the loop
                            // goes on to the next essence.
                            if (clipCount > 0)
                            {
                                Iterator iterator = referencedClips.iterator();
                                try
                                {
                                    while (iterator.hasNext())
                                    {
                                        Clip clip = (Clip) iterator.next();
                                        card.delete(clip, ftp);
                                    }
                                    clipPropertiesPanel.setClip(null);
                                }
                                catch (Exception xcpt)
                                {
                                    log.error("deleteClipAction.actionPerformed", xcpt);
                                    ErrorDialog.showErrorDialog(HMPUtility.this, "Error deleting clip ", "An error has occurred while deleting a clip.", xcpt);
                                }
                            }
                        }
                    }
                    catch (Exception xcpt)
                    {
                        log.error("deleteEssenceAction.actionPerformed", xcpt);
                        ErrorDialog.showErrorDialog(HMPUtility.this, "Error deleting media", "An error has occurred while deleting the media. " + (xcpt instanceof FTPException ? ("FTP reply code: " + ((FTPException) xcpt).getReplyCode()) : ""), xcpt);
                    }
                    finally
                    {
                        card.releaseFTPClient(ftp);
                    }
                // After a Yes the code runs on into this return, so the multi-selection branch
                // always leaves here. The finally block still refreshes disk data when modified is
                // set.
                case JOptionPane.NO_OPTION:
                    return;
                default:
                    return;
                }
            }

            // Reached only with zero or one selected row. Zero rows, or a null UID, returns here.
            if (uids.length != 1 || uids[0] == null)
                return;
            final Integer uid = uids[0];
            VideoEssence essence = (VideoEssence) card.getVideoEssences().get(uid);
            int clipCount = essence.getClips().size();
            Set referencedClips = essence.getClips();
            String message;
            String title;
            if (clipCount > 0)
            {
                message = "The video essence '" + essence + "' is referenced by " + clipCount + " clip(s)" + "\nIf you decide to delete this essence, " + "all the referenced clips will also be " + "erased.\nDo you still want to delete the essence?";
                title = "Deleting referenced media";
            }
            else
            {
                message = "Are you sure you want to delete the video essence '" + essence + "'?";
                title = "Deleting unreferenced media";
            }
            result = JOptionPane.showConfirmDialog(HMPUtility.this, message, title, JOptionPane.YES_NO_OPTION);

            switch (result)
            {
            case JOptionPane.YES_OPTION:
                FTPClient ftp = null;
                try
                {
                    ftp = card.getFTPClient(1);
                    // Keep boolean to ensure the clip component is refreshed
                    boolean clipChanged = (clipPropertiesPanel.clip != null && uid.intValue() == clipPropertiesPanel.clip.getVideoBodyUID());
                    card.delete(essence, ftp);
                    modified = true;
                    if (clipChanged)
                        clipPropertiesPanel.setClip(clipPropertiesPanel.clip);
                    if (clipCount > 0)
                    {
                        Iterator iterator = referencedClips.iterator();
                        try
                        {
                            while (iterator.hasNext())
                            {
                                Clip clip = (Clip) iterator.next();
                                card.delete(clip, ftp);
                            }
                            clipPropertiesPanel.setClip(null);
                        }
                        catch (Exception xcpt)
                        {
                            log.error("deleteClipAction.actionPerformed", xcpt);
                            ErrorDialog.showErrorDialog(HMPUtility.this, "Error deleting clip ", "An error has occurred while deleting a clip.", xcpt);
                        }
                    }
                }
                catch (Exception xcpt)
                {
                    log.error("deleteEssenceAction.actionPerformed", xcpt);
                    ErrorDialog.showErrorDialog(HMPUtility.this, "Error deleting media", "An error has occurred while deleting the media. " + (xcpt instanceof FTPException ? ("FTP reply code: " + ((FTPException) xcpt).getReplyCode()) : ""), xcpt);
                }
                finally
                {
                    card.releaseFTPClient(ftp);
                }

            case JOptionPane.NO_OPTION:
                return;
            default:
                return;
            }
        }
        finally
        {
            if (modified)
            {
                cardSummaryPanel.refreshDiskData();
            }
        }
    }

    /**
     * Delete the selected audio media for Hilio.
     */
    public void deleteAudioEssences(JXTable table) throws Exception
    {
        // Mirrors the video delete, but clips that use a deleted audio essence are kept. As the
        // dialog tells the user, their audio reference is removed, and each such clip is committed
        // again.
        boolean modified = false;
        try
        {
            int[] rows = table.getSelectedRows();
            Integer[] uids = new Integer[rows.length];
            int allClipsNr = 0;
            for (int i = 0; i < rows.length; i++)
            {
                uids[i] = (Integer) table.getValueAt(rows[i], 0);
                AudioEssence essence = (AudioEssence) card.getAudioEssences().get(uids[i]);
                allClipsNr += essence.getClips().size();
            }

            int result;

            if (uids.length > 1)
            {
                String message;
                String title;
                if (allClipsNr > 0)
                {
                    message = "The " + uids.length + " selected audio essences" + " are referenced by " + allClipsNr + " clip(s)" + "\nIf you decide to delete these essences, " + "the audio reference to these clips will be removed." + "\nDo you still want to delete these essences?";
                    title = "Deleting referenced media";
                }
                else
                {
                    message = "Are you sure you want to delete the selected audioo essences?";
                    title = "Deleting unreferenced media";
                }
                result = JOptionPane.showConfirmDialog(HMPUtility.this, message, title, JOptionPane.YES_NO_OPTION);
                switch (result)
                {
                case JOptionPane.YES_OPTION:
                    FTPClient ftp = null;
                    try
                    {
                        ftp = card.getFTPClient(1);
                        for (int i = 0; i < uids.length; i++)
                        {
                            Integer uid = uids[i];
                            AudioEssence essence = (AudioEssence) card.getAudioEssences().get(uid);
                            int clipCount = essence.getClips().size();
                            Set referencedClips = essence.getClips();
                            try
                            {
                                // Keep boolean to ensure the clip component is refreshed
                                boolean clipChanged = (clipPropertiesPanel.clip != null && uid.intValue() == clipPropertiesPanel.clip.getAudioBodyUID());
                                card.delete(essence, ftp);
                                modified = true;
                                if (clipChanged)
                                    clipPropertiesPanel.setClip(clipPropertiesPanel.clip);
                            }
                            catch (Exception xcpt)
                            {
                                log.error("deleteEssenceAction.actionPerformed", xcpt);
                                ErrorDialog.showErrorDialog(HMPUtility.this, "Error deleting media", "An error has occurred while deleting the media. " + (xcpt instanceof FTPException ? ("FTP reply code: " + ((FTPException) xcpt).getReplyCode()) : ""), xcpt);
                            }
                            if (clipCount > 0)
                            {
                                Iterator iterator = referencedClips.iterator();
                                try
                                {
                                    while (iterator.hasNext())
                                    {
                                        Clip clip = (Clip) iterator.next();
                                        // Each referencing clip is committed again once its audio
                                        // essence is gone. A failure stops the remaining clips and
                                        // is shown as a save error.
                                        clip.commit();
                                    }
                                }
                                catch (Exception xcpt)
                                {
                                    log.error("deleteEssenceAction.actionPerformed", xcpt);
                                    ErrorDialog.showErrorDialog(HMPUtility.this, "Error saving clip ", "An error has occurred while saving a clip.", xcpt);
                                }
                            }
                        }
                    }
                    catch (Exception xcpt)
                    {
                        log.error("deleteEssenceAction.actionPerformed", xcpt);
                        ErrorDialog.showErrorDialog(HMPUtility.this, "Error deleting media", "An error has occurred while deleting the media. " + (xcpt instanceof FTPException ? ("FTP reply code: " + ((FTPException) xcpt).getReplyCode()) : ""), xcpt);
                    }
                    finally
                    {
                        card.releaseFTPClient(ftp);
                    }
                case JOptionPane.NO_OPTION:
                    return;
                default:
                    return;
                }
            }

            if (uids.length != 1 || uids[0] == null)
                return;
            final Integer uid = uids[0];
            AudioEssence essence = (AudioEssence) card.getAudioEssences().get(uid);
            int clipCount = essence.getClips().size();
            Set referencedClips = essence.getClips();
            String message;
            String title;
            if (clipCount > 0)
            {
                message = "The audio essence '" + essence + "' is referenced by " + clipCount + " clip(s)" + "\nIf you decide to delete this essence, " + "the audio reference to these clips will be removed." + "\nDo you still want to delete the essence?";
                title = "Deleting referenced media";
            }
            else
            {
                message = "Are you sure you want to delete the audio essence '" + essence + "'?";
                title = "Deleting unreferenced media";
            }

            result = JOptionPane.showConfirmDialog(HMPUtility.this, message, title, JOptionPane.YES_NO_OPTION);
            switch (result)
            {
            case JOptionPane.YES_OPTION:
                FTPClient ftp = null;
                try
                {
                    ftp = card.getFTPClient(1);
                    // Keep boolean to ensure the clip component is refreshed
                    boolean clipChanged = (clipPropertiesPanel.clip != null && uid.intValue() == clipPropertiesPanel.clip.getAudioBodyUID());
                    card.delete(essence, ftp);
                    modified = true;
                    if (clipChanged)
                        clipPropertiesPanel.setClip(clipPropertiesPanel.clip);
                    if (clipCount > 0)
                    {
                        Iterator iterator = referencedClips.iterator();
                        try
                        {
                            while (iterator.hasNext())
                            {
                                Clip clip = (Clip) iterator.next();
                                clip.commit();
                            }
                        }
                        catch (Exception xcpt)
                        {
                            log.error("deleteEssenceAction.actionPerformed", xcpt);
                        }
                    }
                }
                catch (Exception xcpt)
                {
                    log.error("deleteEssenceAction.actionPerformed", xcpt);
                    ErrorDialog.showErrorDialog(HMPUtility.this, "Error deleting media", "An error has occurred while deleting the media. " + (xcpt instanceof FTPException ? ("FTP reply code: " + ((FTPException) xcpt).getReplyCode()) : ""), xcpt);
                }
                finally
                {
                    card.releaseFTPClient(ftp);
                }
            case JOptionPane.NO_OPTION:
                return;
            default:
                return;
            }
        }
        finally
        {
            if (modified)
            {
                cardSummaryPanel.refreshDiskData();
            }
        }
    }

    /**
     * Helper method to update disk usage information to reflect recent changes
     * in the hilio.
     */
    public void refreshDiskData()
    {
        // Exposes the summary panel's disk refresh to code that holds only the frame.
        cardSummaryPanel.refreshDiskData();
    }

    /**
     * Helper method to ask user to delete corrupted clips or essence from Hilio
     * after reloading the clips and essence list.
     */
    public void cleanGarbageCollector()
    {
        // Returns at once when the card lists no corrupted clips and no corrupted essences.
        if (card.corruptedClips.isEmpty() && card.corruptedVideoEssences.isEmpty() && card.corruptedAudioEssences.isEmpty())
        {
            log.info("cleanGarbageCollector - nothing to delete");
            return;
        }

        //delete any corrupted clip or corrupted essence from Hilio
        if (card.isInPlayback())
        {
            // No deletion while the card is in playback. The user is told to refresh after leaving
            // playback mode, which runs this check again.
            JOptionPane.showMessageDialog(this, "Corrupted files were detected.\n" + "After exiting playback mode, please press Refresh button to delete them.", "Delete corrupted files", JOptionPane.WARNING_MESSAGE);
            log.info("cleanGarbageCollector - currupted files detected but cleanup not allowed in PLAYBACK mode");
            return;
        }

        boolean confirmed = false;
        FTPClient ftp = null;
        try
        {
            if (!card.corruptedClips.isEmpty())
            {
                //ask user to delete corrupted clips
                int result = JOptionPane.showConfirmDialog(this, "The following clips are corrupted:" + card.getCorruptedClips() + "\nDo you want to delete them'?", "Delete corrupted clips", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION)
                {
                    confirmed = true;
                    // The FTP client is opened on the first Yes and shared with the essence
                    // deletion. The confirmed flag stops a second client from being opened.
                    ftp = card.getFTPClient(1);
                    card.deleteCorruptedClips(ftp);
                }
            }

            if (!card.corruptedVideoEssences.isEmpty() || !card.corruptedAudioEssences.isEmpty())
            {
                int result = JOptionPane.showConfirmDialog(this, "The following essences are corrupted:" + card.getCorruptedEssences() + "\nDo you want to delete them'?", "Delete corrupted essences", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION)
                {
                    if (!confirmed)
                    {
                        confirmed = true;
                        ftp = card.getFTPClient(1);
                    }
                    card.deleteVideoCorruptedEssences(ftp);
                    card.deleteAudioCorruptedEssences(ftp);
                }
            }
        }
        catch (Exception xcpt)
        {
            log.error("deleteClipAction.actionPerformed", xcpt);
            ErrorDialog.showErrorDialog(this, "Error deleting corrupted clip or media", "An error has occurred while deleting clip or media.", xcpt);
        }
        finally
        {
            // The client, possibly never opened, is released on every path. Disk data is refreshed
            // only when the user agreed to at least one deletion.
            card.releaseFTPClient(ftp);
            if (confirmed)
                cardSummaryPanel.refreshDiskData();
        }
    }

    /**
     * Small class to help with showing a progress dialog for importing/
     * exporting video or audio media.
     */
    public static class ProgressDialog extends Dialog
    {
        private static final long serialVersionUID = 320L;
        private JLabel label = new JLabel("Info                                                    ");
        private JProgressBar progressBar = new JProgressBar();

        /**
         * A modeless AWT dialog owned by the frame. Its bar stays indeterminate until setMaximum
         * is called, and the long placeholder label sets the packed width.
         */
        public ProgressDialog(Frame frame)
        {
            super(frame);
            setResizable(true);
            setLayout(new BorderLayout());
            progressBar.setIndeterminate(true);
            progressBar.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
            add(progressBar, BorderLayout.CENTER);
            label.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
            add(label, BorderLayout.SOUTH);
            pack();
        }

        /**
         * All three setters post their change to the Swing thread, so worker threads can call
         * them; the changes take effect in the order they were posted.
         */
        public void setMaximum(final int max)
        {
            log.info("ProgressDialog.setMaximum: " + max);
            SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        progressBar.setMaximum(max);
                        progressBar.setIndeterminate(false);
                    }
                });
        }

        /**
         * The text is logged at debug level when it is set, and applied later on the Swing thread.
         */
        public void setText(final String text)
        {
            log.debug("ProgressDialog.setText - " + text);
            SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        label.setText(text);
                        label.repaint();
                    }
                });
        }

        /**
         * Called for every read block or transfer callback, so each call posts one small task.
         */
        public void setValue(final int value)
        {
            SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        progressBar.setValue(value);
                        progressBar.repaint();
                    }
                });
        }
    }

    /**
     * File filter that accepts all files that can be read by the program:
     * MHV, AVI or individual .bmp, .tga or .jpg images.  Used during video import.
     */
    public static class ImageSequenceFileFilter extends FileFilter
    {
        /**
         * Directories are always accepted so the user can move through folders. The AVI test has
         * no dot, so any name ending in those three letters matches.
         */
        public boolean accept(File file)
        {
            if (file.isDirectory())
                return true;
            String filename = file.getName().toLowerCase();
            return filename.endsWith(".tga") || filename.endsWith(".jpg") || filename.endsWith(".bmp") || filename.endsWith(".mhv") || filename.endsWith("avi");
        }

        public String getDescription()
        {
            return "All supported files (*.tga, *.jpg, *.bmp, *.mhv, *avi)";
        }
    }

    /**
     * File filter that accepts MHV video essence archives.  Used during video
     * export.
     */
    public static class VideoEssenceFileFilter extends FileFilter
    {
        /**
         * Accepts directories and names ending in .mhv, ignoring case.
         */
        public boolean accept(File file)
        {
            if (file.isDirectory())
                return true;
            String filename = file.getName().toLowerCase();
            return filename.endsWith(".mhv");
        }

        public String getDescription()
        {
            return "HMP-18xx video essences (*.mhv)";
        }
    }

    /**
     * File filter that accepts MHA audio essence archives.  Used during audio
     * export.
     */
    public static class AudioEssenceFileFilter extends FileFilter
    {
        /**
         * Accepts directories and names ending in .mha, ignoring case.
         */
        public boolean accept(File file)
        {
            if (file.isDirectory())
                return true;
            String filename = file.getName().toLowerCase();
            return filename.endsWith(".mha");
        }

        public String getDescription()
        {
            return "HMP-18xx audio essences (*.mha)";
        }
    }

    /**
     * TableCellEditor that uses a JSpinner inside a JTable cell.
     */
    public static class SpinnerTableCellEditor implements TableCellEditor
    {
        /**
         * The listener list and a change event created lazily and reused for every notification.
         * The spinner supplied at construction is the editor component.
         */
        protected EventListenerList listenerList = new EventListenerList();
        protected transient ChangeEvent changeEvent;
        protected JSpinner spinner;

        public SpinnerTableCellEditor(JSpinner spinner)
        {
            this.spinner = spinner;
        }

        /**
         * Returns the same spinner whatever the cell. Callers create a new editor and spinner per
         * request, so state is not shared between cells.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            return spinner;
        }

        public void addCellEditorListener(CellEditorListener listener)
        {
            listenerList.add(CellEditorListener.class, listener);
        }

        public void cancelCellEditing()
        {
            fireEditingCanceled();
        }

        public Object getCellEditorValue()
        {
            return spinner.getValue();
        }

        public boolean isCellEditable(EventObject event)
        {
            return true;
        }

        public void removeCellEditorListener(CellEditorListener listener)
        {
            listenerList.remove(CellEditorListener.class, listener);
        }

        public boolean shouldSelectCell(EventObject event)
        {
            return true;
        }

        /**
         * Always reports success and notifies listeners. The table then reads the value through
         * getCellEditorValue.
         */
        public boolean stopCellEditing()
        {
            fireEditingStopped();
            return true;
        }

        protected void fireEditingStopped()
        {
            Object[] listeners = listenerList.getListenerList();
            // EventListenerList stores class and listener pairs, so the loop starts at the last
            // pair and steps back by two. The most recently added listener is notified first.
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (listeners[i] == CellEditorListener.class)
                {
                    if (changeEvent == null)
                        changeEvent = new ChangeEvent(this);
                    ((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
                }
            }
        }

        protected void fireEditingCanceled()
        {
            Object[] listeners = listenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (listeners[i] == CellEditorListener.class)
                {
                    if (changeEvent == null)
                        changeEvent = new ChangeEvent(this);
                    ((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
                }
            }
        }
    }

    /**
     * An icon of a colored circle with a highlight on the top left that can be
     * scaled.
     */
    public static class ColoredCircleIcon implements Icon
    {
        /**
         * Not final: the frame's card listener writes it directly to recolour the status icons.
         */
        private Color color;
        private int size;

        public ColoredCircleIcon(Color color, int size)
        {
            this.color = color;
            this.size = size;
        }

        /**
         * Draws in layers: a darker full disc, a smaller disc in the base colour, a white
         * highlight, then a black outline. Example at size 16: the disc is 16, the inner disc is
         * 11 at offset 1, the highlight is 2 at offset 4, and the outline is 15.
         */
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(color.darker());
            g.fillOval(0, 0, size, size);
            g.setColor(color);
            // Antialiasing is switched on for these shapes and set back to the default after the
            // outline.
            g.fillOval(size / 16, size / 16, size * 11 / 16, size * 11 / 16);
            g.setColor(Color.WHITE);
            g.fillOval(size / 4, size / 4, size / 8, size / 8);
            g.setColor(Color.BLACK);
            g.drawOval(0, 0, size - 1, size - 1);
            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
        }

        public int getIconWidth()
        {
            return size;
        }

        public int getIconHeight()
        {
            return size;
        }
    }


    // -- State information panel components
    /**
     * Panel at the top of the HMPUtility window for viewing card data.
     */
    public class CardSummaryPanel extends JPanel
    {
        private static final long serialVersionUID = 320L;

        /**
         * Seeded from the card when it exists. The card is already set because the frame assigns
         * it before building this panel.
         */
        protected JTextField cardNameField = new JTextField(card != null ? card.getName() : "");
        protected JTextField cardAddressField = new JTextField(card != null ? card.getAddress() : "");
        /**
         * A slot of -1 shows "?" until a slot event or the startup task fills in the number.
         */
        protected JTextField cardSlotField = new JTextField(card != null && card.getSlot() != -1 ? String.valueOf(card.getSlot()) : "?");
        protected DiskUsageComponent diskUsage = new DiskUsageComponent();

        /**
         * Builds a grid of three labels and their read-only fields on the left, with the disk
         * usage chart filling the rest. The panel is built on the Swing thread, so the initial
         * disk refresh takes the Worker.post branch.
         */
        public CardSummaryPanel()
        {
            log.info("CardSummaryPanel.<init> - slot: " + cardSlotField.getText());
            cardNameField.setEditable(false);
            cardNameField.setColumns(16);
            cardAddressField.setEditable(false);
            cardSlotField.setEditable(false);
            setBorder(BorderFactory.createTitledBorder("Card summary"));
            // Fields panel
            setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = 0;
            add(new JLabel("Hostname: "), gbc);
            gbc.gridy++;
            add(new JLabel("Address: "), gbc);
            gbc.gridy++;
            add(new JLabel("Slot: "), gbc);
            gbc.gridx++;
            gbc.gridy = 0;
            add(cardNameField, gbc);
            gbc.gridy++;
            add(cardAddressField, gbc);
            gbc.gridy++;
            add(cardSlotField, gbc);
            gbc.gridx++;
            gbc.gridy = 0;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            gbc.weightx = 1.0;
            gbc.weighty = 1.0;
            gbc.fill = GridBagConstraints.BOTH;
            add(diskUsage, gbc);
            diskUsage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            refreshDiskData();
        }

        /**
         * On the Swing thread the card query runs through Worker.post and the chart is then
         * updated directly. On any other thread the query runs in place and the chart update is
         * posted to the Swing thread.
         */
        public void refreshDiskData()
        {
            if (EventQueue.isDispatchThread())
            {
                try
                {
                    // Worker.post runs the task on a worker thread and keeps the Swing thread
                    // dispatching events until it finishes, so the chart below sees the fresh
                    // figures without freezing the window. A failure is logged and the chart is
                    // still redrawn.
                    Worker.post(new Task()
                        {
                            public Object run()
                            {
                                card.updateDiskUsage();
                                return null;
                            }
                        });
                }
                catch (Exception xcpt)
                {
                    log.error("CardSummaryPanel.refreshDiskData", xcpt);
                }
                updateDiskUsageComponent();
            }
            else
            {
                card.updateDiskUsage();
                SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            updateDiskUsageComponent();
                        }
                    });
            }
        }

        /**
         * Rebuilds the chart from the card's current counts and sizes. With no card it stays
         * empty.
         */
        private void updateDiskUsageComponent()
        {
            log.info("CardSummaryPanel.updateDiskUsageComponent");

            diskUsage.reset();
            if (card == null)
            {
                log.debug("CardSummaryPanel.updateDiskUsageComponent - No card, aborting");
                return;
            }

            int clipCount = card.getClips().size();
            // The used slices are clips, video, then audio, in three shades of cyan, followed by a
            // white slice for free space.
            diskUsage.addElement(diskUsage.new Element(clipCount + " clips", card.getClipSize(), new Color(0, 105, 105)));
            int videoCount = card.getVideoEssences().size();
            diskUsage.addElement(diskUsage.new Element(videoCount + " video essences", card.getVideoSize(), new Color(0, 155, 155)));
            int audioCount = card.getAudioEssences().size();
            diskUsage.addElement(diskUsage.new Element(audioCount + " audio essences", card.getAudioSize(), new Color(0, 205, 205)));
            diskUsage.addElement(diskUsage.new Element(DiskUsageComponent.formatDiskSize(card.getFreeDiskSpace()) + " available", card.getFreeDiskSpace(), Color.WHITE));
            // The free percentage is 100 × free / total, clamped to 0..100. For example, 250 free
            // of 1000 gives 25%. A total of 0 shows "? % free" instead of dividing.
            diskUsage.setInfo("<html>" + DiskUsageComponent.formatDiskSize(card.getDiskSize()) + " total<br>" + (card.getDiskSize() != 0 ? String.valueOf(Math.max(0, Math.min(100, 100 * card.getFreeDiskSpace() / card.getDiskSize()))) : "? ") + "% free</html>");

            // The repaint is posted, because this method can run on the Swing thread straight
            // after the worker returns.
            SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        diskUsage.repaint();
                    }
                });
        }
    }

    /**
     * Panel to show the list of available video and audio essences on the
     * Hilio.
     */
    public class MediaBrowserPanel extends JPanel
    {
        private static final long serialVersionUID = 320L;

        public JXTable tableVideo;

        public JXTable tableAudio;

        /**
         * The import, export and delete buttons are stacked in column 0 with a gap before delete
         * and glue below. The tabbed tables fill column 1.
         */
        public MediaBrowserPanel()
        {
            setBorder(BorderFactory.createTitledBorder("Media browser"));
            setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridy = 0;
            gbc.gridx = 0;
            JButton importButton = new JButton(importMediaAction);
            gbc.gridy++;
            add(importButton, gbc);
            JButton exportButton = new JButton(exportEssenceAction);
            gbc.gridy++;
            add(exportButton, gbc);
            gbc.gridy++;
            add(Box.createVerticalStrut(10), gbc);
            JButton deleteButton = new JButton(deleteEssenceAction);
            gbc.gridy++;
            add(deleteButton, gbc);
            gbc.gridy++;
            gbc.weighty = 1.0;
            gbc.gridheight = GridBagConstraints.REMAINDER;
            add(Box.createVerticalGlue(), gbc);

            gbc.fill = GridBagConstraints.BOTH;
            gbc.gridx++;
            gbc.gridy = 0;
            gbc.weightx = 1;

            // Assigns the frame's tab field, which the combined media actions read.
            mediaBrowserTabs = new JTabbedPane();
            //---- video tab ----
            tableVideo = new JXTable(card.getVideoEssencesTableModel())
            {
                private static final long serialVersionUID = 320L;

                // Column 4 (format) edits only between the two rates of one resolution: both 1080
                // formats offer 1080 50i and 1080 59.94i, and both 720 formats offer 720 50p and
                // 720 59.94p.
                public TableCellEditor getCellEditor(int row, int col)
                {
                    if (col == 4 /*Format */)
                    {
                        Integer uid = (Integer) tableVideo.getValueAt(row, 0);
                        VideoEssence essence = (VideoEssence) card.getVideoEssences().get(uid);
                        Object[] choices = null;
                        // offers only choice to convert between formats of equal resolution
                        switch (essence.getFormat())
                        {
                        case VideoEssence.FORMAT_1080_59_94i:
                        case VideoEssence.FORMAT_1080_50i:
                            choices = new Object[]
                                {
                                    VideoEssence.FORMAT_STRINGS[VideoEssence.FORMAT_1080_50i], VideoEssence.FORMAT_STRINGS[VideoEssence.FORMAT_1080_59_94i]
                                };
                            break;
                        case VideoEssence.FORMAT_720_59_94p:
                        case VideoEssence.FORMAT_720_50p:
                            choices = new Object[]
                                {
                                    VideoEssence.FORMAT_STRINGS[VideoEssence.FORMAT_720_50p], VideoEssence.FORMAT_STRINGS[VideoEssence.FORMAT_720_59_94p]
                                };
                            break;
                        }
                        JComboBox comboBox = new JComboBox(choices);
                        // Preselects entry 0 when the essence's field rate is 50.0, and entry 1
                        // otherwise.
                        comboBox.setSelectedIndex(VideoEssence.FORMAT_FIELD_RATES[essence.getFormat()] == 50.0 ? 0 : 1);
                        return new DefaultCellEditor(comboBox);
                    }
                    return super.getCellEditor(row, col);
                }
            };
            tableVideo.setHighlighters(TABLE_HIGHLIGHTER);
            tableVideo.setShowHorizontalLines(false);
            tableVideo.setShowVerticalLines(false);
            tableVideo.setVisibleRowCount(5);
            tableVideo.getTableHeader().setReorderingAllowed(false);
            DefaultTableCellRenderer rightAlignedRenderer = new DefaultTableCellRenderer();
            rightAlignedRenderer.setHorizontalAlignment(JLabel.RIGHT);
            DefaultTableCellRenderer centerAlignedRenderer = new DefaultTableCellRenderer();
            centerAlignedRenderer.setHorizontalAlignment(JLabel.CENTER);
            CustomUnitsRenderer customUnitsRenderer = new CustomUnitsRenderer();
            customUnitsRenderer.setHorizontalAlignment(JLabel.RIGHT);
            // Prototype values set the column widths: the widest expected text for each column.
            TableColumnExt column = tableVideo.getColumnExt(0); // uid
            column.setPrototypeValue("8888");
            column.setCellRenderer(rightAlignedRenderer);
            column = tableVideo.getColumnExt(1); // name
            column.setPrototypeValue("Program Schedule HD.TGA");
            column.setEditable(false);
            column = tableVideo.getColumnExt(2); // duration
            column.setPrototypeValue("888 frames, 888.88 sec");
            column.setCellRenderer(customUnitsRenderer);
            column = tableVideo.getColumnExt(3); // fileSize
            column.setPrototypeValue("88888 bytes");
            column.setCellRenderer(customUnitsRenderer);
            column = tableVideo.getColumnExt(4); // format
            column.setPrototypeValue("1080i 59.94");
            mediaBrowserTabs.addTab("Video", new JScrollPane(tableVideo));
            add(mediaBrowserTabs, gbc);

            //---- audio tab ----
            tableAudio = new JXTable(card.getAudioEssencesTableModel())
            {
            };
            tableAudio.setHighlighters(TABLE_HIGHLIGHTER);
            tableAudio.setShowHorizontalLines(false);
            tableAudio.setShowVerticalLines(false);
            tableAudio.setVisibleRowCount(5);
            tableAudio.getTableHeader().setReorderingAllowed(false);
            mediaBrowserTabs.addTab("Audio", new JScrollPane(tableAudio));
            column = tableAudio.getColumnExt(0); // uid
            column.setPrototypeValue("8888");
            column.setCellRenderer(rightAlignedRenderer);
            column = tableAudio.getColumnExt(1); // name
            column.setPrototypeValue("Program Schedule HD.TGA");
            column.setEditable(false);
            column = tableAudio.getColumnExt(2); // duration
            column.setPrototypeValue("888.88 sec");
            column.setCellRenderer(customUnitsRenderer);
            column = tableAudio.getColumnExt(3); // fileSize
            column.setPrototypeValue("88888 bytes");
            column.setCellRenderer(customUnitsRenderer);
            // Renames the three combined actions after the selected tab: tab 0 gives "video", any
            // other "audio". Buttons bound to the actions update their labels.
            mediaBrowserTabs.addChangeListener(new ChangeListener()
                {
                    public void stateChanged(ChangeEvent evt)
                    {
                        int tabIdx = mediaBrowserTabs.getSelectedIndex();
                        String sel = (tabIdx == 0) ? " video " : " audio ";
                        importMediaAction.putValue(Action.NAME, "Import" + sel + "essence");
                        exportEssenceAction.putValue(Action.NAME, "Export" + sel + "essence");
                        deleteEssenceAction.putValue(Action.NAME, "Delete" + sel + "essence");
                    }
                });
        }

        /**
         * Enable or disable the media actions according to the playback
         * status and the audio option.
         */
        public void updateMediaBrowserButtons()
        {
            // Media actions are enabled only while playback is stopped. Audio actions also need
            // audioOption 1. Example: stopped with audioOption 0 enables the video actions but
            // keeps the audio actions and the Audio tab off.
            boolean isEnabled = playbackStatus == Card.CLIP_STOPPED;
            boolean isAudioEnabled = audioOption == 1;
            importMediaAction.setEnabled(isEnabled);
            exportEssenceAction.setEnabled(isEnabled);
            deleteEssenceAction.setEnabled(isEnabled);
            importVideoMediaAction.setEnabled(isEnabled);
            importAudioMediaAction.setEnabled(isEnabled && isAudioEnabled);
            exportVideoEssenceAction.setEnabled(isEnabled);
            exportAudioEssenceAction.setEnabled(isEnabled && isAudioEnabled);
            deleteVideoEssenceAction.setEnabled(isEnabled);
            deleteAudioEssenceAction.setEnabled(isEnabled && isAudioEnabled);
            importMenu.setEnabled(isEnabled);
            exportMenu.setEnabled(isEnabled);
            deleteMenu.setEnabled(isEnabled);
            // Card table editing follows the same gates: general editing when stopped, audio
            // editing when the audio option is 1.
            card.setAllowEditing(isEnabled);
            card.setAllowAudioEditing(isAudioEnabled);
            // Tab 1 is the Audio tab added in the constructor.
            mediaBrowserTabs.setEnabledAt(1, isAudioEnabled);
        }

    }

    /**
     * Panel for creating and deleting clips, viewing and editing their
     * attributes. Includes also the playback controls and status.
     *
     * This panel is the one that has to be updated with the correct clip when
     * the user selects one from the list.
     */
    public class ClipPropertiesPanel extends JPanel implements PropertyChangeListener
    {
        private static final long serialVersionUID = 320L;

        /**
         * The clip currently shown. The frame's delete action and the card listener read it, and
         * setClip, selectClip and selectClipRow change it.
         */
        Clip clip;
        /**
         * The thumbnail of the clip's video body. It is loaded after the panel is built, and paint
         * skips drawing while it is null.
         */
        ImageCache.SmartImage image;
        JComponent imagePreview;
        JLabel audioLabel;

        //top level panel
        private SummaryPanel summaryPanel;
        //middle panel
        private DetailsPanel detailsPanel;
        //bottom level panel
        private StatusPanel statusPanel;

        //bottom level panel's components
        private JLabel cuedClipLabel;
        private JLabel playClipLabel;
        private JLabel playbackStatusLabel;

        //------ SummaryPanel ----
        public class SummaryPanel extends JPanel
        {
            private static final long serialVersionUID = 320L;

            private JLabel bodyDuration;
            private JLabel clipDuration;

            public SummaryPanel()
            {
                setLayout(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.insets = new Insets(2, 2, 2, 2);
                gbc.gridx = 1;
                gbc.gridy = 0;
                gbc.gridwidth = 2;
                gbc.anchor = GridBagConstraints.NORTH;
                add(new JLabel("<html><font size=+0><b>Clip duration</b></font></html>"), gbc);
                gbc.gridy++;
                gbc.gridwidth = 1;
                add(new JLabel("<html><b>Body:</b> </html>"), gbc);
                gbc.gridy++;
                add(new JLabel("<html><b>Total:</b> </html>"), gbc);
                gbc.gridx++;
                gbc.gridy = 1;
                // Shows the clip's body and total durations, or --- when no clip is selected.
                bodyDuration = new JLabel(clip != null ? clip.getBodyDurationDescription() : "---");
                add(bodyDuration, gbc);
                gbc.gridy++;
                clipDuration = new JLabel(clip != null ? clip.getTotalDurationDescription() : "---");
                add(clipDuration, gbc);

                // With regards to the preview icon
                if (clip != null && clip.getVideoBodyEssence() != null)
                {
                    // The thumbnail is fetched on a pooled thread. imagePreview is created after
                    // this block, so the null check covers a fetch that finishes before it exists.
                    image = null;
                    ThreadPool.start(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    // The URL is an FTP address built from the Card user name and
                                    // password constants, the card's address and <uid>.jpg in the
                                    // video directory. A malformed URL is only logged.
                                    image = ImageCache.getImage(new URL("ftp://" + Card.USERNAME + ':' + Card.PASSWORD + '@' + card.getAddress() + "/video/" + clip.getVideoBodyUID() + ".jpg"));
                                    if (imagePreview != null)
                                        imagePreview.repaint();
                                }
                                catch (MalformedURLException xcpt)
                                {
                                    log.error("ClipPropertiesPanel.SummaryPanel.<init>", xcpt);
                                }
                            }
                        }, "Loading thumbnail");
                }
                else
                    image = null;

                // Paints the thumbnail within a 96-pixel box. Example: 192×108 paints at 96×54,
                // 108×192 at 54×96, and an 80×60 image at its own size.
                imagePreview = new JComponent()
                    {
                        private static final long serialVersionUID = 320L;

                        public void paintComponent(Graphics g)
                        {
                            if (image != null)
                            {
                                int w = image.getIconWidth();
                                int h = image.getIconHeight();
                                if (w <= 96 && h <= 96) //Image isn't scaled
                                    image.paintIcon(this, g, 0, 0);
                                else
                                    if (w > h)
                                        image.paintIcon(this, g, 0, 0, 96, 96 * h / w);
                                    else
                                        image.paintIcon(this, g, 0, 0, 96 * w / h, 96);
                            }
                        }
                    };
                imagePreview.setPreferredSize(new Dimension(96, 96));
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.fill = GridBagConstraints.BOTH;
                gbc.gridheight = GridBagConstraints.REMAINDER;
                add(imagePreview, gbc);

                //Initialise the audio icon
                gbc.gridx = 3;
                audioLabel = new JLabel();
                add(audioLabel, gbc);
                if (clip != null && clip.getAudioBodyEssence() != null)
                {
                    audioLabel.setIcon(new ImageIcon(getClass().getResource("ToneStatus_OK.png")));
                    audioLabel.repaint();
                }
            }

            /**
             * Updates the labels, preview and audio icon for the newly shown clip. A null clip
             * resets every one of them.
             */
            public void clipChanged()
            {
                if (clip == null)
                {
                    bodyDuration.setText("---");
                    clipDuration.setText("---");
                    image = null;
                    imagePreview.repaint();
                    audioLabel.setIcon(null);
                    audioLabel.repaint();
                    return;
                }

                bodyDuration.setText(clip.getBodyDurationDescription());
                clipDuration.setText(clip.getTotalDurationDescription());

                // Update preview
                if (clip.getVideoBodyEssence() != null)
                {
                    image = null;
                    // Here the thumbnail is fetched inside a task on the Swing thread, and the
                    // preview is repainted after it.
                    SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    image = ImageCache.getImage(new URL("ftp://" + Card.USERNAME + ':' + Card.PASSWORD + '@' + card.getAddress() + "/video/" + clip.getVideoBodyUID() + ".jpg"));
                                    imagePreview.repaint();
                                }
                                catch (MalformedURLException xcpt)
                                {
                                    imagePreview.repaint();
                                    log.error("ClipPropertiesPanel.SummaryPanel.clipChanged", xcpt);
                                }
                            }
                        });
                }
                else
                {
                    image = null;
                    imagePreview.repaint();
                }

                if (clip.getAudioBodyEssence() != null)
                {
                    audioLabel.setIcon(new ImageIcon(getClass().getResource("ToneStatus_OK.png")));
                    audioLabel.repaint();
                }
                else
                {
                    audioLabel.setIcon(null);
                    audioLabel.repaint();
                }
            }
        }

        //------ end SummaryPanel ----

        //------ DetailsPanel ----
        public class DetailsPanel extends JPanel
        {
            private static final long serialVersionUID = 320L;

            //clip list and clip properties
            private JXTreeTable treeTable;
            private JXTable clipTable;
            private JScrollPane treeTablePane;

            //clip buttons
            private JButton newButton;
            private JButton deleteButton;
            //playback buttons
            private JButton cueButton;
            private JButton playButton;
            private JButton pauseButton;
            private JButton stopButton;

            private JButton refreshButton;

            /**
             * Builds the button column at the left and, with the remaining space, the clip list
             * table and then the properties tree table.
             */
            public DetailsPanel()
            {
                log.info("ClipPropertiesPanel.DetailsPanel.<init>");
                setLayout(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.fill = GridBagConstraints.HORIZONTAL;

                //------------------ buttons column on the left of the panel
                gbc.gridy = 0;
                gbc.gridx = 0;
                newButton = new JButton(newClipAction);
                add(newButton, gbc);

                deleteButton = new JButton(deleteClipAction);
                gbc.gridx = 0;
                gbc.gridy = 1;
                add(deleteButton, gbc);

                // A little space between the groups of buttons
                gbc.gridx = 0;
                gbc.gridy = 2;
                add(Box.createVerticalStrut(10), gbc);

                // playback buttons
                gbc.gridx = 0;
                gbc.gridy = 3;
                cueButton = new JButton(cueClipAction);
                add(cueButton, gbc);

                gbc.gridx = 0;
                gbc.gridy = 4;
                playButton = new JButton(playAction);
                add(playButton, gbc);

                gbc.gridx = 0;
                gbc.gridy = 5;
                pauseButton = new JButton(pauseAction);
                add(pauseButton, gbc);

                gbc.gridx = 0;
                gbc.gridy = 6;
                stopButton = new JButton(stopAction);
                add(stopButton, gbc);

                // Some more space
                gbc.gridx = 0;
                gbc.gridy = 7;
                add(Box.createVerticalStrut(10), gbc);

                //A little more space and add a refresh button
                gbc.gridx = 0;
                gbc.gridy = 8;
                add(Box.createVerticalStrut(10), gbc);

                refreshButton = new JButton(refreshAction);
                gbc.gridx = 0;
                gbc.gridy = 9;
                add(refreshButton, gbc);

                //-------------- clip list: uid & name
                gbc.insets = new Insets(0, 5, 5, 5);
                gbc.fill = GridBagConstraints.BOTH;
                gbc.gridx = 1;
                gbc.gridy = 0;
                gbc.weightx = 1.0;
                gbc.weighty = 1.0;
                gbc.gridheight = GridBagConstraints.REMAINDER;

                // One clip per row, built from the card's clip list model. Column 0 holds the clip
                // UID that the listeners look up.
                clipTable = new JXTable(card.getClipListTableModel());
                clipTable.setHighlighters(TABLE_HIGHLIGHTER);
                clipTable.setShowHorizontalLines(false);
                clipTable.setShowVerticalLines(false);
                clipTable.getTableHeader().setReorderingAllowed(false);
                clipTable.getColumnExt(0).setPrototypeValue("888");
                clipTable.getColumnExt(1).setPrototypeValue("La petite maison dans la prairie");

                // Any change to the clip list model triggers a disk usage refresh.
                clipTable.getModel().addTableModelListener(new TableModelListener()
                    {
                        public void tableChanged(TableModelEvent event)
                        {
                            log.info("tableChanged - calling refreshDiskData()");
                            cardSummaryPanel.refreshDiskData();
                        }
                    });

                // Select a clip
                ListSelectionModel selectionModel = clipTable.getSelectionModel();
                selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                // Selects row 0 before the selection listener is added, so this first selection
                // does not load a clip.
                clipTable.getSelectionModel().setSelectionInterval(0, 0);

                // Selection goes through selectClip, not setClip. setClip would select the row
                // again through clipTableSelect and start another round of selection events.
                clipTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                    {
                        public void valueChanged(ListSelectionEvent e)
                        {
                            if (e.getValueIsAdjusting())
                                return;
                            log.info("ClipPropertiesPanel.DetailsPanel.<init>.<ListSelectionListener>.valueChanged - event: " + e);
                            Object uid = clipTable.getValueAt(clipTable.getSelectedRow(), 0);
                            if (uid == null)
                                return;
                            log.info("ClipPropertiesPanel.DetailsPanel.<init>.<ListSelectionListener>.valueChanged - uid: " + uid);
                            selectClip((Clip) card.getClips().get(uid));
                        }
                    });

                add(new JScrollPane(clipTable), gbc);

                //second component: the clip's data
                gbc.gridx = 2;
                gbc.gridy = 0;
                // The clip itself serves as the tree table model. With no clip an empty
                // DefaultTreeTableModel stands in.
                treeTable = new JXTreeTable(clip != null ? (TreeTableModel) clip : new DefaultTreeTableModel())
                {
                    private static final long serialVersionUID = 320L;

                    // Picks an editor for column 1 from the row's key in column 0. Keys without a
                    // special editor fall through to the default editor.
                    public TableCellEditor getCellEditor(int row, int col)
                    {
                        if (col == 1)
                        { //editing only the second column
                            Object key = getValueAt(row, 0);

                            //combobox with the available video essences
                            if ("Video essence".equals(key))
                            {
                                // Offers every video essence on the card, sorted, with the clip's
                                // current one preselected.
                                Object[] essences = card.getVideoEssences().values().toArray();
                                Arrays.sort(essences);
                                JComboBox comboBox = new JComboBox(essences);
                                comboBox.setSelectedItem(clip.getVideoBodyEssence());
                                return new DefaultCellEditor(comboBox);
                            }

                            // the clip's end behavior
                            if ("End behavior".equals(key))
                            {
                                JComboBox comboBox = new JComboBox(new Object[]
                                    {
                                        "Black", "Hold last frame", "Cue first frame"
                                    });
                                // The clip's end behaviour index selects one of the three labels.
                                comboBox.setSelectedIndex(clip.getEndBehavior());
                                return new DefaultCellEditor(comboBox);
                            }

                            // edit durations in frames
                            int maxValue;
                            int value;
                            // Duration keys get a frame spinner. The upper limit is 100000, except
                            // fade-in, which is limited to half the body duration plus hold-first,
                            // fade-out to half plus hold-last, and V joint to half. Example: a
                            // 100-frame body with hold-first 10 allows a fade-in of 0 to 60. Any
                            // other key ending in duration gets no editor.
                            if ("V joint".equals(key) || ((String) key).endsWith("duration"))
                            {
                                maxValue = 100000;
                                if ("Hold first duration".equals(key))
                                    value = clip.getVideoBody().getHoldFirst();
                                else
                                    if ("Fade-in duration".equals(key))
                                    {
                                        value = clip.getVideoBody().getFadeIn();
                                        maxValue = clip.getVideoBodyDuration() / 2 + clip.getVideoBody().getHoldFirst();
                                    }
                                    else
                                        if ("Hold last duration".equals(key))
                                            value = clip.getVideoBody().getHoldLast();
                                        else
                                            if ("Fade-out duration".equals(key))
                                            {
                                                value = clip.getVideoBody().getFadeOut();
                                                maxValue = clip.getVideoBodyDuration() / 2 + clip.getVideoBody().getHoldLast();
                                            }
                                            else
                                                if ("V joint".equals(key))
                                                {
                                                    value = clip.getBodyVJoint();
                                                    maxValue = clip.getVideoBodyDuration() / 2;
                                                }
                                                else
                                                    return null;
                                // The current value is clamped to the limit, because
                                // SpinnerNumberModel rejects a value outside its range.
                                value = Math.min(value, maxValue);
                                JSpinner spinner = new JSpinner(new SpinnerNumberModel(value, 0, maxValue, 1));
                                return new SpinnerTableCellEditor(spinner);
                            }

                            // edit the number of body replays
                            if ("Play count".equals(key))
                            {
                                // Play count runs from 0 to 100000, shown through a DecimalFormat
                                // pattern with separate positive and negative parts.
                                JSpinner spinner = new JSpinner(new SpinnerNumberModel(clip.getBodyLoop(), 0, 100000, 1));
                                spinner.setEditor(new JSpinner.NumberEditor(spinner, "#,###;Continuous play                #"));
                                return new SpinnerTableCellEditor(spinner);
                            }

                            // combobox with the available audio essences
                            if ("Audio essence".equals(key))
                            {
                                // Copies the card's map so the dummy entry is not added to it. The
                                // dummy, with UID -1, stands for no audio and is sorted in with
                                // the real essences.
                                HashMap audioEssences = new HashMap(card.getAudioEssences());

                                // add a dummy essence standing for no audio
                                AudioEssence dummyEssence = new AudioEssence(null, -1);
                                audioEssences.put(new Integer(dummyEssence.getUID()), dummyEssence);
                                Object[] essences = audioEssences.values().toArray();
                                Arrays.sort(essences);
                                JComboBox comboBox = new JComboBox(essences);
                                comboBox.setSelectedItem(clip.getAudioBodyEssence());
                                return new DefaultCellEditor(comboBox);
                            }

                            if ("Audio End behavior".equals(key))
                            {
                                // A one-frame video body offers only the holding choice, and
                                // selects it.
                                int idx = clip.getAudioEndBehavior();
                                Object choices[];
                                if (clip.getVideoBodyDuration() == 1)
                                {
                                    //Show static list
                                    choices = new Object[]
                                        {
                                            "Video holds until Audio ends"
                                        };
                                    idx = 0;
                                }
                                else
                                    choices = new Object[]
                                        {
                                            "Audio follows Video", "Video holds until Audio ends"
                                        };
                                JComboBox comboBox = new JComboBox(choices);
                                comboBox.setSelectedIndex(idx);
                                return new DefaultCellEditor(comboBox);
                            }
                        }
                        return super.getCellEditor(row, col);
                    }
                };
                treeTable.setHighlighters(TABLE_HIGHLIGHTER);
                treeTable.setShowHorizontalLines(false);
                treeTable.setShowVerticalLines(false);
                treeTable.getTableHeader().setReorderingAllowed(false);
                treeTable.setClosedIcon(null);
                treeTable.setOpenIcon(null);
                treeTable.setLeafIcon(null);
                treeTable.setPreferredSize(new Dimension(300, 300));

                // Every node is expanded so all clip properties show without clicking.
                treeTable.expandAll();
                treeTablePane = new JScrollPane(treeTable);
                add(treeTablePane, gbc);
            }

            //show the newly selected clip
            public void clipChanged()
            {
                // Updates the list selection and then the properties table.
                clipTableSelect();
                clipTreeTableSelect();
            }

            /**
             * Swaps the viewport to a blank panel when no clip is selected, and installs the clip
             * as the model. Icons and column prototypes are set again after each model swap.
             */
            public void clipTreeTableSelect()
            {
                if (clip == null)
                    log.info("DetailsPanel.clipTreeTableSelect - clip is null!!");
                // Show an empty panel when no clip is selected
                treeTablePane.setViewportView(clip != null ? (Component) treeTable : (Component) new JPanel());
                treeTable.setTreeTableModel((clip != null ? (TreeTableModel) clip : new DefaultTreeTableModel()));
                treeTable.setClosedIcon(null);
                treeTable.setOpenIcon(null);
                treeTable.setLeafIcon(null);
                treeTable.getColumnExt(0).setPrototypeValue("Hold first duration");
                // The second column gets a prototype only when the model has one; the empty model
                // may not.
                if (treeTable.getColumnCount() > 1)
                    treeTable.getColumnExt(1).setPrototypeValue("La petite maison dans la prairie");
                treeTable.expandAll();
            }

            //select the corresponding row from the jTable with the clips
            public void clipTableSelect()
            {
                // Looks up the clip's UID in column 0 and posts that row's selection to the Swing
                // thread. The selection listener then loads the clip through selectClip. A missing
                // clip is only logged.
                log.info("ClipPropertiesPanel.clipRowSelect - clip: " + clip);
                if (clip == null)
                {
                    log.info("DetailsPanel.clipChanged - to null!!");
                    return;
                }
                int i = 0;
                // The loop index is kept after the loop, so a value equal to the row count means
                // the clip was not found.
                for (; i < clipTable.getRowCount(); i++)
                    if (clip.getUID() == ((Integer) clipTable.getValueAt(i, 0)).intValue())
                    {
                        final int ii = i;
                        log.info("ClipPropertiesPanel.selectClipRow - selecting clip found at row " + i);
                        SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    clipTable.getSelectionModel().setSelectionInterval(ii, ii);
                                }
                            });
                        break;
                    }
                if (i >= clipTable.getRowCount())
                    log.warn("DetailsPanel.clipChanged - clip not found in table");
            }

            /**
             * Update Add/Delete/Cue/Play/Pause/Stop functionality according to
             * Playback status.
             */
            void updateClipButtons(int status)
            {
                // Resets all four playback buttons first, then turns the one matching the status
                // green with a status label. New and delete are enabled only while stopped.
                setClipButtonsToDefault();
                newClipAction.setEnabled(status == Card.CLIP_STOPPED);
                deleteClipAction.setEnabled(status == Card.CLIP_STOPPED);
                switch (status)
                {
                case Card.CLIP_STOPPED:
                    stopButton.setText("Stopped");
                    stopButton.setBackground(Color.GREEN);
                    break;
                case Card.CLIP_PAUSED:
                    pauseButton.setText("Paused");
                    pauseButton.setBackground(Color.GREEN);
                    break;
                case Card.CLIP_PLAYING:
                    playButton.setText("Playing...");
                    playButton.setBackground(Color.GREEN);
                    break;
                case Card.CLIP_CUED:
                    cueButton.setText("Cued");
                    cueButton.setBackground(Color.GREEN);
                    break;
                }
            }

            /**
             * Revert the Cue/Play/Pause/Stop to their original names in order
             * to be updated at the next Playback status notification.
             */
            void setClipButtonsToDefault()
            {
                // The background is read from the look-and-feel defaults and applied to all four
                // buttons.
                Color background = UIManager.getLookAndFeel().getDefaults().getColor(cueButton);
                cueButton.setText("Cue clip");
                cueButton.setBackground(background);
                playButton.setText("Play");
                playButton.setBackground(background);
                pauseButton.setText("Pause");
                pauseButton.setBackground(background);
                stopButton.setText("Stop");
                stopButton.setBackground(background);
            }

            /**
             * Update the refresh button while a refresh is pending.
             */
            void updateRefreshButton(boolean isRefreshing)
            {
                // Disables the refresh action and shows a Refreshing label while a refresh runs.
                // Passing false re-enables it and restores the label.
                if (isRefreshing)
                {
                    refreshAction.setEnabled(false);
                    String text = "<html><font color = black>Refreshing</font></html>";
                    refreshButton.setText(text);
                }
                else
                {
                    refreshAction.setEnabled(true);
                    refreshButton.setText("Refresh");
                }
            } //------ end DetailsPanel -------------------------------------------------------

        }

        //------ StatusPanel ----
        //bottom level panel
        public class StatusPanel extends JPanel
        {
            private static final long serialVersionUID = 320L;

            /**
             * Creates the three value labels and stores them in the outer panel's fields, which
             * the frame's card listener updates.
             */
            public StatusPanel()
            {
                setLayout(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.anchor = GridBagConstraints.NORTHWEST;
                gbc.insets = new Insets(0, 2, 0, 0);
                gbc.gridx = 0;
                gbc.gridy = 0;
                add(new JLabel("<html><b>Pending clip: </b> </html>"), gbc);
                gbc.gridx = 1;
                gbc.gridy = 0;
                cuedClipLabel = new JLabel("Empty");
                add(cuedClipLabel, gbc);
                gbc.gridx = 0;
                gbc.gridy = 1;
                add(new JLabel("<html><b>Current clip: </b> </html>"), gbc);
                gbc.gridx = 1;
                gbc.gridy = 1;
                playClipLabel = new JLabel("Empty");
                add(playClipLabel, gbc);

                gbc.gridx = 0;
                gbc.gridy = 2;
                gbc.insets = new Insets(0, 2, 5, 0);
                add(new JLabel("<html><b>Playback status: </b> </html>"), gbc);
                gbc.gridx = 1;
                gbc.gridy = 2;
                gbc.weightx = 1.0;
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                playbackStatusLabel = new JLabel("OK");
                add(playbackStatusLabel, gbc);
            }
        }

        //------ end StatusPanel ----

        public ClipPropertiesPanel()
        {
            // Shows the first clip returned by the card's clip map, if any. It is assigned
            // directly, so this panel is not registered as that clip's listener until a select or
            // set call changes the clip.
            Iterator iterator = card.getClips().values().iterator();
            if (iterator.hasNext())
                clip = (Clip) iterator.next();

            setBorder(BorderFactory.createTitledBorder("Clip properties"));
            setLayout(new BorderLayout());
            // The summary and details panels read clip while they are built, so clip is set before
            // them.
            add(summaryPanel = new SummaryPanel(), BorderLayout.NORTH);
            add(detailsPanel = new DetailsPanel(), BorderLayout.CENTER);
            add(statusPanel = new StatusPanel(), BorderLayout.SOUTH);
        }

        //--------------- routines for selecting a clip -----------------------------------

        /**
         * Show clip properties in the UI and listen for its property changes.
         */
        public void setClip(Clip clip)
        {
            // Moves this panel's listener from the old clip to the new one only when the object
            // changes, then updates the summary, the list selection and the properties table.
            log.info("ClipPropertiesPanel.setClip - clip: " + clip);
            Clip oldClip = this.clip;
            if ((oldClip != clip) && (this.clip != null))
                this.clip.removePropertyChangeListener(this);
            this.clip = clip;
            if ((oldClip != clip) && (this.clip != null))
                this.clip.addPropertyChangeListener(this);
            summaryPanel.clipChanged();
            detailsPanel.clipChanged();
        }

        /**
         * Swaps the listener like setClip, but leaves the list selection alone. The selection
         * listener calls it, and selecting the row again would cause another selection event.
         */
        public void selectClip(Clip clip)
        {
            log.info("ClipPropertiesPanel.selectClip - clip: " + clip);
            Clip oldClip = this.clip;
            if ((oldClip != clip) && (this.clip != null))
                this.clip.removePropertyChangeListener(this);
            this.clip = clip;
            if ((oldClip != clip) && (this.clip != null))
                this.clip.addPropertyChangeListener(this);
            // only the properties tree table is updated, not the clip table selection
            summaryPanel.clipChanged();
            detailsPanel.clipTreeTableSelect();
        }

        /**
         * Updates only the list selection. The selection event that follows calls selectClip,
         * which refreshes the summary and the properties table.
         */
        public void selectClipRow(Clip clip)
        {
            log.info("ClipPropertiesPanel.selectClipRow - clip: " + clip);
            Clip oldClip = this.clip;
            if ((oldClip != clip) && (this.clip != null))
                this.clip.removePropertyChangeListener(this);
            this.clip = clip;
            if ((oldClip != clip) && (this.clip != null))
                this.clip.addPropertyChangeListener(this);
            detailsPanel.clipTableSelect();
        }

        /**
         * Any change on a clip shows that clip again through setClip. A name change also repaints
         * the clip list and both media tables.
         */
        public void propertyChange(final PropertyChangeEvent event)
        {
            if (event.getSource() instanceof Clip)
            {
                log.info("propertyChange -  ClipPropertiesPanel.setClip((Clip) event.getSource()==Clip");
                setClip((Clip) event.getSource());
                //updated the list only if the clip's name was modified
                if ("name".equals(event.getPropertyName()))
                {
                    detailsPanel.clipTable.repaint();
                    // refresh the media lists as well
                    mediaBrowserPanel.tableVideo.repaint();
                    mediaBrowserPanel.tableAudio.repaint();
                }
            }
        }
    }

    /**
     * Renders the duration and size columns of either media table using the essence's own
     * descriptions.
     */
    public class CustomUnitsRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 320L;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (component instanceof JLabel)
            {
                Object uid = table.getValueAt(row, 0);
                // Chooses by table identity: the audio table reads audio essences and any other
                // table reads video essences. The essence is looked up by the UID in column 0 of
                // the row, and column 2 shows the duration text and column 3 the formatted size.
                if (table.equals(mediaBrowserPanel.tableAudio))
                {
                    AudioEssence a_essence = (AudioEssence) card.getAudioEssences().get(uid);
                    if (column == 2) /*duration*/
                        setText(a_essence.getDurationDescription());
                    if (column == 3) /*fileSize*/
                        setText(DiskUsageComponent.formatDiskSize(a_essence.getFileSize()));
                }
                else
                {
                    VideoEssence v_essence = (VideoEssence) card.getVideoEssences().get(uid);
                    if (column == 2) /*duration*/
                        setText(v_essence.getDurationDescription());
                    if (column == 3) /*fileSize*/
                        setText(DiskUsageComponent.formatDiskSize(v_essence.getFileSize()));
                }
            }
            return component;
        }
    }
}
