package com.galdabex.intercom;

public final class R {
	
    public static final class anim {
        public static final int hyperspace_in=0x7f040002;

		public static final int hyperspace_out=0x7f040003;

		public static final int scale_rotate=0x7f04000d;

		public static final int scale_translate=0x7f04000e;

		public static final int scale_translate_rotate=0x7f04000f;

		public static final int zoom_enter=0x7f040016;

		public static final int zoom_exit=0x7f040017;

		public static final int wave_scale=0x7f040014;

		public static final int my_alpha_action=0x7f040004;

		public static final int my_scale_action=0x7f040005;

		public static final int push_down_in=0x7f040006;

		public static final int push_left_in=0x7f040007;

		public static final int push_left_out=0x7f040008;

		public static final int push_right_in=0x7f040009;

		public static final int push_right_out=0x7f04000a;

		public static final int push_up_in=0x7f04000b;

		public static final int push_up_out=0x7f04000c;

		public static final int slide_down_out=0x7f040010;

		public static final int slide_left=0x7f040011;

		public static final int slide_right=0x7f040012;

		public static final int slide_up_in=0x7f040013;

		public static final int fade=0x7f040000;

		public static final int hold=0x7f040001;

		public static final int welcome_anim=0x7f040015;

    }
    public static final class attr {
		/** NumberProgressBar 设置基础进度 */
        public static final int progress = 0x7f010000;

		/** NumberProgressBar 设置最大进度 */
		public static final int max = 0x7f010001;

		/** NumberProgressBar 未到达颜色 */
		public static final int progress_unreached_color = 0x7f010002;

		/** NumberProgressBar 到达颜色 */
		public static final int progress_reached_color = 0x7f010003;

		/** NumberProgressBar 到达进度条高度 */
		public static final int progress_reached_bar_height = 0x7f010004;

		/** NumberProgressBar 未到达进度条高度 */
		public static final int progress_unreached_bar_height = 0x7f010005;

		/** NumberProgressBar 设置进度条显示百分比字体大小 */
		public static final int progress_text_size = 0x7f010006;

		/** NumberProgressBar 设置进度条显示百分比字体颜色 */
		public static final int progress_text_color = 0x7f010007;

		/** NumberProgressBar 设置进度条显示百分比字体偏移 */
		public static final int progress_text_offset = 0x7f010008;

		/** NumberProgressBar 设置进度条显示百分比是否可见 */
		public static final int progress_text_visibility = 0x7f010009;

		public static final int switchStyle = 0x7f01000a;

		public static final int thumb = 0x7f01000b;

		public static final int track = 0x7f01000c;

		public static final int textOn = 0x7f01000d;

		public static final int textOff = 0x7f01000e;

		public static final int thumbTextPadding = 0x7f01000f;

		public static final int switchTextAppearance = 0x7f010010;

		public static final int switchMinWidth = 0x7f010011;

		public static final int switchPadding = 0x7f010012;

		public static final int textColor = 0x7f010013;

		public static final int textSize = 0x7f010014;

		public static final int textStyle = 0x7f010015;

		public static final int typeface = 0x7f010016;

		public static final int textColorHighlight = 0x7f010017;

		public static final int textColorHint = 0x7f010018;

		public static final int textColorLink = 0x7f010019;

		public static final int textAllCaps = 0x7f01001a;

    }
    public static final class color {
		public static final int red = 0x7f070000;

		public static final int black = 0x7f070001;

		public static final int blue = 0x7f070002;

		public static final int black2 = 0x7f070003;

		public static final int white = 0x7f070004;

		public static final int list_bg = 0x7f070005;

		public static final int list_diff = 0x7f070006;

		public static final int transparent = 0x7f070007;

		public static final int dialog_color = 0x7f070008;

		public static final int seekbarcolor = 0x7f070009;

		public static final int grey = 0x7f07000a;

		public static final int littlegrey = 0x7f07000b;

		public static final int list_write = 0x7f07000c;

		public static final int xiahua = 0x7f07000d;

		public static final int textcolor = 0x7f07000e;

		public static final int switchtextcolor = 0x7f07000f;

    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;

		public static final int activity_vertical_margin=0x7f080001;

    }
    public static final class drawable {

        public static final int a=0x7f020000;

		public static final int about=0x7f020001;

		public static final int account=0x7f020002;

		public static final int audio_ebtn=0x7f020003;

		public static final int backgroud_gray_drawable=0x7f020004;

		public static final int backgroud_list_drawable=0x7f020005;

		public static final int backgroud_selector_drawable=0x7f020006;

		public static final int backgroud_write_drawable=0x7f020007;

		public static final int backgroudlogin=0x7f020008;

		public static final int bar_dn=0x7f020009;

		public static final int bar_up=0x7f02000a;

		public static final int boder=0x7f02000b;

		public static final int bottom_bg=0x7f02000c;

		public static final int bottombg=0x7f02000d;

		public static final int brightness_adjust=0x7f02000e;

		public static final int button=0x7f02000f;

		public static final int button1=0x7f020010;

		public static final int button2=0x7f020011;

		public static final int button_ebtn=0x7f020012;

		public static final int button_nor=0x7f020013;

		public static final int button_off_ebtn=0x7f020014;

		public static final int button_on_ebtn=0x7f020015;

		public static final int button_sel=0x7f020016;

		public static final int buttonpressd=0x7f020017;

		public static final int capture=0x7f020018;

		public static final int capture_ebtn=0x7f020019;

		public static final int capture_press=0x7f02001a;

		public static final int capturescan=0x7f02001b;

		public static final int ckb_normal=0x7f02001c;

		public static final int ckb_selected=0x7f02001d;

		public static final int close=0x7f02001e;

		public static final int close_audio=0x7f02001f;

		public static final int close_ebtn=0x7f020020;

		public static final int close_video=0x7f020021;

		public static final int closed=0x7f020022;

		public static final int closed2=0x7f020023;

		public static final int closed_pressed=0x7f020024;

		public static final int connect_offline=0x7f020025;

		public static final int connect_online=0x7f020026;

		public static final int del=0x7f020027;

		public static final int device_audio=0x7f020028;

		public static final int device_sound=0x7f020029;

		public static final int device_startlive_ellipse_selector=0x7f02002a;

		public static final int deviceinfo=0x7f02002b;

		public static final int do_=0x7f02002c;

		public static final int do_ebtn=0x7f02002d;

		public static final int do_press=0x7f02002e;

		public static final int do_shape=0x7f02002f;

		public static final int dongdongicon=0x7f020030;

		public static final int download=0x7f020031;

		public static final int edit_bg=0x7f020032;

		public static final int edit_focus_bg=0x7f020033;

		public static final int edit_normal_bg=0x7f020034;

		public static final int edittext1=0x7f020035;

		public static final int eee=0x7f020036;

		public static final int ellipse_pressed_shape=0x7f020037;

		public static final int ellipse_shape=0x7f020038;

		public static final int fps_=0x7f020039;

		public static final int fps_ebtn=0x7f02003a;

		public static final int fps_ph=0x7f02003b;

		public static final int fps_press=0x7f02003c;

		public static final int gprs=0x7f02003d;

		public static final int groupbackground=0x7f02003e;

		public static final int groupshape=0x7f02003f;

		public static final int handsfree=0x7f020040;

		public static final int handsfreepress=0x7f020041;

		public static final int help=0x7f020042;

		public static final int history_color_ebtn=0x7f020043;

		public static final int historydown=0x7f020044;

		public static final int historyup=0x7f020045;

		public static final int ic_launcher=0x7f020046;

		public static final int icon=0x7f020047;

		public static final int icon_small=0x7f020048;

		public static final int iconmiddle=0x7f020049;

		public static final int image_file_icon=0x7f02004a;

		public static final int image_icon=0x7f02004b;

		public static final int indicator_bg=0x7f02004c;

		public static final int kakalib_scan_ray=0x7f02004d;

		public static final int left_bar=0x7f02004e;

		public static final int left_blue_drawable=0x7f02004f;

		public static final int left_write_drawable=0x7f020050;

		public static final int light=0x7f020051;

		public static final int list_item_border=0x7f020052;

		public static final int list_line=0x7f020053;

		public static final int list_noselect=0x7f020054;

		public static final int list_select=0x7f020055;

		public static final int lock=0x7f020056;

		public static final int locked=0x7f020057;

		public static final int log=0x7f020058;

		public static final int login1=0x7f020059;

		public static final int login2=0x7f02005a;

		public static final int login_ebtn=0x7f02005b;

		public static final int logo=0x7f02005c;

		public static final int main_audio=0x7f02005d;

		public static final int main_audio_press=0x7f02005e;

		public static final int main_video=0x7f02005f;

		public static final int main_video_press=0x7f020060;

		public static final int middle_blue_drawable=0x7f020061;

		public static final int middle_write_drawable=0x7f020062;

		public static final int more=0x7f020063;

		public static final int more_ebtn=0x7f020064;

		public static final int more_press=0x7f020065;

		public static final int moresetting=0x7f020066;

		public static final int moresetting_ebtn=0x7f020067;

		public static final int moresetting_press=0x7f020068;

		public static final int msetting=0x7f020069;

		public static final int msetting_pressed=0x7f02006a;

		public static final int mybutton_nor=0x7f02006b;

		public static final int mybutton_sel=0x7f02006c;

		public static final int mylogin_ebtn=0x7f02006d;

		public static final int myseekbar=0x7f02006e;

		public static final int numberseekbar_background=0x7f02006f;

		public static final int ok_ebtn=0x7f020070;

		public static final int open=0x7f020071;

		public static final int open_audio=0x7f020072;

		public static final int open_video=0x7f020073;

		public static final int opened=0x7f020074;

		public static final int opened_pressed=0x7f020075;

		public static final int openlock=0x7f020076;

		public static final int orientation_bg=0x7f020077;

		public static final int orientation_bg_ebtn=0x7f020078;

		public static final int orientation_press_bg=0x7f020079;

		public static final int pbtime_bg=0x7f02007a;

		public static final int pbtime_item_bg=0x7f02007b;

		public static final int picture=0x7f02007c;

		public static final int picture_ebtn=0x7f02007d;

		public static final int picture_press=0x7f02007e;

		public static final int play=0x7f02007f;

		public static final int play_green_ebtn=0x7f020080;

		public static final int play_red_ebtn=0x7f020081;

		public static final int push=0x7f020082;

		public static final int pushlog=0x7f020083;

		public static final int recevie_ebtn=0x7f020084;

		public static final int recodesetting=0x7f020085;

		public static final int record_ebtn=0x7f020086;

		public static final int record_on=0x7f020087;

		public static final int record_pictue=0x7f020088;

		public static final int restart=0x7f020089;

		public static final int right_bar=0x7f02008a;

		public static final int right_blue_drawable=0x7f02008b;

		public static final int right_write_drawable=0x7f02008c;

		public static final int root_icon=0x7f02008d;

		public static final int roundcorner_pop=0x7f02008e;

		public static final int roundcorner_view=0x7f02008f;

		public static final int scan_line=0x7f020090;

		public static final int scan_mask=0x7f020091;

		public static final int screen2=0x7f020092;

		public static final int screen_1=0x7f020093;

		public static final int search_ebtn=0x7f020094;

		public static final int set_gray_drawable=0x7f020095;

		public static final int set_write_drawable=0x7f020096;

		public static final int setlist_ebtn=0x7f020097;

		public static final int setting=0x7f020098;

		public static final int setting_ebtn=0x7f020099;

		public static final int setting_icon_red_point=0x7f02009a;

		public static final int setting_press=0x7f02009b;

		public static final int setting_pressed=0x7f02009c;

		public static final int setting_selector_drawable=0x7f02009d;

		public static final int settting_ebtn=0x7f02009e;

		public static final int space_favor_item_arrow=0x7f02009f;

		public static final int stop_video_ebtn=0x7f0200a0;

		public static final int switch_btn=0x7f0200a1;

		public static final int switch_btn_slipper=0x7f0200a2;

		public static final int tabbotten=0x7f0200a3;

		public static final int tabbutten=0x7f0200a4;

		public static final int text2backgroud_bule_drawable=0x7f0200a5;

		public static final int text2backgroud_write_drawable=0x7f0200a6;

		public static final int text_view_border=0x7f0200a7;

		public static final int textbackgroud_bule_drawable=0x7f0200a8;

		public static final int textbackgroud_write_drawable=0x7f0200a9;

		public static final int textview_color_ebtn=0x7f0200aa;

		public static final int title=0x7f0200ab;

		public static final int title1=0x7f0200ac;

		public static final int title_back=0x7f0200ad;

		public static final int top_bg=0x7f0200ae;

		public static final int upper_icon=0x7f0200af;

		public static final int video_ebtn=0x7f0200b0;

		public static final int video_file_icon=0x7f0200b1;

		public static final int video_icon=0x7f0200b2;

		public static final int vp_back_white_normal=0x7f0200b3;

		public static final int welcome=0x7f0200b4;

		public static final int widget_list_item_arrow=0x7f0200b5;

		public static final int widget_list_item_bg=0x7f0200b6;

		public static final int widget_list_item_bg_selector=0x7f0200b7;

		public static final int widget_list_item_text_color=0x7f0200b8;

		public static final int wifi01=0x7f0200b9;

		public static final int wifi02=0x7f0200ba;

		public static final int wifi03=0x7f0200bb;

		public static final int wifi04=0x7f0200bc;

		public static final int wifi05=0x7f0200bd;

		public static final int wifisetting=0x7f0200be;

    }
    public static final class id {
		public static final int visible=0x7f060000;

		public static final int invisible=0x7f060001;

		public static final int auto_focus=0x7f060002;

        public static final int SecondaryProgress = 0x01010000;

        public static final int bold=0x7f060009;

		public static final int restart_preview=0x7f060006;

		public static final int decode=0x7f060003;

		public static final int decode_failed=0x7f060004;

		public static final int decode_succeeded=0x7f060005;

		public static final int quit=0x7f060007;

		public static final int monospace=0x7f06000d;

		public static final int serif=0x7f06000c;

		public static final int sans=0x7f06000b;

		public static final int italic=0x7f06000a;

		public static final int normal=0x7f060008;

		public static final int done=0x7f06000f;

		public static final int name=0x7f060010;

		public static final int back=0x7f06000e;

		public static final int lan=0x7f060012;

		public static final int button2=0x7f060013;

		public static final int listview=0x7f060014;

		public static final int linearLayout1=0x7f060015;

		public static final int account=0x7f060018;

		public static final int ser=0x7f06001a;

		public static final int button=0x7f060019;

		public static final int settingAp=0x7f06001b;

		public static final int settingApOK=0x7f06001c;

		public static final int pwd1=0x7f06001d;

		public static final int pwd2=0x7f06001e;

		public static final int pwdOK=0x7f06001f;

		public static final int add=0x7f060021;

		public static final int backBtn=0x7f060020;

		public static final int biglistview=0x7f060022;

		public static final int cloudLogin=0x7f060023;

		public static final int warnLogin=0x7f060024;

		public static final int parent=0x7f060026;

		public static final int parent0=0x7f060025;

		public static final int username=0x7f060027;

		public static final int line=0x7f06002a;

		public static final int password=0x7f060029;

		public static final int btn_select=0x7f060028;

		public static final int line1=0x7f06002c;

		public static final int ip=0x7f06002d;

		public static final int port=0x7f06002b;

		public static final int login=0x7f06002e;

		public static final int registAccount=0x7f060031;

		public static final int forgetPwd=0x7f060030;

		public static final int additional=0x7f06002f;

		public static final int nativeDevice=0x7f060032;

		public static final int item_text=0x7f060081;

		public static final int icon=0x7f06007e;

		public static final int text=0x7f06007f;

		public static final int list=0x7f060082;

		public static final int over=0x7f060033;

		public static final int videoSurfaceView=0x7f060084;

		public static final int mymain=0x7f060085;

		public static final int menu=0x7f060087;

		public static final int videoTableLayout=0x7f060086;

		public static final int fps=0x7f060088;

		public static final int gprs=0x7f06008c;

		public static final int topGprs=0x7f06008b;

		public static final int bottomGprs=0x7f06008d;

		public static final int light=0x7f060089;

		public static final int device_audio=0x7f06008a;

		public static final int screen1=0x7f06008e;

		public static final int openLock=0x7f06008f;

		public static final int unlock=0x7f060092;

		public static final int handsFree=0x7f060093;

		public static final int spk=0x7f060096;

		public static final int handsFreeText=0x7f060094;

		public static final int parentSpk=0x7f060095;

		public static final int text3=0x7f060097;

		public static final int parentVideo=0x7f060098;

		public static final int myvideo=0x7f060099;

		public static final int block1=0x7f060090;

		public static final int text4=0x7f06009a;

		public static final int block2=0x7f060091;

		public static final int play=0x7f06009f;

		public static final int parentPlay=0x7f06009e;

		public static final int stop=0x7f06009c;

		public static final int text5=0x7f06009d;

		public static final int block3=0x7f06009b;

		public static final int more=0x7f0600a2;

		public static final int parentMore=0x7f0600a1;

		public static final int text6=0x7f0600a0;

		public static final int text7=0x7f0600a3;

		public static final int backgroud=0x7f060053;

		public static final int mess=0x7f060054;

		public static final int setting=0x7f060055;

		public static final int web=0x7f060056;

		public static final int video=0x7f060057;

		public static final int audio=0x7f060058;

		public static final int cameraTag1=0x7f060059;

		public static final int cameraTag=0x7f06005a;

		public static final int cameraName=0x7f06005b;

		public static final int cameraStatus=0x7f06005c;

		public static final int fps1=0x7f06005e;

		public static final int fps2=0x7f06005f;

		public static final int fps3=0x7f060060;

		public static final int device_audio_bar=0x7f06005d;

		public static final int scrollView1=0x7f060061;

		public static final int infoTextView=0x7f060062;

		public static final int textView1=0x7f060064;

		public static final int text1=0x7f060065;

		public static final int textView2=0x7f060066;

		public static final int text2=0x7f060067;

		public static final int content=0x7f060063;

		public static final int lightbar=0x7f060069;

		public static final int OK=0x7f06006a;

		public static final int cancel=0x7f060068;

		public static final int getCodeButton=0x7f06003d;

		public static final int wifiSetting=0x7f060044;

		public static final int home_setting_reward_img_layout=0x7f060045;

		public static final int home_setting_reward_img=0x7f060046;

		public static final int deviceMessage=0x7f060042;

		public static final int deviceSer=0x7f060043;

		public static final int restartDevice=0x7f060070;

		public static final int home_setting_reward_img_layout2=0x7f06006e;

		public static final int home_setting_reward_img2=0x7f06006f;

		public static final int recordDevice=0x7f06006d;

		public static final int home_setting_reward_img_layout3=0x7f06006b;

		public static final int home_setting_reward_img3=0x7f06006c;

		public static final int deviceSerialNO=0x7f060011;

		public static final int home_setting_reward_n_balance_layout3=0x7f060017;

		public static final int zz=0x7f060073;

		public static final int picture=0x7f060074;

		public static final int pushSetting=0x7f060075;

		public static final int home_setting_reward_img_layout4=0x7f060076;

		public static final int pushText=0x7f060077;

		public static final int helpmess=0x7f060078;

		public static final int xx=0x7f060079;

		public static final int about=0x7f06007a;

		public static final int yy=0x7f06007b;

		public static final int backUser=0x7f06007c;

		public static final int pathTxt=0x7f06007d;

		public static final int delImage=0x7f060080;

		public static final int pushLog=0x7f060083;

        public static final int backName = 0x7f060016;

        public static final int nickname = 0x7f060052;

        public static final int userName = 0x7f060051;

        public static final int deviceName = 0x7f060047;

        public static final int defaultDevice = 0x7f06004a;

        public static final int times = 0x7f06004f;

        public static final int getVar = 0x7f060050;

        public static final int textHistory = 0x7f06003f;

        public static final int capture_containter = 0x7f060034;

        public static final int capture_preview = 0x7f060035;

        public static final int capture_crop_layout = 0x7f060037;

        public static final int top_mask = 0x7f060036;

        public static final int bottom_mask = 0x7f060039;

        public static final int left_mask = 0x7f06003a;

        public static final int right_mask = 0x7f06003b;

        public static final int capture_scan_line = 0x7f060038;

        public static final int phoneNumber = 0x7f06003c;

        public static final int refush = 0x7f06003e;

        public static final int wifiname = 0x7f060040;

        public static final int authorizedAccount = 0x7f060049;

        public static final int defaultText = 0x7f06004b;

        public static final int deleteDevice = 0x7f06004c;

        public static final int VerificationCode = 0x7f06004d;

        public static final int continueButton = 0x7f06004e;

        public static final int buttonOk = 0x7f060048;

        public static final int home_setting_reward_n_balance_layout = 0x7f060071;

        public static final int mydevice = 0x7f060072;

        public static final int title = 0x7f060041;

        public static final int welcome = 0x7f0600a4;

        public static final int wifi_name = 0x7f0600a5;

        public static final int wifi_static = 0x7f0600a6;

        public static final int wifiPwd = 0x7f0600a7;

        public static final int wifi_level = 0x7f0600a8;

    }
    public static final class layout {
        public static final int activity_add_device=0x7f030000;

		public static final int activity_authorized_account=0x7f030001;

		public static final int activity_device_info=0x7f030002;

		public static final int activity_list=0x7f030003;

		public static final int activity_login=0x7f030004;

		public static final int activity_myaccount=0x7f030005;

		public static final int activity_qr_scan=0x7f030006;

		public static final int activity_regist=0x7f030007;

		public static final int activity_search_native_device=0x7f030008;

		public static final int activity_setpassword=0x7f030009;

		public static final int activity_setting_device=0x7f03000a;

		public static final int activity_verification=0x7f03000b;

		public static final int activity_verification_account=0x7f03000c;

		public static final int activity_wifi_list=0x7f03000d;

		public static final int authorized_account_item=0x7f03000e;

		public static final int bigpicture_list_item=0x7f03000f;

		public static final int cameralist=0x7f030010;

		public static final int cameralist_item=0x7f030011;

		public static final int device_audio_dialog=0x7f030012;

		public static final int fps_dialog=0x7f030013;

		public static final int info=0x7f030014;

		public static final int item=0x7f030015;

		public static final int lan_device_login=0x7f030016;

		public static final int lanitem=0x7f030017;

		public static final int light_dialog=0x7f030018;

		public static final int login=0x7f030019;

		public static final int message_dialog=0x7f03001a;

		public static final int more_setting_activity=0x7f03001b;

		public static final int myself_activity=0x7f03001c;

		public static final int numberseekbar_background=0x7f03001d;

		public static final int openfile=0x7f03001e;

		public static final int openfile_item=0x7f03001f;

		public static final int option_item=0x7f030020;

		public static final int options=0x7f030021;

		public static final int push_activity=0x7f030022;

		public static final int videobackground=0x7f030023;

		public static final int videoimage=0x7f030024;

		public static final int videoview_activity=0x7f030025;

		public static final int welcome=0x7f030026;

		public static final int wifi_list_item=0x7f030027;

    }
    public static final class raw {
        public static final int beep=0x7f050000;

		public static final int doorbell1=0x7f050001;

		public static final int picture_sound=0x7f050002;

    }
    public static final class string {
        public static final int app_name=0x7f090000;

		public static final int about=0x7f090014;

		public static final int accept=0x7f090028;

		public static final int back=0x7f090031;

		public static final int audio=0x7f09002d;

		public static final int forgetPassword=0x7f09004c;

		public static final int change=0x7f090040;

		public static final int continues=0x7f09001b;

		public static final int deleteDevice=0x7f090041;

		public static final int down=0x7f09002c;

		public static final int exit=0x7f090016;

		public static final int exitAlert=0x7f090015;

		public static final int flowAlert=0x7f09001d;

		public static final int illegal=0x7f090078;

		public static final int lock=0x7f09002f;

		public static final int logging=0x7f090021;

		public static final int more=0x7f090026;

		public static final int myDevice=0x7f090033;

		public static final int nativeDevice=0x7f090047;

		public static final int ok=0x7f09000d;

		public static final int password=0x7f09000c;

		public static final int pleaseCall=0x7f09006a;

		public static final int pleaseVerificationCode=0x7f09003c;

		public static final int next=0x7f09003d;

		public static final int phoneNum=0x7f09000a;

		public static final int phoneRegisteredNO=0x7f090005;

		public static final int phoneRegisteredYes=0x7f090006;

		public static final int push=0x7f090070;

		public static final int recordSetting=0x7f090038;

		public static final int researtVerificationCode=0x7f09003e;

		public static final int relogin=0x7f09008b;

		public static final int refrush=0x7f090048;

		public static final int registered=0x7f090049;

		public static final int registeredNewUsername=0x7f09004a;

		public static final int restartDevice=0x7f090077;

		public static final int ser=0x7f090079;

		public static final int setting=0x7f090032;

		public static final int switchWIFI=0x7f09001c;

		public static final int systemError=0x7f090022;

		public static final int video=0x7f09002e;

		public static final int username=0x7f09000b;

		public static final int VerificationCodeSucc=0x7f090008;

		public static final int getVerificationCodeing=0x7f090007;

		public static final int getVerificationCodeFailure=0x7f090009;

		public static final int errorCode=0x7f090023;

		public static final int picture=0x7f090030;

		public static final int Handsfree=0x7f09005f;

        public static final int fail = 0x7f090063;

        public static final int coustom = 0x7f090035;

        public static final int help = 0x7f090036;

        public static final int wait = 0x7f090064;

        public static final int alreadyAdd = 0x7f09007e;

        public static final int alreadyOpen = 0x7f09006d;

        public static final int deviceBusy = 0x7f090068;

        public static final int audioBusy = 0x7f090069;

        public static final int hungup = 0x7f090067;

        public static final int permissions = 0x7f090066;

        public static final int suc = 0x7f090062;

        public static final int verificationError = 0x7f090060;

        public static final int pageLoad = 0x7f09005b;

        public static final int connectSucc = 0x7f09005c;

        public static final int notDevice = 0x7f090059;

        public static final int no = 0x7f09006c;

        public static final int yes = 0x7f09006b;

        public static final int wifi = 0x7f090046;

        public static final int authorization = 0x7f090055;

        public static final int authorizationAccount = 0x7f090057;

        public static final int upperDir = 0x7f09001a;

        public static final int rootDir = 0x7f090019;

        public static final int fileDir = 0x7f090018;

        public static final int warn = 0x7f090017;

        public static final int aboutText = 0x7f090001;

        public static final int captureSuccess = 0x7f090012;

        public static final int waitingForConnection = 0x7f09000f;

        public static final int waitingForMedia = 0x7f090011;

        public static final int waitingForCertification = 0x7f090010;

        public static final int noNetwork = 0x7f090013;

        public static final int setPassword = 0x7f090043;

        public static final int addDevice = 0x7f090054;

        public static final int add = 0x7f09004e;

        public static final int apName = 0x7f09004f;

        public static final int pushFail = 0x7f090088;

        public static final int warning = 0x7f090089;

        public static final int noDevice = 0x7f090076;

        public static final int authorizationSer = 0x7f090056;

        public static final int newPassword = 0x7f090050;

        public static final int qrCode = 0x7f090053;

        public static final int cancel = 0x7f09000e;

        public static final int Authenticationing = 0x7f090024;

        public static final int CAPTURE_ERROR = 0x7f0900a0;

        public static final int CONNECT_FAILED = 0x7f0900a2;

        public static final int ConFailed = 0x7f0900a7;

        public static final int DatabaseServerError = 0x7f090098;

        public static final int DeviceConnectionFailed = 0x7f090091;

        public static final int Ignore = 0x7f090029;

        public static final int IncorrectPassword = 0x7f090095;

        public static final int Invalidusername = 0x7f090094;

        public static final int LOGIN_TIMEOUT = 0x7f0900a9;

        public static final int Login = 0x7f090020;

        public static final int MICRO_OPEN_WARN = 0x7f09009d;

        public static final int MICRO_SWITCH_ERROR = 0x7f09009c;

        public static final int NO_EMPTY = 0x7f0900ab;

        public static final int Notice = 0x7f09002a;

        public static final int OPENFILE_ERROR = 0x7f0900a1;

        public static final int PLAYBACK_ERROR = 0x7f0900a5;

        public static final int PLEASE_FIRST_SELECT_CAMERA = 0x7f09009e;

        public static final int PLEASE_SELECT_ONLINE_CAMERA = 0x7f09009f;

        public static final int RECEIVE_DATA_TIMEOUT = 0x7f0900a8;

        public static final int SOCKET_CLOSE = 0x7f0900a3;

        public static final int SOCKET_TIMEOUT = 0x7f0900a4;

        public static final int SOUND_OPEN_WARN = 0x7f09009b;

        public static final int SOUND_SWITCH_ERROR = 0x7f09009a;

        public static final int ServerBusy = 0x7f090097;

        public static final int Serverdisconnected = 0x7f090092;

        public static final int Serverloginfails = 0x7f090093;

        public static final int Systemerror = 0x7f090099;

        public static final int Thedevicedisconnects = 0x7f090096;

        public static final int UNKNOWN_ERROR = 0x7f0900aa;

        public static final int WIFI_CONN_ERR = 0x7f0900a6;

        public static final int accountHestory = 0x7f09005a;

        public static final int accountsettings = 0x7f09001f;

        public static final int againInput = 0x7f09003a;

        public static final int againReseartVerificationCode = 0x7f090003;

        public static final int againVerificationCode = 0x7f090061;

        public static final int alreadyclose = 0x7f09006e;

        public static final int authDeviceOff = 0x7f090086;

        public static final int authDeviceOn = 0x7f090085;

        public static final int closePush = 0x7f09006f;

        public static final int costomDoor = 0x7f090081;

        public static final int def = 0x7f090071;

        public static final int deldeteDevice = 0x7f090065;

        public static final int deleteAuthorization = 0x7f09007c;

        public static final int deviceMan = 0x7f090042;

        public static final int deviceMessage = 0x7f090037;

        public static final int deviceName = 0x7f09003f;

        public static final int deviceSer = 0x7f090051;

        public static final int done = 0x7f090045;

        public static final int door = 0x7f09007f;

        public static final int empty = 0x7f09005d;

        public static final int getVerificationCode = 0x7f090004;

        public static final int infoText = 0x7f090002;

        public static final int inputPassword = 0x7f090044;

        public static final int know = 0x7f090080;

        public static final int list = 0x7f09004d;

        public static final int loginSucc = 0x7f09008c;

        public static final int mistake = 0x7f090082;

        public static final int monitoring = 0x7f090087;

        public static final int myDeviceOff = 0x7f090084;

        public static final int myDeviceOn = 0x7f090083;

        public static final int mypicture = 0x7f090034;

        public static final int nativeDeviceser = 0x7f09004b;

        public static final int networksettings = 0x7f09001e;

        public static final int nocamera = 0x7f090025;

        public static final int passwordfail = 0x7f090074;

        public static final int passwordsucc = 0x7f090073;

        public static final int researtDivece = 0x7f090039;

        public static final int resetPassword = 0x7f09005e;

        public static final int same = 0x7f09007a;

        public static final int scan_tips = 0x7f0900ac;

        public static final int serError = 0x7f09007d;

        public static final int serverconnectionFaliled = 0x7f090090;

        public static final int setPasswording = 0x7f090072;

        public static final int switch_off = 0x7f0900ae;

        public static final int switch_on = 0x7f0900ad;

        public static final int up = 0x7f090027;

        public static final int verFail = 0x7f090075;

        public static final int verificationAccount = 0x7f090058;

        public static final int verificationCode = 0x7f09003b;

        public static final int video1 = 0x7f09008d;

        public static final int video2 = 0x7f09008e;

        public static final int video3 = 0x7f09008f;

        public static final int vistor = 0x7f09002b;

        public static final int warnMess = 0x7f09008a;

        public static final int wifiSearch = 0x7f090052;

        public static final int yesOrNo = 0x7f09007b;

    }
    public static final class style {
        public static final int Switch = 0x7f0a0000;

		public static final int AppBaseTheme = 0x7f0a0001;

		public static final int AppTheme = 0x7f0a0002;

		public static final int Theme_TitleBar = 0x7f0a0003;

        public static final int dialog2 = 0x7f0a0004;

        public static final int NumberProgressBar_Default = 0x7f0a0005;

        public static final int myDialogTheme = 0x7f0a0006;

    }

    public static final class styleable {

        public static final int[] NumberProgressBar = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                0x7f010008, 0x7f010009
        };

		public static final int NumberProgressBar_max = 1;

		public static final int NumberProgressBar_progress = 0;

		public static final int NumberProgressBar_progress_reached_bar_height = 4;

		public static final int NumberProgressBar_progress_reached_color = 3;

		public static final int NumberProgressBar_progress_text_color = 7;

		public static final int NumberProgressBar_progress_text_offset = 8;

		public static final int NumberProgressBar_progress_text_size = 6;

		public static final int NumberProgressBar_progress_text_visibility = 9;

		public static final int NumberProgressBar_progress_unreached_bar_height = 5;

		public static final int NumberProgressBar_progress_unreached_color = 2;

        public static final int[] Switch_Style = {
                0x7f01000a
        };

        public static final int Switch_Style_switchStyle = 0;

        public static final int[] SwitchButton = {
                0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
                0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
        };

        public static final int SwitchButton_switchMinWidth = 6;

        public static final int SwitchButton_switchPadding = 7;

        public static final int SwitchButton_switchTextAppearance = 5;

        public static final int SwitchButton_textOff = 3;

        public static final int SwitchButton_textOn = 2;

        public static final int SwitchButton_thumb = 0;

        public static final int SwitchButton_thumbTextPadding = 4;

        public static final int SwitchButton_track = 1;

        public static final int[] TextAppearance = {
                0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
                0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a
        };

        public static final int TextAppearance_textAllCaps = 7;

        public static final int TextAppearance_textColor = 0;

        public static final int TextAppearance_textColorHighlight = 4;

        public static final int TextAppearance_textColorHint = 5;

        public static final int TextAppearance_textColorLink = 6;

        public static final int TextAppearance_textSize = 1;

        public static final int TextAppearance_textStyle = 2;

        public static final int TextAppearance_typeface = 3;
    }
}
