package com.cyvabex.cloud.juscall;

public final class R {
    private R() {}

    public static final class array {
        private array() {}

        public static final int ringtone_files=0x7f020003;
    }
    public static final class color {
        private color() {}

        public static final int base=0x7f050027;

        /**
     * call
     */
        public static final int call_btn_text_color=0x7f050074;
        public static final int call_btn_text_disabled_color=0x7f050075;
        public static final int call_button_text=0x7f050076;
        public static final int call_end_txt_disable=0x7f050077;
        public static final int call_end_txt_normal=0x7f050078;
        public static final int call_error_bg_color=0x7f050079;
        public static final int call_float_bg_color=0x7f05007a;
        public static final int call_float_text_color=0x7f05007b;
        public static final int call_incoming_answer_bg_normal_color=0x7f05007c;
        public static final int call_incoming_answer_bg_pressed_color=0x7f05007d;
        public static final int call_incoming_answer_bg_selected_color=0x7f05007e;
        public static final int call_incoming_bg_anim_color=0x7f05007f;
        public static final int call_incoming_bg_slide_color=0x7f050080;
        public static final int call_incoming_decline_bg_normal_color=0x7f050081;
        public static final int call_incoming_decline_bg_pressed_color=0x7f050082;
        public static final int call_menu_default_bg_disabled_color=0x7f050083;
        public static final int call_menu_default_bg_normal_color=0x7f050084;
        public static final int call_menu_default_bg_pressed_color=0x7f050085;
        public static final int call_menu_default_bg_selected_color=0x7f050086;
        public static final int call_menu_default_disabled_stroke_color=0x7f050087;
        public static final int call_menu_default_stroke_color=0x7f050088;
        public static final int call_menu_end_bg_disabled_color=0x7f050089;
        public static final int call_menu_end_bg_normal_color=0x7f05008a;
        public static final int call_menu_end_bg_pressed_color=0x7f05008b;
        public static final int call_menu_redial_bg_disabled_color=0x7f05008c;
        public static final int call_menu_redial_bg_normal_color=0x7f05008d;
        public static final int call_menu_redial_bg_pressed_color=0x7f05008e;
        public static final int call_menu_txt_disable=0x7f05008f;
        public static final int call_menu_txt_normal=0x7f050090;
        public static final int call_menu_txt_selected=0x7f050091;
        public static final int call_name=0x7f050092;
        public static final int call_poor_network_bg=0x7f050093;
        public static final int call_state=0x7f050094;
        public static final int call_video_background_color=0x7f050095;
        public static final int call_video_paused_txt=0x7f050096;
    }
    public static final class dimen {
        private dimen() {}

        /**
     * Camera button margin
     */
        public static final int call_camera_margin_bottom=0x7f06008b;
        public static final int call_float_margin_right=0x7f06008c;
        public static final int call_float_margin_top=0x7f06008d;
        public static final int call_float_preview_height=0x7f06008e;
        public static final int call_float_preview_margin_right=0x7f06008f;
        public static final int call_float_preview_margin_top=0x7f060090;
        public static final int call_float_preview_width=0x7f060091;
        public static final int call_incoming_gap_size=0x7f060092;
        public static final int call_incoming_height=0x7f060093;
        public static final int call_incoming_margin_bottom=0x7f060094;
        public static final int call_incoming_margin_left=0x7f060095;
        public static final int call_incoming_margin_right=0x7f060096;
        public static final int call_large_circle_button_size=0x7f060097;
        public static final int call_large_horizontal_margin=0x7f060098;
        public static final int call_large_text_size=0x7f060099;
        public static final int call_small_circle_button_size=0x7f06009a;
        public static final int call_sub_operation_height=0x7f06009b;

        /**
     * Text margin
     */
        public static final int call_text_margin_top=0x7f06009c;
        public static final int call_text_size=0x7f06009d;
    }
    public static final class drawable {
        private drawable() {}

        public static final int call_answer_audio=0x7f07011b;
        public static final int call_answer_camera_off=0x7f07011c;
        public static final int call_answer_video=0x7f07011d;
        public static final int call_audio_bluetooth=0x7f07011e;
        public static final int call_audio_bluetooth_disabled=0x7f07011f;
        public static final int call_audio_bluetooth_normal=0x7f070120;
        public static final int call_audio_headset=0x7f070121;
        public static final int call_audio_headset_disabled=0x7f070122;
        public static final int call_audio_headset_normal=0x7f070123;
        public static final int call_audio_receiver=0x7f070124;
        public static final int call_audio_receiver_disabled=0x7f070125;
        public static final int call_audio_receiver_normal=0x7f070126;
        public static final int call_audio_speaker=0x7f070127;
        public static final int call_audio_speaker_disabled=0x7f070128;
        public static final int call_audio_speaker_normal=0x7f070129;
        public static final int call_audio_speaker_selected=0x7f07012a;
        public static final int call_audio_speaker_selected_disabled=0x7f07012b;
        public static final int call_bluetooth_normal=0x7f07012c;
        public static final int call_camera_off_disabled=0x7f07012d;
        public static final int call_camera_off_normal=0x7f07012e;
        public static final int call_camera_off_selected=0x7f07012f;
        public static final int call_camera_off_state=0x7f070130;
        public static final int call_camera_on_disabled=0x7f070131;
        public static final int call_camera_on_normal=0x7f070132;
        public static final int call_camera_on_state=0x7f070133;
        public static final int call_decline=0x7f070134;
        public static final int call_end_disabled=0x7f070135;
        public static final int call_end_normal=0x7f070136;
        public static final int call_end_selected=0x7f070137;
        public static final int call_end_state=0x7f070138;
        public static final int call_error_cancel=0x7f070139;
        public static final int call_float_bg=0x7f07013a;
        public static final int call_float_shrink=0x7f07013b;
        public static final int call_float_video_answer=0x7f07013c;
        public static final int call_float_video_end=0x7f07013d;
        public static final int call_float_voice_answer=0x7f07013e;
        public static final int call_float_voice_end=0x7f07013f;
        public static final int call_incoming_anim_bg=0x7f070140;
        public static final int call_incoming_slide_bg=0x7f070141;
        public static final int call_mute_disabled=0x7f070142;
        public static final int call_mute_normal=0x7f070143;
        public static final int call_mute_selected=0x7f070144;
        public static final int call_mute_state=0x7f070145;
        public static final int call_receiver_normal=0x7f070146;
        public static final int call_redial_video_disabled=0x7f070147;
        public static final int call_redial_video_normal=0x7f070148;
        public static final int call_redial_video_state=0x7f070149;
        public static final int call_redial_voice_disabled=0x7f07014a;
        public static final int call_redial_voice_normal=0x7f07014b;
        public static final int call_redial_voice_selected=0x7f07014c;
        public static final int call_redial_voice_state=0x7f07014d;
        public static final int call_signal_0=0x7f07014e;
        public static final int call_signal_1=0x7f07014f;
        public static final int call_signal_2=0x7f070150;
        public static final int call_signal_3=0x7f070151;
        public static final int call_signal_4=0x7f070152;
        public static final int call_signal_5=0x7f070153;
        public static final int call_speaker_disabled=0x7f070154;
        public static final int call_speaker_normal=0x7f070155;
        public static final int call_speaker_selected=0x7f070156;
        public static final int call_speaker_state=0x7f070157;
        public static final int call_statistic=0x7f070158;
        public static final int call_statistic_bg=0x7f070159;
        public static final int call_switch_disabled=0x7f07015a;
        public static final int call_switch_normal=0x7f07015b;
        public static final int call_switch_selected=0x7f07015c;
        public static final int call_switch_state=0x7f07015d;
        public static final int call_termremind=0x7f07015e;
        public static final int call_video_camera_front=0x7f07015f;
        public static final int call_video_camera_front_disabled=0x7f070160;
        public static final int call_video_camera_front_normal=0x7f070161;
        public static final int call_video_camera_off=0x7f070162;
        public static final int call_video_camera_off_disabled=0x7f070163;
        public static final int call_video_camera_off_normal=0x7f070164;
        public static final int call_video_camera_rear=0x7f070165;
        public static final int call_video_camera_rear_disabled=0x7f070166;
        public static final int call_video_camera_rear_normal=0x7f070167;
        public static final int call_video_voice_only=0x7f070168;
        public static final int call_video_voice_only_disabled=0x7f070169;
        public static final int call_video_voice_only_normal=0x7f07016a;
        public static final int ic_launcher=0x7f0705a0;
    }
    public static final class id {
        private id() {}

        public static final int call_answer=0x7f08013d;
        public static final int call_answer_camera_off=0x7f08013e;
        public static final int call_audio=0x7f08013f;
        public static final int call_bg=0x7f080140;
        public static final int call_camera_off=0x7f080141;
        public static final int call_camera_off_text=0x7f080142;
        public static final int call_camera_on=0x7f080143;
        public static final int call_camera_on_text=0x7f080144;
        public static final int call_camera_switch_text=0x7f080145;
        public static final int call_cancel=0x7f080146;
        public static final int call_decline=0x7f080147;
        public static final int call_end_redial=0x7f080148;
        public static final int call_end_text=0x7f080149;
        public static final int call_error=0x7f08014a;
        public static final int call_error_container=0x7f08014b;
        public static final int call_incoming=0x7f08014c;
        public static final int call_incoming_anim=0x7f08014d;
        public static final int call_incoming_import=0x7f08014e;
        public static final int call_incoming_simple=0x7f08014f;
        public static final int call_main=0x7f080150;
        public static final int call_menu=0x7f080151;
        public static final int call_menu_audio=0x7f080152;
        public static final int call_menu_camera_off=0x7f080153;
        public static final int call_menu_camera_on=0x7f080154;
        public static final int call_menu_cancel=0x7f080155;
        public static final int call_menu_end=0x7f080156;
        public static final int call_menu_mute=0x7f080157;
        public static final int call_menu_switch=0x7f080158;
        public static final int call_mute=0x7f080159;
        public static final int call_name=0x7f08015a;
        public static final int call_operation=0x7f08015b;
        public static final int call_redial=0x7f08015c;
        public static final int call_redial_text=0x7f08015d;
        public static final int call_shrink=0x7f08015e;
        public static final int call_signal=0x7f08015f;
        public static final int call_state=0x7f080160;
        public static final int call_state_layout=0x7f080161;
        public static final int call_statistic=0x7f080162;
        public static final int call_sub_operation=0x7f080163;
        public static final int call_switch=0x7f080164;
        public static final int call_user=0x7f080165;
        public static final int float_chronometer=0x7f080310;
        public static final int float_circle=0x7f080311;
        public static final int float_icon=0x7f080312;
        public static final int float_video_stream=0x7f080313;
        public static final int pager=0x7f08070a;
        public static final int short_track=0x7f08086a;
    }
    public static final class integer {
        private integer() {}

        public static final int notify_call=0x7f090005;
    }
    public static final class layout {
        private layout() {}

        /**
     * call
     */
        public static final int call=0x7f0b0072;
        public static final int call_float=0x7f0b0073;
        public static final int call_incoming=0x7f0b0074;
        public static final int call_primary=0x7f0b0075;
    }
    public static final class raw {
        private raw() {}

        public static final int busy=0x7f0d0001;
        public static final int can_not_be_connected=0x7f0d0002;
        public static final int not_answered=0x7f0d0003;
        public static final int offline=0x7f0d0004;
        public static final int see_you_again=0x7f0d0007;
        public static final int spring_ding_dong=0x7f0d0008;
    }
    public static final class string {
        private string() {}

        public static final int Accept=0x7f0e000a;
        public static final int Answering=0x7f0e000b;
        public static final int Audio_device_error=0x7f0e000c;
        public static final int Audio_device_occupied=0x7f0e000d;
        public static final int Busy=0x7f0e000e;
        public static final int Call_disconnected=0x7f0e0017;
        public static final int Call_ended=0x7f0e0018;
        public static final int Call_ending=0x7f0e0019;
        public static final int Call_paused=0x7f0e001a;
        public static final int Calling=0x7f0e001b;
        public static final int Camera_device_error=0x7f0e001c;
        public static final int Camera_off=0x7f0e001d;
        public static final int Camera_on=0x7f0e001e;
        public static final int Cancel=0x7f0e0023;
        public static final int Connecting=0x7f0e0030;
        public static final int Decline=0x7f0e0044;
        public static final int Enable_display_pop_up_window=0x7f0e0045;
        public static final int Enable_display_pop_up_window_description_format=0x7f0e0046;
        public static final int Front_camera=0x7f0e0049;
        public static final int Headset=0x7f0e004b;
        public static final int Incoming=0x7f0e0050;
        public static final int Interrupted_by_regular_call_description=0x7f0e0051;
        public static final int No_answer=0x7f0e0099;
        public static final int No_internet_connection=0x7f0e009a;
        public static final int Not_running=0x7f0e009b;
        public static final int OK=0x7f0e009c;
        public static final int Offline=0x7f0e009d;
        public static final int Open_Camera=0x7f0e009e;
        public static final int Open_Camera_app_to_fix_device_error=0x7f0e009f;
        public static final int Other_side_camera_off=0x7f0e00a0;
        public static final int Paused=0x7f0e00a2;
        public static final int Please_check_the_network_connection=0x7f0e00a6;
        public static final int Please_hang_up_the_regular_call_before_you_answer=0x7f0e00a7;
        public static final int Poor_connection=0x7f0e00a8;
        public static final int Poor_connection_description=0x7f0e00a9;
        public static final int Rear_camera=0x7f0e00b8;
        public static final int Receiver=0x7f0e00b9;
        public static final int Reconnecting=0x7f0e00ba;
        public static final int Redial=0x7f0e00bb;
        public static final int Ringing=0x7f0e00c5;
        public static final int Security=0x7f0e00d9;
        public static final int Speaker=0x7f0e00dd;
        public static final int Switch=0x7f0e00e6;
        public static final int Switched_to_voice_call=0x7f0e00f7;
        public static final int Talking=0x7f0e00fd;
        public static final int Temporarily_unavailable=0x7f0e00fe;
        public static final int Video_call=0x7f0e014c;
        public static final int Video_incoming=0x7f0e014d;
        public static final int Video_paused=0x7f0e014e;
        public static final int Voice_call=0x7f0e014f;
        public static final int Voice_incoming=0x7f0e0150;
        public static final int Voice_only=0x7f0e0151;
        public static final int app_label_hasnot_been_installed=0x7f0e019e;
        public static final int app_name=0x7f0e019f;
        public static final int ringtone_spring_ding_dong=0x7f0e05f5;
        public static final int statistics=0x7f0e065e;
    }
    public static final class style {
        private style() {}

        public static final int AppBaseTheme=0x7f0f0007;
        public static final int AppTheme=0x7f0f0008;
    }
}
