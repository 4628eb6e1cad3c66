/*
 * Gives typed read and write access to the fields of the DVB window layout command, on top of the
 * window layout command it extends. Each accessor looks up its named argument with getArgument and
 * reads or writes the shared binary buffer at that argument's offset. The names used here must
 * therefore match entries in SetDvbWindowLayout.ARGUMENTS. toString combines the inherited window
 * fields with these into one readable line.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetDvbWindowLayout;

import org.apache.commons.lang.StringUtils;

public class SetDvbWindowLayoutImpl extends SetWindowLayoutImpl 
		implements SetDvbWindowLayout {

	/**
	 * Registers the command name, description, the byte 16 and the interface's argument table with
	 * the superclass, and every later offset lookup relies on that table.
	 */
	public SetDvbWindowLayoutImpl() {
		super( "SET_DVB_WINDOW_LAYOUT", 
			   "set DVB window layout", 
			   (byte) 16, 
			   SetDvbWindowLayout.ARGUMENTS );
	}
	
	public void setX_raster( int value ){
		binary.putInt( getArgument( "x_raster" ).getOffset(), value );
	}

	public void setY_raster( int value ){
		binary.putInt( getArgument( "y_raster" ).getOffset(), value );
		}

	/**
	 * The table entry is named bckg_color. The int holds four colour parts, which
	 * getColorFriendlyName splits apart for display.
	 */
	public void setBackground_color( int value ){
		binary.putInt( getArgument( "bckg_color" ).getOffset(), value );
		}

	public void setIs_dvb_widget( byte value ){
		binary.put( getArgument( "is_dvb_widget" ).getOffset(), value );
		}

	public void setCrop_from_top( byte value ){
		binary.put( getArgument( "crop_top" ).getOffset(), value );
		}

	public void setCrop_from_right( byte value ){
		binary.put( getArgument( "crop_right" ).getOffset(), value );
		}

	public int getX_raster(  ){
		return binary.getInt( getArgument( "x_raster" ).getOffset() );
		}

	public int getY_raster(  ){
		return binary.getInt( getArgument( "y_raster" ).getOffset() );
		}

	public int getBackground_color(  ){
		return binary.getInt( getArgument( "bckg_color" ).getOffset() );
		}

	public byte getIs_dvb_widget(  ){
		return binary.get( getArgument( "is_dvb_widget" ).getOffset() );
		}

	public byte getCrop_from_top(  ){
		return binary.get( getArgument( "crop_top" ).getOffset() );
		}

	public byte getCrop_from_right(  ){
		return binary.get( getArgument( "crop_right" ).getOffset() );
		}
	
	@Override
	public String toString(){
		// The window id is left-padded with spaces to width two, so 5 prints as " 5" and 12 prints
		// as "12".
		return 	"SET_DVB_WINDOW_LAYOUT " 
				+ getSlotFriendlyName()
				+" Head " + getHead_no() 
				+" Window #" + StringUtils.
				               leftPad( "" + getUnsignedId_no(), 2 )
				+ " : Input " + getSource_slot_id() + "." + getInput_no()
				+ ".dvbSubtitling" 
				+ ", " + getOut_h_dimension() + "x" + getOut_v_dimension() 
				+ " @ [" + getOut_h_position() + ", " + getOut_v_position() + "]"
				+ ", [X, Y] raster factors [" 
				+ getX_raster() + ", " + getY_raster()
				+ ", Background color: " + getColorFriendlyName( getBackground_color() )
				+ ", Is DVB widget: " + getIs_dvb_widget()
				+ ", Crop from top: " + getCrop_from_top()
				+ ", Crop from right: " + getCrop_from_right();
		}

	/**
	 * Splits an int into four parts by repeated division by 256, lowest byte first. For example,
	 * 0x11223344 gives 68 R, 51 G, 34 B, 17 Alpha. Java division and remainder keep the sign, so a
	 * negative int yields negative parts.
	 */
	private String getColorFriendlyName( int color ) {
		int rootG = color / 256;
		int rootB = rootG / 256;
		int rootAlpha = rootB / 256;		
		return "" + (color % 256) + " R, " 
			      + (rootG % 256) + " G, " 
			      + (rootB % 256) + " B, " 
			      + (rootAlpha % 256) + " Alpha";
		}
}
