package com.obnetra.hindisadongs;

/**
 * The player screen only constructs this; playback itself runs in
 * com.torvelia.audioplayer.SongService.
 */
public class MediaPlayerService {
}
