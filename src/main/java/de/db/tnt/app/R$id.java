package de.db.tnt.app;

/**
 * Each constant is an Android resource ID packed as 0xPPTTEEEE: a package byte of 0x7F, a type
 * byte, and a 16-bit entry index. Every value in this class has type byte 0x09. For example,
 * action_bar is 2131296325, which is 0x7F090045, entry 69. The values run with no gaps from
 * 2131296256 (0x7F090000) to 2131296584 (0x7F090148, entry 328). That gives 329 entries, so no two
 * names share a number.
 */
public final class R$id
{
  /**
   * Entries are sorted by name, not by value, so the next free number cannot be read from the last
   * line. action_bar is entry 69, while the line after it, action_bar_activity_content, is entry
   * 55.
   */
  public final static int action_bar = 2131296325;
  public final static int action_bar_activity_content = 2131296311;
  public final static int action_bar_container = 2131296324;
  public final static int action_bar_overlay_layout = 2131296328;
  public final static int action_bar_root = 2131296323;
  public final static int action_bar_subtitle = 2131296332;
  public final static int action_bar_title = 2131296331;
  public final static int action_barcode = 2131296582;
  public final static int action_context_bar = 2131296326;
  public final static int action_locating = 2131296584;
  public final static int action_menu_divider = 2131296312;
  public final static int action_menu_presenter = 2131296313;
  public final static int action_mode_close_button = 2131296333;
  public final static int action_nfc = 2131296583;
  public final static int activity_chooser_view_content = 2131296334;
  /**
   * Names such as alignBounds, always, never, ifRoom, withText, top, left and center are plain
   * resource IDs here. They are not the flag values the same words have in XML attributes. center
   * is 2131296277, not Gravity.CENTER (17), so passing it where a gravity or show-as-action flag
   * is expected gives a wrong result.
   */
  public final static int alignBounds = 2131296267;
  public final static int alignMargins = 2131296268;
  public final static int always = 2131296291;
  public final static int anim_layout_uic_horizontal = 2131296381;
  public final static int anim_layout_vdv_horizontal = 2131296397;
  public final static int ap_login_text = 2131296362;
  public final static int ap_register_text = 2131296368;
  public final static int ap_registration_button = 2131296369;
  public final static int auto_focus = 2131296314;
  public final static int beginning = 2131296284;
  public final static int bike_booking = 2131296443;
  public final static int bike_name = 2131296442;
  public final static int book_now = 2131296307;
  public final static int bottom = 2131296270;
  public final static int buyButton = 2131296301;
  public final static int buy_now = 2131296306;
  public final static int buy_with_google = 2131296305;
  public final static int cc_emailaddress_edittext = 2131296363;
  public final static int cc_forgot_pin = 2131296366;
  public final static int cc_pin_edittext = 2131296364;
  public final static int cc_registration_button = 2131296403;
  public final static int cc_registration_layout = 2131296402;
  public final static int cc_rule = 2131296367;
  public final static int cc_submit_button = 2131296365;
  public final static int center = 2131296277;
  public final static int center_horizontal = 2131296275;
  public final static int center_vertical = 2131296273;
  public final static int checkBox_bikes = 2131296472;
  public final static int checkBox_stations = 2131296473;
  public final static int checkBox_vehicles = 2131296471;
  public final static int checkbox = 2131296342;
  public final static int classic = 2131296308;
  public final static int clip_horizontal = 2131296280;
  public final static int clip_vertical = 2131296279;
  public final static int collapseActionView = 2131296293;
  public final static int container = 2131296358;
  public final static int decode = 2131296315;
  public final static int decode_failed = 2131296316;
  public final static int decode_succeeded = 2131296317;
  public final static int default_activity_button = 2131296337;
  public final static int dialog = 2131296294;
  public final static int disableHome = 2131296264;
  public final static int drawer_layout = 2131296357;
  public final static int dropdown = 2131296295;
  public final static int dtp_datePicker = 2131296568;
  public final static int dtp_layout = 2131296566;
  public final static int dtp_timePicker = 2131296569;
  public final static int edit_query = 2131296345;
  public final static int end = 2131296282;
  public final static int expand_activities_button = 2131296335;
  public final static int expanded_menu = 2131296341;
  public final static int fill = 2131296278;
  public final static int fill_horizontal = 2131296276;
  public final static int fill_vertical = 2131296274;
  public final static int grayscale = 2131296309;
  public final static int holo_dark = 2131296296;
  public final static int holo_light = 2131296297;
  public final static int home = 2131296318;
  public final static int homeAsUp = 2131296261;
  public final static int horizontal = 2131296265;
  public final static int hybrid = 2131296288;
  public final static int icon = 2131296339;
  public final static int ifRoom = 2131296290;
  public final static int image = 2131296336;
  public final static int image_splashscreen = 2131296518;
  public final static int info_progressBar = 2131296404;
  public final static int info_webview = 2131296405;
  public final static int journey_additional_info = 2131296420;
  public final static int journey_bar = 2131296412;
  public final static int journey_ci_info = 2131296414;
  public final static int journey_ci_station = 2131296416;
  public final static int journey_ci_time = 2131296415;
  public final static int journey_co_info = 2131296417;
  public final static int journey_co_station = 2131296419;
  public final static int journey_co_time = 2131296418;
  public final static int journey_content = 2131296411;
  public final static int journey_headline = 2131296407;
  public final static int journey_info = 2131296413;
  /**
   * The same name in R$layout holds a different number, and the two are not interchangeable. This
   * ID is 0x7F090096 (entry 150). The layout journey_layout is 2130903074, which is 0x7F030022.
   * Use this value to find a view, and the layout value to inflate.
   */
  public final static int journey_layout = 2131296406;
  public final static int journey_periodic_locating_end = 2131296421;
  public final static int journey_price = 2131296409;
  public final static int journey_progress_bar = 2131296410;
  public final static int journey_summary_info = 2131296422;
  public final static int journey_text = 2131296408;
  /**
   * The kontrolle_uic_* and kontrolle_vdv_* sets use the same suffixes with distinct numbers.
   * Matching entries are always 16 apart, for example kontrolle_uic_name 2131296373 and
   * kontrolle_vdv_name 2131296389. Code that handles one set must take every ID from that set.
   */
  public final static int kontrolle_uic_animlayout_vertical = 2131296370;
  public final static int kontrolle_uic_animtext = 2131296371;
  public final static int kontrolle_uic_anrede = 2131296372;
  public final static int kontrolle_uic_barcodeimage = 2131296378;
  public final static int kontrolle_uic_customer_no = 2131296379;
  public final static int kontrolle_uic_klasse = 2131296375;
  public final static int kontrolle_uic_large_animation = 2131296382;
  public final static int kontrolle_uic_large_barcode = 2131296384;
  public final static int kontrolle_uic_large_stand = 2131296385;
  public final static int kontrolle_uic_large_timer = 2131296383;
  public final static int kontrolle_uic_name = 2131296373;
  public final static int kontrolle_uic_stand = 2131296380;
  public final static int kontrolle_uic_ti_station = 2131296374;
  public final static int kontrolle_uic_timer = 2131296377;
  public final static int kontrolle_uic_uhrzeit = 2131296376;
  public final static int kontrolle_vdv_animlayout_vertical = 2131296386;
  public final static int kontrolle_vdv_animtext = 2131296387;
  public final static int kontrolle_vdv_anrede = 2131296388;
  public final static int kontrolle_vdv_barcodeimage = 2131296394;
  public final static int kontrolle_vdv_customer_no = 2131296395;
  public final static int kontrolle_vdv_klasse = 2131296391;
  public final static int kontrolle_vdv_large_animation = 2131296398;
  public final static int kontrolle_vdv_large_barcode = 2131296400;
  public final static int kontrolle_vdv_large_stand = 2131296401;
  public final static int kontrolle_vdv_large_timer = 2131296399;
  public final static int kontrolle_vdv_name = 2131296389;
  public final static int kontrolle_vdv_stand = 2131296396;
  public final static int kontrolle_vdv_ti_station = 2131296390;
  public final static int kontrolle_vdv_timer = 2131296393;
  public final static int kontrolle_vdv_uhrzeit = 2131296392;
  public final static int left = 2131296271;
  public final static int listMode = 2131296257;
  public final static int list_item = 2131296338;
  public final static int map = 2131296434;
  public final static int map_icon_more = 2131296437;
  public final static int map_icon_navigation = 2131296440;
  public final static int map_icon_star = 2131296436;
  public final static int map_info_bikes = 2131296444;
  public final static int map_info_bikes_count = 2131296446;
  public final static int map_info_bikes_count_layout = 2131296445;
  public final static int map_info_bikes_list = 2131296447;
  public final static int map_info_details = 2131296441;
  public final static int map_info_text_head = 2131296438;
  public final static int map_info_text_sub = 2131296439;
  public final static int map_info_vehicle_count = 2131296450;
  public final static int map_info_vehicle_count_layout = 2131296449;
  public final static int map_info_vehicle_list = 2131296451;
  public final static int map_info_vehicles = 2131296448;
  public final static int map_info_view = 2131296435;
  public final static int map_settings_icon = 2131296469;
  public final static int map_settings_layout = 2131296470;
  /**
   * match_parent and wrap_content hold resource IDs, not the LayoutParams sizes MATCH_PARENT (-1)
   * and WRAP_CONTENT (-2). Using them as a width or height gives a huge positive size.
   */
  public final static int match_parent = 2131296303;
  public final static int menu_profiles_add = 2131296576;
  public final static int menu_reminder_add = 2131296581;
  public final static int menu_reminder_delete = 2131296579;
  public final static int menu_reminder_edit = 2131296578;
  public final static int menu_reminder_places_add = 2131296577;
  public final static int menu_reminder_save = 2131296580;
  public final static int menu_save = 2131296575;
  public final static int middle = 2131296285;
  public final static int monochrome = 2131296310;
  public final static int nav_item_icon = 2131296429;
  public final static int nav_item_indicator = 2131296431;
  public final static int nav_item_text = 2131296430;
  /**
   * R$layout also has navigation_drawer, as 2130903076 (0x7F030024). This view ID is 0x7F090067
   * (entry 103). Mixing the two up makes a view lookup fail.
   */
  public final static int navigation_drawer = 2131296359;
  public final static int nd_app_version = 2131296428;
  public final static int nd_list = 2131296432;
  public final static int nd_profile_detail = 2131296427;
  public final static int nd_profile_header = 2131296426;
  public final static int nd_profile_icon = 2131296425;
  public final static int never = 2131296289;
  public final static int none = 2131296283;
  /**
   * This is the lowest entry, 0x7F090000. The 0x7F package byte keeps it from being 0, and 0 is
   * the platform value for "no resource".
   */
  public final static int normal = 2131296256;
  public final static int page_control = 2131296424;
  public final static int places_clear = 2131296516;
  public final static int places_editText = 2131296514;
  public final static int places_item_detail = 2131296452;
  public final static int places_item_detail_text = 2131296453;
  public final static int places_item_icon = 2131296465;
  public final static int places_item_more = 2131296468;
  public final static int places_item_name = 2131296466;
  public final static int places_item_price = 2131296467;
  public final static int places_progress_bar = 2131296515;
  public final static int po_business_email_text = 2131296484;
  public final static int po_business_image = 2131296481;
  public final static int po_business_profile_text = 2131296483;
  public final static int po_business_row = 2131296480;
  public final static int po_business_text_fields = 2131296482;
  public final static int po_private_email_text = 2131296478;
  public final static int po_private_image = 2131296475;
  public final static int po_private_profile_text = 2131296477;
  public final static int po_private_row = 2131296474;
  public final static int po_private_text_fields = 2131296476;
  public final static int po_rule = 2131296479;
  public final static int preview_view = 2131296360;
  public final static int production = 2131296298;
  public final static int progress_circular = 2131296319;
  public final static int progress_horizontal = 2131296320;
  public final static int quit = 2131296321;
  public final static int radio = 2131296344;
  public final static int realtabcontent = 2131296502;
  public final static int reminder_add_place_info = 2131296489;
  public final static int reminder_add_place_name = 2131296487;
  public final static int reminder_add_place_station = 2131296488;
  public final static int reminder_all_reminders_checkBox = 2131296497;
  public final static int reminder_checkbox_beep = 2131296499;
  public final static int reminder_checkbox_vibrate = 2131296500;
  /**
   * reminder_countdown is also a layout name, 2130903090 (0x7F030032). This view ID is 0x7F0900E5
   * (entry 229).
   */
  public final static int reminder_countdown = 2131296485;
  public final static int reminder_countdown_timePicker = 2131296486;
  public final static int reminder_datetime = 2131296509;
  public final static int reminder_datetime_timePicker = 2131296510;
  public final static int reminder_flipper = 2131296508;
  public final static int reminder_place_checkbox = 2131296491;
  public final static int reminder_place_name = 2131296490;
  public final static int reminder_place_stationname = 2131296492;
  public final static int reminder_places_list = 2131296495;
  public final static int reminder_places_text = 2131296493;
  public final static int reminder_places_title = 2131296494;
  public final static int reminder_radio_countdown = 2131296507;
  public final static int reminder_radio_datetime = 2131296506;
  public final static int reminder_radio_group = 2131296505;
  public final static int reminder_settings_layout = 2131296498;
  public final static int reminder_text = 2131296496;
  public final static int reminder_time_layout = 2131296503;
  public final static int reminder_time_text = 2131296504;
  public final static int reminder_travel_data = 2131296433;
  public final static int return_scan_result = 2131296322;
  public final static int right = 2131296272;
  public final static int rp_button = 2131296513;
  public final static int rp_edit = 2131296512;
  public final static int rp_text = 2131296511;
  public final static int sandbox = 2131296299;
  public final static int satellite = 2131296286;
  public final static int search_badge = 2131296347;
  /**
   * search_bar is also a layout name, 2130903099 (0x7F03003B). This view ID is 0x7F09005A (entry
   * 90).
   */
  public final static int search_bar = 2131296346;
  public final static int search_button = 2131296348;
  public final static int search_close_btn = 2131296353;
  public final static int search_edit_frame = 2131296349;
  public final static int search_go_btn = 2131296355;
  public final static int search_mag_icon = 2131296350;
  public final static int search_plate = 2131296351;
  public final static int search_src_text = 2131296352;
  public final static int search_voice_btn = 2131296356;
  public final static int selectionDetails = 2131296302;
  public final static int shortcut = 2131296343;
  public final static int showCustom = 2131296263;
  public final static int showHome = 2131296260;
  public final static int showTitle = 2131296262;
  public final static int splashLayout = 2131296517;
  public final static int splashProgressBar = 2131296519;
  public final static int split_action_bar = 2131296327;
  public final static int start = 2131296281;
  public final static int station_list = 2131296523;
  public final static int station_search_edit = 2131296521;
  public final static int station_search_progress_bar = 2131296522;
  public final static int station_text = 2131296520;
  public final static int status_invoice_price = 2131296525;
  public final static int status_invoice_price_text = 2131296524;
  public final static int status_mobility_bikes = 2131296534;
  public final static int status_mobility_bikes_view = 2131296533;
  public final static int status_mobility_offer = 2131296529;
  public final static int status_mobility_offer_station = 2131296530;
  public final static int status_mobility_vehicles = 2131296532;
  public final static int status_mobility_vehicles_view = 2131296531;
  public final static int status_mobility_view = 2131296528;
  public final static int status_progress_bar = 2131296526;
  public final static int status_unverb_preis = 2131296527;
  public final static int strict_sandbox = 2131296300;
  public final static int submit_area = 2131296354;
  public final static int swipe_view = 2131296423;
  public final static int tabHost = 2131296501;
  public final static int tabMode = 2131296258;
  public final static int terrain = 2131296287;
  public final static int textView = 2131296567;
  public final static int ti_angemeldetIn = 2131296535;
  public final static int ti_button_kontrolle = 2131296543;
  public final static int ti_comparestatus_progressBar = 2131296542;
  public final static int ti_positioning_info = 2131296540;
  public final static int ti_reminder_info = 2131296541;
  public final static int ti_station_search = 2131296544;
  public final static int ti_ti_station = 2131296536;
  public final static int ti_ti_time = 2131296537;
  public final static int ti_touch_travel_info = 2131296538;
  public final static int ti_touch_travel_info_text = 2131296539;
  public final static int title = 2131296340;
  public final static int to_comparestatus_progressBar = 2131296551;
  public final static int to_station_search = 2131296552;
  public final static int to_touch_travel_info = 2131296545;
  public final static int to_touch_travel_info_text = 2131296547;
  public final static int to_travel_class_radioButton_firstClass = 2131296549;
  public final static int to_travel_class_radioButton_secondClass = 2131296550;
  public final static int to_travel_class_radio_group = 2131296548;
  public final static int top = 2131296269;
  public final static int top_action_bar = 2131296329;
  public final static int touch_travel_info_headline = 2131296546;
  public final static int uco_button_station = 2131296564;
  public final static int uco_button_submit = 2131296565;
  public final static int uco_headline = 2131296553;
  public final static int uco_helptext = 2131296554;
  public final static int uco_ti_label = 2131296556;
  public final static int uco_ti_layoutblock = 2131296555;
  public final static int uco_ti_station = 2131296557;
  public final static int uco_ti_time = 2131296558;
  public final static int uco_to_label = 2131296560;
  public final static int uco_to_layout = 2131296561;
  public final static int uco_to_layoutblock = 2131296559;
  public final static int uco_to_station = 2131296562;
  public final static int uco_to_time = 2131296563;
  public final static int up = 2131296330;
  public final static int useLogo = 2131296259;
  public final static int vehicle_booking = 2131296464;
  public final static int vehicle_detail_ac = 2131296461;
  public final static int vehicle_detail_ac_image = 2131296462;
  public final static int vehicle_detail_charge_level_text = 2131296456;
  public final static int vehicle_detail_fuel_type = 2131296454;
  public final static int vehicle_detail_fuel_type_image = 2131296455;
  public final static int vehicle_detail_navi = 2131296459;
  public final static int vehicle_detail_navi_image = 2131296460;
  public final static int vehicle_detail_seats = 2131296457;
  public final static int vehicle_detail_seats_text = 2131296458;
  public final static int vehicle_fuel_type_text = 2131296463;
  public final static int vertical = 2131296266;
  public final static int viewfinder_view = 2131296361;
  public final static int w_layout = 2131296570;
  public final static int w_logo = 2131296571;
  public final static int w_touch_klasse = 2131296574;
  public final static int w_touch_station = 2131296572;
  public final static int w_touch_zeit = 2131296573;
  public final static int withText = 2131296292;
  public final static int wrap_content = 2131296304;
}
