package com.beltevia.treefactors;

import com.beltevia.greenfoot.Color;
import com.beltevia.greenfoot.World;

import java.util.ArrayList;
import java.util.List;

public class Latar extends World {
    //angka-angka pohon faktor: MainTree untuk batang, SubTree untuk faktor prima di cabang
    private static List<Integer> MainTree = new ArrayList<>();
    private static List<Integer> SubTree = new ArrayList<>();

    public static int WIDTHSCREEN = 800;
    public static int HEIGHTSCREEN = 600;

    private int CurrentPrime = 2;

    public Latar() {
        // Buat latar baru 800x600 sel dengan besar sel 1 x 1 pixel.
        super(WIDTHSCREEN, HEIGHTSCREEN, 1, false);
        Color warna = new Color(9,94,68);
        this.setColor(warna);

    }

    public Latar(int lebar, int tinggi)
    {
        super(lebar, tinggi, 1, false);
        // Overwrites the statics, so later new Latar() worlds also take this size.
        WIDTHSCREEN = lebar;
        HEIGHTSCREEN = tinggi;
        Color warna = new Color(9,94,68);
        this.setColor(warna);
    }

    /**
     * Smallest prime above num, so 7 gives 11. num is prime when no divisor is found.
     */
    private int getNextPrime(int num) {
        num+=1;
        boolean hasDivisor = false;
        boolean found = false;
        while( found==false) {
            hasDivisor = false;
            for (int i = 2; i < num; i++) {
                if (num%i == 0) {
                    hasDivisor = true;
                    break;
                }
            }
            if (hasDivisor == false) {
                found = true;
            }
            if (found) {
                return num;
            }
            num++;
        }
        // Never reached, since the loop only exits by returning.
        return 0;
    }

    public void calculate(int n)
    {
        //n dibagi berulang dengan bilangan prima terkecil yang membaginya tanpa sisa
        if (n < 0)
        {
            n = n * -1;
        }
        CurrentPrime = 2;
        MainTree = new ArrayList<>();
        SubTree = new ArrayList<>();
        do{
            // 0, 1 and 2 end here with MainTree holding n and SubTree empty.
            if (n <= CurrentPrime)
            {
                break;
            }
            // Stops when the rest is the next prime, so 12 gives MainTree 12, 6, 3 and SubTree 2,
            // 2.
            if (n == getNextPrime(CurrentPrime))
            {
                break;
            }
            if (n % CurrentPrime == 0)
            {
                SubTree.add(CurrentPrime);
                MainTree.add(n);
                n = n / CurrentPrime;
            }
            else
            {
                CurrentPrime = getNextPrime(CurrentPrime);
            }
        }while(n != CurrentPrime);
        MainTree.add(n);

        int lebarKreasi = (int)(2.5 * MainTree.size()*100);
        int tinggiKreasi = (int)(2.5 * SubTree.size()*100);

        if (lebarKreasi > tinggiKreasi)
        {
            // For 12 at 800 x 600, 750 beats 500, so the height becomes 600 * 750 / 800 = 562. The
            // size an earlier call left feeds the next call.
            tinggiKreasi = (int)(1.0 * HEIGHTSCREEN * lebarKreasi / WIDTHSCREEN);
        }
        else
        {
            lebarKreasi = (int)(1.0 * WIDTHSCREEN * tinggiKreasi / HEIGHTSCREEN);
        }
        WIDTHSCREEN = lebarKreasi;
        HEIGHTSCREEN = tinggiKreasi;

        this.onPlayAgain();
    }

    /**
     * Shows a new world of the computed size holding only the tree of the last calculate call.
     */
    public void onPlayAgain()
    {
        new Latar(WIDTHSCREEN, HEIGHTSCREEN).prepare();
    }

    public void prepare() {
        int lebarKreasi = MainTree.size()*100;
        int tinggiKreasi = SubTree.size()*100;

        //333 -> 3 x 111 -> 3 x 37
        //kita mulai dari tengah dulu
        int sisiMaya = Math.max(MainTree.size(), SubTree.size());
        int krealebar = (int)((WIDTHSCREEN - lebarKreasi) * 0.5);
        int kreatinggi = (int)((HEIGHTSCREEN - tinggiKreasi) * 0.25);
        // MainTree i sits in row i, and SubTree i sits one column left in the next row. The 60
        // degree branch leads to MainTree i+1.
        for(int i = 0; i < sisiMaya; i++)
        {
            if (i < SubTree.size())
            {
                Cabang cabang =new Cabang();
                cabang.setRotation(110);
                addObject(cabang, (int)(krealebar+(2.0*i-1)*0.5*100), (int)(kreatinggi+(2*i+1)*0.5*200)); //-> cabang 110 derajat

                Angka angka = new Angka(SubTree.get(i));
                addObject(angka, krealebar + (i - 1) * 100, kreatinggi + (i + 1) * 200 - 20);
            }
            if (i < MainTree.size())
            {
                if (i < MainTree.size() - 1) {
                    Cabang cabang =new Cabang();
                    cabang.setRotation(60);
                    addObject(cabang, (int)(krealebar+100*((2*i+1) * 0.5)), (int)(kreatinggi+((2*i+1)*0.5)*200)); //-> cabang 60 derajat

                }

                Angka angka = new Angka(MainTree.get(i));
                addObject(angka, krealebar + i * 100, kreatinggi +  i * 200 - 10);
            }
        }
    }
}
