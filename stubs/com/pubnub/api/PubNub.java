/* Stand-in for the PubNub Java SDK 4.x (pubnub-gson): no version served from Maven Central has both the objects-v1
   callbacks (user, space, membership) and file events that this app overrides. Only the members this app calls. */
package com.pubnub.api;

import com.google.gson.JsonElement;
import com.pubnub.api.builder.SubscribeBuilder;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A real-time messaging client. There is no PubNub network here: a message reaches the clients of
 * this process that subscribed to its channel (with the same subscribe key) when it is handed to
 * {@link #deliver}, as the network would hand it over.
 */
public class PubNub {
    private static final List<WeakReference<PubNub>> CLIENTS = new CopyOnWriteArrayList<>();

    private final PNConfiguration configuration;
    private final List<SubscribeCallback> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> channels = new CopyOnWriteArraySet<>();

    public PubNub(PNConfiguration configuration) {
        this.configuration = configuration;
        CLIENTS.add(new WeakReference<>(this));
    }

    public void addListener(SubscribeCallback listener) {
        listeners.add(listener);
    }

    public SubscribeBuilder subscribe() {
        return new SubscribeBuilder(this);
    }

    /** Called by {@link SubscribeBuilder#execute()}. */
    public void subscribeTo(Collection<String> channelNames) {
        channels.addAll(channelNames);
    }

    /**
     * Hands {@code message}, published on {@code channel} under {@code subscribeKey}, to every
     * subscribed client's listeners, on the calling thread.
     *
     * @return how many listeners were told
     */
    public static int deliver(String subscribeKey, String channel, JsonElement message) {
        int told = 0;
        for (WeakReference<PubNub> ref : CLIENTS) {
            PubNub client = ref.get();
            if (client == null) {
                CLIENTS.remove(ref);
                continue;
            }
            String key = client.configuration.getSubscribeKey();
            if (!client.channels.contains(channel) || (key != null && !key.equals(subscribeKey))) {
                continue;
            }
            for (SubscribeCallback listener : client.listeners) {
                listener.message(client, new PNMessageResult(channel, message));
                told++;
            }
        }
        return told;
    }
}
