package com.dortavex.InTheTemple;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Holds the addresses, app id and on/off switch used by ActiveStatusTask, and sends its GET
 * requests through obsatra.ErrorReporter.
 */
final class AdHelper
{
  private static int count;

  String status;
  String networkId;
  private final String settingKey;
  private final String url;
  private final String appId;
  private boolean active;

  AdHelper(String settingKey, String url, String appId, String networkId)
  {
    this.settingKey = settingKey;
    this.url = url;
    this.appId = appId;
    this.networkId = networkId;
  }

  /**
   * Sends a GET to url with params appended as k=v pairs joined with '&amp;'; returns the reply's
   * bytes, or null when nothing answers.
   */
  static byte[] request(AdHelper helper, String url, Hashtable params)
  {
    StringBuffer buf = new StringBuffer(url);
    if (params != null)
    {
      char separator = '?';
      for (Enumeration keys = params.keys(); keys.hasMoreElements(); )
      {
        Object key = keys.nextElement();
        buf.append(separator).append(key).append('=').append(params.get(key));
        separator = '&';
      }
    }
    return obsatra.ErrorReporter.get(buf.toString());
  }

  static String settingKey(AdHelper helper)
  {
    return helper.settingKey;
  }

  static String url(AdHelper helper)
  {
    return helper.url;
  }

  static String appId(AdHelper helper)
  {
    return helper.appId;
  }

  static void setEnabled(AdHelper helper, boolean enabled)
  {
    helper.active = enabled;
  }

  static boolean isActive(AdHelper helper)
  {
    return helper.active;
  }

  /**
   * Returns the shared count and then increments it.
   */
  static int counter()
  {
    return count++;
  }
}
