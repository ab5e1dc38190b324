/*
 * MIDlet whose start stores itself in the static midlet field and shows an AdCanvas, which uses
 * that field to reach the ad manager. On destroy it builds a configuration table of string
 * settings and asks a VservManager to show its end-of-app content. The isEndInstanceRunning flag
 * makes the destroy work run at most once.
 */
package obsatra;

import com.dortavex.InTheTemple.VservManager;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SMMidlet extends MIDlet {
	public static SMMidlet midlet;
	static Hashtable configHashTable;
	static MIDlet vservMidlet;
	static boolean isEndInstanceRunning = false;

	public void startApp() {
		midlet = this;

		AdCanvas ac = new AdCanvas();
		Display.getDisplay(this).setCurrent(ac);

	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {
		vservMidlet = this;
		// The flag is set and never cleared here, so a second destroy call returns at once.
		if (isEndInstanceRunning)
			return;
		isEndInstanceRunning = true;
		configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure", "false");

		configHashTable.put("zoneId", "YOUR_ZONE_ID");

		configHashTable.put("viewMandatory", "true");

		configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");

		configHashTable.put("supportedScreens",
				"352x288|300x250|216x162|168x126|120x90");

		configHashTable.put("staticAdPosition", "0");

		configHashTable.put("staticAdTemplate", "staticAd_end.txt");

		configHashTable.put("showAds", "true");

		VservManager vservManager = new VservManager(vservMidlet,
				configHashTable);
		vservManager.showAtEnd();
	}

	public void startMainApp() {
		System.out.println("Call Main App");
	}

}
