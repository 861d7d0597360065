// Stand-in for the YY host's IJoinChannelCore: keeps the extend data a plug-in registers for joining channels.
package com.yymobile.core.channel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IJoinChannelCore {
    private static final IJoinChannelCore INSTANCE = new IJoinChannelCore();

    private final List<Map<String, String>> registrations = new ArrayList<>();
    private byte product;

    public static IJoinChannelCore instance() {
        return INSTANCE;
    }

    public void registerExtentData2(Map<String, String> data, byte product, int flag) {
        this.product = product;
        registrations.add(data);
    }

    public byte getProduct() {
        return product;
    }

    public List<Map<String, String>> getRegistrations() {
        return registrations;
    }
}
