/*
 * Shows a swipeable gallery of images loaded by URL, each page with an "n/total" counter, and
 * turns a tap on an image into opening a screen chosen by that page's display type. Per-page
 * values come from the data list, read at the same position as the image list. A tap on the first
 * page by a user whose status is "free" creates and loads an interstitial ad; the loaded callback
 * shows it, and the closed or failed callback then navigates using values the tap copied into
 * fields. Taps on other pages navigate at once, reading the data list directly. Before each
 * navigation, static PlayerConstants fields (category id, tab name, tab position) are set for
 * other screens to read.
 */
package com.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.redbricklane.zapr.bannersdk.ZaprInterstitialAd;
import com.redbricklane.zapr.bannersdk.ZaprInterstitialAdEventListener;
import com.obnetra.hindisadongs.R;
import com.obnetra.hindisadongs.RingtoneActivity;
import com.obnetra.hindisadongs.StreamingCategory;
import com.obnetra.hindisadongs.YoutubeCategory;
import com.obnetra.hindisadongs.activity.FragmentRecommandationActivity;
import com.obnetra.hindisadongs.activity_list;
import com.obnetra.hindisadongs.video_player;
import com.obnetra.hindisadongs.youtubevideo_player;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.PlayerConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class SlidingImage_Adapter extends PagerAdapter implements ZaprInterstitialAdEventListener {


    /**
     * Image URLs, one per page; its size alone sets the page count, so a page with no matching
     * data entry shows but opens nothing when tapped.
     */
    private ArrayList<String> IMAGES;
    /**
     * Per-page values read by key: TAG_dispType picks the target screen, TAG_cat_id the category,
     * and TAG_categoryDetails and TAG_cat_name the path and name passed to the players.
     */
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Copies of the last tapped page's values, written by the click handler and read by the ad
     * callbacks; StAtUs holds the user status copied from PlayerConstants at tap time.
     */
    String SongName, SongPath, subcatid, catid, Bck_position, StAtUs;
    int Bck_positionsub;
    /**
     * Replaced on each tap that creates an ad; onInterstitialAdLoaded shows whichever ad this
     * field refers to when it runs.
     */
    ZaprInterstitialAd mInterstitialAd;
    /**
     * Display type of the last tapped page; every navigation branch calls equals on it, so it must
     * be non-null when a callback runs.
     */
    String type;


    /**
     * The lists are stored by reference, so later changes to them change the page count and tap
     * targets.
     */
    public SlidingImage_Adapter(Context context, ArrayList<String> IMAGES, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.IMAGES = IMAGES;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed in is the inflated page returned by instantiateItem, so removing it as
        // a View undoes that call.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // Not attached on inflation because the page is added to the container explicitly below.
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

        assert imageLayout != null;
        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);
        TextView pagerindex = (TextView) imageLayout
                .findViewById(R.id.view_pager_index);

        // Picasso loads the image asynchronously, so the page can appear before its picture does.
        Picasso.with(context).load(IMAGES.get(position))
                .into(imageView);
        // One-based counter: position 2 with five images reads "3/5".
        pagerindex.setText((position + 1) + "/" + IMAGES.size());

        view.addView(imageLayout, 0);

        // The listener captures the final position, so each page's tap reads its own data entry.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    // The tapped page's values are copied into fields because the ad callbacks run
                    // later and have no position of their own. The fields always hold the most
                    // recently tapped page. If the entry or a key is missing, the tap opens nothing
                    // rather than a screen from the previous tap's values.
                    type = data.get(position).get("TAG_dispType");

                    Bck_positionsub = position;
                    catid = data.get(position).get("TAG_cat_id").toString();
                    subcatid = data.get(position).get("TAG_dispType").toString();
                    SongPath = data.get(position).get("TAG_categoryDetails").toString();
                    SongName = data.get(position).get("TAG_cat_name").toString();
                    // Set only after every lookup above has succeeded, since a failure returns
                    // before reaching it.
                    PlayerConstants.categoryId = catid;

                } catch (Exception e) {
                    return;
                }

                // Read at tap time, so a status change takes effect from the next tap.
                StAtUs = PlayerConstants.StAtUs;
                // The first page shows an interstitial for free users; navigation follows once the ad closes or fails
                if ((position == 0) || (position == data.size())) {
                // Only the exact string "free" triggers an ad; any other status skips it.
                if (StAtUs.equals("free")) {
                    mInterstitialAd = new ZaprInterstitialAd(context);
                    mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
                    mInterstitialAd.loadInterstitialAd();
                    // The listener routes the load, close and failure events of this ad back to
                    // this adapter's callbacks.
                    mInterstitialAd.setInterstitialAdEventListener(SlidingImage_Adapter.this);
                }
                else {
                    System.out.println("No ADs");
                    // Calling the close callback directly reuses its navigation with the fields
                    // just set, e.g. status "paid" on page 0 opens the target with no ad.
                    onInterstitialAdClosed();
                }
                }
                else {
                    // Pages other than the first read their values straight from the data list
                    // again rather than from the fields.
                    System.out.println("No ADs");
                    PlayerConstants.categoryId = data.get(position).get("TAG_cat_id").toString();
                    type = data.get(position).get("TAG_dispType");
                    // Matching is case-sensitive; each branch sets the tab name and position in
                    // PlayerConstants before starting its screen.
                    if (type.equals("Wallpaper")) {
                        Intent intent = new Intent(context, activity_list.class);
                        context.startActivity(intent);
                    } else if (type.equals("Audio")) {
                        PlayerConstants.tabName="Audio";
                        PlayerConstants.tabposition = 0;
                        Intent intent = new Intent(context, FragmentRecommandationActivity.class);
                        // "Bck position" is a string matching the tab position set above, while
                        // "Bck positionsub" is the integer page index.
                        intent.putExtra("Bck position", "0");
                        intent.putExtra("Bck positionsub", position);
                        // Audio and Ringtone pass the category under "catid", while Video passes
                        // it under "categoryId".
                        intent.putExtra("catid", data.get(position).get("TAG_cat_id").toString());
                        // subcatid carries the display type value, not a separate sub-category
                        // key.
                        intent.putExtra("subcatid", data.get(position).get("TAG_dispType").toString());
                        context.startActivity(intent);
                    } else if (type.equals("Video")) {
                        PlayerConstants.tabName="Video";
                        PlayerConstants.tabposition = 2;
                        Intent intent = new Intent(context, FragmentRecommandationActivity.class);
                        intent.putExtra("Bck position", "2");
                        intent.putExtra("Bck positionsub", position);
                        intent.putExtra("categoryId", data.get(position).get("TAG_cat_id").toString());
                        intent.putExtra("subcatid", data.get(position).get("TAG_dispType").toString());
                        context.startActivity(intent);
                    } else if (type.equals("Youtube")) {
                        PlayerConstants.tabName="Video";
                        PlayerConstants.tabposition = 2;
                        Intent intent = new Intent(context, youtubevideo_player.class);
                        intent.putExtra("Bck position", "2");
                        intent.putExtra("Bck positionsub", position);
                        intent.putExtra("SongPath", data.get(position).get("TAG_categoryDetails").toString());
                        intent.putExtra("SongName", data.get(position).get("TAG_cat_name").toString());
                        context.startActivity(intent);
                    } else if (type.equals("YoutubeCategory")) {
                        PlayerConstants.tabName="Video";
                        PlayerConstants.tabposition = 2;
                        Intent streamcat = new Intent(context, YoutubeCategory.class);
                        streamcat.putExtra("Bck position", "2");
                        streamcat.putExtra("Bck positionsub", position);
                        context.startActivity(streamcat);
                    } else if (type.equals("Streaming")) {
                        PlayerConstants.tabName="Video";
                        PlayerConstants.tabposition = 2;
                        Intent intent = new Intent(context, video_player.class);
                        // Streaming passes only the path and name, with no back-position extras.
                        intent.putExtra("SongPath", data.get(position).get("TAG_categoryDetails").toString());
                        intent.putExtra("SongName", data.get(position).get("TAG_cat_name").toString());
                        context.startActivity(intent);
                    } else if (type.equals("StreamingCategory")) {
                        PlayerConstants.tabName="Video";
                        PlayerConstants.tabposition = 2;
                        // StreamingCategory starts with no extras at all.
                        Intent streamcat = new Intent(context, StreamingCategory.class);
                        context.startActivity(streamcat);
                    } else if (type.equals("Ringtone")) {
                        PlayerConstants.tabposition = 1;
                        PlayerConstants.tabName="Ringtone";
                        Intent intent = new Intent(context, RingtoneActivity.class);
                        intent.putExtra("Bck position", "1");
                        intent.putExtra("Bck positionsub", position);
                        intent.putExtra("catid", data.get(position).get("TAG_cat_id").toString());
                        intent.putExtra("subcatid", data.get(position).get("TAG_dispType").toString());
                        context.startActivity(intent);
                    } else {
                        // Any type not matched above, including a differently cased one, ends here
                        // with a toast.
                        Toast.makeText(context, "No Type Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The returned view is the page's key, checked by isViewFromObject and removed by
        // destroyItem.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when the key is that very view.
        return view.equals(object);
    }

    /**
     * Nothing is restored, matching saveState below returning no state.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so the adapter rebuilds pages from its lists.
        return null;
    }

    @Override
    public void onInterstitialAdLoaded() {
        // The ad is shown as soon as it loads; navigation waits for it to close.
        mInterstitialAd.showInterstitialAd();

    }

    /**
     * Showing the ad starts no navigation; only close or failure does.
     */
    @Override
    public void onInterstitialAdShown() {
    }

    /**
     * A click on the ad starts no navigation here either.
     */
    @Override
    public void onInterstitialAdClicked() {
    }

    /**
     * Same branches as the tap handler but fed from the fields, e.g. a tap on page 0 with type
     * "Ringtone" and category "7" opens RingtoneActivity with Bck positionsub 0, catid "7" and
     * subcatid "Ringtone" once the ad closes.
     */
    @Override
    public void onInterstitialAdClosed() {
        // Wallpaper opens its list screen without setting tab values or extras.
        if (type.equals("Wallpaper")) {
            Intent intent = new Intent(context, activity_list.class);
            context.startActivity(intent);
        } else if (type.equals("Audio")) {
            PlayerConstants.tabName="Audio";
            PlayerConstants.tabposition = 0;
            Intent intent = new Intent(context, FragmentRecommandationActivity.class);
            intent.putExtra("Bck position", "0");
            // Bck_positionsub holds the tapped position, the same value the direct path passes as
            // position.
            intent.putExtra("Bck positionsub", Bck_positionsub);
            intent.putExtra("catid", catid);
            intent.putExtra("subcatid", subcatid);
            context.startActivity(intent);
        } else if (type.equals("Video")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition = 2;
            Intent intent = new Intent(context, FragmentRecommandationActivity.class);
            intent.putExtra("Bck position", "2");
            intent.putExtra("Bck positionsub", Bck_positionsub);
            intent.putExtra("categoryId", catid);
            intent.putExtra("subcatid", subcatid);
            context.startActivity(intent);
        } else if (type.equals("Youtube")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition = 2;
            Intent intent = new Intent(context, youtubevideo_player.class);
            intent.putExtra("Bck position", "2");
            intent.putExtra("Bck positionsub", Bck_positionsub);
            // SongPath and SongName come from TAG_categoryDetails and TAG_cat_name of the tapped
            // page.
            intent.putExtra("SongPath", SongPath);
            intent.putExtra("SongName", SongName);
            context.startActivity(intent);
        } else if (type.equals("YoutubeCategory")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition = 2;
            Intent streamcat = new Intent(context, YoutubeCategory.class);
            streamcat.putExtra("Bck position", "2");
            streamcat.putExtra("Bck positionsub", Bck_positionsub);
            context.startActivity(streamcat);
        } else if (type.equals("Streaming")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition = 2;
            Intent intent = new Intent(context, video_player.class);
            intent.putExtra("SongPath", SongPath);
            intent.putExtra("SongName", SongName);
            context.startActivity(intent);
        } else if (type.equals("StreamingCategory")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition = 2;
            Intent streamcat = new Intent(context, StreamingCategory.class);
            context.startActivity(streamcat);
        } else if (type.equals("Ringtone")) {
            PlayerConstants.tabposition = 1;
            PlayerConstants.tabName="Ringtone";
            Intent intent = new Intent(context, RingtoneActivity.class);
            intent.putExtra("Bck position", "1");
            intent.putExtra("Bck positionsub", Bck_positionsub);
            intent.putExtra("catid", catid);
            intent.putExtra("subcatid", subcatid);
            context.startActivity(intent);
        } else {
            // An unmatched type from the stored field shows the same toast as the direct path.
            Toast.makeText(context, "No Type Found", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The error code and message are ignored; failure navigates exactly as closing does, so a free
     * user still reaches the screen when no ad loads.
     */
    @Override
    public void onFailedToLoadInterstitialAd(int i, String s) {
        // Branch order and extras mirror onInterstitialAdClosed, so a change to one navigation
        // path must be made in all three places.
        if (type.equals("Wallpaper")) {
            Intent intent = new Intent(context, activity_list.class);
            context.startActivity(intent);
        } else if (type.equals("Audio")) {
            PlayerConstants.tabName="Audio";
            PlayerConstants.tabposition = 0;
            Intent intent = new Intent(context, FragmentRecommandationActivity.class);
            intent.putExtra("Bck position", "0");
            intent.putExtra("Bck positionsub", Bck_positionsub);
            intent.putExtra("catid", catid);
            intent.putExtra("subcatid", subcatid);
            context.startActivity(intent);
        } else if (type.equals("Video")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition = 2;
            Intent intent = new Intent(context, FragmentRecommandationActivity.class);
            intent.putExtra("Bck position", "2");
            intent.putExtra("Bck positionsub", Bck_positionsub);
            intent.putExtra("categoryId", catid);
            intent.putExtra("subcatid", subcatid);
            context.startActivity(intent);
        } else if (type.equals("Youtube")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition = 2;
            Intent intent = new Intent(context, youtubevideo_player.class);
            intent.putExtra("Bck position", "2");
            intent.putExtra("Bck positionsub", Bck_positionsub);
            intent.putExtra("SongPath", SongPath);
            intent.putExtra("SongName", SongName);
            context.startActivity(intent);
        } else if (type.equals("YoutubeCategory")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition = 2;
            Intent streamcat = new Intent(context, YoutubeCategory.class);
            streamcat.putExtra("Bck position", "2");
            streamcat.putExtra("Bck positionsub", Bck_positionsub);
            context.startActivity(streamcat);
        } else if (type.equals("Streaming")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition = 2;
            Intent intent = new Intent(context, video_player.class);
            intent.putExtra("SongPath", SongPath);
            intent.putExtra("SongName", SongName);
            context.startActivity(intent);
        } else if (type.equals("StreamingCategory")) {
            PlayerConstants.tabName="Video";
            PlayerConstants.tabposition = 2;
            Intent streamcat = new Intent(context, StreamingCategory.class);
            context.startActivity(streamcat);
        } else if (type.equals("Ringtone")) {
            PlayerConstants.tabposition = 1;
            PlayerConstants.tabName="Ringtone";
            Intent intent = new Intent(context, RingtoneActivity.class);
            intent.putExtra("Bck position", "1");
            intent.putExtra("Bck positionsub", Bck_positionsub);
            intent.putExtra("catid", catid);
            intent.putExtra("subcatid", subcatid);
            context.startActivity(intent);
        } else {
            // Reached when the stored type matches none of the known display types.
            Toast.makeText(context, "No Type Found", Toast.LENGTH_SHORT).show();
        }
    }
}
