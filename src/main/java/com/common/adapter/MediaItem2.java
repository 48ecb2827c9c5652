package com.common.adapter;

import com.torvelia.audioplayer.MediaItem;

/**
 * One song saved for offline play, as UtilFunctions.listOfSongs2 reads it from the MediaStore: the
 * same fields as an online song.
 */
public class MediaItem2 extends MediaItem {
}
