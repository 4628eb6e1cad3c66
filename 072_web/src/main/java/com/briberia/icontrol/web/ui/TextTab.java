/*
 * Edits the text of a link through three titled sections: the vertical position and alignment, the
 * font family, size, style and colour, and a preview. Every control writes straight to the
 * FormattedTextFigure of frame.linkCloned and then refreshes textPreview, so the preview tracks
 * the figure. The constructor builds the preview before the font section, though the preview is
 * added last. This order matters because building the font section selects the current family and
 * size, which fires listeners that call textPreview. StyleButton and AlignButton are inner classes
 * that share the figure and the preview. StackedIcon combines the font glyph with a colour swatch
 * on the colour button.
 */
package com.briberia.icontrol.web.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.briberia.icontrol.web.creator.CreatorVariables;
import com.briberia.icontrol.web.figures.FormattedTextFigure;
import com.briberia.icontrol.web.util.Properties;
import com.briberia.icontrol.web.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Panel that lets the user edit the position, font and colour of a link's text.
 */


class TextTab extends JPanel implements CreatorVariables, Properties {
    private static final Logger log = Logger.getLogger(TextTab.class);
    /**
     * Source of linkCloned, whose text figure every control in this tab reads at build time and
     * writes when changed.
     */
    PropertiesFrame frame = null;
    /**
     * Icons are loaded from the classpath when the tab is constructed, before the field
     * initialisers below create the buttons that use them.
     */
    final ImageIcon boldIcon = new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/bold.gif"));
    final ImageIcon italicIcon = new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/italic.gif"));
    final ImageIcon leftIcon = new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/left.gif"));
    final ImageIcon centerIcon = new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/center.gif"));
    final ImageIcon rightIcon = new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/right.gif"));
    /**
     * Holds the three alignment buttons inside an etched border.
     */
    JPanel positionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
    final StyleButton boldButton = new StyleButton(boldIcon,Font.BOLD);
    final StyleButton italicButton = new StyleButton(italicIcon,Font.ITALIC);
    /**
     * Alignment codes used throughout the tab are 0 for left, 1 for centre and 2 for right,
     * matching the switch in buildPositionPanel and the preview mapping.
     */
    final AlignButton leftButton = new AlignButton(leftIcon,0);
    final AlignButton centerButton = new AlignButton(centerIcon,1);
    final AlignButton rightButton = new AlignButton(rightIcon,2);

    /**
     * Created by buildPreviewPanel; it is null before that, so listeners that update it must not
     * fire earlier.
     */
    public JTextField textPreview = null;

    public TextTab(PropertiesFrame frame)
    {
      this.frame = frame;
      this.setLayout(new VerticalFlowLayout());
      JPanel positionSection = buildPositionPanel();
      // Built before buildFontPanel because that method's setSelectedItem calls fire listeners
      // that set textPreview's font.
      JPanel previewSection = buildPreviewPanel();
      JPanel fontSection = buildFontPanel();

      this.add(positionSection);
      this.add(fontSection);
      this.add(previewSection);
    }

    
    private JPanel buildPositionPanel()
    {
      //Panel for position
      JComboBox box = new JComboBox();
      box.addItem("Above");
      box.addItem("Inside");
      box.addItem("Below");
      // The figure is captured once, so the listener keeps writing to this figure even if
      // linkCloned is later replaced.
      final FormattedTextFigure textFigure = frame.linkCloned.getTextFigure();
      box.addActionListener(
        new ActionListener(){
          public void actionPerformed(ActionEvent e){
            JComboBox cb = (JComboBox)e.getSource();
            String position = (String)cb.getSelectedItem();
            // The labels compared here must match the strings added above; Above maps to TOP,
            // Inside to CENTER and Below to BOTTOM.
            if(position.equals("Above"))
              textFigure.setVerticalTextPosition(SwingConstants.TOP);
            else if(position.equals("Inside"))
              textFigure.setVerticalTextPosition(SwingConstants.CENTER);
            else if(position.equals("Below"))
              textFigure.setVerticalTextPosition(SwingConstants.BOTTOM);
          }
        });
      // Setting the current position fires the listener above, which writes the same value back;
      // any other value leaves the first item, Above, shown and the figure unchanged.
      if(textFigure.getVerticalTextPosition() == SwingConstants.TOP)
        box.setSelectedItem("Above");
      else if(textFigure.getVerticalTextPosition() == SwingConstants.CENTER)
        box.setSelectedItem("Inside");
      else if(textFigure.getVerticalTextPosition() == SwingConstants.BOTTOM)
        box.setSelectedItem("Below");
      box.setPreferredSize(new Dimension(75,25));
      final JPanel boxPanel = new JPanel();
      boxPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
      boxPanel.add(box);
      
      positionPanel.setBorder(BorderFactory.createEtchedBorder());
      positionPanel.add(leftButton);
      positionPanel.add(centerButton);
      positionPanel.add(rightButton);

      // The group keeps at most one of the three alignment buttons selected.
      ButtonGroup group = new ButtonGroup();
      group.add(leftButton);
      group.add(centerButton);
      group.add(rightButton);

      // Selects the button matching the current alignment
      switch(frame.linkCloned.getTextFigure().getAlignment())
      {
        case 0:
          leftButton.setSelected(true);
          break;
        case 2:
          rightButton.setSelected(true);
          break;
        default:
          centerButton.setSelected(true);
      }

      JPanel panel = new JPanel();
      panel.setLayout(new FlowLayout());
      panel.setBorder(BorderFactory.createTitledBorder("Position"));
      panel.add(boxPanel);
      panel.add(positionPanel);
      return panel;
    }


    private JPanel buildFontPanel()
    {
      //Builds the font JComboBox
      GraphicsEnvironment gEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();

      String[] envfonts = gEnv.getAvailableFontFamilyNames();
      Vector vector = new Vector();
      for(int i = 1; i < envfonts.length; i++)
      {
          vector.addElement(envfonts[i]);
      }
      JComboBox policeBox = new JComboBox(vector);
      policeBox.setMaximumRowCount(5);
      // Changing the family updates the figure, then reads its rebuilt Font back so the preview
      // matches the figure exactly.
      policeBox.addActionListener(
              new ActionListener(){
                public void actionPerformed(ActionEvent e){
                  JComboBox cb = (JComboBox)e.getSource();
                  String police = (String)cb.getSelectedItem();
                  frame.linkCloned.getTextFigure().setPolice(police);
                  Font font = frame.linkCloned.getTextFigure().getFont();
                  textPreview.setFont(font);
                  log.debug("font=" + font);
                }
              });
      // Fires the listener above with the figure's current family, so the preview font is set here
      // as well.
      policeBox.setSelectedItem(frame.linkCloned.getTextFigure().getPolice());
      policeBox.setPreferredSize(new Dimension(175,25));
      JPanel policeBoxPanel = new JPanel();
      policeBoxPanel.add(policeBox);

      //Builds the size picker
      JComboBox sizeBox = new JComboBox(new Object[]{"8","9","10","12","14","16","18","20","24","28","32","36","40","44","48","54","60","66","72","80","88","96"});
      sizeBox.setEditable(true);
      sizeBox.setMaximumRowCount(5);
      sizeBox.setPreferredSize(new Dimension(50,25));
      sizeBox.addActionListener(
              new ActionListener(){
                public void actionPerformed(ActionEvent e){
                  JComboBox cb = (JComboBox)e.getSource();
                  validateFontSize(cb);
                }
              });
      sizeBox.addFocusListener(
              new FocusAdapter(){
                public void focusLost(FocusEvent e){
                  JComboBox cb = (JComboBox)e.getSource();
                  validateFontSize(cb);
                }
      });
      // Selecting the current size fires validateFontSize, which rewrites the same size and
      // refreshes the preview.
      sizeBox.setSelectedItem(String.valueOf(frame.linkCloned.getTextFigure().getSize()));
      final JPanel sizeBoxPanel = new JPanel();
      sizeBoxPanel.add(sizeBox);

      //Builds the style buttons
      final JPanel stylePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));

      // The no-argument setSelected marks both the toggle and StyleButton's own flag, so a first
      // click on an already bold figure removes Bold instead of adding it.
      if(frame.linkCloned.getTextFigure().isBold())
        boldButton.setSelected();
      if(frame.linkCloned.getTextFigure().isItalic())
        italicButton.setSelected();

      stylePanel.add(boldButton);
      stylePanel.add(italicButton);
      stylePanel.setBorder(BorderFactory.createEtchedBorder());

      //Builds the color button
      final ColorLabel colorLabel = new ColorLabel();
      colorLabel.setColor(frame.linkCloned.getTextFigure().getTextColor());
      final ImageIcon fontIcon = new ImageIcon(getClass().getResource("/com/briberia/icontrol/web/images/shortcutIcons/font.gif"));
      JButton colorButton = new JButton(new StackedIcon(new Icon[] {fontIcon, colorLabel}));
      colorButton.setPreferredSize(new Dimension(30,30));
      // A new chooser is created on each click and then placed at Utils.getLocation(dialog), which
      // replaces the position from setLocationRelativeTo.
      colorButton.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          ColorChooser dialog = new ColorChooser(frame, frame.linkCloned, 1, colorLabel, textPreview);
          dialog.setLocationRelativeTo(frame);
          dialog.setResizable(true);
          dialog.pack();
          dialog.setLocation(Utils.getLocation(dialog));
          dialog.setVisible(true);
        }
      });

      final JLabel iconLabel = new JLabel(fontIcon);
      JPanel iconPanel = new JPanel();
      iconPanel.setLayout(new BorderLayout());
      iconPanel.add(iconLabel,BorderLayout.WEST);

      JPanel northPanel = new JPanel();
      northPanel.setLayout(new BorderLayout());
      northPanel.add(policeBoxPanel, BorderLayout.CENTER);
      northPanel.add(sizeBoxPanel, BorderLayout.EAST);

      JPanel centerPanel = new JPanel();
      centerPanel.setLayout(new FlowLayout());
      // FlowLayout ignores these BorderLayout constraints, so the style buttons and colour button
      // sit side by side in add order.
      centerPanel.add(stylePanel, BorderLayout.CENTER);
      centerPanel.add(colorButton, BorderLayout.EAST);

      JPanel panel = new JPanel();
      panel.setLayout(new VerticalFlowLayout());
      panel.setBorder(BorderFactory.createTitledBorder("Font"));
      panel.add(northPanel);
      panel.add(centerPanel);
      return panel;
    }

    /**
     * Parses the typed size and, on failure, keeps the figure's size, warns and puts that size
     * back in the box. For example, typing 12pt with a current size of 14 shows the warning and
     * restores 14. Any text Integer.parseInt accepts is applied as the new size, and the preview
     * is refreshed in both cases.
     */
    private void validateFontSize(JComboBox cb){
      String size = (String)cb.getSelectedItem();
      int fontSize = frame.linkCloned.getTextFigure().getSize();
      try{
        fontSize = Integer.parseInt(size);
      }catch(Exception ex){
        JOptionPane.showMessageDialog(null,"This is not a valid number.","iControl Website Creator",JOptionPane.WARNING_MESSAGE);
        // Resetting the selection fires the action listener again, which re-enters this method
        // with the restored, parseable value.
        cb.setSelectedItem(Integer.toString(fontSize));
      }
      frame.linkCloned.getTextFigure().setSize(fontSize);
      textPreview.setFont(frame.linkCloned.getTextFigure().getFont());

    }

    private JPanel buildPreviewPanel()
    {
      //Builds a panel for the preview
      textPreview = new JTextField(frame.linkCloned.getTextFigure().getText());
      // Uses the same 0/2/other alignment mapping as AlignButton so the preview opens matching the
      // figure.
      int type = frame.linkCloned.getTextFigure().getAlignment();
      if(type == 0)
        textPreview.setHorizontalAlignment(JTextField.LEFT);
      else if(type == 2)
        textPreview.setHorizontalAlignment(JTextField.RIGHT);
      else
        textPreview.setHorizontalAlignment(JTextField.CENTER);
      textPreview.setFont(frame.linkCloned.getTextFigure().getFont());
      textPreview.setForeground(frame.linkCloned.getTextFigure().getTextColor());
      // The grey, non-editable field serves only to show the figure's text with its current font,
      // colour and alignment.
      textPreview.setBackground(Color.gray);
      textPreview.setEditable(false);
      final JPanel textPanel = new JPanel();
      textPanel.add(textPreview);
      textPreview.setMaximumSize(new Dimension(220,45));
      textPreview.setPreferredSize(new Dimension(200,45));

      JPanel panel = new JPanel();
      panel.setBorder(BorderFactory.createTitledBorder("Preview"));
      panel.add(textPanel);
      return panel;
    }


    /**
     * Toggles one Font style bit in the figure by adding or subtracting its flag. For example,
     * with a plain style of 0, clicking Bold gives 1, clicking Italic then gives 3, and clicking
     * Bold again gives 2. This arithmetic holds only while the selected field matches whether the
     * flag is set.
     */
    class StyleButton extends JToggleButton {
      private int ICON_SIZE = 30;
      /**
       * Tracks whether this button's flag is in the figure's style, separately from
       * JToggleButton's own model state.
       */
      private boolean selected = false;

      public StyleButton(ImageIcon icon, final int styleFlag){
        super(icon);
        setPreferredSize(new Dimension(ICON_SIZE,ICON_SIZE));
        setBorder(null);

        addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e){
            int style = frame.linkCloned.getTextFigure().getStyle();
            // Deselecting resets only the field; the button's own look is left to JToggleButton's
            // toggle handling.
            if(selected){
              style -= styleFlag;
              selected = false;
            }else{
              style += styleFlag;
              setSelected();
            }
            frame.linkCloned.getTextFigure().setStyle(style);
            textPreview.setFont(frame.linkCloned.getTextFigure().getFont());
          }
        });
      }

      /**
       * Sets both the toggle state and the selected field; used at build time and when a click
       * adds the flag.
       */
      public void setSelected()
      {
        super.setSelected(true);
        selected = true;
      }


    }


    /**
     * Sets the figure's alignment on mouse press instead of through an action listener, and keeps
     * its own selected field in step with the toggle.
     */
    private class AlignButton extends JToggleButton {
      private int ICON_SIZE = 30;
      protected boolean selected = false;
      public AlignButton(ImageIcon icon, final int type)
      {
        super(icon);
        setPreferredSize(new Dimension(ICON_SIZE,ICON_SIZE));
        setBorder(null);

        addMouseListener(
          new MouseListener(){
            public void mouseClicked(MouseEvent e) {}
            // Clears all three buttons, writes the alignment code, updates the preview's alignment
            // with the same mapping, then selects this button.
            public void mousePressed(MouseEvent e) {
              rightButton.setSelected(false);
              centerButton.setSelected(false);
              leftButton.setSelected(false);
              
              frame.linkCloned.getTextFigure().setAlignment(type);

              if (type == 0)
                textPreview.setHorizontalAlignment(JTextField.LEFT);
              else if (type == 2)
                textPreview.setHorizontalAlignment(JTextField.RIGHT);
              else
                textPreview.setHorizontalAlignment(JTextField.CENTER);

              setSelected(true);
            }
            public void mouseReleased(MouseEvent e){}
            public void mouseEntered(MouseEvent e){}
            public void mouseExited(MouseEvent e){
              // Re-applies the selected field when the pointer leaves, so the button shows the
              // state recorded on press.
              setSelected(selected);
            }

        });
      } 

      /**
       * Keeps the selected field in step with the toggle state; the switch in buildPositionPanel
       * and mousePressed both go through this override.
       */
      public void setSelected(boolean b)
      {
        super.setSelected(b);
        selected = b;
      }
    }

    
  // Icon made of several icons stacked vertically
  public static class StackedIcon implements Icon {
      Icon[] icons;
      int width, height;

      // Add the heights, and use the width of the widest icon
      public StackedIcon( Icon[] icons ) {
          this.icons = icons;
          for(int i = 0; i < icons.length; i++) {
              width = Math.max( width, icons[i].getIconWidth() );
              height += icons[i].getIconHeight();
          }
      }

      public void paintIcon( Component c, Graphics g, int x, int y ) {
          for(int i = 0; i < icons.length; i++) {
              icons[i].paintIcon( c, g, x, y );
              // Advances only the local y, so each icon is drawn directly under the previous one.
              y += icons[i].getIconHeight();
          }
      }

      public int getIconWidth() { return width; }
      public int getIconHeight() { return height; }

  }
}
