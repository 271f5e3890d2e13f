/*
 * Captures the generic type List<PlantInfo> for Gson, which needs a TypeToken subclass to keep the
 * element type at runtime.
 */
package plant.recognize.core;

import com.raldator.plant_recognize.bean.PlantInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PlantInfoListType extends TypeToken<List<PlantInfo>> {
}
