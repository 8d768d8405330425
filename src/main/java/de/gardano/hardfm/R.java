package de.gardano.hardfm;

public final class R {

    private R() {}

    public static final class color {
        public static int accent = 0x7f020000;
        public static int background = 0x7f020003;
        public static int launcher_background = 0x7f020006;

        private color() {}
    }

    public static final class drawable {
        public static int ic_music_note = 0x7f040006;
        public static int ic_pause = 0x7f040007;
        public static int ic_play = 0x7f040008;
        public static int ic_stat_radio = 0x7f040009;
        public static int ic_stop = 0x7f04000a;
        public static int sender1_background = 0x7f040018;
        public static int sender2_background = 0x7f040019;
        public static int start_background = 0x7f04001a;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f090001;
        public static int channel_playback = 0x7f090009;
        public static int channel_playback_description = 0x7f09000a;
        public static int notification_live = 0x7f090056;
        public static int notification_pause = 0x7f090057;
        public static int notification_play = 0x7f090058;
        public static int notification_stop = 0x7f090059;

        private string() {}
    }

    public static final class style {
        public static int Theme_HardFM = 0x7f0a000f;

        private style() {}
    }
}
