/*
 * Holds one song's fields as plain properties that callers set one by one. There is no constructor
 * with arguments and no check on any value, so each String may be null and duration and albumId
 * start at 0. The id accessors are named getid and setid in lower case, unlike the other
 * properties, and callers must use these exact names.
 */
package com.torvelia.audioplayer;

/**
 * One online song of PlayerConstants.SONGS_LIST, as UtilFunctions and the screens fill it.
 */
public class MediaItem {

	private String id;
	private String title;
	private String artist;
	private String album;
	private String composer;
	private String path;
	private String downloadpath;
	private String ringtonePath;
	private String imagpath;
	private long duration;
	private long albumId;

	public String getid() {
		return id;
	}

	public void setid(String id) {
		this.id = id;
	}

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

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getComposer() {
		return composer;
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

	public void setDownloadpath(String downloadpath) {
		this.downloadpath = downloadpath;
	}

	public String getRingtonePath() {
		return ringtonePath;
	}

	public void setRingtonePath(String ringtonePath) {
		this.ringtonePath = ringtonePath;
	}

	public String getImagpath() {
		return imagpath;
	}

	public void setImagpath(String imagpath) {
		this.imagpath = imagpath;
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
