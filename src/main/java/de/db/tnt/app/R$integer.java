package de.db.tnt.app;

/**
 * Type byte 0x0B. abc_max_action_buttons is 2131427328, which is 0x7F0B0000, entry 0.
 */
public final class R$integer
{
  public final static int abc_max_action_buttons = 2131427328;
  public final static int google_play_services_version = 2131427329;
}
