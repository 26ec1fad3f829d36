/*
 * Angle helpers in degrees, plus string parsers that return a default instead of throwing.
 */
package com.beltevia.greenfoot;

public class MainSudut {
    /**
     * Takes the signed difference arah minus asal after two normalizations and keeps the one with
     * the smaller magnitude. Example: asal 350, arah 10 gives 10 - (-10) = 20 against 10 - 350 =
     * -340, so it returns 20.
     */
    public final static double direction(double asal, double arah) {
        double hasil, hasil1, hasil2;
        hasil1 = norm180(arah)-norm180(asal);
        hasil2 = norm360(arah)-norm360(asal);
        if (Math.abs(hasil1) < Math.abs(hasil2)) {
            hasil = hasil1;
        }else{
          hasil = hasil2;
        }
        return hasil;
      }
      /**
       * Quadrant 1-4 of any angle, e.g. 2 for -200 and 1 for exactly 360.
       */
      public final static int getGolongan (double hasil) {
        int gol=0;
        // Values in [-180, 360) are left as they are, because the checks below cover both signed
        // and unsigned ranges.
        if (hasil>=360 || hasil <-180) {
            hasil = norm360(hasil);
        }
        if (hasil>=0 && hasil<90) {
            gol=1;
        }else if (hasil>=90 && hasil<180) {
            gol=2;
        }else if (hasil>=-90 && hasil<0) {
            gol=4;
        }else if (hasil>=-180 && hasil<-90) {
            gol=3;
        }else if (hasil>=180 && hasil<270) {
            gol=3;
        }else if (hasil>=270 && hasil<360) {
            gol=4;
        }
        return gol;
    }

    /**
     * True when Double.parseDouble accepts the string.
     */
    public final static boolean isAngka(String a){
        try
        {
          Double.parseDouble(a);
          return true;
        }
        catch (NumberFormatException nfe)
        {
          return false;
        }
        }
    /**
     * Boolean.parseBoolean never throws, so this returns true only for "true" or "false", ignoring
     * case.
     */
    public final static boolean isBoolean(String a){
        try
        {
          boolean d = Boolean.parseBoolean(a);
          return d || "false".equalsIgnoreCase(a);
        }
        catch (NumberFormatException nfe)
        {
          return false;
        }
    }
    /**
     * Returns 0 for unparsable input, so 0 cannot be told apart from a failed parse.
     */
    public final static double isDouble(String a){
        try
        {
          return Double.parseDouble(a);
        }
        catch (NumberFormatException nfe)
        {
          return 0d;
        }
    }
    public final static double isDouble(String a, double df){
        try
        {
          return Double.parseDouble(a);
        }
        catch (NumberFormatException nfe)
        {
          return df;
        }
    }
    /**
     * Integer.parseInt rejects decimals such as "2.5", values outside int range, and null, giving
     * 0.
     */
    public final static int isInteger(String a){
        try
        {
          return Integer.parseInt(a);
        }
        catch (NumberFormatException nfe)
        {
          return 0;
        }
    }
    public final static int isInteger(String a, int df){
        try
        {
          return Integer.parseInt(a);
        }
        catch (NumberFormatException nfe)
        {
          return df;
        }
    }
      /**
       * After norm360, values from 180 shift down by 360, e.g. 270 gives -90 and 180 gives -180.
       */
      public static double norm180(double sudut) {
        sudut = norm360(sudut);    
        
        if (sudut <=-180) {
            sudut = 180 - Math.abs(sudut+180);
        } else if (sudut >= 180) {
            sudut = -180 + Math.abs(sudut-180);
        }
        return sudut;
      }  
      /**
       * Removes one full turn per loop pass into [0, 360); for example -30 becomes 330.
       */
      public static double norm360(double sudut) {
        while(sudut>=360) {
            sudut -=360;
        }
        
        while(sudut<0) {
            sudut +=360;
        }
        return sudut;
      }
      /**
       * Brings x into (-bs, bs) and keeps its sign; for example, with bs 5, 7 gives 2 and -7 gives
       * -2.
       */
      public final static double normBts(double x, double bs) {
        while(x>=bs) {
            x -=bs;
        }
        while(x<=-bs) {
            x +=bs;
        }
        return x;
      }
}
