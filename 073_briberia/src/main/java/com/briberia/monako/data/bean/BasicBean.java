package com.briberia.monako.data.bean;

import java.io.Serializable;

/**
 * Marker of every object that a bean XML converter reads and writes. Beans travel through RMI, so
 * they are serializable.
 */
public interface BasicBean extends Serializable {
}
