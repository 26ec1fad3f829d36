/*
 * Returns the latest touch position, mapped to world coordinates, from the kertas view.
 */
package com.beltevia.greenfoot;

public class MouseInfo extends Greenfoot{
    public final int getX() {
        return kertas.getMouseX();       
    }
    public final int getY() {
        return kertas.getMouseY();
    }
}
