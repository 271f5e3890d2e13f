package com.raldator.dish_recognize.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 菜品识别结果中的一项
 */
public class DishInfo implements Serializable {
    private String name;
    // The dish reply gives its confidence as "probability" (a quoted number), read here as the score.
    @SerializedName("probability")
    private double score;
    /**
     * Named as in the reply, since Gson maps it by field name. It is null when the reply leaves it
     * out.
     */
    private BaikeInfo baike_info;

    public String getName() {
        return name;
    }

    public double getScore() {
        return score;
    }

    public BaikeInfo getBaike_info() {
        return baike_info;
    }

    /**
     * 百科信息
     */
    public static class BaikeInfo implements Serializable {
        private String baike_url;
        private String image_url;

        public String getBaike_url() {
            return baike_url;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
