/*
 * Reads robot hand-off fields from the shared JSON body: the robot's nickname, and whether
 * artificialOpenFlag equals the open value 1.
 */
package com.tinet.oslib.model.message.content;

import org.json.JSONObject;

public class RobotBridgeMessage extends OnlineServiceMessage {

    private static final String ROBOT_ID = "robotId";
    private static final String ROBOT_NICKNAME = "robotNickName";
    private static final String ARTIFICAL_OPEN_FLAG = "artificialOpenFlag";
    private static final int FLAG_CLOSE = 0;
    private static final int FLAG_OPEN = 1;

    public RobotBridgeMessage(JSONObject body) {
        super(body);
    }
    public RobotBridgeMessage(String body) {
        super(body);
    }

    public String getRobotNickname() {
        return getString(ROBOT_NICKNAME);
    }

    /**
     * The Integer is unboxed for the comparison, so the flag key must be present; a non-numeric
     * value reads as 0 and gives false.
     */
    public Boolean isArtificialOpen() {
        return getInteger(ARTIFICAL_OPEN_FLAG) == FLAG_OPEN;
    }

    public static String getRobotId() {
        return ROBOT_ID;
    }
}
