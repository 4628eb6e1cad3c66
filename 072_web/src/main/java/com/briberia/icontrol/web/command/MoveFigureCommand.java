/*
 * Lets the user move and resize the figures selected in the current drawing frame by typing exact
 * numbers. The command opens a non-modal dialog with four spinners (width, height, x, y) and fills
 * them from the selection. Editing a spinner turns the difference from the last shown value into a
 * delta, which is added to every selected figure. The command and the dialog share the `figures`
 * list. When the drawing view's selection changes while the dialog exists, the selection is
 * reloaded and the spinners are refreshed. When the dialog is disposed, the command unregisters
 * itself from every drawing view and drops the dialog, so the next `execute` builds a new one.
 */
package com.briberia.icontrol.web.command;

import CH.ifa.draw.framework.DrawingView;
import CH.ifa.draw.framework.Figure;
import CH.ifa.draw.framework.FigureSelectionListener;
import CH.ifa.draw.standard.AbstractCommand;
import CH.ifa.draw.standard.FigureEnumerator;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyMDI_DrawApplication;
import com.briberia.icontrol.web.creator.MyMDI_InternalFrame;
import com.briberia.icontrol.web.figures.BackgroundFigure;
import com.briberia.icontrol.web.util.CreatorUtils;
import com.briberia.icontrol.web.view.GroupFigureView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * `figures` is shared by the command and its inner dialog, so whatever `execute` or the selection
 * listener stores is what `setValues` and `applyChanges` work on.
 */
public class MoveFigureCommand extends AbstractCommand implements FigureSelectionListener
{
    /**
     * The editor instance.
     */
    private MirandaPageMaker app = null;

    /**
     * The move dialog instance.
     */
    private MoveFigureDialog dialog;

    /**
     * The list of the selected figures
     */
    private Vector figures;

    /**
     * The Sole constructor.
     * @param name The command name.
     * @param editor The drawing editor.
     */
    public MoveFigureCommand (String name, MirandaPageMaker editor)
    {
        super(name, editor);
        // The editor is kept with its concrete type because the dialog uses it as its owner window
        // and reads its desktop when closing.
        this.app = editor;
    }

    /**
     * This is the method that will be called when the menu item is selected.
     */
    public void execute() 
    {
        // The dialog is null on first use and again after it has been closed, because
        // `windowClosed` resets it.
        if(this.dialog == null)
        {
            dialog = new MoveFigureDialog();
            // The selection must be stored before `setValues`, which reads `figures` to fill the
            // spinners.
            figures = MirandaPageMaker.getCurrentFrame().getDrawingView().selection();
            dialog.setValues();
            // Passing null centres the dialog on the screen.
            dialog.setLocationRelativeTo(null);
            dialog.pack();
            dialog.setVisible(true);
        }
        else
        {
            // A reused dialog is reloaded from the current frame's selection.
            // It is placed at the screen origin.
            figures = MirandaPageMaker.getCurrentFrame().getDrawingView().selection();
            dialog.setValues();
            dialog.setLocation(0, 0);
            dialog.setVisible(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isExecutable()
    {
        // The command is available only when both a site and a current drawing frame exist.
        return MirandaPageMaker.getSite() != null && MyMDI_DrawApplication.getCurrentFrame() != null; 
    }

    /**
     * {@inheritDoc}
     */
    public void figureSelectionChanged(DrawingView view)
    {
        super.figureSelectionChanged(view);
        // The spinners are refreshed only while a dialog exists. Before the first `execute`, or
        // after the dialog is closed, selection changes only reach the superclass.
        if(dialog!=null)
        {
            figures = MirandaPageMaker.getCurrentFrame().getDrawingView().selection();
            dialog.setValues();
        }
    }

    /**
     * This class represents the move / resize dialog.
     */
    private class MoveFigureDialog extends JDialog implements ChangeListener
    {
        /** Serial version UID */
        private static final long serialVersionUID = 1L;
        /** The title variable*/
        private final static String TITLE = "Move figure";
        /** The width component */
        private JSpinner widthSpin;
        /** The height component */
        private JSpinner heightSpin;
        /** The x component */
        private JSpinner xSpin;
        /** The y component */
        private JSpinner ySpin;

        /**
         * The standard constructor.
         */
        public MoveFigureDialog() 
        {
            super(app, TITLE);
            // The dialog is non-modal, so the user can keep selecting figures in the drawing while
            // it is open. Those changes arrive through `figureSelectionChanged`.
            setModal(false);

            setResizable(false);

            getContentPane().setLayout(new BorderLayout());

            getContentPane().add(buildSizePanel(), BorderLayout.CENTER);

            addWindowListener(new WindowAdapter() {
                // This runs when the dialog window is disposed. Removing the listener from every
                // MDI frame's view stops selection events reaching a dialog that no longer exists.
                public void windowClosed(WindowEvent e) {
                    JInternalFrame[] frames = app.getDesktop().getAllFrames();
                    if(frames != null && frames.length > 0)
                    {
                        for(int i=0; i<frames.length; i++)
                        {
                            JInternalFrame f = frames[i];
                            if(f instanceof MyMDI_InternalFrame)
                            {
                                ((MyMDI_InternalFrame) f).getDrawingView().removeFigureSelectionListener(
                                        MoveFigureCommand.this);
                            }
                        }
                    }
                    // Clearing the reference makes the next `execute` build and register a fresh
                    // dialog instead of reusing this one.
                    dialog = null;
                }
            });
        }

        /**
         * @return A size panel..
         */
        private JPanel buildSizePanel()
        {
            // spinner fields
            widthSpin = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 1));
            // Each spinner reports to this dialog's `stateChanged`. This includes the values set
            // by code in `setValues`, not just user edits.
            widthSpin.addChangeListener(this);

            heightSpin = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 1));
            heightSpin.addChangeListener(this);

            // Positions may be negative (down to -9999), while width and height start at 0.
            xSpin = new JSpinner(new SpinnerNumberModel(0, -9999, 9999, 1));
            xSpin.addChangeListener(this);

            ySpin = new JSpinner(new SpinnerNumberModel(0, -9999, 9999, 1));
            ySpin.addChangeListener(this);

            // With a default `GridLayout` the panels are placed in one row, so Position appears
            // left of Size in the order they are added.
            JPanel panel = new JPanel(new GridLayout());

            // Selected component's size
            JPanel sizePanel = new JPanel(new GridBagLayout());
            sizePanel.setBorder(BorderFactory.createTitledBorder("Size"));
            
            JPanel positionPanel = new JPanel(new GridBagLayout());
            positionPanel.setBorder(BorderFactory.createTitledBorder("Position"));
            
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.insets = new Insets(2, 2, 2, 2);
            constraints.gridx = 3;
            constraints.gridy = 0;
            
            constraints.gridx = 0;
            constraints.gridy = 1;
            sizePanel.add(new JLabel("Width:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 1;
            sizePanel.add(widthSpin, constraints);
            constraints.gridx = 2;
            constraints.gridy = 1;
            sizePanel.add(new JLabel("pixels"), constraints);
            constraints.gridx = 3;
            constraints.gridy = 1;
            positionPanel.add(new JLabel("X:"), constraints);
            constraints.gridx = 4;
            constraints.gridy = 1;
            positionPanel.add(xSpin, constraints);

            constraints.gridx = 0;
            constraints.gridy = 2;
            sizePanel.add(new JLabel("Height:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 2;
            sizePanel.add(heightSpin, constraints);
            constraints.gridx = 2;
            constraints.gridy = 2;
            sizePanel.add(new JLabel("pixels"), constraints);
            constraints.gridx = 3;
            constraints.gridy = 2;
            positionPanel.add(new JLabel("Y:"), constraints);
            constraints.gridx = 4;
            constraints.gridy = 2;
            positionPanel.add(ySpin, constraints);
            
            panel.add(positionPanel);
            panel.add(sizePanel);
         
            // The single-panel content sits in a `GridBagLayout` with default constraints, so it
            // is kept at its preferred size and centred.
            JPanel topPanel = new JPanel(new GridBagLayout());
            
            topPanel.add(panel);

            return topPanel;
        }

        /** Set the size values to the selected component values */
        private void setValues()
        {
            // With no selection, everything resets to zero. The stored size and position are
            // zeroed before the spinners so the change events compute a delta of 0 and alter
            // nothing.
            if(figures == null || figures.size()<=0)
            {
                dim.height = 0;
                dim.width = 0;
                topLeft.x = 0;
                topLeft.y = 0;
                widthSpin.setValue(new Integer(0));
                heightSpin.setValue(new Integer(0));
                xSpin.setValue(new Integer(0));
                ySpin.setValue(new Integer(0));
            }
            else
            {
                // A single figure shows its own display box. `dim` and `topLeft` are assigned
                // before the spinners are set, so the resulting `stateChanged` calls see value
                // minus stored value equal to 0, and `applyChanges` returns at once.
                if(figures.size() == 1)
                {
                    Figure f = (Figure) figures.firstElement();
                    Rectangle r = f.displayBox();
                    dim = r.getSize();
                    topLeft = r.getLocation();
                    widthSpin.setValue(new Integer(r.width));
                    heightSpin.setValue(new Integer(r.height));
                    xSpin.setValue(new Integer(r.x));
                    ySpin.setValue(new Integer(r.y));
                }
                else
                {
                    // Several figures show one combined size and top-left, computed by
                    // `CreatorUtils` over all of them. Each enumerator is consumed by one call,
                    // hence two separate instances.
                    dim = CreatorUtils.getDimension(new FigureEnumerator(figures));
                    topLeft = CreatorUtils.getTopLeft(new FigureEnumerator(figures));
                    widthSpin.setValue(new Integer(dim.width));
                    heightSpin.setValue(new Integer(dim.height));
                    xSpin.setValue(new Integer(topLeft.x));
                    ySpin.setValue(new Integer(topLeft.y));
                }
            }
        }
        
        /**
         * `dim` and `topLeft` hold the values last shown in the spinners. `stateChanged` derives
         * each delta from them. For example, if the width spinner goes from 120 to 130, the delta
         * is 10 and `dim.width` becomes 130.
         */
        Dimension dim = new Dimension(0, 0);
        Point topLeft = new Point(0, 0);
        
        /**
         * {@inheritDoc}
         */
        public void stateChanged(ChangeEvent e) 
        {
            // Without a current frame nothing is applied, and the stored `dim` and `topLeft` are
            // left unchanged as well.
            if(MirandaPageMaker.getCurrentFrame() == null)
            {
                return;
            }
            int adjusted = 0;
            JSpinner spinner = (JSpinner) e.getSource();
            int value = ((Integer) spinner.getValue()).intValue();
            //Resize
            if (spinner == widthSpin) 
            {
                adjusted = value - dim.width;
                dim.width = value;
                applyChanges(0, adjusted);
            } 
            else if (spinner == heightSpin) 
            {
                adjusted = value - dim.height;
                dim.height = value;
                applyChanges(1, adjusted);
            } 
            //Move
            else if (spinner == xSpin) 
            {
                adjusted = value - topLeft.x;
                topLeft.x = value;
                applyChanges(2, adjusted);
            } 
            else if (spinner == ySpin) 
            { 
                adjusted = value - topLeft.y;
                topLeft.y = value;
                applyChanges(3, adjusted);
            } 
        }

        /**
         * Used for moving or resizing the selected component
         * @param part 0 = width; 1 = height; 2 = x; 3 = y
         * @param adjust the amount to add to the chosen part
         */
        private void applyChanges(int part, int adjust)
        {
            // A zero delta comes from the refreshes in `setValues`, or from a value that did not
            // change. Returning here avoids touching figures and repainting.
            if(adjust == 0)
            {
                return;
            }
            for(int i=0; i<figures.size(); i++)
            {
                Figure f = (Figure) figures.get(i);
                // Background figures are never moved or resized from this dialog.
                if(f instanceof BackgroundFigure)
                {
                    continue;
                }
                //Not possible to set the height / width of a figure containing a group... Or we would have to fill all with same color...
                if (f instanceof GroupFigureView && (part == 0 || part == 1))
                {
                    continue;
                }
                else
                {
                    // The same delta is added to each figure's own box, not spread over the
                    // combined box. For example, moving x from 50 to 55 shifts every selected
                    // figure 5 pixels right.
                    Rectangle r = f.displayBox();
                    if (part == 0)
                    {
                        r.width += adjust;
                    }
                    else if (part == 1)
                    {
                        r.height += adjust;
                    }
                    else if (part == 2)
                    {
                        r.x += adjust;
                    }
                    else if (part == 3)
                    {
                        r.y += adjust;
                    }
                    // Group figures are moved with `moveBy` along a single axis. All other figures
                    // get the adjusted rectangle through `displayBox(r)`.
                    if(f instanceof GroupFigureView && part == 2)
                    {
                        f.moveBy(adjust, 0);
                    }
                    else if(f instanceof GroupFigureView && part == 3)
                    {
                        f.moveBy(0, adjust);
                    }
                    else
                    {
                        f.displayBox(r);
                    }
                }
            }
            // The current frame is repainted once after the loop, even if every figure was
            // skipped.
            MirandaPageMaker.getCurrentFrame().repaint();
        }
    }
}
