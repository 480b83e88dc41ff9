package com.talsabex.firefly.lwp;

/** Class containing all constants related to particle life.
 */
public class LIFE {
	 
    /** Constant specifying life for the particle is "Alive". */
    public static final int LIFE_ALIVE = 0;
 
    /** Constant specifying life for the particle is "Dead". */
    public static final int LIFE_DEAD = 1;
}
