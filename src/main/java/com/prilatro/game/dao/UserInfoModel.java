/*
 * A LitePal row holding the user's token with its expiry value, identifiers, profile fields and
 * product id; it has no methods of its own.
 */
package com.prilatro.game.dao;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * FunctionDescribe:用户信息管理
 */
public class UserInfoModel extends LitePalSupport implements Serializable {
    public String token; //token
    public int tokenExpires;//token有效期
    public String userId; //用户的id
    public String userCode; //用户code
    public String nickeName; //用户昵称
    public String mobile; //手机号
    public String headerImg; //头像url
    public String productId; //产品id
}
