/*
 * Fetches two ads in turn from the same request URL, each returned as a vector holding the image
 * at index 0 and its link at index 1. The first fills the top slot and the second the bottom slot,
 * and the listener is told to refresh after each one. Any exception silently skips the remaining
 * steps, but the canvas is always repainted at the end.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

final class AdRefreshTask implements Runnable {

        
    private final AdManager adManager;
        
    AdRefreshTask(AdManager adManager) {
       this.adManager = adManager;
    }
        
    public final void run() {
        try {
            Vector imgList;
            if ((imgList = ErrorReporter.fetchAd(AdManager.getAdRequestUrl(adManager))) != null) {
                AdManager.setTopAdImage(adManager, (Image)imgList.elementAt(0));
                // A top image taller than the limit is rescaled to that height at its own width;
                // with a 50-pixel limit, 240x80 becomes 240x50. The list is updated so a later
                // reuse gets the scaled image.
                if(AdManager.getTopAdImage(adManager).getHeight() > AdManager.getMaxAdHeight(adManager)){
                	imgList.setElementAt(AdManager.scaleImage(AdManager.getTopAdImage(adManager), AdManager.getTopAdImage(adManager).getWidth(), AdManager.getMaxAdHeight(adManager)), 0);
                	AdManager.setTopAdImage(adManager, (Image)imgList.elementAt(0));
                }
                AdManager.setTopAdLink(adManager, (String)imgList.elementAt(1));
                AdManager.getListener(adManager).refreshDisplay();
            }
            Vector nextImgList;
            // The second fetch fills the bottom slot; while the refresh count is under the limit,
            // the top slot is set again from the first result, as scaled, when there was one.
            if ((nextImgList = ErrorReporter.fetchAd(AdManager.getAdRequestUrl(adManager))) != null) {
            	if(imgList != null && AdManager.getRefreshCount(adManager)<AdManager.getRefreshLimit(adManager)){
            		AdManager.setTopAdImage(adManager, (Image)imgList.elementAt(0));
            		AdManager.setTopAdLink(adManager, (String)imgList.elementAt(1));
            	}
            	AdManager.setBottomAdImage(adManager, (Image)nextImgList.elementAt(0));
                AdManager.setBottomAdLink(adManager, (String)nextImgList.elementAt(1));
                AdManager.getListener(adManager).refreshDisplay();
            }
        } catch (Exception e) {}
        
        // Runs even after a failed fetch, so the canvas shows whatever slots are set.
        AdManager.getCanvas(adManager).repaint();
    }
}
