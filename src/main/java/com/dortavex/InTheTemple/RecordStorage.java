/*
 * Stores string values by key in one MIDP record store, with each record holding the text
 * "#key#value". readValue scans every record and returns the text after the marker in the last
 * match, or an empty string when none matches. writeValue rewrites every matching record in place
 * and appends a new record when none matched. Each call opens and closes the store itself, and
 * closeStore uses the shared static field to clean up after an exception.
 */
package com.dortavex.InTheTemple;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage
{
  private static String storeName = "loveSMS_11";
  private static RecordStore store;

  private RecordStorage()
  {
  }

  public static String readValue(String key)
  {
    String value = "";
    try
    {
      store = RecordStore.openRecordStore(storeName, true);
      // RecordStore record ids start at 1, so the loop runs from 1 through getNumRecords.
      for (int i = 1; i <= store.getNumRecords(); i++)
      {
        String marker = "#" + key + "#";
        byte[] record = store.getRecord(i);
        String entry = new String(record);
        if (entry.indexOf(marker) >= 0)
          value = entry.substring(entry.indexOf(marker) + marker.length());
      }
      store.closeRecordStore();
      return value;
    }
    catch (RecordStoreException e)
    {
      closeStore();
      // Returns null, not an empty string, when the store throws, so callers can get either value.
      return null;
    }
  }

  public static String writeValue(String key, String value)
  {
    String stored = "";
    try
    {
      store = RecordStore.openRecordStore(storeName, true);
      for (int i = 1; i <= store.getNumRecords(); i++)
      {
        String marker = "#" + key + "#";
        byte[] record = store.getRecord(i);
        String entry = new String(record);
        if (entry.indexOf(marker) >= 0)
        {
          stored = "#" + key + "#" + value;
          store.setRecord(i, stored.getBytes(), 0, stored.getBytes().length);
        }
      }
      store.closeRecordStore();
      // no existing record for this key was updated
      if (stored == "")
        return appendRecord(key, value);
      return "";
    }
    catch (RecordStoreException e)
    {
      closeStore();
      return e.getMessage();
    }
  }

  private static String appendRecord(String key, String value)
  {
    try
    {
      store = RecordStore.openRecordStore(storeName, true);
      String entry = "#" + key + "#" + value;
      store.addRecord(entry.getBytes(), 0, entry.getBytes().length);
      store.closeRecordStore();
      return "";
    }
    catch (RecordStoreException e)
    {
      closeStore();
      return e.getMessage();
    }
  }

  /**
   * Closes the store after a failure left it open; a store that is not open is left as it is.
   */
  private static void closeStore()
  {
    try
    {
      if (store != null)
        store.closeRecordStore();
    }
    catch (RecordStoreException e)
    {
    }
  }
}
