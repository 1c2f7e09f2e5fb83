// Stand-in for the channel SDK's sign-in result (another party's SDK that no registry serves);
// ThirdSDK sends it as JSON to /game/combine_sdk/login.
package com.lorsadex.game.sdk.verify;

public class ChituToken {
    private final String userID;
    private final String token;

    public ChituToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }
}
