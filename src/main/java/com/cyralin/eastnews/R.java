package com.cyralin.eastnews;

public final class R {

	public static final class xml {
		public static final int appwidget_news_info = 0x7f060000;
	}

	public static final class styleable {
		/**
		 * AbsHListView绑定使用
		 */
		public static final int AbsHListView_android_listSelector = 0;
		public static final int AbsHListView_android_drawSelectorOnTop = 1;
		public static final int AbsHListView_android_scrollingCache = 2;
		public static final int AbsHListView_android_cacheColorHint = 3;
		public static final int AbsHListView_android_choiceMode = 4;
		public static final int AbsHListView_android_smoothScrollbar = 5;
		public static final int AbsHListView_hlv_stackFromRight = 6;
		public static final int AbsHListView_hlv_transcriptMode = 7;
		/**
		 * CircleIndicator绑定使用
		 */
		public static final int CircleIndicator_ci_width = 0;
		public static final int CircleIndicator_ci_height = 1;
		public static final int CircleIndicator_ci_margin = 2;
		public static final int CircleIndicator_ci_animator = 3;
		public static final int CircleIndicator_ci_animator_reverse = 4;
		public static final int CircleIndicator_ci_drawable = 5;
		public static final int CircleIndicator_ci_drawable_unselected = 6;
		public static final int CircleIndicator_ci_orientation = 7;
		public static final int CircleIndicator_ci_gravity = 8;
		/**
		 * CirclePageIndicator绑定使用
		 */
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		/**
		 * CustomAbsSpinner绑定使用
		 */
		public static final int CustomAbsSpinner_entries = 0;
		/**
		 * EcoGallery绑定使用
		 */
		public static final int EcoGallery_gravity = 0;
		public static final int EcoGallery_animationDuration = 1;
		public static final int EcoGallery_unselectedAlpha = 2;
		public static final int EcoGallery_spacing = 3;
		/**
		 * ExpandableHListView绑定使用
		 */
		public static final int ExpandableHListView_hlv_indicatorGravity = 0;
		public static final int ExpandableHListView_hlv_childIndicatorGravity = 1;
		public static final int ExpandableHListView_hlv_childDivider = 2;
		public static final int ExpandableHListView_hlv_groupIndicator = 3;
		public static final int ExpandableHListView_hlv_childIndicator = 4;
		public static final int ExpandableHListView_hlv_indicatorPaddingLeft = 5;
		public static final int ExpandableHListView_hlv_indicatorPaddingTop = 6;
		public static final int ExpandableHListView_hlv_childIndicatorPaddingLeft = 7;
		public static final int ExpandableHListView_hlv_childIndicatorPaddingTop = 8;
		/**
		 * FoundViewPagerIndicator绑定使用
		 */
		public static final int FoundViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int FoundViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int FoundViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int FoundViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int FoundViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int FoundViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
		/**
		 * HListView绑定使用
		 */
		public static final int HListView_android_entries = 0;
		public static final int HListView_android_divider = 1;
		public static final int HListView_hlv_dividerWidth = 2;
		public static final int HListView_hlv_headerDividersEnabled = 3;
		public static final int HListView_hlv_footerDividersEnabled = 4;
		public static final int HListView_hlv_overScrollHeader = 5;
		public static final int HListView_hlv_overScrollFooter = 6;
		public static final int HListView_hlv_measureWithChild = 7;
		/**
		 * LinePageIndicator绑定使用
		 */
		public static final int LinePageIndicator_android_background = 0;
		public static final int LinePageIndicator_centered = 1;
		public static final int LinePageIndicator_selectedColor = 2;
		public static final int LinePageIndicator_strokeWidth = 3;
		public static final int LinePageIndicator_unselectedColor = 4;
		public static final int LinePageIndicator_lineWidth = 5;
		public static final int LinePageIndicator_gapWidth = 6;
		/**
		 * NightMode绑定使用
		 */
		public static final int NightMode_mainredvalue = 0;
		public static final int NightMode_colorValue = 1;
		public static final int NightMode_textColorValue = 2;
		public static final int NightMode_editColorValue = 3;
		public static final int NightMode_searchBgValue = 4;
		public static final int NightMode_linecolorValue = 5;
		public static final int NightMode_blueColorValue = 6;

		public static final int NightMode_floatValue = 7;
		public static final int NightMode_integerValue = 8;
		public static final int NightMode_booleanValue = 9;
		public static final int NightMode_dimensionValue = 10;
		public static final int NightMode_stringValue = 11;

		public static final int NightMode_referenceValue = 12;
		public static final int NightMode_imageValue = 13;
		public static final int NightMode_colorImageValue = 14;
		public static final int NightMode_bgButton = 15;
		public static final int NightMode_alphaImage = 16;
		public static final int NightMode_listviewitembackgroud = 17;
		public static final int NightMode_headbg = 18;
		public static final int NightMode_topbg = 19;
		public static final int NightMode_pagetextcolor = 20;
		public static final int NightMode_buttomColor = 21;
		public static final int NightMode_rootColorbg = 22;
		public static final int NightMode_editBg = 23;
		public static final int NightMode_dialogBg = 24;
		public static final int NightMode_weatherBg = 25;
		public static final int NightMode_curVisibility = 26;

		/**
		 * PagerTab绑定使用
		 */
		public static final int PagerTab_pstsIndicatorColor = 0;
		public static final int PagerTab_pstsDividerColor = 1;
		public static final int PagerTab_pstsIndicatorHeight = 2;
		public static final int PagerTab_pstsUnderlineHeight = 3;
		public static final int PagerTab_pstsDividerPadding = 4;
		public static final int PagerTab_pstsTabPaddingLeftRight = 5;
		public static final int PagerTab_pstsScrollOffset = 6;
		public static final int PagerTab_pstsTabBackground = 7;
		public static final int PagerTab_pstsDivideWidth = 8;
		/**
		 * PullToRefresh绑定使用
		 */
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		/**
		 * RatioLayout绑定使用
		 */
		public static final int RatioLayout_ratio = 0;
		/**
		 * StickyListHeadersListView绑定使用
		 */
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_stackFromBottom = 11;
		public static final int StickyListHeadersListView_android_scrollingCache = 12;
		public static final int StickyListHeadersListView_android_transcriptMode = 13;
		public static final int StickyListHeadersListView_android_cacheColorHint = 14;
		public static final int StickyListHeadersListView_android_divider = 15;
		public static final int StickyListHeadersListView_android_dividerHeight = 16;
		public static final int StickyListHeadersListView_android_choiceMode = 17;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
		public static final int StickyListHeadersListView_android_overScrollMode = 19;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
		public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;
		public static final int StickyListHeadersListView_hasStickyHeaders = 23;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;
		/**
		 * TitlePageIndicator绑定使用
		 */
		public static final int TitlePageIndicator_android_textSize = 0;
		public static final int TitlePageIndicator_android_textColor = 1;
		public static final int TitlePageIndicator_android_background = 2;
		public static final int TitlePageIndicator_selectedColor = 3;
		public static final int TitlePageIndicator_clipPadding = 4;
		public static final int TitlePageIndicator_footerColor = 5;
		public static final int TitlePageIndicator_footerLineHeight = 6;
		public static final int TitlePageIndicator_footerIndicatorStyle = 7;
		public static final int TitlePageIndicator_footerIndicatorHeight = 8;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
		public static final int TitlePageIndicator_footerPadding = 10;
		public static final int TitlePageIndicator_linePosition = 11;
		public static final int TitlePageIndicator_selectedBold = 12;
		public static final int TitlePageIndicator_titlePadding = 13;
		public static final int TitlePageIndicator_topPadding = 14;
		/**
		 * UnderlinePageIndicator绑定使用
		 */
		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_selectedColor = 1;
		public static final int UnderlinePageIndicator_fades = 2;
		public static final int UnderlinePageIndicator_fadeDelay = 3;
		public static final int UnderlinePageIndicator_fadeLength = 4;
		/**
		 * account绑定使用
		 */
		public static final int account_attrs_titlebar_font_set = 0;
		public static final int account_attrs_titlebar_font_delete = 1;
		public static final int account_attrs_titlebars_font_color = 2;
		public static final int account_attrs_titlebar_bg_color = 3;
		public static final int account_attrs_titlebar_font_color = 4;
		public static final int account_attrs_send_red_ic = 5;
		public static final int account_attrs_titlebar_font_colors = 6;
		public static final int account_attrs_titlebar_leftbutton_drawable = 7;
		public static final int account_attrs_titlebar_rightbutton_font_color = 8;
		public static final int account_attrs_activity_bg_color = 9;
		public static final int account_attrs_activity_gap_color = 10;
		public static final int account_attrs_split_line_outside_color = 11;
		public static final int account_attrs_split_line_color = 12;
		public static final int account_attrs_split_lines_color = 13;
		public static final int account_attrs_item_bg_color = 14;
		public static final int account_attrs_titlebar_size_color = 15;
		public static final int account_attrs_item_tip_font_color = 16;
		public static final int account_attrs_bonus_font_gray666_color = 17;
		public static final int account_attrs_activity_button_down_bg = 18;
		public static final int account_attrs_item_value_font_color = 19;
		public static final int account_attrs_item_button_font = 20;
		public static final int account_attrs_item_button_bg = 21;
		public static final int account_attrs_item_checkbox_button_drawable = 22;
		public static final int account_attrs_item_star_color = 23;
		public static final int account_attrs_activity_button_bg = 24;
		public static final int account_attrs_activity_button_font_color = 25;
		public static final int account_attrs_item_radio_boy = 26;
		public static final int account_attrs_item_radio_girl = 27;
		public static final int account_attrs_item_radio_secret = 28;
		public static final int account_attrs_item_oveldot = 29;
		public static final int account_attrs_widget_alpha = 30;
		public static final int account_attrs_item_edit_bg = 31;
		public static final int account_attrs_item_arrow_right = 32;
		public static final int account_attrs_bg_checkin = 33;
		public static final int account_attrs_dialog_bg = 34;
		public static final int account_attrs_dialog_font_color = 35;
		public static final int account_attrs_dialog_item_bg = 36;
		public static final int account_attrs_getidentifycode_btn_down = 37;
		public static final int account_attrs_popupwindow_font_download_cancel_color = 38;
		public static final int account_attrs_dialog_title_color = 39;
		public static final int account_attrs_dialog_btn_font_color = 40;
		public static final int account_attrs_font_gray_color = 41;
		public static final int account_attrs_font_red_color = 42;
		public static final int account_attrs_font_blue_color = 43;
		public static final int account_attrs_bonus_item_bg_color = 44;
		public static final int account_attrs_bonus_radio_btn_color = 45;
		public static final int account_attrs_bonus_icon = 46;
		public static final int account_attrs_bonus_radio_bg_color = 47;
		public static final int account_attrs_task_center_date_text_color = 48;
		public static final int account_attrs_has_sign_days_font_color = 49;
		public static final int account_attrs_tomorrow_sign_font_color = 50;
		public static final int account_attrs_today_sign_font_color = 51;
		public static final int account_attrs_date_font_color = 52;
		public static final int account_attrs_sign_font_color = 53;
		public static final int account_attrs_bg_gift_icon = 54;
		public static final int account_attrs_other_task_font_color = 55;
		public static final int account_attrs_point_red_color = 56;
		public static final int account_attrs_icon_task_integral = 57;
		public static final int account_attrs_invite_et_code_bg = 58;
		public static final int account_attrs_invite_my_code_top_bg = 59;
		public static final int account_attrs_invite_my_code_bottom_bg = 60;
		public static final int account_attrs_invite_copy_bg = 61;
		public static final int account_attrs_sub_searchbar_bg = 62;
		public static final int account_attrs_item_value_hint_color = 63;
		public static final int account_attrs_off_read_empty = 64;
		public static final int account_attrs_off_download_bottom = 65;
		public static final int account_attrs_off_download_jiantou = 66;
		public static final int account_attrs_off_download_bg = 67;
		public static final int account_attrs_off_download_font = 68;
		public static final int account_attrs_download_bg = 69;
		public static final int account_attrs_text_day_font_color = 70;
		public static final int account_attrs_penper_font_color = 71;
		public static final int account_attrs_line_color = 72;
		public static final int account_attrs_invite_deil = 73;
		public static final int account_attrs_invite_deil_fiont = 74;
		public static final int account_attrs_minute_font_color = 75;
		public static final int account_attrs_invite_get = 76;
		public static final int account_attrs_copy_button = 77;
		public static final int account_attrs_rise_font_color = 78;
		public static final int account_attrs_font_invite = 79;
		public static final int account_attrs_font_deil = 80;
		public static final int account_attrs_sharp_circle_dot = 81;
		public static final int account_attrs_deil_money = 82;
		public static final int account_attrs_go_invite = 83;
		public static final int account_attrs_dialog_prompt = 84;
		public static final int account_attrs_rim_line_color = 85;
		public static final int account_attrs_sharp_get_reward = 86;
		public static final int account_attrs_get_rewards_font = 87;
		public static final int account_attrs_set_button = 88;
		public static final int account_attrs_pensonage_title_bar = 89;
		public static final int account_attrs_pensonage_nick = 90;
		public static final int account_attrs_pensonage_content = 91;
		public static final int account_attrs_pensonage_time = 92;
		public static final int account_attrs_pensonage_praise = 93;
		public static final int account_attrs_pensonage_comment = 94;
		public static final int account_attrs_pensonage_essay = 95;
		public static final int account_attrs_user_agreement = 96;
		public static final int account_attrs_user_agreement_details = 97;
		public static final int account_attrs_user_agreement_nick = 98;
		public static final int account_attrs_user_agreement_refresh_bg = 99;
		public static final int account_attrs_font_item_title = 100;
		public static final int account_attrs_timeline_item_line = 101;
		public static final int account_attrs_timeline_item_dot = 102;
		public static final int account_attrs_reg_hongbao = 103;

		// Attribute id arrays, indexed by the constants above
		public static final int[] AbsHListView = { 0x010100fb, 0x010100fc, 0x010100fe, 0x01010101, 0x0101012b,
				0x01010231, 0x7f01000c, 0x7f01000d };
		public static final int[] CircleIndicator = { 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
				0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016 };
		public static final int[] CirclePageIndicator = { 0x010100c4, 0x010100d4, 0x7f010000, 0x7f01000a, 0x7f010017,
				0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b };
		public static final int[] CustomAbsSpinner = { 0x7f01001c };
		public static final int[] EcoGallery = { 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020 };
		public static final int[] ExpandableHListView = { 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
				0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029 };
		public static final int[] FoundViewPagerIndicator = { 0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d,
				0x7f01002e, 0x7f01002f };
		public static final int[] HListView = { 0x010100b2, 0x01010129, 0x7f010030, 0x7f010031, 0x7f010032,
				0x7f010033, 0x7f010034, 0x7f010035 };
		public static final int[] LinePageIndicator = { 0x010100d4, 0x7f010000, 0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f010036, 0x7f010037 };
		public static final int[] NightMode = { 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c,
				0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
				0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b, 0x7f01004c,
				0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052 };
		public static final int[] PagerTab = { 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057,
				0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b };
		public static final int[] PullToRefresh = { 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f, 0x7f010060,
				0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068,
				0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c, 0x7f01006d, 0x7f01006e };
		public static final int[] RatioLayout = { 0x7f01006f };
		public static final int[] StickyListHeadersListView = { 0x0101007f, 0x010100d5, 0x010100d6, 0x010100d7,
				0x010100d8, 0x010100d9, 0x010100de, 0x010100e0, 0x010100eb, 0x010100fb, 0x010100fc, 0x010100fd,
				0x010100fe, 0x01010100, 0x01010101, 0x01010129, 0x0101012a, 0x0101012b, 0x01010226, 0x010102c1,
				0x01010335, 0x010103a5, 0x7f010070, 0x7f010071, 0x7f010072 };
		public static final int[] TitlePageIndicator = { 0x01010095, 0x01010098, 0x010100d4, 0x7f010009, 0x7f010073,
				0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b,
				0x7f01007c, 0x7f01007d };
		public static final int[] UnderlinePageIndicator = { 0x010100d4, 0x7f010009, 0x7f01007e, 0x7f01007f,
				0x7f010080 };
		public static final int[] account_attrs = { 0x7f010081, 0x7f010082, 0x7f010083, 0x7f010084, 0x7f010085,
				0x7f010086, 0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d,
				0x7f01008e, 0x7f01008f, 0x7f010090, 0x7f010091, 0x7f010092, 0x7f010093, 0x7f010094, 0x7f010095,
				0x7f010096, 0x7f010097, 0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b, 0x7f01009c, 0x7f01009d,
				0x7f01009e, 0x7f01009f, 0x7f0100a0, 0x7f0100a1, 0x7f0100a2, 0x7f0100a3, 0x7f0100a4, 0x7f0100a5,
				0x7f0100a6, 0x7f0100a7, 0x7f0100a8, 0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac, 0x7f0100ad,
				0x7f0100ae, 0x7f0100af, 0x7f0100b0, 0x7f0100b1, 0x7f0100b2, 0x7f0100b3, 0x7f0100b4, 0x7f0100b5,
				0x7f0100b6, 0x7f0100b7, 0x7f0100b8, 0x7f0100b9, 0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 0x7f0100bd,
				0x7f0100be, 0x7f0100bf, 0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3, 0x7f0100c4, 0x7f0100c5,
				0x7f0100c6, 0x7f0100c7, 0x7f0100c8, 0x7f0100c9, 0x7f0100ca, 0x7f0100cb, 0x7f0100cc, 0x7f0100cd,
				0x7f0100ce, 0x7f0100cf, 0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4, 0x7f0100d5,
				0x7f0100d6, 0x7f0100d7, 0x7f0100d8, 0x7f0100d9, 0x7f0100da, 0x7f0100db, 0x7f0100dc, 0x7f0100dd,
				0x7f0100de, 0x7f0100df, 0x7f0100e0, 0x7f0100e1, 0x7f0100e2, 0x7f0100e3, 0x7f0100e4, 0x7f0100e5,
				0x7f0100e6, 0x7f0100e7, 0x7f0100e8 };
	}
}
