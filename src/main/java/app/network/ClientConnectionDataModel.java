/*
 * Holds one player's table, seat, name, coins, avatar, robot flag and remaining time, and converts
 * lists of these models to and from JSON. toJsonArray turns each model into a Gson JSON string and
 * stores those strings in a JSONArray. fromJsonArray reads each element back as a string and
 * parses it with Gson, so the two methods reverse each other.
 */
package app.network;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ClientConnectionDataModel implements Serializable {
    private long timeLeft;
    private int seat;
    private String userName;
    private int tableNumber;
    private long coins;
    private String avatar;
    private boolean robot;

    public ClientConnectionDataModel(int tableNumber,int seat, String userName, long coins,String avatar, boolean robot,long timeLeft) {
        this.tableNumber = tableNumber;
        this.seat = seat;
        this.userName = userName;
        this.coins=coins;
        this.timeLeft=timeLeft;
        this.avatar=avatar;
        this.robot=robot;
    }
    /////////// JSON
    public static JSONArray toJsonArray(ArrayList<ClientConnectionDataModel> models ){
        JSONArray dataJson = new JSONArray();
        String TAG = "ClientConnectionDataMod";
        Log.d(TAG, "getJSONArrayFromList: MODELS : "+models.toString());
        for (int i = 0; i < models.size(); i++) {
            // Each array element is a string of JSON text, not a nested JSONObject, which is why
            // fromJsonArray reads elements with getString.
            dataJson.put(models.get(i).toJson());
        }
        Log.d(TAG, "getJSONFromArray: DataJson :  "+ dataJson.toString());
        return dataJson;
    }
    public static ArrayList<ClientConnectionDataModel> fromJsonArray(JSONArray dataJson){
        ArrayList<ClientConnectionDataModel> models = new ArrayList<>();
        String TAG = "ClientConnectionDataMod";
        Log.d(TAG, "getJSONFromArray: models :  "+ dataJson.toString());
        for (int i = 0; i < dataJson.length(); i++) {
            try {
                // An element that getString rejects is printed and skipped, so the result can be
                // shorter than the array; an empty array gives an empty list.
                models.add(new Gson().fromJson(dataJson.getString(i),ClientConnectionDataModel.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "getJSONFromArray: DataJson :  "+ models);
        return models;
    }
    public long getTimeLeft() {
        return timeLeft;
    }



    public int getSeat() {
        return seat;
    }

    public int getTableNumber() {
        return tableNumber;
    }

    public long getCoins() {
        return coins;
    }

    public String getAvatar() {
        return avatar;
    }



    public String getUserName() {
        return userName;
    }


    public boolean isRobot() {
        return robot;
    }

    /**
     * Setting robot to true zeroes the coins, while setting it back to false leaves them at 0.
     */
    public void setRobot(boolean robot) {
        this.robot = robot;
        if (robot) {
            coins = 0;
        }
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public String toJson(){
        // Gson writes fields under their Java names, such as seat and userName, which the parse in
        // fromJsonArray expects.
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        // Table number, avatar and time left are left out, so the list log in toJsonArray shows
        // only seat, name, coins and robot flag.
        return "ClientConnectionDataModel{" +
                "Seat=" + seat +
                ", uName='" + userName + '\'' +
                ", uCoins=" + coins +
                ", isRobot=" + robot +
                '}';
    }


}
