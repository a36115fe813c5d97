/* Stand-in for the PubNub Java SDK 4.x (pubnub-gson): no version served from Maven Central has both the objects-v1
   callbacks (user, space, membership) and file events that this app overrides. Only the members this app calls. */
package com.pubnub.api.builder;

import com.pubnub.api.PubNub;
import java.util.ArrayList;
import java.util.List;

/** A subscription request: {@code pubnub.subscribe().channels(list).execute()}. */
public class SubscribeBuilder {
    private final PubNub pubnub;
    private final List<String> channels = new ArrayList<>();

    public SubscribeBuilder(PubNub pubnub) {
        this.pubnub = pubnub;
    }

    public SubscribeBuilder channels(List<String> channelNames) {
        channels.addAll(channelNames);
        return this;
    }

    public void execute() {
        pubnub.subscribeTo(channels);
    }
}
