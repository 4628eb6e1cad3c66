package com.briberia.icontrol.web.mvcFigures.model;

/**
 * Intended to be the base model for all the status icon that just display their name... 
 */
public class TextTitleModelLight extends SIModelLight {

}
