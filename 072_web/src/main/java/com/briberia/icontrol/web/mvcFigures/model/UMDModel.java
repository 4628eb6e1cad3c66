/*
 * Reads a figure's display settings from an XML node's attributes and child nodes, and keeps them
 * as bean properties that report each change. The node constructor first lets MacroButtonModel
 * parse the shared parts. It then reads the status and background colors and four integer margins,
 * falling back to the default for each attribute on its own. Finally it scans each miranda:alarm
 * child for the page contribution, latch state, alarm source and per-status colors. Every setter
 * here fires a property change with the old and new values, so listeners see both the
 * constructor's parsing and later edits.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.web.site.Site;
import com.briberia.icontrol.web.util.Utils;

import java.awt.Color;
import java.io.Serializable;
import java.net.URLDecoder;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UMDModel extends MacroButtonModel implements Serializable
{

	private static final long serialVersionUID = 1L;
	private final static Logger log = Logger.getLogger(UMDModel.class);
	private final static Color	DEFAULT_STATUSCOLOR		= Color.BLACK;
 	/**
 	 * An alpha of 0 makes the default background fully transparent, whatever its grey RGB value.
 	 */
 	private final static Color	DEFAULT_BGCOLOR			= new Color( 64, 64, 64, 0 );
 	private final static int DEFAULT_TOP = 5;
 	private final static int DEFAULT_LEFT = 5;
 	private final static int DEFAULT_RIGHT = 5;
 	private final static int DEFAULT_BOTTOM = 5;
 	public final static String DEFAULT_ID = "UMD";

	private Color statusColor = DEFAULT_STATUSCOLOR;
 	private Color backgroundColor = DEFAULT_BGCOLOR;
	private int top = DEFAULT_TOP;
	private int left = DEFAULT_LEFT;
	private int right = DEFAULT_RIGHT;
	private int bottom = DEFAULT_BOTTOM;

	public UMDModel()
  {
    super();
  }
	public UMDModel( Node node, Site site )
  {

    // The superclass parses the node first, so values set below win over anything its constructor
    // set for the same properties.
    super( node, site );
    try
    {
      int i;
      String str;

      NamedNodeMap nmnp = node.getAttributes();
      Node n = null;

      /**
       * statusColor
       */
      n = nmnp.getNamedItem( "statusColor" );
      Color statusColor = DEFAULT_STATUSCOLOR;
      // Each attribute has its own try, so one malformed value only resets that attribute to its
      // default and logs a warning, and the later attributes are still read.
      try
      {
        statusColor = ( (( n != null )) ? Utils.textToColor( n.getNodeValue() ) : DEFAULT_STATUSCOLOR );
      }
      catch (Exception e)
      {
        log.warn( "StatusIconModel - could not set statusColor to " + (n.getNodeValue()) + " set to " +
            DEFAULT_STATUSCOLOR );
      }
      setStatusColor( statusColor );

      /**
       * backgroundColor
       */
      n = nmnp.getNamedItem( "backgroundColor" );
      Color backGroundColor = DEFAULT_BGCOLOR;
      try
      {
        backGroundColor = ( (( n != null )) ? Utils.textToColor( n.getNodeValue() ) : DEFAULT_BGCOLOR );
      }
      catch (Exception e)
      {
        log.warn( "StatusIconModel - could not set backgroundColor to " + (n.getNodeValue()) + " set to " +
            DEFAULT_BGCOLOR );
      }
      setBackgroundColor( backGroundColor );

      /**
       * top
       */

      n = nmnp.getNamedItem( "top" );
      int top = DEFAULT_TOP;
      try
      {
        // For example, top="abc" makes parseInt throw, the catch logs it, and top stays 5. An
        // absent attribute also gives 5, but without a warning.
        top = ( ( n != null ) ? Integer.parseInt( n.getNodeValue() ) : DEFAULT_TOP );

      }catch (Exception e)
      {
        log.warn( "StatusIconModel - could not set top to " + (n.getNodeValue()) + " set to " +
            DEFAULT_TOP );
      }
      setTop( top );

      /**
       * left
       */
      n = nmnp.getNamedItem( "left" );
      int left = DEFAULT_LEFT;
      try
      {
        left = ( ( n != null ) ? Integer.parseInt( n.getNodeValue() ) : DEFAULT_LEFT );

      }catch (Exception e)
      {
        log.warn( "StatusIconModel - could not set left to " + (n.getNodeValue()) + " set to " +
            DEFAULT_LEFT );
      }
      setLeft( left );

      /**
       * right
       */
      n = nmnp.getNamedItem( "right" );
      int right = DEFAULT_RIGHT;
      try
      {
        right = ( ( n != null ) ? Integer.parseInt( n.getNodeValue() ) : DEFAULT_RIGHT );

      }catch (Exception e)
      {
        log.warn( "StatusIconModel - could not set right to " + (n.getNodeValue()) + " set to " +
            DEFAULT_RIGHT );
      }
      setRight( right );
      
      /**
       * bottom
       */
      n = nmnp.getNamedItem( "bottom" );
      int bottom = DEFAULT_BOTTOM;
      try
      {
        bottom = ( ( n != null ) ? Integer.parseInt( n.getNodeValue() ) : DEFAULT_BOTTOM );

      }catch (Exception e)
      {
        log.warn( "StatusIconModel - could not set bottom to " + (n.getNodeValue()) + " set to " +
            DEFAULT_BOTTOM );
      }
      setBottom( bottom );







      // Only miranda:alarm children are read, and children with other names are skipped. Any
      // exception not caught locally in this loop lands in the outer catch and stops the reading
      // of all remaining children and statuses, for example an out-of-range pageContribution or a
      // color text that textToColor rejects.
      NodeList children = node.getChildNodes();
      for( i = 0; i < children.getLength(); i++ )
      {
        node = children.item( i );
        nmnp = node.getAttributes();
				if( node == null ) continue;

				if( node.getNodeName().equals( "miranda:alarm" ) )
				{
					{
						Node alarm_n = node.getAttributes().getNamedItem( "pageContribution" );
						if( alarm_n != null )
						{
							final String value = alarm_n.getNodeValue();
							// Byte.valueOf accepts -128 to 127. A value like "300" throws
							// NumberFormatException, which ends the whole parse in the outer
							// catch.
							final byte contrib = Byte.valueOf( value ).byteValue();

							setContributionToPageStatus( contrib );
						}
						else
						{// older format: boolean belong2PageStatus flag
							// When there is no pageContribution, the older boolean attribute maps
							// true to -2. False, unparseable or absent values map to -1.
							final Node belong2 = nmnp.getNamedItem( "belong2PageStatus" );
							final boolean value = ( belong2 != null && Boolean.valueOf( belong2.getNodeValue() )
									.booleanValue() );
							setContributionToPageStatus( value
									? (byte) -2
									: (byte) -1 );
						}

						n = node.getAttributes().getNamedItem( "latched" );
						if( n == null )
						{
							setLatched( 0 ); // unlatched when absent
						}
						else
						{
							try
							{
								// Numeric text is used as is, so "2" gives 2. Otherwise the
								// boolean fallback gives 1 only for "true" in any letter case and
								// 0 for anything else, so "yes" gives 0.
								setLatched( Integer.parseInt( n.getNodeValue() ) );
							}
							catch (final NumberFormatException ex1)
							{
								setLatched( Boolean.valueOf( n.getNodeValue() ).booleanValue()
										? 1
										: 0 ); // boolean form of the attribute
							}
						}

						n = nmnp.getNamedItem( "src" );

						// The src value is URL-decoded as UTF-8 before the descriptor is built. A
						// missing or empty src sets the descriptor to null rather than keeping
						// whatever the superclass set.
						setAlarmDescriptor( (( n != null ) && !n.getNodeValue()
								.equals( "" )) ? ( new AlarmDescriptorImpl(
								URLDecoder.decode( n.getNodeValue(), "UTF-8" ) ) ) : null );

						NodeList alarm_cl = node.getChildNodes();
						for( int k = 0; k < alarm_cl.getLength(); k++ )
						{
							node = alarm_cl.item( k );
							nmnp = node.getAttributes();

							if( node == null ) continue;

							if( node.getNodeName().equals( "miranda:status" ) )
							{
								// Status children without a Type or a color are skipped, and an
								// unrecognised Type is ignored. The file's names differ from the
								// model's: warningColor sets the minor color and errorColor sets
								// the critical color.
								Node type = nmnp.getNamedItem( "Type" );
								Node color = nmnp.getNamedItem( "color" );

								if( ( type == null ) ) continue;
								str = type.getNodeValue();

								if( ( color == null ) ) continue;

								Color c = Utils.textToColor( color.getNodeValue() );
								if( ( str.equals( "warningColor" ) ) ) setMinorColor( c );
								else if( ( str.equals( "majorColor" ) ) ) setMajorColor( c );
								else if( ( str.equals( "unknownColor" ) ) ) setUnknownColor( c );
								else if( ( str.equals( "normalColor" ) ) ) setNormalColor( c );
								else if( ( str.equals( "nonExistentColor" ) ) ) setNonExistentColor( c );
								else if( ( str.equals( "errorColor" ) ) ) setCriticalColor( c );
								else if( ( str.equals( "disabledColor" ) ) ) setDisabledColor( c );
								else if( ( str.equals( "pendingColor" ) ) ) setPendingColor( c );
							}
						}
					}
				}
      }
    }
    catch (Exception e)
    {
      // Only exceptions that escape the per-attribute tries reach here. Properties already set
      // keep their values, and those not yet reached keep their defaults.
      log.error( "<init>", e );
    }
	}

  public Object clone() throws CloneNotSupportedException
  {
    // The copy starts from the no-arg defaults and takes each property through its setter, so its
    // own listeners get change events. The text figure model is the only value cloned here; every
    // other value is handed over exactly as its getter returns it.
    UMDModel umd = new UMDModel();
    umd.setOnClick(this.getOnClick());
    umd.setOnStatusChange(this.getOnStatusChange());
    umd.setContributionToPageStatus(this.getContributionToPageStatus());
    umd.setAlarmDescriptor(this.getAlarmDescriptor());
    umd.setTextAlarmDescriptor(this.getTextAlarmDescriptor());
    umd.setStatus(this.getStatus());
    TextFigureModel tfm = (TextFigureModel) this.getTextFigureModel().clone();
    umd.setTextFigureModel(tfm);
    umd.setAlignment(this.getAlignment());
    umd.setVerticalTextPosition(this.getVerticalTextPosition());
    umd.setHorizontalTextPosition(this.getHorizontalTextPosition());
    umd.setGroup(this.getGroup());
    umd.setName(this.getName());
    umd.setStatusColor(this.getStatusColor());
    umd.setDisabledColor(this.getDisabledColor());
    umd.setCriticalColor(this.getCriticalColor());
    umd.setNonExistentColor(this.getNonExistentColor());
    umd.setNormalColor(this.getNormalColor());
    umd.setPendingColor(this.getPendingColor());
    umd.setUnknownColor(this.getUnknownColor());
    umd.setMinorColor(this.getMinorColor());
    umd.setMajorColor(this.getMajorColor());
    umd.setBackgroundColor(this.getBackgroundColor());
    umd.setTop(this.getTop());
    umd.setLeft(this.getLeft());
    umd.setRight(this.getRight());
    umd.setBottom(this.getBottom());
    umd.setLatched(this.getLatched());


    return umd;
  }
	public int getBottom()
	{
		return bottom;
	}

	public void setBottom(int bottom)
	{
		int old = this.bottom;
		this.bottom = bottom;
		// The old and new ints are boxed because the change event carries objects; the other
		// margin setters follow the same pattern.
		firePropertyChange( "bottom", new Integer( old ), new Integer( bottom ) );
	}

	public int getLeft()
	{
		return left;
	}

	public void setLeft(int left)
	{
		int old = this.left;
		this.left = left;
		firePropertyChange( "left", new Integer( old ), new Integer( left ) );
	}

	public int getRight()
	{
		return right;
	}

	public void setRight(int right)
	{
		int old = this.right;
		this.right = right;
		firePropertyChange( "right", new Integer( old ), new Integer( right ) );
	}

	public Color getStatusColor()
	{
		return statusColor;
	}

	public void setStatusColor(Color statusColor)
	{
		Color old = this.statusColor;
		this.statusColor = statusColor;
		firePropertyChange( "statusColor", old, statusColor );
	}
	public int getTop()
	{
		return top;
	}

	public void setTop(int top)
	{
		int old = this.top;
		this.top = top;
		firePropertyChange( "top", new Integer( old ), new Integer( top ) );
	}

  /**
   * @return Returns the backgroundColor.
   */
  public Color getBackgroundColor()
  {
    return backgroundColor;
  }
  /**
   * @param backgroundColor The backgroundColor to set.
   */
  public void setBackgroundColor(Color backgroundColor)
  {
    Color old = this.backgroundColor;
    this.backgroundColor = backgroundColor;
    firePropertyChange( "backgroundColor", old, backgroundColor );
  }

}
