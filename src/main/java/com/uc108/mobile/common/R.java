package com.uc108.mobile.common;

/** Resource ids used by the common module */
public final class R {
	public static final class style {

		// 按钮样式（主题）
		public static final int Theme_UPPay = 2131230720;
		// 透明样式
		public static final int transparent = 2131230721;
		// 弹出框动画
		public static final int PopupAnimation = 2131230722;
		// 对话框样式
		public static final int dialog = 2131230723;
		// 返回按钮样式
		public static final int back_button_normal = 2131230724;
		// 应用样式
		public static final int AppBaseTheme = 2131230725;
		// 应用样式
		public static final int AppTheme = 2131230726;	
	};
	
	public static final class string {

		//互联网设备名称
		public static final int app_name = 2131165184;		
		//升级版本提示
		public static final int update_title = 2131165185;
		//升级
		public static final int update_now = 2131165186;		
		//退出游戏
		public static final int exit_game = 2131165187;
		//暂不升级
		public static final int not_update = 2131165188;		
		//强制升级提示语
		public static final int force_update_conent = 2131165189;
		//有可选提示语
		public static final int weakness_update_conent = 2131165190;
		//有可选提示语
		public static final int update_cancel = 2131165191;
		//应用正在下载中
		public static final int app_downloading = 2131165192;
		
		//确定
		public static final int  ok = 2131165193;
		//取消
		public static final int  cancel = 2131165194;
		
		// 微信集成 - 微信分享失败
		public static final int sns_weixin_failed = 2131165195;
		// 微信集成 - 微信朋友圈分享失败
		public static final int sns_weixin_timeline_failed = 2131165196;
		// 社交分享 - 正在启动友盟分享
		public static final int sns_start = 2131165197;
		// 社交分享 - Activity未安装
		public static final int app_not_installed = 2131165198;
		// 社交分享 - 分享成功
		public static final int sns_share_succeed = 2131165199;
		// 社交分享 - 分享失败
		public static final int sns_share_failed = 2131165200;
		
		// 天
		public static final int day = 2131165201;
		// 周
		public static final int week = 2131165202;
		// 月
		public static final int month = 2131165203;
		
		
		/** 对话框上显示的提示信息 **/
		// “确认”按键
		public static final int STRING_HINT_CONFIRM								= 2131165204;
		// “取消”按键
		public static final int STRING_HINT_CANCEL								= 2131165205;
		// “退出”按键
		public static final int STRING_HINT_EXIT								= 2131165206;
		// 支付过程出错
		public static final int STRING_PAY_FAILED								= 2131165207;
		// 订单信息代码错误
		public static final int STRING_HINT_ORDER_INFO_ERROR_CODE				= 2131165208;
		// 从X方获得的订单信息错误
		public static final int STRING_HINT_ORDER_INFO_LEGAL_ERROR				= 2131165209;
		// 请检查网络链接
		public static final int STRING_HINT_NO_NETWORK_ERROR					= 2131165210;
		// 无卡或者卡信息不正确
		public static final int STRING_HINT_NO_SIM_ERROR						= 2131165211;
		// 没有足够的系统内存
		public static final int STRING_HINT_NO_MEM_ERROR						= 2131165212;
		// 正在支付
		public static final int STRING_HINT_IS_PAYING_ERROR						= 2131165213;
		// 正在获取支付通道信息，该过程可能需要1分钟左右，请耐心等待
		public static final int STRING_HINT_GET_CHANNEL							= 2131165214;
		
		// 网络链接错误
		public static final int STRING_HINT_NETWORK_ERROR						= 2131165215;
		// 服务器返回结果错误
		public static final int STRING_HINT_SERVER_RET_ERROR					= 2131165216;
		// 无可用支付渠道信息
		public static final int STRING_HINT_CHANNEL_INFO_ERROR					= 2131165217;
		// 获取相关配置失败，请联系客服！
		public static final int STRING_HINT_FORCE_DOWNLOAD_ERROR				= 2131165218;
		// 是否进行下一步操作？
		public static final int STRING_HINT_FIRST_CONFIRM						= 2131165219;
		// 点确认后将自动启动发送程序，您需要手动输入对方号码及短信内容
		// 或
		// 您确认后将自动启动发送程序，请输入相关内容并确认发送
		// 或
		// 点击确认按钮，系统将发送短信，请稍后
		public static final int STRING_HINT_SENDING_SMS							= 2131165220;
		// 正在与运营商同步数据
		public static final int STRING_HINT_SYN_DATA							= 2131165221;
		// 设置移动数据网络失败
		public static final int STRING_HINT_SET_MOBILE_DATA_FAILED				= 2131165222;
		// 安全模式暂无法实现模拟计费
		public static final int STRING_HINT_SIMULATE_PAY_TIP					= 2131165223;
		// 交易成功
		public static final int STRING_HINT_SUCCESS								= 2131165224;
		// 交易失败
		public static final int STRING_HINT_FAILED								= 2131165225;

		/** 错误提示信息 **/
		// 错误提示
		public static final int ERROR_DIALOG_TITLE								= 2131165226;
		// 查询窗口
		public static final int QUERY_POPUP_TITLE								= 2131165227;
		// 应用信息错误，请重新调用充值中心
		public static final int APP_INFO_ERROR_HINT								= 2131165228;
		// 正在进入充值中心，请稍候...
		public static final int ENTER_CHARGE_CENTER_WAITING_HINT				= 2131165229;
		// 暂时无法显示充值渠道
		public static final int GRID_UNABLE_HINT								= 2131165230;
		// 正在获取数据...
		public static final int GET_DATA_WAITING_HINT							= 2131165231;
		// 获取数据时间过长？
		public static final int GET_DATA_TIMROUT_HINT							= 2131165232;
		// 输入为空提示语
		public static final int INPUT_NULL_ERROR_HINT 							= 2131165233;
		// 输入项长度错误提示语
		public static final int INPUT_WRONG_LENTH_ERROR_HINT 					= 2131165234;
		// 金额输入为空提示语
		public static final int INPUT_NULL_AMOUNT_HINT							= 2131165235;
		// 卡号输入为空提示语
		public static final int INPUT_NULL_CARD_ERROR_HINT						= 2131165236;
		// 卡号长度错误提示语
		public static final int INPUT_WRONG_CARD_LENTH_ERROR_HINT				= 2131165237;
		// 密码输入长度错误
		public static final int INPUT_WRONG_PASSWORD_LENTH_ERROR_HINT			= 2131165238;
		// 输入信息为空时的提交失败提示
		public static final int SUBMIT_FAILED									= 2131165239;
		// 提交成功
		public static final int SUBMIT_SUCCESS									= 2131165240;
		// 帮助信息页面标题
		public static final int HELP_ACTIVITY_TITLE								= 2131165241;
		// 中心记录为空
		public static final int QUERY_HISTORY_NULL								= 2131165242;
		// 输入项信息为空
		public static final int TEXT_INFO_NULL_ERROR							= 2131165243;
		// 输入银行卡号长度错误
		public static final int INPUT_WRONG_BANKCARD_LENTH_ERROR_HINT			= 2131165244;
		// 输入姓名长度错误
		public static final int INPUT_WRONG_NAME_LENTH_ERROR_HINT				= 2131165245;
		// 输入身份证号长度错误
		public static final int INPUT_WRONG_ID_LENTH_ERROR_HINT					= 2131165246;
		// 输入区号长度错误
		public static final int INPUT_WRONG_AREA_LENTH_ERROR_HINT				= 2131165247;
		// 输入手机号码长度错误
		public static final int INPUT_WRONG_PHONE_LENTH_ERROR_HINT				= 2131165248;
		// 激活信息为空时的提交失败提示
		public static final int INPUT_NULL_CONFIRM_INFO_ERROR_HINT				= 2131165249;
	};

	public static final class layout {
		//浏览器
		public static final int browser = 0x7f030008;	
		//用户反馈
		public static final int feedback = 0x7f03000c;
		//f加载界面
		public static final int progress = 0x7f030015;	
		//全局网络错误显示与否的界面
		public static final int network_content = 0x7f030013;
		//宫格界面
		public static final int main_sm_sky_pay = 0x7f030011;
	};
	
	public static final class dimen {
		// 按钮的高度
		public static final int button_height									= 2131099650;
		// alertdialog的宽度
		public static final int alertdialog_width								= 2131099649;
		// alertdialog的高度
		public static final int alertdialog_height								= 2131099648;
		// 2D支付界面分割线的高度
		public static final int switch_logo_bottom_padding 						= 2131099654;
		// 底部四个标签指示栏间距
		public static final int bottom_tab_padding_up							= 2131099652;
		// 底部四个标签指示栏背景留边的距离
		public static final int bottom_tab_padding_drawable						= 2131099653;
		// 底部四个标签指示栏字体大小
		public static final int bottom_tab_font_size							= 2131099651;
	};

	public static final class color {
		// 透明背景
		public static final int transparent_background							= 2131034112;
		// 对话框透明背景
		public static final int dialog_transparent_background					= 2131034113;
		// 绿色
		public static final int	 green											= 2131034114;
		// 输入框的标题文字颜色
		public static final int input_title										= 2131034115;
		// 输入框的提示颜色
		public static final int input_hint										= 2131034116;
		// 输入框默认提示文字颜色
		public static final int input_edit_hint									= 2131034117;
		// 输入框中的文字内容颜色
		public static final int input_edit_content								= 2131034118;
		// 用户提示信息的字体颜色
		public static final int user_hint										= 2131034119;
		// 标签栏字体颜色,标准的字体颜色
		public static final int tab_font										= 2131034120;
		// 历史记录界面背景色1
		public static final int query_list_odd_bg								= 2131034122;
		// 历史记录界面背景色1
		public static final int query_list_even_bg								= 2131034121;
		// 历史记录界面条目1色彩
		public static final int query_list_item_1								= 2131034123;
		// 历史记录界面条目2色彩
		public static final int query_list_item_2								= 2131034124;
		// 历史记录界面条目3色彩
		public static final int query_list_item_3								= 2131034125;
		// 历史记录界面条目4色彩
		public static final int query_list_item_4								= 2131034126;
		// 返回按钮背景深色
		public static final int back_button_normal								= 2131034127;
		// 返回按钮背景浅色
		public static final int back_button_shadow_normal						= 2131034128;
		// 返回按钮获得焦点背景深色
		public static final int back_button_focus								= 2131034129;
		// 返回按钮获得焦点背景浅色
		public static final int back_button_shadow_focus						= 2131034130;
	};
	
	public static final class id {
		//title
		public static final int feedback_RelativeLayout2 						= 0x7f09005a;
		//返回按钮
		public static final int feedback_back_btn 								= 0x7f09005c;  
		// 用户反馈
		public static final int feedback_browsertitle = 0x7f09005d;	
    	//标题
    	public static final int feedback_imageView2 = 0x7f09005b;		
		//进度
		public static final int feedback_progressBar1 = 0x7f09005e;	
		//webview
		public static final int feedback_webView1 = 0x7f09005f;
		//浏览器
		public static final int browser = 0x7f09004b;	
		//
		public static final int feedback_browser = 0x7f090059;	

    	//返回键
    	public static final int back_btn = 0x7f09004d;	
    	//title
    	public static final int browser_title = 0x7f09004e;		
		//进度
		public static final int progressBar1 = 0x7f09004f;	
		//webview
		public static final int webView1 = 0x7f090050;
			//f加载，动画框
		public static final int progress = 0x7f090088;		
		//textView
    	public static final int textView1 = 0x7f090012;	
    	//loadingtext
    	public static final int textView2 = 0x7f09002d;
    	//textView2
    	public static final int textView3 = 0x7f090017;	
    	//textView3
    	public static final int textView4 = 0x7f090020;	
		//imageview
    	public static final int imageView2 = 0x7f09001a;
    	//边框
    	public static final int RelativeLayout2 =0x7f09004c;
		
		
		// 全屏视图界面大标签
		public static final int main_sm_sky_pay_fl								= 2131296358;
		// 全屏视图界面二级标签1
		public static final int main_sky_pay_ll									= 2131296359;
		// 全屏视图界面二级标签2
		public static final int main_sky_pay_rl									= 2131296360;
		// 全屏视图界面二级标签3
		public static final int main_sky_pay_inside_ll							= 2131296361;
		// 全屏视图界面最上层标签
		public static final int main_sky_pay_top_rl								= 2131296362;
		// 全屏视图界面用户账号手机图像
		public static final int iv_user_phone									= 2131296364;
		// 全屏视图界面用户账号标签
		public static final int tv_user_phone									= 2131296365;
		// 全屏视图界面用户确认返回图像
		public static final int auth_btn										= 2131296363;
		// 全屏视图界面用户取消返回图像
		public static final int cancel_btn										= 2131296366;
		// 全屏视图界面二级标签4
		public static final int main_sky_pay_middle_rl							= 2131296367;
		// 全屏视图界面滑动视图标签
		public static final int main_sky_pay_sv									= 2131296368;
		// 全屏视图界面滑动视图内部的线性视图标签
		public static final int main_sky_pay_sv_ll								= 2131296369;
		// 全屏视图界面充值中心水平位移标签
		public static final int main_sky_pay_middle_inside_rl					= 2131296370;
		// 全屏视图界面充值进度界面背景标签
		public static final int pay_progressBar									= 2131296371;
		// 全屏视图界面充值进度界面指示文字信息
		public static final int tv_cp_hint										= 2131296372;
		// 全屏视图界面充值进度界面提示文字信息
		public static final int tv_hint											= 2131296373;
		// 全屏视图界面充值进度界面指示文字信息加载进度
		public static final int hint_progressBar								= 2131296374;
		// 全屏视图界面主界面最下边一层标签
		public static final int main_sky_pay_button_rl							= 2131296375;
		// 全屏视图界面主界面最下边一层标签内的标签信息
		public static final int main_sky_pay_button_ll							= 2131296376;
		// 全屏视图界面主界面最下边一层标签内的二次充值按钮标签
		public static final int comfirm_btn										= 2131296377;
		// 对联广告容器大标签
		public static final int fl_network										= 2131296378;
		// 对联广告容器二级标签
		public static final int wv_network_content								= 2131296379;
		// 对联广告容器二级标签下属加载进度条标签
		public static final int pb_network_progress								= 2131296380;
	};

	public static final class anim {
		public static final int sm_bank_info_scale = 2130968584;
		public static final int sm_cycle_7 = 2130968585;
		public static final int sm_image_scale = 2130968586;
		public static final int sm_popup_enter = 2130968587;
		public static final int sm_popup_exit = 2130968588;
		public static final int sm_shake = 2130968589;
	};
	
	public static final class drawable {
		//用户反馈的标题
		public static final int user_feedback = 0x7f020069;	
		//浏览器的加载动画
		public static final int browser_title_active = 0x7f02000b;	
		public static final int browser_title_privacy = 0x7f02000c;	
		public static final int browser_top = 0x7f02000d;	
		public static final int browser_top_bg = 0x7f02000e;	
		public static final int browser_top_shade = 0x7f02000f;	
		//返回按钮背景
		public static final int browser_back_normal = 0x7f020009;	
		public static final int browser_back_select = 0x7f02000a;	
		
		public static final int selector_btn_back = 0x7f02005b;	

		/** 总统一框架布局背景图片 **/
		// 返回按钮背景
		public static final int sm_close_btn									= 2130837601;
		// 定义按钮样式引导
		public static final int sm_auth_button									= 2130837600;
		
		public static final int sm_phone = 0x7f020068;
		public static final int sm_auth_btn_bg_gray = 2130837597;
		
		public static final int sm_auth_btn_bg_normal = 0x7f02005e;
		public static final int sm_auth_btn_bg_select = 0x7f02005f;
		public static final int sm_close_btn_normal = 0x7f020062;
		public static final int sm_close_btn_select = 0x7f020063;
		public static final int sm_pay_bg = 0x7f020064;
		public static final int sm_pay_comfirm_button = 0x7f020065;
		public static final int sm_pay_comfirm_normal = 0x7f020066;
		public static final int sm_pay_comfirm_selected = 0x7f020067;
	};
    

}
