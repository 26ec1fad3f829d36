/*
 * Declares a sound type extending Greenfoot that holds one MediaPlayer, initially null.
 */
package com.beltevia.greenfoot;

import android.media.MediaPlayer;

public class GreenfootSound extends Greenfoot{
    private MediaPlayer mp = null;
}
