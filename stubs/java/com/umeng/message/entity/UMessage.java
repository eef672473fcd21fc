// Stand-in for the Umeng push SDK (com.umeng.message.entity.UMessage): a push message built from
// its raw JSON payload. Only getRaw() is called by the project; the constructor is how the host
// builds a message for PushAgent.deliverNotificationClick.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }

    public JSONObject getRaw() {
        return raw;
    }
}
