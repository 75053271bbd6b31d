/*
 * Keeps the logged-in user for the whole app in a lazily created singleton. The user is backed by
 * a LitePal UserInfoModel row found by mobile, plus the LOGIN_MOBILE and user_token entries in
 * ConfigStore. saveLogin inserts or updates the row and makes it current, restoreSession reloads
 * the row and sets the network token, and logout deletes the row and the token. Making a non-null
 * user current also passes its id to AnalyticsSdk.
 */
package com.prilatro.game.helper;

import app.analytics.AnalyticsSdk;

import cn.hutool.core.bean.BeanUtil;

import com.hy.platform.model.NetParams;
import com.prilatro.game.biz.user.resp.UserResult;
import com.prilatro.game.dao.UserInfoModel;
import com.prilatro.game.util.ConfigStore;

import java.util.List;

import org.litepal.LitePal;

public class UserSession {
    private static UserSession instance;

    private UserInfoModel currentUser;

    private UserSession() {
    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }

        return instance;
    }

    public String getUserId() {
        if (getCurrentUser() != null)
            return getCurrentUser().userId;
        else
            return "";
    }

    public UserInfoModel getCurrentUser() {
        return currentUser;
    }

    public String getMobile() {
        if (getCurrentUser() != null) {
            return currentUser.mobile;
        }

        return "";
    }

    public boolean isLoggedIn() {
        // BeanUtil.isEmpty treats null as empty, and also a user object whose fields are all null,
        // so both count as logged out.
        return !BeanUtil.isEmpty(currentUser);
    }

    public void restoreSession() {
        // Looks up the row for the last mobile that saveLogin remembered; with no match, the
        // current user stays as it was.
        List<UserInfoModel> userInfoModelList = LitePal.where("mobile = ?", ConfigStore.getString("LOGIN_MOBILE")).find(UserInfoModel.class);
        if (userInfoModelList.size() > 0) {
            UserInfoModel userInfoModel = userInfoModelList.get(0);
            setCurrentUser(userInfoModel);
        }

        // The network token is loaded even when no user row was found.
        NetParams.token = ConfigStore.getString("user_token");
    }

    public void saveLogin(String token, UserResult userResult) {
        // The mobile is both the remembered login and the lookup key, so an existing row for that
        // mobile is updated in place instead of duplicated.
        ConfigStore.setValue("LOGIN_MOBILE", userResult.getMobile());
        List<UserInfoModel> userInfoModelList = LitePal.where("mobile = ?", userResult.getMobile()).find(UserInfoModel.class);
        UserInfoModel model;
        if (userInfoModelList.size() > 0) {
            model = userInfoModelList.get(0);
        } else {
            model = new UserInfoModel();
        }

        model.token = token;
        model.tokenExpires = userResult.getTokenExpires();
        model.mobile = userResult.getMobile();
        model.userId = userResult.getUserId();
        model.productId = userResult.getProductId();
        model.userCode = userResult.getUserCode();
        model.nickeName = userResult.getNickeName();
        model.headerImg = userResult.getHeaderImg();
        // The token is stored only on the model, and save() persists the row before it becomes
        // current; NetParams.token and the user_token entry are left unchanged here.
        model.save();

        setCurrentUser(model);
    }

    public void logout() {
        ConfigStore.remove("user_token");
        if (currentUser != null)
            LitePal.deleteAll(UserInfoModel.class, "mobile = ?", currentUser.mobile);
        currentUser = null;
        NetParams.token = "";
        AnalyticsSdk.setUserId("");
    }

    public void setCurrentUser(UserInfoModel currentUser) {
        this.currentUser = currentUser;
        // A null user leaves the analytics id unchanged; only logout clears it.
        if (currentUser != null) {
            AnalyticsSdk.setUserId(currentUser.userId);
        }
    }

}
