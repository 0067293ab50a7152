/*
 * Declares the public static final int fields that code in this package uses to find views by id
 * or to compare against View.getId() results; the class has no methods and holds no state beyond
 * these values. Each field is set from a literal, so javac treats it as a constant expression and
 * copies the number into every class that reads it rather than loading it here at run time. After
 * a value changes, each class that uses it must be recompiled, or it keeps the old number. Because
 * the fields are constant expressions, they can also serve as case labels in a switch.
 */
package com.oblario.coin;

/**
 * Holds the view id constants for the com.oblario.coin package. Each value is a resource id in the
 * usual Android layout 0xPPTTEEEE: PP is the package byte, TT the resource type byte and EEEE the
 * entry index. The values must match the resource table packaged with the app. If a number is
 * edited here but not in that table, findViewById and layout references resolve to the wrong view
 * or to none.
 */
public final class R$id {
  /**
   * ALT holds the lowest value in the class. 2131230720 is 0x7F080000 in hex, so under the layout
   * described above its package byte is 0x7F, its type byte is 0x08 and its entry index is 0.
   * Every later field shares those two top bytes and differs only in the low 16 bits.
   */
  public static final int ALT = 2131230720;
  
  /**
   * From ALT onward, each field is exactly one greater than the field before it. CTRL is entry 1,
   * so its value is 2131230720 + 1 = 2131230721. Any field's entry index is therefore its value
   * minus 2131230720.
   */
  public static final int CTRL = 2131230721;
  
  /**
   * The six upper-case names come first because the fields follow plain ASCII name order, in which
   * 'A' to 'Z' (0x41 to 0x5A) sort below every lower-case letter. FUNCTION is entry 2, after CTRL,
   * because 'C' sorts before 'F'.
   */
  public static final int FUNCTION = 2131230722;
  
  public static final int META = 2131230723;
  
  /**
   * SHIFT sorts after META because 'S' follows 'M'. It sorts before SYM because, at the second
   * character, 'H' (0x48) is below 'Y' (0x59). Its value 2131230724 is 0x7F080004, entry 4.
   */
  public static final int SHIFT = 2131230724;
  
  public static final int SYM = 2131230725;
  
  /**
   * This is the first lower-case name, at entry 6 (0x7F080006). It follows SYM only because
   * lower-case letters start at 0x61 in ASCII, above every capital letter.
   */
  public static final int above_action_fill_view = 2131230726;
  
  public static final int accelerate_btn = 2131230727;
  
  public static final int accelerate_time_view = 2131230728;
  
  /**
   * accelerate_timer_bg, accelerate_timer_bg1 and accelerate_timer_bg2 are entries 9, 10 and 11.
   * So accelerate_timer_bg2 equals accelerate_timer_bg + 2 = 2131230731. That arithmetic holds
   * only while no other name sorts between them.
   */
  public static final int accelerate_timer_bg = 2131230729;
  
  public static final int accelerate_timer_bg1 = 2131230730;
  
  public static final int accelerate_timer_bg2 = 2131230731;
  
  public static final int accelerate_times_view = 2131230732;
  
  public static final int accelerating_view = 2131230733;
  
  public static final int action = 2131230734;
  
  /**
   * action0 (entry 15) falls between action (entry 14) and action_bar (entry 16) for two reasons.
   * A name that is a prefix of another sorts first, and the digit '0' (0x30) sorts below '_'
   * (0x5F).
   */
  public static final int action0 = 2131230735;
  
  public static final int action_bar = 2131230736;
  
  /**
   * The six action_bar_ fields, from action_bar_activity_content to action_bar_title, fill entries
   * 17 to 22 without a break. In sorted order, no name lacking that prefix can fall between two
   * names that share it.
   */
  public static final int action_bar_activity_content = 2131230737;
  
  public static final int action_bar_container = 2131230738;
  
  public static final int action_bar_root = 2131230739;
  
  public static final int action_bar_spinner = 2131230740;
  
  public static final int action_bar_subtitle = 2131230741;
  
  public static final int action_bar_title = 2131230742;
  
  /**
   * action_buy_wealth_value_image_view is entry 23 (2131230743). It follows the whole action_bar_
   * run because, at the ninth character, 'a' sorts before 'u'.
   */
  public static final int action_buy_wealth_value_image_view = 2131230743;
  
  public static final int action_container = 2131230744;
  
  public static final int action_context_bar = 2131230745;
  
  public static final int action_divider = 2131230746;
  
  public static final int action_image = 2131230747;
  
  public static final int action_menu_divider = 2131230748;
  
  public static final int action_menu_presenter = 2131230749;
  
  public static final int action_mode_bar = 2131230750;
  
  public static final int action_mode_bar_stub = 2131230751;
  
  public static final int action_mode_close_button = 2131230752;
  
  public static final int action_text = 2131230753;
  
  public static final int actions = 2131230754;
  
  public static final int activity_chooser_view_content = 2131230755;
  
  /**
   * The ad_ fields run from ad_action at entry 36 (2131230756) to ad_title at entry 52
   * (2131230772). That makes 17 consecutive ids sharing the prefix.
   */
  public static final int ad_action = 2131230756;
  
  public static final int ad_area = 2131230757;
  
  public static final int ad_arrow = 2131230758;
  
  public static final int ad_body = 2131230759;
  
  public static final int ad_call_to_action = 2131230760;
  
  public static final int ad_choice = 2131230761;
  
  public static final int ad_conner = 2131230762;
  
  public static final int ad_container_root = 2131230763;
  
  public static final int ad_container_view = 2131230764;
  
  public static final int ad_cover_img = 2131230765;
  
  public static final int ad_error_view = 2131230766;
  
  public static final int ad_icon = 2131230767;
  
  public static final int ad_loading_progress_bar = 2131230768;
  
  public static final int ad_root_view = 2131230769;
  
  public static final int ad_subtitle = 2131230770;
  
  public static final int ad_tag_image = 2131230771;
  
  public static final int ad_title = 2131230772;
  
  /**
   * adcorner is entry 53, directly after ad_title rather than among the ad_ names. At the third
   * character, '_' (0x5F) sorts below 'c' (0x63).
   */
  public static final int adcorner = 2131230773;
  
  public static final int add = 2131230774;
  
  public static final int agree = 2131230775;
  
  public static final int agreement_space = 2131230776;
  
  public static final int alertTitle = 2131230777;
  
  public static final int all = 2131230778;
  
  public static final int allsize_textview = 2131230779;
  
  public static final int always = 2131230780;
  
  public static final int amount_items = 2131230781;
  
  public static final int anim_count_down = 2131230782;
  
  /**
   * The appdownloader_ fields fill entries 63 to 73 (2131230783 to 2131230793), eleven ids in one
   * run. appsize_textview follows at entry 74 because "appd" sorts before "apps".
   */
  public static final int appdownloader_action = 2131230783;
  
  public static final int appdownloader_desc = 2131230784;
  
  public static final int appdownloader_download_progress = 2131230785;
  
  public static final int appdownloader_download_size = 2131230786;
  
  public static final int appdownloader_download_status = 2131230787;
  
  public static final int appdownloader_download_success = 2131230788;
  
  public static final int appdownloader_download_success_size = 2131230789;
  
  public static final int appdownloader_download_success_status = 2131230790;
  
  public static final int appdownloader_download_text = 2131230791;
  
  public static final int appdownloader_icon = 2131230792;
  
  public static final int appdownloader_root = 2131230793;
  
  public static final int appsize_textview = 2131230794;
  
  public static final int arrow = 2131230795;
  
  public static final int async = 2131230796;
  
  public static final int back_button = 2131230797;
  
  public static final int back_space = 2131230798;
  
  /**
   * background is 2131230799 (entry 79, 0x7F08004F), one below background_image_view at
   * 2131230800. A lookup with either number returns only the view that carries that exact number,
   * even though one name starts with the other.
   */
  public static final int background = 2131230799;
  
  public static final int background_image_view = 2131230800;
  
  public static final int background_sound_switch = 2131230801;
  
  public static final int background_sound_text = 2131230802;
  
  public static final int banner_ad_layout = 2131230803;
  
  public static final int barrier = 2131230804;
  
  public static final int beginning = 2131230805;
  
  /**
   * bg is entry 86, 0x7F080056. Every value in this class lies between 0x7F080000 and 0x7F080450,
   * below Integer.MAX_VALUE (0x7FFFFFFF), so the values stay positive as Java ints and compare as
   * expected with < and >. A package byte of 0x80 or more would make the int negative.
   */
  public static final int bg = 2131230806;
  
  public static final int bg_board = 2131230807;
  
  public static final int bg_bottom = 2131230808;
  
  public static final int bg_bottom_button = 2131230809;
  
  public static final int bg_bottom_progress = 2131230810;
  
  public static final int bg_bottom_space = 2131230811;
  
  public static final int bg_checkin = 2131230812;
  
  public static final int bg_coin_value_text = 2131230813;
  
  public static final int bg_dialog = 2131230814;
  
  public static final int bg_head = 2131230815;
  
  public static final int bg_icon = 2131230816;
  
  public static final int bg_reward = 2131230817;
  
  public static final int bg_reward_only_coin = 2131230818;
  
  public static final int bg_space = 2131230819;
  
  public static final int bg_text_level_stone = 2131230820;
  
  public static final int bg_time = 2131230821;
  
  public static final int bg_title = 2131230822;
  
  public static final int bg_top = 2131230823;
  
  public static final int bg_top_space = 2131230824;
  
  public static final int bg_view = 2131230825;
  
  public static final int bg_wallet = 2131230826;
  
  public static final int big_coin_icon = 2131230827;
  
  public static final int big_pic = 2131230828;
  
  public static final int big_stone_image = 2131230829;
  
  public static final int big_stone_level_name_text_view = 2131230830;
  
  public static final int bind_account = 2131230831;
  
  public static final int blocking = 2131230832;
  
  public static final int blue_granule_container = 2131230833;
  
  public static final int board = 2131230834;
  
  public static final int bold = 2131230835;
  
  public static final int bold_italic = 2131230836;
  
  public static final int bottom = 2131230837;
  
  public static final int bottom_btn = 2131230838;
  
  public static final int bottom_buttons_background = 2131230839;
  
  public static final int bottom_icon_space = 2131230840;
  
  public static final int bottom_progress = 2131230841;
  
  public static final int bottom_rl = 2131230842;
  
  public static final int bottom_space = 2131230843;
  
  public static final int bottom_text = 2131230844;
  
  public static final int bottom_text_line = 2131230845;
  
  public static final int box_image = 2131230846;
  
  public static final int box_space = 2131230847;
  
  public static final int browser_actions_header_text = 2131230848;
  
  public static final int browser_actions_menu_item_icon = 2131230849;
  
  public static final int browser_actions_menu_item_text = 2131230850;
  
  public static final int browser_actions_menu_items = 2131230851;
  
  public static final int browser_actions_menu_view = 2131230852;
  
  /**
   * The btn_ fields run from btn_action at entry 133 (2131230853) to btn_watch_ad at entry 148
   * (2131230868), sixteen ids in a row.
   */
  public static final int btn_action = 2131230853;
  
  public static final int btn_ally_complaining = 2131230854;
  
  public static final int btn_back = 2131230855;
  
  public static final int btn_commit_typed = 2131230856;
  
  public static final int btn_double = 2131230857;
  
  public static final int btn_enemy_irony = 2131230858;
  
  public static final int btn_fuck_the_idiot = 2131230859;
  
  public static final int btn_most_freq = 2131230860;
  
  public static final int btn_offer_your_kneels = 2131230861;
  
  public static final int btn_raise_up_gamemaster = 2131230862;
  
  public static final int btn_seduce_beauty = 2131230863;
  
  public static final int btn_share = 2131230864;
  
  public static final int btn_space = 2131230865;
  
  public static final int btn_start = 2131230866;
  
  public static final int btn_switch_input_method = 2131230867;
  
  public static final int btn_watch_ad = 2131230868;
  
  /**
   * button is entry 149 (0x7F080095) and is the shortest of the button names, so it sorts ahead of
   * all of them.
   */
  public static final int button = 2131230869;
  
  /**
   * buttonPanel comes before button_accelerate_by_ad because 'P' (0x50) sorts below '_' (0x5F). In
   * a case-insensitive order it would land after every button_ name, so the order in this class is
   * plain byte order, not dictionary order.
   */
  public static final int buttonPanel = 2131230870;
  
  public static final int button_accelerate_by_ad = 2131230871;
  
  public static final int button_accelerate_by_coin = 2131230872;
  
  public static final int button_agree = 2131230873;
  
  public static final int button_bg = 2131230874;
  
  public static final int button_click = 2131230875;
  
  public static final int button_close = 2131230876;
  
  public static final int button_continue = 2131230877;
  
  public static final int button_disagree = 2131230878;
  
  public static final int button_left_guideline = 2131230879;
  
  public static final int button_light = 2131230880;
  
  public static final int button_login_wechat = 2131230881;
  
  public static final int button_negative = 2131230882;
  
  public static final int button_no = 2131230883;
  
  public static final int button_permission_authorize = 2131230884;
  
  public static final int button_positive = 2131230885;
  
  public static final int button_right_guideline = 2131230886;
  
  public static final int button_space = 2131230887;
  
  public static final int button_text = 2131230888;
  
  public static final int button_top_guideline = 2131230889;
  
  public static final int buy_button = 2131230890;
  
  public static final int cancel = 2131230891;
  
  public static final int cancel_action = 2131230892;
  
  public static final int cancel_bg = 2131230893;
  
  public static final int cancel_imageview = 2131230894;
  
  public static final int cart_container = 2131230895;
  
  public static final int cash_image_view = 2131230896;
  
  public static final int cash_value_text = 2131230897;
  
  public static final int cash_withdraw_button = 2131230898;
  
  public static final int center = 2131230899;
  
  public static final int centerCrop = 2131230900;
  
  public static final int centerInside = 2131230901;
  
  public static final int center_horizontal = 2131230902;
  
  public static final int center_vertical = 2131230903;
  
  public static final int chains = 2131230904;
  
  /**
   * The check_in_ fields fill entries 185 to 190. check_version (entry 191) follows them because
   * 'v' sorts after 'i'. checkbox (entry 192) follows check_version because, at the sixth
   * character, '_' (0x5F) is below 'b' (0x62).
   */
  public static final int check_in_days_layout = 2131230905;
  
  public static final int check_in_gift_day = 2131230906;
  
  public static final int check_in_gift_icon = 2131230907;
  
  public static final int check_in_gift_mark_icon = 2131230908;
  
  public static final int check_in_gift_reward_value = 2131230909;
  
  public static final int check_in_gift_title_icon = 2131230910;
  
  public static final int check_version = 2131230911;
  
  public static final int checkbox = 2131230912;
  
  public static final int choice = 2131230913;
  
  public static final int chronometer = 2131230914;
  
  public static final int circle = 2131230915;
  
  public static final int circle_count_down = 2131230916;
  
  public static final int circle_space = 2131230917;
  
  public static final int clear = 2131230918;
  
  public static final int click_title = 2131230919;
  
  public static final int clip_horizontal = 2131230920;
  
  public static final int clip_vertical = 2131230921;
  
  public static final int close = 2131230922;
  
  public static final int close_bottom_space = 2131230923;
  
  public static final int close_btn = 2131230924;
  
  /**
   * findViewById(R$id.close_button) returns null when the current view hierarchy holds no view
   * with id 2131230925 (entry 205, 0x7F0800CD). A caller must inflate a layout that declares this
   * id before using the result.
   */
  public static final int close_button = 2131230925;
  
  public static final int close_space = 2131230926;
  
  public static final int close_timer = 2131230927;
  
  public static final int coin_detail_button = 2131230928;
  
  public static final int coin_icon = 2131230929;
  
  public static final int coin_image_view = 2131230930;
  
  public static final int coin_space = 2131230931;
  
  public static final int coin_space_walk = 2131230932;
  
  public static final int coin_type_text_view = 2131230933;
  
  public static final int coin_value_text = 2131230934;
  
  public static final int coin_value_text_view = 2131230935;
  
  public static final int coins_layout = 2131230936;
  
  public static final int collapseActionView = 2131230937;
  
  public static final int container = 2131230938;
  
  public static final int content = 2131230939;
  
  public static final int contentPanel = 2131230940;
  
  public static final int content_image_view = 2131230941;
  
  public static final int content_layout = 2131230942;
  
  public static final int content_rl = 2131230943;
  
  public static final int content_space = 2131230944;
  
  public static final int content_status = 2131230945;
  
  public static final int content_text = 2131230946;
  
  /**
   * content_text_view (2131230947) and content_textview (2131230948) are separate ids. A switch
   * may list both as separate cases, and a view matches only the one its layout assigned, so the
   * two names must not be used interchangeably.
   */
  public static final int content_text_view = 2131230947;
  
  public static final int content_textview = 2131230948;
  
  public static final int content_view = 2131230949;
  
  public static final int copy_button = 2131230950;
  
  public static final int count_down_time = 2131230951;
  
  public static final int count_down_title = 2131230952;
  
  public static final int counter_time_text_view = 2131230953;
  
  public static final int current_version = 2131230954;
  
  public static final int custom = 2131230955;
  
  public static final int customPanel = 2131230956;
  
  public static final int custom_subtitle = 2131230957;
  
  public static final int custom_title = 2131230958;
  
  public static final int daily_task_recycler_view = 2131230959;
  
  public static final int declaration_text_view = 2131230960;
  
  public static final int decor_content_parent = 2131230961;
  
  public static final int default_activity_button = 2131230962;
  
  public static final int dialog = 2131230963;
  
  public static final int dialog_background = 2131230964;
  
  public static final int dialog_bg = 2131230965;
  
  public static final int dialog_layer = 2131230966;
  
  public static final int dialog_loading_view = 2131230967;
  
  public static final int dimensions = 2131230968;
  
  public static final int direct = 2131230969;
  
  public static final int disableHome = 2131230970;
  
  public static final int divider = 2131230971;
  
  public static final int divider_line_2 = 2131230972;
  
  public static final int dog_icon = 2131230973;
  
  public static final int download_btn = 2131230974;
  
  public static final int download_info_progress = 2131230975;
  
  public static final int download_layout = 2131230976;
  
  public static final int edit = 2131230977;
  
  public static final int edit_query = 2131230978;
  
  public static final int end = 2131230979;
  
  public static final int end_padder = 2131230980;
  
  public static final int expand_activities_button = 2131230981;
  
  public static final int expanded_menu = 2131230982;
  
  public static final int feedback = 2131230983;
  
  public static final int feedback_back = 2131230984;
  
  public static final int feedback_content = 2131230985;
  
  public static final int feedback_email = 2131230986;
  
  public static final int feedback_scroll_view = 2131230987;
  
  public static final int feedback_submit_btn = 2131230988;
  
  public static final int fill = 2131230989;
  
  public static final int fill_horizontal = 2131230990;
  
  public static final int fill_vertical = 2131230991;
  
  public static final int fitCenter = 2131230992;
  
  public static final int fitEnd = 2131230993;
  
  public static final int fitStart = 2131230994;
  
  public static final int fitXY = 2131230995;
  
  public static final int floated_treasure_box = 2131230996;
  
  public static final int fm_container = 2131230997;
  
  public static final int force_upgrade_description = 2131230998;
  
  public static final int force_upgrade_text = 2131230999;
  
  public static final int forever = 2131231000;
  
  public static final int free_get_red_packet_title_text_view = 2131231001;
  
  public static final int free_text_view = 2131231002;
  
  public static final int free_upgrade_notice = 2131231003;
  
  public static final int free_wealth_value_percentage_text = 2131231004;
  
  public static final int game_task_recycler_view = 2131231005;
  
  public static final int game_unit_container_view = 2131231006;
  
  public static final int gaming_sound_switch = 2131231007;
  
  public static final int gaming_sound_text = 2131231008;
  
  public static final int gem_mine_background_image_view = 2131231009;
  
  /**
   * Android's View.setTag(int, Object) throws IllegalArgumentException for keys that do not belong
   * to an application package. This value, 2131231010 (entry 290), carries the 0x7F top byte and
   * is accepted as such a key.
   */
  public static final int glide_custom_view_target_tag = 2131231010;
  
  public static final int go_to_remind_text_view = 2131231011;
  
  /**
   * gone holds 2131231012 (entry 292), an ordinary id. It is not View.GONE, whose value is 8.
   * Likewise invisible further down is 2131231058 and not View.INVISIBLE, which is 4.
   */
  public static final int gone = 2131231012;
  
  public static final int group_divider = 2131231013;
  
  public static final int groups = 2131231014;
  
  public static final int has_gotten_coin_title_text_view = 2131231015;
  
  public static final int has_gotten_coin_value_text_view = 2131231016;
  
  public static final int height = 2131231017;
  
  public static final int highest_dog_icon = 2131231018;
  
  public static final int history_recycler_view = 2131231019;
  
  public static final int hms_message_text = 2131231020;
  
  public static final int hms_progress_bar = 2131231021;
  
  public static final int hms_progress_text = 2131231022;
  
  public static final int home = 2131231023;
  
  public static final int homeAsUp = 2131231024;
  
  public static final int how_to_invite_title_image_view = 2131231025;
  
  public static final int ic_text_accelerate = 2131231026;
  
  public static final int ic_text_redpacket = 2131231027;
  
  public static final int ic_text_store = 2131231028;
  
  public static final int ic_text_task = 2131231029;
  
  public static final int ic_weixin = 2131231030;
  
  public static final int icon = 2131231031;
  
  public static final int icon_group = 2131231032;
  
  public static final int icon_play = 2131231033;
  
  public static final int id_button_container = 2131231034;
  
  public static final int ifRoom = 2131231035;
  
  public static final int illustration_login = 2131231036;
  
  public static final int image = 2131231037;
  
  public static final int image_bg = 2131231038;
  
  public static final int image_bottom_light = 2131231039;
  
  public static final int image_cart = 2131231040;
  
  public static final int image_in_cart_light = 2131231041;
  
  public static final int image_reward = 2131231042;
  
  public static final int image_space = 2131231043;
  
  public static final int image_stone = 2131231044;
  
  public static final int image_view = 2131231045;
  
  public static final int img = 2131231046;
  
  public static final int img_bg_checkin = 2131231047;
  
  public static final int img_result = 2131231048;
  
  public static final int img_reward = 2131231049;
  
  public static final int img_reward_space = 2131231050;
  
  public static final int img_space = 2131231051;
  
  public static final int info = 2131231052;
  
  public static final int interstitial_View = 2131231053;
  
  public static final int interstitial_close_button = 2131231054;
  
  public static final int interstitial_parent = 2131231055;
  
  public static final int interstitial_timer_image = 2131231056;
  
  public static final int interstitial_webview = 2131231057;
  
  public static final int invisible = 2131231058;
  
  /**
   * The invite fields start here at entry 339 (2131231059) and end with
   * invite_skill_title_image_view at entry 357, nineteen ids in a row. italic follows at entry 358
   * because 'n' sorts before 't'.
   */
  public static final int invite = 2131231059;
  
  public static final int invite_button = 2131231060;
  
  public static final int invite_button_space = 2131231061;
  
  public static final int invite_code_layout = 2131231062;
  
  public static final int invite_code_text_view = 2131231063;
  
  public static final int invite_code_title_text_view = 2131231064;
  
  public static final int invite_detail_background = 2131231065;
  
  public static final int invite_details_layout = 2131231066;
  
  public static final int invite_list_button = 2131231067;
  
  public static final int invite_people_count_text_view = 2131231068;
  
  public static final int invite_ratio_improve_description_text_view = 2131231069;
  
  public static final int invite_register_time_text_view = 2131231070;
  
  /**
   * invite_skill_detail_text_view_1 to _3 are 2131231071 to 2131231073, and the matching icon
   * views follow at 2131231074 to 2131231076. Detail view i and icon view i are therefore three
   * apart for i from 1 to 3; a new name sorting between them would change that spacing.
   */
  public static final int invite_skill_detail_text_view_1 = 2131231071;
  
  public static final int invite_skill_detail_text_view_2 = 2131231072;
  
  public static final int invite_skill_detail_text_view_3 = 2131231073;
  
  public static final int invite_skill_icon_text_view_1 = 2131231074;
  
  public static final int invite_skill_icon_text_view_2 = 2131231075;
  
  public static final int invite_skill_icon_text_view_3 = 2131231076;
  
  public static final int invite_skill_title_image_view = 2131231077;
  
  public static final int italic = 2131231078;
  
  public static final int item_left_space = 2131231079;
  
  public static final int item_right_space = 2131231080;
  
  public static final int item_touch_helper_previous_elevation = 2131231081;
  
  /**
   * The iv_ fields run from iv_app at entry 362 (2131231082) to iv_withdraw at entry 403
   * (2131231123), forty-two consecutive ids.
   */
  public static final int iv_app = 2131231082;
  
  public static final int iv_arrow_mobile = 2131231083;
  
  public static final int iv_arrow_qq = 2131231084;
  
  public static final int iv_arrow_weixin = 2131231085;
  
  public static final int iv_back = 2131231086;
  
  public static final int iv_button = 2131231087;
  
  public static final int iv_button_value = 2131231088;
  
  public static final int iv_cash_value_icon = 2131231089;
  
  public static final int iv_close = 2131231090;
  
  public static final int iv_coin = 2131231091;
  
  public static final int iv_collect = 2131231092;
  
  public static final int iv_hand = 2131231093;
  
  public static final int iv_icon = 2131231094;
  
  public static final int iv_invite = 2131231095;
  
  public static final int iv_invite_code = 2131231096;
  
  public static final int iv_invite_copy = 2131231097;
  
  public static final int iv_light = 2131231098;
  
  public static final int iv_mountain = 2131231099;
  
  public static final int iv_mountain_bottom = 2131231100;
  
  public static final int iv_only_coin = 2131231101;
  
  public static final int iv_play = 2131231102;
  
  public static final int iv_play_way = 2131231103;
  
  public static final int iv_question_mark = 2131231104;
  
  public static final int iv_rail_end = 2131231105;
  
  public static final int iv_selected = 2131231106;
  
  public static final int iv_settings = 2131231107;
  
  public static final int iv_small_coin = 2131231108;
  
  public static final int iv_small_wealth = 2131231109;
  
  public static final int iv_stars = 2131231110;
  
  /**
   * iv_task_tab_01_off comes before iv_task_tab_01_on because 'f' sorts before 'n'. The four tab
   * fields are 2131231111 to 2131231114, so the _on view of a tab is always one above its _off
   * view.
   */
  public static final int iv_task_tab_01_off = 2131231111;
  
  public static final int iv_task_tab_01_on = 2131231112;
  
  public static final int iv_task_tab_02_off = 2131231113;
  
  public static final int iv_task_tab_02_on = 2131231114;
  
  public static final int iv_title = 2131231115;
  
  public static final int iv_top = 2131231116;
  
  public static final int iv_top_coin = 2131231117;
  
  public static final int iv_uncollected = 2131231118;
  
  public static final int iv_unfinished = 2131231119;
  
  public static final int iv_value = 2131231120;
  
  public static final int iv_wallet = 2131231121;
  
  public static final int iv_wealth = 2131231122;
  
  public static final int iv_withdraw = 2131231123;
  
  public static final int layout = 2131231124;
  
  public static final int layout_gift = 2131231125;
  
  public static final int layout_rail = 2131231126;
  
  public static final int left = 2131231127;
  
  public static final int left_decorate_image_view = 2131231128;
  
  public static final int left_icon = 2131231129;
  
  public static final int left_line = 2131231130;
  
  public static final int left_tab = 2131231131;
  
  /**
   * The level_reward_ fields occupy entries 412 to 423 (2131231132 to 2131231143).
   * level_reward_view sorts last among them because 'v' follows 't' in level_reward_text.
   */
  public static final int level_reward_background = 2131231132;
  
  public static final int level_reward_cash_icon = 2131231133;
  
  public static final int level_reward_item_first_bar = 2131231134;
  
  public static final int level_reward_item_info = 2131231135;
  
  public static final int level_reward_item_level_text = 2131231136;
  
  public static final int level_reward_item_second_bar = 2131231137;
  
  public static final int level_reward_item_tick = 2131231138;
  
  public static final int level_reward_item_value = 2131231139;
  
  public static final int level_reward_progress_bar = 2131231140;
  
  public static final int level_reward_target_text = 2131231141;
  
  public static final int level_reward_text = 2131231142;
  
  public static final int level_reward_view = 2131231143;
  
  public static final int light = 2131231144;
  
  public static final int light_view = 2131231145;
  
  public static final int lin_top = 2131231146;
  
  public static final int lin_withdraw_restrict = 2131231147;
  
  /**
   * line1 and line3 hold adjacent values, 2131231148 and 2131231149. The digit in a name does not
   * give its offset; only the name's place in sorted order does.
   */
  public static final int line1 = 2131231148;
  
  public static final int line3 = 2131231149;
  
  public static final int line_between_icon_1_and_2 = 2131231150;
  
  public static final int line_between_icon_2_and_3 = 2131231151;
  
  public static final int linear_buttons = 2131231152;
  
  public static final int linear_icons = 2131231153;
  
  public static final int listMode = 2131231154;
  
  public static final int list_bottom_space = 2131231155;
  
  public static final int list_item = 2131231156;
  
  public static final int list_top_space = 2131231157;
  
  public static final int loading_animation_view = 2131231158;
  
  public static final int loading_guide_line = 2131231159;
  
  public static final int loading_progress_bar = 2131231160;
  
  public static final int loading_text = 2131231161;
  
  public static final int lock_icon = 2131231162;
  
  public static final int login_layout = 2131231163;
  
  public static final int login_privacy_text_with_link = 2131231164;
  
  public static final int logout = 2131231165;
  
  public static final int lottery_back_button = 2131231166;
  
  public static final int lottery_btn = 2131231167;
  
  public static final int lottery_spin_view = 2131231168;
  
  public static final int lottie_layer_name = 2131231169;
  
  public static final int main_recycler_view = 2131231170;
  
  public static final int main_ui_layout = 2131231171;
  
  public static final int matrix = 2131231172;
  
  public static final int media_actions = 2131231173;
  
  public static final int menu_bottom_space = 2131231174;
  
  public static final int menu_top_space = 2131231175;
  
  public static final int message = 2131231176;
  
  public static final int middle = 2131231177;
  
  public static final int middle_close_space = 2131231178;
  
  /**
   * The mission_ fields form three runs of three: description views at 2131231179 to 2131231181,
   * icons at 2131231182 to 2131231184, and text views at 2131231185 to 2131231187. Within each
   * run, the field ending in _1 plus i reaches the one ending in i + 1 for i from 0 to 2.
   */
  public static final int mission_description_text_view_1 = 2131231179;
  
  public static final int mission_description_text_view_2 = 2131231180;
  
  public static final int mission_description_text_view_3 = 2131231181;
  
  public static final int mission_icon_1 = 2131231182;
  
  public static final int mission_icon_2 = 2131231183;
  
  public static final int mission_icon_3 = 2131231184;
  
  public static final int mission_text_view_1 = 2131231185;
  
  public static final int mission_text_view_2 = 2131231186;
  
  public static final int mission_text_view_3 = 2131231187;
  
  public static final int modify_info = 2131231188;
  
  public static final int modify_mobile = 2131231189;
  
  public static final int modify_portrait = 2131231190;
  
  public static final int modify_qq = 2131231191;
  
  public static final int modify_username = 2131231192;
  
  public static final int modify_weixin = 2131231193;
  
  public static final int money_layout = 2131231194;
  
  public static final int money_value_text = 2131231195;
  
  public static final int multiply = 2131231196;
  
  public static final int my_coin_icon = 2131231197;
  
  public static final int my_coin_text = 2131231198;
  
  public static final int my_coin_title = 2131231199;
  
  /**
   * nail_bottom_left, nail_bottom_right, nail_top_left and nail_top_right are 2131231200 to
   * 2131231203. Because "bottom" sorts before "top", the order of the values does not follow the
   * on-screen position the names suggest.
   */
  public static final int nail_bottom_left = 2131231200;
  
  public static final int nail_bottom_right = 2131231201;
  
  public static final int nail_top_left = 2131231202;
  
  public static final int nail_top_right = 2131231203;
  
  public static final int name_layout = 2131231204;
  
  public static final int name_text_view = 2131231205;
  
  public static final int name_textview = 2131231206;
  
  public static final int never = 2131231207;
  
  public static final int new_user_tag = 2131231208;
  
  public static final int next_time_text_view = 2131231209;
  
  /**
   * none holds an ordinary positive id, 2131231210 (entry 490, 0x7F0801EA). It is not View.NO_ID,
   * which is -1, and a view given this id is found by findViewById like any other.
   */
  public static final int none = 2131231210;
  
  public static final int normal = 2131231211;
  
  public static final int notification_background = 2131231212;
  
  public static final int notification_container = 2131231213;
  
  public static final int notification_main_column = 2131231214;
  
  public static final int notification_main_column_container = 2131231215;
  
  public static final int notification_title = 2131231216;
  
  public static final int offline_subtitle = 2131231217;
  
  public static final int offline_title = 2131231218;
  
  public static final int ok = 2131231219;
  
  public static final int other_user_reward_text_view = 2131231220;
  
  public static final int out_space = 2131231221;
  
  public static final int oval = 2131231222;
  
  public static final int packed = 2131231223;
  
  public static final int parent = 2131231224;
  
  public static final int parentPanel = 2131231225;
  
  /**
   * part1 is entry 506 (2131231226). Its four part1_ variants take entries 507 to 510, which
   * pushes part2 to 2131231231, five above part1, and part3_bg to 2131231232.
   */
  public static final int part1 = 2131231226;
  
  public static final int part1_layout = 2131231227;
  
  public static final int part1_limit_times = 2131231228;
  
  public static final int part1_open_bg = 2131231229;
  
  public static final int part1_open_button = 2131231230;
  
  public static final int part2 = 2131231231;
  
  public static final int part3_bg = 2131231232;
  
  public static final int part3_layout = 2131231233;
  
  public static final int part3_light_bg = 2131231234;
  
  public static final int part3_next_time = 2131231235;
  
  public static final int part3_tip = 2131231236;
  
  public static final int percent = 2131231237;
  
  public static final int permission_sub_layout = 2131231238;
  
  public static final int play_btn = 2131231239;
  
  public static final int price_text_view = 2131231240;
  
  public static final int price_type_icon_image_view = 2131231241;
  
  public static final int primary_left_guideline = 2131231242;
  
  public static final int primary_right_guideline = 2131231243;
  
  public static final int primary_top_guideline = 2131231244;
  
  public static final int primary_view = 2131231245;
  
  public static final int primary_view_container = 2131231246;
  
  public static final int privacy_content_part5_with_link = 2131231247;
  
  public static final int privacy_infomation_icon_image = 2131231248;
  
  public static final int privacy_policy = 2131231249;
  
  public static final int privacy_root_view = 2131231250;
  
  public static final int progressBar1 = 2131231251;
  
  public static final int progress_back_view = 2131231252;
  
  /**
   * progress_bar (2131231253) and progressbar (2131231260) are seven apart. The six other
   * progress_ names sort between them because '_' (0x5F) is below 'b' (0x62).
   */
  public static final int progress_bar = 2131231253;
  
  public static final int progress_bar_container = 2131231254;
  
  public static final int progress_circular = 2131231255;
  
  public static final int progress_current_view = 2131231256;
  
  public static final int progress_horizontal = 2131231257;
  
  public static final int progress_image = 2131231258;
  
  public static final int progress_info = 2131231259;
  
  public static final int progressbar = 2131231260;
  
  public static final int promote_ad_icon_container = 2131231261;
  
  /**
   * The push_ fields fill entries 542 to 554 (2131231262 to 2131231274), thirteen ids.
   * qr_code_button_image_view follows at 555 because 'q' comes after 'p'.
   */
  public static final int push_big_bigtext_defaultView = 2131231262;
  
  public static final int push_big_bigview_defaultView = 2131231263;
  
  public static final int push_big_defaultView = 2131231264;
  
  public static final int push_big_notification = 2131231265;
  
  public static final int push_big_notification_content = 2131231266;
  
  public static final int push_big_notification_date = 2131231267;
  
  public static final int push_big_notification_icon = 2131231268;
  
  public static final int push_big_notification_icon2 = 2131231269;
  
  public static final int push_big_notification_title = 2131231270;
  
  public static final int push_big_pic_default_Content = 2131231271;
  
  public static final int push_big_text_notification_area = 2131231272;
  
  public static final int push_pure_bigview_banner = 2131231273;
  
  public static final int push_pure_bigview_expanded = 2131231274;
  
  public static final int qr_code_button_image_view = 2131231275;
  
  public static final int qr_code_button_text_view = 2131231276;
  
  public static final int qr_code_image_view = 2131231277;
  
  public static final int quiz_btn = 2131231278;
  
  public static final int quiz_entry_wrapper = 2131231279;
  
  public static final int radio = 2131231280;
  
  public static final int rating = 2131231281;
  
  public static final int rectangle = 2131231282;
  
  public static final int recycler = 2131231283;
  
  public static final int recycler_view = 2131231284;
  
  /**
   * red_dot_quiz is entry 565 (2131231285), just before the red_packet_ run. It sorts first
   * because, at the fifth character, 'd' is below 'p'. The red_packet_ fields then fill entries
   * 566 to 617, fifty-two ids in a row.
   */
  public static final int red_dot_quiz = 2131231285;
  
  public static final int red_packet_background_1 = 2131231286;
  
  public static final int red_packet_background_2 = 2131231287;
  
  public static final int red_packet_background_3 = 2131231288;
  
  public static final int red_packet_bg_image = 2131231289;
  
  public static final int red_packet_bottom_text = 2131231290;
  
  public static final int red_packet_cash_bg_image = 2131231291;
  
  public static final int red_packet_cash_button = 2131231292;
  
  public static final int red_packet_cash_mid_text = 2131231293;
  
  public static final int red_packet_cash_progress_back_view = 2131231294;
  
  public static final int red_packet_cash_progress_current_view = 2131231295;
  
  public static final int red_packet_cash_sub = 2131231296;
  
  public static final int red_packet_cash_time = 2131231297;
  
  public static final int red_packet_cash_title = 2131231298;
  
  public static final int red_packet_cash_toast = 2131231299;
  
  public static final int red_packet_cash_total_value = 2131231300;
  
  public static final int red_packet_cash_total_value_unit = 2131231301;
  
  public static final int red_packet_finished_view = 2131231302;
  
  public static final int red_packet_open_button = 2131231303;
  
  public static final int red_packet_rain_icon = 2131231304;
  
  public static final int red_packet_rain_icon_layout = 2131231305;
  
  public static final int red_packet_rain_icon_lottie = 2131231306;
  
  public static final int red_packet_rain_space = 2131231307;
  
  public static final int red_packet_rain_time = 2131231308;
  
  public static final int red_packet_rain_unlock_icon = 2131231309;
  
  public static final int red_packet_result_bg_image = 2131231310;
  
  public static final int red_packet_result_button = 2131231311;
  
  public static final int red_packet_result_light_bg = 2131231312;
  
  public static final int red_packet_result_mid_text = 2131231313;
  
  public static final int red_packet_result_progress_back_view = 2131231314;
  
  public static final int red_packet_result_progress_current_view = 2131231315;
  
  public static final int red_packet_result_reward_value = 2131231316;
  
  public static final int red_packet_result_reward_value_unit = 2131231317;
  
  public static final int red_packet_result_sub = 2131231318;
  
  public static final int red_packet_result_time = 2131231319;
  
  public static final int red_packet_result_tip = 2131231320;
  
  public static final int red_packet_result_title = 2131231321;
  
  public static final int red_packet_sub = 2131231322;
  
  public static final int red_packet_title = 2131231323;
  
  /**
   * red_packet_unit_text_view_1 (2131231324) and red_packet_value_text_view_1 (2131231328) differ
   * by four. The vertical pair, red_packet_vertical_unit_text_view_1 (2131231332) and
   * red_packet_vertical_value_text_view_1 (2131231335), differ by three. The gap differs because
   * red_packet_value sorts inside the first one, so one fixed spacing cannot reach both pairs.
   */
  public static final int red_packet_unit_text_view_1 = 2131231324;
  
  public static final int red_packet_unit_text_view_2 = 2131231325;
  
  public static final int red_packet_unit_text_view_3 = 2131231326;
  
  public static final int red_packet_value = 2131231327;
  
  public static final int red_packet_value_text_view_1 = 2131231328;
  
  public static final int red_packet_value_text_view_2 = 2131231329;
  
  public static final int red_packet_value_text_view_3 = 2131231330;
  
  public static final int red_packet_value_unit = 2131231331;
  
  public static final int red_packet_vertical_unit_text_view_1 = 2131231332;
  
  public static final int red_packet_vertical_unit_text_view_2 = 2131231333;
  
  public static final int red_packet_vertical_unit_text_view_3 = 2131231334;
  
  public static final int red_packet_vertical_value_text_view_1 = 2131231335;
  
  public static final int red_packet_vertical_value_text_view_2 = 2131231336;
  
  public static final int red_packet_vertical_value_text_view_3 = 2131231337;
  
  public static final int refuse = 2131231338;
  
  public static final int remaining_cash = 2131231339;
  
  public static final int remaining_times = 2131231340;
  
  public static final int restart = 2131231341;
  
  public static final int reverse = 2131231342;
  
  public static final int reviews = 2131231343;
  
  public static final int reward_coin_text = 2131231344;
  
  public static final int reward_coin_view = 2131231345;
  
  public static final int reward_double_btn = 2131231346;
  
  public static final int reward_level_lottie = 2131231347;
  
  public static final int reward_level_progress_bar_bg = 2131231348;
  
  public static final int reward_level_treasure_icon = 2131231349;
  
  public static final int reward_space = 2131231350;
  
  public static final int reward_text = 2131231351;
  
  public static final int reward_title_space = 2131231352;
  
  /**
   * rewardedvideo_View through rewardedvideo_webview (2131231353 to 2131231357) have the same five
   * suffixes, in the same order, as the interstitial_ fields at 2131231053 to 2131231057. They are
   * exactly 300 entries apart, but that gap comes only from how many names sort between the two
   * groups, so neither group can be computed from the other.
   */
  public static final int rewardedvideo_View = 2131231353;
  
  public static final int rewardedvideo_close_button = 2131231354;
  
  public static final int rewardedvideo_parent = 2131231355;
  
  public static final int rewardedvideo_timer_image = 2131231356;
  
  public static final int rewardedvideo_webview = 2131231357;
  
  public static final int ribbon = 2131231358;
  
  public static final int right = 2131231359;
  
  public static final int right_arrow_1 = 2131231360;
  
  public static final int right_arrow_2 = 2131231361;
  
  public static final int right_btn = 2131231362;
  
  public static final int right_decorate_image_view = 2131231363;
  
  public static final int right_icon = 2131231364;
  
  public static final int right_line = 2131231365;
  
  public static final int right_side = 2131231366;
  
  public static final int right_tab = 2131231367;
  
  public static final int right_top_space = 2131231368;
  
  /**
   * root_view (2131231369) and rootview (2131231370) are adjacent but distinct. A view that a
   * layout gives one of them is not found with the other.
   */
  public static final int root_view = 2131231369;
  
  public static final int rootview = 2131231370;
  
  public static final int rope = 2131231371;
  
  public static final int round_rect = 2131231372;
  
  /**
   * Each rule_N pair takes two entries, icon view first, because 'i' sorts before 't'. So
   * rule_N_icon_image_view equals 2131231373 + 2 × (N − 1). For N = 3 that gives 2131231377, which
   * matches rule_3_icon_image_view.
   */
  public static final int rule_1_icon_image_view = 2131231373;
  
  public static final int rule_1_text_view = 2131231374;
  
  public static final int rule_2_icon_image_view = 2131231375;
  
  public static final int rule_2_text_view = 2131231376;
  
  public static final int rule_3_icon_image_view = 2131231377;
  
  public static final int rule_3_text_view = 2131231378;
  
  public static final int rules_button = 2131231379;
  
  public static final int save = 2131231380;
  
  public static final int screen = 2131231381;
  
  public static final int screen_right_line = 2131231382;
  
  public static final int scrollIndicatorDown = 2131231383;
  
  public static final int scrollIndicatorUp = 2131231384;
  
  public static final int scrollView = 2131231385;
  
  public static final int scroll_layout = 2131231386;
  
  public static final int scroll_view = 2131231387;
  
  public static final int search_badge = 2131231388;
  
  public static final int search_bar = 2131231389;
  
  public static final int search_button = 2131231390;
  
  public static final int search_close_btn = 2131231391;
  
  public static final int search_edit_frame = 2131231392;
  
  public static final int search_go_btn = 2131231393;
  
  public static final int search_mag_icon = 2131231394;
  
  public static final int search_plate = 2131231395;
  
  public static final int search_src_text = 2131231396;
  
  public static final int search_voice_btn = 2131231397;
  
  public static final int select_dialog_listview = 2131231398;
  
  public static final int shortcut = 2131231399;
  
  public static final int showCustom = 2131231400;
  
  public static final int showHome = 2131231401;
  
  public static final int showTitle = 2131231402;
  
  public static final int size_layout = 2131231403;
  
  public static final int small_btn = 2131231404;
  
  public static final int small_stone_image = 2131231405;
  
  public static final int small_stone_level_name_text_view = 2131231406;
  
  public static final int smallicon = 2131231407;
  
  public static final int sound_setting_background = 2131231408;
  
  public static final int sound_setting_button = 2131231409;
  
  public static final int sound_setting_layout = 2131231410;
  
  public static final int spacer = 2131231411;
  
  public static final int speaker_icon = 2131231412;
  
  /**
   * The spin_ fields fill entries 693 to 705 (2131231413 to 2131231425). splash_ad_icon follows at
   * 706 because 'l' is below 'p' at the third character.
   */
  public static final int spin_blue_image = 2131231413;
  
  public static final int spin_blurred_blue_image = 2131231414;
  
  public static final int spin_blurred_image = 2131231415;
  
  public static final int spin_button = 2131231416;
  
  public static final int spin_button_container = 2131231417;
  
  public static final int spin_end_anim = 2131231418;
  
  public static final int spin_guide_hand = 2131231419;
  
  public static final int spin_light_1 = 2131231420;
  
  public static final int spin_light_2 = 2131231421;
  
  public static final int spin_pointer = 2131231422;
  
  public static final int spin_ring = 2131231423;
  
  public static final int spin_wheel_bg = 2131231424;
  
  public static final int spin_wheel_container = 2131231425;
  
  public static final int splash_ad_icon = 2131231426;
  
  public static final int splash_close_button = 2131231427;
  
  public static final int splash_image_view = 2131231428;
  
  public static final int splash_parent = 2131231429;
  
  public static final int split_action_bar = 2131231430;
  
  public static final int split_line = 2131231431;
  
  public static final int sponsor = 2131231432;
  
  public static final int spread = 2131231433;
  
  public static final int spread_inside = 2131231434;
  
  public static final int src_atop = 2131231435;
  
  public static final int src_in = 2131231436;
  
  public static final int src_over = 2131231437;
  
  public static final int standard = 2131231438;
  
  public static final int star = 2131231439;
  
  public static final int star_image_view = 2131231440;
  
  public static final int start = 2131231441;
  
  public static final int status_bar_latest_event_content = 2131231442;
  
  public static final int statusbarutil_fake_status_bar_view = 2131231443;
  
  public static final int statusbarutil_translucent_view = 2131231444;
  
  /**
   * Each step_N group holds five fields: description, icon, image, text and title. So the same
   * field in step N + 1 is five higher; for example, step_1_icon_image_view is 2131231446 and
   * step_2_icon_image_view is 2131231451.
   */
  public static final int step_1_description_text_view = 2131231445;
  
  public static final int step_1_icon_image_view = 2131231446;
  
  public static final int step_1_image_view = 2131231447;
  
  public static final int step_1_text_view = 2131231448;
  
  public static final int step_1_title_text_view = 2131231449;
  
  public static final int step_2_description_text_view = 2131231450;
  
  public static final int step_2_icon_image_view = 2131231451;
  
  public static final int step_2_image_view = 2131231452;
  
  public static final int step_2_text_view = 2131231453;
  
  public static final int step_2_title_text_view = 2131231454;
  
  public static final int step_3_description_text_view = 2131231455;
  
  public static final int step_3_icon_image_view = 2131231456;
  
  public static final int step_3_image_view = 2131231457;
  
  public static final int step_3_text_view = 2131231458;
  
  public static final int step_3_title_text_view = 2131231459;
  
  public static final int step_background_1 = 2131231460;
  
  public static final int step_background_2 = 2131231461;
  
  public static final int step_background_3 = 2131231462;
  
  public static final int stone_avatar_image_view = 2131231463;
  
  public static final int stone_group = 2131231464;
  
  public static final int stone_image_view = 2131231465;
  
  public static final int stone_level_text_view = 2131231466;
  
  public static final int stone_name_image_view = 2131231467;
  
  public static final int stone_name_text_view = 2131231468;
  
  public static final int store_btn = 2131231469;
  
  public static final int submenuarrow = 2131231470;
  
  public static final int submit = 2131231471;
  
  public static final int submit_area = 2131231472;
  
  public static final int subtitle = 2131231473;
  
  public static final int subtitle_container = 2131231474;
  
  public static final int subtitle_top_guideline = 2131231475;
  
  public static final int tabMode = 2131231476;
  
  /**
   * tag_transition_group and the two tag_unhandled_ fields are ordinary entries 757 to 759
   * (2131231477 to 2131231479). Nothing in their values sets them apart from the other ids in this
   * class.
   */
  public static final int tag_transition_group = 2131231477;
  
  public static final int tag_unhandled_key_event_manager = 2131231478;
  
  public static final int tag_unhandled_key_listeners = 2131231479;
  
  public static final int task_btn = 2131231480;
  
  public static final int task_finished_view = 2131231481;
  
  public static final int task_progress_back_view = 2131231482;
  
  public static final int task_progress_fore_view = 2131231483;
  
  public static final int task_progress_full_view = 2131231484;
  
  /**
   * text (2131231485) and text2 (2131231486) are adjacent. textSpacerNoButtons follows text2
   * because '2' (0x32) is below 'S' (0x53), and text_agree comes only after both textSpacer names
   * because 'S' is below '_'.
   */
  public static final int text = 2131231485;
  
  public static final int text2 = 2131231486;
  
  public static final int textSpacerNoButtons = 2131231487;
  
  public static final int textSpacerNoTitle = 2131231488;
  
  public static final int text_agree = 2131231489;
  
  public static final int text_button = 2131231490;
  
  public static final int text_cancel = 2131231491;
  
  public static final int text_chance = 2131231492;
  
  public static final int text_content = 2131231493;
  
  public static final int text_income = 2131231494;
  
  public static final int text_login = 2131231495;
  
  public static final int text_offline_double = 2131231496;
  
  public static final int text_ok = 2131231497;
  
  public static final int text_refuse = 2131231498;
  
  public static final int text_title = 2131231499;
  
  public static final int text_upgrade = 2131231500;
  
  public static final int third_app_dl_progress_text = 2131231501;
  
  public static final int third_app_dl_progressbar = 2131231502;
  
  public static final int third_app_warn_text = 2131231503;
  
  public static final int time = 2131231504;
  
  public static final int time_counter_layout = 2131231505;
  
  public static final int time_space = 2131231506;
  
  public static final int time_text_view = 2131231507;
  
  public static final int tip = 2131231508;
  
  public static final int tipTextView = 2131231509;
  
  public static final int tip_accelerate_cart = 2131231510;
  
  public static final int tip_accelerate_wealth = 2131231511;
  
  /**
   * title is entry 792 (2131231512). titleDividerNoCustom takes entry 793, ahead of
   * title_background, because a capital letter sorts below '_'. The title fields end with
   * title_top_guideline at entry 804.
   */
  public static final int title = 2131231512;
  
  public static final int titleDividerNoCustom = 2131231513;
  
  public static final int title_background = 2131231514;
  
  public static final int title_container = 2131231515;
  
  public static final int title_content_view = 2131231516;
  
  public static final int title_image_view = 2131231517;
  
  public static final int title_space = 2131231518;
  
  public static final int title_template = 2131231519;
  
  public static final int title_text = 2131231520;
  
  public static final int title_text_view = 2131231521;
  
  public static final int title_text_view_1 = 2131231522;
  
  public static final int title_text_view_2 = 2131231523;
  
  public static final int title_top_guideline = 2131231524;
  
  public static final int to_go_remind_button = 2131231525;
  
  public static final int toast_text = 2131231526;
  
  public static final int tool_bar = 2131231527;
  
  public static final int top = 2131231528;
  
  public static final int topPanel = 2131231529;
  
  public static final int top_background = 2131231530;
  
  public static final int top_background_image_view = 2131231531;
  
  public static final int top_bar = 2131231532;
  
  public static final int top_close_space = 2131231533;
  
  public static final int top_img = 2131231534;
  
  public static final int top_invite_button = 2131231535;
  
  public static final int top_space = 2131231536;
  
  public static final int top_view = 2131231537;
  
  public static final int total_can_get_coin_text_view = 2131231538;
  
  public static final int total_can_get_coin_value_text_view = 2131231539;
  
  public static final int total_person_space = 2131231540;
  
  public static final int total_wealth_value_speed_text = 2131231541;
  
  public static final int total_wealth_value_text = 2131231542;
  
  public static final int treasure_content_view = 2131231543;
  
  public static final int treasure_error_view = 2131231544;
  
  public static final int treasure_item_btn_icon = 2131231545;
  
  public static final int treasure_item_btn_num = 2131231546;
  
  public static final int treasure_item_btn_text = 2131231547;
  
  public static final int treasure_item_get_reward_btn_layout = 2131231548;
  
  public static final int treasure_item_ongoing_time = 2131231549;
  
  public static final int treasure_item_ongoing_work_btn_layout = 2131231550;
  
  public static final int treasure_item_to_work_btn_layout = 2131231551;
  
  public static final int treasure_loading_view = 2131231552;
  
  public static final int treasure_root = 2131231553;
  
  public static final int treasure_work_button_layout = 2131231554;
  
  public static final int treasure_work_image = 2131231555;
  
  public static final int treasure_work_image_bg = 2131231556;
  
  public static final int treasure_work_image_bottom = 2131231557;
  
  public static final int treasure_work_image_layout = 2131231558;
  
  public static final int treasure_work_progress_current = 2131231559;
  
  /**
   * The tt_ fields run from tt_ad_logo at entry 840 (2131231560) to tt_video_traffic_tip_tv at
   * entry 980 (2131231700). That is 141 ids, the largest run sharing one prefix in this class.
   */
  public static final int tt_ad_logo = 2131231560;
  
  public static final int tt_backup_draw_bg = 2131231561;
  
  public static final int tt_battery_time_layout = 2131231562;
  
  public static final int tt_browser_download_btn = 2131231563;
  
  public static final int tt_browser_download_btn_stub = 2131231564;
  
  public static final int tt_browser_progress = 2131231565;
  
  public static final int tt_browser_titlebar_dark_view_stub = 2131231566;
  
  public static final int tt_browser_titlebar_view_stub = 2131231567;
  
  public static final int tt_browser_webview = 2131231568;
  
  public static final int tt_browser_webview_loading = 2131231569;
  
  public static final int tt_bu_close = 2131231570;
  
  public static final int tt_bu_desc = 2131231571;
  
  public static final int tt_bu_download = 2131231572;
  
  public static final int tt_bu_icon = 2131231573;
  
  public static final int tt_bu_img = 2131231574;
  
  public static final int tt_bu_img_1 = 2131231575;
  
  public static final int tt_bu_img_2 = 2131231576;
  
  public static final int tt_bu_img_3 = 2131231577;
  
  public static final int tt_bu_img_container = 2131231578;
  
  public static final int tt_bu_img_content = 2131231579;
  
  public static final int tt_bu_name = 2131231580;
  
  public static final int tt_bu_score = 2131231581;
  
  public static final int tt_bu_score_bar = 2131231582;
  
  public static final int tt_bu_title = 2131231583;
  
  public static final int tt_bu_video_container = 2131231584;
  
  public static final int tt_bu_video_container_inner = 2131231585;
  
  public static final int tt_bu_video_icon = 2131231586;
  
  public static final int tt_bu_video_name1 = 2131231587;
  
  public static final int tt_bu_video_name2 = 2131231588;
  
  public static final int tt_bu_video_score = 2131231589;
  
  public static final int tt_bu_video_score_bar = 2131231590;
  
  public static final int tt_click_lower_non_content_layout = 2131231591;
  
  public static final int tt_click_upper_non_content_layout = 2131231592;
  
  public static final int tt_column_line = 2131231593;
  
  public static final int tt_comment_backup = 2131231594;
  
  public static final int tt_comment_vertical = 2131231595;
  
  public static final int tt_dislike_header_back = 2131231596;
  
  public static final int tt_dislike_header_tv = 2131231597;
  
  public static final int tt_dislike_line1 = 2131231598;
  
  public static final int tt_dislike_title_content = 2131231599;
  
  public static final int tt_filer_words_lv = 2131231600;
  
  public static final int tt_filer_words_lv_second = 2131231601;
  
  public static final int tt_image = 2131231602;
  
  public static final int tt_insert_ad_img = 2131231603;
  
  public static final int tt_insert_ad_logo = 2131231604;
  
  public static final int tt_insert_ad_text = 2131231605;
  
  public static final int tt_insert_dislike_icon_img = 2131231606;
  
  public static final int tt_insert_express_ad_fl = 2131231607;
  
  public static final int tt_install_btn_no = 2131231608;
  
  public static final int tt_install_btn_yes = 2131231609;
  
  public static final int tt_install_content = 2131231610;
  
  public static final int tt_install_title = 2131231611;
  
  public static final int tt_item_arrow = 2131231612;
  
  public static final int tt_item_tv = 2131231613;
  
  public static final int tt_message = 2131231614;
  
  public static final int tt_native_video_container = 2131231615;
  
  public static final int tt_native_video_frame = 2131231616;
  
  public static final int tt_native_video_img_cover = 2131231617;
  
  public static final int tt_native_video_img_cover_viewStub = 2131231618;
  
  public static final int tt_native_video_img_id = 2131231619;
  
  public static final int tt_native_video_layout = 2131231620;
  
  public static final int tt_native_video_play = 2131231621;
  
  public static final int tt_native_video_titlebar = 2131231622;
  
  public static final int tt_negtive = 2131231623;
  
  public static final int tt_playable_ad_close = 2131231624;
  
  public static final int tt_playable_ad_close_layout = 2131231625;
  
  public static final int tt_playable_loading = 2131231626;
  
  public static final int tt_playable_pb_view = 2131231627;
  
  public static final int tt_playable_play = 2131231628;
  
  public static final int tt_playable_progress_tip = 2131231629;
  
  public static final int tt_positive = 2131231630;
  
  public static final int tt_rb_score = 2131231631;
  
  public static final int tt_rb_score_backup = 2131231632;
  
  public static final int tt_reward_ad_appname = 2131231633;
  
  public static final int tt_reward_ad_appname_backup = 2131231634;
  
  public static final int tt_reward_ad_download = 2131231635;
  
  public static final int tt_reward_ad_download_backup = 2131231636;
  
  public static final int tt_reward_ad_download_layout = 2131231637;
  
  public static final int tt_reward_ad_icon = 2131231638;
  
  public static final int tt_reward_ad_icon_backup = 2131231639;
  
  public static final int tt_reward_browser_webview = 2131231640;
  
  public static final int tt_reward_full_endcard_backup = 2131231641;
  
  public static final int tt_reward_playable_loading = 2131231642;
  
  public static final int tt_reward_root = 2131231643;
  
  public static final int tt_rl_download = 2131231644;
  
  public static final int tt_root_view = 2131231645;
  
  public static final int tt_splash_ad_gif = 2131231646;
  
  public static final int tt_splash_express_container = 2131231647;
  
  public static final int tt_splash_skip_btn = 2131231648;
  
  public static final int tt_splash_video_ad_mute = 2131231649;
  
  public static final int tt_splash_video_container = 2131231650;
  
  public static final int tt_title = 2131231651;
  
  public static final int tt_titlebar_back = 2131231652;
  
  public static final int tt_titlebar_close = 2131231653;
  
  public static final int tt_titlebar_title = 2131231654;
  
  public static final int tt_top_countdown = 2131231655;
  
  public static final int tt_top_dislike = 2131231656;
  
  public static final int tt_top_layout_proxy = 2131231657;
  
  public static final int tt_top_mute = 2131231658;
  
  public static final int tt_top_skip = 2131231659;
  
  public static final int tt_video_ad_bottom_layout = 2131231660;
  
  public static final int tt_video_ad_button = 2131231661;
  
  public static final int tt_video_ad_button_draw = 2131231662;
  
  public static final int tt_video_ad_close = 2131231663;
  
  public static final int tt_video_ad_close_layout = 2131231664;
  
  public static final int tt_video_ad_cover = 2131231665;
  
  public static final int tt_video_ad_cover_center_layout = 2131231666;
  
  public static final int tt_video_ad_cover_center_layout_draw = 2131231667;
  
  public static final int tt_video_ad_covers = 2131231668;
  
  public static final int tt_video_ad_finish_cover_image = 2131231669;
  
  public static final int tt_video_ad_full_screen = 2131231670;
  
  public static final int tt_video_ad_logo_image = 2131231671;
  
  public static final int tt_video_ad_name = 2131231672;
  
  public static final int tt_video_ad_replay = 2131231673;
  
  public static final int tt_video_back = 2131231674;
  
  public static final int tt_video_btn_ad_image_tv = 2131231675;
  
  public static final int tt_video_close = 2131231676;
  
  public static final int tt_video_current_time = 2131231677;
  
  public static final int tt_video_draw_layout_viewStub = 2131231678;
  
  public static final int tt_video_fullscreen_back = 2131231679;
  
  public static final int tt_video_loading_cover_image = 2131231680;
  
  public static final int tt_video_loading_progress = 2131231681;
  
  public static final int tt_video_loading_retry = 2131231682;
  
  public static final int tt_video_loading_retry_layout = 2131231683;
  
  public static final int tt_video_play = 2131231684;
  
  public static final int tt_video_progress = 2131231685;
  
  public static final int tt_video_retry = 2131231686;
  
  public static final int tt_video_retry_des = 2131231687;
  
  public static final int tt_video_reward_bar = 2131231688;
  
  public static final int tt_video_reward_container = 2131231689;
  
  public static final int tt_video_seekbar = 2131231690;
  
  public static final int tt_video_time_left_time = 2131231691;
  
  public static final int tt_video_time_play = 2131231692;
  
  public static final int tt_video_title = 2131231693;
  
  public static final int tt_video_top_layout = 2131231694;
  
  public static final int tt_video_top_title = 2131231695;
  
  public static final int tt_video_traffic_continue_play_btn = 2131231696;
  
  public static final int tt_video_traffic_continue_play_tv = 2131231697;
  
  public static final int tt_video_traffic_tip_layout = 2131231698;
  
  public static final int tt_video_traffic_tip_layout_viewStub = 2131231699;
  
  public static final int tt_video_traffic_tip_tv = 2131231700;
  
  /**
   * The tv_ fields fill entries 981 to 1042 (2131231701 to 2131231762), sixty-two ids.
   * txv_candidate_text comes next at 1043 because 'v' sorts below 'x'.
   */
  public static final int tv_accelerate_ad = 2131231701;
  
  public static final int tv_accelerate_by_ad = 2131231702;
  
  public static final int tv_accelerate_by_coin = 2131231703;
  
  public static final int tv_accelerate_coins = 2131231704;
  
  public static final int tv_agreement = 2131231705;
  
  public static final int tv_amount = 2131231706;
  
  public static final int tv_bind_mobile = 2131231707;
  
  public static final int tv_bind_qq = 2131231708;
  
  public static final int tv_bind_weixin = 2131231709;
  
  public static final int tv_button = 2131231710;
  
  public static final int tv_button_value = 2131231711;
  
  public static final int tv_cash_value = 2131231712;
  
  public static final int tv_check_in = 2131231713;
  
  public static final int tv_checkbox = 2131231714;
  
  public static final int tv_checkin_day = 2131231715;
  
  public static final int tv_close = 2131231716;
  
  public static final int tv_close_count_down = 2131231717;
  
  public static final int tv_coin = 2131231718;
  
  public static final int tv_coin_only_value = 2131231719;
  
  public static final int tv_coin_value = 2131231720;
  
  public static final int tv_coins = 2131231721;
  
  public static final int tv_collected = 2131231722;
  
  public static final int tv_content = 2131231723;
  
  public static final int tv_current_level = 2131231724;
  
  public static final int tv_current_version = 2131231725;
  
  public static final int tv_daily_operation = 2131231726;
  
  public static final int tv_date = 2131231727;
  
  public static final int tv_get_money = 2131231728;
  
  public static final int tv_give_up = 2131231729;
  
  public static final int tv_index = 2131231730;
  
  public static final int tv_invite_code = 2131231731;
  
  public static final int tv_left_times = 2131231732;
  
  public static final int tv_left_times_notice = 2131231733;
  
  public static final int tv_level_stone = 2131231734;
  
  public static final int tv_level_wealth = 2131231735;
  
  public static final int tv_message = 2131231736;
  
  public static final int tv_money = 2131231737;
  
  public static final int tv_money_center = 2131231738;
  
  public static final int tv_name = 2131231739;
  
  public static final int tv_only_coin = 2131231740;
  
  public static final int tv_option = 2131231741;
  
  public static final int tv_progress = 2131231742;
  
  public static final int tv_red_packet = 2131231743;
  
  public static final int tv_restrict_level = 2131231744;
  
  public static final int tv_restrict_title = 2131231745;
  
  public static final int tv_reward = 2131231746;
  
  public static final int tv_reward_tips = 2131231747;
  
  public static final int tv_rewards_value = 2131231748;
  
  public static final int tv_share_reward_value = 2131231749;
  
  public static final int tv_status = 2131231750;
  
  public static final int tv_submit = 2131231751;
  
  public static final int tv_time = 2131231752;
  
  public static final int tv_title = 2131231753;
  
  public static final int tv_total_person = 2131231754;
  
  public static final int tv_user_name = 2131231755;
  
  public static final int tv_value = 2131231756;
  
  public static final int tv_ver = 2131231757;
  
  public static final int tv_version_name = 2131231758;
  
  public static final int tv_wealth = 2131231759;
  
  public static final int tv_wealth_value = 2131231760;
  
  public static final int tv_withdraw_history = 2131231761;
  
  public static final int tv_withdraw_tips = 2131231762;
  
  public static final int txv_candidate_text = 2131231763;
  
  public static final int uniform = 2131231764;
  
  /**
   * unit_0 is entry 1045 (2131231765, 0x7F080415). The unit_ names are sorted character by
   * character, not by the number they end in.
   */
  public static final int unit_0 = 2131231765;
  
  public static final int unit_1 = 2131231766;
  
  /**
   * unit_10 is 2131231767, only two above unit_0. unit_1 is a prefix of unit_10 to unit_15, so all
   * six sort between unit_1 and unit_2. Adding an index to unit_0 therefore gives the wrong field:
   * unit_0 + 2 is unit_10, not unit_2.
   */
  public static final int unit_10 = 2131231767;
  
  public static final int unit_11 = 2131231768;
  
  public static final int unit_12 = 2131231769;
  
  public static final int unit_13 = 2131231770;
  
  public static final int unit_14 = 2131231771;
  
  public static final int unit_15 = 2131231772;
  
  /**
   * From unit_2 (entry 1053, 2131231773) the numbers run in order again. For example, unit_9 is
   * unit_2 + 7 = 2131231780.
   */
  public static final int unit_2 = 2131231773;
  
  public static final int unit_3 = 2131231774;
  
  public static final int unit_4 = 2131231775;
  
  public static final int unit_5 = 2131231776;
  
  public static final int unit_6 = 2131231777;
  
  public static final int unit_7 = 2131231778;
  
  public static final int unit_8 = 2131231779;
  
  public static final int unit_9 = 2131231780;
  
  /**
   * unlock_bg through unlock_star take entries 1061 to 1065, directly after unit_9 at 1060,
   * because "unl" sorts after "uni".
   */
  public static final int unlock_bg = 2131231781;
  
  public static final int unlock_icon = 2131231782;
  
  public static final int unlock_level_text_tip = 2131231783;
  
  public static final int unlock_light = 2131231784;
  
  public static final int unlock_star = 2131231785;
  
  public static final int unregister_account = 2131231786;
  
  public static final int up = 2131231787;
  
  public static final int upgrade_item_text_view = 2131231788;
  
  public static final int upgrade_text = 2131231789;
  
  public static final int upgrade_view = 2131231790;
  
  /**
   * useLogo (2131231791) follows upgrade_view because 'p' is below 's'. It precedes user_agreement
   * because 'L' (0x4C) is below 'r' (0x72), even though both names start with "use".
   */
  public static final int useLogo = 2131231791;
  
  public static final int user_agreement = 2131231792;
  
  public static final int user_head_image_view = 2131231793;
  
  public static final int user_info = 2131231794;
  
  public static final int user_name_text_view = 2131231795;
  
  public static final int user_wealth_layout = 2131231796;
  
  public static final int ver_space = 2131231797;
  
  public static final int version_layout = 2131231798;
  
  public static final int version_textview = 2131231799;
  
  /**
   * view is entry 1080 (2131231800, 0x7F080438). It is an id like the others, not a type, and it
   * takes part in lookups only through this number.
   */
  public static final int view = 2131231800;
  
  public static final int wallet = 2131231801;
  
  public static final int wallet_inner_left_line = 2131231802;
  
  public static final int wealth_space = 2131231803;
  
  public static final int wealth_value_icon_view = 2131231804;
  
  /**
   * webView (2131231805) and webview (2131231809) differ only in case but hold different numbers.
   * Three web_ names sort between them because 'V' (0x56) is below '_' (0x5F), and '_' is below
   * 'v' (0x76).
   */
  public static final int webView = 2131231805;
  
  public static final int web_content_view = 2131231806;
  
  public static final int web_error_view = 2131231807;
  
  public static final int web_loading_view = 2131231808;
  
  public static final int webview = 2131231809;
  
  /**
   * The four webview_activity_ fields are 2131231810 to 2131231813. The back and forward buttons
   * are three apart because bottom_bar and close_button sort between them.
   */
  public static final int webview_activity_back_button = 2131231810;
  
  public static final int webview_activity_bottom_bar = 2131231811;
  
  public static final int webview_activity_close_button = 2131231812;
  
  public static final int webview_activity_forward_button = 2131231813;
  
  /**
   * Within each weixin_ button pair, the image view comes just before the text view because 'i'
   * sorts below 't'. The friend pair is 2131231814 and 2131231815, and the group pair follows at
   * 2131231816 and 2131231817.
   */
  public static final int weixin_friend_button_image_view = 2131231814;
  
  public static final int weixin_friend_button_text_view = 2131231815;
  
  public static final int weixin_group_button_image_view = 2131231816;
  
  public static final int weixin_group_button_text_view = 2131231817;
  
  public static final int weixin_image_view = 2131231818;
  
  public static final int width = 2131231819;
  
  public static final int withText = 2131231820;
  
  public static final int withdraw = 2131231821;
  
  public static final int work_btn = 2131231822;
  
  public static final int wrap = 2131231823;
  
  /**
   * wrap_content holds the highest value, 2131231824 (0x7F080450, entry 1104). The class therefore
   * holds 1105 consecutive ids, from entry 0 to entry 1104, well inside the 16-bit entry range
   * that ends at 0xFFFF.
   */
  public static final int wrap_content = 2131231824;
}
