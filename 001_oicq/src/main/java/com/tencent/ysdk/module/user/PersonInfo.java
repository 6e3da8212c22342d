/*
 * Holds one person's open id, nickname and picture link, each starting empty.
 */
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String openId = "";
    public String nickName = "";
    public String pictureMiddle = "";
}
