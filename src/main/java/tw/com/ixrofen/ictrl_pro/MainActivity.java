package tw.com.ixrofen.ictrl_pro;

import X5.d_2;

/**
 * Adds nothing of its own; all behavior comes from the superclass.
 */
public final class MainActivity extends d_2 {}
