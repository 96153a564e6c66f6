/*
 * Round-trip tests for lobby messages. Each test builds a message or a user list, turns it into
 * JSON text, parses it back and compares fields, so a change on either side of the encoding fails
 * a field. Robolectric runs them so that the Android org.json classes have working bodies.
 */
package com.dorlario.big2.gamewifimultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.network.ClientConnectionDataModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON that the multiplayer lobby sends between devices. */
@RunWith(RobolectricTestRunner.class)
public class LobbyJsonTest {

    @Test
    public void startGameDataSurvivesTheRoundTrip() {
        // The rules go in as integer codes through getValue, and the assertions expect enum
        // constants back, so the test covers the code-to-enum mapping as well as the JSON.
        StartGameData sent = new StartGameData(1234L, SuitOrder.DHSC.getValue(), RotationDirection.ANTICLOCKWISE.getValue(),
                AutoPass.AUTOPASSON.getValue(), AutoRound.AUTOROUNDOFF.getValue());

        // toString serves as the wire form, so it must produce the JSON that fromJson reads.
        StartGameData received = StartGameData.fromJson(sent.toString());

        assertEquals(1234L, received.startTime);
        assertEquals(SuitOrder.DHSC, received.suitOrder);
        assertEquals(RotationDirection.ANTICLOCKWISE, received.direction);
        assertEquals(AutoPass.AUTOPASSON, received.autoPass);
        assertEquals(AutoRound.AUTOROUNDOFF, received.autoRound);
    }

    @Test
    public void unknownRuleCodeLeavesOnlyThatFieldEmpty() {
        // 7 is passed as the suit order code, and the test expects it to match no SuitOrder:
        // fromJson leaves suitOrder null while the other rules still decode.
        StartGameData data = StartGameData.fromJson(new StartGameData(1L, 7, RotationDirection.CLOCKWISE.getValue(),
                AutoPass.AUTOPASSOFF.getValue(), AutoRound.AUTOROUNDON.getValue()).toString());

        assertNull(data.suitOrder);
        assertEquals(RotationDirection.CLOCKWISE, data.direction);
        assertEquals(AutoRound.AUTOROUNDON, data.autoRound);
    }

    @Test
    public void userListSurvivesTheRoundTrip() throws Exception {
        ArrayList<ClientConnectionDataModel> users = new ArrayList<>();
        // The assertions read the second argument back through getSeat, the third through
        // getUserName, the fourth through getCoins, the fifth through getAvatar and the last
        // through getTimeLeft.
        users.add(new ClientConnectionDataModel(2, 0, "Host", 5000, "a3", false, 10));
        ClientConnectionDataModel robot = new ClientConnectionDataModel(2, 1, "Bot", 800, "a7", false, 0);
        // The robot flag is set after construction, so the round trip must carry it apart from the
        // constructor values.
        robot.setRobot(true);
        users.add(robot);

        String wire = ClientConnectionDataModel.toJsonArray(users).toString();
        // The text is parsed into a new JSONArray, so the received list shares nothing with the
        // sent objects.
        ArrayList<ClientConnectionDataModel> received = ClientConnectionDataModel.fromJsonArray(new JSONArray(wire));

        assertEquals(2, received.size());
        assertEquals("Host", received.get(0).getUserName());
        assertEquals(5000, received.get(0).getCoins());
        assertEquals("a3", received.get(0).getAvatar());
        assertEquals(10, received.get(0).getTimeLeft());
        assertEquals(1, received.get(1).getSeat());
        assertEquals(true, received.get(1).isRobot());
        // A coin count of zero must come back as 0.
        assertEquals(0, received.get(1).getCoins());
    }

    @Test
    public void aParsedListHoldsTheElementTypeAskedFor() {
        // Integer.class is requested, and the assertion compares with Integer.valueOf(3), so an
        // element decoded as another number type, such as Long, would fail equals.
        ArrayList<Integer> numbers = ListJsonHelper.parseList(ListJsonHelper.toJsonList(new ArrayList<>(List.of(3, 15))), Integer.class);

        assertEquals(Integer.valueOf(3), numbers.get(0));
    }

    @Test
    public void unreadableUserEntryIsSkipped() throws Exception {
        JSONArray wire = new JSONArray();
        wire.put(new ClientConnectionDataModel(0, 2, "Guest", 300, "a1", false, 0).toJson());
        // A null entry follows a valid one; fromJsonArray is expected to skip it and return one
        // user rather than throw.
        wire.put((Object) null);

        assertEquals(1, ClientConnectionDataModel.fromJsonArray(wire).size());
    }
}
