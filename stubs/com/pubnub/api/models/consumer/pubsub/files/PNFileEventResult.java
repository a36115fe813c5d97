/* Stand-in for the PubNub Java SDK 4.x (pubnub-gson): no version served from Maven Central has both the objects-v1
   callbacks (user, space, membership) and file events that this app overrides. Only the members this app calls. */
package com.pubnub.api.models.consumer.pubsub.files;

/** A file event. The app only receives it; this stand-in never sends one. */
public class PNFileEventResult {
}
