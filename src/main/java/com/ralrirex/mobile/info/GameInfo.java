/*
 * Finds the game's channel and sub-channel from three sources tried in order. First is a stored
 * "TOUTIAO_CHANNEL" value shaped channel_subchannel; next, when TfzSDK reports no current channel,
 * the APK's zip comment as JSON; otherwise the tfz350Config.ini asset shaped channel/subchannel.
 * Both results are filled lazily and cached once non-empty. The two source fields are read when
 * the singleton is built, so later changes to storage or the SDK channel do not reach this
 * instance.
 */
package com.ralrirex.mobile.info;

import android.os.Build;
import android.text.TextUtils;

import com.ralrirex.game.sdk.TfzSDK;
import com.ralrirex.mobile.utils.AssetsUtil;
import com.ralrirex.mobile.utils.LogUtil;
import com.ralrirex.mobile.utils.sp.SpHelperUtil;

import java.util.zip.ZipFile;

import org.json.JSONObject;

public class GameInfo {
    private static GameInfo mInstance;
    private String channel;
    private String subChannel;
    private String channelContent;
    //判断是否有获取到渠道副渠道，排除没有子渠道的情况反复查询包
    private boolean isSubChannelInit = false;

    public static GameInfo getInstance() {
        if (mInstance == null) {
            synchronized (AppInfo.class) {
                if (mInstance == null) {
                    mInstance = new GameInfo();
                }
            }
        }
        return mInstance;
    }

    /**
     * Field initializers run when the singleton is built, so TfzSDK must already hold its
     * Application by then.
     */
    private String toutiaoChannel = SpHelperUtil.getInstance(TfzSDK.getInstance().getApplication()).get("TOUTIAO_CHANNEL", "");
    private String packChannel = TfzSDK.getInstance().getCurrChannel();

    public GameInfo() {

    }

    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            try {
                if (!TextUtils.isEmpty(toutiaoChannel)) {
                    // Takes the text before the first '_': "a_b" gives "a". With no '_', indexOf
                    // is -1, substring throws and channel becomes "".
                    channel = toutiaoChannel.substring(0, toutiaoChannel.indexOf("_")).trim();
                } else if (TextUtils.isEmpty(packChannel)) {
                    // getChannelContent sets channel and subChannel as a side effect; its return
                    // value is the raw comment.
                    channelContent = getChannelContent();
                } else {
                    String channelStr = AssetsUtil.getString(TfzSDK.getInstance().getApplication(), "tfz350Config.ini");
                    // Takes the trimmed text before the first '/': "x / y" gives "x".
                    channel = channelStr.substring(0, channelStr.indexOf("/")).trim();
                }
            } catch (Throwable e) {
                channel = "";
            }
        }
        return channel;
    }

    public String getSubChannel() {
        if (TextUtils.isEmpty(subChannel)) {
            try {
                if (!TextUtils.isEmpty(toutiaoChannel)) {
                    // Takes everything after the first '_'. With no '_', indexOf + 1 is 0, so the
                    // whole value is returned.
                    subChannel = toutiaoChannel.substring(toutiaoChannel.indexOf("_") + 1, toutiaoChannel.length());
                    return subChannel;
                } else if (isSubChannelInit) {
                    return subChannel;
                } else if (TextUtils.isEmpty(packChannel)) {
                    channelContent = getChannelContent();
                } else {
                    String channelStr = AssetsUtil.getString(TfzSDK.getInstance().getApplication(), "tfz350Config.ini");
                    // Takes the text after the first '/', untrimmed; with no '/' this is the whole
                    // string.
                    subChannel = channelStr.substring(channelStr.indexOf("/") + 1, channelStr.length());
                }
                if (TextUtils.isEmpty(subChannel)) {
                    isSubChannelInit = true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                subChannel = "";
            }
        }
        return subChannel;
    }

    /**
     * Opens the installed APK as a zip and parses its archive comment as JSON. channel and
     * subChannel are set from the "channel" and "sub_channel" keys, with "" for absent keys. Below
     * API 19 the comment stays "", which fails parsing and leaves both fields unchanged. The
     * elapsed time is logged either way.
     */
    public String getChannelContent() {
        long startTime = System.currentTimeMillis();
        String comment = "";
        try (ZipFile zipFile = new ZipFile(TfzSDK.getInstance().getApplication().getApplicationInfo().sourceDir)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                comment = zipFile.getComment();
            }
            JSONObject jsonObject = new JSONObject(comment);
            channel = jsonObject.optString("channel");
            subChannel = jsonObject.optString("sub_channel");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtil.d("getChannel1 time " + (System.currentTimeMillis() - startTime) + " content " + comment);
        LogUtil.d("getChannel1 channel " + channel + " subChannel: " + subChannel);
        return comment;
    }

}
