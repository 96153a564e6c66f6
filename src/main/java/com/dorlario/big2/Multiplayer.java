/*
 * Runs the Wi-Fi room screen for a multiplayer game: a host creates and advertises a room, a guest
 * searches, picks one and connects, and both sides keep a seat list in
 * ConnectionManager.getInstance().allConnectedUsers. Network events arrive as local broadcasts,
 * are queued onto eventHandler and dispatched by eventCode. The host adds joiners, rebroadcasts
 * seats and the full list, relays leave notices and pushes boot-value changes, while guests mirror
 * that list and those rules. When the host starts, free seats up to four are filled with robots
 * and the rules go to all guests. Each side then opens Playing_MultiPlayer and finishes this
 * screen.
 */
package com.dorlario.big2;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorlario.big2.gamewifimultiplayer.AutoPass;
import com.dorlario.big2.gamewifimultiplayer.AutoRound;
import com.dorlario.big2.gamewifimultiplayer.RotationDirection;
import com.dorlario.big2.gamewifimultiplayer.StartGameData;
import com.dorlario.big2.gamewifimultiplayer.SuitOrder;

import app.messaging.ActivityHandler;
import app.dailybonus.AlertPopup;

import app.common.BroadcastConstants;
import app.common.ClientThread;
import app.common.EventType;

import app.connection.data.ConnectionManager;
import app.connection.data.ImageConverter;
import app.network.ClientConnectionDataModel;

import app.connection.wifi.BaseActivity;
import app.connection.wifi.GameListener;
import app.connection.wifi.ToastHelper;

import app.nsd.NsdHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

public class Multiplayer extends BaseActivity implements View.OnClickListener {

    /**
     * Filled in setupButtons and read only by checkWifiEnabled, so a Wi-Fi check before
     * setupButtons has run would find it null.
     */
    WifiManager wifiManager;
    private Typeface fontBold;
    /**
     * Built in onCreate before any view setup, because setBootValue and tryStartGame write into it
     * without a null check; applyRules replaces it on guests.
     */
    private StartGameData gameRules = null;

    /**
     * These four parallel arrays hold one entry per seat, index 0 to 3, and their length of 4 is
     * also the room's capacity check in the CLIENT_INFO handler.
     */
    private TextView[] userNameViews;
    private TextView[] userCoinViews;
    private ImageView[] userAvatarViews;
    private LinearLayout[] userContainers;
    /**
     * Runs delayed UI work (seek bar setup and the boot reset), kept apart from eventHandler so
     * that clearing queued network events does not cancel it.
     */
    private ActivityHandler gameHandler;
    /**
     * Stays null until initHandlers runs; dataReceiver checks for null, so broadcasts that arrive
     * earlier are dropped.
     */
    private ActivityHandler eventHandler;

    /**
     * Shared by onClick and the room-list rows, so a tap on any of them within 500 ms of the last
     * accepted tap is ignored.
     */
    private long lastClickTime = 0;
    private Animation slideInRight;
    private Animation slideOutLeft;
    /**
     * Index into GameUtils.bootValues for the chosen boot value; it is also the position the seek
     * bar is snapped back to on guests.
     */
    private int bootIndex = 0;

    /**
     * Holds at most one live screen: onCreate finishes any earlier instance, and disconnect(true)
     * and onDestroy clear it.
     */
    private static Multiplayer activeInstance;

    /**
     * Accepts only intents with BroadcastConstants.ACTION and extras; the JSON string stored under
     * DATA_KEY is parsed on the handler and sent as a Message to eventHandler's handleMessage.
     */
    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Multiplayer", "onReceive: myBroadCastMessageReceiver");

            if (intent != null && intent.getAction() != null && intent.getAction().equals(BroadcastConstants.ACTION)
                    && intent.getExtras() != null) {
                Log.d("Multiplayer", "onReceive:=>intent.getExtras()=>" + intent.getExtras().toString());
                if (eventHandler != null)
                    eventHandler.postSafely(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Text that is not valid JSON is logged and dropped, so no event
                                // is dispatched for it.
                                JSONObject data = new JSONObject(intent.getExtras().getString(BroadcastConstants.DATA_KEY));
                                Message msg = new Message();
                                msg.obj = data;
                                eventHandler.sendMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
            }
        }
    };
    /**
     * Receives the filtered peer list found by a room search and switches between the "no room"
     * message and the scrollable room list.
     */
    private BroadcastReceiver deviceListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && intent.getExtras() != null && action.contentEquals("big2_lib_dorlario_on_filtered_device_available")) {
                Log.d("Multiplayer", "onReceive: ConnectionActions:ACTION_ON_FILTER_DEVICE_AVAILABLE");
                if (intent.getExtras() != null) {
                    // The extra is cast without a check; a null list leaves both views exactly as
                    // they were.
                    ArrayList<WifiP2pDevice> devices = (ArrayList<WifiP2pDevice>)
                            intent.getExtras().getSerializable("data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (devices != null) {
                                Log.d("Multiplayer", "onReceive: ACTION_ON_FILTER_DEVICE_AVAILABLE list" + devices.toString());
                                if (devices.size() == 0) {
                                    findViewById(R.id.tv_msgNoroom).setVisibility(View.VISIBLE);
                                    findViewById(R.id.ScrollView).setVisibility(View.GONE);
                                } else {
                                    showRoomList(devices);
                                    findViewById(R.id.tv_msgNoroom).setVisibility(View.GONE);
                                    findViewById(R.id.ScrollView).setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private void createRoom() {
        // Random id from 0 to 9999 for the host's own entry; a second createRoom draws a new one.
        GameUtils.hostUniqueId = new Random().nextInt(10000);
        // Clears any earlier session before the host adds itself, so the host is always the first
        // entry, at seat 0.
        ConnectionManager.getInstance().reset();
        // Starts service discovery with the true flag; searchRoom passes false to the same call.
        NsdHelper.getInstance(this).start(GameUtils.activity, true);
        // The host's entry: unique id, seat 0, saved name, chips, avatar as Base64, not a robot,
        // and chips again as the last argument.
        ConnectionManager.getInstance().allConnectedUsers.add(new ClientConnectionDataModel(
                GameUtils.hostUniqueId,
                0,
                GamePreferences.getUserNameDefault(),
                GamePreferences.getChips(),
                ImageConverter.currentUserImageBase64(this),
                false,
                GamePreferences.getChips()
        ));
        refreshUserList();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.btnCreateRoomPopup).setVisibility(View.VISIBLE);
            }
        });
        // Opens the room panel, which shows the seek bar and start button that the guest branch
        // later hides.
        showPanels(1);
    }

    @SuppressLint("StaticFieldLeak")
    private void searchRoom() {
        ConnectionManager.getInstance().reset();
        // Starts discovery with the false flag; results come back through deviceListReceiver,
        // which fills the room list.
        NsdHelper.getInstance(this).start(GameUtils.activity, false);
        // Guests cannot start a game, so the start button is hidden before the rooms list opens.
        findViewById(R.id.btnCreateRoomPopup).setVisibility(View.GONE);
        showPanels(0);
    }

    public static Multiplayer getActiveInstance() {
        return activeInstance;
    }

    /**
     * Returns the largest coin count, but never less than 100, because max starts at 100; for
     * example coins 40 and 70 give 100, coins 500 and 3000 give 3000. An empty or null list also
     * gives 100.
     */
    private Long getMaxChips() {
        long max = 100;
        if (ConnectionManager.getInstance().allConnectedUsers != null && ConnectionManager.getInstance().allConnectedUsers.size() > 0) {
            for (int i = 0; i < ConnectionManager.getInstance().allConnectedUsers.size(); i++) {
                if (max < ConnectionManager.getInstance().allConnectedUsers.get(i).getCoins()) {
                    max = ConnectionManager.getInstance().allConnectedUsers.get(i).getCoins();
                }
            }
            return max;
        } else {
            return 100L;
        }
    }

    /**
     * Finds the lowest coin count among all seated users and resets the seek bar with half of it;
     * the list is always read from ConnectionManager.
     */
    private void refreshBootRange(ArrayList<ClientConnectionDataModel> users) {
        ArrayList<Long> minChipsListItem = new ArrayList<>();
        for (int i = 0; i < ConnectionManager.getInstance().allConnectedUsers.size(); i++) {
            minChipsListItem.add(ConnectionManager.getInstance().allConnectedUsers.get(i).getCoins());
        }
        long minChipOfAll = getMinValue(minChipsListItem);
        setupSeekBar(minChipOfAll / 2);
    }

    /**
     * Starts from Long.MAX_VALUE so a non-empty list gives its true minimum, such as 250 for coins
     * 250 and 900; an empty or null list gives 100.
     */
    private Long getMinChips() {
        long min = Long.MAX_VALUE;
        if (ConnectionManager.getInstance().allConnectedUsers != null && ConnectionManager.getInstance().allConnectedUsers.size() > 0) {
            for (int i = 0; i < ConnectionManager.getInstance().allConnectedUsers.size(); i++) {
                if (min > ConnectionManager.getInstance().allConnectedUsers.get(i).getCoins()) {
                    min = ConnectionManager.getInstance().allConnectedUsers.get(i).getCoins();
                }
            }
            return min;
        } else {
            return 100L;
        }
    }

    /**
     * Returns the smallest value, or 100 for an empty list; a non-empty list starts from its first
     * element, so values below 100 are kept.
     */
    private long getMinValue(ArrayList<Long> listItems) {
        long minValue = 100;
        if (listItems.size() > 0) {
            minValue = listItems.get(0);
        }
        for (long value : listItems) {
            if (minValue > value) {
                minValue = value;
            }
        }
        return minValue;
    }

    // Scales a value from the 698 x 393 design size to the screen.
    private int scaleHeight(int value) {
        GameUtils.getInstance();
        // Integer math truncates the result; for example a screen height of 1396 gives
        // scaleHeight(2) = 1396 * 2 / 698 = 4.
        return GameUtils.screenHeight * value / 698;
    }

    private int scaleWidth(int value) {
        GameUtils.getInstance();
        // For example a screen width of 786 gives scaleWidth(361) = 786 * 361 / 393 = 722.
        return GameUtils.screenWidth * value / 393;
    }

    /**
     * Joins a host as a guest through a ClientThread stored in the static HomeScreen.clientThread;
     * a second tap while a thread exists is only logged.
     */
    private void connectToDevice(WifiP2pDevice device) {
        Log.d("Multiplayer", "initClient() called with: wifiP2pInfo = [" + device + "]");
        if (HomeScreen.clientThread == null) {
            HomeScreen.clientThread = new ClientThread(this, device.deviceAddress,
                    new GameListener() {

                        @Override
                        public void onReady() {
                            ToastHelper.show(Multiplayer.this, "Connection Success");
                            Log.d("Multiplayer", "onSuccess: Connect");
                            // Code 0 closes the room list; the room panel then opens when the
                            // host's CLIENT_INFO_ALL_USER arrives.
                            hidePanels(0);
                        }

                        @Override
                        public void onMessage(String errorString) {
                            HomeScreen.clientThread = null; // the join failed: another room may be tried
                            ToastHelper.show(Multiplayer.this, errorString);
                            Log.d("Multiplayer", "OnConnectionCancel: errorString : " + errorString);
                        }
                    });
            // The thread object is stored before start(), so a tap during the connection attempt
            // already hits the "already working" branch.
            HomeScreen.clientThread.start();
        } else {
            Log.e("Multiplayer", "initClient: ALREADY WORKING");
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void startGame(JSONObject data) {
        // Discovery is stopped and queued events are removed before launching, so no room event is
        // handled after this screen has handed off to the game.
        NsdHelper.getInstance(this).reset();
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
        Intent intent = new Intent(this, Playing_MultiPlayer.class);
        // The rules are parsed from the JSON text into a StartGameData and passed as an extra;
        // host and guest both reach this point with the same START_PLAYING payload.
        intent.putExtra("IntentDataStartPlaying", StartGameData.fromJson(data.toString()));
        startActivity(intent);
        finish();
    }

    @SuppressLint("HandlerLeak")
    private synchronized void initHandlers() {
        // Clears the previous session's users, port and queued messages before the receivers start
        // delivering new events.
        resetSession();
        IntentFilter deviceListFilter = new IntentFilter();
        deviceListFilter.addAction("big2_lib_dorlario_on_filtered_device_available");
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceListReceiver, deviceListFilter);

        IntentFilter dataFilter = new IntentFilter();
        dataFilter.addAction(BroadcastConstants.ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(dataReceiver, dataFilter);

        // Each branch reads eventCode and, where present, eventData; many branches first return
        // when this device is the host and the event came from the host, so the host skips its own
        // echoes.
        eventHandler = new ActivityHandler(this, "BufferEventGameHandler") {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                JSONObject data = (JSONObject) msg.obj;
                try {
                    Log.d("Multiplayer", "onReceive: DATA :" + data.toString());
                    int eventCode = data.getInt("eventCode");
                    if (eventCode == EventType.CLIENT_INFO.getIndex()) {
                        if (ConnectionManager.getInstance().isServer && data.getBoolean("eventFromServer")) {
                            return;
                        }
                        if (!data.has("eventData")) {
                            return;
                        }
                        JSONObject finalData = data.getJSONObject("eventData");

                        // Handled on the host when a guest introduces itself; bottomSeat 0 is the
                        // host's own seat, which sendLeaveNotice reports later.
                        Playing_MultiPlayer.bottomSeat = 0;
                        String userName = finalData.getString("Username");
                        long userChips = finalData.getLong("UserChips");
                        String userImage = finalData.getString("Userimg");
                        int uniqueID = finalData.getInt("uniqueID");
                        boolean isConnected = false;
                        // The next seat is the current list size, so a joiner is added only while
                        // fewer than four users are seated; when the room is full the event is
                        // ignored with no refresh or broadcast.
                        int newSeat = ConnectionManager.getInstance().allConnectedUsers.size();
                        if (newSeat < userCoinViews.length) {
                            // A joiner counts as already present when its uniqueID equals an
                            // entry's getTableNumber() or its user name equals an existing name,
                            // so duplicate joins do not add a second entry.
                            for (int j = 0; j < ConnectionManager.getInstance().allConnectedUsers.size(); j++) {
                                if (ConnectionManager.getInstance().allConnectedUsers.get(j).getTableNumber() == uniqueID) {
                                    isConnected = true;
                                    break;
                                }
                            }
                            for (int index = 0; index < ConnectionManager.getInstance().allConnectedUsers.size(); index++) {
                                if (ConnectionManager.getInstance().allConnectedUsers.get(index).getUserName().equals(userName)) {
                                    isConnected = true;
                                    break;
                                }
                            }
                            if (!isConnected) {
                                // New entries take size + 1 as their first argument and the next
                                // free seat as the seat; broadcastUserList then renumbers seats to
                                // match list positions.
                                ConnectionManager.getInstance().allConnectedUsers.add(new ClientConnectionDataModel(
                                        (ConnectionManager.getInstance().allConnectedUsers.size() + 1),
                                        newSeat,
                                        userName,
                                        userChips,
                                        userImage,
                                        false,
                                        userChips));
                            }
                            refreshUserList();
                            // The refreshed list and seat numbers go to every guest, and the boot
                            // range then follows the new lowest coin count.
                            broadcastUserList();
                            refreshBootRange(ConnectionManager.getInstance().allConnectedUsers);
                        }
                    } else if (eventCode == EventType.CLIENT_INFO_ALL_USER.getIndex()) {
                        if (ConnectionManager.getInstance().isServer && data.getBoolean("eventFromServer")) {
                            return;
                        }
                        if (!data.has("eventData")) {
                            return;
                        }
                        // Guests replace their whole list with the host's copy, so seats, robots
                        // and removals all follow the host.
                        ConnectionManager.getInstance().allConnectedUsers = ClientConnectionDataModel.
                                fromJsonArray(data.getJSONArray("eventData"));
                        refreshUserList();
                        showPanels(1);
                        // Both are disabled and made invisible, so on a guest the boot value and
                        // start button cannot be used.
                        hideView(findViewById(R.id.frm_seekbar));
                        hideView(findViewById(R.id.btnCreateRoomPopup));

                        refreshBootRange(ConnectionManager.getInstance().allConnectedUsers);
                    } else if (eventCode == EventType.SEND_SEAT_INDEX_TO_ALL.getIndex()) {
                        if (ConnectionManager.getInstance().isServer && data.getBoolean("eventFromServer")) {
                            return;
                        }
                        if (!data.has("eventData")) {
                            return;
                        }
                        JSONObject finalData = data.getJSONObject("eventData");
                        Log.d("Multiplayer", "onReceive: MainJsonReceivedData :" + finalData.toString());
                        // Stores this device's seat as sent by the host; sendLeaveNotice reports
                        // this same seat when the guest leaves.
                        if (finalData.has("ServerSeat")) {
                            Playing_MultiPlayer.bottomSeat = finalData.getInt("ServerSeat");
                        }

                    } else if (eventCode == EventType.RULES_CHANGES_ON_CONNECTED.getIndex()) {
                        // Only guests apply rule changes; the host is the side that sent them.
                        if (!ConnectionManager.getInstance().isServer) {
                            JSONObject dataJson = data.getJSONObject("eventData");
                            Log.d("Multiplayer", "onReceive: dataJson : " + dataJson);
                            applyRules(dataJson);
                        }
                    } else if (eventCode == EventType.START_PLAYING.getIndex()) {
                        // Only guests react; the host has already called startGame itself in
                        // tryStartGame.
                        if (!ConnectionManager.getInstance().isServer) {
                            Log.d("Multiplayer", "onReceive: START_PLAYING Client");
                            JSONObject dataJson = data.getJSONObject("eventData");
                            Log.d("Multiplayer", "onReceive: dataJson : " + dataJson);
                            startGame(dataJson);
                        }
                    } else if (eventCode == EventType.CLIENT_LEFT_GAME.getIndex()) {
                        if (ConnectionManager.getInstance().isServer && data.getBoolean("eventFromServer")) {
                            return;
                        }
                        JSONObject dataJson = data.getJSONObject("eventData");
                        // On the host, a guest's leave notice is passed on to every other guest,
                        // excluding the sender's seat, before the host updates its own list.
                        if (ConnectionManager.getInstance().isServer && !data.getBoolean("eventFromServer")) {
                            int seat = data.getInt("eventFromSeat");
                            ConnectionManager.getInstance().sendObjectToAllClientsExcept(EventType.CLIENT_LEFT_GAME, dataJson, seat);
                        }
                        handleUserLeft(dataJson);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Tears down the session; the finish flag also closes the screen with a slide-out animation.
     */
    @SuppressLint("StaticFieldLeak")
    private void disconnect(boolean finish) {
        NsdHelper.getInstance(this).reset();
        // The leave notice is sent before the server and client threads are stopped and their
        // references nulled.
        sendLeaveNotice();
        // Each stop has its own try, so an exception while stopping the server does not skip
        // clearing the client.
        try {
            if (HomeScreen.serverThread != null)
                HomeScreen.serverThread.stopServer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (HomeScreen.clientThread != null)
                HomeScreen.clientThread.clearData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (eventHandler != null)
            eventHandler.removeCallbacksAndMessages(null);
        HomeScreen.serverThread = null;
        HomeScreen.clientThread = null;
        // Redraws the seat slots from whatever remains in the shared list after teardown.
        refreshUserList();
        if (finish) {
            activeInstance = null;

            finish();
            overridePendingTransition(0, R.anim.intoright);
        }
    }

    /**
     * Only the host may start; the start button was made unclickable in onClick, so each path that
     * cannot start makes it clickable again.
     */
    private void tryStartGame() {
        if (ConnectionManager.getInstance().isServer) {
            if (ConnectionManager.getInstance().allConnectedUsers.size() < 2) {
                Toast.makeText(GameUtils.activity, "Minimum 2 player required for multiplayer game.", Toast.LENGTH_SHORT).show();
                findViewById(R.id.btnCreateRoomPopup).setClickable(true);
            } else {
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < ConnectionManager.getInstance().allConnectedUsers.size(); i++) {
                    // A user is listed when their coins are below 39 times the boot value; for
                    // example a boot of 100 needs at least 3900 coins.
                    if (ConnectionManager.getInstance().allConnectedUsers.get(i).getCoins() < (39 * gameRules.startTime)) {
                        // A comma goes before a name only when a name is already in the builder,
                        // so the result reads like "A,B".
                        if (i != 0 && names.length() > 0) {
                            names.append(",");
                        }
                        names.append(ConnectionManager.getInstance().allConnectedUsers.get(i).getUserName());
                    }
                }
                if (names.length() > 0) {
                    findViewById(R.id.btnCreateRoomPopup).setClickable(true);
                    new AlertPopup(this)
                            .setCloseButtonVisible(true)
                            .setMessage(names + getResources().getString(R.string.HasNotEnoughChips) + GameUtils.formatCompact(gameRules.startTime, false) + "?")
                            .setRightButton(getResources().getString(R.string.ok), R.drawable.blue_btn, new AlertPopup.ButtonCallback() {
                                @Override
                                public void onAction(AlertPopup dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    // Robots are added, and the list is broadcast, before the rules are sent, so
                    // guests have all four seats when the game begins.
                    fillWithRobots();
                    try {

                        // Each rule is read again from the saved preferences at start time and
                        // written into gameRules as its enum form.
                        if (GamePreferences.isSuitClickBig2()) {
                            gameRules.suitOrder = SuitOrder.DHSC;
                        } else {
                            gameRules.suitOrder = SuitOrder.SHDC;
                        }
                        if (GamePreferences.isAntiClockwiseBig2()) {
                            gameRules.direction = RotationDirection.ANTICLOCKWISE;
                        } else {
                            gameRules.direction = RotationDirection.CLOCKWISE;
                        }
                        if (GamePreferences.isAutoPassBig2()) {
                            gameRules.autoPass = AutoPass.AUTOPASSON;
                        } else {
                            gameRules.autoPass = AutoPass.AUTOPASSOFF;
                        }
                        if (GamePreferences.isAutoStartBig2()) {
                            gameRules.autoRound = AutoRound.AUTOROUNDON;
                        } else {
                            gameRules.autoRound = AutoRound.AUTOROUNDOFF;
                        }
                        // gameRules is turned into text and parsed back as JSON, so the same
                        // payload goes to the guests and into the host's own startGame.
                        JSONObject json = new JSONObject(gameRules.toString());
                        ConnectionManager.getInstance().sendObjectToAllClients(EventType.START_PLAYING, json);
                        startGame(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Toast.makeText(this, "Only Server can create Room", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void resetSession() {
        ConnectionManager.getInstance().reset();
        // The port returns to its default; showRoomList sets a room's own port before each join.
        NsdHelper.localPort = NsdHelper.defaultPort;
        if (eventHandler != null) eventHandler.removeCallbacksAndMessages(null);
        refreshUserList();
    }

    /**
     * Redraws all four seat slots on the UI thread: every slot is cleared first, then each human
     * user is drawn at their list position; robots and positions beyond 3 leave their slot blank.
     */
    private void refreshUserList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int index = 0; index < userCoinViews.length; index++) {
                    userCoinViews[index].setText("");
                    userNameViews[index].setText("");
                    userAvatarViews[index].setImageDrawable(null);
                    userAvatarViews[index].setBackgroundResource(0);
                    userContainers[index].setVisibility(View.VISIBLE);
                }

                for (int position = 0; position < ConnectionManager.getInstance().allConnectedUsers.size(); position++) {
                    if (!ConnectionManager.getInstance().allConnectedUsers.get(position).isRobot() && position < userCoinViews.length) {

                        ClientConnectionDataModel data = ConnectionManager.getInstance().allConnectedUsers.get(position);
                        userCoinViews[position].setText(GameUtils.formatCompact(data.getCoins(), false));
                        userNameViews[position].setText(data.getUserName());
                        // The avatar is stored as Base64 text in the user's entry and decoded each
                        // time the list is redrawn.
                        userAvatarViews[position].setImageDrawable(ImageConverter.toDrawable(Multiplayer.this, ImageConverter.decodeBase64(ConnectionManager.getInstance().allConnectedUsers.get(position).getAvatar())));
                        userContainers[position].setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        Log.d("Multiplayer", "refreshUserDataOnLayout: ConnectionManager.getInstance().allConnectedUserList=> " + ConnectionManager.getInstance().allConnectedUsers.toString());
    }

    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = getWindow().getDecorView();
            // The same flag value is put back whenever the system clears the fullscreen bit, so
            // the bars hide again after the user reveals them.
            decorView.setSystemUiVisibility(7942);
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(7942);
                    }
                }
            });
        }
    }

    /**
     * Applies the host's rules on a guest on the UI thread; a boot index outside
     * GameUtils.bootValues makes it return with the current rules and bar unchanged.
     */
    private void applyRules(JSONObject jsonObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Multiplayer", "HandleRulesChange:  JSONObject : " + jsonObject.toString());
                try {
                    int bootProgress = jsonObject.getInt("bootSeekProgress");
                    if (bootProgress < 0 || bootProgress >= GameUtils.bootValues.length) {
                        return;
                    }
                    bootIndex = bootProgress;
                    int gameType = jsonObject.getInt("gameType");
                    int direction = jsonObject.getInt("Directions");
                    int autoPass = jsonObject.getInt("Autopass");
                    int autoRound = jsonObject.getInt("Autonextround");

                    // setBootValue writes into the old gameRules and moves the bar; gameRules is
                    // then rebuilt from the received codes with the boot value at the same index.
                    setBootValue(bootIndex);
                    gameRules = new StartGameData(GameUtils.bootValues[bootIndex], gameType, direction, autoPass, autoRound);
                    ((TextView) findViewById(R.id.tvTitleBootValueCreateRoom)).setText(GameUtils.formatCompact(gameRules.startTime, false));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Wires all six buttons to this activity's onClick, sets their fonts and gets the WifiManager
     * that checkWifiEnabled needs.
     */
    private void setupButtons() {
        findViewById(R.id.btnCreateRoom).setOnClickListener(this);
        findViewById(R.id.btnSearchRoom).setOnClickListener(this);
        findViewById(R.id.btnCloseRoomsList).setOnClickListener(this);
        findViewById(R.id.btnCloseCreateRoom).setOnClickListener(this);
        findViewById(R.id.btnCreateRoomPopup).setOnClickListener(this);
        findViewById(R.id.closeCreateOrJoinRoom).setOnClickListener(this);
        ((Button) findViewById(R.id.btnCreateRoom)).setTypeface(fontBold);
        ((Button) findViewById(R.id.btnSearchRoom)).setTypeface(fontBold);
        ((Button) findViewById(R.id.btnCreateRoomPopup)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.tvNoticeCreateOrJoinRoom)).setTypeface(fontBold);
        ((TextView) findViewById(R.id.tvTitleBootValueCreateRoom)).setTypeface(fontBold);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // Returns early unless HomeScreen.serverThread is set and gameRules exists; on success it
        // sends the current rules to all guests.
        sendRulesChange();

        // The seek bar is set up 100 ms later through gameHandler rather than at once.
        gameHandler.postDelayedSafely(new Runnable() {
            @Override
            public void run() {
                setupSeekBar(GamePreferences.getChips() / 2);
            }
        }, 100);
    }

    /**
     * Code 0 hides the room list; code 1 disconnects without finishing and hides the room panel;
     * other codes do nothing.
     */
    private void hidePanels(final int showScreenCode) {
        Log.d("Multiplayer", "HidePanels() called with: showScreenCode = [" + showScreenCode + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showScreenCode == 0) {
                    if (findViewById(R.id.frmRoomsList).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.frmRoomsList).setVisibility(View.GONE);
                        // The animation only runs when the panel was visible, so hiding an already
                        // hidden panel has no effect.
                        findViewById(R.id.frmRoomsList).startAnimation(slideInRight);
                    }
                } else if (showScreenCode == 1) {
                    disconnect(false);
                    if (findViewById(R.id.frmCreatePopup).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.frmCreatePopup).setVisibility(View.GONE);
                        findViewById(R.id.frmCreatePopup).startAnimation(slideInRight);
                    }
                }
            }
        });
    }

    /**
     * Sizes every panel, button and text from scaleWidth while keeping the design aspect ratios;
     * for example on a 786-pixel width the 361-unit panel is 722 wide and 722 * 455 / 361 = 910
     * high.
     */
    private void scaleLayouts() {

        fontBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");

        int screenWidth = scaleWidth(361);
        FrameLayout.LayoutParams createRoomParams = (FrameLayout.LayoutParams) findViewById(R.id.frmCreateRoom).getLayoutParams();
        createRoomParams.width = screenWidth;
        createRoomParams.height = (screenWidth * 455) / 361;

        screenWidth = scaleWidth(361);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) findViewById(R.id.frmtitle).getLayoutParams();
        titleParams.width = screenWidth;
        titleParams.height = (screenWidth * 50) / 361;
        titleParams.topMargin = (screenWidth * 3) / 361;
        titleParams.rightMargin = (screenWidth * 1) / 361;

        screenWidth = scaleWidth(361);
        ((FrameLayout.LayoutParams) findViewById(R.id.title_tv).getLayoutParams()).bottomMargin = (screenWidth * 3) / 361;

        ((TextView) findViewById(R.id.title_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        ((TextView) findViewById(R.id.title_tv)).setTypeface(fontBold);

        screenWidth = scaleWidth(220);
        LinearLayout.LayoutParams createButtonParams = (LinearLayout.LayoutParams) findViewById(R.id.btnCreateRoom).getLayoutParams();
        createButtonParams.width = screenWidth;
        createButtonParams.height = (screenWidth * 60) / 220;

        ((Button) findViewById(R.id.btnCreateRoom)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
        ((Button) findViewById(R.id.btnCreateRoom)).setTypeface(fontBold);
        findViewById(R.id.btnCreateRoomPopup).setClickable(true);


        screenWidth = scaleWidth(220);
        LinearLayout.LayoutParams searchButtonParams = (LinearLayout.LayoutParams) findViewById(R.id.btnSearchRoom).getLayoutParams();
        searchButtonParams.width = screenWidth;
        searchButtonParams.height = (screenWidth * 60) / 220;

        ((Button) findViewById(R.id.btnSearchRoom)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
        ((Button) findViewById(R.id.btnSearchRoom)).setTypeface(fontBold);

        screenWidth = scaleWidth(220);
        ((LinearLayout.LayoutParams) findViewById(R.id.tvNoticeCreateOrJoinRoom).getLayoutParams()).width = screenWidth;
        ((TextView) findViewById(R.id.tvNoticeCreateOrJoinRoom)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(13));
        ((TextView) findViewById(R.id.tvNoticeCreateOrJoinRoom)).setTypeface(fontBold);

        screenWidth = scaleWidth(40);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) findViewById(R.id.closeCreateOrJoinRoom).getLayoutParams();
        closeParams.height = screenWidth;
        closeParams.width = screenWidth;
        closeParams.topMargin = (screenWidth * 3) / 40;
        closeParams.rightMargin = (screenWidth * 3) / 40;

        screenWidth = scaleWidth(361);
        FrameLayout.LayoutParams createPopupParams = (FrameLayout.LayoutParams) findViewById(R.id.frmCreatePopup).getLayoutParams();
        createPopupParams.width = screenWidth;
        createPopupParams.height = (screenWidth * 455) / 361;

        screenWidth = scaleWidth(361);
        FrameLayout.LayoutParams popupTitleParams = (FrameLayout.LayoutParams) findViewById(R.id.frmtitlePopup).getLayoutParams();
        popupTitleParams.width = screenWidth;
        popupTitleParams.height = (screenWidth * 50) / 361;
        popupTitleParams.topMargin = (screenWidth * 3) / 361;
        popupTitleParams.rightMargin = (screenWidth * 1) / 361;

        screenWidth = scaleWidth(361);
        ((FrameLayout.LayoutParams) findViewById(R.id.title_tvPopup).getLayoutParams()).bottomMargin = (screenWidth * 3) / 361;

        ((TextView) findViewById(R.id.title_tvPopup)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        ((TextView) findViewById(R.id.title_tvPopup)).setTypeface(fontBold);

        screenWidth = scaleWidth(40);
        FrameLayout.LayoutParams closePopupParams = (FrameLayout.LayoutParams) findViewById(R.id.btnCloseCreateRoom).getLayoutParams();
        closePopupParams.height = screenWidth;
        closePopupParams.width = screenWidth;
        closePopupParams.topMargin = (screenWidth * 3) / 40;
        closePopupParams.rightMargin = (screenWidth * 3) / 40;


        ((TextView) findViewById(R.id.buyin_txt_tv)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(17));
        ((TextView) findViewById(R.id.buyin_txt_tv)).setTypeface(fontBold);

        screenWidth = scaleWidth(300);
        LinearLayout.LayoutParams seekBarParams = (LinearLayout.LayoutParams) findViewById(R.id.frm_seekbar).getLayoutParams();
        seekBarParams.width = screenWidth;
        seekBarParams.topMargin = (screenWidth * 10) / 300;

        screenWidth = scaleWidth(300);
        LinearLayout.LayoutParams usersParams = (LinearLayout.LayoutParams) findViewById(R.id.lin_Users).getLayoutParams();
        usersParams.width = screenWidth;
        usersParams.topMargin = (screenWidth * 20) / 300;

        // Only the container ids are local here; userContainers itself is filled by findUserViews,
        // which onCreate calls first.
        int[] userContainerIds = new int[]{R.id.frmUser1PicCreateRoom, R.id.frmUser2PicCreateRoom, R.id.frmUser3PicCreateRoom, R.id.frmUser4PicCreateRoom};

        userNameViews = new TextView[]{(TextView) findViewById(R.id.tvUser1NameCreateRoom), (TextView) findViewById(R.id.tvUser2NameCreateRoom), (TextView) findViewById(R.id.tvUser3NameCreateRoom), (TextView) findViewById(R.id.tvUser4NameCreateRoom)};

        userAvatarViews = new ImageView[]{(ImageView) findViewById(R.id.ivUser1PicCreateRoom), (ImageView) findViewById(R.id.ivUser2PicCreateRoom), (ImageView) findViewById(R.id.ivUser3PicCreateRoom), (ImageView) findViewById(R.id.ivUser4PicCreateRoom)};

        userCoinViews = new TextView[]{(TextView) findViewById(R.id.tvUser1CoinsCreateRoom), (TextView) findViewById(R.id.tvUser2CoinsCreateRoom), (TextView) findViewById(R.id.tvUser3CoinsCreateRoom), (TextView) findViewById(R.id.tvUser4CoinsCreateRoom)};

        // Each of the four seat slots gets the same sizes: a 55-unit box with a 75:55 height, a
        // 50-unit square avatar and 13-unit texts.
        int seat = 0;
        while (seat < 4) {
            screenWidth = scaleWidth(55);
            LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) findViewById(userContainerIds[seat]).getLayoutParams();
            containerParams.width = screenWidth;
            containerParams.height = (screenWidth * 75) / 55;

            userNameViews[seat].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(13));
            userNameViews[seat].setTypeface(fontBold);

            screenWidth = scaleWidth(50);
            FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) userAvatarViews[seat].getLayoutParams();
            avatarParams.height = screenWidth;
            avatarParams.width = screenWidth;
            avatarParams.bottomMargin = (screenWidth * 3) / 50;

            userCoinViews[seat].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(13));
            userCoinViews[seat].setTypeface(fontBold);


            seat++;
        }

        screenWidth = scaleWidth(136);
        LinearLayout.LayoutParams startButtonParams = (LinearLayout.LayoutParams) findViewById(R.id.btnCreateRoomPopup).getLayoutParams();
        startButtonParams.width = screenWidth;
        startButtonParams.height = (screenWidth * 55) / 136;
        startButtonParams.topMargin = (screenWidth * 20) / 136;
        startButtonParams.bottomMargin = (screenWidth * 25) / 136;

        ((Button) findViewById(R.id.btnCreateRoomPopup)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(18));
        ((Button) findViewById(R.id.btnCreateRoomPopup)).setTypeface(fontBold);
        
        screenWidth = scaleWidth(361);
        FrameLayout.LayoutParams roomsListParams = (FrameLayout.LayoutParams) findViewById(R.id.frmRoomsList).getLayoutParams();
        roomsListParams.width = screenWidth;
        roomsListParams.height = (screenWidth * 455) / 361;

        screenWidth = scaleWidth(361);
        FrameLayout.LayoutParams roomsTitleParams = (FrameLayout.LayoutParams) findViewById(R.id.frmtitleRooms).getLayoutParams();
        roomsTitleParams.width = screenWidth;
        roomsTitleParams.height = (screenWidth * 50) / 361;
        roomsTitleParams.topMargin = (screenWidth * 5) / 361;

        screenWidth = scaleWidth(361);
        ((FrameLayout.LayoutParams) findViewById(R.id.title_tvRooms).getLayoutParams()).bottomMargin = (screenWidth * 3) / 361;

        ((TextView) findViewById(R.id.title_tvRooms)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
        ((TextView) findViewById(R.id.title_tvRooms)).setTypeface(fontBold);

        screenWidth = scaleWidth(40);
        FrameLayout.LayoutParams closeRoomsParams = (FrameLayout.LayoutParams) findViewById(R.id.btnCloseRoomsList).getLayoutParams();
        closeRoomsParams.height = screenWidth;
        closeRoomsParams.width = screenWidth;
        closeRoomsParams.topMargin = (screenWidth * 3) / 40;
        closeRoomsParams.rightMargin = (screenWidth * 3) / 40;

        screenWidth = scaleWidth(350);
        FrameLayout.LayoutParams scrollParams = (FrameLayout.LayoutParams) findViewById(R.id.ScrollView).getLayoutParams();
        scrollParams.width = screenWidth;
        scrollParams.height = (screenWidth * 390) / 350;
        scrollParams.bottomMargin = (screenWidth * 10) / 350;

        ((TextView) findViewById(R.id.tv_msgNoroom)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(17));
        ((TextView) findViewById(R.id.tv_msgNoroom)).setTypeface(fontBold);

        findViewById(R.id.frm_seekbar).setVisibility(View.VISIBLE);
        // The host's own name and picture go into slot 0 at once, before any user list exists.
        userNameViews[0].setText(GamePreferences.getUserNameDefault());
        ImageConverter.loadImageInto(this,userAvatarViews[0]);
    }

    /**
     * Tops the room up to four entries with robots before a game starts; a list of exactly four
     * only logs, and a list longer than four matches neither branch and nothing happens.
     */
    private void fillWithRobots() {
        int needRobots = 4 - ConnectionManager.getInstance().allConnectedUsers.size();
        if (ConnectionManager.getInstance().allConnectedUsers.size() == 4) {
            Log.e("Multiplayer", "MakeRobots: SAME NUMBER OF REQUIRED AND CONNECTED USERS", null);
        } else if (ConnectionManager.getInstance().allConnectedUsers.size() < 4) {
            Log.e("Multiplayer", "MakeRobots: Required " + needRobots + " ROBOTS", null);
            // All robots share one coin value, the middle of the floored maximum and the minimum;
            // for example coins 1000 and 5000 give (5000 + 1000) / 2 = 3000.
            long randomChips = (getMaxChips() + getMinChips()) / 2;
            ArrayList<Integer> list = new ArrayList<>();
            // Indices are shuffled so each robot gets a different random entry, and one shuffled
            // index picks both the robot's name and its avatar.
            for (int i = 0; i < Playing.cardImageIds.length; i++) {
                list.add(i);
            }
            Collections.shuffle(list);
            for (int i = 0; i < needRobots; i++) {
                String name = Playing.playerNames[list.get(i)];
                // Robots take size + 1 for both of the first two arguments, such as 3 and then 4
                // when two humans are seated; broadcastUserList then renumbers the seats 0 to 3.
                ClientConnectionDataModel data = new ClientConnectionDataModel(
                        (ConnectionManager.getInstance().allConnectedUsers.size() + 1),
                        (ConnectionManager.getInstance().allConnectedUsers.size() + 1),
                        name,
                        randomChips,
                        ImageConverter.resourceToBase64(this,list.get(i)),
                        true,
                        randomChips);
                ConnectionManager.getInstance().allConnectedUsers.add(data);
            }
            Log.d("Multiplayer", "ConnectionManager.getInstance().allConnectedUserList : " + ConnectionManager.getInstance().allConnectedUsers.toString());
            broadcastUserList();
        }
    }


    /**
     * The bar's range is fixed to the indices of GameUtils.bootValues whatever maxLimit is; on the
     * host a move calls setBootValue, which updates the rules and broadcasts them.
     */
    private void setupSeekBar(long maxLimit) {
        Log.d("Multiplayer", "setSeekBarData: =>maxBoot =" + maxLimit);
        ((SeekBar) findViewById(R.id.seekbar)).setMax(GameUtils.bootValues.length - 1);
        ((SeekBar) findViewById(R.id.seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (ConnectionManager.getInstance().isServer) {
                    setBootValue(progress);
                } else {
                    // Clients cannot change the boot value; snap back to the server's choice.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ((SeekBar) findViewById(R.id.seekbar)).setProgress(bootIndex, true);
                    } else {
                        ((SeekBar) findViewById(R.id.seekbar)).setProgress(bootIndex);
                    }
                }
            }
        });
        // Each call posts a reset to index 0 one second later, and showPanels(1) calls this
        // method, so each time the room panel opens the boot value returns to the first entry.
        gameHandler.postDelayedSafely(new Runnable() {
            public void run() {
                setBootValue(0);
            }
        }, 1000);
    }

    /**
     * Sets each user's seat to its list position, so after a removal or added robots the seats run
     * 0, 1, 2, ... with no gaps.
     */
    private void reindexUsers() {
        if (ConnectionManager.getInstance().allConnectedUsers != null)
            for (int i = 0; i < ConnectionManager.getInstance().allConnectedUsers.size(); i++) {
                if (ConnectionManager.getInstance().allConnectedUsers.get(i) != null)
                    ConnectionManager.getInstance().allConnectedUsers.get(i).setSeat(i);
            }
    }

    /**
     * Renumbers the seats and sends first the seat indexes, then the full list; each send has its
     * own try, so a failure in the first still lets the list go out.
     */
    @SuppressLint("StaticFieldLeak")
    private void broadcastUserList() {
        ConnectionManager.getInstance().resetSeats();
        reindexUsers();
        try {
            ConnectionManager.getInstance().sendSeatIndexToAllClients(EventType.SEND_SEAT_INDEX_TO_ALL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            ConnectionManager.getInstance().sendArrayToAllClients(EventType.CLIENT_INFO_ALL_USER, ClientConnectionDataModel.toJsonArray(ConnectionManager.getInstance().allConnectedUsers));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showPanels(1);
    }

    /**
     * Sends the current boot index and the integer rule codes set in onCreate; applyRules reads
     * the same five keys, so keys added on one side must be added on the other.
     */
    private void sendRulesChange() {
        if (HomeScreen.serverThread == null) return;
        if (gameRules == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("bootSeekProgress", bootIndex);
            data.put("gameType", gameTypeValue);
            data.put("Directions", directionValue);
            data.put("Autopass", autoPassValue);
            data.put("Autonextround", autoRoundValue);
            Log.d("Multiplayer", "sendRulesChange: data : " + data.toString());
            ConnectionManager.getInstance().sendObjectToAllClients(EventType.RULES_CHANGES_ON_CONNECTED, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 0 slides in the room list; code 1 resets the seek bar and slides in the room panel; the
     * animation only runs when the panel was not already visible.
     */
    private void showPanels(final int showScreenCode) {
        Log.d("Multiplayer", "ShowPanels() called with: screenCode = [" + showScreenCode + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showScreenCode == 0) {
                    if (findViewById(R.id.frmRoomsList).getVisibility() != View.VISIBLE) {
                        findViewById(R.id.frmRoomsList).setVisibility(View.VISIBLE);
                        findViewById(R.id.frmRoomsList).startAnimation(slideOutLeft);
                    }
                } else if (showScreenCode == 1) {
                    setupSeekBar(GamePreferences.getChips() / 2);
                    if (findViewById(R.id.frmCreatePopup).getVisibility() != View.VISIBLE) {
                        findViewById(R.id.frmCreatePopup).setVisibility(View.VISIBLE);
                        findViewById(R.id.frmCreatePopup).startAnimation(slideOutLeft);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the room list from scratch with one row per found device, showing its name part and
     * address; tapping a row sets the port and then connects.
     */
    private void showRoomList(ArrayList<WifiP2pDevice> devices) {
        LinearLayout scrollMainLayout = findViewById(R.id.llScrollItemRoomsList);
        LayoutInflater inflater = LayoutInflater.from(this);
        scrollMainLayout.removeAllViews();
        int margin = scaleHeight(2);
        for (int position = 0; position < devices.size(); position++) {
            LinearLayout roomView = (LinearLayout) inflater.inflate(R.layout.item_roomselect, null, false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            roomView.setLayoutParams(lp);
            TextView tvDeviceName = roomView.findViewById(R.id.tvDevicename);

            tvDeviceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
            tvDeviceName.setTypeface(fontBold);

            // Device names are split on "%2%": the first part is shown, the third is the port.
            tvDeviceName.setText(String.valueOf(devices.get(position).deviceName.split("%2%")[0]));
            TextView tvDeviceAddress = roomView.findViewById(R.id.tvDeviceAddress);

            tvDeviceAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(20));
            tvDeviceAddress.setTypeface(fontBold);

            tvDeviceAddress.setText(String.valueOf(devices.get(position).deviceAddress));

            final int finalPosition = position;
            roomView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The 500 ms debounce stops a double tap from calling connectToDevice twice.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    Log.d("Multiplayer", "onClick: JOINNNNN" + finalPosition + "=>" + lastClickTime);
                    SoundManager.getInstance(Multiplayer.this).playSound(SoundManager.buttonSoundId);
                    // The port must be set before connectToDevice, which creates the ClientThread;
                    // a name with fewer than three parts or a non-numeric third part throws here.
                    NsdHelper.localPort = (Integer.parseInt((devices.get(finalPosition).deviceName.split("%2%")[2])));
                    connectToDevice(devices.get(finalPosition));
                }

            });
            scrollMainLayout.addView(roomView);
        }
    }

    /**
     * Returns false and shows msg only when the method is found, reports the hotspot off and Wi-Fi
     * is off too; if the method is missing or the call throws, it returns true.
     */
    boolean checkWifiEnabled(String msg) {
        // isWifiApEnabled is hidden, so it is looked up by reflection.
        for (Method method : wifiManager.getClass().getDeclaredMethods()) {
            if (method.getName().equals("isWifiApEnabled")) {
                try {
                    if (!(Boolean) method.invoke(wifiManager) && !wifiManager.isWifiEnabled()) {
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Loads the font, both slide animations and the four seat-slot views; it must run before
     * scaleLayouts, which sizes these views, and before refreshUserList, which needs
     * userContainers.
     */
    public void findUserViews() {
        fontBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/cambriab_bold.ttf");
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.outfromleft);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.intoright);
        userContainers = new LinearLayout[]{(LinearLayout) findViewById(R.id.containerUser1), (LinearLayout) findViewById(R.id.containerUser2), (LinearLayout) findViewById(R.id.containerUser3), (LinearLayout) findViewById(R.id.containerUser4)};
        userNameViews = new TextView[]{(TextView) findViewById(R.id.tvUser1NameCreateRoom), (TextView) findViewById(R.id.tvUser2NameCreateRoom), (TextView) findViewById(R.id.tvUser3NameCreateRoom), (TextView) findViewById(R.id.tvUser4NameCreateRoom)};
        userAvatarViews = new ImageView[]{(ImageView) findViewById(R.id.ivUser1PicCreateRoom), (ImageView) findViewById(R.id.ivUser2PicCreateRoom), (ImageView) findViewById(R.id.ivUser3PicCreateRoom), (ImageView) findViewById(R.id.ivUser4PicCreateRoom)};
        userCoinViews = new TextView[]{(TextView) findViewById(R.id.tvUser1CoinsCreateRoom), (TextView) findViewById(R.id.tvUser2CoinsCreateRoom), (TextView) findViewById(R.id.tvUser3CoinsCreateRoom), (TextView) findViewById(R.id.tvUser4CoinsCreateRoom)};

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource this screen loads uses the saved language, because the locale is applied
        // to the base context before the activity is created.
        super.attachBaseContext(applyLocale(newBase));
    }

    /**
     * Rule codes set from preferences in onCreate and sent by sendRulesChange; -1 only remains
     * until onCreate assigns them.
     */
    int gameTypeValue = -1;
    int directionValue = -1;
    int autoPassValue = -1;
    int autoRoundValue = -1;

    /**
     * Stores the index, copies the boot value into gameRules, moves the bar and label, and then
     * sends the rules on; i must be a valid index into GameUtils.bootValues.
     */
    public void setBootValue(int i) {
        bootIndex = i;
        gameRules.startTime = GameUtils.bootValues[i];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((SeekBar) findViewById(R.id.seekbar)).setProgress(bootIndex, true);
        } else {
            ((SeekBar) findViewById(R.id.seekbar)).setProgress(bootIndex);
        }
        ((TextView) findViewById(R.id.tvTitleBootValueCreateRoom)).setText(GameUtils.formatCompact(GameUtils.bootValues[i], false));
        sendRulesChange();
    }

    public void exitRoom() {
        disconnect(true);
    }

    public void donothing(View v) {
    }

    /**
     * Removes a user by the seat found under "serverSeatOfLeavedUser": a missing key leaves -1 and
     * returns at once, and seat 0 means the host left, so every device exits the room.
     */
    public void handleUserLeft(JSONObject jsonData) {
        Log.d("Multiplayer", "HandleData_UserLeftGame:  jsonData : " + jsonData);
        int seatIndex = -1;
        try {
            seatIndex = jsonData.getInt("serverSeatOfLeavedUser");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (seatIndex < 0) return;
        if (ConnectionManager.getInstance().allConnectedUsers.size() > seatIndex) {
            if (ConnectionManager.getInstance().allConnectedUsers.get(seatIndex) != null) {
                if (seatIndex == 0) {
                    Log.d("Multiplayer", "HandleData_UserLeftGame: Server Left Game");
                    Toast.makeText(Multiplayer.this, "Server Left Game", Toast.LENGTH_SHORT).show();
                    exitRoom();
                } else {
                    // Only the host edits the list; guests get the updated list from the broadcast
                    // that follows.
                    if (ConnectionManager.getInstance().isServer) {
                        ConnectionManager.getInstance().allConnectedUsers.remove(seatIndex);
                        refreshUserList();
                        try {
                            // Clients are stored without the server, so their index is one lower.
                            if (ConnectionManager.getInstance().clientList.get(seatIndex - 1) != null) {
                                // when its socket closes later, it must not remove whoever sits there then
                                ConnectionManager.getInstance().clientList.get(seatIndex - 1).setUserIndex(-1);
                                ConnectionManager.getInstance().clientList.remove(seatIndex - 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Seats are renumbered and sent, so the users after the removed one each
                        // move up one seat.
                        broadcastUserList();
                    }
                }
            }
        }
    }

    /**
     * Turns a saved tag such as "en-US" into Locale("en", "US") and one such as "fr" into
     * Locale("fr"), makes it the default and puts it into the context's configuration.
     */
    Context applyLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();

        String[] languageTag = GamePreferences.getLanguage().split("-");
        Locale locale;
        if (languageTag.length > 1) {
            locale = new Locale(languageTag[0], languageTag[1]);
        } else {
            locale = new Locale(languageTag[0]);
        }
        Locale.setDefault(locale);


        // From Android O a new configured context is returned; older versions update the existing
        // resources in place and return the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        }
        return context;
    }

    /**
     * Disabling as well as hiding keeps the view from taking taps while it keeps its place in the
     * layout.
     */
    void hideView(View view) {
        view.setEnabled(false);
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends this device's seat; from the host it is seat 0 to all guests, which makes each of them
     * exit, and from a guest it goes to the host, which relays it and removes that seat.
     */
    public void sendLeaveNotice() {
        try {
            JSONObject data = new JSONObject();
            data.put("serverSeatOfLeavedUser", Playing_MultiPlayer.bottomSeat);
            if (ConnectionManager.getInstance().isServer) {
                ConnectionManager.getInstance().sendObjectToAllClients(EventType.CLIENT_LEFT_GAME, data);
            } else {
                ConnectionManager.getInstance().sendObjectToServer(EventType.CLIENT_LEFT_GAME, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles all six buttons after a shared 500 ms debounce; the three close buttons clear the
     * shared user list before leaving.
     */
    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (view.getId() == R.id.btnCreateRoom) {
            SoundManager.getInstance(this).playSound(SoundManager.buttonSoundId);
            if (checkWifiEnabled("Connect with wifi or Create hotspot and Try Again")) {
                createRoom();
            }
        } else if (view.getId() == R.id.btnSearchRoom) {
            SoundManager.getInstance(this).playSound(SoundManager.buttonSoundId);
            if (checkWifiEnabled("Connect with wifi and try Again")) {
                searchRoom();
            }
        } else if (view.getId() == R.id.btnCloseCreateRoom) {
            ConnectionManager.getInstance().allConnectedUsers.clear();
            SoundManager.getInstance(this).playSound(SoundManager.buttonSoundId);
            exitRoom();
        } else if (view.getId() == R.id.btnCloseRoomsList) {
            ConnectionManager.getInstance().allConnectedUsers.clear();
            SoundManager.getInstance(this).playSound(SoundManager.buttonSoundId);
            hidePanels(0);
        } else if (view.getId() == R.id.closeCreateOrJoinRoom) {
            ConnectionManager.getInstance().allConnectedUsers.clear();
            SoundManager.getInstance(this).playSound(SoundManager.buttonSoundId);
            exitRoom();
        } else if (view.getId() == R.id.btnCreateRoomPopup) {
            // Made unclickable first so repeat taps cannot start twice; tryStartGame makes it
            // clickable again when it cannot start.
            findViewById(R.id.btnCreateRoomPopup).setClickable(false);
            SoundManager.getInstance(this).playSound(SoundManager.buttonSoundId);
            tryStartGame();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme style is applied before super.onCreate so it is in place before any view is
        // built.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        // Only one room screen stays open: an older instance is finished before this one is
        // stored.
        if (getActiveInstance() != null) {
            getActiveInstance().finish();
        }
        activeInstance = this;
        setContentView(R.layout.activity_multiplayernew);
        GameUtils.bootValue = GameUtils.bootValues[0];
        hideSystemUi();
        GameUtils.activity = this;
        // Drops the old ConnectionManager singleton, so getInstance() starts from a fresh one.
        ConnectionManager.instance = null;
        gameHandler = new ActivityHandler(this, "GameHandler");

        // Maps each saved toggle to a code: game type 1 or 0, direction 3 for anticlockwise or 2
        // otherwise, and auto pass and auto round 0 when on and 1 when off.
        if (GamePreferences.isSuitClickBig2()) {
            gameTypeValue = 1;
        } else {
            gameTypeValue = 0;
        }
        if (GamePreferences.isAntiClockwiseBig2()) {
            directionValue = 3;
        } else {
            directionValue = 2;
        }
        if (GamePreferences.isAutoPassBig2()) {
            autoPassValue = 0;
        } else {
            autoPassValue = 1;
        }
        if (GamePreferences.isAutoStartBig2()) {
            autoRoundValue = 0;
        } else {
            autoRoundValue = 1;
        }
        // gameRules must exist before setupButtons, whose delayed seek bar setup ends in
        // setBootValue.
        gameRules = new StartGameData(GameUtils.bootValue, gameTypeValue, directionValue, autoPassValue, autoRoundValue);

        // Views come first, then sizing, buttons and finally the handlers, so no event is
        // dispatched before the views it updates exist.
        findUserViews();
        scaleLayouts();
        setupButtons();
        initHandlers();
        // Both thread references are cleared after setup; createRoom and connectToDevice work from
        // these null references.
        HomeScreen.clientThread = null;
        HomeScreen.serverThread = null;


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeInstance = null;
        // Registered once in onCreate, so the room hears its events while it is out of sight too.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dataReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceListReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SoundManager.getInstance(this).pauseBackgroundMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume because createRoom and searchRoom pass GameUtils.activity to
        // discovery and tryStartGame uses it for a toast.
        GameUtils.activity = this;
        SoundManager.getInstance(this).playBackgroundMusic();
    }
}
