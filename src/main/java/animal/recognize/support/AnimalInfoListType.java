/*
 * Gson type token that captures List<AnimalInfo>, an element type that erasure would otherwise
 * hide.
 */
package animal.recognize.support;

import com.raldator.animal_recognize.bean.AnimalInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class AnimalInfoListType extends TypeToken<List<AnimalInfo>> {
}
