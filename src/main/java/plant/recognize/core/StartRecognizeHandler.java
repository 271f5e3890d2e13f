/*
 * Holds the start screen's activity as a StartRecognizeCallback and adds no behaviour of its own.
 */
package plant.recognize.core;

import com.raldator.plant_recognize.ui.StartRecognizeActivity;

public class StartRecognizeHandler implements StartRecognizeCallback {

    public final StartRecognizeActivity activity;

    public StartRecognizeHandler(StartRecognizeActivity activity) {
        this.activity = activity;
    }
}
