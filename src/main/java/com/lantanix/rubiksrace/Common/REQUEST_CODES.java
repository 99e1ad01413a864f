/*
 * Holds distinct integer request codes, zero to four, for game and leaderboard requests.
 */
package com.lantanix.rubiksrace.Common;

public class REQUEST_CODES {
    public static final int NEW_GAME = 0;
    public static final int LAST_GAME = 1;
    public static final int SUBMIT_SCORE = 2;
    public static final int LOAD_LEADERBOARD = 3;
    public static final int LOAD_LEADERBOARD_NEXT_PAGE = 4;
}
