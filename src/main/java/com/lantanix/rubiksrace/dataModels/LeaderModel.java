package com.lantanix.rubiksrace.dataModels;

/**
 * One leaderboard row; score is the time in seconds and pos the rank.
 */
public class LeaderModel {
    private String id, name, pos, score, created_at;

    public LeaderModel(String id, String name, String pos, String score, String created_at) {
        this.id = id;
        this.name = name;
        this.pos = pos;
        this.score = score;
        this.created_at = created_at;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return score;
    }

    public String getRanking() {
        return pos;
    }
}
