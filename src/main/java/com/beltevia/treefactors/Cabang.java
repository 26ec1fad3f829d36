package com.beltevia.treefactors;

import com.beltevia.greenfoot.Actor;
import com.beltevia.greenfoot.Color;
import com.beltevia.greenfoot.GreenfootImage;
import com.beltevia.greenfoot.World;

public class Cabang extends Actor {
    public Cabang()
    {
    }

    public void act() {
    }

    /**
     * A white 80 x 3 bar built on joining a world. The caller's rotation, 60 or 110 in Latar,
     * turns it into a branch.
     */
    @Override
    public void addedToWorld(World greenfootWorld) {
        int lebar = 80;
        int tinggi = 3;
        //buat gambar kosong dengan ukuran 80 x 3
        GreenfootImage image = new GreenfootImage(lebar,tinggi);
        //agar terlihat, warna cabang harus berbeda dengan latarnya
        image.setColor(Color.WHITE);
        //isi gambar dengan warna tersebut untuk menggambar cabang
        image.fill();
        //gambar menjadi gambar aktor ini
        this.setImage(image);
    }
}
