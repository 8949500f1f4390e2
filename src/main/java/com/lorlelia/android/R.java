package com.lorlelia.android;

public final class R {
    public static final class anim {
        public static final int search_animation=0x7f040000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int anim1=0x7f020000;
        public static final int anim10=0x7f020001;
        public static final int anim2=0x7f020002;
        public static final int anim3=0x7f020003;
        public static final int anim4=0x7f020004;
        public static final int anim5=0x7f020005;
        public static final int anim6=0x7f020006;
        public static final int anim7=0x7f020007;
        public static final int anim8=0x7f020008;
        public static final int anim9=0x7f020009;
        public static final int anim_loading=0x7f02000a;
        public static final int anim_search=0x7f02000b;
        public static final int background=0x7f02000c;
        public static final int blackback=0x7f02000d;
        public static final int button_exit=0x7f02000e;
        public static final int button_exit_click=0x7f02000f;
        public static final int button_refresh=0x7f020010;
        public static final int button_refresh_click=0x7f020011;
        public static final int button_refreshclick=0x7f020012;
        public static final int click=0x7f020013;
        public static final int click_refresh=0x7f020014;
        public static final int ic_action_search=0x7f020015;
        public static final int ic_launcher=0x7f020016;
        public static final int icon=0x7f020017;
        public static final int image_close=0x7f020018;
        public static final int rounded_gray_bg=0x7f020019;
        public static final int tmp1=0x7f02001a;
        public static final int tmp10=0x7f02001b;
        public static final int tmp11=0x7f02001c;
        public static final int tmp12=0x7f02001d;
        public static final int tmp13=0x7f02001e;
        public static final int tmp14=0x7f02001f;
        public static final int tmp15=0x7f020020;
        public static final int tmp16=0x7f020021;
        public static final int tmp17=0x7f020022;
        public static final int tmp18=0x7f020023;
        public static final int tmp2=0x7f020024;
        public static final int tmp3=0x7f020025;
        public static final int tmp4=0x7f020026;
        public static final int tmp5=0x7f020027;
        public static final int tmp6=0x7f020028;
        public static final int tmp7=0x7f020029;
        public static final int tmp8=0x7f02002a;
        public static final int tmp9=0x7f02002b;
        public static final int topbar=0x7f02002c;
    }
    public static final class id {
        public static final int button_close=0x7f080012;
        public static final int button_exit=0x7f08000f;
        public static final int button_refresh=0x7f080009;
        public static final int hyperlink=0x7f08000d;
        public static final int imageview_loading=0x7f08000b;
        public static final int imageview_logo=0x7f08000a;
        public static final int imageview_search=0x7f080007;
        public static final int layout_data=0x7f080000;
        public static final int layout_ontopView=0x7f080010;
        public static final int linearLayout_buttons=0x7f080008;
        public static final int linearLayout_topBar=0x7f08000e;
        public static final int menu_settings=0x7f080013;
        public static final int relativelayout_ip=0x7f080001;
        public static final int relativelayout_values=0x7f080002;
        public static final int relativelayoutim_animation=0x7f080006;
        public static final int seekBar_font=0x7f08000c;
        public static final int textview_IP=0x7f080003;
        public static final int textview_hostName=0x7f080004;
        public static final int textview_ontopIP=0x7f080011;
        public static final int textview_proxy=0x7f080005;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int always_top=0x7f030001;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int sea=0x7f050004;
        public static final int title_activity_main=0x7f050003;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
