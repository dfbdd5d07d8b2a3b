package de.db.tnt.app;

/**
 * Layout resource IDs, type byte 0x03. The values run with no gaps from 2130903040 (0x7F030000,
 * abc_action_bar_decor) to 2130903109 (0x7F030045, widget), which is 70 entries. They are meant
 * for inflating a layout or setting content views. Several names match view IDs in R$id but have
 * different numbers, so a layout value passed to a view lookup finds nothing. Like the ID
 * constants, these are copied into callers at compile time, so changing one means recompiling
 * every user. Each value must also match the packaged resource table.
 */
public final class R$layout
{
  public final static int abc_action_bar_decor = 2130903040;
  public final static int abc_action_bar_decor_include = 2130903041;
  public final static int abc_action_bar_decor_overlay = 2130903042;
  public final static int abc_action_bar_home = 2130903043;
  public final static int abc_action_bar_tab = 2130903044;
  public final static int abc_action_bar_tabbar = 2130903045;
  public final static int abc_action_bar_title_item = 2130903046;
  public final static int abc_action_bar_view_list_nav_layout = 2130903047;
  public final static int abc_action_menu_item_layout = 2130903048;
  public final static int abc_action_menu_layout = 2130903049;
  public final static int abc_action_mode_bar = 2130903050;
  public final static int abc_action_mode_close_item = 2130903051;
  public final static int abc_activity_chooser_view = 2130903052;
  public final static int abc_activity_chooser_view_include = 2130903053;
  public final static int abc_activity_chooser_view_list_item = 2130903054;
  public final static int abc_expanded_menu_layout = 2130903055;
  public final static int abc_list_menu_item_checkbox = 2130903056;
  public final static int abc_list_menu_item_icon = 2130903057;
  public final static int abc_list_menu_item_layout = 2130903058;
  public final static int abc_list_menu_item_radio = 2130903059;
  public final static int abc_popup_menu_item_layout = 2130903060;
  public final static int abc_search_dropdown_item_icons_2line = 2130903061;
  public final static int abc_search_view = 2130903062;
  public final static int abc_simple_decor = 2130903063;
  public final static int activity_main = 2130903064;
  public final static int activity_zxing_capture = 2130903065;
  public final static int add_profile = 2130903066;
  public final static int apptheme_tab_indicator_holo = 2130903067;
  public final static int control_uic = 2130903068;
  public final static int control_uic_large = 2130903069;
  public final static int control_vdv = 2130903070;
  public final static int control_vdv_large = 2130903071;
  public final static int customercredentials = 2130903072;
  public final static int info = 2130903073;
  /**
   * The same name in R$id is 2131296406 (0x7F090096). That value finds the view, while this one
   * inflates the layout.
   */
  public final static int journey_layout = 2130903074;
  public final static int main_control = 2130903075;
  /**
   * The same name in R$id is 2131296359 (0x7F090067). That is a view ID, not this layout.
   */
  public final static int navigation_drawer = 2130903076;
  public final static int navigation_drawer_child_item = 2130903077;
  public final static int navigation_drawer_item = 2130903078;
  public final static int navigation_drawer_list = 2130903079;
  public final static int periodic_reminder_dialog = 2130903080;
  public final static int places = 2130903081;
  public final static int places_info = 2130903082;
  public final static int places_info_bike_item = 2130903083;
  public final static int places_info_bikes = 2130903084;
  public final static int places_info_vehicle = 2130903085;
  public final static int places_info_vehicle_detail = 2130903086;
  public final static int places_info_vehicle_item = 2130903087;
  public final static int places_settings = 2130903088;
  public final static int profile_overview = 2130903089;
  public final static int reminder_countdown = 2130903090;
  public final static int reminder_place_add = 2130903091;
  public final static int reminder_place_item = 2130903092;
  public final static int reminder_places = 2130903093;
  public final static int reminder_settings = 2130903094;
  public final static int reminder_time = 2130903095;
  public final static int reminder_time_add = 2130903096;
  public final static int reminder_time_picker = 2130903097;
  public final static int request_pin = 2130903098;
  public final static int search_bar = 2130903099;
  public final static int splashscreen = 2130903100;
  public final static int station_list_item = 2130903101;
  public final static int station_search = 2130903102;
  public final static int status = 2130903103;
  public final static int support_simple_spinner_dropdown_item = 2130903104;
  public final static int touchedinstart = 2130903105;
  public final static int touchedoutstart = 2130903106;
  public final static int update_checkout = 2130903107;
  public final static int update_checkout_date = 2130903108;
  public final static int widget = 2130903109;
}
