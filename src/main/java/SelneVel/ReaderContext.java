package SelneVel;

/**
 * The statement a reader works for.
 */
public class ReaderContext {
}
