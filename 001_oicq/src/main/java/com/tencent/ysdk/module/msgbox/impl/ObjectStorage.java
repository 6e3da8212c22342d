/*
 * Saves and loads any object in a private SharedPreferences file: putObject Java-serializes the
 * value, turns the bytes into an uppercase hex string and stores it under the key, and getObject
 * reverses those steps. Both are synchronized on the class, so reads and writes don't interleave.
 * A failure while loading yields null, the same as a missing key.
 */
package com.tencent.ysdk.module.msgbox.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ysdk.framework.YsdkManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Object存取类
 * 通过SharedPreference和序列化进行缓存
 */
public class ObjectStorage {

    // 存储的SP名字
    private static String prefName = "OBJECT_STORAGE_SP";

    /**
     * 存储Obj
     */
    public static synchronized void putObject(String key, Object value) {
        try {
            SharedPreferences.Editor pref = getPreferences().edit();
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bout);
            os.writeObject(value);
            pref.putString(key, bytesToHex(bout.toByteArray()));
            // commit writes before returning; a value that can't be serialized raises an
            // IOException, which is printed, and nothing is stored.
            pref.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取存储的Obj
     */
    public static synchronized Object getObject(String key) {
        Object obj = null;
        try {
            SharedPreferences pref = getPreferences();
            if (!pref.contains(key)) {
                return null;
            }
            String strobj = pref.getString(key, "");
            if (TextUtils.isEmpty(strobj)) {
                return null;
            }
            // An odd-length or non-hex string decodes to null, which makes the stream constructor
            // throw; the catch turns that, and class or format errors, into a null result.
            byte[] byteobj = hexToBytes(strobj);
            ByteArrayInputStream bi = new ByteArrayInputStream(byteobj);
            ObjectInputStream oi = new ObjectInputStream(bi);

            obj = oi.readObject();

        } catch (Exception e) {
            obj = null;
        }
        return obj;
    }

    private static synchronized SharedPreferences getPreferences() {
        return YsdkManager.getInstance().getApplicationContext().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private static String bytesToHex(byte[] in) {
        if (in == null) {
            return null;
        }

        if (in.length == 0) {
            return "";
        }

        StringBuffer out = new StringBuffer(in.length);
        for (int i = 0; i < in.length; ++i) {
            // Masking with 0xFF makes negative bytes positive, so -1 becomes 255 and "ff"; a
            // single digit such as "a" for 10 gets a leading 0, giving "0A".
            String hex = Integer.toHexString(0xFF & in[i]);
            if (hex.length() < 2) {
                out.append(0);
            }
            out.append(hex.toUpperCase());
        }

        return out.toString();
    }

    private static byte[] hexToBytes(String in) {
        String str = in.toUpperCase().trim();
        if (str.length() % 2 != 0) {
            return null;
        }
        // byte array to be returned
        byte[] result = new byte[str.length() / 2];

        int j;
        int k;
        for (int i = 0; i < str.length(); i++) {
            // high byte
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                // Each pass reads two characters, the second via ++i, so result[i / 2] uses the
                // odd index: "0A" gives j = 0 and k = 10 at index 1 / 2 = 0, and "FF" gives 240 +
                // 15 = 255, which the byte cast turns back into -1.
                j = (c - '0') << 4;
            } else if (c >= 'A' && c <= 'F') {
                j = (c - 'A' + 10) << 4;
            } else {
                return null;
            }
            // low byte
            c = str.charAt(++i);
            if (c >= '0' && c <= '9') {
                k = c - '0';
            } else if (c >= 'A' && c <= 'F') {
                k = c - 'A' + 10;
            } else {
                return null;
            }
            // combine high byte and low byte
            result[i / 2] = (byte) (j + k);
        }
        return result;
    }
}
