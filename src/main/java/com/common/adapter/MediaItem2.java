package com.common.adapter;

/**
 * One song saved for offline play, as UtilFunctions.listOfSongs2 reads it from the MediaStore.
 */
public class MediaItem2 {
	String title;
	String artist;
	String album;
	String composer;
	String path;
	String imagpath;
	long duration;
	long albumId;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getArtist() {
		return artist;
	}
	public void setArtist(String artist) {
		this.artist = artist;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public void setComposer(String composer) {
		this.composer = composer;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getImagpath() {
		return imagpath;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public long getAlbumId() {
		return albumId;
	}
	public void setAlbumId(long albumId) {
		this.albumId = albumId;
	}
}
