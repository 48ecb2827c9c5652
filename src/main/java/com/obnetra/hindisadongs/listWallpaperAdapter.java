/*
 * Shows wallpaper thumbnails in a grid and opens image_player for the tapped one, passing the
 * choice through shared statics rather than intent extras. onClick stores the row's TAG_songName
 * in PlayerConstants.imgName and its index in the static imgpath, logs a tracking event, and then
 * starts image_player itself or, for a free user on an ad position, leaves the launch to the
 * interstitial close or failure callback on this adapter.
 */
package com.obnetra.hindisadongs;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.redbricklane.zapr.bannersdk.ZaprInterstitialAd;
import com.redbricklane.zapr.bannersdk.ZaprInterstitialAdEventListener;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.PlayerConstants;

import java.util.ArrayList;
import java.util.HashMap;

class listWallpaperAdapter extends BaseAdapter implements ZaprInterstitialAdEventListener {

    /**
     * Index of the last tapped wallpaper; the intents carry no extras, so this static and
     * PlayerConstants.imgName are what identify the chosen image.
     */
    public static int imgpath;
    private ArrayList<HashMap<String, String>> data;
    private Context context;
    String categoryId, StAtUs;
    ZaprInterstitialAd mInterstitialAd;

    public listWallpaperAdapter(Context applicationContext, ArrayList<HashMap<String, String>> albumList)

    {
        this.context = applicationContext;
        data = albumList;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)

    {
        View vi = convertView;
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            final LayoutInflater li = LayoutInflater.from(context);
            vi = li.inflate(R.layout.row_grid_item_layout, null);

            holder.mainImage = (ImageView) vi.findViewById(R.id.image);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        /********** Set data to each row item *********/
        Picasso.with(context).load(data.get(position).get("TAG_picturePath").toString().trim()).into(holder.mainImage);


        holder.position = position;

        holder.mainImage.setOnClickListener(new View.OnClickListener() {
            private InterstitialAd interstitial;

            @Override
            public void onClick(View v) {
                // Set before the ad decision so the values are ready whichever path starts
                // image_player.
                PlayerConstants.imgName = data.get(position).get("TAG_songName").toString();
                imgpath = position;

                SplashActivity.getInstance().trackEvent(data.get(position).get("TAG_songName").toString(), "Wallapaper Click", "Track event example");

                StAtUs = PlayerConstants.StAtUs;

                // Matches indexes 0, 3, 6 up to 24; for example index 27 gives 28, which is not
                // listed, so it never loads an ad.
                int Adspos = position + 1;

                // Every third wallpaper also loads an interstitial ad for free users
                if (Adspos == 1 || Adspos == 4 || Adspos == 7 || Adspos == 10 || Adspos == 13 || Adspos == 16 || Adspos == 19 || Adspos == 22 || Adspos == 25) {

                    // Only the exact status "free" loads an ad; any other status falls through to
                    // the direct launch.
                    if (StAtUs.equals("free")) {

                        mInterstitialAd = new ZaprInterstitialAd(context);
                        mInterstitialAd.setAdUnitId("YOUR_ZAPR_AD_UNIT_ID");
                        mInterstitialAd.loadInterstitialAd();
                        mInterstitialAd.setInterstitialAdEventListener(listWallpaperAdapter.this);
                        // The ad callbacks open image_player, so it is not opened a second time below.
                        return;
                    }
                    else {
                        System.out.println("NO Ads");
                    }


                } else {
                    System.out.println("NO Ads");
                }


                PlayerConstants.imgName = data.get(position).get("TAG_songName").toString();
                imgpath = position;

                // image_player is started here unless an ad is loading.
                Intent go = new Intent(context, image_player.class);
                context.startActivity(go);

            }

        });


        return vi;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onInterstitialAdLoaded() {
        // Shows the ad once loaded; image_player opens from onInterstitialAdClosed after the user
        // dismisses it.
        mInterstitialAd.showInterstitialAd();
    }

    @Override
    public void onInterstitialAdShown() {

    }

    @Override
    public void onInterstitialAdClicked() {

    }


    @Override
    public void onInterstitialAdClosed() {


        Intent go = new Intent(context, image_player.class);
        context.startActivity(go);

    }

    @Override
    public void onFailedToLoadInterstitialAd(int errorCode, String s) {


        // A failed load still opens image_player, so the tap reaches the viewer even without an
        // ad; errorCode and s are ignored.
        Intent go = new Intent(context, image_player.class);
        context.startActivity(go);
    }


    class ViewHolder {
        ImageView mainImage = null;
        public int position;

    }
}
