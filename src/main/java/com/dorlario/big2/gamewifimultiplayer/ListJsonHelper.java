package com.dorlario.big2.gamewifimultiplayer;

import app.connection.wifi.Big2Logger;
import com.dorlario.big2.gamewifimultiplayer.model.PlayingCard;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Converts lists to and from strings through Gson, and logs each result.
 */
public class ListJsonHelper {
    public static <T> ArrayList<T> parseList(String json, Class<T> elementType) {
        // T is erased, so the element type is passed in for Gson to build each element as.
        Type type = com.google.gson.reflect.TypeToken.getParameterized(ArrayList.class, elementType).getType();
        ArrayList<T> result = new Gson().fromJson(json, type);
        Big2Logger.logKeyValue("PlayingStaticDataFields", "getArrayListFromJSON:  dataList : " + result);
        return result;
    }
    public static <T> String toJsonList(ArrayList<T> list) {
        Type type = new com.google.gson.reflect.TypeToken<ArrayList<T>>() {}.getType();
        String json = new Gson().toJson(list, type);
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
