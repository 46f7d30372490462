package com.jalnolia.heygirl.asset;

/**
 * What the game's music is doing, by the keys of data/audio.csv.
 */
public class Music {
	public static boolean isPlaying(String key) {
		MusicAsset asset = AudioProcess.musicAssets.get(AudioProcess.musics.get(key));
		return asset != null && asset.music != null && asset.music.isPlaying();
	}
}
