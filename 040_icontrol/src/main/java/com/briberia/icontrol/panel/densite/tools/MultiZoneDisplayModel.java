package com.briberia.icontrol.panel.densite.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Zones are exchanged in viewer-area coordinates; the display does the scaling.
 */
public interface MultiZoneDisplayModel {
	/**
	 * A null or zero-sized area makes paint draw nothing.
	 */
	public Dimension getViewerArea();

	/**
	 * Read once when the display is constructed.
	 */
	public int getZoneCount();

	/** retourne la zone n° index, 0<=index<getZoneCount() 
	 * @return null si non trouvé
	 */
	public Rectangle getZone(int index);

	/**
	 * @return true si la zone doit être affichée
	 */
	public boolean isDisplayZone(int index);
	
	/**
	 * @return true si la zone ne doit pas être déplaçable 
	 */
	public boolean isZoneLocked(int index);
	
	/**
	 * @return true si les zones doivent être affichées
	 */
	public boolean isDisplayAll();
	
	/**
	 * Retourne la couleur de la zone n° index du MultiZoneDisplay.
	 * @return la couleur de la zone
	 */
	public Color getZoneColor(int index);

	/**
	 * Permet la modification d'une zone 
	 * @param index
	 * @param rect
	 */
	public void setZone(int index, Rectangle rect);

	/** La zone n° index est en cours de déplacement, rect donne ses
	 * coordonnées courantes
	 * 
	 * @param index
	 * @param rect
	 */
	public void setMovedZone(int index, Rectangle rect);
	
	public void setSelectedZone(int index, boolean isSelected);
	
	/**
	 * Polled from paint at most once per refresh delay, and only when a delay is set.
	 */
	public Image getBackgroundImage();
}
