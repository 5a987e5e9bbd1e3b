// Stand-in for Google Play Games sign-in and leaderboards (not the real service, which can't be had here); see README.
package com.google.example.games.basegameutils;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Signs in at once when asked, keeps the scores submitted to each leaderboard. */
public class GameHelper {
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

	private boolean signedIn;
	private final Map<String, List<Long>> submittedScores = new HashMap<String, List<Long>>();

	/** Whether the player is signed in. */
	public boolean isSignedIn() {
		return signedIn;
	}

	public void beginUserInitiatedSignIn() {
		// Signs in at once; the real GameHelper connects to Google Play services and reports the
		// result later through its listener.
		signedIn = true;
	}

	public void signOut() {
		signedIn = false;
	}

	public void submitScore(String leaderboardId, long score) {
		submittedScores.computeIfAbsent(leaderboardId, id -> new ArrayList<Long>()).add(score);
	}

	public List<Long> getSubmittedScores(String leaderboardId) {
		return submittedScores.getOrDefault(leaderboardId, new ArrayList<Long>());
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
	}
}
