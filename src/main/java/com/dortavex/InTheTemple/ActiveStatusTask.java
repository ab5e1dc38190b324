/*
 * Fetches an on/off setting through AdHelper.request under the key from AdHelper.settingKey, and
 * enables the helper only when the reply text equals "ON", ignoring case. When the helper is then
 * active and AdHelper.counter() is a multiple of 12, it also requests the network id and sends
 * app, platform and network parameters to AdHelper.url. Any exception is printed and dropped.
 */
package com.dortavex.InTheTemple;

import java.util.Hashtable;

final class ActiveStatusTask
  implements Runnable
{
  private final AdHelper helper;
  private final String networkId;

  ActiveStatusTask(AdHelper helper, String networkId)
  {
    this.helper = helper;
    this.networkId = networkId;
  }

  public final void run()
  {
    try
    {
      // Cleared first so that a null reply leaves status null and disables the helper, instead of
      // reusing the last value.
      this.helper.status = null;
      byte[] response = AdHelper.request(this.helper, AdHelper.settingKey(this.helper), null);
      if (response != null)
        this.helper.status = new String(response);
      if ((this.helper.status != null) && (this.helper.status.equalsIgnoreCase("ON")))
        AdHelper.setEnabled(this.helper, true);
      else
        AdHelper.setEnabled(this.helper, false);
      if ((this.helper != null) && (AdHelper.isActive(this.helper)) && (AdHelper.counter() % 12 == 0))
      {
        AdHelper.request(this.helper, this.networkId, null);
        Hashtable params = new Hashtable();
        params.put("SMAppID", "" + AdHelper.appId(this.helper));
        params.put("PlatformID", "3");
        params.put("AdsNetworkID", this.helper.networkId);
        AdHelper.request(this.helper, AdHelper.url(this.helper), params);
      }
    }
    catch (Exception e)
    {
      System.out.println(" Exception  in handleInnerActiveSuv = " + e);
    }
  }
}
