// Stand-in for the reward-video SDK (no network, no video): a video is ready at once, and play() reports it watched to the end.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

public class AdfurikunMovieReward {
	private final Activity activity;
	private AdfurikunMovieRewardListener listener;

	public AdfurikunMovieReward(String appId, Activity activity) {
		this.activity = activity;
	}

	public void setAdfurikunMovieRewardListener(AdfurikunMovieRewardListener listener) {
		this.listener = listener;
	}

	public boolean isPrepared() {
		return true;
	}

	/** The "video" ends at once: the listener hears it on the UI thread. */
	public void play() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onFinishedPlaying();
				}
			}
		});
	}
}
