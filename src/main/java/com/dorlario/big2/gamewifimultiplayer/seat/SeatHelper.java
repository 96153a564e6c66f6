package com.dorlario.big2.gamewifimultiplayer.seat;

import app.connection.wifi.Big2Logger;

/**
 * Helper for converting between server seat indices and relative seat indices.
 * The current user's server seat maps to relative seat 0.
 */
public class SeatHelper {

    /**
     * Both values are static, so every caller shares one configuration until configure() runs
     * again.
     */
    private static int totalUsers = 0;
    private static int myServerIndex = 0;

    /**
     * Configures the helper with player count and own seat position.
     *
     * @param myIndex The index of my own seat
     * @param total   Total number of players
     */
    public static void configure(int myIndex, int total) {
        myServerIndex = myIndex;
        totalUsers = total;
        Big2Logger.logKeyValue("ServerSeatHelperMultiPl", "ServerSeatHelperMultiPlayer: totalUsers :" + totalUsers);
        Big2Logger.logKeyValue("ServerSeatHelperMultiPl", "ServerSeatHelperMultiPlayer: MyServerIndex : " + myServerIndex);
    }

    /**
     * Converts a server seat index to a relative seat index.
     *
     * @param serverSeat The server seat index
     * @return The relative seat index, or -1 if serverSeat is -1
     */
    public static int toRelativeSeat(int serverSeat) {
        // -1 passes through unchanged as the "no seat" value.
        if (serverSeat == -1)
            return -1;
        // Only a single wrap is applied, so serverSeat must be within 0..totalUsers-1. Example:
        // myServerIndex 2, totalUsers 4, serverSeat 1 gives -1 + 4 = 3.
        int relative = serverSeat - myServerIndex;
        if (relative < 0)
            relative += totalUsers;
        return relative;
    }

    /**
     * Converts a relative seat index to a server seat index.
     *
     * @param relativeSeat The relative seat index
     * @return The server seat index, or -1 if relativeSeat is -1
     */
    public static int toServerSeat(int relativeSeat) {
        if (relativeSeat == -1)
            return -1;
        // This is the inverse of toRelativeSeat. Example: relative 3 with myServerIndex 2 and
        // totalUsers 4 gives 5 - 4 = 1.
        int server = relativeSeat + myServerIndex;
        if (server >= totalUsers)
            server -= totalUsers;
        return server;
    }
}
