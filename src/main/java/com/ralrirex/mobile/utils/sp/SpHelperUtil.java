/*
 * Persists values in the private SharedPreferences file "350SDK" through one shared instance and
 * one reused editor, committing after each write. String, Integer, Boolean, Float and Long values
 * keep their own preference type, and anything else is stored as text. The last-login password and
 * the passwords in the account history, a JSON map from account to password, get an "aes:" prefix
 * when written and are decrypted by get(String, String) and getHistory. Failed domains are kept as
 * one comma-joined string that getFailDomain splits and removeFailDomain rebuilds.
 */
package com.ralrirex.mobile.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrirex.mobile.utils.AESUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.json.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SP工具.
 */

public class SpHelperUtil {
    /**
     * Assigned by getInstance; the context passed to later calls is ignored once this is set.
     */
    public static SpHelperUtil spHelper;

    private final String fileName = "350SDK";
    /** Marks a history or last password stored encrypted with the SDK's own key. */
    private static final String ENCRYPTED_PWD = "aes:";
    private final SharedPreferences sharedPreferences;
    /**
     * One editor is reused for every write, and each write method commits it before returning.
     */
    private final SharedPreferences.Editor editor;

    public SpHelperUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static synchronized SpHelperUtil getInstance(Context context) {
        if (spHelper == null) {
            spHelper = new SpHelperUtil(context.getApplicationContext());
        }

        return spHelper;
    }

    /**
     * 存储参数 支持任何类型。
     *
     * @param key   参数
     * @param value 数据
     */
    public void put(String key, Object value) {
        // A null value writes nothing and does not remove an existing entry.
        if (editor != null && null != value) {
            if (value instanceof String) {
                // The last password is stored encrypted; get decrypts it.
                editor.putString(key, SPConstantKey.LAST_PASSWORD.equals(key) ? encryptPwd((String) value) : (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                // Other types are stored by toString, so a Double 1.5 is saved as the string "1.5"
                // and must be read back as a String.
                editor.putString(key, value.toString());
            }
            // commit writes synchronously and its success flag is not used.
            editor.commit();
        }
    }

    /**
     * 获取数据 默认String类型。
     *
     * @param key          参数
     * @param defaultValue 默认值
     * @return 存储的数据
     */
    public Object get(String key, Object defaultValue) {
        Object retObject;

        if (defaultValue instanceof String) {
            retObject = sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            retObject = sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            retObject = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            retObject = sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            retObject = sharedPreferences.getLong(key, (Long) defaultValue);
        } else {
            // A null default or an unsupported default type reads the entry as a String with an
            // empty-string fallback.
            retObject = sharedPreferences.getString(key, "");
        }

        return retObject;
    }

    /**
     * Overloads are chosen at compile time: get(key, "x") lands here, get(key, 5) on the int
     * overload, while get(key, 5L) and get(key, 1f) box to Long and Float and use the Object
     * overload.
     */
    public String get(String key, String defaultValue) {
        String value = sharedPreferences.getString(key, defaultValue);
        // Only LAST_PASSWORD is decrypted here; every other key is returned as stored.
        return SPConstantKey.LAST_PASSWORD.equals(key) ? decryptPwd(value) : value;
    }

    public boolean get(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    /**
     * 记录登陆账号信息.
     *
     * @param account 登陆账号.
     * @param pwd     账号密码.
     */
    public void addHistory(String account, String pwd) {
        String historyJson = sharedPreferences.getString(SPConstantKey.HISTORY_ACCOUNT, "");
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(historyJson)) {
            // Existing entries keep the form they were stored in; only the new password is
            // encrypted below.
            hashMap.putAll(GsonUtil.getInstance().toMap(historyJson));
        }
        // The password is stored encrypted; getHistory decrypts it.
        hashMap.put(account, encryptPwd(pwd));
        historyJson = GsonUtil.getInstance().toJson(hashMap);

        editor.putString(SPConstantKey.HISTORY_ACCOUNT, historyJson);
        editor.commit();
    }

    /**
     * 获取历史账号信息.
     */
    public HashMap<String, String> getHistory() {
        String historyJson = sharedPreferences.getString(SPConstantKey.HISTORY_ACCOUNT, "");
        // 历史记录含密码，只记录长度
        LogUtil.i("historyJson length = " + (historyJson == null ? 0 : historyJson.length()));
        HashMap<String, String> hashMap = new HashMap<>();
        // An empty or absent history parses to null, which this check covers.
        if (GsonUtil.getInstance().toMap(historyJson) != null && GsonUtil.getInstance().toMap(historyJson).size() > 0) {
            hashMap.putAll(GsonUtil.getInstance().toMap(historyJson));
        }
        for (Map.Entry<String, String> entry : hashMap.entrySet()) {
            // Replacing values through the entry set is allowed while iterating a HashMap, so each
            // password is decrypted in place.
            entry.setValue(decryptPwd(entry.getValue()));
        }
        return hashMap;
    }

    private static String encryptPwd(String pwd) {
        // A null or empty password is returned unchanged, without the prefix.
        return TextUtils.isEmpty(pwd) ? pwd : ENCRYPTED_PWD + AESUtil.encrypt(pwd, null);
    }

    /**
     * A password stored in plain text by an earlier version is read as it is.
     */
    private static String decryptPwd(String stored) {
        if (stored != null && stored.startsWith(ENCRYPTED_PWD)) {
            String pwd = AESUtil.decrypt(stored.substring(ENCRYPTED_PWD.length()), null);
            // If decryption yields an empty result, the prefixed stored string is returned as it
            // is.
            if (!TextUtils.isEmpty(pwd)) {
                return pwd;
            }
        }
        return stored;
    }

    /***
     * 存储初始化接口失败使用过的域名.
     * @param domain 域名
     */
    public void addFailDomain(String domain) {
        String domains = sharedPreferences.getString(SPConstantKey.FAIL_DOMAIN, "");
        if (!TextUtils.isEmpty(domains)) {
            // A domain already present in the string is not appended again; adding "c" to "a,b"
            // gives "a,b,c".
            if (!domains.contains(domain)) {
                domains = domains + "," + domain;
            }
        } else {
            domains = domain;
        }
        editor.putString(SPConstantKey.FAIL_DOMAIN, domains);
        editor.commit();
    }

    public void removeFailDomain(String domain) {
        List<String> domainList = getFailDomain();
        if (domainList.size() > 0 && domainList.contains(domain)) {
            // List.remove drops only the first matching entry.
            domainList.remove(domain);
        }

        StringBuilder sb = new StringBuilder();
        for (String s : domainList) {
            sb.append(s).append(",");
        }

        if (sb.length() > 0) {
            // Cuts the trailing comma, so remaining entries "a" and "b" are saved as "a,b"; an
            // empty list saves an empty string.
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }
        editor.putString(SPConstantKey.FAIL_DOMAIN, sb.toString());
        editor.commit();
    }

    public List<String> getFailDomain() {
        List<String> domains = new ArrayList<>();
        String domainsString = sharedPreferences.getString(SPConstantKey.FAIL_DOMAIN, "");
        if (!TextUtils.isEmpty(domainsString)) {
            // Returns a new mutable list, which removeFailDomain edits before saving; an absent
            // key gives an empty list.
            String[] domainArray = domainsString.split(",");
            if (domainArray.length > 0) {
                domains.addAll(Arrays.asList(domainArray));
            }
        }
        return domains;
    }

    public void remove(String key) {
        if (editor != null) {
            editor.remove(key).commit();
        }
    }

    public void clear() {
        if (editor != null) {
            editor.clear().commit();
        }
    }

    /**
     * True even when the entry holds an empty string, unlike checking the value returned by get.
     */
    public boolean contain(String key) {
        return sharedPreferences.contains(key);
    }
}
