package com.raldator.animal_recognize.ui;

import com.raldator.dish_recognize.ui.DishRecognizeUrlActivity;

/**
 * The encyclopedia page, under the name this recognizer starts it by: the same page as the dish
 * recognizer's.
 */
public class AnimalRecognizeUrlActivity extends DishRecognizeUrlActivity {
}
