/*
 * Holds integer ids for data binding: _all is 0 and address is 1.
 */
package com.cydara.mytvsuper;

public class BR {
  public static final int _all = 0;

  public static final int address = 1;
}
