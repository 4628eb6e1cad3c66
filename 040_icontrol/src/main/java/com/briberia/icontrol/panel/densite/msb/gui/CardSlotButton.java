/*
 * Builds a framed card-slot tile. It shows a slot number, a title, a label and a name as text, a
 * coloured status panel behind the slot number, and a GO button. All displayed content arrives as
 * property events on the model's client property handler, and the same events set the excluded
 * flag that blocks GO presses. A GO press reports code 3 to the inherited click listener. cleanup
 * removes the six listeners added in the constructor.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.beans.MTGridLayout;
import com.briberia.icontrol.beans.MTGridLayoutConstraint;
import com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CardSlotButton extends GenericButton implements PropertyChangeListener,
	ActionListener
{

   protected JLabel lblLabel = new JLabel("Label");

   protected JLabel lblName = new JLabel("Name");

   protected JLabel lblTitle = new JLabel("Title");

   protected JLabel lblSlot = new JLabel();

   protected JPanel pnlSlot = new JPanel();

   protected JButton btn;

   /**
    * One Insets object is shared by every instance and returned by getInsets, so callers must not
    * change its fields.
    */
   private static Insets insets = new Insets(1, 1, 1, 1);

   protected JPanel pnlInside;

   protected JPanel pnlTop;

   protected final static int TOP_LAYOUT_BTN = 2;

   protected final static int WIDTH_LAYOUT_BTN = 5;

   protected final static int HEIGHT_LAYOUT_BTN = 2;

   public CardSlotButton(MSBGenericButtonModel model)
   {
	super(model);

	// -----------------------------------------------
	PropertyChangeSupport support = model.getClientPropertyHandler();
	support.addPropertyChangeListener("LABEL_EVENT", this);
	support.addPropertyChangeListener("NAME_EVENT", this);
	support.addPropertyChangeListener("TITLE_EVENT", this);
	support.addPropertyChangeListener("STATUS_EVENT", this);
	support.addPropertyChangeListener("SLOT_EVENT", this);
	support.addPropertyChangeListener("EXCLUDED_EVENT", this);
	// -----------------------------------------------

	lblSlot.setFont(MTBeanConstants.fnt9);
	lblName.setFont(MTBeanConstants.fnt10);
	lblLabel.setFont(MTBeanConstants.fnt10);
	lblTitle.setFont(MTBeanConstants.fnt10);

	// Large maximum sizes let BoxLayout stretch these labels instead of keeping them at their
	// preferred size.
	lblSlot.setMaximumSize(new Dimension(2000, 2000));
	lblName.setMaximumSize(new Dimension(2000, 2000));
	lblTitle.setMaximumSize(new Dimension(2000, 2000));

	setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
	setBorder(new MSBButtonBorder(Color.lightGray, 2));

	// Prepare border for some label
	lblSlot.setBorder(new MSBButtonBorder(Color.lightGray, 1));
	lblTitle.setBorder(new MSBButtonBorder(Color.lightGray, 1));

	this.lblSlot.setHorizontalAlignment(JLabel.CENTER);
	this.lblTitle.setHorizontalAlignment(JLabel.CENTER);
	this.lblLabel.setHorizontalAlignment(JLabel.CENTER);

	// -----------------------------------------------
	final JPanel inPanel = new JPanel();
	// Seven rows by five columns: the top strip takes row 0, the label row 1, pnlInside starts at
	// row TOP_LAYOUT_BTN = 2 and spans 4, and the name sits at 2 + 1 + 3 = 6.
	inPanel.setLayout(new MTGridLayout(HEIGHT_LAYOUT_BTN + 3 + 2, WIDTH_LAYOUT_BTN));
	add(inPanel);

	pnlInside = new JPanel();
	pnlInside.setLayout(new MTGridLayout(4, 1));
	inPanel.add(pnlInside, new MTGridLayoutConstraint(TOP_LAYOUT_BTN, 0, 4, WIDTH_LAYOUT_BTN));

	btn = new JButton("GO");
	btn.setFont(MTBeanConstants.fnt10);
	btn.setBorder(new MSBButtonBorder(Color.lightGray, 1));
	btn.setHorizontalAlignment(JLabel.CENTER);
	btn.addActionListener(this);
	// GO takes two of pnlInside's four rows, starting at the top.
	pnlInside.add(btn, new MTGridLayoutConstraint(0, 0, 2, 1));

	pnlTop = new JPanel();
	// Seven columns: the slot panel takes 2 and the title takes the other 5.
	pnlTop.setLayout(new MTGridLayout(1, 2 + 5));
	// lblSlot sits inside pnlSlot so that STATUS_EVENT can colour the panel behind the slot text.
	pnlSlot.setLayout(new BoxLayout(pnlSlot, BoxLayout.X_AXIS));

	pnlSlot.add(lblSlot);
	pnlTop.add(pnlSlot, new MTGridLayoutConstraint(0, 0, 1, 2));
	pnlTop.add(lblTitle, new MTGridLayoutConstraint(0, 2, 1, 5));
	inPanel.add(pnlTop, new MTGridLayoutConstraint(0, 0, 1, 5));

	lblLabel.setBorder(new MSBButtonBorder(Color.lightGray, 1));
	inPanel.add(lblLabel, new MTGridLayoutConstraint(1, 0, 1,
		WIDTH_LAYOUT_BTN));

	lblName.setBorder(new MSBButtonBorder(Color.lightGray, 1));
	lblName.setHorizontalAlignment(JLabel.CENTER);
	inPanel.add(lblName, new MTGridLayoutConstraint(HEIGHT_LAYOUT_BTN + 1 + 3, 0, 1,
		WIDTH_LAYOUT_BTN));
   }

   public void cleanup()
   {
	if (model != null)
	{
	   PropertyChangeSupport support = model.getClientPropertyHandler();
	   support.removePropertyChangeListener("LABEL_EVENT", this);
	   support.removePropertyChangeListener("NAME_EVENT", this);
	   support.removePropertyChangeListener("TITLE_EVENT", this);
	   support.removePropertyChangeListener("STATUS_EVENT", this);
	   support.removePropertyChangeListener("SLOT_EVENT", this);
	   support.removePropertyChangeListener("EXCLUDED_EVENT", this);
	}
	super.cleanup();
   }

   public void actionPerformed(ActionEvent aEvent)
   {
	// Excluded tiles ignore GO; the flag changes only through EXCLUDED_EVENT.
	if (excluded)
	   return;
	if (clickListener != null)
	{
	   clickListener.clickAccepted(this, 3, true);
	}
   }

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.Container#getInsets()
    */
   public Insets getInsets()
   {
	return insets;
   }

   public void setSlot(int slot)
   {
	// Stores only the inherited slot value; the displayed slot text changes only on SLOT_EVENT.
	this.slot = slot;
   }

   public int getSlot()
   {
	return this.slot;
   }

   public void propertyChange(PropertyChangeEvent pce)
   {
	String name = pce.getPropertyName();

	if (name.equals("LABEL_EVENT"))
	{
	   // The text events call toString on the new value, so a null value throws.
	   lblLabel.setText(pce.getNewValue().toString());

	}
	else if (name.equals("NAME_EVENT"))
	{
	   lblName.setText(pce.getNewValue().toString());

	}
	else if (name.equals("TITLE_EVENT"))
	{
	   lblTitle.setText(pce.getNewValue().toString());
	}
	else if (name.equals("SLOT_EVENT"))
	{
	   lblSlot.setText(pce.getNewValue().toString());

	}
	else if (name.equals("EXCLUDED_EVENT"))
	{
	   // The value must be a non-null Boolean, or the cast or unboxing throws.
	   excluded = ((Boolean) pce.getNewValue()).booleanValue();

	}
	else if (name.equals("STATUS_EVENT"))
	{
	   // Starts from lblSlot's background, so an unlisted status keeps that colour; status 2 gives
	   // yellow, while status 7 sets pnlSlot to lblSlot's current background.
	   Color c = lblSlot.getBackground();
	   int x = ((Integer) pce.getNewValue()).intValue();
	   switch (x)
	   {
		// -1 and 0 both map to gray.
		case -1:
		case 0:
		   c = Color.gray;
		   break;
		case 1:
		   c = Color.green;
		   break;
		case 2:
		   c = Color.yellow;
		   break;
		case 3:
		   c = Color.red;
		   break;
		default:
		   break;
	   }
	   pnlSlot.setBackground(c);
	}
   }
}
