package com.cyralin.eastnews;

/** Auto-generated resource class. Not to be modified by hand. */
public final class R {

  public static final class bool {
    // aapt resource value: 0x7F0B0000
    public static final int default_circle_indicator_centered = 2131427328;

    // aapt resource value: 0x7F0B0001
    public static final int default_circle_indicator_snap = 2131427329;

    // aapt resource value: 0x7F0B0002
    public static final int default_line_indicator_centered = 2131427330;

    // aapt resource value: 0x7F0B0003
    public static final int default_title_indicator_selected_bold = 2131427331;

    // aapt resource value: 0x7F0B0004
    public static final int default_underline_indicator_fades = 2131427332;
  }

  public static final class attr {
    public static final int activity_bg_color = 2130772106;

    public static final int activity_gap_color = 2130772107;

    public static final int activity_button_bg = 2130772121;

    public static final int activity_button_down_bg = 2130772115;

    public static final int activity_button_font_color = 2130772122;

    public static final int alphaImage = 2130772040;

    public static final int animationDuration = 2130771998;

    public static final int bgButton = 2130772039;

    public static final int bg_checkin = 2130772130;

    public static final int bg_gift_icon = 2130772151;

    public static final int blueColorValue = 2130772030;

    public static final int bonus_font_gray666_color = 2130772114;

    public static final int bonus_icon = 2130772143;

    public static final int bonus_item_bg_color = 2130772141;

    public static final int bonus_radio_bg_color = 2130772144;

    public static final int bonus_radio_btn_color = 2130772142;

    public static final int booleanValue = 2130772033;

    public static final int buttomColor = 2130772045;

    public static final int centered = 2130771968;

    public static final int ci_animator = 2130771985;

    public static final int ci_animator_reverse = 2130771986;

    public static final int ci_drawable = 2130771987;

    public static final int ci_drawable_unselected = 2130771988;

    public static final int ci_gravity = 2130771990;

    public static final int ci_height = 2130771983;

    public static final int ci_margin = 2130771984;

    public static final int ci_orientation = 2130771989;

    public static final int ci_width = 2130771982;

    public static final int clipPadding = 2130772083;

    public static final int colorImageValue = 2130772038;

    public static final int colorValue = 2130772025;

    public static final int copy_button = 2130772174;

    public static final int curVisibility = 2130772050;

    public static final int customAbsSpinnerStyle = 2130771969;

    public static final int date_font_color = 2130772149;

    public static final int deil_money = 2130772179;

    public static final int dialogBg = 2130772048;

    public static final int dialog_bg = 2130772131;

    public static final int dialog_btn_font_color = 2130772137;

    public static final int dialog_font_color = 2130772132;

    public static final int dialog_item_bg = 2130772133;

    public static final int dialog_prompt = 2130772181;

    public static final int dialog_title_color = 2130772136;

    public static final int dimensionValue = 2130772034;

    public static final int download_bg = 2130772166;

    public static final int ecoGalleryStyle = 2130771970;

    public static final int editBg = 2130772047;

    public static final int editColorValue = 2130772027;

    public static final int entries = 2130771996;

    public static final int fadeDelay = 2130772095;

    public static final int fadeLength = 2130772096;

    public static final int fades = 2130772094;

    public static final int favorite_line = 2130771971;

    public static final int favorite_selector_text_radiobutton_color = 2130771972;

    public static final int fillColor = 2130771991;

    public static final int floatValue = 2130772031;

    public static final int font_blue_color = 2130772140;

    public static final int font_deil = 2130772177;

    public static final int font_gray_color = 2130772138;

    public static final int font_invite = 2130772176;

    public static final int font_item_title = 2130772197;

    public static final int font_red_color = 2130772139;

    public static final int footerColor = 2130772084;

    public static final int footerIndicatorHeight = 2130772087;

    public static final int footerIndicatorStyle = 2130772086;

    public static final int footerIndicatorUnderlinePadding = 2130772088;

    public static final int footerPadding = 2130772089;

    public static final int footerLineHeight = 2130772085;

    public static final int gapWidth = 2130772023;

    public static final int get_rewards_font = 2130772184;

    public static final int getidentifycode_btn_down = 2130772134;

    public static final int go_invite = 2130772180;

    public static final int gravity = 2130771997;

    public static final int hasStickyHeaders = 2130772081;

    public static final int has_sign_days_font_color = 2130772146;

    public static final int headbg = 2130772042;

    public static final int hlv_absHListViewStyle = 2130771973;

    public static final int hlv_childDivider = 2130772003;

    public static final int hlv_childIndicator = 2130772005;

    public static final int hlv_childIndicatorGravity = 2130772002;

    public static final int hlv_childIndicatorPaddingLeft = 2130772008;

    public static final int hlv_childIndicatorPaddingTop = 2130772009;

    public static final int hlv_dividerWidth = 2130772016;

    public static final int hlv_expandableListViewStyle = 2130771974;

    public static final int hlv_footerDividersEnabled = 2130772018;

    public static final int hlv_groupIndicator = 2130772004;

    public static final int hlv_headerDividersEnabled = 2130772017;

    public static final int hlv_indicatorGravity = 2130772001;

    public static final int hlv_indicatorPaddingLeft = 2130772006;

    public static final int hlv_indicatorPaddingTop = 2130772007;

    public static final int hlv_listPreferredItemWidth = 2130771975;

    public static final int hlv_listViewStyle = 2130771976;

    public static final int hlv_measureWithChild = 2130772021;

    public static final int hlv_overScrollFooter = 2130772020;

    public static final int hlv_overScrollHeader = 2130772019;

    public static final int hlv_stackFromRight = 2130771980;

    public static final int hlv_transcriptMode = 2130771981;

    public static final int icon_task_integral = 2130772154;

    public static final int imageValue = 2130772037;

    public static final int integerValue = 2130772032;

    public static final int invite_copy_bg = 2130772158;

    public static final int invite_deil = 2130772170;

    public static final int invite_deil_fiont = 2130772171;

    public static final int invite_et_code_bg = 2130772155;

    public static final int invite_get = 2130772173;

    public static final int invite_my_code_bottom_bg = 2130772157;

    public static final int invite_my_code_top_bg = 2130772156;

    public static final int isDrawingListUnderStickyHeader = 2130772082;

    public static final int item_arrow_right = 2130772129;

    public static final int item_bg_color = 2130772111;

    public static final int item_button_bg = 2130772118;

    public static final int item_button_font = 2130772117;

    public static final int item_checkbox_button_drawable = 2130772119;

    public static final int item_edit_bg = 2130772128;

    public static final int item_oveldot = 2130772126;

    public static final int item_radio_boy = 2130772123;

    public static final int item_radio_girl = 2130772124;

    public static final int item_radio_secret = 2130772125;

    public static final int item_star_color = 2130772120;

    public static final int item_tip_font_color = 2130772113;

    public static final int item_value_font_color = 2130772116;

    public static final int item_value_hint_color = 2130772160;

    public static final int linePosition = 2130772090;

    public static final int lineWidth = 2130772022;

    public static final int line_color = 2130772169;

    public static final int linecolorValue = 2130772029;

    public static final int listviewitembackgroud = 2130772041;

    public static final int mainredvalue = 2130772024;

    public static final int minute_font_color = 2130772172;

    public static final int off_download_bg = 2130772164;

    public static final int off_download_bottom = 2130772162;

    public static final int off_download_font = 2130772165;

    public static final int off_download_jiantou = 2130772163;

    public static final int off_read_empty = 2130772161;

    public static final int other_task_font_color = 2130772152;

    public static final int pageColor = 2130771992;

    public static final int pagetextcolor = 2130772044;

    public static final int penper_font_color = 2130772168;

    public static final int pensonage_comment = 2130772191;

    public static final int pensonage_content = 2130772188;

    public static final int pensonage_essay = 2130772192;

    public static final int pensonage_nick = 2130772187;

    public static final int pensonage_praise = 2130772190;

    public static final int pensonage_time = 2130772189;

    public static final int pensonage_title_bar = 2130772186;

    public static final int point_red_color = 2130772153;

    public static final int popupwindow_font_download_cancel_color = 2130772135;

    public static final int pstsDivideWidth = 2130772059;

    public static final int pstsDividerColor = 2130772052;

    public static final int pstsDividerPadding = 2130772055;

    public static final int pstsIndicatorColor = 2130772051;

    public static final int pstsIndicatorHeight = 2130772053;

    public static final int pstsScrollOffset = 2130772057;

    public static final int pstsTabBackground = 2130772058;

    public static final int pstsTabPaddingLeftRight = 2130772056;

    public static final int pstsUnderlineHeight = 2130772054;

    public static final int ptrAdapterViewBackground = 2130772076;

    public static final int ptrAnimationStyle = 2130772072;

    public static final int ptrDrawable = 2130772066;

    public static final int ptrDrawableBottom = 2130772078;

    public static final int ptrDrawableEnd = 2130772068;

    public static final int ptrDrawableStart = 2130772067;

    public static final int ptrDrawableTop = 2130772077;

    public static final int ptrHeaderBackground = 2130772061;

    public static final int ptrHeaderSubTextColor = 2130772063;

    public static final int ptrHeaderTextAppearance = 2130772070;

    public static final int ptrHeaderTextColor = 2130772062;

    public static final int ptrListViewExtrasEnabled = 2130772074;

    public static final int ptrMode = 2130772064;

    public static final int ptrOverScroll = 2130772069;

    public static final int ptrRefreshableViewBackground = 2130772060;

    public static final int ptrRotateDrawableWhilePulling = 2130772075;

    public static final int ptrScrollingWhileRefreshingEnabled = 2130772073;

    public static final int ptrShowIndicator = 2130772065;

    public static final int ptrSubHeaderTextAppearance = 2130772071;

    public static final int radius = 2130771993;

    public static final int ratio = 2130772079;

    public static final int referenceValue = 2130772036;

    public static final int reg_hongbao = 2130772200;

    public static final int rim_line_color = 2130772182;

    public static final int rise_font_color = 2130772175;

    public static final int rootColorbg = 2130772046;

    public static final int searchBgValue = 2130772028;

    public static final int selectedBold = 2130772091;

    public static final int selectedColor = 2130771977;

    public static final int send_red_ic = 2130772102;

    public static final int set_button = 2130772185;

    public static final int sharp_circle_dot = 2130772178;

    public static final int sharp_get_reward = 2130772183;

    public static final int sign_font_color = 2130772150;

    public static final int snap = 2130771994;

    public static final int spacing = 2130772000;

    public static final int split_line_color = 2130772109;

    public static final int split_line_outside_color = 2130772108;

    public static final int split_lines_color = 2130772110;

    public static final int stickyListHeadersListViewStyle = 2130772080;

    public static final int stringValue = 2130772035;

    public static final int strokeColor = 2130771995;

    public static final int strokeWidth = 2130771978;

    public static final int sub_searchbar_bg = 2130772159;

    public static final int task_center_date_text_color = 2130772145;

    public static final int textColorValue = 2130772026;

    public static final int text_day_font_color = 2130772167;

    public static final int timeline_item_dot = 2130772199;

    public static final int timeline_item_line = 2130772198;

    public static final int titlePadding = 2130772092;

    public static final int titlebar_bg_color = 2130772100;

    public static final int titlebar_font_color = 2130772101;

    public static final int titlebar_font_colors = 2130772103;

    public static final int titlebar_font_delete = 2130772098;

    public static final int titlebar_font_set = 2130772097;

    public static final int titlebar_leftbutton_drawable = 2130772104;

    public static final int titlebar_rightbutton_font_color = 2130772105;

    public static final int titlebar_size_color = 2130772112;

    public static final int titlebars_font_color = 2130772099;

    public static final int today_sign_font_color = 2130772148;

    public static final int tomorrow_sign_font_color = 2130772147;

    public static final int topPadding = 2130772093;

    public static final int topbg = 2130772043;

    public static final int unselectedAlpha = 2130771999;

    public static final int unselectedColor = 2130771979;

    public static final int user_agreement = 2130772193;

    public static final int user_agreement_details = 2130772194;

    public static final int user_agreement_nick = 2130772195;

    public static final int user_agreement_refresh_bg = 2130772196;

    public static final int vpiCirclePageIndicatorStyle = 2130772010;

    public static final int vpiIconPageIndicatorStyle = 2130772011;

    public static final int vpiLinePageIndicatorStyle = 2130772012;

    public static final int vpiTabPageIndicatorStyle = 2130772014;

    public static final int vpiTitlePageIndicatorStyle = 2130772013;

    public static final int vpiUnderlinePageIndicatorStyle = 2130772015;

    public static final int weatherBg = 2130772049;

    public static final int widget_alpha = 2130772127;
  }

  public static final class array {
    public static final int font_size_item_name = 2131361792;

    public static final int hot_screen = 2131361793;

    public static final int news_list_divider_style = 2131361794;

    public static final int news_list_time_style = 2131361795;

    public static final int pref_entries_pixel_format = 2131361796;

    public static final int pref_entries_player = 2131361797;

    public static final int pref_entry_summaries_pixel_format = 2131361798;

    public static final int pref_entry_summaries_player = 2131361799;

    public static final int pref_entry_values_pixel_format = 2131361800;

    public static final int pref_entry_values_player = 2131361801;

    public static final int subscribe_channel = 2131361802;
  }

  public static final class animator {
    public static final int scale_with_alpha = 2131034112;
  }

  public static final class anim {
    public static final int anim_alpha = 2130968576;

    public static final int anim_alpha_in = 2130968577;

    public static final int anim_alpha_out = 2130968578;

    public static final int anim_close_popup_enter = 2130968579;

    public static final int anim_close_popup_out = 2130968580;

    public static final int anim_progress = 2130968581;

    public static final int anim_sign_hiden = 2130968582;

    public static final int anim_sign_show = 2130968583;

    public static final int back_scale = 2130968584;

    public static final int dialog_enter = 2130968585;

    public static final int dialog_exit = 2130968586;

    public static final int dianzan_alpha_anim = 2130968587;

    public static final int dianzan_scale_anim = 2130968588;

    public static final int fab_press_elevation = 2130968589;

    public static final int footer_appear = 2130968590;

    public static final int footer_disappear = 2130968591;

    public static final int front_scale = 2130968592;

    public static final int ll_tab_anim_alpha_visible = 2130968593;

    public static final int loading = 2130968594;

    public static final int push_bottom_in = 2130968595;

    public static final int push_bottom_out = 2130968596;

    public static final int slide_in_from_bottom = 2130968597;

    public static final int slide_in_from_top = 2130968598;

    public static final int slide_in_left = 2130968599;

    public static final int slide_in_right = 2130968600;

    public static final int slide_left_in = 2130968601;

    public static final int slide_left_out = 2130968602;

    public static final int slide_out_left = 2130968603;

    public static final int slide_out_right = 2130968604;

    public static final int slide_out_to_bottom = 2130968605;

    public static final int slide_out_to_top = 2130968606;

    public static final int slide_right_out = 2130968607;

    public static final int slide_top_in = 2130968608;

    public static final int slide_top_out = 2130968609;

    public static final int zoom_out = 2130968610;
  }
}
