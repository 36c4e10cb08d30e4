/*
 * Plain holder for a menu bar's header, logo and footer image strings.
 */
package com.ixletor.tvbmytv.model.local;

public class MenuBarImages {

  public String header_menu;

  public String logo_menu;

  public String footer_menu;
}
