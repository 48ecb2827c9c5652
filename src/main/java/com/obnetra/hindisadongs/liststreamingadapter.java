/*
 * Grid adapter that shows one image per item, built from maps keyed "TAG_picturePath",
 * "TAG_songPath" and "TAG_categoryName". Tapping an image opens video_player with the song path
 * and name. On some positions, free users first get a Zapr interstitial, and the player is then
 * opened from the ad's closed or failed callback instead.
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

public class liststreamingadapter extends BaseAdapter implements ZaprInterstitialAdEventListener{


	/**
	 * Public and static; each tap sets it to the tapped position.
	 */
	public static int imgpath;
	/**
	 * Carry the tapped item to the ad callbacks. A second tap before a callback fires overwrites
	 * them.
	 */
	String SongName,SongPath;
	String categoryId;


	ZaprInterstitialAd mInterstitialAd;
	private String StAtUs;

	@Override
	public void onInterstitialAdLoaded() {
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
		Intent go = new Intent(context,video_player.class);
		go.putExtra("SongPath", SongPath);
		go.putExtra("SongName", SongName);
		context.startActivity(go);
	}

	@Override
	public void onFailedToLoadInterstitialAd(int errorCode,String details) {
		// A failed ad still opens the player, so the tap is not lost.
		Intent go = new Intent(context,video_player.class);
		go.putExtra("SongPath", SongPath);
		go.putExtra("SongName", SongName);
		context.startActivity(go);
	}


	private Context context;
	private ArrayList<HashMap<String, String>> data;

	public liststreamingadapter(Context context, ArrayList<HashMap<String, String>> data){
		this.context = context;
		this.data = data;

	}	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses its ViewHolder, so findViewById runs only when a row is first
		// created.
		if (convertView == null){		
			holder = new ViewHolder ();
			convertView = LayoutInflater.from(context).inflate(R.layout.row_grid_item_layout,null);				
			holder.mainImage= (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag (holder);


		}
		else{
			holder = (ViewHolder)convertView.getTag();	
		}
		// A map without this key makes toString throw.
		Picasso.with(context).load(data.get(position).get("TAG_picturePath").toString().trim()).into(holder.mainImage);	

		holder.position = position;


		holder.mainImage.setOnClickListener(new View.OnClickListener() {
			private InterstitialAd interstitial;

			@Override
			public void onClick(View v) {

				imgpath = position;
				SongName = data.get(position).get("TAG_categoryName").toString();
				SongPath = data.get(position).get("TAG_songPath").toString();

				// Adspos is one-based, so positions 0, 3 … 24 qualify. For example, position 9
				// gives 10 and shows an ad, while position 27 gives 28, which is not listed, and
				// shows none.
				int Adspos = position + 1;
				StAtUs = PlayerConstants.StAtUs;

				// interstitial ads only on every third item, for free users
				if(Adspos == 1 || Adspos == 4 || Adspos == 7 || Adspos == 10 || Adspos ==13 || Adspos == 16 || Adspos == 19 || Adspos == 22 || Adspos == 25)
				{



					if(StAtUs.equals("free"))
					{
						mInterstitialAd = new ZaprInterstitialAd(context);

						mInterstitialAd.setAdUnitId("YOUR_ZAPR_AD_UNIT_ID");
						mInterstitialAd.loadInterstitialAd();

						mInterstitialAd.setInterstitialAdEventListener(liststreamingadapter.this);
						// The ad callbacks open the player, so it is not opened a second time below.
						return;



					}
					else
					{

						System.out.println("NO Ads");

					}



				}
				else
				{
					System.out.println("NO Ads");

				}

				// The player opens directly here only when no ad was started above.
				imgpath = position;
				Intent go = new Intent(context,video_player.class);
				go.putExtra("SongPath", data.get(position).get("TAG_songPath").toString());
				go.putExtra("SongName", data.get(position).get("TAG_categoryName").toString());

				context.startActivity(go);

			}
		});
		return convertView;

	}

	public Object getItem(int position) {				
		return data.get(position);
	}

	/**
	 * The position doubles as the id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public int getCount() {
		return data.size();
	}
	class ViewHolder{		
		ImageView mainImage = null;	
		public int position;

	}
}
