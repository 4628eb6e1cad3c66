package com.briberia.icontrol.web.mvcFigures.model;

/**
 * Intended to be the base model for all the status icon that display also a text value.
 */
public class TextAndStatusIconModelLight extends TextIconModelLight {

}
