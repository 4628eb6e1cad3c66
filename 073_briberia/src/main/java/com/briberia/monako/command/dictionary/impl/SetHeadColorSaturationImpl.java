/*
 * Holds a per-head colour saturation command made of a head number and one saturation byte. Both
 * are kept in the inherited binary buffer at offsets looked up by argument name. Its three
 * constructors follow the same pattern as the brightness, contrast and gamma command but register
 * the byte 12 and this interface's argument table.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.SetHeadColorSaturation;

public class SetHeadColorSaturationImpl extends AbstractLayoutPCode
													implements
													SetHeadColorSaturation {
	
	public SetHeadColorSaturationImpl() {
			super("SET_HEAD_COLOR_SATURATION", 
					"set a head color saturation value", (byte) 12, 
					SetHeadColorSaturation.ARGUMENTS);
		}

		/**
		 * setArgsValues runs only after super has registered the argument table, and it can throw
		 * InvalidArgumentList.
		 */
		public SetHeadColorSaturationImpl(String[] args) throws InvalidArgumentList {
			super("SET_HEAD_COLOR_SATURATION", 
					"set a head color saturation value", (byte) 12, 
					SetHeadColorSaturation.ARGUMENTS);
			setArgsValues(args);
		}
		
		/**
		 * Writes the slot, head and saturation after the super call, which registered the argument
		 * offsets these setters look up.
		 */
		public SetHeadColorSaturationImpl(byte slotId, byte headNo, byte colorSaturation) {
			super("SET_HEAD_COLOR_SATURATION", 
					"set a head color saturation value", (byte) 12, 
					SetHeadColorSaturation.ARGUMENTS);
			this.setDestinationSlotId(slotId);
			this.setHeadNo(headNo);
			this.setColorSaturation(colorSaturation);
		}
		
		/**
		 * The key ends in the head number, read through the deprecated alias that reaches the same
		 * head_no byte.
		 */
		@Override
		public String getKey(){ return super.getKey() + "." + getHeadNo(); }
		
		@Deprecated
		public byte getHeadNo() {
			return getHead_no();
		}

		@Deprecated	public void setHeadNo(byte headNo) {
			setHead_no(headNo);
		}
		
		public byte getColorSaturation(){
			return binary.get( getArgument( "color_saturation" ).getOffset() );
			}

		public void setColorSaturation( byte colorSaturation ){
			binary.put( getArgument( "color_saturation" ).getOffset(), colorSaturation );
			}
		
		public void setHead_no( byte value ){
			binary.put( getArgument( "head_no" ).getOffset(), value );
			}

		public byte getHead_no(  ){
			return binary.get( getArgument( "head_no" ).getOffset() );
			}
}
