// Stand-in for Xiaomi's game SDK, which no registry serves: only the members this project calls.
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {

    private String cpOrderId, cpUserInfo;
    private int amount;
    private Bundle extraInfo;

    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }

    public void setCpUserInfo(String cpUserInfo) { this.cpUserInfo = cpUserInfo; }

    public void setAmount(int amount) { this.amount = amount; }

    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }
}
