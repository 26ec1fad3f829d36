/*
 * Holds the world's size and a bounded flag, and passes actor management to the shared kertas
 * view. The sized constructor clears all actors and registers itself as the current world, so
 * creating one replaces the scene.
 */
package com.beltevia.greenfoot;

import java.util.List;

public class World extends Greenfoot{
    private  boolean bounded = false;
    private int width= 0, height =0;

    public World (Kertas parent) {
       Greenfoot.setKertas(parent);
    }
    public World() {
    }
    public World (int size_x, int size_y, int cellSize, boolean bounded) {
       kertas.resetActors();
        kertas.setAwal(true);
       this.bounded = bounded;
       this.width = size_x;
       this.height  = size_y;
       this.setColor(Color.white);
        if(kertas != null) kertas.setWorld(this);
    }    
    
    /**
     * Adds the actor, gives it an id, places it, and then calls addedToWorld with the current
     * world.
     */
    public void addObject (Actor objek, int xo, int yo) {
        if(kertas != null && objek != null) {
            kertas.addActor(objek);
            objek.setIdActor();
            objek.setLocation(xo, yo);
            objek.addedToWorld(kertas.getWorld());
        }
    }
    
    public void makeFront(Actor objek) {
        if(kertas != null && objek != null) {
            kertas.makeFront(objek);
        }
    }
   
    public final GreenfootImage getBackground() {
       // Wraps gambar in a new GreenfootImage on every call.
       return new GreenfootImage(this.gambar);
    }
    
    @Override
    public int getHeight () {
        return this.height;
    }
    
    public final List getObjects(Class a) {
       return kertas.getObjects(a);
    }  
    
    @Override
    public int getWidth() {
        return this.width;
    }
    
    public final void removeObject (Actor objek) {
        if (objek != null) kertas.removeActor(objek);
    }
    public final void setBackground (GreenfootImage image) {
       this.setImage(image);
    }
    
    public void setHeight(int tinggi) {
        this.height = tinggi;
    }
    /**
     * A size of 0 makes the next frame adopt the view's size.
     */
    public final void setSizeKertas() {
        this.setWidth(0);
        this.setHeight(0);
        this.getKertas().  setAwal(true);
    }
    public void setWidth(int lebar) {
        this.width= lebar;
    }
}
