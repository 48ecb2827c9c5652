/*
 * Shows one wallpaper. Its URL comes from PlayerConstants.statpictureList at the index held in
 * listWallpaperAdapter.imgpath, and its title comes from PlayerConstants.imgName. Picasso loads
 * the image into the view, and a tap passes the same URL as the Path extra to fullImage.
 */
package com.obnetra.hindisadongs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnetra.hindisadongs.activity.fullImage;
import com.squareup.picasso.Picasso;
import com.torvelia.audioplayer.PlayerConstants;

/**
 * The wallpaper tapped last (listWallpaperAdapter.imgpath in PlayerConstants.statpictureList);
 * a tap on it opens the full image.
 */
public class image_player extends ActionBarActivity {

    private String path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_player);

        BackToolbar.setUp(this);

        // Both statics must be set before this screen opens. An index outside the list throws
        // here.
        path = PlayerConstants.statpictureList.get(listWallpaperAdapter.imgpath);
        ((TextView) findViewById(R.id.image_player_name)).setText(PlayerConstants.imgName);
        ImageView picture = (ImageView) findViewById(R.id.image_player_picture);
        Picasso.with(this).load(path).into(picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent full = new Intent(image_player.this, fullImage.class);
                full.putExtra("Path", path);
                startActivity(full);
            }
        });
    }
}
