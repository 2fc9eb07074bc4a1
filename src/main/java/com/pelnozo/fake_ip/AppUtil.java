/*
 * Two static helpers for screens. One loads a banner ad into an AdView and shows the view only
 * after an ad arrives. The other maps an English country name to a flag drawable and falls back to
 * a world image. ChooseCountryAdapter calls getFlag with names from
 * Locale.getDisplayCountry(Locale.ENGLISH), so those names must match the strings tested here
 * exactly.
 */
package com.pelnozo.fake_ip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AppUtil {
    /**
     * The view is hidden, the request is started, and then the listener is attached. onAdLoaded is
     * the only place that makes the view visible again.
     */
    public static void loadAds(final AdView adView) {
        // GONE rather than INVISIBLE, so an empty ad slot takes no layout space until an ad has
        // loaded.
        adView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // After a failure the view stays GONE. Only a fixed message is logged; errorCode
                // is not included.
                Log.e("abc", "loadAd failed,");
            }
        });
    }

    /**
     * Matching is exact and case-sensitive. For example, "Germany" gives the germany flag, while
     * "germany", "Default Location" or any name not listed keeps the world flag. A null country
     * throws NullPointerException at the first equals call.
     */
    public static Drawable getFlag(Context context,String country){
        // The world drawable is loaded first, so any name that matches no branch returns it
        // unchanged.
        Drawable res = context.getResources().getDrawable(R.drawable.world);
        if(country.equals("Norway")){
            res = context.getResources().getDrawable(R.drawable.norway);
        }else if(country.equals("Germany")){
            res = context.getResources().getDrawable(R.drawable.germany);
        }else if(country.equals("Russia")){
            res = context.getResources().getDrawable(R.drawable.russia);
        }else if(country.equals("Hong Kong")){
            res = context.getResources().getDrawable(R.drawable.hong_kong);
        }else if(country.equals("Japan")){
            res = context.getResources().getDrawable(R.drawable.japan);
        }else if(country.equals("Denmark")){
            res = context.getResources().getDrawable(R.drawable.denmark);
        }else if(country.equals("France")){
            res = context.getResources().getDrawable(R.drawable.france);
        }else if(country.equals("Ukraine")){
            res = context.getResources().getDrawable(R.drawable.ukraine);
        }else if(country.equals("Brazil")){
            res = context.getResources().getDrawable(R.drawable.brazil);
        }else if(country.equals("Sweden")){
            res = context.getResources().getDrawable(R.drawable.sweden);
        }else if(country.equals("Singapore")){
            res = context.getResources().getDrawable(R.drawable.singapore);
        }else if(country.equals("Indonesia")){
            res = context.getResources().getDrawable(R.drawable.indonesia);
        }else if(country.equals("United Kingdom")){
            res = context.getResources().getDrawable(R.drawable.united_kingdom);
        }else if(country.equals("Ireland")){
            res = context.getResources().getDrawable(R.drawable.ireland);
        }else if(country.equals("Canada")){
            res = context.getResources().getDrawable(R.drawable.canada);
        }else if(country.equals("United States")){
            res = context.getResources().getDrawable(R.drawable.united_states);
        }else if(country.equals("India")){
            res = context.getResources().getDrawable(R.drawable.india);
        }else if(country.equals("Switzerland")){
            res = context.getResources().getDrawable(R.drawable.switzerland);
        }else if(country.equals("Mexico")){
            res = context.getResources().getDrawable(R.drawable.mexico);
        }else if(country.equals("Italy")){
            res = context.getResources().getDrawable(R.drawable.italy);
        }else if(country.equals("Spain")){
            res = context.getResources().getDrawable(R.drawable.spain);
        }else if(country.equals("Argentina")){
            res = context.getResources().getDrawable(R.drawable.argentina);
        }else if(country.equals("Australia")){
            res = context.getResources().getDrawable(R.drawable.australia);
        }else if(country.equals("Czechia")){
            res = context.getResources().getDrawable(R.drawable.czechia);
        }else if(country.equals("Romania")){
            res = context.getResources().getDrawable(R.drawable.romania);
        }else if(country.equals("Turkey")){
            res = context.getResources().getDrawable(R.drawable.turkey);
        }else if(country.equals("Netherlands")){
            res = context.getResources().getDrawable(R.drawable.netherlands);
        }
        // At most one branch runs, so the result is the default or the single matching flag.
        return res;
    }
}
