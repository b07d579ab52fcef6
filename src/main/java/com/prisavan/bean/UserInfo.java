/*
 * Immutable holder for the signed-in user's id, session id, nickname and user name, built by
 * App.getUser from preferences, where each value is an empty string when no one is signed in.
 */
package com.prisavan.bean;

public class UserInfo {
    private final String uid, sessionid, nickname, username;

    public UserInfo(String uid, String sessionid, String nickname, String username) {
        this.uid = uid;
        this.sessionid = sessionid;
        this.nickname = nickname;
        this.username = username;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
