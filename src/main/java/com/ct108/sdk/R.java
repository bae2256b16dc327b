package com.ct108.sdk;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f080003;
		public static final int tcyrecommender_default = 0x7f0800f8;
		public static final int more_payways = 0x7f0800bd;
		public static final int gotocardpay = 0x7f0800b4;
		public static final int errorCard = 0x7f0800ad;
		public static final int card_pay = 0x7f080004;
		public static final int card_pay_hint = 0x7f080005;
		public static final int ct108_ID_card = 0x7f080024;
		public static final int HLS_PAY_CARD_FAILED = 0x7f080001;
		public static final int reCharge_acount = 0x7f0800c8;
		public static final int gain_things = 0x7f0800b3;
		public static final int reCharge_number = 0x7f0800c9;
		public static final int pay_now = 0x7f0800c3;
		public static final int ct108_user_protocol = 0x7f08009d;
		public static final int CT108_HttpPackage = 0x7f080000;
		public static final int ct108_tcy_customer_service = 0x7f080098;
		public static final int ct108_login_verifycode = 0x7f080065;
		public static final int ct108_forgetpassword = 0x7f08003f;
		public static final int ct108_wrongVerify = 0x7f0800aa;
		public static final int ct108_register = 0x7f08008a;
		public static final int ct108_login_password = 0x7f080064;
		public static final int ct108_modify_now = 0x7f08006e;
		public static final int ct108_my_account = 0x7f080073;
		public static final int ct108_set_immediately = 0x7f080094;
		public static final int ct108_playgame_now = 0x7f080084;
		public static final int ct108_other_account = 0x7f080080;
		public static final int ct108_advise_modify_login = 0x7f080028;
		public static final int ct108_skip = 0x7f080096;
		public static final int ct108_login = 0x7f080063;
		public static final int ct108_usernamenotexists = 0x7f0800a4;
		public static final int ct108_user_blank = 0x7f08009c;
		public static final int ct108_password = 0x7f080082;
		public static final int ct108_promtp = 0x7f080085;
		public static final int ct108_commit_register = 0x7f080032;
		public static final int ct108_user = 0x7f08009b;
		public static final int ct108_register_hint = 0x7f08008b;
		public static final int ct108_qq_login = 0x7f080086;
		public static final int ct108_wechat_login = 0x7f0800a9;
		public static final int ct108_open = 0x7f08007c;
		public static final int ct108_registerbyphone = 0x7f080090;
		public static final int ct108_messagesended = 0x7f080067;
		public static final int ct108_register_verify = 0x7f08008f;
		public static final int ct108_nextStep = 0x7f080079;
		public static final int ct108_you_phone_number = 0x7f0800ab;
		public static final int ct108_registerbyusername = 0x7f080091;
		public static final int ct108_verify = 0x7f0800a5;
		public static final int ct108_new_phone_num = 0x7f080077;
		public static final int ct108_inputpassword = 0x7f08004d;
		public static final int ct108_one_key_register = 0x7f08007b;
		public static final int ct108_phone_reset_password = 0x7f080083;
		public static final int ct108_third_account_reset_password = 0x7f080099;
		public static final int ct108_switch_account = 0x7f080097;
		public static final int ct108_mobile_login = 0x7f080068;
		public static final int ct108_adminlogin = 0x7f080027;
		public static final int ct108_forget_password = 0x7f08003e;
		public static final int ct108_continue_login = 0x7f080034;
		public static final int ct108_inputusername = 0x7f08004f;
		public static final int ct108_open_login = 0x7f08007d;
		public static final int ct108_account_active = 0x7f080026;
		public static final int ct108_errorLogin = 0x7f080038;
		public static final int ct108_hint_user = 0x7f080049;
		public static final int ct108_hint_password_register = 0x7f080047;
		public static final int ct108_modify = 0x7f080069;
		public static final int ct108_username_phone = 0x7f0800a3;
		public static final int ct108_errorRegisterName = 0x7f080039;
		public static final int ct108_register_user = 0x7f08008e;
		public static final int ct108_continue_game = 0x7f080033;
		public static final int ct108_inputusername_phone = 0x7f080050;
		public static final int ct108_healthy_advice_portrait = 0x7f080043;
		public static final int ct108_healthy_advice_landscape = 0x7f080042;
		public static final int ct108_bind_mobile_hardInfo = 0x7f08002d;
		public static final int ct108_bind = 0x7f08002b;
		public static final int ct108_bind_mobile_login_hind = 0x7f08002e;
		public static final int pay_verify = 0x7f0800c7;
		public static final int pay_ct_user = 0x7f0800c1;
		public static final int pay_ct_password = 0x7f0800c0;
		public static final int pay_ct_verify_p = 0x7f0800c2;
		public static final int ct108_register_success = 0x7f08008d;
		public static final int pay_title = 0x7f0800c6;
		public static final int loading_p = 0x7f0800b8;
		public static final int pay_number = 0x7f0800c4;
		public static final int ct108_open_mobile_login = 0x7f08007e;
		public static final int ct108_open_mobile_login_hind = 0x7f08007f;
		public static final int ct108_register_protocol = 0x7f08008c;
		public static final int ct108_guard_password = 0x7f080041;
		public static final int ct108_hint_phone_number = 0x7f080048;
		public static final int ct108_modifypasswordbysms = 0x7f080072;
		public static final int ct108_modify_nickname_title = 0x7f08006d;
		public static final int ct108_set_nickname_title = 0x7f080095;
		public static final int ct108_modify_name_title = 0x7f08006b;
		public static final int ct108_new_nickname = 0x7f080074;
		public static final int ct108_new_password = 0x7f080075;
		public static final int ct108_new_username = 0x7f080078;
		public static final int ct108_new_password_two = 0x7f080076;
		public static final int ct108_male = 0x7f080066;
		public static final int ct108_female = 0x7f08003a;
		public static final int ct108_hint_password_modify = 0x7f080045;
		public static final int ct108_ensuremodify = 0x7f080037;
		public static final int ct108_modify_sex = 0x7f08006f;
		public static final int ct108_modify_name = 0x7f08006a;
		public static final int ct108_findpassword_text = 0x7f08003c;
		public static final int pay_password = 0x7f0800c5;
		public static final int ct108_real_name_authentication = 0x7f080088;
		public static final int ct108_alter_phone = 0x7f080029;
		public static final int ct108_binging_phone = 0x7f08002f;
		public static final int ct108_inpunewtphone = 0x7f08004b;
		public static final int ct108_inputverifycode = 0x7f080051;
		public static final int ct108_alter_userpassword = 0x7f08002a;
		public static final int ct108_click_obtain = 0x7f080030;
		public static final int ct108_unbind = 0x7f08009a;
		public static final int ct108_verify_type = 0x7f0800a8;
		public static final int ct108_go_find_password = 0x7f080040;
		public static final int ct108_findpassword = 0x7f08003b;
		public static final int ct108_finish_personalinfo = 0x7f08003d;
		public static final int ct108_real_name_authentication_prompt = 0x7f080089;
		public static final int ct108_default_name = 0x7f080036;
		public static final int ct108_default_card_id = 0x7f080035;
		public static final int ct108_java_pay_cancel = 0x7f08005a;
		public static final int ct108_java_pay_failed = 0x7f08005b;
		public static final int ct108_java_ct_card = 0x7f080052;
		public static final int ct108_java_password_unstandard = 0x7f080059;
		public static final int ct108_java_unknow_error_toast = 0x7f08005e;
		public static final int ct108_java_unsupport_pay_toast = 0x7f08005f;
		public static final int ct108_java_mobile_unstandard = 0x7f080058;
		public static final int ct108_java_username_unstandard = 0x7f080061;
		public static final int ct108_java_mobile_illegal = 0x7f080056;
		public static final int ct108_java_username_registered = 0x7f080060;
		public static final int ct108_java_mobile_registered = 0x7f080057;
		public static final int ct108_java_unbind_modify_illegal = 0x7f08005c;
		public static final int ct108_java_unbinded = 0x7f08005d;
		public static final int ct108_java_message_code_blank = 0x7f080055;
		public static final int ct108_java_verify_code_error = 0x7f080062;
		public static final int ct108_java_male = 0x7f080054;
		public static final int ct108_java_female = 0x7f080053;
		public static final int ct108_hint_password_old = 0x7f080046;
		public static final int ct108_oldpassword = 0x7f08007a;
		
		public static final int ct108_usercenter_user = 0x7f0800a2;
		public static final int ct108_usercenter_nick_name = 0x7f08009e;
		public static final int ct108_usercenter_phone = 0x7f0800a0;
		public static final int ct108_usercenter_password = 0x7f08009f;
		public static final int ct108_usercenter_sex = 0x7f0800a1;

		public static final int ct108_modify_username_once = 0x7f080071;
		public static final int ct108_modify_nickname_once = 0x7f08006c;

		public static final int ct108_modify_sex_hint = 0x7f080070;
		public static final int ct108_remove_phone = 0x7f080092;
		
		public static final int ct108_verify_bind_phone = 0x7f0800a6;
		public static final int ct108_verify_original_phone = 0x7f0800a7;

		public static final int ct108_account = 0x7f080025;
		public static final int ct108_bindPhone = 0x7f08002c;
		public static final int ct108_commit = 0x7f080031;
		public static final int ct108_hint_nickname_modify = 0x7f080044;
		public static final int ct108_hint_user_modify = 0x7f08004a;
		public static final int ct108_input_secure_pwd = 0x7f08004c;
		public static final int ct108_inputphone = 0x7f08004e;
		public static final int ct108_other_question = 0x7f080081;
		public static final int ct108_real_name = 0x7f080087;
		public static final int ct108_send_verify = 0x7f080093;
		public static final int recharge_ways = 0x7f0800ca;
	}

	public static final class drawable {

		public static final int ct108_arrow_selected_down = 0x7f020047;
		public static final int ct108_button_sms1 = 0x7f02005c;
		public static final int ct108_button_wechat0 = 0x7f02005f;
		public static final int ct108_delete_down = 0x7f020065;
		public static final int ct108_friendroom_login_backgroud_press = 0x7f02006a;
		public static final int ct108_background_line2 = 0x7f02004a;
		public static final int ct108_friendroom_login_backgroud_selector = 0x7f02006b;
		public static final int ct108_qq_login = 0x7f02008b;
		public static final int ct108_p_background = 0x7f020076;
		public static final int ct108_button_sms0 = 0x7f02005b;
		public static final int ct108_c_box2 = 0x7f020062;
		public static final int ct108_friendroom_login_backgroud__wechat_selector = 0x7f020069;
		public static final int ct108_button0_back = 0x7f02004b;
		public static final int ct108_qq_login_press = 0x7f02008d;

		public static final int ct108_button0_back_press = 0x7f02004c;
		public static final int ct108_checkbox_select = 0x7f020063;
		public static final int ct108_p_button0_back = 0x7f020078;
		public static final int ct108_null = 0x7f020074;
		public static final int ct108_r_box_1 = 0x7f020091;
		public static final int ct018_toast = 0x7f020044;
		public static final int ct108_button_kebi1 = 0x7f020056;
		public static final int ct108_button_101 = 0x7f02004e;

		public static final int ct108_button_2 = 0x7f02004f;
		public static final int ct108_ret = 0x7f020094;
		public static final int ct108_shutdown_2 = 0x7f020097;
		public static final int ct108_line_short = 0x7f02006e;
		public static final int ct108_c_box1 = 0x7f020061;
		public static final int ct108_p_shutdown_select = 0x7f020081;
		public static final int ct108_button_3 = 0x7f020050;
		public static final int ct108_prompt_left_press = 0x7f020088;
		public static final int ct108_sms_login_press = 0x7f02009b;
		public static final int ct108_r_box_2 = 0x7f020092;

		public static final int ct108_ret_down = 0x7f020095;
		public static final int ct108_p_button0_back_press = 0x7f020079;
		public static final int ct108_back = 0x7f020048;
		public static final int ct108_usercenter_bck = 0x7f02009d;
		public static final int ct108_advice_background = 0x7f020045;
		public static final int ct108_username_delete_press = 0x7f0200a1;
		public static final int ct108_prompt_right_press = 0x7f02008a;
		public static final int ct108_loading = 0x7f02006f;
		public static final int ct108_wechat_login = 0x7f0200a4;
		public static final int ct108_arrow = 0x7f020046;
		public static final int ct108_sms_login = 0x7f020099;
		public static final int ct108_radio_button_select = 0x7f020093;
		public static final int ct108_male = 0x7f020071;
		public static final int ct108_p_progress_inverse = 0x7f020080;
		public static final int ct108_login_background = 0x7f020070;
		public static final int ct108_p_loading = 0x7f02007e;

		public static final int ct108_username_background = 0x7f02009f;
		public static final int ct108_friendroom_login_backgroud = 0x7f020068;
		public static final int ct108_pay_content_bcn = 0x7f020085;
		public static final int ct108_button_alipay0 = 0x7f020052;
		public static final int ct108_qq_login_normal = 0x7f02008c;
		public static final int ct108_x_select = 0x7f0200aa;
		public static final int ct108_delete = 0x7f020064;
		public static final int ct108_progress_inverse = 0x7f020086;
		public static final int ct108_female1 = 0x7f020067;
		public static final int ct108_background_line = 0x7f020049;
		public static final int ct108_wechat_icon = 0x7f0200a3;
		public static final int ct108_friendroom_login_backgroud_wechat_press = 0x7f02006d;
		public static final int ct108_prompt_right = 0x7f020089;
		public static final int ct108_button_select = 0x7f02005a;
		public static final int ct108_friendroom_login_backgroud_wechat = 0x7f02006c;
		public static final int ct108_usercenter_right = 0x7f02009e;
		public static final int ct108_shutdown = 0x7f020096;
		public static final int ct108_username_delete = 0x7f0200a0;
		public static final int ct108_p_button_select = 0x7f02007a;
		public static final int ct108_female = 0x7f020066;
		public static final int ct108_p_back = 0x7f020075;
		public static final int ct108_username_list_delete = 0x7f0200a2;
		public static final int ct108_p_delete_down = 0x7f02007c;

		public static final int ct108_button_1 = 0x7f02004d;
		public static final int ct108_button_4 = 0x7f020051;
		public static final int ct108_button_alipay1 = 0x7f020053;
		public static final int ct108_button_female = 0x7f020054;
		public static final int ct108_button_kebi0 = 0x7f020055;
		public static final int ct108_button_male = 0x7f020057;
		public static final int ct108_button_prompt_left = 0x7f020058;
		public static final int ct108_button_prompt_right = 0x7f020059;
		public static final int ct108_button_up0 = 0x7f02005d;
		public static final int ct108_button_up1 = 0x7f02005e;
		public static final int ct108_button_wechat1 = 0x7f020060;
		public static final int ct108_male1 = 0x7f020072;
		public static final int ct108_p_background_line = 0x7f020077;
		public static final int ct108_p_delete = 0x7f02007b;
		public static final int ct108_p_input_back = 0x7f02007d;
		public static final int ct108_p_null = 0x7f02007f;
		public static final int ct108_p_x_select = 0x7f020082;
		public static final int ct108_password_hide = 0x7f020083;
		public static final int ct108_password_show = 0x7f020084;
		public static final int ct108_prompt_left = 0x7f020087;
		public static final int ct108_shutdown_select = 0x7f020098;
		public static final int ct108_sms_login_normal = 0x7f02009a;
		public static final int ct108_usercenter_background_press = 0x7f02009c;
		public static final int ct108_wechat_login_normal = 0x7f0200a5;
		public static final int ct108_wechat_login_press = 0x7f0200a6;

	}

	public static final class layout {
		public static final int ct108_toast = 0x7f03003c;
		public static final int ct108_prompt_dialog = 0x7f030034;
		public static final int ct108_pay_frame = 0x7f03002e;
		public static final int ct108_pay_frame_v = 0x7f03002f;
		public static final int ct108_usercenter_frame = 0x7f03003d;
		public static final int ct108_findpassword_inputusername = 0x7f03001e;
		public static final int ct108_findpassword_byemailorsecurepwd = 0x7f03001b;
		public static final int ct108_findpassword_bycustomerservice = 0x7f03001a;
		public static final int ct108_mobile_login = 0x7f030024;
		public static final int ct108_open_mobile_login = 0x7f03002d;
		public static final int ct108_hint_dialog = 0x7f03001f;
		public static final int ct108_emailorguard_popupwindow = 0x7f030019;
		public static final int ct108_quick_pay_frame = 0x7f030035;
		public static final int ctyct108_fragment = 0x7f03003f;
		public static final int ct108_register_frame = 0x7f030039;
		public static final int ct108_register_onekey = 0x7f03003a;
		public static final int ct108_real_name_authentication = 0x7f030036;
		public static final int ct108_account_active = 0x7f030016;
		public static final int ct108_findpassword_byphone = 0x7f03001d;
		public static final int ct108_verify_hadbind_mobile = 0x7f03003e;
		public static final int ct108_login_alert_dialog = 0x7f030020;

		public static final int ct108_modify_password_by_phone = 0x7f030028;

		public static final int ct108_modify_password_by_third = 0x7f030029;
		public static final int ct108_modify_nickname = 0x7f030026;
		public static final int ct108_modify_username = 0x7f03002b;
		public static final int ct108_findpassword_byhardinfo = 0x7f03001c;
		public static final int ct108_modify_username_and_password = 0x7f03002c;
		public static final int ct108_login_for_friendroom = 0x7f030022;

		public static final int ct108_modify_password_by_password = 0x7f030027;
		public static final int ct108_modify_sex = 0x7f03002a;
		public static final int ct108_login_username_adapter = 0x7f030023;
		public static final int ct108_phone_binded = 0x7f030032;
		public static final int ct108_phone_unbind = 0x7f030033;
		public static final int ct108_phone_bind_unopen = 0x7f030031;
		public static final int ct108_phone_bind_opening = 0x7f030030;
		public static final int ct108_common_progressbar = 0x7f030018;
		public static final int ct108_bind_mobile_info = 0x7f030017;// 绑定手机号

		public static final int ct108_register_by_user = 2130903096;
		public static final int ct108_register_by_phone = 2130903095;

		public static final int ct108_modify_mobile_login = 0x7f030025;
		public static final int ct108_set_nickname = 0x7f03003b;
	}

	public static final class id {

		public static final int one_key_name = 0x7f0a00ea;
		public static final int cardID_layout = 0x7f0a00d1;

		public static final int shutdown_button = 0x7f0a0056;
		public static final int username_clear = 0x7f0a006f;
		public static final int bottom_button = 0x7f0a00cc;

		public static final int back = 0x7f0a0050;
		public static final int errorName = 0x7f0a00a1;
		public static final int hintTv = 0x7f0a009e;
		public static final int user = 0x7f0a007a;
		public static final int save = 0x7f0a00a2;
		public static final int username_edit = 0x7f0a0057;

		public static final int phoneClearImageButton = 0x7f0a0092; // 清空电话
		public static final int backImageButton = 0x7f0a008f; // 返回
		public static final int shutdownImageButton = 0x7f0a0090; // 右上角的关闭图标
		public static final int phoneNumEditText = 0x7f0a0091; // 电话号输入框

		public static final int phoneVerifyCodeEditText = 0x7f0a0093; // 电话验证码输入框
		public static final int commitButton = 0x7f0a0096; // 提交按钮
		public static final int acquireVerifyBindTextView = 0x7f0a0094; // 获取验证码提示

		public static final int usernameTextView = 0x7f0a00f8; // 用户名标签
		public static final int passwordTextView = 0x7f0a00fb; // 密码标签

		public static final int phone = 0x7f0a0097;
		public static final int phone_clear = 0x7f0a0098; // 清除按钮
		public static final int errorTextView = 0x7f0a0095; // 错误提示

		public static final int skipButton = 0x7f0a00a4; // 跳过按钮
		public static final int buttonRl = 0x7f0a00a3; // 下边两个按钮
		public static final int new_password = 0x7f0a00a5; // 重新输入密码
		public static final int alter_now = 0x7f0a00eb; // 前往设置
		public static final int playgame_now = 0x7f0a00ed; // 继续游戏

		public static final int acquire_verify = 0x7f0a00ca; // 获取验证码
		public static final int phone_find_verify_code = 0x7f0a0099; // 通过手机号找回密码的那个随便打的TextView
		public static final int acquire_verify_bind = 0x7f0a009a; // 更换绑定手机号的获取动态码
		public static final int one_key_password = 0x7f0a00ec; // 一键注册密码
		public static final int forget_password = 0x7f0a007f; // 忘记密码
		public static final int login = 0x7f0a0080; // 登录
		public static final int personality_register = 0x7f0a0081; // 切换到手动注册
		public static final int sms_login = 0x7f0a0084; // 短信登录
		public static final int qq_login = 0x7f0a0083; // qq登录
		public static final int wechat_login = 0x7f0a0082; // 微信登录
		public static final int verifyCode = 0x7f0a00c9; // 验证码提示
		public static final int find_register = 0x7f0a0072; // 找回密码
		public static final int findUser = 0x7f0a006e; // 找回用户名
		public static final int username = 0x7f0a00b2; // 用户名 输入框
		public static final int user_protocol = 0x7f0a00da; // 用户协议
		public static final int phonenum = 0x7f0a00a8; // 更换绑定
		public static final int errorhint = 0x7f0a0071; // 输入框下面的错误提示
		public static final int commit = 0x7f0a009c; // 提交
		public static final int alterPassword2_save = 0x7f0a00a7;
		public static final int show_new_password = 0x7f0a00a6;
		public static final int delete_item = 0x7f0a008d; // 删除一个存留密码的方框
		public static final int content = 0x7f0a008c;
		public static final int login_username_text = 0x7f0a008e; // 记住的用户名
		public static final int shutdown_dialog = 0x7f0a0053;
		public static final int website = 0x7f0a0054; // 官网龅址
		public static final int customerservice = 0x7f0a0055; // 官网龅址 客服留言电子邮件
		public static final int ct108_webView1 = 0x7f0a0051; // 专门打开网页的WebView控件的ID
		public static final int more_payways = 0x7f0a00ce; // 其他充值方式
		public static final int cardId = 0x7f0a00d4; // 身份证号输入 (真实性检测)
		public static final int cardId_clear = 0x7f0a00d3; // 身份证号输入 清除按钮
		public static final int cardIdClearLayout = 0x7f0a00d2; // 身份证的小框
		public static final int guardPassWordLayout = 0x7f0a005b;
		public static final int errorLogin = 0x7f0a0079;
		public static final int nickname_edit = 0x7f0a00ee;
		public static final int gotocardpay = 0x7f0a00be;

		public static final int ct_login_textview = 0x7f0a008a;
		public static final int register = 0x7f0a00d6;
		public static final int password_clear = 0x7f0a005d;

		public static final int register_username_clear = 0x7f0a00db;
		public static final int getVerifyCodeTv = 0x7f0a0061;

		public static final int newPasswordEt = 0x7f0a0062;
		public static final int newPasswordShowIv = 0x7f0a0063;
		public static final int modifyButton = 0x7f0a0065;

		public static final int verifycode = 0x7f0a006b;
		public static final int secondLineTitleTv = 0x7f0a0075;
		public static final int secondLineTextTv = 0x7f0a0076;
		public static final int register_phone_clear = 0x7f0a00d5;
		public static final int phoneNumber = 0x7f0a006a;
		public static final int emailLayout = 0x7f0a005f;

		public static final int acquire_verify_image = 0x7f0a007d;
		public static final int acuqire_verify_again = 0x7f0a006c;
		public static final int alterPassword = 0x7f0a00a9;
		public static final int alterPhone = 0x7f0a00c6;
		public static final int backPay = 0x7f0a00b9;
		public static final int bottom_right_button = 0x7f0a00cd;
		public static final int buttonfemale = 0x7f0a00af;
		public static final int buttonmale = 0x7f0a00ac;
		public static final int cardPassword_clear = 0x7f0a00fe;
		public static final int clearLayout = 0x7f0a009f;
		public static final int commit_playGame = 0x7f0a006d;
		public static final int ctpay_money = 0x7f0a00bd;
		public static final int ctpay_tb = 0x7f0a00bc;
		public static final int errorHintTv = 0x7f0a0064;
		public static final int errorRegisterText = 0x7f0a0068;
		public static final int errorText = 0x7f0a00c5;
		public static final int errortext = 0x7f0a009b;
		public static final int female = 0x7f0a00b0;
		public static final int findPasswordType = 0x7f0a0052;
		public static final int healthyAdviceLayout = 0x7f0a0085;
		public static final int healthyAdviceTv = 0x7f0a0086;
		public static final int layout_female = 0x7f0a00ae;
		public static final int layout_male = 0x7f0a00ab;
		public static final int linear = 0x7f0a00ff;
		public static final int login_username_up = 0x7f0a0070;
		public static final int male = 0x7f0a00ad;
		public static final int message = 0x7f0a00ef;
		public static final int mobileLinearLayout = 0x7f0a00f5;
		public static final int mobileTextView = 0x7f0a00f6;
		public static final int modify = 0x7f0a00b8;
		public static final int newNameLineImageView = 0x7f0a00b5;
		public static final int newNameLinearLayout = 0x7f0a00b4;
		public static final int newPasswordLineImageView = 0x7f0a00b7;
		public static final int newPasswordLinearLayout = 0x7f0a00b6;
		public static final int nicknameLinearLayout = 0x7f0a00f0;
		public static final int nicknameRightImageView = 0x7f0a00f2;
		public static final int nicknameTextView = 0x7f0a00f1;
		public static final int nickname_clear = 0x7f0a00a0;
		public static final int openPhone = 0x7f0a00c4;
		public static final int password = 0x7f0a0066;
		public static final int passwordLinearLayout = 0x7f0a00fa;
		public static final int pay_content = 0x7f0a00bb;
		public static final int pay_now = 0x7f0a0100;
		public static final int pay_title = 0x7f0a00ba;
		public static final int paybuttontext = 0x7f0a00d0;
		public static final int paynow = 0x7f0a00cf;
		public static final int payway_0 = 0x7f0a00bf;
		public static final int payway_1 = 0x7f0a00c0;
		public static final int payway_2 = 0x7f0a00c1;
		public static final int payway_3 = 0x7f0a00c2;
		public static final int phone_register_protocol = 0x7f0a00d7;
		public static final int prompt_content = 0x7f0a0073;
		public static final int prompt_left = 0x7f0a0077;
		public static final int prompt_right = 0x7f0a0078;
		public static final int readedtext = 0x7f0a00d9;
		public static final int registerByPhoneLineImageView = 0x7f0a00e3;
		public static final int registerByPhoneTabLayout = 0x7f0a00e1;
		public static final int registerByPhoneTextView = 0x7f0a00e2;
		public static final int registerByUsernameLineImageView = 0x7f0a00e6;
		public static final int registerByUsernameTabLayout = 0x7f0a00e4;
		public static final int registerByUsernameTextView = 0x7f0a00e5;
		public static final int registerOneKey = 0x7f0a00e7;
		public static final int registerTabRelativeLayout = 0x7f0a00e0;
		public static final int register_checkbox = 0x7f0a00d8;
		public static final int register_layout = 0x7f0a00dd;
		public static final int register_relativeLayout = 0x7f0a00de;
		public static final int reset_register = 0x7f0a0069;
		public static final int secondLineLl = 0x7f0a0074;
		public static final int secondrow = 0x7f0a00c3;
		public static final int securePasswordShowIv = 0x7f0a005e;
		public static final int securePwdEt = 0x7f0a005c;
		public static final int sexLinearLayout = 0x7f0a00f3;
		public static final int sexTextView = 0x7f0a00f4;
		public static final int sexual = 0x7f0a00aa;
		public static final int show_password = 0x7f0a0067;
		public static final int switchAccountButton = 0x7f0a00fc;
		public static final int tcy_customer_service = 0x7f0a00c8;
		public static final int tcy_customer_service_layout = 0x7f0a00fd;
		public static final int tempView = 0x7f0a00e9;
		public static final int text = 0x7f0a00cb;
		public static final int text_user = 0x7f0a00b1;
		public static final int titleTextView = 0x7f0a00df;
		public static final int titleTv = 0x7f0a009d;
		public static final int typeLayout = 0x7f0a0058;
		public static final int typeTv = 0x7f0a0059;
		public static final int unBindPhoneButton = 0x7f0a00c7;
		public static final int upImageButton = 0x7f0a005a;
		public static final int user_register_protocol = 0x7f0a00dc;
		public static final int usernameLinearLayout = 0x7f0a00f7;
		public static final int usernameRightImageView = 0x7f0a00f9;
		public static final int usernametext = 0x7f0a00b3;
		public static final int verifyCodeEt = 0x7f0a0060;
		public static final int verifyCodeLineImageView = 0x7f0a007e;
		public static final int verify_code = 0x7f0a007c;
		public static final int verifycode_layout = 0x7f0a007b;
		public static final int viewPager = 0x7f0a00e8;
		public static final int wechat_login_layout = 0x7f0a008b;
		
	}

	public static final class dimen {
		public static final int edittext_leftpadding = 0x7f05000f; // 输入框文字离左边边框的距离
		public static final int back_left_pading = 0x7f05000b; // 返回左边框
		public static final int back_width = 0x7f05000c;
		public static final int back_height = 0x7f05000a;
		public static final int show_password_width = 0x7f05001d; // 显示密码
		public static final int show_password_height = 0x7f05001c;
		public static final int shut_down_width = 0x7f05001f; // 关闭按钮
		public static final int shut_down_height = 0x7f05001e;
		public static final int up_width = 0x7f050021; // 向上的小箭头
		public static final int up_height = 0x7f050020;
		public static final int p_edittext_leftpadding = 0x7f050015; // 输入框文字离左边边框的距离
		public static final int p_back_left_pading = 0x7f050011; // 返回左边框
		public static final int p_back_width = 0x7f050012;
		public static final int p_back_height = 0x7f050010;
		public static final int p_show_password_width = 0x7f050017; // 显示密码
		public static final int p_show_password_height = 0x7f050016;
		public static final int p_shut_down_width = 0x7f050019; // 关闭按钮
		public static final int p_shut_down_height = 0x7f050018;
		public static final int p_up_width = 0x7f05001b; // 向上的小箭头
		public static final int p_up_height = 0x7f05001a;
		public static final int clear_width = 0x7f05000e;
		public static final int clear_height = 0x7f05000d;
		public static final int p_clear_width = 0x7f050014;
		public static final int p_clear_height = 0x7f050013;

	}

	public static final class color {
		public static final int ct108_black = 0x7f070002;
		public static final int ct108_dark_gray = 0x7f070004;
		public static final int ct108_gray = 0x7f070008;
		public static final int ct108_light_gray = 0x7f07000a;
		public static final int ct108_red = 0x7f07001b;
		public static final int ct108_orange = 0x7f07000b;
		public static final int ct108_darkorange = 0x7f070006;
		public static final int ct108_ivory = 0x7f070009;
		public static final int ct108_darkgray = 0x7f070005;
		public static final int ct108_error_hint = 0x7f070007;
		public static final int ct108_button_text_color = 0x7f070003;
		public static final int ct108_title_charactor_color = 0x7f070021;
		public static final int ct108_text = 0x7f07001c;
		public static final int ct108_text_color = 0x7f07001d;
		public static final int ct108_title_button_normal = 0x7f07001f;

		public static final int ct108_title_button_pressed = 0x7f070020;
		public static final int ct108_text_hint_color = 0x7f07001e;
		public static final int ct108_view_color = 0x7f070023;

		public static final int ct108_toast_text = 0x7f070022;

		public static final int ct108_p_black = 0x7f07000C;
		public static final int ct108_p_gray = 0x7f070010;
		public static final int ct108_p_red = 0x7f070013;
		public static final int ct108_p_text = 0x7f070014;
		public static final int ct108_p_view_color = 0x7f070019;
		public static final int ct108_p_toast_text = 0x7f070018;
		public static final int ct108_p_white = 0x7f07001A;
		public static final int ct108_p_ivory = 0x7f070012;
		public static final int ct108_p_title = 0x7f070017;
		public static final int ct108_p_green = 0x7f070011;
		public static final int ct108_p_forgetpassword_text = 0x7f07000F;
		public static final int ct108_p_text_color = 0x7f070015;
		public static final int ct108_p_text_hint_color = 0x7f070016;
		public static final int ct108_p_button_text_color = 0x7f07000D;

		public static final int ct108_white = 0x7f070024;

		public static final int ct108_p_darkgray = 0x7f07000E;

		public static final int ct108_font_color_black = 0x7f070031;
		public static final int ct108_font_color_green_dark = 0x7f070032;
		public static final int ct108_font_color_green_light = 0x7f070033;
		public static final int ct108_font_color_listview = 0x7f070034;

		public static final int ct108_p_font_color_green = 0x7f070035;

	}

	public static final class style {
		public static final int Ct108DialogTheme = 0x7f090001;
		public static final int TextAppearance = 0x7f09000e;
		public static final int TextAppearance_Small = 0x7f09000f;

	}
}
