package com.raldator.animal_recognize.bean;

import java.io.Serializable;

/**
 * 动物识别结果中的一项
 */
public class AnimalInfo implements Serializable {
    private String name;
    // The reply gives the score as a quoted number, which Gson reads into the double.
    private double score;
    /**
     * Field names match the reply's keys, which Gson maps by name, so renaming one leaves it
     * unset.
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
        /**
         * Serializable too, as it is written along with the AnimalInfo that holds it.
         */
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
