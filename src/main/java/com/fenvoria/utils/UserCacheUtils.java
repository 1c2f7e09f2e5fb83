/*
 * Keeps a per-channel list of user records and a separate switch flag in AES-encrypted text files
 * under a directory on external storage. getInstance fixes that directory and the constructor
 * names both files from the package name and channel id. setCacheInfo stages values on an
 * in-memory record, and addCacheToInternal later stores it on a pool thread: it appends a new
 * user, or with overlap it rewrites the matching stored record through getCacheList and
 * saveCacheList2Internal. Records are QkBegin/QkEnd blocks of key:value lines that getCacheList
 * parses back into UserCache objects. cacheInProgress is set while such a background task runs,
 * and addCacheToInternal returns without queuing while it is set.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fenvoria.entity.UserCache;
import com.fenvoria.exception.CrashUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class UserCacheUtils {
    /**
     * Encoding used to turn the encrypted string into the bytes written to disk.
     */
    private static final String charset = "UTF-8";
    /**
     * Ends every line of a record block; readers split on \n alone and then trim, which drops the
     * leftover \r before values are compared.
     */
    private static final String lineBreak = "\r\n";
    /**
     * Written before the colon in the flag file; getCacheFlag reads the value only when the
     * decrypted text starts with this prefix.
     */
    private static final String switchFlagPrefix = "switchToQkGame";
    /**
     * Stays empty until the first getInstance call with a non-null context sets it, so the static
     * file helpers should run only after that call.
     */
    private static String cacheDir = "";
    private static final String logTag = "BaseLib Cu";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UserCacheUtils instance;
    /**
     * User cache file name, e.g. package a.b and channel 7 give a.b.qkui.7.txt.
     */
    private String cacheFile = "";
    private String flagFile = "";
    /**
     * Last decrypted user cache text, overwritten by getCacheList and by the add task.
     */
    private String cacheContent = "";
    /**
     * Record staged by setCacheInfo and read by the background task in addCacheToInternal.
     */
    private UserCache userCache = new UserCache();
    //是否有方法在处理缓存相关的内容
    private Boolean cacheInProgress = false;
    private static Context context;

    private UserCacheUtils(Context context) {
        // Holds the application context rather than the one passed in, so the static field does
        // not keep a short-lived activity alive.
        this.context = context.getApplicationContext();
        cacheFile = this.context.getPackageName() + ".qkui." + AppConfig.getInstance().getChannelId() + ".txt";
        flagFile = this.context.getPackageName() + ".qkflag." + AppConfig.getInstance().getChannelId() + ".txt";
    }

    /**
     * Only the first call with a non-null context builds the instance and sets cacheDir; a null
     * context on that first call returns null and sets nothing, and once built, the argument is
     * ignored.
     */
    public static UserCacheUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCacheUtils.class) {
                if (instance == null) {
                    if (context == null) {
                        Log.e(logTag, "Context is null");
                        return null;
                    }
                    cacheDir = Environment.getExternalStorageDirectory() + "/UcQkDir";
                    instance = new UserCacheUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Opening a FileWriter without append mode truncates the file to zero length; any error, such
     * as a missing directory, is printed and swallowed.
     */
    public static void clearCacheFile(String fileName) {
        try {
            CalviFenLog.d(logTag, "=>ccf");
            File file = new File(new File(cacheDir), fileName);
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write("");
            bufferedWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one block of seven CRLF-terminated lines; e.g. uid 42 with every other argument null
     * gives QkBegin, uid:42, userName:null and so on to QkEnd, because concatenation writes null
     * as the text null.
     */
    public static String getCacheString(String uid, String userName, String gameRoleID, String gameRoleName, String extraParams) {
        String qkBegin = "QkBegin" + lineBreak;
        String uidString = "uid:" + uid + lineBreak;
        String userNameString = "userName:" + userName + lineBreak;
        String gameRoleIDString = "gameRoleID:" + gameRoleID + lineBreak;
        String gameRoleNameString = "gameRoleName:" + gameRoleName + lineBreak;
        String extraParamsString = "extraParams:" + extraParams + lineBreak;
        String qkEnd = "QkEnd" + lineBreak;

        return qkBegin + uidString + userNameString + gameRoleIDString + gameRoleNameString + extraParamsString + qkEnd;
    }

    /**
     * Reads the file line by line, rejoins the lines with \n and AES-decrypts the result with the
     * key from ParamsUtils; returns an empty string for an empty file, a file that can't be made,
     * or any exception.
     */
    public static String getCacheContent(String fileName) {
        Log.d(logTag, "gcc");
        String cacheContent = "";
        // getCacheFile creates a missing directory and file, so reading leaves an empty file
        // behind.
        File file = getCacheFile(fileName);
        if (file != null) {
            try {
                InputStream is = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = "";
                String data = "";
                while ((line = br.readLine()) != null) {
                    data += (line + "\n");
                }
                is.close();
                br.close();
                //使用aesKey进行Aes解密
                if (TextUtils.isEmpty(data)) {
                    Log.d(logTag, "gcc return empty");
                    return "";
                }
                cacheContent = CryptUtils.aesDecrypt(data, ParamsUtils.getAesKey());
            } catch (Exception e) {
                // A failed decryption leaves cacheContent empty, so callers see the same result as
                // for an empty file.
                CrashUtils.printThrowableInfo(e);
            }
        }
        return cacheContent;
    }

    /**
     * Creates cacheDir and the file when absent so callers can open it for reading or appending;
     * returns null only when that creation throws.
     */
    private static File getCacheFile(String fileName) {
        try {
            File dirFile = new File(cacheDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            final File cacheFile = new File(dirFile, fileName);
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            return cacheFile;
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
        }
        return null;
    }

    /**
     * Stages values on the shared userCache without writing anything; an empty uid changes
     * nothing, and an empty optional field keeps the value userCache already held.
     */
    public final void setCacheInfo(String uid, String gameRoleID, String gameRoleName, String extraParams) {
        Log.d(logTag, "sci");
        if (!TextUtils.isEmpty(uid)) {
            userCache.setUserId(uid);
            if (!TextUtils.isEmpty(gameRoleID)) {
                userCache.setGameRoleId(gameRoleID);
            }
            if (!TextUtils.isEmpty(gameRoleName)) {
                userCache.setGameRoleName(gameRoleName);
            }
            if (!TextUtils.isEmpty(extraParams)) {
                userCache.setExtraParams(extraParams);
            }
        } else {
            Log.e(logTag, "sci but uid is empty error");
        }
    }

    /**
     * 将缓存信息内容写入内部存储
     */
    public final void writeCacheToInternal(String content) {
        try {
            Log.d(logTag, "=>wc2i cacheContent:\n" + content);

            // The stream below appends, so a caller that wants to replace the contents must
            // truncate first, as both writing paths do with clearCacheFile.
            File cacheFile = getCacheFile(this.cacheFile);

            FileOutputStream fos = new FileOutputStream(cacheFile, true);
            //使用aesKey进行Aes加密
            fos.write(CryptUtils.aesEncrypt(content, ParamsUtils.getAesKey()).getBytes(charset));
            fos.close();

            // Clears the busy flag that the addCacheToInternal task set, here and on failure, so
            // later add requests are not skipped.
            cacheInProgress = false;
        } catch (Exception e) {
            cacheInProgress = false;
            CrashUtils.printThrowableInfo(e);
        }
    }

    /**
     * 向缓存文件中存储信息
     */
    public final void addCacheToInternal(final Boolean overlap) {
        Log.d(logTag, "ac2i");
        // A request made while a previous task is still marked busy is dropped, not queued.
        if (!cacheInProgress) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        cacheInProgress = true;
                        // No staged uid means nothing to store.
                        if (TextUtils.isEmpty(userCache.getUserId())) {
                            cacheInProgress = false;
                            return;
                        }
                        // New uid: read the old decrypted text, truncate, and write old text plus
                        // the new block encrypted as one payload, so the file keeps a single
                        // ciphertext rather than several appended ones.
                        if (!isUserExists(userCache.getUserId())) {
                            cacheContent = getCacheContent(cacheFile);
                            clearCacheFile(cacheFile);
                            String cacheString = getCacheString(userCache.getUserId(), userCache.getUserName(), userCache.getGameRoleId(), userCache.getGameRoleName(), userCache.getExtraParams());
                            // E.g. stored text A and uid 7 write the encryption of A + CRLF + the
                            // block for 7.
                            writeCacheToInternal(cacheContent + lineBreak + cacheString);
                        } else {
                            // Known uid: only with overlap are userName, gameRoleID and
                            // gameRoleName copied onto the first matching stored record and the
                            // whole list rewritten; extraParams keeps its stored value.
                            if (overlap) {
                                // Normalized the same way getCacheList stores ids, so the equality
                                // test below compares like with like.
                                String uid = userCache.getUserId().trim().replaceAll(lineBreak, "");
                                //如果存在就更新
                                List<UserCache> userCaches = getCacheList();
                                for (UserCache user : userCaches) {
                                    if (user.getUserId().trim().replaceAll(lineBreak, "").equals(uid)) {
                                        user.setUserName(userCache.getUserName());
                                        user.setGameRoleId(userCache.getGameRoleId());
                                        user.setGameRoleName(userCache.getGameRoleName());
                                        saveCacheList2Internal(userCaches);
                                        cacheInProgress = false;
                                        return;
                                    }
                                }
                            }
                            // Without overlap, or when no stored record matches, the file is left
                            // as it was.
                            cacheInProgress = false;
                        }
                    } catch (Exception e) {
                        cacheInProgress = false;
                        CrashUtils.printThrowableInfo(e);
                    }
                }
            });
        }
    }

    /**
     * 写入游戏切换标志
     */
    public final void setSwitchFlagToInternal(String switchFlag) {
        try {
            // E.g. flag 1 gives the plaintext switchToQkGame:1 before encryption.
            String cacheContent = switchFlagPrefix + ":" + switchFlag;
            Log.d(logTag, "=>ssf2i value:" + cacheContent);
            // Truncate first because the write below appends; otherwise each call would leave a
            // second ciphertext after the old one.
            clearCacheFile(this.flagFile);

            File flagFile = getCacheFile(this.flagFile);
            FileOutputStream fos = new FileOutputStream(flagFile, true);
            //使用aesKey进行Aes加密
            fos.write(CryptUtils.aesEncrypt(cacheContent, ParamsUtils.getAesKey()).getBytes(charset));
            fos.close();
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
        }
    }

    /**
     * 获取本地保存的游戏切换标志
     */
    public final String getCacheFlag() {
        Log.d(logTag, "gcf");
        try {
            // Returned when the flag file is empty or its text lacks the prefix.
            String switchFlag = "0";
            String cacheContent = getCacheContent(flagFile);
            if (TextUtils.isEmpty(cacheContent)) {
                Log.d(logTag, "gcf return null");
                return switchFlag;
            }
            if (cacheContent.startsWith(switchFlagPrefix)) {
                // Takes everything after the first colon, e.g. switchToQkGame:1 yields 1.
                int markIndex = cacheContent.indexOf(":");
                switchFlag = cacheContent.substring(markIndex + 1, cacheContent.length());
                Log.d(logTag, "gcf value:" + switchFlag);
            }
            return switchFlag;
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
            // Null only on an exception; the normal paths return the default 0 or the stored
            // value.
            return null;
        }
    }

    /**
     * 判断用户是否存在
     */
    public final Boolean isUserExists(String uid) {
        try {
            Log.d(logTag, "iue");
            Boolean isExists = false;
            // Strips spaces and CRLF as getCacheList does for stored ids, so e.g. " 42\r\n"
            // matches a stored 42.
            uid = uid.trim().replaceAll(lineBreak, "");
            //uid为空，按照存在处理
            if (uid == null || TextUtils.isEmpty(uid)) {
                isExists = true;
                Log.d(logTag, "iue but uid is illegal, return");
                return isExists;
            }
            // getCacheList gives null for an empty or unreadable file, hence the null check before
            // the loop.
            List<UserCache> userCaches = getCacheList();
            if (userCaches != null && userCaches.size() > 0) {
                for (UserCache user : userCaches) {
                    if (user.getUserId().trim().replaceAll(lineBreak, "").equals(uid)) {
                        isExists = true;
                        break;
                    }
                }
            }
            return isExists;
        } catch (Exception e) {
            // Clears the busy flag because this runs inside the addCacheToInternal task, whose own
            // catch never sees this exception.
            cacheInProgress = false;
            CrashUtils.printThrowableInfo(e);
            return false;
        }
    }

    /**
     * 对外开放取缓存方法
     */
    public List getCacheList() {
        Log.d(logTag, "gcl");
        List<UserCache> userCaches = null;
        UserCache userCache = null;
        try {
            userCaches = new ArrayList<>();
            // Also refreshes the shared cacheContent field that the add task uses.
            cacheContent = getCacheContent(cacheFile);
            if (TextUtils.isEmpty(cacheContent)) {
                Log.d(logTag, "gcl return null");
                // Null, not an empty list, when there is nothing decrypted; callers must check for
                // it.
                return null;
            }
            // A uid line starts a record, later field lines fill it, and an extraParams line
            // closes it and adds it; field lines before any uid and records with no extraParams
            // line are dropped.
            String[] lines = cacheContent.split("\n");
            for (String line : lines) {
                // Skips the QkBegin and QkEnd markers; blank lines between blocks match no branch
                // below and fall through.
                if (line.startsWith("Qk")) {
                    continue;
                }
                if (line.startsWith("uid")) {
                    //uid一出现就新建一个缓存对象
                    userCache = new UserCache();
                    // The value is everything after the first colon, so e.g. extraParams:a:b gives
                    // a:b.
                    int markIndex = line.indexOf(":");
                    line = line.substring(markIndex + 1, line.length());
                    line = line.trim().replaceAll(lineBreak, "");
                    userCache.setUserId(line);
                } else if (line.startsWith("userName")) {
                    if (userCache != null) {
                        int markIndex = line.indexOf(":");
                        line = line.substring(markIndex + 1, line.length());
                        line = line.trim().replaceAll(lineBreak, "");
                        userCache.setUserName(line);
                    }
                } else if (line.startsWith("gameRoleID")) {
                    if (userCache != null) {
                        int markIndex = line.indexOf(":");
                        line = line.substring(markIndex + 1, line.length());
                        line = line.trim().replaceAll(lineBreak, "");
                        userCache.setGameRoleId(line);
                    }
                } else if (line.startsWith("gameRoleName")) {
                    if (userCache != null) {
                        int markIndex = line.indexOf(":");
                        line = line.substring(markIndex + 1, line.length());
                        line = line.trim().replaceAll(lineBreak, "");
                        userCache.setGameRoleName(line);
                    }
                } else if (line.startsWith("extraParams")) {
                    if (userCache != null) {
                        int markIndex = line.indexOf(":");
                        line = line.substring(markIndex + 1, line.length());
                        line = line.trim().replaceAll(lineBreak, "");
                        userCache.setExtraParams(line);
                        userCaches.add(userCache);
                        userCache = null;
                    }
                }
            }
            return userCaches;
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
        }
        return null;
    }

    /**
     * 用传入的用户列表覆盖写回本地缓存
     */
    public void saveCacheList2Internal(List<UserCache> cacheUsers) {
        CalviFenLog.d(logTag, "=>scl2i");

        //先清空之前的记录，再用列表内容全部覆盖
        if (cacheUsers.size() > 0) {
            clearCacheFile(cacheFile);
            // An empty list skips both the truncate and the write, leaving the stored file
            // unchanged.
            String writeStr = "";
            for (UserCache user : cacheUsers) {
                // Each block is preceded by CRLF, the same separator the add path puts before a
                // new block, e.g. two users give CRLF, block 1, CRLF, block 2.
                writeStr += (lineBreak + getCacheString(user.getUserId(), user.getUserName(), user.getGameRoleId(), user.getGameRoleName(), user.getExtraParams()));
            }
            writeCacheToInternal(writeStr);
        }
    }
}
