package com.dorlario.big2.gamewifimultiplayer.player;

import java.io.Serializable;

/** An image of a room, as a RoomConfig carries it. */
public class RoomImage implements Serializable {
}
