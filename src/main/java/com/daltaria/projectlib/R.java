package com.daltaria.projectlib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class color {
        public static int avorio=0x7f050003;
        public static int azzurro=0x7f050005;
        public static int azzurro_scuro=0x7f050006;
        public static int bianco=0x7f050000;
        public static int blu=0x7f050004;
        public static int giallo=0x7f05000b;
        public static int giallo_scuro=0x7f05000c;
        public static int grigio=0x7f050001;
        public static int nero=0x7f050002;
        public static int rosso=0x7f050009;
        public static int rosso_scuro=0x7f05000a;
        public static int verde=0x7f050007;
        public static int verde_scuro=0x7f050008;
    }
    public static final class drawable {
        public static int button=0x7f02000b;
        public static int calendar_day=0x7f02000c;
        public static int calendar_day_selected=0x7f02000d;
        public static int calendar_day_today=0x7f02000e;
        public static int calendar_top=0x7f02000f;
        public static int ic_launcher=0x7f020015;
    }
    public static final class id {
        public static int logo=0x7f09003f;
        public static int rl=0x7f09004b;
        public static int text=0x7f090040;
        public static int textView1=0x7f09004a;
        public static int text_numero=0x7f09004c;
    }
    public static final class layout {
        public static int activity_wait=0x7f030017;
        public static int day_of_week=0x7f030018;
        public static int day_view=0x7f030019;
    }
    public static final class string {
        public static int app_name=0x7f060000;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f070000;
        public static int AppTheme=0x7f070001;
    }
}
