/*
 * Binds a list of string maps to grid cells that show an image loaded by Picasso from each row's
 * TAG_picturePath, and turns a tap on a cell into a screen launch chosen by the row's
 * TAG_dispType. A tap first copies the row's values into this adapter's fields and into shared
 * PlayerConstants statics. It then either launches the screen at once or, for certain grid
 * positions, goes through the Zapr interstitial listener methods on this same object. Those
 * listener methods repeat the launch using only the copied fields, so onClick must store them
 * before any ad callback runs. There is a single set of copied fields, so the most recent tap
 * decides where a pending ad callback leads.
 */
package com.obnetra.hindisadongs;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.redbricklane.zapr.bannersdk.ZaprInterstitialAd;
import com.redbricklane.zapr.bannersdk.ZaprInterstitialAdEventListener;
import com.obnetra.hindisadongs.activity.FragmentRecommandationActivity;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.PlayerConstants;

import java.util.ArrayList;
import java.util.HashMap;

class categoryGridViewAdapter extends BaseAdapter implements ZaprInterstitialAdEventListener {

    /**
     * Rows keyed by TAG_ names; a row missing a key read here makes toString throw, and the
     * TAG_picturePath lookup in getView sits outside any try block.
     */
    private ArrayList<HashMap<String, String>> data;

    private Context context;
    /**
     * Replaced by a new instance on each ad-position tap by a free user; onInterstitialAdLoaded
     * shows whichever instance was created last.
     */
    ZaprInterstitialAd mInterstitialAd;
    /**
     * Per-tap snapshot written in onClick and read by the ad callbacks to rebuild the same intent
     * later; the field type selects the destination there.
     */
    String categoryId,SongPath,type,SongName,StAtUs,catid,subcatid,Bck_position;
    /**
     * Grid index of the last tap, sent as the Bck positionsub extra from the callbacks.
     */
    int Bck_positionsub;

    /**
     * Stores the list reference without copying it, so getCount and getView read albumList
     * directly.
     */
    public categoryGridViewAdapter(Context applicationContext, ArrayList<HashMap<String, String>> albumList)

    {
        this.context = applicationContext;
        data = albumList;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)

    {
        View vi = convertView;
        final ViewHolder holder;
        // Inflates and caches the ImageView in a ViewHolder only for a fresh view; a recycled view
        // reuses its holder from the tag, and the image and click listener are rebound on every
        // call either way.
        if (convertView == null) {
            holder = new ViewHolder();
            final LayoutInflater li = LayoutInflater.from(context);
            vi = li.inflate(R.layout.row_grid_item_layout, null);

            holder.mainImage  = (ImageView) vi.findViewById(R.id.image);

            vi.setTag(holder);
        }
        else {
            holder = (ViewHolder) vi.getTag();
        }

        /********** Set data to each row item *********/

        Picasso.with(context).load(data.get(position).get("TAG_picturePath").toString().trim()).into(holder.mainImage);


        // Written on each bind, but the click listener uses the captured final position parameter,
        // not this field.
        holder.position = position;

        // A new listener replaces the previous one on each bind, so a recycled cell reacts for the
        // row it currently shows.
        holder.mainImage.setOnClickListener(new View.OnClickListener() {
            private InterstitialAd interstitial;

            @Override
            public void onClick(View v) {
                // The row is copied into fields first because the ad callbacks run after onClick
                // returns and have no access to position.
                Bck_position=data.get(position).get("TAG_bckpos").toString();
                Bck_positionsub=position;
                catid=data.get(position).get("TAG_cat_id").toString();
                subcatid=data.get(position).get("TAG_dispType").toString();
                SongPath = data.get(position).get("TAG_categoryDetails").toString();
                SongName = data.get(position).get("TAG_cat_name").toString();
                type= data.get(position).get("TAG_dispType").toString();
                // Status is read at tap time; only the exact string "free" leads to an ad being
                // loaded.
                StAtUs = PlayerConstants.StAtUs;

                // Shared statics are set before the branch, so they hold this tap's values whether
                // the screen opens now or after an ad.
                PlayerConstants.subtabposition=position;
                // Any exception from a lookup or a launch inside this block is caught and ignored,
                // so the tap then opens nothing.
                try {

                    PlayerConstants.categoryId = data.get(position).get("TAG_cat_id").toString();
                    PlayerConstants.videosubtype = data.get(position).get("TAG_dispType").toString();

                    // One-based position for the ad check: tapping index 2 gives 3, which is not
                    // listed, so it launches directly; index 3 gives 4 and takes the ad path.
                    int Adspos=position+1;

                    // These positions open through an interstitial ad for free users
                    if (Adspos == 1 || Adspos == 2 || Adspos == 4 || Adspos == 5 || Adspos == 7 || Adspos == 8 || Adspos == 10 ) {

                        if (StAtUs.equals("free")) {

                            // The screen is not opened here; it opens later from
                            // onInterstitialAdClosed or onFailedToLoadInterstitialAd using the
                            // copied fields.
                            mInterstitialAd = new ZaprInterstitialAd(context);
                            mInterstitialAd.setAdUnitId("YOUR_ZAPR_AD_UNIT_ID");
                            mInterstitialAd.loadInterstitialAd();
                            mInterstitialAd.setInterstitialAdEventListener(categoryGridViewAdapter.this);

                        }
                        else {
                            System.out.println("NO Ads");
                            // Without an ad, the close callback is called directly so both paths
                            // share one dispatch over the copied fields.
                            onInterstitialAdClosed();
                        }

                    } else {
                        // The direct path reads the type into a local that hides the field; the
                        // field copy is consulted only by the ad callbacks.
                        String type= data.get(position).get("TAG_dispType").toString();

                        // Exact, case-sensitive match on the display type; a value matching none
                        // of the branches ends in the No Type Found toast.
                        if (type.equals("Wallpaper")) {


                            Intent intent = new Intent(context, activity_list.class);
                            context.startActivity(intent);
                        }

                        else if (type.equals("Audio")) {
                            // Each branch sets tabName and tabposition before launching: Audio
                            // uses 0, Ringtone 1, and every video-style type 2.
                            PlayerConstants.tabName="Audio";
                            PlayerConstants.tabposition=0;
                            Intent intent = new Intent(context, FragmentRecommandationActivity.class);
                            intent.putExtra("Bck position", data.get(position).get("TAG_bckpos").toString());
                            intent.putExtra("Bck positionsub", position);

                            intent.putExtra("catid", data.get(position).get("TAG_cat_id").toString());
                            intent.putExtra("subcatid", data.get(position).get("TAG_dispType").toString());

                            context.startActivity(intent);
                        }

                        else if (type.equals("Video")) {
                            PlayerConstants.tabName="Video";
                            PlayerConstants.tabposition=2;
                            Intent intent = new Intent(context, FragmentRecommandationActivity.class);
                            intent.putExtra("Bck position", data.get(position).get("TAG_bckpos").toString());
                            intent.putExtra("Bck positionsub", position);

                            // Video sends the category id under the key categoryId, whereas Audio
                            // and Ringtone send it under catid.
                            intent.putExtra("categoryId", data.get(position).get("TAG_cat_id").toString());
                            intent.putExtra("subcatid", data.get(position).get("TAG_dispType").toString());

                            context.startActivity(intent);
                        }

                        else if (type.equals("Youtube")) {
                            PlayerConstants.tabName="Video";
                            PlayerConstants.tabposition=2;
                            Intent intent = new Intent(context, youtubevideo_player.class);
                            // Youtube and Streaming pass the row's TAG_categoryDetails as SongPath
                            // and TAG_cat_name as SongName; the two category types send no extras.
                            intent.putExtra("SongPath", data.get(position).get("TAG_categoryDetails").toString());
                            intent.putExtra("SongName", data.get(position).get("TAG_cat_name").toString());
                            context.startActivity(intent);
                        } else if (type.equals("YoutubeCategory")) {
                            PlayerConstants.tabName="Video";
                            PlayerConstants.tabposition=2;
                            Intent streamcat=new Intent(context,YoutubeCategory.class);
                            context.startActivity(streamcat);
                        }

                        else if (type.equals("Streaming")) {
                            PlayerConstants.tabName="Video";
                            PlayerConstants.tabposition=2;
                            Intent intent = new Intent(context, video_player.class);
                            intent.putExtra("SongPath", data.get(position).get("TAG_categoryDetails").toString());
                            intent.putExtra("SongName", data.get(position).get("TAG_cat_name").toString());
                            context.startActivity(intent);
                        } else if (type.equals("StreamingCategory")) {
                            PlayerConstants.tabName="Video";
                            PlayerConstants.tabposition=2;
                            Intent streamcat=new Intent(context,StreamingCategory.class);
                            context.startActivity(streamcat);
                        }

                        else if (type.equals("Ringtone")) {

                            PlayerConstants.tabposition=1;
                            PlayerConstants.tabName="Ringtone";

                            Intent intent = new Intent(context, RingtoneActivity.class);
                            // Ringtone sends the fixed value "1" as the back position instead of
                            // the row's TAG_bckpos.
                            intent.putExtra("Bck position", "1");
                            intent.putExtra("Bck positionsub", position);

                            intent.putExtra("catid", data.get(position).get("TAG_cat_id").toString());
                            intent.putExtra("subcatid", data.get(position).get("TAG_dispType").toString());
                            context.startActivity(intent);
                        }


                        else{
                            Toast.makeText(context,"No Type Found",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }

            }

        });


        return vi;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row map itself from the shared list.
        return data.get(position);
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so an item's id changes if rows are inserted or removed before
        // it.
        return position;
    }


    @Override
    public void onInterstitialAdLoaded() {
        // Shows the ad as soon as it loads; navigation waits for the close callback.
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


        if (type.equals("Wallpaper")) {


            Intent intent = new Intent(context, activity_list.class);
            context.startActivity(intent);
        }

        else if (type.equals("Audio")) {
            PlayerConstants.tabName="Audio";
            PlayerConstants.tabposition=0;
            Intent intent = new Intent(context, FragmentRecommandationActivity.class);
            intent.putExtra("Bck position", Bck_position);
            intent.putExtra("Bck positionsub", Bck_positionsub);

            intent.putExtra("catid", catid);
            intent.putExtra("subcatid", subcatid);

            context.startActivity(intent);
        }

        else if (type.equals("Video")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition=2;
            Intent intent = new Intent(context, FragmentRecommandationActivity.class);
            intent.putExtra("Bck position", Bck_position);
            intent.putExtra("Bck positionsub", Bck_positionsub);

            intent.putExtra("categoryId", catid);
            intent.putExtra("subcatid", subcatid);

            context.startActivity(intent);

        }

        else if (type.equals("Youtube")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition=2;
            Intent intent = new Intent(context, youtubevideo_player.class);
            intent.putExtra("SongPath", SongPath);
            intent.putExtra("SongName", SongName);
            context.startActivity(intent);
        } else if (type.equals("YoutubeCategory")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition=2;
            Intent streamcat=new Intent(context,YoutubeCategory.class);
            context.startActivity(streamcat);
        }

        else if (type.equals("Streaming")) {

            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition=2;
            Intent intent = new Intent(context, video_player.class);
            intent.putExtra("SongPath", SongPath);
            intent.putExtra("SongName", SongName);
            context.startActivity(intent);
        }

        else if (type.equals("StreamingCategory")) {

            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition=2;
            Intent streamcat=new Intent(context,StreamingCategory.class);
            context.startActivity(streamcat);
        }

        else if (type.equals("Ringtone")) {
            PlayerConstants.tabposition=1;
            PlayerConstants.tabName="Ringtone";
            Intent intent = new Intent(context, RingtoneActivity.class);
            intent.putExtra("Bck position", "1");
            intent.putExtra("Bck positionsub", Bck_positionsub);

            intent.putExtra("catid", catid);
            intent.putExtra("subcatid", subcatid);
            context.startActivity(intent);
        }

        else{

            Toast.makeText(context,"No Type Found",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onFailedToLoadInterstitialAd(int errorCode, String s) {
        if (type.equals("Wallpaper")) {


            Intent intent = new Intent(context, activity_list.class);
            context.startActivity(intent);
        }

        else if (type.equals("Audio")) {
            PlayerConstants.tabName="Audio";
            PlayerConstants.tabposition=0;
            Intent intent = new Intent(context, FragmentRecommandationActivity.class);
            intent.putExtra("Bck position", Bck_position);
            intent.putExtra("Bck positionsub", Bck_positionsub);

            intent.putExtra("catid", catid);
            intent.putExtra("subcatid", subcatid);

            context.startActivity(intent);
        }

        else if (type.equals("Video")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition=2;
            Intent intent = new Intent(context, FragmentRecommandationActivity.class);
            intent.putExtra("Bck position", Bck_position);
            intent.putExtra("Bck positionsub", Bck_positionsub);

            intent.putExtra("categoryId", catid);
            intent.putExtra("subcatid", subcatid);

            context.startActivity(intent);

        }

        else if (type.equals("Youtube")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition=2;
            Intent intent = new Intent(context, youtubevideo_player.class);
            intent.putExtra("SongPath", SongPath);
            intent.putExtra("SongName", SongName);
            context.startActivity(intent);
        } else if (type.equals("YoutubeCategory")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition=2;
            Intent streamcat=new Intent(context,YoutubeCategory.class);
            context.startActivity(streamcat);
        }

        else if (type.equals("Streaming")) {

            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition=2;
            Intent intent = new Intent(context, video_player.class);
            intent.putExtra("SongPath", SongPath);
            intent.putExtra("SongName", SongName);
            context.startActivity(intent);
        }

        else if (type.equals("StreamingCategory")) {

            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition=2;
            Intent streamcat=new Intent(context,StreamingCategory.class);
            context.startActivity(streamcat);
        }

        else if (type.equals("Ringtone")) {
            PlayerConstants.tabposition=1;
            PlayerConstants.tabName="Ringtone";
            Intent intent = new Intent(context, RingtoneActivity.class);
            intent.putExtra("Bck position", "1");
            intent.putExtra("Bck positionsub", Bck_positionsub);

            intent.putExtra("catid", catid);
            intent.putExtra("subcatid", subcatid);
            context.startActivity(intent);
        }

        else{

            Toast.makeText(context,"No Type Found",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the cell's ImageView so recycled views skip findViewById; position is written on each
     * bind but not read in this adapter.
     */
    class ViewHolder {
        ImageView mainImage = null;

        public int position;

    }
}
