// Stand-in for the reward-video SDK: what the app hears from a video.
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieRewardListener {
	/** The video was watched to the end. */
	void onFinishedPlaying();
}
