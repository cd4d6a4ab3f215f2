/*
 * Login reply; the presenter stores accessToken, userId and userLevel in UserManager.
 */
package com.jalvolor.login.bean;

import com.jalvolor.taipulibrary.base.Marker;

public class LoginBean implements Marker {
    public String accessToken;
    public String isKernel;
    public String isNewUser;
    public String needVcode;
    public String userId;
    public int userLevel;
    public String sendAmount = "";
}
