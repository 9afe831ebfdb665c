package com.norletia.pdf;

public final class R {

    public static final class style {
        public static final int ActivityTranslucent = 2131689474;
    }

    public static final class string {
        public static final int app_name = 2131624259;
    }

    public static final class layout {
        public static final int kprogresshud_hud = 2131362017;
    }

    public static final class id {
        public static final int background = 2131230806;
        public static final int container = 2131230918;
        public static final int details_label = 2131230969;
        public static final int label = 2131231192;
    }

    public static final class drawable {
        public static final int kprogresshud_spinner = 2131165787;
    }

    public static final class color {
        public static final int kprogresshud_default_color = 2131034405;
        public static final int kprogresshud_grey_color = 2131034406;
    }
}
