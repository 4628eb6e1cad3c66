package com.briberia.monako.sam;

/**
 * Combines Model, Offsetable and Resettable; it declares no methods of its own.
 */
public interface Probing extends Model, Offsetable, Resettable {

}
