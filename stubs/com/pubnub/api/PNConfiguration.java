/* Stand-in for the PubNub Java SDK 4.x (pubnub-gson): no version served from Maven Central has both the objects-v1
   callbacks (user, space, membership) and file events that this app overrides. Only the members this app calls. */
package com.pubnub.api;

/** Keys and the client id of a {@link PubNub} client. */
public class PNConfiguration {
    private String subscribeKey;
    private String publishKey;
    private String uuid;

    public PNConfiguration setSubscribeKey(String subscribeKey) {
        this.subscribeKey = subscribeKey;
        return this;
    }

    public PNConfiguration setPublishKey(String publishKey) {
        this.publishKey = publishKey;
        return this;
    }

    public PNConfiguration setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getSubscribeKey() {
        return subscribeKey;
    }
}
