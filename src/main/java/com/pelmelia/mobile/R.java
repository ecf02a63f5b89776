package com.pelmelia.mobile;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_history_delete = 2131034193;
        public static int ic_share_back = 2131034194;
        public static int ic_share_close = 2131034195;
        public static int ic_share_link = 2131034196;
        public static int unitv_app_logo = 2131034209;

        private drawable() {}
    }

    public static final class id {
        public static int tv_quality_height_tag = 2131165333;

        private id() {}
    }

    public static final class xml {
        public static int update_paths = 2131689472;

        private xml() {}
    }
}
