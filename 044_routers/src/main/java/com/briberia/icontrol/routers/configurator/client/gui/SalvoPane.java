package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.gui.matrix.SalvoEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * SalvoPane is a panel that hosts a SalvoEditor
 * bound to a RouterClient.
 */
public class SalvoPane extends JPanel {

	private static final long serialVersionUID = 300L;

	/** master RouterClient handle */
	protected RouterClient m_client = null;

	/** content area */
	SalvoEditor m_content = new SalvoEditor();

	/**
	 * Creates a default SalvoPane.
	 */
	public SalvoPane() {
		jbInit();
	}

	private void jbInit() {

		setLayout(new BorderLayout());

		// make sure it's a nicely reasonable minimum sized component
		setMinimumSize(new Dimension(350, 200));
		setPreferredSize(new Dimension(350, 200));

		add(m_content, BorderLayout.CENTER);
	}

	/**
	 * Set Master Router Client
	 * 
	 * @param client
	 *            the master router client, may be null
	 */
	public void setRouterClient(RouterClient client) {

		/**
		 * removed from existing model
		 */
		if (m_client != null) {

			m_client.getPropertyHandler().removePropertyChangeListener(m_content);
			m_content.routerChanged(null);
		}

		m_client = client;

		/**
		 * and added to new model
		 */
		if (m_client != null) {

			m_client.getPropertyHandler().addPropertyChangeListener(m_content);

			// Without a router yet, the editor waits for the property change that delivers one.
			if (m_client.getRouter() != null) {

				m_content.routerChanged(m_client.getRouter());
			}
		}
	}
}
