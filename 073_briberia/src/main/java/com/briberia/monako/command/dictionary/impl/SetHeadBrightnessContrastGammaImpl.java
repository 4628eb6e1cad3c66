/*
 * Holds a per-head brightness, contrast and gamma command, with one byte for each colour channel
 * and measure plus one byte for the head number. All three constructors register the same name,
 * description, byte 9 and argument table. One then fills the fields from strings through
 * setArgsValues, and another writes the slot, the head and nine values through the setters. Every
 * accessor reads or writes the inherited binary buffer at the offset getArgument returns for its
 * name, and getKey adds the head number to the inherited key.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.SetHeadBrightnessContrastGamma;

public class SetHeadBrightnessContrastGammaImpl extends AbstractLayoutPCode
																implements
																SetHeadBrightnessContrastGamma {

		public SetHeadBrightnessContrastGammaImpl() {
			super("SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA", 
					"set a head brightness, contrast and gamma values", (byte) 9, 
					SetHeadBrightnessContrastGamma.ARGUMENTS);
		}

		/**
		 * Java requires the super call first, so the argument table is registered before
		 * setArgsValues fills the fields from the strings. That call can throw
		 * InvalidArgumentList, which this constructor passes on.
		 */
		public SetHeadBrightnessContrastGammaImpl(String[] args) throws InvalidArgumentList {
			super("SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA", 
					"set a head brightness, contrast and gamma values", (byte) 9, 
					SetHeadBrightnessContrastGamma.ARGUMENTS);
			setArgsValues(args);
		}
		
		/**
		 * Parameters are grouped per colour in the order brightness, contrast, gamma. Each value
		 * is written straight into the buffer, and the destination slot goes through an inherited
		 * setter.
		 */
		public SetHeadBrightnessContrastGammaImpl(byte slotId, byte headNo,
				byte redBrightness, byte redContrast, byte redGamma,
				byte greenBrightness, byte greenContrast, byte greenGamma,
				byte blueBrightness, byte blueContrast, byte blueGamma) {
			super("SET_HEAD_BRIGHTNESS_CONTRAST_GAMMA", 
					"set a head brightness, contrast and gamma values", (byte) 9, 
					SetHeadBrightnessContrastGamma.ARGUMENTS);
			this.setDestinationSlotId(slotId);
			this.setHeadNo(headNo);
			this.setRedBrightness(redBrightness);
			this.setRedContrast(redContrast);
			this.setRedGamma(redGamma);
			this.setGreenBrightness(greenBrightness);
			this.setGreenContrast(greenContrast);
			this.setGreenGamma(greenGamma);
			this.setBlueBrightness(blueBrightness);
			this.setBlueContrast(blueContrast);
			this.setBlueGamma(blueGamma);
		}

		/**
		 * Reads the head through the deprecated getHeadNo, which returns the same byte as
		 * getHead_no, so the key ends in the signed head number.
		 */
		@Override
		public String getKey(){ return super.getKey() + "." + getHeadNo(); }
		
		/**
		 * This is an alias: getHeadNo and getHead_no both reach the single head_no byte, as do
		 * their setters.
		 */
		@Deprecated
		public byte getHeadNo() {
			return getHead_no();
		}

		@Deprecated
		public void setHeadNo(byte headNo) {
			setHead_no(headNo);
		}

		public byte getRedBrightness() {
			return binary.get( getArgument( "red_brightness" ).getOffset() );
			}

		public void setRedBrightness(byte redBrightness) {
			binary.put( getArgument( "red_brightness" ).getOffset(), redBrightness );
			}

		public byte getGreenBrightness() {
			return binary.get( getArgument( "green_brightness" ).getOffset() );
			}

		public void setGreenBrightness(byte greenBrightness) {
			binary.put( getArgument( "green_brightness" ).getOffset(), greenBrightness );
			}

		public byte getBlueBrightness() {
			return binary.get( getArgument( "blue_brightness" ).getOffset() );
			}

		public void setBlueBrightness(byte blueBrightness) {
			binary.put( getArgument( "blue_brightness" ).getOffset(), blueBrightness );
			}

		public byte getRedContrast() {
			return binary.get( getArgument( "red_contrast" ).getOffset() );
			}

		public void setRedContrast(byte redContrast) {
			binary.put( getArgument( "red_contrast" ).getOffset(), redContrast );
			}

		public byte getGreenContrast() {
			return binary.get( getArgument( "green_contrast" ).getOffset() );
			}

		public void setGreenContrast(byte greenContrast) {
			binary.put( getArgument( "green_contrast" ).getOffset(), greenContrast );
			}

		public byte getBlueContrast() {
			return binary.get( getArgument( "blue_contrast" ).getOffset() );
			}

		public void setBlueContrast(byte blueContrast) {
			binary.put( getArgument( "blue_contrast" ).getOffset(), blueContrast );
			}

		public byte getRedGamma() {
			return binary.get( getArgument( "red_gamma" ).getOffset() );
			}

		public void setRedGamma(byte redGamma) {
			binary.put( getArgument( "red_gamma" ).getOffset(), redGamma );
			}

		public byte getGreenGamma() {
			return binary.get( getArgument( "green_gamma" ).getOffset() );
			}

		public void setGreenGamma(byte greenGamma) {
			binary.put( getArgument( "green_gamma" ).getOffset(), greenGamma );
			}

		public byte getBlueGamma() {
			return binary.get( getArgument( "blue_gamma" ).getOffset() );
			}

		public void setBlueGamma(byte blueGamma) {
			binary.put( getArgument( "blue_gamma" ).getOffset(), blueGamma );
			}
		
		/**
		 * head_no is the byte that getKey appends, and the value-taking constructor writes it
		 * through setHeadNo.
		 */
		public void setHead_no( byte value ){
			binary.put( getArgument( "head_no" ).getOffset(), value );
			}

		public byte getHead_no(  ){
			return binary.get( getArgument( "head_no" ).getOffset() );
			}

}
