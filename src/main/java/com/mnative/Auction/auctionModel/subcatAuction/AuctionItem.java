package com.mnative.Auction.auctionModel.subcatAuction;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One auction of the "auctionList" of a getAuctionDetail reply. The app reads none of its keys
 * itself, so it keeps the item as the server sent it and hands it on (Parcelable, for the
 * "Listallvalue" extra); the screens show its values.
 */
@JsonAdapter(AuctionItem.Adapter.class)
public class AuctionItem implements Parcelable {

    private final String json;

    public AuctionItem(String json) {
        this.json = json == null ? "{}" : json;
    }

    protected AuctionItem(Parcel in) {
        json = in.readString();
    }

    /**
     * The item's plain (text and number) values by key, in the server's order.
     */
    public Map<String, String> getValues() {
        Map<String, String> values = new LinkedHashMap<>();
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonPrimitive()) {
                    values.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        return values;
    }

    @Override
    public String toString() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Creator<AuctionItem> CREATOR = new Creator<AuctionItem>() {
        @Override
        public AuctionItem createFromParcel(Parcel in) {
            return new AuctionItem(in);
        }

        @Override
        public AuctionItem[] newArray(int size) {
            return new AuctionItem[size];
        }
    };

    /**
     * Reads an item as the JSON object it is, and writes it back unchanged.
     */
    public static class Adapter extends TypeAdapter<AuctionItem> {

        @Override
        public void write(JsonWriter out, AuctionItem value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.jsonValue(value.json);
            }
        }

        @Override
        public AuctionItem read(JsonReader in) throws IOException {
            JsonElement element = JsonParser.parseReader(in);
            if (element == null || element.isJsonNull()) {
                return null;
            }
            return new AuctionItem(element.isJsonObject() ? element.toString() : new JsonObject().toString());
        }
    }
}
