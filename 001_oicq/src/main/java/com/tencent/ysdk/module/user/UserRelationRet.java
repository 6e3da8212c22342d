/*
 * Starts with ret -1, info_type 1 and an empty person list until a reply fills them.
 */
package com.tencent.ysdk.module.user;

import java.util.Vector;

/**
 * The answer to a user info query: ret 0 on success, info_type 1 for the user's own profile.
 */
public class UserRelationRet {
    public static final int INFO_TYPE_SELF = 1;
    public int ret = -1;
    public int info_type = INFO_TYPE_SELF;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
