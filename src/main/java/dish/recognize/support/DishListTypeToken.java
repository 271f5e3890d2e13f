package dish.recognize.support;

import com.google.gson.reflect.TypeToken;
import com.raldator.dish_recognize.bean.DishInfo;

import java.util.List;

/**
 * Subclassed so Gson can read the full generic type List of DishInfo at runtime.
 */
public class DishListTypeToken extends TypeToken<List<DishInfo>> {
}
