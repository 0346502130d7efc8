package com.telrano.gif_yns;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int accent = 2131034137;

        public static final int bg = 2131034146;

        public static final int bg2 = 2131034147;

        public static final int black = 2131034148;

        public static final int divider_color = 2131034219;

        public static final int favorite = 2131034222;

        public static final int gradient1 = 2131034225;

        public static final int gradient2 = 2131034226;

        public static final int more_apps_text_color = 2131034651;

        public static final int premium_color = 2131034706;

        public static final int primary = 2131034707;

        public static final int primaryDark = 2131034708;

        public static final int purple_200 = 2131034717;

        public static final int teal_700 = 2131034731;

        public static final int top_bar_color1 = 2131034737;

        public static final int top_bar_color2 = 2131034738;

        public static final int white = 2131034739;
    }

    public static final class drawable {
        private drawable() {}

        public static final int action_bar_gradient = 2131165270;

        public static final int baseline_local_play_24 = 2131165275;

        public static final int baseline_workspace_premium_24 = 2131165276;

        public static final int best_deal = 2131165277;

        public static final int caption_24 = 2131165286;

        public static final int gradient = 2131165313;

        public static final int iap = 2131165314;

        public static final int ic_back = 2131165315;

        public static final int ic_baseline_share_24 = 2131165316;

        public static final int ic_check = 2131165317;

        public static final int ic_dash = 2131165319;

        public static final int ic_launcher_background = 2131165321;

        public static final int ic_launcher_foreground = 2131165322;

        public static final int ic_round_arrow_downward_24 = 2131165331;

        public static final int ic_round_contact_support_24 = 2131165332;

        public static final int ic_round_privacy_tip_24 = 2131165333;

        public static final int ic_round_star_rate_24 = 2131165334;

        public static final int ic_star = 2131165335;

        public static final int no_ads = 2131165365;

        public static final int premium_bg = 2131165378;

        public static final int round_close_24 = 2131165379;

        public static final int round_favorite_24 = 2131165380;

        public static final int round_favorite_border_24 = 2131165381;

        public static final int round_gif_24 = 2131165382;

        public static final int round_settings_24 = 2131165383;

        public static final int round_support_agent_24 = 2131165384;

        public static final int round_thumb_up_24 = 2131165385;

        public static final int rounded2 = 2131165386;

        public static final int rounded20 = 2131165387;

        public static final int rounded20top = 2131165388;

        public static final int rounded40 = 2131165389;

        public static final int rounded80 = 2131165390;

        public static final int top_rounded = 2131165395;

        public static final int top_rounded_l = 2131165396;

        public static final int top_rounded_l2 = 2131165397;

        public static final int top_rounded_m = 2131165398;
    }

    public static final class id {
        private id() {}

        public static final int admob = 2131230794;

        public static final int appIcon = 2131230804;

        public static final int appTitle = 2131230805;

        public static final int appbar = 2131230806;

        public static final int back = 2131230814;

        public static final int bannerHolder = 2131230815;

        public static final int becomePremiumButton = 2131230818;

        public static final int bg = 2131230822;

        public static final int bottomSection = 2131230825;

        public static final int buttons = 2131230836;

        public static final int c1 = 2131230837;

        public static final int c10 = 2131230838;

        public static final int c11 = 2131230839;

        public static final int c12 = 2131230840;

        public static final int c13 = 2131230841;

        public static final int c14 = 2131230842;

        public static final int c2 = 2131230843;

        public static final int c3 = 2131230844;

        public static final int c4 = 2131230845;

        public static final int c5 = 2131230846;

        public static final int c6 = 2131230847;

        public static final int c7 = 2131230848;

        public static final int c8 = 2131230849;

        public static final int c9 = 2131230850;

        public static final int caption = 2131230855;

        public static final int close = 2131230878;

        public static final int constraintLayout = 2131230884;

        public static final int downloading = 2131230918;

        public static final int error = 2131230943;

        public static final int exit = 2131230944;

        public static final int favorite = 2131230949;

        public static final int favorites = 2131230950;

        public static final int goPremium = 2131230970;

        public static final int iap = 2131230984;

        public static final int image = 2131230991;

        public static final int imageView = 2131230992;

        public static final int input = 2131230996;

        public static final int linearLayout = 2131231012;

        public static final int main_content = 2131231015;

        public static final int moreapps = 2131231049;

        public static final int privacy = 2131231118;

        public static final int progressBar = 2131231119;

        public static final int progressBar2 = 2131231120;

        public static final int rate = 2131231124;

        public static final int rateUs = 2131231125;

        public static final int ratingBar = 2131231126;

        public static final int recyclerView = 2131231129;

        public static final int scrollableContent = 2131231147;

        public static final int seekBar = 2131231158;

        public static final int settings = 2131231162;

        public static final int share = 2131231163;

        public static final int startTrialButton = 2131231194;

        public static final int support = 2131231203;

        public static final int term = 2131231219;

        public static final int textView = 2131231231;

        public static final int viewPager = 2131231263;

        public static final int watchAdsButton = 2131231271;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_favorites = 2131427356;

        public static final int activity_gif = 2131427357;

        public static final int activity_gif_caption = 2131427358;

        public static final int activity_main = 2131427359;

        public static final int activity_splash = 2131427360;

        public static final int app_layout = 2131427362;

        public static final int exit_dialog = 2131427381;

        public static final int gif_fragment_item = 2131427382;

        public static final int gif_item = 2131427383;

        public static final int iap_layout = 2131427384;

        public static final int more_apps_activity = 2131427403;

        public static final int rateus_dialog = 2131427450;

        public static final int settings_layout = 2131427454;

        public static final int share_captioned_gif_dialog = 2131427455;
    }

    public static final class menu {
        private menu() {}

        public static final int menu = 2131492864;

        public static final int menu2 = 2131492865;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_launcher = 2131558400;

        public static final int ic_launcher_foreground = 2131558401;

        public static final int ic_launcher_round = 2131558402;
    }

    public static final class raw {
        private raw() {}

        public static final int arial = 2131689472;
    }

    public static final class string {
        private string() {}

        public static final int ADMOB_APP_ID = 2131755008;

        public static final int ADMOB_BANNER = 2131755009;

        public static final int ADMOB_INTERSTITIAl = 2131755010;

        public static final int ADMOB_OPEN_APP_ADS = 2131755011;

        public static final int ADMOB_REWARD_ADS_ID = 2131755012;

        public static final int app_name = 2131755041;

        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131755050;

        public static final int email = 2131755070;

        public static final int exit = 2131755072;

        public static final int gcm_defaultSenderId = 2131755080;

        public static final int google_api_key = 2131755081;

        public static final int google_app_id = 2131755082;

        public static final int google_crash_reporting_api_key = 2131755083;

        public static final int google_storage_bucket = 2131755084;

        public static final int more_apps = 2131755128;

        public static final int privacyPolicy = 2131755185;

        public static final int privacy_policy_link = 2131755186;

        public static final int project_id = 2131755187;

        public static final int rate_us = 2131755188;

        public static final int termOfUse = 2131755198;
    }

    public static final class style {
        private style() {}

        public static final int MyActionBar = 2131820836;

        public static final int Theme_Gif_YNS = 2131821082;

        public static final int noActionBar = 2131821605;
    }

    public static final class xml {
        private xml() {}

        public static final int file_paths = 2131951616;
    }
}
