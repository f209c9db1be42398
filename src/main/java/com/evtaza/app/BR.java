/*
 * Gives each name a distinct int, numbered consecutively from 0 in alphabetical order after _all,
 * so each value works as a compact key.
 */
package com.evtaza.app;

public class BR {
  /**
   * _all holds 0, below every named key; the other names run from 1 to 20.
   */
  public static final int _all = 0;

  public static final int event = 1;

  public static final int eventItem = 2;

  public static final int fragmentViewProfileBinding = 3;

  public static final int gift = 4;

  public static final int giftDetails = 5;

  public static final int giftInboxItem = 6;

  public static final int giftItem = 7;

  public static final int messagesInboxItem = 8;

  public static final int messagesOutboxItem = 9;

  public static final int musicDetails = 10;

  public static final int musicDownloadItem = 11;

  public static final int musicInboxItem = 12;

  public static final int musicItem = 13;

  public static final int musicOutboxItem = 14;

  public static final int place = 15;

  public static final int question = 16;

  public static final int requestUser = 17;

  public static final int response = 18;

  public static final int review = 19;

  /**
   * user sorts last alphabetically, so it holds the highest value, 20.
   */
  public static final int user = 20;
}
