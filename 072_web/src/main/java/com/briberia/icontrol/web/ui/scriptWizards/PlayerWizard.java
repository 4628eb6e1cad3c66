/*
 * Builds a script that changes entries of a chosen player's assignment object and hands it back as
 * text. setScriptText scans existing script text for temporary names of the form "assignments"
 * plus digits, and nextVar picks the lowest free one. The inner PWizard dialog reads and writes
 * this instance's nextVar, parentScope and generatedScript. Its OK action writes a line copying
 * the player's assignment into the temporary variable, one indexed line per checked option, and a
 * line storing the variable back. generatedScript stays null until an OK passes validation, so
 * getScriptText must be read after the dialog closes.
 */
package com.briberia.icontrol.web.ui.scriptWizards;

import com.briberia.icontrol.web.creator.WebSiteCreator;
import com.briberia.icontrol.web.model.MyStandardDrawing;
import com.briberia.icontrol.web.ui.GenericServiceSelector;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * One instance carries the state for every dialog it creates, so a second OK on the same wizard
 * reserves a new temporary name rather than reusing the first.
 */
public class PlayerWizard implements ScriptWizard {

   /** The generated script. */
   private String generatedScript;
   /** The parent scope if any exists. */
   private String parentScope;
   /** the current script */
   private String scriptText;
   /** the prefix of the temporary variable names */
   private static final String ASSIG = "assignments";
   /** the variables which exist in this script */
   private HashSet variables;
   /** The next temporary variable. */
   private String nextVar;
   /** Cached PlayerView class. */
   static Class playerViewClass;

   public PlayerWizard() {
      super();
   }

   /**
    * The owner must be a WebSiteCreator, otherwise the cast throws ClassCastException; each call
    * builds a fresh dialog over this wizard's shared state.
    */
   public JDialog getDialog(Window owner) {
      return new PWizard((WebSiteCreator) owner);

   }

   /**
    * Returns null until a dialog's OK has completed, afterwards the script from the most recent
    * successful OK.
    */
   public String getScriptText() {
      return generatedScript;
   }

   /**
    * Storing the text also rebuilds the set of used names, so the name nextVar later picks does
    * not clash with one already in this script.
    */
   public void setScriptText(String text) {
      scriptText = text;
      buildVariablesTable();
   }

   /**
    * With null or empty text it returns early and leaves the existing set untouched, which is null
    * on a fresh wizard; otherwise it replaces the set with every match, e.g. "var assignments0 =
    * x; assignments2[k]" gives {assignments0, assignments2}.
    */
   private void buildVariablesTable() {
      if (scriptText == null || scriptText.equals("")) {
         return;
      }
      variables = new HashSet();
      // The word boundary is checked only at the start: "myassignments3" is not matched, while
      // "assignments12x" yields "assignments12" because the digits need no boundary after them.
      Pattern patt = Pattern.compile("\\b" + ASSIG + "\\d+");
      Matcher matcher = patt.matcher(scriptText);
      while (matcher.find()) {
         String s = matcher.group();
         variables.add(s);
      }
   }

   public void setParentScope(String text) {
      parentScope = text;
   }

   /**
    * Counts up from assignments0 and takes the first name not in the set, e.g. {assignments0,
    * assignments1} gives assignments2, and {assignments1} gives assignments0; with no set yet it
    * creates an empty one and uses assignments0.
    */
   public void nextVar() {
      int i = 0;
      String generic = ASSIG + i;
      if (variables != null) {
         while (variables.contains(generic)) {
            i++;
            generic = ASSIG + i;
         }
      } else {
         variables = new HashSet();
      }
      nextVar = generic;
      // Recording the chosen name makes the next call in this wizard skip it even if no new script
      // text is supplied.
      variables.add(nextVar);
   }

   /**
    * Form for choosing a player and the assignment keys to set; performOk turns the checked
    * options into script text using the enclosing wizard's fields and the shared string fragments.
    */
   public class PWizard extends WizardDialog implements Properties {
      /** Player video source */
      private JCheckBox videoSource;
      /** Player vbi source */
      private JCheckBox vbiSource;
      /** Player video label */
      private JCheckBox videoLabel;
      /** Player audio */
      private JCheckBox audioSource;
      /** Player audio label */
      private JCheckBox audioLabel;
      /** Player waveform label */
      private JCheckBox waveLabel;
      /** Player vector label */
      private JCheckBox vectorLabel;
      /** Player use vector scope */
      private JCheckBox useVector;
      /** Player use waveform */
      private JCheckBox useWaveform;
      /** List of players */
      private JList cbPlayer;
      /** Audio label  */
      private JTextField audioLabelTF;
      /** Waveform source URL  */
      private JTextField waveAddress;
      /** Vector source URL  */
      private JTextField vectorAddress;
      /** VBI URL */
      private JTextField vbiURLField;
      /** Vector label */
      private JTextField vectorTF;
      /** Video source URL */
      private JTextField videoAddress;
      /** Video label  */
      private JTextField videoLabelTF;
      /** Waveform label  */
      private JTextField waveformTF;
      /** Source audio number  */
      private JComboBox audioSourcesCB;
      /** Panel which contain all audioComponent */
      private JPanel audioSourcesPanel;
      /** The audioComponents array */
      private AudioComponent[] audioComponents = new AudioComponent[8];
      /** the owning web site creator */
      private WebSiteCreator owner;

      public PWizard(WebSiteCreator owner) {
         super(owner, "Player script wizard", true);
         this.owner = owner;
         // buildWizard must run here, before any OK, because performOk and the helpers read the
         // components it creates.
         getContentPane().add(buildWizard(), BorderLayout.CENTER);
         getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);
      }

      /**
       * Creates every input, connects each Browse button to its stream selector and the
       * audio-count combo to the audio rows, then places the player list on the left and the
       * options grid on the right.
       */
      protected JPanel buildWizard() {

         videoSource = new JCheckBox("Video source URL");
         videoLabel = new JCheckBox("Video label");
         vbiSource = new JCheckBox("VBI source URL");
         audioSource = new JCheckBox("Number of audio sources");
         audioLabel = new JCheckBox("Audio label");
         waveLabel = new JCheckBox("Waveform label");
         vectorLabel = new JCheckBox("Vector label");
         useWaveform =  new JCheckBox("Scope source URL");
         useVector =  new JCheckBox("Vector scope");
         videoAddress = new JTextField();
         JButton videoButton = new JButton("Browse...");
         videoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               videoButtonActionPerformed(evt);
            }
         });

         vbiURLField = new JTextField();
         JButton vbiButton = new JButton("Browse...");
         vbiButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               vbiButtonActionPerformed(evt);
            }
         });


         videoLabelTF = new JTextField();
         audioSourcesCB = new JComboBox();
         // Nine counts, 0 through 8, so the highest count matches the eight audio rows and every
         // row index used by performOk stays inside audioComponents.
         for (int i = 0; i <= 8; i++) {
            audioSourcesCB.addItem(new Integer(i));
         }
         audioSourcesCB.setMaximumRowCount(9);
         // JComboBox fires DESELECTED for the old item before SELECTED for the new one, so
         // oldDeselect holds the previous count when the new count arrives. Going from 2 to 5
         // enables rows 2 to 4 (Audio3 to Audio5); going from 5 to 2 disables rows 2 to 7, while
         // rows below the new count keep their state.
         audioSourcesCB.addItemListener(new ItemListener() {
            private int oldDeselect;
            private int newSelected;

            public void itemStateChanged(ItemEvent e) {
               if (e.getStateChange() == ItemEvent.DESELECTED) {
                  oldDeselect = ((Integer) e.getItem()).intValue();
               } else if (e.getStateChange() == ItemEvent.SELECTED) {
                  newSelected = ((Integer) e.getItem()).intValue();
                  if (newSelected > oldDeselect) {
                     for (int i = oldDeselect; i < newSelected; i++) {
                        AudioComponent ac = audioComponents[i];
                        Utils.enableDisableChildren(ac, true);
                     }
                  } else if (newSelected >= 0) {
                     for (int i = newSelected; i < 8; i++) {
                        AudioComponent ac = audioComponents[i];
                        Utils.enableDisableChildren(ac, false);
                     }
                  }
               }
            }
         });
         audioSourcesPanel = new JPanel();
         audioSourcesPanel.setBorder(BorderFactory.createTitledBorder("Audio sources"));
         audioSourcesPanel.setLayout(new BoxLayout(audioSourcesPanel, BoxLayout.Y_AXIS));
         // Rows are labelled from 1 while their array index starts at 0; all start disabled to
         // match the combo's initial count of 0.
         for (int i = 0; i < 8; i++) {
            audioComponents[i] = new AudioComponent(i + 1);
            audioSourcesPanel.add(audioComponents[i]);
            Utils.enableDisableChildren(audioComponents[i], false);
         }

         audioLabelTF = new JTextField();
         waveformTF = new JTextField();
         vectorTF = new JTextField();
         JButton scopeButton = new JButton("Browse...");
         waveAddress = new JTextField();
         vectorAddress = new JTextField();
         scopeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               scopeButtonActionPerformed(evt);
            }
         });
         JButton vectorButton = new JButton("Browse...");
         vectorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
               vectorButtonActionPerformed(evt);
            }
         });

         String message = "Select assignments to change of the player";
         JPanel center = new JPanel(new GridBagLayout());
         center.setBorder(BorderFactory.createTitledBorder(message));
         // A single constraints object is reused for the whole grid of checkbox, field and Browse
         // columns, so each row resets gridx and only changes the settings it needs, and values
         // such as fill carry over from the row before.
         GridBagConstraints cons = new GridBagConstraints();
         /*          videoSource, */
         cons.gridx = 0;
         cons.gridy = 0;
         cons.anchor = GridBagConstraints.WEST;
         center.add(videoSource, cons);
         /*          videoAddress, */
         cons.gridx++;
         cons.weightx = 1.0;
         cons.fill = GridBagConstraints.HORIZONTAL;
         cons.anchor = GridBagConstraints.CENTER;
         center.add(videoAddress, cons);
         /*          videoButton, */
         cons.gridx++;
         cons.weightx = 0.0;
         cons.fill = GridBagConstraints.NONE;
         center.add(videoButton, cons);

         /*          vbiSource, */
         cons.gridx = 0;
         cons.gridy++;
         cons.anchor = GridBagConstraints.WEST;
         center.add(vbiSource, cons);
         /*          vbiURLField, */
         cons.gridx++;
         cons.weightx = 1.0;
         cons.fill = GridBagConstraints.HORIZONTAL;
         cons.anchor = GridBagConstraints.CENTER;
         center.add(vbiURLField, cons);
         /*          vbiButton, */
         cons.gridx++;
         cons.weightx = 0.0;
         cons.fill = GridBagConstraints.NONE;
         cons.anchor = GridBagConstraints.WEST;
         center.add(vbiButton, cons);

         /*          videoLabel, */
         cons.gridx = 0;
         cons.gridy++;
         center.add(videoLabel, cons);
         /* videoLabelTF, */
         cons.gridx++;
         cons.weightx = 1.0;
         cons.fill = GridBagConstraints.HORIZONTAL;
         cons.anchor = GridBagConstraints.CENTER;
         center.add(videoLabelTF, cons);

         /* audioLabel , */
         cons.gridx = 0;
         cons.gridy++;
         cons.weightx = 0.0;
         cons.anchor = GridBagConstraints.WEST;
         center.add(audioLabel, cons);
         /* audioLabelTF */
         cons.gridx++;
         cons.weightx = 1.0;
         cons.fill = GridBagConstraints.HORIZONTAL;
         center.add(audioLabelTF, cons);

         /* audioSource, */
         cons.gridx = 0;
         cons.gridy++;
         cons.anchor = GridBagConstraints.WEST;
         cons.weightx = 0.0;
         center.add(audioSource, cons);

         /* audioSourcesCB, */
         cons.gridx++;
         cons.fill = GridBagConstraints.NONE;
         center.add(audioSourcesCB, cons);

         /* audioSourcesPanel */
         cons.gridx = 1;
         cons.gridy++;
         cons.weightx = 1.0;
         // REMAINDER lets the audio panel span from column 1 to the end of the row; the next row
         // sets gridwidth back to 1 so its cells do not also span.
         cons.gridwidth = GridBagConstraints.REMAINDER;
         cons.fill = GridBagConstraints.HORIZONTAL;
         center.add(audioSourcesPanel, cons);

         /* useWaveform */
         cons.gridx = 0;
         cons.gridy++;
         cons.anchor = GridBagConstraints.WEST;
         cons.gridwidth = 1;
         cons.weightx = 0.0;
         center.add(useWaveform, cons);
         /* waveAddress */
         cons.gridx++;
         cons.weightx = 1.0;
         cons.fill = GridBagConstraints.HORIZONTAL;
         cons.anchor = GridBagConstraints.CENTER;
         center.add(waveAddress, cons);
         /* scopeButton */
         cons.gridx++;
         cons.weightx = 0.0;
         cons.fill = GridBagConstraints.NONE;
         cons.anchor = GridBagConstraints.WEST;
         center.add(scopeButton, cons);

         /*  useVector, */
         cons.gridx = 0;
         cons.gridy++;
         cons.anchor = GridBagConstraints.WEST;
         cons.gridwidth = 1;
         cons.weightx = 0.0;
         center.add(useVector, cons);
         /* vectorAddress, */
         cons.gridx++;
         cons.weightx = 1.0;
         cons.fill = GridBagConstraints.HORIZONTAL;
         cons.anchor = GridBagConstraints.CENTER;
         center.add(vectorAddress, cons);
         /* vectorButton, */
         cons.gridx++;
         cons.weightx = 0.0;
         cons.fill = GridBagConstraints.NONE;
         cons.anchor = GridBagConstraints.WEST;
         center.add(vectorButton, cons);

         /*  waveLabel, */
         cons.gridx = 0;
         cons.gridy++;
         cons.anchor = GridBagConstraints.WEST;
         center.add(waveLabel, cons);
         /*  waveformTF, */
         cons.gridx++;
         cons.weightx = 1.0;
         cons.fill = GridBagConstraints.HORIZONTAL;
         cons.anchor = GridBagConstraints.CENTER;
         center.add(waveformTF, cons);

         /*  vectorLabel, */
         cons.gridx = 0;
         cons.gridy++;
         cons.weightx = 0.0;
         cons.anchor = GridBagConstraints.WEST;
         center.add(vectorLabel, cons);

         /* vectorTF */
         cons.gridx++;
         cons.weightx = 1.0;
         cons.fill = GridBagConstraints.HORIZONTAL;
         cons.anchor = GridBagConstraints.CENTER;
         center.add(vectorTF, cons);

         JPanel west = new JPanel(new BorderLayout());

         // The PlayerView class is loaded by name on first use and cached in the static field, and
         // the drawing supplies the ids of all figures of that type as the list entries; if the
         // class cannot be loaded, classForName throws and the dialog is not built.
         Object[] playerIds = ((MyStandardDrawing) owner.view().drawing())
               .getAllIdsOfType(PlayerWizard.playerViewClass ==
               null ? (PlayerWizard.playerViewClass =
               PlayerWizard.classForName("com.briberia.icontrol.web.view.PlayerView")) :
               PlayerWizard.playerViewClass);
         cbPlayer = new JList(playerIds);
         JScrollPane zoneSP = new JScrollPane(cbPlayer);
         String message1 = "Select player";
         west.add(zoneSP, BorderLayout.CENTER);
         west.setBorder(BorderFactory.createTitledBorder(message1));

         // Preferred width is the titled border's text width plus 20 pixels, height 100, so the
         // title "Select player" fits across the left panel.
         FontMetrics fm1 = Toolkit.getDefaultToolkit().getFontMetrics(cbPlayer.getFont());
         Dimension d1 = new Dimension(fm1.stringWidth(message1) + 20, 100);
         west.setPreferredSize(d1);

         JPanel main = new JPanel();
         main.setLayout(new GridBagLayout());
         GridBagConstraints gc = new GridBagConstraints();
         gc.gridx = 0;
         gc.gridy = 0;
         // Weights of 0.1 against 1.0 give most of the extra space to the options grid rather than
         // the player list.
         gc.weightx = 0.1;
         gc.weighty = 0.1;
         gc.fill = GridBagConstraints.BOTH;
         main.add(west, gc);
         gc.weightx = 1.0;
         gc.weighty = 1.0;
         gc.gridx++;
         main.add(center, gc);
         return main;
      }

      /**
       * With no player or no checked option it shows a message and returns, leaving the dialog
       * open and generatedScript unchanged. Example: player "p1", no parent scope, Video label
       * "Cam" produces var assignments0 = getElementById("p1").assignment; then
       * assignments0["video1.label"] = "Cam"; then getElementById("p1").assignment = assignments0;
       * each ending in a newline.
       */
      protected void performOk() {

         if (cbPlayer.getSelectedValue() == null) {
            JOptionPane.showMessageDialog(owner, "No player selected.");
            return;
         }
         if (!videoSource.isSelected() && !vbiSource.isSelected() && !videoLabel.isSelected() && !audioLabel.isSelected() && !audioSource.isSelected() && !useWaveform.isSelected() && !useVector.isSelected() && !waveLabel.isSelected() && !vectorLabel.isSelected()) {
            JOptionPane.showMessageDialog(owner, "No action selected.");
            return;
         }

         // The temporary name is reserved only after both checks pass, so a rejected OK does not
         // use up a name; it must come before generatePrefix, which writes nextVar.
         nextVar();
         StringBuffer pre = generatePrefix();

         if (videoSource.isSelected()) {
            writeLine(pre, "video1.url", videoAddress.getText());
         }
         if (vbiSource.isSelected()) {
            writeLine(pre, "video1.vbi", vbiURLField.getText());
         }
         if (videoLabel.isSelected()) {
            writeLine(pre, "video1.label", videoLabelTF.getText());
         }
         if (audioLabel.isSelected()) {
            writeLine(pre, "audio1.label", audioLabelTF.getText());
         }
         // Row indexes start at 0, so the row labelled Audio1 writes "ralm0.url" or "audio0.url"
         // by its RALM box; with a count of 3 rows 0 to 2 are written, whatever their enabled
         // state.
         if (audioSource.isSelected()) {
            int len = ((Integer) audioSourcesCB.getSelectedItem()).intValue();
            for (int i = 0; i < len; i++) {
               if (getRALM(i)) {
                  writeLine(pre, "ralm" + i + ".url", getAudioAddress(i));
               } else {
                  writeLine(pre, "audio" + i + ".url", getAudioAddress(i));
               }
            }
         }
         if (useWaveform.isSelected()) {
            writeLine(pre, "waveform1.url", waveAddress.getText());
         }
         if (useVector.isSelected()) {
            writeLine(pre, "vector1.url", vectorAddress.getText());
         }
         if (waveLabel.isSelected()) {
            writeLine(pre, "waveform1.label", waveformTF.getText());
         }
         if (vectorLabel.isSelected()) {
            writeLine(pre, "vector1.label", vectorTF.getText());
         }

         // Lines appear in a fixed order, video and audio first and scope entries last, regardless
         // of the order options were checked.
         pre.append(generateSuffix());
         generatedScript = pre.toString();
         performCancel();
      }

      /**
       * Writes one line of the form name["key"] = "value"; with a newline, using the name reserved
       * by nextVar, so nextVar must have run first.
       */
      private void writeLine(StringBuffer buff, String assign, String value) {
         buff.append(nextVar)
         .append(LEFT_SQUARE)
         .append(APOST)
         .append(assign)
         .append(APOST)
         .append(RIGHT_SQUARE)
         .append(" = ")
         .append(APOST)
         .append(value)
         .append(APOST)
         .append(SEMI_COLON)
         .append(CR_LF);
      }

      /**
       * parentScope is prepended as is, so its own trailing dot is needed: with "document." the
       * line reads var assignments0 = document.getElementById("p1").assignment; and a null scope
       * adds nothing.
       */
      private StringBuffer generatePrefix() {
         return new StringBuffer("var ")
         .append(nextVar)
         .append(" = ")
         .append((parentScope == null ? "" : parentScope))
         .append(GET_ELEM)
         .append(OPEN_BRACKET)
         .append(APOST)
         .append(cbPlayer.getSelectedValue().toString())
         .append(APOST)
         .append(CLOSE_BRACKET)
         .append(DOT)
         .append("assignment")
         .append(END_LINE);
      }

      /**
       * Uses the same element expression as the prefix, so the edited copy is written back to the
       * same player's assignment.
       */
      private StringBuffer generateSuffix() {
         return new StringBuffer()
         .append((parentScope == null ? "" : parentScope))
         .append(GET_ELEM)
         .append(OPEN_BRACKET)
         .append(APOST)
         .append(cbPlayer.getSelectedValue().toString())
         .append(APOST)
         .append(CLOSE_BRACKET)
         .append(DOT)
         .append("assignment")
         .append(" = ")
         .append(nextVar)
         .append(END_LINE);
      }

      /**
       * The index comes from the combo's count, at most 8, so it stays within the array; the null
       * check only matters before buildWizard has filled it.
       */
      private String getAudioAddress(int index) {
         AudioComponent ac = audioComponents[index];
         return ac == null ? "" : ac.getTextField().getText();
      }

      /**
       * A missing row counts as not RALM, which would make performOk write an "audio<i>.url" key
       * for it.
       */
      private boolean getRALM(int index) {
         AudioComponent ac = audioComponents[index];
         return ac == null ? false : ac.getRalmCB().isSelected();
      }

      /**
       * The audio selector gets an empty string instead of the field's current text. The field is
       * changed only when selector.ok is true once setVisible returns, and the caret goes to 0 so
       * the start of a long URL is shown.
       */
      private void audioButtonActionPerformed(ActionEvent evt, JTextField audioAddress) {
         GenericServiceSelector selector = new GenericServiceSelector(this, owner.getAllAudioStreams(), "", 1);
         selector.setLocationRelativeTo(this);
         selector.pack();
         selector.setLocation(Utils.getLocation(selector));
         selector.setVisible(true);

         if (selector.ok) {
            audioAddress.setText(selector.getRtspURL_Audio());
            audioAddress.setCaretPosition(0);
         }
      }

      /**
       * Opens the selector over the video streams with the current field text and, on
       * confirmation, fills the field from getRtspURL_Thumb.
       */
      private void videoButtonActionPerformed(ActionEvent evt) {
         GenericServiceSelector selector = new GenericServiceSelector(this, owner.getAllVideoStreams(), videoAddress.getText(), 2);
         selector.setLocationRelativeTo(this);
         selector.pack();
         selector.setLocation(Utils.getLocation(selector));
         selector.setVisible(true);

         if (selector.ok) {
            videoAddress.setText(selector.getRtspURL_Thumb());
            videoAddress.setCaretPosition(0);
         }
      }

      /**
       * Same flow as the video button, over the VBI streams and filling from getRtspURL_VBI.
       */
      private void vbiButtonActionPerformed(ActionEvent evt) {
         GenericServiceSelector selector = new GenericServiceSelector(this, owner.getAllVBIStreams(), vbiURLField.getText(), 2);
         selector.setLocationRelativeTo(this);
         selector.pack();
         selector.setLocation(Utils.getLocation(selector));
         selector.setVisible(true);

         if (selector.ok) {
            vbiURLField.setText(selector.getRtspURL_VBI());
            vbiURLField.setCaretPosition(0);
         }
      }

      /**
       * The waveform and vector buttons both list the scope streams and read
       * getRtspURL_LineGrabber; they differ only in which field they update.
       */
      private void scopeButtonActionPerformed(ActionEvent evt) {
         GenericServiceSelector selector = new GenericServiceSelector(this, owner.getAllScopeStreams(), waveAddress.getText(), 3);
         selector.setLocationRelativeTo(this);
         selector.pack();
         selector.setLocation(Utils.getLocation(selector));
         selector.setVisible(true);

         if (selector.ok) {
            waveAddress.setText(selector.getRtspURL_LineGrabber());
            waveAddress.setCaretPosition(0);
         }
      }

      private void vectorButtonActionPerformed(ActionEvent evt) {
         GenericServiceSelector selector = new GenericServiceSelector(this, owner.getAllScopeStreams(), vectorAddress.getText(), 3);
         selector.setLocationRelativeTo(this);
         selector.pack();
         selector.setLocation(Utils.getLocation(selector));
         selector.setVisible(true);

         if (selector.ok) {
            vectorAddress.setText(selector.getRtspURL_LineGrabber());
            vectorAddress.setCaretPosition(0);
         }
      }

      /**
       * One audio row: label, URL field, Browse button and RALM box; its Browse handler writes
       * into this row's own field, and the combo enables or disables the whole row through
       * Utils.enableDisableChildren.
       */
      private class AudioComponent extends JPanel {

         private JLabel label;
         private JTextField audioAddress;
         private JButton button;
         private JCheckBox ralmCB;

         public AudioComponent(int num) {
            label = new JLabel("Audio" + num + " source URL");
            audioAddress = new JTextField(20);
            button = new JButton("Browse...");
            button.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent evt) {
                  audioButtonActionPerformed(evt, audioAddress);
               }
            });
            ralmCB = new JCheckBox("RALM");
            // Checked by default, so a counted row writes a "ralm<i>.url" key unless the user
            // unchecks it.
            ralmCB.setSelected(true);
            setLayout(new GridBagLayout());
            GridBagConstraints gc = new GridBagConstraints();
            /*   label */
            gc.gridx = 0;
            gc.gridy = 0;
            add(label, gc);
            /*   audioAddress */
            gc.gridx = 1;
            gc.gridy = 0;
            gc.weightx = 1.0;
            gc.fill = GridBagConstraints.HORIZONTAL;
            add(audioAddress, gc);
            /*   button */
            gc.weightx = 0.0;
            gc.fill = GridBagConstraints.NONE;
            gc.gridx = 2;
            gc.gridy = 0;
            add(button, gc);
            /*   ralmCB */
            gc.gridx = 3;
            gc.gridy = 0;
            add(ralmCB, gc);
         }

         public JCheckBox getRalmCB() {
            return ralmCB;
         }

         public JTextField getTextField() {
            return audioAddress;
         }
      }

   }

   /**
    * Loads a class by name, failing with a <code>NoClassDefFoundError</code>
    * when it cannot be found.
    */
   static Class classForName(String className) {
      // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
      // the original as its cause, so the call can sit inside the expression that sets
      // playerViewClass.
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
   }
}
