/*
 * Wraps the private "Egg" SharedPreferences file, which holds the remaining tap count, a
 * pending-redeem flag and a first-run flag. Every change is written synchronously with commit().
 */
package com.galvaza;

import android.content.Context;
import android.content.SharedPreferences;

public class EggPrefs {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;

    public EggPrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("Egg", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getCount(){
        // The count is stored as a decimal string and padded to seven digits, so "42" becomes
        // "0000042". A missing key reads as 1000000.
        return String.format("%07d",Integer.parseInt(prefs.getString("count", "1000000")));
    }

    public void deductCount(int i){

        int old = Integer.parseInt(prefs.getString("count", "1000000"));


        // Clamps at zero: with 1 left and i = 2, the stored count becomes "0" rather than a
        // negative number.
        if((old - i) < 0 ){

            editor.putString("count", "0");
            editor.commit();

        }else{
            editor.putString("count", "" + (old - i));
            editor.commit();
        }

    }

    public void saveRedeem(String message){

        editor.putString("redeem", message);
        editor.commit();

    }


    public boolean isFirstRun(){

        // Returns true until markNotFirstRun stores false.
        return prefs.getBoolean("is", true);
    }

    public void markNotFirstRun(){
        editor.putBoolean("is", false);
        editor.commit();
    }

    public void resetCount(){

            editor.putString("count", "1000000");
            editor.commit();

    }


    public String getRedeem(){
        return prefs.getString("redeem", "0");
    }

}
