package wang.vs88.ws;

public final class R {
    public static final class attr {
        public static final int defDrawable=0x7f010001;
        public static final int shape=0x7f010000;
        public static final int style=0x7f010002;
        public static final int RCActiveColor=0x7f010016;
        public static final int RCCentered=0x7f01001a;
        public static final int RCFadeOut=0x7f01001b;
        public static final int RCInactiveColor=0x7f010017;
        public static final int RCRadius=0x7f010018;
        public static final int RCSpacing=0x7f010019;
        public static final int RCActiveType=0x7f01001d;
        public static final int RCInactiveType=0x7f01001c;
        public static final int RCSnap=0x7f01001e;
        public static final int RCSideBuffer=0x7f01001f;
        public static final int ptrAdapterViewBackground=0x7f010013;
        public static final int ptrAnimationStyle=0x7f01000f;
        public static final int ptrDrawable=0x7f010009;
        public static final int ptrDrawableBottom=0x7f010015;
        public static final int ptrDrawableEnd=0x7f01000b;
        public static final int ptrDrawableStart=0x7f01000a;
        public static final int ptrDrawableTop=0x7f010014;
        public static final int ptrHeaderBackground=0x7f010004;
        public static final int ptrHeaderSubTextColor=0x7f010006;
        public static final int ptrHeaderTextAppearance=0x7f01000d;
        public static final int ptrHeaderTextColor=0x7f010005;
        public static final int ptrListViewExtrasEnabled=0x7f010011;
        public static final int ptrMode=0x7f010007;
        public static final int ptrOverScroll=0x7f01000c;
        public static final int ptrRefreshableViewBackground=0x7f010003;
        public static final int ptrRotateDrawableWhilePulling=0x7f010012;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010010;
        public static final int ptrShowIndicator=0x7f010008;
        public static final int ptrSubHeaderTextAppearance=0x7f01000e;

    }
    public static final class drawable {
        public static final int album_default_loading_pic=0x7f020000;
        public static final int bg_gray_corners=0x7f020001;
        public static final int bg_green_corners=0x7f020002;
        public static final int bg_query_search=0x7f020003;
        public static final int bg_red_corners=0x7f020004;
        public static final int bg_title=0x7f020005;
        public static final int bg_white_corners=0x7f020006;
        public static final int border_gray=0x7f020007;
        public static final int border_green=0x7f020008;
        public static final int border_input=0x7f020009;
        public static final int border_red=0x7f02000a;
        public static final int bt_nobgd=0x7f02000b;
        public static final int default_ptr_flip=0x7f02000c;
        public static final int default_ptr_rotate=0x7f02000d;
        public static final int details_default=0x7f02000e;
        public static final int emotionstore_progresscancelbtn=0x7f02000f;
        public static final int ic_launcher=0x7f020010;
        public static final int ic_logo=0x7f020011;
        public static final int icon_remove=0x7f020012;
        public static final int index_menu_corners=0x7f020013;
        public static final int indicator_arrow=0x7f020014;
        public static final int indicator_bg_bottom=0x7f020015;
        public static final int indicator_bg_top=0x7f020016;
        public static final int item_press_bg=0x7f020017;
        public static final int logo=0x7f020018;
        public static final int mm_submenu=0x7f020019;
        public static final int mm_submenu_normal=0x7f02001a;
        public static final int mm_submenu_pressed=0x7f02001b;
        public static final int product_placeholder=0x7f02001c;
        public static final int rc_add_people=0x7f02001d;
        public static final int rc_an_voice_receive=0x7f02001e;
        public static final int rc_an_voice_sent=0x7f02001f;
        public static final int rc_bar_back=0x7f020020;
        public static final int rc_bar_logo=0x7f020021;
        public static final int rc_bar_more=0x7f020022;
        public static final int rc_bg_albums_spinner=0x7f020023;
        public static final int rc_bg_editinput=0x7f020024;
        public static final int rc_bg_item=0x7f020025;
        public static final int rc_bg_menu=0x7f020026;
        public static final int rc_bg_text_hover=0x7f020027;
        public static final int rc_bg_text_normal=0x7f020028;
        public static final int rc_bg_voice_popup=0x7f020029;
        public static final int rc_btn_answer_selector=0x7f02002a;
        public static final int rc_btn_finish_selector=0x7f02002b;
        public static final int rc_btn_hands_free_selector=0x7f02002c;
        public static final int rc_btn_input=0x7f02002d;
        public static final int rc_btn_over_selector=0x7f02002e;
        public static final int rc_btn_pub_service_enter_hover=0x7f02002f;
        public static final int rc_btn_pub_service_enter_normal=0x7f020030;
        public static final int rc_btn_pub_service_follow_hover=0x7f020031;
        public static final int rc_btn_pub_service_follow_normal=0x7f020032;
        public static final int rc_btn_public_service_enter_selector=0x7f020033;
        public static final int rc_btn_public_service_unfollow_selector=0x7f020034;
        public static final int rc_btn_refuse_selector=0x7f020035;
        public static final int rc_btn_send=0x7f020036;
        public static final int rc_btn_send_hover=0x7f020037;
        public static final int rc_btn_send_normal=0x7f020038;
        public static final int rc_btn_sound_off_selector=0x7f020039;
        public static final int rc_btn_voice=0x7f02003a;
        public static final int rc_btn_voice_hover=0x7f02003b;
        public static final int rc_btn_voice_normal=0x7f02003c;
        public static final int rc_call_answer=0x7f02003d;
        public static final int rc_call_answer_down=0x7f02003e;
        public static final int rc_call_over=0x7f02003f;
        public static final int rc_call_over_down=0x7f020040;
        public static final int rc_call_refuse=0x7f020041;
        public static final int rc_call_refuse_down=0x7f020042;
        public static final int rc_checkbox_normal=0x7f020043;
        public static final int rc_checkbox_pressed=0x7f020044;
        public static final int rc_conversation_list_msg_send_failure=0x7f020045;
        public static final int rc_conversation_list_msg_sending=0x7f020046;
        public static final int rc_default_discussion_portrait=0x7f020047;
        public static final int rc_default_group_portrait=0x7f020048;
        public static final int rc_default_portrait=0x7f020049;
        public static final int rc_ed_pub_service_search_hover=0x7f02004a;
        public static final int rc_ed_pub_service_search_normal=0x7f02004b;
        public static final int rc_ed_public_service_search_selector=0x7f02004c;
        public static final int rc_group_default_portrait=0x7f02004d;
        public static final int rc_hands_free=0x7f02004e;
        public static final int rc_hands_free_disable=0x7f02004f;
        public static final int rc_hands_free_down=0x7f020050;
        public static final int rc_ic_albums_checked=0x7f020051;
        public static final int rc_ic_albums_normal=0x7f020052;
        public static final int rc_ic_bubble_left=0x7f020053;
        public static final int rc_ic_bubble_no_left=0x7f020054;
        public static final int rc_ic_bubble_no_right=0x7f020055;
        public static final int rc_ic_bubble_right=0x7f020056;
        public static final int rc_ic_bubble_white=0x7f020057;
        public static final int rc_ic_camera=0x7f020058;
        public static final int rc_ic_def_coversation_portrait=0x7f020059;
        public static final int rc_ic_def_msg_portrait=0x7f02005a;
        public static final int rc_ic_def_rich_content=0x7f02005b;
        public static final int rc_ic_delete=0x7f02005c;
        public static final int rc_ic_emoji_block=0x7f02005d;
        public static final int rc_ic_extend=0x7f02005e;
        public static final int rc_ic_extend_normal=0x7f02005f;
        public static final int rc_ic_extend_selected=0x7f020060;
        public static final int rc_ic_keyboard=0x7f020061;
        public static final int rc_ic_keyboard_normal=0x7f020062;
        public static final int rc_ic_keyboard_selected=0x7f020063;
        public static final int rc_ic_location=0x7f020064;
        public static final int rc_ic_location_item_default=0x7f020065;
        public static final int rc_ic_menu_keyboard=0x7f020066;
        public static final int rc_ic_message_block=0x7f020067;
        public static final int rc_ic_notice_loading=0x7f020068;
        public static final int rc_ic_notice_point=0x7f020069;
        public static final int rc_ic_notice_wraning=0x7f02006a;
        public static final int rc_ic_phone=0x7f02006b;
        public static final int rc_ic_picture=0x7f02006c;
        public static final int rc_ic_portrait_voip=0x7f02006d;
        public static final int rc_ic_setting_friends_add=0x7f02006e;
        public static final int rc_ic_setting_friends_delete=0x7f02006f;
        public static final int rc_ic_smiley=0x7f020070;
        public static final int rc_ic_smiley_normal=0x7f020071;
        public static final int rc_ic_smiley_selected=0x7f020072;
        public static final int rc_ic_text=0x7f020073;
        public static final int rc_ic_trangle=0x7f020074;
        public static final int rc_ic_voice=0x7f020075;
        public static final int rc_ic_voice_normal=0x7f020076;
        public static final int rc_ic_voice_receive=0x7f020077;
        public static final int rc_ic_voice_receive_play1=0x7f020078;
        public static final int rc_ic_voice_receive_play2=0x7f020079;
        public static final int rc_ic_voice_receive_play3=0x7f02007a;
        public static final int rc_ic_voice_selected=0x7f02007b;
        public static final int rc_ic_voice_sent=0x7f02007c;
        public static final int rc_ic_voice_sent_play1=0x7f02007d;
        public static final int rc_ic_voice_sent_play2=0x7f02007e;
        public static final int rc_ic_voice_sent_play3=0x7f02007f;
        public static final int rc_ic_volume_1=0x7f020080;
        public static final int rc_ic_volume_2=0x7f020081;
        public static final int rc_ic_volume_3=0x7f020082;
        public static final int rc_ic_volume_4=0x7f020083;
        public static final int rc_ic_volume_5=0x7f020084;
        public static final int rc_ic_volume_6=0x7f020085;
        public static final int rc_ic_volume_7=0x7f020086;
        public static final int rc_ic_volume_8=0x7f020087;
        public static final int rc_ic_volume_cancel=0x7f020088;
        public static final int rc_ic_volume_wraning=0x7f020089;
        public static final int rc_ic_warning=0x7f02008a;
        public static final int rc_img_camera=0x7f02008b;
        public static final int rc_mebmer_delete=0x7f02008c;
        public static final int rc_photo_checkbox=0x7f02008d;
        public static final int rc_precheckbox_normal=0x7f02008e;
        public static final int rc_precheckbox_pressed=0x7f02008f;
        public static final int rc_preview_checkbox=0x7f020090;
        public static final int rc_public_service_menu_bg=0x7f020091;
        public static final int rc_radio_button_off=0x7f020092;
        public static final int rc_radio_button_on=0x7f020093;
        public static final int rc_receive_voice_one=0x7f020094;
        public static final int rc_receive_voice_three=0x7f020095;
        public static final int rc_receive_voice_two=0x7f020096;
        public static final int rc_send_voice_one=0x7f020097;
        public static final int rc_send_voice_three=0x7f020098;
        public static final int rc_send_voice_two=0x7f020099;
        public static final int rc_sound_off=0x7f02009a;
        public static final int rc_sound_off_disable=0x7f02009b;
        public static final int rc_sound_off_down=0x7f02009c;
        public static final int rc_switch_btn=0x7f02009d;
        public static final int rc_unread_count_bg=0x7f02009e;
        public static final int rc_voice_icon_left=0x7f02009f;
        public static final int rc_voice_icon_right=0x7f0200a0;
        public static final int rc_voice_unread=0x7f0200a1;
        public static final int rc_voide_message_unread=0x7f0200a2;
        public static final int rc_volume_four=0x7f0200a3;
        public static final int rc_volume_one=0x7f0200a4;
        public static final int rc_volume_three=0x7f0200a5;
        public static final int rc_volume_two=0x7f0200a6;
        public static final int rc_volume_zero=0x7f0200a7;
        public static final int search_bar_edit_normal=0x7f0200a8;
        public static final int search_bar_edit_pressed=0x7f0200a9;
        public static final int search_bar_edit_selector=0x7f0200aa;
        public static final int search_bar_icon_normal=0x7f0200ab;
        public static final int show_head_toast_bg=0x7f0200ac;
        public static final int sidebar_background=0x7f0200ad;
        public static final int toast_bg=0x7f0200ae;
        public static final int u1f004=0x7f0200af;
        public static final int u1f30f=0x7f0200b0;
        public static final int u1f319=0x7f0200b1;
        public static final int u1f332=0x7f0200b2;
        public static final int u1f339=0x7f0200b3;
        public static final int u1f33b=0x7f0200b4;
        public static final int u1f349=0x7f0200b5;
        public static final int u1f356=0x7f0200b6;
        public static final int u1f35a=0x7f0200b7;
        public static final int u1f366=0x7f0200b8;
        public static final int u1f36b=0x7f0200b9;
        public static final int u1f377=0x7f0200ba;
        public static final int u1f37b=0x7f0200bb;
        public static final int u1f381=0x7f0200bc;
        public static final int u1f382=0x7f0200bd;
        public static final int u1f384=0x7f0200be;
        public static final int u1f389=0x7f0200bf;
        public static final int u1f393=0x7f0200c0;
        public static final int u1f3a4=0x7f0200c1;
        public static final int u1f3b2=0x7f0200c2;
        public static final int u1f3b5=0x7f0200c3;
        public static final int u1f3c0=0x7f0200c4;
        public static final int u1f3c2=0x7f0200c5;
        public static final int u1f3e1=0x7f0200c6;
        public static final int u1f434=0x7f0200c7;
        public static final int u1f436=0x7f0200c8;
        public static final int u1f437=0x7f0200c9;
        public static final int u1f44a=0x7f0200ca;
        public static final int u1f44c=0x7f0200cb;
        public static final int u1f44d=0x7f0200cc;
        public static final int u1f44e=0x7f0200cd;
        public static final int u1f44f=0x7f0200ce;
        public static final int u1f451=0x7f0200cf;
        public static final int u1f46a=0x7f0200d0;
        public static final int u1f46b=0x7f0200d1;
        public static final int u1f47b=0x7f0200d2;
        public static final int u1f47c=0x7f0200d3;
        public static final int u1f47d=0x7f0200d4;
        public static final int u1f47f=0x7f0200d5;
        public static final int u1f484=0x7f0200d6;
        public static final int u1f48a=0x7f0200d7;
        public static final int u1f48b=0x7f0200d8;
        public static final int u1f48d=0x7f0200d9;
        public static final int u1f494=0x7f0200da;
        public static final int u1f4a1=0x7f0200db;
        public static final int u1f4a2=0x7f0200dc;
        public static final int u1f4a3=0x7f0200dd;
        public static final int u1f4a4=0x7f0200de;
        public static final int u1f4a9=0x7f0200df;
        public static final int u1f4aa=0x7f0200e0;
        public static final int u1f4b0=0x7f0200e1;
        public static final int u1f4da=0x7f0200e2;
        public static final int u1f4de=0x7f0200e3;
        public static final int u1f4e2=0x7f0200e4;
        public static final int u1f525=0x7f0200e5;
        public static final int u1f52b=0x7f0200e6;
        public static final int u1f556=0x7f0200e7;
        public static final int u1f600=0x7f0200e8;
        public static final int u1f601=0x7f0200e9;
        public static final int u1f602=0x7f0200ea;
        public static final int u1f603=0x7f0200eb;
        public static final int u1f605=0x7f0200ec;
        public static final int u1f606=0x7f0200ed;
        public static final int u1f607=0x7f0200ee;
        public static final int u1f608=0x7f0200ef;
        public static final int u1f609=0x7f0200f0;
        public static final int u1f60a=0x7f0200f1;
        public static final int u1f60b=0x7f0200f2;
        public static final int u1f60c=0x7f0200f3;
        public static final int u1f60d=0x7f0200f4;
        public static final int u1f60e=0x7f0200f5;
        public static final int u1f60f=0x7f0200f6;
        public static final int u1f611=0x7f0200f7;
        public static final int u1f612=0x7f0200f8;
        public static final int u1f613=0x7f0200f9;
        public static final int u1f614=0x7f0200fa;
        public static final int u1f615=0x7f0200fb;
        public static final int u1f616=0x7f0200fc;
        public static final int u1f618=0x7f0200fd;
        public static final int u1f61a=0x7f0200fe;
        public static final int u1f61c=0x7f0200ff;
        public static final int u1f61d=0x7f020100;
        public static final int u1f61e=0x7f020101;
        public static final int u1f61f=0x7f020102;
        public static final int u1f621=0x7f020103;
        public static final int u1f622=0x7f020104;
        public static final int u1f623=0x7f020105;
        public static final int u1f624=0x7f020106;
        public static final int u1f628=0x7f020107;
        public static final int u1f629=0x7f020108;
        public static final int u1f62a=0x7f020109;
        public static final int u1f62b=0x7f02010a;
        public static final int u1f62c=0x7f02010b;
        public static final int u1f62d=0x7f02010c;
        public static final int u1f62e=0x7f02010d;
        public static final int u1f62f=0x7f02010e;
        public static final int u1f630=0x7f02010f;
        public static final int u1f631=0x7f020110;
        public static final int u1f632=0x7f020111;
        public static final int u1f633=0x7f020112;
        public static final int u1f634=0x7f020113;
        public static final int u1f635=0x7f020114;
        public static final int u1f636=0x7f020115;
        public static final int u1f637=0x7f020116;
        public static final int u1f648=0x7f020117;
        public static final int u1f649=0x7f020118;
        public static final int u1f64a=0x7f020119;
        public static final int u1f64f=0x7f02011a;
        public static final int u1f680=0x7f02011b;
        public static final int u1f6ab=0x7f02011c;
        public static final int u1f6b2=0x7f02011d;
        public static final int u1f6bf=0x7f02011e;
        public static final int u23f0=0x7f02011f;
        public static final int u23f3=0x7f020120;
        public static final int u2600=0x7f020121;
        public static final int u2601=0x7f020122;
        public static final int u2614=0x7f020123;
        public static final int u2615=0x7f020124;
        public static final int u261d=0x7f020125;
        public static final int u263a=0x7f020126;
        public static final int u26a1=0x7f020127;
        public static final int u26bd=0x7f020128;
        public static final int u26c4=0x7f020129;
        public static final int u26c5=0x7f02012a;
        public static final int u270a=0x7f02012b;
        public static final int u270b=0x7f02012c;
        public static final int u270c=0x7f02012d;
        public static final int u270f=0x7f02012e;
        public static final int u2744=0x7f02012f;
        public static final int u2b50=0x7f020130;
        public static final int welcome=0x7f020131;

    }
    public static final class array {
        public static final int emoji_code=0x7f060000;
        public static final int emoji_res=0x7f060001;

    }
    public static final class id {
        public static final int C=0x7f0a0052;
        public static final int CE=0x7f0a0053;
        public static final int CES=0x7f0a0054;
        public static final int CS=0x7f0a0055;
        public static final int CSE=0x7f0a0056;
        public static final int EC=0x7f0a0057;
        public static final int ECS=0x7f0a0058;
        public static final int RCFill=0x7f0a0064;
        public static final int RCStroke=0x7f0a0065;
        public static final int SC=0x7f0a0059;
        public static final int SCE=0x7f0a005a;
        public static final int account=0x7f0a00ee;
        public static final int album_gridv=0x7f0a00b4;
        public static final int album_item_check=0x7f0a00b2;
        public static final int album_item_gridv=0x7f0a00b0;
        public static final int album_layout=0x7f0a00b3;
        public static final int answer_id=0x7f0a00e0;
        public static final int both=0x7f0a005b;
        public static final int btn_cancel=0x7f0a00d7;
        public static final int btn_isOK=0x7f0a00d9;
        public static final int button1=0x7f0a00ea;
        public static final int call_finish=0x7f0a00e1;
        public static final int calling_state=0x7f0a00e5;
        public static final int chat_content_fragment=0x7f0a0000;
        public static final int chat_layout=0x7f0a00b7;
        public static final int circle=0x7f0a0050;
        public static final int contact_conversation_liner=0x7f0a006b;
        public static final int contact_conversation_tv=0x7f0a006c;
        public static final int contact_donwline_liner=0x7f0a006e;
        public static final int contact_downline_tv=0x7f0a006f;
        public static final int contact_item_ivIcon=0x7f0a00b9;
        public static final int contact_item_lblDetail=0x7f0a00bb;
        public static final int contact_item_lblTitle=0x7f0a00ba;
        public static final int contact_layout=0x7f0a006a;
        public static final int contact_menu_breakup=0x7f0a0001;
        public static final int contact_menu_entryStore=0x7f0a0002;
        public static final int contact_menu_showInfo=0x7f0a0003;
        public static final int contact_menu_updateRemark=0x7f0a0004;
        public static final int contact_upline_liner=0x7f0a0070;
        public static final int contact_upline_tv=0x7f0a0071;
        public static final int contact_viewPager=0x7f0a0073;
        public static final int contacts_menu_addDownLine=0x7f0a0005;
        public static final int contacts_menu_addUpLine=0x7f0a0006;
        public static final int contacts_menu_refresh=0x7f0a0007;
        public static final int container=0x7f0a00dd;
        public static final int conversation=0x7f0a00b8;
        public static final int count=0x7f0a0069;
        public static final int de_ac_photo_layout=0x7f0a00bc;
        public static final int de_num=0x7f0a006d;
        public static final int description=0x7f0a00f1;
        public static final int disabled=0x7f0a005c;
        public static final int enter=0x7f0a00f2;
        public static final int fl_inner=0x7f0a00d2;
        public static final int flip=0x7f0a0062;
        public static final int follow=0x7f0a00f3;
        public static final int full_screen_image=0x7f0a0008;
        public static final int func=0x7f0a00f0;
        public static final int gridview=0x7f0a0009;
        public static final int hands_off_id=0x7f0a00e8;
        public static final int holder_tag=0x7f0a000a;
        public static final int image=0x7f0a0066;
        public static final int imageView=0x7f0a00b5;
        public static final int image_item=0x7f0a00b1;
        public static final int index_gridView=0x7f0a0075;
        public static final int index_layout=0x7f0a0074;
        public static final int introduction=0x7f0a00fb;
        public static final int isselected=0x7f0a0067;
        public static final int linearLayout=0x7f0a00fc;
        public static final int load_layout=0x7f0a000b;
        public static final int login_btnLogin=0x7f0a007b;
        public static final int login_btnReg=0x7f0a007a;
        public static final int login_forget=0x7f0a007c;
        public static final int login_layout=0x7f0a0077;
        public static final int login_txtPassword=0x7f0a0079;
        public static final int login_txtUserName=0x7f0a0078;
        public static final int main_guide=0x7f0a0076;
        public static final int main_layout=0x7f0a007d;
        public static final int main_switch_img=0x7f0a0072;
        public static final int manualOnly=0x7f0a005d;
        public static final int markets_item_imageLayout=0x7f0a00be;
        public static final int markets_item_lblDesc=0x7f0a00c0;
        public static final int markets_item_lblName=0x7f0a00bf;
        public static final int markets_layout=0x7f0a00bd;
        public static final int mask_layout=0x7f0a00e9;
        public static final int merchant_item_lblDesc=0x7f0a00c2;
        public static final int merchant_item_lblName=0x7f0a00c1;
        public static final int merchants_layout=0x7f0a007e;
        public static final int merchants_listview=0x7f0a007f;
        public static final int name=0x7f0a0068;
        public static final int navbar_btnReturn=0x7f0a00c4;
        public static final int navbar_btnRight=0x7f0a00c6;
        public static final int navbar_layout=0x7f0a00c3;
        public static final int navbar_titleView=0x7f0a00c5;
        public static final int ok_btn=0x7f0a000c;
        public static final int pbar=0x7f0a000d;
        public static final int photo_btnSure=0x7f0a00ad;
        public static final int photos_btnCancel=0x7f0a00ac;
        public static final int photos_footer=0x7f0a00ae;
        public static final int photos_header=0x7f0a00ab;
        public static final int photos_selectedCount=0x7f0a00af;
        public static final int portrait=0x7f0a00ed;
        public static final int prd_collect_layout=0x7f0a0080;
        public static final int prd_collect_txtDesc=0x7f0a0083;
        public static final int prd_collect_txtInnerCode=0x7f0a0082;
        public static final int prd_collect_txtPrice=0x7f0a0081;
        public static final int prd_pics_btnOpen=0x7f0a00c8;
        public static final int prd_pics_grid=0x7f0a00c9;
        public static final int prd_search_pullRefresh=0x7f0a00c7;
        public static final int press=0x7f0a000e;
        public static final int product_detail_code=0x7f0a008e;
        public static final int product_detail_desc=0x7f0a0090;
        public static final int product_detail_images=0x7f0a0091;
        public static final int product_detail_ivIcon=0x7f0a008a;
        public static final int product_detail_merDesc=0x7f0a008c;
        public static final int product_detail_merName=0x7f0a008b;
        public static final int product_detail_merchant=0x7f0a0089;
        public static final int product_detail_props=0x7f0a008f;
        public static final int pstore_layout=0x7f0a009d;
        public static final int pstore_pullrefresh=0x7f0a009e;
        public static final int pub_prd_detail_ivCover=0x7f0a0085;
        public static final int pub_prd_details_btnCollect=0x7f0a0087;
        public static final int pub_prd_details_btnShare=0x7f0a0088;
        public static final int pub_prd_details_lblPrice=0x7f0a0086;
        public static final int pub_prd_edit_dynamicContainer=0x7f0a0098;
        public static final int pub_prd_edit_layout=0x7f0a0092;
        public static final int pub_prd_edit_txtDesc=0x7f0a0096;
        public static final int pub_prd_edit_txtInnerCode=0x7f0a0095;
        public static final int pub_prd_edit_txtPrice=0x7f0a0094;
        public static final int pub_prd_edit_typeContainer=0x7f0a0097;
        public static final int pub_prd_edit_view=0x7f0a0093;
        public static final int pub_prd_layout=0x7f0a0084;
        public static final int pub_query_layout=0x7f0a0099;
        public static final int pub_query_tabs=0x7f0a009a;
        public static final int pub_search_item_code=0x7f0a00cd;
        public static final int pub_search_item_cover=0x7f0a00cc;
        public static final int pub_search_item_desc=0x7f0a00cf;
        public static final int pub_search_item_lblCollectCount=0x7f0a00d0;
        public static final int pub_search_item_lblShareCount=0x7f0a00d1;
        public static final int pub_search_item_merName=0x7f0a00ca;
        public static final int pub_search_item_price=0x7f0a00cb;
        public static final int pub_search_item_time=0x7f0a00ce;
        public static final int pub_search_layout=0x7f0a009b;
        public static final int pub_search_searchView=0x7f0a009c;
        public static final int pub_store_menu_add=0x7f0a000f;
        public static final int pub_store_menu_all=0x7f0a0010;
        public static final int pub_store_menu_info=0x7f0a0011;
        public static final int pub_store_menu_queryByCode=0x7f0a0012;
        public static final int pub_store_menu_search=0x7f0a0013;
        public static final int pub_store_menu_syncToPriv=0x7f0a0014;
        public static final int pullDownFromTop=0x7f0a005e;
        public static final int pullFromEnd=0x7f0a005f;
        public static final int pullFromStart=0x7f0a0060;
        public static final int pullUpFromBottom=0x7f0a0061;
        public static final int pull_to_refresh_image=0x7f0a00d3;
        public static final int pull_to_refresh_progress=0x7f0a00d4;
        public static final int pull_to_refresh_sub_text=0x7f0a00d6;
        public static final int pull_to_refresh_text=0x7f0a00d5;
        public static final int rc_actionbar=0x7f0a0015;
        public static final int rc_back=0x7f0a0016;
        public static final int rc_btn_cancel=0x7f0a0017;
        public static final int rc_btn_ok=0x7f0a0018;
        public static final int rc_chebox_pictrue=0x7f0a00db;
        public static final int rc_checkbox=0x7f0a0019;
        public static final int rc_content=0x7f0a001a;
        public static final int rc_conversation_content=0x7f0a001b;
        public static final int rc_conversation_msg_block=0x7f0a001c;
        public static final int rc_conversation_time=0x7f0a001d;
        public static final int rc_conversation_title=0x7f0a001e;
        public static final int rc_ext=0x7f0a0107;
        public static final int rc_flow=0x7f0a00fe;
        public static final int rc_fragment=0x7f0a001f;
        public static final int rc_frame=0x7f0a0020;
        public static final int rc_icon=0x7f0a0021;
        public static final int rc_img=0x7f0a0022;
        public static final int rc_indicator=0x7f0a00ff;
        public static final int rc_input=0x7f0a00ec;
        public static final int rc_input_custom_menu=0x7f0a0105;
        public static final int rc_input_extension=0x7f0a0023;
        public static final int rc_input_main=0x7f0a0024;
        public static final int rc_input_menu=0x7f0a0103;
        public static final int rc_input_switch=0x7f0a0025;
        public static final int rc_item0=0x7f0a0026;
        public static final int rc_item1=0x7f0a0027;
        public static final int rc_item2=0x7f0a0028;
        public static final int rc_item3=0x7f0a0029;
        public static final int rc_item4=0x7f0a002a;
        public static final int rc_item5=0x7f0a002b;
        public static final int rc_item6=0x7f0a002c;
        public static final int rc_item7=0x7f0a002d;
        public static final int rc_item8=0x7f0a002e;
        public static final int rc_item9=0x7f0a002f;
        public static final int rc_item_conversation=0x7f0a0030;
        public static final int rc_layout=0x7f0a0031;
        public static final int rc_left=0x7f0a0032;
        public static final int rc_list=0x7f0a0033;
        public static final int rc_logo=0x7f0a0034;
        public static final int rc_menu_item_text=0x7f0a00f9;
        public static final int rc_menu_line=0x7f0a00fa;
        public static final int rc_menu_switch=0x7f0a0101;
        public static final int rc_message_send_failed=0x7f0a0035;
        public static final int rc_msg=0x7f0a0036;
        public static final int rc_new=0x7f0a0037;
        public static final int rc_pager=0x7f0a0038;
        public static final int rc_plugins=0x7f0a0106;
        public static final int rc_portrait=0x7f0a0039;
        public static final int rc_portrait_right=0x7f0a003a;
        public static final int rc_progress=0x7f0a003b;
        public static final int rc_right=0x7f0a003c;
        public static final int rc_search_btn=0x7f0a00f6;
        public static final int rc_search_ed=0x7f0a00f5;
        public static final int rc_search_list=0x7f0a00f7;
        public static final int rc_send=0x7f0a003d;
        public static final int rc_setting_item=0x7f0a00f8;
        public static final int rc_switcher=0x7f0a0100;
        public static final int rc_switcher1=0x7f0a0102;
        public static final int rc_switcher2=0x7f0a0104;
        public static final int rc_time=0x7f0a003e;
        public static final int rc_title=0x7f0a003f;
        public static final int rc_title_layout=0x7f0a0040;
        public static final int rc_txt=0x7f0a0041;
        public static final int rc_unread_message=0x7f0a0042;
        public static final int rc_unread_message_right=0x7f0a0043;
        public static final int rc_voice_unread=0x7f0a00fd;
        public static final int rc_voip_called_layout=0x7f0a00de;
        public static final int rc_warning=0x7f0a0044;
        public static final int rc_webview=0x7f0a00dc;
        public static final int refuse_id=0x7f0a00df;
        public static final int rel_group_intro=0x7f0a00ef;
        public static final int rotate=0x7f0a0063;
        public static final int scrollview=0x7f0a0045;
        public static final int sdcard=0x7f0a00b6;
        public static final int select_btn=0x7f0a0046;
        public static final int select_view_item_checkbox=0x7f0a010b;
        public static final int select_view_item_icon=0x7f0a0108;
        public static final int select_view_item_lblDetail=0x7f0a010a;
        public static final int select_view_item_lblTitle=0x7f0a0109;
        public static final int select_view_item_mask=0x7f0a008d;
        public static final int selected_num=0x7f0a0047;
        public static final int share_reg_btnCopy=0x7f0a00a1;
        public static final int share_reg_btnDown=0x7f0a00a2;
        public static final int share_reg_imageView=0x7f0a00a0;
        public static final int share_reg_layout=0x7f0a009f;
        public static final int show_pictrue=0x7f0a00d8;
        public static final int shownumber=0x7f0a00da;
        public static final int slv_catalog=0x7f0a010c;
        public static final int slv_dialog=0x7f0a0110;
        public static final int slv_filter_edit=0x7f0a010e;
        public static final int slv_listView=0x7f0a010f;
        public static final int slv_sidrbar=0x7f0a0111;
        public static final int slv_title=0x7f0a010d;
        public static final int sound_off_container_id=0x7f0a00eb;
        public static final int sound_off_id=0x7f0a00e7;
        public static final int square=0x7f0a0051;
        public static final int unfollow=0x7f0a00f4;
        public static final int upgrade_confirm_btnCancel=0x7f0a0115;
        public static final int upgrade_confirm_btnSure=0x7f0a0114;
        public static final int upgrade_confirm_lblInfo=0x7f0a0112;
        public static final int upgrade_confirm_webview=0x7f0a0113;
        public static final int upgrade_down_bar=0x7f0a0116;
        public static final int upgrade_percent=0x7f0a0117;
        public static final int user_detail_menu_remark=0x7f0a0048;
        public static final int user_detail_menu_remove=0x7f0a0049;
        public static final int user_name=0x7f0a00e4;
        public static final int user_photo=0x7f0a00e3;
        public static final int user_photo_container=0x7f0a00e2;
        public static final int user_prd_edit_btnOpen=0x7f0a00a7;
        public static final int user_prd_edit_grid=0x7f0a00a8;
        public static final int user_prd_edit_txtDesc=0x7f0a00a6;
        public static final int user_prd_edit_txtInnerCode=0x7f0a00a5;
        public static final int user_prd_edit_txtPrice=0x7f0a00a4;
        public static final int user_prd_item_btnExt=0x7f0a0120;
        public static final int user_prd_item_btnShare=0x7f0a011f;
        public static final int user_prd_item_imgCover=0x7f0a011a;
        public static final int user_prd_item_lblCode=0x7f0a0118;
        public static final int user_prd_item_lblCollectCount=0x7f0a011b;
        public static final int user_prd_item_lblDesc=0x7f0a011e;
        public static final int user_prd_item_lblPrice=0x7f0a0119;
        public static final int user_prd_item_lblShareCount=0x7f0a011c;
        public static final int user_prd_item_lblTime=0x7f0a011d;
        public static final int user_store_menu_add=0x7f0a004a;
        public static final int user_store_menu_all=0x7f0a004b;
        public static final int user_store_menu_clear=0x7f0a004c;
        public static final int user_store_menu_info=0x7f0a004d;
        public static final int user_store_menu_queryByCode=0x7f0a004e;
        public static final int userprdedit_layout=0x7f0a00a3;
        public static final int ustore_layout=0x7f0a00a9;
        public static final int ustore_pullrefresh=0x7f0a00aa;
        public static final int vioce_control_container=0x7f0a00e6;
        public static final int volume_animation=0x7f0a0121;
        public static final int webview=0x7f0a004f;

    }
    public static final class integer {
        public static final int rc_chatroom_first_pull_message_count=0x7f0b0000;

    }
    public static final class dimen {
        public static final int indicator_corner_radius=0x7f090005;
        public static final int indicator_internal_padding=0x7f090006;
        public static final int indicator_right_padding=0x7f090007;
        public static final int header_footer_left_right_padding=0x7f090003;
        public static final int header_footer_top_bottom_padding=0x7f090004;
        public static final int column_width=0x7f090002;
        public static final int item_h_w=0x7f090008;
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        public static final int rc_message_send_status_image_size=0x7f09000b;
        public static final int rc_conversation_item_data_size=0x7f090009;
        public static final int rc_conversation_item_name_size=0x7f09000a;

    }
    public static final class color {
        public static final int aliceblue=0x7f080000;
        public static final int antiquewhite=0x7f080001;
        public static final int aqua=0x7f080002;
        public static final int aquamarine=0x7f080003;
        public static final int azure=0x7f080004;
        public static final int beige=0x7f080005;
        public static final int bg=0x7f080006;
        public static final int bisque=0x7f080007;
        public static final int black=0x7f080008;
        public static final int black_textview=0x7f080009;
        public static final int blanchedalmond=0x7f08000a;
        public static final int blue=0x7f08000b;
        public static final int blueviolet=0x7f08000c;
        public static final int brown=0x7f08000d;
        public static final int burlywood=0x7f08000e;
        public static final int button_backgroud=0x7f08000f;
        public static final int cadetblue=0x7f080010;
        public static final int chartreuse=0x7f080011;
        public static final int chocolate=0x7f080012;
        public static final int coral=0x7f080013;
        public static final int cornflowerblue=0x7f080014;
        public static final int cornsilk=0x7f080015;
        public static final int crimson=0x7f080016;
        public static final int cyan=0x7f080017;
        public static final int darkblue=0x7f080018;
        public static final int darkcyan=0x7f080019;
        public static final int darkgoldenrod=0x7f08001a;
        public static final int darkgray=0x7f08001b;
        public static final int darkgreen=0x7f08001c;
        public static final int darkgrey=0x7f08001d;
        public static final int darkkhaki=0x7f08001e;
        public static final int darkmagenta=0x7f08001f;
        public static final int darkolivegreen=0x7f080020;
        public static final int darkorange=0x7f080021;
        public static final int darkorchid=0x7f080022;
        public static final int darkred=0x7f080023;
        public static final int darksalmon=0x7f080024;
        public static final int darkseagreen=0x7f080025;
        public static final int darkslateblue=0x7f080026;
        public static final int darkslategray=0x7f080027;
        public static final int darkslategrey=0x7f080028;
        public static final int darkturquoise=0x7f080029;
        public static final int darkviolet=0x7f08002a;
        public static final int de_action_color=0x7f08002b;
        public static final int de_action_white=0x7f08002c;
        public static final int de_actionbar_bg=0x7f08002d;
        public static final int de_item_select=0x7f08002e;
        public static final int de_title_bg=0x7f08002f;
        public static final int deeppink=0x7f080030;
        public static final int deepskyblue=0x7f080031;
        public static final int dimgray=0x7f080032;
        public static final int dimgrey=0x7f080033;
        public static final int dodgerblue=0x7f080034;
        public static final int firebrick=0x7f080035;
        public static final int floralwhite=0x7f080036;
        public static final int focus_color=0x7f080037;
        public static final int fontColor=0x7f080038;
        public static final int forestgreen=0x7f080039;
        public static final int fuchsia=0x7f08003a;
        public static final int gainsboro=0x7f08003b;
        public static final int ghostwhite=0x7f08003c;
        public static final int gold=0x7f08003d;
        public static final int goldenrod=0x7f08003e;
        public static final int gray=0x7f08003f;
        public static final int green=0x7f080040;
        public static final int greenyellow=0x7f080041;
        public static final int grey=0x7f080042;
        public static final int group_list_black_textview=0x7f080043;
        public static final int group_list_gray=0x7f080044;
        public static final int group_list_liner=0x7f080045;
        public static final int honeydew=0x7f080046;
        public static final int hotpink=0x7f080047;
        public static final int indianred=0x7f080048;
        public static final int indigo=0x7f080049;
        public static final int ivory=0x7f08004a;
        public static final int khaki=0x7f08004b;
        public static final int lavender=0x7f08004c;
        public static final int lavenderblush=0x7f08004d;
        public static final int lawngreen=0x7f08004e;
        public static final int lemonchiffon=0x7f08004f;
        public static final int lightblue=0x7f080050;
        public static final int lightcoral=0x7f080051;
        public static final int lightcyan=0x7f080052;
        public static final int lightgoldenrodyellow=0x7f080053;
        public static final int lightgray=0x7f080054;
        public static final int lightgreen=0x7f080055;
        public static final int lightgrey=0x7f080056;
        public static final int lightpink=0x7f080057;
        public static final int lightsalmon=0x7f080058;
        public static final int lightseagreen=0x7f080059;
        public static final int lightskyblue=0x7f08005a;
        public static final int lightslategray=0x7f08005b;
        public static final int lightslategrey=0x7f08005c;
        public static final int lightsteelblue=0x7f08005d;
        public static final int lightyellow=0x7f08005e;
        public static final int lime=0x7f08005f;
        public static final int limegreen=0x7f080060;
        public static final int linen=0x7f080061;
        public static final int magenta=0x7f080062;
        public static final int main_backgroud_search=0x7f080063;
        public static final int main_regist=0x7f080064;
        public static final int main_title_backgroud=0x7f080065;
        public static final int maroon=0x7f080066;
        public static final int mediumaquamarine=0x7f080067;
        public static final int mediumblue=0x7f080068;
        public static final int mediumorchid=0x7f080069;
        public static final int mediumpurple=0x7f08006a;
        public static final int mediumseagreen=0x7f08006b;
        public static final int mediumslateblue=0x7f08006c;
        public static final int mediumspringgreen=0x7f08006d;
        public static final int mediumturquoise=0x7f08006e;
        public static final int mediumvioletred=0x7f08006f;
        public static final int midnightblue=0x7f080070;
        public static final int mintcream=0x7f080071;
        public static final int mistyrose=0x7f080072;
        public static final int moccasin=0x7f080073;
        public static final int navajowhite=0x7f080074;
        public static final int navy=0x7f080075;
        public static final int oldlace=0x7f080076;
        public static final int olive=0x7f080077;
        public static final int olivedrab=0x7f080078;
        public static final int orange=0x7f080079;
        public static final int orangered=0x7f08007a;
        public static final int orchid=0x7f08007b;
        public static final int palegoldenrod=0x7f08007c;
        public static final int palegreen=0x7f08007d;
        public static final int paleturquoise=0x7f08007e;
        public static final int palevioletred=0x7f08007f;
        public static final int papayawhip=0x7f080080;
        public static final int peachpuff=0x7f080081;
        public static final int peru=0x7f080082;
        public static final int pink=0x7f080083;
        public static final int plum=0x7f080084;
        public static final int powderblue=0x7f080085;
        public static final int primary=0x7f080086;
        public static final int purple=0x7f080087;
        public static final int rc_conversation_top_bg=0x7f080088;
        public static final int rc_draft_color=0x7f080089;
        public static final int rc_input_bg=0x7f08008a;
        public static final int rc_message_user_name=0x7f08008b;
        public static final int rc_normal_bg=0x7f08008c;
        public static final int rc_notice_normal=0x7f08008d;
        public static final int rc_notice_text=0x7f08008e;
        public static final int rc_notice_warning=0x7f08008f;
        public static final int rc_notification_bg=0x7f080090;
        public static final int rc_plugins_bg=0x7f080091;
        public static final int rc_text_color_primary=0x7f080092;
        public static final int rc_text_color_primary_inverse=0x7f080093;
        public static final int rc_text_color_secondary=0x7f080094;
        public static final int rc_text_color_secondary_inverse=0x7f080095;
        public static final int rc_text_color_select_btn_disable=0x7f080096;
        public static final int rc_text_color_tertiary=0x7f080097;
        public static final int rc_text_voice=0x7f080098;
        public static final int rc_voice_color=0x7f080099;
        public static final int red=0x7f08009a;
        public static final int rosybrown=0x7f08009b;
        public static final int royalblue=0x7f08009c;
        public static final int saddlebrown=0x7f08009d;
        public static final int salmon=0x7f08009e;
        public static final int sandybrown=0x7f08009f;
        public static final int seaShell=0x7f0800a0;
        public static final int seagreen=0x7f0800a1;
        public static final int sienna=0x7f0800a2;
        public static final int silver=0x7f0800a3;
        public static final int skyblue=0x7f0800a4;
        public static final int slateblue=0x7f0800a5;
        public static final int slategray=0x7f0800a6;
        public static final int slategrey=0x7f0800a7;
        public static final int snow=0x7f0800a8;
        public static final int springgreen=0x7f0800a9;
        public static final int steelblue=0x7f0800aa;
        public static final int style_divider_color=0x7f0800ab;
        public static final int style_red=0x7f0800ac;
        public static final int success=0x7f0800ad;
        public static final int tan=0x7f0800ae;
        public static final int teal=0x7f0800af;
        public static final int thistle=0x7f0800b0;
        public static final int tomato=0x7f0800b1;
        public static final int transparent=0x7f0800b2;
        public static final int transparent2=0x7f0800b3;
        public static final int turquoise=0x7f0800b4;
        public static final int violet=0x7f0800b5;
        public static final int wheat=0x7f0800b6;
        public static final int white=0x7f0800b7;
        public static final int whitesmoke=0x7f0800b8;
        public static final int yellow=0x7f0800b9;

    }
    public static final class string {
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f050003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f050004;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f050005;
        public static final int pull_to_refresh_pull_label=0x7f050000;
        public static final int pull_to_refresh_refreshing_label=0x7f050001;
        public static final int pull_to_refresh_release_label=0x7f050002;
        public static final int app_name=0x7f050006;
        public static final int app_versionCode=0x7f050007;
        public static final int app_versionName=0x7f050008;
        public static final int rc_called_accept=0x7f050009;
        public static final int rc_called_is_calling=0x7f05000a;
        public static final int rc_called_not_accept=0x7f05000b;
        public static final int rc_called_on_hook=0x7f05000c;
        public static final int rc_dialog_cancel=0x7f05000d;
        public static final int rc_dialog_item_message_copy=0x7f05000e;
        public static final int rc_dialog_item_message_delete=0x7f05000f;
        public static final int rc_dialog_ok=0x7f050010;
        public static final int rc_discussion_nt_msg_for_add=0x7f050011;
        public static final int rc_discussion_nt_msg_for_added=0x7f050012;
        public static final int rc_discussion_nt_msg_for_exit=0x7f050013;
        public static final int rc_discussion_nt_msg_for_is_open_invite_close=0x7f050014;
        public static final int rc_discussion_nt_msg_for_is_open_invite_open=0x7f050015;
        public static final int rc_discussion_nt_msg_for_removed=0x7f050016;
        public static final int rc_discussion_nt_msg_for_rename=0x7f050017;
        public static final int rc_discussion_nt_msg_for_who_removed=0x7f050018;
        public static final int rc_discussion_nt_msg_for_you=0x7f050019;
        public static final int rc_exit_calling=0x7f05001a;
        public static final int rc_file_not_exist=0x7f05001b;
        public static final int rc_group_List_operation_failure=0x7f05001c;
        public static final int rc_group_list_app_public_service=0x7f05001d;
        public static final int rc_group_list_default_discussion_name=0x7f05001e;
        public static final int rc_group_list_dialog_cancel_top=0x7f05001f;
        public static final int rc_group_list_dialog_remove=0x7f050020;
        public static final int rc_group_list_dialog_set_top=0x7f050021;
        public static final int rc_group_list_empty_prompt=0x7f050022;
        public static final int rc_group_list_my_chatroom=0x7f050023;
        public static final int rc_group_list_my_customer_service=0x7f050024;
        public static final int rc_group_list_my_discussion=0x7f050025;
        public static final int rc_group_list_my_group=0x7f050026;
        public static final int rc_group_list_my_private_conversation=0x7f050027;
        public static final int rc_group_list_popup_cancel_top=0x7f050028;
        public static final int rc_group_list_popup_set_top=0x7f050029;
        public static final int rc_group_list_public_service=0x7f05002a;
        public static final int rc_group_list_system_conversation=0x7f05002b;
        public static final int rc_info_not_in_chatroom=0x7f05002c;
        public static final int rc_info_not_in_discussion=0x7f05002d;
        public static final int rc_info_not_in_group=0x7f05002e;
        public static final int rc_input_send=0x7f05002f;
        public static final int rc_input_voice=0x7f050030;
        public static final int rc_message_content_draft=0x7f050031;
        public static final int rc_message_content_image=0x7f050032;
        public static final int rc_message_content_location=0x7f050033;
        public static final int rc_message_content_rich_text=0x7f050034;
        public static final int rc_message_content_video=0x7f050035;
        public static final int rc_message_content_voice=0x7f050036;
        public static final int rc_message_unknown=0x7f050037;
        public static final int rc_message_unread_count=0x7f050038;
        public static final int rc_name=0x7f050039;
        public static final int rc_network_error=0x7f05003a;
        public static final int rc_network_exception=0x7f05003b;
        public static final int rc_network_is_busy=0x7f05003c;
        public static final int rc_notice_connecting=0x7f05003d;
        public static final int rc_notice_create_discussion=0x7f05003e;
        public static final int rc_notice_create_discussion_fail=0x7f05003f;
        public static final int rc_notice_data_is_loading=0x7f050040;
        public static final int rc_notice_disconnect=0x7f050041;
        public static final int rc_notice_download_fail=0x7f050042;
        public static final int rc_notice_enter_chatroom=0x7f050043;
        public static final int rc_notice_input_conversation_error=0x7f050044;
        public static final int rc_notice_load_data_fail=0x7f050045;
        public static final int rc_notice_network_unavailable=0x7f050046;
        public static final int rc_notice_select_one_picture_at_last=0x7f050047;
        public static final int rc_notice_tick=0x7f050048;
        public static final int rc_notification_contact=0x7f050049;
        public static final int rc_notification_msg=0x7f05004a;
        public static final int rc_notification_send=0x7f05004b;
        public static final int rc_notification_ticker_text=0x7f05004c;
        public static final int rc_plugins_camera=0x7f05004d;
        public static final int rc_plugins_image=0x7f05004e;
        public static final int rc_plugins_location=0x7f05004f;
        public static final int rc_plugins_voip=0x7f050050;
        public static final int rc_pub_service_info_account=0x7f050051;
        public static final int rc_pub_service_info_description=0x7f050052;
        public static final int rc_pub_service_info_enter=0x7f050053;
        public static final int rc_pub_service_info_follow=0x7f050054;
        public static final int rc_pub_service_info_unfollow=0x7f050055;
        public static final int rc_rejected_by_blacklist_prompt=0x7f050056;
        public static final int rc_send_format=0x7f050057;
        public static final int rc_setting_clear_msg_fail=0x7f050058;
        public static final int rc_setting_clear_msg_name=0x7f050059;
        public static final int rc_setting_clear_msg_prompt=0x7f05005a;
        public static final int rc_setting_clear_msg_success=0x7f05005b;
        public static final int rc_setting_conversation_notify=0x7f05005c;
        public static final int rc_setting_conversation_notify_fail=0x7f05005d;
        public static final int rc_setting_get_conversation_notify_fail=0x7f05005e;
        public static final int rc_setting_name=0x7f05005f;
        public static final int rc_setting_set_top=0x7f050060;
        public static final int rc_setting_set_top_fail=0x7f050061;
        public static final int rc_voice_cancel=0x7f050062;
        public static final int rc_voice_dialog_cancel_send=0x7f050063;
        public static final int rc_voice_dialog_swipe=0x7f050064;
        public static final int rc_voice_dialog_time_short=0x7f050065;
        public static final int rc_voice_failure=0x7f050066;
        public static final int rc_voice_rec=0x7f050067;
        public static final int rc_voice_short=0x7f050068;
        public static final int rc_waiting=0x7f050069;
        public static final int rc_yes=0x7f05006a;
        public static final int rc_yesterday_format=0x7f05006b;

    }
    public static final class style {
        public static final int ActionBarSettingImg=0x7f0c0000;
        public static final int ActionBarSettingTextView=0x7f0c0001;
        public static final int AppTheme=0x7f0c0002;
        public static final int DemoAddressNewMassage=0x7f0c0003;
        public static final int DemoMainNewMassage=0x7f0c0004;
        public static final int DemoMainPublic=0x7f0c0005;
        public static final int DemoTextStyleBig1=0x7f0c0006;
        public static final int DemoTextStyleBigBlack=0x7f0c0007;
        public static final int DemoTextStyleMiddle=0x7f0c0008;
        public static final int DemoTextStyleSmall=0x7f0c0009;
        public static final int Dialog_Fullscreen=0x7f0c000a;
        public static final int PublicLineView=0x7f0c000b;
        public static final int RCTheme=0x7f0c000c;
        public static final int RCTheme_Message_RichContent_TextView=0x7f0c000d;
        public static final int RCTheme_Message_TextView=0x7f0c000e;
        public static final int RCTheme_Message_Username_TextView=0x7f0c000f;
        public static final int RCTheme_Notification=0x7f0c0010;
        public static final int RCTheme_TextView=0x7f0c0011;
        public static final int RCTheme_TextView_Large=0x7f0c0012;
        public static final int RCTheme_TextView_Large_Inverse=0x7f0c0013;
        public static final int RCTheme_TextView_Medium=0x7f0c0014;
        public static final int RCTheme_TextView_New=0x7f0c0015;
        public static final int RCTheme_TextView_Small=0x7f0c0016;
        public static final int RcDialog=0x7f0c0017;
        public static final int WinDialog=0x7f0c0018;
        public static final int anim_popup_dir=0x7f0c0019;
        public static final int custom_checkbox=0x7f0c001a;
        public static final int preview_checkbox=0x7f0c001b;
        public static final int transportDialog=0x7f0c001c;

    }
    public static final class anim {
        public static final int slide_in=0x7f040000;
        public static final int slide_in_from_bottom=0x7f040001;
        public static final int slide_in_from_top=0x7f040002;
        public static final int slide_out=0x7f040003;
        public static final int slide_out_to_bottom=0x7f040004;
        public static final int slide_out_to_top=0x7f040005;
        public static final int translate_anim=0x7f040006;

    }
    public static final class layout {
        public static final int ablums_adapter_item=0x7f030000;
        public static final int activity_contact=0x7f030001;
        public static final int activity_index=0x7f030002;
        public static final int activity_login=0x7f030003;
        public static final int activity_main=0x7f030004;
        public static final int activity_merchants=0x7f030005;
        public static final int activity_prd_collect=0x7f030006;
        public static final int activity_product_detail=0x7f030007;
        public static final int activity_pub_prd_edit=0x7f030008;
        public static final int activity_pub_query=0x7f030009;
        public static final int activity_pub_search=0x7f03000a;
        public static final int activity_pub_store=0x7f03000b;
        public static final int activity_share_register=0x7f03000c;
        public static final int activity_user_prd_edit=0x7f03000d;
        public static final int activity_user_store=0x7f03000e;
        public static final int album_item_images=0x7f03000f;
        public static final int album_item_images_item=0x7f030010;
        public static final int albums_gridview=0x7f030011;
        public static final int albums_item=0x7f030012;
        public static final int albums_sdcard=0x7f030013;
        public static final int chat_activity=0x7f030014;
        public static final int contact_item=0x7f030015;
        public static final int de_ac_photo=0x7f030016;
        public static final int markets_item=0x7f030017;
        public static final int merchants_item=0x7f030018;
        public static final int navbar_layout=0x7f030019;
        public static final int prd_search_view=0x7f03001a;
        public static final int product_pictures=0x7f03001b;
        public static final int product_search_item=0x7f03001c;
        public static final int pull_to_refresh_header_horizontal=0x7f03001d;
        public static final int pull_to_refresh_header_vertical=0x7f03001e;
        public static final int rc_ac_albums=0x7f03001f;
        public static final int rc_ac_camera=0x7f030020;
        public static final int rc_ac_preview=0x7f030021;
        public static final int rc_ac_selected_pictrue=0x7f030022;
        public static final int rc_ac_webview=0x7f030023;
        public static final int rc_activity=0x7f030024;
        public static final int rc_calledside_layout=0x7f030025;
        public static final int rc_callside_layout=0x7f030026;
        public static final int rc_fr_conversation=0x7f030027;
        public static final int rc_fr_conversation_member_list=0x7f030028;
        public static final int rc_fr_conversationlist=0x7f030029;
        public static final int rc_fr_dialog_alter=0x7f03002a;
        public static final int rc_fr_messageinput=0x7f03002b;
        public static final int rc_fr_messagelist=0x7f03002c;
        public static final int rc_fr_photo=0x7f03002d;
        public static final int rc_fr_photo2=0x7f03002e;
        public static final int rc_fr_public_service_inf=0x7f03002f;
        public static final int rc_fr_public_service_search=0x7f030030;
        public static final int rc_fr_public_service_sub_list=0x7f030031;
        public static final int rc_fr_test=0x7f030032;
        public static final int rc_fragment_base_setting=0x7f030033;
        public static final int rc_item_albums=0x7f030034;
        public static final int rc_item_app_service_conversation=0x7f030035;
        public static final int rc_item_base_conversation=0x7f030036;
        public static final int rc_item_conversation=0x7f030037;
        public static final int rc_item_conversation_member=0x7f030038;
        public static final int rc_item_discussion_conversation=0x7f030039;
        public static final int rc_item_discussion_notification_message=0x7f03003a;
        public static final int rc_item_group_conversation=0x7f03003b;
        public static final int rc_item_image_message=0x7f03003c;
        public static final int rc_item_information_notification_message=0x7f03003d;
        public static final int rc_item_location_message=0x7f03003e;
        public static final int rc_item_message=0x7f03003f;
        public static final int rc_item_preview_fragment=0x7f030040;
        public static final int rc_item_progress=0x7f030041;
        public static final int rc_item_public_service_conversation=0x7f030042;
        public static final int rc_item_public_service_input_menu=0x7f030043;
        public static final int rc_item_public_service_input_menu_item=0x7f030044;
        public static final int rc_item_public_service_input_menus=0x7f030045;
        public static final int rc_item_public_service_list=0x7f030046;
        public static final int rc_item_public_service_message=0x7f030047;
        public static final int rc_item_public_service_multi_rich_content_message=0x7f030048;
        public static final int rc_item_public_service_rich_content_message=0x7f030049;
        public static final int rc_item_public_service_search=0x7f03004a;
        public static final int rc_item_rich_content_message=0x7f03004b;
        public static final int rc_item_system_conversation=0x7f03004c;
        public static final int rc_item_text_message=0x7f03004d;
        public static final int rc_item_voice_message=0x7f03004e;
        public static final int rc_ui_voice_cover=0x7f03004f;
        public static final int rc_wi_block=0x7f030050;
        public static final int rc_wi_block_popup=0x7f030051;
        public static final int rc_wi_emoji_grid=0x7f030052;
        public static final int rc_wi_emoji_txt=0x7f030053;
        public static final int rc_wi_ext_pager=0x7f030054;
        public static final int rc_wi_input=0x7f030055;
        public static final int rc_wi_notice=0x7f030056;
        public static final int rc_wi_notification_loading=0x7f030057;
        public static final int rc_wi_plugins=0x7f030058;
        public static final int rc_wi_text_btn=0x7f030059;
        public static final int rc_wi_txt_provider=0x7f03005a;
        public static final int rc_wi_vo_popup=0x7f03005b;
        public static final int rc_wi_vo_provider=0x7f03005c;
        public static final int select_view_item=0x7f03005d;
        public static final int slv_list_item=0x7f03005e;
        public static final int slv_list_view=0x7f03005f;
        public static final int ui_toast=0x7f030060;
        public static final int upgrade_confirm_dialog=0x7f030061;
        public static final int upgrade_down_dialog=0x7f030062;
        public static final int user_prd_item=0x7f030063;

    }
    public static final class bool {
        public static final int rc_is_show_warning_notification=0x7f070000;

    }
    public static final class styleable {
    	  /**
    	   * Attributes that can be used with a AsyncImageView.
    	   * @attr ref wang.vs88.ws.R.styleable#AsyncImageView_shape wang.vs88.ws.R.styleable#AsyncImageView_defDrawable
    	   */
    	  public static final int[] AsyncImageView = new int[] {
    	      R.attr.shape,
    	      R.attr.defDrawable
    	  };
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#shape}
    	   * attribute's value can be found in the {@link #AsyncImageView} array.
    	   * 
    	   * @attr name wang.vs88.ws:shape
    	   */
    	  public static final int AsyncImageView_shape = 0;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#defDrawable}
    	   * attribute's value can be found in the {@link #AsyncImageView} array.
    	   * 
    	   * @attr name wang.vs88.ws:defDrawable
    	   */
    	  public static final int AsyncImageView_defDrawable = 1;
    	  /**
    	   * Attributes that can be used with a InputView.
    	   * @attr ref wang.vs88.ws.R.styleable#InputView_style
    	   */
    	  public static final int[] InputView = new int[] {
    	      R.attr.style
    	  };
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#style}
    	   * attribute's value can be found in the {@link #InputView} array.
    	   * 
    	   * @attr name wang.vs88.ws:style
    	   */
    	  public static final int InputView_style = 0;
    	  /**
    	   * Attributes that can be used with a PullToRefresh.
    	   * @attr ref wang.vs88.ws.R.styleable#PullToRefresh_ptrRefreshableViewBackground wang.vs88.ws.R.styleable#PullToRefresh_ptrHeaderBackground wang.vs88.ws.R.styleable#PullToRefresh_ptrHeaderTextColor wang.vs88.ws.R.styleable#PullToRefresh_ptrHeaderSubTextColor wang.vs88.ws.R.styleable#PullToRefresh_ptrMode wang.vs88.ws.R.styleable#PullToRefresh_ptrShowIndicator wang.vs88.ws.R.styleable#PullToRefresh_ptrDrawable wang.vs88.ws.R.styleable#PullToRefresh_ptrDrawableStart wang.vs88.ws.R.styleable#PullToRefresh_ptrDrawableEnd wang.vs88.ws.R.styleable#PullToRefresh_ptrOverScroll wang.vs88.ws.R.styleable#PullToRefresh_ptrHeaderTextAppearance wang.vs88.ws.R.styleable#PullToRefresh_ptrSubHeaderTextAppearance wang.vs88.ws.R.styleable#PullToRefresh_ptrAnimationStyle wang.vs88.ws.R.styleable#PullToRefresh_ptrScrollingWhileRefreshingEnabled wang.vs88.ws.R.styleable#PullToRefresh_ptrListViewExtrasEnabled wang.vs88.ws.R.styleable#PullToRefresh_ptrRotateDrawableWhilePulling wang.vs88.ws.R.styleable#PullToRefresh_ptrAdapterViewBackground wang.vs88.ws.R.styleable#PullToRefresh_ptrDrawableTop wang.vs88.ws.R.styleable#PullToRefresh_ptrDrawableBottom
    	   */
    	  public static final int[] PullToRefresh = new int[] {
    	      R.attr.ptrRefreshableViewBackground,
    	      R.attr.ptrHeaderBackground,
    	      R.attr.ptrHeaderTextColor,
    	      R.attr.ptrHeaderSubTextColor,
    	      R.attr.ptrMode,
    	      R.attr.ptrShowIndicator,
    	      R.attr.ptrDrawable,
    	      R.attr.ptrDrawableStart,
    	      R.attr.ptrDrawableEnd,
    	      R.attr.ptrOverScroll,
    	      R.attr.ptrHeaderTextAppearance,
    	      R.attr.ptrSubHeaderTextAppearance,
    	      R.attr.ptrAnimationStyle,
    	      R.attr.ptrScrollingWhileRefreshingEnabled,
    	      R.attr.ptrListViewExtrasEnabled,
    	      R.attr.ptrRotateDrawableWhilePulling,
    	      R.attr.ptrAdapterViewBackground,
    	      R.attr.ptrDrawableTop,
    	      R.attr.ptrDrawableBottom
    	  };
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrAdapterViewBackground}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrAdapterViewBackground
    	   */
    	  public static final int PullToRefresh_ptrAdapterViewBackground = 16;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrAnimationStyle}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrAnimationStyle
    	   */
    	  public static final int PullToRefresh_ptrAnimationStyle = 12;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrDrawable}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrDrawable
    	   */
    	  public static final int PullToRefresh_ptrDrawable = 6;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrDrawableBottom}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrDrawableBottom
    	   */
    	  public static final int PullToRefresh_ptrDrawableBottom = 18;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrDrawableEnd}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrDrawableEnd
    	   */
    	  public static final int PullToRefresh_ptrDrawableEnd = 8;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrDrawableStart}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrDrawableStart
    	   */
    	  public static final int PullToRefresh_ptrDrawableStart = 7;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrDrawableTop}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrDrawableTop
    	   */
    	  public static final int PullToRefresh_ptrDrawableTop = 17;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrHeaderBackground}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrHeaderBackground
    	   */
    	  public static final int PullToRefresh_ptrHeaderBackground = 1;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrHeaderSubTextColor}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrHeaderSubTextColor
    	   */
    	  public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrHeaderTextAppearance}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrHeaderTextAppearance
    	   */
    	  public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrHeaderTextColor}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrHeaderTextColor
    	   */
    	  public static final int PullToRefresh_ptrHeaderTextColor = 2;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrListViewExtrasEnabled}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrListViewExtrasEnabled
    	   */
    	  public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrMode}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrMode
    	   */
    	  public static final int PullToRefresh_ptrMode = 4;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrOverScroll}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrOverScroll
    	   */
    	  public static final int PullToRefresh_ptrOverScroll = 9;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrRefreshableViewBackground}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrRefreshableViewBackground
    	   */
    	  public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrRotateDrawableWhilePulling}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrRotateDrawableWhilePulling
    	   */
    	  public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrScrollingWhileRefreshingEnabled}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrScrollingWhileRefreshingEnabled
    	   */
    	  public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrShowIndicator}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrShowIndicator
    	   */
    	  public static final int PullToRefresh_ptrShowIndicator = 5;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#ptrSubHeaderTextAppearance}
    	   * attribute's value can be found in the {@link #PullToRefresh} array.
    	   * 
    	   * @attr name wang.vs88.ws:ptrSubHeaderTextAppearance
    	   */
    	  public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    	  /**
    	   * Attributes that can be used with a RCCircleFlowIndicator.
    	   * @attr ref wang.vs88.ws.R.styleable#RCCircleFlowIndicator_RCActiveColor wang.vs88.ws.R.styleable#RCCircleFlowIndicator_RCInactiveColor wang.vs88.ws.R.styleable#RCCircleFlowIndicator_RCRadius wang.vs88.ws.R.styleable#RCCircleFlowIndicator_RCSpacing wang.vs88.ws.R.styleable#RCCircleFlowIndicator_RCCentered wang.vs88.ws.R.styleable#RCCircleFlowIndicator_RCFadeOut wang.vs88.ws.R.styleable#RCCircleFlowIndicator_RCInactiveType wang.vs88.ws.R.styleable#RCCircleFlowIndicator_RCActiveType wang.vs88.ws.R.styleable#RCCircleFlowIndicator_RCSnap
    	   */
    	  public static final int[] RCCircleFlowIndicator = new int[] {
    	      R.attr.RCActiveColor,
    	      R.attr.RCInactiveColor,
    	      R.attr.RCRadius,
    	      R.attr.RCSpacing,
    	      R.attr.RCCentered,
    	      R.attr.RCFadeOut,
    	      R.attr.RCInactiveType,
    	      R.attr.RCActiveType,
    	      R.attr.RCSnap
    	  };
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#RCActiveColor}
    	   * attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
    	   * 
    	   * @attr name wang.vs88.ws:RCActiveColor
    	   */
    	  public static final int RCCircleFlowIndicator_RCActiveColor = 0;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#RCActiveType}
    	   * attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
    	   * 
    	   * @attr name wang.vs88.ws:RCActiveType
    	   */
    	  public static final int RCCircleFlowIndicator_RCActiveType = 7;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#RCCentered}
    	   * attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
    	   * 
    	   * @attr name wang.vs88.ws:RCCentered
    	   */
    	  public static final int RCCircleFlowIndicator_RCCentered = 4;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#RCFadeOut}
    	   * attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
    	   * 
    	   * @attr name wang.vs88.ws:RCFadeOut
    	   */
    	  public static final int RCCircleFlowIndicator_RCFadeOut = 5;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#RCInactiveColor}
    	   * attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
    	   * 
    	   * @attr name wang.vs88.ws:RCInactiveColor
    	   */
    	  public static final int RCCircleFlowIndicator_RCInactiveColor = 1;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#RCInactiveType}
    	   * attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
    	   * 
    	   * @attr name wang.vs88.ws:RCInactiveType
    	   */
    	  public static final int RCCircleFlowIndicator_RCInactiveType = 6;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#RCRadius}
    	   * attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
    	   * 
    	   * @attr name wang.vs88.ws:RCRadius
    	   */
    	  public static final int RCCircleFlowIndicator_RCRadius = 2;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#RCSnap}
    	   * attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
    	   * 
    	   * @attr name wang.vs88.ws:RCSnap
    	   */
    	  public static final int RCCircleFlowIndicator_RCSnap = 8;
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#RCSpacing}
    	   * attribute's value can be found in the {@link #RCCircleFlowIndicator} array.
    	   * 
    	   * @attr name wang.vs88.ws:RCSpacing
    	   */
    	  public static final int RCCircleFlowIndicator_RCSpacing = 3;
    	  /**
    	   * Attributes that can be used with a RCViewFlow.
    	   * @attr ref wang.vs88.ws.R.styleable#RCViewFlow_RCSideBuffer
    	   */
    	  public static final int[] RCViewFlow = new int[] {
    	      R.attr.RCSideBuffer
    	  };
    	  /**
    	   * <p>This symbol is the offset where the {@link wang.vs88.ws.R.attr#RCSideBuffer}
    	   * attribute's value can be found in the {@link #RCViewFlow} array.
    	   * 
    	   * @attr name wang.vs88.ws:RCSideBuffer
    	   */
    	  public static final int RCViewFlow_RCSideBuffer = 0;
    }
}
