/*
 * Saves and restores a card game in progress as one JSON object. save() collects the game's static
 * state from Playing, GamePreferences, GameUtils, HomeScreen and the ChipTable panels. It encodes
 * card lists, seat orders and grouped combinations through the private ToJson helpers, sets the
 * saved-game flag and writes the object through JsonFileWriter. restore() reads the same keys back
 * through the parse helpers and rebuilds a player panel for each saved user against the activity's
 * views. The activity given to the constructor supplies both those views and the Context for the
 * file write.
 */
package app.ui;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlario.big2.HomeScreen;
import com.dorlario.big2.Playing;
import com.dorlario.big2.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.Card;
import utility.ChipTable;
import utility.GameKeys;
import utility.GamePreferences;
import utility.GameUtils;
import utility.PlayerPanel;

public class GameStateStore {
    /**
     * restore() looks up the seat views by id in this activity, so its layout must contain them;
     * save() passes it as the Context for the file.
     */
    private Activity activity;

    public GameStateStore(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lists the cards of the panel stored for this seat in ChipTable.chipTableViews, each as its
     * toString() text. save() calls it for each seat index, so every such index needs a panel or
     * the get(seat) call fails inside save()'s per-user catch.
     */
    private static JSONArray encodeGroupCards(int seat) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < ChipTable.chipTableViews.get(seat).getCards().size(); i++) {
            array.put(ChipTable.chipTableViews.get(seat).getCards().get(i).toString());
        }
        return array;
    }

    /**
     * Callers never get null. Null or empty input gives an empty list, and a JSONException at any
     * element throws away the cards already read and also returns an empty list.
     */
    public static ArrayList<Card> parseCardList(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return new ArrayList<>();
        }
        try {
            ArrayList<Card> cards = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each card is built against GameUtils.activity, so that must be set before a
                // restore runs.
                Card card = new Card(GameUtils.activity);
                card.loadCard(array.get(i).toString());
                cards.add(card);
            }
            return cards;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Any element that getInt rejects makes the whole result empty, not just shorter.
     */
    private static ArrayList<Integer> parseIntList(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return new ArrayList<>();
        }
        ArrayList<Integer> values = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                values.add(Integer.valueOf(array.getInt(i)));
            }
            return values;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    // Entries are "group-card"; an empty group is stored as "group-0".
    private static ArrayList<ArrayList<Card>> parseCardGroups(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return new ArrayList<>();
        }
        try {
            ArrayList group = new ArrayList();
            ArrayList<ArrayList<Card>> groups = new ArrayList<>();
            // currentGroup holds the index of the run being filled; starting at -1 makes the first
            // card open a new group. Example: ["0-3-5", "0-4-2", "1-0", "2-1-7"] gives [3-5, 4-2],
            // [], [1-7]. The two index-0 cards collect, the empty marker flushes them and adds an
            // empty group, the change to index 2 opens a fresh group, and the end of the loop
            // flushes it.
            int currentGroup = -1;
            for (int i = 0; i < array.length(); i++) {
                // A card entry needs at least three parts (group, head, tail). Fewer parts throw
                // ArrayIndexOutOfBoundsException, and a non-numeric group or tail throws
                // NumberFormatException. Neither is caught here, so both reach restore()'s catch.
                String[] parts = array.get(i).toString().split("-");
                int groupIndex = Integer.parseInt(parts[0]);
                String head = parts[1];
                if (head.equals("0")) {
                    // The open group is flushed first so that groups keep their stored order ahead
                    // of the empty one.
                    if (group.size() > 0) {
                        groups.add(group);
                        group = new ArrayList();
                    }
                    groups.add(new ArrayList<>());
                } else {
                    // Cards are grouped by runs of equal index, not by index value: a later run
                    // that reuses an index already seen becomes a separate group.
                    if (groupIndex != currentGroup) {
                        if (group.size() > 0) {
                            groups.add(group);
                            group = new ArrayList();
                        }
                        currentGroup = groupIndex;
                    }
                    int tail = Integer.parseInt(parts[2]);
                    Card card = new Card(GameUtils.activity);
                    card.loadCard(head + "-" + tail);
                    if (groupIndex == currentGroup) {
                        group.add(card);
                        if (i == array.length()) {
                            groups.add(group);
                            group = new ArrayList();
                        }
                    }
                }
            }
            // Adds the last run, which no empty marker or index change has flushed.
            if (group.size() > 0) {
                groups.add(group);
                group = new ArrayList();
            }
            return groups;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Stores each card's getCardsParam() value, which parseCardList feeds back to loadCard. Null
     * and empty lists both become an empty array, which restores as an empty list.
     */
    public static JSONArray cardListToJson(ArrayList<Card> cards) {
        if (cards == null || cards.size() <= 0) {
            return new JSONArray();
        }
        JSONArray array = new JSONArray();
        Iterator<Card> it = cards.iterator();
        while (it.hasNext()) {
            array.put(it.next().getCardsParam());
        }
        return array;
    }

    /**
     * Follows the same null-or-empty rule as cardListToJson and stores JSON numbers for
     * parseIntList to read.
     */
    private static JSONArray intListToJson(ArrayList<Integer> values) {
        if (values == null || values.size() <= 0) {
            return new JSONArray();
        }
        JSONArray array = new JSONArray();
        Iterator<Integer> it = values.iterator();
        while (it.hasNext()) {
            array.put(it.next());
        }
        return array;
    }

    /**
     * Writes each card as its group index, a dash and its getCardsParam(), and an empty group as
     * "index-0", in group order so parseCardGroups can rebuild the runs. For example, groups [[a,
     * b], []] become ["0-a", "0-b", "1-0"]. An exception stops the walk, but the entries written
     * so far are still returned.
     */
    private static JSONArray cardGroupsToJson(ArrayList<ArrayList<Card>> groups) {
        if (groups == null || groups.size() <= 0) {
            return new JSONArray();
        }
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).size() == 0) {
                    array.put(i + "-" + groups.get(i).size());
                }
                Iterator<Card> it = groups.get(i).iterator();
                while (it.hasNext()) {
                    array.put(i + "-" + it.next().getCardsParam());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Every key is read with a getter that throws when the key is missing or of the wrong type.
     * The outer catch then ends the restore: fields set earlier keep their new values and the rest
     * keep their old ones.
     */
    public void restore(JSONObject json) {
        try {
            Playing.roundNum = json.getInt(GameKeys.gameRoundKey);
            // The card themes come first: the cards read below are drawn in them.
            GameUtils.currentIndex = json.getInt(GameKeys.blindSetKey);
            GameUtils.lastIndex = json.getInt(GameKeys.cardSetKey);
            // The list is emptied before its key is read, so if getJSONArray throws here the old
            // cards are gone rather than kept.
            Playing.bottomThrowCards = new ArrayList<>();
            Playing.bottomThrowCards.addAll(parseCardList(json.getJSONArray(GameKeys.bottomThrowCardKey)));
            GamePreferences.setTableColor(json.getInt(GameKeys.tableColorKey));
            Playing.topThrowCards = new ArrayList<>();
            Playing.topThrowCards.addAll(parseCardList(json.getJSONArray(GameKeys.topThrowCardKey)));
            Playing.rightThrowCards = new ArrayList<>();
            Playing.rightThrowCards.addAll(parseCardList(json.getJSONArray(GameKeys.rightThrowCardKey)));
            HomeScreen.coinsBeforeGame = json.getLong(GameKeys.coinsWhenStartedKey);
            Playing.leftThrowCards = new ArrayList<>();
            Playing.leftThrowCards.addAll(parseCardList(json.getJSONArray(GameKeys.leftThrowCardKey)));
            Playing.turnWiseSeatIndexes = new ArrayList<>();
            Playing.turnWiseSeatIndexes.addAll(parseIntList(json.getJSONArray(GameKeys.turnWiseSeatIndexKey)));
            Playing.lastThrownCombination = new ArrayList<>();
            Playing.lastThrownCombination.addAll(parseCardList(json.getJSONArray(GameKeys.lastThrownCombKey)));
            Playing.bottomCards = new ArrayList<>();
            Playing.bottomCards.addAll(parseCardList(json.getJSONArray(GameKeys.bottomCardsKey)));
            Playing.leftCards = new ArrayList<>();
            Playing.leftCards.addAll(parseCardList(json.getJSONArray(GameKeys.leftCardsKey)));
            Playing.rightCards = new ArrayList<>();
            Playing.rightCards.addAll(parseCardList(json.getJSONArray(GameKeys.rightCardsKey)));
            Playing.topCards = new ArrayList<>();
            Playing.topCards.addAll(parseCardList(json.getJSONArray(GameKeys.topCardsKey)));
            Playing.myCombinations = new ArrayList<>();
            Playing.myCombinations.addAll(parseCardGroups(json.getJSONArray(GameKeys.myCombinationKey)));
            Playing.currentTurn = json.getInt(GameKeys.currentTurnKey);
            Playing.initBoot = json.getLong(GameKeys.initBootKey);
            Playing.userThrowArrayType = json.getString(GameKeys.userThrowArrayTypeKey);
            Playing.gameStarted = json.getBoolean(GameKeys.isGameStartedKey);
            GamePreferences.setAntiClockwiseBig2(json.getBoolean(GameKeys.antiClockwiseKey));
            GamePreferences.setGamesPlayed(json.getInt(GameKeys.gamePlayedKey));
            GamePreferences.setGamesWon(json.getInt(GameKeys.gameWonKey));
            GamePreferences.setAutoPassBig2(json.getBoolean(GameKeys.autoPassKey));
            GamePreferences.setAutoStartBig2(json.getBoolean(GameKeys.autoStartRoundKey));
            GamePreferences.setSuitClickBig2(json.getBoolean(GameKeys.dhscKey));
            Playing.isFirstTurn = json.getBoolean(GameKeys.isFirstTurnKey);
            JSONArray users = json.getJSONArray(GameKeys.userDetailsKey);
            // The arrays are indexed by the seat constants, so bottomSeat, leftSeat, topSeat and
            // rightSeat must be distinct values from 0 to 3. The loop below then pairs user i with
            // the views of seat i.
            ImageView[] avatarViews = new ImageView[4];
            TextView[] nameViews = new TextView[4];
            TextView[] chipViews = new TextView[4];
            avatarViews[Playing.bottomSeat] = (ImageView) this.activity.findViewById(R.id.bottomUser_iv);
            avatarViews[Playing.leftSeat] = (ImageView) this.activity.findViewById(R.id.leftUser_iv);
            avatarViews[Playing.topSeat] = (ImageView) this.activity.findViewById(R.id.topUser_iv);
            avatarViews[Playing.rightSeat] = (ImageView) this.activity.findViewById(R.id.rightUser_iv);
            nameViews[Playing.bottomSeat] = (TextView) this.activity.findViewById(R.id.bottomUsername_tv);
            nameViews[Playing.leftSeat] = (TextView) this.activity.findViewById(R.id.leftUsername_tv);
            nameViews[Playing.topSeat] = (TextView) this.activity.findViewById(R.id.topUsername_tv);
            nameViews[Playing.rightSeat] = (TextView) this.activity.findViewById(R.id.rightUsername_tv);
            chipViews[Playing.bottomSeat] = (TextView) this.activity.findViewById(R.id.bottomchips_tv);
            chipViews[Playing.leftSeat] = (TextView) this.activity.findViewById(R.id.leftchips_tv);
            chipViews[Playing.topSeat] = (TextView) this.activity.findViewById(R.id.topchips_tv);
            chipViews[Playing.rightSeat] = (TextView) this.activity.findViewById(R.id.rightchips_tv);
            // Users are read by position, so save() must write them in seat order. More than four
            // users overflow the view arrays and end the restore through the catch.
            for (int i = 0; i < users.length(); i++) {
                JSONObject userJson = users.getJSONObject(i);
                PlayerPanel playerPanel = new PlayerPanel(avatarViews[i], nameViews[i], chipViews[i]);
                playerPanel.showAmount(userJson.getLong(GameKeys.userCoinsKey), i);
                playerPanel.setAvatarImage(userJson.getInt(GameKeys.userImageKey));
                playerPanel.setName(userJson.getString(GameKeys.userNameKey));
                playerPanel.setPendingAmount(userJson.getLong(GameKeys.userInitCoinsKey));
                // Replaces the panel for seat i; save() later reads it back through
                // ChipTable.chipTableViews.get(i).
                ChipTable.chipTableViews.put(i, playerPanel);
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception inner) {
                inner.printStackTrace();
            }
        }
    }

    /**
     * The JSON is built and written before this method returns. join() on a thread that was never
     * started returns at once.
     */
    public void save() {
        // run() is called directly, so the state is written on the calling thread
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                JSONObject json = new JSONObject();
                // A round-0 game with auto-start, or a pending result, is marked not saved.
                // pendingGameResult stays set for the home screen that shows the result.
                if ((Playing.roundNum == 0 && GamePreferences.isAutoStartBig2()) || HomeScreen.pendingGameResult) {
                    GamePreferences.setGameSaved(false);
                } else {
                    GamePreferences.setGameSaved(true);
                }
                // Keys put before a failing put stay in json and are still written, because the
                // user section and the file write run after this catch.
                try {
                    json.put(GameKeys.currentTurnKey, Playing.currentTurn);
                    json.put(GameKeys.userThrowArrayTypeKey, Playing.userThrowArrayType);
                    json.put(GameKeys.antiClockwiseKey, GamePreferences.isAntiClockwiseBig2());
                    json.put(GameKeys.dhscKey, GamePreferences.isSuitClickBig2());
                    json.put(GameKeys.isFirstTurnKey, Playing.isFirstTurn);
                    json.put(GameKeys.bottomCardsKey, GameStateStore.cardListToJson(Playing.bottomCards));
                    json.put(GameKeys.rightCardsKey, GameStateStore.cardListToJson(Playing.rightCards));
                    json.put(GameKeys.topCardsKey, GameStateStore.cardListToJson(Playing.topCards));
                    json.put(GameKeys.leftCardsKey, GameStateStore.cardListToJson(Playing.leftCards));
                    json.put(GameKeys.bottomThrowCardKey, GameStateStore.cardListToJson(Playing.bottomThrowCards));
                    json.put(GameKeys.rightThrowCardKey, GameStateStore.cardListToJson(Playing.rightThrowCards));
                    json.put(GameKeys.leftThrowCardKey, GameStateStore.cardListToJson(Playing.leftThrowCards));
                    json.put(GameKeys.topThrowCardKey, GameStateStore.cardListToJson(Playing.topThrowCards));
                    json.put(GameKeys.lastThrownCombKey, GameStateStore.cardListToJson(Playing.lastThrownCombination));
                    json.put(GameKeys.turnWiseSeatIndexKey, GameStateStore.intListToJson(Playing.turnWiseSeatIndexes));
                    json.put(GameKeys.myCombinationKey, GameStateStore.cardGroupsToJson(Playing.myCombinations));
                    json.put(GameKeys.autoStartRoundKey, GamePreferences.isAutoStartBig2());
                    json.put(GameKeys.gamePlayedKey, GamePreferences.getGamesPlayed());
                    json.put(GameKeys.gameWonKey, GamePreferences.getGamesWon());
                    json.put(GameKeys.autoPassKey, GamePreferences.isAutoPassBig2());
                    json.put(GameKeys.gameRoundKey, Playing.roundNum);
                    json.put(GameKeys.initBootKey, Playing.initBoot);
                    json.put(GameKeys.isGameStartedKey, Playing.gameStarted);
                    json.put(GameKeys.blindSetKey, GameUtils.currentIndex);
                    json.put(GameKeys.cardSetKey, GameUtils.lastIndex);
                    json.put(GameKeys.coinsWhenStartedKey, HomeScreen.coinsBeforeGame);
                    json.put(GameKeys.tableColorKey, GamePreferences.getTableColor());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray users = new JSONArray();
                    // Panels are read under keys 0 up to size minus one, so they must be stored
                    // under exactly those seat indexes.
                    for (int i = 0; i < ChipTable.chipTableViews.size(); i++) {
                        JSONObject userJson = new JSONObject();
                        try {
                            userJson.put(GameKeys.userNameKey, ChipTable.chipTableViews.get(i).getName());
                            // The bottom seat's coins come from GamePreferences.getChips() rather
                            // than its panel; restore() hands the stored value to showAmount for
                            // that seat.
                            if (i == Playing.bottomSeat) {
                                userJson.put(GameKeys.userCoinsKey, GamePreferences.getChips());
                            } else {
                                userJson.put(GameKeys.userCoinsKey, ChipTable.chipTableViews.get(i).getAmount());
                            }
                            userJson.put(GameKeys.userImageKey, ChipTable.chipTableViews.get(i).getImageResourceId());
                            userJson.put(GameKeys.userInitCoinsKey, ChipTable.chipTableViews.get(i).getPendingAmount());
                            userJson.put(GameKeys.userCardsKey, GameStateStore.encodeGroupCards(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            users.put(userJson);
                        }
                    }
                    try {
                        json.put(GameKeys.userDetailsKey, users);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A game whose file could not be written is not offered for resuming.
                    if (!new JsonFileWriter().saveJson(GameStateStore.this.activity, json, false)) GamePreferences.setGameSaved(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.run();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
