package com.beltevia.treefactors;

import com.beltevia.greenfoot.Actor;
import com.beltevia.greenfoot.Color;
import com.beltevia.greenfoot.Font;
import com.beltevia.greenfoot.GreenfootImage;
import com.beltevia.greenfoot.World;

/**
 * Shows one integer as an image; the image is only built once the actor is added to a world.
 */
public class Angka extends Actor {
    private int value = 0;

    public Angka() {
    }

    public Angka(int value) {
        this.value = value;
    }

    public void act()
    {
    }

    /**
     * Drawn here, not in the constructor, so the actor has no number image until it joins a world.
     * value defaults to 0.
     */
    @Override
    public void addedToWorld(World greenfootWorld) {
        cetak(value);
    }

    public void cetak(int angka)
    {
        int lebar = 250;
        int tinggi = 80;
        //buat gambar kosong dengan ukuran 250 x 80
        GreenfootImage image = new GreenfootImage(lebar, tinggi);
        //ambil jenis huruf yang dipakai gambar untuk menulis tulisan
        Font f = image.getFont();
        //huruf dengan style tebal
        f.setStyle(Font.BOLD);
        //mengubah huruf yang dipakai, ukuran huruf dibesarkan
        image.setFont(f.deriveFont(48.0f));
        //agar terlihat, warna tulisan harus berbeda dengan latarnya
        image.setColor(Color.WHITE);
        //cetak nilai angka di tengah gambar
        String result = "" + angka;
        // x is half the image width, 125 of 250; y stays fixed at 56 of the 80 pixel height.
        image.drawStringCentered(result, (int)(0.5 * image.getWidth()), 56);
        //gambar menjadi gambar aktor ini
        this.setImage(image);
    }

}
