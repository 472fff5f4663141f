// Stand-in for the offers SDK's state repository (an ad service's client, not in this repository):
// the state bag of each execution, by execute id.
package com.raltetia.roktsdk.internal.widget;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApplicationStateRepository {

    private final Map<String, PlacementStateBag> bags = new ConcurrentHashMap<>();

    public void addPlacementStateBag(String executeId, PlacementStateBag bag) {
        bags.put(executeId, bag);
    }

    public PlacementStateBag getPlacementStateBag(String executeId) {
        return bags.get(executeId);
    }
}
