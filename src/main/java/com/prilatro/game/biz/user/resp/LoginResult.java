/*
 * A read-only reply holding the login token.
 */
package com.prilatro.game.biz.user.resp;

public class LoginResult {

    String token;

    public String getToken() {
        return token;
    }

}
