/*
 * Static audio registry shared by the whole game. perpare() reads data/audio.csv to map logical
 * keys to paths under music/ or sound/. It also registers one asset per file found in the internal
 * sound and music folders, keyed by that path, creates a two-slot sound queue and starts a thread
 * that loads every sound. playSound() queues a sound and update() plays queued sounds one at a
 * time. currMusic tracks the looping track, and focus changes pause or resume it.
 */
package com.jalnolia.heygirl.asset;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.jalnolia.heygirl.HeyGirlGame;
import com.jalnolia.heygirl.data.Setting;
import com.csvreader.CsvReader;
import com.jalnolia.heygirl.utils.Log;
import com.jalnolia.heygirl.utils.MyAsset;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class AudioProcess {
    /**
     * Keyed by the internal file path, the same form loadMusicFromData builds with its "sound/" or
     * "music/" prefix, so a csv entry finds its asset.
     */
    public static HashMap<String, SoundAsset> soundAssets = new HashMap<String, SoundAsset>();
    public static HashMap<String, MusicAsset> musicAssets = new HashMap<String, MusicAsset>();
    /**
     * Logical csv key to "music/"-prefixed path; never cleared by clear(), so a repeated key keeps
     * the last record.
     */
    public static HashMap<String, String> musics = new HashMap<String, String>();
    public static HashMap<String, String> sound = new HashMap<String, String>();
    /**
     * Logical key of the current track, not its path; "" means no track.
     */
    private static String currMusic = "";
    private static boolean onFocus = true;
    /**
     * Null until perpare() runs, so playsound ignores every request made before then.
     */
    public static Queue<String> soundQueue;
    private static long soundStartTime = 0;
    /**
     * Minimum gap in milliseconds between two queued sounds being played.
     */
    private static final long soundTimeSpan = 100;

    public static void perpare() {
        // Drops the old queue and asset maps first so a repeated call starts from fresh assets.
        clear();
        loadMusicFromData();
        FileHandle[] soundfiles = getAllSoundName();
        for (FileHandle file : soundfiles) {
            soundAssets.put(file.path(), Asset.registerSoundAsset(file.path()));
        }
        FileHandle[] musicFiles = getAllMusciName();
        for (FileHandle file : musicFiles) {
            musicAssets.put(file.path(), Asset.registerMusicAsset(file.path()));
        }
        // Two slots: when both hold pending sounds, offer in playsound returns false and that
        // request is dropped.
        soundQueue = new ArrayBlockingQueue<String>(2);
        (new SoundThead()).start();
    }

    public static void setOnFocus(boolean flag) {
        onFocus = flag;
        if (onFocus) {
            resumeMucis();
        } else {
            pauseMucis();
        }
    }

    public static void loadSound() {
        for (SoundAsset soundAsset : soundAssets.values()) {
            soundAsset.load();
        }
    }

    /**
     * Runs loadSound once on its own thread so sound loading does not block the caller.
     */
    static class SoundThead extends Thread {
        @Override
        public void run() {
            super.run();
            loadSound();
        }
    }

    /**
     * name is a logical csv key; a key with no csv entry is ignored.
     */
    public static void playSound(String name, float volume) {
        String soundName = sound.get(name);
        if (soundName != null) {
            playsound(soundName, volume);
        }
    }

    private static void playsound(String name, float volume) {
        if (Setting.isSoundOn() && soundQueue != null) {
            SoundAsset soundAsset = getSoundAsset(name);
            if (soundAsset != null) {
                // Volume is set on the shared asset when queued, so if the same sound is queued
                // twice, the later volume applies to both plays.
                soundAsset.setVolume(volume);
            }
            if (!soundQueue.offer(name)) {
            }
        }
    }

    /**
     * Meant to be called repeatedly; each call plays at most one queued sound. With two requests
     * queued at once, the second plays on a call at least 100 ms after the first.
     */
    public static void update(HeyGirlGame game) {
        if (!soundQueue.isEmpty() && System.currentTimeMillis() - soundStartTime > soundTimeSpan) {
            String name = soundQueue.poll();
            SoundAsset soundAsset = getSoundAsset(name);
            if (soundAsset != null) {
                soundAsset.play();
            }
            soundStartTime = System.currentTimeMillis();
        }
    }

    private static SoundAsset getSoundAsset(String name) {
        return soundAssets.get(name);
    }

    /**
     * Drops pending sounds only; assets and key maps stay.
     */
    public static void reset() {
        if (soundQueue != null) {
            soundQueue.clear();
        }
    }

    /**
     * Forgets the asset objects without disposing them; the key maps from the csv stay.
     */
    public static void clear() {
        if (soundQueue != null) {
            soundQueue.clear();
        }
        soundAssets.clear();
        musicAssets.clear();
    }

    /**
     * A repeat request for the current key does nothing. Otherwise the old track is stopped and
     * disposed, and the new key becomes current even if it has no csv entry.
     */
    public static void playMusicLoop(String name) {
        if (!currMusic.equals(name)) {
            stopMusic(currMusic);
            currMusic = name;
            String musicName = musics.get(name);
            if (musicName != null) {
                playmusicLoop(musicName);
            }
        }
    }

    private static void playmusicLoop(String musicName) {
        // load() runs on each switch because stopmusic disposed the asset when it was last
        // replaced.
        if (musicAssets.get(musicName) != null) {
            musicAssets.get(musicName).load();
            if (Setting.isMusicOn()) {
                musicAssets.get(musicName).playMusicLoop();
            } else {
                // Clearing currMusic when music is off lets a later call with the same key try
                // again.
                currMusic = "";
            }
        } else {
            System.out.println("can not find music: " + musicName);
        }
    }

    public static void pauseMucis() {
        if (currMusic == null || "".equals(currMusic)) {
            return;
        }
        String musicName = musics.get(currMusic);
        if (musicName != null) {
            pausemusic(musicName);
        }
    }

    public static void resumeMucis() {
        if (currMusic == null || "".equals(currMusic)) {
            return;
        }
        String musicName = musics.get(currMusic);
        if (musicName != null) {
            resumemusic(musicName);
        }
    }

    private static void resumemusic(String musicName) {
        musicAssets.get(musicName).resumeMusic();
    }

    private static void pausemusic(String musicName) {
        musicAssets.get(musicName).pauseMusic();
    }

    /**
     * currMusic is cleared only when it maps to a path; stopMusic(String) leaves it for
     * playMusicLoop to overwrite.
     */
    public static void stopMusic() {
        String musicName = musics.get(currMusic);
        if (musicName != null) {
            stopmusic(musicName);
            currMusic = "";
        }
    }

    public static void stopMusic(String name) {
        if (currMusic.equals(name)) {
            String musicName = musics.get(name);
            if (musicName != null) {
                stopmusic(musicName);
            }
        }
    }

    /**
     * Disposes through the shared AssetManager, so the next playmusicLoop has to load the track
     * again.
     */
    private static void stopmusic(String musicName) {
        if (musicAssets.get(musicName) != null) {
            musicAssets.get(musicName).stopMusic();
            musicAssets.get(musicName).dispose(MyAsset.getAssetManager());
        }
    }

    /**
     * Leaves currMusic set, so resumeMucis can later resume the current track.
     */
    public static void pauseAllMusic() {
        Iterator<MusicAsset> iteratorMusic = musicAssets.values().iterator();
        while (iteratorMusic.hasNext()) {
            iteratorMusic.next().pauseMusic();
        }
    }

    /**
     * Stops every track without disposing it and forgets the current key.
     */
    public static void stopAllMusic() {
        Iterator<MusicAsset> iteratorMusic = musicAssets.values().iterator();
        while (iteratorMusic.hasNext()) {
            iteratorMusic.next().stopMusic();
        }
        currMusic = "";
    }

    public static FileHandle[] getAllSoundName() {
        return Gdx.files.internal("sound").list();
    }

    public static FileHandle[] getAllMusciName() {
        return Gdx.files.internal("music").list();
    }

    /**
     * Disposes the underlying Sound and Music objects directly, not through the AssetManager, and
     * leaves the maps filled.
     */
    public static void destory() {
        for (MusicAsset musicAsset : musicAssets.values()) {
            if (musicAsset.music != null) {
                musicAsset.music.dispose();
            }
        }
        for (SoundAsset soundAsset : soundAssets.values()) {
            if (soundAsset.sound != null) {
                soundAsset.sound.dispose();
            }
        }
    }


    /**
     * Records with type 0 go to musics, any other type to sound. For example, type 0, key "a",
     * audio "b" gives musics "a" to "music/b". A non-numeric type throws NumberFormatException,
     * which is not caught here.
     */
    private static void loadMusicFromData() {
        CsvReader reader = new CsvReader(Gdx.files.internal("data/audio.csv").reader());
        try {
            reader.readHeaders();
            while (reader.readRecord()) {
                int type = Integer.parseInt(reader.get("type"));
                String key = reader.get("key");
                String audio = reader.get("audio");
                if(key == null || key.equals("") || audio == null || audio.equals("")) {
                    Log.log("AudioProcess", "loadMusicFromData: load audio name failed:"+key+"   "+audio);
                }
                if(type == 0) {
                    musics.put(key, "music/" + audio);
                }else {
                    sound.put(key, "sound/" + audio);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the reader even after a read error.
            reader.close();
        }
    }
}
