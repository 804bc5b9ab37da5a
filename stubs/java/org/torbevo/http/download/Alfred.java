// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps download missions by id and runs them. */
public class Alfred {

    private static Alfred instance;

    private final Map<Integer, Mission> missions = new ConcurrentHashMap<>();

    public static synchronized Alfred getInstance() {
        if (instance == null) {
            instance = new Alfred();
        }
        return instance;
    }

    public void addMission(Mission mission) {
        missions.put(mission.getMissionID(), mission);
    }

    /** The mission with this id, or null. */
    public Mission getMission(int missionId) {
        return missions.get(missionId);
    }

    public void startMission(int missionId) {
        Mission m = missions.get(missionId);
        if (m != null) {
            m.start();
        }
    }

    /** Forgets the mission, stopping it if it runs. */
    public void removeMission(int missionId) {
        Mission m = missions.remove(missionId);
        if (m != null) {
            m.cancel();
        }
    }
}
