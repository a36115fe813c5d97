/* Stand-in for the PubNub Java SDK 4.x (pubnub-gson): no version served from Maven Central has both the objects-v1
   callbacks (user, space, membership) and file events that this app overrides. Only the members this app calls. */
package com.pubnub.api.models.consumer.pubsub;

import com.google.gson.JsonElement;

/** A message received on a channel. */
public class PNMessageResult {
    private final String channel;
    private final JsonElement message;

    public PNMessageResult(String channel, JsonElement message) {
        this.channel = channel;
        this.message = message;
    }

    public String getChannel() {
        return channel;
    }

    public JsonElement getMessage() {
        return message;
    }
}
