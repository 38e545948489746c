package SelneVel;

/**
 * A column of a data set definition.
 */
public class DataSetColumn {
}
