package SelneVel;

/** 
 * Marker interface.
 */
public interface DataSetMarker extends MarkerBase {}
