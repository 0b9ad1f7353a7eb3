/*
 * Holds one user's record as seven mutable strings matching the columns of UsersTable.
 * UserDataHelper converts it to ContentValues for saving and rebuilds it from a cursor row. Any
 * field may be null, since the no-argument constructor leaves all of them unset.
 */
package com.drarafen.db;

public class UserBean {

    private  String userId;
    private  String userName;
    private  String sex;
    private  String area;
    private  String avatar;
    private  String hxId;
    private  String hxpwd;

    /**
     * The argument order is userId, userName, sex, area, avatar, hxId, hxpwd, which differs from
     * the UsersTable column order, so positional calls must follow this signature.
     */
    public UserBean(String userId, String userName, String sex, String area, String avatar, String hxId, String hxpwd) {
        this.userId = userId;
        this.userName = userName;
        this.sex = sex;
        this.area = area;
        this.avatar = avatar;
        this.hxId = hxId;
        this.hxpwd = hxpwd;
    }

    public UserBean() {

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getHxpwd() {
        return hxpwd;
    }

    public void setHxpwd(String hxpwd) {
        this.hxpwd = hxpwd;
    }

    @Override
    public String toString() {
        // Every field, including hxpwd, is written as is, and null fields print as 'null'.
        return "UserBean{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", sex='" + sex + '\'' +
                ", area='" + area + '\'' +
                ", avatar='" + avatar + '\'' +
                ", hxId='" + hxId + '\'' +
                ", hxpwd='" + hxpwd + '\'' +
                '}';
    }
}
