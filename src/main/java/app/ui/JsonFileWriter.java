package app.ui;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.json.JSONObject;

import utility.GameUtils;

class JsonFileWriter {
    /**
     * A null json writes nothing. isResume picks which of the two names gets ".json" in the app
     * files directory. Returns false when the file could not be written.
     */
    boolean saveJson(Context context, JSONObject json, boolean isResume) {
        if (json != null) {
            File file = new File(context.getFilesDir(), (isResume ? GameUtils.resumeDataName : GameUtils.dataFileName) + ".json");
            // FileWriter replaces any earlier contents of the file.
            try (Writer bufferedWriter = new BufferedWriter(new FileWriter(file))) {
                bufferedWriter.write(json.toString());
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }
}
