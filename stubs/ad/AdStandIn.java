// Stand-in for the banner and interstitial ad service (no network, no ad shown): it only keeps what was asked of it.
package ad;

public class AdStandIn {
	public boolean bannerShown;
	public int interstitials;
	public int walls;

	public void showBanner() {
		bannerShown = true;
	}

	public void hideBanner() {
		bannerShown = false;
	}

	public void showInterstitial() {
		interstitials++;
	}

	public void showWall() {
		walls++;
	}
}
