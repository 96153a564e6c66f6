/*
 * Runs after the collect delay and acts on the reward type. Type 24 shows a short toast with the
 * share-success string. Type 12 sends message code 12 with the amount as coins to
 * HomeScreen.handler. Any other type does nothing.
 */
package app.dailybonus;

import android.os.Message;
import android.widget.Toast;

import com.dorlario.big2.HomeScreen;
import com.dorlario.big2.R;

import org.json.JSONObject;

class RewardToastRunnable implements Runnable {
    final RewardClickListener clickListener;

    RewardToastRunnable(RewardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        RewardPopup rewardPopup = clickListener.rewardPopup;
        if(clickListener.rewardType == 24)
            Toast.makeText(rewardPopup.activity.getApplicationContext(),rewardPopup.activity.getString(R.string._TextWpshareSuccess),Toast.LENGTH_SHORT).show();
        else if (clickListener.rewardType == 12) {
            Message message = new Message();
            JSONObject data = new JSONObject();
            try {
                data.put("coins", clickListener.rewardAmount);
                message.obj = data;
                message.what = 12;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // sendMessage sits outside the try, so the message is still sent, with code 0 and no
            // obj, if building the JSON fails.
            HomeScreen.handler.sendMessage(message);
        }
    }
}
