/*
 * Preference and extra key strings that code can share instead of repeating literals. Every value
 * is distinct. Renaming a constant is harmless, but changing its string makes lookups miss
 * anything stored under the old string.
 */
package com.media.videoplayer.util;

public class Constants {
    public static final String USE_WALLPAPER = "pref_use_wallpaper";
    public static final String COLOR_POSITION = "pref_color_position";
    public static final String COLOR_CODE = "pref_color_code";
    public static final String CANCEL_ENABLE_LOCK_SCREEN = "pref_cancel_enable_lock_screen";

    /**
     * Unlike most keys, these three have no "pref_" prefix. Code must use the constant rather than
     * retype the string with a prefix.
     */
    public static final String PATH_FOLDER = "path_folder";
    public static final String VIDEO_PATH = "video_path";
    public static final String VIDEO_NAME = "video_name";

    public static final String PLAYBACK_SPEED = "playback_speed";

    /**
     * These are separate keys from ENABLE_TIMER, START_TIME and TIME_COUNTDOWN further down, even
     * though the names look alike. Reading one does not read the other.
     */
    public static final String ENABLE_VIDEO_TIMER = "pref_enable_video_timer";
    public static final String VIDEO_START_TIMER = "pref_video_start_timer";
    public static final String VIDEO_TIME_COUNTDOWN = "pref_video_time_countdown";
    public static final String PLAYING_TYPE = "pref_playing_type";
    public static final String BUY_PRO_VERSION = "pref_buy_pro_version";
    public static final String PLAY_LAST_VIDEO = "play_last_video";
    public static final String LAST_VIDEO_PATH = "last_video_path";
    public static final String LAST_VIDEO_TITLE = "last_video_title";
    public static final String LAST_VIDEO_TIME = "last_video_time";

    public static final String PITCH_SPEED = "pitch_speed";
    public static final String TITLE = "title";

    /**
     * REPEAT_ONE and REPEAT_ALL, which is declared below, are independent keys. Nothing here stops
     * both from holding a set value at the same time.
     */
    public static final String SHUFFLE = "pref_shuffle";
    public static final String REPEAT_ONE = "pref_repeat_one";
    public static final String LIST_FAVORITES = "pref_list_favorites";
    public static final String LIST_HISTORY = "pref_list_history";
    public static final String LIST_HISTORY_VIDEO = "pref_list_history_video";
    public static final String TIME_COUNTDOWN = "pref_time_countdown";

    // Settings value
    public static final String LANGUAGE = "pref_language";
    public static final String SORT_BY = "pref_sort_by";
    public static final String SORT_ORDER = "pref_sort_order";
    public static final String ENABLE_EQUALIZER = "pref_enable_equalizer";
    public static final String STYLE_POSITION = "pref_style_position";
    public static final String REPEAT_ALL = "pref_repeat_all";

    /**
     * These four have no prefix, but REQ_CODE, declared right after them, does carry "pref_".
     */
    public static final String SONG_POS = "song_pos";
    public static final String SONG_ID = "song_id";
    public static final String SONG_LIST_ID = "song_list_id";
    public static final String SONG_TYPE = "song_type";
    public static final String REQ_CODE = "pref_req_code";

    public static final String START_TIME = "pref_start_time";
    public static final String ENABLE_TIMER = "pref_enable_timer";

    /**
     * The key names a count, but it only names where a value lives. It sets no limit itself.
     */
    public static final String NUM_OF_SONG_HISTORY = "pref_num_of_song_history";
    public static final String WALLPAPER = "pref_wallpaper";
    public static final String WALLPAPER_POS = "pref_wallpaper_pos";
    public static final String IS_GRID = "pref_is_grid";
    public static final String FIRST_LAUNCH = "pref_first_launch";
    public static final String ENABLE_LOCK_SCREEN = "pref_enable_lock_screen";
}
