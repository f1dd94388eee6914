package com.game.multiverse.war.idle.rpg;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int app_icon_background = 2131230852;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int app_icon = 2131755008;
        public static int app_icon_foreground = 2131755009;
        public static int app_icon_round = 2131755010;
        public static int ic_launcher_background = 2131755011;
        public static int ic_launcher_foreground = 2131755012;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131951652;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131951691;
        public static int default_web_client_id = 2131951734;
        public static int game_view_content_description = 2131951817;
        public static int gcm_defaultSenderId = 2131951818;
        public static int google_api_key = 2131951819;
        public static int google_app_id = 2131951820;
        public static int google_crash_reporting_api_key = 2131951821;
        public static int google_storage_bucket = 2131951822;
        public static int project_id = 2131952003;
    }
}
