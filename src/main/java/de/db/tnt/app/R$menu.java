package de.db.tnt.app;

public final class R$menu
{
  /**
   * Type byte 0x0E, entries 0 to 7 (0x7F0E0000 to 0x7F0E0007). reminder_places and
   * reminder_time_add are also layout names, with other numbers.
   */
  public final static int date_time_picker = 2131623936;
  public final static int profile_menu = 2131623937;
  public final static int reminder_places = 2131623938;
  public final static int reminder_places_item = 2131623939;
  public final static int reminder_save = 2131623940;
  public final static int reminder_time_add = 2131623941;
  public final static int reminder_time_edit = 2131623942;
  public final static int stationsearch = 2131623943;
}
