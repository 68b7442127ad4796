package com.lantatix.calendar;


public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int add_n=0x7f020000;
        public static final int add_s=0x7f020001;
        public static final int advance_n=0x7f020002;
        public static final int advance_s=0x7f020003;
        public static final int back_n=0x7f020004;
        public static final int back_s=0x7f020005;
        public static final int btn_dot=0x7f020006;
        public static final int btn_off_bg=0x7f020007;
        public static final int btn_on_bg=0x7f020008;
        public static final int calendar_icon_n=0x7f020009;
        public static final int calendar_icon_s=0x7f02000a;
        public static final int check_circle_n=0x7f02000b;
        public static final int check_circle_s=0x7f02000c;
        public static final int chg_line=0x7f02000d;
        public static final int delete_n=0x7f02000e;
        public static final int delete_s=0x7f02000f;
        public static final int dialog_bg=0x7f020010;
        public static final int diary=0x7f020011;
        public static final int diary_icon_n=0x7f020012;
        public static final int diary_icon_s=0x7f020013;
        public static final int edit_n=0x7f020014;
        public static final int edit_s=0x7f020015;
        public static final int enter_u=0x7f020016;
        public static final int ic_launcher=0x7f020017;
        public static final int month_gray=0x7f020018;
        public static final int month_n=0x7f020019;
        public static final int qeek_logo=0x7f02001a;
        public static final int refresh=0x7f02001b;
        public static final int remind=0x7f02001c;
        public static final int remind_icon_n=0x7f02001d;
        public static final int remind_icon_s=0x7f02001e;
        public static final int select=0x7f02001f;
        public static final int send_n=0x7f020020;
        public static final int send_s=0x7f020021;
        public static final int set_n=0x7f020022;
        public static final int set_s=0x7f020023;
        public static final int text_cursor=0x7f020024;
        public static final int today=0x7f020025;
        public static final int today_n=0x7f020026;
        public static final int today_s=0x7f020027;
        public static final int w_00=0x7f020028;
        public static final int w_01=0x7f020029;
        public static final int w_02=0x7f02002a;
        public static final int w_03=0x7f02002b;
        public static final int w_04=0x7f02002c;
        public static final int w_05=0x7f02002d;
        public static final int w_06=0x7f02002e;
        public static final int w_07=0x7f02002f;
        public static final int w_08=0x7f020030;
        public static final int w_09=0x7f020031;
        public static final int w_10=0x7f020032;
        public static final int w_11=0x7f020033;
        public static final int w_12=0x7f020034;
        public static final int w_13=0x7f020035;
        public static final int w_14=0x7f020036;
        public static final int w_15=0x7f020037;
        public static final int w_16=0x7f020038;
        public static final int w_17=0x7f020039;
        public static final int w_18=0x7f02003a;
        public static final int w_19=0x7f02003b;
        public static final int w_20=0x7f02003c;
        public static final int w_21=0x7f02003d;
        public static final int w_22=0x7f02003e;
        public static final int w_23=0x7f02003f;
        public static final int w_24=0x7f020040;
        public static final int w_25=0x7f020041;
        public static final int w_26=0x7f020042;
        public static final int w_27=0x7f020043;
        public static final int w_28=0x7f020044;
        public static final int w_29=0x7f020045;
        public static final int w_30=0x7f020046;
        public static final int w_31=0x7f020047;
        public static final int w_53=0x7f020048;
        public static final int week_gray=0x7f020049;
        public static final int week_n=0x7f02004a;
        public static final int week_rest_n=0x7f02004b;
        public static final int week_rest_s=0x7f02004c;
        public static final int week_s=0x7f02004d;
        public static final int week_work_n=0x7f02004e;
        public static final int week_work_s=0x7f02004f;
        public static final int wheel_bg=0x7f020050;
        public static final int wheel_val=0x7f020051;
    }
    public static final class id {
        public static final int icon=0x7f090000;
        public static final int pb=0x7f090001;
        public static final int tv_name=0x7f090003;
        public static final int tv_precent=0x7f090004;
        public static final int tv_size=0x7f090002;
    }
    public static final class layout {
        public static final int progress_view=0x7f030000;
    }
    public static final class menu {
        public static final int main_menu=0x7f080000;
    }
    public static final class raw {
        public static final int accelerate=0x7f040000;
        public static final int classic=0x7f040001;
        public static final int dang=0x7f040002;
        public static final int soft=0x7f040003;
        public static final int wt_prev=0x7f040004;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int NormalDialogStyle=0x7f070002;
        public static final int Dialog_NoTitle=0x7f070003;
    }
}
