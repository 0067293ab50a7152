/*
 * Plays short game effects through one SoundPool and loops two background tracks through
 * MediaPlayer, honoring two persisted mute switches and audio focus. initialize must run before
 * any play or music call, because it reads the saved mute settings, requests focus, loads the
 * sounds and creates the players. Most effects play only when loading finished, effectsMuted is
 * false and gaming sounds are on; the focus listener flips effectsMuted as focus is lost and
 * regained. Background volume is 0.4 unless muted. Pausing and resuming use a pending flag when
 * the player is not yet marked prepared.
 */
package app.reward;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import app.helper.AppStateUtils;

import app.util.Preferences;

import com.oblario.coin.cn.R;
import com.tormerio.app.framework.HSApplication;
import com.tencent.bugly.crashreport.CrashReport;

public class SoundManager {
    
    /**
     * An eagerly built singleton that getInstance returns. Its constructor only opens the sound
     * preferences, so nothing can play until initialize runs.
     */
    public static SoundManager instance = new SoundManager();
    
    public SoundPool soundPool;
    /**
     * These fields hold the ids that SoundPool.load returns in initialize; they are passed to play
     * and stay 0 before then.
     */
    public int mergeSoundId;
    public int upgradeSoundId;
    public int quickBuySoundId;
    public int storeBuySoundId;
    public int uiOpenCloseSoundId;
    public int generateWealthSoundId;
    public int redPacketCollectSoundId;
    public int wealthCollectSoundId;
    public int redPacketRainClickSoundId;
    
    public AudioManager audioManager;
    public MediaPlayer backgroundMusicPlayer;
    /**
     * Set when a resume is asked for before the background player is prepared; the prepared
     * listener then starts playback and clears the flag.
     */
    public boolean musicPendingResume;
    public boolean backgroundMusicPrepared;
    
    /**
     * Set true only after both background players were created, so a failed MediaPlayer.create
     * leaves every effect gated on it silent.
     */
    public boolean soundLoaded = false;
    
    public MediaPlayer backgroundRedPacketRainPlayer;
    public boolean redPacketRainMusicPrepared;
    
    public boolean backgroundMute = false;
    public boolean gamingSoundMute = false;
    
    public Preferences preferences;
    
    /**
     * Starts true, so gated effects stay silent until the focus listener sees AUDIOFOCUS_GAIN
     * while the app is in the foreground, or until setEffectsMuted(false) is called.
     */
    public boolean effectsMuted = true;
    
    /**
     * Returns early before initialize has created the player. On permanent loss the music stops
     * and focus is given up; on transient loss the music only pauses. Both losses mute effects,
     * and gain restarts the music only while the app is in the foreground.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (backgroundMusicPlayer == null) {
                return;
            }
            switch (focusChange) {
                // 其他应用已经获取到焦点
                case AudioManager.AUDIOFOCUS_LOSS:
                    backgroundMusicPlayer.stop();
                    effectsMuted = true;
                    audioManager.abandonAudioFocus(this);
                    break;
                // 短暂失去焦点
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    backgroundMusicPlayer.pause();
                    effectsMuted = true;
                    break;
                // 重新获得焦点
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (AppStateUtils.isAppInForeground(HSApplication.getContext())) {
                        backgroundMusicPlayer.start();
                        effectsMuted = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    public SoundManager() {
        preferences = Preferences.getInstance("sound.file");
    }
    
    public static SoundManager getInstance() {
        return instance;
    }
    
    public void initialize(Context context) {
        // The mute settings are read before the players exist, so each player gets its starting
        // volume from the saved choice.
        backgroundMute = preferences.getBoolean("background_mute", false);
        gamingSoundMute = preferences.getBoolean("gaming_sound_mute", false);
        
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        
        // Up to 10 effect streams can play at the same time.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        mergeSoundId = soundPool.load(context, R.raw.merge, 1);
        upgradeSoundId = soundPool.load(context, R.raw.upgrade, 1);
        quickBuySoundId = soundPool.load(context, R.raw.quick_buy, 1);
        storeBuySoundId = soundPool.load(context, R.raw.store_buy, 1);
        uiOpenCloseSoundId = soundPool.load(context, R.raw.ui_open_close, 1);
        generateWealthSoundId = soundPool.load(context, R.raw.generate_wealth_value, 1);
        redPacketCollectSoundId = soundPool.load(context, R.raw.red_packet_collect, 1);
        soundPool.load(context, R.raw.coin_collect, 1);
        wealthCollectSoundId = soundPool.load(context, R.raw.wealth_collect, 1);
        
        backgroundMusicPlayer = MediaPlayer.create(context, R.raw.background_music);
        redPacketRainClickSoundId = soundPool.load(context, R.raw.red_packet_rain_click_bgm, 1);
        
        // A missing background player is reported to Bugly and setup stops here, which leaves the
        // rain player null and soundLoaded false.
        if (backgroundMusicPlayer == null) {
            CrashReport.postCatchedException(new NullPointerException("backgroundMusicMediaPlayer is null in the SoundManager!!!"));
        } else {
            // MediaPlayer.create returns a player that is already prepared.
            backgroundMusicPrepared = true;
            backgroundMusicPlayer.setLooping(true);
            if (backgroundMute) {
                backgroundMusicPlayer.setVolume(0, 0);
            } else {
                backgroundMusicPlayer.setVolume(0.4F, 0.4F);
            }
            
            // create has already prepared the player, so this listener acts only on a later
            // prepare, starting music whose resume was requested in the meantime.
            backgroundMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    backgroundMusicPrepared = true;
                    if (musicPendingResume) {
                        backgroundMusicPlayer.start();
                        musicPendingResume = false;
                    }
                }
            });
            
            backgroundRedPacketRainPlayer = MediaPlayer.create(context, R.raw.red_packet_rain_bgm);
            if (backgroundRedPacketRainPlayer == null) {
                CrashReport.postCatchedException(new NullPointerException("backgroundRedPacketRainMediaPlayer is null in the SoundManager!!!"));
            } else {
                redPacketRainMusicPrepared = true;
                backgroundRedPacketRainPlayer.setLooping(true);
                if (backgroundMute) {
                    backgroundRedPacketRainPlayer.setVolume(0, 0);
                } else {
                    backgroundRedPacketRainPlayer.setVolume(0.4F, 0.4F);
                }
                
                backgroundRedPacketRainPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        redPacketRainMusicPrepared = true;
                    }
                });
                
                
                soundLoaded = true;
            }
        }
    }
    
    /**
     * Saves the choice and applies it to the main background player at once; the rain player takes
     * its volume from the saved value in initialize.
     */
    public void setBackgroundMute(final boolean mute) {
        backgroundMute = mute;
        preferences.putBoolean("background_mute", mute);
        if (backgroundMusicPlayer == null) {
            return;
        }
        if (mute) {
            backgroundMusicPlayer.setVolume(0, 0);
        } else {
            backgroundMusicPlayer.setVolume(0.4F, 0.4F);
        }
    }
    
    public boolean isBackgroundMute() {
        return backgroundMute;
    }
    
    /**
     * Saved for the next initialize and checked on every play call, so it takes effect straight
     * away.
     */
    public void setGamingSoundMute(final boolean mute) {
        gamingSoundMute = mute;
        preferences.putBoolean("gaming_sound_mute", mute);
    }
    
    public boolean isGamingSoundMute() {
        return gamingSoundMute;
    }
    
    /**
     * Acts only while the music is playing; if the player is not marked prepared, a pending resume
     * is cancelled instead of pausing.
     */
    public void pauseBackgroundMusic() {
        if (backgroundMusicPlayer != null) {
            if (backgroundMusicPlayer.isPlaying()) {
                if (backgroundMusicPrepared) {
                    backgroundMusicPlayer.pause();
                } else {
                    musicPendingResume = false;
                }
            }
        }
    }
    
    public void setEffectsMuted(final boolean effectsMuted) {
        this.effectsMuted = effectsMuted;
    }
    
    /**
     * Starts at once when the player is prepared; otherwise it sets musicPendingResume so the
     * prepared listener starts the music later.
     */
    public void resumeBackgroundMusic() {
        if (backgroundMusicPlayer != null) {
            if (!backgroundMusicPlayer.isPlaying()) {
                if (backgroundMusicPrepared) {
                    backgroundMusicPlayer.start();
                } else {
                    musicPendingResume = true;
                }
            }
        }
    }
    
    public void playGenerateWealthSound() {
        if (soundLoaded && !effectsMuted && !gamingSoundMute) {
            // The play arguments are left and right volume 1, priority 1, loop 0 (play once) and
            // rate 1.0.
            soundPool.play(generateWealthSoundId, 1, 1, 1, 0, 1.0F);
        }
    }
    
    public void playMergeSound() {
        if (soundLoaded && !effectsMuted && !gamingSoundMute) {
            soundPool.play(mergeSoundId, 1, 1, 1, 0, 1.0F);
        }
    }
    
    public void playQuickBuySound() {
        if (soundLoaded && !effectsMuted && !gamingSoundMute) {
            soundPool.play(quickBuySoundId, 1, 1, 1, 0, 1.0F);
        }
    }
    
    public void playRedPacketCollectSound() {
        if (soundLoaded && !effectsMuted && !gamingSoundMute) {
            soundPool.play(redPacketCollectSoundId, 1, 1, 1, 0, 1.0F);
        }
    }
    
    public void resumeRedPacketRainMusic() {
        if (backgroundRedPacketRainPlayer != null) {
            if (!backgroundRedPacketRainPlayer.isPlaying() && redPacketRainMusicPrepared) {
                backgroundRedPacketRainPlayer.start();
            }
        }
    }
    
    /**
     * Unlike the other effects, this one ignores effectsMuted and plays whenever sounds are loaded
     * and gaming sounds are on.
     */
    public void playRedPacketRainClickSound() {
        if (soundLoaded && !gamingSoundMute) {
            soundPool.play(redPacketRainClickSoundId, 1, 1, 1, 0, 1.0F);
        }
    }
    
    public void playStoreBuySound() {
        if (soundLoaded && !effectsMuted && !gamingSoundMute) {
            soundPool.play(storeBuySoundId, 1, 1, 1, 0, 1.0F);
        }
    }
    
    public void playUiOpenCloseSound() {
        if (soundLoaded && !effectsMuted && !gamingSoundMute) {
            soundPool.play(uiOpenCloseSoundId, 1, 1, 1, 0, 1.0F);
        }
    }
    
    public void playUpgradeSound() {
        if (soundLoaded && !effectsMuted && !gamingSoundMute) {
            soundPool.play(upgradeSoundId, 1, 1, 1, 0, 1.0F);
        }
    }
    
    public void playWealthCollectSound() {
        if (soundLoaded && !effectsMuted && !gamingSoundMute) {
            soundPool.play(wealthCollectSoundId, 1, 1, 1, 0, 1.0F);
        }
    }
    
    public void pauseRedPacketRainMusic() {
        if (backgroundRedPacketRainPlayer != null) {
            if (backgroundRedPacketRainPlayer.isPlaying() && redPacketRainMusicPrepared) {
                // Seeking to 0 after the pause makes the next resume start the rain track from its
                // beginning.
                backgroundRedPacketRainPlayer.pause();
                backgroundRedPacketRainPlayer.seekTo(0);
            }
        }
    }
    
}
