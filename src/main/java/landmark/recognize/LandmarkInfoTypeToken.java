/*
 * Captures LandmarkInfo as a Gson TypeToken, so its runtime type can be handed to Gson.
 */
package landmark.recognize;

import com.raldator.landmark_recognize.bean.LandmarkInfo;
import com.google.gson.reflect.TypeToken;

public class LandmarkInfoTypeToken extends TypeToken<LandmarkInfo> {

}
