/*
 * Lists the current router's salvos in a combo box and, when the button is pressed, fires an
 * INVOKE_SALVO property change carrying the chosen Salvo object. routerChanged must be called
 * before the button does anything, because it stores the router and reloads the list category by
 * category.
 */
package com.briberia.icontrol.routers.common.gui.matrix;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.Category;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.Salvo;
import com.briberia.icontrol.routers.common.gui.CustomButton;
import com.briberia.icontrol.routers.common.gui.RouterChangeInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class SalvoBox extends JPanel implements RouterChangeInterface
{
  private static final long serialVersionUID = 310L;
  private static final Logger log   =   Logger.getLogger(SalvoBox.class);

  public static final String INVOKE_SALVO = 	"INVOKE_SALVO";

  protected JComboBox m_salvos          = 	new JComboBox();
  protected CustomButton       m_selectButton  = 	new CustomButton();
  protected LogicalRouter 	   m_router			=	null;

  public SalvoBox()
  {
    jbInit();
  }
  
  public void routerChanged(LogicalRouter router)
  {
  	m_router	=	router;
    
  	loadSalvos(router);
  }
  
  public void setSelectButtonName(String name) {
	  m_selectButton.setText( name!= null ? name : "");
  }
  
  private void jbInit()
  {
	setBorder(BorderFactory.createTitledBorder("Salvo"));
	// The button text depends on the preset preference, read once here; setSelectButtonName can
	// replace it later.
	boolean presetOn	=	MatrixView.GET_PRESET_PREFERENCE();
	m_selectButton.setText(presetOn ? Resource.getString("SalvoButtonName_Preset") : Resource.getString("SalvoButtonName_DirectTake"));
    m_selectButton.addActionListener(new ActionListener()
    {
    	public void actionPerformed(ActionEvent e)
    	{
    		selectSalvo(e);
    	}
    });
    
    this.setLayout(new GridBagLayout());

    GridBagConstraints  gbc =   new GridBagConstraints();
    
    gbc.gridy   =   0;
    this.add(m_salvos, gbc);
    
    gbc.gridy++;
    this.add(Box.createVerticalStrut(5), gbc);

    gbc.gridy++;
    this.add(m_selectButton, gbc);
  }

  /**
   * A press is ignored while no router is set. Because the old value is null, the event is
   * delivered for any non-null salvo, even if the same one is chosen twice. Lookup failures are
   * logged, not rethrown.
   */
  void selectSalvo(ActionEvent e)
  {
    if(m_router == null)
    {
      return;
    }

    try
    {
      firePropertyChange(INVOKE_SALVO, null, m_router.getSalvo(".", (String)m_salvos.getSelectedItem()));

    }

    catch(Exception ex)
    {
      log.error("selectSalvo", ex);
    }
  }

	/**
	 * The list is cleared first, so a null router leaves it empty. Salvos are added in category
	 * order, and when any were added, the first one is placed in the combo box's editor.
	 */
	protected void loadSalvos(LogicalRouter router)
	{
		m_salvos.removeAllItems();
		
		if(router == null)
		{
			return;
		}
		
		Iterator        cat =   router.getSalvoCategories();
	
		while(cat.hasNext())
		{
			Iterator        salvos  =   router.getSalvos(((Category)cat.next()).getName());
		
			while(salvos.hasNext())
			{
				m_salvos.addItem(((Salvo)salvos.next()).getSalvoName());
			}
		
			if(cat.hasNext())
			{
				m_salvos.add(new JSeparator(SwingUtilities.HORIZONTAL));
			}
		}
		
		if(m_salvos.getModel().getSize() > 0)
		{
			m_salvos.getEditor().setItem(m_salvos.getModel().getElementAt(0));
		}
		
	}
}
