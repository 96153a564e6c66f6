package com.dorlario.big2.gamewifimultiplayer;

import app.connection.wifi.Big2Logger;
import com.dorlario.big2.gamewifimultiplayer.model.PlayingCard;
import j.b.c.e_2;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Converts lists to and from strings through e_2, and logs each result.
 */
public class ListJsonHelper {
    public static <T> ArrayList<T> parseList(String json) {
        // T is erased, so the anonymous subclass records ArrayList<T> with T unresolved, not a
        // concrete element type.
        Type type = new j.b.c.x.a<ArrayList<T>>() {}.e();
        ArrayList<T> result = (ArrayList<T>) new e_2().j(json, type);
        Big2Logger.logKeyValue("PlayingStaticDataFields", "getArrayListFromJSON:  dataList : " + result);
        return result;
    }
    public static <T> String toJsonList(ArrayList<T> list) {
        Type type = new j.b.c.x.a<ArrayList<T>>() {}.e();
        String json = new e_2().s(list, type);
        Big2Logger.logKeyValue("PlayingStaticDataFields", "getStringFromArrayList:  dataJSON : " + json);
        return json;
    }
    public static String cardsToJson(ArrayList<PlayingCard> cards) {
        // Each card becomes its "suit-rank" toString form, so the output is a list of strings.
        ArrayList<String> cardStrings = new ArrayList<>();
        for (PlayingCard card : cards) {
            cardStrings.add(card.toString());
        }
        return toJsonList(cardStrings);
    }
}
