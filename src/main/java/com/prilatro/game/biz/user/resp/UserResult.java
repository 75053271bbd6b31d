/*
 * Holds the user profile returned at login: user id, user code, product id, mobile, nickname,
 * avatar image and token lifetime. UserSession.saveLogin copies every field onto a stored
 * UserInfoModel, which it looks up by mobile.
 */
package com.prilatro.game.biz.user.resp;

public class UserResult {

    String headerImg;
    /**
     * saveLogin uses this value as the key for finding an existing stored user, and also remembers
     * it for restoreSession, so it must be set.
     */
    String mobile;
    String nickeName;
    String productId;
    /**
     * Copied unchanged into the stored model's tokenExpires; nothing here checks it.
     */
    int tokenExpires;
    String userCode;
    String userId;

    public String getHeaderImg() {
        return headerImg;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickeName() {
        return nickeName;
    }

    public String getProductId() {
        return productId;
    }

    public int getTokenExpires() {
        return tokenExpires;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickeName(String nickeName) {
        this.nickeName = nickeName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTokenExpires(int tokenExpires) {
        this.tokenExpires = tokenExpires;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
